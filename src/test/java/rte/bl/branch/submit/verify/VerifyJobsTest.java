/*
 * Runs the branch submit-verify jobs against seeded data files and checks what each prints or
 * writes. Each test starts from a fresh home in setUp. It then seeds tables with Rows.put, or
 * builds them empty with Masic.build, and runs one job through Exits.run or ReportRun. Last, it
 * asserts on the captured output or on text files the job leaves, which text reads and deletes.
 */
package rte.bl.branch.submit.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;

public class VerifyJobsTest {

	/**
	 * Package prefix joined to each job's class name before it is run.
	 */
	static final String P = "rte.bl.branch.submit.verify.";

	/**
	 * Runs before every test, so the rows each test seeds are the only data its job sees.
	 */
	@Before
	public void setUp() throws Exception {
		Data.freshHome();
	}

	/**
	 * Decodes as ISO-8859-1 so each byte maps to one character, and the file is deleted before
	 * returning, so a path can be read only once.
	 */
	static String text(File f) throws Exception {
		String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		f.delete();
		return s;
	}

	// A branch's policies of a status effective from a date are listed (the test copy adds the mode).
	@Test
	public void branchPoliciesOfAStatus() throws Exception {
		String m = "branch=101;planCode=PL01;mode=2;";
		// Policy 1 matches; policy 2 took effect 25500101, before the 25550101 bound; policy 3 has
		// status L, not I.
		Rows.put("ordmast@mstpolicy", m + "policyNo=00000001;policyStatus1=I;effectiveDate=25600101",
			m + "policyNo=00000002;policyStatus1=I;effectiveDate=25500101", m + "policyNo=00000003;policyStatus1=L;effectiveDate=25600101");
		String out = Exits.run(P + "RteGetPolicy", "101", "O", "I", "25550101");
		assertTrue(out, out.contains("\n00000001\n") && !out.contains("00000002") && !out.contains("00000003"));
		// Given a blank date, the test copy lists policy 2 as well, so no date bound applies;
		// policy 3 is still dropped by its status.
		out = Exits.run("rte.bl.branch.submit.test.RteGetPolicy", "101", "O", "I", " ");
		assertTrue(out, out.contains("00000001: 2") && out.contains("00000002: 2") && !out.contains("00000003"));
	}

	// New-business rows of a date range are listed by deposit number.
	@Test
	public void newBusinessRowsOfTheDays() throws Exception {
		String d = "sequenceRpno=001;ownerDepositNo=00001;currentStatus=P;";
		// Row 1 is in range with pay status N; row 2 has the same date but pay status R; row 3 is
		// dated after the 25690228 end.
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;sysDate=25690210;payStatus=N",
			d + "submitNo=101690000002;rpNo=000000000002;sysDate=25690210;payStatus=R",
			d + "submitNo=101690000003;rpNo=000000000003;sysDate=25690301;payStatus=N");
		String out = Exits.run(P + "TestGetSubmitNewCase", "101", "25690201", "25690228");
		// Each line joins deposit number, current status and submit number.
		assertTrue(out, out.contains("00001:P:101690000001") && !out.contains("101690000002") && !out.contains("101690000003"));
	}

	// Paid rows whose linker has no voucher are reported: the whole-file check reads the current
	// vouchers only, the dated scan also the 52 to 54 files.
	@Test
	public void paidRowsWithoutALinkedVoucher() throws Exception {
		String d = "sequenceRpno=001;sysDate=25530105;payDate=25530105;currentStatus=P;submitBranch=101;";
		// The three rows link to submits ending 91, 92 and 93.
		Rows.put("dsubmit@cbranch", d + "submitNo=101530000001;rpNo=000000000001;submitLinker=101530000091",
			d + "submitNo=101530000002;rpNo=000000000002;submitLinker=101530000092",
			d + "submitNo=101530000003;rpNo=000000000003;submitLinker=101530000093");
		// Linker 92 has a voucher in the current file, so it is never reported.
		Rows.put("summaryvoucher@cbranch", "submitNo=101530000092");
		// Linker 93 has a voucher only in the 53 file.
		Rows.put("summaryvoucher53@cbranch", "submitNo=101530000093");
		// The 54 and 52 voucher files exist but hold no rows.
		Masic.build("summaryvoucher54@cbranch");
		Masic.build("summaryvoucher52@cbranch");
		String out = Exits.run(P + "RunCheckSubmitLinker");
		// The whole-file check sees only current vouchers, so it reports 93 beside 91.
		assertTrue(out, out.contains(":101530000091") && out.contains(":101530000093") && !out.contains(":101530000092"));
		// The range covers the rows' sysDate 25530105.
		out = Exits.run(P + "RunScanSubmitLinker", "25530101", "25530131");
		assertTrue(out, out.contains("101530000001:P: :101530000091:"));
		// The dated scan also finds 93 in the 53 file, so only 91 is reported.
		assertFalse(out, out.contains(":101530000093:") || out.contains(":101530000092:"));
	}

	// One seller's rows of branch 092 from August 2553 are numbered across the 53, 54 and current files.
	@Test
	public void sellersRowsNumberedAcrossTheYears() throws Exception {
		String d = "sequenceRpno=001;forBranch=092;ownerDepositNo=00001;";
		// The second row was paid 25530701, before August, and is left out.
		Rows.put("dsubmit53@cbranch", d + "submitNo=092530000001;rpNo=000000000001;payDate=25530901;ownerSalesID=0000119813",
			d + "submitNo=092530000002;rpNo=000000000002;payDate=25530701;ownerSalesID=0000119813");
		// The 54 row belongs to another seller, so it neither appears nor takes a number.
		Rows.put("dsubmit54@cbranch", d + "submitNo=092540000001;rpNo=000000000003;payDate=25540101;ownerSalesID=0000000001");
		Rows.put("dsubmit@cbranch", d + "submitNo=092550000001;rpNo=000000000004;payDate=25550101;ownerSalesID=0000119813");
		String out = Exits.run(P + "RteDsubmit");
		// Numbering runs 1 then 2 across the 53 and current files, skipping the 54 file.
		assertTrue(out, out.contains("1:0000119813:00001:092530000001") && out.contains("2:0000119813:00001:092550000001"));
		assertFalse(out, out.contains("092530000002"));
	}

	// A supervisor's new rows of a plan in a date range are listed with the card whose credit
	// reference (12 wide, trimmed) holds the row's temp policy number.
	@Test
	public void supervisorsRowsOfAPlanWithTheirCard() throws Exception {
		// The second voucher is dated 25690310, after the 25690228 end.
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;superSalesID=S000000001;submitDate=25690210;recordStatus=N",
			"submitNo=101690000002;superSalesID=S000000001;submitDate=25690310;recordStatus=N");
		String d = "sequenceRpno=001;planCode=PL01;originalStatus=N;submitBranch=101;paymentID=000000000001;premium=000001000;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;tempPolicyNo=00000001;currentStatus=P;payPeriod=000001",
			d + "submitNo=101690000002;rpNo=000000000002;tempPolicyNo=00000002;currentStatus=P;payPeriod=000001");
		// Reference 00000001 equals the temp policy number of submit row 1, which links the card
		// to that row.
		Rows.put("credit@cbranch", "branch=101;submitBranch=101;paymentID=000000000001;reference=00000001;creditNo=400000000001;amount=0000100000");
		String out = Exits.run(P + "RteCheckUsageCreditOfSale", "S000000001", "25690201", "25690228", "PL01");
		// The row's fields are followed by the card's number and amount.
		assertTrue(out, out.contains("==== >> 00000001 PL01 000000000001 000001 000001000 000000000001 400000000001 0000100000"));
		assertFalse(out, out.contains("00000002"));
	}

	// Receipts paid on a rider offer (reason RR) since September 2555 are listed and kept in
	// dsubmit_rideroffer; the card check of a day then splits their card rows into paid and bounced.
	@Test
	public void riderOfferReceiptsAndTheirCards() throws Exception {
		String r = "originalStatus=N;reasonCode=RR;sysDate=25551001;submitBranch=101;";
		// The third receipt has no reason code, so only the paid and the bounced RR receipts
		// count, giving 2.
		Rows.put("orctrl@receipt", r + "rpNo=000000000001;currentStatus=P;submitNo=101550000001",
			r + "rpNo=000000000002;currentStatus=B;submitNo=101550000002", "rpNo=000000000003;currentStatus=P;originalStatus=N;sysDate=25551001;submitNo=101550000003");
		String d = "sequenceRpno=001;paymentType=7;ownerDepositNo=00001;submitLinker=000000000000;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101550000001;rpNo=000000000001;currentStatus=P",
			d + "submitNo=101550000002;rpNo=000000000002;currentStatus=B", d + "submitNo=101550000003;rpNo=000000000003;currentStatus=P");
		// The target files start empty, so the two stored rows come from this run alone.
		Masic.build("dsubmit55@cbranch");
		Masic.build("dsubmit_rideroffer@receipt");
		// The temp path serves as a base name; the job writes its list to that path plus ".txt".
		File list = File.createTempFile("offer", "");
		String out = Exits.run(P + "RunGetRiderOffer", list.getPath());
		assertTrue(out, out.contains("Finished count = 2"));
		String t = text(new File(list.getPath() + ".txt"));
		list.delete();
		assertTrue(t, t.contains("000000000001|101|RR|101550000001") && t.contains("000000000002|101|RR|101550000002"));
		assertEquals(2, Masic.opens("dsubmit_rideroffer@receipt").fileSize());
		// a longer output of an earlier run is not left behind
		Files.write(new File("rp_riderOff_25551001.txt").toPath(), "101550000009:000000000009:25551001\r\n101550000008:000000000008:25551001\r\n101550000007:000000000007:25551001\r\n".getBytes());
		Exits.run(P + "RunCheckCreditRiderOfferDate", "25551001");
		// Exact equality shows the two new lines replaced all three old ones.
		assertEquals("101550000001:000000000001:25551001\r\n101550000002:000000000002:25551001\r\n", text(new File("rp_riderOff_25551001.txt")));
		// The paid row goes to the P file and the bounced row to the B file, each with its submit,
		// rp, linker and deposit number.
		assertEquals("101550000001:000000000001:000000000000:00001\r\n", text(new File("P_riderOff_25551001.txt")));
		assertEquals("101550000002:000000000002:000000000000:00001\r\n", text(new File("B_riderOff_25551001.txt")));
	}
	// The day's rows of branches 931 to 937 are listed as found again by policy, status and all.
	@Test
	public void financeErrorRowsOfTheChannelBranches() throws Exception {
		// All rows share the day 25690210.
		String d = "sequenceRpno=001;sysDate=25690210;forBranch=101;ownerDepositNo=00001;payPeriod=000001;";
		// Rows 1 and 2 come from branch 931; row 3 comes from 101, outside 931 to 937, so two rows
		// are kept.
		Rows.put("dsubmit@cbranch", d + "submitNo=931690000001;rpNo=000000000001;submitBranch=931;tempPolicyNo=00000001",
			d + "submitNo=931690000002;rpNo=000000000002;submitBranch=931;tempPolicyNo=00000002;currentStatus=P",
			d + "submitNo=101690000001;rpNo=000000000003;submitBranch=101;tempPolicyNo=00000003");
		String out = Exits.run(P + "RunFinanceError", "25690210");
		// Row 1 has no current status and row 2 has P; both are listed, so status does not filter
		// here.
		assertTrue(out, out.contains("tmp.fileSize() = 2") && out.contains("931:101:25690210:00001:00000001:000000000001:000001:"));
		assertTrue(out, out.contains("931:101:25690210:00001:00000002:000000000002:000001:"));
		assertFalse(out, out.contains("00000003:"));
	}

	// The 419 account rows of PA policies are written with the period of their submit row; the
	// excepted PA plans (TW, ...) are not.
	@Test
	public void paAccountRowsAreWrittenWithTheirPeriod() throws Exception {
		// TW is a PA plan type but one of the excepted plans.
		Rows.put("plantype@insure", "type=PERSONAL_ACCIDENT;planCode=PA01", "type=PERSONAL_ACCIDENT;planCode=TW");
		// Policy 2 is plan PL01, not a PA plan, so its row is skipped.
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;planCode=PA01", "policyNo=00000002;planCode=PL01", "policyNo=00000003;planCode=TW");
		String a = "branch=101;forBranch=102;payDate=25690210;typeOfPolicy=O;acType=419;amount=0000001000.00;";
		Rows.put("ac6902@cbranch", a + "policyNo=00000001;submitNo=101690000001", a + "policyNo=00000002;submitNo=101690000002",
			a + "policyNo=00000003;submitNo=101690000003");
		// Only submit 1 has a submit row; its pay period 000003 is the one written.
		Rows.put("dsubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;tempPolicyNo=00000001;payPeriod=000003");
		File f = File.createTempFile("acc", "");
		// An older file with another row and a blank line is left in place first.
		Files.write(new File(f.getPath() + ".txt").toPath(), "101|102|00000009|000001|0000009000.00|25690201|101690000009\r\n\r\n".getBytes());
		Exits.run(P + "RunWriteTextAccFile", "419", "6902", f.getPath());
		// Only the base name is needed, so the empty temp file goes before the ".txt" output is
		// read.
		f.delete();
		// Fields: branch, for-branch, policy, period, amount, pay date, submit number; the earlier
		// content is gone.
		assertEquals("101|102|00000001|000003|0000001000.00|25690210|101690000001\r\n", text(new File(f.getPath() + ".txt")));
	}
	// The verify report lists a submit's rows of one policy and period with the seller's name
	// and the insured's name from the master search.
	@Test
	public void verifyReportNamesSellerAndInsured() throws Exception {
		// The master search runs as a hosted task and is started before the report job.
		TaskHost.start(new String[] {"searchmaster"});
		// These tables are built with no rows; only the tables seeded below carry data.
		String[] files = {"oldperson@sales", "struct@sales", "oldname@sales", "licenseul@license", "salesincome2569@cbranch",
			"doc@sales", "salesattendee@sales", "salesvat@sales", "movebenefit@cbranch", "hismovebenefit@cbranch", "prenamecode@commontable"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		Rows.put("person@sales", "salesID=S000000001;personID=P0000001;highStrid=A00100001A;branchCode=101;depositNo=00001;citizenID=1111111111111;nameID=N000000001");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan;lastName=Dee");
		Rows.put("license@license", "citizenID=1111111111111;offerResult=Y;licenseNo=L000000001;expireDate=29991231");
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;nameID=M000000001");
		Rows.put("name@mstperson", "nameID=M000000001;firstName=Chai;lastName=Suk");
		Data.put("address@mstperson");
		String d = "submitNo=101690000001;sequenceRpno=001;typeOfPolicy=O;sysDate=25690210;ownerSalesID=S000000001;ownerDepositNo=00001;performanceYYMM=256902;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;tempPolicyNo=00000001;payPeriod=000001",
			d + "rpNo=000000000002;tempPolicyNo=00000002;payPeriod=000001");
		// Only rp 000000000001 carries policy 00000001, so row 00000002 must not appear.
		assertEquals("1", ReportRun.run(P + "BlLoadVerifyFiles", "0", "101690000001", "00000001", "25690101", "25690201", "000001"));
		String rows = ReportRun.rows();
		// The rows' total length is fixed at 492 characters, so any change to the report's field
		// widths fails here.
		assertEquals(rows, 492, rows.length());
		assertTrue(rows, rows.contains("00001Anan Dee") && rows.contains("00000001 Chai ") && rows.contains("00000001") && !rows.contains("00000002"));
	}
	// A branch's bounced first-year rows whose riders include a P rider are listed when the
	// benefit differs from the commission worked out again from the receipt's rider text (the
	// test copy only names the rows that pass the first filters).
	@Test
	public void benefitsDifferingFromTheRiderCommission() throws Exception {
		// One PL01 commission rate covers years 00 to 99.
		Rows.put("commrate@cbranch", "planCode=PL01;typeOfPolicy=O;fromYear=00;toYear=99;startDate=00000000;minSum=000000000;rate=01000");
		// Policy 2 has no insured age.
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;effectiveDate=25530101;insuredAge=30", "policyNo=00000002;effectiveDate=25530101");
		Rows.put("firstissue@mstpolicy", "policyNo=00000001;firstPayDate=25530101", "policyNo=00000002;firstPayDate=25530101");
		String d = "sequenceRpno=001;forBranch=101;payDate=25530105;typeOfPolicy=O;currentStatus=B;payStatus=R;payPeriod=010001;planCode=PL01;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101530000001;rpNo=000000000001;tempPolicyNo=00000001;saleBenefit=0000000100",
			d + "submitNo=101530000002;rpNo=000000000002;tempPolicyNo=00000002;saleBenefit=0000000100");
		Rows.put("rprider@receipt", "rpNo=000000000001;seqNo=1;riderText=000001000000000\u0e1e01000000500000000",
			"rpNo=000000000002;seqNo=1;riderText=000001000000000R01000000500000000");
		File f = File.createTempFile("getsp", "");
		// The file starts with 300 zero bytes; the single-line check below shows none of them
		// remain.
		Files.write(new File(f.getPath() + ".txt").toPath(), new byte[300]);
		Exits.run(P + "RteGetSP", "101", f.getPath());
		f.delete();
		String t = text(new File(f.getPath() + ".txt"));
		// The row's benefit of 100 differs from the recalculated 150.00.
		assertTrue(t, t.startsWith("101530000001:") && t.endsWith(":000000000001:150.00\r\n"));
		assertEquals(t, 1, t.split("\r\n").length);
		// The test copy names both policies that passed the first filters.
		String out = Exits.run(P + "RteGetSPTest", "101", f.getPath());
		new File(f.getPath() + ".txt").delete();
		assertTrue(out, out.contains(" tempPolicyNo = 00000001\n tempPolicyNo = 00000002\n"));
	}
	// Ordinary policies in force, due by November 2554 and paid by deduction (pay flag 2) that
	// stand in the delegation file are listed with their reference.
	@Test
	public void delegatedPoliciesPaidByDeduction() throws Exception {
		// Policy 4 is of type W, not O.
		Rows.put("delegatemast@srvservice", "policyType=O;policyNo=00000001;referenceID=R000000001", "policyType=O;policyNo=00000002;referenceID=R000000002",
			"policyType=O;policyNo=00000003;referenceID=R000000003", "policyType=W;policyNo=00000004;referenceID=R000000004");
		// Policy 2 has pay flag 1, not 2.
		Rows.put("paycmastord@mstpolicy", "policyNo=00000001;payDate=25540101;payFlag=2", "policyNo=00000002;payDate=25540101;payFlag=1",
			"policyNo=00000003;payDate=25540101;payFlag=2", "policyNo=00000004;payDate=25540101;payFlag=2");
		// Policy 3 falls due 25541201, after November 2554.
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=I;dueDate=25541101", "policyNo=00000002;policyStatus1=I;dueDate=25541101",
			"policyNo=00000003;policyStatus1=I;dueDate=25541201", "policyNo=00000004;policyStatus1=I;dueDate=25541101");
		String out = Exits.run(P + "TestDeleteGate");
		assertTrue(out, out.contains("00000001:R000000001") && !out.contains("00000002:") && !out.contains("00000003:") && !out.contains("00000004:"));
	}
}
