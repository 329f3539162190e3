/*
 * Record subclass with a three-field layout: branch, bookdate and bookno, of widths 3, 8 and 6,
 * total 17.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdebtbooktemp extends Record {
	public Rdebtbooktemp() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("branch", 'T', 3);
		layout.field("bookdate", 'T', 8);
		layout.field("bookno", 'T', 6);
		setLayout(layout);
	}
}
