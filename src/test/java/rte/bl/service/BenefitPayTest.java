/*
 * Checks benefit payment: SMBenefit records a benefit paid from dividends, InsertBenefitToAccount
 * hands it to finance, and CalIndMature works out a maturity payment. Files are seeded as
 * pipe-separated rows.
 */
package rte.bl.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import rte.bl.service.mature.CalIndMature;
import rte.bl.service.tlfinance.InsertBenefitToAccount;
import rte.bl.service.tlpaycredit.SMBenefit;

import testutil.Data;
import utility.cfile.CFile;

public class BenefitPayTest {

	@Test
	public void premiumPaidFromDividendsIsKeptOnceAndHandedToFinanceOnce() throws Exception {
		Data.freshHome();
		Data.put("dvmastindi@mstpolicy", "I0000001|0|00000000|2566|0000100.00|000000005.00");
		Data.put("benefitpay@srvservice");
		Data.put("benefitacc@srvservice");
		// The dividend row's 100.00 and 5.00 give 105.00; a second call for the same policy and
		// date returns 0, so nothing is counted twice.
		assertEquals("105.00", new SMBenefit("25670110").persistBenefit("I", "I0000001", "25670110", "007", "U001", "M"));
		assertEquals("0", new SMBenefit("25670110").persistBenefit("I", "I0000001", "25670110", "007", "U001", "M"));
		// Two identical calls must leave one benefitacc row, with forBranch taken from these
		// calls' 008 rather than the 007 used above.
		new InsertBenefitToAccount("25670110", "01", "BKK", "I0000001", "I", "008", "M");
		new InsertBenefitToAccount("25670110", "01", "BKK", "I0000001", "I", "008", "M");
		Mrecord acc = CFile.opens("benefitacc@srvservice");
		assertEquals(1, acc.fileSize());
		acc.first();
		assertEquals("008", acc.get("forBranch"));
	}

	@Test
	public void maturePaysSumAddOnAndDividendsLessLoanWithInterest() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy");
		Data.put("matureindind@mstpolicy", "I0000001|000010000|00000000|25670101|00000500|D|0|007");
		Data.put("dvmastindi@mstpolicy", "I0000001|0|00000000|2566|0000100.00|000000005.00");
		Data.put("loanindind@mstpolicy", "I0000001|25660101|N|0000001000.00|000001|25670101");
		CalIndMature m = new CalIndMature();
		// Sum 10000 plus 500 plus dividends 105, less loan 1000 and interest 60, gives 9545.00;
		// getLoanData()[3] holds the interest.
		m.calMature("C", "I", "I0000001", "25670101", "F", "0060000", false);
		assertEquals("9545.00", m.getMatureData()[3]);
		assertEquals("60.00", m.getLoanData()[3]);
		assertEquals(1, m.getBenefit().size());
		// The first three mature fields echo the matureindind row.
		assertArrayEquals(new String[] {"000010000", "D", "00000500"}, new String[] {m.getMatureData()[0], m.getMatureData()[1], m.getMatureData()[2]});
	}
}
