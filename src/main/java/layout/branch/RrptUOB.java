/*
 * Ten-field record, widths totalling 97, carrying premium, policy, plan and branch fields. branch
 * is 3 wide and branchName 30.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class RrptUOB extends Record {
	public RrptUOB() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("premium", 'T', 9);
		layout.field("policyNo", 'T', 8);
		layout.field("submitNo", 'T', 12);
		layout.field("planCode", 'T', 4);
		layout.field("payPeriod", 'T', 6);
		layout.field("employeeNo", 'T', 7);
		layout.field("branch", 'T', 3);
		layout.field("branchName", 'T', 30);
		layout.field("effectiveDate", 'T', 8);
		layout.field("insured", 'T', 10);
		setLayout(layout);
	}
}
