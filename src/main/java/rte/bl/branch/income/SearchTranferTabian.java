/*
 * Builds a report of sales staff who change branch within one half-month, either arriving at a
 * branch ("IN") or leaving it (any other value). The constructor opens the change-branch, person
 * and name files; they stay open for the life of the object and makeReport closes them. searchFile
 * opens and closes the monthly sales income file itself. startSearch sets the temporary table's
 * columns for the chosen direction, and searchFile then scans the branch's change records, keeps
 * those whose statusDate falls in the period, fills in name and card numbers and inserts one row
 * each.
 */
package rte.bl.branch.income;

import rte.bl.branch.TempMasicFile;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class SearchTranferTabian implements InterfaceRpt {
    Mrecord changeBranch;
    Mrecord salesIncome;
    Mrecord person;
    Mrecord personName;
    Mrecord oldPerson;
    Mrecord oldPersonName;
    
    TempMasicFile tempFile;
    boolean remote = false;
    public SearchTranferTabian() throws Exception  {
     	
     	changeBranch = CFile.opens("changebranch@sales");
     	person = CFile.opens("person@sales");
     	personName = CFile.opens("name@sales");
     	oldPerson = CFile.opens("oldperson@sales");
     	oldPersonName = CFile.opens("oldname@sales");     	
    }
    
    /**
     * The branch, date and direction come from args[3], args[4] and args[5]; args[1] is the server
     * for the status row and args[2] is the output file.
     */
    public void makeReport(String args[]) throws Exception {
		String in_or_out;

		System.out.println("args === " + args.length);
        in_or_out = args[0];
        String appsrv = args[1];
        System.out.println(	"appesrv = " + appsrv);
        String filename = args[2];
        System.out.println(	"filename = " + filename);
            
                
        try {
        	startSearch(args[3], args[4], args[5]);
        	System.out.println("End startSearch process!  " + tempFile.fileSize());
        	RteRpt.recToTemp(tempFile, filename);
        	System.out.println("write temp --> complete");
        	RteRpt.insertReportStatus(appsrv, filename, 1);
        	System.out.println("write status report --> complete");
       	
        } finally {
        	// The nested finally closes the five files opened by the constructor even if closing
        	// the temporary table throws.
        	try {
        		if (tempFile != null)
        			tempFile.close();
        	} finally {
        		changeBranch.close();
        		person.close();
        		personName.close();
        		oldPerson.close();
        		oldPersonName.close();
        	}
        }
    }
    
    public void startSearch(String branch, String mnthyear, String in_or_out) throws Exception {  
        int[] len;
        String[] fname;
        System.out.println("***** startSearch branch=" + branch + " date=" + mnthyear + " planTabian=" + in_or_out);
        // IN rows carry both card numbers and the source branch; other rows carry the old card and
        // the destination branch. Each length lines up with the column name at the same position.
        if (in_or_out.equals("IN")) {
            fname = new String[]{"date","name","oldcard","newcard","frombranch"};
            len = new int[]{8,150,5,5,3};
        }
        else { 
            fname = new String[]{"date","name","oldcard","tobranch"};
            len = new int[]{8,150,5,3};
        }
        tempFile = new TempMasicFile("rptbranch", fname, len);
        tempFile.keyField(true, false, new String[]{"date"});
        tempFile.buildTemp();
        System.out.println("can buildTemp !!!");
        searchFile(branch, mnthyear, in_or_out);
    }
	
	public void searchFile(String branch, String date, String planTabian) throws Exception {
		// The first four characters of date name the sales income file, and characters 6 and 7 are
		// the day that picks the half-month.
		String month = date.substring(0, 4);
		
		salesIncome = CFile.opens("salesincome"+month+"@cbranch");
		try {
		salesIncome.start(1);
		String totcom = "00";
		String totdep = "00";
		String start_date, end_date;
		
		// period is the first or the second half of the month
		if (M.cmps(date.substring(6, 8), "15") == 0) {
		    start_date = date.substring(0, 6) + "01";
		    end_date = date.substring(0, 6) + "15";
		}
		else {
		    start_date = date.substring(0, 6) + "16";
		    end_date = date.substring(0, 6) + M.itoc(DateInfo.daysInMonth(date));
		}
		System.out.println("start_date="+start_date);
		System.out.println("end_date="+end_date);
		boolean ch;
		
		if (planTabian.equals("IN")) { 
		    	// Key 2 is read by newBranchCode; the loop starts from branch and stops at the
		    	// first record of another new branch. Records outside the period are skipped, but
		    	// the cursor still advances.
		    	changeBranch.start(2);
				ch = changeBranch.great(branch); //สาขา
				while(ch && changeBranch.get("newBranchCode").equals(branch)) {
		 			if ((M.cmps(changeBranch.get("statusDate"), start_date) >= 0) && (M.cmps(changeBranch.get("statusDate"), end_date) <= 0)) {
		 			
		        	System.out.println("-----Date----"+changeBranch.get("statusDate"));
		 			System.out.println("-----branchCode-----"+changeBranch.get("newBranchCode"));
		 			tempFile.set("date", changeBranch.get("statusDate"));
		 			
		 			// The name comes from the current person files first, then from the old person
		 			// files; if neither holds both the person and the name record, the name is
		 			// blank.
		 			if (person.equal(changeBranch.get("salesID")) && personName.equal(person.get("nameID"))) {
			 			tempFile.set("name",(Prename.getAbb(personName.get("preName"))+personName.get("firstName")+" "+personName.get("lastName")));
		 			}
		 			else if (oldPerson.equal(changeBranch.get("salesID")) && oldPersonName.equal(oldPerson.get("nameID"))) {
						tempFile.set("name",(Prename.getAbb(oldPersonName.get("preName"))+oldPersonName.get("firstName")+" "+oldPersonName.get("lastName")));
				    }
					else {
					    tempFile.set("name", "");
					}
		 			// salesIncome on key 1 is looked up by branch plus salesID, once with the old
		 			// branch for the old card number and once with the new branch for the new one;
		 			// a miss leaves that card blank.
		 			if (salesIncome.equal(changeBranch.get("oldBranchCode")+changeBranch.get("salesID"))) {
			 			tempFile.set("oldcard", salesIncome.get("depositNo")); //เลขที่บัตร
		 			}
		 			else {
			 			tempFile.set("oldcard", "");
				    }
				    if (salesIncome.equal(changeBranch.get("newBranchCode")+changeBranch.get("salesID"))) {
			 			tempFile.set("newcard", salesIncome.get("depositNo")); //เลขที่บัตร
		 			}
		 			else {
			 			tempFile.set("newcard", "");
				    }
				    tempFile.set("frombranch", changeBranch.get("oldBranchCode"));
			 			
		 			tempFile.insert();
		 			}
		   			ch = changeBranch.next();
		   		}
            } else {
                System.out.println("bingo1");
		    	// Key 1 is read by oldBranchCode, so this scan lists staff who left branch, and
		    	// each row records the branch they moved to.
		    	changeBranch.start(1);
				ch = changeBranch.great(branch); //สาขา
				while(ch && changeBranch.get("oldBranchCode").equals(branch)) {
            	    System.out.println("bingo2 : "+changeBranch.get("salesID"));
		 			if ((M.cmps(changeBranch.get("statusDate"), start_date) >= 0) && (M.cmps(changeBranch.get("statusDate"), end_date) <= 0)) {
		        	System.out.println("-----Date----"+changeBranch.get("statusDate"));
		 			System.out.println("-----branchCode Old-----"+changeBranch.get("oldBranchCode"));
		 			tempFile.set("date", changeBranch.get("statusDate"));
		 			
		 			if (person.equal(changeBranch.get("salesID")) && personName.equal(person.get("nameID"))) {
			 			tempFile.set("name",(Prename.getAbb(personName.get("preName"))+personName.get("firstName")+" "+personName.get("lastName")));
		 			}
		 			else if (oldPerson.equal(changeBranch.get("salesID")) && oldPersonName.equal(oldPerson.get("nameID"))) {
						tempFile.set("name",(Prename.getAbb(oldPersonName.get("preName"))+oldPersonName.get("firstName")+" "+oldPersonName.get("lastName")));
				    }
					else {
					    tempFile.set("name", "");
					}
		 			if (salesIncome.equal(changeBranch.get("oldBranchCode")+changeBranch.get("salesID"))) {
			 			tempFile.set("oldcard", salesIncome.get("depositNo")); //เลขที่บัตร
		 			}
		 			else {
			 			tempFile.set("oldcard", "");
				    }
		 			 
		 			
		 			tempFile.set("tobranch", changeBranch.get("newBranchCode"));
		 			tempFile.insert();
		 			}
		   			ch = changeBranch.next();
		   		}
            }
		} finally {
		// salesIncome is opened on each call and closed here, so every searchFile call reads the
		// file for its own month.
		salesIncome.close();
		}
	}
	
}
