/*
 * Checks RptChannelRenewal for branch 001, month 256903 and plan T021: paid dsubmit items of the
 * plan are listed, each policy's seller being looked up through ordmast and distributor.
 */
package rte.bl.branch.report;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class ChannelRenewalTest {

	@Test
	public void paidItemsOfThePlanAreListedUnlessSoldUnderAnotherBranch() throws Exception {
		Data.freshHome();
		Rows.put("dsubmit@cbranch", "submitNo=0001;rpNo=000000000001;forBranch=799;payDate=25690305;payStatus=Y;reference=O0000001;planCode=T021",
			"submitNo=0001;rpNo=000000000002;forBranch=799;payDate=25690306;payStatus=Y;reference=O0000001;planCode=T030",
			"submitNo=0001;rpNo=000000000003;forBranch=799;payDate=25690307;payStatus=Y;reference=O0000002;planCode=T021",
			"submitNo=0002;rpNo=000000000004;forBranch=799;payDate=25690308;payStatus=Y;reference=O0000009;planCode=T021",
			"submitNo=0002;rpNo=000000000005;forBranch=799;payDate=25690309;payStatus=N;reference=O0000001;planCode=T021");
		Rows.put("ordmast@mstpolicy", "policyNo=O0000001;salesID=S000000001;effectiveDate=25600101", "policyNo=O0000002;salesID=S000000002");
		Rows.put("distributor@cunderwrite", "salesID=S000000001;parentStrID=B00100001A;employeeID=E000001",
			"salesID=S000000002;parentStrID=B00200001A;employeeID=E000002", "salesID=S000000009;strID=B00100001A;firstName=Siam");
		Data.put("name@mstperson");
		// Item 2 is another plan, item 5 is unpaid and item 3's seller sits under a B002
		// structure, so only items 1 and 4 remain.
		Result r = LocalTask.exec("rte.bl.branch.report.RptChannelRenewal", new String[] {"001", "256903", "T021"});
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		assertEquals(2, v.size());
		String[] b = (String[]) v.elementAt(0), a = (String[]) v.elementAt(1);
		// Policy O0000009 has no ordmast row and comes first with blank seller fields.
		assertEquals("O0000009||", b[1] + "|" + b[5].trim() + "|" + b[6].trim());
		// O0000001 shows branch 001, the name of the distributor whose strID equals its seller's
		// parentStrID, and its effective date.
		assertEquals("O0000001|001|Siam|25600101", a[1] + "|" + a[6] + "|" + a[7].trim() + "|" + a[8]);
	}
}
