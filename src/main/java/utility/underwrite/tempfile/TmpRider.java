package utility.underwrite.tempfile;

import manit.Layout;
import manit.M;
import manit.Record;

import utility.cfile.TempFile;

/**
 * One contract of a policy as CalMasterPremium prices it for a period: its kind (L the life
 * contract, R a rider, P the regular premium and T the top-up of a universal life policy), type,
 * sum, premium, status and start, and the extra premium that runs in the period.
 */
public class TmpRider extends Record {

	public static final String LIFE_TYPE = M.stou("\u00aa\u00c7");

	public TmpRider() {
		defineLayout();
	}

	public void defineLayout() {
		Layout l = new Layout();
		l.field("kind", 'T', 1);
		l.field("riderType", 'T', 3);
		l.field("sum", 'N', 12);
		l.field("premium", 'N', 12);
		l.field("status", 'T', 1);
		l.field("startDate", 'T', 8);
		l.field("extraPremium", 'N', 12);
		setLayout(l);
	}

	/** An empty table of contracts in the order they are added. */
	public static TempFile tempfile() {
		return new TempFile(new TmpRider());
	}

	/** A rider record of rider@mstpolicy or ulrider@universal. */
	public void setRider(byte[] rider, byte[] extra, String startDate) {
		Record r = read(rider, "mstpolicy", "rider", "universal", "ulrider");
		set(' ');
		set("kind", "R");
		set("riderType", field(r, "riderType", ""));
		set("sum", M.setlen(field(r, "riderSum", "0"), 12));
		set("premium", M.setlen(field(r, "riderPremium", "0"), 12));
		set("status", field(r, "riderStatus", "N"));
		set("startDate", startDate);
		setExtra(extra);
	}

	/** The life contract of an ordmast@mstpolicy record. */
	public void setLife(byte[] master, byte[] extra) {
		setMaster("L", LIFE_TYPE, "lifePremium", read(master, "mstpolicy", "ordmast", "universal", "universallife"), extra);
	}

	/** The regular premium of a universallife@universal record. */
	public void setRP(byte[] master, byte[] extra) {
		setMaster("P", "RP", "regularPremium", read(master, "universal", "universallife", "mstpolicy", "ordmast"), extra);
	}

	/** The top-up premium of a universallife@universal record. */
	public void setTP(byte[] master, byte[] extra) {
		setMaster("T", "TP", "topupPremium", read(master, "universal", "universallife", "mstpolicy", "ordmast"), extra);
	}

	void setMaster(String kind, String type, String premium, Record m, byte[] extra) {
		set(' ');
		set("kind", kind);
		set("riderType", type);
		set("sum", M.setlen(field(m, "sum", "0"), 12));
		set("premium", M.setlen(field(m, premium, "0"), 12));
		set("status", "N");
		set("startDate", field(m, "effectiveDate", ""));
		setExtra(extra);
	}

	void setExtra(byte[] extra) {
		String e = "0";
		if (extra != null)
			e = field(read(extra, "mstpolicy", "extrapremium", "universal", "ulextrapremium"), "extraPremium", "0");
		set("extraPremium", M.setlen(e, 12));
	}

	/** The bytes as a record of the first layout whose length they have. */
	static Record read(byte[] b, String db1, String file1, String db2, String file2) {
		Layout l = Layout.of(db1, file1);
		if (l.length() != b.length)
			l = Layout.of(db2, file2);
		Record r = new Record(l);
		r.putBytes(b);
		return r;
	}

	static String field(Record r, String name, String none) {
		if (!r.layout().hasField(name))
			return none;
		String s = r.get(name).trim();
		return s.length() == 0 ? none : s;
	}
}
