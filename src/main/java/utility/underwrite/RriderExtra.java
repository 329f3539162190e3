package utility.underwrite;

import manit.Layout;
import manit.Record;

/**
 * One contract of a case with its extra premium rates: EM the extra mortality in percent of the
 * premium, EU the extra underwriting premium a thousand of sum for EUYear years. ExtraPrm puts
 * the premiums they come to in EMPrm and EUPrm.
 */
public class RriderExtra extends Record {

	public RriderExtra() {
		defineLayout();
	}

	public void defineLayout() {
		Layout l = new Layout();
		l.field("riderType", 'T', 3);
		l.field("sum", 'N', 12);
		l.field("premium", 'N', 12);
		l.field("EUYear", 'N', 4);
		l.field("EM", 'N', 6);
		l.field("EU", 'N', 8);
		l.field("payYear", 'N', 2);
		l.field("EMPrm", 'N', 8);
		l.field("EUPrm", 'N', 8);
		setLayout(l);
	}
}
