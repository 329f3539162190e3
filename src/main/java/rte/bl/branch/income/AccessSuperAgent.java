/*
 * Reads one record from the shared superagent file, which is the same for every caller because its
 * name holds no branch code. execute sends two strings (y, a) to an exact y+a lookup and three
 * strings to FIRST, LAST, NEXT or PREV navigation. The file is opened and closed within each
 * helper call. A navigated record is returned only when its branch field equals y.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class AccessSuperAgent implements Task{
	public Result execute(Object parm) {
		Object br = null;
		Result rc = null;
		try{
			if((!CheckParam.checkStringArray(parm,2)) 
					&& (!CheckParam.checkStringArray(parm,3)))
				return new Result("Invalid Parameter",-1); 
				
			String[] s = (String[])parm;
			// Three strings mean s[0] is the action; two strings are the key parts.
			if(CheckParam.checkStringArray(parm,3))
				br = accessSuperAgent(s[0],s[1],s[2]);
			else
				br = getSuperAgent(s[0],s[1]);
				
			if(br == null)
				rc = new Result(br,1);
			else
				rc = new Result(br,0);
				
		}catch(Exception e){
			rc = new Result(e.getMessage(),-1);
		}
		return rc;		
	}
	
	byte[] getSuperAgent(String y,String a){
		Mrecord mrc;
		byte[] br = null;
		try{
			mrc = CFile.opens("superagent@cbranch");
			// The key is y+a with no separator.
			if(mrc.equal(y+a))
				br = mrc.copy().getBytes();
			mrc.close();
		}catch(Exception e){throw new RuntimeException(e.getMessage(), e);};
		return br;		
	}
	
	byte[] accessSuperAgent(String act,String y,String a){
		Mrecord mrc;
		byte[] br = null;
		try{
			mrc = CFile.opens("superagent@cbranch");
			if(act.equals("FIRST")){
				if(mrc.great(y))
					if(M.cmps(mrc.get("branch"),y)==0)
						br = mrc.copy().getBytes();
			}else if(act.equals("LAST")){
				// If great finds nothing past the five-Z bound, previous fails, or the branch does
				// not match, the file's last record is tried and kept only when its branch equals
				// y.
				if(mrc.great(y+"ZZZZZ") && mrc.previous()
						&& M.cmps(mrc.get("branch"),y)==0)
					br = mrc.copy().getBytes();
				else if(mrc.last())
					if(M.cmps(mrc.get("branch"),y)==0)
						br = mrc.copy().getBytes();
				
			}else if(act.equals("NEXT")){
				// An empty a makes NEXT start from y; a value made of spaces is not treated as
				// empty.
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
					if(mrc.great(y+"ZZZZZ") ? mrc.previous() : mrc.last())
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();					
				}
			}
			mrc.close();				
		}catch(Exception e){throw new RuntimeException(e.getMessage(), e);};
		return br;		
	}
}
