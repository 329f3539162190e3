/*
 * Copies rows of the yearly dsmadvprem file into the matching cofadvprem file and marks each
 * copied source row with cutoff "Y". A row is copied only if its cutoff is blank and its due month
 * equals the DateTo month. argv[0] and argv[1] are date strings whose first six characters give
 * year and month, and the first four of those name both files. Premiums of inserted rows are
 * summed and printed with the start and end times.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class ScanADVCOFPremium {
	public static void main(String[] argv) throws Exception {
		String timex = DateInfo.sysTime(6);
		String DateFrom = argv[0];
		String DateTo = argv[1];
		int waitf = 0;
		new ScanADVCOFPremium();
		String totalPremium = "0";
		String yyyymm = DateFrom.substring(0,6);
		System.out.println(" yyyymm : " + yyyymm );
		
		Mrecord dsmcl = CFile.opens("dsmadvprem"+yyyymm.substring(0,4)+"@glaccount");
		Mrecord advf = CFile.openbuild("cofadvprem"+yyyymm.substring(0,4)+"@glaccount");
		dsmcl.start(3);
		// Positions at the first key not below the DateFrom month. The loop then runs only while
		// dueDate's month equals DateTo's month, so it stops at the first row due in any other
		// month.
		boolean found = dsmcl.equalGreat(DateFrom.substring(0,6));

		
		while (found && M.cmps(dsmcl.get("dueDate").substring(0,6),DateTo.substring(0,6)) == 0 ) {
			System.out.println("==== >> dueDate : " + dsmcl.get("dueDate"));
			// Only rows whose cutoff is a single space are copied. Other rows are passed over and
			// do not count toward the pause.
			if(dsmcl.get("cutoff").equals(" ")){
					advf.set("sysDate",dsmcl.get("sysDate"));
					advf.set("payDate",dsmcl.get("payDate"));
					advf.set("reference",dsmcl.get("reference"));
					advf.set("tempPolicyNo",dsmcl.get("tempPolicyNo"));
					advf.set("rpNo",dsmcl.get("rpNo"));
					advf.set("payPeriod",dsmcl.get("payPeriod"));
					advf.set("dueDate",dsmcl.get("dueDate"));
					advf.set("planCode",dsmcl.get("planCode"));
					advf.set("typeOfPolicy",dsmcl.get("typeOfPolicy"));
					advf.set("mode",dsmcl.get("mode"));
					advf.set("premium",dsmcl.get("premium"));
					advf.set("extraPrem",dsmcl.get("extraPrem"));
					advf.set("currentStatus",dsmcl.get("currentStatus"));
					advf.set("originalStatus",dsmcl.get("originalStatus"));
					advf.set("premiumFlag",dsmcl.get("premiumFlag"));
					advf.set("payStatus",dsmcl.get("payStatus"));
					advf.set("submitNo",dsmcl.get("submitNo"));
					advf.set("submitBranch",dsmcl.get("submitBranch"));
					advf.set("forBranch",dsmcl.get("forBranch"));
					advf.set("cutoff","");
					advf.set("transactionDate",DateInfo.sysDate());
					advf.set("transactiontype","D");
					// The source row is marked only when the insert succeeds, so a rerun skips
					// rows already copied. A failed insert leaves the row unmarked and its premium
					// out of the total.
					if(advf.insert()){
						totalPremium = M.addnum(totalPremium,dsmcl.get("premium"));
						dsmcl.set("cutoff","Y");
						dsmcl.set("transactionDate",DateInfo.sysDate());
						dsmcl.update();
					}		
				waitf++;
				// Pauses ten seconds after every 10000 processed rows, then restarts the count.
				if (waitf == 10000) {
					Thread.sleep(10000);
					waitf = 0;
				}
			}
			found = dsmcl.next();
		}
		
		System.out.println(" ---- End startTime : " + timex + " - " + DateInfo.sysTime(6) + " cofTotalAmount = " + totalPremium);
	}
}
