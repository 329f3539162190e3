/*
 * Exercises the employee and sales impaired-book form tasks through AuditBookTest.run. The first
 * parameter is an action code; as the assertions show, 1 finds a branch, 2 inserts, 3 updates, 4
 * deletes a branch and 5 deletes one book. Save actions take the Vector built by all. Each check
 * reads the cbranch book and remark files back through rows, so every step sees the state the
 * previous one left.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;

public class ImpairedTest {

	static Result run(String task, Object... param) {
		return AuditBookTest.run(task, param);
	}

	/**
	 * Packs the three-part parameter the save actions take: element 0 is the branch code, 1 a
	 * Vector of book rows and 2 a Vector of remark rows. The row arrays are added as they are.
	 */
	static Vector all(String branch, String[][] books, String[][] remarks) {
		Vector v = new Vector(), b = new Vector(), r = new Vector();
		for (int i = 0; i < books.length; i++)
			b.add(books[i]);
		for (int i = 0; i < remarks.length; i++)
			r.add(remarks[i]);
		v.add(branch);
		v.add(b);
		v.add(r);
		return v;
	}

	/**
	 * Gives the chosen fields of each record in a file or task result as the string of the Vector
	 * from AuditBookTest.rows. For example, one record in branch 002 reads "[002]".
	 */
	static String rows(Object name, String... f) throws Exception {
		return AuditBookTest.rows(name, f).toString();
	}

	@Test
	public void employeeBooksOfABranchWithTheirRemarks() throws Exception {
		Data.freshHome();
		Data.put("employeeimpaired@cbranch", "002|000009|25680101|Other");
		Data.put("remarkimpaired@cbranch");
		String task = "RteFrmEmployeeImpaired";
		// Updating a branch that has no books yet answers 1, not an error.
		assertEquals(1, run(task, "3", all("001", new String[0][], new String[0][])).status());
		assertEquals(0, run(task, "2", all("001", new String[][] {
			{"001", "000001", "25690101", "Malee", "e001000001", "", "", "warned"},
			{"001", "000002", "25690102", "Somchai", "e001000002", "", "", ""}},
			new String[][] {{"e001000001", "1", "late"}, {"e001000001", "2", "again"}, {"e001000002", "1", "cash"}})).status());
		// A second insert of book 000002 for branch 001 fails with -1. The later find still shows
		// the row from the first insert, updated only by action 3.
		Result dup = run(task, "2", all("001", new String[][] {{"001", "000002", "25690103", "X", "", "", "", ""}}, new String[0][]));
		assertEquals(-1, dup.status());
		assertEquals(0, run(task, "3", all("001", new String[][] {{"001", "000002", "25690102", "Somchai J", "e001000002", "", "", "fired"}},
			new String[][] {{"e001000002", "1", "cash short"}})).status());
		Vector found = (Vector) run(task, "1", new String[] {"001"}).value();
		// The update replaced both name and punish of book 000002, and its single remark replaced
		// the earlier "cash" remark.
		assertEquals("[001|000001|Malee|warned, 001|000002|Somchai J|fired]", rows(found.elementAt(0), "branchCode", "bookNo", "name", "punish"));
		// The branch's remarks come once, however many books it has.
		assertEquals("[e001000001|01|late, e001000001|02|again, e001000002|01|cash short]",
			rows(found.elementAt(1), "id", "seq", "remark"));
		// Deleting book 000001 also removes both remarks that share its id e001000001, leaving
		// only e001000002.
		assertEquals(0, run(task, "5", new String[] {"001", "000001"}).status());
		assertEquals("[e001000002]", rows("remarkimpaired@cbranch", "id"));
		// Deleting branch 001 leaves branch 002's employee book in place and removes every
		// remaining remark.
		assertEquals(0, run(task, "4", new String[] {"001"}).status());
		assertEquals("[002]", rows("employeeimpaired@cbranch", "branchCode"));
		assertEquals("[]", rows("remarkimpaired@cbranch", "id"));
	}

	@Test
	public void salesBooksOfABranchWithTheirRemarks() throws Exception {
		Data.freshHome();
		Data.put("salesimpaired@cbranch");
		Data.put("remarkimpaired@cbranch");
		String task = "RteFrmSalesImpaired";
		// Sales book rows have six columns, and the last one is the remark id that the remark rows
		// refer to.
		assertEquals(0, run(task, "2", all("001", new String[][] {{"001", "000001", "25690101", "Malee", "Agent", "s001000001"}},
			new String[][] {{"s001000001", "1", "forged"}})).status());
		// Inserting book 000001 of branch 001 again, with an empty remark id, fails with -1.
		assertEquals(-1, run(task, "2", all("001", new String[][] {{"001", "000001", "25690101", "Malee", "Agent", ""}}, new String[0][])).status());
		Vector found = (Vector) run(task, "1", new String[] {"001"}).value();
		assertEquals("[001|000001|Malee|Agent|s001000001]", rows(found.elementAt(0), "branchCode", "bookNo", "name", "position", "fraud"));
		assertEquals("[s001000001|01|forged]", rows(found.elementAt(1), "id", "seq", "remark"));
		// Updating branch 002, which has no sales books, answers 1.
		assertEquals(1, run(task, "3", all("002", new String[0][], new String[0][])).status());
		assertEquals(0, run(task, "5", new String[] {"001", "000001"}).status());
		// The replace strips the "[]" of an empty remark file, so the concatenation equals "[]"
		// only when both files are empty.
		assertEquals("[]", rows("salesimpaired@cbranch", "bookNo") + rows("remarkimpaired@cbranch", "id").replace("[]", ""));
		// deleting the branch takes its books' remarks and leaves the staff form's
		Data.put("remarkimpaired@cbranch", "e001000001|01|staff");
		// Puts the sales book and its remark back so the branch delete below has something to
		// remove; its status is not checked.
		run(task, "2", all("001", new String[][] {{"001", "000001", "25690101", "Malee", "Agent", "s001000001"}}, new String[][] {{"s001000001", "1", "forged"}}));
		assertEquals(0, run(task, "4", new String[] {"001"}).status());
		assertEquals("[][e001000001]", rows("salesimpaired@cbranch", "bookNo") + rows("remarkimpaired@cbranch", "id"));
	}
}
