/*
 * Reports whether an employee ID, passed directly as the task object, appears in the employeeID
 * field of any line@cbranch record, scanning the file from first to last. The result code is 0
 * when found, 1 when not and -1 on an exception.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckManager implements Task {
	public Result execute(Object o) {
		String empID = (String)o;
		Mrecord line=null; 
		Result result = new Result("start check manager",2);
		try {
			int status=0;
			line = CFile.opens("line@cbranch");
			for (boolean tmp=line.first();tmp;tmp=line.next()) {
				if (M.cmps(empID,line.get("employeeID"))==0) {
					status=1;
					result = new Result("This user is manager.",0);
					break;
				}
			}
			if (status==0) {
				result = new Result("This user is not manager",1);
			}
			line.close();
		} catch (Exception e) {
			result = new Result("ERROR : "+e.getMessage(),-1);
		}
		return result;
	}
}
