/*
 * Checks, for input [receipt number, branch], whether trpctrl@receipt holds an entry for that
 * number with status N, a request date that is not all zeros, and the given branch.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;

public class CheckTempRpBranch extends Mrte{

	public boolean paramOK(Object param){
		return CheckParam.checkStringArray(param,0);
	}

	public Object result(Object input)throws Exception{
		// =========== input ============
		String[] in		= (String[])input;
		String rpNo		= in[0];
		String branch	= in[1];

		Mrecord trpctrl;
		trpctrl = Masic.opens("trpctrl@receipt");
		// A failure to open is returned as a Result with status -1 rather than thrown, and it
		// carries the error code or "null".
		if(trpctrl == null || trpctrl.lastError() != 0){
			return new Result(
				M.stou("Can not Open trpctrl@receipt Error =")
				+(trpctrl == null ? "null" : M.itoc(trpctrl.lastError()))
			,-1);
		}

		boolean btrp = trpctrl.equal(rpNo);
		if(!btrp)
			return Boolean.FALSE;

		while(btrp){
			// equal positions on the first entry with this rpNo, and the scan stops at the first
			// record with a different rpNo.
			if(rpNo.compareTo(trpctrl.get("rpNo")) != 0)
				break;
			if( trpctrl.get("currentStatus").compareTo("N") == 0 ){
				if(!M.itis(trpctrl.get("requestDate"),'0')){
					if( trpctrl.get("branch").compareTo(branch) == 0)
						return Boolean.TRUE;
				}
			}
			btrp = trpctrl.next();
		}
		return Boolean.FALSE;
	}

	public static void main(String[] args)throws Exception{
		args[0] = M.setlen(args[0],12);
		Object result; 
		result = new CheckTempRpBranch().result(args);
		System.out.println("Result value = "+ result.toString());
	}
}
