package service.service;

import manit.Mview;

/**
 * Page helpers of the printed reports: positions in centimetres on an Mview, a line's y at its
 * top (the text's baseline 0.4 below it).
 */
public class PU {
	/** From a line's top to its text's baseline, in centimetres. */
	static final float BASE = 0.4f;

	/** Closes the page drawn so far; what follows goes on a new page. */
	public static void setPage(Mview view) {
		view.savePage();
	}

	/** The x halfway between two column boundaries. */
	public static float getMiddle(float x1, float x2) {
		return (x1 + x2) / 2;
	}

	/**
	 * Text at x on the line whose top is y, aligned L (starts at x), M (centred on x) or R (ends
	 * at x), without its padding when trim is set; answers y moved down by lines lines.
	 */
	public static float printDetailLine(Mview view, float x, float y, String text, String align, boolean trim, int lines) {
		if (text == null)
			text = "";
		if (trim)
			text = text.trim();
		view.setLocation(x, y + BASE);
		view.drawText(text, align.equals("M") ? 0 : align.equals("R") ? 1 : -1);
		return y + lines;
	}

	/** A horizontal line at y from x1 to x2; answers y. */
	public static float printLine(Mview view, float y, float x1, float x2) {
		view.setLocation(x1, y);
		view.lineTo(x2, y);
		return y;
	}

	/** A vertical line of the given height down from y at each column boundary. */
	public static void printBar(Mview view, float y, float[] bar, float height) {
		for (int i = 0; i < bar.length; i++) {
			view.setLocation(bar[i], y);
			view.lineTo(bar[i], y + height);
		}
	}
}
