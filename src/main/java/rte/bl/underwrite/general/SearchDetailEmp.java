package rte.bl.underwrite.general;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * An underwriting employee: the employee ID answers, with status 1 as its callers read success, a
 * Vector holding String[8] {employeeID, "", "", "", "", "", "", section} from employee@cunderwrite;
 * an employee that is not there answers status 2.
 */
public class SearchDetailEmp implements Task
{
	public Result execute(Object param)
	{
		if (!(param instanceof String))
			return new Result("Invalid Parameter : String employeeID", -1);
		try {
			String id = ((String)param).trim();
			Mrecord employee = CFile.opens("employee@cunderwrite");
			if (id.length() == 0 || !employee.equal(id))
				return new Result("employee not found : " + id, 2);
			Vector v = new Vector();
			v.addElement(new String[] {id, "", "", "", "", "", "", employee.get("section")});
			return new Result(v, 1);
		} catch (Exception e) {
			return new Result(e.getMessage() == null ? e.toString() : e.getMessage(), -1);
		}
	}
}
