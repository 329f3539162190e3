/*
 * Runs book-setup tasks through LocalTask.exec on a fresh data home and checks the rows they add
 * and the status they return.
 */
package rte.bl.branch.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class BookTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	private static Result run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch.book." + task, param);
	}

	@Test
	public void aNewSenderGetsItsRunningNumbersAndABranchItsNumberFiles() throws Exception
	{
		String year = DateInfo.sysDate().substring(0, 4);
		// Sender 001 already has type A at 000120 before the task runs.
		Data.put("brunning" + year + "@book", "001 |A|000120");
		assertEquals(0, run("InsertBrunning", "001").status());
		Mrecord brun = Masic.opens("brunning" + year + "@book");
		// The task fills in the sender's eight types: the A row keeps 000120 and the new ones
		// start at 000001.
		assertEquals(8, brun.fileSize());
		assertTrue(brun.equal("001 A"));
		assertEquals("000120", brun.get("bookNumber"));
		assertTrue(brun.equal("001 R"));
		assertEquals("000001", brun.get("bookNumber"));
		Mrecord sub = Masic.opens("subrange001@cbranch");
		sub.first();
		// The branch's sub-range counter starts at branch, two-digit year and 0000001.
		assertEquals("001" + year.substring(2) + "0000001", sub.get("currentNo"));
		assertTrue(Masic.fileStatus("paymentid001@cbranch") > 1);
		// A four-character sender gets its own eight rows.
		assertEquals(0, run("InsertBrunning", "0071").status());
		assertEquals(16, brun.fileSize());
		// run again for a sender that has everything: nothing to insert, still no failure
		assertEquals(0, run("InsertBrunning", "001").status());
		// A five-character sender is refused with -1.
		assertEquals(-1, run("InsertBrunning", "00712").status());
	}

	@Test
	public void bookDepartmentsAreSeededOnceAndActiveOrganizationsAdded() throws Exception
	{
		Data.put("depart@cunderwrite", "000100|Dept A", "000200|Dept B");
		Data.put("tlorganize@srvpayroll", "G|000200|Org B|Y", "G|000300|Org C|Y", "G|000400|Org D|N");
		// The first run copies both depart rows and adds the active organizations not yet present:
		// 000300 joins, 000200 keeps its depart name Dept B, and 000400 with flag N is skipped.
		assertEquals(1, run("RteCheckDepart", null).status());
		Mrecord dep = Masic.opens("bookdepart@cbranch");
		assertEquals(3, dep.fileSize());
		assertEquals("Dept B", Rows.get("bookdepart@cbranch", "000200", "name").trim());
		// A later run does not reseed from depart and adds only the new active organization.
		Data.put("tlorganize@srvpayroll", "H|000500|Org E|Y");
		run("RteCheckDepart", null);
		assertEquals(4, dep.fileSize());
	}
	@Test
	public void bookDepartmentsFailingAreNotReportedAsDone() throws Exception
	{
		Data.put("depart@cunderwrite", "000100|Dept A");
		// Without a tlorganize file the task returns status 2.
		Result r = run("RteCheckDepart", null);
		assertEquals(String.valueOf(r.value()), 2, r.status());
	}
	@Test
	public void aBranchsAgentChangesOfADayAreCountedByReason() throws Exception
	{
		Data.put("transferconclude256503@cbranch", "001|25650310|R|10000001", "001|25650310|R|10000002", "001|25650310|T|10000003",
			"001|25650311|Q|10000004", "002|25650310|S|10000005");
		// The five counts are for branch 001 on that day: two changes with reason R and one with
		// T, while the other day's and branch 002's are not counted.
		String[] n = (String[])run("ReportAgentChangeConclude", new String[] {"001", "25650310"}).value();
		assertEquals("00002|00000|00000|00000|00001", n[0] + "|" + n[1] + "|" + n[2] + "|" + n[3] + "|" + n[4]);
		// A branch with no change that day gives status 1, and a month with no transfer file gives
		// -1.
		assertEquals(1, run("ReportAgentChangeConclude", new String[] {"003", "25650310"}).status());
		assertEquals(-1, run("ReportAgentChangeConclude", new String[] {"001", "25650410"}).status());
	}
	@Test
	public void theNextDepositNumberOfABranchIsFound() throws Exception
	{
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00005", "salesID=S000000002;branchCode=001;depositNo=00009",
			"salesID=S000000003;branchCode=002;depositNo=00001");
		// The next deposit number of branch 001 after 00005 is 00009, and branch 002's deposit is
		// ignored; nothing after 00009 gives status 1.
		assertEquals("00009", run("RTEgetDepositNo", new String[] {"001", "00005"}).value().toString().trim());
		assertEquals(1, run("RTEgetDepositNo", new String[] {"001", "00009"}).status());
	}
}
