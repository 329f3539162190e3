/*
 * Collects the audit-book rows of a given year approved by one id into a temporary file keyed on
 * branch and bookNo, and returns its name with code 0, or the exception message with code 2. The
 * String[] parameter is {id, year, status}. A status beginning with 'A' accepts every row; any
 * other status must equal the row's status under M.cmps. The branch name is filled in from brafile
 * when the branch is found there.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteGetEvaluate   implements Task {
	Mrecord       faudit;
	Mrecord       fbra;
	
	String        id,year,status;   
	TempMasicFile temp;
	int[]  len     = {5,8,20,3,30}; 
	String[] field = {"bookNo","sendDate","refNo","branch","branchName"};	
	

	public Result execute(Object o){
		if(!(o instanceof String[])) return new Result("Invalid Parameter  : String {id, year, status}",-1);
	    String[] buff = (String[])o;
	    id     = buff[0];
	    year   = buff[1];
	    status = buff[2];
	    
	    try{	    	
	       faudit  = CFile.opens("auditbook"+year+"@cbranch");   
		   fbra	   = CFile.opens("brafile@commontable");
	       
	       temp    = new TempMasicFile("rptbranch",field,len);
	       temp.keyField(true,true,new String[]{"branch","bookNo"});
	       temp.buildTemp();
	       
	       searchData();

	       return new Result(temp.name(),0);	       
	    }catch(Exception ex){
	       return new Result(ex.getMessage(),2);
	    }
	}
	
	private void searchData() throws Exception {
		// Index 1 together with equalGreat(id) and the approveID check limits the scan to this
		// id's rows.
		faudit.start(1);
		for(boolean b = faudit.equalGreat(id); b && id.compareTo(faudit.get("approveID")) == 0; b = faudit.next() )
			if(status.charAt(0) == 'A' || M.cmps(faudit.get("status"),status) == 0){
				temp.set(' ');
				temp.set("bookNo", faudit.get("bookNo"));
				temp.set("branch", faudit.get("branch"));
				temp.set("sendDate", faudit.get("sendDate"));
				temp.set("refNo", faudit.get("refNo"));
				if(fbra.equal(faudit.get("branch")))
					temp.set("branchName", fbra.get("branchName"));
				temp.insert();					
			}
	}


}
