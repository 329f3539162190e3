/*
 * Runs the special frames through their static main methods, capturing what they print, after
 * seeding rows with Rpt.rec into a fresh home that setUp builds for each test. One test instead
 * reads the text file that BlLoadBraChq writes into the working directory. SpecialQueriesTest also
 * calls the out helper.
 */
package rte.bl.branch.cheque.special;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.cheque.Rpt;
import testutil.Data;
import testutil.TaskHost;

/** The special test frames, run from their main as the shell runs them (under Xvfb in CI). */
public class SpecialFramesTest
{
	File home;

	@Before
	public void setUp() throws Exception
	{
		home = Data.freshHome();
	}

	/**
	 * Finds cls by name and invokes its static main reflectively, so the frames are named only as
	 * strings. args is cast to Object so that invoke passes the array as the single String[]
	 * parameter instead of spreading it as varargs. Checked exceptions, including any thrown from
	 * main, are rethrown unchecked because run cannot declare them.
	 */
	static String out(final String cls, final String... args)
	{
		return TaskHost.out(new Runnable() {
			public void run() {
				try {
					Class.forName(cls).getMethod("main", String[].class).invoke(null, (Object)args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	// the branch's own application table of banks
	void ctbank() throws Exception
	{
		// The asserted output lines show bank code 014 for the cheques seeded with
		// indexOfBankServ=1.
		Rpt.rec("ctbank.tab@bra001app", "field1=014", "field2=BANK A");
	}

	@Test
	public void branchChequesOfOldYearsGoToATextFile() throws Exception
	{
		ctbank();
		Rpt.rec("brachq@cbranch", "branch=001", "chequeDate=25480110", "indexOfBankServ=1", "chequeNo=0000555", "amount=2500",
			"chequeStatus=Y");
		// This cheque belongs to the year after the one requested, so it must not reach the file.
		Rpt.rec("brachq@cbranch", "branch=001", "chequeDate=25490110", "indexOfBankServ=1", "chequeNo=0000556");
		BlLoadBraChq.main(new String[] {"001", "2548"});
		// The file name is built from the branch and the year passed to main.
		File f = new File("branch001year:2548_2548-1.txt");
		// The file is read as TIS-620, the Thai character set.
		String s = new String(java.nio.file.Files.readAllBytes(f.toPath()), "TIS-620");
		// The file is deleted before the assertions, so a failing assertion does not leave it
		// behind for the next run.
		f.delete();
		// The seeded amount 2500 is expected to print as 25.00.
		assertTrue(s, s.indexOf("25480110|014|0000555   |        |25.00|") > 0);
		assertTrue(s, s.indexOf("0000556") < 0);
	}

	@Test
	public void branchChequesPrintWithTheBankOfTheirService() throws Exception
	{
		ctbank();
		Rpt.rec("brachq@cbranch", "branch=001", "chequeDate=25510110", "indexOfBankServ=1", "chequeNo=0000555", "amount=2500",
			"chequeStatus=C");
		Rpt.rec("brachq@cbranch", "branch=001", "chequeDate=25530110", "indexOfBankServ=1", "chequeNo=0000556");
		// Only the cheque from the start date's year is expected; the later one must be left out.
		String s = out("rte.bl.branch.cheque.special.RteGetBraCheque", "001", "25510101");
		assertTrue(s, s.indexOf("0000555") > 0);
		assertTrue(s, s.indexOf("0000556") < 0);
		assertTrue(s, s.indexOf("25510110|014|0000555|") > 0);
	}

	@Test
	public void chequesTakenForOtherBranchesAreCountedByMonth() throws Exception
	{
		Data.put("dsubmit@cbranch");
		Data.put("cheque@cbranch");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "sysDate=25690110", "paymentType=2", "submitBranch=001", "paymentID=CL6900000001");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000002", "sysDate=25690210", "paymentType=1", "submitBranch=001");
		// The second submit's sysDate falls after the end date, so only the first submit is
		// listed, with its paymentType.
		String s = out("rte.bl.branch.cheque.special.RteGetQC", "25690110", "25690131");
		assertTrue(s, s.indexOf("SN0000000001 paymentType :2") > 0);
		assertTrue(s, s.indexOf("SN0000000002") < 0);
	}

	@Test
	public void employeeLookUpPrintsTheStaffRow() throws Exception
	{
		Data.put("employee@srvpayroll");
		Data.put("name@srvpayroll");
		Rpt.rec("employee@srvpayroll", "employeeID=E0001", "branch=001");
		assertTrue(out("rte.bl.branch.cheque.special.rtetest", "E0001").indexOf(" ar[3]= 001") >= 0);
		// For an employee with no row, ar[3] prints empty and the newline follows it at once.
		assertTrue(out("rte.bl.branch.cheque.special.rtetest", "E0002").indexOf(" ar[3]= \n") >= 0);
	}
}
