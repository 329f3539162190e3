/*
 * Record with nine text fields of a rider change line, plus a MasicSpec that keys it.
 */
package layout.branch;

import manit.Layout;
import manit.MasicSpec;
import manit.Record;

public class Ntchange extends Record {
	public Ntchange() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("flag", 'T', 1);
		layout.field("payPeriod", 'T', 6);
		layout.field("riderType", 'T', 4);
		layout.field("sum", 'T', 9);
		layout.field("premium", 'T', 9);
		layout.field("extraPrem", 'T', 9);
		layout.field("saleBenefit", 'T', 10);
		layout.field("changeType", 'T', 1);
		layout.field("comRate", 'T', 5);
		setLayout(layout);
	}

	/**
	 * The spec has one key of three segments taken in this order: flag (1), payPeriod (6) and
	 * riderType (4). Rows therefore sort by flag, then pay period, then rider type.
	 */
	public MasicSpec getMasicSpec() {
		MasicSpec spec = new MasicSpec(layout());
		spec.addKey(false, false);
		spec.addSegment("flag");
		spec.addSegment("payPeriod");
		spec.addSegment("riderType");
		return spec;
	}
}
