/*
 * Three-field record: an 8-wide policyNo followed by 30-wide firstName and lastName, 68 wide in
 * all.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rmscoms extends Record {
	public Rmscoms() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("policyNo", 'T', 8);
		layout.field("firstName", 'T', 30);
		layout.field("lastName", 'T', 30);
		setLayout(layout);
	}
}
