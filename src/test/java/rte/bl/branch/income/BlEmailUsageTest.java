/*
 * Runs BlEmailUsage as a program on a usage report whose file name carries 20140801. Rows go into
 * emailusage2557 keyed by user name and transaction date. The first test checks that rows of that
 * day are replaced, that other days stay, and that the owner's idNo is taken from emailaccount.
 * The second test checks that a short row is reported and ends the run with exit 2, while later
 * rows still load.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.cfile.CFile;

public class BlEmailUsageTest {

	@Test
	public void aDaysUsageReportReplacesThatDaysRowsAndNamesTheOwner() throws Exception {
		File home = Data.freshHome();
		Data.put("emailaccount@logmail");
		Rows.put("emailaccount@logmail", "userName=somchai@tl.co.th;idNo=3100000000001");
		// The row dated 25570801 is of the report's day and is expected to go. The 25570731 row is
		// another day and is expected to stay.
		Rows.put("emailusage2557@logmail", "userName=old@tl.co.th;transactionDate=25570801;emailStorage=1",
				"userName=somchai@tl.co.th;transactionDate=25570731;emailStorage=5");
		// Two lines for the same user and day. The file ends with one row for them, holding the
		// second line's values.
		final String report = BlEmailAccountManagerTest.file(home, "UserUsageReport_20140801.csv",
				"Email,Name,Storage,Total,Receive,Send\n\"somchai@tl.co.th\",\"S\",\"99\",\"1\",\"1\",\"1\"\n"
				+ "\"somchai@tl.co.th\",\"S\",\"120.5\",\"300\",\"20\",\"7\"\n");

		String out = Exits.run(BlEmailUsage.class.getName(), report);

		assertTrue(out, out.endsWith("exit 0"));
		Mrecord u = CFile.opens("emailusage2557@logmail");
		// Two rows: somchai's 25570731 row and the new 25570801 row.
		assertEquals(2, u.fileSize());
		assertFalse(u.equal("old@tl.co.th"));
		assertTrue(u.great("somchai@tl.co.th"));
		assertEquals("25570731", u.get("transactionDate"));
		assertTrue(u.next());
		assertEquals("25570801", u.get("transactionDate"));
		assertEquals("3100000000001", u.get("idNo"));
		// Storage is 120.5, from the second report line and not 99 from the first.
		assertEquals("120.5", u.get("emailStorage").trim());
		assertEquals("7", u.get("emailSend").trim());
	}

	@Test
	public void aRowOfTooFewColumnsIsReportedAndTheRowsAfterItAreStillLoaded() throws Exception {
		File home = Data.freshHome();
		Data.put("emailaccount@logmail");
		Data.put("emailusage2557@logmail");
		// The first line has three of the six columns. No header line is given.
		String report = BlEmailAccountManagerTest.file(home, "UserUsageReport_20140801.csv",
				"\"bee@tl.co.th\",\"B\",\"5\"\n\"somchai@tl.co.th\",\"S\",\"120.5\",\"300\",\"20\",\"7\"\n");

		String out = Exits.run(BlEmailUsage.class.getName(), report);

		// The short row is printed with its email and the exit code is 2.
		assertTrue(out, out.contains("email: bee@tl.co.th") && out.endsWith("exit 2"));
		assertTrue(CFile.opens("emailusage2557@logmail").great("somchai@tl.co.th"));
	}
}
