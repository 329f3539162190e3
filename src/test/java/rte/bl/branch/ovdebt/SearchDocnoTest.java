/*
 * Checks the document-number task in mode E. Each call advances the year's counter in debtdocno
 * and formats it with the month and the last two year digits after the same 6503 prefix.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchDocnoTest {

	static final String TASK = "rte.bl.branch.ovdebt.SearchDocno";

	@Test
	public void eachCallTakesTheYearsNextDocumentNumber() throws Exception {
		Data.freshHome();
		// The counter starts at 0004, so the next two calls give 0005 and then 0006.
		Data.put("debtdocno@ovdebt", "2567|0004");
		assertEquals("6503/12-0005/67", LocalTask.exec(TASK, new String[] {"0", "E", "2567", "12"}).value());
		assertEquals("6503/12-0006/67", LocalTask.exec(TASK, new String[] {"0", "E", "2567", "12"}).value());
		// A year with no counter row gives an empty string.
		assertEquals("", LocalTask.exec(TASK, new String[] {"0", "E", "2568", "12"}).value());
		// Mode U is refused with status -1.
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"0", "U", "2567", "12"}).status());
	}
}
