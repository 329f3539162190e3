package branch.receipt.print;

import manit.M;
import manit.Mrender;
import manit.Record;

/** A reserved receipt of an industrial policy (type I). */
class PrintIndReservedRp extends PrintReservedRp {
	PrintIndReservedRp(Mrender printer) {
		super(printer);
	}

	/** Only industrial reserved receipts carry their premium (irpserved). */
	void more(Record rec) throws Exception {
		line(5f, M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"), M.edits(rec.get("premium")));
	}
}
