/*
 * Runs CheckNBAddress over the day file hkbn25600110 in mode 2. The row whose name fields are
 * empty comes back as one colon-separated line and is deleted from the file, while the row with a
 * name stays. Mode 9 returns an empty Vector.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class CheckNBAddressTest {

	@Test
	public void kidsWithoutANameAreTakenOutOfTheDaysFile() throws Exception {
		Data.freshHome();
		Data.put("brafile@commontable");
		Data.put("nbapplication@cbranch");
		Data.put("nbaddress@cbranch");
		Data.put("nbguardian@cbranch");
		Data.put("hkbn25600110@cunderwrite", "A00000001|||F|25550101|5", "A00000002|Dang||M|25540101|6");
		String task = "rte.bl.branch.newcase.CheckNBAddress";
		Vector v = (Vector)LocalTask.exec(task, new String[] {"2", "25600110"}).value();
		assertEquals(1, v.size());
		assertEquals("A00000001:", v.get(0).toString().substring(0, 10));
		// Splitting into at most four pieces keeps the rest of the line in the fourth, which
		// starts with the row's F, 25550101 and 5.
		assertEquals("F:25550101:5  ", v.get(0).toString().split(":", 4)[3].substring(0, 14));
		assertNull(Rows.find("hkbn25600110@cunderwrite", 0, "A00000001"));
		assertNotNull(Rows.find("hkbn25600110@cunderwrite", 0, "A00000002"));
		assertEquals(0, ((Vector)LocalTask.exec(task, new String[] {"9", "25600110"}).value()).size());
	}
}
