/*
 * Builds a report of adjusted bounced-cheque records for one branch over a yyyymmdd date range.
 * makeReport reads the arguments and sets branchCode, then calls startSearch. startSearch walks
 * one adjustcheque file per month through the shared field fad. For each record in range, it joins
 * the cheque rows that have the same branch and paymentID and looks up an ownerSalesID in dsubmit.
 * Each joined row goes into tempDS, which makeReport copies to the output file before writing the
 * report status and closing the temp file.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;

public class RteReportAdjustBounceCheque implements InterfaceRpt {

	/**
	 * Current month's adjustcheque record, replaced by each successful openfile and closed by
	 * startSearch when that month's scan ends.
	 */
	Mrecord fad ;
	/**
	 * Temp report file: built in the constructor, rebuilt by each startSearch, and closed at the
	 * end of makeReport.
	 */
	TempMasicFile tempDS;
	/**
	 * Set from args[3] by makeReport; startSearch uses it as the key prefix and as the stop
	 * condition, so it must be set before startSearch runs.
	 */
	String branchCode = "";

	/**
	 * startSearch closes this temp file and builds a fresh one, so rows always land in the file
	 * made by the latest search.
	 */
	public RteReportAdjustBounceCheque() throws Exception {
		System.out.println(" ========= RteReportAdjustBounceCheque =========== ");
		tempDS = buildTempMasicFile();
		System.out.println(" can build Temp Success File !!!");
	}
	/**
	 * Returns true only when the month file exists; on false, fad keeps whatever record it held
	 * before, so callers must not read it.
	 */
	public boolean openfile(String yyyymm) throws Exception {
		System.out.println(" openfile by : "+yyyymm);
			if(CFile.isFileExist("adjustcheque" + yyyymm + "@cbranch")){
				fad = CFile.opens("adjustcheque" + yyyymm + "@cbranch");
				return true;
			} //if
		return false;
	}

	/**
	 * Expects at least six arguments: [1] the app server passed to insertReportStatus, [2] the
	 * output file name, [3] the branch, and [4]/[5] the inclusive start and end as yyyymmdd; fewer
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === " + args.length);
		for (int i = 0; i < args.length; i++) {
				System.out.println(" args [ "+i+" ] = "+args[i]);
		}
		String formName = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = "+appesrv);
		String filename = args[2];
		System.out.println("filename = "+filename);
		branchCode = args[3];
		String startDateStr = args[4];
		String endDateStr = args[5];
		System.out.println(" yyyymmdd = "+startDateStr);
		startSearch(startDateStr,endDateStr);
		System.out.println("End startSearch process!  " + tempDS.fileSize());
		RteRpt.recToTemp(tempDS,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appesrv,filename,1);
		System.out.println("write status report --> complete");
		System.out.println(" ----------------- End startSearch ---------------------- " + tempDS.fileSize());
		tempDS.close();
	}


	/**
	 * Field names and sizes are parallel arrays of 19 entries each, so adding a field means adding
	 * its width at the same position.
	 */
	public TempMasicFile buildTempMasicFile() throws Exception{
		String tmpFields[] = { "sysDate","bankCode","branchName","accountNo","chequeNo","amount","chequeDate","paymentID",
		"submitNo","rpNo","ownerDepositNo","policyNo","payPeriod","insuredName","premium","overAmount","userID", "branch", "ownerSalesID" };
		int tmpSizes[] = {8,3,30,16,7,12,8,12,12,12,5,8,6,80,12,12,7,3,10};
		TempFile yourTmpDS = new TempFile(tmpFields,tmpSizes);
		// Assigns the field as well as returning it, so the previous temp file is dropped without
		// being closed; startSearch closes it first for that reason.
		tempDS = new TempMasicFile("rptbranch",tmpFields,tmpSizes);
		tempDS.keyField(true,false,new String[]{"ownerDepositNo","paymentID","policyNo","payPeriod"});
		tempDS.buildTemp();
		return tempDS;
	}

	public void startSearch(String yyyymmddStart, String yyyymmddEnd) throws Exception {
		System.out.println(" ----------------- startSearch ---------------------- branch : "+branchCode);
		System.out.println(" start Date : "+yyyymmddStart);
		System.out.println(" end   Date : "+yyyymmddEnd);
		if (tempDS != null) tempDS.close();
		tempDS = buildTempMasicFile();
		Vector vs = new Vector();
		String stropen = "";
		String endopen = "";
		String thisStart = "";
		String thisEnd = "";
		// Both dates must have at least eight characters: the first six (yyyymm) choose the month
		// files and the rest (dd) seeds the search key.
		stropen = yyyymmddStart.substring(0,6);
		endopen = yyyymmddEnd.substring(0,6);
		thisStart = yyyymmddStart.substring(6);
		thisEnd = yyyymmddEnd.substring(6);
		System.out.println(" ------->> stropen : " +stropen);
		System.out.println(" ------->> endopen : " +endopen);
		System.out.println(" ------->> thisStart : " +thisStart);

		// one adjustcheque file per month (yyyymm)
		while(stropen.compareTo(endopen)<=0) {
			System.out.println("  ====================" + " " + stropen + " " + "=====================" + " ");
			boolean kn = openfile(stropen);
			System.out.println(" ok  : "+kn);
			// A month with no file is skipped. Every month after the first is searched from its
			// first day.
			if(!kn) {
				stropen = DateInfo.nextMonth(stropen);
			thisStart = "01";
			continue;
			}
			System.out.println(" strOpenfile : :::::::::::: "+stropen+" thisStart "+thisStart);

			
			// The key is the branch code followed by the day, so the scan begins at or after that
			// day within this branch; later months use "01".
			String key = branchCode + thisStart;
			System.out.println(" ------------ >> 0   key0 = "+key);
			System.out.println(" ------------ >> 1   thisStart = "+thisStart);
			fad.start(0);
			boolean st = fad.equalGreat(key);
			System.out.println(" ------------ >> 2   st = "+st);
			// Cheque and dsubmit are reopened for every month that has a file and closed after
			// that month's scan.
			Mrecord cheque = CFile.opens("cheque@cbranch");
			Mrecord dsub = CFile.opens("dsubmit@cbranch");
			while(st) {
				// The first record of a different branch ends this month's scan.
				if(branchCode.compareTo(fad.get("branch"))!=0) break;
				System.out.println(" ------------ >> 1. Date : " +thisStart);
				System.out.println(" ------------ >> 2. Date : " +fad.get("sysDate"));
				// Rebuilds the full date by prefixing the month to the record's day and keeps it
				// only inside the inclusive range; with start day 15, a record of day 14 in the
				// start month is skipped and one of day 15 is kept.
				if((stropen+fad.get("sysDate").trim()).compareTo(yyyymmddStart)>=0 && (stropen+fad.get("sysDate")).compareTo(yyyymmddEnd)<=0) {
					System.out.println(" ------------ >> 3. Date : " +fad.get("sysDate"));
				// Join key branch + paymentID on cheque index 1; each cheque row with that exact
				// key adds one report row.
				String kc = fad.get("branch") + fad.get("paymentID");
				System.out.println(" kcq 1 : "+kc);
				
				boolean okdd = cheque.start(1);
				System.out.println(" ----- >>>  okdd 	  : "+okdd);
				System.out.println(" ----- >>>  paymentID : "+fad.get("paymentID"));
				System.out.println(" ----- >>>  submitNo  : "+fad.get("submitNo"));
				System.out.println(" ----- >>>  policyNo  : "+fad.get("policyNo"));
				String subnoo = fad.get("submitNo");
				boolean st2 = cheque.equal(kc);
				while(st2) {
					if(kc.compareTo(cheque.get("branch") + cheque.get("paymentID"))!=0) break;	
						System.out.println(" ------------------------ >>> stropenfile : "+stropen);
					    
						tempDS.set("bankCode",cheque.get("bankCode"));
						tempDS.set("branchName",cheque.get("branchName").trim());
						tempDS.set("accountNo",cheque.get("accountNo").trim());
						tempDS.set("chequeNo",cheque.get("chequeNo").trim());
						tempDS.set("amount",cheque.get("amount").trim());
						tempDS.set("chequeDate",cheque.get("chequeDate").trim());
						tempDS.set("branch",fad.get("branch"));
						tempDS.set("sysDate",stropen+fad.get("sysDate"));
						tempDS.set("paymentID",fad.get("paymentID"));
						tempDS.set("submitNo",fad.get("submitNo"));
						tempDS.set("rpNo",fad.get("rpNo"));
						tempDS.set("ownerDepositNo",fad.get("ownerDepositNo"));
						System.out.println(" --- >>> ownerDepostiNo = "+fad.get("ownerDepositNo"));
						tempDS.set("policyNo",fad.get("policyNo"));
						
						String payPeriod= fad.get("payPeriod");
						String amount = fad.get("amount");
						String ownerDepositNo = fad.get("ownerDepositNo");
						if(M.numeric(fad.get("policyNo"))==false) {
							tempDS.set("payPeriod",payPeriod);
							tempDS.set("premium",amount);
						} else {
							tempDS.set("payPeriod",fad.get("payPeriod"));
							tempDS.set("premium",fad.get("amount"));
						}
						// Overwrites the untrimmed value set earlier, so the stored ownerDepositNo
						// is trimmed.
						tempDS.set("ownerDepositNo",fad.get("ownerDepositNo").trim());
						tempDS.set("insuredName",fad.get("insuredName"));
						tempDS.set("overAmount",fad.get("overamount"));
						tempDS.set("userID",fad.get("userID"));
						// Stays empty when no dsubmit row under this submitNo matches rpNo,
						// tempPolicyNo and payPeriod together; the first full match wins.
						String ownerSalesID = "";
						boolean okkk =  dsub.equalGreat(fad.get("submitNo"));
						while(okkk) {
							// dsubmit rows are read from the first submitNo at or after this one
							// until the submitNo changes.
							if(subnoo.compareTo(dsub.get("submitNo").trim())!=0) break;
							if(fad.get("rpNo").compareTo(dsub.get("rpNo").trim())==0) { 
								if(fad.get("policyNo").trim().compareTo(dsub.get("tempPolicyNo").trim())==0) {
									if(payPeriod.compareTo(dsub.get("payPeriod").trim())==0)	{
									ownerSalesID = dsub.get("ownerSalesID");
									break;
									}
								}
							}
							okkk = dsub.next();
						}
					tempDS.set("ownerSalesID",ownerSalesID);
					tempDS.insert();
					st2 = cheque.next();
					System.out.println(" temp.fileSize() : "+tempDS.fileSize());
					} //while inner file (cheque)
					if((stropen+thisStart).compareTo(yyyymmddEnd)<=0 && yyyymmddStart.substring(4).compareTo(yyyymmddEnd.substring(4))==0)
						thisStart = M.inc(thisStart);
					System.out.println("last loop thisStart : "+thisStart);
				} //compare
				st = fad.next();
			} // while fileAdjustCheque
			// Closing all three records here lets the next month's openfile and opens start fresh.
			cheque.close();
			dsub.close();
			fad.close();
			stropen = DateInfo.nextMonth(stropen);
			thisStart = "01";
			System.out.println("  ====================" + " Exit : " + stropen + " " + "=====================" + " ");
		} //while
	} //start search

} //end Class
