/*
 * Builds a four-field text Record: an 8-wide policyNo followed by preName, firstName and lastName,
 * each 30 wide.
 */
package layout.universal;

import manit.Layout;
import manit.Record;

public class Rtmpname extends Record {
	public Rtmpname() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("policyNo", 'T', 8);
		layout.field("preName", 'T', 30);
		layout.field("firstName", 'T', 30);
		layout.field("lastName", 'T', 30);
		setLayout(layout);
	}
}
