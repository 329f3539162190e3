/*
 * Checks SearchNB, which writes the matching cases into a result file and replies with that file's
 * name, or with FALSE when nothing matches.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchNBTest {

	@Test
	public void casesFoundByNameAreListedForTheirOwnBranchOnly() throws Exception {
		Data.freshHome();
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "caseOwnerBranch=012", "planCode=AB12");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "caseOwnerBranch=013", "planCode=AB13");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000003", "caseOwnerBranch=012", "planCode=AB14");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000002", "firstName=Malai", "lastName=Dee");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000003", "firstName=Mana", "lastName=Dee");
		String task = "rte.bl.branch.newcase.SearchNB";
		// The fourth and fifth arguments are the first-name and last-name prefixes, and the
		// seventh is the branch. "Mal" matches two insured people, but only one of their cases
		// belongs to 012.
		String name = LocalTask.exec(task, new String[] {"", "", "", "Mal", "Dee", "", "012"}).value().toString();
		// The reply may leave out the data folder suffix, so "@rptbranch" is added when the name
		// has no '@'.
		Mrecord r = Masic.opens(name.indexOf('@') < 0 ? name + "@rptbranch" : name);
		assertTrue(r.first());
		// Each result row is the case number, a three-digit sequence starting at 001, and the plan
		// code.
		assertEquals("T0000001001AB12", r.get("tempPolicyNo").trim() + r.get("sequence") + r.get("planCode"));
		assertFalse(r.next());
		assertEquals(Boolean.FALSE, LocalTask.exec(task, new String[] {"", "", "", "Mal", "Dee", "", "014"}).value());
	}
}
