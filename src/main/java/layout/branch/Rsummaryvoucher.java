/*
 * Record whose layout is looked up as "summaryvoucher" in "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rsummaryvoucher extends Record {
	public Rsummaryvoucher() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "summaryvoucher"));
	}
}
