/*
 * Checks RteCheque's sales-cheque authorization against one salecheq row. The arguments are type,
 * citizen ID, bank code and account number.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class RteChequeTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	private static Result run(String... par)
	{
		return LocalTask.exec("rte.bl.branch.newcase.RteCheque", par);
	}

	@Test
	public void aSalesChequeIsAuthorizedForItsOwnBankAccountOnly() throws Exception
	{
		Rows.put("salecheq@cbranch", "citizenID=1234567890123", "netAmount=000000150000", "bankCode=002",
			"accountNo=1112223334", "recordStatus=N", "favour=N");
		// The account number carries trailing spaces yet still matches, and the reply is the
		// stored netAmount.
		Result r = run("S", "1234567890123", "002", "1112223334      ");
		assertEquals(0, r.status());
		assertEquals("000000150000", r.value());
		// Another bank code gives null, and a type other than S gives "0".
		assertEquals(null, run("S", "1234567890123", "003", "1112223334").value());
		assertEquals("0", run("X", "1234567890123", "002", "1112223334").value());
	}
}
