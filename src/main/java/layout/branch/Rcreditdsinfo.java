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
		layout.field("sysDate", 'T', 8);
		layout.field("userID", 'T', 7);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("submitNo", 'T', 12);
		layout.field("forBranch", 'T', 3);
		layout.field("payStatus", 'T', 1);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("payDate", 'T', 8);
		layout.field("reference", 'T', 12);
		layout.field("planCode", 'T', 4);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("denyPolicy", 'T', 1);
		layout.field("saleBenefit", 'T', 10);
		layout.field("rpNo", 'T', 12);
		layout.field("sequenceRpno", 'T', 3);
		layout.field("unpaidYYYYMM", 'T', 6);
		layout.field("discount", 'T', 10);
		layout.field("payPeriod", 'T', 6);
		layout.field("premiumFlag", 'T', 1);
		layout.field("paymentType", 'T', 1);
		layout.field("branch", 'T', 3);
		layout.field("approvedNo", 'T', 12);
		layout.field("printCRFee", 'T', 1);
		layout.field("currentStatus", 'T', 1);
		layout.field("accruFlag", 'T', 1);
		layout.field("originalStatus", 'T', 1);
		layout.field("mgrace", 'T', 1);
		layout.field("creditNo", 'T', 20);
		setLayout(layout);
	}
}
