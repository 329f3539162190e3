/*
 * Record with a layout built in code: six text fields of premiums, extras, commission and travel.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Nperform extends Record {
	public Nperform() {
		defineLayout();
	}

	public void defineLayout() {
		// Amounts are text fields of fixed width (9 to 12 characters).
		Layout layout = new Layout();
		layout.field("fyPremium", 'T', 9);
		layout.field("fyExtra", 'T', 12);
		layout.field("rwPremium", 'T', 9);
		layout.field("rwExtra", 'T', 12);
		layout.field("commission", 'T', 10);
		layout.field("travel", 'T', 10);
		setLayout(layout);
	}
}
