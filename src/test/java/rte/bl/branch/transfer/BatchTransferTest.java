/*
 * Runs BatchTransfer as a LocalTask with the blmaster and searchmaster services started through
 * TaskHost. Each test creates every file the transfer opens, leaving them empty where their rows
 * do not matter. It then seeds the branch accounting date, the sales people, their structure and
 * the policies. Finally it checks which policies changed sales ID and lapse flag, and what the
 * monthly move files record.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class BatchTransferTest
{
	@Test
	public void theLapsedPoliciesOfASaleGoToTheReceiverUnlapsed() throws Exception
	{
		Data.freshHome();
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		String[] empty = {"oldperson@sales", "name@sales", "oldname@sales", "license@license", "history@sales", "move256503@cbranch",
			"allmove256503@cbranch", "str6502@sales", "salesincome2565@cbranch", "nbapplication@cbranch", "indmast@mstpolicy",
			"whlmast@mstpolicy", "universallife@universal", "unitlink@unitlink", "movebenefit@cbranch", "hismovebenefit@cbranch",
			"brafile@commontable", "remark@mstpolicy"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The branch's accounting date fixes the month whose move files are written, which is why
		// those move files are created above.
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25650315");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;highStrid=B00100000C", "salesID=S000000002;branchCode=001;highStrid=B00200000C");
		Rows.put("struct@sales", "strid=B00100000C;salesID=S000000001;parentStrid=B00100000C");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=001;salesID=S000000001;tabianLapseFlag=Y;policyStatus1=I;effectiveDate=25600101",
			"policyNo=20000002;branch=001;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;effectiveDate=25600101");
		// S000000001 is the source and S000000002 the receiver. The entry B here differs from the
		// D of the next test, which moves a different set of policies.
		String[] sales = {"S000000001", "", "S000000001", "S000000001", "S000000002", "", "B", "N"};
		Result r = LocalTask.exec("rte.bl.branch.transfer.BatchTransfer", new Object[] {new Integer(2), sales, "9000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// Element 1 of the returned array reads 1 here, one policy having moved.
		assertEquals("1", ((String[])r.value())[1]);
		// Only the lapsed policy (flag Y) moves, and it arrives unlapsed with flag N. The unlapsed
		// policy stays with the source, and one move record is written.
		assertEquals("S000000002", Rows.get("ordmast@mstpolicy", "20000001", "salesID"));
		assertEquals("N", Rows.get("ordmast@mstpolicy", "20000001", "tabianLapseFlag"));
		assertEquals("S000000001", Rows.get("ordmast@mstpolicy", "20000002", "salesID"));
		assertEquals(1, Masic.opens("move256503@cbranch").fileSize());
	}

	@Test
	public void aCustomerChangeMovesTheSubAgentsUnitLinkPoliciesAndLeavesTheRestWithTheSourcesDeposit() throws Exception
	{
		Data.freshHome();
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		String[] empty = {"oldperson@sales", "name@sales", "oldname@sales", "license@license", "history@sales", "move256503@cbranch",
			"allmove256503@cbranch", "str6502@sales", "salesincome2565@cbranch", "whlmast@mstpolicy", "universallife@universal",
			"movebenefit@cbranch", "hismovebenefit@cbranch", "brafile@commontable", "remark@mstpolicy"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25650315");
		// Each sales person has a deposit number, so the move records can carry the sender's and
		// the receiver's deposits.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=11111;highStrid=B00100000C",
			"salesID=S000000002;branchCode=001;depositNo=22222;highStrid=B00200000C", "salesID=S000000003;branchCode=001;depositNo=33333;highStrid=A00300000C");
		Rows.put("struct@sales", "strid=B00100000C;salesID=S000000001;parentStrid=B00100000C");
		// the lapsed policy goes to the receiver before the other one is met
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=001;salesID=S000000001;tabianLapseFlag=Y;policyStatus1=I;effectiveDate=25600101");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=001;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;effectiveDate=25600101");
		Rows.put("unitlink@unitlink", "policyNo=U0000001;branch=001;salesID=S000000003;tabianLapseFlag=Y;policyStatus1=I;effectiveDate=25600101");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=00100001;policyNo=10000001;payDate=25650315", "tempPolicyNo=00100002;policyNo=20000001;payDate=25650315",
			"tempPolicyNo=00100003;policyNo=U0000001;payDate=25650315");
		String[] sales = {"S000000001", "", "S000000001", "S000000001", "S000000002", "", "D", "N"};
		// Mode 3 with entry D, run on indmast, ordmast and unitlink policies at the same time.
		Result r = LocalTask.exec("rte.bl.branch.transfer.BatchTransfer", new Object[] {new Integer(3), sales, "9000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("S000000002", Rows.get("indmast@mstpolicy", "10000001", "salesID"));
		// the sub-agent's unit-link policy moves though the source has none of its own
		assertEquals("S000000002", Rows.get("unitlink@unitlink", "U0000001", "salesID"));
		Mrecord all = Masic.opens("allmove256503@cbranch");
		// start(1) switches the lookup to key index 1, which is searched here by policy number.
		all.start(1);
		assertTrue(all.equal("20000001"));
		// The ordinary policy that stays with the source is recorded with the source's deposit
		// 11111 as its receiver deposit.
		assertEquals("11111", all.get("receiverDepositNo"));
	}
}
