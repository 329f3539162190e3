/*
 * Seeds a branch's vouchers for today's system date and checks two summaries of the day: the
 * totals vector of RteGetSubmitReceipt and the rows of the GetSummaryPaymentByFile report. setUp
 * builds the other submit and unit-link files empty. It then writes four vouchers: submit
 * 101690000001 has an O/N line and an I/P line with tax, 101690000002 is paid, and 101690000003 is
 * cancelled (recordStatus C). A cancelcocheque row names user 0000009 for the cancelled submit.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class SummaryPaymentTest {

	/**
	 * Read once in setUp and used both for seeding and for each query's date range.
	 */
	String today;

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
		String[] empty = {"ulsummaryvoucher@universal", "uldsubmit@universal", "ulcdsubmit@universal", "ulipsummaryvoucher@unitlink",
			"ulipdsubmit@unitlink", "ulipcdsubmit@unitlink", "dsubmit@cbranch", "cdsubmit@cbranch", "acnewcase@accountbranch", "dsmtrainee@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		today = DateInfo.sysDate();
		String v = "submitBranch=101;submitDate=" + today + ";userID=0000001;recordStatus=N;reserve= ;";
		Rows.put("summaryvoucher@cbranch",
			v + "submitNo=101690000001;typeOfPolicy=O;payStatus=N;fyPremium=000001000;rwPremium=000000500;commission=0000000100",
			v + "submitNo=101690000001;typeOfPolicy=I;payStatus=P;fyPremium=000002000;rwPremium=000000000;commission=0000000200;taxAmount=0000000010",
			v + "submitNo=101690000002;typeOfPolicy=O;payStatus=P;fyPremium=000004000;rwPremium=000000000;commission=0000000400",
			"submitBranch=101;submitDate=" + today + ";userID=0000002;recordStatus=C;reserve= ;"
				+ "submitNo=101690000003;typeOfPolicy=O;payStatus=P;fyPremium=000009000;rwPremium=000000000;commission=0000000000");
		// Links the cancelled submit and its user to the user who cancelled it.
		Rows.put("cancelcocheque@cbranch", "branch=101;submitNo=101690000003;userID=0000002;byUserID=0000009");
	}

	// The branch's totals of a day put new premium (pay status N) apart from first-year premium,
	// each in its type's slots, and leave cancelled submits out.
	@Test
	public void submitReceiptTotalsTheDayByTypeOfPolicy() throws Exception {
		Result r = LocalTask.exec("rte.bl.branch.submit.RteGetSubmitReceipt", new Object[] {"101", today, today});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		// The totals come back as 68 amount strings.
		assertEquals(68, v.size());
		assertEquals(2000, num(v.elementAt(1)));
		// 1500 matches the O/N line's fyPremium of 1000 plus its rwPremium of 500.
		assertEquals(1500, num(v.elementAt(9)));
		// 4000 comes from 101690000002 alone; the cancelled submit's 9000 is not added.
		assertEquals(4000, num(v.elementAt(10)));
		assertEquals(500, num(v.elementAt(12)));
		// A bare branch string instead of the three-element array gives status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.submit.RteGetSubmitReceipt", "101").status());
	}

	// The day's report by user and submit nets each submit (premium less commission, plus tax)
	// and names who changed a cancelled one, which stays listed.
	@Test
	public void paymentReportNetsEachSubmitOfTheDay() throws Exception {
		// The arguments are branch, start date, user 0000000 and end date; the report returns "1".
		assertEquals("1", ReportRun.run("rte.bl.branch.submit.GetSummaryPaymentByFile", "101", today, "0000000", today));
		String rows = ReportRun.rows();
		// 101690000001 nets 1000 + 500 + 2000 premium, less 100 + 200 commission, plus 10 tax =
		// 3210.
		assertTrue(rows, rows.contains("0000001101690000001N3210"));
		// 4000 premium less 400 commission gives 3600.
		assertTrue(rows, rows.contains("0000001101690000002N3600"));
		// The cancelled submit stays listed under status C with its full 9000, and the cancelling
		// user 0000009 follows after padding.
		assertTrue(rows, rows.contains("0000002101690000003C9000        0000009"));
	}

	/**
	 * Parses the integer part of a trimmed amount string, dropping everything from the dot on: "
	 * 1500.00" gives 1500, and a string with no dot is parsed whole.
	 */
	static long num(Object o) {
		String s = ((String)o).trim();
		int dot = s.indexOf('.');
		return Long.parseLong(dot < 0 ? s : s.substring(0, dot));
	}
}
