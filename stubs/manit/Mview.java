/*
 * Stand-in for the platform's printed view (the real platform can't be had): a report draws text
 * and lines on pages in centimetres (fonts in points); savePage closes a page. A renderer
 * (Mscreen, MprintDot, Mpdf, PrintQueue's) asks each page to paint itself, or takes its text.
 */
package manit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.util.Vector;

public class Mview {
	Vector pages = new Vector();
	Vector page = new Vector();
	float x, y;
	Font font;
	Color color;
	Stroke stroke;

	public Mview() {
		reset();
	}

	/** Puts the location back at the page's corner, with black and a thin line. */
	public void reset() {
		x = 0;
		y = 0;
		color = Color.BLACK;
		stroke = new BasicStroke(0.02f);
	}

	public void setFont(Font f) {
		font = f;
	}

	public void setColor(Color c) {
		color = c;
	}

	public void setStroke(Stroke s) {
		stroke = s;
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void drawText(String s) {
		drawText(s, -1);
	}

	/** Text on the baseline at the location: align -1 starts there, 0 centres on it, 1 ends there. */
	public void drawText(String s, int align) {
		page.addElement(new Object[] {"T", new Float(x), new Float(y), s, new Integer(align), font == null ? new Font("Serif", Font.PLAIN, 12) : font, color});
	}

	/** A line from the location to (x, y), which becomes the location. */
	public void lineTo(float x2, float y2) {
		page.addElement(new Object[] {"L", new Float(x), new Float(y), new Float(x2), new Float(y2), stroke, color});
		x = x2;
		y = y2;
	}

	public void savePage() {
		pages.addElement(page);
		page = new Vector();
	}

	public int getPageCount() {
		return pages.size();
	}

	/** Paints page n on g, where one unit of g is a centimetre. */
	public void paint(Graphics2D g, int n) {
		Vector p = (Vector)pages.elementAt(n);
		for (int i = 0; i < p.size(); i++) {
			Object[] op = (Object[])p.elementAt(i);
			g.setColor((Color)op[6]);
			float x = ((Float)op[1]).floatValue(), y = ((Float)op[2]).floatValue();
			if (op[0].equals("L")) {
				g.setStroke((Stroke)op[5]);
				g.draw(new Line2D.Float(x, y, ((Float)op[3]).floatValue(), ((Float)op[4]).floatValue()));
				continue;
			}
			Font f = (Font)op[5];
			g.setFont(f.deriveFont(AffineTransform.getScaleInstance(2.54 / 72, 2.54 / 72)));
			String s = (String)op[3];
			float w = (float)g.getFont().getStringBounds(s, new FontRenderContext(null, true, true)).getWidth();
			int align = ((Integer)op[4]).intValue();
			g.drawString(s, align < 0 ? x : align == 0 ? x - w / 2 : x - w, y);
		}
	}

	/** The texts of page n, each as {x, y, text, align} in centimetres, in the order drawn. */
	public Vector texts(int n) {
		Vector p = (Vector)pages.elementAt(n), t = new Vector();
		for (int i = 0; i < p.size(); i++) {
			Object[] op = (Object[])p.elementAt(i);
			if (op[0].equals("T"))
				t.addElement(new Object[] {op[1], op[2], op[3], op[4]});
		}
		return t;
	}
}
