/*
 * Starts both task servers named by DebtCentralize and calls SearchGendet through callBlRte and
 * callSearchRte, both remotely and locally. Every route must return the same gendet row, and a
 * failed task must surface as an exception whose message starts with the task name. A second test
 * adds a gendet row twice: the first insert reports TRUE, and the duplicate is refused by the key
 * and reports FALSE.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;

public class DebtCentralizeTest {

	static final String GENDET = "rte.bl.branch.ovdebt.SearchGendet";
	static final String BOOK = "DBT1/101-000001/67";

	@Test
	public void remoteAndLocalCallsReachTheTaskAndFailuresBecomeExceptions() throws Exception {
		Data.freshHome();
		Data.put("gendet@ovdebt", "CH1|EN1|1AB|20240115|" + BOOK + "|01|20240101|20241231|BKK|P000000001");
		TaskHost.start(new String[] {DebtCentralize.BL_SERVER, DebtCentralize.SEARCH_SERVER});
		// The search passes a leading 0, mode E, the date, the book number and code 01.
		String[] search = {"0", "E", "20240115", BOOK, "01"};
		Vector remote = (Vector) DebtCentralize.callBlRte(GENDET, search, true).value();
		Vector passed = (Vector) DebtCentralize.callSearchRte(GENDET, search, true).value();
		Vector local = (Vector) DebtCentralize.callSearchRte(GENDET, search, false).value();
		assertEquals(1, remote.size());
		assertEquals("CH1", ((String[]) passed.elementAt(0))[2].trim());
		assertEquals("20241231", ((String[]) local.elementAt(0))[1].trim());
		try {
			// Mode X with blank keys makes the task fail, and callBlRte must turn that failure
			// into an Exception rather than return a value.
			DebtCentralize.callBlRte(GENDET, new String[] {"0", "X", "", "", ""}, false);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(GENDET + ":: System error"));
		}
	}

	@Test
	public void aGendetRowThatCannotBeStoredIsNotReportedAsStored() throws Exception {
		Data.freshHome();
		Data.put("gendet@ovdebt");
		String[] add = {"0", "N", "20240115", BOOK, "P000000001", "CH1", "EN1", "1AB", "BKK", "20240101", "20241231"};
		assertEquals(Boolean.TRUE, DebtCentralize.callBlRte(GENDET, add, false).value());
		// the same row again is refused by the file's key
		assertEquals(Boolean.FALSE, DebtCentralize.callBlRte(GENDET, add, false).value());
	}
}
