package utility.underwrite;

import java.util.Vector;

import insure.PlanSpec;
import insure.TLPlan;
import manit.M;
import manit.Record;

import utility.underwrite.tempfile.TmpRider;

/**
 * Prices one pay period (payPeriod yypp of the master record) of an ordinary policy from its
 * contracts in force (TmpRider rows). A policy on extended term or paid up (policy status B or F)
 * pays no premium for the period. A guardian record marks a child plan whose payer benefit runs
 * until the insured comes of age.
 */
public class CalMasterPremium {

	static final int AGE_OF_MAJORITY = 20;

	Record mst;
	Record guar;
	Vector rows;
	Vector dependents;
	boolean noPremium;

	public CalMasterPremium(Record mst, Record guar, Vector rows, Vector dependents, boolean noPremium) {
		this.mst = mst;
		this.guar = guar;
		this.rows = rows == null ? new Vector() : rows;
		this.dependents = dependents == null ? new Vector() : dependents;
		this.noPremium = noPremium;
	}

	/** {type, premium, extra premium} of each contract in force. */
	public Vector getVRider() {
		Vector v = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			Record r = (Record) rows.elementAt(i);
			if (r.get("kind").equals("L") || r.get("kind").equals("R"))
				v.addElement(new String[]{r.get("riderType").trim(), premium(r, "premium"), premium(r, "extraPremium")});
		}
		return v;
	}

	/** {SP, VIP, RP}: the single (top-up), extra and regular premiums of a universal life policy. */
	public String[] getExpandRider() {
		String[] e = {"0", "0", "0"};
		for (int i = 0; i < rows.size(); i++) {
			Record r = (Record) rows.elementAt(i);
			int k = r.get("kind").equals("T") ? 0 : r.get("kind").equals("P") ? 2 : -1;
			if (k >= 0) {
				e[k] = M.addnum(e[k], premium(r, "premium"));
				e[1] = M.addnum(e[1], premium(r, "extraPremium"));
			}
		}
		return e;
	}

	/** The premium the period asks for, nine places. */
	public String getPeriodPremium() {
		String p = "0";
		if (!noPremium)
			for (int i = 0; i < rows.size(); i++) {
				Record r = (Record) rows.elementAt(i);
				p = M.addnum(p, M.addnum(premium(r, "premium"), premium(r, "extraPremium")));
			}
		return M.setlen(p, 9);
	}

	/** What the period asks for beyond the premium of the master record. */
	public String hpmAdjust() {
		String recorded = "0";
		for (int i = 0; i < rows.size(); i++)
			recorded = M.addnum(recorded, premium((Record) rows.elementAt(i), "premium"));
		return M.subnum(getPeriodPremium(), recorded);
	}

	public String getCurrentMode() {
		return mst.get("mode");
	}

	/** The policy year of the period. */
	public String insuredYear() {
		return mst.get("payPeriod").substring(0, 2);
	}

	/** The years the plan is paid for at the insured's age; "00" for a plan not known. */
	public String payYear() {
		TLPlan plan = PlanSpec.getPlan(mst.get("planCode"));
		return plan == null ? "00" : M.setlen(plan.payYear(age()), 2);
	}

	/** Whether the period lies past the plan's endowment years. */
	public boolean isMaturedPeriod() {
		TLPlan plan = PlanSpec.getPlan(mst.get("planCode"));
		if (plan == null)
			return false;
		int end = M.ctoi(plan.endowmentYear(age()));
		return end > 0 && M.ctoi(insuredYear()) > end;
	}

	/** The policy years the payer benefit of a child plan runs; "00" with no guardian. */
	public String parentYear() {
		if (guar == null)
			return "00";
		return M.setlen(String.valueOf(Math.max(0, AGE_OF_MAJORITY - M.ctoi(age()))), 2);
	}

	String age() {
		return mst.layout().hasField("insuredAge") ? mst.get("insuredAge").trim() : "0";
	}

	static String premium(Record r, String field) {
		return M.addnum(r.get(field).trim(), "0");
	}
}
