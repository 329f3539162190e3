/*
 * Reads one record from the per-branch spt file named from cbr. execute takes six strings: when
 * the first is FIRST, LAST, NEXT or PREV it navigates; otherwise it builds an exact key. Both key
 * builders put two spaces around the middle part when the type starts with G. Each helper opens
 * and closes the file within one call. A navigated record is kept only when its branch field
 * equals y.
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
public class AccessSptYYYYMM implements Task{
 	public Result execute(Object parm) {
		Object br = null;
		Result rc = null;
		try{
			if((!CheckParam.checkStringArray(parm,6)))
				return new Result("Invalid Parameter",-1); 
				
			String[] s = (String[])parm;
			// Any other first string is taken as cbr, so an action word cannot also be used as a
			// branch code.
			if((s[0].equals("FIRST"))||(s[0].equals("LAST"))||
			(s[0].equals("NEXT"))||(s[0].equals("PREV")))
				br = accessSptYYYYMM(s[0],s[1],s[2],s[3],s[4],s[5]);
			else
				br = getSptYYYYMM(s[0],s[1],s[2],s[3],s[4],s[5]);
				
			if(br == null)
				rc = new Result(br,1);
			else
				rc = new Result(br,0);
				
		}catch(Exception e){
			rc = new Result(e.getMessage(),-1);
		}
		return rc;		
	}
	
	byte[] getSptYYYYMM(String cbr,String y,String type,String code,String m,String a){
		Mrecord mrc = null;
		byte[] br = null;
		try{
			mrc = CFile.opens("spt"+cbr+"@cbranch");
			String key = null;
			// Types starting with G get two spaces after the type and after the code. An empty
			// type throws here, and the exception is passed on after the file is closed.
			if(type.charAt(0)=='G')
				key = y+type+"  "+code+"  "+m+a;
			else
				key = y+type+code+m+a;
		
			// For example, y=01, type=G1, code=A, m=02 and a=X give the key 01G1  A  02X, while
			// type=K1 gives 01K1A02X.
			if(mrc.equal(key))
				br = mrc.copy().getBytes();
			mrc.close();
		}catch(Exception e){
			if(mrc != null)
				try{ mrc.close(); }catch(Exception ex){}
			throw new RuntimeException(e.getMessage(), e);
		};
		return br;		
	}
	
	byte[] accessSptYYYYMM(String act,String cbr,String y,String type,String m,String a){
		Mrecord mrc;
		byte[] br = null;
		try{
			mrc = CFile.opens("spt"+cbr+"@cbranch");
			// An action outside the four handled ones is never sent here by execute, so br stays
			// null only when a move or the branch check fails.
			if(act.equals("FIRST")){
				if(mrc.great(y))
					if(M.cmps(mrc.get("branch"),y)==0)
						br = mrc.copy().getBytes();
			}else if(act.equals("LAST")){
				// Ten Z characters act as the upper bound for keys that start with y.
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
				// The navigation key has only y, type, m and a, with m in the place the exact
				// lookup gives to code. A type that starts with a space but is not blank uses the
				// non-G layout.
				if(!type.trim().equals("")){
					String key = null;
					if(type.charAt(0)=='G')
						key = y+type+"  "+m+"  "+a;
					else
						key = y+type+m+a;
					// NEXT moves one record further on from the position great(key) reaches.
					if(mrc.great(key))
						if(mrc.next())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
				}else {
					if(mrc.great(y))
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();
				}
			}else if(act.equals("PREV")){
				if(!type.trim().equals("")){
					String key = null;
					if(type.charAt(0)=='G')
						key = y+type+"  "+m+"  "+a;
					else
						key = y+type+m+a;
					// PREV steps back from the position great(key) reaches.
					if(mrc.great(key))
						if(mrc.previous())
							if(M.cmps(mrc.get("branch"),y)==0)
								br = mrc.copy().getBytes();
				}else {
					if(mrc.great(y+"ZZZZZZZZZZ") ? mrc.previous() : mrc.last())
						if(M.cmps(mrc.get("branch"),y)==0)
							br = mrc.copy().getBytes();					
				}
			}
			mrc.close();				
		}catch(Exception e){throw new RuntimeException(e.getMessage(), e);};
		return br;		
	}
}
