/*
 * Stand-in for the platform's print preview (the real platform can't be had): shows the pages of
 * an Mview in a Swing window; its Print button hands the same pages to the printer set.
 */
package manit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Mscreen extends Mrender {
	String title;
	Mrender printer;

	public Mscreen(String title) {
		this.title = title == null ? "" : title;
	}

	public void setPrinter(Mrender printer) {
		this.printer = printer;
	}

	public void render(final Mview view, final int from, final int to) throws Exception {
		final JFrame f = new JFrame(title);
		JPanel pages = new JPanel();
		pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
		final double cm = 96 / 2.54;
		for (int i = from; i <= to; i++) {
			final int n = i;
			JPanel p = new JPanel() {
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					Graphics2D g2 = (Graphics2D)g.create();
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2.scale(cm, cm);
					view.paint(g2, n);
					g2.dispose();
				}
			};
			p.setBackground(Color.WHITE);
			p.setPreferredSize(new Dimension((int)(size(0) * 96), (int)(size(1) * 96)));
			pages.add(p);
		}
		f.getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
		if (printer != null) {
			JButton print = new JButton("Print");
			print.setName("print");
			print.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						printer.render(view, from, to);
					} catch (Exception ex) {
						Msg.msg(f, ex.getMessage());
					}
				}
			});
			f.getContentPane().add(print, BorderLayout.NORTH);
		}
		f.setSize(850, 700);
		f.setVisible(true);
	}
}
