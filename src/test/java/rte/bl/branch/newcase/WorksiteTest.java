/*
 * Checks that RteWorksiteRecord keeps at most one worksite row per case: flag 0 writes the given
 * code and purchase type, and flag 1 removes the row.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class WorksiteTest {

	@Test
	public void aCaseWorksiteIsInsertedUpdatedAndDeletedByItsFlag() throws Exception {
		Data.freshHome();
		Data.put("nbworksite@cbranch");
		String task = "rte.bl.branch.newcase.RteWorksiteRecord";
		// With flag 0 and no row yet, a row is inserted.
		assertEquals(0, LocalTask.exec(task, new String[] {"T0000001", "W00001", "A", "0"}).status());
		assertEquals("W00001A", Rows.find("nbworksite@cbranch", 0, "T0000001").get("worksiteCode")
				+ Rows.find("nbworksite@cbranch", 0, "T0000001").get("purchaseType"));
		// Flag 0 again on the same case replaces the code, leaving one row under T0000001.
		assertEquals(0, LocalTask.exec(task, new String[] {"T0000001", "W00002", "B", "0"}).status());
		assertEquals("W00002", Rows.find("nbworksite@cbranch", 0, "T0000001").get("worksiteCode"));
		// Flag 1 deletes the row even though the code and type are blank.
		assertEquals(0, LocalTask.exec(task, new String[] {"T0000001", "", "", "1"}).status());
		assertNull(Rows.find("nbworksite@cbranch", 0, "T0000001"));
	}
}
