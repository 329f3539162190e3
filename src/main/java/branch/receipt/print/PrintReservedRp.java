package branch.receipt.print;

import java.awt.Font;

import manit.M;
import manit.Mrender;
import manit.Mview;
import manit.Record;

/**
 * A receipt that head office reserved for the branch, printed on the branch's receipt printer:
 * prepareToPrint draws one rpserved record on a new page, print sends that page.
 */
abstract class PrintReservedRp extends Mview {
	Mrender printer;
	Font font = M.getFont().deriveFont(14f);

	PrintReservedRp(Mrender printer) {
		this.printer = printer;
	}

	void prepareToPrint(Record rec) throws Exception {
		reset();
		setFont(font);
		line(2f, M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8"), rec.get("rpNo"));
		line(3f, M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"), rec.get("policyNo"));
		line(4f, M.stou("\u00a7\u00c7\u00b4\u00aa\u00d3\u00c3\u00d0"), rec.get("payPeriod"));
		line(6f, M.stou("\u00ca\u00d2\u00a2\u00d2"), rec.get("branch"));
		line(7f, "", M.stou(rec.get("reasonToCancel")));
		more(rec);
		savePage();
	}

	/** What a kind of receipt prints besides the common lines. */
	void more(Record rec) throws Exception {
	}

	void line(float y, String label, String value) {
		setLocation(2f, y);
		drawText(label);
		setLocation(6f, y);
		drawText(value.trim());
	}

	void print() throws Exception {
		printer.render(this, getPageCount() - 1, getPageCount() - 1);
	}
}
