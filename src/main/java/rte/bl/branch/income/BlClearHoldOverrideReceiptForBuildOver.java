/*
 * For a yyyymm, walks the holdoverride file and handles only records whose typeOfHold starts with
 * 'U'. For each such record it calls RteReceiptNewTrp.checkInAsk with the branch and sales ID, and
 * prints the sales ID when the call returns true. execute takes the month from a String[] and main
 * takes it from the command line; both run process.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.newtrp.RteReceiptNewTrp;

import utility.cfile.CFile;

public class BlClearHoldOverrideReceiptForBuildOver implements Task{

	public Result execute(Object param) {
		try{
			if(param instanceof String[])	{
				String[] args = (String[])param;
				process(args[0]);
				return new Result("Clear HoldOverride Receipt Successful",0);
			}else		
				return new Result("Invalid Parameter",-1);
		}catch (Exception e) {	return new Result(e.getMessage(),-1);	}
	}

	public void process(String yyyymm)throws Exception{
		try{
			RteReceiptNewTrp rec= new RteReceiptNewTrp();
			Mrecord hold = CFile.opens("holdoverride"+yyyymm+"@cbranch");
			try{
			for (boolean found=hold.first(); found; found=hold.next()){
				// The blank check comes before charAt, so an empty hold type is skipped instead of
				// raising an index error.
				if (hold.get("typeOfHold").trim().length()==0 || hold.get("typeOfHold").charAt(0)!='U') continue;

				String branch = hold.get("branch");
				String salesID = hold.get("salesID");
				System.out.println("branch: "+branch+"	salesID: "+salesID);
				boolean holdFlag = rec.checkInAsk(branch,salesID);
				if(holdFlag) System.out.println("salesID: "+salesID+"	holdFlag: "+holdFlag);
			}
			}finally{
			hold.close();
			}
			return;
		}catch (Exception e ) {throw new Exception ("process error: "+e.getMessage()); }
	}
	/**
	 * Errors are printed rather than rethrown, so a failure does not end with an exception trace.
	 */
	public static void main(String []argv){
		try{
			BlClearHoldOverrideReceiptForBuildOver task = new BlClearHoldOverrideReceiptForBuildOver();
			task.process(argv[0]);
		}catch (Exception e ) {System.out.println("main error: "+e.getMessage()); }
	}
}
