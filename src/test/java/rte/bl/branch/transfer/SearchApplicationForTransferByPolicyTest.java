/*
 * Runs SearchApplicationForTransferByPolicy in-process for one new-business application and checks
 * what comes back: the application row first, then its insured, and a nonzero status for a number
 * with no application.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchApplicationForTransferByPolicyTest
{
	/**
	 * Runs the task with the given string arguments and returns its Result as it is.
	 */
	private static Result run(String... p)
	{
		return LocalTask.exec("rte.bl.branch.transfer.SearchApplicationForTransferByPolicy", p);
	}

	@Test
	public void anApplicationToMoveIsShownWithItsInsured() throws Exception
	{
		Data.freshHome();
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;planCode=N01;effectiveDate=25650101;mode=1;firstPay=000000001;salesID=S000000001;tabianLapseFlag=N");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=A0000001;firstName=Somsri;lastName=Dee");
		// These related files exist but hold no rows, so the application has no guardian,
		// dependant, rider or submission data.
		String[] empty = {"nbguardian", "nbdependent", "nbrider", "dsubmit", "nbchangerider"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i] + "@cbranch");
		Result r = run("O", "A0000001", "B");
		// The returned value is the assertion message, so a failing status shows what the task
		// returned.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		String[] app = (String[])v.elementAt(0);
		assertEquals("A0000001", app[0].trim());
		// Index 8 of the application row carries the salesID.
		assertEquals("S000000001", app[8]);
		assertEquals("Somsri", ((String[])v.elementAt(1))[1].trim());
		assertTrue(run("O", "A0000009", "B").status() != 0);
	}
}
