package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class InsertNs101Test {

	static Result send(String receivedBranch, String tempPolicyNo) {
		Vector rows = new Vector();
		rows.addElement(new String[]{tempPolicyNo, "docs"});
		Vector v = new Vector();
		String[] head = {"101", receivedBranch, "O", "201", "Somchai", "Head"};
		for (int i = 0; i < head.length; i++)
			v.addElement(head[i]);
		v.addElement(rows);
		return LocalTask.exec("rte.bl.branch.newcase.InsertNs101", v);
	}

	@Test
	public void eachCaseSentOnIsTrackedAsPendingAtTheRegionOrTheHeadOffice() throws Exception {
		Data.freshHome();
		String[] files = {"nbapplication@cbranch", "book@cbranch", "nbbookref@cbranch", "newcasebook@cbranch",
			"newcasebookdetail@cbranch", "nbns101@cbranch", "nbinform@cbranch", "code@cbranch"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		assertEquals(0, send("101", "T0000001").status());
		assertEquals(0, send("10100", "T0000002").status());

		Mrecord p = CFile.opens("nbpending@cbranch");
		assertTrue(p.equal("T0000001"));
		assertEquals("RG", p.get("step"));
		assertEquals("000001", p.get("reference").trim());
		assertEquals("101", p.get("location").trim());
		assertTrue(p.equal("T0000002"));
		assertEquals("HQ", p.get("step"));
		assertEquals("000002", p.get("reference").trim());
	}
}
