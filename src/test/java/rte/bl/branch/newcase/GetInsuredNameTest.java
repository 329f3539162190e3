/*
 * Checks that GetInsuredName joins the prefix, first name and last name of a case's nbinsured row.
 * A prefix code found in prenamecode is replaced by its text and placed directly before the first
 * name with no space, and the first and last names are separated by one space.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetInsuredNameTest {

	@Test
	public void thePrefixCodeIsSpelledOutBeforeTheName() throws Exception {
		Data.freshHome();
		// Only code 001 is known, so the second insured's prefix "Dr." has no match and is printed
		// as given.
		Data.put("prenamecode@commontable", "001|\u0e19\u0e32\u0e22|\u0e19\u0e32\u0e22|");
		// preName | firstName | lastName | tempPolicyNo
		Data.put("nbinsured@cbranch", "001|Somchai|Dee|T0000001", "Dr.|Malee|Dee|T0000002");
		assertEquals("\u0e19\u0e32\u0e22Somchai Dee", LocalTask.exec("rte.bl.branch.newcase.GetInsuredName", "T0000001").value());
		// a prefix that is no code is printed as it stands
		assertEquals("Dr.Malee Dee", LocalTask.exec("rte.bl.branch.newcase.GetInsuredName", "T0000002").value());
		// A temp policy number with no insured row ends with status 9 instead of an empty name.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetInsuredName", "T0000009").status());
	}
}
