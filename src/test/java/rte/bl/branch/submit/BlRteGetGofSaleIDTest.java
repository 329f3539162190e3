/*
 * Checks BlRteGetGofSaleID and BlRteGetGofSaleIDMonth against a five-row chain of struct rows,
 * each pointing to its parent strid and ending at 0000000000. The same rows go into the current
 * file and the 6701 copy, so both tasks walk the same chain.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlRteGetGofSaleIDTest {

	private static Object run(String task, Object[] param) {
		return LocalTask.exec("rte.bl.branch.submit." + task, param).value();
	}

	// The upper heads of an agent, walked up his unit structure: now and in a month's copy.
	@Test
	public void headsAreFoundUpTheStructure() throws Exception {
		Data.freshHome();
		String[] rows = {"strid=A000000001;salesID=S000000001;parentStrid=B000000001",
			"strid=B000000001;salesID=S000000002;parentStrid=D000000001",
			"strid=D000000001;salesID=S000000003;parentStrid=G000000001",
			"strid=G000000001;salesID=S000000004;parentStrid=L000000001",
			"strid=L000000001;salesID=S000000005;parentStrid=0000000000"};
		Rows.put("struct@sales", rows);
		Rows.put("struct6701@sales", rows);
		Rows.put("saleexception@cbranch");
		// With one argument, both the agent and S000000003 itself give S000000003; adding a date,
		// or using the month task, moves the answer one row up to S000000004.
		assertEquals("S000000003", run("BlRteGetGofSaleID", new Object[] {"S000000001"}));
		assertEquals("S000000003", run("BlRteGetGofSaleID", new Object[] {"S000000003"}));
		assertEquals("S000000004", run("BlRteGetGofSaleID", new Object[] {"S000000001", "25670105"}));
		// An agent with no struct row gives the ten-zero ID instead of failing.
		assertEquals("0000000000", run("BlRteGetGofSaleID", new Object[] {"S000000099"}));
		assertEquals("S000000004", run("BlRteGetGofSaleIDMonth", new Object[] {"S000000001", "256701"}));
		assertEquals("S000000004", run("BlRteGetGofSaleIDMonth", new Object[] {"S000000004", "256701"}));
	}
}
