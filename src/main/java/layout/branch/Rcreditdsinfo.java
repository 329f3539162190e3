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
		layout.field("userID", 'T', 7);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("sysDate", 'T', 8);
		layout.field("forBranch", 'T', 3);
		layout.field("payStatus", 'T', 1);
		layout.field("payDate", 'T', 8);
		layout.field("reference", 'T', 12);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("denyPolicy", 'T', 1);
		layout.field("submitNo", 'T', 12);
		layout.field("sequenceRpno", 'T', 3);
		layout.field("unpaidYYYYMM", 'T', 6);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("discount", 'T', 10);
		layout.field("paymentType", 'T', 1);
		layout.field("payPeriod", 'T', 7);
		layout.field("branch", 'T', 3);
		layout.field("approvedNo", 'T', 12);
		layout.field("rpNo", 'T', 12);
		layout.field("currentStatus", 'T', 1);
		layout.field("originalStatus", 'T', 1);
		layout.field("mgrace", 'T', 1);
		layout.field("creditNo", 'T', 20);
		layout.field("riderText", 'T', 160);
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("comRate", 'T', 5);
		layout.field("commission", 'T', 10);
		layout.field("superSalesID", 'T', 10);
		layout.field("noRec", 'T', 10);
		layout.field("fyPremium", 'T', 9);
		layout.field("rwPremium", 'T', 9);
		layout.field("travel", 'T', 10);
		layout.field("discountAmount", 'T', 8);
		layout.field("taxAmount", 'T', 10);
		layout.field("seizeAmount", 'T', 9);
		layout.field("depositAmount", 'T', 7);
		layout.field("debtAmount", 'T', 7);
		layout.field("netpay", 'T', 4);
		layout.field("depositNo", 'T', 5);
		layout.field("fyRider", 'T', 9);
		layout.field("rwRider", 'T', 10);
		layout.field("fyOccExtra", 'T', 6);
		layout.field("rwOccExtra", 'T', 6);
		layout.field("planCode", 'T', 4);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("effectiveDate", 'T', 8);
		layout.field("benefitType", 'T', 1);
		layout.field("saleBenefit", 'T', 10);
		layout.field("bankfeeCode", 'T', 1);
		layout.field("commsYear", 'T', 12);
		layout.field("salesBenefitType", 'T', 1);
		layout.field("salesID", 'T', 10);
		setLayout(layout);
	}
}
