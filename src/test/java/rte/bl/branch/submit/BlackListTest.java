/*
 * Runs the black-list and sales-cheque maintenance tasks and the black-list search through
 * LocalTask. The first Character parameter picks the action: S save, U update, F find and D
 * delete. Each task answers a Vector whose first element reports the outcome. The search links the
 * two files: a sales cheque's bank account found on the black list changes the code the search
 * answers.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlackListTest {

	/**
	 * Casts the task's value to a Vector without checking its status. Tests that need the status
	 * call LocalTask directly.
	 */
	static Vector run(String task, Object param) throws Exception {
		return (Vector)LocalTask.exec("rte.bl.branch.submit." + task, param).value();
	}

	// A bank account put on the finance black list is found again by its key, and a sales cheque
	// drawn on it is reported black-listed until the entry is deleted; a cancelled cheque is
	// reported as such.
	@Test
	public void blackListedAccountMarksItsSalesCheques() throws Exception {
		Data.freshHome();
		Rows.put("financeblacklist@cbranch");
		Rows.put("salecheq@cbranch", "citizenID=3100500000001;bankCode=002;accountNo=1234567890;amount=0000150000;netAmount=000014850.00;recordStatus=N",
			"citizenID=3100500000002;bankCode=002;accountNo=1234567890;recordStatus=C");
		// The black-list reference joins a four-character prefix with the account number padded to
		// sixteen characters. The entry's row key is this reference plus the type Q.
		String ref = "0020" + "1234567890      ";
		String[] entry = {ref, "Q", "Somchai", "returned cheque"};
		assertEquals(Boolean.TRUE, run("RteMaintainBlackList", new Object[] {new Character('S'), entry}).elementAt(0));
		// Saving an entry that already exists ends with status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.submit.RteMaintainBlackList", new Object[] {new Character('S'), entry}).status());
		assertEquals(Boolean.TRUE, run("RteMaintainBlackList", new Object[] {new Character('U'), new String[] {ref, "Q", "Somchai Dee", "twice"}}).elementAt(0));
		assertEquals("Somchai Dee", Rows.get("financeblacklist@cbranch", ref + "Q", "name").trim());
		assertEquals(Boolean.TRUE, run("RteMaintainBlackList", new Object[] {new Character('F'), new String[] {ref, "Q"}}).elementAt(0));

		// A search by citizen ID answers a code, a black-list flag and a String[] whose first
		// element is the cheque amount. Code 3 is the answer for a black-listed account.
		Vector v = run("SearchBlackListByReferenceKey", new Object[] {"0", "3100500000001"});
		assertEquals(new Integer(3), v.elementAt(0));
		assertEquals(Boolean.TRUE, v.elementAt(1));
		assertEquals("0000150000", ((String[])v.elementAt(2))[0]);
		// Code 2 is the answer for the cancelled cheque, which has recordStatus C.
		assertEquals(new Integer(2), run("SearchBlackListByReferenceKey", new Object[] {"0", "3100500000002"}).elementAt(0));

		assertEquals(Boolean.TRUE, run("RteMaintainBlackList", new Object[] {new Character('D'), entry}).elementAt(0));
		v = run("SearchBlackListByReferenceKey", new Object[] {"0", "3100500000001"});
		// After the entry is deleted, the same cheque gives code 1 and a false flag.
		assertEquals(new Integer(1), v.elementAt(0));
		assertEquals(Boolean.FALSE, v.elementAt(1));
	}

	// Sales cheques are saved once, found, updated and deleted by citizen ID.
	@Test
	public void salesChequeIsKeptByCitizenID() throws Exception {
		Data.freshHome();
		Rows.put("salecheq@cbranch");
		// The row has thirteen values. Its last, Y, is the favour mark.
		String[] row = {"101", "3100500000001", "002", "1234567890", "Silom", "Somchai", "Dee", "0000150000", "000001", "25690105", "000014850.00", "N", "Y"};
		String t = "RteMaintainSaleCheque";
		assertEquals(Boolean.TRUE, run(t, new Object[] {new Character('S'), row}).elementAt(0));
		// A second save with the same citizen ID answers FALSE.
		assertEquals(Boolean.FALSE, run(t, new Object[] {new Character('S'), row}).elementAt(0));
		// The first save leaves favour blank even though the row gives Y. Only the update below
		// writes it.
		assertEquals("", Rows.get("salecheq@cbranch", "3100500000001", "favour").trim());
		assertEquals(Boolean.TRUE, run(t, new Object[] {new Character('U'), row}).elementAt(0));
		assertEquals("Y", Rows.get("salecheq@cbranch", "3100500000001", "favour").trim());
		assertEquals(Boolean.TRUE, run(t, new Object[] {new Character('F'), new String[] {"3100500000001"}}).elementAt(0));
		assertEquals(Boolean.TRUE, run(t, new Object[] {new Character('D'), row}).elementAt(0));
		// Once the row is deleted, a find by citizen ID answers FALSE.
		assertEquals(Boolean.FALSE, run(t, new Object[] {new Character('F'), new String[] {"3100500000001"}}).elementAt(0));
	}
}
