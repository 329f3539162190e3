/*
 * Runs the first query of BlRteChequeDeduct, job "0", for one cheque. The result array holds the
 * cheque vector, the branch submit's payments and the service submits. The first test mixes a
 * branch submit and an LE service submit on one cheque. The second test checks that the balance
 * and virtual amount come back as stored.
 */
package rte.bl.branch.cheque.clearing;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rcheque;

import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class ChequeDeductTest
{
	// BlRteChequeDeduct's first query: the cheque (paid with both a branch and an LE service
	// submit, so SNR), the branch submit's payments and the service submit's outstanding line.
	@Test
	public void chequeQueryGivesTheChequeItsBranchPaymentsAndServiceSubmits() throws Exception
	{
		Data.freshHome();
		String chq = "014" + "5550001         " + "0000123   ";
		// The cheque pays SN0000000001 and LE0000000002, which is why the query marks it SNR.
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;submitNo=SN0000000001;amount=0000250000;balance=00000000000",
			"bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000002;submitNo=LE0000000002;amount=0000100000;balance=00000000000");
		// SN0000000003 is on no row of this cheque, so only one payment is returned for the branch
		// submit.
		Rows.put("dsubmit@cbranch", "submitNo=SN0000000001;rpNo=R00000000001;tempPolicyNo=52000001;premium=000150000",
			"submitNo=SN0000000003;rpNo=R00000000003;tempPolicyNo=52000003;premium=000001000");
		Data.put("uldsubmit@universal");
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.BlRteChequeDeduct", new Object[] {"0", "001", chq});
		assertEquals(0, r.status());
		Object[] out = (Object[]) r.value();
		Vector c = (Vector) out[0];
		assertEquals(2, c.size());
		// Element 0 of the cheque vector is the cheque row, and element 1 is the marker "SNR".
		assertEquals("SNR", c.elementAt(1));
		assertEquals(1, ((Vector) out[1]).size());
		Vector sr = (Vector) out[2];
		assertEquals(1, sr.size());
		// The service line's index 0 is the LE submit number without its "LE", and index 3 is its
		// payment ID.
		assertEquals("0000000002", ((String[]) sr.elementAt(0))[0]);
		assertEquals("P00000000002", ((String[]) sr.elementAt(0))[3]);
	}

	// The first query's cheque carries the balance and virtual amount that its row still holds.
	@Test
	public void chequeQueryGivesTheBalanceLeftOnTheCheque() throws Exception
	{
		Data.freshHome();
		String chq = "014" + "5550001         " + "0000123   ";
		// The cheque of 2500.00 still holds a balance of 1000.00.
		Rows.put("cheque@cbranch", "bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;submitNo=SN0000000001;amount=0002500.00;virtualAmount=0002500.00;balance=00001000.00");
		Data.put("dsubmit@cbranch");
		Data.put("uldsubmit@universal");
		Result r = LocalTask.exec("rte.bl.branch.cheque.clearing.BlRteChequeDeduct", new Object[] {"0", "001", chq});
		assertEquals(0, r.status());
		Record c = new Rcheque().copy();
		// The returned cheque comes as bytes, so they are loaded into an Rcheque copy to read
		// fields by name.
		c.putBytes((byte[]) ((Vector) ((Object[]) r.value())[0]).elementAt(0));
		assertEquals("00001000.00", c.get("balance"));
		assertEquals("0002500.00", c.get("virtualAmount"));
	}
}
