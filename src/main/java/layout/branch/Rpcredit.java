/*
 * Record whose layout is fetched by name: "pcredit" under "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rpcredit extends Record {
	public Rpcredit() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "pcredit"));
	}
}
