/*
 * Builds a Record with 54 text fields laid out in code, set in the constructor. rpNo 12, riderType
 * 2, payPeriod 6, premium 9, extraPremium 6, commsYear 12 and commission 10 have the same names
 * and widths as in Rtmpulrider. Every UlipDSubmit property name also appears here except
 * rppPremium, rspPremium, tpPremium and rppExtraPrem.
 */
package layout.universal;

import manit.Layout;
import manit.Record;

public class Rsmrider extends Record {
	public Rsmrider() {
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
		// extraPrem, 9 wide, and extraPremium, 6 wide, are separate fields, so a lookup by name
		// must pick the right one.
		layout.field("extraPrem", 'T', 9);
		layout.field("currentStatus", 'T', 1);
		layout.field("unpaidCommStatus", 'T', 1);
		layout.field("originalStatus", 'T', 1);
		layout.field("benefitType", 'T', 1);
		// saleBenefit, 10 wide, and salesBenefit, 12 wide, are likewise two separate fields.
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
		layout.field("commissionOK", 'T', 1);
		layout.field("licenseOK", 'T', 1);
		layout.field("riderType", 'T', 2);
		layout.field("commsYear", 'T', 12);
		layout.field("extraPremium", 'T', 6);
		layout.field("commission", 'T', 10);
		layout.field("salesBenefit", 'T', 12);
		setLayout(layout);
	}
}
