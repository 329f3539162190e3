/*
 * Looks up one employee in the staff file and returns the name with code 0, or an empty string
 * when no record matches; failure to open the file returns the message with code 2.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetName  implements Task {
	Mrecord  fstaff;	
	String   employeeID, name = "";
	
	public Result execute(Object o){
		if(!(o instanceof Object[])) return new Result("Invalid Parameter  : Object [] {employeeID}",-1);
	    Object[] buff = (Object[])o;
	    employeeID    = (String)buff[0];
	    
	    try{	    	
	       fstaff = CFile.opens("staff@cbranch");
	       return getName();
	    }catch(Exception ex){
	       return new Result(ex.getMessage(),2);
	    }	    
	}
	
	public Result getName() throws Exception {
		if(fstaff.equal(employeeID))
		   name = fstaff.get("name");
		return new Result(name, 0);
	}



}
