package service.service;

import manit.Mview;

/**
 * Print helpers for reports drawn on an Mview, in centimetres: text placed left (L), centred (M)
 * or right (R) on a point, rules across a row and the column bars of a row.
 */
public class PU {
	/** Height of one printed line. */
	static final float LINE = 0.5F;

	/** Closes the page drawn so far and starts a new one. */
	public static void setPage(Mview view) {
		view.savePage();
		view.reset();
	}

	public static float getMiddle(float from, float to) {
		return (from + to) / 2;
	}

	/**
	 * Draws the text at (x, y) when print is true, aligned by align, and answers y moved down by
	 * lines lines.
	 */
	public static float printDetailLine(Mview view, float x, float y, String text, String align, boolean print, int lines) {
		if (print) {
			view.setLocation(x, y);
			view.drawText(text, align.equals("M") ? 0 : align.equals("R") ? 1 : -1);
		}
		return y + lines * LINE;
	}

	/** A rule at y from x1 to x2; answers y. */
	public static float printLine(Mview view, float y, float x1, float x2) {
		view.setLocation(x1, y);
		view.lineTo(x2, y);
		return y;
	}

	/** The column bars of a row: an upright line of the height given up to y at each x of bars. */
	public static void printBar(Mview view, float y, float[] bars, float height) {
		for (int i = 0; i < bars.length; i++) {
			view.setLocation(bars[i], y - height);
			view.lineTo(bars[i], y);
		}
	}
}
