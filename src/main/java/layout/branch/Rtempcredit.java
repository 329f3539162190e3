/*
 * Credit record with 26 'T' fields, 242 wide in total. Rtempnbcredit declares 20 of these names
 * with the same widths in a different order. The six found only here are planCode, payPeriod,
 * receiptNo, unpaidyyyymm, approveCreditDate and expireDate.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtempcredit extends Record {
	public Rtempcredit() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("planCode", 'T', 4);
		// creditNo is 20 wide, and cardName and ownerName are 30 each.
		layout.field("creditNo", 'T', 20);
		layout.field("cardName", 'T', 30);
		layout.field("cardForm", 'T', 1);
		layout.field("cardType", 'T', 2);
		layout.field("amount", 'T', 10);
		layout.field("submitBranch", 'T', 3);
		layout.field("sysDate", 'T', 8);
		layout.field("reference", 'T', 12);
		layout.field("approvedNo", 'T', 12);
		layout.field("ownerName", 'T', 30);
		layout.field("relation", 'T', 10);
		layout.field("rpNo", 'T', 12);
		layout.field("forBranch", 'T', 3);
		layout.field("userID", 'T', 7);
		layout.field("printCRFee", 'T', 1);
		layout.field("approveDate", 'T', 8);
		layout.field("extraPremium", 'T', 6);
		layout.field("payPeriod", 'T', 6);
		layout.field("feeAmount", 'T', 11);
		layout.field("vatAmount", 'T', 11);
		layout.field("approvedHQ", 'T', 1);
		layout.field("receiptNo", 'T', 12);
		layout.field("unpaidyyyymm", 'T', 6);
		layout.field("approveCreditDate", 'T', 8);
		layout.field("expireDate", 'T', 8);
		setLayout(layout);
	}
}
