/*
 * Fetches one debttrn record of a given month as raw bytes, looking it up by an exact key built
 * from the six parameters.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class GetDebtTrnYYYYMM implements Task{

	public Result execute(java.lang.Object parameter) {
		Result result;
		try {
			if (!CheckParam.checkStringArray(parameter,6))
				result = new Result("Invalid Parameter", -1);
			else{
				String param[] = (String[])parameter;
				byte[] byResult = getDebtTrnYYYYMM(param[0],param[1],param[2],param[3],param[4],param[5]);
				
				// A missing record or any error inside the lookup gives null, which is reported as
				// code 1 rather than -1.
				if (byResult==null) 
					result = new Result(byResult,1);
				else
					result = new Result(byResult,0);
			}
			
		}catch(Exception ex) {
			result = new Result(ex.getMessage(), -1);
		}
		return result;
	}
	
	byte[] getDebtTrnYYYYMM(String perid, String strid,String transno,String policyNo,String mstType,String YYYYMM ) throws Exception {
		System.out.println("[1]="+perid);
		System.out.println("[2]="+strid);
		System.out.println("[3]="+transno);
		System.out.println("[4]="+policyNo);
		System.out.println("[5]="+mstType);
		System.out.println("[6]="+YYYYMM);
		
		Mrecord dtrn=null;
		byte[] byRet = null;
		
		System.out.println("Bingo1");
		try {
			System.out.println("Bingo2");
			dtrn = CFile.opens("debttrn"+YYYYMM+"@ovdebt");
			System.out.println("Bingo3");
			

			System.out.println(perid + strid +transno+policyNo+mstType+YYYYMM );
			// The key joins the six parameters without separators, in parameter order, with the
			// month itself at the end.
			if (dtrn.equal(perid + strid +transno+policyNo+mstType+YYYYMM) ){
				System.out.println("Bingo4");
				byRet = dtrn.copy().getBytes();
			}else{

				System.out.println("No : " + dtrn.lastError() );
			}
			System.out.println("Bingo5");		
			dtrn.close();	
			System.out.println("Bingo6");
		}catch(Exception ex) {
			// Errors are only printed, so a failed open and a missing record look the same to the
			// caller.
			System.out.println("Error getDebtTrnYYYYMM : " + ex.getMessage());
		}
		System.out.println("Bingo7");
		return byRet;
	}
}
