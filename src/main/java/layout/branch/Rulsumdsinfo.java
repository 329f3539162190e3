package layout.branch;

import manit.Layout;
import manit.Record;

public class Rulsumdsinfo extends Record {
	public Rulsumdsinfo() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("fyPremium", 'T', 9);
		layout.field("rwPremium", 'T', 9);
		layout.field("noPrinted", 'T', 1);
		layout.field("discountAmount", 'T', 8);
		layout.field("submitNo", 'T', 12);
		layout.field("payPeriod", 'T', 6);
		layout.field("rpNo", 'T', 12);
		layout.field("fyRider", 'T', 9);
		layout.field("fyOccExtra", 'T', 6);
		layout.field("rwRider", 'T', 10);
		layout.field("rwOccExtra", 'T', 6);
		layout.field("commission", 'T', 10);
		layout.field("traineeID", 'T', 10);
		layout.field("travel", 'T', 10);
		layout.field("taxAmount", 'T', 10);
		layout.field("depositAmount", 'T', 7);
		layout.field("seizeAmount", 'T', 9);
		layout.field("debtAmount", 'T', 10);
		layout.field("recordStatus", 'T', 1);
		setLayout(layout);
	}
}
