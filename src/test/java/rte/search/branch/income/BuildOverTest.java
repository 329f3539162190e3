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
		assertEquals(r.value() + "", 0, r.status());
		Mrecord over = Masic.opens("over256702@cbranch");
		assertTrue(over.equal("001B01000001A"));
		assertEquals("S000000001", over.get("salesID"));
		assertEquals("Y", over.get("depositFlag"));
		assertEquals(0, Double.valueOf(over.get("iCommission").trim()), 0);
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
		Rows.put("dsubmit25670214@cbmail", d + "submitNo=101670000001;tempPolicyNo=11000001;paymentID=000000000001",
			d + "submitNo=101670000002;tempPolicyNo=11000002;paymentID=000000000002");
		String c = "branch=101;submitBranch=101;sysDate=25670214;payerFlag=1;";
		Rows.put("cheque@cbranch", c + "status=1;chequeNo=1;citizenID=3100000000011;paymentID=000000000001",
			c + "status=2;chequeNo=2;citizenID=3100000000012;paymentID=000000000002");
		Masic.build("uc256702@cbranch");
		buildTheOtherFiles();
		Result r = new BuildOver().execute(new String[] {"256702", "Y"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord hold = Masic.opens("holdoverride256702@cbranch");
		assertEquals(1, hold.fileSize());
		assertTrue(hold.first());
		assertEquals("Q", hold.get("typeOfHold"));
		assertEquals("11000002", hold.get("policyNo"));
		assertEquals("101000000000002", hold.get("data").trim());
	}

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
		assertEquals(-1, new BuildOver().execute("256702").status());
	}
}
