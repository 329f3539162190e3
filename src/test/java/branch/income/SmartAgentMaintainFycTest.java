package branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import manit.Masic;

import org.junit.Test;

import branch.Screens;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.PublicRte;

public class SmartAgentMaintainFycTest {

	@Test
	public void updateOpensTheSelectedRowForItsCorrection() throws Exception {
		final SmartAgentMaintainFyc scr = new SmartAgentMaintainFyc();
		scr.tbSAmaintainFyc.appendRow(new String[] {"001", "S0001", "000123", "25650315", "03/65", "A1234567", "1200", "0", "100.00", "120.00"});
		((JTable)scr.tbSAmaintainFyc.getViewport().getView()).setRowSelectionInterval(0, 0);
		assertTrue(!scr.nfUPPremium.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Component[] b = scr.mbar.getComponents();
				for (int i = 0; i < b.length; i++)
					if (((JButton)b[i]).getMnemonic() == 'U')
						((JButton)b[i]).doClick();
			}
		});
		// the remark names the submit and its date day first
		String remark = scr.tfUPRemark.getText();
		assertTrue(remark, remark.indexOf("S0001") > 0 && remark.indexOf("15/03/2565") > 0);
		assertTrue(scr.nfUPPremium.isEnabled() && scr.nfUPfyc.isEnabled());
		scr.dispose();
	}

	@Test
	public void findShowsTheSmartAgentsWholePersonId() throws Exception {
		Data.freshHome();
		Rows.put("person@sales", "salesID=S000000001;personID=1234567890123;highStrid=B000000001;branchCode=001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Rows.put("str6703@sales", "strid=B000000001;salesID=S000000001");
		String[] empty = {"oldperson@sales", "oldname@sales", "salesattendee@sales", "upcode6703@rsale",
			"tmpoversmart256703@salesbenefit", "smartagentsalary256703@salesbenefit", "tmpoversmarthist256703@salesbenefit"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		final String pid = Rows.get("person@sales", "S000000001", "personID").trim();
		TaskHost.start(new String[] {"blbranch"});
		PublicRte.setRemote(true);
		final SmartAgentMaintainFyc scr = new SmartAgentMaintainFyc();
		click(scr, 'F');
		final SearchMaintainFycDialog dlg = (SearchMaintainFycDialog)Screens.waitFor(SearchMaintainFycDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg.myMonth.setText("256703");
				dlg.tfKey1.setText(pid);
				dlg.btOk.doClick();
			}
		});
		for (int i = 0; i < 100 && scr.isfPid.getText().length() == 0; i++)
			Thread.sleep(50);
		// the screen sets the person ID whole; the field's limit of 8 holds for typing only
		assertEquals(pid, scr.isfPid.getText().trim());
		scr.dispose();
	}

	static void click(final SmartAgentMaintainFyc scr, final char mnemonic) {
		Screens.later(new Runnable() {
			public void run() {
				Component[] b = scr.mbar.getComponents();
				for (int i = 0; i < b.length; i++)
					if (((JButton)b[i]).getMnemonic() == mnemonic)
						((JButton)b[i]).doClick();
			}
		});
	}
}
