/*
 * Record with an in-code layout of 17 'T' fields, widths totalling 186, installed by the
 * constructor through defineLayout.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class Rdtcheque extends Record {
	public Rdtcheque() {
		defineLayout();
	}

	public void defineLayout() {
		Layout layout = new Layout();
		// Money-like fields such as amount, balanceAmount and paidPremium are 'T' fields of widths
		// 10, 12 and 12, like every other field here.
		layout.field("amount", 'T', 10);
		layout.field("submitBranch", 'T', 3);
		layout.field("bankCode", 'T', 3);
		layout.field("accountNo", 'T', 16);
		layout.field("chequeNo", 'T', 10);
		layout.field("sysDate", 'T', 8);
		layout.field("chequeDate", 'T', 8);
		layout.field("balanceAmount", 'T', 12);
		layout.field("payerFlag", 'T', 1);
		layout.field("paidPremium", 'T', 12);
		layout.field("branchName", 'T', 30);
		layout.field("citizenID", 'T', 12);
		layout.field("payerFirstName", 'T', 30);
		layout.field("submitSysDate", 'T', 8);
		layout.field("forBranch", 'T', 3);
		layout.field("confirmCheque", 'T', 10);
		layout.field("virtualAmount", 'T', 10);
		setLayout(layout);
	}
}
