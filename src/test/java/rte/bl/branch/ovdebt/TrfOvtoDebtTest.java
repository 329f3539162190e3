/*
 * Checks the transfer of one day's debts. Each tmptrn book dated that day becomes a fixed-width
 * line in glaccount/debtdata and one in glaccount/debtdet, both named after the date, with the
 * amount taken from that book's acctrn lines and the reason text from its gendet row. The result
 * holds the book count and the amount total.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class TrfOvtoDebtTest {

	static final String TASK = "rte.bl.branch.ovdebt.TrfOvtoDebt";

	@Test
	public void aDaysOverrideDebtsGoOutAsDebtAndDetailLines() throws Exception {
		File home = Data.freshHome();
		Data.put("tmptrn@ovdebt",
			"25670115|B1|01||1234567|03||||BKK",
			"25670115|B2|01||12345678|01||||CNX",
			"25670116|B3|01||1234567|03||||BKK");
		// The B3 amount of 999 belongs to 25670116, so it must stay out of the total.
		Data.put("acctrn@ovdebt", "25670115|B1|01|D|100", "25670115|B2|01|D|250", "25670116|B3|01|D|999");
		Data.put("gendet@ovdebt", "late|twice|");
		Result r = LocalTask.exec(TASK, new String[] {"25670115"});
		String[] s = (String[]) r.value();
		// Only B1 and B2 fall on 25670115, giving 2 books and 100 + 250 = 350.
		assertEquals("2|350", s[0] + "|" + s[1]);
		List<String> debt = Files.readAllLines(new File(home, "glaccount/debtdata25670115").toPath());
		assertEquals(2, debt.size());
		assertEquals("4|1234567 |B1", debt.get(0).substring(0, 13));
		assertEquals("3|12345678|B2", debt.get(1).substring(0, 13));
		// Later columns carry the D flag, the day written as 20240115, the row's tenth field
		// padded to four places, and the seq 01.
		assertEquals("|D|20240115|CNX |01|", debt.get(1).substring(31, 51));
		List<String> det = Files.readAllLines(new File(home, "glaccount/debtdet25670115").toPath());
		assertEquals("4|20240115|1234567 |B1", det.get(0).substring(0, 22));
		// A day with no books still returns a total, formatted as 0.00.
		assertEquals("0.00", ((String[]) LocalTask.exec(TASK, new String[] {"00000000"}).value())[1]);
	}

	@Test
	public void aBookWithoutItsOwnLinesTakesNoOtherBooksAmountOrReasons() throws Exception {
		File home = Data.freshHome();
		Data.put("tmptrn@ovdebt", "25670115|B1|01||1234567|03||||BKK", "25670115|B2|01||12345678|01||||CNX");
		// Only B2 has an acctrn line and a gendet row keyed by its date, book and seq.
		Data.put("acctrn@ovdebt", "25670115|B2|01|D|250");
		Data.put("gendet@ovdebt", "late|||25670115|B2|01");
		String[] s = (String[]) LocalTask.exec(TASK, new String[] {"25670115"}).value();
		assertEquals("2|250", s[0] + "|" + s[1]);
		List<String> debt = Files.readAllLines(new File(home, "glaccount/debtdata25670115").toPath());
		// B1's amount is written as twelve zeros plus a 00 part, and its reason columns stay
		// blank.
		assertEquals("|000000000000|00|", debt.get(0).substring(50, 67));
		assertEquals("", debt.get(0).substring(67, 117).trim());
		// B2 gets its own 250 and its own reason, late.
		assertEquals("|000000000250|00|late", debt.get(1).substring(50, 71));
	}

	@Test
	public void aTransferWhoseReasonFileIsMissingEndsInError() throws Exception {
		Data.freshHome();
		Data.put("tmptrn@ovdebt", "25670115|B1|01||1234567|03||||BKK");
		Data.put("acctrn@ovdebt", "25670115|B1|01|D|100");
		// Without a gendet store the task ends with status 1.
		assertEquals(1, LocalTask.exec(TASK, new String[] {"25670115"}).status());
	}
}
