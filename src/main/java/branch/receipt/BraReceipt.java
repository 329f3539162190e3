package branch.receipt;

import manit.MprintDot;
import manit.Mrender;

/**
 * The branch's receipt printer: the dot-matrix printer that receipt forms go to.
 */
public class BraReceipt {
	public static Mrender getReceiptPrinter() {
		return new MprintDot("receipt");
	}
}
