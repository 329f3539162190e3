/*
 * Runs UpdateTransfer through LocalTask.exec with an Object[] of an ID, the period 256503 and a
 * Vector of rows, each {type, policy, from branch, to branch, receiving sale}. Files whose names
 * carry the current month are named from DateInfo.sysDate, so they match the month the run happens
 * in, and a list of side files is seeded with no rows. The checks read back the move row, the
 * policy master and the side files the task writes.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class UpdateTransferTest
{
	@Test
	public void theReceivingSaleTakesTheMoveAndTheMaster() throws Exception
	{
		Data.freshHome();
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		// First six characters of the system date, such as 256703 from 25670315; the str file
		// takes characters 2 to 5 of the date nextMonth gives for -1, so 25670201 would name
		// str6702.
		String ym = DateInfo.sysDate().substring(0, 6);
		String[] empty = {"policyg@cbranch", "movebenefit@cbranch", "hismovebenefit@cbranch", "oldperson@sales", "name@sales",
			"oldname@sales", "license@license", "allmove" + ym + "@cbranch", "str" + DateInfo.nextMonth(ym + "01", -1).substring(2, 6) + "@sales",
			"salesincome" + ym.substring(0, 4) + "@cbranch", "brafile@commontable", "remark@mstpolicy", "indmast@mstpolicy",
			"whlmast@mstpolicy", "universallife@universal"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("person@sales", "salesID=S000000001;highStrid=B00100000C", "salesID=S000000002;highStrid=B00200000C");
		Rows.put("struct@sales", "strid=B00100000C;salesID=S000000001;parentStrid=B00100000C",
			"strid=B00200000C;salesID=S000000002;parentStrid=B00200000C");
		// One O move from 001 with no receiver yet and status N; the master is still held by
		// S000000001 in 001 with flag Y.
		Rows.put("move256503@cbranch", "senderBranch=001;senderSalesID=S000000001;senderTabianLapseFlag=N;policyNo=20000001;receiverBranch=002;typeOfPolicy=O;moveDate=25650310;moveStatus=N;reserve=G");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=001;salesID=S000000001;tabianLapseFlag=Y;effectiveDate=25650101;dueDate=25650401");
		Vector v = new Vector();
		// Hands policy 20000001 from 001 to S000000002 in 002.
		v.addElement(new String[] {"O", "20000001", "001", "002", "S000000002"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.UpdateTransfer", new Object[] {"9000001", "256503", v});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord m = Masic.opens("move256503@cbranch");
		m.first();
		// The move row takes the receiver and status M, the master takes the new branch, sale and
		// flag N, and one row each lands in policyg and the month's allmove file.
		assertEquals("S000000002", m.get("receiverSalesID"));
		assertEquals("M", m.get("moveStatus"));
		assertEquals("002", Rows.get("ordmast@mstpolicy", "20000001", "branch"));
		assertEquals("S000000002", Rows.get("ordmast@mstpolicy", "20000001", "salesID"));
		assertEquals("N", Rows.get("ordmast@mstpolicy", "20000001", "tabianLapseFlag"));
		assertEquals(1, Masic.opens("policyg@cbranch").fileSize());
		assertEquals(1, Masic.opens("allmove" + ym + "@cbranch").fileSize());
		// the transfer remark is written under the policy number
		assertEquals("01", Rows.get("remark@mstpolicy", "20000001", "department"));
	}
	@Test
	public void aUnitLinkPolicyWithoutAMoveRowIsTheOneMoved() throws Exception
	{
		Data.freshHome();
		String ym = DateInfo.sysDate().substring(0, 6);
		String[] empty = {"policyg@cbranch", "movebenefit@cbranch", "hismovebenefit@cbranch", "move256503@cbranch", "person@sales",
			"oldperson@sales", "struct@sales", "allmove" + ym + "@cbranch", "str" + DateInfo.nextMonth(ym + "01", -1).substring(2, 6) + "@sales",
			"salesincome" + ym.substring(0, 4) + "@cbranch", "brafile@commontable", "unitlinkremark@unitlink"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// No move row exists and only the unitlink master has the policy; its branch, sale and
		// flag must still change.
		Rows.put("unitlink@unitlink", "policyNo=U0000001;branch=001;salesID=S000000001;tabianLapseFlag=Y;policyStatus1=I;effectiveDate=25660115");
		Vector v = new Vector();
		v.addElement(new String[] {"L", "U0000001", "001", "002", "S000000002"});
		// The result is not checked here; only the master's new values are.
		LocalTask.exec("rte.bl.branch.transfer.UpdateTransfer", new Object[] {"9000001", "256503", v});
		assertEquals("002|S000000002|N", Rows.get("unitlink@unitlink", "U0000001", "branch") + "|" + Rows.get("unitlink@unitlink", "U0000001", "salesID")
			+ "|" + Rows.get("unitlink@unitlink", "U0000001", "tabianLapseFlag"));
	}
	@Test
	public void aUnitLinkRowWhosePolicyIsNotFoundLeavesTheRestOfTheBatchMoved() throws Exception
	{
		Data.freshHome();
		String ym = DateInfo.sysDate().substring(0, 6);
		String[] empty = {"policyg@cbranch", "movebenefit@cbranch", "hismovebenefit@cbranch", "move256503@cbranch", "person@sales",
			"oldperson@sales", "struct@sales", "allmove" + ym + "@cbranch", "str" + DateInfo.nextMonth(ym + "01", -1).substring(2, 6) + "@sales",
			"salesincome" + ym.substring(0, 4) + "@cbranch", "brafile@commontable", "unitlinkremark@unitlink"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("unitlink@unitlink", "policyNo=U0000001;branch=001;salesID=S000000001;tabianLapseFlag=Y;policyStatus1=I;effectiveDate=25660115");
		Vector v = new Vector();
		// U0000009 is on no file and comes before U0000001 in the batch.
		v.addElement(new String[] {"L", "U0000009", "001", "002", "S000000002"});
		v.addElement(new String[] {"L", "U0000001", "001", "002", "S000000002"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.UpdateTransfer", new Object[] {"9000001", "256503", v});
		// the missing policy is not moved, so the batch answers an error, but the policy after it is moved
		assertEquals("Error while update transfer.", r.value());
		assertEquals("002|S000000002|N", Rows.get("unitlink@unitlink", "U0000001", "branch") + "|" + Rows.get("unitlink@unitlink", "U0000001", "salesID")
			+ "|" + Rows.get("unitlink@unitlink", "U0000001", "tabianLapseFlag"));
	}
}
