/*
 * Runs the agent-over batch for one month against seeded submit, policy and seller rows and checks
 * the single row it writes, then checks that a parameter that is not a String array gives a
 * non-zero status. Each test starts from a fresh data home with a fixed default date and every
 * file the batch reads built empty, and the default date is cleared afterwards.
 */
package rte.bl.branch.batch.salesbenefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;

public class BuildAgentTmpOverTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		// The day-stamped submit files built here and filled below carry 25670214, one day before
		// this default date.
		DateInfo.setDefaultDate("25670215");
		String[] files = {"summaryvoucher@cbranch", "ulsummaryvoucher@universal", "universallife@universal",
			"discountpremium@receipt", "ordmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch",
			"dsmvia@cbranch", "uldsubmit25670214@universal", "uldetdsubmit25670214@universal",
			"unpaidpolicy@cbranch", "newmovebenefit@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	/**
	 * Clearing the default date keeps it from carrying into later tests.
	 */
	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void eachSubmitOfTheMonthIsWrittenUnderItsAgentsCodeWithoutTheExtraPremium() throws Exception {
		// Of the three submits only the first counts: policy 22222222 has policyStatus1 X rather
		// than I, and the third submit has a sysDate in the next month.
		Rows.put("indmast@mstpolicy", "policyNo=12345678;salesID=S000000001;planCode=P001;policyStatus1=I",
			"policyNo=22222222;salesID=S000000001;planCode=P001;policyStatus1=X");
		Rows.put("person@sales", "salesID=S000000001;highStrid=A000000001;branchCode=001");
		String row = "rpNo=R00000000001;payPeriod=256701;benefitType=C;currentStatus=N;originalStatus=N;"
			+ "saleBenefit=0000150.00;payStatus=Y;planCode=P999;typeOfPolicy=I;premium=000010000;extraPrem=00001000;"
			+ "premiumFlag=1;performanceYYMM=256702;ownerSalesID=S000000009;sequenceRpno=001;";
		Rows.put("dsubmit25670214@cbmail",
			row + "submitNo=001000000001;reference=12345678;sysDate=25670205",
			row + "submitNo=001000000002;reference=22222222;sysDate=25670206",
			row + "submitNo=001000000003;reference=12345678;sysDate=25670301");
		Result r = new RteBuildAgentTmpOver().execute(new String[] {"256702"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord out = Masic.opens("agenttmpover256702@salesbenefit");
		assertEquals(1, out.fileSize());
		assertTrue(out.first());
		// The code is the seller's highStrid from person@sales, found through the policy's
		// salesID, not the row's ownerSalesID S000000009.
		assertEquals("A000000001", out.get("code"));
		assertEquals("05", out.get("date").trim());
		assertEquals("12345678", out.get("policyno"));
		// Premium 10000 less extraPrem 1000 gives 9000.
		assertEquals(9000, Integer.parseInt(out.get("premium").trim()));
		assertEquals("000015000", out.get("salebenefit").trim());
		assertEquals("001", out.get("branch"));
	}

	@Test
	public void aParameterThatIsNoArrayIsRefused() {
		assertFalse(new RteBuildAgentTmpOver().execute("256702").status() == 0);
	}
}
