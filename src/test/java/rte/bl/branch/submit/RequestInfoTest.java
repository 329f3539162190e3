package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rrequestinfo;
import manit.Record;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class RequestInfoTest {

	static Record row(String branch, String depositNo, String salesID, String phone) {
		Record r = new Rrequestinfo().copy();
		r.set("branch", branch);
		r.set("depositNo", depositNo);
		r.set("salesID", salesID);
		r.set("mobilePhone", phone);
		r.set("status", "N");
		return r;
	}

	static Vector search(String branch, String depositNo, String cmd) throws Exception {
		return (Vector)LocalTask.exec("rte.bl.branch.submit.RteSearchRequestInfo", new Object[] {"1", branch, depositNo, cmd}).value();
	}

	// A sales person's request for transfer is kept once per sales ID (a second one updates it)
	// and is looked up by branch and deposit number, or walked first, next, last in the branch.
	@Test
	public void requestsAreKeptPerSalesPersonAndWalkedByDeposit() throws Exception {
		Data.freshHome();
		Vector v = new Vector();
		v.add(row("101", "00123", "S000000001", "0810000001").getBytes());
		v.add(row("101", "00200", "S000000002", "0810000002").getBytes());
		v.add(row("102", "00001", "S000000003", "0810000003").getBytes());
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.submit.RteRequestInfo", new Object[] {v}).value());
		v = new Vector();
		v.add(row("101", "00123", "S000000001", "0819999999").getBytes());
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.submit.RteRequestInfo", new Object[] {v}).value());
		assertEquals("0819999999", Rows.get("requestinfo@cbranch", "10100123", "mobilePhone"));
		// a batch with one record refused (its branch and deposit held by another sales ID) is not
		// reported stored, though the records after it are
		v = new Vector();
		v.add(row("101", "00123", "S000000009", "0810000009").getBytes());
		v.add(row("102", "00300", "S000000004", "0810000004").getBytes());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.submit.RteRequestInfo", new Object[] {v}).value());
		assertEquals("S000000004", Rows.get("requestinfo@cbranch", "10200300", "salesID"));

		Rrequestinfo r = new Rrequestinfo();
		r.putBytes((byte[])search("101", "00123", "").elementAt(0));
		assertEquals("S000000001", r.get("salesID"));
		r.putBytes((byte[])search("101", "", "FIRST").elementAt(0));
		assertEquals("00123", r.get("depositNo"));
		r.putBytes((byte[])search("101", "", "LAST").elementAt(0));
		assertEquals("00200", r.get("depositNo"));
		assertEquals(0, search("101", "00999", "").size());
		// LAST of a branch with no requests finds none, not the last request of the branch before
		assertEquals(0, search("103", "", "LAST").size());
	}
}
