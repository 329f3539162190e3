/*
 * A Record with one 10-wide text field, smLife, that can add another Ihistory's values into its
 * own, field by field.
 */
package layout.underwrite;

import manit.Layout;
import manit.M;
import manit.Record;

public class Ihistory extends Record {
	public Ihistory(boolean all, char policyType, char kind) {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("smLife", 'T', 10);
		setLayout(layout);
	}

	/**
	 * For each field name in the layout, stores M.addnum of this record's value and other's value,
	 * fitted by M.setlen to that field's width; other must have the same field names.
	 */
	public void joinRecord(Ihistory other) {
		String[] names = layout().fieldName();
		for (int i = 0; i < names.length; i++)
			set(names[i], M.setlen(M.addnum(get(names[i]), other.get(names[i])), layout().length(names[i])));
	}
}
