/*
 * Totals premiums for one year into credit, cash and other amounts over forBranch keys 804 through
 * 806. It scans the current dsubmit file and then the year's dsubmitYY file on index 3. It applies
 * the same sysDate year and status-pair filter as GetAgentCredit, prints the running total for
 * each credit row, and prints a summary.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetBankCredit {

	public static void main(String args[]) throws Exception {
		
		// A four-digit year. Its first four characters must match sysDate's, and its last two name
		// the year file.
		String year = args[0];
		String cashAmount = "0";
		String creditAmount = "0";
		String otherAmount = "0";
		
		Mrecord sub = CFile.opens("dsubmit@cbranch");

		// Index 3 is ordered by forBranch, which lets one range scan cover the three branches.
		sub.start(3);
		// Starts at the first row at or above "804". The loop ends once forBranch sorts above
		// "806".
		boolean more = sub.equalGreat("804");
		while(more && M.cmps(sub.get("forBranch"), "806")<=0) {
			// The accepted current/original status pairs are B/N, B/A, P/N, E/N and E/A.
			if(
					M.cmps(sub.get("sysDate").substring(0, 4), year)==0 &&
					(sub.get("currentStatus").equals("B") && sub.get("originalStatus").equals("N") ||
					 sub.get("currentStatus").equals("B") && sub.get("originalStatus").equals("A") ||
					 sub.get("currentStatus").equals("P") && sub.get("originalStatus").equals("N") ||
					 sub.get("currentStatus").equals("E") && sub.get("originalStatus").equals("N") ||
					 sub.get("currentStatus").equals("E") && sub.get("originalStatus").equals("A"))
			){
				// A type 7 or C row counts as credit only, a type 1 row as cash only, and any other
				// row as other.
				if("7C".indexOf(sub.get("paymentType")) >= 0 ) {
					// Totals stay as numeric strings summed by M.addnum, starting from "0".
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
			
			more = sub.next();
			
		}
		// For year "2023" this opens dsubmit23, which is scanned over the same 804–806 range with
		// the same tests.
		Mrecord subYear = CFile.opens("dsubmit" + year.substring(2) + "@cbranch");
		subYear.start(3);
		boolean more2 = subYear.equalGreat("804");
		while(more2 && M.cmps(subYear.get("forBranch"), "806")<=0) {
			
			if(
					M.cmps(subYear.get("sysDate").substring(0, 4), year)==0 &&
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
			
			more2 = subYear.next();
			
		}		
		// The three totals cover both files together.
		System.out.println(" =========== Summary =========== ");
		System.out.println(" creditAmount = " + creditAmount);		
		System.out.println(" cashAmount   = " + cashAmount);
		System.out.println(" otherAmount  = " + otherAmount);
		System.out.println(" =============================== ");		
	}

}
