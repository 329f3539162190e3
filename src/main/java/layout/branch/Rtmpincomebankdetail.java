/*
 * Record of 17 'T' fields, 85 wide, built in code. Seven identifying fields (type through seqNo)
 * come first, then income. After that come four 3-wide rate fields, each followed by its amount,
 * and a 1-wide status closes the layout.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rtmpincomebankdetail extends Record {
	public Rtmpincomebankdetail() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("type", 'T', 1);
		layout.field("branch", 'T', 3);
		layout.field("depositNo", 'T', 5);
		layout.field("month", 'T', 4);
		layout.field("incomeType", 'T', 3);
		layout.field("salesCode", 'T', 6);
		layout.field("seqNo", 'T', 4);
		layout.field("income", 'T', 10);
		// The rate and amount pairs run taxrate/tax, drate/deposit, srate/seize and urate/unpaid.
		layout.field("taxrate", 'T', 3);
		layout.field("tax", 'T', 9);
		layout.field("drate", 'T', 3);
		layout.field("deposit", 'T', 8);
		layout.field("srate", 'T', 3);
		layout.field("seize", 'T', 10);
		layout.field("urate", 'T', 3);
		layout.field("unpaid", 'T', 9);
		layout.field("status", 'T', 1);
		setLayout(layout);
	}
}
