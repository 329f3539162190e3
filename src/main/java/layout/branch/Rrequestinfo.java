/*
 * Record whose layout is fetched by the name "requestinfo" from "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rrequestinfo extends Record {
	public Rrequestinfo() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "requestinfo"));
	}
}
