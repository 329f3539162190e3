/*
 * Record whose layout is fetched as "dsubmit" from "cbranch" on construction.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdsubmit extends Record {
	public Rdsubmit() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "dsubmit"));
	}
}
