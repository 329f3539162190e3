/*
 * Tests the branch-audit form tasks: team and line members, hotels, department budgets, staff,
 * branch details with their bank books, and branch employees moved and retired by month. It also
 * covers advances and advance requests, premiums by branch and the branch audit print. Each test
 * starts from fresh data, puts the tables it needs and calls a task through run with a mode string
 * first. join turns a returned String array into one pipe-separated text, so a whole record is
 * compared in one assert. In these asserts, 0 comes back on success, while 1 or -1 come back when
 * a row is a duplicate, missing or refused.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;

public class FormsTest {

	static Result run(String task, Object... param) {
		return AuditBookTest.run(task, param);
	}

	/**
	 * A null element becomes an empty field, and each element is trimmed, so padded fields compare
	 * by their text. An empty array gives the empty string.
	 */
	static String join(Object o) {
		String[] a = (String[]) o;
		String s = "";
		for (int i = 0; i < a.length; i++)
			s += (i > 0 ? "|" : "") + (a[i] == null ? "" : a[i].trim());
		return s;
	}

	@Test
	public void teamAndLineMembersAreAddedFoundWalkedChangedAndRemoved() throws Exception {
		Data.freshHome();
		Data.put("team@cbranch");
		Data.put("line@cbranch", "L9|E000009|D009");
		// Mode 2 adds a member as kind, department, employee and group name. Kind 1 puts a row
		// into team.
		assertEquals(0, run("RteFrmAddGroupChkBra", "2", new String[] {"1", "D001", "E000001", "T1"}).status());
		assertEquals(0, run("RteFrmAddGroupChkBra", "2", new String[] {"1", "D002", "E000002", "T2"}).status());
		Result dup = run("RteFrmAddGroupChkBra", "2", new String[] {"1", "D005", "E000001", "T5"});
		// The duplicate returns 1 and the stored record. substring(2) drops that record's leading
		// kind and separator, so the status takes its place at the front.
		assertEquals("1|D001|E000001|T1", dup.status() + "|" + join(dup.value()).substring(2));
		assertEquals("1|D001|E000001|T1", join(run("RteFrmAddGroupChkBra", "1", new String[] {"1 1", "E000001"}).value()));
		// Kind 2 reads the line table, so E000009 comes back with L9 and D009.
		assertEquals("2|D009|E000009|L9", join(run("RteFrmAddGroupChkBra", "1", new String[] {"2 2", "E000009"}).value()));
		// Mode 5 gives the member after the one named, E000002 after E000001. Past the last member
		// it returns 1.
		assertEquals("1|D002|E000002|T2", join(run("RteFrmAddGroupChkBra", "5", new String[] {"1", "", "E000001"}).value()));
		assertEquals(1, run("RteFrmAddGroupChkBra", "5", new String[] {"1", "", "E000002"}).status());
		// Mode 6 steps back, from E000002 to E000001.
		assertEquals("1|D001|E000001|T1", join(run("RteFrmAddGroupChkBra", "6", new String[] {"1", "", "E000002"}).value()));
		// Mode 3 updates E000002 to D003 and T3, which the lookup then shows.
		assertEquals(0, run("RteFrmAddGroupChkBra", "3", new String[] {"1", "D003", "E000002", "T3"}).status());
		assertEquals("1|D003|E000002|T3", join(run("RteFrmAddGroupChkBra", "1", new String[] {"1 1", "E000002"}).value()));
		// Mode 4 removes a member. A second removal, and an update of the removed member, both
		// return 1.
		assertEquals(0, run("RteFrmAddGroupChkBra", "4", new String[] {"1", "", "E000002"}).status());
		assertEquals(1, run("RteFrmAddGroupChkBra", "4", new String[] {"1", "", "E000002"}).status());
		assertEquals(1, run("RteFrmAddGroupChkBra", "3", new String[] {"1", "D003", "E000002", "T3"}).status());
	}

	@Test
	public void hotelsAreSavedOnceFoundByNameOrProvinceChangedAndRemoved() throws Exception {
		Data.freshHome();
		Data.put("hotel@cbranch");
		String name = "Riverside                               ";
		// Mode 3 saves a hotel. The lookups below read the price from the sixth field and the
		// province from the fourth.
		assertEquals(0, run("RteFrmHotel", "3", new String[] {name, "Charoen Krung", "Bangrak", "Bangkok", "021", "1200"}).status());
		assertEquals(0, run("RteFrmHotel", "3", new String[] {"River Inn", "Tha Phae", "Muang", "Chiang Mai", "053", "800"}).status());
		// The same name a second time returns 1.
		assertEquals(1, run("RteFrmHotel", "3", new String[] {name, "x", "x", "x", "x", "1"}).status());
		String[] f = {"hotelName", "price", "province"};
		// Mode 1 finds both names containing River, the Chiang Mai hotel first. Mode 2 finds by
		// province.
		assertEquals("[River Inn|800|Chiang Mai, Riverside|1200|Bangkok]", HotelRows(run("RteFrmHotel", "1", new String[] {"River"}), f));
		assertEquals("[Riverside|1200|Bangkok]", HotelRows(run("RteFrmHotel", "2", new String[] {"Bangkok"}), f));
		// Mode 5 removes a hotel, and removing it again returns 1. An unknown mode returns -1.
		assertEquals(0, run("RteFrmHotel", "5", new String[] {"River Inn"}).status());
		assertEquals(1, run("RteFrmHotel", "5", new String[] {"River Inn"}).status());
		assertEquals(-1, run("RteFrmHotel", "x").status());
	}

	static String HotelRows(Result r, String[] f) throws Exception {
		// Drops padding spaces before each separator and the closing bracket, so the listed rows
		// compare by their text.
		return AuditBookTest.rows(r.value(), f).toString().replaceAll(" +([|,\\]])", "$1");
	}

	@Test
	public void budgetOfADepartmentByYearIsKeptAndWalked() throws Exception {
		Data.freshHome();
		Data.put("budget@cbranch");
		// Mode 1 adds a year's three amounts for a department and returns TRUE. The same year and
		// department again returns 1 with the stored amounts, while D002 can hold 2568 as well.
		assertEquals(Boolean.TRUE, run("RteFrmBudget", "1", new String[] {"2568", "100", "200", "300"}, "D001").value());
		run("RteFrmBudget", "1", new String[] {"2568", "1", "2", "3"}, "D002");
		run("RteFrmBudget", "1", new String[] {"2569", "110", "220", "330"}, "D001");
		Result dup = run("RteFrmBudget", "1", new String[] {"2568", "9", "9", "9"}, "D001");
		assertEquals(1, dup.status());
		assertEquals("2568|100|200|300", join(dup.value()));
		// Mode 2 changes a year's amounts, and mode 4 reads one year.
		assertEquals(0, run("RteFrmBudget", "2", new String[] {"2569", "111", "222", "333"}, "D001").status());
		assertEquals("2569|111|222|333", join(run("RteFrmBudget", "4", new String[] {"2569"}, "D001").value()));
		// Mode 5 gives the department's next year after the one asked: 2569 after 2568, 2568 after
		// 0000, and 1 past the last. Mode 6 gives the year before.
		assertEquals("2569|111|222|333", join(run("RteFrmBudget", "5", new String[] {"2568"}, "D001").value()));
		assertEquals("2568|100|200|300", join(run("RteFrmBudget", "5", new String[] {"0000"}, "D001").value()));
		assertEquals(1, run("RteFrmBudget", "5", new String[] {"2569"}, "D001").status());
		assertEquals("2568|100|200|300", join(run("RteFrmBudget", "6", new String[] {"2569"}, "D001").value()));
		// Mode 3 removes 2568, after which reading it returns 1.
		assertEquals(0, run("RteFrmBudget", "3", new String[] {"2568"}, "D001").status());
		assertEquals(1, run("RteFrmBudget", "4", new String[] {"2568"}, "D001").status());
	}

	@Test
	public void staffAreKeptAndListedByDepartmentLeavingOutThoseWhoQuit() throws Exception {
		Data.freshHome();
		// E000004 carries flag Q, and reading it by mode 1 returns -1.
		Data.put("staff@cbranch", "E000004|Gone|D001|Q");
		assertEquals(0, run("RteFrmPeople", "2", new String[] {"E000001", "Malee", "E000009", "E000008", "D001", "111", "A"}).status());
		assertEquals(0, run("RteFrmPeople", "2", new String[] {"E000002", "Somchai", "", "", "D002", "222", "A"}).status());
		// Mode 2 saves a staff record of seven fields. A second E000001 returns 1.
		assertEquals(1, run("RteFrmPeople", "2", new String[] {"E000001", "Other", "", "", "D003", "", "A"}).status());
		// Mode 1 gives back six fields, without the flag.
		assertEquals("E000001|Malee|E000009|E000008|D001|111", join(run("RteFrmPeople", "1", new String[] {"E000001"}).value()));
		assertEquals(-1, run("RteFrmPeople", "1", new String[] {"E000004"}).status());
		// Mode 3 moves E000002 into D001, so listing D001 by mode 5 gives two people and leaves
		// out E000004. Department 5200 also returns two.
		assertEquals(0, run("RteFrmPeople", "3", new String[] {"E000002", "Somchai", "", "", "D001", "333", "A"}).status());
		Vector d = (Vector) run("RteFrmPeople", "5", "D001").value();
		assertEquals(2, d.size());
		assertEquals(2, ((Vector) run("RteFrmPeople", "5", "5200").value()).size());
		assertEquals(0, run("RteFrmPeople", "4", new String[] {"E000002"}).status());
		// After E000002 has moved out and been removed, D002 has no one and returns -1.
		assertEquals(-1, run("RteFrmPeople", "5", "D002").status());
	}

	/**
	 * Builds the vector the branch-detail task takes: the branch record first, then one array for
	 * each bank book.
	 */
	static Vector details(String[] branch, String[][] books) {
		Vector v = new Vector();
		v.add(branch);
		for (int i = 0; i < books.length; i++)
			v.add(books[i]);
		return v;
	}

	@Test
	public void branchDetailWithItsBankBooksIsKeptWhole() throws Exception {
		Data.freshHome();
		// Of these, only 001 can be read by mode 1. 002 has A in its third field and 003 has N in
		// its fourth, and both return 1.
		Data.put("brafile@commontable", "001|Bangrak|M|Y||12 Silom|Bangkok", "002|Agency|A|Y", "003|Closed|P|N");
		Data.put("branchdetail@cbranch");
		Data.put("bookbank@cbranch", "002|5|S|Other bank||999");
		// Mode 1 returns the code, the name, the two address fields and the kind letter from
		// brafile.
		assertEquals("001|Bangrak|12 Silom|Bangkok|M", join(run("RteFrmBranchDetail", "1", "001").value()));
		assertEquals(1, run("RteFrmBranchDetail", "1", "002").status());
		assertEquals(1, run("RteFrmBranchDetail", "1", "003").status());
		String[] b = {"001", "Behind market", "P1", "25600101", "T1", "25600102", "021", "022", "note", "5000"};
		// Mode 3 saves the detail with two bank books. Saving the same branch again returns 1.
		assertEquals(0, run("RteFrmBranchDetail", "3", details(b, new String[][] {{"S", "KTB", "Silom", "111", "100"},
			{"C", "SCB", "Silom", "222", "200"}})).status());
		Result dup = run("RteFrmBranchDetail", "3", details(b, new String[0][]));
		assertEquals(1, dup.status());
		b[1] = "Behind the fresh market of Silom";
		b[4] = "0105512345";
		b[6] = "02-234-5678 to 02-234-5690";
		b[8] = "Open on Saturdays and Sundays; the car park is behind the fresh market";
		// Mode 4 replaces the books as well, so only the one with account 333 remains. The long
		// place, tax number, phone and remark come back whole, and debtCash 5000 from the tenth
		// branch field is shown on the book row.
		assertEquals(0, run("RteFrmBranchDetail", "4", details(b, new String[][] {{"S", "BBL", "Rama 4", "333", "300"}})).status());
		Vector found = (Vector) run("RteFrmBranchDetail", "2", new String[] {"001"}).value();
		assertEquals("[001|Behind the fresh market of Silom|P1|0105512345|02-234-5678 to 02-234-5690|Open on Saturdays and Sundays; the car park is behind the fresh market]",
			AuditBookTest.rows(found.elementAt(0), new String[] {"branchCode", "behindPlace", "numPermit", "taxNumber", "phoneNo", "remark"}).toString());
		assertEquals("[001|5000|S|BBL|333]", AuditBookTest.rows(found.elementAt(1),
			new String[] {"branchCode", "debtCash", "bookType", "bankName", "accountNo"}).toString());
		// Mode 5 removes the branch detail and its books, leaving the 002 book put at the start.
		assertEquals(0, run("RteFrmBranchDetail", "5", "001").status());
		assertEquals(1, run("RteFrmBranchDetail", "2", new String[] {"001"}).status());
		assertEquals("[002]", AuditBookTest.rows("bookbank@cbranch", new String[] {"branchCode"}).toString());
	}

	@Test
	public void branchEmployeesAreKeptMovedAndRetiredByMonth() throws Exception {
		Data.freshHome();
		// The default date becomes the dataDate of an employee moved in, 25690131 below.
		utility.support.DateInfo.setDefaultDate("25690131");
		Data.put("brafile@commontable", "001|Bangrak|M|Y", "002|Silom|P|Y", "004|Agency|A|Y");
		Data.put("auditemployee256901@cbranch", "001|E000001|Malee|A|25600101|25690101");
		Data.put("transfer256901@cbranch");
		Data.put("retire256901@cbranch");
		Vector emp = new Vector(), move = new Vector(), quit = new Vector();
		// Two employees join 001. E000002 moves to 002 and E000003 retires, so 001 keeps only
		// E000001.
		emp.add(new String[] {"E000002", "Somchai", "B", "25650101", "001", "25690105"});
		emp.add(new String[] {"E000003", "Suda", "C", "25660101", "001", "25690105"});
		move.add(new String[] {"E000002", "Somchai", "25690120", "001", "002", "25650101", "B"});
		quit.add(new String[] {"E000003", "Suda", "001", "25690125", "R"});
		assertEquals(0, run("RteFrmEmployeeBranch", "2", "256901", emp, move, quit).status());
		// Saving the same move a second time leaves one transfer row, as the count at the end
		// shows.
		assertEquals(0, run("RteFrmEmployeeBranch", "2", "256901", new Vector(), move, new Vector()).status());
		String[] f = {"employeeID", "branch", "dataDate"};
		assertEquals("[E000001|001|25690101]", AuditBookTest.rows(
			run("RteFrmEmployeeBranch", "1", new Vector(), "256901", "001").value(), f).toString());
		assertEquals("[E000002|002|25690131]", AuditBookTest.rows(
			run("RteFrmEmployeeBranch", "1", new Vector(), "256901", "002").value(), f).toString());
		// Branch 004, an A row in brafile, returns -1.
		assertEquals(-1, run("RteFrmEmployeeBranch", "1", new Vector(), "256901", "004").status());
		// Mode 3 lists the month's retirements of 001, and mode 4 its transfers out.
		assertEquals("[E000003|Suda|25690125|R]", AuditBookTest.rows(run("RteFrmEmployeeBranch", "3", "256901", "001").value(),
			new String[] {"employeeID", "name", "retireDate", "flag"}).toString());
		assertEquals("[E000002|25690120|001|002]", AuditBookTest.rows(run("RteFrmEmployeeBranch", "4", "256901", "001").value(),
			new String[] {"employeeID", "transferDate", "oldbranch", "newbranch"}).toString());
		assertEquals(1, AuditBookTest.rows("transfer256901@cbranch", new String[] {"employeeID"}).size());
		utility.support.DateInfo.setDefaultDate(null);
	}

	@Test
	public void advancesOfAStaffMemberAreRecordedOnceADayListedAndRemoved() throws Exception {
		Data.freshHome();
		Data.put("staff@cbranch", "E000001|Malee|D001|A", "E000004|Gone|D001|Q");
		Data.put("advancepay001@cbranch");
		String t = "RteControllerExper";
		// Mode 2 records at most one advance per employee, day and flag. A second D on 25690105
		// returns 1, but a C that day is saved.
		assertEquals(0, run(t, "2", new String[] {"E000001", "25690105", "D", "00000500", "taxi"}, "001").status());
		assertEquals(1, run(t, "2", new String[] {"E000001", "25690105", "D", "00000700", "bus"}, "001").status());
		assertEquals(0, run(t, "2", new String[] {"E000001", "25690105", "C", "00000200", "back"}, "001").status());
		// A quit employee returns -1 and an unknown one returns 1.
		assertEquals(-1, run(t, "2", new String[] {"E000004", "25690105", "D", "1", ""}, "001").status());
		assertEquals(1, run(t, "2", new String[] {"E000009", "25690105", "D", "1", ""}, "001").status());
		Vector more = new Vector();
		more.add(new String[] {"E000001", "25690106", "D", "00000100", "food"});
		// Mode 4 saves a vector of records.
		assertEquals(0, run(t, "4", more, "001").status());
		String[] f = {"sysdate", "flag", "amount", "detail"};
		// Mode 1 lists the employee's records by day and then flag, C before D, though D was saved
		// first.
		assertEquals("[25690105|C|00000200|back, 25690105|D|00000500|taxi, 25690106|D|00000100|food]",
			AuditBookTest.rows(run(t, "1", "E000001", "001").value(), f).toString());
		String detail = "taxi                                                        ";
		// Mode 3 removes the D record of 25690105. The second call returns 1, and two rows remain.
		assertEquals(0, run(t, "3", new String[] {"E000001", "25690105", "D", "500", detail}, "001").status());
		assertEquals(1, run(t, "3", new String[] {"E000001", "25690105", "D", "500", detail}, "001").status());
		assertEquals(2, AuditBookTest.rows("advancepay001@cbranch", f).size());
	}

	@Test
	public void advanceRequestIsMadeOnceADayListedForTheSectionAndSettled() throws Exception {
		Data.freshHome();
		Data.put("staff@cbranch", "E000001|Malee|D001|A||||111", "E000002|Somchai|D002|A", "E000009|Boss|D001|A");
		Data.put("preadvancepay001@cbranch");
		String t = "RteFrmExper";
		// Mode 1 makes one request per employee and day. A repeat returns 1 with the stored
		// request, amount 500.
		assertEquals(0, run(t, "1", new String[] {"E000001", "25690105", "500", "25690106", "25690108", "T", "N", "E000009", "001"}).status());
		assertEquals(0, run(t, "1", new String[] {"E000002", "25690105", "300", "25690106", "25690107", "T", "N", "E000008", "001"}).status());
		Result again = run(t, "1", new String[] {"E000001", "25690105", "900", "", "", "", "N", "", "001"});
		assertEquals(1, again.status());
		assertEquals("[E000001|Malee|500]", AuditBookTest.rows(again.value(), new String[] {"employeeID", "name", "amount"}).toString());
		String[] f = {"employeeID", "name", "amount", "lineHead"};
		// Mode 2 lists a day's requests, showing the line head as ID and name. D001 gives only
		// E000001, while 5200 gives both requests.
		assertEquals("[E000001|Malee|500|E000009 : Boss]",
			AuditBookTest.rows(run(t, "2", "001", new String[] {"25690105"}, "D001").value(), f).toString());
		assertEquals(2, AuditBookTest.rows(run(t, "2", "001", new String[] {"25690105"}, "5200").value(), f).size());
		// Mode 5 changes E000002's amount to 350 and its line head.
		assertEquals(0, run(t, "5", new String[] {"E000002", "25690105", "350", "", "", "", "N", "E000009 : Boss", "001"}).status());
		Vector paid = new Vector();
		paid.add(new String[] {"E000001", "", "F", "", "", "25690105"});
		// Mode 7 settles the listed requests, and settling again returns 1. A new request by
		// E000001 that day then returns -1, and the list keeps only E000002.
		assertEquals(0, run(t, "7", "001", paid).status());
		assertEquals(1, run(t, "7", "001", paid).status());
		assertEquals(-1, run(t, "1", new String[] {"E000001", "25690105", "1", "", "", "", "N", "", "001"}).status());
		assertEquals("[E000002|Somchai|350|E000009 : Boss]",
			AuditBookTest.rows(run(t, "2", "001", new String[] {"25690105"}, "5200").value(), f).toString());
		// Mode 6 removes a request, and a second removal returns 1.
		assertEquals(0, run(t, "6", new String[] {"E000002", "25690105", "", "", "", "", "", "", "001"}).status());
		assertEquals(1, run(t, "6", new String[] {"E000002", "25690105", "", "", "", "", "", "", "001"}).status());
	}

	@Test
	public void premiumsOfABranchForTheMonthsAsked() throws Exception {
		Data.freshHome();
		// Each row gives branch, month and six amounts. For 001 from 256901 to 256902, SL is the
		// first amount and PO2 the sixth, so 256903 and branch 002 are left out.
		Data.put("calculate@manpower", "001|256901|1|2|3|4|5|6", "001|256902|10|20|30|40|50|60", "001|256903|7|7|7|7|7|7",
			"002|256902|9|9|9|9|9|9");
		assertEquals("[256901|1|6, 256902|10|60]", AuditBookTest.rows(run("RteFrmReportPremiumByBranch", "1", "001", "256901", "256902").value(),
			new String[] {"date", "SL", "PO2"}).toString());
	}

	@Test
	public void branchAuditPrintGathersEveryPartOfTheBranch() throws Exception {
		Data.freshHome();
		Data.put("brafile@commontable", "001|Bangrak|M|Y||12 Silom|Bangkok", "003|Closed|P|N");
		Data.put("branchdetail@cbranch", "001|Behind market");
		Data.put("bookbank@cbranch", "001|5000|S|KTB||111");
		Data.put("auditemployee256901@cbranch");
		Data.put("retire256901@cbranch", "Suda|001|25690125|R|E000003");
		Data.put("transfer256901@cbranch", "25690120|E000002|Somchai|001|002");
		Data.put("calculate@manpower", "001|256901|1", "001|256905|2");
		Data.put("employee@srvpayroll", "E000001|N1|||||||001|||||25600101");
		Data.put("name@srvpayroll", "N1|Malee|Dee||Ms.");
		Data.put("employeeimpaired@cbranch", "001|000001|25690101|Malee|e001000001");
		Data.put("salesimpaired@cbranch", "001|000002|25690102|Agent|Sales|s001000002");
		Data.put("remarkimpaired@cbranch", "e001000001|01|late", "s001000002|01|forged");
		// The arguments are branch 001, month 256901 and the premium range 256901 to 256903, so
		// 256905 is not listed. The eleven parts come in fixed order: brafile record, detail,
		// books, retirements, transfers, premiums and employees. The remark of the impaired
		// employee sits at 8 and that of the impaired sales person at 10.
		Vector v = (Vector) run("RteFrmPrintReport", "1", new String[] {"001", "256901", "256901", "256903"}).value();
		assertEquals(11, v.size());
		assertEquals("001|Bangrak|12 Silom|Bangkok|M", join(v.elementAt(0)));
		assertEquals("[Behind market]", AuditBookTest.rows(v.elementAt(1), new String[] {"behindPlace"}).toString());
		assertEquals("[111]", AuditBookTest.rows(v.elementAt(2), new String[] {"accountNo"}).toString());
		assertEquals("[E000003]", AuditBookTest.rows(v.elementAt(3), new String[] {"employeeID"}).toString());
		assertEquals("[E000002]", AuditBookTest.rows(v.elementAt(4), new String[] {"employeeID"}).toString());
		assertEquals("[256901]", AuditBookTest.rows(v.elementAt(5), new String[] {"date"}).toString());
		assertEquals("[E000001]", AuditBookTest.rows(v.elementAt(6), new String[] {"employeeID"}).toString());
		assertEquals("[late]", AuditBookTest.rows(v.elementAt(8), new String[] {"remark"}).toString());
		assertEquals("[forged]", AuditBookTest.rows(v.elementAt(10), new String[] {"remark"}).toString());
		// Branch 003, flagged N, returns 1.
		assertEquals(1, run("RteFrmPrintReport", "1", new String[] {"003", "256901", "", ""}).status());
	}

	@Test
	public void branchAuditPrintKeepsItsPartsInPlaceForABranchWithoutDetail() throws Exception {
		Data.freshHome();
		Data.put("brafile@commontable", "002|Silom|M|Y||1 Rama|Bangkok");
		Data.put("branchdetail@cbranch");
		Data.put("bookbank@cbranch");
		Data.put("auditemployee256901@cbranch");
		Data.put("retire256901@cbranch", "Suda|002|25690125|R|E000003");
		Data.put("transfer256901@cbranch");
		Data.put("calculate@manpower");
		Data.put("employee@srvpayroll");
		Data.put("name@srvpayroll");
		Data.put("employeeimpaired@cbranch");
		Data.put("salesimpaired@cbranch");
		Data.put("remarkimpaired@cbranch");
		// Empty tables still fill their places, so the retirement list stays at index 3 of eleven.
		Vector v = (Vector) run("RteFrmPrintReport", "1", new String[] {"002", "256901", "256901", "256903"}).value();
		assertEquals(11, v.size());
		assertEquals("[E000003]", AuditBookTest.rows(v.elementAt(3), new String[] {"employeeID"}).toString());
	}
}
