/*
 * Record whose layout is fetched by name: "nbrider" in "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rnbrider extends Record {
	public Rnbrider() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "nbrider"));
	}
}
