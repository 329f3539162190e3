/*
 * Checks the percent and group that CreditPlan.main prints for a plan and a month, captured from
 * standard output.
 */
package rte.bl.branch.batch.salesbenefit;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;

public class CreditPlanTest {

	static String look(final String plan, final String month) {
		return TaskHost.out(new Runnable() { public void run() {
			CreditPlan.main(new String[] {plan, month});
		} });
	}

	@Test
	public void aPlansPercentIsItsLatestRowStartedByTheMonthElseAHundred() throws Exception {
		Data.freshHome();
		Data.put("creditplan@salesbenefit", "P001|25660101|80.00|A", "P001|25670301|60.00|B", "P002|25670101|50.00|C");
		String out = look("P001", "256702");
		assertTrue(out, out.contains("percent: 80.00") && out.contains("group: A"));
		// A full date works too: 25670415 is past the 25670301 start, so that later row wins,
		// while for 256702 it had not yet started.
		out = look("P001", "25670415");
		assertTrue(out, out.contains("percent: 60.00") && out.contains("group: B"));
		// no row of the plan at or before the month
		out = look("P003", "256702");
		assertTrue(out, out.contains("percent: 100.00"));
	}
}
