package utility.service;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A staff member of employee@srvpayroll with the name of name@srvpayroll, as a row: {employeeID,
 * salesCode, position, branch, department, preName, firstName, lastName, nameID, status,
 * personID (citizen ID), retireDate, startDate, employeeType, positionName}.
 */
public class EmployeeInfo {

	/**
	 * The row of the employee; a row of blanks for one not on file (callers index it directly). The files are the same whether
	 * the caller runs in the task host (remote) or in its own process.
	 */
	public static String[] searchEmployeeInfo(String employeeID, boolean remote) {
		Mrecord emp = CFile.opens("employee@srvpayroll");
		Mrecord name = CFile.opens("name@srvpayroll");
		try {
			String id = employeeID.trim();
			if (id.length() == 0 || !emp.equal(id) || !emp.get("employeeID").trim().equals(id))
				return new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
			boolean named = name.equal(emp.get("nameID"));
			return new String[]{
				emp.get("employeeID"), emp.get("salesCode"), emp.get("position"), emp.get("branch"),
				emp.get("department"), named ? name.get("preName") : "", named ? name.get("firstName") : "",
				named ? name.get("lastName") : "", emp.get("nameID"), emp.get("status"), emp.get("personID"),
				emp.get("retireDate"), emp.get("startDate"), emp.get("employeeType"), emp.get("positionName")};
		} finally {
			emp.close();
			name.close();
		}
	}
}
