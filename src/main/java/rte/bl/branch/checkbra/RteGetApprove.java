/*
 * Looks up one approval record by reference number. It returns referenceNo, approveID, headID and
 * status in that order, or -1 with a message when the record is missing.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetApprove implements Task{
	public Result execute(Object mt){
		System.out.println("============ RteGetApprove ===============");
		Result ret;
		try{
			// The task argument must be the reference number string itself; any other type causes
			// a ClassCastException, which the catch turns into a -1 result.
			String key 		= (String)mt;
			Mrecord approve	= CFile.opens("approve@cbranch");
			System.out.println("=== Referenceno ="+key);
			if(approve.equal(key)){
				String[] data = {approve.get("referenceNo"),approve.get("approveID"),approve.get("headID"),approve.get("status")};
				ret = new Result(data,0);
			}else{
				ret = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 ref=")+key+M.stou(" \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 approve@cbranch"),-1);
			}
		}catch (Exception e){ ret = new Result("error RteGetApprove:"+e.getMessage(),-1);}
		return ret;
	}
}
