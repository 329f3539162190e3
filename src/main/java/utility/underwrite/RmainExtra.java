package utility.underwrite;

import manit.Layout;
import manit.Record;

/**
 * The main policy of a case as ExtraPrm prices its extra premiums: plan, insured, the child's age
 * and sex on a child plan, effective date, occupation class and mode.
 */
public class RmainExtra extends Record {

	public RmainExtra() {
		defineLayout();
	}

	public void defineLayout() {
		Layout l = new Layout();
		l.field("planCode", 'T', 4);
		l.field("age", 'N', 3);
		l.field("sex", 'T', 1);
		l.field("kbAge", 'N', 3);
		l.field("kbSex", 'T', 1);
		l.field("effectiveDate", 'T', 8);
		l.field("occupation", 'T', 1);
		l.field("mode", 'T', 1);
		l.field("spouse", 'T', 1);
		l.field("child", 'T', 1);
		setLayout(l);
	}
}
