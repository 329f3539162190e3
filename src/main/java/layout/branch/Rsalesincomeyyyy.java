/*
 * Record whose layout is fetched as "salesincome#" from "cbranch"; the # is kept as written.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rsalesincomeyyyy extends Record {
	public Rsalesincomeyyyy() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "salesincome#"));
	}
}
