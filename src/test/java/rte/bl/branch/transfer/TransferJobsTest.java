/*
 * Covers two programs run through main. ClearInvalidMove5407 copies the allmove255407 rows into
 * allmove255413 one branch argument at a time. TransferByPolicy_Fixed prints the policies of a
 * seller that would move, without moving them.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class TransferJobsTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void julysAllMovesAreCopiedWithoutTheClosedBranchesOrABranchsRepeats() throws Exception
	{
		Rows.put("allmove255407@cbranch", "senderBranch=001;senderDepositNo=00001;senderSalesID=S000000001;policyNo=10000001;moveDate=25540710",
			"senderBranch=001;senderDepositNo=00001;senderSalesID=S000000001;policyNo=10000002;moveDate=25540710",
			"senderBranch=307;senderDepositNo=00001;policyNo=10000003", "senderBranch=002;senderDepositNo=00001;policyNo=10000004");
		// Run for branch 001, only that branch's two rows are copied.
		ClearInvalidMove5407.main(new String[] {"001"});
		Mrecord to = Masic.opens("allmove255413@cbranch");
		assertEquals(2, to.fileSize());
		// The 999 run copies the other branches. Branch 002 is added, 307 is not, and 001 is not
		// written again, so the count goes from 2 to 3.
		ClearInvalidMove5407.main(new String[] {"999"});
		assertEquals(3, to.fileSize());
		assertEquals("10000004", Rows.get("allmove255413@cbranch", "002", "policyNo"));
		assertEquals(null, Rows.get("allmove255413@cbranch", "307", "policyNo"));
	}

	@Test
	public void aSellersLivePoliciesAreListedForTransferWithoutMovingThem() throws Exception
	{
		String[] empty = {"nbapplication@cbranch", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The history record is given in pipe-separated form, not as field=value pairs.
		Data.put("history@sales", "S000000001|B00100000C|01|25600101");
		// Only 10000001 is in force and belongs to S000000001: 10000002 has status D and 10000003
		// belongs to another sale.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=001;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;effectiveDate=25640101;payPeriod=256501",
			"policyNo=10000002;branch=001;salesID=S000000001;tabianLapseFlag=N;policyStatus1=D;policyStatusDate1=25600101;effectiveDate=25400101",
			"policyNo=10000003;branch=001;salesID=S000000002;tabianLapseFlag=N;policyStatus1=I;effectiveDate=25640101");
		String out = TaskHost.out(new Runnable() {
			public void run()
			{
				TransferByPolicy_Fixed.main(new String[] {"001", "S000000001", "002", "S000000009", "B00100000C", "B00200000C", "9000001", "N", "25650310"});
			}
		});
		// The output shows a list of one policy and its printed row with both N flags and the unit
		// code, while indmast keeps the old sale.
		assertEquals(out, true, out.contains(" vPolicy.size() = 1\n"));
		assertEquals(out, true, out.contains("I  10000001 001  S000000001 002  S000000009  B00100000C  B00200000C  N  N  B00100000C"));
		assertEquals("S000000001", Rows.get("indmast@mstpolicy", "10000001", "salesID"));
	}
}
