package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class SubmitFileTasksTest {

	static final String P = "rte.bl.branch.submit.";

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690615");
	}

	@After
	public void tearDown() {
		DateInfo.setDefaultDate(null);
	}

	static Mrecord temp(Result r) {
		assertEquals(String.valueOf(r.value()), 0, r.status());
		return Masic.opens((String)r.value());
	}

	// Next year's submit and voucher files are built once; a second run finds them there.
	@Test
	public void nextYearsSubmitFilesAreBuiltOnce() throws Exception {
		Object[] p = {new Integer(1), "dsubmit"};
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteClearSubmitFile", p).value());
		assertTrue(Masic.fileStatus("dsubmit70@cbranch") > 1 && Masic.fileStatus("summaryvoucher70@cbranch") > 1);
		assertEquals(Boolean.FALSE, LocalTask.exec(P + "RteClearSubmitFile", p).value());
		assertEquals(-1, LocalTask.exec(P + "RteClearSubmitFile", "dsubmit").status());
	}

	// Trainee rows, AEC policies and trainee submits are each told apart by their own file.
	@Test
	public void aecLookupsByKind() throws Exception {
		Rows.put("traineesubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;traineeID=T000000001");
		Rows.put("cscpolicy@cunderwrite", "policyNo=00000001;salesType=A", "policyNo=00000002;salesType=B");
		Rows.put("dsmtrainee@cbranch", "submitNo=101690000009;sysDate=25690101");
		String t = P + "RteEachAECAgent";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(0), "101690000001", "000000000001"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(0), "101690000001", "000000000002"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(1), "00000001"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(1), "00000002"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "101690000001"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "101690000009"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(2), "101690000008"}).value());
	}

	// dsubmittemp is loaded with a day's rows (ADC new business left out), a day's UL rows, or the fixed submit range.
	@Test
	public void submitTempIsLoadedFromTheDaysRows() throws Exception {
		Rows.put("brafile@commontable", "branch=101;group=M", "branch=801;group=A");
		String d = "sequenceRpno=001;typeOfPolicy=O;sysDate=25690210;premium=000001000;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;submitBranch=101;payStatus=N;tempPolicyNo=00000001",
			d + "submitNo=801690000001;rpNo=000000000002;submitBranch=801;payStatus=N;tempPolicyNo=00000002",
			d + "submitNo=801690000002;rpNo=000000000003;submitBranch=801;payStatus=P;tempPolicyNo=00000003",
			"submitNo=415000LA0020;rpNo=000000000004;sequenceRpno=001;sysDate=25500101;tempPolicyNo=00000004");
		Exits.run(P + "RteLoadDSubmitTemp", "25690210");
		Mrecord st = Masic.opens("dsubmittemp@cbranch");
		assertEquals(2, st.fileSize());
		assertTrue(st.equal("101690000001") && st.get("policyNo").equals("00000001") && st.get("premium").equals("000001000"));
		assertTrue(st.equal("801690000002"));
		Rows.put("uldsubmit@universal", "submitNo=101690000005;rpNo=000000000005;sequenceRpno=001;sysDate=25690210;tempPolicyNo=00000005");
		Exits.run(P + "RteLoadULDSubmitTemp", "25690210");
		assertEquals(1, st.fileSize());
		assertTrue(st.equal("101690000005") && st.get("policyNo").equals("00000005"));
		Exits.run(P + "RteFicDSubmitTemp");
		assertEquals(2, st.fileSize());
		assertTrue(st.equal("415000LA0020"));
	}

	// Override income goes to the month's tsum row of the day (added up on a second submit) and marks the submit O, after which it is refused.
	@Test
	public void overrideIncomeIsAddedOnceASubmit() throws Exception {
		Masic.build("tsum256906@cbranch");
		String d = "sequenceRpno=001;typeOfPolicy=O;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001", d + "submitNo=101690000001;rpNo=000000000002",
			d + "submitNo=101690000002;rpNo=000000000003");
		String t = P + "RteInsertTSum";
		String[] p = {"101", "", "00001", "OVB", "S000000001", "1000", "50", "0", " ", "256906", "101690000001"};
		assertEquals(Boolean.TRUE, LocalTask.exec(t, p).value());
		assertEquals("O", Rows.get("dsubmit@cbranch", "101690000001000000000002", "adjustStatus"));
		assertEquals("25690615", Rows.get("dsubmit@cbranch", "101690000001000000000001", "adjustDate"));
		assertEquals(Boolean.FALSE, LocalTask.exec(t, p).value());
		p[10] = "101690000002";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, p).value());
		Mrecord ts = Masic.opens("tsum256906@cbranch");
		assertEquals(1, ts.fileSize());
		assertTrue(ts.equal("1012569061500001OVB"));
		assertEquals(2000, Double.parseDouble(ts.get("income").trim()), 0);
		assertEquals(100, Double.parseDouble(ts.get("tax").trim()), 0);
	}

	// The error files are handed to the screens as temp files: B errors, every one, with the supervisor's
	// unit and division, credit errors and submit errors; the dated load keeps only that day's errors.
	@Test
	public void errorFilesAreLoadedIntoTempFiles() throws Exception {
		String[] empty = {"oldperson@sales", "oldname@sales", "license@license"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("person@sales", "salesID=S000000001;highStrid=B000000001;branchCode=001;nameID=N000000001",
			"salesID=S000000002;highStrid=D000000001;branchCode=001;nameID=N000000002");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan", "nameID=N000000002;firstName=Boon");
		Rows.put("struct@sales", "strid=B000000001;salesID=S000000001;parentStrid=D000000001;branchCode=002",
			"strid=D000000001;salesID=S000000002;parentStrid=D000000001;branchCode=001");
		Rows.put("berror@cbranch", "branch=001;supervisorSalesID=S000000001;payPeriod=256701;status=X;submitNo2=101670000001",
			"branch=001;supervisorSalesID=S000000009;payPeriod=256702;status=N;submitNo2=101670000002");
		Mrecord t = temp(LocalTask.exec(P + "RteLoadFileBerror", new Object[] {"001"}));
		assertEquals(2, t.fileSize());
		assertTrue(t.first());
		// a unit of another branch is named with its branch (its 30-wide first name, a space, the
		// branch); an unknown supervisor's are x'd out
		assertEquals("101670000001|B000000001|" + String.format("%-30s", "Anan") + " 002|D000000001|Boon", t.get("submitNo2") + "|"
			+ t.get("uCode") + "|" + t.get("uName") + "|" + t.get("dCode") + "|" + t.get("dName").trim());
		assertTrue(t.next());
		assertEquals("xxxxxxxxxx|xxxxxxxx|xxxxxxxxxx|xxxxxxxxx", t.get("uCode") + "|" + t.get("uName").trim() + "|" + t.get("dCode")
			+ "|" + t.get("dName").trim());
		Rows.put("crediterrortest2@cbranch", "submitNo=101670000001;policyNo=00000001;payPeriod=000001;branch=001;supervisorDepositNo=000123");
		t = temp(LocalTask.exec(P + "RteLoadFileCreditError", new Object[] {"001"}));
		assertTrue(t.first());
		assertEquals("001000123101670000001", t.get("branch") + t.get("supervisorDepositNo") + t.get("submitNo"));
		Data.put("submiterror@cbranch", "01|101690000001|00000001|000001|000000000001|25690210",
			"02|101690000002|00000002|000001|000000000002|25690211");
		t = temp(LocalTask.exec(P + "RteLoadFileSubmitError", new Object[] {"001"}));
		assertEquals(2, t.fileSize());
		assertTrue(t.equal("10169000000200000002"));
		assertEquals("02    ", t.get("errorCode"));
		temp(LocalTask.exec(P + "RteLoadFileSubmitErrorYYYYMMDD", new Object[] {"25690211"}));
		assertEquals(1, Masic.opens("submiterror25690211@cbranch").fileSize());
		assertNull(Rows.get("submiterror25690211@cbranch", "01", "submitNo"));
	}

	// Rows due by June 2553 of the submits from July on are totalled: premium by premium flag
	// unless first bounced, benefit by type unless bounced now.
	@Test
	public void nattayaTotalsRowsDueByJune2553() throws Exception {
		Masic.build("indmast@mstpolicy");
		Rows.put("summaryvoucher@cbranch", "submitNo=101530000001;typeOfPolicy=I;payStatus=P");
		String d = "submitNo=101530000001;sequenceRpno=001;typeOfPolicy=I;payStatus=P;sysDate=25530705;forBranch=007;currentStatus=P;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;tempPolicyNo=00000001;payPeriod=255306;originalStatus=N;premiumFlag=1;premium=000001000;benefitType=C;saleBenefit=0000000150",
			d + "rpNo=000000000002;tempPolicyNo=00000002;payPeriod=255305;originalStatus=B;premiumFlag=2;premium=000000700;benefitType=T;saleBenefit=0000000020",
			d + "rpNo=000000000003;tempPolicyNo=00000003;payPeriod=255307;originalStatus=N;premiumFlag=1;premium=000000900");
		Exits.run(P + "RteLoadNattaya");
		Mrecord n = Masic.opens("nattaya@cbranch");
		assertEquals(2, n.fileSize());
		assertTrue(n.equal("00700000001"));
		assertEquals(1000, num(n.get("fyPremium")), 0);
		assertEquals(150, num(n.get("commission")), 0);
		assertTrue(n.equal("00700000002"));
		assertEquals(0, num(n.get("rwPremium")), 0);
		assertEquals(20, num(n.get("travel")), 0);
		// RteTTT prints branch 007's running totals of the file.
		String out = Exits.run(P + "RteTTT");
		assertTrue(out, out.contains("travel-->20.00  commission-->150.00  rwPremium-->0  fyPremium-->1000"));
	}

	// A row whose policy is in no master is due from its own pay date, not from the row before's policy.
	@Test
	public void nattayaDatesARowWithoutAMasterPolicyByItsPayDate() throws Exception {
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;effectiveDate=25530715");
		Masic.build("summaryvoucher@cbranch");
		String d = "submitNo=101530000001;sequenceRpno=001;typeOfPolicy=O;payStatus=R;mode=0;forBranch=007;";
		Rows.put("dsubmit@cbranch", d + "sysDate=25530705;rpNo=000000000001;tempPolicyNo=00000001;payPeriod=010100",
			d + "sysDate=25530706;rpNo=000000000002;tempPolicyNo=00000002;payPeriod=010200;payDate=25530501");
		Exits.run(P + "RteLoadNattaya");
		Mrecord n = Masic.opens("nattaya@cbranch");
		assertEquals(1, n.fileSize());
		assertTrue(n.equal("00700000002"));
	}

	// Marking a deposit's bank transfers sets their status and queues one SMS for its seller
	// (the parameter is read as {flag, date, branch, depositNo, status}).
	@Test
	public void markingTransfersQueuesOneSmsPerSeller() throws Exception {
		TaskHost.start(new String[] {"searchcunderwrite"});
		String c = "branch=101;ownerSalesID=S000000001;recordStatus=N;";
		Rows.put("ctrltbank25690615@cbranch", c + "ownerDepositNo=00001;submitNo=SMB690000001", c + "ownerDepositNo=00001;submitNo=SMB690000002",
			c + "ownerDepositNo=00002;submitNo=SMB690000003");
		Rows.put("requestinfo@cbranch", "salesID=S000000001;mobilePhone=0810000001;branch=101;depositNo=00001");
		Result r = LocalTask.exec(P + "RteMarkStatus", new Object[] {"Y", "25690615", "101", "00001", "A"});
		assertEquals(Boolean.TRUE, r.value());
		assertEquals("A", Rows.get("ctrltbank25690615@cbranch", "10100001SMB690000002", "recordStatus"));
		assertEquals("N", Rows.get("ctrltbank25690615@cbranch", "10100002", "recordStatus"));
		Mrecord sms = Masic.opens("ctrlSMS25690615@cbranch");
		assertEquals(1, sms.fileSize());
		assertTrue(sms.first());
		assertEquals("0", sms.get("statusSMS").trim());
		assertEquals(1, Masic.opens("shortmsg@sms").fileSize());
		assertEquals("Y", Rows.get("requestinfo@cbranch", "10100001", "status"));
	}

	// The overriding of a submit totals its first-year premium rows not yet adjusted, with the
	// seller, the override rate (60 when none) and the insured's name.
	@Test
	public void overridingSearchTotalsTheSubmitsRows() throws Exception {
		Rows.put("distributor@cunderwrite", "salesID=S000000001;firstName=Anan;lastName=Dee");
		Rows.put("overridepayment@cbranch", "policyNo=00000001;overrideRate=070;receiverName=Boon");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=N0000001;firstName=Chai;lastName=Suk");
		Masic.build("prenamecode@commontable");
		Masic.build("ordmast@mstpolicy");
		String d = "submitNo=101690000001;sequenceRpno=001;typeOfPolicy=O;premiumFlag=1;currentStatus=P;forBranch=101;ownerSalesID=S000000001;"
			+ "sysDate=25690615;payDate=25690615;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;tempPolicyNo=00000001;payPeriod=000001;premium=000001000;saleBenefit=0000000100",
			d + "rpNo=000000000002;tempPolicyNo=N0000001;payPeriod=000002;premium=000000500;saleBenefit=0000000050");
		String[] o = (String[])LocalTask.exec(P + "RteSearchOverriding", new String[] {"101690000001", "101"}).value();
		assertEquals("00/00 00/00", o[0]);
		assertEquals(1500, num(o[1]), 0);
		assertEquals("N0000001|S000000001|Anan Dee|60|", o[2] + "|" + o[4] + "|" + o[5] + "|" + o[6] + "|" + o[7]);
		assertEquals(150, num(o[10]), 0);
		assertEquals("Chai Suk", o[9].trim().replaceAll(" +", " "));
		// The name is the last row's: blank when its insured is not found, not the row before's.
		String d3 = d.replace("101690000001", "101690000003");
		Rows.put("dsubmit@cbranch", d3 + "rpNo=000000000005;tempPolicyNo=N0000001;payPeriod=000001;premium=000001000",
			d3 + "rpNo=000000000006;tempPolicyNo=N0000002;payPeriod=000002;premium=000001000");
		o = (String[])LocalTask.exec(P + "RteSearchOverriding", new String[] {"101690000003", "101"}).value();
		assertEquals("N0000002|", o[2] + "|" + o[9].trim());
		// The cancel search reads the first row alone, with that day's override income.
		Rows.put("tsum256906@cbranch", "branch=101;sysDate=25690615;depositNo=00001;incomeCode=OVB;salesID=S000000001;income=1000;tax=30");
		String[] c = (String[])LocalTask.exec(P + "RteSearchCancelOverriding", new String[] {"101690000001", "101"}).value();
		assertEquals("00000001|070|Boon", c[2] + "|" + c[6] + "|" + c[7].trim());
		assertEquals("1000|30", c[10].trim() + "|" + c[11].trim());
		// A whole-life submit takes the insured's name from whlmast.
		Rows.put("whlmast@mstpolicy", "policyNo=W0000001;nameID=0000000001");
		Rows.put("name@mstperson", "nameID=0000000001;firstName=Dao;lastName=Ngam");
		Rows.put("dsubmit@cbranch", d.replace("typeOfPolicy=O", "typeOfPolicy=W").replace("101690000001", "101690000002")
			+ "rpNo=000000000003;tempPolicyNo=W0000001;payPeriod=000001;premium=000001000");
		c = (String[])LocalTask.exec(P + "RteSearchCancelOverriding", new String[] {"101690000002", "101"}).value();
		assertEquals("Dao Ngam", c[9].trim().replaceAll(" +", " "));
	}

	// A row of another branch between the submit's rows is passed over; the rows after it still count.
	@Test
	public void overridingPassesOverARowOfAnotherBranch() throws Exception {
		String[] empty = {"distributor@cunderwrite", "overridepayment@cbranch", "nbinsured@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		String d = "submitNo=101690000001;sequenceRpno=001;premiumFlag=1;currentStatus=P;tempPolicyNo=N0000001;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;forBranch=101;payPeriod=010100;premium=000001000",
			d + "rpNo=000000000002;forBranch=102;payPeriod=010200;premium=000000500",
			d + "rpNo=000000000003;forBranch=101;payPeriod=010300;premium=000000700");
		String[] o = (String[])LocalTask.exec(P + "RteSearchOverriding", new String[] {"101690000001", "101"}).value();
		assertEquals("01/01 01/03|1700", o[0] + "|" + (int)num(o[1]));
	}

	// Cancelling a policy's service payment of a day deletes that transaction's rows of the
	// period files (its sequence only); a transaction with no submit branch is kept whole.
	@Test
	public void serviceCancelDeletesTheTransactionsRows() throws Exception {
		String sv = "@srvservice";
		Rows.put("ore25690615" + sv, "policyNo=00000001;transactionDate=25690610;sequence=0002;submitBranch=101",
			"policyNo=00000002;transactionDate=25690610;sequence=0001;submitBranch=000");
		String r = "policyNo=00000001;transactionDate=25690610;";
		Rows.put("rpo25690615" + sv, r + "sequence=0002;payPeriod=000003", r + "sequence=0001;payPeriod=000002",
			"policyNo=00000002;transactionDate=25690610;sequence=0001;payPeriod=000002");
		Rows.put("opm25690615" + sv, r + "sequence=0002");
		Rows.put("rpdet25690615" + sv, "policyType=O;policyNo=00000001;sequence=0002;payPeriod=000003",
			"policyType=O;policyNo=00000001;sequence=0001;payPeriod=000002");
		Masic.build("svauthorizedtrans" + sv);
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=I");
		assertEquals("T", LocalTask.exec(P + "SubmitServiceCancel", new String[] {"O", "00000001", "25690610"}).value());
		assertEquals(1, Masic.opens("ore25690615" + sv).fileSize());
		assertEquals(2, Masic.opens("rpo25690615" + sv).fileSize());
		assertTrue(Masic.opens("rpo25690615" + sv).equal("00000001256906100001"));
		assertEquals(0, Masic.opens("opm25690615" + sv).fileSize());
		Mrecord d = Masic.opens("rpdet25690615" + sv);
		assertEquals(1, d.fileSize());
		assertTrue(d.equal("O000000010001"));
		assertEquals("T", LocalTask.exec(P + "SubmitServiceCancel", new String[] {"O", "00000002", "25690610"}).value());
		assertEquals(1, Masic.opens("ore25690615" + sv).fileSize());
		assertEquals(2, Masic.opens("rpo25690615" + sv).fileSize());
	}

	// A cancel whose RE authorization is found deletes it and that transaction's rows of the
	// permit files; the period files are left as they are.
	@Test
	public void serviceCancelOfAnAuthorizedTransactionDeletesItsPermitRows() throws Exception {
		String sv = "@srvservice";
		Rows.put("svauthorizedtrans" + sv, "serviceType=RE;policyType=I;policyNo=00000001;transactionDate=25690615");
		String r = "policyNo=00000001;transactionDate=25690615;";
		Rows.put("irepermit" + sv, r + "sequence=0002;submitBranch=101");
		Rows.put("irppermit" + sv, r + "sequence=0002;payPeriod=000003", r + "sequence=0001;payPeriod=000002");
		Rows.put("rpdetpermit" + sv, "policyType=I;policyNo=00000001;sequence=0002;payPeriod=000003");
		Rows.put("ire25690615" + sv, r + "sequence=0005;submitBranch=101");
		Rows.put("irp25690615" + sv, r + "sequence=0005;payPeriod=000004");
		Rows.put("ipm25690615" + sv, r + "sequence=0005");
		Rows.put("rpdet25690615" + sv, "policyType=I;policyNo=00000001;sequence=0005;payPeriod=000004");
		Rows.put("indmast@mstpolicy", "policyNo=00000001;policyStatus1=I");
		assertEquals("T", LocalTask.exec(P + "SubmitServiceCancel", new String[] {"I", "00000001", "25690615"}).value());
		assertEquals(0, Masic.opens("svauthorizedtrans" + sv).fileSize());
		assertEquals(0, Masic.opens("irepermit" + sv).fileSize());
		assertEquals(1, Masic.opens("irppermit" + sv).fileSize());
		assertTrue(Masic.opens("irppermit" + sv).equal("00000001256906150001"));
		assertEquals(0, Masic.opens("rpdetpermit" + sv).fileSize());
		assertEquals(1, Masic.opens("ipm25690615" + sv).fileSize());
		assertEquals(1, Masic.opens("rpdet25690615" + sv).fileSize());
	}

	static double num(String s) {
		return Double.parseDouble(s.trim());
	}
}
