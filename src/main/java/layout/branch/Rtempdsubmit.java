package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtempdsubmit extends Record {
	public Rtempdsubmit() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("supervisorDepositNo", 'T', 12);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("ownerDepositNo", 'T', 5);
		layout.field("sysDate", 'T', 8);
		layout.field("sysTime", 'T', 6);
		layout.field("payDate", 'T', 8);
		layout.field("reference", 'T', 12);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("rpNo", 'T', 12);
		layout.field("sequenceRpno", 'T', 3);
		layout.field("payPeriod", 'T', 6);
		layout.field("planCode", 'T', 4);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("mode", 'T', 1);
		layout.field("premium", 'T', 9);
		layout.field("extraPrem", 'T', 9);
		layout.field("currentStatus", 'T', 1);
		layout.field("unpaidCommStatus", 'T', 1);
		layout.field("benefitType", 'T', 1);
		layout.field("originalStatus", 'T', 1);
		layout.field("saleBenefit", 'T', 10);
		layout.field("adjustStatus", 'T', 1);
		layout.field("adjustDate", 'T', 8);
		layout.field("premiumFlag", 'T', 1);
		layout.field("payStatus", 'T', 1);
		layout.field("paymentType", 'T', 1);
		layout.field("paymentID", 'T', 12);
		layout.field("submitNo", 'T', 12);
		layout.field("discount", 'T', 10);
		layout.field("submitLinker", 'T', 12);
		layout.field("updateFlag", 'T', 1);
		layout.field("sameYMForBP", 'T', 1);
		layout.field("accountPremFlag", 'T', 1);
		layout.field("accruFlag", 'T', 1);
		layout.field("policyDate", 'T', 8);
		layout.field("submitBranch", 'T', 3);
		layout.field("forBranch", 'T', 3);
		layout.field("userID", 'T', 7);
		layout.field("performanceYYMM", 'T', 6);
		layout.field("denyPolicy", 'T', 1);
		layout.field("mgrace", 'T', 1);
		layout.field("crPrintCode", 'T', 1);
		layout.field("depositCode", 'T', 1);
		layout.field("unpaidYYYYMM", 'T', 6);
		layout.field("bankfeeCode", 'T', 1);
		layout.field("filler", 'T', 1);
		layout.field("effectiveDate", 'T', 8);
		layout.field("superSalesID", 'T', 10);
		layout.field("noRec", 'T', 10);
		layout.field("fyPremium", 'T', 9);
		layout.field("rwPremium", 'T', 9);
		layout.field("commission", 'T', 10);
		layout.field("travel", 'T', 10);
		layout.field("discountAmount", 'T', 14);
		layout.field("taxAmount", 'T', 10);
		layout.field("seizeAmount", 'T', 9);
		layout.field("depositAmount", 'T', 7);
		layout.field("debtAmount", 'T', 7);
		layout.field("netpay", 'T', 4);
		layout.field("depositNo", 'T', 5);
		layout.field("creditNo", 'T', 20);
		layout.field("approvedNo", 'T', 12);
		layout.field("printCRFee", 'T', 1);
		layout.field("amount", 'T', 10);
		layout.field("extraPremium", 'T', 6);
		layout.field("unpaidyyyymm", 'T', 6);
		layout.field("commissionOK", 'T', 1);
		layout.field("licenseOK", 'T', 1);
		layout.field("cardName", 'T', 30);
		layout.field("cardType", 'T', 2);
		layout.field("ownerName", 'T', 30);
		layout.field("relation", 'T', 10);
		layout.field("cardForm", 'T', 1);
		layout.field("approveDate", 'T', 8);
		layout.field("approvedHQ", 'T', 1);
		setLayout(layout);
	}
}
