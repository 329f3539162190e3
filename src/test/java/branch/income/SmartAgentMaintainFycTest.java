package branch.income;

import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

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
}
