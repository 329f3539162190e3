/*
 * Tests SummaryPayment.startSearchSubmitRp on a past year's days. Every current file is built
 * empty, so only the summaryvoucher68 rows can reach the result.
 */
package rte.bl.branch.submit.oldsys;

import static org.junit.Assert.assertEquals;

import manit.Masic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;

public class SummaryPaymentOldsysTest {

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
		// Fixing today at 25690615 makes the 2568 range a past year. tearDown clears it so later
		// tests do not inherit the date.
		DateInfo.setDefaultDate("25690615");
	}

	@After
	public void tearDown() {
		DateInfo.setDefaultDate(null);
	}

	// Filtered by public_private C over a past year's days, only the year file's rows whose
	// reserve starts with C are counted.
	@Test
	public void pastYearFilteredTotalsKeepOnlyReserveC() throws Exception {
		String[] empty = {"summaryvoucher@cbranch", "dsubmit@cbranch", "cdsubmit@cbranch", "cancelcocheque@cbranch", "dsubmit68@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		String v = "submitBranch=101;typeOfPolicy=O;payStatus=P;recordStatus=N;";
		Rows.put("summaryvoucher68@cbranch", v + "submitNo=101680000001;submitDate=25680305;reserve=C;fyPremium=100",
			v + "submitNo=101680000002;submitDate=25680306;fyPremium=200");
		// Only the first voucher has reserve C, so element 10 is its fyPremium of 100 rather than
		// 300.
		assertEquals("100", new SummaryPayment().startSearchSubmitRp("101", "25680301", "25680331", "C").elementAt(10));
	}
}
