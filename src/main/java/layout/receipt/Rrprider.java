/*
 * Builds a Record whose layout is Layout.of("receipt", "rprider"), set in the constructor.
 */
package layout.receipt;

import manit.Layout;
import manit.Record;

public class Rrprider extends Record {
	public Rrprider() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("receipt", "rprider"));
	}
}
