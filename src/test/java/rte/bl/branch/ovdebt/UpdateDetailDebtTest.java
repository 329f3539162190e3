/*
 * Checks that the detail-debt update writes its last two arguments into amt_1 of the T0001 debtbnf
 * rows: the first into the C row and the second into the E row.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class UpdateDetailDebtTest {

	@Test
	public void commissionAndExpenseBenefitsOfTheTransactionAreSet() throws Exception {
		GetDataForDebtBNFTest.transaction();
		// T0001 has C, E and O rows, and T0002 has a further C row for the same strid and date.
		Data.put("debtbnf256701@ovdebt", "T0001|25670115|A00001|001|C|0000010|B00000001A",
			"T0001|25670115|A00001|002|E|0000020|B00000001A", "T0001|25670115|A00001|003|O|0000030|B00000001A",
			"T0002|25670115|A00001|004|C|0000040|B00000001A");
		assertEquals("OK", LocalTask.exec("rte.bl.branch.ovdebt.UpdateDetailDebt",
			new String[] {"B00000001A", "01   ", "25670115", "04", "O", "P0000001", "256701", "0000111", "0000222"}).value());
		Mrecord bnf = Masic.opens("debtbnf256701@ovdebt");
		String amounts = "";
		for (boolean ok = bnf.first(); ok; ok = bnf.next())
			amounts += bnf.get("type") + bnf.get("amt_1") + " ";
		// The O row of T0001 and the C row of T0002 keep their amounts of 0000030 and 0000040.
		assertEquals("C0000111 E0000222 O0000030 C0000040 ", amounts);
	}
}
