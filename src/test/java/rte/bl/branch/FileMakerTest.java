/*
 * Runs FileMaker, which returns the name of a temp file while the report itself finishes after the
 * call returns. The status helper therefore polls reportstatus for that name. CopyReport copies
 * the input file given as args[3] into the temp file and records status 1, so the file's bytes and
 * the status show that the report ran.
 */
package rte.bl.branch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.InterfaceRpt;
import testutil.Data;
import utility.rteutility.LocalTask;

public class FileMakerTest
{
	/** A report as the InterfaceRpt classes write one: args[1] status db, args[2] temp, args[3] file. */
	public static class CopyReport implements InterfaceRpt
	{
		public void makeReport(String[] args) throws Exception
		{
			RteRpt.recToTemp(Masic.opens(args[3]), args[2]);
			RteRpt.insertReportStatus(args[1], args[2], 1);
		}
	}

	// The status the report's JVM records for temp file <temp>, once it is there.
	private static String status(String temp) throws Exception
	{
		Mrecord st = null;
		// Up to 600 tries 100 ms apart, about a minute, for the status record to appear.
		for (int i = 0; i < 600; i++) {
			st = Masic.opens("reportstatus@rptbranch");
			if (st.equal(temp))
				break;
			Thread.sleep(100);
		}
		new File("/tmp/" + temp).delete();
		return st.get("status").trim();
	}

	@Test
	public void fileMakerRunsTheReportInItsOwnJvmAndRecordsItsStatus() throws Exception
	{
		File home = Data.freshHome();
		Data.put("holi2565@cbranch", "I|01|01", "I|04|13");
		Data.put("rptbranchseq@rptbranch");
		Data.put("reportstatus@rptbranch");
		Result r = LocalTask.exec("rte.bl.branch.FileMaker",
			new String[] {"rptbranch", "rte.bl.branch.FileMakerTest$CopyReport", "rptbranch", "holi2565@cbranch"});
		assertEquals(0, r.status());
		String temp = (String)r.value();
		// Temp names are numbered in turn: 00000000 for this run and 00000001 for the next.
		assertEquals("rptbranch00000000@rptbranch", temp);
		assertEquals("1", status(temp));
		// The two holiday rows are copied as they are, run together without separators.
		assertEquals("I0101" + "I0413", new String(Files.readAllBytes(new File(home, "rptbranch/rptbranch00000000").toPath())));
		temp = (String)LocalTask.exec("rte.bl.branch.FileMaker", new String[] {"rptbranch", "no.such.Report", "rptbranch"}).value();
		assertEquals("rptbranch00000001@rptbranch", temp);
		// A report class that cannot be found is recorded with status 8.
		assertEquals("8", status(temp));
		// With only the db name given, FileMaker returns status 2.
		assertEquals(2, LocalTask.exec("rte.bl.branch.FileMaker", new String[] {"rptbranch"}).status());
	}
}
