/*
 * Builds a Record whose layout is Layout.of("universal", "universallife"), set in the constructor.
 */
package layout.universal;

import manit.Layout;
import manit.Record;

public class Runiversallife extends Record {
	public Runiversallife() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("universal", "universallife"));
	}
}
