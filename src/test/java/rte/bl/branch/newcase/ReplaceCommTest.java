/*
 * Checks RteReplaceComm. In mode 1 it matches a reject number against an underwriting book's
 * detail line and text for a case. In mode 2 with no arguments it returns null. The two tests
 * differ only in the book's line code and text.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class ReplaceCommTest {

	@Test
	public void aRejectNumberMustStandInTheApprovingLineOfTheBook() throws Exception {
		Data.freshHome();
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("refuse@cunderwrite", "applicationNo=A000000001", "refuseId=5201534", "firstName=Somchai");
		Rows.put("ubook2552@cunderwrite", "bookNo=141962", "firstName=Wanna", "referenceNo=WAP0000001");
		Data.put("bookdetail2552@cunderwrite", "141962|0001|C0021 |M");
		Data.put("othertext2552@cunderwrite", "141962|M|0001|5201534 replaces the commission");
		String task = "rte.bl.branch.newcase.RteReplaceComm";
		// The arguments are a mode, then the case number, reject number, book year and book
		// number, in that order.
		Vector v = (Vector)LocalTask.exec(task, new Object[] {new Integer(1),
				new String[] {"T0000001", "5201534", "2552", "141962"}}).value();
		// A match gives one row: item 1 is the name on the refuse row and item 2 is the name in
		// the book.
		assertEquals(1, v.size());
		String[] names = (String[])v.get(0);
		assertEquals("Somchai", names[1].trim());
		assertEquals("Wanna", names[2].trim());
		// A case and reject number that have no rows give five entries instead of one.
		v = (Vector)LocalTask.exec(task, new Object[] {new Integer(1),
				new String[] {"T0000002", "5201999", "2552", "141962"}}).value();
		assertEquals(5, v.size());
		assertEquals(null, LocalTask.exec(task, new Object[] {new Integer(2), null}).value());
	}

	@Test
	public void aBookWithNoApprovingLineForTheRejectNumberFailsTheCheck() throws Exception {
		Data.freshHome();
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("refuse@cunderwrite", "applicationNo=A000000001", "refuseId=5201534", "firstName=Somchai");
		Rows.put("ubook2552@cunderwrite", "bookNo=141963", "firstName=Wanna", "referenceNo=WAP0000002");
		Data.put("bookdetail2552@cunderwrite", "141963|0001|C0010 |M");
		Data.put("othertext2552@cunderwrite", "141963|M|0001|5201534 asks for the medical report");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.RteReplaceComm", new Object[] {new Integer(1),
				new String[] {"T0000001", "5201534", "2552", "141963"}}).value();
		// With line code C0010 instead of C0021, the check fails. The reply is the book row plus a
		// message that ends in the reject number.
		assertEquals(2, v.size());
		assertEquals("Wanna", ((String[])v.get(0))[2].trim());
		assertEquals(true, ((String)v.get(1)).endsWith(" 5201534"));
	}
}
