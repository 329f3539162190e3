/*
 * Runs SearchTestFirst through Report.make for month 255303 and branch 001. It checks that only
 * moves sent from that branch are kept, returned as policy number plus move date with no
 * separator, and that Report.status is "1".
 */
package rte.bl.branch.tick;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import rte.bl.branch.checkbra.Report;
import testutil.Data;

public class SearchTestFirstTest {

	@Test
	public void movesSentFromTheBranchAreListedByPolicy() throws Exception {
		Data.freshHome();
		Rows.put("move255303@cbranch", "senderBranch=001;senderSalesID=S000000001;policyNo=O0000002;moveDate=25530305",
			"senderBranch=001;senderSalesID=S000000002;policyNo=O0000001;moveDate=25530301",
			"senderBranch=002;senderSalesID=S000000001;policyNo=O0000003;moveDate=25530302");
		String rows = Report.make("rte.bl.branch.tick.SearchTestFirst", "255303", "001");
		assertEquals("1", Report.status);
		// O0000003 was sent from branch 002, so it is absent. The other two appear in
		// policy-number order, not in the order they were inserted.
		assertEquals("O000000125530301" + "O000000225530305", rows);
	}
}
