/*
 * Seeds three dsubmit rows, two of them for temp policy T0000001. It checks that GetDataForDlgRpNo
 * returns only those two, in key order, with the receipt, date, amount and other columns mapped.
 * An unknown policy gives status 9.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetDataForDlgRpNoTest {

	@Test
	public void receiptsOfOneTempPolicyComeBackInKeyOrder() throws Exception {
		Data.freshHome();
		Data.put("dsubmit@cbranch",
			"S1|R0000000001||000001|L1||A||500|25670110|T0000001|||||||||1000",
			"S2|R0000000002||000002|L2||B||600|25670210|T0000001|||||||||2000",
			"S3|R0000000003||000001|L3||A||700|25670110|T0000002|||||||||3000");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.GetDataForDlgRpNo", "T0000001");
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(1);
		// The second element is R0000000002, so rows come back in receipt key order.
		assertEquals("R0000000002|25670210|2000|600|B|L2", a[0].trim() + "|" + a[1] + "|" + a[2].trim() + "|"
			+ a[3].trim() + "|" + a[4] + "|" + a[5].trim());
		assertEquals(9, LocalTask.exec("rte.bl.branch.ovdebt.GetDataForDlgRpNo", "T0000009").status());
	}
}
