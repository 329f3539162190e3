/*
 * Gathers the remaining transfer programs. TestFindPolicy lists a seller's unit-link policies, and
 * UpdateChangeBranch moves a sale's masters and pending applications to a new branch. TestUC012
 * moves one sale's masters, BlPolicyMove handles policies received at a branch, and
 * CheckPolicyStruct reports policies that are not in force. Each test starts from a fresh data
 * home, and most fix the date DateInfo returns, which the @After method resets. Files a program
 * opens but a test needs nothing in are created empty through the empty helper.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class TransferTailTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	/**
	 * Clearing the default date after each test makes the next test use the real system date
	 * unless it sets its own.
	 */
	@After
	public void today()
	{
		DateInfo.setDefaultDate(null);
	}

	/**
	 * Creates each named file with no rows.
	 */
	private static void empty(String... files) throws Exception
	{
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
	}

	@Test
	public void aSellersActiveUnitLinkPoliciesArePrintedWithTheirInforceCode() throws Exception
	{
		// A fixed date keeps the listing independent of the day the test runs.
		DateInfo.setDefaultDate("25670315");
		empty("nbapplication@cbranch", "indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "oldperson@sales",
			"struct@sales", "name@sales", "oldname@sales", "license@license");
		// The history record is written in pipe-separated form.
		Data.put("history@sales", "S000000001|B0001|01|25600101");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;highStrid=B00100000C");
		// U0000001 is in force and U0000002 has status D, both of S000000001. U0000003 belongs to
		// another sale.
		Rows.put("unitlink@unitlink", "policyNo=U0000001;salesID=S000000001;branch=001;policyStatus1=I;effectiveDate=25660115;mode=1;payPeriod=256702;dueDate=25670415",
			"policyNo=U0000002;salesID=S000000001;branch=001;policyStatus1=D;policyStatusDate1=25600101;effectiveDate=25500115",
			"policyNo=U0000003;salesID=S000000002;branch=001;policyStatus1=I;effectiveDate=25660115");
		// Exits.out runs main and returns what it prints.
		String out = Exits.out(new Exits.Main() {
			public void run()
			{
				TestFindPolicy.main(new String[] {"S000000001"});
			}
		});
		assertTrue(out, out.contains("unitlink masterlist.size(): 2"));
		assertTrue(out, out.contains("policyNo = U0000001 policyStatus = I _effective = 1 masterEffective = true"));
		assertFalse(out, out.contains("U0000002"));
	}

	@Test
	public void aSalesBranchChangeMovesItsMastersAndPendingApplicationsAndClosesTheRequest() throws Exception
	{
		// Both master tasks are started before UpdateChangeBranch runs.
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		// The default date 25650310 and accfile's 25650315 both fall in month 256503, the month of
		// the move and ask files created empty.
		DateInfo.setDefaultDate("25650310");
		empty("indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "unitlink@unitlink", "remark@mstpolicy", "str6502@sales",
			"move256503@cbranch", "allmove256503@cbranch", "oldperson@sales", "struct@sales", "salesincome2565@cbranch", "ask256503@cbranch",
			"askyyyymm@cbranch", "irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "trpctrl@receipt");
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25650315");
		// The sale's deposit number 12345 turns up in the allmove row as receiverDepositNo.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=12345;highStrid=B00100000C");
		// 20000002 is in branch 003, not the old branch 001, so it stays there.
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=001;salesID=S000000001", "policyNo=20000002;branch=003;salesID=S000000001");
		// Only 00100001 belongs to S000000001 with status N. 00100002 has status A and 00100003
		// belongs to another sale, so both keep branch 001.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=00100001;salesID=S000000001;caseOwnerBranch=001;applicationStatus=N;yymm=6503;applicationNo=A000000001",
			"tempPolicyNo=00100002;salesID=S000000001;caseOwnerBranch=001;applicationStatus=A;yymm=6503;applicationNo=A000000002",
			"tempPolicyNo=00100003;salesID=S000000002;caseOwnerBranch=001;applicationStatus=N;yymm=6503;applicationNo=A000000003");
		// The underwriting row of A000000001 in appln6503, whose name matches the application's
		// yymm 6503, follows it to branch 002.
		Rows.put("appln6503@cunderwrite", "applicationNo=A000000001;branch=001");
		// The pending request has updateFlag N, and the call sets it to Y.
		Rows.put("changebranch@sales", "salesID=S000000001;statusDate=25650301;oldBranchCode=001;newBranchCode=002;updateFlag=N");
		Vector rows = new Vector();
		// Columns: sales ID, old and new branch each followed by text after the three-digit code,
		// the sale again, two unit codes and the date.
		rows.addElement(new String[] {"S000000001", "001Old", "002New", "S000000001", "B00100000C", "B00100000C", "25650310"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.UpdateChangeBranch", new Object[] {"9000001", rows});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("002|003", Rows.get("ordmast@mstpolicy", "20000001", "branch") + "|" + Rows.get("ordmast@mstpolicy", "20000002", "branch"));
		assertEquals("002|001|001", Rows.get("nbapplication@cbranch", "00100001", "caseOwnerBranch") + "|"
			+ Rows.get("nbapplication@cbranch", "00100002", "caseOwnerBranch") + "|" + Rows.get("nbapplication@cbranch", "00100003", "caseOwnerBranch"));
		assertEquals("002", Rows.get("appln6503@cunderwrite", "A000000001", "branch"));
		assertEquals("Y", Rows.get("changebranch@sales", "S000000001", "updateFlag"));
		Mrecord all = Masic.opens("allmove256503@cbranch");
		// Two allmove rows are written. The one keyed 00100001 carries the new branch, the sale's
		// deposit number and the sender lapse flag N.
		assertEquals(2, all.fileSize());
		all.start(1);
		all.equal("00100001");
		assertEquals("002|12345|N", all.get("receiverBranch") + "|" + all.get("receiverDepositNo").trim() + "|" + all.get("senderTabianLapseFlag"));
		// This change writes one remark row.
		assertEquals(1, Masic.opens("remark@mstpolicy").fileSize());

		// its test copy moves the masters of one sale in 998 to another sale, unlapsed, each with a remark
		Rows.put("ordmast@mstpolicy", "policyNo=20000003;branch=998;salesID=0000592898;tabianLapseFlag=Y");
		// Both masters start in branch 998 with sale 0000592898 and lapse flag Y.
		Rows.put("indmast@mstpolicy", "policyNo=10000003;branch=998;salesID=0000592898;tabianLapseFlag=Y");
		TestUC012.main(new String[0]);
		assertEquals("0000649313N", Rows.get("ordmast@mstpolicy", "20000003", "salesID") + Rows.get("ordmast@mstpolicy", "20000003", "tabianLapseFlag"));
		assertEquals("0000649313N", Rows.get("indmast@mstpolicy", "10000003", "salesID") + Rows.get("indmast@mstpolicy", "10000003", "tabianLapseFlag"));
		// Each of the two masters adds a remark, bringing the file from one row to three.
		assertEquals(3, Masic.opens("remark@mstpolicy").fileSize());
	}

	@Test
	public void twoSalesBranchChangesInOneCallBothMovedAreReportedDone() throws Exception
	{
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		DateInfo.setDefaultDate("25650310");
		empty("indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "unitlink@unitlink", "remark@mstpolicy", "str6502@sales",
			"move256503@cbranch", "allmove256503@cbranch", "oldperson@sales", "struct@sales", "salesincome2565@cbranch", "ask256503@cbranch",
			"askyyyymm@cbranch", "irctrl@receipt", "orctrl@receipt", "wrctrl@receipt", "trpctrl@receipt", "nbapplication@cbranch");
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25650315");
		// Two sales of branch 001, each with one ordmast policy and its own pending changebranch
		// row.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;highStrid=B00100000C", "salesID=S000000002;branchCode=001;highStrid=B00200000C");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;branch=001;salesID=S000000001", "policyNo=20000002;branch=001;salesID=S000000002");
		Rows.put("changebranch@sales", "salesID=S000000001;oldBranchCode=001;newBranchCode=002;updateFlag=N",
			"salesID=S000000002;oldBranchCode=001;newBranchCode=002;updateFlag=N");
		Vector rows = new Vector();
		// Both rows go in one call, and both policies ending in 002 show the second row is not
		// dropped after the first.
		rows.addElement(new String[] {"S000000001", "001Old", "002New", "S000000001", "B00100000C", "B00100000C", "25650310"});
		rows.addElement(new String[] {"S000000002", "001Old", "002New", "S000000002", "B00200000C", "B00200000C", "25650310"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.UpdateChangeBranch", new Object[] {"9000001", rows});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("002|002", Rows.get("ordmast@mstpolicy", "20000001", "branch") + "|" + Rows.get("ordmast@mstpolicy", "20000002", "branch"));
	}

	@Test
	public void aTransferRowThatFailsIsReportedAsAnErrorNotAsAStepCount() throws Exception
	{
		empty("nbapplication@cbranch", "changebranch@sales", "str6502@sales", "move256503@cbranch", "allmove256503@cbranch", "person@sales",
			"oldperson@sales", "struct@sales", "salesincome2565@cbranch");
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25650315");
		Vector rows = new Vector();
		// An old branch field of only 00 makes the row fail, and the whole call then returns
		// status -1 rather than a count.
		rows.addElement(new String[] {"S000000001", "00", "002New", "S000000001", "B00100000C", "B00100000C", "25650310"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.UpdateChangeBranch", new Object[] {"9000001", rows});
		assertEquals(String.valueOf(r.value()), -1, r.status());
	}

	@Test
	public void notMovedPoliciesOfOneSellerReceivedAtABranchGoToTheReceivingSale() throws Exception
	{
		TaskHost.start(new String[] {"blmaster", "searchmaster"});
		DateInfo.setDefaultDate("25650310");
		empty("policyg@cbranch", "movebenefit@cbranch", "hismovebenefit@cbranch", "oldperson@sales", "name@sales", "oldname@sales",
			"license@license", "allmove256503@cbranch", "str6502@sales", "salesincome2565@cbranch", "brafile@commontable", "remark@mstpolicy",
			"ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "person@mstperson");
		// The policies' nameID points at this row, while person@mstperson stays empty.
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Anan;lastName=Dee");
		Rows.put("person@sales", "salesID=S000000001;highStrid=B00100000C", "salesID=S000000002;highStrid=B00200000C");
		Rows.put("struct@sales", "strid=B00100000C;salesID=S000000001;parentStrid=B00100000C",
			"strid=B00200000C;salesID=S000000002;parentStrid=B00200000C");
		// Both moves go to branch 009, but only 10000001 was sent by S000000001.
		Rows.put("move256503@cbranch", "moveDate=25650310;senderBranch=001;senderSalesID=S000000001;receiverBranch=009;policyNo=10000001;typeOfPolicy=I",
			"moveDate=25650310;senderBranch=001;senderSalesID=S000000003;receiverBranch=009;policyNo=10000002;typeOfPolicy=I");
		// Both masters start in branch 001 with lapse flag Y.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=001;salesID=S000000001;tabianLapseFlag=Y;nameID=N000000001;policyStatus1=I;effectiveDate=25600101;payPeriod=256503",
			"policyNo=10000002;branch=001;salesID=S000000003;tabianLapseFlag=Y;nameID=N000000001");
		String out = TaskHost.out(new Runnable() {
			public void run()
			{
				// Arguments: sending sale, receiving branch, receiving sale and the month of the
				// move file.
				BlPolicyMove.main(new String[] {"S000000001", "009", "S000000002", "256503"});
			}
		});
		// The printed count of 1 matches the single move of S000000001.
		assertTrue(out, out.contains("count: 1"));
		// 10000001 takes the receiving branch and sale and its lapse flag is cleared, while
		// 10000002 of the other seller is untouched.
		assertEquals("009|S000000002|N", Rows.get("indmast@mstpolicy", "10000001", "branch") + "|" + Rows.get("indmast@mstpolicy", "10000001", "salesID")
			+ "|" + Rows.get("indmast@mstpolicy", "10000001", "tabianLapseFlag"));
		assertEquals("001|S000000003", Rows.get("indmast@mstpolicy", "10000002", "branch") + "|" + Rows.get("indmast@mstpolicy", "10000002", "salesID"));
		Mrecord m = Masic.opens("move256503@cbranch");
		m.start(1);
		m.equal("10000001");
		// The move row of 10000001 records the receiving sale and moveStatus M.
		assertEquals("S000000002M", m.get("receiverSalesID") + m.get("moveStatus"));
	}

	@Test
	public void notInforcePoliciesAreListedBySaleFormerSellersWithTheirOddParent() throws Exception
	{
		Data.put("ordmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		// Four policies have status N, in branches 001, 002, 003 and 801; 10000005 is in force.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=001;salesID=S000000001;policyStatus1=N;planCode=P001;effectiveDate=25650101;payPeriod=256503",
			"policyNo=10000002;branch=002;salesID=S000000002;policyStatus1=N", "policyNo=10000003;branch=003;salesID=S000000009;policyStatus1=N",
			"policyNo=10000004;branch=801;salesID=S000000009;policyStatus1=N", "policyNo=10000005;branch=001;salesID=S000000009;policyStatus1=I");
		Rows.put("oldperson@sales", "salesID=S000000001;branchCode=001;depositNo=11111");
		// the former seller's row of 1 June 2553 or the last before it gives the parent
		Rows.put("oldhistory@sales", "salesID=S000000001;statusDate=25500101;noteNo=01;status=R;parentSalesID=S000000066",
			"salesID=S000000001;statusDate=25530601;noteNo=01;status=R;parentSalesID=S000000077",
			"salesID=S000000001;statusDate=25540101;noteNo=01;status=R;parentSalesID=S000000088");
		// The history rows' status R is listed here under the UNNORMAL status type.
		Rows.put("statusinfo@commontable", "statusType=UNNORMAL;code=R;description=resigned");
		// S000000002 is a current sale, so its policy goes to the second report file.
		Rows.put("person@sales", "salesID=S000000002;branchCode=002;depositNo=22222");
		TaskHost.out(new Runnable() {
			public void run()
			{
				CheckPolicyStruct.main(new String[0]);
			}
		});
		// CheckPolicyStruct writes its two reports in the working directory. They are read, then
		// deleted so they do not remain after the test.
		File f = new File("CheckPolicyStruct_N.txt"), f1 = new File("CheckPolicyStruct_N1.txt");
		String old = new String(Files.readAllBytes(f.toPath())), now = new String(Files.readAllBytes(f1.toPath()));
		f.delete();
		f1.delete();
		String[] line = old.split("\n");
		// The former-seller report has two lines. S000000001 is found in oldperson, and S000000009
		// is in neither person file, so its parent, branch and deposit are blank.
		assertEquals(old, 2, line.length);
		// The parent S000000077 comes from the row of 25530601, not the earlier 25500101 row or
		// the later 25540101 one.
		assertTrue(old, line[0].startsWith("I:S000000001:S000000077:001:11111:10000001:001:N:"));
		// The line ends with the plan, the effective date in DateInfo's format 1, and the pay
		// period 256503 shown as 03/2565.
		assertTrue(old, line[0].endsWith(":P001:" + DateInfo.formatDate(1, "25650101") + ":03/2565"));
		assertTrue(old, line[1].startsWith("I:S000000009: : : :10000003:003:N:"));
		// A current sale's line has a blank parent followed by its branch 002 and deposit number
		// 22222.
		assertTrue(now, now.startsWith("I:S000000002: :002:22222:10000002:002:N:"));
	}
}
