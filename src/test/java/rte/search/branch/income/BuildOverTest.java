package rte.search.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;

public class BuildOverTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25670215");
	}

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void theMonthsOverFileHoldsAZeroedRowForEachUnitAndTheGroupOfAnAUnit() throws Exception {
		Rows.put("accfile@cbranch", "yyyymmdd=25670215");
		Rows.put("struct@sales", "strid=B01000001A;salesID=S000000001;parentStrid=B01000000D;branchCode=001",
			"strid=B01000002B;salesID=S000000002;parentStrid=B01000000D;branchCode=001",
			"strid=B01000003C;salesID=S000000003;parentStrid=B01000000D;branchCode=002");
		String[] files = {"traineesubmit@cbranch", "trainee@trainee", "person@sales", "summaryvoucher@cbranch",
			"dsubmit25670214@cbmail", "uldsubmit25670214@universal", "uldetdsubmit25670214@universal",
			"ulsummaryvoucher@universal", "universallife@universal", "discountpremium@receipt", "indmast@mstpolicy",
			"ordmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch", "refuse@cunderwrite", "name@mstperson",
			"nbinsured@cbranch", "dsmvia@cbranch", "unpaidpolicy@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		Result r = new BuildOver().execute(new String[] {"256702", "N"});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord over = Masic.opens("over256702@cbranch");
		assertTrue(over.equal("001B01000001A"));
		assertEquals("S000000001", over.get("salesID"));
		assertEquals("Y", over.get("depositFlag"));
		assertEquals(0, Double.valueOf(over.get("iCommission").trim()), 0);
		assertTrue(over.equal("001B01000001G"));
		assertTrue(over.equal("002B01000003C"));
		assertFalse(over.equal("001B01000002B"));
		assertEquals(3, over.fileSize());
	}

	@Test
	public void aBadParameterIsRefused() {
		assertEquals(-1, new BuildOver().execute("256702").status());
	}
}
