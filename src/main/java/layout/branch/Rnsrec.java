/*
 * Extends RRecord from utility.cfile rather than manit.Record, with a 10-field layout installed by
 * the constructor.
 */
package layout.branch;

import manit.Layout;
import utility.cfile.RRecord;

public class Rnsrec extends RRecord {
	public Rnsrec() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		// Widths total 95, and insuredName at 30 is the widest field.
		layout.field("branch", 'T', 3);
		layout.field("recorder", 'T', 10);
		layout.field("reference", 'T', 12);
		layout.field("insuredName", 'T', 30);
		layout.field("payDate", 'T', 8);
		layout.field("planCode", 'T', 4);
		layout.field("applicationStatus", 'T', 1);
		layout.field("recordDate", 'T', 8);
		layout.field("remark", 'T', 14);
		layout.field("sectionCode", 'T', 5);
		setLayout(layout);
	}
}
