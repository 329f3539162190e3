/*
 * Seeds three cheque rows and checks what RteChequeForService job 1 answers, first for a cheque in
 * the file and then for one that is not.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class ChequeForServiceTest
{
	// RteChequeForService job 1 (BlChequeForService.verifyChequeDup): a cheque already taken is
	// found with its status and the amount and smallest virtual amount of its rows of that date,
	// through the branch's cheque-number key.
	@Test
	public void chequeAlreadyTakenIsFoundWithItsAmounts() throws Exception
	{
		// There is no @Before here, so the test clears the home itself.
		Data.freshHome();
		Rows.put("cheque@cbranch", "branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;status=Y;amount=0000250000;virtualAmount=0000000300;balance=00000001000;chequeDate=25690110;branchName=Silom",
			"branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000002;status=Y;amount=0000250000;virtualAmount=0000000200;balance=00000002000;chequeDate=25690110;branchName=Silom",
			"branch=002;bankCode=014;accountNo=5550001;chequeNo=0000124;paymentID=P00000000003;status=N;amount=0000000500;chequeDate=25690111");
		// Account and cheque number are padded to 16 and 10 characters, the widths used in the
		// cheque key.
		String acc = "5550001         ", chq = "0000123   ";
		Result r = LocalTask.exec("rte.bl.branch.cheque.RteChequeForService", new Object[] {new Integer(1), "014", acc, chq});
		assertEquals(0, r.status());
		String[] v = (String[]) r.value();
		assertEquals("true", v[0]);
		assertEquals("Y", v[1]);
		assertEquals("0000250000", v[2]);
		// The two rows of this cheque hold virtual amounts 300 and 200; the smaller one, 200, is
		// returned, and v[4] is 2000, the balance on that same row.
		assertEquals("0000000200", v[3]);
		assertEquals("00000002000", v[4]);
		assertEquals("Silom", v[8]);
		v = (String[]) LocalTask.exec("rte.bl.branch.cheque.RteChequeForService", new Object[] {new Integer(1), "014", acc, "0000999   "}).value();
		assertEquals("false", v[0]);
	}
}
