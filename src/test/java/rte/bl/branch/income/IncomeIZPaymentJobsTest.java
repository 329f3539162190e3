/*
 * Runs the income package's payment tasks through LocalTask.exec and checks each Result's status
 * and value, plus the rows the task leaves in its files. Each test fills the task's inputs with
 * Rows.put or Data.put and builds the other files with Masic.build. Status 0 is a completed run,
 * and the refused runs asserted here give -1 or 2. Data.freshHome() runs before each test, and the
 * teardown clears the default date that one test sets.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import manit.Masic;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** Payment jobs of rte.bl.branch.income I..Z, run as the host runs them. */
public class IncomeIZPaymentJobsTest {

	/**
	 * Task class names are this prefix plus the simple name, e.g. P + "SalaryBAY".
	 */
	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@After
	public void today() {
		// The expense test sets the default date to 25610301, so it is put back to null after
		// every test.
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void aPaidExpenseIsFoundByItsDocumentInAnEarlierYearAndRevertedUnlessTheDayIsClosed() throws Exception {
		// Only the 2560 file gets rows, and the 2561 and 2559 files are built next to it. The paid
		// document must still be found in 2560 while this date is set.
		DateInfo.setDefaultDate("25610301");
		Masic.build("newexpense2561@love");
		Masic.build("newexpense2559@love");
		// Document 01766 pays months 12 and 10, and month 11 is paid by document 01700. A search
		// for 01766 must therefore find two months and skip the third.
		Rows.put("newexpense2560@love", "personID=12345678;strid=A000000001;month=12;branch=001;docDate=25610203;docNo=01766;payStatus=Y;payDate=25610203;tax=30",
			"personID=12345678;strid=A000000001;month=11;branch=001;docDate=25610110;docNo=01700;payStatus=Y;payDate=25610110",
			"personID=12345678;strid=A000000001;month=10;branch=001;docDate=25610203;docNo=01766;payStatus=Y;payDate=25610203");
		Rows.put("person@sales", "salesID=S000000001;personID=12345678;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Masic.build("oldperson@sales");
		Masic.build("oldname@sales");
		// With upd_flag N, the search and update of 01766 go ahead. The later row with upd_flag Y
		// for 01700 is what makes that search end in status 2.
		Rows.put("adet6102@accountbranch", "branch=001;docDate=25610203;docNo=01766;upd_flag=N");
		String[] doc = {"12345678", "001", "25610203", "01766"};
		Result r = LocalTask.exec(P + "RevertExpensePayment", new String[] {"search", doc[0], doc[1], doc[2], doc[3]});
		assertEquals(r.value() + "", 0, r.status());
		ArrayList v = (ArrayList)r.value();
		// both months the document paid, then the name
		assertEquals(3, v.size());
		// The first entry's second field joins the file year and the month, 2560 and 12, into
		// 256012.
		assertEquals("256012", ((String[])v.get(0))[1]);
		assertEquals("Anan", ((String[])v.get(2))[1].trim());
		r = LocalTask.exec(P + "RevertExpensePayment", new String[] {"update", doc[0], doc[1], doc[2], doc[3]});
		assertEquals(r.value() + "", 0, r.status());
		manit.Mrecord e = Masic.opens("newexpense2560@love");
		// The key below is personID followed by the two-digit month, e.g. 1234567812 for the month
		// 12 row.
		e.start(3);
		e.equal("12345678" + "12");
		assertEquals("N", e.get("payStatus"));
		assertEquals("00000000", e.get("docDate"));
		e.equal("12345678" + "11");
		// Month 11 belongs to document 01700, so reverting 01766 must leave it paid.
		assertEquals("Y", e.get("payStatus"));
		Rows.put("adet6101@accountbranch", "branch=001;docDate=25610110;docNo=01700;upd_flag=Y");
		assertEquals(2, LocalTask.exec(P + "RevertExpensePayment", new String[] {"search", doc[0], "001", "25610110", "01700"}).status());
	}

	// One seller's slip of 256701: 15000 less 300 tax, 750 welfare and a seizure of 950 nets 13000.
	static void slip() throws Exception {
		// Each bank file below is expected to get only one of these rows. The A00002 row, whose
		// 300.00 tax exceeds its 100.00 salary, and the branch 002 row do not reach it.
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;salary=15000.00;salaryTax=300.00;"
			+ "scWelfarePM=750.00;update=00000000;accountNo=0251234567890",
			"branch=001;salesCode=A00002;salesID=S000000002;salary=100.00;salaryTax=300.00;update=00000000;accountNo=0259999999999",
			"branch=002;salesCode=A00001;salesID=S000000003;salary=9000.00;update=00000000;accountNo=0251111111111");
		Rows.put("seizesalarysales256701@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;seize=950.00");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;nameID=N1;personID=P1", "salesID=S000000002;depositNo=00013");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		String[] files = {"salesseize@cbranch", "employee@srvpayroll", "name@srvpayroll", "prenamecode@commontable", "oldperson@sales"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void salaryToTheBankIsOneLineAnAccountWithTheNetOfTheSlip() throws Exception {
		slip();
		// This pipe-separated row ties branch 001 and deposit 00012 to bank code 025 and account
		// 0251234567890 of S000000001.
		Data.put("incomeaccountno@cbranch", "001|00012|025|S000000001|0251234567890");
		Masic.build("baypay@glaccount");
		Masic.build("bayctrl@glaccount");
		Result r = LocalTask.exec(P + "SalaryBAY", new String[] {"001", "256701", "0", "25670131", "1000001"});
		assertEquals(r.value() + "", 0, r.status());
		String[] v = (String[])r.value();
		assertEquals("00001", v[0]);
		manit.Mrecord pay = Masic.opens("baypay@glaccount");
		assertEquals(1, pay.fileSize());
		pay.first();
		// The account 0251234567890 is written as bank code 025 and empAccno 1234567890, and the
		// amount is zero-padded to 00013000.00.
		assertEquals("00013000.00|1234567890|025|Anan", pay.get("amount").trim() + "|" + pay.get("empAccno") + "|" + pay.get("bankcode").trim()
			+ "|" + pay.get("firstName").trim());
		// The control key is pay date, branch and SS: 25670131 + 001 + SS.
		assertEquals("13000.00", Rows.get("bayctrl@glaccount", "25670131001SS", "amount").trim());
		// the month has its pay date: another one is refused
		assertEquals(-1, LocalTask.exec(P + "SalaryBAY", new String[] {"001", "256701", "0", "25670215", "1000001"}).status());
		// a posted pay date is not sent again
		manit.Mrecord ctrl = Masic.opens("bayctrl@glaccount");
		// Giving the control row a docno is what the rerun below must refuse.
		ctrl.equal("25670131001SS");
		ctrl.set("docno", "00012");
		ctrl.update();
		assertEquals(-1, LocalTask.exec(P + "SalaryBAY", new String[] {"001", "256701", "0", "25670131", "1000001"}).status());
	}

	@Test
	public void salaryToThaiCreditIsOneLineAnAccountWithTheNetOfTheSlip() throws Exception {
		slip();
		// an earlier pay of another branch is the file's first row
		Rows.put("tcrbpay@glaccount", "paydate=25661231;branch=002;ovflag=S;pType=S;amount=500.00;empAccno=1111111");
		Masic.build("tcrbctrl@glaccount");
		Result r = LocalTask.exec(P + "SalaryThaiCredit", new String[] {"001", "256701", "0", "25670131"});
		assertEquals(0, r.status());
		String[] v = (String[])r.value();
		// v[0] must be 1, v[1] the digits of 13000.00 without its point (1300000), and v[2] the
		// pay date argument.
		assertEquals("1|1300000|25670131", v[0] + "|" + v[1].trim() + "|" + v[2]);
		// Pay and control rows are keyed by branch, pay date and S: 001 + 25670131 + S.
		assertEquals("00013000.00", Rows.get("tcrbpay@glaccount", "00125670131S", "amount"));
		// Here empAccno keeps only the last seven digits of 0251234567890.
		assertEquals("4567890", Rows.get("tcrbpay@glaccount", "00125670131S", "empAccno").trim());
		assertEquals("13000.00", Rows.get("tcrbctrl@glaccount", "00125670131S", "totalpay").trim());
		// a rerun for the pay date takes the old pay rows back out of the control total
		assertEquals(0, LocalTask.exec(P + "SalaryThaiCredit", new String[] {"001", "256701", "0", "25670131"}).status());
		// The total is still 13000.00 rather than 26000.00. The pay file holds two rows: the
		// earlier branch 002 row and one row for 001.
		assertEquals("13000.00", Rows.get("tcrbctrl@glaccount", "00125670131S", "totalpay").trim());
		assertEquals(2, Masic.opens("tcrbpay@glaccount").fileSize());
		assertEquals(-1, LocalTask.exec(P + "SalaryThaiCredit", new String[] {"001", "256701", "7", "25670131"}).status());
	}

	@Test
	public void aBranchsPayRowsForTheBankLeaveOutThoseWithoutAnAccountOrHeld() throws Exception {
		Rows.put("brafile@commontable", "branch=001;group=M");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012", "salesID=S000000002;depositNo=00013", "salesID=S000000003;depositNo=00014",
			"salesID=S000000004;depositNo=00015");
		Data.put("incomeaccountno@cbranch", "001|00012|025|S000000001|0251234567890", "001|00013|025|S000000002|0", "001|00015|025|S000000004|1");
		// Only S000000001's salary row is expected back. S000000002's account is all zeros,
		// S000000003 has no incomeaccountno row, and the last row is branch 002. In the bonus
		// file, S000000004 carries statusFlag H.
		Rows.put("salarysales256701@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;accountNo=0251234567890",
			"branch=001;salesCode=A00002;salesID=S000000002;accountNo=0000000000000000",
			"branch=001;salesCode=A00003;salesID=S000000003;accountNo=0251111111111", "branch=002;salesCode=A00001;salesID=S000000009;accountNo=1");
		Rows.put("seizesalarysales256701@cbranch", "branch=001;salesCode=A00001;seize=500.00");
		Rows.put("bonussales256701@cbranch", "branch=001;salesCode=A00001;salesID=S000000001;accountNo=0251234567890;statusFlag=N",
			"branch=001;salesCode=A00004;salesID=S000000004;accountNo=0259999999999;statusFlag=H");
		String[] files = {"oldperson@sales", "baypay@glaccount", "tcrbpay@glaccount", "struct@sales"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// Each file argument maps to the result slot of its position: d[1] for salary, d[3] for
		// bonus. The blank first argument leaves d[0] empty.
		Result r = LocalTask.exec(P + "SearchFileForBank", new String[] {"", "salarysales256701@cbranch", "", "bonussales256701@cbranch", "001"});
		assertEquals(r.value() + "", 0, r.status());
		Object[] d = (Object[])r.value();
		java.util.Vector salary = (java.util.Vector)((java.util.Vector)d[1]).elementAt(0);
		java.util.Vector seize = (java.util.Vector)((java.util.Vector)d[1]).elementAt(1);
		assertEquals(1, salary.size());
		// Salary rows come back as record bytes, so they are read through the salarysales layout
		// to check the salesID.
		manit.Record rec = new manit.Record(manit.Layout.of("cbranch", "salarysales#"));
		rec.putBytes((byte[])salary.elementAt(0));
		assertEquals("S000000001", rec.get("salesID"));
		assertEquals("500.00", ((String)seize.elementAt(0)).trim());
		assertEquals(1, ((java.util.Vector)d[3]).size());
		assertEquals(0, ((java.util.Vector)d[0]).size());
	}
}
