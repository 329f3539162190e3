/*
 * Builds a daily seize report for one branch and year-month. The constructor opens
 * seizefund@cbranch on index 2; makeReport creates a temp file through startSearch, fills it in
 * searchFile, then passes it to RteRpt.recToTemp and records a report status. searchFile walks
 * seize records from key branch plus yearMonth while the branch matches and seizeDate starts with
 * yearMonth, writing one temp row per record whose seize amount has a nonzero integer part.
 * makeReport closes seize at the end, so each instance serves one report.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class RteReportSeizeDaily implements InterfaceRpt {
	Mrecord sale, seize, sumyymm;
	TempMasicFile temp;
	boolean remote = false;
	BraSales 				bs;
	public RteReportSeizeDaily() throws Exception {
		seize = CFile.opens("seizefund@cbranch");
		seize.start(2);		
	}
	
	public void makeReport(String[] args) throws Exception 	{
		
		System.out.println("args === "+args.length);
		String branch = args[0];
		String server = args[1];
		System.out.println("appesrv = "+server);
		String fileName = args[2];
		System.out.println("filename = "+fileName);
		// The search uses args[3] as the branch and args[4] as the year-month.
		startSearch(args[3], args[4]);	
		
		System.out.println("End startSearch process!  "+temp.fileSize());

		RteRpt.recToTemp(temp, fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(server, fileName, 1);
		System.out.println("write status report --> complete");
		seize.close();
		temp.close();
	}
	
	public void startSearch(String branch, String yearMonth) throws Exception {
		//สร้าง String[]
		String fieldName[] = {"salesID","depositNo", "totalIncome", "totalSeize"};
		// Widths pair with fieldName by position: salesID 10, depositNo 5, and 12 for each total.
		int fieldSize[] = {10, 5, 12, 12};
		temp = new TempMasicFile("rptbranch", fieldName, fieldSize);
		temp.keyField(true, false,new String[]{"depositNo"});
		temp.buildTemp();
		System.out.println("can buildTemp !!!");
		searchFile(branch, yearMonth);
	}

	public void searchFile(String branch, String yearMonth) throws Exception {
		String 	sumSeize = "0.0",
		sumIncome = "0.0",
		sumTotal = "0.0";
        int  			index = 0;
        int 			count =	0;  
        bs		=	new BraSales();
        // Only the first four characters of yearMonth pick these file names.
        sale = CFile.opens("salesincome"+yearMonth.substring(0, 4)+"@cbranch");
        sumyymm = CFile.opens("sum"+yearMonth.substring(0, 4)+"@cbranch");
        boolean equalGreat = seize.equalGreat(branch+yearMonth);
        
		// equalGreat positions at the first key at or after branch plus yearMonth; the loop stops
		// at the end, at another branch, or at a date outside the month.
		while (equalGreat && branch.equals(seize.get("branch")) && seize.get("seizeDate").startsWith(yearMonth)) 
		{
			// Totals restart for each record, so each temp row carries one seize record's amounts
			// rather than a running sum.
			String totalSeize 		= 	"0.0";
			String totalIncome		=	"0.0";
			String seizeTotal		=	"0.0";
			
			System.out.println("-------seizeAmount---------"+seize.get("seizeAmount"));			
			
			if (branch.equals(seize.get("branch")) ){
				
				totalSeize	=M.addnum(totalSeize,seize.get("seizeAmount"),2);			
				totalIncome	=M.addnum(totalIncome,seize.get("incomeAmount"),2);

			}
			
			System.out.println("--------totalSeize----------"+totalSeize);
			System.out.println("----------------TotalSeize------------ "+totalSeize);
			// The integer part before the dot decides inclusion, e.g. 0.00 gives 0 and is skipped
			// while 125.50 gives 125 and is written.
			int  Index = totalSeize.indexOf(".");
			System.out.println("----------------Index------------ "+Index);
			
			if(Index != 0){
				// skip records whose seize amount is zero
				if(!M.itis(totalSeize.substring(0, Index),'0')){
				        bs.getBySalesID(seize.get("salesID"));
				        // depositNo comes from the BraSales lookup by the record's salesID.
				        temp.set("depositNo",bs.getSnRec("depositNo"));
						temp.set("totalSeize", totalSeize);					   //-- ยอดยึดเงิน
						temp.set("salesID", seize.get("salesID")); 			   //-- รหัสประจำตัวพนักงาน							
						temp.set("totalIncome", totalIncome);				   //-- ยอดเงินรายได้	
		
						temp.insert();
				}
			}					
			equalGreat = seize.next();
			
		}
		sale.close();
		sumyymm.close();
	}
  
}
