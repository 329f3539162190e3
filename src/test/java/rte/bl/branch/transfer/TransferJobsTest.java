package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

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
		ClearInvalidMove5407.main(new String[] {"001"});
		Mrecord to = Masic.opens("allmove255413@cbranch");
		assertEquals(2, to.fileSize());
		ClearInvalidMove5407.main(new String[] {"999"});
		assertEquals(3, to.fileSize());
		assertEquals("10000004", Rows.get("allmove255413@cbranch", "002", "policyNo"));
		assertEquals(null, Rows.get("allmove255413@cbranch", "307", "policyNo"));
	}
}
