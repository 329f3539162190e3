/*
 * Returns the bookNo of the last record in the audit book for the year given as the first
 * parameter, or "00000" when that file has no records; failures opening or reading the file return
 * the exception message with code 2.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetBookNo  implements Task {
	Mrecord  fbook;	
	String   bookNo = "00000";
	String   yyyy   = "";
	
	public Result execute(Object o){
		if(!(o instanceof Object[])) return new Result("Invalid Parameter  : Object [] {employeeID}",-1);
	    Object[] buff = (Object[])o;
	    yyyy   = (String)buff[0];
	    
	    try{	    	
	       fbook = CFile.opens("auditbook"+yyyy+"@cbranch");
	       return getBook();
	    }catch(Exception ex){
	       return new Result(ex.getMessage(),2);
	    }	    
	}
	
	public Result getBook() throws Exception {
		if(fbook.last()){
		   bookNo = fbook.get("bookNo");
		}
		return new Result(bookNo, 0);
	}
}
