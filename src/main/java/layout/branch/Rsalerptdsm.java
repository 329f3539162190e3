/*
 * Sixteen-field record, 270 wide. Its names, widths and call order match the first 16 declarations
 * of Rsalerpt2, ending at nameB.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rsalerptdsm extends Record {
	public Rsalerptdsm() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		layout.field("premium", 'T', 9);
		layout.field("commission", 'T', 10);
		layout.field("policyNo", 'T', 8);
		layout.field("payDate", 'T', 8);
		layout.field("tempRpNo", 'T', 12);
		layout.field("submitNo", 'T', 12);
		layout.field("status", 'T', 1);
		layout.field("submitLinker", 'T', 12);
		layout.field("payComm", 'T', 10);
		layout.field("benefitDate", 'T', 8);
		layout.field("codeG", 'T', 10);
		layout.field("codeD", 'T', 10);
		layout.field("codeB", 'T', 10);
		layout.field("nameG", 'T', 30);
		layout.field("nameD", 'T', 60);
		layout.field("nameB", 'T', 60);
		setLayout(layout);
	}
}
