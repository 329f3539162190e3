/*
 * Runs BlReportBouncedCheque for one bounced cheque on seeded cheque, submit and policy rows. Its
 * result array carries the submit kind, a vector with the cheque's fields, and the payments or
 * policies it paid. The first test follows a branch submit to its payments. The second follows a
 * loan-return service cheque to its industrial policy and receipt.
 */
package rte.bl.branch.cheque.clearing;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BouncedChequeReportTest
{
	// BlReportBouncedCheque lists a bounced cheque bought in by a branch submit (SN) with every
	// payment of that submit; a Q payment of the cheque brings in no submit.
	@Test
	public void bouncedChequeOfABranchSubmitListsItsPayments() throws Exception
	{
		Data.freshHome();
		// The cheque key is bank (3), account padded to 16, and cheque number padded to 10.
		String chq = "014" + "5550001         " + "0000123   ";
		// Both rows belong to one cheque. P00000000001 paid submit SN0000000001, and Q00000000001
		// paid SN0000000009.
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;submitNo=SN0000000001;payerFlag=2;amount=0000250000;chequeDate=25690110;branchName=Silom",
			"bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=Q00000000001;submitNo=SN0000000009;payerFlag=2;amount=0000001000");
		// Two payments belong to SN0000000001 and one to SN0000000009, so the expected count of 2
		// shows the Q payment's submit was not brought in.
		Rows.put("dsubmit@cbranch", "submitNo=SN0000000001;rpNo=R00000000001;tempPolicyNo=52000001;payPeriod=256901;payStatus=N;reference=Anan Dee;typeOfPolicy=O;premium=000150000;ownerSalesID=S000000001",
			"submitNo=SN0000000001;rpNo=R00000000002;tempPolicyNo=52000002;payPeriod=256901;payStatus=N;reference=Boon Mee;typeOfPolicy=O;premium=000100000;ownerSalesID=S000000002",
			"submitNo=SN0000000009;rpNo=R00000000003;tempPolicyNo=52000003;payPeriod=256901;payStatus=N;reference=Chai;typeOfPolicy=O;premium=000001000");
		Data.put("uldsubmit@universal");
		Data.put("ulipdsubmit@unitlink");
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.BlReportBouncedCheque", new Object[] {"001", chq});
		assertEquals(2, r.status());
		Object[] out = (Object[]) r.value();
		assertEquals("SN", out[0]);
		String[] c = (String[]) ((Vector) out[1]).elementAt(0);
		// In the cheque's string array, index 4 holds the amount and index 5 the bank branch name.
		assertEquals("0000250000", c[4]);
		assertEquals("Silom", c[5]);
		Vector p = (Vector) out[2];
		assertEquals(2, p.size());
		assertEquals("52000001", ((String[]) p.elementAt(0))[0]);
		assertEquals("Anan Dee", ((String[]) p.elementAt(0))[1]);
		// Index 6 of a payment row is its premium; here it is the second payment's 000100000.
		assertEquals("000100000", ((String[]) p.elementAt(1))[6]);
	}

	// A bounced cheque that paid a loan return (LT) of an industrial policy lists the policy with
	// the return's receipt, from the industrial master and the industrial loan table.
	@Test
	public void bouncedLoanReturnChequeOfAnIndustrialPolicyListsThePolicy() throws Exception
	{
		Data.freshHome();
		String chq = "014" + "5550001         " + "0000123   ";
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;submitNo=LT10000001;sysDate=25690110;amount=0000250000");
		Rows.put("servicecheque@srvservice", "bankCode=014;accountNo=5550001;chequeNo=0000123;serviceType=LT;policyType=I;policyNo=10000001;transactionDate=25690110;paymentID=P00000000001");
		// ordmast holds only a different policy, so policy 10000001 is found solely in indmast.
		Rows.put("ordmast@mstpolicy", "policyNo=10000009");
		Rows.put("indmast@mstpolicy", "policyNo=10000001");
		Rows.put("lnrtrni25690115@srvservice", "policyNo=10000001;returnDate=25690110;rcpNo=001690000077");
		String[] files = {"whlmast@mstpolicy", "name@mstperson", "dsubmit@cbranch", "uldsubmit@universal", "ulipdsubmit@unitlink"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.BlReportBouncedCheque", new Object[] {"001", chq});
		// The policies are element 1 of the vector at index 1 of the result array.
		Vector p = (Vector) ((Vector) ((Object[]) r.value())[1]).elementAt(1);
		assertEquals(1, p.size());
		// Index 2 of the policy row is the loan return's receipt number from lnrtrni25690115.
		assertEquals("001690000077", ((String[]) p.elementAt(0))[2]);
	}
}
