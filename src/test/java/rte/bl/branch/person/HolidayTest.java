/*
 * Checks the holiday tasks of the blbranch host: GetHoliday reads one year's holiday file for a
 * zone letter, InsertHoliday and UpdateHoliday write it, and CheckHoliday answers for a single
 * date. Each test starts from a fresh data home, seeds files as zone|month|day rows, and asserts
 * the status and value of the returned Result.
 */
package rte.bl.branch.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.rte.RemoteTask;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class HolidayTest
{
	@Before
	public void setUp() throws Exception
	{
		// The task host must be running for blbranch before RemoteTask can reach GetHoliday, so it
		// is started after the data home is reset.
		Data.freshHome();
		TaskHost.start(new String[] {"blbranch"});
	}

	@Test
	public void getHolidayThroughRemoteTaskMainPrintsTheZonesDays() throws Exception
	{
		Data.put("holi2565@cbranch", "I|01|01", "I|04|13", "B|05|05", "I|12|31");
		// The printed output of RemoteTask.main is captured so its status line and value list can
		// be matched as text.
		String out = TaskHost.out(new Runnable() {
			public void run() {
				RemoteTask.main(new String[] {"blbranch", "rte.bl.branch.person.GetHoliday", "2565", "I"});
			}
		});
		assertTrue(out, out.contains("status: 0"));
		assertTrue(out, out.contains("[0101, 0413, 1231]"));
	}

	@Test
	public void getHolidayGivesStatusOneForNoFileOrNoRows() throws Exception
	{
		Data.put("holi2565@cbranch", "B|05|05");
		Result none = new RemoteTask("blbranch").exec("rte.bl.branch.person.GetHoliday", new String[] {"2565", "I"});
		assertEquals(1, none.status());
		assertTrue(none.value() instanceof String);
		// A year with no file (2599) must give the same status 1 and the same String value as a
		// file holding no rows for the zone.
		Result noFile = new RemoteTask("blbranch").exec("rte.bl.branch.person.GetHoliday", new String[] {"2599", "I"});
		assertEquals(1, noFile.status());
		assertEquals(none.value(), noFile.value());
	}

	@Test
	public void insertedHolidaysAreFoundByCheckHoliday() throws Exception
	{
		Vector v = new Vector();
		v.addElement(new String[] {"I", "0101"});
		v.addElement(new String[] {"I", "0413"});
		Result r = LocalTask.exec("rte.bl.branch.person.InsertHoliday", new Object[] {"2566", v});
		assertEquals(0, r.status());
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.person.CheckHoliday", new String[] {"25660413", "I"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.person.CheckHoliday", new String[] {"25660414", "I"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.person.CheckHoliday", new String[] {"25660413", "B"}).value());
	}

	@Test
	public void updateHolidayReplacesTheZonesMonth() throws Exception
	{
		Data.put("holi2570@cbranch", "B|12|05", "B|12|10", "I|12|05", "I|12|10", "I|01|01");
		Vector v = new Vector();
		v.addElement(new String[] {"B", "1207"});
		v.addElement(new String[] {"B", "1231"});
		Result r = LocalTask.exec("rte.bl.branch.person.UpdateHoliday", new Object[] {"2570", "12", "B", v});
		assertEquals(0, r.status());
		assertEquals("[1207, 1231]", LocalTask.exec("rte.bl.branch.person.GetHoliday", new String[] {"2570", "B"}).value().toString());
		assertEquals("[0101, 1207, 1231]", LocalTask.exec("rte.bl.branch.person.GetHoliday", new String[] {"2570", "I"}).value().toString());
	}
}
