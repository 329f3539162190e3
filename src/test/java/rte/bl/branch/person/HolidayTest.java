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
		Data.freshHome();
		TaskHost.start(new String[] {"blbranch"});
	}

	@Test
	public void getHolidayThroughRemoteTaskMainPrintsTheZonesDays() throws Exception
	{
		Data.put("holi2565@cbranch", "01|01|01", "01|04|13", "02|05|05", "01|12|31");
		String out = TaskHost.out(new Runnable() {
			public void run() {
				RemoteTask.main(new String[] {"blbranch", "rte.bl.branch.person.GetHoliday", "2565", "01"});
			}
		});
		assertTrue(out, out.contains("status: 0"));
		assertTrue(out, out.contains("[0101, 0413, 1231]"));
	}

	@Test
	public void getHolidayGivesStatusOneForNoFileOrNoRows() throws Exception
	{
		Data.put("holi2565@cbranch", "02|05|05");
		Result none = new RemoteTask("blbranch").exec("rte.bl.branch.person.GetHoliday", new String[] {"2565", "01"});
		assertEquals(1, none.status());
		assertTrue(none.value() instanceof String);
		Result noFile = new RemoteTask("blbranch").exec("rte.bl.branch.person.GetHoliday", new String[] {"2599", "01"});
		assertEquals(1, noFile.status());
		assertEquals(none.value(), noFile.value());
	}

	@Test
	public void insertedHolidaysAreFoundByCheckHoliday() throws Exception
	{
		Vector v = new Vector();
		v.addElement(new String[] {"01", "0101"});
		v.addElement(new String[] {"01", "0413"});
		Result r = LocalTask.exec("rte.bl.branch.person.InsertHoliday", new Object[] {"2566", v});
		assertEquals(0, r.status());
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.person.CheckHoliday", new String[] {"25660413", "01"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.person.CheckHoliday", new String[] {"25660414", "01"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.person.CheckHoliday", new String[] {"25660413", "02"}).value());
	}

	@Test
	public void updateHolidayReplacesTheZonesMonth() throws Exception
	{
		Data.put("holi2565@cbranch", "01|03|10", "01|03|20", "01|04|13", "02|03|10");
		Vector v = new Vector();
		v.addElement(new String[] {"01", "0315"});
		Result r = LocalTask.exec("rte.bl.branch.person.UpdateHoliday", new Object[] {"2565", "03", "01", v});
		assertEquals(0, r.status());
		assertEquals("[0315, 0413]", LocalTask.exec("rte.bl.branch.person.GetHoliday", new String[] {"2565", "01"}).value().toString());
		assertEquals("[0310]", LocalTask.exec("rte.bl.branch.person.GetHoliday", new String[] {"2565", "02"}).value().toString());
	}
}
