/*
 * Builds an eight-field text Record in which every field except commsRate has the same name and
 * width as in Rsmrider.
 */
package layout.universal;

import manit.Layout;
import manit.Record;

public class Rtmpulrider extends Record {
	public Rtmpulrider() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("rpNo", 'T', 12);
		layout.field("riderType", 'T', 2);
		layout.field("payPeriod", 'T', 6);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("commsRate", 'T', 3);
		layout.field("commsYear", 'T', 12);
		layout.field("commission", 'T', 10);
		setLayout(layout);
	}
}
