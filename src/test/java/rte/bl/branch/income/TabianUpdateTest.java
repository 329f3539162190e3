/*
 * Checks that UpdateTabian replaces the policy counts of one unit in the month's efcy file. The
 * first test calls it directly; the second calls it through a task host started as a separate Java
 * process. The sixteen arguments give month 256702, branch 001, the unit and its figures, and rows
 * are keyed by branch plus unit code. After the remote write, the second test puts back the file's
 * old modification time, so the local read cannot rely on a changed time.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import manit.rte.RemoteTask;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class TabianUpdateTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	static Result run(String unit) {
		// Argument 13 ("40") becomes forcePolicy, argument 14 ("4") becomes lapsePolicy and
		// argument 4 ("5") becomes newcasePolicy, as the assertions below read them back.
		return new UpdateTabian().execute(new Object[] {"256702", "001", unit, "1000.00", "5", "2", "1", "0", "3", "0",
			"1", "0", "0", "40", "4", "3X"});
	}

	@Test
	public void theUnitsPolicyCountsOfTheMonthAreReplaced() throws Exception {
		Rows.put("efcy256702@cbranch", "branch=001;unitCode=U000000001;forcePolicy=10;lapsePolicy=1;countFlag=1;salesID=S000000001",
			"branch=002;unitCode=U000000002;forcePolicy=10;lapsePolicy=1;countFlag=1");
		Result r = run("U000000001");
		assertEquals(0, r.status());
		// TRUE reports that a matching row was found and rewritten; a unit that is not in the file
		// gives FALSE.
		assertEquals(Boolean.TRUE, r.value());
		assertEquals("40", Rows.get("efcy256702@cbranch", "001U000000001", "forcePolicy").trim());
		assertEquals("4", Rows.get("efcy256702@cbranch", "001U000000001", "lapsePolicy").trim());
		assertEquals("3", Rows.get("efcy256702@cbranch", "001U000000001", "countFlag"));
		assertEquals("5", Rows.get("efcy256702@cbranch", "001U000000001", "newcasePolicy").trim());
		// salesID is not among the arguments, so its old value must survive the update.
		assertEquals("S000000001", Rows.get("efcy256702@cbranch", "001U000000001", "salesID"));
		// a unit the branch has not got is left alone
		assertEquals(Boolean.FALSE, run("U000000002").value());
		assertEquals("10", Rows.get("efcy256702@cbranch", "002U000000002", "forcePolicy").trim());
	}

	// Through a task host in another process: its write is seen on the next open here, though it
	// left the file's size and (within one tick of the file clock) its time as they were.
	@Test
	public void aWriteOfTheHostProcessIsSeenOnTheNextOpen() throws Exception {
		Rows.put("efcy256702@cbranch", "branch=001;unitCode=U000000001;forcePolicy=10;lapsePolicy=1;countFlag=1");
		File dat = new File(System.getProperty("masic.home"), "cbranch/efcy256702.dat");
		long time = dat.lastModified();
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the
		// host process can bind that port.
		ServerSocket s = new ServerSocket(0);
		String port = "127.0.0.1:" + s.getLocalPort();
		s.close();
		Process host = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "-Dmasic.home=" + System.getProperty("masic.home"),
			"-Drte.blbranch=" + port, "manit.rte.Host", "blbranch").redirectErrorStream(true).start();
		try {
			// Blocks until the host writes its first line of output, so the remote call below is
			// made only after the host is running.
			new BufferedReader(new InputStreamReader(host.getInputStream())).readLine();
			// The host was started with this same rte.blbranch address, and the property is set
			// here for the calling side too; it is cleared in finally.
			System.setProperty("rte.blbranch", port);
			Result r = new RemoteTask("blbranch").exec("rte.bl.branch.income.UpdateTabian", new Object[] {"256702", "001",
				"U000000001", "1000.00", "5", "2", "1", "0", "3", "0", "1", "0", "0", "40", "4", "3X"});
			assertEquals(Boolean.TRUE, r.value());
		} finally {
			host.destroy();
			System.clearProperty("rte.blbranch");
		}
		// With the earlier time put back, the change can only show up if the next open reads the
		// file again.
		dat.setLastModified(time);
		assertEquals("3", Rows.get("efcy256702@cbranch", "001U000000001", "countFlag"));
	}
}
