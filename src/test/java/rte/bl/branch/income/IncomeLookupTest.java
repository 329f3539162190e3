/*
 * Runs the lookup tasks of the branch income package and checks what each returns. Each test seeds
 * fixture tables through Data.put, which takes pipe-separated positional fields, or Rows.put,
 * which takes named key=value fields. It then runs a task by its simple class name through
 * LocalTask.exec and asserts on the Result's status and value. In these assertions status 0 is a
 * found row, 1 is no matching row, and -1 is a missing argument, an unknown type or a period
 * without a table. Byte-array values are decoded with the table's layout, and string arrays are
 * trimmed because the tasks return padded fixed-width fields.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Vector;

import manit.Record;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class IncomeLookupTest {

	/**
	 * Package prefix joined to a task's simple name, so run("GetOwnBook", ...) executes
	 * rte.bl.branch.income.GetOwnBook.
	 */
	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		// Called before every test, so each test puts its fixtures into the home Data.freshHome
		// prepares rather than on top of the previous test's rows.
		Data.freshHome();
	}

	/**
	 * The single parameter is a String or a String[] depending on the task; the Result carries the
	 * status and value the tests check.
	 */
	static Result run(String task, Object param) throws Exception {
		return LocalTask.exec(P + task, param);
	}

	/**
	 * Builds an empty Record on the layout of table file in database db, loads the raw bytes into
	 * it and returns one field with its padding trimmed; the cast fails if the task returned
	 * anything other than a byte[].
	 */
	static String field(Object bytes, String db, String file, String field) {
		Record r = new Record(manit.Layout.of(db, file));
		r.putBytes((byte[])bytes);
		return r.get(field).trim();
	}

	@Test
	public void attorneyNameByCitizenID() throws Exception {
		// The citizen ID is the first field, so the lookup finds this row, while an ID one digit
		// off must give status 1.
		Data.put("attorneyname@cbranch", "3100100000001|Mr|Somchai|Dee");
		Result r = run("GetAttorneyName", "3100100000001");
		assertEquals(0, r.status());
		assertEquals("Somchai", field(r.value(), "cbranch", "attorneyname", "firstName"));
		assertEquals(1, run("GetAttorneyName", "3100100000002").status());
	}

	@Test
	public void ownBookByDepositOrAccountNumber() throws Exception {
		Data.put("ownbook@cbranch", "Mr|A|B|001|S000000001|00012|1234567890", "Mr|C|D|001|S000000002|00013|9999999999");
		// Type "1" searches the deposit number, the sixth field, so 00013 finds the second row;
		// type "2" searches the account number, the seventh field. The branch must also match, so
		// branch 002 gives 1, and type "3" is refused with -1.
		Result r = run("GetOwnBook", new String[] {"1", "001", "00013"});
		assertEquals("C", field(r.value(), "cbranch", "ownbook", "firstName"));
		r = run("GetOwnBook", new String[] {"2", "001", "1234567890"});
		assertEquals("A", field(r.value(), "cbranch", "ownbook", "firstName"));
		assertEquals(1, run("GetOwnBook", new String[] {"2", "002", "1234567890"}).status());
		assertEquals(-1, run("GetOwnBook", new String[] {"3", "001", "1"}).status());
	}

	@Test
	public void unitsBelowADivisionOrTheirChildrenBelowAGroup() throws Exception {
		// strid | parentStrid | salesID | branchCode
		Data.put("str001@sales", "D000000001|G000000001|S1|001", "D000000002|G000000001|S2|001",
			"U000000001|D000000001|S3|001", "U000000002|D000000002|S4|001", "U000000003|D000000009|S5|001");
		// Given a division, only the units whose parent it is come back. Given group G000000001
		// the lookup goes one level further and collects the units of both its divisions, leaving
		// out U000000003, whose division is outside the group. A one-element parameter is refused
		// with -1.
		assertEquals(new Vector(java.util.Arrays.asList("U000000001")), run("GetUnitCodeByParent", new String[] {"001", "D000000001"}).value());
		Vector v = (Vector)run("GetUnitCodeByParent", new String[] {"001", "G000000001"}).value();
		assertEquals("[U000000001, U000000002]", v.toString());
		assertEquals(-1, run("GetUnitCodeByParent", new String[] {"001"}).status());
	}

	@Test
	public void structureRowOfAMonth() throws Exception {
		Data.put("str6701@sales", "U000000001|D000000001|S000000001|001");
		// Month 6701 selects table str6701; the returned array reorders the row as strid, salesID,
		// parentStrid, branchCode.
		assertArrayEquals(new String[] {"U000000001", "S000000001", "D000000001", "001"},
			(String[])run("GetStrYYMM", new String[] {"6701", "U000000001"}).value());
		assertEquals(1, run("GetStrYYMM", new String[] {"6701", "U000000002"}).status());
	}

	@Test
	public void overRowsOfTheUnitsUnderAParentLeavingGroups() throws Exception {
		Data.put("str001@sales", "U000000001|D000000001|S1|001", "U00000002G|D000000001|S2|001");
		// The over table is named by the first argument, 12001; U00000002G ends in G and is under
		// the same division, yet only the 100 row of U000000001 is returned.
		Data.put("over12001@cbranch", "001|U000000001||100", "001|U00000002G||200");
		ArrayList l = (ArrayList)run("GetOver", new String[] {"12001", "256701", "D000000001"}).value();
		assertEquals(1, l.size());
		assertEquals("100", field(l.get(0), "cbranch", "over12001", "iCommission"));
	}

	@Test
	public void buildUnitOfACodeInAMonthOrItsLast() throws Exception {
		// gPersonIDBuild | appointMonth | gPersonIDLapse | retireMonth | bCode | firstName
		Data.put("buildunit@cbranch", "P1|256612|||B00000001|First", "P2|256701|||B00000001|Second", "P3|256701|||B00000002|Other");
		// bCode is "B" followed by the asked code. With a month, the row appointed in that month
		// is chosen. Without one, the row appointed 256701 wins over 256612. A month with no
		// appointment gives 1, and B00000002's row is never a candidate.
		assertEquals("First", field(run("GetBuildUnit", new String[] {"00000001", "256612"}).value(), "cbranch", "buildunit", "firstName"));
		assertEquals("Second", field(run("GetBuildUnit", new String[] {"00000001"}).value(), "cbranch", "buildunit", "firstName"));
		assertEquals(1, run("GetBuildUnit", new String[] {"00000001", "256702"}).status());
	}

	@Test
	public void salesNameFromTheCurrentOrOldPersonnelFiles() throws Exception {
		// Both units resolve their salesID through str6701, then the name: S000000001 from person
		// and name, S000000002 only from oldperson and oldname. A six-digit month 256701 and a
		// four-digit 6701 select the same table. The person row of S000000009 must not be picked
		// up.
		Data.put("str6701@sales", "U000000001|D1|S000000001|001", "U000000002|D1|S000000002|001");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1;branchCode=001");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("person@sales", "salesID=S000000009;nameID=N9;branchCode=009");
		Rows.put("oldperson@sales", "salesID=S000000002;nameID=N2;branchCode=002");
		Rows.put("oldname@sales", "nameID=N2;firstName=Boon;lastName=Mee");
		assertArrayEquals(new String[] {"S000000001", "001", "Anan", "Dee"},
			trim((String[])run("GetSaleName", new String[] {"256701", "U000000001"}).value()));
		// a retired seller's branch is the one of his old record
		assertArrayEquals(new String[] {"S000000002", "002", "Boon", "Mee"},
			trim((String[])run("GetSaleName", new String[] {"6701", "U000000002"}).value()));
		// U000000003 has no structure row, so the lookup gives 1.
		assertEquals(1, run("GetSaleName", new String[] {"6701", "U000000003"}).status());
	}

	@Test
	public void personByPersonIDWithAbbreviatedPrename() throws Exception {
		// preName 001 resolves through prenamecode, whose third field "Mr." is the form joined to
		// the first name in p[3].
		Rows.put("person@sales", "salesID=S000000001;personID=31001001;highStrid=U000000001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee;preName=001");
		Data.put("prenamecode@commontable", "001|Mister|Mr.|N");
		// The old personnel tables are built empty so the task can open them even though the
		// person is found in the current ones.
		manit.Masic.build("oldperson@sales");
		manit.Masic.build("oldname@sales");
		String[] p = (String[])run("GetPerson", new String[] {"P", "31001001"}).value();
		assertEquals("S000000001", p[0]);
		assertEquals("Mr.Anan Dee", p[3].replaceAll(" +", " ").trim());
		assertEquals(1, run("GetPerson", new String[] {"P", "31001002"}).status());
		// The same ID searched with type "Q" finds nothing.
		assertEquals(1, run("GetPerson", new String[] {"Q", "31001001"}).status());
	}

	@Test
	public void bankCodesOfOpenedBranchesGoToBankcodeTxt() throws Exception {
		// Only branch 001 is opened, so 002's account 111201 never reaches the file; 111102 has no
		// acstruct row and is written with an empty description.
		Rows.put("brafile@commontable", "branch=001;branchName=One;opened=Y", "branch=002;branchName=Two;opened=N");
		Data.put("bsaving@accountbranch", "001|111101", "001|111102", "002|111201");
		Data.put("acstruct@accounttable", "111101|Savings|Saving one");
		// GetBankCode.main writes into the working directory; the finally block deletes the file
		// even when an assertion fails.
		File f = new File("bankcode.txt");
		try {
			GetBankCode.main(new String[0]);
			assertEquals("001|One|111101|Saving one\n001|One|111102|\n",
				new String(Files.readAllBytes(f.toPath()), "TIS-620").replaceAll(" +\\|", "|").replaceAll(" +\n", "\n"));
		} finally {
			f.delete();
		}
	}

	@Test
	public void unitsOfABranchWithTheirParentsForTheForceReports() throws Exception {
		// U000000002 has no str6701 row and yields nothing. The chain is followed from the unit
		// through D, G and H up to L and returned top first, then force and lapse padded to four
		// places, the count flag, the unit's seller and the division's seller.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U000000001;forcePolicy=12;lapsePolicy=3;countFlag=Y;salesID=S000000001;balance=9",
			"branch=001;unitCode=U000000002;salesID=S000000002");
		Rows.put("str6701@sales", "strid=U000000001;parentStrid=D000000001;salesID=S000000001", "strid=D000000001;parentStrid=G0000001;salesID=S000000009",
			"strid=G0000001;parentStrid=H0001;salesID=S000000008", "strid=H0001;parentStrid=L0001;salesID=S000000007");
		Vector v = (Vector)run("GetStructForPrintReport", new String[] {"001", "256701"}).value();
		assertEquals(1, v.size());
		assertEquals("[L0001, H0001, G0000001, D000000001, U000000001, 12  , 3   , Y, S000000001, S000000009, 00000000]",
			java.util.Arrays.asList((String[])v.get(0)).toString());
		v = (Vector)run("GetStructForPrintEfcy", new String[] {"001", "256701"}).value();
		String[] r = (String[])v.get(0);
		// each code's seller is the one of the record that gives it
		assertEquals("S000000007 S000000008 S000000009 S000000001", r[17] + " " + r[18] + " " + r[19] + " " + r[20]);
		// There is no efcy256702 table, so that month is refused with -1.
		assertEquals(-1, run("GetStructForPrintEfcy", new String[] {"001", "256702"}).status());
	}

	@Test
	public void buildUnitDetailNamesTheUnitsSellerAndTheHeadTwoLevelsUp() throws Exception {
		// The asked code 00000001 matches B000000011, whose seller S000000001 gives the name. The
		// head is G000000001, two parent steps up, and its person row gives the personID 31001003
		// and the head's name. The division's seller has no person row and none is needed.
		Rows.put("str6701@sales", "strid=B000000011;parentStrid=D000000001;salesID=S000000001;branchCode=001",
			"strid=D000000001;parentStrid=G000000001;salesID=S000000002", "strid=G000000001;salesID=S000000003");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1", "salesID=S000000003;nameID=N3;personID=31001003");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N3;firstName=Chai;lastName=Mee");
		manit.Masic.build("oldperson@sales");
		manit.Masic.build("oldname@sales");
		String[] d = trim((String[])run("GetDetailForBuildUnit", new String[] {"00000001", "256701"}).value());
		assertEquals("[00000001, , Anan, Dee, 001, 31001003, Chai Mee]", java.util.Arrays.asList(d).toString().replaceAll(" +", " "));
		// No unit carries code 00000002, so the lookup gives 1.
		assertEquals(1, run("GetDetailForBuildUnit", new String[] {"00000002", "256701"}).status());
	}

	@Test
	public void bankIncomeOfEachAccountInDepositOrder() throws Exception {
		// Deposits 00012 and 00013 share account A1 and become one row under 00012, paying 1000 -
		// 50 + 500 = 1450, shown as 0000145000 with two implied decimals. A2 pays 300 less its
		// debt of 100, shown as 0000020000. Deposit 00016 has no detail row.
		Rows.put("incomebank@cbranch", "type=30;branch=001;depositNo=00014;salesID=S000000003;accountNo=A2;debt=100",
			"type=30;branch=001;depositNo=00012;salesID=S000000001;accountNo=A1", "type=30;branch=001;depositNo=00013;salesID=S000000002;accountNo=A1",
			"type=30;branch=001;depositNo=00016;salesID=S000000002;accountNo=A4");
		Rows.put("incomebankdetail@cbranch", "type=30;branch=001;depositNo=00012;seqNo=1;income=1000;tax=50",
			"type=30;branch=001;depositNo=00013;seqNo=1;income=500", "type=30;branch=001;depositNo=00014;seqNo=1;income=300");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1;personID=31001001");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Vector v = (Vector)run("GetDataForBankIncome", new String[] {"001", "30"}).value();
		// the account with nothing to pay is left out
		assertEquals(2, v.size());
		assertEquals("[00012, A1, 0000145000, 31001001, Anan, Dee]", java.util.Arrays.asList(trim((String[])v.get(0))).toString().replace(", ,", ","));
		assertEquals("0000020000", ((String[])v.get(1))[2]);
	}

	@Test
	public void expenseBalanceIsTwelveMonthsLessWhatWasPaid() throws Exception {
		Rows.put("newexpense2567@love", "personID=31001001;month=01;expensePart3=1000;receiptPart3=1000;payStatus=Y",
			"personID=31001001;month=02;expensePart3=1000;receiptPart3=1000;payStatus=Y",
			"personID=31001001;month=03;expensePart3=1000;receiptPart3=1000;payStatus=N",
			"personID=31001002;month=01;expensePart3=5000;receiptPart3=5000;payStatus=Y");
		// Person 31001001 owes 12 × 1000 = 12000 on expensePart3, less two paid months of 1000,
		// giving 10000; the other person's 5000 is not counted.
		assertEquals("10000", run("CheckExpenseBalance", new String[] {"31001001", "2567"}).value());
		// No newexpense2566 table exists, so year 2566 is refused with -1.
		assertEquals(-1, run("CheckExpenseBalance", new String[] {"31001001", "2566"}).status());
	}

	@Test
	public void unpaidExpensesOfTheScheduledMonthsBehindTheSellersHeader() throws Exception {
		// Fixes the date the task takes as today; setting null in finally restores it for the
		// other tests.
		utility.support.DateInfo.setDefaultDate("25670315");
		try {
			String id = "31001001";
			// Month 256702 was built on 25670305, before the fixed date; 256701's build date
			// 25670401 is after it; 256612's row in 2566 is already paid.
			Rows.put("overrideschedule@cbranch", "jobCode=PAYEXPENSE;performanceYYYYMM=256702;buildDate=25670305",
				"jobCode=PAYEXPENSE;performanceYYYYMM=256701;buildDate=25670401", "jobCode=PAYEXPENSE;performanceYYYYMM=256612;buildDate=25670105");
			Rows.put("newexpense2567@love", "personID=" + id + ";month=02;strid=U000000001;expensePart1=500;expense=800;payStatus=N",
				"personID=" + id + ";month=01;strid=U000000001;expensePart1=500;payStatus=N");
			Rows.put("newexpense2566@love", "personID=" + id + ";month=12;strid=U000000001;expensePart1=500;payStatus=Y");
			Rows.put("baseov2567@love", "strid=U000000001;personID=" + id + ";expense=1000");
			manit.Masic.build("baseov2566@love");
			manit.Masic.build("taxrate2566@love");
			Rows.put("taxrate2567@love", "personID=" + id + ";month=03;taxRate=5");
			Rows.put("dir256702@love", "personID=" + id + ";percent=60");
			Rows.put("person@sales", "salesID=S000000001;personID=" + id + ";branchCode=001;depositNo=00012;nameID=N1");
			Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
			Rows.put("brafile@commontable", "branch=001;branchName=One");
			ArrayList l = (ArrayList)run("ExpensePaymentSearch", id).value();
			// The first element is the header: seller, names, branch and branch name, tax rate 5
			// from taxrate2567, and deposit number.
			assertEquals("[S000000001, Anan, Dee, 001, One, 5, 00012]", java.util.Arrays.asList(trim((String[])l.get(0))).toString());
			// January is not built yet and December was paid; a direct share of 60 leaves 90 per cent
			assertEquals(2, l.size());
			String[] m = trim((String[])l.get(1));
			// m[6] takes the row's expense of 800 rather than expensePart1's 500, m[9] the baseov
			// expense of 1000, and m[10] the direct share of 60 from dir256702, which m[11] turns
			// into 90.
			assertEquals("256702 U000000001 800 1000 60 90", m[0] + " " + m[1] + " " + m[6] + " " + m[9] + " " + m[10] + " " + m[11]);
			// A person with no expense rows gives 1.
			assertEquals(1, run("ExpensePaymentSearch", "31001002").status());
		} finally {
			utility.support.DateInfo.setDefaultDate(null);
		}
	}

	@Test
	public void aDirectShareOfExactlySixtyFiveLeavesNinetyFivePerCent() throws Exception {
		utility.support.DateInfo.setDefaultDate("25670315");
		try {
			String id = "31001001";
			Rows.put("overrideschedule@cbranch", "jobCode=PAYEXPENSE;performanceYYYYMM=256702;buildDate=25670305");
			Rows.put("newexpense2567@love", "personID=" + id + ";month=02;strid=U000000001;expensePart1=500;expense=800;payStatus=N");
			Rows.put("baseov2567@love", "strid=U000000001;personID=" + id + ";expense=1000");
			manit.Masic.build("taxrate2567@love");
			// A share of exactly 65 checks the lower edge of its band.
			Rows.put("dir256702@love", "personID=" + id + ";percent=65");
			String[] f = {"person@sales", "name@sales", "brafile@commontable"};
			for (int i = 0; i < f.length; i++)
				manit.Masic.build(f[i]);
			ArrayList l = (ArrayList)run("ExpensePaymentSearch", id).value();
			// 65 is in the band from 65 up to 70, which takes 5 off
			String[] m = trim((String[])l.get(0));
			assertEquals("256702 65 95", m[0] + " " + m[10] + " " + m[11]);
		} finally {
			utility.support.DateInfo.setDefaultDate(null);
		}
	}

	@Test
	public void salesOverOfADivisionHeadTotalsItsUnits() throws Exception {
		// S000000001's highStrid is D000000001, so its row totals that division's units, of which
		// only B000000011 counts. Its 1000 first-year premium plus group 1's 300 gives 1300;
		// renewal is 200; commission is 100 + 50 + 30 = 180.00. The second row is B000000011
		// itself under its own seller.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;highStrid=D000000001;nameID=N1", "salesID=S000000002;highStrid=B000000011;nameID=N2",
			"salesID=S000000003;highStrid=U000000001");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N2;firstName=Boon;lastName=Mee");
		Rows.put("str5604@sales", "strid=B000000011;parentStrid=D000000001;salesID=S000000002;branchCode=001",
			"strid=B00000001G;parentStrid=D000000001;salesID=S000000003;branchCode=001");
		Rows.put("over255604@cbranch", "branch=001;unitCode=B000000011;iCommission=100;oCommission=50;iTotalFYPrem=1000;iTotalRWPrem=200",
			"branch=001;unitCode=B00000001G;iCommission=999");
		Rows.put("spprem255604@cbranch", "branch=001;unitCode=B000000011;planGroup=1;premium=300;commission=30",
			"branch=001;unitCode=B000000011;planGroup=4;premium=999;commission=99");
		Vector v = (Vector)run("GetSalesOver", new String[] {"S000000001"}).value();
		assertEquals(2, v.size());
		// a group's unit (G) is not counted, nor the plan groups outside 1, 2, 3, 5, 6 and 7
		assertEquals("[D000000001, Anan Dee, 1300, 200, 180.00, 1]", java.util.Arrays.asList(trim((String[])v.get(0))).toString().replaceAll(" +", " "));
		assertEquals("[B000000011, Boon Mee, 1300, 200, 180.00]", java.util.Arrays.asList(trim((String[])v.get(1))).toString().replaceAll(" +", " "));
		// S000000003 stands on a U unit, which is refused with -1.
		assertEquals(-1, run("GetSalesOver", new String[] {"S000000003"}).status());
	}

	/**
	 * Trims every element in place and returns the same array, so padded task output can be
	 * compared directly.
	 */
	static String[] trim(String[] s) {
		for (int i = 0; i < s.length; i++)
			s[i] = s[i].trim();
		return s;
	}

	@Test
	public void aPersonWithoutExpenseRowsHasNoBalanceOfTheNextPerson() throws Exception {
		Rows.put("newexpense2567@love", "personID=31001002;month=01;expensePart3=5000;receiptPart3=5000;payStatus=Y");
		// Only another person's rows exist, so the balance is 0 rather than a figure taken from
		// that person.
		assertEquals("0", run("CheckExpenseBalance", new String[] {"31001001", "2567"}).value());
	}
}
