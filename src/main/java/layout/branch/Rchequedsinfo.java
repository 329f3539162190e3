package layout.branch;

import manit.Layout;
import manit.Record;

public class Rchequedsinfo extends Record {
	public Rchequedsinfo() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("status", 'T', 1);
		setLayout(layout);
	}
}
