/*
 * Builds a temporary file of audit-book rows approved by one id whose status begins with Y, and
 * returns its name with code 0 or the exception message with code 2. The audit book is named from
 * the first four characters of the system date. Each kept row copies bookNo, branch and status,
 * plus branchName when brafile has the branch, and the temp file is keyed on bookNo and branch.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetStatusY  implements Task {
	Mrecord       faudit;
	Mrecord       fbra;
	
	String        id;   
	TempMasicFile temp;
	int[]  len     = {5,3,30,1}; 
	String[] field = {"bookNo","branch","branchName","status"};	
	
	public Result execute(Object o){
		if(!(o instanceof Object[])) return new Result("Invalid Parameter  : Object [] {id}",-1);
	    Object[] buff = (Object[])o;
	    id    = (String)buff[0];
	    
	    try{	    	
	       faudit  = CFile.opens("auditbook"+DateInfo.sysDate().substring(0,4)+"@cbranch");   
	       faudit.start(2);
		   fbra	   = CFile.opens("brafile@commontable");
	       
	       temp    = new TempMasicFile("rptbranch",field,len);
	       temp.keyField(true,true,new String[]{"bookNo","branch"});
	       temp.buildTemp();
	       
	       searchData();

	       return new Result(temp.name(),0);	       
	    }catch(Exception ex){
	       return new Result(ex.getMessage(),2);
	    }
	}
	
	private void searchData() throws Exception {
		// This replaces the index 2 chosen in execute, so the scan follows approveID from the
		// first key at or after id.
		faudit.start(1);
		for(boolean b = faudit.equalGreat(id); b && id.compareTo(faudit.get("approveID")) == 0; b = faudit.next() )
			if(faudit.get("status").charAt(0) == 'Y'){
			   temp.set(' ');
			   temp.set("bookNo", faudit.get("bookNo"));
			   temp.set("branch", faudit.get("branch"));			   
			   if(fbra.equal(faudit.get("branch")))
			   	  temp.set("branchName", fbra.get("branchName"));
			   temp.set("status",faudit.get("status"));
			   temp.insert();
			}
	}
}
