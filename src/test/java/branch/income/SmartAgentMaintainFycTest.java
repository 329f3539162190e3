/*
 * Runs the smart agent FYC screen against seeded sales and benefit rows, with a task host started
 * for blbranch. The test finds an agent's rows for a month, selects the second, opens it for
 * update, enters new figures and saves after answering yes. It then checks the corrected row, that
 * the first row is unchanged, and the history row added at the end.
 */
package branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import manit.Mrecord;

import org.junit.Test;

import branch.Screens;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.cfile.CFile;

public class SmartAgentMaintainFycTest {

	// Find lists the agent's rows of the month; Update opens the selected one for its correction
	// with a remark naming the submit and its date; Save changes the row and keeps its old
	// figures in history, numbered after the last history row of any agent.
	@Test
	public void saveCorrectsTheSelectedRowAndKeepsItsHistory() throws Exception {
		Data.freshHome();
		TaskHost.start(new String[] {"blbranch"});
		// These files are created with no rows.
		String[] empty = {"name@sales", "oldperson@sales", "oldname@sales", "salesattendee@sales", "upcode6703@rsale", "smartagentsalary256703@salesbenefit"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		// The search is keyed by personID 11111111, which leads to salesID and unit B000000001,
		// the bcode the fyc rows carry.
		Rows.put("person@sales", "salesID=S000000001;personID=11111111;highStrid=B000000001;branchCode=001");
		Rows.put("str6703@sales", "strid=B000000001;salesID=S000000001");
		String row = "bcode=B000000001;date=15;paydate=25670315;srngno=101670000001;payperiod=0103;policyno=A0000001;premium=000010000;extrapm=00000000;salebenefit=0000100000;benefitRate=10000;rpno=";
		// Two rows that differ only in rpno; the second is the one selected and corrected.
		Rows.put("tmpoversmart256703@salesbenefit", row + "000000000011", row + "000000000012");
		// History already holds transIDs 1 and 2 under other units, so the new row must take 3.
		Rows.put("tmpoversmarthist256703@salesbenefit", "bcode=B000000009;transID=0000000001", "bcode=B000000002;transID=0000000002");

		final SmartAgentMaintainFyc scr = new SmartAgentMaintainFyc();
		click(scr, 'F');
		final SearchMaintainFycDialog ask = (SearchMaintainFycDialog)Screens.waitFor(SearchMaintainFycDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ask.myMonth.setText("256703");
				ask.tfKey1.setText("11111111");
				ask.btOk.doClick();
			}
		});
		// The table fills after the OK click returns, so this polls up to five seconds for both
		// rows.
		for (int i = 0; i < 100 && scr.tbSAmaintainFyc.getRowCount() < 2; i++)
			Thread.sleep(50);
		assertEquals(2, scr.tbSAmaintainFyc.getRowCount());
		// payperiod 0103 is shown as 01/03.
		assertEquals("01/03", scr.tbSAmaintainFyc.getCell(1, 4));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTable)scr.tbSAmaintainFyc.getViewport().getView()).setRowSelectionInterval(1, 1);
			}
		});
		click(scr, 'U');
		// An empty invokeAndWait lets the queued Update click run before the fields are read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		String remark = scr.tfUPRemark.getText();
		// The remark names the srngno and the day field, combined with the paydate's month and
		// year in dd/MM/yyyy form.
		assertTrue(remark, remark.indexOf("101670000001") > 0 && remark.indexOf("15/03/2567") > 0);
		assertTrue(scr.nfUPPremium.isEnabled() && scr.nfUPfyc.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Stored figures are zero-padded without a decimal point: 150.50 becomes
				// 0000015050 and fyc 15 becomes 01500.
				scr.nfUPPremium.setText("12000");
				scr.nfUPExtrapm.setText("500");
				scr.nfUPcom.setText("150.50");
				scr.nfUPfyc.setText("15");
			}
		});
		click(scr, 'S');
		// Save asks for confirmation, and the write happens only after YES.
		Screens.answer(new Integer(JOptionPane.YES_OPTION));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});

		Mrecord fyc = CFile.opens("tmpoversmart256703@salesbenefit");
		assertTrue(fyc.first() && fyc.next());
		assertEquals("000000000012", fyc.get("rpno"));
		assertEquals("000012000", fyc.get("premium"));
		assertEquals("00000500", fyc.get("extrapm"));
		assertEquals("0000015050", fyc.get("salebenefit"));
		assertEquals("01500", fyc.get("benefitRate"));
		// The unselected first row keeps its old premium.
		assertTrue(fyc.first());
		assertEquals("000010000", fyc.get("premium"));
		Mrecord his = CFile.opens("tmpoversmarthist256703@salesbenefit");
		// The new history row is last, numbered 3, and keeps the row's old premium and the remark
		// shown on screen.
		assertTrue(his.last());
		assertEquals("0000000003", his.get("transID"));
		assertEquals("B000000001", his.get("bcode"));
		assertEquals("000000000012", his.get("rpno"));
		assertEquals("000010000", his.get("premium"));
		assertEquals(remark.trim(), his.get("remark").trim());
		scr.dispose();
	}

	// Presses the screen's toolbar button of that mnemonic, as a user does.
	static void click(final SmartAgentMaintainFyc scr, final char c) {
		Screens.later(new Runnable() {
			public void run() {
				// Each toolbar component is cast to JButton, so mbar may hold only buttons, and
				// every button with the mnemonic is clicked.
				Component[] b = scr.mbar.getComponents();
				for (int i = 0; i < b.length; i++)
					if (((JButton)b[i]).getMnemonic() == c)
						((JButton)b[i]).doClick();
			}
		});
	}
}
