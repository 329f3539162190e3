package rte.bl.branch.cheque;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class PreChequeTest
{
	// A post-dated cheque already waits for a policy's next period when the branch holds one
	// unpaid (N) for that period; the pre-cheque numbers run from the first to the last held.
	@Test
	public void postDatedChequeWaitingForTheNextPeriod() throws Exception
	{
		Data.freshHome();
		Rpt.rec("chqtmp@cbranch", "branch=001", "seqNo=2569000001", "status=N", "policyNo=00000001",
			"payPeriod=000002", "chequeDate=25690301");
		Rpt.rec("chqtmp@cbranch", "branch=001", "seqNo=2569000002", "status=N", "policyNo=00000002",
			"payPeriod=000001", "chequeDate=25690401");
		String t = "rte.bl.branch.cheque.RtePreCheque";
		assertArrayEquals(new String[] {"true", "25690301"},
			(String[])LocalTask.exec(t, new Object[] {new Integer(8), "001", "00000001", "000002"}).value());
		assertArrayEquals(new String[] {"false", "00000000"},
			(String[])LocalTask.exec(t, new Object[] {new Integer(8), "001", "00000001", "000003"}).value());
		assertArrayEquals(new String[] {"2569000001", "2569000002"},
			(String[])LocalTask.exec(t, new Object[] {new Integer(0), "001", "25690215"}).value());
	}
}
