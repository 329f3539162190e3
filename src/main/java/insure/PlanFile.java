package insure;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;

/**
 * A plan with no class of its own: its facts are its row of plan@insure, its premium rates rows
 * of rpmrate@insure, its riders rows of package@insure.
 */
class PlanFile implements TLPlan {
	static final long serialVersionUID = 1L;
	private String code, name, policyType, issueDate, endDate, endowmentType, endowmentYear,
		payType, payYear, modes, commissionPeriod;

PlanFile(Mrecord file) {
	code = file.get("planCode").trim();
	name = file.get("name").trim();
	policyType = file.get("policyType");
	issueDate = file.get("issueDate");
	endDate = file.get("endDate");
	endowmentType = file.get("endowmentType");
	endowmentYear = file.get("endowmentYear");
	payType = file.get("payType");
	payYear = file.get("payYear");
	modes = file.get("modes");
	commissionPeriod = file.get("commissionPeriod");
}
public String code() {
	return code;
}
public String name() {
	return name;
}
public String policyType() {
	return policyType;
}
public String issueDate() {
	return issueDate;
}
public String endDate() {
	return endDate;
}
public String commissionPeriod() {
	return commissionPeriod;
}
// types '0' and '1' count years; type '2' runs to the age given in the plan, so the insured's
// age is taken off
public String endowmentYear(String term) {
	return years(endowmentType, endowmentYear, term);
}
public String pEndowmentYear() {
	return endowmentYear;
}
public String payYear(String term) {
	return years(payType, payYear, term);
}
public String pPayYear() {
	return payYear;
}
public String payType() {
	return payType;
}
public boolean modeOK(String mode) {
	return modes.indexOf(mode.charAt(0)) >= 0;
}
// offer is the sex, group the mode, pay the insured age and pm the sum, as PlanEN18 reads them
public String premium(String offer, String pay, String group, String pm) {
	String ins = Insure.ratePremium(Insure.pad(code, 4) + offer + group + pay, pm);
	if (ins == null) {
		return null;
	}
	ins = M.subnum(ins, Insure.planDiscount(null, pm, code));
	return M.setlen(ins.substring(0, ins.length() - 3), 9);
}
public String[] riderType() {
	Vector v = new Vector();
	Mrecord file = PlanSpec.open("package@insure");
	for (boolean ok = file.equal(Insure.pad(code, 4)); ok && file.get("planCode").trim().equals(code); ok = file.next()) {
		if (!v.contains(file.get("riderType"))) {
			v.addElement(file.get("riderType"));
		}
	}
	file.close();
	String[] riders = new String[v.size()];
	v.copyInto(riders);
	return riders;
}
// the riders of package offer, each priced at age pay under mode or class pm
public Vector riderType(String group, String pay, String pm, String offer) {
	Vector v = new Vector();
	Layout layout = new Layout();
	layout.field("riderType", 'T', 3);
	layout.field("sum", 'N', 9);
	layout.field("premium", 'N', 9);
	String key = Insure.pad(code, 4) + Insure.pad(offer, 2);
	Mrecord file = PlanSpec.open("package@insure");
	for (boolean ok = file.equal(key); ok && (file.get("planCode") + file.get("package")).equals(key); ok = file.next()) {
		String rate = Insure.pad(file.get("riderType"), 4) + " " + pm.charAt(0) + pay;
		String premium = Insure.ratePremium(rate, file.get("sum"));
		if (premium == null) {
			file.close();
			throw new RuntimeException("rpmrate@insure : no rate " + rate);
		}
		Record r = new Record(layout);
		r.set("riderType", file.get("riderType"));
		r.set("sum", file.get("sum"));
		r.set("premium", premium.substring(0, premium.length() - 3));
		v.addElement(r);
	}
	file.close();
	return v;
}

private static String years(String type, String years, String age) {
	if (type.charAt(0) == '2') {
		return Insure.two(Integer.parseInt(years.trim()) - Integer.parseInt(age.trim()));
	}
	return years;
}
}
