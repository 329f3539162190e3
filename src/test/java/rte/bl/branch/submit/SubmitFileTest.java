package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SubmitFileTest {

	// Action 2 counts one more print on every voucher row of the submit, and fails on an unknown one.
	@Test
	public void reprintCountsOnEveryVoucherRowOfTheSubmit() throws Exception {
		Data.freshHome();
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=P;noPrinted=0",
			"submitNo=101690000001;typeOfPolicy=I;payStatus=P;noPrinted=1",
			"submitNo=101690000002;typeOfPolicy=O;payStatus=P;noPrinted=0");
		String t = "rte.bl.branch.submit.BlRteSubmitFile";
		assertEquals(0, LocalTask.exec(t, new Object[] {new Integer(2), "u", "101690000001", "P", null, null, null}).status());
		assertEquals("1", Rows.get("summaryvoucher@cbranch", "101690000001OP", "noPrinted"));
		assertEquals("2", Rows.get("summaryvoucher@cbranch", "101690000001IP", "noPrinted"));
		assertEquals("0", Rows.get("summaryvoucher@cbranch", "101690000002", "noPrinted"));
		assertEquals(true, LocalTask.exec(t, new Object[] {new Integer(2), "u", "101690000009", "P", null, null, null}).status() != 0);
	}
}
