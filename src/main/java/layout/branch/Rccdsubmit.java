/*
 * Record subclass that builds its own layout of six 'T' fields, from ownerSalesID to premium,
 * whose declared widths total 55.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rccdsubmit extends Record {
	public Rccdsubmit() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("ownerSalesID", 'T', 10);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("payPeriod", 'T', 6);
		layout.field("rpNo", 'T', 12);
		layout.field("premium", 'T', 9);
		setLayout(layout);
	}
}
