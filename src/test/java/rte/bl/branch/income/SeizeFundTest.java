/*
 * Drives ManageSeizeFund through its commands for one seller, day and income type. Command 1 saves
 * a record; saving under the same key changes it. Command 0 reads the first record, 3 and 4 step
 * back and forward from the record given, and 2 deletes. Status 0 means found, 1 means nothing to
 * read or delete, and -1 means no record past the last.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rseizefund;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class SeizeFundTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		manit.Masic.build("seizefund@cbranch");
	}

	/**
	 * Fixes the salesID, the date 25670215 and incomeType 1 so every call addresses the same
	 * seller and day. A save passes branch, date, income, percent, seizure and submitNo. A step
	 * passes only the current record's income, percent, seizure and submitNo.
	 */
	static Result run(String command, String[] data) {
		return new ManageSeizeFund().execute(new Object[] {command, "S000000001", "25670215", "1", data});
	}

	/**
	 * Lays the first byte array of the returned Vector into an Rseizefund layout and gives back
	 * one trimmed field. It expects a call that returned status 0.
	 */
	static String field(Result r, String name) {
		Rseizefund f = new Rseizefund();
		f.putBytes((byte[]) ((Vector) r.value()).elementAt(0));
		return f.get(name).trim();
	}

	@Test
	public void aSellersSeizuresOfADayAreSavedWalkedAndDeleted() throws Exception {
		assertEquals(0, run("1", new String[] {"001", "25670215", "1000", "10", "100.00", "000000000001"}).status());
		// saving again under the key changes that record
		assertEquals(0, run("1", new String[] {"001", "25670215", "1500", "10", "150.00", "000000000001"}).status());
		Result r = run("0", null);
		assertEquals(0, r.status());
		assertEquals("1500", field(r, "incomeAmount"));
		// a submit's seizure of the same day
		Rows.put("seizefund@cbranch", "submitNo=000000000002;seizeDate=25670215;salesID=S000000001;incomeType=1;branch=001;"
			+ "incomeAmount=2000;percentSeize=10;seizeAmount=200.00");
		r = run("4", new String[] {"1500", "10", "150.00", "000000000001"});
		assertEquals(0, r.status());
		assertEquals("000000000002", field(r, "submitNo"));
		r = run("3", new String[] {"2000", "10", "200.00", "000000000002"});
		// Stepping back from submit 2 lands on submit 1, whose seizure is 150.00.
		assertEquals("150.00", field(r, "seizeAmount"));
		// no record after the last
		assertEquals(-1, run("4", new String[] {"2000", "10", "200.00", "000000000002"}).status());
		// Command 2 deletes the record that 0 reads first. After two deletes, 0 and 2 both return
		// 1.
		assertEquals(0, run("2", null).status());
		assertEquals("2000", field(run("0", null), "incomeAmount"));
		assertEquals(0, run("2", null).status());
		assertEquals(1, run("0", null).status());
		assertEquals(1, run("2", null).status());
	}
}
