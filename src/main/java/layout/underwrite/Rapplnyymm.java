/*
 * Builds a Record whose layout is Layout.of("cunderwrite", "appln#"), set in the constructor.
 */
package layout.underwrite;

import manit.Layout;
import manit.Record;

public class Rapplnyymm extends Record {
	public Rapplnyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cunderwrite", "appln#"));
	}
}
