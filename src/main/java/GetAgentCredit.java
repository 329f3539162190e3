/*
 * Totals premiums for one year into credit, cash and other amounts. It covers every branch in
 * brafile except codes 801–806. For each branch it scans the current dsubmit file and the year's
 * dsubmitYY file on index 3, which it reads from the branch's forBranch key onward. A row counts
 * only if its sysDate year matches and its status pair is accepted. Each credit row prints the
 * running credit total, and the three totals are printed at the end.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetAgentCredit {

	public static void main(String args[]) throws Exception {
		
		// A four-digit year. substring(2) picks the year file, so "2023" opens dsubmit23.
		String year = args[0];
		String cashAmount = "0";
		String creditAmount = "0";
		String otherAmount = "0";
		
		Mrecord branch = CFile.opens("brafile@commontable");		
		Mrecord sub = CFile.opens("dsubmit@cbranch");

		// Index 3 is walked by forBranch. Each branch scan starts at equalGreat(branch) and stops
		// when forBranch passes it.
		sub.start(3);
		boolean more = branch.first();
		while(more) {
			if(		
				M.cmps(branch.get("branch"), "801") != 0 && 
				M.cmps(branch.get("branch"), "802") != 0 &&
				M.cmps(branch.get("branch"), "803") != 0 &&
				M.cmps(branch.get("branch"), "804") != 0 &&
				M.cmps(branch.get("branch"), "805") != 0 &&
				M.cmps(branch.get("branch"), "806") != 0)
			{
				String bBranch = branch.get("branch");
				boolean more2 = sub.equalGreat(bBranch);
				// Since the scan starts at or above bBranch, the <=0 test keeps only rows whose
				// forBranch equals that branch.
				while(more2 && M.cmps(sub.get("forBranch"), bBranch)<=0) {
					// The accepted current/original status pairs are B/N, B/A, P/N, E/N and E/A.
					if(M.cmps(sub.get("sysDate").substring(0, 4), year)==0 && 
					   (sub.get("currentStatus").equals("B") && sub.get("originalStatus").equals("N") ||
					    sub.get("currentStatus").equals("B") && sub.get("originalStatus").equals("A") ||
					    sub.get("currentStatus").equals("P") && sub.get("originalStatus").equals("N") ||
					    sub.get("currentStatus").equals("E") && sub.get("originalStatus").equals("N") ||
					    sub.get("currentStatus").equals("E") && sub.get("originalStatus").equals("A"))
					   ){	
						// A type 7 or C row counts as credit only, a type 1 row as cash only, and
						// any other row as other.
						if("7C".indexOf(sub.get("paymentType")) >= 0 ) {
							// Amounts are kept as strings and added with M.addnum.
							creditAmount = M.addnum(creditAmount, sub.get("premium"));
							System.out.println(" ---------------------> " + creditAmount + " " + sub.get("submitNo") + " " + sub.get("planCode") + " " + sub.get("forBranch") );
						}
						else if("1".indexOf(sub.get("paymentType")) >= 0 ) {
							cashAmount = M.addnum(cashAmount, sub.get("premium"));
						}
						else {
							otherAmount = M.addnum(otherAmount, sub.get("premium"));
						}
					}				
					
					more2 = sub.next();
					
				}
				// The year file is opened again for each included branch, and the same branch
				// range and filters are applied.
				Mrecord subYear = CFile.opens("dsubmit" + year.substring(2) + "@cbranch");
				subYear.start(3);
				boolean more3 = subYear.equalGreat(bBranch);
				while(more3 && M.cmps(subYear.get("forBranch"), bBranch)<=0) {
					if(M.cmps(subYear.get("sysDate").substring(0, 4), year)==0 && 
					   (subYear.get("currentStatus").equals("B") && subYear.get("originalStatus").equals("N") ||
					    subYear.get("currentStatus").equals("B") && subYear.get("originalStatus").equals("A") ||
					    subYear.get("currentStatus").equals("P") && subYear.get("originalStatus").equals("N") ||
					    subYear.get("currentStatus").equals("E") && subYear.get("originalStatus").equals("N") ||
					    subYear.get("currentStatus").equals("E") && subYear.get("originalStatus").equals("A"))
					   ){
						if("7C".indexOf(subYear.get("paymentType")) >= 0 ) {
							creditAmount = M.addnum(creditAmount, subYear.get("premium"));
							System.out.println(" ---------------------> " + creditAmount + " " + subYear.get("submitNo") + " " + subYear.get("planCode") + " " + subYear.get("forBranch") );
						}
						else if("1".indexOf(subYear.get("paymentType")) >= 0 ) {
							cashAmount = M.addnum(cashAmount, subYear.get("premium"));
						}
						else {
							otherAmount = M.addnum(otherAmount, subYear.get("premium"));
						}
					}	
					
					more3 = subYear.next();
					
				}				
			}
			
			more = branch.next();
		}
		// Printed once, after all branches are done.
		System.out.println(" =========== Summary =========== ");
		System.out.println(" creditAmount = " + creditAmount);		
		System.out.println(" cashAmount   = " + cashAmount);
		System.out.println(" otherAmount  = " + otherAmount);
		System.out.println(" =============================== ");		
	}

}
