/*
 * Runs TransferPolicy371 with the master tasks started, on branch 371 with account date 25650315,
 * to move a sale's in-force policies to branch 372 and a new sale. The first test shows that the
 * policy with lapse flag Y stays while the one with N moves. The second test shows that an indmast
 * policy with no application row does not stop the ordmast policy that follows it.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.support.DateInfo;

public class TransferPolicy371Test
{
	@Test
	public void theInforcePoliciesOfTheOldSaleWithTheFlagGivenGoToTheNewSale() throws Exception
	{
		Data.freshHome();
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		// The applications take today's system date as their payDate.
		String today = DateInfo.sysDate();
		// Every other file the transfer opens is created empty, including indmast and the 256503
		// move files.
		String[] empty = {"oldperson@sales", "name@sales", "oldname@sales", "license@license", "move256503@cbranch",
			"allmove256503@cbranch", "str6502@sales", "salesincome2565@cbranch", "indmast@mstpolicy", "whlmast@mstpolicy",
			"universallife@universal", "unitlink@unitlink", "movebenefit@cbranch", "hismovebenefit@cbranch", "brafile@commontable",
			"remark@mstpolicy", "person@sales", "struct@sales"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("accfile@cbranch", "branch=371;yyyymmdd=25650315");
		Rows.put("history@sales", "salesID=S000000001;strid=B00100000C;noteNo=01;statusDate=25600101");
		// Each application points at one of the two ordmast policies through its policyNo.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;policyNo=20000001;payDate=" + today,
			"tempPolicyNo=A0000002;policyNo=20000002;payDate=" + today);
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=371;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;effectiveDate=25600101",
			"policyNo=20000002;branch=371;salesID=S000000001;tabianLapseFlag=Y;policyStatus1=I;effectiveDate=25600101");
		TransferPolicy371.main(new String[] {"371", "S000000001", "372", "S000000002", "S000000001", "S000000002", "9000001", "U", "B00100000C", "N", "N"});
		// 20000001 moves to the new sale and branch. 20000002, whose tabianLapseFlag is Y, keeps
		// its old sale.
		assertEquals("S000000002", Rows.get("ordmast@mstpolicy", "20000001", "salesID"));
		assertEquals("372", Rows.get("ordmast@mstpolicy", "20000001", "branch"));
		assertEquals("S000000001", Rows.get("ordmast@mstpolicy", "20000002", "salesID"));
	}
	@Test
	public void anApplicationNumberWithNoApplicationIsSkippedAndTheNextPolicyStillMoves() throws Exception
	{
		Data.freshHome();
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		String[] empty = {"oldperson@sales", "name@sales", "oldname@sales", "license@license", "move256503@cbranch", "allmove256503@cbranch",
			"str6502@sales", "salesincome2565@cbranch", "whlmast@mstpolicy", "universallife@universal", "unitlink@unitlink", "movebenefit@cbranch",
			"hismovebenefit@cbranch", "brafile@commontable", "remark@mstpolicy", "person@sales", "struct@sales", "nbapplication@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("accfile@cbranch", "branch=371;yyyymmdd=25650315");
		Rows.put("history@sales", "salesID=S000000001;strid=B00100000C;noteNo=01;statusDate=25600101");
		// AB000001 is a policy number here, but nbapplication is empty, so no application matches
		// it. Its payPeriod is the current yyyymm taken from the system date.
		Rows.put("indmast@mstpolicy", "policyNo=AB000001;branch=371;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;effectiveDate=25640101;payPeriod="
			+ DateInfo.sysDate().substring(0, 6));
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=371;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;effectiveDate=25600101");
		// orphan check on, a bulk old unit
		TransferPolicy371.main(new String[] {"371", "S000000001", "372", "S000000002", "S000000001", "S000000002", "9000001", "U", "B00100000C", "C", "N"});
		// The ordmast policy still moves after the unmatched indmast one.
		assertEquals("S000000002", Rows.get("ordmast@mstpolicy", "20000001", "salesID"));
	}
}
