/*
 * Accumulates income from monthly override files into an accrual file for a range of months. The
 * accrual file is named after the first six characters of endDate. Each override row that passes
 * the branch, income and payment filters is matched to a sales person, first in the current sales
 * file and then in the old one, to get a branch and deposit number. Its income is then added to
 * the accrual row keyed by branch, deposit number, month and income type, and that row is created
 * when absent. The sales and accrual files stay open across all months and are closed once at the
 * end; the process then exits with status 0, or -1 on any error.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BuildAccruOV24 {
	public BuildAccruOV24() {
	}
	public  void process(String fromMonth, String toMonth,String endDate) {
		Mrecord accruFile;
		Mrecord oldSalesFile;
		Mrecord salesFile;
		Mrecord overrideFile;
		boolean isOK;
		String branch = "";
		String depositNo = "";
		String month = "";
		String startTime ="";

		try {
		
			// The month part is whatever follows the fourth character, and it must lie above "0"
			// and not above "12" by M.cmps. The range must also not run backwards, so "256513" or
			// a fromMonth later than toMonth stops the JVM before any file is opened.
			if( M.cmps(fromMonth.substring(4),"0") <= 0 || M.cmps(fromMonth.substring(4),"12") >  0 ||
			  M.cmps(toMonth.substring(4),"0") <= 0 || M.cmps(toMonth.substring(4),"12") > 0 || 
					M.cmps(fromMonth,toMonth) > 0 ) {
				System.out.println(" BuildAccruOV24 Error -->  invalid paramiter --> month = " +
						fromMonth + " - " + toMonth);
				System.exit(-1);						
			}

			System.out.println("** Start Insert AccruOV ** " + endDate);

			salesFile = CFile.opens("person@sales");
			oldSalesFile = CFile.opens("oldperson@sales");
			// The file is built before it is opened, so rows are written into a file named for
			// endDate's year and month.
			CFile.build("accruov" + endDate.substring(0, 6) + "@cbranch");
			accruFile = CFile.opens("accruov" + endDate.substring(0, 6) + "@cbranch");

			// DateInfo.nextMonth moves month forward until it passes toMonth, and one override
			// file is opened per month.
			for(month = fromMonth ;
					M.cmps(month, toMonth) <= 0;
					month = DateInfo.nextMonth(month)) {
				// startTime is overwritten every month, so the final completion message shows the
				// start time of the last month only.
				startTime = DateInfo.sysTime(6);
				System.out.println("**  Insert AccruOV : month = " + month + 
						" startTime = " + startTime); 

				overrideFile = CFile.opens("override" + month + "@cbranch"); 	
				for(isOK = overrideFile.first(); isOK; isOK = overrideFile.next()) {
					// Because && binds tighter than ||, a row is kept only when its payStatus is
					// N, or it is Y with a payDate after endDate. Rows are also dropped when the
					// branch is all zeros or one of the listed codes, or when income is all zeros.
					if( M.itis(overrideFile.get("branch"), '0') ||
						overrideFile.get("branch").equals("000") ||
						overrideFile.get("branch").equals("798") ||
						overrideFile.get("branch").equals("801") ||
						overrideFile.get("branch").equals("804") ||
						overrideFile.get("branch").equals("805") ||
						overrideFile.get("branch").equals("806") ||
						overrideFile.get("branch").equals("899") ||				
						overrideFile.get("branch").equals("811") ||
						
						M.itis(overrideFile.get("income"), '0') ||
						!( overrideFile.get("payStatus").equals("N") ||	
							overrideFile.get("payStatus").equals("Y") &&
								M.cmps(overrideFile.get("payDate"),endDate) > 0) ) 
						continue;
	
					System.out.println("accru : " + overrideFile.get("branch")  + "  " +
										overrideFile.get("incomeType") + "  " +
										overrideFile.get("salesCode") + "  " +
										overrideFile.get("salesID") + "  " +
										overrideFile.get("income") + "  " +
										overrideFile.get("payStatus") + "  " +
										overrideFile.get("payDate"));
				
		
					// The old sales file is consulted only when the current one has no such
					// salesID. Rows found in neither file are skipped.
					if(salesFile.equal(overrideFile.get("salesID"))) {		
						branch = salesFile.get("branchCode");
						depositNo = salesFile.get("depositNo");
					} else	if(oldSalesFile.equal(overrideFile.get("salesID"))) {	 
						branch = oldSalesFile.get("branchCode");
						depositNo = oldSalesFile.get("depositNo");
					} else
						continue;
					// Sales people of branch 012 are accrued under 998.
					if(branch.equals("012"))
						branch = "998";
		
					if(accruFile.equal(branch + depositNo + month + 
								overrideFile.get("incomeType"))) {
						// M.addnum adds the override income to the stored amount with two decimal
						// places.
						accruFile.set("amount", M.addnum(accruFile.get("amount"), 
															overrideFile.get("income"), 2));
						accruFile.update();
					} else {
						accruFile.set(' ');
						accruFile.set("branch", branch);
						accruFile.set("depositNo", depositNo);
						accruFile.set("incomeMonth", month);
						accruFile.set("incomeCode", overrideFile.get("incomeType"));
						// A new amount is the income widened to eight characters by M.setlen, with
						// ".00" appended.
						accruFile.set("amount", M.setlen(overrideFile.get("income"), 8) + ".00");
						accruFile.set("salesID", overrideFile.get("salesID"));
						accruFile.insert();
					}
				} //for overrideFile.first()		
				overrideFile.close();  		
				System.out.println("**  Insert AccruOV : month = " + month + 
						" startTime = " + startTime + " endTime = " + DateInfo.sysTime(6));
			} //for( month = fromMonth 
			salesFile.close();
			oldSalesFile.close();
			accruFile.close();
			System.out.println("*** Program Complete ***  " + endDate + " startTime = " + startTime + 
					" endTime = " + DateInfo.sysTime(6));
			System.exit(0);
		} catch(Exception e) { 
			System.out.println("ERROR : " + e.getMessage()); 
			System.exit(-1);
	    }												 
	}
	/**
	 * Exactly three arguments are required: start month, end month and the end date that names the
	 * accrual file.
	 */
	public static void main(String a[]){
		 if(a.length != 3) {
		   System.out.println("Usage : BuildAccruOV24 [startMonth] [endMonth] [enddate]");
		   System.exit(-1);
		 } 
		 try {					
		 	new BuildAccruOV24().process(a[0],a[1],a[2]);																					
		 } catch(Exception e) {
		 	System.out.println("Insert AccruOV24 ERROR  = " + e.getMessage());
		 	e.printStackTrace(System.out);
		 	System.exit(-1);
		 } 
	}
}
