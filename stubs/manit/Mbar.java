/*
 * Stand-in for the platform's screen tool bar (the real platform can't be had): a Swing JToolBar
 * whose buttons carry the mnemonic letter that the screen's doToolBar switches on
 * (F find, N new, U update, S save, C cancel, D delete).
 */
package manit;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class Mbar extends JToolBar {
	ActionListener listener;

	Mbar(ActionListener listener) {
		this.listener = listener;
		setFloatable(false);
	}

	public void searchButton() {
		button("Find", 'F');
	}

	public void updateButton() {
		button("New", 'N');
		button("Update", 'U');
		button("Save", 'S');
		button("Cancel", 'C');
		button("Delete", 'D');
	}

	JButton button(String text, char key) {
		JButton b = new JButton(text);
		b.setMnemonic(key);
		b.setName(text);
		b.addActionListener(listener);
		add(b);
		return b;
	}
}
