package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdsinfo extends Record {
	public Rdsinfo() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("originalStatus", 'T', 1);
		layout.field("currentStatus", 'T', 1);
		layout.field("saleBenefit", 'T', 10);
		layout.field("submitLinker", 'T', 12);
		layout.field("bankfeeCode", 'T', 1);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("payPeriod", 'T', 6);
		layout.field("paymentType", 'T', 1);
		layout.field("benefitType", 'T', 1);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("submitNo", 'T', 12);
		layout.field("premiumFlag", 'T', 1);
		layout.field("premium", 'T', 9);
		layout.field("filler", 'T', 1);
		layout.field("performanceYYMM", 'T', 6);
		layout.field("extraPrem", 'T', 9);
		layout.field("rpNo", 'T', 12);
		layout.field("traineeID", 'T', 10);
		layout.field("smartAgent", 'T', 10);
		layout.field("planCode", 'T', 4);
		setLayout(layout);
	}
}
