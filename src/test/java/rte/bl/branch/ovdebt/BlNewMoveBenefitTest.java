/*
 * Checks BlNewMoveBenefit. U sets a receipt number on a policy's newmovebenefit row and appends a
 * history row. D puts the zeros back and drops that history row. Any other action gives -1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlNewMoveBenefitTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlNewMoveBenefit";

	@Test
	public void receiptNumberIsSetWithAHistoryRowAndTakenBack() throws Exception {
		Data.freshHome();
		Data.put("newmovebenefit@cbranch", "P0000001|S000000001|S000000009|F|256701|256712|000000000000");
		Data.put("newhismovebenefit@cbranch", "00000007|P0000002");
		assertEquals(Boolean.TRUE, LocalTask.exec(TASK, new String[] {"U", "P0000001", "R00000000001"}).value());
		// A policy with no move row returns FALSE.
		assertEquals(Boolean.FALSE, LocalTask.exec(TASK, new String[] {"U", "P0000009", "R00000000002"}).value());
		Mrecord h = Masic.opens("newhismovebenefit@cbranch");
		h.last();
		// History transIDs continue from the highest stored, so 00000007 is followed by 00000008.
		assertEquals("00000008|P0000001|S000000009|R00000000001", h.get("transID") + "|" + h.get("policyNo") + "|" + h.get("newSalesID") + "|" + h.get("rpNo"));
		Mrecord m = Masic.opens("newmovebenefit@cbranch");
		m.equal("P0000001");
		assertEquals("R00000000001", m.get("rpNo"));
		assertEquals(Boolean.TRUE, LocalTask.exec(TASK, new String[] {"D", "P0000001", "R00000000001"}).value());
		m.equal("P0000001");
		assertEquals("000000000000", m.get("rpNo"));
		// After D only the earlier P0000002 history row is left.
		assertEquals(1, h.fileSize());
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"X", "P0000001", ""}).status());
	}
}
