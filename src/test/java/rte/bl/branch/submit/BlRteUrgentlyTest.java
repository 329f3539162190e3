/*
 * Checks the quarter report of BlRteUrgently by capturing what loadQuater prints for quarter 2.
 * The seeded lines come from both the year-51 file and the current file. The test also checks the
 * first element of getMonthOfQuater for a year.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

public class BlRteUrgentlyTest {

	// The quarter report lists new-business lines paid in the quarter whose policy was not yet
	// issued by its end (or issued after it), from last year's file and this year's.
	@Test
	public void quarterReportListsLinesOfPoliciesNotIssuedByTheQuarterEnd() throws Exception {
		Data.freshHome();
		// All four lines share these fields, so they differ only in their dates, amounts and
		// originalStatus.
		String line = "adjustStatus= ;payStatus=N;currentStatus=P;sequenceRpno=001;";
		Rows.put("dsubmit51@cbranch",
			line + "submitNo=101510000001;rpNo=000000000001;tempPolicyNo=A0000001;payDate=25510505;premium=000001000;saleBenefit=0000000100;originalStatus=P",
			line + "submitNo=101510000002;rpNo=000000000002;tempPolicyNo=A0000002;payDate=25510505;premium=000009000;saleBenefit=0000000900;originalStatus=B");
		Rows.put("dsubmit@cbranch",
			line + "submitNo=101520000001;rpNo=000000000003;tempPolicyNo=A0000003;payDate=25520601;premium=000002000;saleBenefit=0000000200;originalStatus=P",
			line + "submitNo=101520000002;rpNo=000000000004;tempPolicyNo=A0000004;payDate=25520601;premium=000004000;saleBenefit=0000000400;originalStatus=P");
		// A0000001 and A0000002 have no policy yet. A0000003 was issued after the quarter, and
		// A0000004 within it.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;policyNo=00000000",
			"tempPolicyNo=A0000002;policyNo=00000000", "tempPolicyNo=A0000003;policyNo=00012345;policyDate=25520701",
			"tempPolicyNo=A0000004;policyNo=00012346;policyDate=25520615");
		// TaskHost.out runs the Runnable and returns what it printed, which the checks search.
		String out = TaskHost.out(new Runnable() {
			public void run() {
				try {
					BlRteUrgently.loadQuater("2");
				} catch (Exception e) {
					// run() cannot throw a checked exception, so any failure is rethrown unchecked
					// to fail the test.
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(out, out.contains("25510505|A0000001|101510000001|000001000|0000000100"));
		assertTrue(out, out.contains("25520601|A0000003|101520000001|000002000|0000000200"));
		// A0000002 is left out even though it has no policy. It is the only line with
		// originalStatus B.
		assertEquals(out, -1, out.indexOf("A0000002"));
		assertEquals(out, -1, out.indexOf("A0000004"));
		// The totals row sums the two listed lines: premiums 1000 plus 2000 give 3,000, and
		// benefits 100 plus 200 give 300.
		assertTrue(out, out.contains("|||3,000|300"));
		assertEquals("25510401", BlRteUrgently.getMonthOfQuater("2", "2551")[0]);
	}
}
