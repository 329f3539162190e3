package branch.receipt.print;

import manit.Mrender;

/** A reserved receipt of an industrial policy (type I). */
class PrintIndReservedRp extends PrintReservedRp {
	PrintIndReservedRp(Mrender printer) {
		super(printer);
	}
}
