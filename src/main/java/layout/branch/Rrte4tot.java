/*
 * Thirteen-field record, widths totalling 94. It puts four amount fields (taxAmount, seizeAmount,
 * depositAmount, debtAmount) ahead of rider, premium and commission fields.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rrte4tot extends Record {
	public Rrte4tot() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("taxAmount", 'T', 10);
		layout.field("seizeAmount", 'T', 9);
		layout.field("depositAmount", 'T', 7);
		layout.field("debtAmount", 'T', 7);
		layout.field("rpNo", 'T', 12);
		layout.field("riderType", 'T', 2);
		layout.field("payPeriod", 'T', 6);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("commsRate", 'T', 3);
		layout.field("commsYear", 'T', 12);
		layout.field("commission", 'T', 10);
		// transactionType is a single character and the last of the 13 fields.
		layout.field("transactionType", 'T', 1);
		setLayout(layout);
	}
}
