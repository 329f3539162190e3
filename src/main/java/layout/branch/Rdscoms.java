/*
 * Record subclass with a 36-field layout built in code, all 'T' fields, whose declared widths
 * total 210. A new Layout object is made on each defineLayout call.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdscoms extends Record {
	public Rdscoms() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		// Many names recur from Rdsagent with the same width, such as submitNo 12, saleBenefit 10
		// and insuredAge 3, but in a different order.
		layout.field("submitNo", 'T', 12);
		layout.field("sysDate", 'T', 8);
		layout.field("payStatus", 'T', 1);
		layout.field("payDate", 'T', 8);
		layout.field("rpNo", 'T', 12);
		layout.field("sequenceRpno", 'T', 3);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("sysTime", 'T', 6);
		layout.field("reference", 'T', 12);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("planCode", 'T', 4);
		layout.field("payPeriod", 'T', 6);
		layout.field("saleBenefit", 'T', 10);
		layout.field("benefitType", 'T', 1);
		layout.field("currentStatus", 'T', 1);
		layout.field("originalStatus", 'T', 1);
		layout.field("submitLinker", 'T', 12);
		layout.field("submitBranch", 'T', 3);
		layout.field("forBranch", 'T', 3);
		layout.field("paymentType", 'T', 1);
		layout.field("premiumFlag", 'T', 1);
		layout.field("insuredAge", 'T', 3);
		layout.field("effectiveDate", 'T', 8);
		layout.field("bankfeeCode", 'T', 1);
		layout.field("userID", 'T', 7);
		layout.field("licenseGracePeriod", 'T', 1);
		// benefitRate and comRate are both 5 wide, and seizeAmount and premium are both 9.
		layout.field("benefitRate", 'T', 5);
		layout.field("smartAgent", 'T', 10);
		layout.field("seizeAmount", 'T', 9);
		layout.field("riderType", 'T', 2);
		layout.field("premium", 'T', 9);
		layout.field("extraPremium", 'T', 6);
		layout.field("commission", 'T', 10);
		layout.field("comRate", 'T', 5);
		setLayout(layout);
	}
}
