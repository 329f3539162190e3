/*
 * Checks that the yearly clear-receipt run turns a debt receipt into deduction rows of the year's
 * deduct file. The fixture creates the files the run opens, then links a receipt, its debt
 * transaction, the debt's beneficiary rows, the submit that paid it and an override by book,
 * policy, deposit and strid. After the run, the printed counts and the two deduct rows, in key
 * order, are compared field by field.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.cfile.CFile;

public class ClearReceiptJobTest {

	@Test
	public void aDebtReceiptDeductsTheDebtorsOwnOverrideIncome() throws Exception {
		Data.freshHome();
		// These files are put with no rows, so they exist for the run but add nothing to this
		// case.
		String[] empty = {"deduct2567@cbranch", "oldperson@sales", "dailysalesincome2567@cbranch", "salesvat@sales",
				"incomemanager2567@cbranch", "taxrate@cbranch", "taxratehistory2567@cbranch", "name@sales", "oldname@sales",
				"otherincome256703@cbranch", "dsubmit67@cbranch", "str6702@sales"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// One cancel-detail file per month, with the month in two digits: m = 3 gives
		// canceldetail256703@cbranch.
		for (int m = 1; m <= 12; m++)
			Data.put("canceldetail2567" + (m < 10 ? "0" : "") + m + "@cbranch");
		String book = "B2567021A000123001";
		// Receipt R00001 of branch 001 pays debt book <book> of P0000001; a receipt of another kind is left alone.
		Data.put("dtrn67@accountbranch", "001|R00001|" + book + "|P0000001", "001|R00002|" + book + "|P0000001");
		// R00002 is also in dtrn67 under the same book and policy, so only the kind column (D
		// against C) tells the two receipts apart.
		Data.put("rcpt67@accountbranch", "001|U000001|25670305|POL00001|000000001500|D|N|R00001",
				"001|U000002|25670305|POL00001|000000001500|C|N|R00002");
		Data.put("tmptrn@ovdebt", "25670210|" + book + "|01||P0000001");
		Data.put("tmptrndetail@ovdebt", "25670210|" + book + "|01|256702|D000000001|POL00001|00007");
		Data.put("person@sales", "S000000001|00001|P0000001");
		Data.put("str256702@ovdebt", "G000000001|001|D000000001|P0000001|A");
		// Code 3 (SPD) of 1,500 owed to the debtor's own D strid, overridden to be paid in 2567; a commission of 400 paid with
		// the submit paid under the book.
		Data.put("debtbnf256702@ovdebt", "00007|25670210|000123|3|S|0000000|D000000001|0001500|0000000",
				"00007|25670210|000123|0|C|0000400|D000000001|0000000|0000000");
		Rows.put("debtsubmit256702@ovdebt", "transno=00007;submitNoPaid=SUB000000001;rpNoPaid=RP0000000001;book_no=000123;flag=D");
		Rows.put("dsubmit@cbranch", "submitNo=SUB000000001;rpNo=RP0000000001;sequenceRpno=001;payDate=25670220");
		Data.put("override256702@cbranch", "S000000001|1|25670225||00001500|001|SPD|D000000001");

		// TaskHost.out runs the job and returns what it printed, which includes the success and
		// failure counts.
		String out = TaskHost.out(new Runnable() {
			public void run() {
				BlGetClearReceipt.main(new String[] {"2567"});
			}
		});

		// The trailing newline keeps a count such as 10 from matching "successful: 1".
		assertTrue(out, out.contains("successful: 1\n"));
		assertTrue(out, out.contains("failure: 0\n"));
		// The deduct file is read in key order, so the commission row of the book comes before the
		// receipt's override row.
		Mrecord deduct = CFile.opens("deduct2567@cbranch");
		assertTrue(deduct.first());
		// The 400 commission takes the pay date of the submit found through debtsubmit and
		// dsubmit, and the debt month 256702 as its income month.
		assertEquals(book + "|COM|0000400|25670220|256702", deduct.get("debtBookNo") + "|" + deduct.get("incomeCode") + "|"
				+ deduct.get("income").trim() + "|" + deduct.get("payDate") + "|" + deduct.get("incomeOfMonth"));
		// The second row is the debtor's own SPD override: its 1,500 is both the income and the
		// balance still open.
		assertTrue(deduct.next());
		assertEquals("R00001", deduct.get("rpNo").trim());
		assertEquals("25670305", deduct.get("rpDate"));
		assertEquals("SPD", deduct.get("incomeCode"));
		assertEquals("0001500", deduct.get("income").trim());
		assertEquals("0001500", deduct.get("balance").trim());
		// Seller and deposit come from the override and person rows, and the book number and date
		// come from the debt transaction.
		assertEquals("S000000001", deduct.get("salesID"));
		assertEquals("00001", deduct.get("depositNo"));
		assertEquals("000123", deduct.get("bookno"));
		assertEquals("25670210", deduct.get("bookdate"));
		assertEquals("25670225", deduct.get("payDate"));
		assertEquals("001", deduct.get("branch"));
		// The month is 03, which matches the month of the receipt date.
		assertEquals("03", deduct.get("month"));
		assertEquals("N", deduct.get("cancelFlag"));
		// There are exactly two rows, so the C receipt wrote nothing.
		assertFalse(deduct.next());
	}
}
