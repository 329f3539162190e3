package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/*will give us only count of vouchers in queue for a branch
that are not yet found in cdsubmit or ulcdsubmit*/

public class VoucherInQueue extends Mrte {

	public static void main(String[] args) {
		
		try {
			
			VoucherInQueue vq = new VoucherInQueue();
			Integer s = (Integer)vq.result(args[0]);
			System.out.println("COUNT = " + s.intValue());
		} catch(Exception e) {
			
			System.out.println("Exception : " + e.getMessage());
		}
	}  // End of main
	
	public boolean paramOK(Object param) {
		
		return param instanceof String;
	} // End of paramOK
	
	public Object result(Object param) throws Exception {
		
		String branch = param.toString();
		
		Mrecord qData = CFile.opens("cbranch", "nbpayinqueue");
		Mrecord cdsubmit = CFile.opens("cbranch", "cdsubmit");
		Mrecord ulcdsubmit = null;
		try {
			
			// If the universal file cannot be opened it stays null, and only cdsubmit is checked.
			ulcdsubmit = CFile.opens("universal", "ulcdsubmit");
		} catch (Exception e) {} // universal file is optional
		int count = 0;
		// The scan starts at the first queue key not below the branch and stops at the first other
		// branch.
		for (boolean ok = qData.equalGreat(branch); ok; ok = qData.next()) {
			
			if (qData.get("branch").compareTo(branch) != 0) {
				
				break;
			} // End of If
			// A voucher counts as found only when great() lands on a record with the same
			// submitNo.
			if (cdsubmit.great(qData.get("submitNo")) && cdsubmit.get("submitNo").compareTo(qData.get("submitNo")) == 0) {
				
				continue;
			} // End of If
			if (ulcdsubmit != null && ulcdsubmit.great(qData.get("submitNo")) && ulcdsubmit.get("submitNo").compareTo(qData.get("submitNo")) == 0) {
				
				continue;
			} // End of If
			++count;
		} // End of For
		return new Integer(count);
	} // End of result
}  // End of class
