/*
 * Builds a Record whose layout is Layout.of("repsale", "rsst#"), set in the constructor.
 */
package layout.repsale;

import manit.Layout;
import manit.Record;

public class Rrsstyymm extends Record {
	public Rrsstyymm() {
		defineLayout();
	}

	public void defineLayout() {
		setLayout(Layout.of("repsale", "rsst#"));
	}
}
