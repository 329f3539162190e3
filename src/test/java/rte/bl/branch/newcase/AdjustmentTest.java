/*
 * Checks AdjustNewCase, which passes a new case's submitted premium to the accounts transfer
 * files, together with the ReToAcc script over a list of cases and ClearAdjust over one month's
 * change files. aCase makes a fresh home whose case T0000001, of owner branch 012, is approved at
 * 2500 and paid today; files builds the submit and voucher files, both plain and with today's
 * two-digit year. The statuses seen are 0 on success, -1 when the submits fall short, 9 for a case
 * not on file, and a message when accounts have already posted the case.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class AdjustmentTest {

	static void files(String yy) throws Exception {
		// Each file is built both plain and with the year suffix; for a date in 2567 that gives
		// dsubmit and dsubmit67.
		String[] f = {"dsubmit", "summaryvoucher", "dsubmit" + yy, "summaryvoucher" + yy};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i] + "@cbranch");
		Data.put("nbrider@cbranch");
		Data.put("unwtoacc@accountbranch");
		Data.put("unwtopay@accountbranch");
		// The plantype row ties BANK_MRTA to MR01, the plan code given to the case below.
		Data.put("plantype@insure", "BANK_MRTA|MR01");
	}

	// a fresh home with case T0000001 of branch 012, approved at 2500 and paid today; gives today
	static String aCase() throws Exception {
		Data.freshHome();
		String sysDate = DateInfo.sysDate();
		// Characters 2 and 3 of the yyyymmdd date give the two-digit year, so 2567 gives 67.
		files(sysDate.substring(2, 4));
		// yymm 6001 points at the underwriting file appln6001, which holds the same application
		// number.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "yymm=6001", "applicationNo=A000000001",
				"caseOwnerBranch=012", "planCode=MR01", "totalPremium=2500", "payDate=" + sysDate, "policyNo=00000000",
				"approveLocation=P");
		Rows.put("appln6001@cunderwrite", "applicationNo=A000000001", "totalPrem=2500", "totalPaid=0");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		return sysDate;
	}

	@Test
	public void theSubmittedPremiumOfACaseIsPassedToAccountsOnlyWhenItCoversTheApprovedOne() throws Exception {
		String sysDate = aCase();
		// A single submit of the owner branch pays the full approved 2500.
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "submitBranch=012", "currentStatus=B", "originalStatus=N", "premiumFlag=1",
				"premium=2500", "extraPrem=0", "payDate=" + sysDate, "benefitType=C", "saleBenefit=0");
		// an earlier unposted row of the case is rebuilt
		Rows.put("unwtoacc@accountbranch", "tempPolicy=T0000001", "documentDate=00000000", "submitNo=012600000099",
				"premiumType=1", "accountFlag=N");

		Result r = LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000001");
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("", r.value());
		String submits = "";
		Mrecord all = Masic.opens("unwtoacc@accountbranch");
		for (boolean ok = all.first(); ok; ok = all.next())
			submits += all.get("submitNo") + " ";
		assertEquals("012600000001 ", submits);
		Mrecord acc = Rows.find("unwtoacc@accountbranch", 1, "T0000001");
		assertEquals("1", acc.get("premiumType"));
		assertEquals("012600000001", acc.get("submitNo"));
		// approvePremium carries the case's approved 2500.
		assertEquals(0, M.cmps(acc.get("approvePremium"), "2500"));

		// a case whose submits fall short of the approved premium is refused and its rows stay
		Mrecord app = Rows.find("nbapplication@cbranch", 0, "T0000001");
		app.set("totalPremium", "3000");
		app.update();
		// Raising the approved total to 3000 leaves the 2500 of submits short, so status is -1 and
		// the existing row still shows 2500.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000001").status());
		assertEquals(0, M.cmps(Rows.find("unwtoacc@accountbranch", 1, "T0000001").get("approvePremium"), "2500"));
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000009").status());
		// nor is a case accounts have posted
		app.set("totalPremium", "2500");
		app.update();
		// A row with accountFlag Y and a document date makes the case posted, and the adjustment
		// then returns a message instead of changing it.
		Rows.put("unwtoacc@accountbranch", "tempPolicy=T0000001", "documentDate=25691130", "submitNo=012600000098",
				"premiumType=1", "accountFlag=Y");
		assertEquals("Account Posted Cannot Edit", LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000001").value());

		// the script over a list of cases writes the ones it cannot adjust to a .err file beside it
		File list = new File(Masic.home(), "cases.txt");
		Files.write(list.toPath(), "T0000001\nT0000009\n".getBytes());
		// Only T0000001, refused because it is posted, is written, beginning with its plan code
		// MR01; the unknown T0000009 adds no line.
		ReToAcc.main(new String[] {list.getPath()});
		String err = new String(Files.readAllBytes(new File(Masic.home(), "cases.err").toPath()));
		assertTrue(err, err.startsWith("T0000001:MR01:"));
		assertEquals(1, err.split("\n").length);
	}

	@Test
	public void aCaseAdjustedAgainKeepsOneTransferRow() throws Exception {
		String sysDate = aCase();
		String s = "tempPolicyNo=T0000001;currentStatus=B;originalStatus=N;premiumFlag=1;extraPrem=0;benefitType=C;"
				+ "saleBenefit=0;payDate=" + sysDate + ";";
		// Branch 013 submits 3000 and owner branch 012 submits 200, then 100 more; the results
		// match 3000 - 2500 = 500 for transferPremium and 200 + 100 = 300 for overPremium.
		Rows.put("dsubmit@cbranch", (s + "submitNo=013600000001;rpNo=000000000001;submitBranch=013;premium=3000").split(";"));
		Rows.put("dsubmit@cbranch", (s + "submitNo=012600000002;rpNo=000000000002;submitBranch=012;premium=200").split(";"));
		// multiBranch.tab in the working folder is deleted in finally, whether or not the
		// adjustments pass.
		File tab = new File("multiBranch.tab");
		try {
			assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000001").status());
			// a further submit of the owner branch, and the case is adjusted again
			Rows.put("dsubmit@cbranch", (s + "submitNo=012600000003;rpNo=000000000003;submitBranch=012;premium=100").split(";"));
			assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000001").status());
		} finally {
			tab.delete();
		}
		Mrecord pay = Rows.find("unwtopay@accountbranch", 1, "T0000001");
		assertEquals(0, M.cmps(pay.get("overPremium"), "300"));
		assertEquals(0, M.cmps(pay.get("transferPremium"), "500"));
		// Any next row must belong to another case, so the second adjustment left exactly one
		// transfer row for T0000001.
		assertEquals(false, pay.next() && pay.get("tempPolicy").equals("T0000001"));
	}

	@Test
	public void adjustmentChangesAreClearedFromAMonthsChangeFiles() throws Exception {
		Data.freshHome();
		// The sequence 2 change carries a submit number starting with ADJ; ClearAdjust for month
		// 256001 must remove it and its riders while sequence 1 stays.
		Rows.put("nbchange256001@cbranch", "tempPolicyNo=T0000001", "sequence=1", "submitNo=012600000001");
		Rows.put("nbchange256001@cbranch", "tempPolicyNo=T0000001", "sequence=2", "submitNo=ADJ600000001");
		Rows.put("nbchangerider256001@cbranch", "tempPolicyNo=T0000001", "sequence=1", "riderType=*");
		Rows.put("nbchangerider256001@cbranch", "tempPolicyNo=T0000001", "sequence=2", "riderType=*");
		Rows.put("nbchangerider256001@cbranch", "tempPolicyNo=T0000001", "sequence=2", "riderType=HS");
		ClearAdjust.main(new String[] {"256001"});
		// Keys join the temp policy and the sequence, so T0000001 with sequence 2 gives T00000012.
		assertNull(Rows.find("nbchange256001@cbranch", 0, "T00000012"));
		assertNull(Rows.find("nbchangerider256001@cbranch", 0, "T00000012"));
		assertEquals("012600000001", Rows.find("nbchange256001@cbranch", 0, "T00000011").get("submitNo"));
		// The sequence 1 rider survives, while both sequence 2 riders, * and HS, are gone.
		assertEquals("*", Rows.find("nbchangerider256001@cbranch", 0, "T00000011").get("riderType").trim());
	}
}
