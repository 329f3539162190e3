/*
 * Runs as a batch job that scans each branch's cheque records for a date window and prints the
 * temporary policy numbers of matching submissions. The constructor works out the window from the
 * system date. beginDate is day 01 of the month three months back, and lastDate is day 31 of the
 * previous month. It stores both in fields, then calls startSearch. startSearch walks
 * brafile@commontable and calls loadChequeProcess only for branches that have at least one cheque
 * record. For each cheque with status N, loadChequeProcess looks up its submission in
 * dsubmit@cbranch.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteAdjustOver20ChequeNewCase {
    
    String yyyymm = "";
    String sysDate = "";

    String beginDate  = "";
    String lastDate   = "";
    String userID = "";

  
	public static void main (String [] args) throws Exception {
		boolean evening = false;	 
		// args[0] and args[1] are both read, so fewer than two arguments throws
		// ArrayIndexOutOfBoundsException.
		if (args[0].trim().compareTo("true") == 0 ) 
			evening = true;
		new RteAdjustOver20ChequeNewCase (evening, args[1]);		
	} //main 
	

	RteAdjustOver20ChequeNewCase(boolean evening, String args) throws Exception {
		System.out.println(" ========= RteAdjustOver20ChequeNew =========="+
						   "  Start At : "+M.systime()); 
		System.out.println(" YYY/MM/DD     = "+M.sysdate()); 
		System.out.println(" Start At Time = "+M.systime());

		try {
			System.out.println(" -------------- >>>>>>>> 1");

			String dueDate = getDueDate();
			System.out.println(" dueDate = " + dueDate);
			
			yyyymm = dueDate.substring(0, 6);			
			// The first six characters are year and month, so appending 01 gives the first day of
			// that month.
			beginDate  = (dueDate.substring(0, 6))+"01";

			lastDate = getLastDate();
			// Day 31 is used for every month; since dates are compared as strings, it still bounds
			// every day of that month.
			lastDate = lastDate.substring(0, 6) + "31";

            System.out.println(" yyyymm = " + yyyymm);
            System.out.println(" beginDate = " + beginDate);
            System.out.println(" lastDate  = " + lastDate);
            
            startSearch();
            
			System.out.println(" ========= RteAdjustOver20ChequeNewCase ========== Finished At : " +M.systime());
		} catch (Exception e) {
			// Rethrows a new Exception carrying only the message.
			throw new Exception (e.getMessage());   
		}
	}

	public void startSearch() throws Exception {				
		Mrecord bra = CFile.opens("brafile@commontable");        
        // Visits every branch record from first to last.
        for (boolean ok = bra.first(); ok ; ok = bra.next()) {
			System.out.println();
			System.out.println();
			System.out.println(" === Start branch = "+bra.get("branch").trim()+
				               " At time = "+M.systime());             
			boolean pass = branchUseCheque(bra.get("branch").trim());
			System.out.println(" branch = "+bra.get("branch").trim()+" ok = "+pass);
			if (pass) {
				 loadChequeProcess(bra.get("branch").trim());  
			}
			System.out.println(" === Finished branch = "+bra.get("branch").trim()+
				               " At time = "+M.systime());        
        }
    }

	 
	/**
	 * Key 1 is positioned on the first entry at or after the branch; pass is true only if that
	 * entry's branch matches exactly.
	 */
	public boolean branchUseCheque(String branch) throws Exception {
		boolean pass = false; 
		Mrecord chqb = CFile.opens("cheque@cbranch");
		chqb.start(1);
		if (chqb.equalGreat(branch)) 
			if (chqb.get("branch").trim().compareTo(branch) == 0 )
				pass = true;
		return pass;
	}

	// previous month of the system date
	public String getLastDate() throws Exception {
		return DateInfo.previousMonth(DateInfo.sysDate());
    }
    
    // system date moved back three months
    public  String getDueDate() throws Exception {
        return DateInfo.nextMonth (DateInfo.sysDate(), -3);
    }
        
	 	
	public void loadChequeProcess(String branch) throws Exception {
		Mrecord chq2 = CFile.opens("cheque@cbranch");
		Mrecord dchq2;

		// Key 2 is searched with branch followed by date, so the scan starts at this branch's
		// first cheque on or after beginDate.
		chq2.start(2);
		System.out.println(" branch+beginDate : "+branch+beginDate);
		
        boolean ss =	chq2.equalGreat (branch+beginDate);
		System.out.println(" ss : "+ss);
		
		System.out.println(" ====== START NewCase branch  "+branch+" AT Time = "+M.systime()+" ==== ");
			
		// Stops at end of file, at the first record submitted after lastDate, or at the first
		// record of another branch.
		while (ss && chq2.get("submitSysDate").trim().compareTo(lastDate) <= 0
		    && chq2.get("branch").trim().compareTo(branch) ==0 ) {
			
			// newCase 
			if (chq2.get("status").trim().compareTo("N") ==0 && 
				chq2.get("statusDate").compareTo(lastDate) <= 0) {

				// Reached only for status N cheques whose untrimmed statusDate is not after
				// lastDate.
				String submitNo = chq2.get("submitNo").trim();

				// Only the first dsubmit record at or after submitNo is checked, and it must match
				// exactly and have payStatus N.
				dchq2 = CFile.opens("dsubmit@cbranch");
				if (dchq2.equalGreat(submitNo) && dchq2.get("submitNo").trim().
					     compareTo(submitNo) == 0 && 
				     dchq2.get("payStatus").trim().compareTo("N") == 0 ) {
						System.out.println(" tmpPolicyNo : "+dchq2.get("tempPolicyNo"));
				}
			}
					  
			ss = chq2.next();
		} 
	} 
}
