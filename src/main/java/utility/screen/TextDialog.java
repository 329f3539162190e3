/*
 * Shows a vector of lines, one per text row, in a read-only scrolling area with an OK button.
 * Building the dialog also shows it, and because it is application-modal the constructor returns
 * only once OK disposes it or the dialog is closed.
 */
package utility.screen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A modal dialog that shows lines of text until it is closed.
 */
public class TextDialog extends JDialog implements ActionListener {

	public TextDialog(Component owner, String title, Vector lines) {
		super(owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner), title, Dialog.ModalityType.APPLICATION_MODAL);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
			b.append(lines.elementAt(i)).append('\n');
		// The visible rows follow the line count clamped to 5..30, so 3 lines give 5 rows and 100
		// lines give 30 rows with a scroll bar.
		JTextArea text = new JTextArea(b.toString(), Math.min(Math.max(lines.size(), 5), 30), 60);
		text.setEditable(false);
		JButton close = new JButton("OK");
		close.addActionListener(this);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(close, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
