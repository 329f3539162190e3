/*
 * Record whose layout is fetched as "whlmast" from "mstpolicy".
 */
package layout.master;

import manit.Layout;
import manit.Record;

public class Rwhlmast extends Record {
	public Rwhlmast() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("mstpolicy", "whlmast"));
	}
}
