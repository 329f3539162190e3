/*
 * Checks that TransferData writes one changebranch row for each vector entry of sales ID, old
 * branch and new branch, found by sales ID.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Mrecord;
import manit.Masic;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class TransferDataTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void eachSaleGetsAChangeOfBranchRow() throws Exception
	{
		Data.put("changebranch@sales");
		Vector v = new Vector();
		v.addElement(new String[] {"S000000001", "001", "002"});
		v.addElement(new String[] {"S000000002", "001", "003"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.TransferData", v);
		assertEquals(0, r.status());
		Mrecord c = Masic.opens("changebranch@sales");
		assertEquals(2, c.fileSize());
		// The file is searched by sales ID, so equal finds the second sale's row among the two.
		c.equal("S000000002");
		assertEquals("001", c.get("oldBranchCode"));
		assertEquals("003", c.get("newBranchCode"));
		// An argument that is a plain string rather than a vector gets status 8.
		assertEquals(8, LocalTask.exec("rte.bl.branch.transfer.TransferData", "x").status());
	}
}
