/*
 * Stores one debt transaction, T0001, together with benefit rows for it and for T0002. It then
 * runs GetDataForDebtBNF on the debt key and checks that the returned structure holds only T0001's
 * amounts and codes. It also checks that the book list has the one book marked N.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rdebtbooktemp;
import layout.branch.Rdebttempstruct;
import layout.branch.Rdebttrnyyyymm;
import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetDataForDebtBNFTest {

	// A fresh data folder holding one debt transaction, T0001 of policy P0000001.
	static void transaction() throws Exception {
		Data.freshHome();
		Data.put("debttrn256701@ovdebt");
		Rdebttrnyyyymm t = new Rdebttrnyyyymm();
		String[][] v = {{"saleyymm", "256701"}, {"policyno", "P0000001"}, {"transno", "T0001"}, {"msttype", "O"},
			{"refdepcode", "01"}, {"refdebtdate", "25670115"}, {"refdebttype", "04"}};
		for (int i = 0; i < v.length; i++)
			t.set(v[i][0], v[i][1]);
		Mrecord trn = Masic.opens("debttrn256701@ovdebt");
		// The record is built from the layout and inserted directly, so each key field sits in its
		// own column of the key.
		trn.putBytes(t.copy().getBytes());
		trn.insert();
	}

	@Test
	public void benefitRowsOfTheDebtFillTheStructureAndListUntransferredBooks() throws Exception {
		transaction();
		Data.put("debtbnf256701@ovdebt", "T0001|25670115|A00001|001|C|0000500|B00000001A",
			"T0001|25670115|A00001|201|O|0000700|D00000001A|0000020|0000030",
			"T0002|25670115|A00001|001|C|0000900|B00000002A");
		Data.put("debtbook256701@ovdebt", "25670115|A00001|T0001|N|102|maker1");
		Object[] o = (Object[]) LocalTask.exec("rte.bl.branch.ovdebt.GetDataForDebtBNF",
			new String[] {"01   ", "25670115", "04", "O", "P0000001", "256701"}).value();
		Rdebttempstruct s = new Rdebttempstruct();
		// Element 1 of the value holds the structure bytes, and element 2 holds the book list.
		s.putBytes((byte[]) o[1]);
		assertEquals("00000500|B00000001A|N", s.get("comm") + "|" + s.get("strid0") + "|" + s.get("transfer_com_trv").trim());
		assertEquals("0000700|0000020|0000030|D00000001A", s.get("ov_1_d") + "|" + s.get("ov_2_d") + "|" + s.get("ov_3_d") + "|" + s.get("strid2"));
		Vector books = (Vector) o[2];
		assertEquals(1, books.size());
		Rdebtbooktemp b = new Rdebtbooktemp();
		b.putBytes((byte[]) books.elementAt(0));
		assertEquals("102|25670115|A00001", b.get("branch").trim() + "|" + b.get("bookdate") + "|" + b.get("bookno"));
	}
}
