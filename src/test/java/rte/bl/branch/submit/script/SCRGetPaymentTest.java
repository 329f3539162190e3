/*
 * Runs SCRGetPayment as a program over seeded dsubmit rows and checks its printed output for the
 * submits it lists and the ones it leaves out.
 */
package rte.bl.branch.submit.script;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class SCRGetPaymentTest {

	// Branches 931 to 939's type-9 payments after 2555 that bounced or were not new are listed.
	@Test
	public void channelBranchesBouncedPayments() throws Exception {
		Data.freshHome();
		String d = "sequenceRpno=001;paymentType=9;typeOfPolicy=O;ownerDepositNo=00001;forBranch=101;";
		// Row 1 is bounced and row 4 was first bounced, so both are listed. Row 2 is paid and
		// first new, row 3 falls in 2555, and row 5 sits at branch 940, outside 931 to 939.
		Rows.put("dsubmit@cbranch", d + "submitNo=931560000001;rpNo=000000000001;submitBranch=931;sysDate=25560101;currentStatus=B;originalStatus=N",
			d + "submitNo=931560000002;rpNo=000000000002;submitBranch=931;sysDate=25560101;currentStatus=P;originalStatus=N",
			d + "submitNo=931550000003;rpNo=000000000003;submitBranch=931;sysDate=25550101;currentStatus=B;originalStatus=N",
			d + "submitNo=932560000004;rpNo=000000000004;submitBranch=932;sysDate=25560101;currentStatus=P;originalStatus=B",
			d + "submitNo=940560000005;rpNo=000000000005;submitBranch=940;sysDate=25560101;currentStatus=B;originalStatus=N");
		String out = Exits.run("rte.bl.branch.submit.script.SCRGetPayment");
		// A listed line joins submit number, policy type, deposit number, date and forBranch with
		// single spaces.
		assertTrue(out, out.contains("931560000001 O 00001 25560101 101") && out.contains("932560000004 O"));
		assertFalse(out, out.contains("931560000002") || out.contains("931550000003") || out.contains("940560000005"));
	}
}
