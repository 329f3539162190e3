/*
 * Record subclass with a locally built layout of seven 'T' fields, from policyNo to
 * ownerDepositNo; the declared widths total 46.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rchangeb extends Record {
	public Rchangeb() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("policyNo", 'T', 8);
		layout.field("rpNo", 'T', 12);
		layout.field("payPeriod", 'T', 6);
		layout.field("premium", 'T', 9);
		layout.field("currentStatus", 'T', 1);
		layout.field("depositNo", 'T', 5);
		layout.field("ownerDepositNo", 'T', 5);
		setLayout(layout);
	}
}
