package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rsalesubmit;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SubmitCommsSalesInfoTest {

	// The trial copy of the commission submit answers the working day of the account file and
	// the sales record of a deposit; a former sales person with no licence is marked M. It, both
	// bank-transfer submits and the agents' submit hand back the seller's whole citizen ID and the
	// start date of the seller's own attorney line for the citizen asked for.
	@Test
	public void salesInfoOfAFormerSalesPersonCarriesTheWorkingDay() throws Exception {
		String[] task = {"RteTestSubmitComms", "BlRteSubmitCommissionTBank", "BlRteSubmitCommissionTBank2", "BlRteAgentComs"};
		for (int i = 0; i < task.length; i++) {
			Data.freshHome();
			Rows.put("accfile@cbranch", "yyyymmdd=25690105");
			Rows.put("oldperson@sales", "salesID=S000000001;personID=P0000001;branchCode=101;depositNo=00123;nameID=N000000001;citizenID=3100000000061");
			Rows.put("oldname@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee");
			Rows.put("person@sales");
			Rows.put("name@sales");
			Rows.put("struct@sales");
			Rows.put("license@license");
			String line = "branch=101;typeOfBenefit=C;endDate=29991231;typeOfAttorney=S;";
			Rows.put("attorney@cbranch", line + "ownSalesID=S000000001;attorneyCitizenID=3100000000077;startDate=25690101",
				line + "ownSalesID=S000000099;attorneyCitizenID=3100000000077;startDate=25690301",
				line + "ownSalesID=S000000001;attorneyCitizenID=3100000000078;startDate=25680101");
			Result r = LocalTask.exec("rte.bl.branch.submit." + task[i], new Object[] {new Integer(2), "101", "00123", "3100000000077"});
			assertEquals(task[i] + r.value(), 0, r.status());
			Vector v = (Vector)r.value();
			int at = i == 0 ? 1 : 0;
			assertEquals(task[i], at + 3, v.size());
			Rsalesubmit s = new Rsalesubmit();
			s.putBytes((byte[])v.elementAt(at));
			assertEquals("S000000001", s.get("salesID"));
			assertEquals("00123", s.get("bDepositNo").trim());
			assertEquals(task[i], "3100000000061", s.get("citizenID"));
			assertEquals(task[i], "25690101", ((Vector)v.elementAt(at + 1)).elementAt(3));
			if (i == 0) {
				assertEquals("25690105", v.elementAt(0));
				assertEquals("M", s.get("salesStatus").trim());
			}
		}
		assertEquals(-1, LocalTask.exec("rte.bl.branch.submit.RteTestSubmitComms", new Object[] {new Integer(3)}).status());
	}
}
