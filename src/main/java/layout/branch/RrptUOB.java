package layout.branch;

import manit.Layout;
import manit.Record;

public class RrptUOB extends Record {
	public RrptUOB() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("filler", 'T', 1);
		setLayout(layout);
	}
}
