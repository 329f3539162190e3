/*
 * Record whose layout, set by defineLayout during construction, is the accountbranch unwtoacc
 * layout.
 */
package layout.braaccount;

import manit.Layout;
import manit.Record;

public class Runwtoacc extends Record {
	public Runwtoacc() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("accountbranch", "unwtoacc"));
	}
}
