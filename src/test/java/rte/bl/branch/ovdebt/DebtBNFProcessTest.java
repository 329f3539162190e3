/*
 * Builds one new debt transaction and its temp structure, runs DebtBNFProcess on them and checks
 * the transaction, benefit rows and book it writes. newDebt is shared with DebtVoidProcessTest,
 * which voids this same debt afterwards.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rdebtbooktemp;
import layout.branch.Rdebttempstruct;
import layout.branch.Rdebttrnyyyymm;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class DebtBNFProcessTest {

	// A new debt of policy P0000001 for seller B00000001A and division D00000001A (branch 102), run
	// through DebtBNFProcess in a fresh data folder.
	static Result newDebt() throws Exception {
		Data.freshHome();
		String[] files = {"debttrn256701@ovdebt", "debtbnf256701@ovdebt", "debtbook256701@ovdebt", "debtbookno@ovdebt",
			"str256701@ovdebt", "debtsubmit256701@ovdebt"};
		// Each file the task opens is created empty so that it exists; debttrn is then refilled
		// with one earlier transaction.
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		// The existing transaction 00004 makes the new one 00005, as the transno and benefit keys
		// below show.
		Data.put("debttrn256701@ovdebt", "256701|B00000009A|P0000009|00004");
		Rdebttrnyyyymm t = new Rdebttrnyyyymm();
		String[][] v = {{"saleyymm", "256701"}, {"policyno", "P0000001"}, {"msttype", "O"}, {"premtype", "F"},
			{"refdepcode", "01"}, {"refdebtdate", "25670115"}, {"refdebttype", "04"}, {"flagdebt", "Y"}};
		for (int i = 0; i < v.length; i++)
			t.set(v[i][0], v[i][1]);
		Rdebttempstruct s = new Rdebttempstruct();
		s.set(' ');
		String[][] w = {{"comm", "00000500"}, {"travel", "0"}, {"strid0", "B00000001A"}, {"tobranch0", "101"},
			{"strid2", "D00000001A"}, {"tobranch2", "102"}, {"flagov1", "y"}, {"ov_1_d", "0000300"}, {"ov_2_d", "0000000"},
			{"ov_3_d", "0000000"}};
		for (int i = 0; i < w.length; i++)
			s.set(w[i][0], w[i][1]);
		// The task takes the transaction bytes, the structure bytes, the maker name, an empty
		// Vector and a seven-entry String array.
		return LocalTask.exec("rte.bl.branch.ovdebt.DebtBNFProcess",
			new Object[] {t.copy().getBytes(), s.copy().getBytes(), "maker1", new Vector(), new String[] {"", "S1", "L1", "R1", "S2", "L2", "R2"}});
	}

	@Test
	public void newDebtGetsATransactionItsBenefitRowsAndABookOfTheDivisionsBranch() throws Exception {
		Result r = newDebt();
		assertEquals(r.value().toString(), 0, r.status());
		// The value is an Object array whose element 1 lists the books written, each as record
		// bytes.
		Vector books = (Vector) ((Object[]) r.value())[1];
		assertEquals(1, books.size());
		Rdebtbooktemp b = new Rdebtbooktemp();
		b.putBytes((byte[]) books.elementAt(0));
		// The book goes to branch 102, the branch given for D00000001A, is dated today and gets
		// the first book number A00001.
		assertEquals("102|" + DateInfo.sysDate() + "|A00001", b.get("branch") + "|" + b.get("bookdate") + "|" + b.get("bookno"));
		Mrecord trn = Masic.opens("debttrn256701@ovdebt");
		// The transaction key joins depcode, debt date, debt type, msttype, policy and sale month,
		// in that order.
		assertEquals(true, trn.equal("01   2567011504OP0000001256701"));
		assertEquals("00005", trn.get("transno").trim());
		Mrecord bnf = Masic.opens("debtbnf256701@ovdebt");
		// Benefit keys are code, transaction number and type: C holds the seller's commission of
		// 0000500, and O holds the division's override of 0000300 with seqno 2.
		assertEquals(true, bnf.equal("B00000001A00005C"));
		assertEquals("0000500|A00001", bnf.get("amt_1") + "|" + bnf.get("bookno"));
		assertEquals(true, bnf.equal("D00000001A00005O"));
		assertEquals("0000300|2", bnf.get("amt_1") + "|" + bnf.get("seqno").trim());
		Mrecord book = Masic.opens("debtbook256701@ovdebt");
		assertEquals(true, book.first());
		// The book row records branch 102, maker1 and transfer N.
		assertEquals("A00001|102|maker1|N", book.get("bookno") + "|" + book.get("tobranch") + "|" + book.get("maker").trim() + "|" + book.get("transfer"));
	}
}
