/*
 * Drives the deduction tasks by class name through LocalTask.exec against a fresh home, in which
 * setUp creates empty deduction, submit, voucher, remark and sales files. Most tests seed one
 * deductrevenue row through row and follow it through a chain of tasks, reading fields back by the
 * key made of policy number, sales ID and debt sales ID. Dates are built from the year of
 * DateInfo.sysDate. A test that fixes the date with setDefaultDate relies on tearDown to clear it.
 */
package rte.bl.branch.deduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import manit.rte.Result;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class DeductTest
{
	static final String P = "rte.bl.branch.deduct.";
	/**
	 * The debt book number that the debt test issues, returns against and cancels.
	 */
	static final String D1 = "DEBT0000000000000001";
	/**
	 * Read in setUp before any test fixes a date; tearDown clears a fixed date, so every test
	 * starts from the system date.
	 */
	String year;

	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		year = DateInfo.sysDate().substring(0, 4);
		String[] f = {"deductrevenue@cbranch", "deduct_detail@cbranch", "dsubmit@cbranch", "nbapplication@cbranch", "summaryvoucher@cbranch",
			"submitremark@cbranch", "person@sales", "name@sales", "struct@sales"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
	}

	@After
	public void tearDown()
	{
		// Passing null drops the date fixed by the refused-case test, so the next setUp reads the
		// system year again.
		DateInfo.setDefaultDate(null);
	}

	// a deduction row of policy 52000001, sales S1, debt sales D1
	void row(String extra) throws Exception
	{
		// extra is appended after debtNo, so a field it repeats, such as submitNo, appears twice,
		// and the tests expect the later value to be stored. The zero-filled submitNo, docNo,
		// rcpNo and debtNo are the values that the cancel tasks are expected to put back.
		Rows.put("deductrevenue@cbranch", "policyNo=52000001;salesID=S000000001;debtSalesID=D000000001;yyyy=" + year
			+ ";totalComm=500;deductibleComm=300;submitNo=000000000000;docNo=00000;rcpNo=000000000000;debtNo=00000000000000000000" + extra);
	}

	static String field(String key, String f) throws Exception
	{
		// Rows.get gives null for a missing row, so this helper is only called on rows that must
		// exist; on a missing row trim would throw.
		return Rows.get("deductrevenue@cbranch", key, f).trim();
	}

	@Test
	public void refusedCaseDeductsPaidCommissionUpTheStructure() throws Exception
	{
		String date = year + "0105";
		// The fixed date falls later in the same year than the submits' sysDate.
		DateInfo.setDefaultDate(year + "0310");
		// Only the two P submits count: 0000123400 and 0000250000 give 1234 and 2500 whole baht,
		// 3734 in all, while the C submit's 0000999900 is left out.
		Rows.put("dsubmit@cbranch", "submitNo=S00000000001;tempPolicyNo=52000001;currentStatus=P;benefitType=C;saleBenefit=0000123400;sysDate=" + date + ";supervisorSalesID=S000000001;originalStatus=N",
			"submitNo=S00000000002;tempPolicyNo=52000001;currentStatus=C;benefitType=C;saleBenefit=0000999900;sysDate=" + date + ";supervisorSalesID=S000000001",
			"submitNo=S00000000003;tempPolicyNo=52000001;currentStatus=P;benefitType=C;saleBenefit=0000250000;sysDate=" + date + ";supervisorSalesID=S000000001");
		Rows.put("summaryvoucher@cbranch", "submitNo=S00000000001;taxAmount=12", "submitNo=S00000000003;taxAmount=25");
		// a January submit climbs January's structure, kept in str<yymm>
		Rows.put("str" + year.substring(2) + "01@sales", "strid=B001;salesID=S000000001;parentStrid=A001", "strid=A001;salesID=D000000001;parentStrid=X001");
		Result r = LocalTask.exec(P + "RefuseCase", "52000001");
		assertEquals(Boolean.TRUE, r.value());
		// the second submit adds its commission in whole baht into the same row
		assertEquals(3734, Integer.parseInt(field("52000001S000000001D000000001", "totalComm")));
		assertEquals(3734, Integer.parseInt(field("52000001S000000001D000000001", "deductibleComm")));
		// The detail row, keyed by policy and year, records the first counted submit.
		assertEquals("S00000000001", Rows.get("deduct_detail@cbranch", "52000001" + year, "submitNo"));
		// a second run is refused: the policy has its rows
		assertEquals(9, LocalTask.exec(P + "RefuseCase", "52000001").status());
	}

	@Test
	public void debtBookIsIssuedSummedReturnedAndCancelled() throws Exception
	{
		row("");
		assertEquals(0, LocalTask.exec(P + "IssueDebtBook", new String[] {"52000001", "D000000001", D1}).status());
		assertEquals(D1, field("52000001S000000001D000000001", "debtNo"));
		// A second book number for the same policy and debt sales ID gets status 1, because the
		// row already carries D1.
		assertEquals(1, LocalTask.exec(P + "IssueDebtBook", new String[] {"52000001", "D000000001", "DEBT0000000000000002"}).status());
		// The value is the deductibleComm of 300, and any leading zeros are stripped before
		// comparing.
		assertEquals("300", LocalTask.exec(P + "MinDebtReturn", D1).value().toString().replaceFirst("^0+", ""));
		// less than the deductible is not enough
		assertEquals(Boolean.FALSE, LocalTask.exec(P + "ReturnDebt", new String[] {D1, "299", "001", "R00000000001", year + "0201"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "ReturnDebt", new String[] {D1, "300", "001", "R00000000001", year + "0201"}).value());
		// The accepted return writes its receipt number into the row.
		assertEquals("R00000000001", field("52000001S000000001D000000001", "rcpNo"));
		// a receipt blocks cancelling the book until the receipt is cancelled
		assertEquals(1, LocalTask.exec(P + "CancelDebtBook", D1).status());
		assertEquals(0, LocalTask.exec(P + "CancelReturnRcp", new String[] {"001", "R00000000001"}).status());
		assertEquals("000000000000", field("52000001S000000001D000000001", "rcpNo"));
		assertEquals(0, LocalTask.exec(P + "CancelDebtBook", D1).status());
		assertEquals("00000000000000000000", field("52000001S000000001D000000001", "debtNo"));
	}

	@Test
	public void refundAndReturnOfCommissionAreBlockedOnceSubmitted() throws Exception
	{
		row("");
		// The policy argument has a trailing X after the eight-character policy number, and the
		// row's docNo is still expected to become DOC1.
		assertEquals(0, LocalTask.exec(P + "RefundPremium", new String[] {"52000001X", "001", "DOC1", year + "0301"}).status());
		assertEquals("DOC1", field("52000001S000000001D000000001", "docNo"));
		// Once docNo is set, both a second refund and cancelling the refused case get status 9.
		assertEquals(9, LocalTask.exec(P + "RefundPremium", new String[] {"52000001", "001", "DOC2", year + "0301"}).status());
		assertEquals(9, LocalTask.exec(P + "CancelRefuseCase", "52000001").status());
		// ReturnCommission is keyed by policy number and sales ID joined together, and is given
		// the full deductible of 300.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "ReturnCommission", new String[] {"52000001S000000001", "300", "001", "R00000000002", year + "0302"}).value());
		// After the return, PaidCommission lists nothing for the policy.
		Vector paid = (Vector)LocalTask.exec(P + "PaidCommission", "52000001").value();
		assertEquals(0, paid.size());
		assertEquals(0, LocalTask.exec(P + "CancelRefundPremium", "52000001").status());
		assertEquals("00000", field("52000001S000000001D000000001", "docNo"));
		// checkCancelRefund, called directly, returns null for the branch, date and document of
		// the cancelled refund.
		assertNull(DeductRev.checkCancelRefund("001", year + "0301", "DOC1"));
		// with the refund and the receipt cancelled, the refused case can be cancelled
		assertEquals(0, LocalTask.exec(P + "CancelReturnRcp", new String[] {"001", "R00000000002"}).status());
		assertEquals(0, LocalTask.exec(P + "CancelRefuseCase", "52000001").status());
		// A lookup by policy number alone finds nothing once the refused case is cancelled.
		assertNull(Rows.get("deductrevenue@cbranch", "52000001", "policyNo"));
	}

	@Test
	public void confirmedRevenueGetsRemarksAndCancelClearsIt() throws Exception
	{
		// The row starts under LOCK00000001, the number given first to ConfirmDeductRevenue, and
		// confirming replaces it with SUB000000001.
		row(";submitNo=LOCK00000001");
		Rows.put("deduct_detail@cbranch", "policyNo=52000001;yyyy=" + year + ";submitNo=S00000000001;submitDate=" + year + "0105;commission=0000100000",
			"policyNo=52000001;yyyy=" + year + ";submitNo=S00000000002;submitDate=" + year + "0205;commission=0000200000");
		Vector v = (Vector)LocalTask.exec(P + "ConfirmDeductRevenue", new String[] {"LOCK00000001", "SUB000000001", year + "0401", "U1"}).value();
		// Two detail rows give four remark lines, a pair per row.
		assertEquals(4, v.size());
		assertEquals("SUB000000001", field("52000001S000000001D000000001", "submitNo"));
		// Remark keys are the submit number, the date and a two-digit sequence, and 04 is the last
		// of the four.
		assertEquals("04", Rows.get("submitremark@cbranch", "SUB000000001" + year + "0401" + "04", "seqNo").trim());
		// a refund for a submitted row is refused
		assertEquals(9, LocalTask.exec(P + "CheckCancelRefund", "52000001").status());
		assertEquals(0, LocalTask.exec(P + "CancelDeductRevenue", new String[] {"SUB000000001", year + "0402", "U1"}).status());
		// the cancel line keeps the month/year of the submit it takes back
		String line = Rows.get("submitremark@cbranch", "SUB000000001" + year + "0402" + "01", "description").trim();
		assertEquals(line, "01/" + year, line.substring(line.length() - 7));
		// Cancelling puts the zero-filled submitNo back, after which CheckCancelRefund passes
		// again.
		assertEquals("000000000000", field("52000001S000000001D000000001", "submitNo"));
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "CheckCancelRefund", "52000001").value());
	}

	@Test
	public void cancelRemarksEveryDetailRowOfTheYearWhateverItsSubmitDate() throws Exception
	{
		// last is the year before the system year, as a string.
		String last = String.valueOf(Integer.parseInt(year) - 1);
		row(";submitNo=SUB000000001");
		// The second detail row still has this year's yyyy, but its submitDate falls in month 12
		// of last year.
		Rows.put("deduct_detail@cbranch", "policyNo=52000001;yyyy=" + year + ";submitNo=S00000000001;submitDate=" + year + "0105;commission=0000100000",
			"policyNo=52000001;yyyy=" + year + ";submitNo=S00000000002;submitDate=" + last + "1205;commission=0000200000");
		assertEquals(0, LocalTask.exec(P + "CancelDeductRevenue", new String[] {"SUB000000001", year + "0402", "U1"}).status());
		String line = String.valueOf(Rows.get("submitremark@cbranch", "SUB000000001" + year + "0402" + "03", "description")).trim();
		assertTrue(line, line.endsWith("12/" + last));
	}
}
