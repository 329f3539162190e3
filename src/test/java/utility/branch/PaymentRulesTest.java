/*
 * Pins down payment helpers of the branch utilities: card fee rates and amounts, cheque clearing
 * per payment, half-month bank-transfer periods and yearly book numbers. Each test starts in a
 * fresh data home, and its files are filled by Data.put from rows of field values in layout order.
 */
package utility.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;

/** Card fees, cheque clearing, bank-transfer periods and book numbers of the submit jobs. */
public class PaymentRulesTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void cardFeeIsTheRateInForceOnTheAmountWithVatOnTop() throws Exception
	{
		// Rows give card, type, start and rate; the rate in force is the row with the latest start
		// not after the given date.
		Data.put("creditrate@cbranch", "VISA|C|25500101|1.50", "VISA|C|25560101|2.00", "VISA|O|25500101|1.00");
		// A date before the second row's start still takes 1.50, a later one takes 2.00, and a
		// card with no row gives 0.00.
		assertEquals("1.50", CreditProcedure.getCreditRate("25551231", "VISA", "C", "1"));
		assertEquals("2.00", CreditProcedure.getCreditRate("25560102", "VISA", "C", "1"));
		assertEquals("0.00", CreditProcedure.getCreditRate("25560102", "JCB", "C", "1"));
		// With this overload's extra arguments the same card and date yield 0.00.
		assertEquals("0.00", CreditProcedure.getCreditRate("25560102", "VISA", "C", "1", "1", "P1", "A1", "25560101", "N"));
		// Both amounts stand for 1500.00, and 2.00 percent of it, 30.00, is returned in hundredths
		// as 3000.
		assertEquals("3000", CreditProcedure.getFeeAmount("1500.00", "2.00"));
		assertEquals("3000", CreditProcedure.getFeeAmount("150000", "2.00"));
		// The VAT on 30.00 comes back as 210, and creditFeeVatAmount adds that 210 to the fee of
		// 3000 to give 3210.
		assertEquals("210", CreditProcedure.getVatAmount("30.00"));
		assertEquals("3210", CreditProcedure.creditFeeVatAmount("3000"));
	}

	@Test
	public void aPaymentsChequesHaveClearedOnlyWhenNoneIsReturnedOrWaiting() throws Exception
	{
		// status, citizenID, submitNo, payerFlag, sysDate, branch, paymentID, ..., chequeNo 13th
		Data.put("cheque@cbranch",
				"Y||S1|1|25560101|001|000000000001|25560101|0|25560105|001|100|C000000001",
				"Y||S1|1|25560101|001|000000000002|25560101|0|25560105|001|100|C000000002",
				"N||S1|1|25560101|001|000000000002|25560101|0|25560105|001|100|C000000003",
				"B||S1|1|25560101|001|000000000003|25560101|0|25560105|001|100|C000000004");
		ChequeProcedure c = new ChequeProcedure();
		assertTrue(c.isChequeHonour("001", "000000000001"));
		assertFalse(c.isChequeHonour("001", "000000000002"));
		assertFalse(c.isChequeHonour("001", "000000000003"));
		assertFalse(c.isChequeHonour("001", "000000000009"));
		// One citizen ID matching the row is enough to return its amount; when neither matches the
		// result is null.
		Data.put("agcheque@cbranch", "3100000000011|5000");
		assertEquals("5000", ChequeProcedure.getAgChequeAmount("3100000000019", "3100000000011").trim());
		assertNull(ChequeProcedure.getAgChequeAmount("3100000000019", "3100000000018"));
	}

	@Test
	public void bankTransferPeriodsAreHalfMonths()
	{
		// A day up to the 15th falls in the period ending on the 15th, and a later day in the one
		// ending on the month's last day. The previous period steps back one half-month, and the
		// second half starts on the 16th.
		assertEquals("25560215", SMFTransfBank.getTransferBankPeriod("25560210"));
		assertEquals("25560228", SMFTransfBank.getTransferBankPeriod("25560216"));
		assertEquals("25560131", SMFTransfBank.getPreviousPeriod("25560215"));
		assertEquals("25560215", SMFTransfBank.getPreviousPeriod("25560228"));
		assertEquals("25560216", SMFTransfBank.getFirstDateOfPeriodic("25560220"));
	}

	@Test
	public void booksAreNumberedPerBranchAndYear() throws Exception
	{
		// The book file is named by the system year's first four characters.
		Data.put("book" + utility.support.DateInfo.sysDate().substring(0, 4) + "@cbranch");
		String first = SaveBook.insertBook("001", "9999", "A1", "I", "REF1", "Subject", "");
		String second = SaveBook.insertBook("001", "9999", "A1", "I", "REF2", "Subject", "");
		// Branch 002 counts from 000001 again, through the other overload.
		String other = SaveBook.insertBook("002", "1710", "H", "FLP1", "Free Look", "", "N");
		assertEquals("000001", first);
		assertEquals("000002", second);
		assertEquals("000001", other);
	}
}
