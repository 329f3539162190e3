/*
 * Six-field person record, 121 wide: a 13-wide idNo, an 8-wide birthDate and a 10-wide insuredSex,
 * then three 30-wide name parts.
 */
package layout.master;

import manit.Layout;
import manit.Record;

public class Rpersondetail extends Record {
	public Rpersondetail() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("idNo", 'T', 13);
		layout.field("birthDate", 'T', 8);
		layout.field("insuredSex", 'T', 10);
		layout.field("preName", 'T', 30);
		layout.field("firstName", 'T', 30);
		layout.field("lastName", 'T', 30);
		setLayout(layout);
	}
}
