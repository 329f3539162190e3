/*
 * Record whose layout is looked up as "seizefund" in "cbranch" on construction.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rseizefund extends Record {
	public Rseizefund() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "seizefund"));
	}
}
