package insure;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

/**
 * Hands out the plan of a plan code: the class insure.Plan<code> where the plan has its own,
 * else the plan's row of plan@insure.
 */
public class PlanSpec {

public static TLPlan getPlan(String code) {
	code = code.trim();
	try {
		Class c = Class.forName("insure.Plan" + code);
		if (TLPlan.class.isAssignableFrom(c)) {
			return (TLPlan) c.newInstance();
		}
	} catch (ClassNotFoundException e) {
	} catch (Exception e) {
		throw new RuntimeException("PlanSpec " + code + " : " + e);
	}
	Mrecord file = open("plan@insure");
	try {
		if (file.equal(Insure.pad(code, 4))) {
			return new PlanFile(file);
		}
		return null;
	} finally {
		file.close();
	}
}

/** The codes of the plans whose policy type is type ('O', 'I', ...), in code order. */
public static String[] planCodes(char type) {
	Vector v = new Vector();
	Mrecord file = open("plan@insure");
	for (boolean ok = file.first(); ok; ok = file.next()) {
		if (file.get("policyType").charAt(0) == type) {
			v.addElement(file.get("planCode").trim());
		}
	}
	file.close();
	String[] codes = new String[v.size()];
	v.copyInto(codes);
	return codes;
}

/** Opens a data file of db insure; one not yet in the data folder is built empty, so it holds no plan. */
static Mrecord open(String name) {
	if (Masic.fileStatus(name) < 2) {
		Masic.build(name);
	}
	return Masic.opens(name);
}
}
