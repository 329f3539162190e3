package utility.underwrite;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * The partner banks that sell policies (bancassurance). A bank is known by its distributor code,
 * the company code of its sales people; bankassure@commontable holds its abbreviation, name,
 * licence and the branch that serves it (employee table T when its employees are in
 * distributorEmployeeT). bankplan@commontable holds the plans each bank sells through a branch,
 * bankpackage@commontable the PA package and the riders of a plan at a sum.
 */
public class BankAssure {

	public static final String CIMB = "022";
	public static final String UOB = "024";
	public static final String BAY = "025";
	public static final String BAAC = "034";
	public static final String TISCO = "067";
	public static final String KK = "069";
	public static final String TCRB = "071";
	public static final String TCRM = "072";
	/** The branch that serves the personal loan sales of the banks. */
	public static final String TLBRANCH_PLS = "807";

	/** The column of bankassure@commontable of each number findBankInfo takes. */
	static final String[] COLUMN = {"bankCode", "abb", "fullName", "licenseNo", "licenseName", "branch"};

	/**
	 * The value in column to of the first bank whose column from is value (exact) or starts with
	 * it; "" when none is.
	 */
	public static String findBankInfo(int from, int to, String value, boolean exact) {
		String v = value.trim();
		Mrecord f = null;
		try {
			f = CFile.opens("bankassure@commontable");
			for (boolean ok = f.first(); ok; ok = f.next()) {
				String s = f.get(COLUMN[from]).trim();
				if (exact ? s.equals(v) : s.startsWith(v))
					return M.stou(f.get(COLUMN[to])).trim();
			}
		} catch (Exception e) {
		} finally {
			Structure.close(f);
		}
		return "";
	}

	public static String abb(String bankCode) {
		return findBankInfo(0, 1, bankCode, true);
	}

	public static String fullName(String bankCode) {
		return findBankInfo(0, 2, bankCode, true);
	}

	public static String licenseNo(String bankCode) {
		return findBankInfo(0, 3, bankCode, true);
	}

	public static String licenseName(String bankCode) {
		return findBankInfo(0, 4, bankCode, true);
	}

	/** Whether the employees of the banks that branch serves are in distributorEmployeeT. */
	public static boolean inT(String branch) {
		String b = TextUtility.fillString(branch.trim(), 3, false);
		Mrecord f = null;
		try {
			f = CFile.opens("bankassure@commontable");
			f.start(1);
			for (boolean ok = f.equal(b); ok && f.get("branch").equals(b); ok = f.next())
				if (f.get("employeeTable").equals("T"))
					return true;
		} catch (Exception e) {
		} finally {
			Structure.close(f);
		}
		return false;
	}

	/** The employee ID of a bank's employee as the distributor file keeps it: the bank code first. */
	public static String TLEmpID(String bankCode, String employeeID) {
		return bankCode.trim() + employeeID.trim();
	}

	/** The bank's own employee ID of an ID the distributor file keeps. */
	public static String chEmpID(String bankCode, String tlEmployeeID) {
		String id = tlEmployeeID.trim();
		return id.startsWith(bankCode.trim()) ? id.substring(bankCode.trim().length()) : id;
	}

	/** The plans that bank sells through branch. */
	public static String[] planCode(String branch, String bankCode) {
		Vector v = new Vector();
		String key = TextUtility.fillString(branch.trim(), 3, false) + TextUtility.fillString(bankCode.trim(), 3, false);
		Mrecord f = null;
		try {
			f = CFile.opens("bankplan@commontable");
			f.start(1);
			for (boolean ok = f.equal(key); ok && (f.get("branch") + f.get("bankCode")).equals(key); ok = f.next())
				v.addElement(f.get("planCode").trim());
		} catch (Exception e) {
		} finally {
			Structure.close(f);
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	/** The bank that sells the plan, or null for a plan that no bank sells. */
	public static String bankCodeFromPlan(String planCode) {
		Mrecord f = plan(planCode);
		try {
			return f == null ? null : f.get("bankCode").trim();
		} finally {
			Structure.close(f);
		}
	}

	/** Whether the plan is sold as a TLP product. */
	public static boolean isTLPProduct(String planCode) {
		Mrecord f = plan(planCode);
		try {
			return f != null && f.get("tlp").equals("Y");
		} finally {
			Structure.close(f);
		}
	}

	static Mrecord plan(String planCode) {
		String p = TextUtility.fillString(planCode.trim(), 4, false);
		try {
			Mrecord f = CFile.opens("bankplan@commontable");
			if (f.equal(p) && f.get("planCode").equals(p))
				return f;
			f.close();
		} catch (Exception e) {
		}
		return null;
	}

	/** The PA package of the plan at the sum, or "" when it has none. */
	public static String getPackage(String planCode, String sum) {
		String[][] r = rows(planCode, sum);
		return r == null ? "" : r[0][2];
	}

	/** {rider type, rider sum} of each rider the plan carries at the sum; null when none. */
	public static String[][] getRider(String planCode, String sum) {
		String[][] r = rows(planCode, sum);
		if (r == null)
			return null;
		Vector v = new Vector();
		for (int i = 0; i < r.length; i++)
			if (r[i][0].length() > 0)
				v.addElement(new String[]{r[i][0], r[i][1]});
		if (v.size() == 0)
			return null;
		String[][] s = new String[v.size()][];
		v.copyInto(s);
		return s;
	}

	static String[][] rows(String planCode, String sum) {
		String key = TextUtility.fillString(planCode.trim(), 4, false) + TextUtility.fillString(sum.trim(), 12, false);
		Vector v = new Vector();
		Mrecord f = null;
		try {
			f = CFile.opens("bankpackage@commontable");
			for (boolean ok = f.equal(key); ok && (f.get("planCode") + f.get("sum")).equals(key); ok = f.next())
				v.addElement(new String[]{f.get("riderType").trim(), f.get("riderSum").trim(), f.get("package").trim()});
		} catch (Exception e) {
		} finally {
			Structure.close(f);
		}
		if (v.size() == 0)
			return null;
		String[][] s = new String[v.size()][];
		v.copyInto(s);
		return s;
	}
}
