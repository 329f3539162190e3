/*
 * Builds a temporary report of one branch's audit-book records whose status begins with 'N', from
 * the auditbook file for the year in DateInfo.sysDate(). execute takes the branch from rqData[0]
 * and opens the auditbook and brafile records. It builds the temp file keyed on bookNo and branch,
 * fills it through searchData, and returns the temp file's name with code 0, or code 2 on error.
 * searchData depends on all three being open and on start(3) having been called.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteReplyAudit implements Task{

	//rqData {id}
	Mrecord faudit;
	Mrecord fbra;
	String branch;
	TempMasicFile temp;
	/**
	 * Paired with field by index, giving these widths: bookNo 5, branch 3, branchName 30,
	 * referenceNo 4, approveID 7, auditCode 4, status 1.
	 */
	int len[] = new int[]{5,3,30,4,7,4,1};
	String field[] = new String[]{"bookNo","branch","branchName","referenceNo","approveID"
							,"auditCode","status"};
	
	public Result execute(Object rqData){		
		if(!(rqData instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {id}", -1);
		branch =  (String)((Object[])rqData)[0];
		
		try{			
			faudit = CFile.opens("auditbook" + DateInfo.sysDate().substring(0,4) + "@cbranch");
			faudit.start(3);
			
			fbra = CFile.opens("brafile@commontable");
			
			temp = new TempMasicFile("rptbranch",field,len);
			temp.keyField(true,true,new String[]{"bookNo","branch"});
			temp.buildTemp();
			
			searchData();
			
			return new Result(temp.name(), 0);

		}catch(Exception e){
			return new Result(e.getMessage(), 2);
		}finally{
			if(faudit!=null)faudit.close();
			if(fbra!=null)fbra.close();
		}
	}

	private void searchData() throws Exception {
		boolean success;
		// Scans from the first key at or after branch and stops at the first record of another
		// branch.
		for(success = faudit.equalGreat(branch); success 
			&& branch.compareTo(faudit.get("branch")) == 0
			; success = faudit.next()){
			
			// An empty status makes charAt throw, and execute returns code 2.
			if(faudit.get("status").charAt(0) != 'N')
				continue;
			
			// Runs before the field sets on each row. branchName is set only when brafile has the
			// branch, so otherwise it keeps what set(' ') left.
			temp.set(' ');
			temp.set("bookNo",faudit.get("bookNo"));
			temp.set("branch",faudit.get("branch"));
			if(fbra.equal(faudit.get("branch")))
				temp.set("branchName",fbra.get("branchName"));
			temp.set("referenceNo",faudit.get("referenceNo"));
			
			temp.set("approveID",faudit.get("approveID"));
			temp.set("auditCode",faudit.get("auditCode"));
			
			temp.set("status",faudit.get("status"));
			
			temp.insert();
		}
	}

}
