/*
 * Builds a Record of 16 text fields laid out in code: a 10-wide code, then counts and amounts,
 * with all the widths adding up to 113.
 */
package layout.repsale;

import manit.Layout;
import manit.Record;

public class Rrstemp extends Record {
	public Rrstemp() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("code", 'T', 10);
		layout.field("bprem", 'T', 12);
		layout.field("assum", 'T', 5);
		layout.field("dfull", 'T', 5);
		layout.field("dstar", 'T', 5);
		layout.field("dnews", 'T', 5);
		layout.field("dssum", 'T', 6);
		layout.field("bstar", 'T', 5);
		layout.field("bnews", 'T', 5);
		layout.field("bssum", 'T', 6);
		layout.field("force", 'T', 7);
		layout.field("lapse", 'T', 7);
		layout.field("ncase", 'T', 6);
		layout.field("tcom", 'T', 12);
		layout.field("fprem", 'T', 12);
		// bfull is declared last, after fprem, and not beside bstar, bnews and bssum.
		layout.field("bfull", 'T', 5);
		setLayout(layout);
	}
}
