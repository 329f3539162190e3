/*
 * Record with a layout built in code: sixteen text fields holding the codes and names of sales
 * levels G, D, B and L, plus branch, department, salesID and status.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Nsale extends Record {
	public Nsale() {
		defineLayout();
	}

	public void defineLayout() {
		// Every field is type 'T', and the name widths differ by level (30, 60 or 80).
		Layout layout = new Layout();
		layout.field("codeG", 'T', 10);
		layout.field("codeD", 'T', 10);
		layout.field("codeB", 'T', 10);
		layout.field("nameG", 'T', 30);
		layout.field("nameD", 'T', 60);
		layout.field("nameB", 'T', 60);
		layout.field("branch", 'T', 3);
		layout.field("depNo", 'T', 5);
		layout.field("depName", 'T', 90);
		layout.field("salesID", 'T', 10);
		layout.field("structOK", 'T', 1);
		layout.field("status", 'T', 1);
		layout.field("code", 'T', 10);
		layout.field("name", 'T', 80);
		layout.field("codeL", 'T', 10);
		layout.field("nameL", 'T', 30);
		setLayout(layout);
	}
}
