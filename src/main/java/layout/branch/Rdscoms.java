package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdscoms extends Record {
	public Rdscoms() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("submitNo", 'T', 12);
		layout.field("payStatus", 'T', 1);
		layout.field("payDate", 'T', 8);
		layout.field("sequenceRpno", 'T', 3);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("rpNo", 'T', 12);
		layout.field("benefitType", 'T', 1);
		layout.field("currentStatus", 'T', 1);
		layout.field("submitLinker", 'T', 12);
		layout.field("forBranch", 'T', 3);
		layout.field("insuredAge", 'T', 10);
		layout.field("bankfeeCode", 'T', 1);
		layout.field("licenseGracePeriod", 'T', 1);
		layout.field("reference", 'T', 12);
		layout.field("payPeriod", 'T', 7);
		layout.field("sysDate", 'T', 8);
		layout.field("premiumFlag", 'T', 1);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("saleBenefit", 'T', 10);
		layout.field("planCode", 'T', 4);
		layout.field("effectiveDate", 'T', 8);
		layout.field("benefitRate", 'T', 5);
		layout.field("submitBranch", 'T', 3);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("sysTime", 'T', 6);
		layout.field("userID", 'T', 7);
		layout.field("paymentType", 'T', 1);
		layout.field("originalStatus", 'T', 1);
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("commission", 'T', 10);
		layout.field("extraPremium", 'T', 6);
		layout.field("comRate", 'T', 5);
		layout.field("riderText", 'T', 160);
		layout.field("smartAgent", 'T', 10);
		layout.field("salesID", 'T', 10);
		layout.field("depositNo", 'T', 5);
		layout.field("aName", 'T', 7);
		layout.field("depositCode", 'T', 1);
		layout.field("lCode", 'T', 5);
		layout.field("hCode", 'T', 5);
		layout.field("gCode", 'T', 8);
		layout.field("dCode", 'T', 10);
		layout.field("dName", 'T', 5);
		layout.field("bDepositNo", 'T', 5);
		layout.field("bGenID", 'T', 10);
		layout.field("uName", 'T', 5);
		layout.field("salesStatus", 'T', 1);
		layout.field("citizenID", 'T', 12);
		layout.field("rName", 'T', 5);
		layout.field("personID", 'T', 13);
		layout.field("strID", 'T', 10);
		layout.field("seizeAmount", 'T', 9);
		layout.field("submitDate", 'T', 8);
		layout.field("superSalesID", 'T', 10);
		layout.field("traineeID", 'T', 10);
		layout.field("fyPremium", 'T', 9);
		layout.field("rwPremium", 'T', 9);
		layout.field("travel", 'T', 10);
		layout.field("discountAmount", 'T', 8);
		layout.field("depositAmount", 'T', 7);
		layout.field("taxAmount", 'T', 10);
		layout.field("debtAmount", 'T', 7);
		layout.field("updateStatus", 'T', 1);
		layout.field("recordStatus", 'T', 1);
		layout.field("noPrinted", 'T', 1);
		layout.field("reserve", 'T', 2);
		layout.field("paidStatus", 'T', 1);
		layout.field("paidDate", 'T', 8);
		layout.field("paidStatusAEC", 'T', 1);
		layout.field("paidDateAEC", 'T', 8);
		setLayout(layout);
	}
}
