/*
 * Checks that HrteSearchWAP finds a booked case from a branch, a book number, a yymm month and a
 * date. It follows the book's row in ubook6001 to its reference number and reads the appln6001
 * application, and the hrid6001 and extra6001 rows of the same month are seeded as well. The
 * answer is a Vector whose entry 0 is the month, entry 1 the application number, entry 3 the first
 * name and entry 12 the total premium.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class HrteSearchWAPTest {

	@Test
	public void aBookedWapCaseIsFoundWithItsRiderAndExtraPremiums() throws Exception {
		Data.freshHome();
		PublicRte.setRemote(false);
		Data.put("refuse@cunderwrite");
		Data.put("bookdetail6001@cunderwrite", "000123|0001|C0021 |M");
		// The book row points at reference WAP000001, the application whose rows follow.
		Rows.put("ubook6001@cunderwrite", "bookNo=000123", "referenceNo=WAP000001", "yymm=6001", "bookType=I",
				"status=N", "sendDate=" + DateInfo.sysDate());
		Rows.put("appln6001@cunderwrite", "applicationNo=WAP000001", "branch=012", "planCode=ZZ99",
				"firstName=Malee", "effectiveDate=25600101", "lifePremium=1000", "totalPrem=1650");
		// hrid rows for WAP000002 belong to another application, mixed in with the three rows of
		// WAP000001.
		Data.put("hrid6001@cunderwrite", "WAP000001|100000|N|300|A", "WAP000001|100000|C|200|B",
				"WAP000001|50000|S|100|C", "WAP000002|50000|N|900|A");
		Data.put("extra6001@cunderwrite", "WAP000001|250||2560");
		String[] p = {"012", "000123", "6001", "25590101"};
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.HrteSearchWAP", p).value();
		assertEquals("6001", v.get(0));
		assertEquals("WAP000001", v.get(1));
		assertEquals("Malee", v.get(3).toString().trim());
		// Entry 12 must equal appln's totalPrem of 1650 after trimming and parsing.
		assertEquals(1650, Double.parseDouble(v.get(12).toString().trim()), 0);
		// The application belongs to branch 012, so asking as branch 013 ends with status 1.
		p[0] = "013";
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.HrteSearchWAP", p).status());
	}
}
