package branch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Finds the windows a screen opens and answers its message boxes, as a user would. */
public class Screens {

	/** The first showing window of the class, waited for up to five seconds. */
	public static Window waitFor(Class c) throws Exception {
		for (int i = 0; i < 100; i++) {
			Window[] w = Window.getWindows();
			for (int j = 0; j < w.length; j++)
				if (c.isInstance(w[j]) && w[j].isShowing())
					return w[j];
			Thread.sleep(50);
		}
		throw new AssertionError("no " + c.getName() + " shown");
	}

	/** Whether the window is closed within five seconds. */
	public static boolean closed(Window w) throws Exception {
		for (int i = 0; i < 100 && w.isShowing(); i++)
			Thread.sleep(50);
		return !w.isShowing();
	}

	/** Closes the message box shown and gives its text. */
	public static String answer() throws Exception {
		return answer(null);
	}

	/** Answers the message box shown with the option given (closes it when null) and gives its text. */
	public static String answer(final Object option) throws Exception {
		for (int i = 0; i < 100; i++) {
			Window[] w = Window.getWindows();
			for (int j = 0; j < w.length; j++) {
				final JOptionPane p = pane(w[j]);
				if (p != null && w[j].isShowing()) {
					// A modal box closed at once, before the thread that shows it has started to wait
					// for it, leaves that thread waiting for ever: let it settle first.
					Thread.sleep(200);
					final Window d = w[j];
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							if (option == null)
								d.dispose();
							else
								p.setValue(option);
						}
					});
					return String.valueOf(p.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}

	static JOptionPane pane(Component c) {
		if (c instanceof JOptionPane)
			return (JOptionPane)c;
		if (c instanceof Container && (c instanceof JDialog || !(c instanceof Window))) {
			Component[] k = ((Container)c).getComponents();
			for (int i = 0; i < k.length; i++) {
				JOptionPane p = pane(k[i]);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	/** Runs r on the event thread without waiting, as a click on a button does. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}
}
