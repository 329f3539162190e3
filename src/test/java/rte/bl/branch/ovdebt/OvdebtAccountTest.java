package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

/** The debt books' account entries. */
public class OvdebtAccountTest {

	@Test
	public void cancelledBookGetsReversedEntriesRenumberedAndItsHeader() throws Exception {
		Data.freshHome();
		Data.put("tmptrn@ovdebt", "25660301|B66030100000000001|01|P0000001|D00001|BA|Mr.|Mana|Dee|101");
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
		assertEquals("01|D|2100001|V001", acc.get("seq_no") + "|" + acc.get("dc_flag") + "|" + acc.get("acc_code") + "|" + acc.get("void_no").trim());
		assertTrue(acc.next());
		assertEquals("02|C|1100001", acc.get("seq_no") + "|" + acc.get("dc_flag") + "|" + acc.get("acc_code"));
		Mrecord tmp = Masic.opens("canceltmptrn@ovdebt");
		assertEquals(1, tmp.fileSize());
		assertTrue(tmp.first());
		assertEquals("B66030100000000001|02|D00001|Mana|N|Wrong book V001", tmp.get("book_no").trim() + "|" + tmp.get("seq_no") + "|" + tmp.get("doc_no") + "|"
			+ tmp.get("fname").trim() + "|" + tmp.get("print_flag") + "|" + tmp.get("void_detail").trim());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.BlCancelDebtForAccount", "B66030100000000001").status());
	}
}
