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
		layout.field("payPeriod", 'T', 7);
		layout.field("rpNo", 'T', 12);
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("comRate", 'T', 5);
		layout.field("commission", 'T', 10);
		layout.field("commsYear", 'T', 12);
		layout.field("salesBenefitType", 'T', 1);
		layout.field("submitNo", 'T', 12);
		layout.field("commsRate", 'T', 3);
		setLayout(layout);
	}
}
