/*
 * Record whose layout comes from Layout.of("cbranch", "pcheque").
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rpcheque extends Record {
	public Rpcheque() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "pcheque"));
	}
}
