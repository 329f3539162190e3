/*
 * Branch record whose 32-field layout is built in code, not fetched by name. The constructor
 * installs it, so each instance has its layout as soon as it exists. Every field uses type code
 * 'T', and the widths add up to 194: originalStatus and currentStatus take 1 each, saleBenefit 10,
 * submitLinker 12.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdsinfo extends Record {
	public Rdsinfo() {
		defineLayout();
	}

	/**
	 * Builds a new Layout on each call and hands it to setLayout only after all 32 fields have
	 * been added.
	 */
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
		layout.field("payStatus", 'T', 1);
		layout.field("sysDate", 'T', 8);
		layout.field("sysTime", 'T', 6);
		layout.field("payDate", 'T', 8);
		layout.field("paymentID", 'T', 12);
		layout.field("submitBranch", 'T', 3);
		layout.field("forBranch", 'T', 3);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("ownerDepositNo", 'T', 5);
		layout.field("supervisorSalesID", 'T', 10);
		layout.field("supervisorDepositNo", 'T', 5);
		layout.field("userID", 'T', 7);
		setLayout(layout);
	}
}
