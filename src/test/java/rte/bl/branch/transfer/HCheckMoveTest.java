/*
 * Checks that HCheckMove, run with the master tasks started, reassigns the sale of a lapsed policy
 * listed in a month's move file. The first policy gets a new sales ID and its lapse flag cleared,
 * the second keeps its master sale, and the move row records the receiving sale.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

public class HCheckMoveTest
{
	@Test
	public void theLapsedMovesOfTheFixedSaleGoToTheNewOneThroughTheMasterLog() throws Exception
	{
		Data.freshHome();
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		// Both move rows have the same sender sale and lapse flag Y; only the matching indmast
		// rows differ, one sale per policy.
		Rows.put("move255406@cbranch", "senderBranch=491;senderSalesID=0000015790;senderTabianLapseFlag=Y;policyNo=10000001;effectiveCode=*;typeOfPolicy=I;moveDate=25540610",
			"senderBranch=491;senderSalesID=0000015790;senderTabianLapseFlag=Y;policyNo=10000002;effectiveCode=*;typeOfPolicy=I;moveDate=25540610");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;salesID=0000011509;tabianLapseFlag=Y;payDate=25540601",
			"policyNo=10000002;salesID=0000099999;tabianLapseFlag=Y;payDate=25540601");
		Data.put("ordmast@mstpolicy");
		HCheckMove.main(new String[0]);
		// The expected ID appears in no row set up here. Policy 10000002, whose master sale is not
		// the move's sender sale, keeps 0000099999.
		assertEquals("0000163839", Rows.get("indmast@mstpolicy", "10000001", "salesID"));
		assertEquals("N", Rows.get("indmast@mstpolicy", "10000001", "tabianLapseFlag"));
		assertEquals("0000099999", Rows.get("indmast@mstpolicy", "10000002", "salesID"));
		Mrecord m = Masic.opens("move255406@cbranch");
		// Index 1 of the move file is searched by policy number, so equal positions on the row of
		// 10000001.
		m.start(1);
		m.equal("10000001");
		assertEquals("0000163839", m.get("receiverSalesID"));
	}
}
