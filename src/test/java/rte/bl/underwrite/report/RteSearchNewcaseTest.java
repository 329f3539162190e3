/*
 * Runs RteSearchNewcase.makeReport with {folder, report key, yymm} and checks its reportstatus row
 * and output file. With rows in newcasefy6701 the status is 1 and the file holds every row at the
 * record's layout length; a month with no rows gives status 2.
 */
package rte.bl.underwrite.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.BranchRpt;
import testutil.Data;

public class RteSearchNewcaseTest {

	@Test
	public void theMonthsNewCasesAreCopiedToTheReportFileAndItsStatusSet() throws Exception {
		File home = Data.freshHome();
		Data.put("newcasefy6701@cbranch");
		Mrecord nc = Masic.opens("newcasefy6701@cbranch");
		for (int i = 0; i < 2; i++) {
			nc.set(' ');
			// Keys 007670000001 and 007670000002 keep the two rows distinct.
			nc.set("submitNo", "00767000000" + (i + 1));
			nc.insert();
		}
		Data.put("reportstatus@rptbranch");
		BranchRpt report = new RteSearchNewcase();
		report.makeReport(new String[] {"rptbranch", "rptbranch00000000@rptbranch", "6701"});
		Mrecord st = Masic.opens("reportstatus@rptbranch");
		assertTrue(st.equal("rptbranch00000000@rptbranch"));
		assertEquals("1", st.get("status").trim());
		// Two rows of nc's layout length each, read from home/rptbranch/rptbranch00000000.
		assertEquals(2 * nc.layout().length(), new File(home, "rptbranch/rptbranch00000000").length());
	}

	@Test
	public void anEmptyMonthGivesStatusNoRows() throws Exception {
		Data.freshHome();
		Data.put("newcasefy6702@cbranch");
		Data.put("reportstatus@rptbranch");
		new RteSearchNewcase().makeReport(new String[] {"rptbranch", "rptbranch00000001@rptbranch", "6702"});
		Mrecord st = Masic.opens("reportstatus@rptbranch");
		assertTrue(st.equal("rptbranch00000001@rptbranch"));
		assertEquals("2", st.get("status").trim());
	}
}
