/*
 * Checks the Test_nong employee tasks against a testemployee store that is reset to one row before
 * each test. Insert adds a record and refuses a duplicate. Search returns the raw record bytes or
 * status 1. Save updates, inserts or deletes depending on the Vector it gets. Rtetemp copies
 * records into a temporary store and returns that store's name.
 */
package rte.bl.branch.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class EmployeeTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		// The one starting row, 1100000000001, is the record the update, search and delete steps
		// find.
		Data.put("testemployee@cbranch", "1100000000001|Mr|Somchai|Dee|M|25600101|015000|0010|05");
	}

	/**
	 * Builds the nine-field request Vector that Insert and save take, varying only the id and the
	 * salary.
	 */
	private Vector employee(String id, String salary)
	{
		Vector v = new Vector();
		String[] f = {id, "Ms", "Suda", "Jai", "F", "25650601", salary, "0020", "01"};
		for (int i = 0; i < f.length; i++)
			v.addElement(f[i]);
		return v;
	}

	@Test
	public void insertAddsARecord() throws Exception
	{
		Result r = LocalTask.exec("rte.bl.branch.person.Test_nong_Insert", employee("1100000000002", "020000"));
		assertEquals(0, r.status());
		Mrecord f = CFile.opens("testemployee@cbranch");
		// The record is found under the citizen id and keeps the sent first name.
		assertTrue(f.equal("1100000000002"));
		assertEquals("Suda", f.get("firstName").trim());
		// Inserting the same id again gives -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.person.Test_nong_Insert", employee("1100000000002", "020000")).status());
	}

	@Test
	public void searchGivesTheRecordOrStatusOne() throws Exception
	{
		Result r = LocalTask.exec("rte.bl.branch.person.Test_nong_search", "1100000000001");
		assertEquals(0, r.status());
		// The value is a Vector whose first element is the record's bytes, beginning with the
		// citizen id and the prename.
		String rec = new String((byte[])((Vector)r.value()).elementAt(0));
		assertTrue(rec, rec.startsWith("1100000000001Mr"));
		// An id with no record gives status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.person.Test_nong_search", "1100000000009").status());
	}

	@Test
	public void saveUpdatesInsertsAndDeletes() throws Exception
	{
		// A full Vector for an existing id updates it. The checks below show the salary changes
		// while firstName stays Somchai.
		assertEquals(0, LocalTask.exec("rte.bl.branch.person.Test_nong_save", employee("1100000000001", "030000")).status());
		// An id that is not in the store is inserted.
		assertEquals(0, LocalTask.exec("rte.bl.branch.person.Test_nong_save", employee("1100000000003", "040000")).status());
		Mrecord f = CFile.opens("testemployee@cbranch");
		assertTrue(f.equal("1100000000001"));
		assertEquals("030000", f.get("salary"));
		assertEquals("Somchai", f.get("firstName").trim());
		assertTrue(f.equal("1100000000003"));
		Vector del = new Vector();
		del.addElement("1100000000001");
		// A one-element Vector deletes by that key.
		assertEquals(0, LocalTask.exec("rte.bl.branch.person.Test_nong_save", del).status());
		assertTrue(!CFile.opens("testemployee@cbranch").equal("1100000000001"));
		// a key that is not there deletes nothing and is no success
		assertEquals(2, LocalTask.exec("rte.bl.branch.person.Test_nong_save", del).status());
		assertTrue(CFile.opens("testemployee@cbranch").equal("1100000000003"));
	}

	@Test
	public void rtetempCopiesFromTheKeyOnIntoATempFile() throws Exception
	{
		// A second row whose key sorts after 1100000000002.
		Data.put("testemployee@cbranch", "1100000000005|Mrs|Ying|Dee|F|25610101|016000|0010|04");
		// The key 1100000000002 is used here, after the starting row, so only 1100000000005 goes
		// into the copy and 1100000000001 does not.
		Result r = LocalTask.exec("rte.bl.branch.person.Test_nong_Rtetemp", new Object[] {"1100000000002"});
		assertEquals(0, r.status());
		// The value is the temporary store's name, which is opened here so the copy can be read.
		Mrecord t = manit.Masic.opens((String)r.value());
		assertTrue(t.first());
		assertEquals("1100000000005", t.get("citizen"));
		// The copy holds exactly one record.
		assertTrue(!t.next());
	}
}
