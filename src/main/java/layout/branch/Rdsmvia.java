/*
 * Record whose layout is looked up by the pair "cbranch" and "dsmvia".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdsmvia extends Record {
	public Rdsmvia() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "dsmvia"));
	}
}
