/*
 * Covers many newcase tasks, each on its own fixture built from a fresh home with an empty
 * plantype file. Most tests fill files through Data.put and Rows.put, run a task with
 * LocalTask.exec, and read back either the returned value or the rows the task wrote. Some tests
 * start task hosts with TaskHost.start before running tasks. The issuedCase helper builds an
 * issued ordinary case that already has an underwriting row, and four tests reuse it. Report tasks
 * return the names of temporary files, which the tests then open with Masic and read.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class NewcaseCaseJobsTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		Data.put("plantype@insure");
	}

	@Test
	public void aRemarkIsNumberedSplitIntoLinesAndCopiedToTheBranchLibrary() throws Exception {
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "recordDate=25600105");
		Data.put("nbremark256001@cbranch");
		Data.put("nbremarkdetail256001@cbranch");
		Data.put("nbremark@bra012app");
		Data.put("nbremarkdetail@bra012app");
		Rows.put("nbremark@bra012app", "tempPolicyNo=T0000001", "sequence=07", "subject=stale");
		String task = "rte.bl.branch.newcase.InsertRemark";
		// The first remark gets sequence 00. Empty text and a null library mean no detail lines
		// and no copy.
		LocalTask.exec(task, new String[] {"T0000001", "E000001", "Check", "", null});
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 45; i++)
			text.append("0123456789");
		// Naming the library bra012app makes the task copy the case's remarks there. The stale
		// sequence 07 row must be gone afterwards.
		assertEquals(0, LocalTask.exec(task, new String[] {"T0000001", "E000001", "Call", text.toString(), "bra012app"}).status());
		assertEquals("Check", Rows.find("nbremark256001@cbranch", 0, "T000000100").get("subject").trim());
		assertEquals("Call", Rows.find("nbremark256001@cbranch", 0, "T000000101").get("subject").trim());
		assertEquals(50, Rows.find("nbremarkdetail256001@cbranch", 0, "T00000010103").get("messageText").trim().length());
		// the library now holds the same remarks and nothing else
		assertNull(Rows.find("nbremark@bra012app", 0, "T000000107"));
		assertEquals("Call", Rows.find("nbremark@bra012app", 0, "T000000101").get("subject").trim());
		assertEquals(50, Rows.find("nbremarkdetail@bra012app", 0, "T00000010103").get("messageText").trim().length());
		// An unknown case gives status 9.
		assertEquals(9, LocalTask.exec(task, new String[] {"T0000009", "E000001", "Call", "x", null}).status());
	}

	@Test
	public void theCasesSentToUnderwritingAreListedForTheirBranchAndPayDates() throws Exception {
		String[] empty = {"nbrider@cbranch", "nbguardian@cbranch", "nbdependent@cbranch", "nbaddress@cbranch",
				"portbook@cunderwrite", "smartcase@smartcase"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// All three cases are listed in nbns101, but only case 1 is expected back. Case 3 has
		// applicationStatus N, and case 2 has an open inform.
		Data.put("nbns101@cbranch", "012|T0000001", "012|T0000002", "012|T0000003");
		for (int i = 1; i <= 3; i++) {
			Rows.put("nbapplication@cbranch", "tempPolicyNo=T000000" + i, "caseOwnerBranch=012", "planCode=WL01",
					"applicationStatus=" + (i == 3 ? "N" : "C"), "recordDate=25600105", "payDate=25600110");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=T000000" + i, "firstName=Malee", "lastName=Dee" + i);
			Rows.put("dsubmit@cbranch", "submitNo=01260000000" + i, "tempPolicyNo=T000000" + i, "payDate=25600110");
		}
		Data.put("nbremark256001@cbranch");
		Rows.put("nbremark256001@cbranch", "tempPolicyNo=T0000001", "sequence=00", "subject=Check");
		// a case whose inform is still open waits
		Rows.put("nbinform@cbranch", "branch=012", "informNo=2560000001", "tempPolicyNo=T0000002", "receiveDate=00000000");
		// The parameters are the branch, five Boolean flags and a date range. Both list tasks are
		// run on this same array.
		Object[] p = {"012", Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, "25600101", "25600131"};
		String[] task = {"rte.bl.branch.newcase.GetNSList", "rte.bl.branch.newcase.GetNSOld"};
		for (int t = 0; t < task.length; t++) {
			java.util.Vector v = (java.util.Vector)LocalTask.exec(task[t], p).value();
			assertEquals(task[t], 1, v.size());
			String[] s = (String[])v.get(0);
			assertEquals("T0000001", s[2].trim());
			assertEquals("Malee Dee1", s[3].trim());
			assertEquals("Check", s[8].trim());
		}
		// Moving the start of the range past the pay date 25600110 leaves the list empty.
		p[6] = "25600111";
		assertEquals(0, ((java.util.Vector)LocalTask.exec(task[0], p).value()).size());
	}

	@Test
	public void theFinalPremiumOfAnIssuedCaseSplitsPremiumsAndCommissionByYear() throws Exception {
		issuedCase();
		Result r = LocalTask.exec("rte.bl.branch.newcase.BLFinalPremium", "T0000001");
		assertEquals(String.valueOf(r.value()), 0, r.status());
		String[] f = (String[])r.value();
		// Index 0 is the first period and year. Indexes 1 and 2 are the premium and the extra
		// premium from the rider row.
		assertEquals("01/2560", f[0]);
		assertEquals("1000", f[1].trim());
		assertEquals("100", f[2].trim());
		// 20% of 1000, less 5% for the week's delay
		assertEquals("190.00", f[5].trim());
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "policyNo=00000000");
		// A case whose policyNo is all zeros gives a null value, not a result.
		assertNull(LocalTask.exec("rte.bl.branch.newcase.BLFinalPremium", "T0000002").value());
	}

	@Test
	public void aCaseIsRecordedAsItsNextChangeWithItsCurrentRiders() throws Exception {
		String[] empty = {"nbchange256001@cbranch", "nbchangerider256001@cbranch", "nbdependent@cbranch",
				"nbguardian@cbranch", "commrate@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "recordDate=25600105", "payDate=25600110",
				"effectiveDate=25600110", "policyNo=00000000", "planCode=WL01", "mode=0", "firstPay=1");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "sex=F", "age=30");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "submitBranch=012", "originalStatus=N", "currentStatus=B", "premium=1000",
				"extraPrem=0", "premiumFlag=1", "payPeriod=0101", "payDate=25600110", "saleBenefit=0", "planCode=WL01",
				"mode=0");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=" + insure.RiderType.LIFE, "premium=1200",
				"extraEM=0", "extraYear=00", "extraEU=0");
		// SMRequest takes the case and a reference, and returns TRUE when it records a new change.
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.SMRequest", new Object[] {"T0000001", "P12345678"}).value());
		// The change key is the case number plus the sequence. The new change here is expected at
		// sequence 2.
		Mrecord c = Rows.find("nbchange256001@cbranch", 0, "T00000012");
		assertEquals("P12345678", c.get("reference").trim());
		// the first change holds whole submits, so the plan's own rider row stands in the new one
		assertEquals("N", Rows.find("nbchangerider256001@cbranch", 0, "T000000121    WL01").get("changeType"));
		// and the first change's whole-submit row is taken off
		Mrecord d = Rows.find("nbchangerider256001@cbranch", 0, "T000000121    *");
		assertEquals("T|1000", d.get("changeType") + "|" + d.get("premium").trim());
		// An unknown case gives status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.SMRequest", new Object[] {"T0000009", "P1"}).status());
		// a case whose last change holds its rider as it stands records no new change
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "recordDate=25600105", "payDate=25600110",
				"effectiveDate=25600110", "policyNo=00000000", "planCode=WL01", "mode=0", "firstPay=1");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000002", "sex=F", "age=30");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000002", "contract=" + insure.RiderType.LIFE, "premium=1200",
				"extraEM=0", "extraYear=00", "extraEU=0");
		Rows.put("nbchange256001@cbranch", "tempPolicyNo=T0000002", "sequence=1", "submitNo=012600000002");
		Rows.put("nbchangerider256001@cbranch", "tempPolicyNo=T0000002", "sequence=1", "flag=1", "riderType=WL01",
				"premium=1200", "extraPrem=0", "saleBenefit=0");
		// The rider row of change 1 matches the case's WL01 rider of 1200, so UpdateChange returns
		// FALSE and writes no sequence 2.
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.UpdateChange", new String[] {"T0000002", "P2"}).value());
		assertNull(Rows.find("nbchange256001@cbranch", 0, "T00000022"));
	}

	@Test
	public void aNewUnitLinkedCaseTakesTheNextNumberAndItsUnderwrittenApplication() throws Exception {
		// These underwriting files are created empty for yymm 6001, which is the fourth parameter
		// given below.
		String[] uw = {"hkbn", "hrid", "extra", "hdpd", "organize", "person", "payer", "bnf", "adr", "foreignadr", "phone",
				"name", "imp", "familypolicy"};
		for (int i = 0; i < uw.length; i++)
			Data.put(uw[i] + "6001@cunderwrite");
		String[] nb = {"nbapplication", "nbinsured", "nbrider", "nbguardian", "nbdependent", "nborganization", "nbperson", "nbpayer", "nbbeneficiary",
				"nbaddress", "nbtelephone", "nbpreviousname", "nbimpairment", "nbfamilypolicy", "dsubmit", "commissionover",
				"nbtmppoli"};
		for (int i = 0; i < nb.length; i++)
			Data.put(nb[i] + "@cbranch");
		// nbtmppolo holds branch 012's next number, AA000005, and that number is expected as the
		// new case number.
		Data.put("nbtmppolo@cbranch", "012|AA000005");
		Rows.put("appln6001@cunderwrite", "applicationNo=BRA000001", "branch=012", "agent=S000000001", "planCode=WL01",
				"status=O", "mode=1", "firstName=Malee", "lastName=Suk", "insureAge=30", "sex=F");
		// The parameters used below are recorder branch 012, case owner 013, yymm 6001 and
		// application BRA000001. The application is found in appln6001.
		String[] p = {"012", "013", "W", "6001", "BRA000001", "S000000001", "L000000001", "Som Dee", "000000000001", "Y",
				"U0001"};
		Result r = LocalTask.exec("rte.bl.branch.newcase.InitULCase", p);
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("AA000005", r.value());
		Mrecord app = Rows.find("nbapplication@cbranch", 0, "AA000005");
		// The new application takes submitType P and approveLocation H, and the insured is copied
		// from the underwriting application.
		assertEquals("P", app.get("submitType"));
		assertEquals("BRA000001", app.get("applicationNo"));
		assertEquals("013", app.get("caseOwnerBranch"));
		assertEquals("012", app.get("recorderBranch"));
		assertEquals("H", app.get("approveLocation"));
		assertEquals("Suk", Rows.find("nbinsured@cbranch", 0, "AA000005").get("lastName").trim());
		p[4] = "BRA000009";
		// An application that is not in appln6001 gives status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.InitULCase", p).status());
	}

	// an issued ordinary case paid on 25600110, at 20% commission, that reached underwriting ten days later
	private void issuedCase() throws Exception {
		// Each test that calls this helper gets these files, including dsubmit, created empty.
		String[] empty = {"nbguardian@cbranch", "nbdependent@cbranch", "nbunderwrite@cbranch", "person@sales",
				"oldperson@sales", "dsubmit@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "policyNo=10000001", "planCode=WL01", "mode=0",
				"firstPay=1", "effectiveDate=25600110", "payDate=25600110", "policyDate=25600110", "caseOwnerBranch=012",
				"benefitRate=100", "salesID=S000000001", "recordDate=25600105");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "age=30");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=" + insure.RiderType.LIFE, "premium=1000",
				"extraEM=100", "extraYear=00", "extraEU=0");
		// The commission row gives WL01 a first-year rate of 02000. The tests below treat that as
		// 20%, so 20% of 1000 gives the 200 behind 190.00.
		Data.put("commrate@cbranch", "WL01|O||01|01|25500101|0|02000");
		// the case reached underwriting ten days after it was paid
		testutil.TaskHost.start(new String[] {"blcunderwrite"});
		Rows.put("appln6001@cunderwrite", "applicationNo=A00000001", "sysDate=25600120");
		manit.Mrecord a = Rows.find("nbapplication@cbranch", 0, "T0000001");
		// Setting yymm and applicationNo links the case to the appln6001 row written just above,
		// and that row carries the underwriting date 25600120.
		a.set("yymm", "6001");
		a.set("applicationNo", "A00000001");
		a.update();
	}

	@Test
	public void anIssuedCaseShowsItsRidersPremiumsSellersAndSubmits() throws Exception {
		issuedCase();
		Data.put("nbchange256001@cbranch");
		Data.put("nbchangerider256001@cbranch");
		Data.put("str6001@sales");
		Data.put("oldname@sales");
		Rows.put("person@sales", "salesID=S000000001", "nameID=N000000001", "branchCode=012", "depositNo=12345");
		Rows.put("name@sales", "nameID=N000000001", "firstName=Som", "lastName=Dee");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=N", "currentStatus=B", "premium=1100", "extraPrem=100",
				"saleBenefit=190", "payPeriod=0101", "premiumFlag=1", "sysDate=25600110", "ownerSalesID=S000000001");
		Rows.put("dsubmit@cbranch", "submitNo=012600000002", "rpNo=000000000002", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=B", "currentStatus=B", "premium=500", "sysDate=25600111",
				"ownerSalesID=S000000001");
		// RteNcDetail is looked up by policy number, not by case number.
		Result r = LocalTask.exec("rte.bl.branch.newcase.RteNcDetail", "10000001");
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// The result elements are: 0 is the case head, 1 the riders, 2 the final premium, 3 the
		// sellers and 4 the receipts.
		java.util.Vector v = (java.util.Vector)r.value();
		assertEquals("T0000001", ((String[])v.get(0))[0]);
		assertEquals(1, ((java.util.Vector)v.get(1)).size());
		assertEquals("190.00", ((String[])v.get(2))[5].trim());
		java.util.Vector sales = (java.util.Vector)v.get(3);
		assertEquals(1, sales.size());
		// The seller entry is raw bytes. They are decoded with a TempFile of these field names and
		// lengths, which add up to 540 bytes.
		utility.cfile.TempFile t = new utility.cfile.TempFile(new String[] {"submitNo", "forBranch", "payDate", "tempRpNo",
				"planCode", "codeL", "codeG", "codeD", "codeB", "depNo", "nameL", "nameG", "nameD", "nameB", "depName",
				"performanceYYMM"}, new int[] {12, 3, 8, 12, 4, 10, 10, 10, 10, 5, 90, 90, 90, 90, 90, 6});
		manit.Record sale = t.tempRecord();
		sale.putBytes((byte[])sales.get(0));
		assertEquals("012600000001", sale.get("submitNo"));
		assertEquals("12345", sale.get("depNo"));
		// Runs of spaces are collapsed so that the padded first and last name read as Som Dee.
		assertEquals("Som Dee", sale.get("depName").trim().replaceAll(" +", " "));
		java.util.Vector receipts = (java.util.Vector)v.get(4);
		// Only the submit with originalStatus N counts as a receipt here, which is why one entry
		// is expected.
		assertEquals(1, receipts.size());
		// An unknown policy gives status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.RteNcDetail", "10000009").status());
	}

	@Test
	public void theCommissionReportOfAPolicyShowsWhatItsSubmitsLeaveUnpaid() throws Exception {
		issuedCase();
		Data.put("summaryvoucher@cbranch");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=N", "currentStatus=B", "benefitType=C", "premiumFlag=1",
				"premium=800", "extraPrem=100", "saleBenefit=150");
		Rows.put("summaryvoucher@cbranch", "submitNo=012600000001", "commission=150", "travel=0");
		// The report is run for policy 10000001, with one passed as the second argument.
		final String[] args = {"10000001", "one"};
		// TaskHost.out runs the report and returns what it printed.
		String out = testutil.TaskHost.out(new Runnable() {
			public void run() {
				CommissionReport.main(args);
			}
		});
		// 1000 and 100 asked, 700 and 100 paid; 190 commission due, 150 paid
		assertEquals(out, true, out.replaceAll(" +", " ").contains("Diff FY : 300 0 40.00"));
	}

	@Test
	public void aCaseRecordedTodayIsSubmittedWithItsChangesIntoTheBranchLibrary() throws Exception {
		// Both submit tasks run on the same fixture, and the home is rebuilt for each so the first
		// pass leaves nothing behind for the second.
		String[] task = {"rte.bl.branch.newcase.RequestSubmit", "rte.bl.branch.newcase.RequestSubmitSmart"};
		for (int t = 0; t < task.length; t++) {
			Data.freshHome();
			String today = DateInfo.sysDate();
			// The change files are named with the year and month from the first six characters of
			// today's date, matching the recordDate set below.
			String[] empty = {"nbchange" + today.substring(0, 6) + "@cbranch",
					"nbchangerider" + today.substring(0, 6) + "@cbranch",
					"nbdependent@cbranch", "nbguardian@cbranch", "commrate@cbranch", "struct@sales", "person@sales",
					"dsubmit@cbranch", "nbunderwrite@cbranch", "smartcase@smartcase", "oldperson@sales", "nbtrainee@cbranch"};
			for (int i = 0; i < empty.length; i++)
				Data.put(empty[i]);
			Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "recordDate=" + today, "payDate=" + today,
					"effectiveDate=" + today, "policyNo=00000000", "applicationNo=0000000000", "planCode=WL01", "mode=0",
					"firstPay=1", "applicationStatus=N", "tempRpNo=000000000001", "caseOwnerBranch=012", "submitType=S");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee", "age=30");
			Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=" + insure.RiderType.LIFE, "premium=1200",
					"extraEM=0", "extraYear=00", "extraEU=0");
			Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=HB1", "sum=1000", "premium=300",
					"extraEM=0", "extraYear=00", "extraEU=0");
			Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=HB2", "sum=2000", "premium=200",
					"extraEM=0", "extraYear=00", "extraEU=0");
			// the smart version also checks that the temporary receipt is the branch's
			Rows.put("trpctrl@receipt", "rpNo=000000000001", "branch=012");
			// The parameters are branch, case and temporary receipt.
			Result r = LocalTask.exec(task[t], new String[] {"012", "T0000001", "000000000001"});
			assertEquals(task[t] + r.value(), 0, r.status());
			java.util.Vector v = (java.util.Vector)r.value();
			// Element 0 names the change file written into the branch library, and element 1 holds
			// the submit record as bytes.
			String name = (String)v.get(0);
			assertEquals(true, name.endsWith("@bra012app"));
			Mrecord chg = manit.Masic.opens(name);
			assertEquals(true, chg.first());
			String rows = "";
			for (boolean ok = chg.first(); ok; ok = chg.next())
				rows += chg.get("riderType").trim() + "|" + chg.get("premium").trim() + " ";
			// The three rider rows are expected in the order HB1, HB2, WL01, each with its
			// premium.
			assertEquals("HB1|300 HB2|200 WL01|1200 ", rows);
			// The bytes are decoded with the layout that matches each task: Nappsubmit for the
			// first and NappsubmitSmart for the second.
			manit.Record sub = t == 0 ? (manit.Record)new layout.branch.Nappsubmit() : new layout.branch.NappsubmitSmart();
			sub.putBytes((byte[])v.get(1));
			assertEquals("Malee", sub.get("firstName").trim());
			assertEquals("T0000001", sub.get("policyNo").trim());
			// another temporary receipt is refused
			assertEquals(true, LocalTask.exec(task[t], new String[] {"012", "T0000001", "000000000002"}).status() != 0);
		}
	}

	@Test
	public void aPensionCaseKeepsItsBenefitRecordFromInsertToReport() throws Exception {
		Data.put("nbrider@cbranch");
		Data.put("pensionbenefit@cunderwrite");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "caseOwnerBranch=012", "effectiveDate=25600110",
				"payDate=25600110");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("nbaddress@cbranch", "tempPolicyNo=T0000001", "addressType=I", "sequence=1", "address=1 Silom Road",
				"tumbon=10101", "zipCode=10500");
		String task = "rte.bl.branch.newcase.RtePensionBenefit";
		assertEquals("", LocalTask.exec(task, new Object[] {new Integer(0), new String[] {"T0000001", "0511"}}).value());
		assertEquals("1 Silom Road", Rows.find("pensionbenefit@cunderwrite", 0, "T0000001").get("address").trim());
		// Operation 2 returns TRUE for the case just inserted.
		assertEquals(Boolean.TRUE, LocalTask.exec(task, new Object[] {new Integer(2), "T0000001"}).value());
		// not yet filled in by the branch
		assertEquals(Boolean.FALSE, LocalTask.exec(task, new Object[] {new Integer(5), "T0000001"}).value());
		Object[] found = (Object[])LocalTask.exec(task, new Object[] {new Integer(3), "T0000001"}).value();
		// Operation 3 returns an Object array, and the list at index 3 holds one entry.
		assertEquals(1, ((java.util.ArrayList)found[3]).size());
		// Operation 6 builds a report for month 256001 and branch 012, and returns the temporary
		// file name at index 0.
		Object[] rpt = (Object[])LocalTask.exec(task, new Object[] {new Integer(6), new String[] {"256001", "012"}}).value();
		Mrecord t = manit.Masic.opens((String)rpt[0]);
		assertEquals(true, t.first());
		assertEquals("99999999", t.get("transDate"));
		// Operation 1 returns an empty string the first time. The same call repeated returns a
		// non-empty message.
		assertEquals("", LocalTask.exec(task, new Object[] {new Integer(1), new String[] {"T0000001", "U1"}}).value());
		assertEquals(false, "".equals(LocalTask.exec(task, new Object[] {new Integer(1), new String[] {"T0000001", "U1"}}).value()));
	}

	@Test
	public void aPreCheckRefusesBlankInputAndLimitsTheLifeSumOfOnePerson() throws Exception {
		// These hosts are started first.
		testutil.TaskHost.start(new String[] {"searchmaster", "searchcunderwrite", "searchbranch"});
		String[] empty = {"creditplan@salesbenefit", "person@mstperson", "name@mstperson", "nbapplication@cbranch",
				"nbinsured@cbranch", "nbrider@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		String task = "rte.bl.branch.newcase.CheckConditionPre";
		// The parameters include the id number, the plan, the date, the names and, last, a life
		// sum of 500000. With no other case for the person, the result is the string TRUE.
		String[] p = {"1100000000001", "O", "WL01", "25600110", "1", "2500", "Malee", "Dee", "500000"};
		Result r = LocalTask.exec(task, p);
		assertEquals(String.valueOf(r.value()), "TRUE", r.value());
		// a case of the same person still in the branch counts against the limit
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000009", "idNo=1100000000001");
		// yymm 0000 keeps this case counted as still in the branch.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000009", "yymm=0000");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000009", "contract=HS", "sum=1800000");
		String m = LocalTask.exec(task, p).value().toString();
		// The refusal message must quote both the 1,800,000 already held and 200,000.
		assertEquals(m, true, m.contains("1,800,000") && m.contains("200,000"));
		p[6] = " ";
		// A blank first name gives status -1.
		assertEquals(-1, LocalTask.exec(task, p).status());
	}

	@Test
	public void aMasterPolicyBecomesABranchCase() throws Exception {
		String[] empty = {"nbapplication@cbranch", "nbinsured@cbranch", "nbrider@cbranch", "nbguardian@cbranch",
				"nbdependent@cbranch", "nbaddress@cbranch", "nbtmppoli@cbranch", "rider@mstpolicy", "guardian@mstpolicy",
				"dependent@mstpolicy", "extrapremium@mstpolicy", "nbapplication@hbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The next branch number AA000005 becomes the new case's number.
		Data.put("nbtmppolo@cbranch", "012|AA000005");
		Rows.put("ordmast@mstpolicy", "policyNo=10000001", "branch=012", "salesID=S000000001", "planCode=WL01",
				"effectiveDate=25600110", "mode=1", "payPeriod=020300", "sum=100000", "lifePremium=2500", "nameID=N000000001",
				"insuredAge=30", "contactAddressID=A000000001");
		Rows.put("name@mstperson", "nameID=N000000001", "personID=P000000000001", "firstName=Malee", "lastName=Dee");
		Rows.put("person@mstperson", "personID=P000000000001", "sex=F", "referenceID=1100000000001");
		Rows.put("address@mstperson", "addressID=A000000001", "address=1 Silom", "tumbon=10101", "zipCode=10500");
		// NcFromMaster takes a type and a policy number, and returns OK once the case is built.
		Result r = LocalTask.exec("rte.bl.branch.newcase.NcFromMaster", new String[] {"O", "10000001"});
		assertEquals(String.valueOf(r.value()), "OK", r.value());
		Mrecord app = Rows.find("nbapplication@cbranch", 0, "AA000005");
		// tempRpNo is MAST followed by the policy number, and applicationStatus is M.
		assertEquals("MAST10000001", app.get("tempRpNo").trim());
		assertEquals("M", app.get("applicationStatus"));
		assertEquals("002", app.get("firstPay"));
		assertEquals("1100000000001", Rows.find("nbinsured@cbranch", 0, "AA000005").get("idNo"));
		assertEquals("100000", Rows.find("nbrider@cbranch", 0, "AA000005").get("sum").trim());
		assertEquals("10500", Rows.find("nbaddress@cbranch", 0, "AA000005I1").get("zipCode"));
		// A policy found in neither source gives status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.NcFromMaster", new String[] {"O", "10000009"}).status());
		// a case kept in history comes back to cbranch as it was
		String[] more = {"nbimpairment", "nbinsured", "nbmedical", "nbrider", "nbguardian", "nbdependent", "nborganization",
				"nbperson", "nbpayer", "nbaddress", "nbtelephone", "nbpreviousname"};
		for (int i = 0; i < more.length; i++) {
			Data.put(more[i] + "@hbranch");
			Data.put(more[i] + "@cbranch");
		}
		Data.put("dsubmit@cbranch");
		Rows.put("nbapplication@hbranch", "tempPolicyNo=H5800001", "policyNo=52100002", "applicationStatus=C", "mode=1",
				"tempRpNo=799650000777");
		Rows.put("nbaddress@hbranch", "tempPolicyNo=H5800001", "addressType=I", "sequence=01", "address=99 Silom",
				"zipCode=10500");
		// For a case found in history the value is 1, not OK, and the case keeps its own number,
		// H5800001.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.NcFromMaster", new String[] {"O", "52100002"}).value());
		app = Rows.find("nbapplication@cbranch", 0, "H5800001");
		assertEquals("52100002 C 1 799650000777", app.get("policyNo") + " " + app.get("applicationStatus") + " "
				+ app.get("mode") + " " + app.get("tempRpNo"));
		// The history sequence 01 is kept as it was in the address key.
		assertEquals("10500", Rows.find("nbaddress@cbranch", 0, "H5800001I01").get("zipCode"));
	}

	@Test
	public void anIssuedCaseWithoutItsRiderBenefitIsReportedWithItsSubmits() throws Exception {
		issuedCase();
		String[] empty = {"str6001@sales", "oldname@sales", "ordmast@mstpolicy", "diffapprove@cunderwrite"};
		for (int i = 0; i < empty.length; i++)
			if (manit.Masic.fileStatus(empty[i]) < 2)
				Data.put(empty[i]);
		Rows.put("person@sales", "salesID=S000000001", "nameID=N000000001", "branchCode=012", "depositNo=12345");
		Rows.put("name@sales", "nameID=N000000001", "firstName=Som", "lastName=Dee");
		Rows.put("debt@cunderwrite", "sendDate=25600120", "result=04", "policyNo=10000001");
		Rows.put("debt@cunderwrite", "sendDate=25600121", "result=01", "policyNo=10000002");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=N", "currentStatus=B", "premium=1100", "saleBenefit=150",
				"premiumFlag=1", "sysDate=25600110", "ownerSalesID=S000000001", "submitLinker=000000000000");
		// The report covers the pay dates 25600101 to 25600131. Element 0 names the policy file
		// and element 1 names the submit detail file.
		Result r = LocalTask.exec("rte.bl.branch.newcase.RptNoRiderBenefit", new String[] {"25600101", "25600131"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		String[] name = (String[])r.value();
		Mrecord main = manit.Masic.opens(name[0]);
		assertEquals(true, main.first());
		assertEquals("10000001", main.get("policyNo"));
		// Only policy 10000001 is expected. Its commission of 190.00 comes from the issuedCase
		// rate, while the detail row keeps the submit's own 150.
		assertEquals("190.00", main.get("commission").trim());
		assertEquals(false, main.next());
		Mrecord det = manit.Masic.opens(name[1]);
		assertEquals(true, det.first());
		assertEquals("012600000001", det.get("submitNo"));
		assertEquals("150", det.get("commission").trim());
	}

	@Test
	public void aSubmitMovesToANewTemporaryReceipt() throws Exception {
		// The blreceipt host is started first.
		testutil.TaskHost.start(new String[] {"blreceipt"});
		String[] empty = {"submitremark@cbranch", "nbremark256001@cbranch", "nbremarkdetail256001@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("trpctrl@receipt", "rpNo=000000000001", "currentStatus=B", "statusDate=25600110", "branch=012",
				"submitNo=012600000001", "requestDate=25600101", "premium=1000");
		Rows.put("trpctrl@receipt", "rpNo=000000000002", "currentStatus=N", "statusDate=25600102", "branch=012",
				"submitNo=000000000000", "requestDate=25600102", "premium=0");
		Rows.put("summaryvoucher@cbranch", "submitNo=012600000001", "submitBranch=012", "forBranch=012",
				"fyPremium=1000", "rwPremium=0", "submitDate=25600110");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "payStatus=N", "originalStatus=N", "currentStatus=B", "planCode=WL01",
				"premium=1000", "submitLinker=000000000000");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000001", "applicationNo=000000401",
				"yymm=6912", "policyNo=00000000", "recordDate=25600105");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee");
		Rows.put("appln6912@cunderwrite", "applicationNo=000000401", "tempRpNo=000000000001", "policyNo=00000000");
		Data.put("refuse@cunderwrite");
		java.util.Vector p = new java.util.Vector();
		// The ChangeTempRp parameters are case, submit number, plan, name padded to 30, premium,
		// the old receipt, the new receipt, a linker of zeros, the employee and the branch.
		String[] v = {"T0000001", "012600000001", "WL01", manit.M.setlen("Malee", 30), "1000", "000000000001",
				"000000000002", "000000000000", "E000001", "012"};
		for (int i = 0; i < v.length; i++)
			p.add(v[i]);
		Result r = LocalTask.exec("rte.bl.branch.newcase.ChangeTempRp", p);
		assertEquals(String.valueOf(r.value()), Boolean.TRUE, r.value());
		// The new receipt is written into both the branch application and the underwriting
		// application.
		assertEquals("000000000002", Rows.find("nbapplication@cbranch", 0, "T0000001").get("tempRpNo"));
		assertEquals("000000000002", Rows.find("appln6912@cunderwrite", 0, "000000401").get("tempRpNo"));
		// The dsubmit key is the submit number followed by the receipt, so the row moves from the
		// old key to the new one.
		assertNull(Rows.find("dsubmit@cbranch", 0, "012600000001000000000001"));
		assertEquals("T0000001", Rows.find("dsubmit@cbranch", 0, "012600000001000000000002").get("tempPolicyNo"));
		Mrecord old = Rows.find("trpctrl@receipt", 0, "000000000001");
		// The old receipt goes back to status N, with no submit on it, and the new receipt takes
		// the submit.
		assertEquals("N", old.get("currentStatus"));
		assertEquals("000000000000", old.get("submitNo"));
		assertEquals("012600000001", Rows.find("trpctrl@receipt", 0, "000000000002").get("submitNo"));
		assertEquals("E000001", Rows.find("submitremark@cbranch", 0, "012600000001").get("userID"));
		assertEquals("01", Rows.find("nbremark256001@cbranch", 0, "T0000001").get("sequence"));
		assertEquals("02", Rows.find("nbremarkdetail256001@cbranch", 0, "T00000010102").get("lineNo"));
		// the new receipt is taken now, so the same move is refused
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.ChangeTempRp", p).status());
	}

	@Test
	public void thePostApprovalDifferencesOfTheMonthAreReportedWithTheirFirstYearSubmits() throws Exception {
		String[] empty = {"person@sales", "oldperson@sales", "name@sales", "oldname@sales", "str6001@sales",
				"struct@sales", "nbapplication@cbranch", "dsubmit@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("person@sales", "salesID=S000000001", "nameID=N000000009", "branchCode=012", "depositNo=12345");
		Rows.put("name@sales", "nameID=N000000009", "firstName=Som", "lastName=Dee");
		Rows.put("postdiffapprove@cunderwrite", "modifyDate=25600110", "codeL=012", "policyNo=10000001", "diffPrem=100",
				"diffComm=20");
		Rows.put("postdiffapprove@cunderwrite", "modifyDate=25600111", "codeL=012", "policyNo=10000002", "diffPrem=0",
				"diffComm=0");
		Rows.put("ordmast@mstpolicy", "policyNo=10000001", "salesID=S000000001", "nameID=N000000001", "branch=012");
		Rows.put("ordmast@mstpolicy", "policyNo=10000002", "salesID=S000000001", "nameID=N000000001", "branch=012");
		Rows.put("name@mstperson", "nameID=N000000001", "firstName=Malee", "lastName=Dee");
		Rows.put("firstissue@mstpolicy", "policyNo=10000001", "firstPayDate=25600105", "policyDate=25600110");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=10000001", "originalStatus=N", "currentStatus=B", "premium=1100", "saleBenefit=150",
				"premiumFlag=1", "sysDate=25600105", "ownerSalesID=S000000001", "submitLinker=000000000000");
		// The parameters are month 256001 and the branch range 000 to 999. The value holds two
		// temporary file names.
		Result r = LocalTask.exec("rte.bl.branch.newcase.RptPostSaleBenefit", new String[] {"256001", "000", "999"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		String[] name = (String[])r.value();
		Mrecord main = manit.Masic.opens(name[0]);
		assertEquals(true, main.first());
		assertEquals("10000001", main.get("policyNo"));
		assertEquals("Malee", main.get("firstName").trim());
		// Only policy 10000001 is listed. Policy 10000002, whose differences are both zero, is
		// not.
		assertEquals(false, main.next());
		Mrecord det = manit.Masic.opens(name[1]);
		assertEquals(true, det.first());
		assertEquals("012600000001", det.get("submitNo"));
	}

	@Test
	public void aWapCaseIsBroughtIntoUnderwritingMatchedAndApprovedByItsBookedUnderwriter() throws Exception {
		// The blcunderwrite host is started first.
		testutil.TaskHost.start(new String[] {"blcunderwrite"});
		Rows.put("appln6001@cunderwrite", "applicationNo=A00000001", "underwriter=E000001");
		Rows.put("employee@cunderwrite", "employeeID=E000001", "section=UW1");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "salesID=S000000001", "planCode=WL01");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		// HrteApproveWAP takes a sales id, yymm, the booked application number and the case. Its
		// value is the new application number in this month's underwriting file.
		Result r = LocalTask.exec("rte.bl.branch.newcase.HrteApproveWAP", new String[] {"S000000009", "6001", "A00000001",
				"T0000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// The current yymm is read from characters 2 to 5 of the system date.
		String yymm = manit.M.sysdate().substring(2, 6);
		Mrecord app = Rows.find("appln" + yymm + "@cunderwrite", 0, r.value().toString().trim());
		assertEquals("A", app.get("status"));
		assertEquals("E000001", app.get("underwriter").trim());
		assertEquals("T0000001", app.get("tempPolicyNo").trim());
		// The branch case takes the current yymm. matchapp ties the booked application to its
		// booked underwriter and to the new number.
		assertEquals(yymm, Rows.find("nbapplication@cbranch", 0, "T0000001").get("yymm"));
		assertEquals("E000001", Rows.find("matchapp@cunderwrite", 0, "A00000001").get("employeeID"));
		assertEquals(r.value(), Rows.find("matchapp@cunderwrite", 0, "A00000001").get("applicationNo"));
		// a number booked in this month's file sorts after the application numbers and is passed over
		Rows.put("appln" + yymm + "@cunderwrite", "applicationNo=WAP000303", "underwriter=E000001");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "salesID=S000000001", "planCode=WL01");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000002", "firstName=Mana", "lastName=Dee");
		Result w = LocalTask.exec("rte.bl.branch.newcase.HrteApproveWAP", new String[] {"S000000009", yymm, "WAP000303",
				"T0000002"});
		// The next number after the first is yymm followed by 00002.
		assertEquals(yymm + "00002", String.valueOf(w.value()).trim());
		// the booked application is matched once
		assertEquals("booked application A00000001 is matched with " + r.value(), LocalTask.exec(
				"rte.bl.branch.newcase.HrteApproveWAP", new String[] {"S000000009", "6001", "A00000001", "T0000001"}).value());
		// An unknown booked application gives status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.HrteApproveWAP", new String[] {"S000000009", "6001",
				"A00000009", "T0000001"}).status());
	}
}
