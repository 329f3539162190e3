/*
 * Stores a debt transaction for seller B00000001A with three benefit rows and one book, runs
 * GetDetailDebt and checks the detail rows it returns. Element 1 of the result lists the rows and
 * element 2 must not be null. Element 0 is null when no debt matches the key.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import layout.branch.Rdebttrnyyyymm;
import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetDetailDebtTest {

	@Test
	public void debtComesWithItsBenefitRowsAndTheBooksTheyWentTo() throws Exception {
		Data.freshHome();
		Data.put("debttrn256701@ovdebt");
		Rdebttrnyyyymm t = new Rdebttrnyyyymm();
		String[][] v = {{"saleyymm", "256701"}, {"policyno", "P0000001"}, {"transno", "T0001"}, {"msttype", "O"},
			{"refdepcode", "01"}, {"refdebtdate", "25670115"}, {"refdebttype", "04"}, {"bstrid", "B00000001A"}};
		for (int i = 0; i < v.length; i++)
			t.set(v[i][0], v[i][1]);
		Mrecord trn = Masic.opens("debttrn256701@ovdebt");
		trn.putBytes(t.copy().getBytes());
		trn.insert();
		Data.put("debtbnf256701@ovdebt", "T0001|25670115|A00001|001|C|0000010|B00000001A",
			"T0001|25670116|A00002|002|E|0000020|B00000001A", "T0001|25670117|000003|003|O|0000030|B00000001A");
		Data.put("debtbook256701@ovdebt", "25670115|A00001|T0001||102|maker1");
		Data.put("osal256701@ovdebt", "100.00|0.00|B00000001A|101");
		String task = "rte.bl.branch.ovdebt.GetDetailDebt";
		Object[] o = (Object[]) LocalTask.exec(task, new String[] {"B00000001A", "01   ", "25670115", "04", "O", "P0000001", "256701"}).value();
		Vector rows = (Vector) o[1];
		// Of the C, E and O benefit rows, only C and O come back.
		assertEquals(2, rows.size());
		String[] c = (String[]) rows.elementAt(0), x = (String[]) rows.elementAt(1);
		// The C row carries the book's branch 102 and maker1 from debtbook.
		assertEquals("C|A00001|102|maker1", c[0] + "|" + c[2] + "|" + c[6] + "|" + c[7].trim());
		// The O row's book 000003 has no debtbook row, so its branch column is empty.
		assertEquals("O|000003|", x[0] + "|" + x[2] + "|" + x[6]);
		assertEquals(true, o[2] != null);
		// A depcode with no transaction gives a null first element.
		assertNull(((Object[]) LocalTask.exec(task, new String[] {"B00000001A", "02   ", "25670115", "04", "O", "P0000001", "256701"}).value())[0]);
	}
}
