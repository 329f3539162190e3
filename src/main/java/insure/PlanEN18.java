/*
 * Supplies the fixed rules and rates of one insurance plan through the TLPlan methods: most return
 * constant codes, limits and dates, the check methods compare an input with those limits, and
 * premium() reads rows from the rate record taken from RpmRate at construction. Each failed check
 * or lookup stores a message in err, which lastError() returns until the next failure overwrites
 * it; a passing check leaves it unchanged. close() closes that record, so premium() lookups belong
 * before it.
 */
package insure;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.support.DateInfo;

class PlanEN18 implements TLPlan {
	static final long serialVersionUID = 25550720001L;
	/**
	 * Commission by group index 0 to 6; commissionRate caps the parsed group at 6, so any group of
	 * 6 or more reads the last entry.
	 */
	private static final int[] comms1 = { 0, 50, 25, 0, 0, 0, 0 };
	private String err;
	private Mrecord file;

PlanEN18() {
	super();
	file = RpmRate.getFile();
	err = RpmRate.err;
}
public String accident() {
	return "0";
}
public String accPay() {
	return "0000";
}
public String apl() {
	return "0";
}
public String approvedBy() {
	return "";
}
public String cashAt(String icase, String year) {
	return "1";
}
public String code() {
	return "EN18";
}
public String commissionPeriod() {
	return "01";
}
public String commissionRate(String group, String period, String sex) {
	// Group must be a decimal integer: a non-numeric value throws NumberFormatException and a
	// negative one an index error. Example: "1" gives 50, "8" is capped to 6 and gives 0, each
	// passed through M.setlen with width 5.
	int i = Integer.parseInt(group);
	if (i >= 6) {
		i = 6;
	}
	return M.setlen(M.itoc(comms1[i]), 5);
}
public void close() {
	file.close();
}
public String dividend() {
	return "0";
}
public String endDate() {
	return "99999999";
}
public String endowmentType() {
	return "0";
}
public String endowmentYear(String term) {
	return "03";
}
public String interestRate() {
	return "450";
}
public String issueDate() {
	return "25570701";
}
public String lastError() {
	return err;
}
public String lifePay() {
	return "0100";
}
public String loanInterest() {
	return "0650";
}
public String matureAmount() {
	return "203";
}
public boolean MFMortality() {
	return true;
}
public String matureInterest() {
	return "450";
}
/**
 * Age passes when M.cmps puts it between minAge() and maxAge(group) inclusive; the three-argument
 * form below runs the same test and does not use offer.
 */
public boolean minMaxAge(String age, String group) {
	if (M.cmps(age, minAge()) >= 0 &&
		M.cmps(age, maxAge(group)) <= 0) {
		return true;
	} else {
		err = 
		M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 EN18 : \u00cd\u00d2\u00c2\u00d8\u00e4\u00c1\u00e8\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00aa\u00e8\u00c7\u00a7\u00b5\u00e8\u00d3\u00ca\u00d8\u00b4 \u00e1\u00c5\u00d0 \u00ca\u00d9\u00a7\u00ca\u00d8\u00b4 (" +
			M.edits(minAge()) + "-" +
			M.edits(maxAge(group)) + ")");
		return false;
	}
}
public boolean minMaxAge(String age, String group, String offer) {
	if (M.cmps(age, minAge()) >= 0 &&
		M.cmps(age, maxAge(group)) <= 0) {
		return true;
	} else {
		err = 
		M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 EN18 : \u00cd\u00d2\u00c2\u00d8\u00e4\u00c1\u00e8\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00aa\u00e8\u00c7\u00a7\u00b5\u00e8\u00d3\u00ca\u00d8\u00b4 \u00e1\u00c5\u00d0 \u00ca\u00d9\u00a7\u00ca\u00d8\u00b4 (" +
			M.edits(minAge()) + "-" +
			M.edits(maxAge(group)) + ")");
		return false;
	}
}
public boolean minMaxPm(String pm) {
	return true;
}
public boolean minMaxSum(String sm, String group) {
	if (M.cmps(sm, minSum()) >= 0 &&
		M.cmps(sm, maxSum(group)) <= 0) {
		return true;
	} else {
		err = 
		M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 EN18 : \u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00c1\u00e8\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00aa\u00e8\u00c7\u00a7\u00b5\u00e8\u00d3\u00ca\u00d8\u00b4 \u00e1\u00c5\u00d0 \u00ca\u00d9\u00a7\u00ca\u00d8\u00b4 (" +
			M.edits(minSum()) + "-" +
			M.edits(maxSum(group)) + ")");
		return false;
	}
}
/**
 * Plain String.compareTo, so date must share the fixed width and digit order of issueDate() and
 * endDate() for the range test to hold.
 */
public boolean validPlan(String date) {
	if (date.compareTo(issueDate()) >= 0 &&
		date.compareTo(endDate()) <= 0) {
		return true;
	} else {
		err = 
		M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 EN18 : \u00e0\u00c3\u00d4\u00e8\u00c1\u00a2\u00d2\u00c2  " +
			DateInfo.formatDate(1, issueDate()) +
			" \u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2\u00b7\u00d5\u00e8\u00a2\u00d2\u00c2\u00e4\u00b4\u00e9  " +
			DateInfo.formatDate(1, endDate()));
		return false;
	}
}
public String minAge() {
	return "00";
}
public String minAge(String group) {
	return "00";
}
public String minPremium() {
	return null;
}
public String minSum() {
	return "000500000";
}
/**
 * Only a mode starting with '1' is accepted; an empty string throws
 * StringIndexOutOfBoundsException.
 */
public boolean modeOK(String mode) {
	return (mode.charAt(0) == '1') ? true : false;
}
public String name() {
	return M.stou("\u00b8\u00b9\u00b7\u00c7\u00d55 3/2");
}
public String pEndowmentYear() {
	return "03";
}
public String pPayYear() {
	return "02";
}
public String deVoid() {
	return "Y";
}
public String AmtOfCoverage(String mode) {
	return M.setlen(mode, 10);
}
public String payYear(String term) {
	return "02";
}
public String payType() {
	return "0";
}
public String policyType() {
	return "O";
}
/**
 * Finds the rate row for offer, group and pay, scales it by pm and, when pm is not below 500000 by
 * M.cmps, subtracts the plan discount; returns null with err set when no row is found.
 */
public String premium(String offer, String pay, String group, String pm) {
	String ins = null;
	String age = group;
	
	String fAge = "00", tAge = "00";	// xx - xx
	boolean found = false;
	
	// Key is plan code, offer, group (used as the age part), then pay; an exact hit skips the
	// range search.
	if (file.equal("EN18" + offer + age + pay)) {
		found = true;								// found premium in file
	} else {
		// Fallback: insuredAge of the first row at or after pay "00" and of the last at or before
		// "99" bound pay, which is clamped and retried. Example: rows "05" to "15" and pay "20"
		// give tAge "15", so the retry looks up "15".
		if (file.equalGreat("EN18" + offer + age + "00")) {	// scan min age
			fAge = file.get("insuredAge");
			
			if (file.equalLess("EN18" + offer + age + "99")) {	// scan max age
				tAge = file.get("insuredAge");
				if (M.cmps(pay, fAge) < 0) {				// if < min age
					pay = fAge;
				} else if (M.cmps(pay, tAge) > 0) {			// if > max age
					pay = tAge;
				}
				found = file.equal("EN18" + offer + age + pay);
			}
		}
	}
	if (found) {
		String prem = file.get("premium");
		// pm divided by 10000 at scale 4, times the row premium at scale 2, then the last three
		// characters are cut. Example: pm "1000000", premium "25" gives 100.0000 × 25 = 2500.00,
		// returned as 2500.
		String per1K = M.divide(pm, "10000", 4);
		
		ins = M.multiply(per1K, prem, 2); 
		String ins2 = M.setlen(ins.substring(0, ins.length() - 3),9);
		
		// Fetched for every found row, even when the threshold below returns without using it.
		String discount = Insure.planDiscount(null, pm, code()) ;
		System.out.println("before prem > > > > >  : "+ins2)  ;
		System.out.println("discount > > > > >  : "+discount)  ;
		
		// no discount below a sum of 500000
		if (M.cmps(pm , "500000" ) < 0) {
			 return M.setlen(ins.substring(0, ins.length() - 3),9) ;
		}
		
		ins = M.subnum(ins , discount) ;
		System.out.println("after prem > > > > >  : "+ins)  ;
		return M.setlen(ins.substring(0, ins.length() - 3),9);
	} else {
		err = M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 EN18:  \u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");
		return null;
	}
}
public String disable() {
	return "0";
}
public String discount() {
	return "1";
}
public String rider() {
	return "0";
}
public String[] riderType() {
	return null;
}
public Vector rider12To3(String group, String pay, String pm, String offer) {
	return new Vector();
}
public java.util.Vector riderType(String group, String pay, String pm, String offer) {
	return new Vector();
}
public String maxPremium() {
	return null;
}
public String maxAge(String group) {
	return "70";
}
public String maxAge(String group, String pay) {
	return "70";
}
public String sum(String group, String inc, String sm) {
	return null;
}
public String maxSum(String group) {
	return "999999999";
}
public String surrender() {
	return "1";
}
}
