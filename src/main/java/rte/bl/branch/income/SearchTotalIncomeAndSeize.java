/*
 * Builds a report of income and seized amounts for one branch and month, one row per sales ID.
 * makeReport calls startSearch, which opens the monthly sum file and the seize file, builds a
 * temporary table keyed by depositNo, and calls searchFile to walk the sum records. makeReport
 * then copies the filled table to the named output and records a status row. The three file fields
 * are shared state: startSearch sets them and makeReport closes them, so startSearch must run
 * before searchFile.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchTotalIncomeAndSeize implements InterfaceRpt {
    Mrecord sumFile, seizeFile;
    TempMasicFile tempFile;
    
    
    public SearchTotalIncomeAndSeize() throws Exception  {
     
    }
    
    /**
     * The search branch and month come from args[3] and args[4]; args[1] names the server for the
     * status row and args[2] names the output file.
     */
    public void makeReport(String args[]) throws Exception {
		String branch;

		System.out.println("args === " + args.length);
        branch = args[0];
        String appsrv = args[1];
        System.out.println(	"appesrv = " + appsrv);
        String filename = args[2];
        System.out.println(	"filename = " + filename);
            
                
        	try {
        	startSearch(args[3], args[4]);
        	System.out.println("End startSearch process!  " + tempFile.fileSize());
        	RteRpt.recToTemp(tempFile, filename);
        	System.out.println("write temp --> complete");
        	RteRpt.insertReportStatus(appsrv, filename, 1);
        	System.out.println("write status report --> complete");
       	
        	} finally {
        		// Each handle is closed only if it was assigned, because startSearch can fail
        		// before any of them is opened.
        		if (tempFile != null) tempFile.close();
        		if (sumFile != null) sumFile.close();
        		if (seizeFile != null) seizeFile.close();
        	}
    }
    
    public void startSearch(String branch, String mnthyear) throws Exception {  
        int[] len = new int[]{5, 10, 10};
        // The first four characters of mnthyear pick which sum file is opened; searchFile matches
        // the remaining characters against monthOfYear.
        sumFile = CFile.opens("sum"+mnthyear.substring(0, 4) +"@cbranch");
        seizeFile = CFile.opens("seizefund@cbranch");
		// Key 1 is selected before any lookup, and searchFile positions on it with salesID
		// followed by the month.
		seizeFile.start(1);
		String fieldname[] = {"depositNo","totalIncome","totalSeize"};
        tempFile = new TempMasicFile("rptbranch", fieldname, len);
        tempFile.keyField(false, false, new String[]{"depositNo"}); // depositNo is key 
        tempFile.buildTemp();
        System.out.println("can buildTemp !!!");
        searchFile(branch, mnthyear);
    }
	
	public void searchFile(String branch, String date) throws Exception {
		boolean sumF = sumFile.equalGreat(branch+date.substring(4));
		String seizeTotal = "0";
		String prevID = " ";
		String total_income = "0";
		System.out.println("-----Ok----"+sumF);
		System.out.println("------branch"+branch+"   "+sumFile.get("branch"));
		System.out.println("------month"+date.substring(4)+"   "+sumFile.get("monthOfYear"));
		// Incomes of consecutive records with one salesID add up in total_income, and a row is
		// inserted only when the next record has a different salesID, so each ID gives one row
		// that keeps its last depositNo. Example: incomes 100 then 50 for one ID, with 30 seized,
		// give a row of 150 and 30.
		while(sumF && sumFile.get("branch").equals(branch) && sumFile.get("monthOfYear").equals(date.substring(4))) {//ALL รหัสพนักงานทั้งหมด
			prevID = sumFile.get("salesID");
			tempFile.set("depositNo", sumFile.get("depositNo"));
			System.out.println("----depositNo ---"+sumFile.get("depositNo"));
			tempFile.set("totalIncome", M.addnum(calIncome(sumFile.copy()), total_income));
			System.out.println("----totalIncome----"+M.addnum(calIncome(sumFile.copy()), total_income));
			total_income = M.addnum(calIncome(sumFile.copy()), total_income);;
            
			boolean ch = seizeFile.equalGreat(sumFile.get("salesID")+date);
			System.out.println("--------ch  "+ch + "  "+ sumFile.get("salesID"));
			// Seize records from other branches are skipped but still move the cursor on; summing
			// stops at the first record whose salesID or first six seizeDate characters differ.
			while(ch && seizeFile.get("salesID").equals(sumFile.get("salesID")) && seizeFile.get("seizeDate").substring(0,6).equals(date)){//ALL ตามจุดที่สนใจ
				System.out.println("--------branch "+branch+"  " +seizeTotal );
				if(!seizeFile.get("branch").equals(branch)) {
					ch = seizeFile.next();
					continue;
					
				}
				
				System.out.println("------seizeAmount---- "+seizeTotal );
				seizeTotal = M.addnum(seizeTotal, seizeFile.get("seizeAmount"));
				System.out.println("------seizeAmount 1---- "+seizeTotal );
				ch = seizeFile.next();
			}
			// Only a positive seize total leads to a row; otherwise the running income is dropped
			// and the scan moves to the next sum record.
			if (M.cmps(seizeTotal, "0") > 0){
			
		 				tempFile.set("totalSeize", seizeTotal);
		 				seizeTotal = "0";
						sumF = sumFile.next();
		 				// write the row once all records of this sales ID are summed
		 				if( !sumFile.get("salesID").equals(prevID)) {	
		 				tempFile.insert();
		 				total_income = "0";
		 				}
			}else { 
			        total_income = "0";
			        sumF = sumFile.next();
			}

		 			
		}
		
	}
	
    /**
     * Adds seven fields of one sum record as numeric strings with M.addnum: commission, travel,
     * deposit, salary, salaryTax, otherTax and otherIncome. The tax fields are added like the
     * rest.
     */
    String calIncome(Record rec) {      
       String _comm = M.addnum(rec.get("commission"), rec.get("travel"));
       String _dsal = M.addnum(rec.get("deposit"), rec.get("salary"));
       String _tax = M.addnum(rec.get("salaryTax"), rec.get("otherTax"));
       String inc = M.addnum(rec.get("otherIncome"), _comm);
       return M.addnum(M.addnum(_dsal, _tax), inc);
        
    }
	
	
	
	
}
