/*
 * Runs RteManageFileTaxAndSeize over a staff-salary file and checks the row it posts to tsum256702
 * and the update stamp it writes back on the salary row. It also checks that a one-element
 * parameter array gives a nonzero status. Before each test the setup builds the seizure,
 * seize-fund, tsum and yearly sales-income files.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class ManageFileTaxAndSeizeTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		String[] files = {"salesseize@cbranch", "seizefund@cbranch", "tsum256702@cbranch", "salesincome2567@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void staffSalaryNotYetPostedGoesToTheMonthsTsumAndIsStamped() throws Exception {
		String s = "branch=001;salary=20000.00;helpSalary=500.00;salaryTax=300.00;other=100.00;";
		Rows.put("salaryemployee256702@cbranch", s + "salesID=E000000001;salesCode=E12345;update=00000000",
			s + "salesID=E000000002;salesCode=E12346;update=25670101",
			"branch=002;salesID=E000000003;salesCode=E12347;salary=1000.00;helpSalary=0;update=00000000");
		// The first parameter is the source file. Branch 001 and dates 25670215 and 25670220
		// follow. The tsum row below takes 25670220 as its sysDate.
		Result r = new RteManageFileTaxAndSeize().execute(new String[] {"salaryemployee256702@cbranch", "", "", "",
			"25670220", "25670215", "25670220", "001", ""});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord tsum = Masic.opens("tsum256702@cbranch");
		// Of three salary rows only E000000001 is posted. E000000002 already carries an update
		// date, and E000000003 belongs to branch 002.
		assertEquals(1, tsum.fileSize());
		tsum.first();
		// The depositNo 12345 matches the salesCode E12345 without its letter.
		assertEquals("0012567022012345SAL", tsum.get("branch") + tsum.get("sysDate") + tsum.get("depositNo") + tsum.get("incomeCode"));
		assertEquals("E000000001", tsum.get("salesID"));
		// Income is salary plus helpSalary, 20000.00 + 500.00 = 20500. Tax and depositAmount carry
		// salaryTax and other.
		assertEquals(20500.0, Double.parseDouble(tsum.get("income")), 0);
		assertEquals(300.0, Double.parseDouble(tsum.get("tax")), 0);
		assertEquals(100.0, Double.parseDouble(tsum.get("depositAmount")), 0);
		assertEquals("256702", tsum.get("incomeOfMonth").trim());
		Mrecord sal = Masic.opens("salaryemployee256702@cbranch");
		// The salary row is found by branch plus salesCode, 001E12345.
		sal.equal("001E12345");
		assertEquals("25670220", sal.get("update"));
	}

	@Test
	public void aShortParameterFails() {
		assertFalse(new RteManageFileTaxAndSeize().execute(new String[] {"x"}).status() == 0);
	}
}
