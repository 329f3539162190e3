/*
 * Checks two tasks that fill the debt books' account files. BlCancelDebtForAccount takes a list of
 * book, void number and reason arrays. It copies the book's header and entries into the cancel
 * files, with debit and credit swapped and the entries renumbered. GetDataForTabianDebt in
 * PREPARE_DEBT mode turns one day's debt book into a header row, a detail row and balanced account
 * entries, and marks the book as transferred.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

/** The debt books' account entries. */
public class OvdebtAccountTest {

	@Test
	public void cancelledBookGetsReversedEntriesRenumberedAndItsHeader() throws Exception {
		Data.freshHome();
		Data.put("tmptrn@ovdebt", "25660301|B66030100000000001|01|D00001|P0000001|BA|Mr.|Mana|Dee|101");
		// Only book ...0001's two entries are cancelled. Book ...0002's debit stays out of the
		// cancel file.
		Data.put("acctrn@ovdebt", "25660301|B66030100000000001|01|D|100.00|1100001", "25660301|B66030100000000001|02|C|100.00|2100001",
			"25660301|B66030100000000002|01|D|50.00|1100001");
		Data.put("canceltmptrn@ovdebt");
		Data.put("cancelacctrn@ovdebt");
		ArrayList list = new ArrayList();
		list.add(new String[] {"B66030100000000001", "V001", "Wrong book"});
		assertEquals("insertForAccount successful", LocalTask.exec("rte.bl.branch.ovdebt.BlCancelDebtForAccount", list).value());
		Mrecord acc = Masic.opens("cancelacctrn@ovdebt");
		assertEquals(2, acc.fileSize());
		assertTrue(acc.first());
		// The first cancel entry reverses the original entry 02: it becomes entry 01, a debit to
		// 2100001, carrying void number V001.
		assertEquals("01|D|2100001|V001", acc.get("seq_no") + "|" + acc.get("dc_flag") + "|" + acc.get("acc_code") + "|" + acc.get("void_no").trim());
		assertTrue(acc.next());
		assertEquals("02|C|1100001", acc.get("seq_no") + "|" + acc.get("dc_flag") + "|" + acc.get("acc_code"));
		Mrecord tmp = Masic.opens("canceltmptrn@ovdebt");
		assertEquals(1, tmp.fileSize());
		assertTrue(tmp.first());
		// The cancelled header is reset to print flag N, and void_detail joins the reason and the
		// void number.
		assertEquals("B66030100000000001|02|D00001|Mana|N|Wrong book V001", tmp.get("book_no").trim() + "|" + tmp.get("seq_no") + "|" + tmp.get("doc_no") + "|"
			+ tmp.get("fname").trim() + "|" + tmp.get("print_flag") + "|" + tmp.get("void_detail").trim());
		// A bare book number instead of a list of arrays answers -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BlCancelDebtForAccount", "B66030100000000001").status());
		// the same void number again the same day cannot be written, and is not answered as done
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BlCancelDebtForAccount", list).status());
	}

	@Test
	public void debtBooksOfADayArePreparedAsTabianRowsAndBalancedEntries() throws Exception {
		Data.freshHome();
		Data.put("rptbranchseq@rptbranch");
		Data.put("reportstatus@rptbranch");
		Data.put("debtdepart@ovdebt", "01|DB01|Debt");
		Data.put("debttrn256601@ovdebt", "256512|B00000001A|00000001|00001|Malee|U");
		Data.put("debtbook256601@ovdebt", "25660115|A00001|00001||101|U000001");
		// The benefit rows give credits of 100 (type C, unit B00000001A) and 50 (type O, division
		// D000000001). Their sum, 150, is the single debit.
		Data.put("debtbnf256601@ovdebt", "00001|25660115|A00001|0|C|100|B00000001A", "00001|25660115|A00001|2|O|50|D000000001");
		// osal256512 is read for the transaction's own month, 256512, to find the division's
		// person P0000001.
		Data.put("osal256512@ovdebt", "||D000000001|101|P0000001");
		Data.put("person@sales", "S000000001|00041|P0000001|||N000000001");
		Data.put("name@sales", "|Mana|Dee||N000000001");
		String[] empty = {"oldperson@sales", "oldname@sales", "employee@srvpayroll", "name@srvpayroll", "tmptrn@ovdebt",
			"tmptrndetail@ovdebt", "acctrn@ovdebt", "ulacctrn@ovdebt", "prenamecode@commontable"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.GetDataForTabianDebt", new Object[] {"", "PREPARE_DEBT", "25660115"});
		assertEquals(r.value().toString(), 0, r.status());
		// The book number joins department code DB01, branch 101, book A00001, and the last two
		// digits of the year in 25660115.
		String book = "DB01/101-A00001/66";
		Mrecord t = Masic.opens("tmptrn@ovdebt");
		assertEquals(1, t.fileSize());
		assertTrue(t.first());
		assertEquals(book + "|02|P0000001|06|Mana|101|U000001|P", t.get("book_no").trim() + "|" + t.get("seq_no") + "|" + t.get("pid") + "|"
			+ t.get("position") + "|" + t.get("fname").trim() + "|" + t.get("branch") + "|" + t.get("maker").trim() + "|" + t.get("print_flag"));
		assertTrue(Masic.opens("tmptrndetail@ovdebt").equal("25660115" + book));
		Mrecord a = Masic.opens("acctrn@ovdebt");
		assertEquals(3, a.fileSize());
		String rows = "";
		for (boolean ok = a.first(); ok; ok = a.next())
			rows += a.get("seq_no") + " " + a.get("dc_flag") + " " + a.get("acc_code").trim() + " " + Integer.parseInt(a.get("amt").trim()) + ";";
		// The entries start at sequence 02. The debit of 150 to 1106.02 balances the two credits
		// of 100 and 50.
		assertEquals("02 D 1106.02 150;03 C 5505 100;04 C 5503.02 50;", rows);
		Mrecord u = Masic.opens("ulacctrn@ovdebt");
		assertTrue(u.first());
		// Only the credit of 100 to 5505 gets an ulacctrn row, with sub-account 5505.01.
		assertEquals("03 5505.01 5505 100 1", u.get("seq_no") + " " + u.get("ulaccode") + " " + u.get("acc_code").trim() + " " + Integer.parseInt(u.get("amt").trim()) + " " + u.fileSize());
		Mrecord b = Masic.opens("debtbook256601@ovdebt");
		assertTrue(b.first());
		assertEquals("Y", b.get("transfer"));
	}
}
