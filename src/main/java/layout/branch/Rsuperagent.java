/*
 * Record whose layout is fetched by name as "superagent" from "cbranch".
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rsuperagent extends Record {
	public Rsuperagent() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("cbranch", "superagent"));
	}
}
