package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtotal extends Record {
	public Rtotal() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("ownerSalesID", 'T', 10);
		layout.field("payStatus", 'T', 1);
		layout.field("rwPremium", 'T', 9);
		layout.field("commission", 'T', 10);
		layout.field("travel", 'T', 10);
		layout.field("taxAmount", 'T', 10);
		layout.field("debtAmount", 'T', 7);
		layout.field("depositNo", 'T', 5);
		layout.field("noRec", 'T', 10);
		layout.field("discountAmount", 'T', 14);
		layout.field("depositAmount", 'T', 7);
		layout.field("netpay", 'T', 4);
		layout.field("fyPremium", 'T', 9);
		layout.field("seizeAmount", 'T', 9);
		layout.field("superSalesID", 'T', 10);
		layout.field("fyOccExtra", 'T', 6);
		layout.field("amount", 'T', 10);
		layout.field("payPeriod", 'T', 7);
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("comRate", 'T', 5);
		layout.field("submitNo", 'T', 12);
		layout.field("approveCreditDate", 'T', 8);
		layout.field("cardType", 'T', 2);
		layout.field("feeAmount", 'T', 11);
		layout.field("printCRFee", 'T', 1);
		layout.field("fyRider", 'T', 9);
		layout.field("rwRider", 'T', 10);
		layout.field("rwOccExtra", 'T', 6);
		layout.field("riderText", 'T', 160);
		layout.field("rpNo", 'T', 12);
		layout.field("extraPremium", 'T', 6);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("planCode", 'T', 4);
		layout.field("submitBranch", 'T', 3);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("sysDate", 'T', 8);
		layout.field("effectiveDate", 'T', 8);
		layout.field("currentStatus", 'T', 1);
		layout.field("benefitType", 'T', 1);
		layout.field("saleBenefit", 'T', 10);
		layout.field("bankfeeCode", 'T', 1);
		layout.field("nameID", 'T', 10);
		layout.field("policyNo", 'T', 8);
		layout.field("benefitRate", 'T', 5);
		layout.field("branch", 'T', 3);
		layout.field("reference", 'T', 12);
		layout.field("creditNo", 'T', 20);
		layout.field("originalStatus", 'T', 1);
		layout.field("extraPrem", 'T', 9);
		layout.field("mode", 'T', 1);
		layout.field("requestDate", 'T', 8);
		layout.field("unpaidyyyymm", 'T', 6);
		layout.field("approvedNo", 'T', 12);
		layout.field("cardName", 'T', 30);
		layout.field("vatAmount", 'T', 11);
		layout.field("userID", 'T', 7);
		layout.field("expireDate", 'T', 8);
		layout.field("discount", 'T', 10);
		layout.field("premiumFlag", 'T', 1);
		layout.field("denyPolicy", 'T', 1);
		layout.field("payDate", 'T', 8);
		layout.field("salesID", 'T', 10);
		layout.field("salesStatus", 'T', 1);
		layout.field("blackList", 'T', 1);
		layout.field("depositCode", 'T', 1);
		layout.field("licenseGracePeriod", 'T', 1);
		layout.field("ownerDepositNo", 'T', 5);
		setLayout(layout);
	}
}
