/*
 * Record subclass whose layout comes from Layout.of("ovdebt", "debtbnf#"), a group other than
 * "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdebtbnfyyyymm extends Record {
	public Rdebtbnfyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "debtbnf#"));
	}
}
