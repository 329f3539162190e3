/*
 * Credit record of 20 'T' fields, 198 wide. All of its names and widths also appear in
 * Rtempcredit. It lacks six of that class's fields, which account for the other 44 of
 * Rtempcredit's 242.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtempnbcredit extends Record {
	public Rtempnbcredit() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		// Declaration order differs from Rtempcredit, which begins with planCode and creditNo
		// instead of cardType.
		layout.field("cardType", 'T', 2);
		layout.field("submitBranch", 'T', 3);
		layout.field("sysDate", 'T', 8);
		layout.field("reference", 'T', 12);
		layout.field("approvedNo", 'T', 12);
		layout.field("printCRFee", 'T', 1);
		layout.field("amount", 'T', 10);
		layout.field("feeAmount", 'T', 11);
		layout.field("vatAmount", 'T', 11);
		layout.field("cardName", 'T', 30);
		layout.field("creditNo", 'T', 20);
		layout.field("ownerName", 'T', 30);
		layout.field("relation", 'T', 10);
		layout.field("extraPremium", 'T', 6);
		layout.field("rpNo", 'T', 12);
		layout.field("forBranch", 'T', 3);
		layout.field("cardForm", 'T', 1);
		layout.field("userID", 'T', 7);
		layout.field("approveDate", 'T', 8);
		layout.field("approvedHQ", 'T', 1);
		setLayout(layout);
	}
}
