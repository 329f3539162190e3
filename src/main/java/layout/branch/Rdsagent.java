/*
 * Record subclass with a 24-field layout built in code, all 'T' fields, whose declared widths
 * total 231.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdsagent extends Record {
	public Rdsagent() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		// The first five fields (policyNo, payPeriod, rpNo, saleBenefit and message) match
		// Rdschkcoms in name, width and order.
		layout.field("policyNo", 'T', 8);
		layout.field("payPeriod", 'T', 6);
		layout.field("rpNo", 'T', 12);
		layout.field("saleBenefit", 'T', 10);
		// message, at width 100, accounts for 100 of the 231.
		layout.field("message", 'T', 100);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("submitNo", 'T', 12);
		layout.field("benefitType", 'T', 1);
		layout.field("flag", 'T', 1);
		layout.field("payStatus", 'T', 1);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("planCode", 'T', 4);
		layout.field("submitBranch", 'T', 3);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("sysDate", 'T', 8);
		layout.field("userID", 'T', 7);
		layout.field("effectiveDate", 'T', 8);
		layout.field("currentStatus", 'T', 1);
		layout.field("bankfeeCode", 'T', 1);
		layout.field("forBranch", 'T', 3);
		layout.field("submitLinker", 'T', 12);
		layout.field("premiumFlag", 'T', 1);
		layout.field("insuredAge", 'T', 3);
		setLayout(layout);
	}
}
