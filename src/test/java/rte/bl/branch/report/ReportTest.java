/*
 * Runs several branch report tasks against seeded files. Each test seeds its input files and runs
 * a task, either through LocalTask.exec (which yields a Result) or through ReportRun.run (which
 * yields a status string, with the written rows read back by ReportRun.rows). Each test then
 * checks which rows were kept, their order or fixed-width layout, and the status returned for bad
 * or unmatched parameters.
 */
package rte.bl.branch.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class ReportTest
{
	/**
	 * Runs before every test, so each test seeds only the files it needs on top of Data.freshHome.
	 */
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void aBranchsNewCasesAreListedByInsuredName() throws Exception
	{
		// Two rows belong to branch 001 and one to 002. The nameSort values are given out of order
		// (Chai, Anan), so the order of the output can be checked.
		Rows.put("newcasefy256501@cbranch", "submitNo=S00000000001;policyNo=10000001;nameSort=Chai;forBranch=001",
			"submitNo=S00000000002;policyNo=10000002;nameSort=Anan;forBranch=001", "submitNo=S00000000003;policyNo=10000003;nameSort=Boon;forBranch=002");
		// The period argument 256501 matches the suffix of the seeded file newcasefy256501.
		Result r = LocalTask.exec("rte.bl.branch.report.RteNewcaseFy", new String[] {"001", "256501"});
		assertEquals(0, r.status());
		// The task's value is the name of its output file, which is opened here to read the rows
		// back.
		Mrecord t = Masic.opens((String)r.value());
		// Only the two branch-001 rows are kept, and Boon's branch-002 row is left out.
		assertEquals(2, t.fileSize());
		t.first();
		// Policy 10000002 comes first because its nameSort Anan sorts before Chai.
		assertEquals("10000002", t.get("policyNo"));
		// With the period argument missing, the task fails with status -1 instead of producing a
		// report.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.report.RteNewcaseFy", new String[] {"001"}).status());
	}
	@Test
	public void openReceiptsOfPoliciesNoLongerInForceAreListed() throws Exception
	{
		// Policy 10000001 is I, 10000002 is L and 10000003 is E.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;policyStatus1=I", "policyNo=10000002;policyStatus1=L", "policyNo=10000003;policyStatus1=E");
		// Receipt 4 points at policy 10000009, which indmast does not hold, and receipt 6 lies
		// past the number range given below.
		Rows.put("irctrl@receipt", "rpNo=000000000001;policyNo=10000001;currentStatus=N", "rpNo=000000000002;policyNo=10000003;currentStatus=N",
			"rpNo=000000000003;policyNo=10000003;currentStatus=P", "rpNo=000000000004;policyNo=10000009;currentStatus=A",
			"rpNo=000000000005;policyNo=10000002;currentStatus=N", "rpNo=000000000006;policyNo=10000003;currentStatus=N");
		// Receipts 000000000001 to 000000000005 are scanned. Of these, only receipts 2 (policy
		// 10000003, status E) and 4 (unknown policy) end up in the output, while receipt 1, whose
		// policy is I, and receipts 3 and 5 do not.
		Result r = LocalTask.exec("rte.bl.branch.report.RpPolicyNotITask", new String[] {"001", "I", "000000000001", "000000000005"});
		assertEquals(0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		StringBuffer rp = new StringBuffer();
		for (boolean b = t.first(); b; b = t.next())
			rp.append(t.get("rpNo").substring(11));
		assertEquals("24", rp.toString());
		t.first();
		// The first row carries the status E of its policy 10000003.
		assertEquals("E", t.get("policyStatus"));
		// Type Q over the range 0 to 9 gives status 1, not the -1 seen for missing arguments
		// elsewhere.
		assertEquals(1, LocalTask.exec("rte.bl.branch.report.RpPolicyNotITask", new String[] {"001", "Q", "0", "9"}).status());
	}
	@Test
	public void aRegionsUnpaidIncomeOfTheMonthIsReportedWithTheSalesDeposit() throws Exception
	{
		// These are raw pipe-separated rows. The first three carry branch 001 and the fourth 002,
		// and the third's date field starts 256504 instead of 256503.
		Data.put("unpaidincome@cbranch", "001|25650305|S000000001|C|01|0000100", "001|25650310|S000000002|C|02|0000200",
			"001|25650405|S000000001|C|01|0000300", "002|25650305|S000000001|C|01|0000400");
		// S000000001 has a person row with a name, while S000000002 appears only in oldperson,
		// with a deposit number and no name.
		Rows.put("person@sales", "salesID=S000000001;depositNo=00011;nameID=N000000001");
		Rows.put("oldperson@sales", "salesID=S000000002;depositNo=00022");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan;lastName=Dee");
		assertEquals("1", ReportRun.run("rte.bl.branch.report.ReportReceiptIdemnity", "001", "256503"));
		String rows = ReportRun.rows();
		// Two rows of 110 characters each: S000000001's 256503 row and S000000002's row. The
		// 256504 row and the branch-002 row are excluded.
		assertEquals(2 * 110, rows.length());
		// A row starts with the deposit number, then the C and 01 fields padded with spaces, then
		// the eight-character date and the seven-digit amount.
		assertTrue(rows, rows.startsWith("00011C  01    256503050000100 "));
		// Characters 30 to 110 hold the seller's first and last name from name@sales.
		assertEquals("Anan Dee", rows.substring(30, 110).trim().replaceAll(" +", " "));
		// The second seller is found through oldperson, so its row still starts with deposit
		// 00022.
		assertTrue(rows, rows.substring(110).startsWith("00022"));
		// Region 003 matches no seeded row and the run returns "2".
		assertEquals("2", ReportRun.run("rte.bl.branch.report.ReportReceiptIdemnity", "003", "256503"));
	}
	@Test
	public void aRegionsAgentCommissionsAreReportedForBranchAndTraining() throws Exception
	{
		// Both 001 rows are in branch 001, but one has status Z and the other T. The third row is
		// branch 002.
		Rows.put("agentcomm256503@tlsales", "branch=001;status=Z;salesID=S000000001;regionCode=R01;depositNo=00011;month0=1234.50",
			"branch=001;status=T;salesID=S000000002;regionCode=R01;depositNo=00022;month5=10.00",
			"branch=002;status=Z;salesID=S000000003;regionCode=R02;depositNo=00033");
		Rows.put("person@sales", "salesID=S000000001;nameID=N000000001");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan;lastName=Dee");
		// The date 25650315 selects agentcomm256503. With status Z only S000000001's row is
		// written, giving one 142-character row.
		assertEquals("1", ReportRun.run("rte.bl.branch.report.ReportAgentComm", "25650315", "001", "Z"));
		String rows = ReportRun.rows();
		assertEquals(142, rows.length());
		assertEquals("00011", rows.substring(17, 22));
		assertEquals("Anan Dee", rows.substring(22, 82).trim().replaceAll(" +", " "));
		// The month0 amount 1234.50 is written as ten digits of its whole part, so 0000001234 with
		// the .50 dropped.
		assertEquals("0000001234", rows.substring(82, 92));
		// Status B takes both branch-001 rows, the Z and the T one, giving 2 × 142 characters.
		assertEquals("1", ReportRun.run("rte.bl.branch.report.ReportAgentComm", "25650315", "001", "B"));
		assertEquals(2 * 142, ReportRun.rows().length());
		assertEquals("2", ReportRun.run("rte.bl.branch.report.ReportAgentComm", "25650315", "003", "B"));
		// No agentcomm256504@tlsales is seeded, so the April date gives "9".
		assertEquals("9", ReportRun.run("rte.bl.branch.report.ReportAgentComm", "25650415", "001", "B"));
	}
	@Test
	public void receiptsOfAStatusInTheDateAndNumberRangeAreCheckedAgainstTheirPolicy() throws Exception
	{
		// A single policy with status I, shared by every receipt below.
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;payPeriod=0103;policyStatus1=I");
		// Receipt 2 is from branch 002, receipt 3 has status P and receipt 4's sysDate falls after
		// the date range given below. Receipt 5 carries submitBranch 000 and a requestDate.
		Rows.put("orctrl@receipt", "rpNo=000000000001;policyNo=20000001;currentStatus=N;sysDate=25650305;submitBranch=001;payPeriod=0102",
			"rpNo=000000000002;policyNo=20000001;currentStatus=N;sysDate=25650305;submitBranch=002;payPeriod=0103",
			"rpNo=000000000003;policyNo=20000001;currentStatus=P;sysDate=25650305;submitBranch=001;payPeriod=0104",
			"rpNo=000000000004;policyNo=20000001;currentStatus=N;sysDate=25650405;submitBranch=000;payPeriod=0105",
			"rpNo=000000000005;policyNo=20000001;currentStatus=N;sysDate=25650310;submitBranch=000;requestDate=25650301;payPeriod=0106");
		// Branch 001, type O, dates 25650301 to 25650331, numbers 1 to 9 and status N. Receipts 1
		// and 5 come out, as two 72-character rows.
		assertEquals("1", ReportRun.run("rte.bl.branch.report.CheckRpStatus", "001", "O", "25650301", "25650331", "000000000001", "000000000009", "N"));
		String rows = ReportRun.rows();
		assertEquals(2 * 72, rows.length());
		// Each row begins with the 12-digit receipt number and then the policy number.
		assertTrue(rows, rows.startsWith("00000000000120000001"));
		// rows.charAt(142) is the next-to-last character of the second row, which is S. Its last
		// character, at 143, holds the policy status I.
		assertEquals("000000000005S", rows.substring(72, 84) + rows.charAt(142));
		assertEquals("I", rows.substring(143));
		// no indmast: the scan fails, which is an error and not an empty report
		assertEquals("9", ReportRun.run("rte.bl.branch.report.CheckRpStatus", "001", "I", "25650301", "25650331", "000000000001", "000000000009", "N"));
	}
	@Test
	public void aBranchsPoliciesOfAPlanDueInTheMonthAreListed() throws Exception
	{
		// A task host for blmaster is started before RptDuePrm runs.
		TaskHost.start(new String[] {"blmaster"});
		// S000000001 sits under B001000001 and S000000002 under B002000001.
		Rows.put("distributor@cunderwrite", "salesID=S000000001;strID=A001000001;parentStrID=B001000001",
			"salesID=S000000002;strID=A002000001;parentStrID=B002000001");
		// Only policy 20000001 matches on every count. 20000002 has a 256504 due date, 20000003
		// has plan 12, and 20000004 is sold by S000000002.
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;salesID=S000000001;dueDate=25650310;planCode=11;payPeriod=0201;mode=1;nameID=N000000001",
			"policyNo=20000002;salesID=S000000001;dueDate=25650410;planCode=11;payPeriod=0201;mode=1",
			"policyNo=20000003;salesID=S000000001;dueDate=25650310;planCode=12;payPeriod=0201;mode=1",
			"policyNo=20000004;salesID=S000000002;dueDate=25650310;planCode=11;payPeriod=0201;mode=1");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Anan;lastName=Dee");
		// The address file exists but holds no rows.
		Data.put("address@mstperson");
		// The arguments are branch 001, period 256503 and plan 11. The value is a Vector holding
		// one String[] per listed policy.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.report.RptDuePrm", new String[] {"001", "256503", "11"}).value();
		assertEquals(1, v.size());
		String[] row = (String[])v.elementAt(0);
		assertEquals("20000001", row[0]);
		assertTrue(row[1], row[1].indexOf("Anan") >= 0);
		assertEquals("03", row[8]);
	}
}
