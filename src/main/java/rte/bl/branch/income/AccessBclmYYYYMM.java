/*
 * Does the same job as the bclaim accessor but against the per-branch bclm file named from cbr.
 * execute sends four strings to an exact y+m+a lookup and five strings to FIRST, LAST, NEXT or
 * PREV navigation. Each helper opens, positions, copies and closes the file within one call. A
 * navigated record is kept only when its branch field equals y.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

/*
return  0 : Found
		1 : Not Found
		-1 : Exception Error		
*/				
public class AccessBclmYYYYMM implements Task{
	public Result execute(Object parm) {
		Object br = null;
		Result rc = null;
		try{
			if((!CheckParam.checkStringArray(parm,4)) 
					&& (!CheckParam.checkStringArray(parm,5)))
				return new Result("Invalid Parameter",-1); 
				
			String[] s = (String[])parm;
			// Checking for five strings first means s[0] is read as an action only in that form.
			if(CheckParam.checkStringArray(parm,5))
				br = accessBclmYYYYMM(s[0],s[1],s[2],s[3],s[4]);
			else
				br = getBclmYYYYMM(s[0],s[1],s[2],s[3]);
				
			// The helpers pass their exceptions on, so they surface here as -1; a null result is
			// reported as 1 (not found).
			if(br == null)
				rc = new Result(br,1);
			else
				rc = new Result(br,0);
				
		}catch(Exception e){
			rc = new Result(e.getMessage(),-1);
		}
		return rc;		
	}
	
	byte[] getBclmYYYYMM(String cbr,String y,String m,String a){
		Mrecord mrc;
		byte[] br = null;
		try{
			mrc = CFile.opens("bclm"+cbr+"@cbranch");
			// The exact key is the unpadded concatenation y+m+a.
			if(mrc.equal(y+m+a))
				br = mrc.copy().getBytes();
			mrc.close();
		}catch(Exception e){throw new RuntimeException(e.getMessage(), e);};
		return br;		
	}
	
	byte[] accessBclmYYYYMM(String act,String cbr,String y,String m,String a){
		System.out.println("accessBclmYYYYMM : "+act+"/"+cbr);
		Mrecord mrc;
		byte[] br = null;
		try{
			mrc = CFile.opens("bclm"+cbr+"@cbranch");
			// An unrecognised action leaves br null, which execute reports as 1.
			if(act.equals("FIRST")){
				if(mrc.great(y))
					if(M.cmps(mrc.get("branch"),y)==0)
						br = mrc.copy().getBytes();
			}else if(act.equals("LAST")){
				// The eight-Z suffix bounds the y group. previous() from the first record past it
				// reaches the group's last record, and last() covers the case where no record lies
				// past it.
				if(mrc.great(y+"ZZZZZZZZ")){
					if(mrc.previous())
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}else{
					if(mrc.last())
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}
			}else if(act.equals("NEXT")){
				// A blank m, including one made only of spaces, makes NEXT start from y itself.
				if(!m.trim().equals("")){
					if(mrc.great(y+m+a))
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}else {
					if(mrc.great(y))
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}
			}else if(act.equals("PREV")){
				if(!m.trim().equals("")){
					if(mrc.equalGreat(y+m+a))
						if(mrc.previous())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
				}else {
					// The ternary calls previous() when a record past the bound exists and last()
					// otherwise, and the branch check applies to whichever record that gives.
					if(mrc.great(y+"ZZZZZZZZ") ? mrc.previous() : mrc.last())
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();					
				}
			}
			mrc.close();				
		}catch(Exception e){throw new RuntimeException(e.getMessage(), e);};
		return br;		
	}
}
