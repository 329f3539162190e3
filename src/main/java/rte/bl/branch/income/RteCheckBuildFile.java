/*
 * Checks or clears a branch's rows in a monthly salary file before it is rebuilt. execute reads
 * the file-name part, a flag choosing the employee or sales file, a mode flag and the branch code.
 * One mode reports whether the branch has any row; the other, on the sales file, deletes the
 * branch's rows unless one has been updated. The result is code 0 with true, 1 with false, or -1
 * with the exception message.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckBuildFile implements Task{
	Mrecord salaryFile;
	public Result execute(Object object)
	{
		Result result = null;
		Object[] o = (Object[]) object;
		boolean ok = false;
		try
		{
			if(!(o[0] instanceof  String)) throw new Exception(M.stou("\u00ca\u00e8\u00a7\u00be\u00d2\u00c3\u00d2\u00c1\u00d4\u00e0\u00b5\u00cd\u00c3\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7")) ;	
			if((Boolean)o[2]){
				ok = checkFile((String)o[0],(Boolean)o[1],(String)o[3]);
			}else{
				ok = checkFileUpdate((String)o[0],(Boolean)o[1],(String)o[3]);
			}
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),-1) ; 
			
		}
		if(ok)	result = new Result(new Boolean(true), 0);
		else 	result = new Result(new Boolean(false), 1);
		return result;
	}
	
	private boolean checkFile(String fi,boolean branch,String sBranch) throws Exception{
		boolean bExists=false;
		if(branch){
			salaryFile =CFile.opens("salaryemployee"+fi+"@cbranch");
		}else{
			salaryFile =CFile.opens("testsalarysales"+fi+"@cbranch");
		}
		// equalGreat positions at the first key not below sBranch, so the branch field is compared
		// to confirm an exact match.
		if(salaryFile.equalGreat(sBranch)){
			if(sBranch.equals(salaryFile.get("branch")))
				bExists=true;
		}
		return bExists;
	}
	private boolean checkFileUpdate(String fi,boolean branch,String sBranch) throws Exception{
		boolean bExists=true	,b=false		;
		// For the employee file nothing is scanned or deleted and true is returned.
		if(branch){
			salaryFile =CFile.opens("salaryemployee"+fi+"@cbranch");
		}else{
			salaryFile =CFile.opens("testsalarysales"+fi+"@cbranch");
			
			// records of the branch may be removed only if none has been updated yet
			b = salaryFile.equalGreat(sBranch);
			while(b&& M.cmps(sBranch ,salaryFile.get("branch"))==0){
				// An update field of only spaces or only zeros counts as not yet updated.
				if(M.itis(salaryFile.get("update"),' ')|| M.itis(salaryFile.get("update"),'0')){
					b = salaryFile.next();
					
				}else{
					  System.out.println("----9999----");
					  bExists=false;
					   break;
				}
			}
			if(bExists){
				b = salaryFile.equalGreat(sBranch);
				while(b&& M.cmps(sBranch ,salaryFile.get("branch"))==0){
					salaryFile.delete();
					b = salaryFile.next();
					
				}
			}
		}
		
		return bExists;
	}
		
}
