/*
 * Exercises the manisa report tasks over two example policies and two branches put into fresh
 * data. Each task is run through LocalTask by class name. The listings come back as Vectors of
 * String arrays, SearchByPolicy returns one array or null, and an argument of the wrong type gives
 * status -1. TaskHost.out captures what the Test program prints, and SaveTextFile writes a table
 * out as comma-separated text and records a report status.
 */
package rte.bl.branch.manisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import manit.Masic;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class ManisaTest
{
	File home;

	@Before
	public void setUp() throws Exception
	{
		home = Data.freshHome();
		// Rows are pipe-separated: policy number, branch code, then two name parts.
		Data.put("policy@example", "52000002|002|Ann|Bee", "52000001|001|Cat|Dee");
		Data.put("branch@example", "001|Zeta", "002|Alpha");
	}

	@Test
	public void examplePoliciesAreListedAndFound() throws Exception
	{
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.manisa.RptBranchPol", null).value();
		assertEquals("Alpha", ((String[])v.get(0))[1].trim());
		// Field 3 joins the two name parts, with the first padded before the last; trim removes
		// only the outer padding.
		assertEquals("Cat                            Dee", ((String[])v.get(1))[3].trim());
		assertEquals("52000001", ((String[])((Vector)LocalTask.exec("rte.bl.branch.manisa.RptAll", null).value()).get(0))[0]);
		assertEquals("52000002", ((String[])((Vector)LocalTask.exec("rte.bl.branch.manisa.RptAllByName", null).value()).get(0))[0]);
		assertEquals("002", ((String[])LocalTask.exec("rte.bl.branch.manisa.SearchByPolicy", "52000002").value())[3]);
		assertNull(LocalTask.exec("rte.bl.branch.manisa.SearchByPolicy", "59999999").value());
		// An Integer in place of a policy string is refused with status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.manisa.SearchByPolicy", new Integer(1)).status());
		String out = TaskHost.out(new Runnable() { public void run() { rte.bl.branch.manisa.Test.main(new String[0]); } });
		assertEquals("52000002 Branch 002 name is Alpha", out.trim());
	}

	@Test
	public void myTaskRepeatsItsWord() throws Exception
	{
		assertEquals(" AB AB", LocalTask.exec("rte.bl.branch.manisa.MyTask", new Object[] {"ab", new Integer(2)}).value());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.manisa.MyTask", new Object[] {"ab"}).status());
	}

	@Test
	public void tableIsSavedAsText() throws Exception
	{
		Masic.build("reportstatus@rptbranch");
		new SaveTextFile().makeReport(new String[] {"rptbranch", "out@rptbranch", "branch@example"});
		String text = new String(Files.readAllBytes(new File(home, "rptbranch/out").toPath()), "ISO-8859-1");
		// The first line is the header of field names, each followed by a comma, and lines end in
		// CR LF; three parts are the header and the two branch rows.
		assertEquals("branch,branchName,\r\n", text.substring(0, 20));
		assertEquals(3, text.split("\r\n").length);
		// The reportstatus row is keyed by the output file name and holds status 1 after the save.
		assertEquals("1", Rows.get("reportstatus@rptbranch", "out@rptbranch", "status").trim());
	}
}
