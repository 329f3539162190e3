/*
 * Record of 37 'T' fields, 336 wide in total, built in code. Its names combine those of several
 * records in this package: summary amounts as in Rsumdsinfo, rider and comRate fields as in
 * Rrdcoms, and card fields as in Rtempcredit. It adds ownerSalesID, superSalesID, noRec and
 * netpay.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtotal extends Record {
	public Rtotal() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		// The two sales IDs lead the layout, and both are 10 wide.
		layout.field("ownerSalesID", 'T', 10);
		layout.field("superSalesID", 'T', 10);
		layout.field("payStatus", 'T', 1);
		layout.field("noRec", 'T', 10);
		layout.field("fyPremium", 'T', 9);
		layout.field("rwPremium", 'T', 9);
		layout.field("commission", 'T', 10);
		layout.field("travel", 'T', 10);
		layout.field("discountAmount", 'T', 14);
		layout.field("taxAmount", 'T', 10);
		layout.field("seizeAmount", 'T', 9);
		layout.field("depositAmount", 'T', 7);
		layout.field("debtAmount", 'T', 7);
		layout.field("netpay", 'T', 12);
		layout.field("depositNo", 'T', 5);
		layout.field("submitNo", 'T', 12);
		layout.field("fyRider", 'T', 9);
		layout.field("rwRider", 'T', 10);
		layout.field("fyOccExtra", 'T', 6);
		layout.field("rwOccExtra", 'T', 6);
		layout.field("amount", 'T', 10);
		layout.field("payPeriod", 'T', 6);
		layout.field("rpNo", 'T', 12);
		// These six fields, payPeriod through comRate, repeat the names and widths declared in
		// Rrdcoms.
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("comRate", 'T', 5);
		// The remaining ten fields repeat card-related names from Rtempcredit with the same
		// widths.
		layout.field("approveCreditDate", 'T', 8);
		layout.field("approvedNo", 'T', 12);
		layout.field("cardName", 'T', 30);
		layout.field("cardType", 'T', 2);
		layout.field("creditNo", 'T', 20);
		layout.field("feeAmount", 'T', 11);
		layout.field("vatAmount", 'T', 11);
		layout.field("userID", 'T', 7);
		layout.field("printCRFee", 'T', 1);
		layout.field("expireDate", 'T', 8);
		setLayout(layout);
	}
}
