package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import insure.RiderType;
import rte.bl.branch.Rows;
import testutil.Data;

public class MasterPremiumTest {

	@Test
	public void aPeriodIsPricedFromTheContractsInForceAtItsDueDate() throws Exception {
		Data.freshHome();
		// planCode | name | policyType | issueDate | endDate | endowmentType | endowmentYear | payType | payYear
		Data.put("plan@insure", "O001|Whole life|O|25000101|99991231|1|60|0|20");
		Rows.put("ordmast@mstpolicy", "policyNo=P0000001;planCode=O001;mode=1;effectiveDate=25650101;policyStatus1=A;lifePremium=1000;"
			+ "sum=100000;insuredAge=30;payPeriod=0302;nameID=N000000001", "policyNo=P0000002;planCode=O001;mode=1;"
			+ "effectiveDate=25650101;policyStatus1=F;lifePremium=1000;sum=100000;insuredAge=30;payPeriod=0302;nameID=N000000002");
		// one rider in force, one ended before the second year fell due, one taken up after it
		Data.put("rider@mstpolicy", "P0000001|AB |300|N|||25650101|50000|25650101",
			"P0000001|CD |200|T|||25650601|50000|25650101", "P0000001|EF |100|N|||25670101|50000|25670101",
			"P0000002|AB |300|N|||25650101|50000|25650101");
		// extra on the life contract for the first three years
		Data.put("extrapremium@mstpolicy", "P0000001|" + RiderType.LIFE + "|50|01|03");
		String[] empty = {"firstissue@mstpolicy", "guardian@mstpolicy", "dependent@mstpolicy", "indmast@mstpolicy",
			"indrider@mstpolicy", "spouse@mstpolicy", "name@mstperson", "person@mstperson"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);

		MasterPremium m = new MasterPremium("P0000001", "0201");
		m.premiumMaster("P0000001", "0201");
		assertEquals(2, m.rider().size());
		assertEquals("1000", m.lifePremium());
		assertEquals("50", m.extraLifePremium());
		assertEquals(1350, Integer.parseInt(m.netPremium()));
		assertEquals("02", m.insuredYear());
		assertEquals("20", m.payYear());
		assertFalse(m.maturePeriod());
		// past the extra's three years
		m.premiumMaster("P0000001", "0401");
		assertEquals("0", m.extraLifePremium());

		// a paid-up policy owes nothing for the period
		MasterPremium f = new MasterPremium("P0000002", "0201");
		f.premiumMaster("P0000002", "0201");
		assertEquals(0, Integer.parseInt(f.premiumAtPeriod));
		assertTrue(f.rider().size() == 2);
	}
}
