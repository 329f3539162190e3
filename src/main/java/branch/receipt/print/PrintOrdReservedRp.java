package branch.receipt.print;

import manit.M;
import manit.Mrender;
import manit.Record;

/** A reserved receipt of an ordinary, whole-life or other non-industrial policy (types O, W, K). */
class PrintOrdReservedRp extends PrintReservedRp {
	PrintOrdReservedRp(Mrender printer) {
		super(printer);
	}

	/** These receipts also show the part of the premium that reduces tax. */
	void more(Record rec) throws Exception {
		line(8f, M.stou("\u00c5\u00b4\u00cb\u00c2\u00e8\u00cd\u00b9\u00c0\u00d2\u00c9\u00d5\u00e4\u00b4\u00e9"), M.edits(rec.get("extraPrem")));
	}
}
