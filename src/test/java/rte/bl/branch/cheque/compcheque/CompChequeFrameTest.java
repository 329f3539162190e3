package rte.bl.branch.cheque.compcheque;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.TaskHost;

/** The company-cheque test frame, run from its main (under Xvfb in CI). */
public class CompChequeFrameTest
{
	@Test
	public void frameTellsAReprintPayment() throws Exception
	{
		String s = TaskHost.out(new Runnable() {
			public void run() {
				try {
					tst.main(new String[] {"001Q69000001"});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(s, s.indexOf("true") > 0);
	}
}
