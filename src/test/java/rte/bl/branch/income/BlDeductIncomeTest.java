/*
 * Executes BlDeductIncome with command B to cancel the deduct rows of one debt book as of
 * 25670301. The test checks that the open row is flagged as cancelled. It also checks that a
 * canceldetail row in the month-256702 file credits back what was really deducted. Finally it
 * checks that incomemanager shows the credit under March. Each of the twelve monthly canceldetail
 * files of 2567 is put beforehand.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlDeductIncomeTest {

	@Test
	public void cancellingADebtBookCreditsWhatWasDeductedBackToTheSeller() throws Exception {
		Data.freshHome();
		String[] empty = {"tmptrn@ovdebt", "tmptrndetail@ovdebt", "oldperson@sales", "dailysalesincome2567@cbranch",
				"salesvat@sales", "incomemanager2567@cbranch", "taxrate@cbranch", "taxratehistory2567@cbranch",
				"name@sales", "oldname@sales", "otherincome256703@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// File names take a two-digit month, so 1 becomes 01 through to 12.
		for (int m = 1; m <= 12; m++)
			Data.put("canceldetail2567" + (m < 10 ? "0" : "") + m + "@cbranch");
		Data.put("person@sales", "S000000001|00001|3100000000001|A007000011|007");
		// 1,000 deducted on book <book>, 200 of it still owed; the second row was cancelled before.
		String book = "B2567021A000123001";
		// Row 1 is open (N) with 200 still owed. Row 2 is already cancelled (Y) on 25670215.
		Data.put("deduct2567@cbranch", book + "|R00000000001|COM|256702|N|S000000001|P0000001|25670210|00001000|00000000|02|000000000200",
				book + "|R00000000002|COM|256702|Y|S000000001|P0000001|25670210|00005000|25670215|02|000000000000");

		Result r = new BlDeductIncome().execute(new String[] {"B", "25670301", book, "P0000001"});

		assertEquals(0, r.status());
		// TRUE reports that at least one row was cancelled. The rerun below gets FALSE.
		assertEquals(Boolean.TRUE, r.value());
		Mrecord deduct = CFile.opens("deduct2567@cbranch");
		// Deduct rows are keyed by book number followed by receipt number.
		assertTrue(deduct.equal(book + "R00000000001"));
		assertEquals("Y", deduct.get("cancelFlag"));
		assertEquals("25670301", deduct.get("cancelDate"));
		Mrecord cancel = CFile.opens("canceldetail256702@cbranch");
		assertTrue(cancel.first());
		// 1000 deducted less 200 still owed gives 800 credited.
		assertEquals(0, M.cmps(cancel.get("incomeDebt"), "800"));
		assertEquals("00001", cancel.get("depositNo"));
		// The credit is filed under the book and its income month 256702.
		assertEquals(book + "|256702", cancel.get("debtBookNo") + "|" + cancel.get("incomeOfMonth"));
		// Row 2 was cancelled before and adds no canceldetail row.
		assertEquals(false, cancel.next());
		Mrecord manager = CFile.opens("incomemanager2567@cbranch");
		// Key 00700001402 is branch 007, deposit 00001 and tax type 402.
		assertTrue(manager.equal("00700001402"));
		// The column is cancel03 because the cancel date 25670301 falls in March. Leading zeros
		// are stripped before comparing to 800.00.
		assertEquals("800.00", manager.get("cancel03").trim().replaceFirst("^0+", ""));

		// A second cancel finds every row already cancelled.
		assertEquals(Boolean.FALSE, new BlDeductIncome().execute(new String[] {"B", "25670301", book, "P0000001"}).value());
	}
}
