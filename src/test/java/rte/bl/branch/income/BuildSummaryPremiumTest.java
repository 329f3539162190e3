/*
 * Runs BuildSummaryPremium for branch 007 and period 255601 and checks the over and spprem rows it
 * rebuilds. A unit with a row in the carried month 201301 starts from those figures, even when it
 * came from another branch. A unit without one starts from zero, with depositFlag Y and its seller
 * taken from efcy. Stale rows of branch 007 are dropped, and another branch's rows stay. Today's
 * ordinary new case of 1000, 50 of it extra, gives 950 of first-year premium and 50 of extra
 * premium.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BuildSummaryPremiumTest {

	@Test
	public void theBranchsUnitsStartFromTheirCarriedRowsOrFromZero() throws Exception {
		Data.freshHome();
		String[] empty = {"struct@sales", "discountpremium@receipt", "indmast@mstpolicy",
				"ordmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch", "spprem255601@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Unit 3's ordinary new case of 1000 paid today, 50 of it extra premium, held in the field's full width.
		Rows.put("person@sales", "salesID=S000000003;branchCode=007;highStrid=B00700003V");
		// The dsubmit file is built first, so its layout can be read for the field width.
		Masic.build("dsubmit@cbranch");
		// setlen pads "50" to the full width of extraPrem.
		String extra = M.setlen("50", Masic.opens("dsubmit@cbranch").layout().length("extraPrem"));
		// Today's date is used for payDate and sysDate.
		Rows.put("dsubmit@cbranch", "submitNo=007000000001;rpNo=R00000000001;sequenceRpno=001;forBranch=007;payDate=" + DateInfo.sysDate()
				+ ";sysDate=" + DateInfo.sysDate() + ";typeOfPolicy=O;payStatus=N;payPeriod=0101;ownerSalesID=S000000003;planCode=OR01;"
				+ "premium=000001000;extraPrem=" + extra + ";originalStatus=N;currentStatus=N;premiumFlag=1;mode=0");
		// Three units of branch 007 with sellers S000000001 to S000000003.
		Data.put("efcy255601@cbranch", "007|B00700001V|S000000001|0000009|0000001|N", "007|B00700002V|S000000002|0000001|0000000|N",
				"007|B00700003V|S000000003|0000000|0000000|N");
		// A stale row of the branch is dropped; another branch's row stays.
		Data.put("over255601@cbranch", "007|B00700009V||000000099999", "008|B00800001V||000000001000");
		// The carried month is yyyymm less 54300: 201301 for 255601. Unit 1 moved in from branch 006.
		Data.put("over201301@cbranch", "006|B00700001V|S000000001|000000012000|000000000500");
		Data.put("spprem201301@cbranch", "006|B00700001V|1|1|0000000300|000001000");

		Result r = new BuildSummaryPremium().execute(new String[] {"255601", "007"});

		assertEquals(0, r.status());
		Mrecord over = CFile.opens("over255601@cbranch");
		assertFalse(over.equal("007B00700009V"));
		assertTrue(over.equal("008B00800001V"));
		assertTrue(over.equal("007B00700001V"));
		// Unit 1's iCommission comes from the carried month's 000000012000.
		assertEquals("000000012000", over.get("iCommission"));
		assertTrue(over.equal("007B00700002V"));
		// Unit 2 has no carried row, so it starts from zero.
		assertEquals("000000000000", over.get("iCommission"));
		assertEquals("Y", over.get("depositFlag"));
		assertEquals("S000000002", over.get("salesID"));
		assertTrue(over.equal("007B00700003V"));
		// 1000 - 50 = 950 for both first-year premium fields; 50 for both extra premium fields.
		assertEquals("950|950|50|50", over.get("oTotalFYPrem").trim() + "|" + over.get("oFYPrem").trim() + "|" + over.get("fyExtraPrem").trim()
				+ "|" + over.get("totalFYExtraPrem").trim());
		Mrecord spp = CFile.opens("spprem255601@cbranch");
		assertTrue(spp.equal("007B00700001V"));
		// The carried spprem row's commission, 0000000300, is copied over.
		assertEquals("0000000300", spp.get("commission"));
	}
}
