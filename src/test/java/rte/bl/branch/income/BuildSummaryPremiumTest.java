package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BuildSummaryPremiumTest {

	@Test
	public void theBranchsUnitsStartFromTheirCarriedRowsOrFromZero() throws Exception {
		Data.freshHome();
		String[] empty = {"person@sales", "struct@sales", "dsubmit@cbranch", "discountpremium@receipt", "indmast@mstpolicy",
				"ordmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch", "spprem255601@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Data.put("efcy255601@cbranch", "007|B00700001V|S000000001|0000009|0000001|N", "007|B00700002V|S000000002|0000001|0000000|N");
		// A stale row of the branch is dropped; another branch's row stays.
		Data.put("over255601@cbranch", "007|B00700009V||000000099999", "008|B00800001V||000000001000");
		// The carried month is yyyymm less 54300: 201301 for 255601. Unit 1 moved in from branch 006.
		Data.put("over201301@cbranch", "006|B00700001V|S000000001|000000012000|000000000500");
		Data.put("spprem201301@cbranch", "006|B00700001V|1|1|0000000300|000001000");

		Result r = new BuildSummaryPremium().execute(new String[] {"255601", "007"});

		assertEquals(0, r.status());
		Mrecord over = CFile.opens("over255601@cbranch");
		assertFalse(over.equal("007B00700009V"));
		assertTrue(over.equal("008B00800001V"));
		assertTrue(over.equal("007B00700001V"));
		assertEquals("000000012000", over.get("iCommission"));
		assertTrue(over.equal("007B00700002V"));
		assertEquals("000000000000", over.get("iCommission"));
		assertEquals("Y", over.get("depositFlag"));
		assertEquals("S000000002", over.get("salesID"));
		Mrecord spp = CFile.opens("spprem255601@cbranch");
		assertTrue(spp.equal("007B00700001V"));
		assertEquals("0000000300", spp.get("commission"));
	}
}
