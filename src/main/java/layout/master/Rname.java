/*
 * Record whose layout is fetched as "name" from "mstperson".
 */
package layout.master;

import manit.Layout;
import manit.Record;

public class Rname extends Record {
	public Rname() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("mstperson", "name"));
	}
}
