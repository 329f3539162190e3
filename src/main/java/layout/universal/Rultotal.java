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
		layout.field("debtAmount", 'T', 7);
		layout.field("seizeAmount", 'T', 9);
		layout.field("commission", 'T', 10);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("payStatus", 'T', 1);
		layout.field("fyPremium", 'T', 9);
		layout.field("fyRider", 'T', 9);
		layout.field("fyOccExtra", 'T', 6);
		layout.field("taxAmount", 'T', 10);
		layout.field("netpay", 'T', 4);
		layout.field("rwPremium", 'T', 9);
		layout.field("superSalesID", 'T', 10);
		layout.field("depositNo", 'T', 5);
		layout.field("noRec", 'T', 10);
		layout.field("travel", 'T', 10);
		layout.field("discountAmount", 'T', 8);
		layout.field("rwRider", 'T', 10);
		layout.field("rwOccExtra", 'T', 6);
		layout.field("riderText", 'T', 160);
		layout.field("rpNo", 'T', 12);
		layout.field("payPeriod", 'T', 7);
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("comRate", 'T', 5);
		layout.field("amount", 'T', 10);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("submitNo", 'T', 12);
		layout.field("planCode", 'T', 4);
		layout.field("submitBranch", 'T', 3);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("sysDate", 'T', 8);
		layout.field("effectiveDate", 'T', 8);
		layout.field("currentStatus", 'T', 1);
		layout.field("benefitType", 'T', 1);
		layout.field("saleBenefit", 'T', 10);
		layout.field("bankfeeCode", 'T', 1);
		setLayout(layout);
	}
}
