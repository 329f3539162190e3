/*
 * Two tests drive BlDeductIncomeX. The first runs command A for branch 001, person 31000001, a
 * debt book and a receipt number. It follows tmptrn, tmptrndetail, str, debtbnf, debtsubmit,
 * dsubmit and override to write one deduct row per benefit type at its own pay date. The second
 * test runs a receipt in 2568, a year with no files put. It checks that an error result comes back
 * and what Exits records while the call runs.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.cfile.CFile;

public class BlDeductIncomeXTest {

	@Test
	public void aDebtReceiptDeductsEachIncomeOfTheBookAtItsPayDate() throws Exception {
		Data.freshHome();
		String[] empty = {"deduct2567@cbranch", "oldperson@sales", "dailysalesincome2567@cbranch", "salesvat@sales", "incomemanager2567@cbranch",
			"taxrate@cbranch", "taxratehistory2567@cbranch", "name@sales", "oldname@sales", "otherincome256703@cbranch", "dsubmit67@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The book number must match across tmptrn and tmptrndetail. Its BK0001 part is the bookno
		// and book_no used in debtbnf and debtsubmit.
		String book = "DEBT25671BK0001AAA";
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;personID=31000001;branchCode=001");
		Rows.put("tmptrn@ovdebt", "date=25670210;book_no=" + book + ";seq_no=01;pid=31000001");
		Rows.put("tmptrndetail@ovdebt", "date=25670210;book_no=" + book + ";seq_no=01;performanceYYYYMM=256702;policyno=P0000001;transno=00001");
		// The str file of month 256702 links person 31000001 to strid B000000001, the strid
		// carried by the debtbnf rows.
		Rows.put("str256702@ovdebt", "parstrid=D000000001;branch=001;strid=B000000001;perid=31000001");
		// amt_1 is completed by each row below: 000 + 0500 gives 0000500.
		String bnf = "transno=00001;bookdate=25670210;bookno=BK0001;seqno=0;strid=B000000001;amt_1=000";
		// The three types C, E and O carry 500, 100 and 70. They appear as COM, TRV and OVB in the
		// deduct rows.
		Rows.put("debtbnf256702@ovdebt", bnf + "0500;type=C", bnf + "0100;type=E", bnf + "0070;type=O");
		// commission and travel are paid with the submit paid under the book, the override by its own pay date
		Rows.put("debtsubmit256702@ovdebt", "transno=00001;book_no=BK0001;submitNoPaid=SUB000000001;rpNoPaid=RP0000000001;flag=D");
		// The dsubmit row gives pay date 25670220 to the submit and receipt found in debtsubmit.
		Rows.put("dsubmit@cbranch", "submitNo=SUB000000001;rpNo=RP0000000001;sequenceRpno=001;payDate=25670220");
		// The override row gives the OVB income its own pay date, 25670225.
		Rows.put("override256702@cbranch", "seqNo=1;payDate=25670225;branch=001;incomeType=OVB;salesCode=B000000001");

		Result r = new BlDeductIncomeX().execute(new String[] {"A", "25670305", "25670305", "001", "31000001", book, "RP0000000001"});

		assertEquals(Boolean.TRUE, r.value());
		Mrecord deduct = CFile.opens("deduct2567@cbranch");
		// The order is the order in which the deduct file returns them: COM, then OVB, then TRV.
		String[] due = {"COM|0000500|25670220", "OVB|0000070|25670225", "TRV|0000100|25670220"};
		boolean more = deduct.first();
		// more moves on with next() after each check, so a missing row fails on assertEquals(true,
		// more).
		for (int i = 0; i < due.length; i++, more = deduct.next()) {
			assertEquals(true, more);
			assertEquals(book + "|" + due[i] + "|256702", deduct.get("debtBookNo") + "|" + deduct.get("incomeCode") + "|"
				+ deduct.get("income").trim() + "|" + deduct.get("payDate") + "|" + deduct.get("incomeOfMonth"));
		}
		// No fourth row was written.
		assertEquals(false, more);

		// any other command does nothing and answers false
		final Result[] b = new Result[1];
		// Exits.out runs the call while capturing the exit. b is a one-slot array so the anonymous
		// class can hand the result back.
		Exits.out(new Exits.Main() {
			public void run() {
				b[0] = new BlDeductIncomeX().execute(new String[] {"B", "25670305", book, "31000001"});
			}
		});
		// Status and value are joined so both show if either is wrong.
		assertEquals("0|false", b[0].status() + "|" + b[0].value());
	}

	@Test
	public void aReceiptOfAYearWhoseFilesAreNotBuiltIsAnsweredAsAnErrorWithoutEndingTheHost() throws Exception {
		Data.freshHome();
		final Result[] r = new Result[1];
		Exits.out(new Exits.Main() {
			public void run() {
				// 25680105 is in 2568, and no file of that year was put in the fresh home.
				r[0] = new BlDeductIncomeX().execute(new String[] {"A", "25680105", "25680105", "001", "31000001", "DEBT25681BK0001AAA", "RP0000000001"});
			}
		});
		// Exits records -99, and the call itself returns a result with status -1.
		assertEquals(-99, Exits.status);
		assertEquals(-1, r[0].status());
	}
}
