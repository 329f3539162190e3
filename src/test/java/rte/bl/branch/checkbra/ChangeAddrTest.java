/*
 * Tests the address-change reports and searches over one set of policies, agents, names and change
 * files that changes() builds in a fresh home. The report task gets a mode letter and a String
 * array. Tests compare chosen row fields after collapsing the padding spaces.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;

public class ChangeAddrTest {

	static Result run(String task, Object... param) {
		return AuditBookTest.run(task, param);
	}

	// Policy I0000001 of sales S1 (deposit 00012, branch 001) moved from A1 to A2 on 25690110;
	// policy I0000002 changed something else on 25690111; an ordinary policy of branch 002 moved too.
	static File changes() throws Exception {
		// The home is returned so the print test can find the files written under it.
		File home = Data.freshHome();
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||||||N000000001", "||S000000001||001|I0000002");
		Data.put("ordmast@mstpolicy", "||S000000002||002|O0000001");
		Data.put("whlmast@mstpolicy");
		Data.put("person@sales", "S000000001|00012|||001");
		Data.put("oldperson@sales");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("telephone@mstperson");
		Data.put("alhistchange@srvservice", "I0000001|Y|25690110|I", "I0000002|N|25690111|I", "O0000001|Y|25690112|O");
		Data.put("aladdr25690115@srvservice", "I|I0000001|25690110|01|001|E000001||A1|A2", "O|O0000001|25690112|01|002|E000001||A3|A4");
		Data.put("employee@srvpayroll", "E000001|N1");
		Data.put("name@srvpayroll", "N1|Somchai|Jai||Mr.");
		Data.put("salesincome2554@cbranch", "||001|S000000001|00012");
		return home;
	}

	@Test
	public void addressChangesOfABranchOrAnAgentInTheDates() throws Exception {
		changes();
		// Mode 0 selects by branch and date range; only I0000001 qualifies, because the other
		// changes are marked N or belong to branch 002.
		Vector v = (Vector) run("RteRPChangeAddr", "0", new String[] {"001", "25690101", "25690131"}).value();
		assertEquals(1, v.size());
		String[] r = (String[]) v.elementAt(0);
		assertEquals("I0000001|00012|Malee Dee|25690110|001|Somchai", r[0] + "|" + r[2] + "|" + r[3].replaceAll(" +", " ").trim()
			+ "|" + r[4] + "|" + r[5] + "|" + r[6].trim());
		// A range that starts after the change date finds nothing.
		assertEquals(0, ((Vector) run("RteRPChangeAddr", "0", new String[] {"001", "25690111", "25690131"}).value()).size());
		assertEquals(1, ((Vector) run("RteRPChangeAddr", "1", new String[] {"001", "25690101", "25690131", "00012"}).value()).size());
		// Mode 1 also filters by deposit number: 00012 finds the row, an unknown deposit gives -1,
		// and an unknown mode gives 1.
		assertEquals(-1, run("RteRPChangeAddr", "1", new String[] {"001", "25690101", "25690131", "00099"}).status());
		assertEquals(1, run("RteRPChangeAddr", "9", new String[0]).status());
	}

	@Test
	public void changesEnteredAtABranchByHalfMonth() throws Exception {
		changes();
		Data.put("aladdr25690130@srvservice", "O|O0000003|25690120|01|002|E000001||A5|A6");
		// Both half-month files covering the dates are read, the earlier file's row first, and the
		// name is built from the payroll first and last names.
		Result r = utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteReportChangeAddress", new String[] {"002", "25690101", "25690131"});
		ArrayList a = (ArrayList) r.value();
		assertEquals(2, a.size());
		assertEquals("25690112|O0000001|Somchai Jai", ((String[]) a.get(0))[0] + "|" + ((String[]) a.get(0))[1] + "|"
			+ ((String[]) a.get(0))[6].replaceAll(" +", " ").trim());
		assertEquals("25690120|O0000003", ((String[]) a.get(1))[0] + "|" + ((String[]) a.get(1))[1]);
		// A start after the end gives status 1.
		assertEquals(1, utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteReportChangeAddress",
			new String[] {"002", "25690201", "25690131"}).status());
	}

	@Test
	public void theHalfMonthOfTheEndDateIsRead() throws Exception {
		changes();
		Data.put("aladdr25690130@srvservice", "O|O0000003|25690120|01|002|E000001||A5|A6");
		String t = "rte.bl.branch.checkbra.RteReportChangeAddress";
		// Ending on the second file's own date still reads both half months.
		assertEquals(2, ((java.util.List) utility.rteutility.LocalTask.exec(t, new String[] {"002", "25690101", "25690130"}).value()).size());
		// A range inside the second half month gives only that half's one change.
		assertEquals(1, ((java.util.List) utility.rteutility.LocalTask.exec(t, new String[] {"002", "25690116", "25690120"}).value()).size());
	}

	@Test
	public void agentsChangedAddressesArePrinted() throws Exception {
		File home = changes();
		// Run as a program with a branch and a deposit, the check writes one file into the home's
		// print folder.
		CheckChangeAddr.main(new String[] {"001", "00012"});
		File[] printed = new File(home, "print").listFiles();
		assertEquals(1, printed.length);
	}

	@Test
	public void newCaseAddressesOfABranchContainingAWord() throws Exception {
		changes();
		Data.put("nbapplication@cbranch", "T0000001||||||||||||||||||||||||I0000001", "T0000002||||||||||||||||||||||||O0000001");
		Data.put("nbaddress@cbranch", "T0000001|N12/3|||C|01", "T0000002|N12/3|||C|01");
		// Only the application linked to branch 001's policy is found for 12/3; the other
		// application's policy belongs to branch 002.
		Vector v = (Vector) utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteCheckNBAddress", new String[] {"001", "12/3"}).value();
		assertEquals(1, v.size());
		// The joined row begins with the application number, then the C and 01 fields.
		assertEquals("T0000001|C|01", FormsTest.join(v.elementAt(0)).substring(0, 13));
		assertEquals(0, ((Vector) utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteCheckNBAddress",
			new String[] {"001", "Moo"}).value()).size());
	}

	@Test
	public void addressChangesOfAgentsPoliciesIn2553And2554() throws Exception {
		changes();
		// Every half-month file from 2553 to mid-2554 is read; a row whose name is missing has none.
		for (int m = 1; m <= 19; m++)
			for (int h = 15; h <= 30; h += 15) {
				// Months 1 to 12 fall in the first year, and 13 to 19 become months 01 to 07 of
				// the next; each month gets a file for day 15 and for day 30.
				String month = m <= 12 ? "2553" + (m < 10 ? "0" : "") + m : "25540" + (m - 12);
				Data.put("aladdr" + month + h + "@srvservice");
			}
		Data.put("aladdr25530215@srvservice", "I|I0000001|25530210|01|001|E000001||A1|A2");
		Data.put("aladdr25540330@srvservice", "I|I0000002|25540320|01|001|E000001||A5|A6");
		// The cast keeps the array as one argument instead of spreading it as the varargs.
		Result r = run("RteSearch_policy", (Object) new String[] {"S000000001"});
		assertEquals(0, r.status());
		// I0000002 has no name ID, so its name is empty.
		assertEquals("[I0000001|Malee|25530210|A2, I0000002||25540320|A6]", AuditBookTest.rows(r.value(),
			new String[] {"policyNo", "name", "inputDate", "newContactAddressID"}).toString());
	}
}
