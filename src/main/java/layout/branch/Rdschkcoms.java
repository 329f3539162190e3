/*
 * Record subclass with five 'T' fields, policyNo to message, of widths 8, 6, 12, 10 and 100, total
 * 136.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdschkcoms extends Record {
	public Rdschkcoms() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("policyNo", 'T', 8);
		layout.field("payPeriod", 'T', 6);
		layout.field("rpNo", 'T', 12);
		layout.field("saleBenefit", 'T', 10);
		layout.field("message", 'T', 100);
		setLayout(layout);
	}
}
