package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SmartTVGetDataTest {

	@Test
	public void splitRowsOfOneCodeJoinInOneRowWithTheOfficersIncome() throws Exception {
		Data.freshHome();
		String ym = "256701";
		Data.put("spt" + ym + "@cbranch", "101|B00000001A|B00000009A|1|100||20240101|S1|S9|3",
			"101|B00000001A|B00000009A|2|200||20240102|S1|S9|3", "101|B00000001A|B00000008A|2|50||20240101|S1|S8|1",
			"101|B00000002A|B00000009A|1|70||20240101|S2|S9|1");
		Data.put("override" + ym + "@cbranch", "|1|20240210||3000|101|SPD|B00000001A");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SmartTVGetData", new String[] {ym, "101", "B00000001A"}).value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(0), b = (String[]) v.elementAt(1);
		assertEquals("B00000008A|0|50|3000|20240210", a[1] + "|" + a[3].trim() + "|" + a[4].trim() + "|" + a[5].trim() + "|" + a[6]);
		assertEquals("B00000009A|100|200", b[1] + "|" + b[3].trim() + "|" + b[4].trim());
	}
}
