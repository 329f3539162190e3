package layout.branch;

import manit.Layout;
import manit.Record;

public class Rchangecheque extends Record {
	public Rchangecheque() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("branch", 'T', 3);
		layout.field("chequeNo", 'T', 10);
		layout.field("obankCode", 'T', 5);
		layout.field("ochequeDate", 'T', 8);
		layout.field("citizenID", 'T', 12);
		layout.field("forBranch", 'T', 3);
		layout.field("status", 'T', 1);
		layout.field("sysTime", 'T', 6);
		layout.field("bankCode", 'T', 3);
		layout.field("accountNo", 'T', 16);
		layout.field("payerFirstName", 'T', 30);
		layout.field("ochequeNo", 'T', 12);
		layout.field("chequeDate", 'T', 8);
		layout.field("sysDate", 'T', 8);
		setLayout(layout);
	}
}
