package branch.receipt.print;

import java.awt.Frame;

import manit.Mdialog;

/** The dialog for receipts found invalid; the screen builds it when printing starts. */
class DlgMessageInvalid extends Mdialog {
	DlgMessageInvalid(Frame parent) {
		super(parent, false);
		setTitle("Invalid receipts");
		setBounds(200, 200, 400, 200);
	}
}
