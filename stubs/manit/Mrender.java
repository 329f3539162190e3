/*
 * Stand-in for the platform's renderer (the real platform can't be had): what puts the pages of
 * an Mview somewhere (screen, printer, PDF). Page size in inches, portrait unless landscape().
 */
package manit;

public abstract class Mrender {
	protected double width = 8.27, height = 11.69;
	protected boolean landscape;

	public void setPageSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public void landscape() {
		landscape = true;
	}

	/** Page width (0) or height (1) in inches, as the page is turned. */
	protected double size(int i) {
		return (i == 0) != landscape ? width : height;
	}

	public abstract void render(Mview view, int from, int to) throws Exception;
}
