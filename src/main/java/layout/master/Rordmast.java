/*
 * Record whose layout comes from Layout.of("mstpolicy", "ordmast").
 */
package layout.master;

import manit.Layout;
import manit.Record;

public class Rordmast extends Record {
	public Rordmast() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("mstpolicy", "ordmast"));
	}
}
