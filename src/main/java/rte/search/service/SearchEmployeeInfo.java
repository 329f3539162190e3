package rte.search.service;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * An employee of the payroll: String[] {employeeID} or {kind, employeeID} answers a Vector holding
 * one String[] {0 nameID, 1 "", 2 department, 3 branch (the department's first three), 4
 * employeeType, 5 preName code, 6 firstName, 7 lastName, 8 retireDate} from employee and name of
 * srvpayroll; an employee that is not there ends with status 1.
 */
public class SearchEmployeeInfo extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 0) && ((String[])param).length > 0;
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		String id = p[p.length - 1].trim();
		Mrecord employee = CFile.opens("employee@srvpayroll");
		if (id.length() == 0 || !employee.equal(id))
			exit("employee not found : " + id);
		Mrecord name = CFile.opens("name@srvpayroll");
		String preName = "";
		String firstName = employee.get("firstName");
		String lastName = employee.get("lastName");
		if (name.equal(employee.get("nameID"))) {
			preName = name.get("preNameCode");
			firstName = name.get("firstName");
			lastName = name.get("lastName");
		}
		String department = employee.get("department");
		Vector v = new Vector();
		v.addElement(new String[] {employee.get("nameID"), "", department, department.substring(0, 3),
			employee.get("employeeType"), preName, firstName, lastName, employee.get("retireDate")});
		return v;
	}
}
