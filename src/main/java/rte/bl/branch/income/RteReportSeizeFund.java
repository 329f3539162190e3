/*
 * Builds a one-month branch report of salary seizures per deposit number and hands it to the
 * report store. makeReport passes the branch code and month to startSearch. startSearch creates
 * the temp file kept in the temp field, opens the income and seizure files, and picks
 * searchDataOld or searchDataNew by month. Each search walks the branch's seizure records, folds
 * them into one temp row per deposit number, and splits the accumulated seizure between totalSales
 * and netTotal against the month's income and a 10000 ceiling.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class RteReportSeizeFund implements InterfaceRpt{
	Mrecord sale,seize, sumyymm;
	TempMasicFile temp;
	boolean remote = false;
	BraSales bs;
	
/**
 * args needs at least five entries: args[1] names the app server for the status row, args[2] the
 * report file, args[3] the branch code and args[4] the six-character month. startSearch must run
 * first because it creates temp. An exception from the search skips the copy, the status row and
 * the close.
 */
public void makeReport(String[] args) throws Exception{
	System.out.println("args === "+args.length);
	String branch = args[0];
	String appsrv = args[1];
	System.out.println("appesrv = "+appsrv);
	String filename = args[2];
	System.out.println("filename = "+filename);
	
	startSearch(args[3] , args[4]);
	System.out.println("End startSearch process!  "+temp.fileSize());
	
	RteRpt.recToTemp(temp, filename);
	System.out.println("write temp --> complete");
	
	RteRpt.insertReportStatus(appsrv, filename, 1);
	System.out.println("write status report --> complete");
	
	temp.close();
}	
public void startSearch(String branchCode, String yymm) throws Exception {
	
		String[] tag = { "salesID", "depositNo", "totalSeize", "totalSales", "netTotal", "totalIncome"};
		int[] len = { 10, 5, 12, 12, 12 ,12};
		temp = new TempMasicFile("rptbranch", tag, len);
		// temp.equal is later called with a deposit number alone, so rows are found by depositNo;
		// salesID is declared as another key.
		temp.keyField(true, true, new String[] { "depositNo" });
		temp.keyField(true, true, new String[] { "salesID" });
		temp.buildTemp();
		System.out.println("can buildTemp !!!");
		
		// The year files use the first four characters of yymm, e.g. yymm 255901 opens
		// salesincome2559 and sum2559.
		sale = CFile.opens("salesincome"+yymm.substring(0,4)+"@cbranch");	// รายได้แยกรายเบอร์
		sale.start(2);
				
		sumyymm  = CFile.opens("sum"+yymm.substring(0,4)+"@cbranch");
		bs = new BraSales();
		try {
		// M.cmps compares yymm with 255812. A month at or after it, e.g. 255901, reads the
		// per-month seizesalarysales file through searchDataNew; an earlier one, e.g. 255811,
		// reads seizefund on index 2 through searchDataOld.
		if (M.cmps(yymm, "255812")>=0) {
			seize = CFile.opens("seizesalarysales"+yymm+"@cbranch");
			searchDataNew(branchCode, yymm);
		}else {
			seize = CFile.opens("seizefund@cbranch");
			seize.start(2);
			searchDataOld(branchCode, yymm);
		}
		} finally {
			sale.close();
			sumyymm.close();
			// The finally closes the files even when a search throws; seize is null-checked
			// because its open inside the try may fail before it is assigned.
			if (seize != null) seize.close();
		}
		
}
/**
 * Walks seizefund from the first key at or after branch+yymm and stops at the first record of
 * another branch or another seizeDate month. Index 2 therefore has to order records by branch and
 * then seizeDate. An exception ends the walk; it is printed and thrown again, so no report is written.
 */
public void searchDataOld(String branch, String yymm) throws Exception{
	String totalIncome = "0.0" ;
	String totalSeize = "0.0" ;
	String netTotal = "0.0";
	int foundSales = 0, foundDG = 0;
	String monthSales = "00000";
	System.out.println("-------------BranchCode------------"+branch);
	System.out.println("-------------YYMM------------------"+yymm);
	boolean ok = seize.great(branch+yymm);
	int i = 0;
	System.out.println("---------------OK----------------"+ok);
	try{				
	while (ok && seize.get("branch").equals(branch) && seize.get("seizeDate").substring(0, 6).equals(yymm)) {
			String totalSale = "0.0" ;
			String seizefound = "0.0" ;
			String totalIncomeSales = "0.0" ;
			
			int updTemp = 0;
			// Loads the sales person of this seizure, whose depositNo picks the temp row, so
			// seizures of sales people sharing a deposit number fold into one row.
			bs.getBySalesID(seize.get("salesID"));
			
			temp.set("depositNo", bs.getSnRec("depositNo"));
			System.out.println("-------depositNo"+bs.getSnRec("depositNo")+"  "+temp.equal(bs.getSnRec("depositNo")));
			
			// An existing row gets this seizure added to its stored totalSeize and is written back
			// at once. A new deposit number starts from 0.0 plus this seizure, e.g. 1500.00 then
			// 2000.00 give 3500.00, and its row is inserted further down.
			if (temp.equal(bs.getSnRec("depositNo").trim())) {			
				updTemp = 1;
				System.out.println("-------seizeAmount---------" + seize.get("seizeAmount"));
				System.out.println("-------temp to totalSeize " + temp.get("totalSeize"));
				totalSeize = M.addnum(temp.get("totalSeize"),seize.get("seizeAmount"),2);

				System.out.println("--------totalSeize----------" + totalSeize);
				temp.set("totalSeize",totalSeize );
				temp.update();
			
			}else{
				totalSeize = M.addnum(totalSale , seize.get("seizeAmount"), 2);
				temp.set("totalSeize",totalSeize );						
			}
			System.out.println("----------------TotalSeize------------ "+totalSeize);
			int indexNumber = totalSeize.indexOf(".");
			System.out.println("----------------Index------------ "+indexNumber);

			// The rest runs only when the text before the dot passes this test. Otherwise the
			// cursor just advances: a new deposit number gets no row, and an existing row keeps
			// the total already written above.
			if(indexNumber != 0 &&!M.itis(totalSeize.substring(0, indexNumber), '0')){
				// income of the deposit number is summed over the records with key suffix "1" and "2"
				if (sumyymm.equal(branch+yymm.substring(4, 6)+bs.getSnRec("depositNo")+"1")) {
					// Each matching record adds salary, otherIncome, commission and travel, e.g.
					// 20000.00 and 5000.00 give 25000.00; the month part of the key is
					// yymm.substring(4, 6).
					totalIncomeSales = M.addnum(totalIncomeSales, 
								        		M.addnum(
									        		M.addnum(sumyymm.get("salary"),sumyymm.get("otherIncome"),2),
									        		M.addnum(sumyymm.get("commission"),sumyymm.get("travel"),2),
									        	2), 
								        	2);
					foundSales = 1;
				}
				if (sumyymm.equal(branch+yymm.substring(4, 6)+bs.getSnRec("depositNo")+"2")) {
					totalIncomeSales =  M.addnum(totalIncomeSales, 
												 M.addnum(
													M.addnum(sumyymm.get("salary"),sumyymm.get("otherIncome"),2),
											        M.addnum(sumyymm.get("commission"),sumyymm.get("travel"),2),
												 2),
												2);
					foundDG = 1;
				}
				// With no income record the whole seizure goes to netTotal and totalSales is 0.00;
				// the row is written here and the loop continues at once, skipping the ceiling
				// below.
				if (foundSales == 0 && foundDG == 0 ) {
					temp.set("totalIncome", "0.00");
					temp.set("salesID", seize.get("salesID"));
					temp.set("totalSales", "0.00");
					if (temp.equal(bs.getSnRec("depositNo").trim())) {			
						temp.set("netTotal", temp.get("totalSeize"));
						temp.update();
					}else{
						temp.set("netTotal", temp.get("totalSeize"));
						temp.insert();
					}
					ok = seize.next();
					continue;
				}else {
					foundSales = 0;
					foundDG = 0;
				}
				System.out.println("---------TotalIncome---------"+totalIncomeSales);
				temp.set("totalIncome",totalIncomeSales);
				// The income left after the accumulated seizure, e.g. 25000.00 - 3500.00 =
				// 21500.00.
				String totalIncomeLeSeize = M.subnum(totalIncomeSales,
												     temp.get("totalSeize"),
													 2);
				temp.set("salesID", seize.get("salesID"));
				// When M.cmps ranks the remaining income at or above 10000, totalSales is 0.00 and
				// the full seizure is netTotal, e.g. 21500.00 gives netTotal 3500.00.
				if (M.cmps(totalIncomeLeSeize , "10000") >= 0){						 
					temp.set("totalSales","0.00");
				if (temp.equal(bs.getSnRec("depositNo").trim())) {
					temp.set("netTotal", temp.get("totalSeize"));
					temp.update();
				}else{
					temp.set("netTotal", temp.get("totalSeize"));		
				}
				}else {
					// Otherwise maxSeize is the shortfall of the remaining income below 10000, and
					// at most that much goes to totalSales. E.g. income 12000.00 and seizure
					// 5000.00 leave 7000.00, so maxSeize 3000.00 gives totalSales 3000.00 and
					// netTotal 2000.00. With income 8000.00 and seizure 1000.00, maxSeize 3000.00
					// covers it: totalSales 1000.00, netTotal 0.00.
					String maxSeize = M.subnum("10000",
										       totalIncomeLeSeize,
											   2);
					if (M.cmps( maxSeize, temp.get("totalSeize")) >= 0){
						temp.set("netTotal", "0.00");
						if (temp.equal(bs.getSnRec("depositNo").trim())) {
							temp.set("totalSales", temp.get("totalSeize"));
							temp.update();
						}else{
							temp.set("totalSales", temp.get("totalSeize"));
						}
					}else{
						if (temp.equal(bs.getSnRec("depositNo").trim())) {
							temp.set("totalSales", maxSeize);
							temp.set("netTotal", M.subnum(temp.get("totalSeize"),maxSeize,2));
							temp.update();
						} else {							
							temp.set("totalSales", maxSeize);
							temp.set("netTotal", M.subnum(temp.get("totalSeize"),maxSeize,2));
						}
					}
					if (updTemp!=0) {
						temp.update();
					}
				}					
			    // Both branches above end with this write: it inserts the row of a deposit number
			    // seen for the first time and rewrites an existing one, so the branches only need
			    // to set fields.
			    if (temp.equal(bs.getSnRec("depositNo"))) {
			    	temp.update();
			    	System.out.println("totalSeize "+temp.get("totalSeize"));
			    }else{				
					temp.insert();				
				}				
				ok = seize.next();			
			}else{
				ok = seize.next();
			}			
			}
			}catch( Exception e){
				e.printStackTrace(System.out);
				throw e;
			}
	}
/**
 * Same computation as searchDataOld, but over the per-month seizesalarysales file, reading the
 * amount from the seize field instead of seizeAmount.
 */
public void searchDataNew(String branch, String yymm) throws Exception{
	String totalIncome = "0.0" ;
	String totalSeize = "0.0" ;
	String netTotal = "0.0";
	int foundSales = 0, foundDG = 0;
	String monthSales = "00000";
	System.out.println("-------------BranchCode------------"+branch);
	System.out.println("-------------YYMM------------------"+yymm);
	// The walk starts at the first key at or after the branch code and stops at the first record
	// of another branch. There is no date test because the file is opened per month in
	// startSearch.
	boolean ok = seize.great(branch);
	int i = 0;
	System.out.println("---------------OK----------------"+ok);
	try{				
	while (ok && seize.get("branch").equals(branch)) {
			String totalSale = "0.0" ;
			String seizefound = "0.0" ;
			String totalIncomeSales = "0.0" ;
			
			int updTemp = 0;
			bs.getBySalesID(seize.get("salesID"));
			
			temp.set("depositNo", bs.getSnRec("depositNo"));
			System.out.println("-------depositNo"+bs.getSnRec("depositNo")+"  "+temp.equal(bs.getSnRec("depositNo")));
			
			if (temp.equal(bs.getSnRec("depositNo").trim())) {			
				updTemp = 1;
				System.out.println("-------seizeAmount---------" + seize.get("seize"));
				System.out.println("-------temp to totalSeize " + temp.get("totalSeize"));
				totalSeize = M.addnum(temp.get("totalSeize"),seize.get("seize"),2);

				System.out.println("--------totalSeize----------" + totalSeize);
				temp.set("totalSeize",totalSeize );
				temp.update();
			
			}else{
				totalSeize = M.addnum(totalSale , seize.get("seize"), 2);
				temp.set("totalSeize",totalSeize );						
			}
			System.out.println("----------------TotalSeize------------ "+totalSeize);
			int indexNumber = totalSeize.indexOf(".");
			System.out.println("----------------Index------------ "+indexNumber);

			if(indexNumber != 0 &&!M.itis(totalSeize.substring(0, indexNumber), '0')){
				// income of the deposit number is summed over the records with key suffix "1" and "2"
				if (sumyymm.equal(branch+yymm.substring(4, 6)+bs.getSnRec("depositNo")+"1")) {
					totalIncomeSales = M.addnum(totalIncomeSales, 
								        		M.addnum(
									        		M.addnum(sumyymm.get("salary"),sumyymm.get("otherIncome"),2),
									        		M.addnum(sumyymm.get("commission"),sumyymm.get("travel"),2),
									        	2), 
								        	2);
					foundSales = 1;
				}
				if (sumyymm.equal(branch+yymm.substring(4, 6)+bs.getSnRec("depositNo")+"2")) {
					totalIncomeSales =  M.addnum(totalIncomeSales, 
												 M.addnum(
													M.addnum(sumyymm.get("salary"),sumyymm.get("otherIncome"),2),
											        M.addnum(sumyymm.get("commission"),sumyymm.get("travel"),2),
												 2),
												2);
					foundDG = 1;
				}
				if (foundSales == 0 && foundDG == 0 ) {
					temp.set("totalIncome", "0.00");
					temp.set("salesID", seize.get("salesID"));
					temp.set("totalSales", "0.00");
					if (temp.equal(bs.getSnRec("depositNo").trim())) {			
						temp.set("netTotal", temp.get("totalSeize"));
						temp.update();
					}else{
						temp.set("netTotal", temp.get("totalSeize"));
						temp.insert();
					}
					ok = seize.next();
					continue;
				}else {
					foundSales = 0;
					foundDG = 0;
				}
				System.out.println("---------TotalIncome---------"+totalIncomeSales);
				temp.set("totalIncome",totalIncomeSales);
				String totalIncomeLeSeize = M.subnum(totalIncomeSales,
												     temp.get("totalSeize"),
													 2);
				temp.set("salesID", seize.get("salesID"));
				if (M.cmps(totalIncomeLeSeize , "10000") >= 0){						 
					temp.set("totalSales","0.00");
				if (temp.equal(bs.getSnRec("depositNo").trim())) {
					temp.set("netTotal", temp.get("totalSeize"));
					temp.update();
				}else{
					temp.set("netTotal", temp.get("totalSeize"));		
				}
				}else {
					String maxSeize = M.subnum("10000",
										       totalIncomeLeSeize,
											   2);
					if (M.cmps( maxSeize, temp.get("totalSeize")) >= 0){
						temp.set("netTotal", "0.00");
						if (temp.equal(bs.getSnRec("depositNo").trim())) {
							temp.set("totalSales", temp.get("totalSeize"));
							temp.update();
						}else{
							temp.set("totalSales", temp.get("totalSeize"));
						}
					}else{
						if (temp.equal(bs.getSnRec("depositNo").trim())) {
							temp.set("totalSales", maxSeize);
							temp.set("netTotal", M.subnum(temp.get("totalSeize"),maxSeize,2));
							temp.update();
						} else {							
							temp.set("totalSales", maxSeize);
							temp.set("netTotal", M.subnum(temp.get("totalSeize"),maxSeize,2));
						}
					}
					if (updTemp!=0) {
						temp.update();
					}
				}					
			    if (temp.equal(bs.getSnRec("depositNo"))) {
			    	temp.update();
			    	System.out.println("totalSeize "+temp.get("totalSeize"));
			    }else{				
					temp.insert();				
				}				
				ok = seize.next();			
			}else{
				ok = seize.next();
			}			
			}
			}catch( Exception e){
				e.printStackTrace(System.out);
				throw e;
			}
	}

}
