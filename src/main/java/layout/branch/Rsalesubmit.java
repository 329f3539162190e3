package layout.branch;

import manit.Layout;
import manit.Record;

public class Rsalesubmit extends Record {
	public Rsalesubmit() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("salesID", 'T', 10);
		layout.field("percentAttend", 'T', 12);
		layout.field("salesStatus", 'T', 1);
		layout.field("depositCode", 'T', 1);
		layout.field("vatType", 'T', 3);
		layout.field("branch", 'T', 3);
		layout.field("bGenID", 'T', 10);
		layout.field("dCode", 'T', 10);
		layout.field("gCode", 'T', 8);
		layout.field("hCode", 'T', 5);
		layout.field("uName", 'T', 5);
		layout.field("rName", 'T', 5);
		layout.field("lCode", 'T', 5);
		layout.field("bDepositNo", 'T', 5);
		layout.field("licenseGracePeriod", 'T', 1);
		layout.field("dName", 'T', 5);
		layout.field("citizenID", 'T', 12);
		layout.field("typeAttend", 'T', 10);
		layout.field("aName", 'T', 7);
		layout.field("blackList", 'T', 1);
		layout.field("depositNo", 'T', 5);
		layout.field("vatRate", 'T', 12);
		layout.field("strID", 'T', 10);
		layout.field("personID", 'T', 13);
		layout.field("parentStrID", 'T', 10);
		layout.field("highStrid", 'T', 10);
		layout.field("branchCode", 'T', 3);
		layout.field("nameID", 'T', 10);
		layout.field("fyPremium", 'T', 9);
		layout.field("rwPremium", 'T', 9);
		layout.field("amount", 'T', 10);
		layout.field("payStatus", 'T', 1);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("sysDate", 'T', 8);
		layout.field("sysTime", 'T', 6);
		layout.field("payDate", 'T', 8);
		layout.field("reference", 'T', 12);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("planCode", 'T', 4);
		layout.field("payPeriod", 'T', 7);
		layout.field("rpNo", 'T', 12);
		layout.field("sequenceRpno", 'T', 3);
		layout.field("saleBenefit", 'T', 10);
		layout.field("benefitType", 'T', 1);
		layout.field("currentStatus", 'T', 1);
		layout.field("originalStatus", 'T', 1);
		layout.field("submitLinker", 'T', 12);
		layout.field("submitNo", 'T', 12);
		layout.field("submitBranch", 'T', 3);
		layout.field("forBranch", 'T', 3);
		layout.field("paymentType", 'T', 1);
		layout.field("premiumFlag", 'T', 1);
		layout.field("insuredAge", 'T', 10);
		layout.field("effectiveDate", 'T', 8);
		layout.field("bankfeeCode", 'T', 1);
		layout.field("userID", 'T', 7);
		layout.field("benefitRate", 'T', 5);
		layout.field("smartAgent", 'T', 10);
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("comRate", 'T', 5);
		layout.field("commission", 'T', 10);
		layout.field("saleStatus", 'T', 1);
		setLayout(layout);
	}
}
