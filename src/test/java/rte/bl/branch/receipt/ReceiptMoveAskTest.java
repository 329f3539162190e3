/*
 * Checks Receipt.moveAskyyyymm, which moves a sales person's rows of the month's ask file from one
 * branch to another and changes submitBranch in orctrl for those receipts. The default date is
 * pinned so ask256701 is the month read, and cleared after each test so others see the system
 * date.
 */
package rte.bl.branch.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;

import org.junit.After;
import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class ReceiptMoveAskTest {

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void asksOfASalesPersonMoveToTheNewBranchWithTheirUnusedReceipts() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25670110");
		Data.put("ask256701@cbranch", "007|O|RP0000000001|S000000001|S000000001|25670105",
				"007|O|RP0000000002|S000000001|S000000001|25670105", "007|O|RP0000000003|S000000002|S000000002|25670105");
		Data.put("askyyyymm@cbranch");
		Data.put("irctrl@receipt");
		Data.put("wrctrl@receipt");
		Data.put("trpctrl@receipt");
		Data.put("orctrl@receipt", "RP0000000001||||N||||||||007", "RP0000000002||||P||||||||007");

		// Only S000000001's rows are expected to move from 007 to 008; S000000002 stays under 007.
		Receipt.moveAskyyyymm("S000000001", "007", "008");

		Mrecord ask = CFile.opens("ask256701@cbranch");
		// Key 1 is matched as branch followed by sales ID.
		ask.start(1);
		assertFalse(ask.equal("007S000000001"));
		assertTrue(ask.equal("008S000000001"));
		assertTrue(ask.equal("007S000000002"));
		Mrecord ctrl = CFile.opens("orctrl@receipt");
		ctrl.equal("RP0000000001");
		// The receipt whose control row carries N moves to 008, while the one carrying P stays at
		// 007.
		assertEquals("008", ctrl.get("submitBranch"));
		ctrl.equal("RP0000000002");
		assertEquals("007", ctrl.get("submitBranch"));
	}
}
