package utility.branch.sales;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Look-ups of company staff (employee@srvpayroll with names in name@srvpayroll). A row is
 * {employeeID, position, branch, department, employeeType, preName, firstName, lastName,
 * nameID, status, retireDate, startDate}.
 */
public class SalesService {

	public static Vector searchEmployeeByEmployeeID(String employeeID) {
		Vector v = new Vector();
		Mrecord emp = CFile.opens("employee@srvpayroll");
		if (emp.equal(employeeID))
			v.add(row(emp, CFile.opens("name@srvpayroll")));
		return v;
	}

	/** Staff of one branch, in employee order. */
	public static Vector searchEmployeeByBranch(String branch) {
		Vector v = new Vector();
		Mrecord emp = CFile.opens("employee@srvpayroll");
		Mrecord name = CFile.opens("name@srvpayroll");
		for (boolean ok = emp.first(); ok; ok = emp.next())
			if (emp.get("branch").equals(branch))
				v.add(row(emp, name));
		return v;
	}

	static String[] row(Mrecord emp, Mrecord name) {
		String[] r = new String[12];
		r[0] = emp.get("employeeID");
		r[1] = emp.get("position");
		r[2] = emp.get("branch");
		r[3] = emp.get("department");
		r[4] = emp.get("employeeType");
		r[8] = emp.get("nameID");
		r[9] = emp.get("status");
		r[10] = emp.get("retireDate");
		r[11] = emp.get("startDate");
		boolean found = name.equal(r[8]);
		r[5] = found ? name.get("preName") : "";
		r[6] = found ? name.get("firstName") : "";
		r[7] = found ? name.get("lastName") : "";
		return r;
	}
}
