/*
 * Builds an 18-field text Record of amounts and IDs, set in the constructor.
 */
package layout.universal;

import manit.Layout;
import manit.Record;

public class Rultotal extends Record {
	public Rultotal() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("depositAmount", 'T', 7);
		layout.field("taxAmount", 'T', 10);
		layout.field("seizeAmount", 'T', 9);
		layout.field("debtAmount", 'T', 7);
		layout.field("commission", 'T', 10);
		layout.field("travel", 'T', 10);
		layout.field("ownerSalesID", 'T', 10);
		// This field is named superSalesID, not supervisorSalesID as in Rsmrider, so code that
		// pairs fields by name across the two records will not pair them.
		layout.field("superSalesID", 'T', 10);
		layout.field("payStatus", 'T', 1);
		layout.field("noRec", 'T', 10);
		layout.field("fyPremium", 'T', 9);
		layout.field("rwPremium", 'T', 9);
		layout.field("fyRider", 'T', 9);
		// rwRider is 10 wide, one more than fyRider; the other fy and rw pairs have matching
		// widths.
		layout.field("rwRider", 'T', 10);
		layout.field("fyOccExtra", 'T', 6);
		layout.field("rwOccExtra", 'T', 6);
		layout.field("netpay", 'T', 12);
		layout.field("depositNo", 'T', 5);
		setLayout(layout);
	}
}
