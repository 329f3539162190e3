/*
 * Record whose layout is looked up as "incomebankdetail" under "cbranch" when constructed.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rincomebankdetail extends Record {
	public Rincomebankdetail() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "incomebankdetail"));
	}
}
