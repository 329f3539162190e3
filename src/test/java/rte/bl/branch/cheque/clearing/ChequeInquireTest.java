/*
 * Runs BlRteLoadChequeInquire through Rpt.run on seeded cheque rows and checks which cheques the
 * output contains. Mode 1 is searched by cheque number alone, and mode 2 by a full cheque key
 * limited to one branch.
 */
package rte.bl.branch.cheque.clearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import rte.bl.branch.cheque.Rpt;
import testutil.Data;

public class ChequeInquireTest
{
	// BlRteLoadChequeInquire mode 1 with a cheque number alone lists that number's cheques of every
	// bank, as FileMaker runs the report.
	@Test
	public void inquiryByChequeNumberListsItOfEveryBank() throws Exception
	{
		Data.freshHome();
		Rows.put("cheque@cbranch", "branch=001;bankCode=014;accountNo=5550001;chequeNo=0000123;paymentID=P00000000001;amount=0000250000;status=N",
			"branch=002;bankCode=002;accountNo=7770001;chequeNo=0000123;paymentID=P00000000002;amount=0000001000;status=Y",
			"branch=001;bankCode=014;accountNo=5550001;chequeNo=0000124;paymentID=P00000000003;amount=0000009900;status=N");
		// The arguments are mode "1", branch "000", "0", and the cheque number padded to 10.
		String out = Rpt.run("rte.bl.branch.cheque.clearing.BlRteLoadChequeInquire", "1", "000", "0", "0000123   ");
		assertTrue(out.contains("0145550001         0000123"));
		assertTrue(out.contains("0027770001         0000123"));
		// Cheque 0000124 shares bank and account with a listed cheque but has another number, so
		// it stays out.
		assertFalse(out.contains("0000124"));
	}

	// Mode 2 with a branch lists the cheque's rows of that branch alone.
	@Test
	public void inquiryOfAChequeForABranchListsOnlyThatBranchsRows() throws Exception
	{
		Data.freshHome();
		Rows.put("cheque@cbranch", "branch=002;bankCode=014;accountNo=5550003;chequeNo=0000300;paymentID=002690000012;amount=0000000700;status=N");
		Data.put("chequechange@cbranch");
		String chq = "014" + "5550003         " + "0000300   ";
		// The cheque belongs to branch 002, so asking for branch 001 gives an empty file.
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.clearing.BlRteLoadChequeInquire", "2", chq, "0", "00000000", "001").length());
		// For branch 002 the output starts with the 29-character cheque key.
		assertTrue(Rpt.run("rte.bl.branch.cheque.clearing.BlRteLoadChequeInquire", "2", chq, "0", "00000000", "002").startsWith(chq));
	}
}
