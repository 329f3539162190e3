/*
 * Runs the branch's cheque payment tasks against rows written into a fresh home. The tasks cover
 * other payments of a new case, rider totals of a refused receipt, cheque search, policy detail
 * lookups, an agent's sale cheque, claim cheques and cheque-number search. Each test calls tasks
 * by class name through LocalTask.exec and reads either the value or the status. The policy-detail
 * test also calls getPolicyNo directly with a Vector it owns and then inspects. The @Before step
 * gives every test the same date and freshly put dsubmit and clearcheque files.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** What was paid by cheque: other payments of a new case, riders of a receipt, counter cheques. */
public class ChequePaymentTest
{
	@Before
	public void home() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690115");
		Data.put("dsubmit@cbranch");
		Data.put("clearcheque@cbranch");
	}

	@Test
	public void otherPaymentsOfANewCaseTakeTheClearedAmountOverThePremium() throws Exception
	{
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "rpNo=1", "tempPolicyNo=A0000001", "paymentID=CL6900000001", "premium=100", "extraPrem=10");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000002", "rpNo=2", "tempPolicyNo=A0000001", "paymentID=CL6900000002", "premium=200", "extraPrem=0");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000002", "rpNo=3", "tempPolicyNo=A0000001", "paymentID=CL6900000002", "premium=50", "extraPrem=0");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000003", "rpNo=4", "tempPolicyNo=A0000001", "paymentID=CL6900000003", "premium=70", "orginalStatus=B");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000004", "rpNo=5", "tempPolicyNo=A0000001", "paymentID=CL6900000004", "premium=900");
		Rpt.rec("clearcheque@cbranch", "paymentID=CL6900000002", "policyNo=A0000001", "amount=240");
		// Submit SN0000000004, the one named in the request, is left out of the total.
		// SN0000000001 gives 110 (premium 100 plus extraPrem 10). CL6900000002 counts its cleared
		// 240 in place of its 250 of premiums. Together that is 350, so the orginalStatus B
		// payment of 70 adds nothing.
		String[][] r = (String[][])LocalTask.exec("rte.bl.branch.cheque.RteOtherNBPay", new String[][] {{"A0000001", "SN0000000004"}}).value();
		assertArrayEquals(new String[] {"A0000001", "350"}, r[0]);
	}

	@Test
	public void refusedReceiptTotalsItsRidersByKind() throws Exception
	{
		Rpt.rec("ridertype@insure", "type=VIP", "riderType=V01");
		Rpt.rec("orctrl@receipt", "rpNo=RP0000000001");
		// The rider text is a nine-digit amount of 1000, then six other characters, then
		// 18-character entries. Each entry is a three-letter rider code, a nine-digit amount and
		// padding. The second row adds one more entry.
		String text = "000001000" + "XXXXXX" + "V01000000200      " + "A01000000300      ";
		Rpt.rec("rprider@receipt", "rpNo=RP0000000001", "seqNo=1", "riderText=" + text);
		Rpt.rec("rprider@receipt", "rpNo=RP0000000001", "seqNo=2", "riderText=A01000000400      ");
		String[] tot = (String[])LocalTask.exec("rte.bl.branch.cheque.RteCQForRefuse", "RP0000000001").value();
		// Index 0 is every amount: 1000 + 200 + 300 + 400 = 1900. V01 has a type in ridertype, so
		// its 200 goes to index 2. The other 1000 + 300 + 400 = 1700 goes to index 3, and index 1
		// stays 0.
		assertEquals("1900", tot[0]);
		assertEquals("0", tot[1]);
		assertEquals("200", tot[2]);
		assertEquals("1700", tot[3]);
		// A receipt with no orctrl or rider rows totals 0.
		assertEquals("0", ((String[])LocalTask.exec("rte.bl.branch.cheque.RteCQForRefuse", "RP0000000002").value())[0]);
	}

	@Test
	public void searchChequeListsCounterPaymentsAndRefusesOthers() throws Exception
	{
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001000000001", "chequeNo=0000000123", "paymentID=CL6900000001");
		Object[] in = {"001", "014", "5550001000000001", "0000000123"};
		// With only a CL payment on the cheque, the search returns one entry. A second payment on
		// the same cheque whose ID starts with SN makes the task end with status 1.
		Result r = LocalTask.exec("rte.bl.branch.cheque.SearchCheque", in);
		assertEquals(1, ((Vector)r.value()).size());
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001000000001", "chequeNo=0000000123", "paymentID=SN6900000002");
		assertEquals(1, LocalTask.exec("rte.bl.branch.cheque.SearchCheque", in).status());
	}

	@Test
	public void policiesOfAChequeComeFromItsSubmitRowsThenLastYearsFile() throws Exception
	{
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000009", "rpNo=9", "payStatus=N");
		Rpt.rec("dsubmit68@cbranch", "submitNo=SN0000000001", "rpNo=RP1", "payStatus=N", "tempPolicyNo=A0000001",
			"reference=MR A", "payPeriod=256812", "ownerSalesID=S001", "typeOfPolicy=W");
		Vector v = new Vector();
		new RtePolicyDetail().getPolicyNo("SN0000000001", v);
		// The row holds policy, reference, pay period, rpNo padded to 12, sales ID padded to 10,
		// and policy type. SN0000000001 has no dsubmit row, so this row comes from dsubmit68.
		assertArrayEquals(new String[] {"A0000001", "MR A", "256812", "RP1         ", "S001      ", "W"}, (String[])v.elementAt(0));
		v = new Vector();
		new RtePolicyDetailB2().getPolicyNo("SN0000000001", v);
		assertEquals(1, v.size());
		v = new Vector();
		new RtePolicyDetailB1().getPolicyNo("SN0000000001", v);
		assertEquals(1, v.size());
		// B1 appends to the caller's vector, so the dsubmit row of SN0000000009 brings the count
		// to 2.
		new RtePolicyDetailB1().getPolicyNo("SN0000000009", v);
		assertEquals(2, v.size());
		// A bare String argument makes B3 end with status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.cheque.RtePolicyDetailB3", "x").status());
		Rpt.rec("cheque@cbranch", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=CL6900000009", "submitNo=SN0000000009");
		String[] t = {"RtePolicyDetail", "RtePolicyDetailB1", "RtePolicyDetailB2", "RtePolicyDetailB3"};
		// Given the cheque key plus payment, and the payment itself, each of the four tasks
		// reaches SN0000000009 through the cheque row and finds its single submit row.
		for (int i = 0; i < t.length; i++)
			assertEquals(t[i], 1, ((Vector)LocalTask.exec("rte.bl.branch.cheque." + t[i],
				new String[] {ChequeClearingTest.CHQ + "CL6900000009", "CL6900000009"}).value()).size());
	}

	@Test
	public void saleChequeOfAnAgentIsKeptByCitizenBankAndAccount() throws Exception
	{
		Data.put("salecheq@cbranch");
		Vector d = new Vector();
		String[] f = {"001", "SILOM", "SOMCHAI", "JAIDEE", "5000", "B01", "25690101", "5000", "N"};
		for (int i = 0; i < f.length; i++)
			d.addElement(f[i]);
		// The first element picks the action, tried in this order. A save answers TRUE once and
		// FALSE when repeated. An update stores the net amount 4000. A fetch returns the stored
		// record as bytes. After a delete, the fetch answers FALSE.
		Object[] in = {new Character('S'), "3100000000011", "014", "5550001", d};
		Vector r = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteSaleCheque", in).value();
		assertEquals(Boolean.TRUE, r.elementAt(0));
		assertEquals(Boolean.FALSE, ((Vector)LocalTask.exec("rte.bl.branch.cheque.RteSaleCheque", in).value()).elementAt(0));
		d.setElementAt("4000", 7);
		in[0] = new Character('U');
		LocalTask.exec("rte.bl.branch.cheque.RteSaleCheque", in);
		in[0] = new Character('F');
		r = (Vector)LocalTask.exec("rte.bl.branch.cheque.RteSaleCheque", in).value();
		// The fetched bytes are laid over a salecheq record so that its netAmount field can be
		// read.
		manit.Mrecord s = manit.Masic.opens("salecheq@cbranch");
		s.putBytes((byte[])r.elementAt(1));
		assertEquals("4000", s.get("netAmount").trim());
		in[0] = new Character('D');
		LocalTask.exec("rte.bl.branch.cheque.RteSaleCheque", in);
		in[0] = new Character('F');
		assertEquals(Boolean.FALSE, ((Vector)LocalTask.exec("rte.bl.branch.cheque.RteSaleCheque", in).value()).elementAt(0));
	}

	@Test
	public void claimChequesOfTheDayNetTheirDeductionsAndListForPrinting() throws Exception
	{
		Rpt.rec("chqmast18clm@cts", "remarkNo=R1", "seqNo=1", "preName=MR ", "firstName=A", "lastName=B");
		Rpt.rec("chqdet18clm@cts", "remarkNo=R1", "seqNo=1", "payFlag=2", "payAmount=1000");
		Rpt.rec("chqdet18clm@cts", "remarkNo=R1", "seqNo=1", "payFlag=1", "payAmount=500");
		Rpt.rec("chqded18clm@cts", "remarkNo=R1", "seqNo=1", "abAmount=100", "rpAmount=50");
		// The name joins the trimmed prefix, the first name, a space and the last name. 850 is the
		// payFlag 2 amount of 1000 less abAmount 100 and rpAmount 50; the payFlag 1 amount of 500
		// is not counted. A key with no rows gives null.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.cheque.SearchClaimCheque", "0071234").value();
		String[] r = (String[])v.elementAt(0);
		assertEquals("MRA B", r[2]);
		assertEquals("850", r[3]);
		assertEquals(null, LocalTask.exec("rte.bl.branch.cheque.SearchClaimCheque", "1231234").value());
		String[] f = {"nchqmast04clm@cts", "nchqdet04clm@cts", "nchqmemo04clm@cts", "nchqded04clm@cts"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		Rpt.rec("nchqmast04clm@cts", "remarkNo=R2", "seqNo=1", "firstName=C");
		// With one nchqmast row and no rows in the other three files, the first vector lists that
		// row and the second is empty.
		Object[] p = (Object[])LocalTask.exec("rte.bl.branch.cheque.SearchPrintClaimCheque", "987").value();
		assertEquals(1, ((Vector)p[0]).size());
		assertEquals(0, ((Vector)p[1]).size());
	}

	@Test
	public void searchChequeNoFindsACheque_sPaymentsByChequeOrPayment() throws Exception
	{
		Data.put("attachcheque@cbranch");
		ChequeClearingTest.cheque("CL6900000001", "Y", "", "1", "100");
		ChequeClearingTest.cheque("CL6900000002", "Y", "", "1", "200");
		ChequeClearingTest.cheque("CL6900000003", "Y", "", "1", "300");
		// Mode 0 takes the cheque key and lists all three payments. Mode 1 takes branch plus
		// payment ID and finds one. A key with no cheque ends with status 2.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.cheque.SearchChequeNo", new String[] {"001", "0", ChequeClearingTest.CHQ}).value();
		assertEquals(3, v.size());
		v = (Vector)LocalTask.exec("rte.bl.branch.cheque.SearchChequeNo", new String[] {"001", "1", "001CL6900000002"}).value();
		assertEquals(1, v.size());
		assertEquals(2, LocalTask.exec("rte.bl.branch.cheque.SearchChequeNo", new String[] {"001", "0", "999"}).status());
	}

	// Following a new cheque back to the payment it cleared ends at a clearing payment that no
	// cheque links to.
	@Test(timeout = 10000)
	public void originalPaymentOfANewChequeEndsWhereTheLinksEnd() throws Exception
	{
		Data.put("attachcheque@cbranch");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=00169Q000001",
			"status=Q", "linkDishonourCheque=00169Q000002", "submitSysDate=25690110");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=015", "accountNo=5550001", "chequeNo=0000777", "paymentID=00169Q000002",
			"status=N", "submitSysDate=25690110");
		// The key is bank, account padded to 16, cheque number padded to 10, then payment ID.
		// 00169Q000001 points through linkDishonourCheque to 00169Q000002, which points nowhere,
		// so one row results. The timeout makes the test fail rather than hang if the walk never
		// stops.
		String n = "015" + "5550001         " + "0000777   " + "00169Q000002";
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.cheque.SearchChequeNo", new String[] {"001", "4", n}).value();
		assertEquals(1, ((Vector)v.elementAt(0)).size());
	}
}
