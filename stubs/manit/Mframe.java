/*
 * Stand-in for the platform's screen frame (the real platform can't be had): a thin Swing JFrame
 * with the members the screens call. Its content pane's first child holds the screen's panels,
 * panel n being that child's n-th component; a button added with addcom reports to doButton.
 */
package manit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Mframe extends JFrame {

	public Mframe() {
		this("");
	}

	public Mframe(String name) {
		super(name);
		setName(name);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		initPanels(getContentPane());
	}

	/** Adds c to panel n of the screen, making the panels up to n when they are not there. */
	public void addcom(Component c, int n) {
		addcom(getContentPane(), c, n, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doButton(e.getSource());
			}
		});
	}

	/** Puts the tool bar at the top of the frame; its buttons report to doToolBar. */
	public Mbar setToolBar() {
		Mbar bar = new Mbar(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doToolBar(e.getSource());
			}
		});
		getContentPane().add(bar, BorderLayout.NORTH);
		return bar;
	}

	public void doButton(Object ob) {
	}

	public void doToolBar(Object ob) {
	}

	static void initPanels(Container pane) {
		pane.setLayout(new BorderLayout());
		JPanel panels = new JPanel(new CardLayout());
		pane.add(panels, BorderLayout.CENTER);
		addPanel(panels);
	}

	static void addcom(Container pane, Component c, int n, ActionListener l) {
		Container panels = (Container)pane.getComponent(0);
		while (panels.getComponentCount() <= n)
			addPanel(panels);
		((Container)panels.getComponent(n)).add(c);
		if (c instanceof AbstractButton)
			((AbstractButton)c).addActionListener(l);
	}

	static void addPanel(Container panels) {
		JPanel p = new JPanel(null);
		panels.add(p, "panel" + panels.getComponentCount());
	}
}
