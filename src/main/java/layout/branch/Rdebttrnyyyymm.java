/*
 * Record subclass whose layout comes from Layout.of("ovdebt", "debttrn#"), a group other than
 * "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdebttrnyyyymm extends Record {
	public Rdebttrnyyyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("ovdebt", "debttrn#"));
	}
}
