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
		layout.field("dfull", 'T', 10);
		layout.field("assum", 'T', 5);
		layout.field("dstar", 'T', 10);
		layout.field("dnews", 'T', 10);
		layout.field("bstar", 'T', 10);
		layout.field("bnews", 'T', 10);
		layout.field("force", 'T', 7);
		layout.field("lapse", 'T', 7);
		layout.field("ncase", 'T', 10);
		layout.field("fprem", 'T', 9);
		layout.field("bfull", 'T', 10);
		layout.field("bssum", 'T', 12);
		layout.field("dssum", 'T', 12);
		layout.field("tcom", 'T', 12);
		layout.field("Gcode", 'T', 5);
		layout.field("Hcode", 'T', 3);
		layout.field("Lcode", 'T', 3);
		layout.field("Scode", 'T', 3);
		layout.field("Ocode", 'T', 3);
		layout.field("Line", 'T', 1);
		layout.field("fname", 'T', 30);
		setLayout(layout);
	}
}
