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
		layout.field("debtAmount", 'T', 7);
		layout.field("depositAmount", 'T', 7);
		layout.field("rpNo", 'T', 12);
		layout.field("payPeriod", 'T', 7);
		layout.field("extraPremium", 'T', 6);
		layout.field("commsRate", 'T', 3);
		layout.field("commission", 'T', 10);
		layout.field("commsYear", 'T', 12);
		layout.field("seizeAmount", 'T', 9);
		layout.field("salesID", 'T', 10);
		layout.field("depositCode", 'T', 1);
		layout.field("payStatus", 'T', 1);
		layout.field("travel", 'T', 10);
		setLayout(layout);
	}
}
