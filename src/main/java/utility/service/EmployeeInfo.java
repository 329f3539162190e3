package utility.service;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * A staff member of employee@srvpayroll with the name of name@srvpayroll, as a row of trimmed
 * fields: {employeeID, department, position, branch, department, preName, firstName, lastName,
 * nameID, status, personID (citizen ID), "" (no other working branch; [3] stands), startDate,
 * employeeType, positionName}.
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
			String[] row = new String[]{
				emp.get("employeeID"), emp.get("department"), emp.get("position"), emp.get("branch"),
				emp.get("department"), named ? name.get("preName") : "", named ? name.get("firstName") : "",
				named ? name.get("lastName") : "", emp.get("nameID"), emp.get("status"), emp.get("personID"),
				"", emp.get("startDate"), emp.get("employeeType"), emp.get("positionName")};
			for (int i = 0; i < row.length; i++)
				row[i] = row[i].trim();
			return row;
		} finally {
			emp.close();
			name.close();
		}
	}
}
