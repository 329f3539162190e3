package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdsagent extends Record {
	public Rdsagent() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("policyNo", 'T', 8);
		layout.field("payPeriod", 'T', 7);
		layout.field("rpNo", 'T', 12);
		layout.field("saleBenefit", 'T', 10);
		layout.field("message", 'T', 10);
		layout.field("typeOfPolicy", 'T', 1);
		layout.field("submitNo", 'T', 12);
		layout.field("benefitType", 'T', 1);
		layout.field("flag", 'T', 1);
		setLayout(layout);
	}
}
