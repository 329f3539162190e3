/*
 * Stand-in for the platform's print queue (no printers here): a named printer is a PDF file,
 * print/<name>-<n>.pdf in the data folder (system property masic.home, else MASIC_HOME, else
 * data/), one file a render.
 */
package manit;

import java.io.File;
import java.io.FileOutputStream;

import manit.pdf.Mpdf;

public class PrintQueue {

	public static Mrender renderer(final String name) {
		return new Mrender() {
			public void render(Mview view, int from, int to) throws Exception {
				int n = 1;
				while (file(name + "-" + n + ".pdf").exists())
					n++;
				Mpdf pdf = new Mpdf(new FileOutputStream(file(name + "-" + n + ".pdf")));
				pdf.setPageSize(width, height);
				if (landscape)
					pdf.landscape();
				pdf.render(view, from, to);
			}
		};
	}

	/** A file in the print folder of the data folder, the folder made if it is not there. */
	static File file(String name) {
		String home = System.getProperty("masic.home");
		if (home == null)
			home = System.getenv("MASIC_HOME");
		File dir = new File(home == null ? "data" : home, "print");
		dir.mkdirs();
		return new File(dir, name);
	}
}
