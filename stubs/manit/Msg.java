/*
 * Stand-in for the platform's message box (the real platform can't be had): a Swing option pane.
 * With type and buttons: type 101 asks, 102 warns, 103 tells an error, others inform; buttons 3
 * are Yes and No. Answers 1 when the first button (OK or Yes) is pressed, else 0.
 */
package manit;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Msg {

	public static void msg(Component parent, String text) {
		msg(parent, text, 100, 0);
	}

	public static int msg(Component parent, String text, int type, int buttons) {
		int kind = type == 101 ? JOptionPane.QUESTION_MESSAGE : type == 102 ? JOptionPane.WARNING_MESSAGE
				: type == 103 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		if (buttons == 3)
			return JOptionPane.showConfirmDialog(parent, text, "", JOptionPane.YES_NO_OPTION, kind) == JOptionPane.YES_OPTION ? 1 : 0;
		JOptionPane.showMessageDialog(parent, text, "", kind);
		return 1;
	}
}
