/*
 * Record whose layout comes from Layout.of("ovdebt", "str#").
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rstryyyymm extends Record {
	public Rstryyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "str#"));
	}
}
