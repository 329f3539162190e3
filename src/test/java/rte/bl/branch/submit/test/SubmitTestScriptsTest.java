/*
 * Seeds one PA plan type and three policies of branch 101, runs GetPAPolicy for that branch and
 * date, and checks that only the PA policy effective on or after the date is printed.
 */
package rte.bl.branch.submit.test;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class SubmitTestScriptsTest {

	// A branch's PA policies effective from a date are listed; other plans and older ones are not.
	@Test
	public void branchsPaPoliciesFromADate() throws Exception {
		Data.freshHome();
		Rows.put("plantype@insure", "type=PERSONAL_ACCIDENT;planCode=PA01");
		String m = "branch=101;mode=2;payPeriod=000001;dueDate=25690301;";
		// Policy 1 qualifies; policy 2 took effect a year before the date; policy 3 is of plan
		// PL01, which is not a PA type.
		Rows.put("ordmast@mstpolicy", m + "policyNo=00000001;planCode=PA01;effectiveDate=25690101",
			m + "policyNo=00000002;planCode=PA01;effectiveDate=25680101", m + "policyNo=00000003;planCode=PL01;effectiveDate=25690101");
		String out = Exits.run("rte.bl.branch.submit.test.GetPAPolicy", "101", "25690101");
		// The printed row carries policy, plan, effective date, mode, pay period and due date.
		assertTrue(out, out.contains("00000001 PA01 25690101 2 000001  25690301"));
		assertTrue(out, !out.contains("00000002") && !out.contains("00000003"));
	}
}
