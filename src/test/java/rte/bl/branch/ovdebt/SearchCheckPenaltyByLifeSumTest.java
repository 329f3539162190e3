/*
 * Checks the life-sum penalty flag for a structure code and month. In 256701 a code gets N when it
 * has a lifesumsales row or when its sales person is listed in lifesumexception, and Y otherwise;
 * the earlier month 255612 gives N.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchCheckPenaltyByLifeSumTest {

	/**
	 * Runs the task with a strid and a month and returns its value, the Y or N flag.
	 */
	static Object penalty(String strid, String month) throws Exception {
		return LocalTask.exec("rte.bl.branch.ovdebt.SearchCheckPenaltyByLifeSum", new String[] {strid, month}).value();
	}

	@Test
	public void penaltyUnlessTheSalesPersonIsExceptedFromThe255701Rule() throws Exception {
		Data.freshHome();
		Data.put("str6701@sales", "D00000001A|G1|S000000001|101", "D00000002A|G1|S000000002|101", "D00000003A|G1|S000000003|101");
		// lifesumsales is keyed branch + strid: the structure that sold a life sum has no penalty
		Data.put("lifesumsales256701@cbranch", "D00000001A|101");
		// S000000002 is the sales person of D00000002A in str6701, which is what spares that code.
		Data.put("lifesumexception@cbranch", "S000000002|U000001|1");
		Data.put("lifesumpenalty256701@cbranch");
		assertEquals("N", penalty("D00000001A", "256701"));
		assertEquals("N", penalty("D00000002A", "256701"));
		// S000000003 has no exception and D00000003A has no lifesumsales row, so it is penalised.
		assertEquals("Y", penalty("D00000003A", "256701"));
		assertEquals("N", penalty("D00000003A", "255612"));
	}
}
