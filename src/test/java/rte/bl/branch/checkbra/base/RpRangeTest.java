/*
 * Checks that the range-writing task stores the check ranges of a branch and month in their own
 * file and sets the prepare flag of the matching control row to Y. It then checks that the search
 * task returns that file's name, so the ranges can be read back. The ranges are read back with the
 * earlier receive date first, although it was added second.
 */
package rte.bl.branch.checkbra.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Vector;

import layout.branch.checkbra.CheckRPRange;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class RpRangeTest {

	@Test
	public void rangesAreWrittenToTheirFileFlagTheControlAndAreCopiedBack() throws Exception {
		Data.freshHome();
		// The control row is found later by branch, month and wpIndex joined, 001 + 03 + A01,
		// which gives the key 00103A01 used in the prepare check.
		Rows.put("checkcontrol2569@cbranch", "branchCode=001;month=03;wpIndex=A01;prepare=N");
		ArrayList<CheckRPRange> ranges = new ArrayList<CheckRPRange>();
		// The later date is listed first here, yet the read-back at the end expects 25690301
		// first, so the file returns rows in key order, not in the order they were added.
		String[][] given = {{"25690305", "001690000051"}, {"25690301", "001690000001"}};
		for (int i = 0; i < given.length; i++) {
			CheckRPRange r = CheckRPRange.newInstance();
			r.setCheck("N");
			r.setReceiveDate(given[i][0]);
			r.setStartNo(given[i][1]);
			ranges.add(r);
		}
		// The arguments are branch, month, year-month and the list. Status 0 means success, and on
		// failure the value is printed as the message.
		Result r = CheckTest.run("RteRpRange", new Object[] {"001", "03", "256903", ranges});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("Y", Rows.get("checkcontrol2569@cbranch", "00103A01", "prepare").trim());
		// The search takes branch, year-month and month, an order unlike the write task's. Element
		// 1 is a String array whose third entry must be 12, and element 2 is the name of the file
		// holding the ranges.
		Vector v = (Vector) CheckTest.run("RteSearchCheckRPRange", new String[] {"001", "256903", "03"}).value();
		assertEquals("12", ((String[]) v.elementAt(1))[2]);
		Mrecord t = Masic.opens((String) v.elementAt(2));
		StringBuffer got = new StringBuffer();
		for (boolean b = t.first(); b; b = t.next())
			got.append(t.get("check") + t.get("receiveDate") + t.get("startNo") + " ");
		assertEquals("N25690301001690000001 N25690305001690000051 ", got.toString());
	}
}
