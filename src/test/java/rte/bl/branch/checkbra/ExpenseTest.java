/*
 * Tests the travel-expense tasks: saving expense lines under a reference, finding them, and
 * summing and clearing them by branch. It also tests the reports built on cleared lines for a
 * person, a line, a department, a department's yearly budget and an employee's advances. Each test
 * starts from fresh data and puts the staff plus the empty expense tables of year 2569. The line
 * helper builds a full line from a few varying fields. The cleared helper saves two lines of
 * reference 0001 and clears the one at branch 001; the report tests build on it.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;

public class ExpenseTest {

	static Result run(String task, Object... param) {
		return AuditBookTest.run(task, param);
	}

	// A 23-field expense line of reference <ref>, seq <seq>, branch <branch> and fare <fare>.
	static String[] line(String ref, String seq, String branch, String fare, String remark) {
		// All other fields are fixed: year 2569, department 5211, employee E000001 in the sixth
		// field, and a tail that includes a constant 100 after the fare. That 100 shows up in
		// every sum below.
		return new String[] {"2569", ref, "5211", "E000009", "E000008", "E000001", "Malee", "2569010125690105", seq, branch,
			"25690102", fare, "0", "100", "0", "0", "0", "0", "", "0", "N", "trip", remark};
	}

	@Test
	public void expenseLinesAreSavedOnceFoundByReferenceAndSummedByBranchForClearing() throws Exception {
		Data.freshHome();
		Data.put("staff@cbranch", "E000001|Malee|5211|A", "E000002|Somchai|5299|A");
		Data.put("exprefA2569@cbranch");
		Data.put("expenseA2569@cbranch");
		Data.put("expenseremarkA2569@cbranch");
		String t = "RteFrmExpenseDetail";
		// Mode 4 saves a line. The three saves use seq 01 to 03 of one reference.
		assertEquals(0, run(t, "4", line("0001", "01", "001", "200", "first")).status());
		assertEquals(0, run(t, "4", line("0001", "02", "001", "50", "second")).status());
		assertEquals(0, run(t, "4", line("0001", "03", "002", "10", "third")).status());
		// Saving seq 01 again returns 1 with the stored line, whose fare is still 200, not 999.
		Result again = run(t, "4", line("0001", "01", "001", "999", ""));
		assertEquals(1, again.status());
		assertEquals("[01|200]", AuditBookTest.rows(again.value(), new String[] {"seq", "fare"}).toString());
		String[] f = {"referenceNo", "seq", "employeeID", "branchCode", "fare"};
		// Mode 3 finds by reference and department. Element 0 holds the lines and element 1 the
		// remark pieces.
		java.util.Vector found = (java.util.Vector) run(t, "3", new String[] {"0001", "5211"}, "2569").value();
		assertEquals("[0001|01|E000001|001|200, 0001|02|E000001|001|50, 0001|03|E000001|002|10]",
			AuditBookTest.rows(found.elementAt(0), f).toString());
		// Each save replaces the reference's remark.
		assertEquals("[third]", AuditBookTest.rows(found.elementAt(1), new String[] {"remark"}).toString());
		// An unknown reference returns 1. Department 5299 returns -1, although it has staff.
		assertEquals(1, run(t, "3", new String[] {"0002", "5211"}, "2569").status());
		assertEquals(-1, run(t, "3", new String[] {"0001", "5299"}, "2569").status());

		// Mode 1 sums by reference and branch for E000001. Asking with 5200 returns the 5211
		// lines.
		Result clear = run("RteFrmClearExper", "1", new String[] {"E000001", "2569", "5200"});
		// Each sum adds the fare and the fixed 100 of every line. Branch 001 gives 200+100+50+100
		// = 450, and branch 002 gives 10+100 = 110.
		assertEquals("[0001|001|450, 0001|002|110]",
			AuditBookTest.rows(clear.value(), new String[] {"referenceNo", "branchCode", "sum"}).toString());
		// Asking with 5212 instead returns -1.
		assertEquals(-1, run("RteFrmClearExper", "1", new String[] {"E000001", "2569", "5212"}).status());
	}

	@Test
	public void aLongRemarkIsKeptInPiecesOfAHundredCharacters() throws Exception {
		Data.freshHome();
		Data.put("staff@cbranch", "E000001|Malee|5211|A");
		Data.put("exprefA2569@cbranch");
		Data.put("expenseA2569@cbranch");
		Data.put("expenseremarkA2569@cbranch");
		// The remark is 100 a's followed by 50 b's. It fills exactly one piece and part of a
		// second.
		String a = new String(new char[100]).replace('\0', 'a'), b = new String(new char[50]).replace('\0', 'b');
		assertEquals(0, run("RteFrmExpenseDetail", "4", line("0001", "01", "001", "200", a + b)).status());
		java.util.Vector found = (java.util.Vector) run("RteFrmExpenseDetail", "3", new String[] {"0001", "5211"}, "2569").value();
		assertEquals("[" + a + ", " + b + "]", AuditBookTest.rows(found.elementAt(1), new String[] {"remark"}).toString());
	}

	// Two lines of reference 0001; the one at branch 001 is cleared on 25690215.
	static void cleared() throws Exception {
		Data.freshHome();
		Data.put("staff@cbranch", "E000001|Malee|5211|A", "E000009|Boss|5211|A");
		Data.put("team@cbranch", "Team Eight|E000008");
		Data.put("line@cbranch");
		Data.put("exprefA2569@cbranch");
		Data.put("expenseA2569@cbranch");
		Data.put("expenseremarkA2569@cbranch");
		run("RteFrmExpenseDetail", "4", line("0001", "01", "001", "200", ""));
		run("RteFrmExpenseDetail", "4", line("0001", "02", "002", "10", ""));
		java.util.Vector clear = new java.util.Vector();
		// The clearing row gives reference, branch, clear date and flag Y. Mode 2 takes the rows,
		// the year and the clearing employee.
		clear.add(new String[] {"0001", "001", "25690215", "Y"});
		assertEquals(0, run("RteFrmClearExper", "2", clear, "2569", "E000009").status());
	}

	@Test
	public void clearedLinesShowInTheMonthlyReportOfThePerson() throws Exception {
		cleared();
		// After clearing, only branch 002's 110 remains to be summed for clearing.
		assertEquals("[0001|002|110]", AuditBookTest.rows(run("RteFrmClearExper", "1", new String[] {"E000001", "2569", "5200"}).value(),
			new String[] {"referenceNo", "branchCode", "sum"}).toString());
		String[] f = {"referenceNo", "seq", "status", "teamHeadName", "lineHeadName"};
		// Months 02 to 03 include the clear date 25690215, so the cleared line appears. Months 03
		// to 12 give none, and an unknown employee returns -1.
		java.util.Vector rows = AuditBookTest.rows(run("RteFrmReportPerson", "1", new String[] {"E000001", "02", "03", "2569"}).value(), f);
		assertEquals(1, rows.size());
		// Only the first 20 characters are compared, ending with the team head name. The line head
		// name after it is left unchecked.
		assertEquals("0001|01|Y|Team Eight", ((String) rows.elementAt(0)).substring(0, 20));
		assertEquals(0, AuditBookTest.rows(run("RteFrmReportPerson", "1", new String[] {"E000001", "03", "12", "2569"}).value(), f).size());
		assertEquals(-1, run("RteFrmReportPerson", "1", new String[] {"E000007", "01", "12", "2569"}).status());
	}

	@Test
	public void clearedLinesShowInTheReportsOfTheLineAndTheDepartment() throws Exception {
		cleared();
		String[] f = {"referenceNo", "seq", "branchCode"};
		// The line report for E000009 finds the cleared line in month 02 and nothing in 03. The
		// department report for 5211 over months 01 to 02 finds it too.
		assertEquals("[0001|01|001]", AuditBookTest.rows(run("RteFrmReportLine", "1", new String[] {"E000009", "02", "2569"}).value(), f).toString());
		assertEquals("[]", AuditBookTest.rows(run("RteFrmReportLine", "1", new String[] {"E000009", "03", "2569"}).value(), f).toString());
		assertEquals("[0001|01|001]", AuditBookTest.rows(run("RteFrmReportPart", "1", new String[] {"5211", "01", "02", "2569"}).value(), f).toString());
	}

	@Test
	public void departmentSpendingOfTheYearByMonthBesideItsBudget() throws Exception {
		cleared();
		Data.put("accumbudget@cbranch");
		Data.put("budget@cbranch", "5000|600|700|2569|5211");
		// Part 0 holds the three budget amounts of 5211 for 2569. Part 1 holds twelve months, and
		// February's travelling is 300.00, the fare 200 plus the fixed 100 of the cleared line.
		Object[] r = (Object[]) run("RteFrmReportTeam", "1", new String[] {"2569"}, "5211").value();
		assertEquals("5000|600|700", FormsTest.join(r[0]));
		java.util.Vector months = AuditBookTest.rows(r[1], new String[] {"travelling"});
		assertEquals(12, months.size());
		assertEquals("[0.00, 300.00, 0.00]", months.subList(0, 3).toString());
		// The budget check returns one entry for 5211, and 5299 returns -1.
		java.util.Vector paid = (java.util.Vector) run("RteCheckData_ReportTeam", "1", "2569", "5211").value();
		assertEquals(1, paid.size());
		assertEquals(-1, run("RteCheckData_ReportTeam", "1", "2569", "5299").status());
	}

	@Test
	public void employeeStatementNetsAdvancesAgainstRepayments() throws Exception {
		cleared();
		Data.put("advancepay2569@cbranch", "E000001|25690101|D|00000500|", "E000001|25690110|C|00000200|",
			"E000001|25690120|A|00000050|");
		// The net 350 equals the D amount 500, less the C amount 200, plus the A amount 50.
		// Element 0 lists both lines of the reference.
		String[] r = (String[]) run("RteFrmReportEmployee", "1", new String[] {"0001", "E000001", "2569"}).value();
		assertEquals("350", r[2]);
		assertEquals("[01|001|200, 02|002|10]", AuditBookTest.rows(r[0], new String[] {"seq", "branchCode", "fare"}).toString());
		// Mode 2 gives the reference 0001, the same net 350 and a zero date.
		String[] info = (String[]) run("RteFrmReportEmployee", "2", new String[] {"2569", "E000001"}).value();
		assertEquals("0001|350|00000000", FormsTest.join(info));
		assertEquals(-1, run("RteFrmReportEmployee", "1", new String[] {"0001", "E000007", "2569"}).status());
	}
}
