/*
 * Tests two tool tasks over a three-record file with fields zone, monthOfYear and dayOfMonth.
 * RteMasicDetail returns the file's field names and sizes along with rows about its keys.
 * RteAutomateDataCreator takes colon-separated script lines naming a file, a start key and a
 * record count, and returns a header followed by the records as comma-joined text.
 */
package rte.bl.branch.tool;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class ToolTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		Data.put("holi2565@cbranch", "1|01|01", "1|04|13", "2|05|05");
	}

	@Test
	public void masicDetailListsFieldsAndKeys() throws Exception
	{
		Result r = LocalTask.exec("rte.bl.branch.tool.RteMasicDetail", new String[] {"holi2565@cbranch"});
		assertEquals(0, r.status());
		ArrayList list = (ArrayList)r.value();
		// Five entries: field names first, field sizes second, and a last entry that repeats the
		// names with two trailing blanks.
		assertEquals(5, list.size());
		assertEquals("zone monthOfYear dayOfMonth", join((String[])list.get(0)));
		assertEquals("1 2 2", join((String[])list.get(1)));
		assertEquals("zone monthOfYear dayOfMonth  ", join((String[])list.get(4)));
	}

	@Test
	public void automateDataCopiesTheMasterRecords() throws Exception
	{
		ArrayList script = new ArrayList();
		script.add("1:holi2565@cbranch:0:1,04:2: ");
		Result r = LocalTask.exec("rte.bl.branch.tool.RteAutomateDataCreator", script);
		assertEquals(0, r.status());
		ArrayList list = (ArrayList)r.value();
		assertEquals(3, list.size());
		// Entry 0 is the header, followed by the records from key 1,04 onward with their fields
		// joined by commas.
		assertEquals("1,04,13", list.get(1));
		assertEquals("2,05,05", list.get(2));
		// asking for more records than the file holds gives those it holds, each once
		script.set(0, "1:holi2565@cbranch:0:2,05:3: ");
		r = LocalTask.exec("rte.bl.branch.tool.RteAutomateDataCreator", script);
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// From key 2,05 only one record is left, so a count of 3 gives the header plus that one
		// record.
		assertEquals(2, ((ArrayList)r.value()).size());
	}

	/**
	 * Joins with single spaces, so an empty cell shows up as an extra blank.
	 */
	private static String join(String[] a)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < a.length; i++)
			sb.append(i > 0 ? " " : "").append(a[i]);
		return sb.toString();
	}
}
