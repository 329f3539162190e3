/*
 * Checks that HrteSearchCase finds a case recorded only in the cimb files, brings it into the
 * branch files and answers a Vector of display fields. An unknown temp policy number ends with
 * status 1.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class HrteSearchCaseTest {

	@Test
	public void aCaseRecordedThroughCimbIsBroughtIntoTheBranchAndShown() throws Exception {
		Data.freshHome();
		Data.put("nbapplication@cimb", "T0000001|N||||||OR01||S000000001|||||25670105||1|2|||||000000300");
		Data.put("nbinsured@cimb", "001|Malee|Dee|T0000001||40|||F|25270101");
		// Each branch and sales file is put with no rows, so the case can be written into the
		// branch without a missing file.
		Data.put("nbapplication@cbranch");
		Data.put("nbinsured@cbranch");
		Data.put("nbrider@cbranch");
		Data.put("nbguardian@cbranch");
		Data.put("dsubmit@cbranch");
		Data.put("distributor@cunderwrite");

		Result r = LocalTask.exec("rte.bl.branch.newcase.HrteSearchCase", "T0000001");
		assertEquals(0, r.status());
		Vector v = (Vector)r.value();
		// Entry 1 is the insured's first name, entry 5 the age 40 from the insured row, entry 6
		// the application's plan code OR01, and the last entry is null.
		assertEquals("Malee", ((String)v.elementAt(1)).trim());
		assertEquals("40", v.elementAt(5));
		assertEquals("OR01", v.elementAt(6));
		assertNull(v.lastElement());
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.HrteSearchCase", "T0000009").status());
	}
}
