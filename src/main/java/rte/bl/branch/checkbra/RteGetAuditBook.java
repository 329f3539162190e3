/*
 * Builds a temporary report file of audit-book entries for one id whose status starts with a
 * requested character, reading the audit book named from the first four characters of the system
 * date. execute parses {id, statusString}, opens the audit book and the branch table, creates the
 * temp file keyed on bookNo plus branch, then calls searchData. searchData scans the audit book
 * twice, first under index 2 matching headID, then under index 1 matching approveID, and copies
 * each matching row with its branch name when brafile has that branch. The result carries the temp
 * file's name with code 0, or the exception message with code 2.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetAuditBook  implements Task {
	Mrecord       faudit;
	Mrecord       fbra;
	
	String        id;   
	TempMasicFile temp;
	/**
	 * Widths pair by position with field: bookNo 5, branch 3, branchName 30, status 1.
	 */
	int[]  len     = {5,3,30,1}; 
	String[] field = {"bookNo","branch","branchName","status"};	
	char   ch;
	
	public Result execute(Object o){
		if(!(o instanceof Object[])) return new Result("Invalid Parameter  : Object [] {id}",-1);
	    Object[] buff = (Object[])o;
	    id    = (String)buff[0];
	    // Only the first character of the second element is kept as the status filter.
	    ch    = ((String)buff[1]).charAt(0);
	    System.out.println("RTE   ch---->"+ch);
	    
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
		// Index 2 was selected in execute; the scan starts at the first key at or after id and
		// stops as soon as headID no longer equals id.
		for(boolean b = faudit.equalGreat(id); b && id.compareTo(faudit.get("headID")) == 0; b = faudit.next() )
			if(faudit.get("status").charAt(0) == ch){
			   temp.set(' ');
			   temp.set("bookNo", faudit.get("bookNo"));
			   temp.set("branch", faudit.get("branch"));			   
			   if(fbra.equal(faudit.get("branch")))
			   	  temp.set("branchName", fbra.get("branchName"));
			   temp.set("status",faudit.get("status"));
			   temp.insert();
			}
		
		// Switching to index 1 before repositioning makes this second pass follow approveID
		// instead of headID.
		faudit.start(1);
		for(boolean b = faudit.equalGreat(id); b && id.compareTo(faudit.get("approveID")) == 0; b = faudit.next() )
			if(faudit.get("status").charAt(0) == ch){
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
