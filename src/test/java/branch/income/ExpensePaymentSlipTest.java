/*
 * Opens the slip dialog from the selected month row and enters travel and entertainment amounts.
 * Totals over the row's limits are refused with a message and leave the row as it was. An accepted
 * entry writes both amounts into the row and closes the dialog.
 */
package branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import branch.Screens;

public class ExpensePaymentSlipTest {

	@Test
	public void receiptsOverTheLimitsAreRefusedAndWithinThemGoToTheRow() throws Exception {
		final ExpensePaymentFrm frm = new ExpensePaymentFrm();
		// Column 3 holds 600 and column 6 holds 300, the two limits the first check adds to 900.
		frm.tbMonth.appendRow(new String[] {"256107", "1500", "S1", "600", "0", "1500", "300", "0", "0", "0", "10", ""});
		((JTable)frm.tbMonth.getViewport().getView()).setRowSelectionInterval(0, 0);
		Screens.later(new Runnable() {
			public void run() {
				frm.btSlip.doClick();
			}
		});
		final ExpensePaymentSlipDlg dlg = (ExpensePaymentSlipDlg)Screens.waitFor(ExpensePaymentSlipDlg.class);
		assertEquals("256107", dlg.myMonth.getText());

		// 500 + 500 is over 600 + 300: the message offers 900 - 500 for entertainment
		enter(dlg, "500", "500");
		assertTrue(Screens.answer().indexOf("400") >= 0);
		assertEquals("0", frm.tbMonth.getCell(0, 4));
		assertTrue(dlg.isShowing());

		// in the second half of the year entertainment alone may not pass its limit
		enter(dlg, "100", "400");
		Screens.answer();
		// Refused again, so entertainment stays 0.
		assertEquals("0", frm.tbMonth.getCell(0, 7));

		// 500 plus 300 is 800, within 900, and entertainment equals its own limit, so both are
		// accepted.
		enter(dlg, "500", "300");
		Screens.answer();
		assertEquals("500", frm.tbMonth.getCell(0, 4));
		assertEquals("300", frm.tbMonth.getCell(0, 7));
		assertEquals("600", frm.tbMonth.getCell(0, 3));
		assertTrue(Screens.closed(dlg));
		frm.dispose();
	}

	/**
	 * Sets both fields and waits, then queues the OK click without waiting, since the click may
	 * show a modal message that Screens.answer has to close.
	 */
	static void enter(final ExpensePaymentSlipDlg dlg, final String travel, final String dinner) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg.nfInputtravel.setText(travel);
				dlg.nfInputdinner.setText(dinner);
			}
		});
		Screens.later(new Runnable() {
			public void run() {
				dlg.btok.doClick();
			}
		});
	}
}
