/*
 * Checks that InsertBeneficiary writes a beneficiary's nbperson row under the temp policy number,
 * "B" and the beneficiary sequence. Prefix text that matches the third column of prenamecode is
 * stored as its code, here 002, and unmatched text such as "Dr." is stored as given.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class InsertBeneficiaryTest {

	@Test
	public void prefixTextIsStoredAsItsCodeOrAsGivenWhenUnknown() throws Exception {
		Data.freshHome();
		Data.put("nbbeneficiary@cbranch");
		Data.put("nbperson@cbranch");
		Data.put("prenamecode@commontable", "001|\u0e19\u0e32\u0e22|\u0e19\u0e32\u0e22|",
				"002|\u0e19\u0e32\u0e07\u0e2a\u0e32\u0e27|\u0e19.\u0e2a.|", "105|\u0e23\u0e49\u0e2d\u0e22\u0e15\u0e23\u0e35|\u0e23.\u0e15.|C");

		Result r = LocalTask.exec("rte.bl.branch.newcase.InsertBeneficiary",
				new String[] {"T0000001", "01", "03", "\u0e19.\u0e2a.", "Malee", "Dee"});
		assertEquals(0, r.status());
		r = LocalTask.exec("rte.bl.branch.newcase.InsertBeneficiary",
				new String[] {"T0000001", "02", "03", "Dr.", "Somchai", "Dee"});
		assertEquals(0, r.status());

		Mrecord p = CFile.opens("nbperson@cbranch");
		p.equal("T0000001B01");
		assertEquals("002", p.get("preName").trim());
		p.equal("T0000001B02");
		assertEquals("Dr.", p.get("preName").trim());
		// Repeating sequence 01 for T0000001, with another prefix and name, ends with status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.InsertBeneficiary",
				new String[] {"T0000001", "01", "03", "\u0e19\u0e32\u0e22", "Somsak", "Dee"}).status());
	}
}
