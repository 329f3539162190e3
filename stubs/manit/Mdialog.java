/*
 * Stand-in for the platform's screen dialog (the real platform can't be had): a thin Swing
 * JDialog with the same panels and addcom/doButton as Mframe.
 */
package manit;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class Mdialog extends JDialog {

	public Mdialog(Frame parent, boolean modal) {
		super(parent, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Mframe.initPanels(getContentPane());
	}

	public void addcom(Component c, int n) {
		Mframe.addcom(getContentPane(), c, n, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doButton(e.getSource());
			}
		});
	}

	public void doButton(Object ob) {
	}
}
