/*
 * Runs two override-office tasks in-process through LocalTask, against a data folder that
 * Data.freshHome resets and Data.put fills with pipe-separated rows. It then checks their returned
 * values, the records they write and a report's fixed-width text. One test looks up who induced a
 * structure code in a month; the other flags a deposit-number change and reports the changes in a
 * date range.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.ReportRun;
import testutil.Data;
import utility.rteutility.LocalTask;

/** Sales people's records the override office keeps: who induced them, and deposit number changes. */
public class OvdebtSalesTest {

	@Test
	public void inducerOfAStructureCodeComesFromItsWorkRecord() throws Exception {
		Data.freshHome();
		Data.put("str6612@sales", "B00000001A||S000000001|101");
		Data.put("work@sales", "S000000001|25661201|25661130|U000001|S000000009");
		Data.put("person@sales", "S000000009|00049|3100000000009|B00000009A||N000000009");
		Data.put("name@sales", "|Lek|Noi||N000000009");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		String task = "rte.bl.branch.ovdebt.BlWelcomeHomeInducer";
		// The task takes the month and a structure code and returns five strings: the name, the
		// structure code held in S000000009's person row, two dates and a user ID. Runs of spaces
		// in the name are collapsed before comparing.
		String[] s = (String[]) LocalTask.exec(task, new String[] {"256612", "B00000001A"}).value();
		assertEquals("Lek Noi|B00000009A|25661130|25661201|U000001", s[0].replaceAll(" +", " ").trim() + "|" + s[1] + "|" + s[2] + "|" + s[3] + "|" + s[4]);
		// B00000002A has no row in str6612@sales, so the task is expected to fail with status -1
		// and an error text rather than return blanks.
		Result r = LocalTask.exec(task, new String[] {"256612", "B00000002A"});
		assertEquals(-1, r.status());
		assertTrue(((String) r.value()).startsWith("getWelcomeHomeInducer error: "));
	}

	@Test
	public void depositChangesAreFlaggedDoneAndReportedByDate() throws Exception {
		Data.freshHome();
		// Both rows share branch, sales ID and old number but differ in book number; the second is
		// dated 25670301, outside the January range reported below.
		Data.put("changedepnobook@cbranch", "N||N|101|S00000000001|S000000001|000041|S000000009|000042|||25670115|U000001|25670115 0930 wrong number",
			"N||N|101|S00000000002|S000000001|000041|S000000009|000042|||25670301|U000001|x");
		String[] key = {"101", "S00000000001", "S000000001", "000041"};
		// The four key fields are followed by the new submit and work statuses, and the task
		// returns Boolean.TRUE on success.
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.ovdebt.BlUpdateChangeDepNoBook", new String[] {key[0], key[1], key[2], key[3], "N", "Y"}).value());
		Mrecord r = Masic.opens("changedepnobook@cbranch");
		assertTrue(r.equal(key[0] + key[1] + key[2] + key[3]));
		assertEquals("N|Y", r.get("updateSubmitStatus") + "|" + r.get("updateWorkStatus"));
		// The range 25670101 to 25670131 takes in only the first change; the report answers "1"
		// and its rows are then read back as one string.
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlMaintainChangeDepNoBook", "25670101", "25670131"));
		String rows = ReportRun.rows();
		assertEquals(259, rows.length());
		// The row starts with branch, date and book number run together at fixed width, so it is
		// checked by position before its padded remainder.
		assertEquals("10125670115S000000000010000400004", rows.substring(0, 33));
		assertEquals("U000001 N Y wrong number", rows.substring(33).replaceAll(" +", " ").trim());
	}
}
