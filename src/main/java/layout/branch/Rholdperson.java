/*
 * Record whose layout comes from Layout.of with "cbranch" and "holdperson".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rholdperson extends Record {
	public Rholdperson() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "holdperson"));
	}
}
