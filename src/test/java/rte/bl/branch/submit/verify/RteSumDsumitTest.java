/*
 * Seeds three summary voucher files, runs RteSumDsumit in-process and checks its printed list.
 * Only rows of supervisor 0000003685 and sales person 0000119813 appear, numbered in file order
 * from the 53 file to the current one. A matching seller under another supervisor in the 54 file
 * gives neither a line nor a number.
 */
package rte.bl.branch.submit.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

public class RteSumDsumitTest {

	// The check lists, numbered through the 53, 54 and current summary files, the submits of the
	// one sales person under his supervisor, read by the supervisor key.
	@Test
	public void checkListsTheSalesPersonsSubmitsThroughTheYears() throws Exception {
		Data.freshHome();
		String s = "superSalesID=0000003685;typeOfPolicy=O;payStatus=R;recordStatus=N;";
		// The second row belongs to another seller under the same supervisor and must be skipped.
		Rows.put("summaryvoucher53@cbranch", s + "salesID=0000119813;submitNo=101530000001", s + "salesID=0000000001;submitNo=101530000002");
		// Same seller but supervisor 0000009999, so this row is left out.
		Rows.put("summaryvoucher54@cbranch", "superSalesID=0000009999;salesID=0000119813;submitNo=101540000001");
		Rows.put("summaryvoucher@cbranch", s + "salesID=0000119813;submitNo=101550000001");
		// TaskHost.out captures what main prints; Runnable.run cannot throw checked exceptions, so
		// they are rethrown as RuntimeException.
		String out = TaskHost.out(new Runnable() {
			public void run() {
				try {
					RteSumDsumit.main(new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(out, out.contains("1:0000003685:0000119813:N:101530000001"));
		assertTrue(out, out.contains("2:0000003685:0000119813:N:101550000001"));
		// Neither the 54 row nor a third numbered line may appear, which shows the skipped rows
		// take no number.
		assertEquals(out, -1, out.indexOf("101540000001"));
		assertEquals(out, -1, out.indexOf("3:0000003685"));
	}
}
