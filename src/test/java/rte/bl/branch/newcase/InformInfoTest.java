/*
 * Checks RteInformInfo, which answers one inform of a branch as a Vector. The Vector holds the
 * case's temp policy number, the inform date, the sales chain line, the missing-document list and
 * the case's payDate. An inform number with no nbinform row ends with status 1.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.rteutility.PublicRte;

public class InformInfoTest {

	@Test
	public void anInformShowsItsCaseTheSalesChainAndItsMissingDocuments() throws Exception {
		Data.freshHome();
		PublicRte.setRemote(false);
		Data.put("nbnetpay@cbranch");
		Data.put("nbinform@cbranch", "012|2560000007|T0000001|00000000|25600105|U000001");
		Data.put("nbinformdet@cbranch", "012|2560000007|01|X-ray", "012|2560000007|02|ID card copy",
				"012|2560000008|01|Other");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "payDate=25600110", "caseOwnerBranch=012",
				"salesID=S000000001", "planCode=AB12");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		// U000000001 has seller S000000001 and parent G000000001, and G000000001's seller is
		// S000000009. Entry 5 prints this chain as "unit seller / parent seller".
		Data.put("struct@sales", "U000000001|S000000001|G000000001|012|", "G000000001|S000000009||012|");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.RteInformInfo", new String[] {"012", "2560000007"}).value();
		assertEquals("T0000001", v.get(0));
		assertEquals("25600105", v.get(3));
		assertEquals("U000000001 S000000001 / G000000001 S000000009", v.get(5));
		assertEquals("", v.get(6));
		// Only the two detail rows of inform 2560000007 are listed, and the 2560000008 row is left
		// out.
		Vector det = (Vector)v.get(7);
		assertEquals(2, det.size());
		assertEquals("ID card copy", det.get(1).toString().trim());
		// Entry 9 is the application's payDate, not a date from the inform row.
		assertEquals("25600110", v.get(9));
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.RteInformInfo", new String[] {"012", "2560000009"}).status());
	}
}
