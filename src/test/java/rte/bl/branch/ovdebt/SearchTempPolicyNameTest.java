/*
 * Checks that a temporary policy number yields its insured's full prename from prenamecode, along
 * with the first and last names from nbinsured.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchTempPolicyNameTest {

	static final String TASK = "rte.bl.branch.ovdebt.SearchTempPolicyName";

	@Test
	public void tempPolicyGivesFullPrenameAndNames() throws Exception {
		Data.freshHome();
		Data.put("nbinsured@cbranch", "001|Anan|Kla|T0000001", "009|Bee|Cee|T0000002");
		// Prename code 001 maps to Mister, and code 009 has no row.
		Data.put("prenamecode@commontable", "001|Mister|Mr.|1");
		Result r = LocalTask.exec(TASK, new String[] {"T0000001"});
		assertEquals(0, r.status());
		String[] s = (String[]) r.value();
		assertEquals("Mister|Anan|Kla", s[0].trim() + "|" + s[1].trim() + "|" + s[2].trim());
		// An unknown prename code leaves the full name empty.
		assertEquals("", ((String[]) LocalTask.exec(TASK, new String[] {"T0000002"}).value())[0]);
		// An unknown policy gives status 1, and an empty number gives -1.
		assertEquals(1, LocalTask.exec(TASK, new String[] {"T0000009"}).status());
		assertEquals(-1, LocalTask.exec(TASK, new String[] {""}).status());
	}
}
