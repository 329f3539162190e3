/*
 * Builds a report file of one branch's withdrawal records for a deposit period. makeReport reads
 * its arguments and calls startSearch, which opens the period's "wdwd" file, creates the keyed
 * temp file and lets searchFile copy matching rows into it. makeReport then writes the temp data
 * to the named report file, records status 1 for it and closes the temp file. The wd record and
 * the temp file are shared fields, so startSearch must run before temp is used.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchPayDepositByFile implements InterfaceRpt {

	public SearchPayDepositByFile() throws Exception {
	}

	public void makeReport(String[] args) throws Exception {

		String appDir = null;
		String appServer = null;
		System.out.println("args === "+args.length);
		appDir = args[0];
		appServer = args[1];
		System.out.println("appesrv = "+appServer);
		String filename = args[2];
		System.out.println("filename = "+filename);

		// args[3] is the branch code and args[4] the deposit period, which needs at least eight
		// characters: the first six pick the file and characters 6 to 8 give the day.
		startSearch(args[3], args[4]);
		System.out.println("End startSearch process!  "+temp.fileSize());

		RteRpt.recToTemp(temp, filename);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appServer, filename, 1);
		System.out.println("write status report --> complete");

		temp.close();
	}

	Mrecord wd;

	TempMasicFile temp;

	boolean remote = false;

	public void startSearch(String branchCode, String depositPeriod)
			throws Exception {
		wd = CFile.opens("wdwd" + depositPeriod.substring(0, 6) + "@cbranch");
		try {
		wd.start(1);
		String tempName = "rptbranch";
		String[] field = { "depositNo", "payDate", "slipDate",
				"remainDepAmount", "withdrawDepAmount", "bookNo",
				"depositAmount", "interest", "interestTax", "debt",
				"lastPayperiod" };
		// Each size is the width of the field at the same index in field, so both arrays must keep
		// the same length and order.
		int[] size = { 5, 8, 8, 11, 11, 5, 11, 10, 9, 10, 8 };
		temp = new TempMasicFile(tempName, field, size);
		temp.keyField(false, false, new String[] { "depositNo" });
		temp.buildTemp();

		System.out.println("can buildTemp !!!");
		
		searchFile(branchCode, depositPeriod);
		} finally {
			wd.close();
		}

	}

	public void searchFile(String branchCode, String depositPeriod)
			throws Exception {
		String payperiod ="1";
		
		// A day of 15 or earlier gives pay period "1" and any later day gives "2"; for example,
		// day "20" compares greater than "15" and selects "2".
		String day = depositPeriod.substring(6,8);
		if(M.cmps(day,"15")>0){
			payperiod ="2";
		}
		
		
		boolean ret = wd.equalGreat(branchCode+payperiod);

		// equalGreat positions at the first key at or after branch plus period, so the loop stops
		// at the first record of another branch or period, or at end of file.
		while (ret && wd.get("branch").equals(branchCode) && wd.get("typeOfPeriod").equals(payperiod)) {
			
			temp.set("depositNo", wd.get("depositNo"));
			temp.set("payDate",wd.get("payDate"));
			temp.set("slipDate",wd.get("slipDate"));
			temp.set("remainDepAmount",wd.get("remainDepAmount"));
			temp.set("withdrawDepAmount",wd.get("withdrawDepAmount"));
			temp.set("bookNo",wd.get("bookNo"));
			temp.set("depositAmount",wd.get("depositAmount"));
			temp.set("interest",wd.get("interest"));
			temp.set("interestTax",wd.get("interestTax"));
			temp.set("debt",wd.get("debt"));
			temp.set("lastPayperiod",wd.get("lastPayperiod"));			
			temp.insert();
			
			ret = wd.next();
		}
	}

}
