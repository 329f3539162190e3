package layout.branch;

import manit.Layout;
import manit.Record;

public class Rchangecheque extends Record {
	public Rchangecheque() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("filler", 'T', 1);
		setLayout(layout);
	}
}
