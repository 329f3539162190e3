/*
 * Covers the move-check searches: SearchCheckTransfer by sender branch and deposit number over a
 * span of months, SearchCheckTransferByPolicy for one policy, and SearchCheckTransferUnitLink for
 * a receiving unit. Each test fills a month's allmove and move files and the master that gives a
 * policy its effective date and plan. It then checks the string rows the search returns, column by
 * column. setUp creates the other masters and lookup files as empty files, so a test fills only
 * the ones it needs.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchCheckTransferTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		// Every test starts with these files present and empty; a test that needs rows in one of
		// them puts the rows itself.
		String[] empty = {"ordmast@mstpolicy", "whlmast@mstpolicy", "name@mstperson", "nbapplication@cbranch",
			"nbinsured@cbranch", "universallife@universal"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
	}

	@Test
	public void theSendersMovesOfTheMonthAreListedWithTheMoveFilesNames() throws Exception
	{
		Rows.put("indmast@mstpolicy", "policyNo=10000001;effectiveDate=25650101;policyStatus1=I;policyStatusDate1=25650101;planCode=P01");
		Rows.put("allmove256503@cbranch",
			"senderBranch=001;senderDepositNo=12345;senderUnitSalesID=S000000001;senderTabianLapseFlag=Y;receiverBranch=002;receiverDepositNo=54321;receiverUnitSalesID=S000000002;receiverTabianLapseFlag=N;policyNo=10000001;moveDate=25650310",
			"senderBranch=001;senderDepositNo=12346;senderUnitSalesID=S000000001;senderTabianLapseFlag=N;receiverBranch=002;receiverTabianLapseFlag=N;policyNo=10000002;moveDate=25650310");
		Rows.put("move256503@cbranch", "senderBranch=001;senderSalesID=S000000001;senderTabianLapseFlag=Y;policyNo=10000001;receiverBranch=002;receiverSalesID=S000000002;receiverTabianLapseFlag=N;senderUnitName=Unit A;moveDate=25650310");
		// The first two arguments match senderBranch and senderDepositNo of the first allmove row,
		// and 256503 is given as both the first and the last month.
		Result r = LocalTask.exec("rte.bl.branch.transfer.SearchCheckTransfer", new String[] {"001", "12345", "256503", "256503", "", "0"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		// Only the first allmove row has deposit number 12345, so only one row is returned.
		assertEquals(1, v.size());
		String[] s = (String[])v.elementAt(0);
		// Column 0 is the policy number with (*) appended. Column 4 is the deposit number with the
		// sender's lapse flag Y in brackets, and column 5 is the unit name taken from the move
		// row. Column 8 is the receiver's deposit number, and column 12 is the plan from indmast.
		assertEquals("10000001(*)", s[0]);
		assertEquals("12345(Y)", s[4]);
		assertEquals("Unit A", s[5].trim());
		assertEquals("54321", s[8]);
		assertEquals("P01", s[12].trim());
		// A call given only the branch fails with status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.transfer.SearchCheckTransfer", "001").status());
	}

	@Test
	public void aPolicyFoundLaterOrNowhereShowsNoDateOrPlanOfThePolicyBeforeIt() throws Exception
	{
		Rows.put("indmast@mstpolicy", "policyNo=10000001;effectiveDate=25650101;policyStatus1=I;policyStatusDate1=25650101;planCode=P01");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=10000003;effectiveDate=25400101;planCode=P09");
		Data.put("unitlink@unitlink");
		String move = "senderBranch=001;senderDepositNo=12345;senderUnitSalesID=S000000001;senderTabianLapseFlag=N;receiverBranch=002;receiverTabianLapseFlag=N;moveDate=25650310;policyNo=";
		// The three rows differ only in policy number: 10000001 is in indmast, 10000002 is in no
		// master, and 10000003 exists only as a tempPolicyNo in nbapplication.
		Rows.put("allmove256503@cbranch", move + "10000001", move + "10000002", move + "10000003");
		// The move file exists but is empty, so every listed row comes from allmove alone.
		Data.put("move256503@cbranch");
		Result r = LocalTask.exec("rte.bl.branch.transfer.SearchCheckTransfer", new String[] {"001", "12345", "256503", "256503", "", "0"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(3, v.size());
		String[] none = (String[])v.elementAt(1), nb = (String[])v.elementAt(2);
		// The row before 10000002 had a date and a plan, and columns 11 and 12 come back empty
		// here, so nothing is carried over to a policy found nowhere.
		assertEquals("10000002||", none[0] + "|" + none[11] + "|" + none[12].trim());
		// For a policy found only as an application, the effective date and the plan come from
		// nbapplication.
		assertEquals("10000003|25400101|P09", nb[0] + "|" + nb[11] + "|" + nb[12].trim());
		// the months up to 255301 are read through the year's salesincome file
		Rows.put("salesincome2553@cbranch", "branch=001;depositNo=12345;salesID=S000000001");
		move = "senderBranch=001;senderSalesID=S000000001;senderTabianLapseFlag=N;receiverTabianLapseFlag=N;moveDate=25530110;policyNo=";
		Rows.put("move255301@cbranch", move + "10000001", move + "10000002");
		r = LocalTask.exec("rte.bl.branch.transfer.SearchCheckTransfer", new String[] {"001", "12345", "255301", "255301", "", "0"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		none = (String[])((Vector)r.value()).elementAt(1);
		// The policy found nowhere again has an empty date and plan on this older path.
		assertEquals("10000002||", none[0] + "|" + none[11] + "|" + none[12].trim());
	}

	@Test
	public void theMovesOfOnePolicyAreListedMonthByMonth() throws Exception
	{
		// indmast exists but is empty, so 20000001 is found only in ordmast, which gives the plan
		// P02.
		Data.put("indmast@mstpolicy");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;effectiveDate=25650101;planCode=P02");
		Rows.put("allmove256503@cbranch",
			"senderBranch=001;senderDepositNo=12345;senderUnitSalesID=S000000001;senderTabianLapseFlag=N;receiverBranch=002;receiverDepositNo=54321;receiverUnitSalesID=S000000002;receiverTabianLapseFlag=Y;policyNo=20000001;moveDate=25650310",
			"senderBranch=001;senderDepositNo=12345;senderTabianLapseFlag=N;receiverTabianLapseFlag=N;policyNo=20000002;moveDate=25650310");
		Rows.put("move256503@cbranch", "senderBranch=001;senderSalesID=S000000001;senderTabianLapseFlag=N;policyNo=20000001;receiverBranch=002;receiverSalesID=S000000002;receiverTabianLapseFlag=Y;receiverUnitName=Unit B;moveDate=25650310");
		// April's files exist but are empty, so the span 256503 to 256504 yields only March's row.
		Data.put("allmove256504@cbranch");
		Data.put("move256504@cbranch");
		Result r = LocalTask.exec("rte.bl.branch.transfer.SearchCheckTransferByPolicy", new String[] {"20000001", "256503", "256504"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		// The second allmove row belongs to another policy, so one row is returned.
		assertEquals(1, v.size());
		String[] s = (String[])v.elementAt(0);
		// In this search, column 8 is the receiver's deposit number with the receiver's lapse flag
		// Y, and column 9 is the receiver unit name from the move row.
		assertEquals("54321(Y)", s[8]);
		assertEquals("Unit B", s[9].trim());
		assertEquals("P02", s[12].trim());
	}

	@Test
	public void onlyUnitLinkMovesToTheReceivingUnitAreListedForUnitLink() throws Exception
	{
		Rows.put("unitlink@unitlink", "policyNo=30000001;effectiveDate=25650101;policyStatus1=I;policyStatusDate1=25650101;planCode=U01");
		Rows.put("allmove256503@cbranch",
			"senderBranch=001;senderDepositNo=12345;senderTabianLapseFlag=N;receiverBranch=002;receiverUnitCode=B00200000C;receiverTabianLapseFlag=N;policyNo=30000001;moveDate=25650310",
			"senderBranch=001;senderDepositNo=12345;senderTabianLapseFlag=N;receiverBranch=002;receiverUnitCode=B00200000C;receiverTabianLapseFlag=N;policyNo=10000002;moveDate=25650310");
		Data.put("move256503@cbranch");
		// The branch 002 and the unit code given match the receiver side of both rows. Only
		// 30000001 is in the unit-link master, so 10000002 is left out.
		Result r = LocalTask.exec("rte.bl.branch.transfer.SearchCheckTransferUnitLink", new String[] {"002", "", "256503", "256503", "B00200000C", "2"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(1, v.size());
		assertEquals("U01", ((String[])v.elementAt(0))[12].trim());
	}
}
