/*
 * Runs the small branch income tasks by class name through LocalTask.exec, which returns a Result
 * holding a status and a value, and runs a few console scripts through TaskHost.out or Exits.run.
 * Record parameters are built with manit.Record on a named layout and passed as the bytes of a
 * copy. Results are decoded the same way, or read as String, String[], ArrayList or Vector. In
 * these tests status 0 goes with a found row or a finished update, 1 with nothing found and -1
 * with a refused call.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import manit.Record;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class IncomeSmallTaskTest {

	/**
	 * Package prefix that is joined to each task's simple class name for LocalTask.exec.
	 */
	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void otherTaxPersonIsFoundByCitizenIDOnIndexOne() throws Exception {
		Rows.put("othertaxperson@cbranch", "salesID=S000000001;firstName=Anan;citizenID=1234567890123",
			"salesID=S000000002;firstName=Bee;citizenID=9999999999999");
		// Parameters are the citizen ID and the index number "1" to search on.
		Result r = LocalTask.exec(P + "SearchOtherTaxPerson", new String[] {"1234567890123", "1"});
		assertEquals(0, r.status());
		// The task returns raw record bytes; loading them into a record of the othertaxperson
		// layout lets fields be read by name.
		Record rec = new Record(manit.Layout.of("cbranch", "othertaxperson"));
		rec.putBytes((byte[])r.value());
		assertEquals("S000000001", rec.get("salesID").trim());
		// An unknown citizen ID gives status 1 rather than an error.
		assertEquals(1, LocalTask.exec(P + "SearchOtherTaxPerson", new String[] {"1111111111111", "1"}).status());
	}

	@Test
	public void ownBookRowIsPutThenFoundByAccountThenDeletedByDeposit() throws Exception {
		manit.Masic.build("ownbook@cbranch");
		Record rec = new Record(manit.Layout.of("cbranch", "ownbook"));
		rec.set("branch", "001");
		rec.set("depositNo", "00012");
		rec.set("accountNo", "1112223334");
		rec.set("firstName", "Anan");
		rec.set("lastName", "Dee");
		// The first element names the operation and the second carries the record as the bytes of
		// a copy.
		assertEquals(0, LocalTask.exec(P + "InsertOrDeleteOwnBook", new Object[] {"INSERT", rec.copy().getBytes()}).status());
		// The search takes branch and account number, and its String[] holds the first name at
		// index 1 and the last name at 2.
		Result r = LocalTask.exec(P + "SearchNameByOwnBook", new String[] {"001", "1112223334"});
		assertEquals(0, r.status());
		assertEquals("Anan", ((String[])r.value())[1].trim());
		assertEquals("Dee", ((String[])r.value())[2].trim());
		assertEquals(0, LocalTask.exec(P + "InsertOrDeleteOwnBook", new Object[] {"DELETE", rec.copy().getBytes()}).status());
		// The own book row is keyed by branch and deposit, "00100012", so the delete finds it from
		// the same record that was inserted.
		assertNull(Rows.get("ownbook@cbranch", "00100012", "depositNo"));
		assertEquals(1, LocalTask.exec(P + "SearchNameByOwnBook", new String[] {"001", "1112223334"}).status());
	}

	@Test
	public void seizePercentOfASellersIncomeType() throws Exception {
		// The seize row is looked up by seller and income type.
		Rows.put("salesseize@cbranch", "salesID=S000000001;incomeType=1;percentSeize=25");
		Result r = LocalTask.exec(P + "SearchSeizeByDeposit", new String[] {"S000000001", "1"});
		assertEquals(0, r.status());
		assertEquals("25", ((String)r.value()).trim());
		// This seller has no row for income type 2, so the lookup gives status 1.
		assertEquals(1, LocalTask.exec(P + "SearchSeizeByDeposit", new String[] {"S000000001", "2"}).status());
	}

	@Test
	public void paidOverridesOfTheBranchAndPayDateAreResetToUnpaid() throws Exception {
		// Only A1 matches all of branch 001, pay date 25670131 and status Y; A2 has another pay
		// date and A3 another branch.
		Rows.put("override256701@cbranch", "branch=001;incomeType=1;salesCode=A1;seqNo=1;payStatus=Y;payDate=25670131;income=100",
			"branch=001;incomeType=1;salesCode=A2;seqNo=1;payStatus=Y;payDate=25670115;income=200",
			"branch=002;incomeType=1;salesCode=A3;seqNo=1;payStatus=Y;payDate=25670131;income=300");
		String out = TaskHost.out(new Runnable() { public void run() {
			// Arguments are branch, month file suffix, pay date and the status to reset.
			UpdateOverrideStatus.main(new String[] {"001", "256701", "25670131", "Y"});
		} });
		assertTrue(out, out.contains("program Complete"));
		// Keys are branch, income type padded to three and sales code, as in "0011  A1"; the reset
		// row also has its pay date zeroed.
		assertEquals("N", Rows.get("override256701@cbranch", "0011  A1", "payStatus"));
		assertEquals("00000000", Rows.get("override256701@cbranch", "0011  A1", "payDate"));
		assertEquals("Y", Rows.get("override256701@cbranch", "0011  A2", "payStatus"));
		assertEquals("Y", Rows.get("override256701@cbranch", "0021  A3", "payStatus"));
	}

	@Test
	public void vretRowsOfABranchAreKeptByDepositAndReplacedOrDeleted() throws Exception {
		manit.Masic.build("vret256701@cbranch");
		// "vret#" is the monthly vret layout, which is keyed by branch and deposit.
		Record a = new Record(manit.Layout.of("cbranch", "vret#"));
		a.set("branch", "001");
		a.set("depositNo", "00012");
		a.set("tax", "30");
		Record b = new Record(manit.Layout.of("cbranch", "vret#"));
		b.set("branch", "001");
		b.set("depositNo", "00013");
		b.set("tax", "40");
		// The second element is the month file suffix; INSERT adds a row, UPDATE replaces the row
		// with the same key and DELETE removes it.
		assertEquals(0, LocalTask.exec(P + "InsertOrUpdateVretYYYYMM", new Object[] {"INSERT", "256701", a.copy().getBytes()}).status());
		assertEquals(0, LocalTask.exec(P + "InsertOrUpdateVretYYYYMM", new Object[] {"INSERT", "256701", b.copy().getBytes()}).status());
		b.set("tax", "45");
		assertEquals(0, LocalTask.exec(P + "InsertOrUpdateVretYYYYMM", new Object[] {"UPDATE", "256701", b.copy().getBytes()}).status());
		assertEquals("45", Rows.get("vret256701@cbranch", "00100013", "tax").trim());
		// The UPDATE of deposit 00013 leaves deposit 00012's tax untouched.
		assertEquals("30", Rows.get("vret256701@cbranch", "00100012", "tax").trim());
		assertEquals(0, LocalTask.exec(P + "InsertOrUpdateVretYYYYMM", new Object[] {"DELETE", "256701", a.copy().getBytes()}).status());
		assertNull(Rows.get("vret256701@cbranch", "00100012", "tax"));
	}

	@Test
	public void bclaimAmountIsUpdatedAndTheRowDeletedByBranchPolicyAndClaimType() throws Exception {
		manit.Masic.build("bclaim256701@cbranch");
		Record c = new Record(manit.Layout.of("cbranch", "bclaim#"));
		c.set("branch", "001");
		c.set("policyNo", "12345678");
		c.set("typeOfClaim", "D");
		c.set("amount", "500");
		assertEquals(0, LocalTask.exec(P + "InsertOrDeleteBclaimYYYYMM", new Object[] {"INSERT", "256701", c.copy().getBytes()}).status());
		// Inserting the same branch, policy and claim type a second time is refused with -1.
		assertEquals(-1, LocalTask.exec(P + "InsertOrDeleteBclaimYYYYMM", new Object[] {"INSERT", "256701", c.copy().getBytes()}).status());
		c.set("amount", "700");
		assertEquals(0, LocalTask.exec(P + "InsertOrDeleteBclaimYYYYMM", new Object[] {"UPDATE", "256701", c.copy().getBytes()}).status());
		// The key "00112345678D" joins branch 001, policy 12345678 and claim type D.
		assertEquals("700", Rows.get("bclaim256701@cbranch", "00112345678D", "amount").trim());
		assertEquals(0, LocalTask.exec(P + "InsertOrDeleteBclaimYYYYMM", new Object[] {"DELETE", "256701", c.copy().getBytes()}).status());
		assertNull(Rows.get("bclaim256701@cbranch", "00112345678D", "amount"));
	}

	@Test
	public void tcrbPayDateIsMovedOnTheControlAndEveryPaymentOfTheDay() throws Exception {
		// The control row holds branch, pay date, flag, total and a status, in layout order.
		Data.put("tcrbctrl@glaccount", "001|25670131|O|300.00|N");
		Rows.put("tcrbpay@glaccount", "paydate=25670131;branch=001;ovflag=O;amount=100.00;empAccno=000001",
			"paydate=25670131;branch=001;ovflag=O;amount=200.00;empAccno=000002",
			"paydate=25670131;branch=002;ovflag=O;amount=900.00;empAccno=000003");
		String out = TaskHost.out(new Runnable() { public void run() {
			// Arguments are old pay date, branch, flag and new pay date.
			UpdateTcrbPayDate.main(new String[] {"25670131", "001", "O", "25670205"});
		} });
		// The printed total is the sum of the branch's two payments, 100.00 + 200.00 = 300.00.
		assertTrue(out, out.contains("totpay: 300.00"));
		assertEquals("25670205", Rows.get("tcrbctrl@glaccount", "001", "paydate"));
		// No payment of branch 001 is left under the old date, while branch 002's 900.00 is
		// outside the run and stays.
		assertNull(Rows.get("tcrbpay@glaccount", "00125670131", "amount"));
		assertEquals("200.00", Rows.get("tcrbpay@glaccount", "00125670205O 200", "amount").trim());
		assertEquals("900.00", Rows.get("tcrbpay@glaccount", "00225670131", "amount").trim());
	}

	@Test
	public void policyDateComesFromFirstIssueElseZeros() throws Exception {
		Rows.put("firstissue@mstpolicy", "policyNo=12345678;policyDate=25670115");
		manit.Masic.build("nbapplication@cbranch");
		// The task takes a bare policy number and returns the date as its value, or eight zeros
		// when there is no firstissue row.
		assertEquals("25670115", LocalTask.exec(P + "RteGetPolicyDate", "12345678").value());
		assertEquals("00000000", LocalTask.exec(P + "RteGetPolicyDate", "87654321").value());
	}

	@Test
	public void lapsedOrdinaryPolicyGivesItsSellerAndInsuredName() throws Exception {
		Rows.put("ordmast@mstpolicy", "policyNo=12345678;salesID=S000000001;nameID=N1");
		Rows.put("name@mstperson", "nameID=N1;firstName=Anan;lastName=Dee");
		// Parameters are policy number and "o"; the value is a String[] with the seller at 0 and
		// the insured's name at 1.
		Result r = LocalTask.exec(P + "SearchLapse90", new String[] {"12345678", "o"});
		assertEquals(0, r.status());
		assertEquals("S000000001", ((String[])r.value())[0].trim());
		assertTrue(((String[])r.value())[1], ((String[])r.value())[1].trim().startsWith("Anan"));
		assertEquals(1, LocalTask.exec(P + "SearchLapse90", new String[] {"87654321", "o"}).status());
	}

	@Test
	public void yearlyAccruzzRowsAreListedBySubmitDate() throws Exception {
		Rows.put("accruzz24@accountbranch", "xpolicy=P0000001;branch=001;commission=100;submitNo=000000000011;submitDate=25670210",
			"xpolicy=P0000002;branch=002;commission=50;submitNo=000000000022;submitDate=25670105");
		String out = TaskHost.out(new Runnable() { public void run() {
			// The argument "2024" selects accruzz24, its last two digits.
			SearchBalanceAccZZ.main(new String[] {"2024"});
		} });
		// Rows come out in submit date order: the 25670105 row of branch 002 before the 25670210
		// row of branch 001.
		int a = out.indexOf("002|50"), b = out.indexOf("001|100");
		assertTrue(out, a >= 0 && b > a);
		assertTrue(out, out.contains("000022"));
	}

	@Test
	public void bonusRowsWhoseDeductionsEatTheWholeBonusAreListedForTsum() throws Exception {
		// A1's bonus 5000.00 less salary tax 500.00 and loan 4500.00 nets zero, so it is listed;
		// A2 nets 4500.00, A3 nets zero but has status flag H, and A4 is in branch 002.
		Rows.put("bonussales256703@cbranch", "branch=001;salesCode=A1;salesID=S000000001;bonus=5000.00;salaryTax=500.00;loan=4500.00;update=00000000;statusFlag=N",
			"branch=001;salesCode=A2;salesID=S000000002;bonus=5000.00;salaryTax=500.00;update=00000000;statusFlag=N",
			"branch=001;salesCode=A3;salesID=S000000003;bonus=500.00;salaryTax=500.00;update=00000000;statusFlag=H",
			"branch=002;salesCode=A4;salesID=S000000004;bonus=500.00;salaryTax=500.00;update=00000000;statusFlag=N");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;nameID=N1;highStrid=U000000001",
			"salesID=S000000003;depositNo=00013;nameID=N1", "salesID=S000000004;depositNo=00014;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		manit.Masic.build("salesincome2567@cbranch");
		manit.Masic.build("oldperson@sales");
		// Parameters are month file suffix, branch and "B".
		Result r = LocalTask.exec(P + "BlZeroNetIncomeToTsum", new String[] {"256703", "001", "B"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		java.util.ArrayList list = (java.util.ArrayList)r.value();
		assertEquals(1, list.size());
		// The listed row has the deposit at 0, the name at 1, the bonus at 16 and the seller at
		// 17.
		String[] row = (String[])list.get(0);
		assertEquals("00012", row[0]);
		assertEquals("Anan Dee", row[1].trim());
		assertEquals("5000.00", row[16]);
		assertEquals("S000000001", row[17]);
	}

	@Test
	public void starRowsAreWrittenAsPipedTextThenTheScriptExits() throws Exception {
		Rows.put("salestar12@cbranch", "branch=001;code=C1;status=Y;month=256701;salesID=S000000001",
			"branch=002;code=C2;status=N;month=256702;salesID=S000000002");
		java.io.File txt = new java.io.File("salestar12.txt");
		try {
			// The argument "12" selects salestar12 and the output file salestar12.txt.
			String out = Exits.run(WriteStarText.class.getName(), "12");
			assertTrue(out, out.endsWith("exit 0"));
			// Fields are joined by pipes, with the code padded to ten characters.
			assertEquals("001|256701|C1        |S000000001|Y\n002|256702|C2        |S000000002|N\n", new String(java.nio.file.Files.readAllBytes(txt.toPath()), "ISO-8859-1"));
		} finally {
			txt.delete();
		}
	}

	@Test
	public void specialRewardGivesTheMonthsVretRowAndTheFirstFourConsRows() throws Exception {
		// site layout: the yearly vret keyed branch+month (vret# keys the monthly files by deposit)
		java.io.File cb = new java.io.File(System.getProperty("masic.home"), "cbranch");
		cb.mkdirs();
		// The layout gives branch, month and premium widths of 3, 2 and 12, with branch and month
		// as the key.
		java.nio.file.Files.write(new java.io.File(cb, "vret2567.layout").toPath(), "branch 3\nmonth 2\nindPremium 12\nkey branch month\n".getBytes());
		Data.put("vret2567@cbranch", "001|01|100", "002|01|200");
		// Five cons rows are put out of order, and only the first four in key order come back.
		Data.put("consxxx.tab@cbranch", "05E", "02B", "04D", "01A", "03C");
		Result r = LocalTask.exec(P + "SearchSpecialReward", new String[] {"001", "256701"});
		assertEquals(0, r.status());
		java.util.Vector v = (java.util.Vector)r.value();
		// The first element holds the month's vret row as bytes: "001", "01" and "100" padded to
		// twelve.
		assertEquals("00101100         ", new String((byte[])((java.util.Vector)v.get(0)).get(0), "ISO-8859-1"));
		java.util.Vector cons = (java.util.Vector)v.get(1);
		String s = "";
		for (int i = 0; i < cons.size(); i++)
			s += new String((byte[])cons.get(i), "ISO-8859-1").trim() + ",";
		assertEquals("01A,02B,03C,04D,", s);
		r = LocalTask.exec(P + "SearchSpecialReward", new String[] {"001", "256702"});
		// There is no vret row for month 02, so the first element holds an empty string instead of
		// bytes.
		assertEquals("", ((java.util.Vector)((java.util.Vector)r.value()).get(0)).get(0));
		// A single parameter is refused with -1.
		assertEquals(-1, LocalTask.exec(P + "SearchSpecialReward", new String[] {"001"}).status());
	}
}
