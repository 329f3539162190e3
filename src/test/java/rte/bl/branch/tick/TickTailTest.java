/*
 * Exercises MyTestFirst, SearchCheckTransfer and CheckAddress against a fresh data home. The first
 * two return Vectors of String[] through LocalTask. The tests check that a moved policy found in
 * no master file is dropped rather than shown with a name read for an earlier policy. CheckAddress
 * runs on its own thread while the test thread reads its screen through Screens.answer.
 */
package rte.bl.branch.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import branch.Screens;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class TickTailTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void aPolicysFirstMoveOf2553IsShownWithItsUnitsAndTheHoldersName() throws Exception
	{
		// Empty move files of the neighbouring months are created so that every monthly file the
		// lookup opens exists.
		Data.put("move255301@cbranch");
		Data.put("allmove255301@cbranch");
		Data.put("move255303@cbranch");
		Data.put("allmove255303@cbranch");
		Data.put("indmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		// 20000009 has no allmove row and 20000008 has no master row, so only 20000001 should be
		// listed.
		Rows.put("move255302@cbranch", "moveDate=25530210;senderBranch=001;receiverBranch=002;policyNo=20000001;typeOfPolicy=O;senderUnitName=Unit A",
			"moveDate=25530210;senderBranch=001;receiverBranch=002;policyNo=20000009;typeOfPolicy=O",
			"moveDate=25530210;senderBranch=001;receiverBranch=002;policyNo=20000008;typeOfPolicy=O");
		Rows.put("allmove255302@cbranch", "senderBranch=001;senderDepositNo=11111;policyNo=20000001;senderUnitCode=B00100000C;receiverUnitCode=B00200000C",
			"senderBranch=001;senderDepositNo=11111;policyNo=20000008");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;nameID=N000000001");
		Rows.put("name@mstperson", "nameID=N000000001;preName=001;firstName=Anan;lastName=Dee");
		Rows.put("prenamecode@commontable", "preName=001;fullName=Mister;abbName=Mr.");
		// The parameter is an Object[] holding the policy number. The last check shows that a bare
		// String gives status -1.
		Result r = LocalTask.exec("rte.bl.branch.tick.MyTestFirst", new Object[] {"20000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(1, v.size());
		String[] row = (String[])v.elementAt(0);
		// Checks the policy, sender branch, unit name, receiver branch, both unit codes, deposit
		// number, move date and holder's name. The name is the short prefix plus first and last
		// names, with runs of blanks folded to one.
		assertEquals("20000001|001|Unit A|002|B00100000C|B00200000C|11111|25530210|Mr.Anan Dee", row[0] + "|" + row[1] + "|" + row[2].trim() + "|"
			+ row[3] + "|" + row[7] + "|" + row[8] + "|" + row[9] + "|" + row[11] + "|" + row[12].trim().replaceAll(" +", " "));
		assertEquals(0, ((Vector)LocalTask.exec("rte.bl.branch.tick.MyTestFirst", new Object[] {"20000009"}).value()).size());
		// a moved policy in no master is not shown with someone else's name
		assertEquals(0, ((Vector)LocalTask.exec("rte.bl.branch.tick.MyTestFirst", new Object[] {"20000008"}).value()).size());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.tick.MyTestFirst", "20000001").status());
	}

	@Test
	public void aTransferWhosePolicyIsInNoMasterIsNotShownWithTheHolderBeforeIt() throws Exception
	{
		Data.put("indmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		// Both transfers share branch 001 and deposit 12345, and both fall in the given month
		// range. Only the first policy has an ordinary master row.
		Rows.put("allmove255302@cbranch", "senderBranch=001;senderDepositNo=12345;senderUnitSalesID=S000000001;senderTabianLapseFlag=N;policyNo=20000001",
			"senderBranch=001;senderDepositNo=12345;senderUnitSalesID=S000000001;senderTabianLapseFlag=N;policyNo=20000002");
		Rows.put("move255302@cbranch", "moveDate=25530210;senderBranch=001;senderSalesID=S000000001;senderTabianLapseFlag=N;policyNo=20000001",
			"moveDate=25530210;senderBranch=001;senderSalesID=S000000001;senderTabianLapseFlag=N;policyNo=20000002");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;nameID=N000000001");
		Rows.put("name@mstperson", "nameID=N000000001;preName=001;firstName=Anan;lastName=Dee");
		Rows.put("prenamecode@commontable", "preName=001;fullName=Mister;abbName=Mr.");
		// The parameters are branch, deposit number, first month, last month, an empty entry and
		// "0".
		Result r = LocalTask.exec("rte.bl.branch.tick.SearchCheckTransfer", new String[] {"001", "12345", "255302", "255302", "", "0"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(1, v.size());
		assertEquals("20000001", ((String[])v.elementAt(0))[0]);
	}

	@Test
	public void theCheckedAddressIsShownOnTwoLines() throws Exception
	{
		Data.put("indmast@mstpolicy");
		// the policy is never read, so its blank address misses and the walk goes on from the first address
		Rows.put("address@mstperson", "address=P12;zipCode=10100;addressID=0005299144", "address=P77;zipCode=50000;addressID=0000000001");
		// main runs on a worker thread because the test thread must read the screen answer while
		// main is still running.
		Thread t = new Thread() {
			public void run()
			{
				CheckAddress.main(new String[0]);
			}
		};
		t.start();
		// The answer shows the first address's text without its leading P, then a blank line, then
		// its zip code.
		assertEquals("12\n\n10100", Screens.answer());
		// The join is limited to five seconds, so a stuck run fails the test instead of hanging
		// it.
		t.join(5000);
		assertFalse(t.isAlive());
	}
}
