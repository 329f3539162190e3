package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class BlDebtCancelTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlDebtCancel";

	@Test
	public void voidingABookTakesTheYearsNextNumbers() throws Exception {
		Data.freshHome();
		Data.put("cancelbookno@ovdebt");
		Data.put("cancelbook@ovdebt");
		String[] y = (String[]) LocalTask.exec(TASK, new String[] {"B", "000123", "R"}).value();
		assertEquals("C00001|00001", y[0] + "|" + y[1]);
		// Only a repay type takes a repay number.
		y = (String[]) LocalTask.exec(TASK, new String[] {"B", "000124", "V"}).value();
		assertEquals("C00002|", y[0] + "|" + y[1]);
		Mrecord book = CFile.opens("cancelbook@ovdebt");
		assertEquals(true, book.equal(DateInfo.sysDate().substring(0, 4) + "C00001"));
		assertEquals("000123|00001", book.get("debtBook") + "|" + book.get("repayBook"));
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"X", "000125", "R"}).status());
	}
}
