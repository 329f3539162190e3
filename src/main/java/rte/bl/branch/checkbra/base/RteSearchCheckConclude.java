/*
 * Reads the check result, the joined remark, the check date and the checker for one branch, month
 * and wp, and returns them in that order in a Vector. When there is no control row, the defaults
 * are " ", "00000000" and "0000000".
 */
package rte.bl.branch.checkbra.base;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchCheckConclude implements Task {
public Result execute(Object o) {
	Result result;
	String[] data 		= (String[])o;
	String wpCode 		= data[0];
	String branchCode	= data[1];
	String period 		= data[2];
	new Result("RteSearchCheckConclude start.",2);
	try{
		Mrecord checkcontrol = CFile.opens("checkcontrol"+period.substring(0,4)+"@cbranch");
		Mrecord checkremark = CFile.opens("checkremark"+period.substring(0,4)+"@cbranch");
		
		String ckRslt	= " ";
		String ckDate	= "00000000";
		String ckChecker	= "0000000";
		if(checkcontrol.equal(branchCode+period.substring(4, 6)+wpCode)){
			 ckRslt	= checkcontrol.get("result");
			 ckDate	= checkcontrol.get("checkDate");
			 ckChecker	= checkcontrol.get("checker");
		}
		String remark 	= "";
		for (boolean found = checkremark.great(branchCode+period.substring(4, 6)+wpCode); found 
			&&  M.cmps(branchCode, checkremark.get("branchCode")) == 0 
			&& M.cmps(period.substring(4, 6), checkremark.get("month")) == 0 
			&& M.cmps(wpCode, checkremark.get("wpIndex")) == 0; found = checkremark.next()){
			// The remark chunks are joined in key order with no separator, rebuilding text saved
			// in 100-character rows.
			remark = remark + checkremark.get("remark");
		}

		checkcontrol.close();
		checkremark.close();
		
		Vector vec= new Vector();
			vec.add(ckRslt);
			vec.add(remark);
			vec.add(ckDate);
			vec.add(ckChecker);
		result = new Result(vec,0);
	}catch(Exception e){
		result = new Result("ERROR in RteSearchCheckConclude : "+e.getMessage(),1);
	}
	return result;
}
}
