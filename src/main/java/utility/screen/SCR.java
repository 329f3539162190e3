package utility.screen;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

/**
 * Tool bar state of the maintenance screens: the buttons are told apart by their mnemonics.
 */
public class SCR {

	/**
	 * Enables the buttons whose mnemonic is in enabled and disables the others; the button with
	 * mnemonic focus takes the focus.
	 */
	public static void setToolBar(Container bar, String focus, String enabled) {
		Component[] cs = bar.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) cs[i];
				char m = (char) b.getMnemonic();
				b.setEnabled(m != 0 && enabled.indexOf(m) >= 0);
				if (m != 0 && focus.indexOf(m) >= 0 && b.isEnabled())
					b.requestFocus();
			} else if (cs[i] instanceof Container)
				setToolBar((Container) cs[i], focus, enabled);
		}
	}
}
