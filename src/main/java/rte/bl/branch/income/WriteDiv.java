/*
 * Writes one division row into the div file for a period, keyed by branch+divisionCode, with the
 * commission, overideAmount and quata values given by the caller.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class WriteDiv implements Task{
   	public Result execute(Object obj){
		try{
			if( !CheckParam.checkStringArray( obj, 6) ){
				return new Result( "Invalid Parameter", -1 );
			}
			writeDiv( (String[])obj );
		}catch(Exception e){
			return new Result( e.getMessage(), -1 );
		}
		return new Result( Boolean.TRUE, 0 );
	}
	/**
	 * params holds period, branch, divisionCode, commission, overideAmount and quata, in that
	 * order. execute has already checked for six strings.
	 */
	void writeDiv(String params[]) throws Exception {
		String period = params[0];		
		String branch = params[1];
		String divisionCode = params[2];
		String commission = params[3];
		String overideAmount = params[4];
		String quata = params[5];
		
		Mrecord mdiv = CFile.opens("div"+period+"@cbranch");
		
		// Updates or inserts the branch+divisionCode row. noUnit is reset to "00" and
		// branchOfDivision to branch both ways. If update or insert fails, an exception is thrown
		// so the task reports failure.
		boolean ok;
		if(mdiv.equal(branch+divisionCode)){
			mdiv.set("commission",commission);
			mdiv.set("overideAmount",overideAmount);
			mdiv.set("quata",quata);
			mdiv.set("noUnit","00");
			mdiv.set("branchOfDivision",branch);
			mdiv.set("reserve","  ");
			ok = mdiv.update();
		}else{
			mdiv.set("branch",branch);
			mdiv.set("divisionCode",divisionCode);
			mdiv.set("commission",commission);
			mdiv.set("overideAmount",overideAmount);
			mdiv.set("quata",quata);
			mdiv.set("noUnit","00");
			mdiv.set("branchOfDivision",branch);
			mdiv.set("reserve","  ");
			ok = mdiv.insert();
		}
		
		// The file is closed before the outcome is checked, so a failed write still releases it
		// before the exception reaches execute, which turns it into a -1 Result.
		mdiv.close();
		if(!ok){
			throw new Exception("Cannot write division "+branch+divisionCode);
		}
	}
}
