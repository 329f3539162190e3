/*
 * Checks that the change-status task, given a branch, year-month and date range, writes a file
 * keyed by receipt number. Its username column holds the full name of the employee who made each
 * change, looked up through the payroll employee and name files.
 */
package rte.bl.branch.checkbra.base;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class RteChangeRpStatusTest {

	@Test
	public void eachChangeIsListedWithTheNameOfTheStaffWhoMadeIt() throws Exception {
		Data.freshHome();
		// The last field of each row is the employee ID of whoever made the change. 0012345 has an
		// employee and name row, while X000001 has neither.
		Data.put("xrpchg@cbranch", "25671003|090000|O|R00000000001|P0000001|1000|0102|C|N|101|0012345",
			"25671004|090000|O|R00000000002|P0000001|1000|0103|C|N|101|X000001");
		// employeeID | nameID | personID | firstName | lastName
		Data.put("employee@srvpayroll", "0012345|N000000001|3100000000001");
		// nameID | firstName | lastName | preNameCode | preName
		Data.put("name@srvpayroll", "N000000001|Somchai|Jaidee|001|Mr.");
		// The policy master files exist but hold no rows, so neither receipt finds policy detail.
		Data.put("ordmast@mstpolicy");
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "unitlink@unitlink"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);

		// The arguments are branch, year-month, first date and last date of the range.
		Result r = LocalTask.exec("rte.bl.branch.checkbra.base.RteChangeRpStatus", new String[]{"101", "256710", "25671001", "25671031"});
		assertEquals(0, r.status());
		Mrecord t = CFile.opens("change_rp_status2567101" + "10@cbranch");
		t.equal("R00000000001");
		// The name joins the prefix, first name and last name, with a space only between first and
		// last name: Mr. + Somchai + Jaidee.
		assertEquals("Mr.Somchai Jaidee", t.get("username").trim());
		t.equal("R00000000002");
		// An employee ID with no employee row gets this fixed text instead of a name.
		assertEquals("\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e42\u0e14\u0e22\u0e23\u0e30\u0e1a\u0e1a\u0e07\u0e32\u0e19", t.get("username").trim());
	}
}
