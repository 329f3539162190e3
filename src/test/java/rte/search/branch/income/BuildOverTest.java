/*
 * Exercises the job that builds a month's over file, with its trainee and hold files, from the
 * sales structure and a day's submit files. Each test starts from a fresh data home with a pinned
 * date and puts rows with Rows.put as field=value pairs. It builds the other inputs empty through
 * buildTheOtherFiles, then runs the job with a month and a Y or N flag and reads the output files
 * back.
 */
package rte.search.branch.income;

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

public class BuildOverTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		// Each test also puts an accfile row holding this same date, so the job reads the pinned
		// day's submit files, such as dsubmit25670214.
		DateInfo.setDefaultDate("25670215");
	}

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void theMonthsOverFileHoldsAZeroedRowForEachUnitAndTheGroupOfAnAUnit() throws Exception {
		Rows.put("accfile@cbranch", "yyyymmdd=25670215");
		Rows.put("struct@sales", "strid=B01000001A;salesID=S000000001;parentStrid=B01000000D;branchCode=001",
			"strid=B01000002B;salesID=S000000002;parentStrid=B01000000D;branchCode=001",
			"strid=B01000003C;salesID=S000000003;parentStrid=B01000000D;branchCode=002");
		buildTheOtherFiles();
		Result r = new BuildOver().execute(new String[] {"256702", "N"});
		// The job's value is used as the failure message, so a non-zero status shows its reason.
		assertEquals(r.value() + "", 0, r.status());
		Mrecord over = Masic.opens("over256702@cbranch");
		// Keys join the unit's branchCode and its strid, so 001 and B01000001A give 001B01000001A.
		assertTrue(over.equal("001B01000001A"));
		assertEquals("S000000001", over.get("salesID"));
		// A fresh unit row carries the sales ID of its strid, deposit flag Y and zeroed figures.
		assertEquals("Y", over.get("depositFlag"));
		assertEquals(0, Double.valueOf(over.get("iCommission").trim()), 0);
		// The A unit also has a row whose key ends in G in place of A, and the C unit has its own
		// row under branch 002. The B unit has no row, which leaves three rows in all.
		assertTrue(over.equal("001B01000001G"));
		assertTrue(over.equal("002B01000003C"));
		assertFalse(over.equal("001B01000002B"));
		assertEquals(3, over.fileSize());
	}

	// Monthly (Y): a cheque-paid submit gets a Q hold only where its payment's cheque (cheque key
	// 6, submitBranch paymentID) has not cleared.
	@Test
	public void aSubmitWhoseChequeBouncedIsHeld() throws Exception {
		Rows.put("accfile@cbranch", "yyyymmdd=25670215");
		Rows.put("struct@sales", "strid=B00000101A;salesID=S000000101;parentStrid=B00000100D;branchCode=101");
		Rows.put("person@sales", "salesID=S000000101;highStrid=B00000101A;branchCode=101");
		String d = "sysDate=25670214;performanceYYMM=256702;ownerSalesID=S000000101;payStatus=N;typeOfPolicy=I;currentStatus=N;"
			+ "originalStatus=N;paymentType=2;submitBranch=101;premium=000001000;extraPrem=000000000;rpNo=000000000001;";
		// Both submits are paid by payment type 2, with payment IDs 1 and 2.
		Rows.put("dsubmit25670214@cbmail", d + "submitNo=101670000001;tempPolicyNo=11000001;paymentID=000000000001",
			d + "submitNo=101670000002;tempPolicyNo=11000002;paymentID=000000000002");
		String c = "branch=101;submitBranch=101;sysDate=25670214;payerFlag=1;";
		// The cheque of payment 1 has status 1 and that of payment 2 has status 2, so only the
		// second submit is held.
		Rows.put("cheque@cbranch", c + "status=1;chequeNo=1;citizenID=3100000000011;paymentID=000000000001",
			c + "status=2;chequeNo=2;citizenID=3100000000012;paymentID=000000000002");
		// The uc file of the month is built only here, for the Y run; buildTheOtherFiles does not
		// build it.
		Masic.build("uc256702@cbranch");
		buildTheOtherFiles();
		Result r = new BuildOver().execute(new String[] {"256702", "Y"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord hold = Masic.opens("holdoverride256702@cbranch");
		assertEquals(1, hold.fileSize());
		assertTrue(hold.first());
		assertEquals("Q", hold.get("typeOfHold"));
		// The hold carries the held submit's tempPolicyNo as its policy number.
		assertEquals("11000002", hold.get("policyNo"));
		// Submit branch 101 followed by the 12-digit payment ID 000000000002 gives the
		// 15-character data.
		assertEquals("101000000000002", hold.get("data").trim());
	}

	// A receipt's N row counts as a new case though a C-type A row of the same receipt comes
	// before it in the submit.
	@Test
	public void aNewCaseAfterAnAdjustedRowOfTheSameReceiptIsCounted() throws Exception {
		Rows.put("accfile@cbranch", "yyyymmdd=25670215");
		Rows.put("struct@sales", "strid=B00000101A;salesID=S000000101;parentStrid=B00000100D;branchCode=101");
		Rows.put("person@sales", "salesID=S000000101;highStrid=B00000101A;branchCode=101");
		String d = "submitNo=101670000001;rpNo=000000000001;sysDate=25670214;performanceYYMM=256702;ownerSalesID=S000000101;payStatus=N;typeOfPolicy=I;"
			+ "currentStatus=N;premiumFlag=1;benefitType=C;saleBenefit=00000100.00;premium=000001000;extraPrem=000000000;payPeriod=0101;";
		// Sequence 001 is the A row and 002 the N row of the same receipt; only the N row is
		// counted, giving one new case.
		Rows.put("dsubmit25670214@cbmail", d + "originalStatus=A;sequenceRpno=001;tempPolicyNo=11000001",
			d + "originalStatus=N;sequenceRpno=002;tempPolicyNo=11000002");
		buildTheOtherFiles();
		Result r = new BuildOver().execute(new String[] {"256702", "N"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord over = Masic.opens("over256702@cbranch");
		assertTrue(over.equal("101B00000101A"));
		assertEquals(1, Integer.parseInt(over.get("iNewcasePolicy").trim()));
	}

	// The performance of a refused case goes to the trainee of its own submit, not to the trainee
	// of the last submit counted.
	@Test
	public void theRefusedCasesPerformanceGoesToItsOwnTrainee() throws Exception {
		Rows.put("accfile@cbranch", "yyyymmdd=25670215");
		Rows.put("struct@sales", "strid=B00000101A;salesID=S000000101;parentStrid=B00000100D;branchCode=101");
		Rows.put("person@sales", "salesID=S000000101;highStrid=B00000101A;branchCode=101");
		String d = "rpNo=000000000001;sequenceRpno=001;sysDate=25670214;performanceYYMM=256702;ownerSalesID=S000000101;payStatus=N;typeOfPolicy=I;"
			+ "currentStatus=N;premiumFlag=1;benefitType=C;saleBenefit=00000100.00;premium=000001000;extraPrem=000000000;payPeriod=0101;originalStatus=N;";
		// All three submits share receipt 000000000001, and only the third submit's temp policy
		// has a refused application, one marked with performance Y.
		Rows.put("dsubmit25670214@cbmail", d + "submitNo=101670000001;tempPolicyNo=11000001", d + "submitNo=101670000002;tempPolicyNo=11000002",
			d + "submitNo=101670000003;tempPolicyNo=11000003");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=11000003;applicationStatus=R;salesID=S000000101;applicationNo=A00000003");
		Rows.put("refuse@cunderwrite", "applicationNo=A00000003;performance=Y");
		Rows.put("trainee@trainee", "traineeID=T000000001", "traineeID=T000000002");
		// T000000002 is on submits 1 and 3 and T000000001 on submit 2, so the refused submit 3
		// comes after another trainee's submit.
		Rows.put("traineesubmit@cbranch", "submitNo=101670000001;rpNo=000000000001;traineeID=T000000002",
			"submitNo=101670000002;rpNo=000000000001;traineeID=T000000001", "submitNo=101670000003;rpNo=000000000001;traineeID=T000000002");
		buildTheOtherFiles();
		Result r = new BuildOver().execute(new String[] {"256702", "N"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord overT = Masic.opens("overtrainee256702@cbranch");
		assertTrue(overT.equal("101B00000101AT000000002"));
		// The refused case credits 10.00 to T000000002, and T000000001's row stays at 0.00.
		assertEquals("10.00", overT.get("comPerformance").trim());
		assertTrue(overT.equal("101B00000101AT000000001"));
		assertEquals("0.00", overT.get("comPerformance").trim());
	}

	/**
	 * Builds each input file the job opens that the test did not fill itself.
	 */
	static void buildTheOtherFiles() throws Exception {
		String[] files = {"traineesubmit@cbranch", "trainee@trainee", "person@sales", "summaryvoucher@cbranch",
			"dsubmit25670214@cbmail", "uldsubmit25670214@universal", "uldetdsubmit25670214@universal",
			"ulsummaryvoucher@universal", "universallife@universal", "discountpremium@receipt", "indmast@mstpolicy",
			"ordmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch", "refuse@cunderwrite", "name@mstperson",
			"nbinsured@cbranch", "dsmvia@cbranch", "unpaidpolicy@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void aBadParameterIsRefused() {
		// A single argument in place of a month and a flag is refused with status -1.
		assertEquals(-1, new BuildOver().execute("256702").status());
	}
}
