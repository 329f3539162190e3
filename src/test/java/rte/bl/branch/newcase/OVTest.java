/*
 * Checks the override-rate tasks end to end. OVdetail reads a case's rate and name, and OVupdate
 * saves them. A second save on the same case replaces the first rather than adding to it.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class OVTest {

	@Test
	public void anOverrideRateIsSavedOncePerPolicyAndShownForTelesalesCases() throws Exception {
		Data.freshHome();
		Data.put("overridepayment@cbranch");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "policyNo=00000000", "caseOwnerBranch=799",
				"planCode=ZZ99");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "policyNo=00000000", "caseOwnerBranch=012",
				"planCode=ZZ99");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		// Before any save, the detail shows the rate as "000", a zero-padded three-digit field.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.OVdetail", "T0000001").value();
		assertEquals("000", v.get(2));
		Vector save = new Vector();
		save.add("T0000001");
		save.add("5");
		save.add("Som Dee");
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.OVupdate", save).status());
		// Saving 5 and then 7 must leave a single rate. The reread below expects "007", so the
		// second save overwrites the first.
		save.set(1, "7");
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.OVupdate", save).status());
		v = (Vector)LocalTask.exec("rte.bl.branch.newcase.OVdetail", "T0000001").value();
		assertEquals("T0000001", v.get(0));
		assertEquals("007", v.get(2));
		assertEquals("Som Dee", v.get(3).toString().trim());
		// The case owned by branch 799 is served. The branch 012 case, with the same plan, gets
		// status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.OVdetail", "T0000002").status());
	}
}
