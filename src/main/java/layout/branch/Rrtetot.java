/*
 * Six-field record, 40 wide in total: salesID, depositCode, sysDate and payStatus, followed by the
 * 10-wide commission and travel amounts.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rrtetot extends Record {
	public Rrtetot() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("salesID", 'T', 10);
		layout.field("depositCode", 'T', 1);
		layout.field("sysDate", 'T', 8);
		layout.field("payStatus", 'T', 1);
		layout.field("commission", 'T', 10);
		layout.field("travel", 'T', 10);
		setLayout(layout);
	}
}
