/*
 * Covers the report, load and repair jobs of the tick package against a data home rebuilt before
 * each test. Report tasks run through LocalTask and return Vectors of String[] rows, which row
 * flattens to trimmed, pipe-joined text. Batch jobs have their main started by reflection inside
 * TaskHost.out, which returns the text they print. Each test seeds only the files its job reads,
 * runs the job, then reads back single fields, record counts or printed text.
 */
package rte.bl.branch.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class TickTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	/**
	 * Returns only the task's value and ignores its status, so a failed task shows up as a null or
	 * wrong value in the assertions.
	 */
	private static Object run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch.tick." + task, param).value();
	}

	/**
	 * Joins the cells with pipes, trimming each one and turning null into an empty cell, so rows
	 * compare as text regardless of padding.
	 */
	private static String row(Vector v, int i)
	{
		String[] s = (String[])v.elementAt(i);
		StringBuffer b = new StringBuffer();
		for (int j = 0; j < s.length; j++)
			b.append(j == 0 ? "" : "|").append(s[j] == null ? "" : s[j].trim());
		return b.toString();
	}

	/**
	 * Finds the job class by simple name in this package and invokes its static main with an empty
	 * argument array. The cast to Object passes the array as the single argument instead of
	 * spreading it as varargs. Reflection exceptions are wrapped in RuntimeException because
	 * Runnable.run cannot throw checked ones.
	 */
	private static String main(final String cls) throws Exception
	{
		return TaskHost.out(new Runnable() {
			public void run() {
				try {
					Class.forName("rte.bl.branch.tick." + cls).getMethod("main", String[].class).invoke(null, (Object)new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void examplePoliciesAreListedByBranchNameAndNumber() throws Exception
	{
		Data.put("branch@example", "001|Bangkok", "002|Chiang Mai");
		Data.put("policy@example", "10000002|002|Anan|Dee", "10000001|001|Boon|Mee", "10000003|001|Chai|Yo");
		// The branch-name report pairs each policy with its branch name. Both branch 001 policies
		// come first, so the branch 002 policy is the third row.
		Vector byBranch = (Vector)run("RptBranchName", null);
		assertEquals("10000001|Boon|Mee|001|Bangkok", row(byBranch, 0));
		assertEquals("10000002|Anan|Dee|002|Chiang Mai", row(byBranch, 2));
		assertEquals("10000001", row((Vector)run("RptByCode", null), 0).substring(0, 8));
		// Sorted by name, the branch 002 policy's holder comes first.
		assertEquals("10000002|Anan|Dee|002|Chiang Mai", row((Vector)run("RptByName", null), 0));
		assertEquals("10000001", row((Vector)run("RptByPolicyNo", null), 0).substring(0, 8));
		Vector byBranchName = (Vector)run("RptBranchPol", null);
		assertEquals("001|Bangkok|10000001|Boon Mee", row(byBranchName, 0).replaceAll(" +", " "));
		assertEquals("002", row(byBranchName, 2).substring(0, 3));
		// SearchByPolicy returns a single row rather than a Vector, so the row is wrapped in one
		// to reuse the row helper.
		assertEquals("10000003|Chai|Yo|001", row(new Vector(java.util.Arrays.asList(new Object[] {run("SearchByPolicy", "10000003")})), 0));
		// An unknown policy number gives null instead of an empty row.
		assertNull(run("SearchByPolicy", "10000009"));
	}

	@Test
	public void ordinaryPoliciesAreListedWithTheirRiderAndGuardian() throws Exception
	{
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;planCode=11;sum=000100000", "policyNo=20000002;planCode=12");
		Rows.put("rider@mstpolicy", "policyNo=20000001;riderType=AC;riderSum=000000050000");
		Vector ord = (Vector)run("RptOrd", null);
		assertEquals(2, ord.size());
		// Column 11 holds the rider type. Policy 20000002 has no rider row and shows a dash.
		assertEquals("AC", ((String[])ord.elementAt(0))[11].trim());
		assertEquals("-", ((String[])ord.elementAt(1))[11]);
		Rows.put("guardian@mstpolicy", "policyNo=20000002", "policyNo=20000009");
		// Guardian rows exist for 20000002 and for 20000009, which has no master row.
		Vector guar = (Vector)run("RptGuar", null);
		assertEquals(2, guar.size());
		// Column 14 holds the guardian's policy number, or a dash when that policy is in no
		// master.
		assertEquals("20000002", ((String[])guar.elementAt(0))[14]);
		// the row shows the guardian's own policy
		String[] g = (String[])guar.elementAt(0);
		assertEquals("20000002|12|-", g[0] + "|" + g[2].trim() + "|" + g[11]);
		assertEquals("-", ((String[])guar.elementAt(1))[14]);
	}

	@Test
	public void cancelRpCancelsTheReceiptsOfItsRange() throws Exception
	{
		Rows.put("irctrl@receipt", "rpNo=799530002968;currentStatus=N", "rpNo=799530002969;currentStatus=N",
			"rpNo=799530003303;currentStatus=N", "rpNo=799530003304;currentStatus=N");
		// CancelRP works on a fixed range. 799530002969 and 799530003303, the ends just inside it,
		// become C, while 799530002968 and 799530003304, just outside, keep N.
		main("CancelRP");
		assertEquals("N", Rows.get("irctrl@receipt", "799530002968", "currentStatus"));
		assertEquals("C", Rows.get("irctrl@receipt", "799530002969", "currentStatus"));
		assertEquals("C", Rows.get("irctrl@receipt", "799530003303", "currentStatus"));
		assertEquals("N", Rows.get("irctrl@receipt", "799530003304", "currentStatus"));
	}

	@Test
	public void blank799ReceiptsBecomeNormal() throws Exception
	{
		Rows.put("irctrl@receipt", "rpNo=799000000001;currentStatus= ", "rpNo=799000000002;currentStatus=C",
			"rpNo=798000000001;currentStatus= ");
		// Only blank statuses of receipts beginning 799 become N. A C status stays, and a blank
		// receipt beginning 798 is left alone.
		main("UpdateRPCurrentStatus");
		assertEquals("N", Rows.get("irctrl@receipt", "799000000001", "currentStatus"));
		assertEquals("C", Rows.get("irctrl@receipt", "799000000002", "currentStatus"));
		assertEquals(" ", Rows.get("irctrl@receipt", "798000000001", "currentStatus"));
	}

	@Test
	public void governmentPlanReceiptsGetTheirMissingPayOrSystemDate() throws Exception
	{
		Rows.put("indmast@mstpolicy", "policyNo=52000001;branch=799;planCode=21", "policyNo=52000002;branch=799;planCode=30");
		Rows.put("irctrl@receipt", "rpNo=799000000001;policyNo=52000001;payDate=25530105;sysDate=00000000;reasonCode=99",
			"rpNo=799000000002;policyNo=52000001;payDate=00000000;sysDate=25530201",
			"rpNo=799000000003;policyNo=52000002;payDate=00000000;sysDate=25530201");
		// Receipt 1 of the plan 21 policy has a pay date but no system date, so it takes the pay
		// date and its reason code is reset to 00. Receipt 2 has only a system date and copies it
		// into the pay date. Receipt 3 belongs to the plan 30 policy and keeps its zero pay date.
		main("UpdateRPEffectiveDate");
		assertEquals("25530105", Rows.get("irctrl@receipt", "799000000001", "sysDate"));
		assertEquals("00", Rows.get("irctrl@receipt", "799000000001", "reasonCode"));
		assertEquals("25530201", Rows.get("irctrl@receipt", "799000000002", "payDate"));
		assertEquals("00000000", Rows.get("irctrl@receipt", "799000000003", "payDate"));
	}

	@Test
	public void officialRowsAreLoadedIntoGovernmentDetailAndSumRate() throws Exception
	{
		Rows.put("official@official", "governCode=000100;governName=Office A");
		main("RteLoadGovernmentDetail");
		assertEquals("Office A", Rows.get("governmentdetail@mstpolicy", "000100", "governName").trim());
		Rows.put("official@official", "governCode=000200;governName=Office B");
		// After a second run with a second government code, the detail file holds two records.
		main("RteLoadGovernmentDetail");
		assertEquals(2, Masic.opens("governmentdetail@mstpolicy").fileSize());

		Data.put("sumrate@official", "21|001234567|030|000100000");
		Data.put("sumrate@commontable");
		main("RteLoadSumRate");
		Mrecord sum = Masic.opens("sumrate@commontable");
		assertTrue(sum.first());
		// The premium reads back without its leading zeros, while plan, age and sum are copied as
		// given.
		assertEquals("21|1234567|030|000100000", sum.get("planCode") + "|" + sum.get("premium").trim() + "|" + sum.get("insuredAge") + "|" + sum.get("sum"));
		// the site's text file of plan 21 gets the plan's rate
		java.io.File dir = new java.io.File("/c/branch/official");
		// made records whether /c was absent before the test, so the cleanup removes only
		// directories that the test itself created.
		boolean made = !new java.io.File("/c").exists();
		dir.mkdirs();
		try {
			main("RteTextSumRate");
			// The file is decoded as TIS-620, and its whole content must match the fixed-width
			// record shown.
			assertEquals("21   456730100000 \n", new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "SA_21.txt").toPath()), "TIS-620"));
		} finally {
			// Files starting with SA_2 are deleted in finally even when the assertion fails. The
			// upward walk stops before the root, and File.delete leaves any directory that is not
			// empty.
			String[] f = dir.list();
			for (int i = 0; f != null && i < f.length; i++)
				if (f[i].startsWith("SA_2"))
					new java.io.File(dir, f[i]).delete();
			if (made)
				for (java.io.File d = dir; d != null && !d.getPath().equals("/"); d = d.getParentFile())
					d.delete();
		}
	}

	@Test
	public void policyStatusIsTakenFromTheOfficialFileWithJAsInforce() throws Exception
	{
		// The official store uses lower-case field names. 52000009 has no master row to update.
		Rows.put("indmast@official", "policyno=52000001;pstat=J", "policyno=52000002;pstat=L", "policyno=52000009;pstat=L");
		Rows.put("indmast@mstpolicy", "policyNo=52000001;policyStatus1=X", "policyNo=52000002;policyStatus1=X");
		main("UpdatePolicyStatus");
		// Status J becomes I, while L is copied as it is.
		assertEquals("I", Rows.get("indmast@mstpolicy", "52000001", "policyStatus1"));
		assertEquals("L", Rows.get("indmast@mstpolicy", "52000002", "policyStatus1"));
	}

	@Test
	public void governmentPoliciesGetTheirTwoRidersAndAccidentRidersTheirNewType() throws Exception
	{
		// There are two plan 21 policies, one in force and one lapsed, plus a plan 40 policy that
		// gets no riders.
		Rows.put("indmast@mstpolicy", "policyNo=52000001;branch=799;planCode=21;policyStatus1=I;sum=000010000",
			"policyNo=52000002;branch=799;planCode=21;policyStatus1=L;sum=000020000", "policyNo=52000003;branch=799;planCode=40");
		Data.put("indrider@mstpolicy");
		main("InsertIndRider");
		Mrecord r = Masic.opens("indrider@mstpolicy");
		// Four riders, two for each plan 21 policy.
		assertEquals(4, r.fileSize());
		// Mrecord.equal looks a record up by key, here the policy number plus the converted rider
		// code. The in-force policy's rider has status N.
		assertTrue(r.equal("52000001" + manit.M.stou("\u00cd\u00ba")));
		assertEquals("N", r.get("riderStatus"));
		// A lookup by policy number alone finds the lapsed policy's rider, which has status T.
		assertTrue(r.equal("52000002"));
		assertEquals("T", r.get("riderStatus"));
		// UpdateIndRider gives the rider the code with a trailing 1 and leaves the count at four.
		main("UpdateIndRider");
		assertTrue(r.equal("52000001" + manit.M.stou("\u00cd\u00ba" + "1")));
		assertEquals(4, r.fileSize());
	}

	@Test
	public void receiptsOfGovernmentPoliciesWithAShortPayPeriodAreRemoved() throws Exception
	{
		// Creates an empty control file for each year that RemoveOldReceipt opens.
		for (int y = 2534; y < 2553; y++)
			Data.put("irctrl" + y + "@receipt");
		// Receipt 1 has a four-digit pay period and is removed, while receipt 2 has a six-digit
		// period and stays. Receipt 3's period is short as well, but it is kept because of its
		// policy number.
		Rows.put("irctrl2540@receipt", "rpNo=799000000001;policyNo=52000001;payPeriod=5401", "rpNo=799000000002;policyNo=52000001;payPeriod=540101",
			"rpNo=799000000003;policyNo=52000600;payPeriod=54");
		main("RemoveOldReceipt");
		Mrecord irc = Masic.opens("irctrl2540@receipt");
		assertEquals(2, irc.fileSize());
		assertTrue(irc.equal("799000000002"));
		assertTrue(irc.equal("799000000003"));
	}
	@Test
	public void grctrlReceiptsGoToTheControlFileOfTheirStatusAndYear() throws Exception
	{
		// The five grctrl rows have status C, blank, N with last year's pay date, N with this
		// year's pay date, and B.
		Data.put("grctrl@official", "C|798000000001|52000001|25530110|530101|000001500|N", " |798000000002|52000001|25530110|530101|000001500|R",
			"N|798000000003|52000001|25520110|520101|000001500|N", "N|798000000004|52000001|25530210|530201|000001500|N",
			"B|798000000005|52000001|25530320|530301|000001500|N");
		Data.put("grp530230@official", "798000000005|25530220|52000001|530201|5301|123456|001");
		Data.put("irctrl2553@receipt");
		Rows.put("indmast@official", "policyno=52000001;effdate=25500101");
		Data.put("circtrl@receipt");
		Data.put("irctrl@receipt");
		Data.put("irctrl2552@receipt");
		main("RteLoadGrctrlNew");
		// Receipt numbers come out beginning 799 in place of 798. The C row lands in circtrl with
		// the official master's effective date.
		assertEquals("25500101", Rows.get("circtrl@receipt", "799000000001", "effectiveDate"));
		// The blank-status row goes to irctrl with original status N.
		assertEquals("N", Rows.get("irctrl@receipt", "799000000002", "originalStatus"));
		// Last year's N row goes to the previous year's file, and its premium 000001500 reads back
		// as 00001500.
		assertEquals("00001500", Rows.get("irctrl2552@receipt", "799000000003", "premium").trim());
		// This year's N row has no grp row, so its submit branch is 000, and its effective date
		// again comes from the official master.
		assertEquals("000", Rows.get("irctrl@receipt", "799000000004", "submitBranch"));
		assertEquals("25500101", Rows.get("irctrl@receipt", "799000000004", "effectiveDate"));
		// found in the grp file of the third half month back: the year's file holds the receipt with the grp's submit data
		assertEquals("52000001|530301|001|123456", Rows.get("irctrl2553@receipt", "799000000005", "policyNo") + "|"
			+ Rows.get("irctrl2553@receipt", "799000000005", "payPeriod") + "|" + Rows.get("irctrl2553@receipt", "799000000005", "submitBranch") + "|"
			+ Rows.get("irctrl2553@receipt", "799000000005", "submitNo").trim());
	}

	@Test
	public void checkScriptsPrintWhatTheyFind() throws Exception
	{
		Rows.put("indmast@official", "policyno=52000001;plan=21;office=000100;agent=Agent A", "policyno=52000002;plan=21;office=000100;agent=Agent A",
			"policyno=52000003;plan=22;office=000200;agent=Agent B", "policyno=52000004;plan=21;office=000100;agent=Agent A");
		Rows.put("official@official", "governCode=000100;fcommrate=000000000015");
		String agents = main("RteShowAgent");
		// agents are counted once each, however their policies are numbered
		assertTrue(agents, agents.contains("2.   agent-->Agent B") && agents.contains("FINISH***********2"));
		// TestCheckPlanComm prints the office commission rate for the plan 21 policies. The plan
		// 22 policy of office 000200 is not printed.
		String comm = main("TestCheckPlanComm");
		assertTrue(comm, comm.contains("000000000015"));
		assertEquals(comm.indexOf("52000003"), -1);
		for (int y = 2534; y < 2553; y++)
			Data.put("irctrl" + y + "@receipt");
		Rows.put("irctrl2540@receipt", "rpNo=799000000001;policyNo=52000001");
		// a receipt of a policy outside the government range (below 5200) is not counted
		Rows.put("irctrl@receipt", "rpNo=799000000002;policyNo=52000002", "rpNo=799000000003;policyNo=52000600", "rpNo=799000000000;policyNo=10000001");
		// The count covers both the yearly control files and the current one.
		String rps = main("RemoveInvalidRp");
		assertTrue(rps, rps.contains("rp of government indmast = 2"));
	}
}
