/*
 * Runs jobs of the branch income search package. They write a smart-agent copy of a month's over
 * rows, sum an agent's half commission across monthly files, and rebuild a month's over and
 * division files through back-date processes 3 and 4. Each test starts from a fresh data home,
 * what console mains print is caught with TaskHost.out, and any pinned date is cleared after each
 * test.
 */
package rte.search.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import rte.bl.branch.income.BackDate;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** Jobs of rte.search.branch.income from the end of the alphabet. */
public class SearchIncomeTailTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	/**
	 * Runs WriteTmpOverSmart's main and returns what it printed; below, a first argument of 3
	 * copies a submit's rows and 1 dumps the month.
	 */
	static String out(final String[] args) {
		return TaskHost.out(new Runnable() { public void run() {
			WriteTmpOverSmart.main(args);
		} });
	}

	@Test
	public void newPaymentsOfASubmitAreCopiedForTheSmartAgentAtHalfRateWhenItIsASmartAgentCase() throws Exception {
		String s = "000000000001";
		// Of the five rows only R1 and R2 are new (pstat N) with benefit type 1 under submit s. R3
		// has benefit type T, R4 has pstat Y and R5 belongs to another submit.
		Rows.put("tmpover6701@cbranch", "bcode=B1;date=05;srngno=" + s + ";rpno=R1;policyno=10000001;pstat=N;benefittype=1;premium=1000",
			"bcode=B1;date=05;srngno=" + s + ";rpno=R2;policyno=10000002;pstat=N;benefittype=1;premium=2000",
			"bcode=B1;date=05;srngno=" + s + ";rpno=R3;policyno=10000003;pstat=N;benefittype=T",
			"bcode=B1;date=05;srngno=" + s + ";rpno=R4;policyno=10000004;pstat=Y;benefittype=1",
			"bcode=B1;date=05;srngno=000000000002;rpno=R5;policyno=10000005;pstat=N;benefittype=1");
		// Marks R2's policy 10000002 of submit s as a smart-agent case.
		Rows.put("smartagent@salesbenefit", "tempPolicyNo=10000002;submitNo=" + s);
		Masic.build("tmpoversmart6701@salesbenefit");
		Masic.build("person@sales");
		// Copies submit s's rows of month 6701 for branch 001; the dump that follows reads them
		// back.
		out(new String[] {"3", "6701", s, "001"});
		String dump = out(new String[] {"1", "6701"});
		String[] lines = dump.trim().split("\n");
		// A first line followed by R1 and R2 only, so R3, R4 and R5 are not copied.
		assertEquals(dump, 3, lines.length);
		assertTrue(dump, lines[1].startsWith("001       ,05,") && lines[1].contains(",R1 ") && lines[1].contains(",1,10000,"));
		// R2, the smart-agent case, shows 05000 against R1's 10000 even though R2's premium is
		// twice R1's.
		assertTrue(dump, lines[2].contains(",R2 ") && lines[2].contains(",1,05000,"));
	}

	@Test
	public void halfCommissionOfAnAgentIsSummedOverTheMonthsThatHaveAFile() throws Exception {
		// Files exist for months 01 and 03 only; the month 02 in the range has none.
		Rows.put("fycsmart256701@salesbenefit", "agentSalesID=S1;branch=001;agentCode=B000000001;halfCommission=100.50",
			"agentSalesID=S2;branch=001;agentCode=B000000002;halfCommission=999");
		Rows.put("fycsmart256703@salesbenefit", "agentSalesID=S1;branch=001;agentCode=B000000001;halfCommission=20.25",
			"agentSalesID=S3;branch=002;agentCode=B000000001;halfCommission=999");
		// For branch 001 and agent code B000000001, 100.50 plus 20.25 gives 120.75. The S2 row has
		// another agent code and the S3 row another branch, so both are left out.
		Result r = LocalTask.exec("rte.search.branch.income.SearchSmartAgent", new String[] {"001", "B000000001", "256701", "256703"});
		assertEquals(0, r.status());
		assertEquals(120.75, Double.parseDouble(((String)r.value()).trim()), 0);
	}

	// BackDate's processes 3 and 4 run BuildOverForBackDate and BuildDivForBackDate through the host
	@Test
	public void backDateRebuildsTheMonthsOverThenItsDivisionsFromTheUnits() throws Exception {
		// Serves searchbranch on a port fixed once per JVM, so repeated starts reuse it.
		TaskHost.start(new String[] {"searchbranch"});
		DateInfo.setDefaultDate("25670215");
		Rows.put("accfile@cbranch", "yyyymmdd=25670215");
		Rows.put("struct@sales", "strid=B01000001A;salesID=S000000001;parentStrid=B01000000D;branchCode=001",
			"strid=B01000002A;salesID=S000000002;parentStrid=B01000000D;branchCode=001",
			"strid=B01000003A;salesID=S000000003;parentStrid=B02000000D;branchCode=001");
		String[] files = {"traineesubmit@cbranch", "trainee@trainee", "person@sales", "summaryvoucher@cbranch",
			"dsubmit25670214@cbmail", "uldsubmit25670214@universal", "uldetdsubmit25670214@universal",
			"ulsummaryvoucher@universal", "universallife@universal", "discountpremium@receipt", "indmast@mstpolicy",
			"ordmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch", "refuse@cunderwrite", "name@mstperson",
			"nbinsured@cbranch", "dsmvia@cbranch", "unpaidpolicy@cbranch", "uc256702@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		String o = TaskHost.out(new Runnable() { public void run() {
			// Process 3 rebuilds branch 001's over file for month 256702 over the submit-number
			// range given.
			new BackDate().reformat("3", "001", "256702", "001000000001", "001999999999");
		} });
		assertTrue(o, o.contains("(over) Program Complete"));
		Mrecord over = Masic.opens("over256702@cbranch");
		assertTrue(over.equal("001B01000002A"));
		// Unit figures are set by hand before process 4. B01000002A has 100 plus 50 and B01000001A
		// has 200, both under B01000000D, which gives 350 over two units, while B02000000D's only
		// unit keeps 0.
		over.set("iCommission", "100");
		over.set("oCommission", "50");
		over.update();
		assertTrue(over.equal("001B01000001A"));
		over.set("iCommission", "200");
		over.update();
		new BackDate().reformat("4", "001", "256702", "", "");
		Mrecord div = Masic.opens("div256702@cbranch");
		assertTrue(div.equal("001B01000000D"));
		assertEquals(350, Double.parseDouble(div.get("commission").trim()), 0);
		assertEquals(2, Integer.parseInt(div.get("noUnit").trim()));
		assertTrue(div.equal("001B02000000D"));
		assertEquals(0, Double.parseDouble(div.get("commission").trim()), 0);
	}
}
