/*
 * Record whose layout, set by defineLayout during construction, is the cbranch nbchange# layout.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Nchange extends Record {
	public Nchange() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "nbchange#"));
	}
}
