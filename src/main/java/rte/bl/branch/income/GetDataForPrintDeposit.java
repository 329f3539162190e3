/*
 * Lists the salespeople who moved from one branch to another within a half-month period, with
 * their deposit numbers at the old and new branch. The constructor opens the change file and the
 * person and name lookups, and makeReport then drives startSearch, which builds the temp file, and
 * searchFile, which fills it. The output is copied to the report file, and the status is recorded.
 * makeReport closes every handle, so an instance serves a single report.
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

public class GetDataForPrintDeposit implements InterfaceRpt {

	Mrecord changebra;
	Mrecord salesincome;
	Mrecord person, name;
	Mrecord oldPerson, oldName;
	
	TempMasicFile temp;
	
	boolean remote = false;
	
	
	public GetDataForPrintDeposit() throws Exception {
		this.changebra		= CFile.opens("changebranch@sales");
		this.changebra.start(1);
		
		this.person 		= CFile.opens("person@sales");
		this.name 			= CFile.opens("name@sales");
		this.oldPerson 	    = CFile.opens("oldperson@sales");
		this.oldName 		= CFile.opens("oldname@sales");
	}
	
	
	/**
	 * as[1] is the app server, as[2] the report file name, as[4] the accounting date, and as[5]
	 * and as[6] the inclusive range of old branch codes.
	 */
	public void makeReport(String[] as)  throws Exception {

		System.out.println("args === " + as.length);
		
		String  as_report_option 	= as[0];
		String	as_report_appsrv 	= as[1];
		
		System.out.println("appesrv = " + as_report_appsrv);
		String as_report_filename  	= as[2];
		System.out.println("filename = " + as_report_filename);
		String as_accdate 		= as[4];
		String as_firstBranch	= as[5];
		String as_lastBranch 	= as[6];

		startSearch(as_accdate, as_firstBranch, as_lastBranch);
		System.out.println("End startSearch process!  " + this.temp.fileSize());

		
		RteRpt.recToTemp(this.temp, as_report_filename);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(as_report_appsrv, as_report_filename, 1);
		System.out.println("write status report --> complete");

		this.temp.close();
		this.changebra.close();
		this.person.close();
		this.name.close();
		this.oldPerson.close();
		this.oldName.close();
	}
	
	public void startSearch(String as_accdate, String as_first_branch, String as_last_branch ) throws Exception{
		
		System.out.println("***** startSearch accdate=" + as_accdate + " firstBranch=" + as_first_branch + " lastBranch=" + as_last_branch);
		
		String[] ar_temp_name 	= {  "fromBranch", "oldDepositNo","name", "toBranch", "newDepositNo" };
		int[] 	ar_temp_size 	= {	3,  5,  100,  3,  5 };
		
		String[] ar_key = {"fromBranch", "oldDepositNo"};
		this.temp = new TempMasicFile("rptbranch", ar_temp_name , ar_temp_size);
		this.temp.keyField(true , true , ar_key);
		this.temp.buildTemp();
		
		System.out.println("can buildTemp !!!");
		searchFile(as_accdate, as_first_branch, as_last_branch);
	}
	
	public void searchFile(String as_accdate, String as_first_branch, String as_last_branch ) throws Exception{
		

		// The first four characters of the accounting date select the yearly income file, which is
		// keyed by branch code plus salesID.
		this.salesincome 	= CFile.opens("salesincome" + as_accdate.substring(0,4) + "@cbranch");
		this.salesincome.start(1);
		
		String as_pay1 	= "00", as_pay2 = "00";
		String start_date, end_date;
		
		// An accounting date whose day part is "15" selects days 01 to 15 of its month. Any other
		// day selects day 16 through the last day of the month, as given by DateInfo.daysInMonth.
		if(M.cmps(as_accdate.substring(6,8), "15") == 0) {
			start_date = as_accdate.substring(0,6) + "01";
			end_date = as_accdate.substring(0,6) + "15";
		} else {
			start_date = as_accdate.substring(0,6) + "16";
			end_date = as_accdate.substring(0,6) + M.itoc(DateInfo.daysInMonth(as_accdate));
		}
		
		System.out.println("start_date="+start_date);
		System.out.println("end_date="+end_date);
		
		// The scan starts past as_first_branch and stops at the first oldBranchCode beyond
		// as_last_branch. This relies on key 1 ordering the records by oldBranchCode.
		boolean lb_retval = this.changebra.great(as_first_branch);
		while (lb_retval) {
			
			if(M.cmps(this.changebra.get("oldBranchCode"), as_last_branch) > 0) break;
		
			// The bounds are inclusive string comparisons on statusDate. Records outside the
			// period are skipped, but the scan still continues.
			if(M.cmps(this.changebra.get("statusDate"), start_date) >= 0 && M.cmps(this.changebra.get("statusDate"), end_date) <= 0) {
				this.temp.set("fromBranch", this.changebra.get("oldBranchCode"));
				// The same income file is read twice, once for the old branch and once for the new
				// one. Five spaces fill either deposit number when it is not found.
				if(this.salesincome.equal(this.changebra.get("oldBranchCode") + this.changebra.get("salesID"))) {
					this.temp.set("oldDepositNo", this.salesincome.get("depositNo"));
				} else {
					this.temp.set("oldDepositNo", "     ");
				}
				
				// The current person and name files are tried first, then the old ones. If neither
				// pair resolves, a blank name is stored.
				if(this.person.equal(this.changebra.get("salesID")) && this.name.equal(this.person.get("nameID"))){
					this.temp.set("name", Prename.getAbb(this.name.get("preName")) + this.name.get("firstName") + " " + this.name.get("lastName"));
				} else if (this.oldPerson.equal(this.changebra.get("salesID")) && this.oldName.equal(this.oldPerson.get("nameID"))){
					this.temp.set("name", Prename.getAbb(this.oldName.get("preName")) + this.oldName.get("firstName") + " " + this.oldName.get("lastName"));	
				} else {
					this.temp.set("name", " ");
				}
				
				this.temp.set("toBranch", this.changebra.get("newBranchCode"));
				if(this.salesincome.equal(this.changebra.get("newBranchCode") + this.changebra.get("salesID"))) {
					this.temp.set("newDepositNo", this.salesincome.get("depositNo"));
				} else {
					this.temp.set("newDepositNo", "     ");
				}
				
				temp.insert();
			}

			lb_retval = changebra.next();
		} 
		// Only the income file is closed here, because it is opened per call. The other handles
		// are closed in makeReport.
		this.salesincome.close();
	}
}
