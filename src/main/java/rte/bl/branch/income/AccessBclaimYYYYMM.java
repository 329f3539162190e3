/*
 * Fetches one record from the per-branch bclaim file named from cbr and returns its bytes, using
 * the result codes listed in the header comment. execute checks the parameter array and picks one
 * of two helpers: getBclaimYYYYMM looks up an exact key, and accessBclaimYYYYMM moves by FIRST,
 * LAST, NEXT or PREV. Each helper opens the file, positions on a record, copies it and closes the
 * file, so calls share no state. A navigated record is returned only when its branch field equals
 * y, so the moves stay inside that group.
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
public class AccessBclaimYYYYMM implements Task{
	public Result execute(Object parm) {
		Object br = null;
		Result rc = null;
		try{
			if((!CheckParam.checkStringArray(parm,4)) 
					&& (!CheckParam.checkStringArray(parm,5)))
				return new Result("Invalid Parameter",-1); 
				
			String[] s = (String[])parm;
			// Five strings select navigation with s[0] as the action; otherwise the four strings
			// are cbr and the key parts.
			if(CheckParam.checkStringArray(parm,5))
				br = accessBclaimYYYYMM(s[0],s[1],s[2],s[3],s[4]);
			else
				br = getBclaimYYYYMM(s[0],s[1],s[2],s[3]);
				
			// The helpers pass their exceptions on, so a failed file open is reported as -1; a null
			// result is reported as 1 (not found).
			if(br == null)
				rc = new Result(br,1);
			else
				rc = new Result(br,0);
				
		}catch(Exception e){
			// The helpers rethrow with the original message, so that message becomes the result
			// data.
			rc = new Result(e.getMessage(),-1);
		}
		return rc;		
	}
	
	byte[] getBclaimYYYYMM(String cbr,String y,String m,String a){
		Mrecord mrc;
		byte[] br = null;
		try{
			mrc = CFile.opens("bclaim"+cbr+"@cbranch");
			// The key is y+m+a joined with no padding, so each part must already have its stored
			// width.
			if(mrc.equal(y+m+a))
				br = mrc.copy().getBytes();
			mrc.close();
		}catch(Exception e){throw new RuntimeException(e.getMessage(), e);};
		return br;		
	}
	
	byte[] accessBclaimYYYYMM(String act,String cbr,String y,String m,String a){
		System.out.println("accessBclaimYYYYMM : "+act+"/"+cbr);
		Mrecord mrc;
		byte[] br = null;
		try{
			mrc = CFile.opens("bclaim"+cbr+"@cbranch");
			// An action other than these four leaves br null and is reported as not found; a null
			// act throws and is reported as -1.
			if(act.equals("FIRST")){
				if(mrc.great(y))
					if(M.cmps(mrc.get("branch"),y)==0)
						br = mrc.copy().getBytes();
			}else if(act.equals("LAST")){
				// y followed by eight Z characters is an upper bound for keys that start with y.
				// Stepping back from the first record past it gives the group's last record; when
				// nothing lies past it, the file's last record is checked instead.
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
					// PREV uses equalGreat before stepping back, so it returns the record before
					// the key; NEXT returns the first record after the key. An empty m starts NEXT
					// at y and PREV at the group's end.
					if(mrc.equalGreat(y+m+a))
						if(mrc.previous())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
				}else {
					if(mrc.great(y+"ZZZZZZZZ")){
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
		}catch(Exception e){throw new RuntimeException(e.getMessage(), e);};
		return br;		
	}
}
