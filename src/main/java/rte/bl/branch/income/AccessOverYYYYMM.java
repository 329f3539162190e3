/*
 * Navigates the per-branch over file named from cbr and returns the reached record's bytes. There
 * is no exact-lookup form: execute always passes the four strings as action, cbr, y and a. Code 0
 * means a record was found, 1 that none matched and -1 that an error or a bad parameter occurred.
 * The file is opened and closed within each call.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class AccessOverYYYYMM implements Task{
	public Result execute(Object parm) {
		Object br = null;
		Result rc = null;
		try{
			// Only the four-string form passes, so s[0] is always treated as the action.
			if((!CheckParam.checkStringArray(parm,4)))
				return new Result("Invalid Parameter",-1); 
				
			String[] s = (String[])parm;
			br = accessOverYYYYMM(s[0],s[1],s[2],s[3]);
				
			if(br == null)
				rc = new Result(br,1);
			else
				rc = new Result(br,0);
				
		}catch(Exception e){
			rc = new Result(e.getMessage(),-1);
		}
		return rc;		
	}
	
	byte[] accessOverYYYYMM(String act,String cbr,String y,String a){
		Mrecord mrc;
		byte[] br = null;
		try{
			mrc = CFile.opens("over"+cbr+"@cbranch");
			// An action other than the four handled here returns null, which is reported as not
			// found.
			if(act.equals("FIRST")){
				if(mrc.great(y))
					if(M.cmps(mrc.get("branch"),y)==0)
						br = mrc.copy().getBytes();
			}else if(act.equals("LAST")){
				// This file uses ten Z characters as the upper bound for the y group.
				if(mrc.great(y+"ZZZZZZZZZZ")){
					if(mrc.previous())
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}else{
					if(mrc.last())
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}
			}else if(act.equals("NEXT")){
				// With a non-blank a, both NEXT and PREV need an exact match on y+a before they
				// step. If that key is absent, nothing is returned even when neighbouring records
				// exist.
				if(!a.trim().equals("")){
					if(mrc.equal(y+a))
						if(mrc.next())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
				}else {
					if(mrc.great(y))
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}
			}else if(act.equals("PREV")){
				if(!a.trim().equals("")){
					if(mrc.equal(y+a))
						if(mrc.previous())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
				}else {
					if(mrc.great(y+"ZZZZZZZZZZ")){
						if(mrc.previous())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();					
					}else{
						if(mrc.last())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
					}
				}
			}
			mrc.close();				
		}catch(Exception e){ throw new RuntimeException(e.getMessage()); };
		return br;		
	}
}
