/*
 * Record of 22 'T' fields, 241 wide, set up in code. It holds owner and submission keys, a
 * transaction date and time, amount fields ending in netAmount, a record status with its date, and
 * the owner's name, account number and mobile phone.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtmpctrlbank extends Record {
	public Rtmpctrlbank() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("branch", 'T', 3);
		layout.field("ownerSalesID", 'T', 10);
		layout.field("ownerDepositNo", 'T', 5);
		layout.field("submitNo", 'T', 12);
		layout.field("transactionDate", 'T', 8);
		layout.field("transactionTime", 'T', 6);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("commission", 'T', 10);
		layout.field("travel", 'T', 10);
		layout.field("depositAmount", 'T', 7);
		layout.field("taxAmount", 'T', 10);
		layout.field("seizeAmount", 'T', 9);
		layout.field("debtAmount", 'T', 7);
		// netAmount is 11 wide, one more than commission, travel and taxAmount.
		layout.field("netAmount", 'T', 11);
		layout.field("recordStatus", 'T', 1);
		layout.field("recordStatusDate", 'T', 8);
		layout.field("userID", 'T', 7);
		layout.field("preName", 'T', 30);
		layout.field("firstName", 'T', 30);
		layout.field("lastName", 'T', 30);
		layout.field("accountNo", 'T', 16);
		layout.field("mobilePhone", 'T', 10);
		setLayout(layout);
	}
}
