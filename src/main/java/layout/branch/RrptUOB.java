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
		layout.field("planCode", 'T', 4);
		layout.field("employeeNo", 'T', 7);
		layout.field("branch", 'T', 3);
		layout.field("effectiveDate", 'T', 8);
		setLayout(layout);
	}
}
