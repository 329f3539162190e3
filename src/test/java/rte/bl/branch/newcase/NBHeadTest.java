/*
 * Runs one fixture against two tasks, GetNBHead and GetNBHeadEdit, rebuilding the home for each so
 * the passes share no state. Both tasks must return the same String array for an open case: its
 * branch, case number, insured name, pay date, first remark and a section from portbook. Both must
 * also refuse a case that is still new.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class NBHeadTest {

	@Test
	public void anOpenCaseHeadCarriesItsInsuredRemarkAndRegionSection() throws Exception {
		String[] task = {"rte.bl.branch.newcase.GetNBHead", "rte.bl.branch.newcase.GetNBHeadEdit"};
		for (int t = 0; t < task.length; t++) {
			Data.freshHome();
			String[] f = {"nbrider", "nbguardian", "nbdependent", "nbaddress", "nbns101", "nbinform", "dsubmit"};
			for (int i = 0; i < f.length; i++)
				Data.put(f[i] + "@cbranch");
			Data.put("smartcase@smartcase");
			// Only the 013 row carries Y in its last field, and 013 is the section expected in
			// s[9].
			Data.put("portbook@cunderwrite", "012|R1|N", "013|R1|Y");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "applicationStatus=A", "caseOwnerBranch=012",
					"recorderBranch=012", "payDate=25600110", "planCode=WL01", "recordDate=25600105", "approveLocation=P");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "applicationStatus=N", "caseOwnerBranch=012");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000002", "firstName=Somchai", "lastName=Dee");
			Rows.put("nbremark256001@cbranch", "tempPolicyNo=T0000001", "sequence=00", "subject=Waiting for X-ray");
			// Case T0000001 has status A and case T0000002 has status N. This difference is what
			// separates the success below from the refusal with status 9.
			Result r = LocalTask.exec(task[t], "T0000001");
			assertEquals(task[t] + " " + r.value(), 0, r.status());
			String[] s = (String[])r.value();
			assertEquals("012", s[0]);
			assertEquals("T0000001", s[2].trim());
			assertEquals("Malee Dee", s[3].trim());
			assertEquals("25600110", s[4]);
			// The remark subject Waiting for X-ray is expected cut to its first 14 characters.
			assertEquals("Waiting for X-", s[8]);
			assertEquals("013", s[9].trim());
			// a case still new is no head yet
			assertEquals(task[t], 9, LocalTask.exec(task[t], "T0000002").status());
		}
	}
}
