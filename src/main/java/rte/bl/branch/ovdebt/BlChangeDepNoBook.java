/*
 * Keeps the changedepnobook file in cbranch, which records requests to move an agent from an old
 * deposit number to a new one. execute picks an operation by the length of the string array. An
 * 11-string array inserts a new request with every status set to N, and a 7-string array sets the
 * deposit-number status with its date and user. A 6-string array sets the submit status and its
 * date, and a 5-string array sets the work status. Each operation opens the file, works on one
 * record and closes it in finally.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BlChangeDepNoBook implements Task {

	public Result execute(Object param) {
		String msg = "";
                	
		try{
			String classname = this.getClass().getName();
    
			System.out.println(classname);
            
			// Cast before the length checks, so a non-String[] argument fails with
			// ClassCastException and ends in the catch; the lengths are tried from 11 down to 5.
			String[] s = (String[]) param;
			if(CheckParam.checkStringArray(param,11)) {
				msg = insertStandardData(s);
			}else if(CheckParam.checkStringArray(param,7)) {
				msg = updateDepNo(s);
			}else if(CheckParam.checkStringArray(param,6)) {
				msg = updateSubmitStatus(s);
			}else if(CheckParam.checkStringArray(param,5)) {
				msg = updateWorkStatus(s);
			}
			else
				return new Result("Invalid Parameter",-1);

			return new Result(msg,0);
		}catch(Exception e){ 
	  		return new Result(e.getMessage(),-1);
		} 
	}

	
	public String insertStandardData(String[] s) throws Exception {
		Mrecord shFile = null;
        
        String msg = "";
        String branch = s[0];
		String submitNo = s[1];
		String oldSalesID = s[2];
		String oldDepNo = s[3];
		String newSalesID = s[4];
		String newDepNo = s[5];
		String newCoachSalesID = s[6];
		String newCoachDepNo = s[7];
		String sysDate = s[8];
		String userID = s[9];
		String remark = s[10];            
       
		try{
			shFile = CFile.opens("changedepnobook@cbranch");
			
			// The duplicate check keys on branch, submit number, old deposit number and new
			// deposit number; an existing request aborts with a fixed message rather than being
			// overwritten.
			if(shFile.equal(branch+submitNo+oldDepNo+newDepNo)){
				throw new Exception(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00aa\u00d8\u00b4\u00b9\u00d5\u00e9\u00e4\u00c7\u00e9\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e4\u00b4\u00e9\u00cd\u00d5\u00a1"));
			}else{
				shFile.set("branch",branch);
				shFile.set("submitNo",submitNo);
				shFile.set("oldSalesID",oldSalesID);
				shFile.set("oldDepositNo",oldDepNo);
				shFile.set("newSalesID",newSalesID);
				shFile.set("newDepositNo",newDepNo);
				shFile.set("newCoachSalesID",newCoachSalesID);
				shFile.set("newCoachDepositNo",newCoachDepNo);				
				shFile.set("sysDate",sysDate);
				shFile.set("userID",userID);
				
				// The remark is trimmed, then cut to its first 200 characters, so a 250-character
				// remark keeps characters 0 to 199.
				remark = remark.trim();
				if(remark.length() > 200){
					remark = remark.substring(0,200);
				}
				shFile.set("remark",remark);
				// A new request starts with all three statuses at N and zero-filled date and user
				// fields, which the update methods fill in later.
				shFile.set("depNoStatus","N");
				shFile.set("depNoStatusDate","00000000");
				shFile.set("depNoUserID","0000000");
				shFile.set("updateSubmitStatus","N");
				shFile.set("updateSubmitStatusDate","00000000");
				shFile.set("updateWorkStatus","N");
				shFile.set("reserve","");
				
				if(!shFile.insert())
					throw new Exception("changedepnobook.insert() Error: "+shFile.lastError());
			}

			return M.stou("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
		}catch(Exception e){ 
            // Every message thrown from here, including the fixed duplicate message and lastError
            // text, is passed through M.stou before it reaches execute.
            throw new Exception(M.stou(e.getMessage()));
		} 
		finally {
			if(shFile!=null)
				shFile.close();
            
		}
	}

	public String updateDepNo(String[] s) throws Exception {
		Mrecord shFile = null;
        
		String msg = "";
		String branch = s[0];
		String submitNo = s[1];
		String oldSalesID = s[2];
		String oldDepNo = s[3];
		String dnu = s[4];
		String dep_status_date = s[5];
		String dep_user_id = s[6];
              
       
		try{
			shFile = CFile.opens("changedepnobook@cbranch");

			// The update methods find the request by branch, submit number, old sales ID and old
			// deposit number. When no record matches, nothing is written and the empty msg is
			// returned, which execute reports with status 0.
			if(shFile.equal(branch+submitNo+oldSalesID+oldDepNo)){
				shFile.set("depNoStatus",dnu);
				shFile.set("depNoStatusDate",dep_status_date);
				shFile.set("depNoUserID",dep_user_id);
				
				if(!shFile.update()){
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 "+shFile.lastError()));
				}else{
					msg = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
				}
			}
		}catch(Exception e){ 
            throw new Exception(M.stou("updateDepNo Error: "+e.getMessage()));
		} 
		finally {
			if(shFile!=null)
				shFile.close();
		}

		return msg;
	}

	public String updateSubmitStatus(String[] s) throws Exception {
		Mrecord shFile = null;
        
        String msg = "";
        String branch = s[0];
		String submitNo = s[1];
		String oldSalesID = s[2];
		String oldDepNo = s[3];
		String gsus = s[4];
		String gsus_date = s[5];	
       
		try{
			shFile = CFile.opens("changedepnobook@cbranch");
			
			if(shFile.equal(branch+submitNo+oldSalesID+oldDepNo)){
				// Only the submit status and its date change; the other fields keep the values
				// just read by equal.
				shFile.set("updateSubmitStatus",gsus);
				shFile.set("updateSubmitStatusDate",gsus_date);
				
				if(!shFile.update()){
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 "+shFile.lastError()));
				}else{
					msg = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
				}
			}
		}catch(Exception e){ 
            throw new Exception(M.stou("updateWorkStatus Error: "+e.getMessage()));
		} 
		finally {
			if(shFile!=null)
				shFile.close();
		}

		return msg;
	}

	public String updateWorkStatus(String[] s) throws Exception {
		Mrecord shFile = null;
        
        String msg = "";
        String branch = s[0];
		String submitNo = s[1];
		String oldSalesID = s[2];
		String oldDepNo = s[3];
		String gsuw = s[4];
		
       
		try{
			shFile = CFile.opens("changedepnobook@cbranch");
			
			if(shFile.equal(branch+submitNo+oldSalesID+oldDepNo)){
				// Only the work status changes; unlike the other two updates, no date is stored
				// with it.
				shFile.set("updateWorkStatus",gsuw);
				
				if(!shFile.update()){
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00b4\u00e9 "+shFile.lastError()));
				}else{
					msg = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2");
				}
			}
		}catch(Exception e){ 
            throw new Exception(M.stou("updateWorkStatus Error: "+e.getMessage()));
		} 
		finally {
			if(shFile!=null)
				shFile.close();
		}

		return msg;
	}

}
