/*
 * Returns a Vector of staff names, one for each planstaff row whose referenceNo equals the first
 * parameter. The scan starts at the first key at or after that value and stops at the first row
 * with a different referenceNo. Employees missing from staff are skipped, so the Vector can be
 * shorter than the row count, or empty.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetTeam  implements Task {
	Mrecord  planstaff, staff;	
	String   ref;
	
	public Result execute(Object o){
		if(!(o instanceof Object[])) return new Result("Invalid Parameter  : Object [] {employeeID}",-1);
	    Object[] buff = (Object[])o;
	    ref           = (String)buff[0];
	    
	    try{	    	
	       planstaff = CFile.opens("planstaff@cbranch");
	       staff 	 = CFile.opens("staff@cbranch");
	       return getName();
	    }catch(Exception ex){
	       return new Result(ex.getMessage(),2);
	    }	    
	}
	
	public Result getName() throws Exception {
		Vector vc = new Vector();
		for(boolean b = planstaff.equalGreat(ref); b && planstaff.get("referenceNo").equals(ref); b = planstaff.next()){
			if(staff.equal(planstaff.get("employeeID")))
				vc.add(staff.get("name"));
		}		
		return new Result(vc, 0);
	}


}
