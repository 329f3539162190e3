/*
 * Drives the post-dated cheque, card credit, bounced-cheque and report tasks against rows seeded
 * with Rows.put as field=value lists, then reads single fields back by key through Rows.get. Every
 * test calls Data.freshHome itself. Tests that cover several office variants of one task repeat
 * the same seeding in a loop, so each variant must reach the same end state from the same start.
 * The variants differ in how they take the op code, some as a String and others as an Integer.
 * Report tasks run through Rpt.run and return their rows as one string, which is checked by length
 * and contents.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import layout.branch.Rcheque;
import layout.branch.Rchqtmp;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.Rtemp;
import utility.rteutility.LocalTask;

public class ChequeJobsTest
{
	// The head-office, JA, NA and VO versions of RtePCheque cancel a held post-dated cheque as it
	// does: its rows, the receipt's status, the printed cheque and the payer's net total.
	@Test
	public void versionsOfPostDatedChequeCancelUndoTheCheque() throws Exception
	{
		// The first three variants take the op as a String and the last as an Integer, as the
		// choice below shows.
		String[] task = {"RtePChequeHO", "RtePChequeJA", "RtePChequeNA", "RtePreChequeVO"};
		for (int i = 0; i < task.length; i++) {
			// The home is cleared on each pass, so one variant's changes do not carry into the
			// next.
			Data.freshHome();
			Rows.put("chqtmp@cbranch", "branch=001;seqNo=2569000001;status=N;typeOfPolicy=O;rpNo=R00000000001;paymentID=P00000000001");
			Rows.put("orctrl@receipt", "rpNo=R00000000001;currentStatus=K;originalStatus=B");
			Rows.put("pcheque@cbranch", "branch=001;bankCode=014;paymentID=P00000000001;status=N;payerFlag=1;citizenID=3100000000001;amount=0000001000");
			Rows.put("salecheq@cbranch", "citizenID=3100000000001;bankCode=014;netAmount=000000005000");
			Object op = i < 3 ? (Object)"2" : new Integer(2);
			// Op 2 cancels, and the inner array names the held row by its seqNo followed by a C.
			Result r = LocalTask.exec("rte.bl.branch.cheque." + task[i], new Object[] {op, "001", "25690115", new Object[] {"2569000001", "C"}});
			// The task's value goes into the message, so a failure shows what the task answered.
			assertEquals(task[i] + r.value(), Boolean.TRUE, r.value());
			assertEquals(task[i], "C", Rows.get("chqtmp@cbranch", "0012569000001", "status"));
			// The receipt goes back from K to its originalStatus B.
			assertEquals(task[i], "B", Rows.get("orctrl@receipt", "R00000000001", "currentStatus"));
			assertEquals(task[i], "C", Rows.get("pcheque@cbranch", "014", "status"));
			// The cheque's 1000 goes back onto the sale total: 5000 + 1000 = 6000.
			assertEquals(task[i], 6000, Double.parseDouble(Rows.get("salecheq@cbranch", "3100000000001", "netAmount").trim()), 0);
		}
	}

	// Editing a held agent's cheque (op 4) moves the agent's total by the change only, and
	// cancelling it then takes the cheque's amount back off.
	@Test
	public void editedThenCancelledAgentChequeKeepsTheAgentsTotal() throws Exception
	{
		String[] task = {"RtePreCheque", "RtePreChequeVO"};
		// Fields of the edited temp row as name=value, which the loop below splits at the first =.
		String[] f = {"branch=001", "paymentID=P00000000001", "bankCode=014", "chequeType=2", "citizenID=3100000000001",
			"chequeAmount=1500", "postChqDate=25690301"};
		for (int i = 0; i < task.length; i++) {
			Data.freshHome();
			Rows.put("chqtmp@cbranch", "branch=001;seqNo=2569000001;status=N;typeOfPolicy=O;rpNo=R00000000001;paymentID=P00000000001");
			Rows.put("orctrl@receipt", "rpNo=R00000000001;currentStatus=K;originalStatus=B");
			Rows.put("pcheque@cbranch", "branch=001;bankCode=014;paymentID=P00000000001;status=N;payerFlag=2;citizenID=3100000000001;amount=0000001000");
			Rows.put("agcheque@cbranch", "citizenID=3100000000001;amount=0000001000");
			// Each variant builds its own temp layout, which is blanked and then filled from the
			// list above.
			manit.Record m = i == 0 ? new RtePreCheque().buildTempFile().tempRecord() : new RtePreChequeVO().buildTempFile().tempRecord();
			m.set(' ');
			for (int j = 0; j < f.length; j++)
				m.set(f[j].substring(0, f[j].indexOf('=')), f[j].substring(f[j].indexOf('=') + 1));
			Vector v = new Vector();
			v.add(m.getBytes());
			// Op 4 carries the seqNo and a pair of Vectors: the edited rows as bytes, then an
			// empty Vector.
			LocalTask.exec("rte.bl.branch.cheque." + task[i], new Object[] {new Integer(4), "001", "25690115", "2569000001", new Object[] {v, new Vector()}});
			// The agent total of 1000 loses the old cheque amount of 1000 and gains the new 1500,
			// which gives 1500.
			assertEquals(task[i], 1500, Double.parseDouble(Rows.get("agcheque@cbranch", "3100000000001", "amount").trim()), 0);
			LocalTask.exec("rte.bl.branch.cheque." + task[i], new Object[] {new Integer(2), "001", "25690115", new Object[] {"2569000001", ""}});
			// Cancelling with op 2 then takes the 1500 off again, which leaves 0.
			assertEquals(task[i], 0, Double.parseDouble(Rows.get("agcheque@cbranch", "3100000000001", "amount").trim()), 0);
		}
	}

	// Each post-dated cheque save keeps every line of its remark, one row a line (seqNum).
	@Test
	public void postDatedChequeSaveKeepsEveryRemarkLine() throws Exception
	{
		String[] task = {"RtePChequeHO", "RtePChequeJA", "RtePChequeNA", "RtePCheque", "RtePreChequeVO", "RtePreCheque"};
		for (int i = 0; i < task.length; i++) {
			Data.freshHome();
			Vector remark = new Vector();
			remark.add("FIRST LINE");
			remark.add("SECOND LINE");
			// The op is the String 1 for the first four variants and the Integer 1 for the last
			// two.
			Object op = i < 4 ? (Object)"1" : new Integer(1);
			// The Object[] holds four Vectors, and only the third one, the remark lines, has any
			// content.
			Result r = LocalTask.exec("rte.bl.branch.cheque." + task[i],
				new Object[] {op, "001", "25690115", new Object[] {new Vector(), new Vector(), remark, new Vector()}});
			assertEquals(task[i] + r.value(), Boolean.TRUE, r.value());
			// With no cheque rows, the remarks go into the file named with the first four
			// characters of the system date.
			Mrecord m = Masic.opens("pchequeremark" + utility.support.DateInfo.sysDate().substring(0, 4) + "@cbranch");
			assertEquals(task[i], 2, m.fileSize());
			// The last row read is the second line.
			m.last();
			assertEquals(task[i], "SECOND LINE", m.get("remark").trim());
			assertEquals(task[i], "0000000000", m.get("seqNo"));
		}
	}

	// Editing a saved post-dated cheque (op 4) gives the payer back the old amount before taking
	// the new one, and its remarks, filed under the cheque's year at save, are replaced there.
	@Test
	public void postDatedChequeEditTakesOnlyTheNewAmountAndReplacesItsRemarks() throws Exception
	{
		String[] task = {"RtePChequeHO", "RtePChequeJA", "RtePChequeNA", "RtePCheque"};
		// One more than the system date's year, so the cheque's year and the system's year differ
		// and the remark file shows which of the two is used.
		String year = String.valueOf(Integer.parseInt(utility.support.DateInfo.sysDate().substring(0, 4)) + 1);
		// Set once before the loop and left unchanged for all four variants.
		utility.rteutility.PublicRte.setRemote(false);
		for (int i = 0; i < task.length; i++) {
			Data.freshHome();
			Rows.put("orctrl@receipt", "rpNo=R00000000001;currentStatus=B;originalStatus=B");
			Rows.put("pcheque@cbranch", "branch=001;bankCode=014;paymentID=P00000000001;status=N;payerFlag=1;citizenID=3100000000001;amount=0000001000");
			Rows.put("salecheq@cbranch", "citizenID=3100000000001;bankCode=014;netAmount=000000004000");
			Record c = new Rchqtmp().copy();
			c.set(' ');
			c.set("branch", "001");
			c.set("seqNo", "2569000001");
			c.set("status", "N");
			c.set("typeOfPolicy", "O");
			c.set("rpNo", "R00000000001");
			// The post-dated cheque date falls in the following year.
			c.set("postChqDate", year + "0110");
			Vector rows = new Vector();
			rows.add(c.getBytes());
			Vector remark = new Vector();
			remark.add("OLD");
			// Op 1 saves the row with the remark OLD.
			Result r = LocalTask.exec("rte.bl.branch.cheque." + task[i],
				new Object[] {"1", "001", "25690115", new Object[] {rows, new Vector(), remark, new Vector()}});
			assertEquals(task[i] + r.value(), Boolean.TRUE, r.value());
			// OLD is filed under the cheque's year, not under the system date's year.
			assertEquals(task[i], 1, Masic.opens("pchequeremark" + year + "@cbranch").fileSize());
			// A temp layout of 14 fields with the widths given in the same order, used as the edit
			// row.
			Record e = new Rtemp(new String[] {"branch", "paymentID", "postChqDate", "chequeDate", "bankCode", "accountNo", "chequeNo",
				"chequeAmount", "virtualAmount", "balance", "branchName", "citizenID", "payerName", "chequeType"},
				new int[] {3, 12, 8, 8, 3, 16, 10, 10, 10, 11, 30, 13, 30, 1}).copy();
			e.set(' ');
			e.set("branch", "001");
			e.set("paymentID", "P00000000001");
			e.set("postChqDate", year + "0110");
			e.set("chequeDate", year + "0110");
			e.set("bankCode", "014");
			e.set("chequeAmount", "0000001500");
			e.set("citizenID", "3100000000001");
			e.set("chequeType", "1");
			Vector edit = new Vector();
			edit.add(e);
			remark = new Vector();
			remark.add("NEW");
			// Op 4 takes the seqNo and an Object[] of the edit rows and the new remark lines; here
			// the rows are Records, not bytes.
			r = LocalTask.exec("rte.bl.branch.cheque." + task[i],
				new Object[] {"4", "001", "25690115", "2569000001", new Object[] {edit, remark}});
			assertEquals(task[i] + r.value(), Boolean.TRUE, r.value());
			// The total of 4000 gets the old 1000 back and loses the new 1500: 4000 + 1000 - 1500
			// = 3500.
			assertEquals(task[i], 3500, Double.parseDouble(Rows.get("salecheq@cbranch", "3100000000001", "netAmount").trim()), 0);
			Mrecord m = Masic.opens("pchequeremark" + year + "@cbranch");
			// There is still one remark row after the edit, now holding NEW instead of OLD.
			assertEquals(task[i], 1, m.fileSize());
			m.first();
			assertEquals(task[i], "NEW", m.get("remark").trim());
		}
	}

	// A pending card credit is looked up by branch, policy and period; cancelling its batch marks
	// the batch and its card payment cancelled and gives the receipt back its first status.
	@Test
	public void pendingCreditIsFoundAndItsBatchCancelled() throws Exception
	{
		Data.freshHome();
		Rows.put("credittmp@cbranch", "branch=001;seqNo=2569000001;status=N;typeOfPolicy=O;rpNo=R00000000001;paymentID=P00000000001;"
			+ "receiveCreditDate=25690110;approveCreditDate=25690112;policyNo=00000001;payPeriod=000002");
		Rows.put("orctrl@receipt", "rpNo=R00000000001;currentStatus=K;originalStatus=B");
		Rows.put("pcredit@cbranch", "branch=001;sysDate=25690110;paymentID=P00000000001;reference=00000001;status=N");
		String t = "rte.bl.branch.cheque.RtePreCredit";
		// Op 0 for a branch and date answers two seqNos, which are equal here because the file
		// holds one row.
		assertArrayEquals(new String[] {"2569000001", "2569000001"},
			(String[])LocalTask.exec(t, new Object[] {new Integer(0), "001", "25690115"}).value());
		// Op 8 looks up by branch, policy and period and answers the found flag and the approve
		// date.
		assertArrayEquals(new String[] {"true", "25690112"},
			(String[])LocalTask.exec(t, new Object[] {new Integer(8), "001", "00000001", "000002"}).value());
		// A period that is not in the file gives false and eight zeros.
		assertArrayEquals(new String[] {"false", "00000000"},
			(String[])LocalTask.exec(t, new Object[] {new Integer(8), "001", "00000001", "000003"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "001", "25690115", new Object[] {"2569000001", ""}}).value());
		assertEquals("C", Rows.get("credittmp@cbranch", "0012569000001", "status"));
		assertEquals("B", Rows.get("orctrl@receipt", "R00000000001", "currentStatus"));
		// pcredit is keyed by branch, sysDate and payment ID.
		assertEquals("C", Rows.get("pcredit@cbranch", "00125690110P00000000001", "status"));
	}

	// A bounced cheque cleared by a new cheque: the new cheque goes in under a fresh payment ID,
	// and the bounced one is marked as clearing (Q) linked to it.
	@Test
	public void bouncedChequeClearedByANewCheque() throws Exception
	{
		Data.freshHome();
		// The branch's currentNo becomes the payment ID of the new cheque.
		Rows.put("paymentid001@cbranch", "branch=001Q;currentNo=00169Q000007");
		String acct = "1234567890123456";
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=" + acct + ";chequeNo=0000555;paymentID=P00000000001;status=B;"
			+ "submitNo=SN0000000001;branch=001;payerFlag=3;amount=0000001000");
		Rcheque n = new Rcheque();
		n.set(' ');
		n.set("bankCode", "015");
		n.set("accountNo", acct);
		n.set("chequeNo", "0000777");
		n.set("branch", "001");
		n.set("payerFlag", "3");
		n.set("status", "N");
		Vector v = new Vector();
		v.add(n.copy().getBytes());
		// Bank code, 16-character account, cheque number padded to 10, then the payment ID of the
		// bounced row.
		String key = "014" + acct + "0000555   P00000000001";
		// Inputs: the bounced key, branch, a date, the new cheques as bytes, an empty Vector and a
		// second date.
		Result r = LocalTask.exec("rte.bl.branch.cheque.RteClearingCheque", new Object[] {key, "001", "25690115", v, new Vector(), "25690115"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Object[] out = (Object[])r.value();
		// Each of the two returned Vectors holds one element.
		assertEquals(1, ((Vector)out[0]).size());
		assertEquals(1, ((Vector)out[1]).size());
		Mrecord c = Masic.opens("cheque@cbranch");
		assertTrue(c.equal("015" + acct + "0000777"));
		String pay = c.get("paymentID");
		// The ID is the currentNo seeded above, 00169Q000007.
		assertEquals("00169Q000007", pay);
		assertTrue(c.equal("014" + acct + "0000555"));
		assertEquals("Q", c.get("status"));
		// The bounced row now points at the payment ID of the new cheque.
		assertEquals(pay, c.get("linkDishonourCheque"));
	}

	// A cheque bounced for reason 02 (account closed) is marked B on its payment, attached with its
	// reason, and its account goes on the finance black list; another payment of the same cheque
	// number stays as it was.
	@Test
	public void chequeBouncedForAClosedAccountBlacklistsTheAccount() throws Exception
	{
		Data.freshHome();
		String acct = "1234567890123456";
		// Cheque key without a payment ID; appending an ID picks out one payment of that cheque.
		String chq = "014" + acct + "0000555   ";
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=" + acct + ";chequeNo=0000555;paymentID=00169Q000001;status=N;"
			+ "submitNo=SN0000000001;branch=001;payerFlag=3;amount=0000001000",
			"bankCode=014;accountNo=" + acct + ";chequeNo=0000555;paymentID=00169Q000002;status=N;submitNo=SN0000000002;branch=001;payerFlag=3");
		Rows.put("attachcheque@cbranch");
		Rows.put("financeblacklist@cbranch");
		// Inputs: the payment's full key, the new status B, reason 02 and an empty fourth value.
		Result r = LocalTask.exec("rte.bl.branch.cheque.RteUpdateStatusCheque", new String[] {chq + "00169Q000001", "B", "02", ""});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// The answered Vector holds one element.
		assertEquals(1, ((Vector)r.value()).size());
		assertEquals("B", Rows.get("cheque@cbranch", chq + "00169Q000001", "status"));
		assertEquals("N", Rows.get("cheque@cbranch", chq + "00169Q000002", "status"));
		assertEquals("02", Rows.get("attachcheque@cbranch", chq + "00169Q000001", "reason").trim());
		// The blacklist key is the bank code, the account and one blank.
		assertEquals("Q", Rows.get("financeblacklist@cbranch", "014" + acct + " ", "typeOfBlist").trim());
	}

	// A sale cheque marked cleared (Y) a second time gives its amount back to the sale total once.
	@Test
	public void chequeClearedTwiceGivesItsAmountBackOnce() throws Exception
	{
		Data.freshHome();
		String chq = "014" + "1234567890123456" + "0000555   ";
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=1234567890123456;chequeNo=0000555;paymentID=00169Q000001;status=N;"
			+ "submitNo=SN0000000001;branch=001;payerFlag=1;citizenID=3100000000001;amount=0000001000");
		Rows.put("salecheq@cbranch", "citizenID=3100000000001;bankCode=014;netAmount=000000004000");
		Rows.put("attachcheque@cbranch");
		Rows.put("financeblacklist@cbranch");
		// Status Y with no reason, and the same input is sent twice.
		String[] in = {chq + "00169Q000001", "Y", "", ""};
		assertEquals(0, LocalTask.exec("rte.bl.branch.cheque.RteUpdateStatusCheque", in).status());
		assertEquals(0, LocalTask.exec("rte.bl.branch.cheque.RteUpdateStatusCheque", in).status());
		// The first Y adds 1000 to 4000 and the second adds nothing, so the total is 5000 rather
		// than 6000.
		assertEquals(5000, Double.parseDouble(Rows.get("salecheq@cbranch", "3100000000001", "netAmount").trim()), 0);
	}

	// The cheques a branch took on a submit date are listed once per policy of their submission
	// paid by that cheque's payment; a policy paid by another payment of the submission is not.
	@Test
	public void chequesOfASubmitDateListThePoliciesTheirPaymentPaid() throws Exception
	{
		Data.freshHome();
		Rows.put("cheque@cbranch", "branch=001;bankCode=014;accountNo=1234567890123456;chequeNo=0000555;paymentID=00169Q000001;"
			+ "submitNo=SN0000000001;submitSysDate=25690110;status=N;payerFlag=3;amount=0000001000");
		// Three items of one submission; the third was paid by 00169Q000009, not by the cheque's
		// payment.
		Rows.put("dsubmit@cbranch", "submitNo=SN0000000001;rpNo=000000000001;paymentID=00169Q000001;payStatus=N;tempPolicyNo=A0000001;payPeriod=000001",
			"submitNo=SN0000000001;rpNo=000000000002;paymentID=00169Q000001;payStatus=N;tempPolicyNo=A0000002;payPeriod=000001",
			"submitNo=SN0000000001;rpNo=000000000003;paymentID=00169Q000009;payStatus=N;tempPolicyNo=A0000003;payPeriod=000001");
		String out = Rpt.run("rte.bl.branch.cheque.SearchChequeSubmiteDateByFile", "001", "25690110");
		// ChequeReportTest.rows counts the output at 216 characters a row, and the two policies of
		// the cheque's payment give 2.
		assertEquals(2, ChequeReportTest.rows(out, 216));
		assertTrue(out, out.indexOf("A0000001") > 0 && out.indexOf("A0000002") > 0 && out.indexOf("A0000003") < 0);
		// No cheque was submitted on the other date, so the output is empty.
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.SearchChequeSubmiteDateByFile", "001", "25690111").length());
	}

	// Card payments of form O by VISA, MASTER or VISATL approved in the range are listed.
	@Test
	public void creditAttachReportListsCardPaymentsApprovedInTheRange() throws Exception
	{
		Data.freshHome();
		// Only the first row has branch 001, an accepted card name and an approve date inside the
		// range; the others fail on card name, on date or on branch.
		Rows.put("credit@cbranch", "branch=001;sysDate=25690110;paymentID=CR0000000001;cardForm=O;cardName=VISA;approveDate=25690110;creditNo=4000000000000001",
			"branch=001;sysDate=25690110;paymentID=CR0000000002;cardForm=O;cardName=AMEX;approveDate=25690110;creditNo=4000000000000002",
			"branch=001;sysDate=25690110;paymentID=CR0000000003;cardForm=O;cardName=MASTER;approveDate=25690201;creditNo=4000000000000003",
			"branch=002;sysDate=25690110;paymentID=CR0000000004;cardForm=O;cardName=VISA;approveDate=25690110;creditNo=4000000000000004");
		// Inputs: the branch, then the first and last date of the range.
		String out = Rpt.run("rte.bl.branch.cheque.SearchCreditAttachDocByFile", "001", "25690101", "25690131");
		// The first row's payment ID appears in the 138-character output.
		assertEquals(out, 138, out.length());
		assertTrue(out, out.indexOf("CR0000000001") > 0);
	}

	// A bank account's cheques are listed with each policy their submission paid; a cheque of
	// another account is left out.
	@Test
	public void chequeFileOfAnAccountListsThePoliciesItPaid() throws Exception
	{
		Data.freshHome();
		String acct = "1234567890123456";
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=" + acct + ";chequeNo=0000555;paymentID=CL6900000001;status=N;"
			+ "submitNo=SN0000000001;branch=001;payerFlag=3;amount=0000001000",
			"bankCode=014;accountNo=1234567890123457;chequeNo=0000556;paymentID=CL6900000002;status=N;submitNo=SN0000000002;branch=001;payerFlag=3");
		Rows.put("dsubmit@cbranch", "submitNo=SN0000000001;rpNo=000000000001;paymentID=CL6900000001;payStatus=N;tempPolicyNo=A0000001;reference=MR A;premium=000001000;typeOfPolicy=O",
			"submitNo=SN0000000002;rpNo=000000000002;paymentID=CL6900000002;payStatus=N;tempPolicyNo=A0000002;reference=MR B;typeOfPolicy=O");
		// Files the report reads while listing, created empty.
		String[] files = {"clearcheque@cbranch", "chequechange@cbranch", "employee@srvpayroll", "name@srvpayroll"};
		for (int i = 0; i < files.length; i++)
			Rows.put(files[i]);
		// Inputs: bank code, account, three more values, then the branch.
		String out = Rpt.run("rte.bl.branch.cheque.SearchFileChequeByFile", "014", acct, "0000000", "true", "001");
		// Only the first cheque is on this account, and its listing takes 823 characters.
		assertEquals(out, 823, out.length());
		assertTrue(out, out.indexOf("A0000001") > 0 && out.indexOf("MR A") > 0);
		// A numeric policy takes the insured's name and contact address from the master search.
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=0000000004300001;chequeNo=0004301;paymentID=041690004301;status=N;"
			+ "submitNo=SN0000004301;branch=041;payerFlag=3",
			"bankCode=014;accountNo=0000000004100002;chequeNo=0004104;paymentID=LT6900004104;status=N;submitNo=LT10004104;"
			+ "submitSysDate=25691209;branch=041;payerFlag=3",
			"bankCode=014;accountNo=0000000004100002;chequeNo=0004105;paymentID=LT6900004105;status=N;submitNo=LT10004105;"
			+ "submitSysDate=25691209;branch=041;payerFlag=3");
		Rows.put("dsubmit@cbranch", "submitNo=SN0000004301;rpNo=000000004301;paymentID=041690004301;payStatus=N;tempPolicyNo=10004301;typeOfPolicy=O");
		// The master row links the policy to a name ID and a contact address ID.
		Rows.put("ordmast@mstpolicy", "policyNo=10004301;nameID=N000004301;contactAddressID=A000004301");
		Rows.put("name@mstperson", "nameID=N000004301;preName=001;firstName=Kamol;lastName=Suk");
		Rows.put("prenamecode@commontable", "preName=001;abbName=Mr.");
		Rows.put("address@mstperson", "addressID=A000004301;address=B99;zipCode=10500");
		out = Rpt.run("rte.bl.branch.cheque.SearchFileChequeByFile", "014", "0000000004300001", "0000000", "true", "041");
		// The name is the prename abbreviation joined to the first name, a space and the last
		// name; the address is followed by a space and the zip code.
		assertTrue(out, out.indexOf("Mr.Kamol Suk") > 0 && out.indexOf("99 10500") > 0);
		// A loan-return cheque takes the return of its submit date from the file of the accounting date;
		// one with no return gets a row with blank loan fields.
		Rows.put("lnrtrno25691215@srvservice", "policyNo=10004104;returnDate=25691203;loanAmount=500;userID=9004100;rcpNo=000000004100",
			"policyNo=10004104;returnDate=25691209;loanAmount=1900;interest=100;incFlag=R;userID=9004104;rcpNo=000000004104");
		// Of the two returns for this policy, only the one whose returnDate matches the cheques'
		// submitSysDate is taken.
		out = Rpt.run("rte.bl.branch.cheque.SearchFileChequeByFile", "014", "0000000004100002", "0000000", "true", "041");
		assertEquals(out, 1646, out.length());
		// Loan 1900 plus interest 100 prints as 2000.00, and the return's rcpNo 000000004104 is
		// printed directly before its userID 9004104.
		assertTrue(out, out.indexOf("2000.00") > 0 && out.indexOf("0000000041049004104") > 0);
	}
}
