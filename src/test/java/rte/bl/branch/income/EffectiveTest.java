/*
 * Exercises the in-force and 37-month window rules of Effective, and FindPolicy's listing of a
 * seller's policies, over policy rows built for each test. Before each test the data home is fresh
 * and the default date is cleared. The ord helper writes an ordinary-policy row with fixed
 * defaults, and tests override fields by name. isInforce answers 1 for in force, 2 when the due
 * month has passed and 3 for an ended status, a listed plan type or a closed application.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.support.DateInfo;

public class EffectiveTest {

	/**
	 * One instance serves every test; the methods called on it take all their inputs as arguments.
	 */
	Effective e = new Effective();

	@Before
	public void home() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate(null);
	}

	/**
	 * Writes one ordmast row from a base set of fields plus each extra "name=value" pair. A later
	 * pair for the same field, such as policyStatus1=B, is what the tests rely on to replace the
	 * base value. Returns the file opened and positioned on the policy number.
	 */
	static Mrecord ord(String no, String... fields) throws Exception {
		String row = "policyNo=" + no + ";salesID=S000000001;tabianLapseFlag=N;planCode=T01;effectiveDate=25660115;mode=1;payPeriod=000001;insuredAge=030;policyStatus1=I;policyStatusDate1=25660115;policyStatus2= ;dueDate=25670101";
		for (int i = 0; i < fields.length; i++)
			row += ";" + fields[i];
		Rows.put("ordmast@mstpolicy", row);
		Mrecord r = Masic.opens("ordmast@mstpolicy");
		r.equal(no);
		return r;
	}

	@Test
	public void findPolicyPrintsEachPolicyOfTheSellerWithItsInforceResult() throws Exception {
		// A fixed default date, so due months are judged against a single day.
		DateInfo.setDefaultDate("25670315");
		Data.put("history@sales", "S000000001|B0001|01|25600101");
		Masic.build("nbapplication@cbranch");
		Masic.build("whlmast@mstpolicy");
		Masic.build("universallife@universal");
		ord("P0000001");
		// P0000002's due date comes after the default date, so it is paid ahead.
		Rows.put("ordmast@mstpolicy", "policyNo=P0000002;salesID=S000000001;tabianLapseFlag=N;planCode=T01;effectiveDate=25660115;mode=1;insuredAge=030;policyStatus1=I;policyStatus2= ;dueDate=25670401");
		// An industrial policy of another seller; printData lists only the seller it is given.
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;salesID=S000000002;tabianLapseFlag=N;effectiveDate=25660115;payPeriod=256602;policyStatus1=I;policyStatus2= ");
		final FindPolicy f = new FindPolicy();
		String out = TaskHost.out(new Runnable() { public void run() { f.printData("S000000001"); } });
		// the first is overdue (waiver, shown as 91), the second paid ahead; the other seller's not shown
		assertTrue(out, out.contains("policyNo = P0000001 policyStatus = I _effective = 91 masterEffective = true  _unitOver2Years  = true"));
		assertTrue(out, out.contains("policyNo = P0000002 policyStatus = I _effective = 1"));
		assertFalse(out, out.contains("I0000001"));
		// Also cleared by the next test's @Before; cleared here as well so nothing after this test
		// sees the fixed date.
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void theWindowIs37MonthsCountedInclusivelyAndAnEndedStatusClosesIt() {
		// Both end months count: the first date's month to the same month three years later is 36
		// months apart, plus one, giving 37.
		assertEquals(37, e.calMonths("25640115", "25670110"));
		assertTrue(e.is37Months("25640115", "25670110", "I", "00000000"));
		// One month further is 38, outside the window.
		assertFalse(e.is37Months("25640115", "25670210", "I", "00000000"));
		// Status P closes the window even over a one-month span.
		assertFalse(e.is37Months("25660115", "25660210", "P", "00000000"));
		// With status D, a check date in the status date's month still falls in the window; the
		// next line's date two months later does not.
		assertTrue(e.is37Months("25650115", "25660105", "D", "25660101"));
		assertFalse(e.is37Months("25650115", "25660305", "D", "25660101"));
		// The two-argument form counts months only: the last day of the 37th month is inside, and
		// the first day of the following month is not.
		assertTrue(e.is37Months("25640115", "25670131"));
		assertFalse(e.is37Months("25640115", "25670201"));
	}

	@Test
	public void anOrdinaryPolicyIsWaivedWhenItsDueMonthIsPast() throws Exception {
		Mrecord r = ord("P0000001");
		// The default due date is in a month before the March check date, giving 2; checked within
		// the due month itself, the result is 1.
		assertEquals(2, e.isInforce("O", r, "25670315"));
		assertEquals(1, e.isInforce("O", r, "25670115"));
		// Status B gives 1 even though the due month is past.
		assertEquals(1, e.isInforce("O", ord("P0000002", "policyStatus1=B"), "25670315"));
		// a death in the second slot counts before the first status
		assertEquals(3, e.isInforce("O", ord("P0000003", "policyStatus2=D;policyStatusDate2=25670201"), "25670315"));
	}

	@Test
	public void anActiveRiderDatePutsTheDueDateForward() throws Exception {
		Mrecord r = ord("P0000001");
		Data.put("rider@mstpolicy", "P0000001|" + M.stou("\u00a4\u00ba") + "01|0|B||00000000|25670401");
		// The rider's active date is in April, after the check month, so the same policy now
		// counts as in force instead of overdue.
		assertEquals(1, e.isInforce("O", r, "25670315"));
		// move checks read the due date against the month before
		assertEquals(1, e.isInforceOrdForMove("P0000001", "I", "25660115", "T01", "25660115", "25670201", "1", "000001", "NA", "25670315", CommonConstants.ISMOVE));
		// With the due date a month earlier, the due month is past when read this way, so the
		// answer drops to 2.
		assertEquals(2, e.isInforceOrdForMove("P0000001", "I", "25660115", "T01", "25660115", "25670101", "1", "000001", "NA", "25670315", CommonConstants.ISMOVE));
	}

	@Test
	public void listedPlanTypesAreExceptions() throws Exception {
		Data.put("plantype@insure", "YRT|T01|00000000");
		// A plan listed in plantype gives 3 even in its due month, and it is also kept out of the
		// window check.
		assertEquals(3, e.isInforce("O", ord("P0000001"), "25670115"));
		assertFalse(e.is37Months("25660115", "25660210", "I", "00000000", "T01"));
	}

	@Test
	public void anIndustrialPolicyIsDueTheMonthAfterItsLastPaidMonth() throws Exception {
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;salesID=S000000002;effectiveDate=25650101;payPeriod=256603;policyStatus1=I;policyStatus2= ");
		Mrecord r = Masic.opens("indmast@mstpolicy");
		r.equal("I0000001");
		// The last paid month is 256603, so 256604 is in force and 256605 is overdue.
		assertEquals(1, e.isInforce("I", r, "256604"));
		assertEquals(2, e.isInforce("I", r, "256605"));
		// A move check years after the paid period gives 3.
		assertEquals(3, e.isInforceForMove("I", r, "25690101"));
	}

	@Test
	public void aRefusedApplicationEndsAtItsRefuseDate() throws Exception {
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001;applicationNo=A000000001;applicationStatus=R;planCode=T01;mode=1;firstPay=000000001;effectiveDate=25660115;payDate=25660110");
		Mrecord nb = Masic.opens("nbapplication@cbranch");
		nb.equal("T0000001");
		// no refuse row: the pay date ends it
		assertEquals(3, e.isInforceNB("O", nb, "25670205"));
		Rows.put("refuse@cunderwrite", "applicationNo=A000000001;sysDate=25670210");
		// With a refuse row, GetRefuseDate returns its sysDate, and that date now ends the
		// application: 3 after it, 1 before it.
		assertEquals("25670210", GetRefuseDate.getRefuseDate("A000000001"));
		assertEquals(3, e.isInforceNB("O", nb, "25670320"));
		assertEquals(1, e.isInforceNB("O", nb, "25670205"));
	}

	@Test
	public void thePeriodIsYearAndPaymentWithinIt() {
		// The outputs show mode "4" cycling every four payments: payment 5 is year 02, payment 01,
		// and payment 8 is year 02, payment 04. Mode "0" with payment 13 also gives "0201", which
		// fits twelve payments a year.
		assertEquals("0201", e.getPeriodOrd("4", "5"));
		assertEquals("0204", e.getPeriodOrd("4", "8"));
		assertEquals("0201", e.getPeriodOrd("0", "13"));
	}
}
