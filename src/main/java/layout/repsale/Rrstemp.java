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
		layout.field("dfull", 'T', 10);
		layout.field("dstar", 'T', 10);
		layout.field("dnews", 'T', 10);
		layout.field("dssum", 'T', 12);
		layout.field("bstar", 'T', 10);
		layout.field("bnews", 'T', 10);
		layout.field("bssum", 'T', 12);
		layout.field("force", 'T', 7);
		layout.field("lapse", 'T', 7);
		layout.field("ncase", 'T', 10);
		layout.field("tcom", 'T', 12);
		layout.field("fprem", 'T', 9);
		layout.field("bfull", 'T', 10);
		setLayout(layout);
	}
}
