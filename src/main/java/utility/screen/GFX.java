package utility.screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

/**
 * Colours and clearing of the branch screens.
 */
public class GFX {

	public static final Color DEFAULT_SATURATE = new Color(100, 130, 180);
	public static final Color DEFAULT_BGROUND = new Color(220, 225, 235);

	/** Alignment 1 puts the text left, 2 right, any other value centres it. */
	public static void setBackgroundAlignment(JLabel label, Color color, int alignment, boolean opaque) {
		label.setBackground(color);
		label.setOpaque(opaque);
		label.setHorizontalAlignment(alignment == 1 ? SwingConstants.LEFT : alignment == 2 ? SwingConstants.RIGHT : SwingConstants.CENTER);
	}

	/** A window gets the colour on its content pane; a component is made opaque when asked. */
	public static void setObjectColor(Component c, Color color, boolean opaque) {
		if (c instanceof RootPaneContainer) {
			((RootPaneContainer) c).getContentPane().setBackground(color);
			return;
		}
		c.setBackground(color);
		if (c instanceof JComponent)
			((JComponent) c).setOpaque(opaque);
	}

	/** Empties every text field of the screen. */
	public static void clearScreen(Container c) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JTextComponent)
				((JTextComponent) cs[i]).setText("");
			else if (cs[i] instanceof Container)
				clearScreen((Container) cs[i]);
		}
	}
}
