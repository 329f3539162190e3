/*
 * Calls RptRenewPrm.result directly for branch 001 and month 256903 and expects only paid items of
 * that month whose policy's seller sits under a 001 structure.
 */
package rte.bl.branch.report;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class RenewPrmTest {

	@Test
	public void paidItemsOfTheMonthAreListedForPoliciesOfTheBranchsAgents() throws Exception {
		Data.freshHome();
		Rows.put("dsubmit@cbranch", "submitNo=0001;rpNo=000000000001;forBranch=799;payDate=25690305;payStatus=Y;reference=O0000001;premium=000001200",
			"submitNo=0001;rpNo=000000000002;forBranch=799;payDate=25690306;payStatus=N;reference=O0000001",
			"submitNo=0001;rpNo=000000000003;forBranch=799;payDate=25690307;payStatus=Y;reference=O0000002",
			"submitNo=0001;rpNo=000000000004;forBranch=799;payDate=25690405;payStatus=Y;reference=O0000001");
		Rows.put("ordmast@mstpolicy", "policyNo=O0000001;salesID=S000000001", "policyNo=O0000002;salesID=S000000002");
		Rows.put("distributor@cunderwrite", "salesID=S000000001;parentStrID=B00100001A;employeeID=E000001",
			"salesID=S000000002;parentStrID=B00200001A;employeeID=E000002", "salesID=S000000009;strID=B00100001A;firstName=Siam");
		Data.put("name@mstperson");
		// Item 2 is unpaid, item 3's seller is under B002 and item 4 is paid in the next month,
		// leaving item 1 alone.
		Vector v = (Vector) new RptRenewPrm().result(new String[] {"001", "256903"});
		assertEquals(1, v.size());
		String[] row = (String[]) v.elementAt(0);
		// The row holds the pay date, the name of the distributor owning the seller's parent
		// structure, the seller's employee ID, the policy and the receipt number.
		assertEquals("25690305|Siam|E000001|O0000001|000000000001", row[0] + "|" + row[1].trim() + "|" + row[2] + "|" + row[3] + "|" + row[6]);
	}
}
