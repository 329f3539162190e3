/*
 * Stand-in for the platform's file renderer (the real platform can't be had): writes the pages of
 * an Mview to a stream as a PDF, through Mpdf.
 */
package manit;

import java.io.OutputStream;

import manit.pdf.Mpdf;

public class Mfile extends Mrender {
	OutputStream out;

	public Mfile(OutputStream out) {
		this.out = out;
	}

	public void render(Mview view) throws Exception {
		render(view, 0, view.getPageCount() - 1);
	}

	public void render(Mview view, int from, int to) throws Exception {
		Mpdf pdf = new Mpdf(out);
		pdf.setPageSize(width, height);
		if (landscape)
			pdf.landscape();
		pdf.render(view, from, to);
	}
}
