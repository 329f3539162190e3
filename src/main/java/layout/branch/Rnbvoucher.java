/*
 * Record with a 14-field in-code layout, 123 wide, and a MasicSpec that names three of those
 * fields as key segments. getSpec reads layout(), so it depends on the constructor having already
 * run defineLayout.
 */
package layout.branch;

import manit.Layout;
import manit.MasicSpec;
import manit.Record;

public class Rnbvoucher extends Record {
	public Rnbvoucher() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("planType", 'T', 1);
		layout.field("tempRpNo", 'T', 12);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("submitNo", 'T', 12);
		layout.field("approveLocation", 'T', 1);
		layout.field("insuredName", 'T', 30);
		layout.field("payDate", 'T', 8);
		layout.field("planCode", 'T', 4);
		layout.field("premium", 'T', 9);
		layout.field("commission", 'T', 10);
		layout.field("travel", 'T', 10);
		layout.field("discount", 'T', 10);
		layout.field("benefitRate", 'T', 5);
		layout.field("submitBranch", 'T', 3);
		setLayout(layout);
	}

	/**
	 * Each call builds a new spec over the current layout. addKey(false, false) comes before the
	 * three addSegment calls, which name submitNo, tempPolicyNo and tempRpNo in that order; those
	 * fields are 12, 8 and 12 wide. Renaming any of them in defineLayout requires the same change
	 * here.
	 */
	public MasicSpec getSpec() {
		MasicSpec spec = new MasicSpec(layout());
		spec.addKey(false, false);
		spec.addSegment("submitNo");
		spec.addSegment("tempPolicyNo");
		spec.addSegment("tempRpNo");
		return spec;
	}
}
