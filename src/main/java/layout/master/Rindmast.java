/*
 * Record whose layout is looked up as "indmast" under "mstpolicy".
 */
package layout.master;

import manit.Layout;
import manit.Record;

public class Rindmast extends Record {
	public Rindmast() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("mstpolicy", "indmast"));
	}
}
