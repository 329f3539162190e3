package rte.bl.branch.newcase;

import manit.Masic;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;

/*
If run with parameter having Branch number and date then it scans the
summary voucher files for that Branch and date, finds those transactions
which are not paid and not yet in "nbpayinqueue", and inserts them there
*/

public class VoucherByDate extends Mrte {
	
	public static void main(String[] args) {
		
		try {
			
			VoucherByDate Vq = new VoucherByDate();
			Integer N = (Integer)Vq.result(args);
			System.out.println("no of record = " + N.intValue());
		} catch (Exception e) {
			
			System.out.println("Exception : " + e.getMessage());
		}
	} // End of main 
	public boolean paramOK(Object param) {
		
		return CheckParam.checkStringArray(param, 0);
	} // End of paramOK
	public Object result(Object param) throws Exception {
		
		String[] str = (String[])param;
		
		String branch = str[0];
		String toDate = str[1];
		
		String[] dateArray = SMFunction.dsubFiles(toDate);
		Mrecord queue = Masic.opens("nbpayinqueue@cbranch");
		String fname;
		int count = 0;
		// Pass 0 reads the universal submit file, and passes 1 to length read one file per
		// dateArray entry, so two entries give three passes.
		for (int i = 0; i <= dateArray.length; i++) {
			
			if (i == 0) {
				
				fname = "uldsubmit"; //Universal Submit
			} else {
				
				// Each branch file name is a dsubFiles name with "dsubmit" replaced by
				// "summaryvoucher".
				fname = dateArray[i-1].replaceAll("dsubmit", "summaryvoucher");
			} // End of If
			System.out.println("FILE name = " + fname);
			Mrecord uData = CFile.opens(i == 0 ? "universal" : "cbranch", fname);
			uData.start(i == 0 ? 3 : 1);
			// The scan starts at the first branch+date key match, and the break below ends it once
			// either field changes.
			for (boolean ok = uData.equal(branch+toDate); ok; ok = uData.next()) {
				
				if (! (uData.get("submitBranch").compareTo(branch) == 0 && uData.get("submitDate").compareTo(toDate) == 0)) {
					
					break;
				} // End of if
				// A submitNo already queued for this branch is skipped, so a rerun never inserts
				// it twice.
				if(queue.equal(branch + uData.get("submitNo"))) {
					System.out.println("Duplicate = " + uData.get("submitNo"));
				    continue;	
				}
				if (uData.get("payStatus").compareTo("N") == 0) {
					System.out.println("SUBMIT = " + uData.get("submitNo"));
					queue.set("branch", branch);
					queue.set("submitNo", uData.get("submitNo"));
					queue.insert();
					++count;
				} //End of If
			} // End of For
		} // End of For
		System.out.println("COUNT = " + count);
		return new Integer(count);
	} // End of result
} // End of class
