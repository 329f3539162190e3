/*
 * Runs the report tasks of this package through LocalTask over a small example store of four
 * policies and two branches. One policy carries branch code 009, which has no branch row. Each
 * task returns a Vector of String[] rows, and the helpers pull out one trimmed cell so the checks
 * ignore padding. The last test adds master, rider, guardian and appscan rows, and also drives
 * test.main, whose results it reads from the shared forReturn list.
 */
package rte.bl.branch.tack;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class TackReportTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		Data.put("policy@example", "52000002|002|Ann|Bee", "52000001|001|Cat|Dee", "52000003|001|Eve|Fox", "52000004|009|Gus|Hay");
		Data.put("branch@example", "001|Zeta", "002|Alpha");
	}

	/**
	 * Passes a null parameter. The cast assumes the task's value is a Vector and throws
	 * ClassCastException otherwise.
	 */
	static Vector run(String task) throws Exception
	{
		return (Vector)LocalTask.exec("rte.bl.branch.tack." + task, null).value();
	}

	/**
	 * Trims the cell, so a null cell throws a NullPointerException here. The null branch-name
	 * check below therefore reads the array directly.
	 */
	static String col(Vector v, int row, int col)
	{
		return ((String[])v.get(row))[col].trim();
	}

	@Test
	public void policiesAreGroupedUnderTheirBranch() throws Exception
	{
		Vector v = run("RptByBranch");
		// Four policies give three rows: the policy with code 009 has no branch row and is left
		// out, and branch 001 comes before branch 002.
		assertEquals(3, v.size());
		assertEquals("52000001", col(v, 0, 0));
		assertEquals("Zeta", col(v, 1, 4));
		assertEquals("52000002", col(v, 2, 0));
	}

	@Test
	public void reportsByBranchNameSortOnTheName() throws Exception
	{
		Vector v = run("RptByAll");
		assertEquals(4, v.size());
		// a policy of no known branch sorts first, Alpha before Zeta
		assertEquals("52000004", col(v, 0, 2));
		// The name column is padded. Trim drops only the outer blanks, so the gap between the
		// first and last names stays.
		assertEquals("Ann                            Bee", col(v, 1, 3));
		assertEquals("52000003", col(v, 3, 2));
		v = run("RptByBranchName");
		assertEquals("Alpha", col(v, 1, 3));
		v = run("RptByID");
		// In the by-ID report, the policy of the unknown branch has a null branch name rather than
		// a blank one.
		assertEquals(null, ((String[])v.get(3))[3]);
		assertEquals("Zeta", col(v, 0, 3));
		v = run("RptByName");
		assertEquals("Ann", col(v, 0, 1));
		// the policy of no known branch shows no branch name, not the one before it
		assertEquals("Gus|", col(v, 3, 1) + "|" + col(v, 3, 3));
	}

	@Test
	public void masterPoliciesShowTheirRiderOrADash() throws Exception
	{
		Rows.put("ordmast@mstpolicy", "policyNo=52000001;planCode=21;branch=001", "policyNo=52000002;planCode=30;branch=002");
		Rows.put("rider@mstpolicy", "policyNo=52000002;riderType=ADD");
		Rows.put("guardian@mstpolicy", "policyNo=52000002", "policyNo=59999999");
		// Policy 52000001 has no rider row, so its rider column shows a dash, while 52000002 shows
		// its ADD rider.
		Vector v = run("RptByMstPolicy");
		assertEquals("-", col(v, 0, 13));
		assertEquals("ADD", col(v, 1, 13));
		// The guardian row of 59999999, a policy in no master, comes out as a dash entry instead
		// of a number.
		v = run("RptGuardian");
		assertEquals("52000002", v.get(0));
		assertEquals("-", v.get(1));
		// forReturn is static and keeps values across calls, so it is emptied before the calls
		// whose results are read by position.
		test.forReturn.clear();
		test.main(new String[] {"   "});
		test.main(new String[] {"00152000001"});
		assertEquals("not", test.forReturn.get(0));
		assertEquals(true, test.forReturn.get(1) instanceof byte[]);
		Rows.put("appscan@example", "regionCode=R1;branch=001;head12=H");
		assertEquals("H", col(run("RptAppscan"), 0, 27));
	}
}
