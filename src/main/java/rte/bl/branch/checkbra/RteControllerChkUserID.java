/*
 * Checks whether the first element of a String[] is a key of line@cbranch under key 0. execute
 * accepts an Object[] with a numeric code string first; only code 1 is handled and other codes
 * return null. The reply text goes through M.stou, with code 0 when found, 1 when not and -1 on an
 * exception, and the file is closed in the finally block.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteControllerChkUserID implements Task {
	public Result execute(Object o) {
		System.out.println("--------------- RteControllerChkUserID ----------------");
		Result result=null;
		try {
			Object[] obj = (Object[])o;
			switch (Integer.parseInt((String)obj[0])) {
				case 1 :
				result = searchProcess((String[])obj[1]);
				break;
			}
		} catch (Exception e) {
			result = new Result("error RteControllerChkUserID:"+e.getMessage(),-1);			
		}
		return result;
	} 
	
	public Result searchProcess(String[] s) {
		System.out.println("-------------------- searchProcess(RteControllerChkUserID) ---------------------");
		Mrecord line=null;
		Result result;
		try {
			line = CFile.opens("line@cbranch");
			line.start(0);
			if (line.equal(s[0])) {
				result = new Result(M.stou("OK"),0);
			} else {
				result = new Result(M.stou("Can not find id of lineHead"),1);
			}
		} catch (Exception e) {
			result = new Result("error searchProcess():"+e.getMessage(),-1);			
		} finally {
			if (line != null) {
				try {
					line.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}
}
