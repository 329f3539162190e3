/*
 * Seeds the current dsubmit file, a yearly dsubmit file and a mail-fee row, then runs
 * GetDataForDlgSubmitNo for submit S00000000001. Rows from both files must come back with the fee
 * of 20 added to the benefit. An unknown submit number gives status 9.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class GetDataForDlgSubmitNoTest {

	@Test
	public void submitRowsOfAllYearsComeWithTheMailFeeInTheBenefit() throws Exception {
		Data.freshHome();
		// The yearly file is named from two digits of today's date, so the test finds it whatever
		// year it runs.
		String yy = DateInfo.sysDate().substring(2, 4);
		Data.put("dsubmit@cbranch", "S00000000001|R00000000001||||||N|100|25670101|P0000001",
			"S00000000001|R00000000002||||||N|50|25670102|P0000001", "S00000000002|R00000000003||||||N|70|25670103|P0000002");
		Data.put("dsubmit" + yy + "@cbranch", "S00000000001|R00000000004||||||N|10|25660101|P0000001");
		Data.put("dsmvia@cbranch", "M|S00000000001|20");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.GetDataForDlgSubmitNo", new String[] {"S00000000001", "S", "", "", ""}).value();
		assertEquals(3, v.size());
		String[] a = (String[]) v.elementAt(0), c = (String[]) v.elementAt(2);
		// 100 plus the mail fee of 20 gives 120, and the yearly row's 10 plus 20 gives 30.
		assertEquals("120|R00000000001", a[3] + "|" + a[6]);
		assertEquals("30|R00000000004", c[3] + "|" + c[6]);
		assertEquals(9, LocalTask.exec("rte.bl.branch.ovdebt.GetDataForDlgSubmitNo", new String[] {"S00000000009", "S", "", "", ""}).status());
	}
}
