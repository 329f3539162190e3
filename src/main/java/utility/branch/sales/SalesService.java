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
		try {
			if (emp.equal(employeeID)) {
				Mrecord name = CFile.opens("name@srvpayroll");
				try {
					v.add(row(emp, name));
				} finally {
					name.close();
				}
			}
		} finally {
			emp.close();
		}
		return v;
	}

	/** Staff of one branch, in employee order. */
	public static Vector searchEmployeeByBranch(String branch) {
		Vector v = new Vector();
		Mrecord emp = CFile.opens("employee@srvpayroll");
		try {
			Mrecord name = CFile.opens("name@srvpayroll");
			try {
				for (boolean ok = emp.first(); ok; ok = emp.next())
					if (field(emp, "branch").equals(branch))
						v.add(row(emp, name));
			} finally {
				name.close();
			}
		} finally {
			emp.close();
		}
		return v;
	}

	static String[] row(Mrecord emp, Mrecord name) {
		String[] r = new String[12];
		r[0] = field(emp, "employeeID");
		r[1] = field(emp, "position");
		r[2] = field(emp, "branch");
		r[3] = field(emp, "department");
		r[4] = field(emp, "employeeType");
		r[8] = field(emp, "nameID");
		r[9] = field(emp, "status");
		r[10] = field(emp, "retireDate");
		r[11] = field(emp, "startDate");
		boolean found = r[8].trim().length() > 0 && name.equal(r[8]);
		r[5] = found ? field(name, "preName") : "";
		r[6] = found ? field(name, "firstName") : field(emp, "firstName");
		r[7] = found ? field(name, "lastName") : field(emp, "lastName");
		return r;
	}

	/** A field the file's layout may not hold yet reads as blank. */
	static String field(Mrecord r, String f) {
		return r.layout().hasField(f) ? r.get(f) : "";
	}

}
