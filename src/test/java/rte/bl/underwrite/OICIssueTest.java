/*
 * Issues an OIC case end to end: the application becomes a policy, the master is updated from its
 * transaction, and the daily report is written; then each file is checked. The default date is
 * fixed at 25670110 so the 6701 and 256701 files are the ones used, and today() clears it after
 * each test so later tests see the real date. A second issue of the same application must return
 * the same number without adding a master row.
 */
package rte.bl.underwrite;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Mrecord;

import org.junit.After;
import org.junit.Test;

import rte.bl.underwrite.application.OICInsertApplication;
import rte.bl.underwrite.master.UpdateFromTransaction;
import rte.bl.underwrite.urte.UpdateDailyReport;

import testutil.Data;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.NewTransactionClient;

public class OICIssueTest {

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	/**
	 * Creates the file and inserts one record: set(' ') first blanks every field so those not
	 * given stay spaces, then each {field, value} pair is set.
	 */
	static void row(String file, String[][] values) throws Exception {
		Data.put(file);
		Mrecord r = CFile.opens(file);
		r.set(' ');
		for (int i = 0; i < values.length; i++)
			r.set(values[i][0], values[i][1]);
		r.insert();
	}

	@Test
	public void issuedCaseStandsInTheMasterTheUnderwritingFileAndTheDailyReport() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25670110");
		row("nbapplication@cbranch", new String[][] {{"tempPolicyNo", "T0000001"}, {"salesID", "S000000001"},
				{"caseOwnerBranch", "007"}, {"yymm", "6701"}, {"applicationNo", "A00000001"}, {"planCode", "OIC1"},
				{"effectiveDate", "25670110"}, {"mode", "1"}, {"premium", "000000300"}, {"policyNo", "00000000"}});
		row("nbinsured@cbranch", new String[][] {{"tempPolicyNo", "T0000001"}, {"firstName", "Malee"}, {"lastName", "Dee"},
				{"age", "40"}, {"sex", "F"}});
		row("ordmast@mstpolicy", new String[][] {{"policyNo", "00001234"}, {"nameID", "0000000007"}});
		Data.put("name@mstperson");
		Data.put("appln6701@cunderwrite");
		Data.put("daily256701@cunderwrite");
		row("portbook@cunderwrite", new String[][] {{"branch", "007"}, {"regionCode", "R01"}});

		// The only existing master policy is 00001234, so the new one is expected as 00001235.
		String policyNo = new OICInsertApplication().insertApplication("007", "T0000001", "cbranch", "2");
		assertEquals("00001235", policyNo);
		Vector t = new NewTransactionClient().searchOrdByPolicy("demouser", policyNo);
		// Rereads the issued policy's transaction and applies it to the ordinary master.
		new UpdateFromTransaction(true).updateMaster('O', t);
		// Year-month, application number and N identify the case; result answers the policy
		// number.
		assertEquals(policyNo, new UpdateDailyReport().result(new String[] {"6701", "A00000001", "N"}));

		Mrecord mast = CFile.opens("ordmast@mstpolicy");
		mast.equal(policyNo);
		assertEquals("I", mast.get("policyStatus1"));
		Mrecord name = CFile.opens("name@mstperson");
		// The master's nameID leads to the insured's first name taken from nbinsured.
		name.equal(mast.get("nameID"));
		assertEquals("Malee", name.get("firstName").trim());
		Mrecord appln = CFile.opens("appln6701@cunderwrite");
		appln.equal("A00000001");
		assertEquals(policyNo, appln.get("policyNo"));
		// attachment holds the last argument given to insertApplication.
		assertEquals("2", appln.get("attachment").trim());
		Mrecord daily = CFile.opens("daily256701@cunderwrite");
		daily.start(1);
		daily.equal(policyNo);
		// regionCode comes from the portbook row for branch 007.
		assertEquals("R01", daily.get("regionCode").trim());
		assertEquals("A00000001", daily.get("applicationNo").trim());

		assertEquals(policyNo, new OICInsertApplication().insertApplication("007", "T0000001", "cbranch", "2"));
		assertEquals(2, CFile.opens("ordmast@mstpolicy").fileSize());
	}
}
