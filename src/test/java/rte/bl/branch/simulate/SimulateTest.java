/*
 * Runs the simulate tasks and mains against seeded files or files written under the test home: a
 * loop that returns once a file says 1, a look-up of a unit's sales ID, an insert of an S row into
 * trpctrl, the first temporary number of a branch, a call relayed through a task host, and a
 * per-branch, per-application summary of the client log written to /tmp.
 */
package rte.bl.branch.simulate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class SimulateTest
{
	private File home;

	@Before
	public void setUp() throws Exception
	{
		// Keeps the directory that Data.freshHome returns, so the flag file can be written inside
		// it.
		home = Data.freshHome();
	}

	@Test
	public void endlessReturnsOnceTheFileSaysOne() throws Exception
	{
		File f = new File(home, "flag");
		FileOutputStream o = new FileOutputStream(f);
		// The file holds only the character 1, and Endless then returns status 0. For a path that
		// does not exist, it returns -1.
		o.write('1');
		o.close();
		Result r = LocalTask.exec("rte.bl.branch.simulate.Endless", f.getPath());
		assertEquals(0, r.status());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.simulate.Endless", new File(home, "none").getPath()).status());
	}

	@Test
	public void getByUnitCodeGivesTheSalesIdOfTheUnit() throws Exception
	{
		// Raw rows of strid, salesID, parent, branch. B00702980A belongs to sales ID 0000000777.
		Data.put("struct@sales", "A000000001|0000000001|          |061|", "B00702980A|0000000777|A000000001|061|");
		// 00702980 is characters 1 to 8 of B00702980A, and 061 is its branch.
		Result r = LocalTask.exec("rte.bl.branch.simulate.GetByUnitCode", new String[] {"061", "00702980"});
		assertEquals(0, r.status());
		assertEquals("0000000777", r.value());
		// With the unit code missing, the task fails with -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.simulate.GetByUnitCode", new String[] {"061"}).status());
	}

	@Test
	public void insertTrpctrlAddsAnSRowOnce() throws Exception
	{
		Data.put("trpctrl@receipt", "000000000123|N|25650101");
		Result r = LocalTask.exec("rte.bl.branch.simulate.InsertTrpctrl", "000000000123");
		assertEquals(Boolean.TRUE, r.value());
		Mrecord m = CFile.opens("trpctrl@receipt");
		// The new row's key is the receipt number followed by S. It takes originalStatus N from
		// the existing row and sets branchFlag to Y.
		assertTrue(m.equal("000000000123S"));
		assertEquals("N", m.get("originalStatus"));
		assertEquals("Y", m.get("branchFlag"));
		// A second call still answers TRUE but adds nothing, so the file keeps its two rows.
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.simulate.InsertTrpctrl", "000000000123").value());
		assertEquals(2, CFile.opens("trpctrl@receipt").fileSize());
	}

	@Test
	public void ncStartTempGivesTheFirstTempNumber() throws Exception
	{
		Data.put("nbtmppolo@cbranch", "061|45000010");
		Data.put("nbapplication@cbranch", "46000001");
		Result r = LocalTask.exec("rte.bl.branch.simulate.NCStartTemp", "061");
		String[] s = (String[])r.value();
		// Branch 061's range ends at 45000010. With nbapplication at 46000001, the first number
		// given is 45000001.
		assertEquals("45000001", s[0]);
		assertEquals("45000010", s[1]);
		Data.put("nbapplication@cbranch", "45000007");
		// When nbapplication holds 45000007, that number becomes the first one instead.
		assertEquals("45000007", ((String[])LocalTask.exec("rte.bl.branch.simulate.NCStartTemp", "061").value())[0]);
		// Branch 062 has no nbtmppolo row, so the value is null.
		assertNull(LocalTask.exec("rte.bl.branch.simulate.NCStartTemp", "062").value());
	}

	@Test
	public void rteCallerCallsATaskThroughTheHost() throws Exception
	{
		TaskHost.start(new String[] {"blbranch"});
		// Captures what RteCaller.main prints while it calls Endless through the blbranch host
		// with no flag file argument.
		String out = TaskHost.out(new Runnable() {
			public void run() {
				RteCaller.main(new String[] {"blbranch", "rte.bl.branch.simulate.Endless"});
			}
		});
		assertTrue(out, out.startsWith("-1 Hello World"));
	}

	@Test
	public void saveLogSumsTheClientLogPerBranchAndApplication() throws Exception
	{
		// Branch 061 has two menu rows, with counts 2 and 3 and totals 10 and 5. Branch 062 has
		// one row with 1 and 1.
		Data.put("clientlog@rptbranch", "000000000001|061|menu|000002|0000000000010",
			"000000000002|061|menu|000003|0000000000005", "000000000003|062|menu|000001|0000000000001");
		String no = "000000000001";
		// SaveLog writes its summary to /tmp under the log number, and the finally block removes
		// that file.
		File f = new File("/tmp/simsummary." + no);
		try {
			SaveLog.main(new String[] {no});
			String[] s = new String(Files.readAllBytes(f.toPath())).split("\n");
			assertEquals(2, s.length);
			// Columns 0 to 33 hold branch and application, 33 to 39 the summed count (2 + 3 = 5),
			// and from 39 on the summed total (10 + 5 = 15).
			assertEquals("061menu", s[0].substring(0, 33).trim());
			assertEquals(5, Integer.parseInt(s[0].substring(33, 39).trim()));
			assertEquals(15, Long.parseLong(s[0].substring(39).trim()));
			assertEquals("062menu", s[1].substring(0, 33).trim());
			assertEquals(1, Long.parseLong(s[1].substring(39).trim()));
		} finally {
			f.delete();
		}
	}
}
