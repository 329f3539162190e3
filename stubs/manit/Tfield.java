/*
 * Stand-in for the platform's text field (the real platform can't be had): a Swing JTextField
 * that takes no more characters than its limit from the user's typing; text the program sets
 * (setText) is shown whole.
 */
package manit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Tfield extends JTextField {
	int limit = Integer.MAX_VALUE;
	boolean setting;

	public Tfield() {
		setDocument(new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				if (!setting && str != null && getLength() + str.length() > limit)
					str = str.substring(0, Math.max(0, limit - getLength()));
				super.insertString(offs, str, a);
			}
		});
	}

	/** The flag of the platform's field is not known from its callers; the field is the same. */
	public Tfield(boolean flag) {
		this();
	}

	public void setLimit(int n) {
		limit = n;
	}

	public void setText(String t) {
		setting = true;
		try {
			super.setText(t);
		} finally {
			setting = false;
		}
	}
}
