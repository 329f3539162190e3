package branch.receipt.print;

import manit.Mrender;

/** A reserved receipt of an ordinary, whole-life or other non-industrial policy (types O, W, K). */
class PrintOrdReservedRp extends PrintReservedRp {
	PrintOrdReservedRp(Mrender printer) {
		super(printer);
	}
}
