/*
 * Nine-field record, widths totalling 63, that pairs payPeriod and rpNo with rider, premium, rate
 * and commission fields. commsYear is 12 wide and salesBenefitType 1.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rrdcoms extends Record {
	public Rrdcoms() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("payPeriod", 'T', 6);
		layout.field("rpNo", 'T', 12);
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("comRate", 'T', 5);
		layout.field("commission", 'T', 10);
		layout.field("commsYear", 'T', 12);
		layout.field("salesBenefitType", 'T', 1);
		setLayout(layout);
	}
}
