/*
 * Record subclass defining a 23-field layout in code, all 'T' fields, whose declared widths total
 * 236. A new Layout is built on every defineLayout call.
 */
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
		layout.field("bankCode", 'T', 3);
		layout.field("accountNo", 'T', 16);
		layout.field("chequeNo", 'T', 10);
		layout.field("chequeDate", 'T', 8);
		layout.field("branchName", 'T', 30);
		// The o-prefixed fields repeat bankCode, accountNo, chequeNo, chequeDate and branchName
		// with the same widths: 3, 16, 10, 8 and 30.
		layout.field("obankCode", 'T', 3);
		layout.field("oaccountNo", 'T', 16);
		layout.field("ochequeNo", 'T', 10);
		layout.field("ochequeDate", 'T', 8);
		layout.field("obranchName", 'T', 30);
		layout.field("payerFirstName", 'T', 30);
		layout.field("citizenID", 'T', 12);
		layout.field("payerFlag", 'T', 1);
		layout.field("amount", 'T', 10);
		layout.field("forBranch", 'T', 3);
		layout.field("submitBranch", 'T', 3);
		layout.field("submitSysDate", 'T', 8);
		layout.field("status", 'T', 1);
		layout.field("reason", 'T', 10);
		layout.field("sysDate", 'T', 8);
		layout.field("sysTime", 'T', 6);
		layout.field("userID", 'T', 7);
		setLayout(layout);
	}
}
