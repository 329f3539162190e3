/*
 * Fixes SMFunction's commission rules that the submit jobs price receipts with: rate lookup,
 * commission with riders, benefit and premium flags, current receipts, payment status, net pay and
 * payment kinds. Before each test a commission-rate table is put in and the two static switches
 * are turned off, because the rider test turns one of them on and it would otherwise carry over.
 */
package utility.branch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import layout.branch.Rtotal;

import manit.Layout;
import manit.Record;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;

/** The commission rules the submit jobs price receipts with. */
public class SMFunctionTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		// planCode, typeOfPolicy, branch, fromYear, toYear, startDate, minSum, rate
		Data.put("commrate@cbranch",
				"A1|O||01|01|25500101|0|03000",
				"A1|O||01|01|25550101|0|03500",
				"A1|O|007|01|01|25550101|0|04000",
				"A1|O||02|99|25500101|0|00500",
				"RX1|R||01|99|25500101|0|01000");
		SMFunction.setNoPayCommsRider(false);
		SMFunction.setCalDuctRiderOffer(false);
	}

	/**
	 * Looks up plan A1 of type O with fixed middle arguments, varying only the effective date, the
	 * period and the branch.
	 */
	private String rate(String eff, String period, String branch)
	{
		return SMFunction.getCommsRate("A1", "O", "L", eff, "30", period, branch);
	}

	@Test
	public void commissionRateIsTheLatestRowOfTheYearTheBranchBeforeAll()
	{
		// The latest start not after the date gives 03500 and an earlier date gives 03000. Branch
		// 007's own row wins over the blank-branch row with 04000, and period 0301 falls in the 02
		// to 99 row with 00500. An unknown plan gives 00000.
		assertEquals("03500", rate("25560101", "0101", "001"));
		assertEquals("03000", rate("25540101", "0101", "001"));
		assertEquals("04000", rate("25560101", "0101", "007"));
		assertEquals("00500", rate("25560101", "0301", "001"));
		assertEquals("00000", SMFunction.getCommsRate("B9", "O", "L", "25560101", "30", "0101", "001"));
	}

	@Test
	public void commissionIsPremiumTimesRateAndShareWithRidersUnlessTheyAreNotPaid()
	{
		// One rider line whose text names rider code RX1, which has an R row in the table.
		Record line = new Record(Layout.of("receipt", "rprider"));
		line.set("riderText", "000001000000000RX1000000200000000");
		Vector riders = new Vector();
		riders.add(line);
		// Premium 1000 at 03500 gives 350.00 and the rider adds 20.00, making 370.00; a share of
		// 050 halves that to 185.00.
		assertEquals("00000370.00", SMFunction.calCommissionAmount("P1", "R", "0101", "1000", "P", "N", "O", "1",
				"100", "03500", 0, true, riders, new Vector()));
		assertEquals("00000185.00", SMFunction.calCommissionAmount("P1", "R", "0101", "1000", "P", "N", "O", "1",
				"050", "03500", 0, true, riders, new Vector()));
		SMFunction.setNoPayCommsRider(true);
		// With rider commission switched off only the main 350.00 remains.
		assertEquals("00000350.00", SMFunction.calCommissionAmount("P1", "R", "0101", "1000", "P", "N", "O", "1",
				"100", "03500", 0, true, riders, new Vector()));
		// Status E in place of P gives no commission at all.
		assertEquals("00000000.00", SMFunction.calCommissionAmount("P1", "R", "0101", "1000", "E", "N", "O", "1",
				"100", "03500", 0, true, riders, new Vector()));
	}

	@Test
	public void benefitAndPremiumFlagsFollowThePolicyYear()
	{
		// Period 0601 against 06 gives C, 0701 gives T, and status E gives a blank.
		assertEquals("C", SMFunction.getBenefitType("O", "25560101", "0601", "06", "P"));
		assertEquals("T", SMFunction.getBenefitType("O", "25560101", "0701", "06", "P"));
		assertEquals(" ", SMFunction.getBenefitType("O", "25560101", "0101", "06", "E"));
		// Period 0104 gives flag 1 and 0201 gives flag 2.
		assertEquals("1", SMFunction.getPremiumFlag("O", "25560101", "0104"));
		assertEquals("2", SMFunction.getPremiumFlag("O", "25560101", "0201"));
	}

	@Test
	public void aReceiptIsCurrentOnlyFromTheMonthItFallsDue()
	{
		// Period 0103 counts as current and 0104 does not; 0102 with a last argument of 2 does not
		// either.
		assertTrue(SMFunction.isCurrRp("O", "25560115", "25560301", "0103", "0"));
		assertFalse(SMFunction.isCurrRp("O", "25560115", "25560301", "0104", "0"));
		assertFalse(SMFunction.isCurrRp("O", "25560115", "25560301", "0102", "2"));
	}

	@Test
	public void paymentStatusHoldsCommissionOfBlacklistedOrLateSales()
	{
		// A blacklist flag of Y turns the result into B, Y, B; a seventh argument of P with a
		// later due date gives B, N, B.
		assertArrayEquals(new String[] {"P", "N", "P"}, SMFunction.getTypeOfPayment("001", "001", "2", "1", "N", "N",
				"", "", "0", "25560101", "0102", "25560201", "25560215", "O", "100", true));
		assertArrayEquals(new String[] {"B", "Y", "B"}, SMFunction.getTypeOfPayment("001", "001", "2", "1", "N", "Y",
				"", "", "0", "25560101", "0102", "25560201", "25560215", "O", "100", true));
		assertArrayEquals(new String[] {"B", "N", "B"}, SMFunction.getTypeOfPayment("001", "001", "2", "1", "N", "N",
				"P", "", "0", "25560101", "0102", "25560301", "25560215", "O", "100", true));
	}

	@Test
	public void netPayIsBenefitLessPremiumsAndWhatIsKeptBack()
	{
		Record tot = new Rtotal().copy();
		tot.set("commission", "0000035000");
		tot.set("travel", "0000005000");
		tot.set("fyPremium", "000001000");
		tot.set("rwPremium", "000000000");
		tot.set("taxAmount", "12.00");
		assertEquals("3898800", SMFunction.calculateNetPay(tot));
		tot.set("fyRider", "000000100");
		// Once fyRider is set to 000000100, the UL net pay comes out 10000 below the net pay
		// above.
		assertEquals("3888800", SMFunction.calculateULNetPay(tot));
	}

	@Test
	public void paymentKinds()
	{
		// Codes 7, 4 and 1 map to C, Q and N.
		assertEquals("C", SMFunction.payByNtoC("7"));
		assertEquals("Q", SMFunction.payByNtoC("4"));
		assertEquals("N", SMFunction.payByNtoC("1"));
		// True when the second argument, 3, occurs in 23456, and false for an empty one.
		assertTrue(SMFunction.isStringOK("23456", "3"));
		assertFalse(SMFunction.isStringOK("23456", ""));
	}
}
