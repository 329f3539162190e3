/*
 * Record whose layout is fetched by name as "favourcheque" from "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rfavourcheque extends Record {
	public Rfavourcheque() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "favourcheque"));
	}
}
