/*
 * Builds two branch submission reports from keyed record files opened through CFile: a per-user,
 * per-submission net total kept in a temporary keyed file, and a vector of premium, commission,
 * travel, deposit, tax and discount totals grouped by policy type over a date range. Each search
 * walks the cbranch summary file, then the same file for the search year when that year is not the
 * system year, then the universal files in the same way. The fields sum, dsubmit and cdsubmit are
 * reassigned between these sources as a search moves on, and checkPWRP, calNetMoney and
 * calUlNetMoney read whichever files they point at. startSearchPassword closes the cbranch files
 * and cocheque, which only the constructor opens.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SummaryPayment {

	/**
	 * Output of startSearchPassword, rebuilt on each call with the columns in field2 and the
	 * widths in flen2, keyed on userID plus submitNo so several records of one user and submission
	 * merge into one row.
	 */
	TempMasicFile tempTot;
	/**
	 * Column names of the temp file; the entry at the same index in flen2 gives each width, e.g.
	 * submitNo is 12 wide and submitStatus 1.
	 */
	String field2[] = {"userID","submitNo","submitStatus","premium","changeUser"};
	/**
	 * Must keep the same length and order as field2.
	 */
	int flen2[] 		 = {7,12,1,12,7};

	/**
	 * Current summary source: it starts on the cbranch file and is reassigned to the year file or
	 * to ulsum during a search, so the net-money helpers read whatever it points at.
	 */
	Mrecord sum;
	/**
	 * The universal files are opened when the object is built, before the constructor body runs;
	 * startSearchPassword later assigns them to sum, dsubmit and cdsubmit.
	 */
	Mrecord ulsum 	= CFile.opens("ulsummaryvoucher@universal");
	Mrecord uldsubmit	= CFile.opens("uldsubmit@universal");
	Mrecord ulcdsubmit= CFile.opens("ulcdsubmit@universal");
	Mrecord chkpw;
	
	/**
	 * Submission files that checkPWRP scans; they follow sum to the year or universal files while
	 * a search runs.
	 */
	Mrecord dsubmit;
	Mrecord cdsubmit;
	
	/**
	 * Cancel records for getChangeUser, looked up on branch plus submitNo.
	 */
	Mrecord cocheque;
	
	/**
	 * Opens the cbranch files; cocheque is put on key 1 once here and stays on it for every
	 * getChangeUser lookup.
	 */
	public SummaryPayment() throws Exception {
		sum			= CFile.opens("summaryvoucher@cbranch");
		dsubmit = CFile.opens("dsubmit@cbranch");
		cdsubmit= CFile.opens("cdsubmit@cbranch");
		cocheque= CFile.opens("cancelcocheque@cbranch");
		cocheque.start(1);
	}

	/**
	 * Fills a fresh temp file with one row per user and submission for the branch on sdate,
	 * reading cbranch, the cbranch year file, universal and the universal year file in that order.
	 * A username of 0000000 takes all users; a password equal to sdate accepts every submission,
	 * otherwise checkPWRP must confirm it. The premium column holds the summed net amount, and a
	 * row keeps the recordStatus of the record that created it.
	 */
	public TempMasicFile startSearchPassword(String uBranchCode, String sdate, String username, String password) throws Exception {

		// A new temp file on every call means totals never carry over from an earlier search.
		tempTot= new TempMasicFile("rptbranch",field2,flen2);
		tempTot.keyField(false,false,new String[] {"userID","submitNo"});
		tempTot.buildTemp();

		sum.start(1);
		System.out.println("sdate.................."+sdate+"     "+password);

		// Positions on the record with key branch plus date, e.g. branch 0012 and date 20240105
		// give 001220240105; the loop then reads forward only while submitBranch plus submitDate
		// still equals that string.
		boolean succ1 = sum.equal(uBranchCode+sdate);
		while (succ1 && (uBranchCode+sdate).compareTo(sum.get("submitBranch")+sum.get("submitDate")) == 0) {
			// A record passes only when both the user filter and the password filter hold;
			// checkPWRP runs only when the password is not simply the date.
			if ((username.compareTo("0000000") == 0 || username.compareTo(sum.get("userID")) == 0)
				&& (password.compareTo(sdate) == 0 || (this.checkPWRP(sum.get("submitNo"), sdate, uBranchCode, password))) ){
				
				 String snetpr= calNetMoney();
				 // Because && binds tighter than ||, a record is kept when its net is non-blank
				 // and differs from 0.00, or when it is cancelled ('C') whatever its amount.
				 if (snetpr.trim().length() != 0 && M.cmps(snetpr,"0.00") != 0 || sum.get("recordStatus").charAt(0) =='C') {
					 System.out.println(sum.get("submitNo")+"...... net............."+snetpr);
				 	// An existing row for this user and submission gets this net added to its
				 	// premium; otherwise a new row is inserted.
				 	if (tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {
				 		System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));
				 		tempTot.set("premium",M.addnum(snetpr,tempTot.get("premium")));
				 		tempTot.update();
				 	} else {
				 		System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
				 		// changeUser defaults to 0000000 and is replaced only for cancelled
				 		// submissions.
				 		tempTot.set("changeUser","0000000");
				 		tempTot.set("userID",sum.get("userID"));
				 		tempTot.set("submitNo",sum.get("submitNo"));
				 		tempTot.set("submitStatus",sum.get("recordStatus"));
				 		tempTot.set("premium",snetpr);
				 		
				 		// For a cancelled submission, stores the user who cancelled it when that
				 		// differs from the submitting user.
				 		if(tempTot.get("submitStatus").charAt(0) =='C') {
				 			tempTot.set("changeUser",this.getChangeUser(uBranchCode ,tempTot.get("submitNo")));
				 		}
				 		
				 		tempTot.insert();
				 	}
				}
			}
			succ1 = sum.next();
		}
		
		// Compares the four-digit years; e.g. sdate 20230105 in a later system year gives the
		// suffix 23, opening summaryvoucher23 and dsubmit23 for the same pass.
		if(sdate.substring(0,4).compareTo(DateInfo.sysDate().substring(0,4)) != 0) {  // open the cbranch files of that year

			// Only sum and dsubmit are swapped to the year files; cdsubmit stays on the current
			// cbranch file, so checkPWRP's second lookup still reads it.
			sum.close();
			dsubmit.close();

			sum 			= CFile.opens("summaryvoucher"+sdate.substring(2,4)+"@cbranch"); 
			dsubmit 	= CFile.opens("dsubmit"+sdate.substring(2,4)+"@cbranch");

			// Key 1 is set again on the newly opened file before the lookup.
			sum.start(1);
			System.out.println("old sdate.................."+sdate+"     "+password);
			succ1 = sum.equal(uBranchCode+sdate);
			// Same pass on the year file; rows for a user and submission already found in the
			// current-year file get this net added to them.
			while (succ1 && (uBranchCode+sdate).compareTo(sum.get("submitBranch")+sum.get("submitDate")) == 0) {
				if ((username.compareTo("0000000") == 0 || username.compareTo(sum.get("userID")) == 0)
					&& (password.compareTo(sdate) == 0 || (this.checkPWRP(sum.get("submitNo"), sdate, uBranchCode, password))) ){

					String snetpr= calNetMoney();

					if (snetpr.trim().length() != 0 && M.cmps(snetpr,"0.00") != 0 || sum.get("recordStatus").charAt(0) =='C') {
						System.out.println(sum.get("submitNo")+"...... net............."+snetpr);
						if (tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {
							System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));
							tempTot.set("premium",M.addnum(snetpr,tempTot.get("premium")));
							tempTot.update();
						} else {
							System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
							tempTot.set("changeUser","0000000");
							tempTot.set("userID",sum.get("userID"));
							tempTot.set("submitNo",sum.get("submitNo"));
							tempTot.set("submitStatus",sum.get("recordStatus"));
							tempTot.set("premium",snetpr);
							
							if(tempTot.get("submitStatus").charAt(0) =='C') { 
						 			tempTot.set("changeUser",this.getChangeUser(uBranchCode ,tempTot.get("submitNo")));
						 	}
							
							tempTot.insert();
						}
					}
				}
				succ1 = sum.next();
			}
		}
		// Closes whichever cbranch files sum and dsubmit now hold, plus cdsubmit, before the
		// fields are pointed at the universal handles.
		sum.close();  // close cBranch..
		dsubmit.close(); 
		cdsubmit.close();
		
		////////////////////////////////////////////---   Universal   ---/////////////////////////////////////////////////

		sum 				= ulsum; 			// redirect point to cuniversal summaryvoucher..
		dsubmit 		= uldsubmit;	// ---/--- to cuniversal dsubmit...
		cdsubmit		= ulcdsubmit;	// ---/--- to cuniversal cdsubmit...

		sum.start(1);
		System.out.println("sdate.................."+sdate+"     "+password);

		succ1 = sum.equal(uBranchCode+sdate);
		while (succ1 && (uBranchCode+sdate).compareTo(sum.get("submitBranch")+sum.get("submitDate")) == 0) {
			if ((username.compareTo("0000000") == 0 || username.compareTo(sum.get("userID")) == 0)
				&& (password.compareTo(sdate) == 0 || (this.checkPWRP(sum.get("submitNo"), sdate, uBranchCode, password))) ){

				// Universal records use calUlNetMoney, which adds riders and occupational extras
				// and leaves out the discount.
				String snetpr= calUlNetMoney();
				System.out.println(" ### sum._submitNo :" +sum.get("submitNo")+" net :"+snetpr );
				
				if (snetpr.trim().length() != 0 && M.cmps(snetpr,"0.00") != 0 || sum.get("recordStatus").charAt(0) =='C') {
					System.out.println(sum.get("submitNo")+"...... net............."+snetpr);
					if (tempTot.equal(sum.get("userID")+sum.get("submitNo"))) { // same user and submit number already listed
						System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));
							tempTot.set("premium",M.addnum(snetpr,tempTot.get("premium")));
							tempTot.update();
					} else {
						System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
						tempTot.set("changeUser","0000000");
						tempTot.set("userID",sum.get("userID"));
						tempTot.set("submitNo",sum.get("submitNo"));
						tempTot.set("submitStatus",sum.get("recordStatus"));
						tempTot.set("premium",snetpr);
						
						// Check user for canceled submit.
				 		if(tempTot.get("submitStatus").charAt(0) =='C') {
				 			tempTot.set("changeUser",this.getChangeUser(uBranchCode ,tempTot.get("submitNo")));
				 		}
						tempTot.insert();
					}
				}
			}
			succ1 = sum.next();
		}
		
		// sum and dsubmit are closed before the status check, so when Masic.fileStatus gives 2 or
		// less they stay closed and no year pass runs.
		if(sdate.substring(0,4).compareTo(DateInfo.sysDate().substring(0,4)) != 0) {

			sum.close();
			dsubmit.close();
			
			if(Masic.fileStatus("ulsummaryvoucher"+sdate.substring(2,4) + "@universal") > 2) {
			
				sum 			= CFile.opens("ulsummaryvoucher"+sdate.substring(2,4)+"@universal"); 
				dsubmit 	= CFile.opens("uldsubmit"+sdate.substring(2,4)+"@universal");
			
				sum.start(1);
				System.out.println("old sdate.................."+sdate+"     "+password);
				succ1 = sum.equal(uBranchCode+sdate);
				while (succ1 && (uBranchCode+sdate).compareTo(sum.get("submitBranch")+sum.get("submitDate")) == 0) {
				if ((username.compareTo("0000000") == 0 || username.compareTo(sum.get("userID")) == 0)
					&& (password.compareTo(sdate) == 0 || (this.checkPWRP(sum.get("submitNo"), sdate, uBranchCode, password))) ){

					String snetpr= calUlNetMoney();

					if (snetpr.trim().length() != 0 && M.cmps(snetpr,"0.00") != 0 || sum.get("recordStatus").charAt(0) =='C') {
						System.out.println("ul - .. > "+sum.get("submitNo")+"...... net............."+snetpr);
						if (tempTot.equal(sum.get("userID")+sum.get("submitNo"))) {
							System.out.println(sum.get("submitNo")+".....update tempPrem............."+tempTot.get("premium"));
							tempTot.set("premium",M.addnum(snetpr,tempTot.get("premium")));
							tempTot.update();
						} else {
							System.out.println(sum.get("submitNo")+".....insert tempPrem.............");
							tempTot.set("changeUser","0000000");
							tempTot.set("userID",sum.get("userID"));
							tempTot.set("submitNo",sum.get("submitNo"));
							tempTot.set("submitStatus",sum.get("recordStatus"));
							tempTot.set("premium",snetpr);
							
							// Check user for canceled submit.
				 			if(tempTot.get("submitStatus").charAt(0) =='C') {
				 				tempTot.set("changeUser",this.getChangeUser(uBranchCode ,tempTot.get("submitNo")));
				 			}
				 			
							tempTot.insert();
						}
					}
				}
				succ1 = sum.next();
			}
			sum.close();
			dsubmit.close();
			}
		}
		// cdsubmit is the universal handle here; cocheque is closed as well and only the
		// constructor opens it, so getChangeUser lookups serve one search per instance.
		cdsubmit.close();
		cocheque.close();

		return tempTot;
	}

	/**
	 * Returns byUserID from the cancel record for branch plus submitNo when it differs from that
	 * record's userID, and 0000000 when no record matches or both users are the same. Example:
	 * userID 0000123 with byUserID 0000456 gives 0000456.
	 */
	private String  getChangeUser(String branchCode, String submitNo) {
		if(cocheque.equal(branchCode+submitNo) && cocheque.get("userID").compareTo(cocheque.get("byUserID")) != 0) {
			return cocheque.get("byUserID");
		} else {
			return "0000000";
		}
	}
	
	/**
	 * Sums the branch's non-cancelled submissions with submitDate from rpFromDate to rpToDate
	 * inclusive into 43 strings, returned in a fixed order that callers read by position. Types
	 * I/X, O/Z and Y/W come from the cbranch files and U from the universal ones; other types are
	 * ignored. For payStatus N the first-year and renewal premiums go together into the pending
	 * total, otherwise into their own totals; the other amounts are added either way.
	 */
	public Vector startSearchSubmitRp(String uBranchCode, String rpFromDate, String rpToDate ) throws Exception {
	
		// cbranch totals start as zero strings and grow through M.addnum; the Spare entries are
		// never added to and go out as these zeros.
		String sNIxFyPremium     = "0000000000"; 
		String sNIxRwPremium  	 = "0000000000"; 
		String sNIxCommission    = "0000000000"; 
		String sNIxTravel     	 = "0000000000"; 
		String sNIxDeposit    	 = "0000000000"; 
		String sNIxDiscount   	 = "0000000000";
		String sNIxTax        	 = "0000000000";		
		String sNIxPendingPremium= "0000000000"; 
		String sNIxSpare3        = "0000000000";		
		String sNIxTaxAmt    	   = "0000000000";

		String sNOzFyPremium     = "0000000000";
		String sNOzRwPremium     = "0000000000"; 
		String sNOzCommission    = "0000000000";
		String sNOzTravel        = "0000000000"; 
		String sNOzDeposit       = "0000000000"; 
		String sNOzTax        	 = "0000000000"; 
		String sNOzDiscount   	 = "0000000000";
		String sNOzPendingPremium= "0000000000";
		String sNOzSpare1     	 = "0000000000";
		String sNOzSpare2     	 = "0000000000";
		String sNOzSpare3     	 = "0000000000";
		String sNOzSpare4     	 = "0000000000";

		String sNWyFyPremium     = "0000000000"; 
		String sNWyRwPremium  	 = "0000000000"; 
		String sNWyCommission    = "0000000000"; 
		String sNWyTravel     	 = "0000000000"; 
		String sNWyDeposit    	 = "0000000000"; 
		String sNWyTax        	 = "0000000000"; 
		String sNWyDiscount   	 = "0000000000";		
		String sNWyPendingPremium= "0000000000"; 
		String sNWySpare1     	 = "0000000000";

		// Universal totals start as "0" and grow the same way.
		String sNUlFyPremium     = "0"; 
		String sNUlRwPremium  	 = "0"; 
		String sNUlCommission    = "0"; 
		String sNUlTravel     	 = "0"; 
		String sNUlDeposit    	 = "0"; 
		String sNUlTax        	 = "0"; 
		String sNUlPendingPremium= "0"; 
		String sNUlSpare1     	 = "0";
		String sNUlSpare2     	 = "0";
		
		String sNUlOccFyPremium  = "0"; 
		String sNUlOccRwPremium  = "0"; 
		String sNUlFyRider  		 = "0"; 
		String sNUlRwRider		 	 = "0"; 
		
		/////////////////////// fyPremium, rwPremium, commission, travel, depositAmount

		sum.start(1);
		// equalGreat positions on the first key at or after branch plus rpFromDate; the loop stops
		// at the first record of another branch or outside the range, comparing dates as strings,
		// so both bounds need submitDate's format.
		boolean succ1 = sum.equalGreat(uBranchCode+rpFromDate);
		while (succ1 && uBranchCode.compareTo(sum.get("submitBranch")) == 0
				&& rpFromDate.compareTo(sum.get("submitDate")) <= 0
				&& rpToDate.compareTo(sum.get("submitDate")) >= 0) {

			if (sum.get("recordStatus").charAt(0) !='C') {
				switch (sum.get("typeOfPolicy").charAt(0)) {
				case 'I' :
				case 'X' :
					// Pending premium takes first-year and renewal together, e.g. 500 plus 300
					// adds 800.
					if(sum.get("payStatus").charAt(0) =='N') {
						sNIxPendingPremium = M.addnum(M.addnum(sNIxPendingPremium,sum.get("fyPremium")),sum.get("rwPremium")); 
					} else {
						sNIxFyPremium  = M.addnum(sNIxFyPremium,sum.get("fyPremium")); 
						sNIxRwPremium  = M.addnum(sNIxRwPremium,sum.get("rwPremium")); 		
					}
						
						sNIxCommission = M.addnum(sNIxCommission,sum.get("commission")); 
						sNIxTravel     = M.addnum(sNIxTravel,sum.get("travel")); 
						sNIxDeposit    = M.addnum(sNIxDeposit,sum.get("depositAmount")); 
						sNIxTax        = M.addnum(sNIxTax, sum.get("taxAmount"));		
						sNIxDiscount   = M.addnum(sNIxDiscount,sum.get("discountAmount")); 
						
					break;
				case 'O' :
				case 'Z' :
					if(sum.get("payStatus").charAt(0) =='N') {
						sNOzPendingPremium = M.addnum(M.addnum(sNOzPendingPremium,sum.get("fyPremium")),sum.get("rwPremium")); 
					} else {
						sNOzFyPremium  = M.addnum(sNOzFyPremium,sum.get("fyPremium")); 
						sNOzRwPremium  = M.addnum(sNOzRwPremium,sum.get("rwPremium")); 
					}
						
						sNOzCommission = M.addnum(sNOzCommission,sum.get("commission")); 
						sNOzTravel     = M.addnum(sNOzTravel,sum.get("travel")); 
						sNOzDeposit    = M.addnum(sNOzDeposit,sum.get("depositAmount")); 
						sNOzTax        = M.addnum(sNOzTax, sum.get("taxAmount"));
						sNOzDiscount   = M.addnum(sNOzDiscount,sum.get("discountAmount")); 
						
					break;
				case 'Y' :
				case 'W' :
					if(sum.get("payStatus").charAt(0) =='N') {
						sNWyPendingPremium = M.addnum(M.addnum(sNWyPendingPremium,sum.get("fyPremium")),sum.get("rwPremium")); 
					} else {
						sNWyFyPremium  = M.addnum(sNWyFyPremium,sum.get("fyPremium")); 
						sNWyRwPremium  = M.addnum(sNWyRwPremium,sum.get("rwPremium")); 
					}
						sNWyCommission = M.addnum(sNWyCommission,sum.get("commission")); 
						sNWyTravel     = M.addnum(sNWyTravel,sum.get("travel")); 
						sNWyDeposit    = M.addnum(sNWyDeposit,sum.get("depositAmount")); 
						sNWyTax        = M.addnum(sNWyTax, sum.get("taxAmount"));		
						sNWyDiscount   = M.addnum(sNWyDiscount,sum.get("discountAmount")); 
						
					break;
				}
			}
				
			succ1 = sum.next();
		}

		// Only rpFromDate's year picks the year file, e.g. 20230101 opens summaryvoucher23 and
		// dsubmit23; totals keep adding to those of the current-year pass.
		if(rpFromDate.substring(0,4).compareTo(DateInfo.sysDate().substring(0,4)) != 0 ) { // open the cbranch files of that year

			sum.close();
			dsubmit.close();

			sum 			= CFile.opens("summaryvoucher"+rpFromDate.substring(2,4)+"@cbranch"); 
			dsubmit 	= CFile.opens("dsubmit"+rpFromDate.substring(2,4)+"@cbranch");

			sum.start(1);
			succ1 = sum.equalGreat(uBranchCode+rpFromDate);
			while (succ1 && uBranchCode.compareTo(sum.get("submitBranch")) == 0
					&& rpFromDate.compareTo(sum.get("submitDate")) <= 0
					&& rpToDate.compareTo(sum.get("submitDate")) >= 0) {

				if (sum.get("recordStatus").charAt(0) !='C') {
					switch (sum.get("typeOfPolicy").charAt(0)) {
					case 'I' :
					case 'X' :
						if(sum.get("payStatus").charAt(0) =='N') {
							sNIxPendingPremium = M.addnum(M.addnum(sNIxPendingPremium,sum.get("fyPremium")),sum.get("rwPremium")); 
						} else {
							sNIxFyPremium  = M.addnum(sNIxFyPremium,sum.get("fyPremium")); 
							sNIxRwPremium  = M.addnum(sNIxRwPremium,sum.get("rwPremium")); 		
						}
							
							sNIxCommission = M.addnum(sNIxCommission,sum.get("commission")); 
							sNIxTravel     = M.addnum(sNIxTravel,sum.get("travel")); 
							sNIxDeposit    = M.addnum(sNIxDeposit,sum.get("depositAmount")); 
							sNIxTax        = M.addnum(sNIxTax, sum.get("taxAmount"));		
							sNIxDiscount   = M.addnum(sNIxDiscount,sum.get("discountAmount")); 
							
						break;
					case 'O' :
					case 'Z' :
						if(sum.get("payStatus").charAt(0) =='N') {
							sNOzPendingPremium = M.addnum(M.addnum(sNOzPendingPremium,sum.get("fyPremium")),sum.get("rwPremium")); 
						} else {
							sNOzFyPremium  = M.addnum(sNOzFyPremium,sum.get("fyPremium")); 
							sNOzRwPremium  = M.addnum(sNOzRwPremium,sum.get("rwPremium")); 
						}
							
							sNOzCommission = M.addnum(sNOzCommission,sum.get("commission")); 
							sNOzTravel     = M.addnum(sNOzTravel,sum.get("travel")); 
							sNOzDeposit    = M.addnum(sNOzDeposit,sum.get("depositAmount")); 
							sNOzTax        = M.addnum(sNOzTax, sum.get("taxAmount"));
							sNOzDiscount   = M.addnum(sNOzDiscount,sum.get("discountAmount")); 
							
						break;
					case 'Y' :
					case 'W' :
						if(sum.get("payStatus").charAt(0) =='N') {
							sNWyPendingPremium = M.addnum(M.addnum(sNWyPendingPremium,sum.get("fyPremium")),sum.get("rwPremium")); 
						} else {
							sNWyFyPremium  = M.addnum(sNWyFyPremium,sum.get("fyPremium")); 
							sNWyRwPremium  = M.addnum(sNWyRwPremium,sum.get("rwPremium")); 
						}
							sNWyCommission = M.addnum(sNWyCommission,sum.get("commission")); 
							sNWyTravel     = M.addnum(sNWyTravel,sum.get("travel")); 
							sNWyDeposit    = M.addnum(sNWyDeposit,sum.get("depositAmount")); 
							sNWyTax        = M.addnum(sNWyTax, sum.get("taxAmount"));		
							sNWyDiscount   = M.addnum(sNWyDiscount,sum.get("discountAmount")); 
							
						break;
					}
				}		
			succ1 = sum.next();
			}

		}

			// The universal pass reads ulsum directly rather than through sum.
			ulsum.start(1); // read universal file..
			succ1 = ulsum.equalGreat(uBranchCode+rpFromDate);
			// Unlike the cbranch loops, this one runs to the end of the branch and checks the date
			// inside, so records after rpToDate are read but not counted.
			while (succ1 && uBranchCode.compareTo(ulsum.get("submitBranch")) == 0) {
				if(rpFromDate.compareTo(ulsum.get("submitDate")) <= 0
					&& rpToDate.compareTo(ulsum.get("submitDate")) >= 0
					&& ulsum.get("recordStatus").charAt(0) !='C'){
			 		switch (ulsum.get("typeOfPolicy").charAt(0)) {
					// Only type U is counted; the empty default leaves other types out.
					case 'U' :
						if(ulsum.get("payStatus").charAt(0)=='N') {
							sNUlPendingPremium = M.addnum(M.addnum(sNUlPendingPremium,ulsum.get("fyPremium")),ulsum.get("rwPremium")); 
						} else {
							sNUlFyPremium  = M.addnum(sNUlFyPremium,ulsum.get("fyPremium")); 
							sNUlRwPremium  = M.addnum(sNUlRwPremium,ulsum.get("rwPremium")); 
						}	
							sNUlCommission = M.addnum(sNUlCommission,ulsum.get("commission")); 
							sNUlTravel     = M.addnum(sNUlTravel,ulsum.get("travel")); 
							sNUlDeposit    = M.addnum(sNUlDeposit,ulsum.get("depositAmount")); 
							sNUlTax        = M.addnum(sNUlTax, ulsum.get("taxAmount"));
							sNUlOccFyPremium   = M.addnum(sNUlOccFyPremium,ulsum.get("fyOccExtra"));
							sNUlOccRwPremium   = M.addnum(sNUlOccRwPremium,ulsum.get("rwOccExtra"));
							sNUlFyRider  		   = M.addnum(sNUlFyRider,ulsum.get("fyRider"));
							sNUlRwRider 	 		   = M.addnum(sNUlRwRider,ulsum.get("rwRider"));
							
							break;
						default:
					}

				}				
				succ1 = ulsum.next();
			}
			
			if(rpFromDate.substring(0,4).compareTo(DateInfo.sysDate().substring(0,4)) != 0) { // universal files of that year

				// ulsum and uldsubmit are closed and replaced only when the year file's status is
				// above 2; otherwise the current-year handles stay open.
				if(Masic.fileStatus("ulsummaryvoucher"+rpFromDate.substring(2,4) + "@universal") > 2) {

						ulsum.close();
						uldsubmit.close();

						ulsum 			= CFile.opens("ulsummaryvoucher"+rpFromDate.substring(2,4)+"@universal"); 
						uldsubmit 	= CFile.opens("uldsubmit"+rpFromDate.substring(2,4)+"@universal");

						ulsum.start(1);
						succ1 = ulsum.equalGreat(uBranchCode+rpFromDate);
						while (succ1 && uBranchCode.compareTo(ulsum.get("submitBranch")) == 0) {

							if(rpFromDate.compareTo(ulsum.get("submitDate")) <= 0
								&& rpToDate.compareTo(ulsum.get("submitDate")) >= 0
								&& ulsum.get("recordStatus").charAt(0) !='C'){
								switch (ulsum.get("typeOfPolicy").charAt(0)) {
								case 'U' :
									if(ulsum.get("payStatus").charAt(0)=='N') {
										sNUlPendingPremium = M.addnum(M.addnum(sNUlPendingPremium,ulsum.get("fyPremium")),ulsum.get("rwPremium")); 
									} else {
										sNUlFyPremium  = M.addnum(sNUlFyPremium,ulsum.get("fyPremium")); 
										sNUlRwPremium  = M.addnum(sNUlRwPremium,ulsum.get("rwPremium")); 
									}	
										sNUlCommission = M.addnum(sNUlCommission,ulsum.get("commission")); 
										sNUlTravel     = M.addnum(sNUlTravel,ulsum.get("travel")); 
										sNUlDeposit    = M.addnum(sNUlDeposit,ulsum.get("depositAmount")); 
										sNUlTax        = M.addnum(sNUlTax, ulsum.get("taxAmount"));
										sNUlOccFyPremium   = M.addnum(sNUlOccFyPremium,ulsum.get("fyOccExtra"));
										sNUlOccRwPremium   = M.addnum(sNUlOccRwPremium,ulsum.get("rwOccExtra"));
										sNUlFyRider  		   = M.addnum(sNUlFyRider,ulsum.get("fyRider"));
										sNUlRwRider	 		   = M.addnum(sNUlRwRider,ulsum.get("rwRider"));
										break;
									default:
								}
							}				
							succ1 = ulsum.next();
						}
				}	
			}
			
	 		// Commission and travel totals are cut at the decimal point, not rounded: 1520.75
	 		// becomes 1520. The other totals keep their decimals.
	 		sNWyCommission = this.notDecimal(sNWyCommission);
	 		sNWyTravel 		 = this.notDecimal(sNWyTravel);
	 		
			sNOzCommission 	= this.notDecimal(sNOzCommission);
			sNOzTravel 			= this.notDecimal(sNOzTravel);
	 		
			sNIxCommission 	= this.notDecimal(sNIxCommission);
			sNIxTravel 		 	= this.notDecimal(sNIxTravel);

			sNUlCommission 	= this.notDecimal(sNUlCommission);
			sNUlTravel 			= this.notDecimal(sNUlTravel);			
			
			// Leaves both summary files on key 0, while the searches above use key 1.
			sum.start(0);
			ulsum.start(0);

			// Element order: 9 for I/X, 12 for O/Z, 9 for Y/W and 13 for U; adding or moving one
			// shifts every later position a caller reads.
			Vector vTem = new Vector();

			vTem.addElement(sNIxPendingPremium); 
			vTem.addElement(sNIxFyPremium); 
			vTem.addElement(sNIxRwPremium); 
			vTem.addElement(sNIxCommission); 
			vTem.addElement(sNIxTravel); 
			vTem.addElement(sNIxDeposit); 
			vTem.addElement(sNIxTax);		
			vTem.addElement(sNIxDiscount); 
			vTem.addElement(sNIxSpare3);		
			vTem.addElement(sNOzPendingPremium); 
			vTem.addElement(sNOzFyPremium); 
			vTem.addElement(sNOzRwPremium); 
			vTem.addElement(sNOzCommission);
			vTem.addElement(sNOzTravel);
			vTem.addElement(sNOzDeposit);
			vTem.addElement(sNOzTax); 
			vTem.addElement(sNOzDiscount);
			vTem.addElement(sNOzSpare1);
			vTem.addElement(sNOzSpare2);
			vTem.addElement(sNOzSpare3);
			vTem.addElement(sNOzSpare4);
			vTem.addElement(sNWyPendingPremium); 
			vTem.addElement(sNWyFyPremium); 
			vTem.addElement(sNWyRwPremium); 
			vTem.addElement(sNWyCommission); 
			vTem.addElement(sNWyTravel); 
			vTem.addElement(sNWyDeposit); 
			vTem.addElement(sNWyTax); 
			vTem.addElement(sNWyDiscount);
			vTem.addElement(sNWySpare1);
			vTem.addElement(sNUlPendingPremium); 
			vTem.addElement(sNUlFyPremium); 
			vTem.addElement(sNUlRwPremium); 
			vTem.addElement(sNUlCommission); 
			vTem.addElement(sNUlTravel); 
			vTem.addElement(sNUlDeposit); 
			vTem.addElement(sNUlTax); 
			vTem.addElement(sNUlSpare1);
			vTem.addElement(sNUlSpare2);
			vTem.addElement(sNUlOccFyPremium);
			vTem.addElement(sNUlOccRwPremium);
			vTem.addElement(sNUlFyRider);
			vTem.addElement(sNUlRwRider);
	 				 				
		return vTem;
	}

	/**
	 * Called as checkPWRP(submitNo, search date, branch, password), so the caller's password is
	 * matched against payDate. dsubmit is scanned from the first record at or after snumber while
	 * submitNo still equals it, and the first record whose sysDate and submitBranch match decides.
	 * cdsubmit is searched the same way only when dsubmit has no such record; with no match in
	 * either the result is false.
	 */
	private boolean checkPWRP(String snumber, String sysdate, String branch, String sdate) {

		System.out.println("submit......................"+snumber+"  "+sysdate+"  "+sdate+"  "+branch);

		boolean succ = dsubmit.equalGreat(snumber);
		while (succ && snumber.compareTo(dsubmit.get("submitNo")) == 0) {
			if (sysdate.compareTo(dsubmit.get("sysDate")) == 0
				&& branch.compareTo(dsubmit.get("submitBranch")) == 0 ) {

				if (sdate.compareTo(dsubmit.get("payDate")) == 0) {
					return true;
				}
				// A matching record with another payDate ends the search at once; later records of
				// the same submission are not checked.
				return false;
			}
			succ = dsubmit.next();
		}
		
		succ = cdsubmit.equalGreat(snumber);
		while (succ && snumber.compareTo(cdsubmit.get("submitNo")) == 0) {
			if (sysdate.compareTo(cdsubmit.get("sysDate")) == 0
				&& branch.compareTo(cdsubmit.get("submitBranch")) == 0 ) {

				if (sdate.compareTo(cdsubmit.get("payDate")) == 0) {
					return true;
				}
				return false;
			}
			succ = cdsubmit.next();
		}
		
		return false;

	}

	/**
	 * Reads the current sum record: fyPremium plus rwPremium, minus commission, travel and
	 * discountAmount, plus depositAmount and taxAmount, then cut by notDecimal. Example: 1000 + 0
	 * - 150.50 - 20 - 0 + 0 + 0 = 829.50, returned as 829.
	 */
	private String calNetMoney() {
		return this.notDecimal(M.addnum(M.addnum( M.subnum(M.subnum(M.subnum( M.addnum(
				sum.get("fyPremium") , sum.get("rwPremium")), 
				sum.get("commission"),2 ),
				sum.get("travel"),2 ), 
				sum.get("discountAmount"),2 ),
					sum.get("depositAmount"),2 ),
						sum.get("taxAmount"),2 ));		
	}
	
	/**
	 * Like calNetMoney but adds fyRider, rwRider, fyOccExtra and rwOccExtra to the premiums and
	 * subtracts no discount. It reads sum, so it gives universal figures only after sum points at
	 * a universal file.
	 */
	private String calUlNetMoney() {
			
		return this.notDecimal(M.addnum(M.addnum( M.subnum(M.subnum( M.addnum( M.addnum( M.addnum( M.addnum( M.addnum(
				sum.get("fyPremium") , sum.get("rwPremium")),
					sum.get("fyRider")), sum.get("rwRider")),
						sum.get("fyOccExtra")), sum.get("rwOccExtra")), 
							sum.get("commission"),2),
								sum.get("travel"),2 ),
									sum.get("depositAmount"),2 ),
										sum.get("taxAmount"),2 ));						
	}
	
	/**
	 * Drops everything from the first '.' on without rounding: 99.99 gives 99, and a string with
	 * no point comes back unchanged.
	 */
	private String notDecimal(String sstr) {
		int ss = sstr.indexOf(".");
		if (ss < 0)
			return sstr;
		return sstr.substring(0,ss);
	}
}
