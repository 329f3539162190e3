/*
 * Checks that the DeleteNewCase task, given a branch and a temp policy number, removes that case's
 * nbapplication row and drops its application number from the smartcase file, leaving other smart
 * cases in place. The test first puts every branch file the task may open, seeds two smartcase
 * rows, and writes two nbapplication rows through application(). It then runs the task locally for
 * both temp policy numbers and reads the files back.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;
import utility.rteutility.PublicRte;

public class DeleteNewCaseTest {

	/**
	 * Sets the whole record to blanks before filling fields, so nothing from the previous insert
	 * leaks into the next row. Each row gets status N and recorder branch 101, the same branch
	 * that is passed to the task below.
	 */
	static void application(Mrecord a, String tempPolicyNo, String applicationNo) {
		a.set(' ');
		a.set("tempPolicyNo", tempPolicyNo);
		a.set("applicationNo", applicationNo);
		a.set("applicationStatus", "N");
		a.set("recorderBranch", "101");
		a.set("recordDate", "25670105");
		a.insert();
	}

	@Test
	public void deletingASmartCaseTakesItOffTheSmartCaseList() throws Exception {
		Data.freshHome();
		// Makes LocalTask run the task in this process, so it reads the files this home was just
		// given.
		PublicRte.setRemote(false);
		String[] files = {"nbinsured", "nbrider", "nbguardian", "nbdependent", "nborganization", "nbperson", "nbpayer",
			"nbbeneficiary", "nbaddress", "nbtelephone", "nbpreviousname", "nbmedical", "nbchange256701",
			"nbchangerider256701", "nbremark256701", "nbremarkdetail256701", "nbns101", "newcasebook", "newcasebookdetail"};
		// Each file the delete may open is put with no rows, so a missing file cannot be why the
		// task fails.
		for (int i = 0; i < files.length; i++)
			Data.put(files[i] + "@cbranch");
		Data.put("casemovement@cumis");
		// applicationNo | branch | concludeDate
		Data.put("smartcase@smartcase", "A00000001|101|25670105", "A00000003|101|25670105");
		CFile.build("nbapplication@cbranch");
		Mrecord a = CFile.opens("nbapplication@cbranch");
		application(a, "T0000001", "A00000001");
		application(a, "T0000002", "A00000002");
		a.close();

		// T0000001's application number A00000001 has a smartcase row. T0000002's number A00000002
		// has none, yet its delete must still end with status 0.
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.DeleteNewCase", new String[]{"101", "T0000001"}).status());
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.DeleteNewCase", new String[]{"101", "T0000002"}).status());
		Mrecord s = CFile.opens("smartcase@smartcase");
		// A00000001 must be gone while A00000003, which has no application row, stays, which
		// leaves exactly one smartcase row.
		assertFalse(s.equal("A00000001"));
		assertTrue(s.equal("A00000003"));
		assertEquals(1, s.fileSize());
		assertFalse(CFile.opens("nbapplication@cbranch").equal("T0000002"));
	}
}
