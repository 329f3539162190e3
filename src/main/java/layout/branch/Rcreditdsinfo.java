/*
 * Record subclass with a 13-field layout built in code, from amount to creditNo; the declared
 * widths total 115.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rcreditdsinfo extends Record {
	public Rcreditdsinfo() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("amount", 'T', 10);
		layout.field("paymentID", 'T', 12);
		layout.field("submitBranch", 'T', 3);
		layout.field("sysDate", 'T', 8);
		layout.field("userID", 'T', 7);
		layout.field("submitNo", 'T', 12);
		layout.field("forBranch", 'T', 3);
		layout.field("reference", 'T', 12);
		layout.field("rpNo", 'T', 12);
		layout.field("branch", 'T', 3);
		layout.field("approvedNo", 'T', 12);
		// printCRFee has width 1. Apart from it and the 20-wide creditNo, every field here is
		// between 3 and 12 wide.
		layout.field("printCRFee", 'T', 1);
		layout.field("creditNo", 'T', 20);
		setLayout(layout);
	}
}
