/*
 * Drives the general debt task through its modes. N inserts a book from a flat String[] of header,
 * gendet and account fields, and G reads it back as three Vectors: header rows, account lines and
 * gendet rows. U with a date and a book deletes, while U with a full row updates. Writes return
 * Boolean TRUE or FALSE, and a bad first argument gives status -1 or 1. Each test starts a fresh
 * home with its own tmptrn, acctrn, accode and gendet stores, so no state passes between tests.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchDebtGeneralTest {

	static final String TASK = "rte.bl.branch.ovdebt.SearchDebtGeneral";
	static final String BOOK = "DBT1/101-000001/67";

	/**
	 * Builds an N request of 26 entries: the date at index 2 and BOOK at 3, the two account
	 * choices at 16 and 17, their amounts at 20 and 21, the maker at 24 and the total at 25.
	 */
	static String[] insert(String amt1, String amt2, String total) {
		return new String[] {"0", "N", "20240115", BOOK, "101", "P000000001", "L0101", "Mr", "Somchai", "Dee",
			"CH1", "EN1", "1AB", "BKK", "20240101", "20241231",
			"5501.01 - Fine", "5501.02 - Fee", "xxxx", "xxxx", amt1, amt2, "0", "0", "maker", total};
	}

	@Test
	public void insertedDebtComesBackWithItsAccountLinesAndGendet() throws Exception {
		Data.freshHome();
		Data.put("accode@ovdebt", "5501.01|C|Fine", "5501.02|C|Fee");
		Data.put("tmptrn@ovdebt");
		Data.put("acctrn@ovdebt");
		Data.put("gendet@ovdebt");
		assertEquals(Boolean.TRUE, LocalTask.exec(TASK, insert("300", "200", "500")).value());
		// G takes one key, the date and the book number joined with no separator.
		Result r = LocalTask.exec(TASK, new String[] {"0", "G", "20240115" + BOOK});
		assertEquals(0, r.status());
		Vector[] v = (Vector[]) r.value();
		String[] head = (String[]) v[0].elementAt(0);
		assertEquals("01", head[2].trim());
		assertEquals("03", head[5].trim());
		assertEquals("Fine", head[10].trim());
		// Three account lines come back: the 1106.02 debit for the total, then one credit for each
		// account code, numbered 02 and 03.
		assertEquals(3, v[1].size());
		String[] debt = (String[]) v[1].elementAt(0), fine = (String[]) v[1].elementAt(1), fee = (String[]) v[1].elementAt(2);
		assertEquals("1106.02|500|D", debt[3] + "|" + debt[5].trim() + "|" + debt[6]);
		assertEquals("5501.01|Fine|300|C", fine[3] + "|" + fine[4].trim() + "|" + fine[5].trim() + "|" + fine[6]);
		assertEquals("02|03", fine[2].trim() + "|" + fee[2].trim());
		String[] gen = (String[]) v[2].elementAt(0);
		// gendet keeps the start date and request fields 10 to 13 as they were sent.
		assertEquals("20240101|CH1|EN1|1AB|BKK", gen[0].trim() + "|" + gen[2].trim() + "|" + gen[3].trim() + "|" + gen[4].trim() + "|" + gen[5].trim());
	}

	@Test
	public void aBookInsertedAgainIsRefusedAndKeepsItsLines() throws Exception {
		Data.freshHome();
		Data.put("accode@ovdebt", "5501.01|C|Fine", "5501.02|C|Fee");
		Data.put("tmptrn@ovdebt");
		Data.put("acctrn@ovdebt");
		Data.put("gendet@ovdebt");
		assertEquals(Boolean.TRUE, LocalTask.exec(TASK, insert("300", "200", "500")).value());
		// A second insert of the same date and book, with different amounts and field 10, returns
		// FALSE.
		String[] again = insert("900", "0", "900");
		again[10] = "CH2";
		assertEquals(Boolean.FALSE, LocalTask.exec(TASK, again).value());
		Vector[] v = (Vector[]) LocalTask.exec(TASK, new String[] {"0", "G", "20240115" + BOOK}).value();
		// The stored debit stays at the first total of 500 and does not become 900.
		assertEquals("500", ((String[]) v[1].elementAt(0))[5].trim());
	}

	@Test
	public void printedBookIsNotDeletedAndBadKeyIsRefused() throws Exception {
		Data.freshHome();
		// The last tmptrn field is set to Y, and with that flag the U delete returns FALSE and
		// leaves both rows in place.
		Data.put("tmptrn@ovdebt", "20240115|" + BOOK + "|01||P000000001|||||101|||Y");
		Data.put("acctrn@ovdebt", "20240115|" + BOOK + "|01|D|500|1106.02");
		Data.put("accode@ovdebt");
		Data.put("gendet@ovdebt");
		assertEquals(Boolean.FALSE, LocalTask.exec(TASK, new String[] {"0", "U", "20240115", BOOK}).value());
		Vector[] v = (Vector[]) LocalTask.exec(TASK, new String[] {"0", "G", "20240115" + BOOK}).value();
		assertEquals(1, v[0].size());
		assertEquals(1, v[1].size());
		// A negative first argument gives status -1, and a non-numeric one gives status 1.
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"-1", "G", "x"}).status());
		assertTrue(LocalTask.exec(TASK, new String[] {"A", "G", "x"}).status() == 1);
	}

	@Test
	public void aBookWithoutAccountLinesIsUpdatedAndOneWhoseGendetCannotGoIsKept() throws Exception {
		Data.freshHome();
		Data.put("accode@ovdebt", "5501.01|C|Fine", "5501.02|C|Fee");
		Data.put("tmptrn@ovdebt");
		Data.put("acctrn@ovdebt");
		Data.put("gendet@ovdebt");
		// With both amounts zero the insert still succeeds, but the book gets no account lines.
		assertEquals(Boolean.TRUE, LocalTask.exec(TASK, insert("0", "0", "0")).value());
		// The U request drops the insert's date slot, shifting the fields from BOOK onward down by
		// one, and then replaces BOOK with the joined date and book key at index 2, for 25 entries
		// in all.
		String[] u = new String[25];
		System.arraycopy(insert("300", "0", "300"), 3, u, 2, 23);
		u[0] = "0";
		u[1] = "U";
		u[2] = "20240115" + BOOK;
		// With gendet removed, the update fails and the book's header row stays.
		Masic.remove("gendet@ovdebt");
		assertEquals(Boolean.FALSE, LocalTask.exec(TASK, u).value());
		assertEquals(1, ((Vector[]) LocalTask.exec(TASK, new String[] {"0", "G", "20240115" + BOOK}).value())[0].size());
		Data.put("gendet@ovdebt");
		// Once gendet exists again the update goes through. The result is one header and two
		// lines, a debit and one credit, because the second amount is zero.
		assertEquals(Boolean.TRUE, LocalTask.exec(TASK, u).value());
		Vector[] v = (Vector[]) LocalTask.exec(TASK, new String[] {"0", "G", "20240115" + BOOK}).value();
		assertEquals("1|2", v[0].size() + "|" + v[1].size());
	}

	@Test
	public void anAccountLineThatCannotBeWrittenFailsTheInsert() throws Exception {
		Data.freshHome();
		Data.put("accode@ovdebt", "5501.01|C|Fine", "5501.02|C|Fee");
		Data.put("tmptrn@ovdebt");
		// An acctrn row already holds seq 02 of this book, so writing the insert's second line
		// clashes and the task ends with status 1.
		Data.put("acctrn@ovdebt", "20240115|" + BOOK + "|02|C|999|5501.01");
		Data.put("gendet@ovdebt");
		assertEquals(1, LocalTask.exec(TASK, insert("300", "200", "500")).status());
	}
}
