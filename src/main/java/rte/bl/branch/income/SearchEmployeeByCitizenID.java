/*
 * Looks up a person by citizen ID in the payroll person file and returns that record's bytes with
 * code 0. This happens only when the employee record keyed personID+"01" exists and its retireDate
 * consists only of '0'. In every other case it returns code 1 with "Record not found" bytes, or -1
 * with the exception message.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchEmployeeByCitizenID implements Task {

	Result result = null;

	public Result execute(Object task) {
		try {
			String[] param = (String[])task;		
			Mrecord $person = CFile.opens("person@srvpayroll");
			try {
			Mrecord $employee = CFile.opens("employee@srvpayroll");
			try {
			String citizenID = param[0];
			$person.start(1);
			$employee.start(1);
			
			 if($person.equal(citizenID)){
			 	if($employee.equal($person.get("personID")+"01")){
					if(M.itis($employee.get("retireDate"),'0'))
						result = new Result($person.copy().getBytes(),0);
					else
						result = new Result("Record not found".getBytes(), 1);	
			 	}else{
			 		result = new Result("Record not found".getBytes(), 1);
			 	}
			 }else{
			 	result = new Result("Record not found".getBytes(), 1);
			 }

			} finally {
				$employee.close();
			}
			} finally {
				$person.close();
			}
				
		} catch (Exception e) {
			System.out.println(e.getMessage());
			result = new Result(e.getMessage(), -1);	
		}
		return result;
	}
}
