/*
 * Exercises income-package tasks by seeding named data files with Data.put and Rows.put, running a
 * task through LocalTask.exec under the name P plus a class name, and checking the Result's status
 * and value. home() gives each test a fresh home, so the files one test seeds never reach another.
 * The tests cover listing branches missing from finance control files, marking expense months
 * paid, building bank salary transfer rows, writing unit income report temp files and computing
 * override amounts. A status of 0 is expected on success and -1 on rejected input or a failed
 * update.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

/** Tasks of the income package, C to H, run through the task host in this JVM. */
public class IncomeCHTaskTest {

	/**
	 * Package prefix; joined to a simple class name it forms the task name LocalTask.exec runs.
	 */
	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		// Runs before every test; files a test names with Data.put and no rows, as in several
		// tests below, come out empty.
		Data.freshHome();
	}

	@Test
	public void branchesWhoseOverridePaymentDidNotReachFinanceAreListed() throws Exception {
		// Only OV001, OV005 and OV006 match both the job OV and the build date passed at exec, so
		// only branches 001, 005 and 006 are candidates.
		Data.put("overrideschedule@cbranch", "OV001|25670205|256701", "OV005|25670205|256701", "OV006|25670205|256701",
			"OV007|25670210|256701", "15008|25670205|256701");
		Data.put("brafile@commontable", "001|One|C", "005|Five|C", "006|Six|P", "007|Seven|P", "008|Eight|P");
		// Branch 001 has its control row and drops out; 005 (kind C) has none here and 006 (kind
		// P) has none in the empty BAY file, so both are listed.
		Data.put("tcrbctrl@glaccount", "001|25670205|O");
		Data.put("bayctrl@glaccount");
		// Arguments are the job, the month and the build date, in that order.
		Result r = LocalTask.exec(P + "CheckDataToFinance", new String[] {"OV", "256701", "25670205"});
		assertEquals(0, r.status());
		// Each element is a String[] of branch code then name; the name comes back padded, hence
		// the trim.
		ArrayList l = (ArrayList) r.value();
		// a capital branch needs its TCRB control row, another branch its BAY one; other build dates and jobs are not looked at
		assertEquals(2, l.size());
		assertEquals("005", ((String[]) l.get(0))[0]);
		assertEquals("Five", ((String[]) l.get(0))[1].trim());
		assertEquals("006", ((String[]) l.get(1))[0]);
	}

	@Test
	public void expenseMonthsOfAPersonAreMarkedPaidWithTheHeadOfficeDocument() throws Exception {
		// Months 01 to 03 start unpaid; the update below only covers 01 and 02, so 03 must stay N.
		Rows.put("newexpense2567@love", "personID=31000001;month=01;payStatus=N", "personID=31000001;month=02;payStatus=N",
			"personID=31000001;month=03;payStatus=N");
		ArrayList rows = new ArrayList();
		// Person row: ID, names, then branch 000 at index 7.
		rows.add(new String[] {"31000001", "Anan", "Dee", "", "", "", "", "000", "V", "25670301"});
		rows.add(new String[] {"100.00", "0", "0", "0", "0"});
		// Month rows carry the month, tax at index 6 and a document number last; only the first
		// row has one, and the second month still gets D0001.
		rows.add(new String[] {"256701", "Y", "25670301", "000", "R2", "R3", "5.00", "Y", "V", "25670301", "D0001"});
		rows.add(new String[] {"256702", "Y", "25670301", "000", "R2", "R3", "6.00", "Y", "V", "25670301", ""});
		ArrayList p = new ArrayList();
		p.add(rows);
		// The task takes a list of the row list followed by the string "U".
		p.add("U");
		Result r = LocalTask.exec(P + "ExpensePaymentUpdate", p);
		assertEquals(0, r.status());
		// head office (branch 000) takes the document number the first month row gives
		assertEquals("D0001", ((ArrayList) r.value()).get(0));
		manit.Mrecord e = manit.Masic.opens("newexpense2567@love");
		// Key 3 is looked up by the person ID followed by the two-digit month.
		e.start(3);
		e.equal("3100000102");
		assertEquals("Y", e.get("payStatus"));
		assertEquals("6.00", e.get("tax").trim());
		assertEquals("D0001", e.get("docNo").trim());
		e.equal("3100000103");
		assertEquals("N", e.get("payStatus"));
	}

	@Test
	public void salaryTransferIsNetOfTaxAndSeizeSummedByAccount() throws Exception {
		// Branch 002's row is outside the branch argument, and of the branch 001 rows only the two
		// sharing account 1111111111 produce the single row asserted.
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=000001;salesID=S000000001;salary=10000.00;salaryTax=500.00;accountNo=1111111111",
			"branch=001;salesCode=000002;salesID=S000000002;salary=2000.00;accountNo=1111111111",
			"branch=001;salesCode=000003;salesID=S000000003;salary=300.00;accountNo=0000000000000000",
			"branch=002;salesCode=000001;salesID=S000000004;salary=700.00;accountNo=2222222222");
		Rows.put("seizesalarysales256701@cbranch", "branch=001;salesCode=000001;seize=1000.00");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;personID=P1;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		String[] f = {"salesseize@cbranch", "employee@srvpayroll", "name@srvpayroll", "prenamecode@commontable"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// Arguments are branch, month and a choice number.
		Result r = LocalTask.exec(P + "GetDataForBankSalary", new String[] {"001", "256701", "1"});
		assertEquals(0, r.status());
		java.util.Vector v = (java.util.Vector) r.value();
		assertEquals(1, v.size());
		String[] row = (String[]) v.get(0);
		assertEquals("00012", row[0]);
		assertEquals("1111111111", row[1].trim());
		// (10000 - 1000 seized - 500 tax) + 2000, in satang
		assertEquals("0001050000", row[2]);
		assertEquals("Anan", row[5].trim());
		// choice 2 adds the month's employee salaries (none) to the same sales rows, seized alike
		Data.put("salaryemployee256701@cbranch");
		r = LocalTask.exec(P + "GetDataForBankSalary", new String[] {"001", "256701", "2"});
		// The value is the assertion message, so a failure shows what the task returned.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("0001050000", ((String[]) ((java.util.Vector) r.value()).get(0))[2]);
	}

	@Test
	public void aSalaryWhoseSeizeAndTaxPassItTransfersNothing() throws Exception {
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=000001;salesID=S000000001;salary=1000.00;salaryTax=500.00;accountNo=1111111111",
			"branch=001;salesCode=000002;salesID=S000000002;salary=2000.00;accountNo=1111111111",
			"branch=001;salesCode=000003;salesID=S000000003;salary=1000.00;salaryTax=500.00;accountNo=2222222222");
		// Both seized rows net to 1000 - 800 - 500 = -300; the shared account's total stays 2000
		// rather than 1700, so a negative net is not carried into another row.
		Rows.put("seizesalarysales256701@cbranch", "branch=001;salesCode=000001;seize=800.00", "branch=001;salesCode=000003;seize=800.00");
		String[] f = {"salesseize@cbranch", "person@sales", "name@sales", "employee@srvpayroll", "name@srvpayroll", "prenamecode@commontable"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		Result r = LocalTask.exec(P + "GetDataForBankSalary", new String[] {"001", "256701", "1"});
		assertEquals(0, r.status());
		java.util.Vector v = (java.util.Vector) r.value();
		// 1000 - 800 seized - 500 tax is nothing to pay: the shared account gets the other 2000 whole, the lone one no row
		assertEquals(1, v.size());
		assertEquals("1111111111", ((String[]) v.get(0))[1].trim());
		assertEquals("0000200000", ((String[]) v.get(0))[2]);
	}

	// What a temp file handed back by a task holds
	static String temp(Object name) throws Exception {
		// The task hands back a name like "x@rptbranch"; only the part before '@' names the file
		// under the home's rptbranch folder, and a name without '@' makes substring throw.
		String n = (String) name;
		// ISO-8859-1 maps each byte to one char, so fixed-width report fields keep their
		// positions.
		return new String(java.nio.file.Files.readAllBytes(new java.io.File(manit.Masic.home(), "rptbranch/" + n.substring(0, n.indexOf('@'))).toPath()), "ISO-8859-1");
	}

	@Test
	public void unitIncomeOfTheMonthWithItsStructureCommissionAndSplits() throws Exception {
		Data.put("rptbranchseq@rptbranch");
		Rows.put("tsum256701@cbranch", "branch=001;incomeCode=OVB;salesID=S000000001;incomeOfMonth=256701;income=500;sysDate=25670201",
			"branch=001;incomeCode=SPB;salesID=S000000001;incomeOfMonth=256701;income=80;sysDate=25670202",
			"branch=001;incomeCode=TGG;salesID=S000000001;incomeOfMonth=256701;income=900;sysDate=25670203");
		// The structure chains B000000001 up through D, G and H to L0001, the root; the report
		// line lists that chain from the root down.
		Rows.put("str6701@sales", "strid=B000000001;salesID=S000000001;parentStrid=D000000001;branchCode=001", "strid=D000000001;parentStrid=G0000001",
			"strid=G0000001;parentStrid=H0001;salesID=S000000002", "strid=H0001;parentStrid=L0001", "strid=L0001");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1;personID=P1", "salesID=S000000002;nameID=N2");
		Rows.put("name@sales", "nameID=N1;firstName=Anan", "nameID=N2;firstName=Chai");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Rows.put("over256701@cbranch", "branch=001;unitCode=B000000001;iCommission=100;oCommission=20");
		Rows.put("spprem256701@cbranch", "branch=001;unitCode=B000000001;planGroup=1;commission=30");
		Rows.put("spt256701@cbranch", "branch=001;majorityCode=B000000001;splitCode=X1;splitSalesID=S000000002;splitChoice=2;splitAmount=50;commission=60.00;splitDate=25670110");
		Data.put("salestar256701@cbranch");
		// Arguments are an empty string, the report name, branch and month; the value is an array
		// of temp file names, unit income first and splits second.
		Result r = LocalTask.exec(P + "GetDataForDisplayYM", new Object[] {"", "REPORT1", "001", "256701"});
		assertEquals(0, r.status());
		String[] f = (String[]) r.value();
		// the unit's OV and SP lines add up in one row; TGG is not a unit income
		assertEquals("256701L0001H0001G0000001D000000001B000000001Anan Chai 000015000" + "0000500000000000080000000", temp(f[0]).replaceAll(" +", " "));
		// the split of the unit's SP income, by choice 2
		assertEquals("256701B000000001" + "000000" + "000050" + "000000 Chai 000006000256701", temp(f[1]).replaceAll(" +", " "));
	}

	@Test
	public void unitOverrideDetailGivesCommissionPersistencyAndStar() throws Exception {
		Rows.put("override256701@cbranch", "salesID=S000000001;seqNo=1;branch=001;incomeType=OVB;salesCode=B000000001;income=500");
		Rows.put("over256701@cbranch", "branch=001;unitCode=B000000001;iCommission=100.00;oCommission=20.00;comPerformance=5.00");
		Rows.put("spprem256701@cbranch", "branch=001;unitCode=B000000001;planGroup=1;typeOfPrem=1;commission=30.00",
			"branch=001;unitCode=B000000001;planGroup=4;typeOfPrem=1;commission=99.00");
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=B000000001;forcePolicy=9;lapsePolicy=1");
		Rows.put("salestar256701@cbranch", "branch=001;code=B000000001;status=2");
		// Arguments are income type, month, unit code and "1"; the first element of the returned
		// Object[] is the detail row.
		Result r = LocalTask.exec(P + "GetDetailForPrintIncome", new String[] {"OVB", "256701", "B000000001", "1"});
		assertEquals(0, r.status());
		String[] d = (String[]) ((Object[]) r.value())[0];
		// plan group 4 earns no override commission; 9 of 10 policies in force
		assertEquals("150.00", d[0]);
		assertEquals("09000", d[1]);
		assertEquals("*", d[2]);
		// The salestar row's status comes back as is.
		assertEquals("2", d[3]);
		// 150.00 (100 + 20 + 30) plus the 5.00 comPerformance gives 155.00; 09000 is the 90%
		// persistency written as five digits.
		assertEquals("155.00", d[4]);
	}

	@Test
	public void unitOverrideOfOnePersonFromItsCommissionRateAndPersistency() throws Exception {
		Rows.put("over255601@cbranch", "branch=001;unitCode=B000000001;iCommission=20000.00;oCommission=5000.00;salesID=S000000001");
		Rows.put("efcy255601@cbranch", "branch=001;unitCode=B000000001;forcePolicy=9;lapsePolicy=1");
		Rows.put("salestar255601@cbranch", "branch=001;code=B000000001;status=2");
		String[] f = {"spprem255601@cbranch", "div255601@cbranch", "str5601@sales", "person@sales", "buildunit@cbranch"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// Arguments are month, branch, income type and unit code; the unit's commissions add to
		// 20,000 + 5,000 = 25,000.
		Result r = LocalTask.exec(P + "CalculateOVByPerson", new String[] {"255601", "001", "OVB", "B000000001"});
		assertEquals(0, r.status());
		// 25,000 commission at its band's rate, 90% persistency, four fifths of it for a star unit, in baht
		assertEquals("007000", r.value());
		// A unit with no rows gives a null value, not a failed status.
		assertEquals(null, LocalTask.exec(P + "CalculateOVByPerson", new String[] {"255601", "001", "OVB", "B000000002"}).value());
		// With only three arguments the task fails with status -1.
		assertEquals(-1, LocalTask.exec(P + "CalculateOVByPerson", new String[] {"255601", "001", "OVB"}).status());
	}

	@Test
	public void regionOverrideWithoutCountedUnitsTakesTheFullUnitQuotaFactor() throws Exception {
		// G000000V > D000000001 > B00000001X, whose kind (X) is not counted as a unit
		Rows.put("str5601@sales", "strid=G000000V;salesID=S000000001;branchCode=001", "strid=D000000001;parentStrid=G000000V;branchCode=001",
			"strid=B00000001X;parentStrid=D000000001;branchCode=001");
		// The region code's division carries the commission that feeds over1.
		Rows.put("div255601@cbranch", "branch=001;divisionCode=D000000001;commission=310000.00");
		// countFlag 3 is on the only unit row, and per the test's comment that unit is not
		// counted.
		Rows.put("efcy255601@cbranch", "branch=001;unitCode=B00000001X;forcePolicy=9;lapsePolicy=1;countFlag=3");
		String[] f = {"over255601@cbranch", "spprem255601@cbranch", "salestar255601@cbranch", "person@sales", "buildunit@cbranch"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		Result r = LocalTask.exec(P + "CalculateOVByPerson", new String[] {"255601", "001", "OVG", "G000000V"});
		// 310,000 x 16% x 115% (90% persistency) = 57,040, half at the build factor (90%) and half at
		// the unit quota factor, 110% with no counted units: 57,040; plus over2 2,500 and over3 110, in baht
		assertEquals("0059650", r.value());
	}

	@Test
	public void aFailedUpdateOfAnExpensePaymentKeepsTheHeadOfficeVoucherItWasGiven() throws Exception {
		// the second month's year has no expense file, so the update fails half way
		Rows.put("newexpense2566@love", "personID=31000001;month=12;payStatus=N");
		// The voucher row for branch 000 is keyed by branch, document date and document number
		// joined, as the lookup below shows.
		Rows.put("adet6703@accountbranch", "branch=000;docDate=25670301;docNo=D0001;docType=V");
		ArrayList rows = new ArrayList();
		rows.add(new String[] {"31000001", "Anan", "Dee", "", "", "", "", "000", "V", "25670301"});
		rows.add(new String[] {"100.00", "0", "0", "0", "0"});
		rows.add(new String[] {"256612", "Y", "25670301", "000", "R2", "R3", "5.00", "Y", "V", "25670301", "D0001"});
		rows.add(new String[] {"256701", "Y", "25670301", "000", "R2", "R3", "6.00", "Y", "V", "25670301", ""});
		ArrayList p = new ArrayList();
		p.add(rows);
		p.add("U");
		// The second month's year has no expense file, so the task must report -1.
		assertEquals(-1, LocalTask.exec(P + "ExpensePaymentUpdate", p).status());
		// The voucher number given to the first month is still on its row after the failure.
		assertEquals("D0001", Rows.get("adet6703@accountbranch", "00025670301D0001", "docNo"));
	}

	@Test
	public void anEmployeesSalaryTransferKeepsItsSatang() throws Exception {
		// Only employee salary fields are set: salary, helpSalary and salaryTax, with no seize
		// row.
		Rows.put("salaryemployee256701@cbranch", "branch=001;salesCode=E00012;salesID=EMP0000001;salary=10000.50;helpSalary=200.25;salaryTax=100.00;accountNo=3333333333");
		String[] f = {"salesseize@cbranch", "person@sales", "name@sales", "employee@srvpayroll", "name@srvpayroll"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// Choice 0 is the only one here whose seeded salary data is the employee file alone.
		Result r = LocalTask.exec(P + "GetDataForBankSalary", new String[] {"001", "256701", "0"});
		assertEquals(0, r.status());
		// 10000.50 + 200.25 - 100.00 tax, in satang
		assertEquals("0001010075", ((String[]) ((java.util.Vector) r.value()).get(0))[2]);
	}

	@Test
	public void regionOverrideFallbackCountsOnlyTheComPerformanceOfUnitsWithAnOverRow() throws Exception {
		// G000000V > D000000001 > B00000001V (with an over row) and B00000002V (without one)
		Rows.put("str5601@sales", "strid=G000000V;salesID=S000000001;branchCode=001", "strid=D000000001;parentStrid=G000000V;branchCode=001",
			"strid=B00000001V;parentStrid=D000000001;branchCode=001", "strid=B00000002V;parentStrid=D000000001;branchCode=001");
		// Division commission 40,000 is one of the two amounts the test's comment keeps below the
		// lowest band.
		Rows.put("div255601@cbranch", "branch=001;divisionCode=D000000001;commission=40000.00");
		// B00000002V has no over row, so only this 15,000 of comPerformance enters the fallback
		// sum.
		Rows.put("over255601@cbranch", "branch=001;unitCode=B00000001V;comPerformance=15000.00");
		String[] f = {"efcy255601@cbranch", "spprem255601@cbranch", "salestar255601@cbranch", "person@sales", "buildunit@cbranch"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		Result r = LocalTask.exec(P + "CalculateOVByPerson", new String[] {"255601", "001", "OVG", "G000000V"});
		// 40,000 and 15,000 of performance stay below the lowest band: no over1, only the over2 of 1,500, in baht
		assertEquals("001500", r.value());
	}
}
