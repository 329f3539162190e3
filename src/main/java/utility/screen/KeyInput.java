package utility.screen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A modal dialog that asks for keys: rows of labelled fields, then OK or Cancel. A label may
 * start with a type letter and a three-digit field width in pixels ("E100Policy No."), which
 * is not shown.
 */
public class KeyInput extends JDialog implements ActionListener {

	Component owner;
	String[][] labels;
	JTextField[][] fields;
	int current = -1;
	JButton ok = new JButton("OK");
	JButton cancel = new JButton("Cancel");

	public KeyInput(int rows, Component owner, String title) {
		super(owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner), title, Dialog.ModalityType.APPLICATION_MODAL);
		this.owner = owner;
		labels = new String[rows][];
		fields = new JTextField[rows][];
	}

	/** The labels of row, one field each. */
	public void keyObject(int row, String[] label) {
		labels[row] = label;
		fields[row] = new JTextField[label.length];
		for (int i = 0; i < label.length; i++) {
			fields[row][i] = new JTextField(new Field(), "", 12);
			if (coded(label[i]))
				fields[row][i].setPreferredSize(new java.awt.Dimension(Integer.parseInt(label[i].substring(1, 4)), 24));
			fields[row][i].addActionListener(this);
		}
	}

	public void buildScreen() {
		JPanel rows = new JPanel(new GridLayout(labels.length, 1));
		for (int r = 0; r < labels.length; r++) {
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
			for (int i = 0; labels[r] != null && i < labels[r].length; i++) {
				p.add(new JLabel(coded(labels[r][i]) ? labels[r][i].substring(4) : labels[r][i]));
				p.add(fields[r][i]);
			}
			rows.add(p);
		}
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		getContentPane().add(rows, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** The field at row and column takes at most max characters. */
	public void setLimit(int row, int column, int max) {
		((Field) fields[row][column].getDocument()).max = max;
	}

	public void showme() {
		current = -1;
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/** What was typed, field by field, row by row. */
	public String[] keybuffer() {
		Vector v = new Vector();
		for (int r = 0; r < fields.length; r++)
			for (int i = 0; fields[r] != null && i < fields[r].length; i++)
				v.addElement(fields[r][i].getText().trim());
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	/** 0 after OK or Enter, below zero after Cancel or closing the dialog. */
	public int currkey() {
		return current;
	}

	public void actionPerformed(ActionEvent e) {
		current = e.getSource() == cancel ? -1 : 0;
		setVisible(false);
	}

	static boolean coded(String label) {
		if (label.length() < 4 || !Character.isLetter(label.charAt(0)))
			return false;
		for (int i = 1; i < 4; i++)
			if (!Character.isDigit(label.charAt(i)))
				return false;
		return true;
	}

	static class Field extends PlainDocument {
		int max = Integer.MAX_VALUE;

		public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
			if (s == null)
				return;
			if (getLength() + s.length() > max)
				s = s.substring(0, Math.max(0, max - getLength()));
			super.insertString(offset, s, a);
		}
	}
}
