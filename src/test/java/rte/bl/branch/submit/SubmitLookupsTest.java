/*
 * Tests lookup tasks of the submit package by running them through LocalTask against rows seeded
 * with Rows.put, plus one voucher-copying main entry. Each test seeds its rows, calls the task,
 * then checks either the returned value or the rows the task wrote.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.M;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SubmitLookupsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from a fresh data home rather than from rows
		// an earlier test put.
		Data.freshHome();
	}

	/**
	 * Prefixes the package name, so "BLRequestInfo" runs rte.bl.branch.submit.BLRequestInfo; only
	 * the result's value is returned and its status is dropped.
	 */
	private static Object run(String task, Object param) {
		return LocalTask.exec("rte.bl.branch.submit." + task, param).value();
	}

	// A period inside a forced move's range pays the new sales person in full (FF), outside it
	// half (FH); other cases answer blank.
	@Test
	public void forcedMoveOfBenefitIsFullWithinItsPeriods() throws Exception {
		Rows.put("ordmast@mstpolicy", "policyNo=00012345;effectiveDate=25660115;mode=0");
		Rows.put("whlmast@mstpolicy");
		Rows.put("indmast@mstpolicy");
		Rows.put("universallife@universal");
		Rows.put("movebenefit@cbranch");
		Rows.put("newmovebenefit@cbranch", "policyNo=00012345;moveType=F;mode=0;startPayPeriod=0103;endPayPeriod=0106;oldSalesID=S000000001;newSalesID=S000000002");
		// Period 0104 lies between startPayPeriod 0103 and endPayPeriod 0106, so the answer is FF
		// with the old and new sales IDs.
		String[] in = (String[]) run("BlRteFindNewMoveBenefit", new Object[] {"F", "00012345", "0104"});
		assertEquals("FF|S000000001|S000000002", in[0] + "|" + in[1] + "|" + in[2]);
		// Period 0107 is past endPayPeriod 0106, so the same move answers FH.
		assertEquals("FH", ((String[]) run("BlRteFindNewMoveBenefit", new Object[] {"F", "00012345", "0107"}))[0]);
		assertEquals("", ((String[]) run("BlRteFindNewMoveBenefit", new Object[] {"F", "00099999", "0104"}))[0]);
		assertEquals("", ((Object[]) run("BlRteFindNewMoveBenefit", new Object[] {"N", "00012345", "0104"}))[0]);
	}

	// The sum insured of a policy from its master file, else from the main rider of its new case.
	@Test
	public void sumOfAPolicyComesFromItsMasterElseFromTheNewCaseRider() throws Exception {
		Rows.put("ordmast@mstpolicy", "policyNo=00012345;sum=000500000");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;policyNo=00012346");
		Rows.put("nbrider@cbranch", "tempPolicyNo=A0000001;contract=" + M.stou("\u00aa\u00c7") + ";sum=000200000",
			"tempPolicyNo=A0000002;contract=" + M.stou("\u00aa\u00c7") + ";sum=000100000");
		// Policy 00012345 is in ordmast, so its own sum is answered.
		assertEquals("000500000", run("BLRteGetSumOfPolicy", new Object[] {new Integer(1), "O", "00012345"}));
		// Policy 00012346 is not in ordmast; its application maps it to temp number A0000001,
		// whose rider sum 000200000 is answered.
		assertEquals("000200000", run("BLRteGetSumOfPolicy", new Object[] {new Integer(1), "O", "00012346"}));
		// A temp policy number matches the rider row directly.
		assertEquals("000100000", run("BLRteGetSumOfPolicy", new Object[] {new Integer(1), "O", "A0000002"}));
		// A policy found nowhere answers nine zeros rather than null.
		assertEquals("000000000", run("BLRteGetSumOfPolicy", new Object[] {new Integer(1), "O", "00099999"}));
	}

	@Test
	public void aBankRequestIsFoundByBranchAndDepositNumber() throws Exception {
		Rows.put("requestinfo@cbranch", "branch=101;depositNo=00042;salesID=S000000001");
		assertEquals(Boolean.TRUE, run("BLRequestInfo", new Object[] {new Integer(0), "101", "00042"}));
		assertEquals(Boolean.FALSE, run("BLRequestInfo", new Object[] {new Integer(0), "102", "00042"}));
		// A first argument of 1 answers the text "Invalid Parameter" instead of a Boolean.
		assertEquals("Invalid Parameter", run("BLRequestInfo", new Object[] {new Integer(1), "101", "00042"}));
	}

	// The vouchers of a cancelled submit are copied to the year's file, the last one in the file too.
	@Test
	public void vouchersOfACancelledSubmitGoToTheYearFile() throws Exception {
		Rows.put("summaryvoucher@cbranch", "submitNo=101660000009;typeOfPolicy=O;payStatus=N;commission=0000000100",
			"submitNo=101670000001;typeOfPolicy=O;payStatus=N;commission=0000000200;recordStatus=C",
			"submitNo=101670000001;typeOfPolicy=O;payStatus=R;commission=0000000300;recordStatus=C");
		// The arguments are the submit number and the date; submit 101670000001 carries year 67,
		// so its rows land in summaryvoucher67.
		BLInsertSummaryvoucher.main(new String[] {"101670000001", "25670110"});
		// The year file is keyed by submitNo, typeOfPolicy and payStatus, for example 101670000001
		// + O + N.
		assertEquals("0000000200", Rows.get("summaryvoucher67@cbranch", "101670000001ON", "commission"));
		// Each copied row gets the date argument as its recordStatusDate.
		assertEquals("25670110", Rows.get("summaryvoucher67@cbranch", "101670000001OR", "recordStatusDate"));
		// The row of submit 101660000009 is not copied.
		assertNull(Rows.get("summaryvoucher67@cbranch", "101660000009", "commission"));
	}
}
