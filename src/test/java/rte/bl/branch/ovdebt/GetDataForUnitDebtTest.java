/*
 * Checks GetDataForUnitDebt for a person number and a debt book. The first test uses a general
 * book: its credit account lines come back with the name and the account-code lookup, but the
 * debit line of the debt itself does not. The second test uses a benefit book. There a row with a
 * zero amount must keep its own zero and blank label rather than the earlier row's ovH and
 * 0000050.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetDataForUnitDebtTest {

	@Test
	public void generalDebtBookListsItsAccountLinesButTheDebtItself() throws Exception {
		Data.freshHome();
		String book = "DBT1/101-D00001/67";
		Data.put("person@sales");
		Data.put("oldperson@sales");
		Data.put("name@sales");
		Data.put("oldname@sales");
		Data.put("tmptrn@ovdebt", "25670115|" + book + "|01||31000001|03|Mr|Somchai|Dee");
		Data.put("acctrn@ovdebt", "25670115|" + book + "|01|D|500|1106.02", "25670115|" + book + "|02|C|300|5501.01",
			"25670115|" + book + "|03|C|200|5501.02");
		Data.put("accode@ovdebt", "5501.01|1|Fine");
		String task = "rte.bl.branch.ovdebt.GetDataForUnitDebt";
		Vector v = (Vector) LocalTask.exec(task, new String[] {"31000001", book}).value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(0), b = (String[]) v.elementAt(1);
		// Runs of three or more spaces are squeezed so that the padded title, first name and last
		// name compare as one string.
		assertEquals("MrSomchai  Dee|1|300", a[2].replaceAll(" {3,}", "  ").trim() + "|" + a[3] + "|" + a[4].trim());
		// 5501.02 has no accode row, so its code column shows 000000.
		assertEquals("000000|200", b[3] + "|" + b[4].trim());
		// A person number with no tmptrn row gives status 9.
		assertEquals(9, LocalTask.exec(task, new String[] {"31000009", book}).status());
	}

	@Test
	public void aBenefitRowWithNoAmountOfItsTypeDoesNotTakeThePreviousRowsAmount() throws Exception {
		Data.freshHome();
		String book = "DBT1/101-000001/67";
		String[] files = {"person@sales", "oldperson@sales", "name@sales", "oldname@sales"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		Data.put("tmptrn@ovdebt", "25670115|" + book + "|01||31000001");
		Data.put("debtbook256701@ovdebt", "25670115|000001|00005");
		Data.put("debttrn256701@ovdebt", "256701|B00000001A|P0000001|00005||O");
		Data.put("str256701@ovdebt", "|101|B00000001A|31000001");
		Data.put("debtbnf256701@ovdebt", "00005|25670115|000001|6|O|0000050|B00000001A",
			"00005|25670115|000001|6|W|0000000|B00000001A|0000000|0000000");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.GetDataForUnitDebt", new String[] {"31000001", book}).value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(0), b = (String[]) v.elementAt(1);
		assertEquals("ovH|0000050||0000000", a[3] + "|" + a[4] + "|" + b[3] + "|" + b[4]);
	}
}
