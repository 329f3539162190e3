/*
 * Checks that CheckActiveKB returns the status date of a policy's rider of one type when the
 * rider's status is B, and 00000000 when its status is N. Its argument is an array of six strings,
 * and a one-string array gives status -1.
 */
package rte.bl.branch.master;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import manit.M;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class CheckActiveKBTest
{
	@Test
	public void coverDateIsThatOfAnActiveKBRider() throws Exception
	{
		Data.freshHome();
		String kb = M.stou("\u00a4\u00ba");
		Rows.put("rider@mstpolicy", "policyNo=52000001;riderType=" + kb + ";riderStatus=B;riderStatusDate=25600105",
			"policyNo=52000002;riderType=" + kb + ";riderStatus=N;riderStatusDate=25600105");
		String[] p = {"52000001", "", "", "", "", ""};
		assertEquals("25600105", LocalTask.exec("rte.bl.branch.master.CheckActiveKB", p).value());
		p[0] = "52000002";
		assertEquals("00000000", LocalTask.exec("rte.bl.branch.master.CheckActiveKB", p).value());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.master.CheckActiveKB", new String[] {"52000001"}).status());
	}
}
