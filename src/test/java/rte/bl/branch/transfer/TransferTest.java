/*
 * Drives the branch-transfer tasks against a data home rebuilt before every test, seeding files
 * with Rows.put or Data.put and reading them back with Masic.opens or Rows.get. Tasks that answer
 * a Result go through run, which hands the class name and parameter to LocalTask.exec, and the
 * checks read its status and value. Batch classes are started through main, which calls their
 * static main by reflection inside TaskHost.out and returns what they printed. Data.put with a
 * file name and no rows is used to give a task a file that holds nothing.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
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

public class TransferTest
{
	/**
	 * Every test starts from a new home, so rows seeded by one test never reach another; the
	 * SearchTransfer test also calls it midway to start over.
	 */
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	/**
	 * Prefixes the simple class name with the transfer package; status 0 is what the passing cases
	 * expect, and value carries any message or rows.
	 */
	private static Result run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch.transfer." + task, param);
	}

	@Test
	public void movesStillWithoutAReceiverAreCarriedToTheNextMonth() throws Exception
	{
		// Of the three March rows only 10000001 has neither a receiver nor a February date:
		// 10000002 has a receiverSalesID and 10000003 is dated 25650220. The run must leave 2 rows
		// in March and carry just 10000001 into April.
		Rows.put("move256503@cbranch", "moveDate=25650310;senderBranch=001;policyNo=10000001",
			"moveDate=25650311;senderBranch=001;receiverSalesID=S000000001;policyNo=10000002",
			"moveDate=25650220;senderBranch=001;policyNo=10000003");
		// The April file must exist for the carry-over even though it starts with no rows.
		Data.put("move256504@cbranch");
		assertEquals(0, run("ChangeTransferPeriod", "256503").status());
		assertEquals(2, Masic.opens("move256503@cbranch").fileSize());
		Mrecord next = Masic.opens("move256504@cbranch");
		assertEquals(1, next.fileSize());
		next.first();
		assertEquals("10000001", next.get("policyNo"));
		// Two other periods, neither with move files seeded here, must answer status -1.
		assertEquals(-1, run("ChangeTransferPeriod", "256505").status());
		assertEquals(-1, run("ChangeTransferPeriod", "000000").status());
	}
	/**
	 * Runs the class's static main on the given arguments and returns its captured output.
	 * getDeclaredMethod with setAccessible lets a main that is not public be called, and any
	 * reflective failure is wrapped in RuntimeException because Runnable.run cannot throw checked
	 * exceptions.
	 */
	private static String main(final String cls, final String... args) throws Exception
	{
		return TaskHost.out(new Runnable() {
			public void run() {
				try {
					Method m = Class.forName("rte.bl.branch.transfer." + cls).getDeclaredMethod("main", String[].class);
					m.setAccessible(true);
					// The cast to Object makes invoke take the whole String[] as main's single
					// argument instead of spreading it as invoke's varargs; without it an empty
					// args array would pass no argument at all.
					m.invoke(null, (Object)args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void repeatedMovesOfABranchAreCleared() throws Exception
	{
		// Branch 001 repeats policy 10000001 in two identical rows, and branch 002 also repeats
		// 10000002; run for branch 001 alone, exactly one row may go, five down to four.
		Rows.put("move256503@cbranch", "moveDate=25650310;senderBranch=001;senderSalesID=S000000001;policyNo=10000001",
			"moveDate=25650310;senderBranch=001;senderSalesID=S000000001;policyNo=10000001",
			"moveDate=25650310;senderBranch=001;senderSalesID=S000000001;policyNo=10000002",
			"moveDate=25650310;senderBranch=002;senderSalesID=S000000001;policyNo=10000002",
			"moveDate=25650310;senderBranch=002;senderSalesID=S000000001;policyNo=10000002");
		main("ClearInvalidMove", "256503", "001");
		assertEquals(4, Masic.opens("move256503@cbranch").fileSize());
	}

	@Test
	public void remarksWithoutAPolicyAreCleared() throws Exception
	{
		// One of the three remarks must go; the row with a blank policy number stays and, sorting
		// first, is the one read by first().
		Rows.put("remark@mstpolicy", "policyNo=I;department=A", "policyNo=10000001;department=A", "policyNo=;department=B");
		main("ClearInvalidRemark");
		Mrecord r = Masic.opens("remark@mstpolicy");
		assertEquals(2, r.fileSize());
		r.first();
		assertEquals("", r.get("policyNo").trim());
	}

	@Test
	public void theSeptemberChangesInto323FromItsTwoOldBranchesAreReopened() throws Exception
	{
		// Two rows move into 323 on 25530901, from 132 and from 001, and one on 25531001 from 322.
		Rows.put("changebranch@sales", "oldBranchCode=132;statusDate=25530901;salesID=S000000001;newBranchCode=323;updateFlag=Y",
			"oldBranchCode=001;statusDate=25530901;salesID=S000000002;newBranchCode=323;updateFlag=Y",
			"oldBranchCode=322;statusDate=25531001;salesID=S000000003;newBranchCode=323;updateFlag=Y");
		main("RollBackChangeBranch323");
		Mrecord c = Masic.opens("changebranch@sales");
		// Index 2 sets the order the three checks read; under it the first row must be reset to N
		// while the other two keep Y.
		c.start(2);
		c.first();
		assertEquals("N", c.get("updateFlag"));
		c.next();
		assertEquals("Y", c.get("updateFlag"));
		c.next();
		assertEquals("Y", c.get("updateFlag"));
	}

	@Test
	public void branch274PoliciesWithoutASaleGetTheDefaultOne() throws Exception
	{
		// Only 10000001 is in 274 with no sale; 10000002 already has one and 10000003 sits in 275.
		// whlmast is covered as well, and ordmast is seeded with no rows.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=274", "policyNo=10000002;branch=274;salesID=S000000001",
			"policyNo=10000003;branch=275");
		Data.put("ordmast@mstpolicy");
		Rows.put("whlmast@mstpolicy", "policyNo=30000001;branch=274");
		main("UpdateSalesID274");
		assertEquals("0000163501", Rows.get("indmast@mstpolicy", "10000001", "salesID"));
		assertEquals("S000000001", Rows.get("indmast@mstpolicy", "10000002", "salesID"));
		assertEquals("", Rows.get("indmast@mstpolicy", "10000003", "salesID").trim());
		assertEquals("0000163501", Rows.get("whlmast@mstpolicy", "30000001", "salesID"));
	}

	@Test
	public void movesToAClosedUnitDropTheirLapseFlagAndTheMastersToo() throws Exception
	{
		// Both moves carry a lapse flag Y, but the receiving sales differ: S000000001's highStrid
		// ends in C and S000000002's in A.
		Rows.put("move256503@cbranch", "moveDate=25650310;senderBranch=001;receiverSalesID=S000000001;receiverTabianLapseFlag=Y;policyNo=10000001;typeOfPolicy=I",
			"moveDate=25650310;senderBranch=001;receiverSalesID=S000000002;receiverTabianLapseFlag=Y;policyNo=20000001;typeOfPolicy=O");
		Rows.put("person@sales", "salesID=S000000001;highStrid=B00100000C", "salesID=S000000002;highStrid=B00100000A");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;salesID=S000000001;tabianLapseFlag=Y");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;salesID=S000000002;tabianLapseFlag=Y");
		main("UpdateTabianLapseFlag", "256503");
		assertEquals("N", Rows.get("indmast@mstpolicy", "10000001", "tabianLapseFlag"));
		assertEquals("Y", Rows.get("ordmast@mstpolicy", "20000001", "tabianLapseFlag"));
		Mrecord m = Masic.opens("move256503@cbranch");
		// Index 1 is searched by policy number, so equal finds the move row of 10000001.
		m.start(1);
		m.equal("10000001");
		assertEquals("N", m.get("receiverTabianLapseFlag"));
	}

	@Test
	public void movesFromTheOneSaleToTheOtherAreRevertedOnTheirMasters() throws Exception
	{
		// Both moves leave 0000529044, one to 0000164156 and one to 0000999999, and the masters
		// hold the receivers.
		Rows.put("move255407@cbranch", "moveDate=25540701;senderBranch=665;senderSalesID=0000529044;senderTabianLapseFlag=N;receiverBranch=665;receiverSalesID=0000164156;policyNo=10000001;typeOfPolicy=I",
			"moveDate=25540701;senderBranch=665;senderSalesID=0000529044;senderTabianLapseFlag=N;receiverBranch=665;receiverSalesID=0000999999;policyNo=10000002;typeOfPolicy=I");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;salesID=0000164156;tabianLapseFlag=Y", "policyNo=10000002;salesID=0000999999");
		// The other master files and the application file are seeded with no rows, so only indmast
		// has rows to change.
		Data.put("ordmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		Data.put("universallife@universal");
		Data.put("nbapplication@cbranch");
		main("RevertMove");
		// Only the move to 0000164156 is reverted: its master gets back the sender and the
		// sender's flag N and its move row is marked C, while the 0000999999 policy keeps its
		// receiver.
		assertEquals("0000529044", Rows.get("indmast@mstpolicy", "10000001", "salesID"));
		assertEquals("N", Rows.get("indmast@mstpolicy", "10000001", "tabianLapseFlag"));
		assertEquals("0000999999", Rows.get("indmast@mstpolicy", "10000002", "salesID"));
		Mrecord m = Masic.opens("move255407@cbranch");
		m.start(1);
		m.equal("10000001");
		assertEquals("C", m.get("moveStatus"));
	}
	@Test
	public void receiptsMoveToABranchOnlyWhenTheirPolicyIsThere() throws Exception
	{
		// Policy 10000001 is held in 009 and 10000002 in 001.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=009", "policyNo=10000002;branch=001");
		Rows.put("irctrl@receipt", "rpNo=000000000001;policyNo=10000001;submitBranch=001", "rpNo=000000000002;policyNo=10000002;submitBranch=002",
			"rpNo=000000000003;policyNo=10000001;submitBranch=009");
		Vector rp = new Vector();
		rp.addElement("000000000001");
		// Receipt 000000000001, whose policy is in 009, moves there and the call answers 0.
		assertEquals(0, run("ChangeReceiptBranch", new Object[] {"009", "I", rp}).status());
		assertEquals("009", Rows.get("irctrl@receipt", "000000000001", "submitBranch"));
		rp.addElement("000000000002");
		rp.addElement("000000000003");
		rp.addElement("000000000009");
		// The batch of four answers status 1 and the message names each number followed by a
		// space: 1 and 3 already sit at 009, 2's policy is in 001, and 9 is not on file.
		Result r = run("ChangeReceiptBranch", new Object[] {"009", "I", rp});
		assertEquals(1, r.status());
		assertEquals("Can not update RP : 000000000001 000000000002 000000000003 000000000009 ", r.value());
		// Receipt 000000000002 keeps its old branch.
		assertEquals("002", Rows.get("irctrl@receipt", "000000000002", "submitBranch"));

		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=009");
		Rows.put("whlmast@mstpolicy", "policyNo=30000001;branch=009");
		Rows.put("orctrl@receipt", "rpNo=000000000011;policyNo=20000001;submitBranch=001");
		Rows.put("wrctrl@receipt", "rpNo=000000000012;policyNo=30000001;submitBranch=001");
		rp.removeAllElements();
		rp.addElement("000000000011");
		rp.addElement("000000000012");
		// Type O covers both orctrl and wrctrl receipts, whose policies in ordmast and whlmast are
		// both held in 009.
		assertEquals(0, run("ChangeReceiptBranch", new Object[] {"009", "O", rp}).status());
		assertEquals("009", Rows.get("wrctrl@receipt", "000000000012", "submitBranch"));
	}
	@Test
	public void transfersIntoABranchWaitingForASaleAreListedWithTheHolder() throws Exception
	{
		// Starts the blmaster and searchmaster tasks before the search runs.
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		Rows.put("move256503@cbranch", "moveDate=25650310;senderBranch=001;senderSalesID=S000000001;receiverBranch=009;policyNo=10000001;typeOfPolicy=I",
			"moveDate=25650310;senderBranch=001;senderSalesID=S000000002;receiverBranch=009;policyNo=10000002;typeOfPolicy=I",
			"moveDate=25650310;senderBranch=001;senderSalesID=S000000001;receiverBranch=009;receiverSalesID=S000000009;policyNo=10000003;typeOfPolicy=I",
			// a unit link that 798 sends from a C798 sale is listed, and the moves after it too
			"moveDate=25650310;senderBranch=798;senderSalesID=C798000001;receiverBranch=009;policyNo=10000000;typeOfPolicy=L");
		Rows.put("unitlink@unitlink", "policyNo=10000000;branch=798;salesID=S000000005;nameID=N000000002");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=001;salesID=S000000001;nameID=N000000001",
			"policyNo=10000002;branch=001;salesID=S000000001", "policyNo=10000003;branch=001;salesID=S000000001");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Anan;lastName=Dee", "nameID=N000000002;firstName=Boon;lastName=Sri");
		Data.put("person@mstperson");
		Data.put("struct@sales");
		// Two rows are expected, the unit link and then 10000001; 10000002 (sender S000000002,
		// master sale S000000001) and 10000003 (already has a receiver) are left out.
		Result r = run("SearchTransferByPolicy", new String[] {"009", "256503"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(2, v.size());
		String[] row = (String[])v.elementAt(0);
		// Each row is type, policy with the holder's padded name, and sending branch; replaceAll
		// collapses the padding to single spaces before comparing.
		assertEquals("L|10000000 Boon Sri |798", row[0] + "|" + row[1].replaceAll(" +", " ") + "|" + row[2]);
		row = (String[])v.elementAt(1);
		assertEquals("I|10000001 Anan Dee |001", row[0] + "|" + row[1].replaceAll(" +", " ") + "|" + row[2]);
		// Branch 002 receives nothing and the search answers status 1.
		assertEquals(1, run("SearchTransferByPolicy", new String[] {"002", "256503"}).status());
	}
	@Test
	public void pendingBranchChangesAreListedWithTheUnitOfTheMonthBefore() throws Exception
	{
		// Only the updateFlag N change is pending; the Y row must not be listed.
		Rows.put("changebranch@sales", "oldBranchCode=001;statusDate=25650310;salesID=S000000001;newBranchCode=002;updateFlag=N",
			"oldBranchCode=001;statusDate=25650310;salesID=S000000002;newBranchCode=003;updateFlag=Y");
		Rows.put("person@sales", "salesID=S000000001;highStrid=A000000001;nameID=N000000001", "salesID=S000000009;highStrid=B000000001");
		Rows.put("name@sales", "nameID=N000000001;preName=Mr;firstName=Anan;lastName=Dee");
		Rows.put("struct@sales", "strid=A000000001;salesID=S000000001;parentStrid=B000000001", "strid=B000000001;salesID=S000000009;parentStrid=B000000001");
		// str6502 is the month before the 25650310 change; it places A000000001 under B000000007
		// while the current structure places it under B000000001.
		Rows.put("str6502@sales", "strid=A000000001;salesID=S000000001;parentStrid=B000000007");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("license@license");
		Result r = run("SearchTransfer", null);
		assertEquals(0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(1, v.size());
		String[] row = (String[])v.elementAt(0);
		// Columns checked: 0 the sale, 2 old branch, 3 new branch, 4 the sale holding the current
		// parent B000000001, 6 last month's parent, 7 the current parent.
		assertEquals("S000000001|001|002|S000000009|B000000007|B000000001", row[0] + "|" + row[2] + "|" + row[3] + "|" + row[4] + "|" + row[6] + "|" + row[7]);
		// Starting over with a changebranch file that holds no rows must give status 1.
		Data.freshHome();
		Data.put("changebranch@sales");
		assertEquals(1, run("SearchTransfer", null).status());
	}
	@Test
	public void aPendingChangeWhoseMonthStructureFileIsMissingFailsTheSearch() throws Exception
	{
		// The same single pending change as above, but with no month-before structure file seeded.
		Rows.put("changebranch@sales", "oldBranchCode=001;statusDate=25650310;salesID=S000000001;newBranchCode=002;updateFlag=N");
		Rows.put("person@sales", "salesID=S000000001;highStrid=A000000001;nameID=N000000001");
		Rows.put("name@sales", "nameID=N000000001;preName=Mr;firstName=Anan;lastName=Dee");
		Rows.put("struct@sales", "strid=A000000001;salesID=S000000001;parentStrid=A000000001");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("license@license");
		// str6502@sales is not there: a failure, not "No Transfer Data."
		assertEquals(-1, run("SearchTransfer", null).status());
	}
	@Test
	public void newCasesMovedAwayFromTheirSalesBranchArePrinted() throws Exception
	{
		// Four new cases of branch 001: 00100002 stays in 001, the other three go to 002.
		Rows.put("allmove256503@cbranch", "branch=001;policyNo=00100001;senderBranch=001;receiverBranch=002",
			"branch=001;policyNo=00100002;senderBranch=001;receiverBranch=001", "branch=001;policyNo=00100003;senderBranch=001;receiverBranch=002",
			"branch=001;policyNo=00100004;senderBranch=001;receiverBranch=002");
		// Temporary numbers map to policies 20000001 to 20000004, all held in branch 003 by
		// differing sales.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=00100001;policyNo=20000001", "tempPolicyNo=00100002;policyNo=20000002",
			"tempPolicyNo=00100003;policyNo=20000003", "tempPolicyNo=00100004;policyNo=20000004");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=003;salesID=S000000001", "policyNo=20000002;branch=003;salesID=S000000001",
			"policyNo=20000003;branch=003;salesID=S000000003", "policyNo=20000004;branch=003;salesID=S000000009");
		Data.put("indmast@mstpolicy");
		Rows.put("person@sales", "salesID=S000000001;branchCode=004", "salesID=S000000003;branchCode=003");
		String out = main("CheckNBMove", "", "", "256503", "256503", "001");
		// 20000001 is printed because its sale is in 004; 20000002 never left 001 and 20000003's
		// sale is in 003 like the policy, and neither appears.
		assertTrue(out, out.contains("20000001  branch=003 sales branch=004"));
		assertEquals(-1, out.indexOf("20000002"));
		assertEquals(-1, out.indexOf("20000003"));
		// a sales person not on file shows no branch, not the one read before
		assertTrue(out, out.contains("20000004  branch=003 sales branch=\n"));
	}
}
