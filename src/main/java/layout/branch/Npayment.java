/*
 * Record with five text fields of a payment that can also make a TempFile of the same shape.
 */
package layout.branch;

import manit.Layout;
import manit.Record;
import utility.cfile.TempFile;

public class Npayment extends Record {
	public Npayment() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("amount", 'T', 10);
		layout.field("tempPolicyNo", 'T', 8);
		layout.field("payDate", 'T', 8);
		layout.field("submitNo", 'T', 12);
		layout.field("rpNo", 'T', 12);
		setLayout(layout);
	}

	/**
	 * Builds the TempFile from this layout's field names and lengths, in the same order. It sets
	 * the key count before setting each key, so keys.length keys are defined; an empty array gives
	 * none.
	 */
	public TempFile genTempFile(String[][] keys) throws Exception {
		String[] names = layout().fieldName();
		int[] lengths = new int[names.length];
		for (int i = 0; i < names.length; i++)
			lengths[i] = layout().length(names[i]);
		TempFile temp = new TempFile(names, lengths);
		temp.setNoOfKey(keys.length);
		for (int i = 0; i < keys.length; i++)
			temp.setKey(i, keys[i]);
		return temp;
	}
}
