/*
 * Builds a temporary report for one approval ID. Each approve record with that ID becomes a row
 * holding its head's name, its status, a planned date range and a comma-joined list of branch
 * names. execute takes the ID from the first element of an Object array, opens the five source
 * files and builds the temp file keyed on referenceNo then headID. It then calls searchData, which
 * reads those files through the shared fields, so it only works after execute has opened them. The
 * temp file name comes back with code 0, or an exception message with code 2.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteApproveAudit implements Task {
	Mrecord fapp,fcheck,fstaff,fremark,fbra;
	String approveID;
	TempMasicFile temp;
	String allBranch = "";
	/**
	 * Widths match the names in field by position; branchName gets 500 characters because it holds
	 * the joined list.
	 */
	int len[] = {7,50,4,8,8,500,1}; //headID,headName,referenceNo,startDate,endDate,branchName,status
	String field[]= {"headID","headName","referenceNo","startDate","endDate","branchName","status"};


	public Result execute(Object arg) {
		if (arg instanceof Object[]){
			Object obj[] = (Object[])arg;
			approveID = (String)obj[0];
		}else{
			return new Result("Invalid Parameter  : Object [] {approveID}", -1);
		}
		try{
			fapp = CFile.opens("approve@cbranch");
			fapp.start(1);
			fcheck = CFile.opens("plancheck@cbranch");
			fstaff = CFile.opens("staff@cbranch");
			fremark = CFile.opens("planremark@cbranch");
			fbra = CFile.opens("brafile@commontable");
			temp = new TempMasicFile("rptbranch", field, len);
			temp.keyField(true, true, new String[] { "referenceNo","headID"});
			temp.buildTemp();
			searchData();
			return new Result(temp.name(), 0);
	}catch(Exception e){ return new Result(e.getMessage(), 2); }
	finally{
		// Each null check covers an exception thrown before that file was opened, so the finally
		// block never closes an unopened file.
		if (fapp != null) fapp.close();
		if (fcheck != null) fcheck.close();
		if (fstaff != null) fstaff.close();
		if (fremark != null) fremark.close();
		if (fbra != null) fbra.close();
	}
	}

	private void searchData() throws Exception{
		boolean ok;
		String referenceNo="", seq="", branchName="", date="";
		// equal positions on the first record for the ID and next walks on, so the loop ends at
		// the first record whose approveID differs.
		for(ok=fapp.equal(approveID);ok && approveID.compareTo(fapp.get("approveID")) == 0;ok=fapp.next()) {
			// Reset per approve record so branch names from the previous reference number are not
			// carried into this row.
			allBranch = "";
			System.out.println("fapp.get(approveID) = " + fapp.get("approveID"));
			referenceNo = fapp.get("referenceNo");
			// Blanking the buffer keeps values from the previous insert, such as headName when no
			// staff record matches, out of this row.
			temp.set(' ');
			temp.set("headID",fapp.get("headID"));
			if(fstaff.equal(fapp.get("headID")))
				temp.set("headName",fstaff.get("name"));
			temp.set("referenceNo",referenceNo);
			temp.set("status",fapp.get("status"));

			// For a 16-character date, the first 8 characters give startDate, taken only from the
			// row with seq 1, and the last 8 give endDate, which each later row overwrites, so the
			// last row wins.
			for(ok=fcheck.equalGreat(referenceNo);ok &&  referenceNo.compareTo(fcheck.get("referenceNo")) == 0;ok=fcheck.next()) {
				if(fcheck.get("date").trim().length() == 16) {
					//get startDate
					if(M.ctoi(fcheck.get("seq")) == 1)
						temp.set("startDate",fcheck.get("date").substring(0,8));
					//get endDate
					temp.set("endDate",fcheck.get("date").substring(8));
				}
				//get branchName
				branchName = "";
				// A numeric branchCode is looked up in the branch table; any other code is treated
				// as a remark keyed by referenceNo followed by the code.
				if(M.numeric(fcheck.get("branchCode"))) {
					if(fbra.equal(fcheck.get("branchCode")))
						branchName = fbra.get("branchName");
				}else if(fremark.equal(referenceNo + fcheck.get("branchCode")))
					 branchName = fremark.get("remark");
				// branchName is cleared per row; a row with no match appends an empty
				// name.
				allBranch = allBranch + branchName + ",";
			}
			// The list keeps a trailing comma; two rows naming A and B give "A,B,".
			temp.set("branchName",allBranch);
			temp.insert();
		}
	}
}
