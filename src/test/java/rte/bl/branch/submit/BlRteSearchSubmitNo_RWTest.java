/*
 * Runs BlRteSearchSubmitNo_RW.main while TaskHost.out captures its printed output, then checks the
 * voucher fields printed for a submit that is held only in a year-suffixed universal-life file.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

public class BlRteSearchSubmitNo_RWTest {

	// The script shows a universal-life voucher, looking back through the earlier years' files
	// when this year's does not hold it.
	@Test
	public void aVoucherIsShownFromTheYearFileThatHoldsIt() throws Exception {
		Data.freshHome();
		// The current file holds only 101670000002, so 101670000001 can be found only in
		// ulsummaryvoucher66.
		Rows.put("ulsummaryvoucher@universal", "submitNo=101670000002;recordStatus=N");
		Rows.put("ulsummaryvoucher66@universal", "submitNo=101670000001;recordStatus=C;commission=0000012345");
		Rows.put("ulcdsubmit@universal");
		Rows.put("uldetdsubmit@universal");
		String out = TaskHost.out(new Runnable() {
			public void run() {
				// Checked exceptions from main are wrapped so they can leave Runnable.run.
				try {
					BlRteSearchSubmitNo_RW.main(new String[] {"1", "101670000001", "25670105"});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(out, out.contains("submitNo. = 101670000001"));
		assertTrue(out, out.contains("recordStatus :C"));
		assertTrue(out, out.contains("commission   :0000012345"));
	}
}
