/*
 * Record whose layout is fetched with "unitlink" as both arguments to Layout.of.
 */
package layout.master;

import manit.Layout;
import manit.Record;

public class Runitlink extends Record {
	public Runitlink() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("unitlink", "unitlink"));
	}
}
