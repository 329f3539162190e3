/*
 * Navigates the per-branch salesincome file named from cbr with FIRST, LAST, NEXT or PREV and
 * returns the reached record's bytes. execute requires four strings (action, cbr, y, a) and maps a
 * null result to 1 and an exception to -1. The helper opens and closes the file within each call.
 * A record is returned only when its branch field equals y.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class AccessSalesIncome implements Task{
	public Result execute(Object parm) {
		Object br = null;
		Result rc = null;
		try{
			if((!CheckParam.checkStringArray(parm,4)))
				return new Result("Invalid Parameter",-1); 
				
			String[] s = (String[])parm;
			br = accessSalesIncome(s[0],s[1],s[2],s[3]);
				
			if(br == null)
				rc = new Result(br,1);
			else
				rc = new Result(br,0);
				
		}catch(Exception e){
			rc = new Result(e.getMessage(),-1);
		}
		return rc;		
	}
	
	byte[] accessSalesIncome(String act,String cbr,String y,String a){
				
		Mrecord mrc = null;
		byte[] br = null;
		
		try{
			mrc = CFile.opens("salesincome"+cbr+"@cbranch");
			// An unknown action falls through every branch, and br stays null.
			if(act.equals("FIRST")){
				if(mrc.great(y))
					if(M.cmps(mrc.get("branch"),y)==0)
						br = mrc.copy().getBytes();
			}else if(act.equals("LAST")){
				// If nothing sorts after y+ZZZZZ, the last record of the file is checked instead.
				if(mrc.great(y+"ZZZZZ") ? mrc.previous() : mrc.last())
					if(M.cmps(mrc.get("branch"),y)==0)
						br = mrc.copy().getBytes();
			}else if(act.equals("NEXT")){
				// a is compared without trimming, so a value made of spaces counts as non-empty.
				// Such a value goes through the exact y+a lookup, and when that match fails
				// nothing is returned.
				if(!a.equals("")){
					if(mrc.equal(y+a))
						if(mrc.next())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
				}else{
					if(mrc.great(y))
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}
			}else if(act.equals("PREV")){
				if(!a.equals("")){
					if(mrc.equal(y+a))
						if(mrc.previous())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
				}else{
					// Five Z characters bound the y group in this file.
					if(mrc.great(y+"ZZZZZ") ? mrc.previous() : mrc.last())
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();					
				}
			}
			mrc.close();				
		}catch(Exception e){
			// The file is closed before rethrowing so a failed move does not leave it open. Errors
			// from this close are ignored so that the original error is the one reported.
			try{ if(mrc != null) mrc.close(); }catch(Exception x){}
			throw new RuntimeException(e.getMessage(), e);
		}
				
		return br;		
	}
}
