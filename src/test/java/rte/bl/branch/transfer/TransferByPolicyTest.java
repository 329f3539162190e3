/*
 * Exercises TransferByPolicy, which takes an ID string, a vector of move rows and a one-letter
 * option, on branch 001 with account date 25650315. A moved application takes the receiving sale
 * and gets one row in move256503 and one in allmove256503. The result value counts the rows moved.
 * Status 2 with value 0 reports a batch whose allmove rows were already written.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class TransferByPolicyTest
{
	@Test
	public void anApplicationMovesToTheNewSaleWithAMoveAndAnAllMoveRow() throws Exception
	{
		oneApplication();
		Vector v = new Vector();
		// Columns: type, application number, sender branch and sale, receiver branch and sale, the
		// two sales again, and two N flags. The second test adds a unit code as an eleventh
		// column.
		v.addElement(new String[] {"O", "AB000001", "001", "S000000001", "002", "S000000002", "S000000001", "S000000002", "N", "N"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.TransferByPolicy", new Object[] {"9000001", v, "N"});
		assertEquals(0, r.status());
		// The value is the count of rows moved.
		assertEquals(new Integer(1), r.value());
		assertEquals("S000000002", Rows.get("nbapplication@cbranch", "AB000001", "salesID"));
		Mrecord m = Masic.opens("move256503@cbranch");
		assertEquals(1, m.fileSize());
		m.first();
		assertEquals("002", m.get("receiverBranch"));
		assertEquals("S000000002", m.get("receiverSalesID"));
		Mrecord a = Masic.opens("allmove256503@cbranch");
		assertEquals(1, a.fileSize());
		a.first();
		assertEquals("AB000001", a.get("policyNo"));
	}

	@Test
	public void anApplicationNotOnFileIsSkippedAndAFailedBatchIsNotASuccess() throws Exception
	{
		oneApplication();
		Vector v = new Vector();
		// AB000009 has no application row and comes first, so skipping it must not stop the loop
		// before AB000001. The value of 1 then counts only AB000001.
		v.addElement(new String[] {"O", "AB000009", "001", "S000000001", "002", "S000000002", "S000000001", "S000000002", "N", "N", "B00100001C"});
		v.addElement(new String[] {"O", "AB000001", "001", "S000000001", "002", "S000000002", "S000000001", "S000000002", "N", "N", "B00100001C"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.TransferByPolicy", new Object[] {"9000001", v, "C"});
		assertEquals(0, r.status());
		assertEquals(new Integer(1), r.value());
		assertEquals("S000000002", Rows.get("nbapplication@cbranch", "AB000001", "salesID"));
		Mrecord m = Masic.opens("move256503@cbranch");
		assertEquals(1, m.fileSize());
		m.first();
		assertEquals("AB000001", m.get("policyNo"));
		// the same batch again cannot write its all-move rows twice
		r = LocalTask.exec("rte.bl.branch.transfer.TransferByPolicy", new Object[] {"9000001", v, "N"});
		// The first call succeeded, yet the repeat reports status 2 and counts no row.
		assertEquals(2, r.status());
		assertEquals(new Integer(0), r.value());
	}

	// A branch of March 2565 with application AB000001 of S000000001 and the files a transfer writes.
	private static void oneApplication() throws Exception
	{
		Data.freshHome();
		String[] empty = {"move256503@cbranch", "allmove256503@cbranch", "movebenefit@cbranch", "hismovebenefit@cbranch",
			"person@sales", "oldperson@sales", "struct@sales", "str6502@sales", "name@sales", "salesincome2565@cbranch", "license@license"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The account date 25650315 is what puts the written rows into the 256503 move files.
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25650315");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=AB000001;salesID=S000000001;payDate=25650310;effectiveDate=25650101;tabianLapseFlag=N");
	}
}
