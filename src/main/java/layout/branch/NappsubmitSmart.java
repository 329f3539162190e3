/*
 * Record with a layout built in code: fifteen text fields, Nappsubmit's fourteen plus traineeID.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class NappsubmitSmart extends Record {
	public NappsubmitSmart() {
		defineLayout();
	}

	public void defineLayout() {
		// Fields are added in a different order from Nappsubmit, so code that relies on field
		// order cannot use one record's layout for the other.
		Layout layout = new Layout();
		layout.field("submitType", 'T', 1);
		layout.field("medical", 'T', 1);
		layout.field("approveLocation", 'T', 1);
		layout.field("preName", 'T', 30);
		layout.field("firstName", 'T', 30);
		layout.field("lastName", 'T', 30);
		layout.field("caseOwnerBranch", 'T', 10);
		layout.field("effectiveDate", 'T', 8);
		layout.field("policyDate", 'T', 8);
		layout.field("policyNo", 'T', 8);
		layout.field("planCode", 'T', 4);
		layout.field("mode", 'T', 1);
		layout.field("benefitRate", 'T', 5);
		layout.field("traineeID", 'T', 10);
		layout.field("smartCase", 'T', 1);
		setLayout(layout);
	}
}
