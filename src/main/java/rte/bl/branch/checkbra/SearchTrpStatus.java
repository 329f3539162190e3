/*
 * Builds one of two receipt-status reports for a branch, chosen by argv[7]. Report 1 reads the
 * trpctrl file and then its history file for receipts whose current status is trpstatus, dated
 * from condit1 to condit2. It records original status and the user who made the change. Report 2
 * lists receipts numbered from condit1 to condit2 that are in status N with an all-'0' request
 * date, filled from trptmp. It also lists the used receipt ranges of trprange and trptakafulrange
 * that touch that window. Each report builds its own temp file in tFile; makeReport copies it out
 * under the report name and records status 1, or 9 on error.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchTrpStatus implements InterfaceRpt {
	Mrecord trpFile, chgFile, askFile, tmpFile, rFile, saleFile;
	TempMasicFile tFile;
	String _remote, _appserver, _filename, branch, condit1, condit2, trpstatus;
	String lastError;
	boolean report1;

	String  sdate, //todayDate
 			buffer, uname,
 			rpnox, statx, datex, depnox, seqnox;

	public void makeReport(String[] argv) throws Exception {
		_remote = argv[0]; _appserver = argv[1]; _filename = argv[2];
		branch = argv[3]; condit1 = argv[4]; condit2 = argv[5]; trpstatus = argv[6];
				// new Boolean(String) is true only for "true" in any letter case, so any other
				// value selects report 2.
				report1 = new Boolean(argv[7]).booleanValue();
		lastError = null;
		tFile = null;
		PublicRte.setRemote(_remote.compareTo("true") == 0);

		try {
			sdate = DateInfo.sysDate();
			trpFile = CFile.opens("trpctrl@receipt");
			chgFile = CFile.opens("xrpchg@cbranch");
			saleFile = CFile.opens("person@sales");
			// Index 1 of the change file is the one searched by "T" plus receipt number in
			// printReport1.
			chgFile.start(1);
			
			if (report1) {
				String[] _tmpfield1 = { "rpno", "status", "sdate", "ostatus", "name" };
				String[] _key1 = { "rpno" };
				int[] _tmplen1 = { 12, 1, 8, 1, 7 };
				tFile = new TempMasicFile("rptbranch", _tmpfield1, _tmplen1);
				tFile.keyField(false, false, _key1);
				tFile.buildTemp();
				// current records first, then the history file
				printReport1();
				// Both passes insert into the same tFile, so current and history receipts land in
				// one rpno-keyed report.
				trpFile.close();
				trpFile = CFile.opens("histrpctrl@receipt");
				printReport1();
			} else {
				printReport2();
			}
			
			// Status 1 is recorded after either report, whether or not any row was inserted.
			RteRpt.recToTemp(tFile,_filename);
			RteRpt.insertReportStatus(_appserver,_filename,1);
			return;
		}
		catch( Exception e )
		{
			lastError = e.getMessage();
			System.out.println("Error in SearchTrpStatus : "+e.getMessage());
			RteRpt.insertReportStatus(_appserver,_filename,9);
		}
		finally
		{
			closeFile();
		}
	}

	public void printReport1() throws Exception {
		boolean f_trp;
		int nb = 0;

		try {
			// On index 4 the key is status, then date, then branch. great positions past the key
			// built from trpstatus, condit1 and branch, and the loop ends at the first record of
			// another status or dated after condit2.
			trpFile.start(4);
			String condition1 = condit1,Key = trpstatus+condition1+branch;
			f_trp = trpFile.great(Key);
			while (f_trp) {
				// pause every 5000 records
				if (++nb >= 5000) {
					nb = 0;
					Thread.sleep(1000L);
				}

				if (!(trpFile.get("currentStatus")).equals(trpstatus)) break;				
				if (M.cmps(trpFile.get("statusDate"), condit2) > 0) break;
				
				System.out.println("SearchTrpStatus : "+trpFile.get("rpNo") +"  ..  "+trpFile.get("currentStatus") +"  ..  "+ trpFile.get("statusDate") +"  ..  "+ trpFile.get("branch"));
				// For another branch the search re-seeks instead of scanning. If the record is
				// dated after condition1, condition1 jumps to that date. If it shares condition1's
				// day and its branch sorts above ours, the day advances by one. If it shares
				// condition1's day and sorts below ours, the key is unchanged and great skips past
				// it. Example: we seek branch B on day D and hit branch C on day D, so the next
				// key is trpstatus + (D+1) + B.
				if(!trpFile.get("branch").equals(branch)){
					// skip ahead to the next key for this branch
					if(M.cmps(condition1,trpFile.get("statusDate"))<0){
						condition1 = trpFile.get("statusDate");
					}else{
						if(M.cmps(trpFile.get("branch"),branch)>0){
							condition1 = DateInfo.nextDay(condition1, 1);
						}
					}
					Key = trpstatus+condition1+branch;
					f_trp = trpFile.great(Key);
					continue;
				}	
				tFile.set(' ');
				tFile.set("rpno", trpFile.get("rpNo"));
				tFile.set("status", trpFile.get("currentStatus"));              
				tFile.set("sdate", trpFile.get("statusDate"));
				// An original status of N is split: Y when M.itis(requestDate, '0') holds,
				// otherwise S. Any other original status is copied as it is.
				if((trpFile.get("originalStatus")).equals("N")){
					if (M.itis(trpFile.get("requestDate"), '0'))
						tFile.set("ostatus", "Y");
					else
						tFile.set("ostatus", "S");
				}else{
					tFile.set("ostatus", trpFile.get("originalStatus"));
				}
				// Scans every change entry for this receipt number. name takes the userID of a T
				// entry made on the status date with the new status trpstatus, and a later match
				// overwrites an earlier one.
				if (chgFile.equal("T"+ trpFile.get("rpNo"))) {
					for (;;) {
						if ((chgFile.get("typeOfReceipt")).equals("T")) {
							if ((chgFile.get("sysDate")).equals(trpFile.get("statusDate")) && (chgFile.get("newStatus")).equals(trpstatus)) {
								tFile.set("name", chgFile.get("userID"));
							}
						}
						if (!chgFile.next()) break;
						if (!chgFile.get("rpNo").equals(trpFile.get("rpNo"))) break;
					}
				}

				tFile.insert();
				f_trp = trpFile.next();
			}
		}
		catch(Exception e) {
			throw e;
		}
  	}

	public void printReport2() throws Exception {
		boolean f_trp;
		int nb = 0;
		String[] _tmpfield2 = { "rpno", "status", "date", "depno", "seqno", "no", "endrpno" };
		String[] _key2 = { "rpno", "status", "date", "depno", "seqno" };
		int[] _tmplen2 = { 12, 1, 8, 5, 7, 1, 12 };
		try {
			tFile = new TempMasicFile("rptbranch", _tmpfield2, _tmplen2);
			tFile.keyField(false, false, _key2);
			tFile.buildTemp();

			// Walks receipts from condit1 and stops at the first number above condit2; the pause
			// counts only records inside the range.
			for (f_trp = trpFile.equalGreat(condit1); f_trp; f_trp = trpFile.next()) {
				if (M.cmps(trpFile.get("rpNo"),condit2) > 0) break;
				// pause every 5000 records
				if (++nb >= 5000) {
					nb = 0;
					Thread.sleep(1000L);
				}

				if ((trpFile.get("currentStatus")).equals("N")) {
					if (trpFile.get("branch").equals(branch)) {
						clearX();
						rpnox = trpFile.get("rpNo");
  						// Only status N receipts of this branch with M.itis(requestDate, '0') true
  						// become Y rows marked "*". seqno defaults to clearUserID, and date and
  						// depno stay blank unless trptmp has the receipt.
  						if (M.itis(trpFile.get("requestDate"), '0')) {
							statx ="Y";
							seqnox =trpFile.get("clearUserID") ;
    						findDepnoForY(trpFile.get("rpNo"),trpFile.get("requestDate"));
							tFile.set(' ');
							tFile.set("rpno", rpnox);
							tFile.set("status", statx);
							tFile.set("date", datex);
							tFile.set("depno", depnox);
							tFile.set("seqno", seqnox);
							tFile.set("no", "*");
							tFile.insert();
						}
					}
				}
			}

			// A failure while reading either range file is printed and swallowed, so the report
			// still carries the receipt rows found above.
			try { //checktrprange
				rFile = CFile.opens("trprange@receipt");
				// The scan starts at branch plus "U" and runs to the end of the file, so the
				// branch and used tests filter each record instead of stopping the loop.
				for (f_trp = rFile.great(branch+"U"); f_trp; f_trp = rFile.next()) {
					if (rFile.get("branch").equals(branch)) {
						if (rFile.get("used").equals("U")) {
							// A range is listed when its current or its end number falls inside
							// condit1..condit2. With condit1 100 and condit2 200, a range with
							// current 150 and end 300 is listed because 150 is inside.
							if (((M.cmps(rFile.get("currentTrp"),condit1)>=0) &&
								(M.cmps(rFile.get("currentTrp"),condit2)<=0)) ||
								((M.cmps(rFile.get("endTrp"),condit1)>=0) && 
								(M.cmps(rFile.get("endTrp"),condit2)<=0))) {
								tFile.set(' ');
								tFile.set("rpno", rFile.get("currentTrp"));
								tFile.set("endrpno", rFile.get("endTrp"));            
								tFile.set("status", "N");
								tFile.insert();
							}
						}
					}
				}
				rFile.close();
				
				rFile = CFile.opens("trptakafulrange@receipt");
				for (f_trp = rFile.great(branch+"U"); f_trp; f_trp = rFile.next()) {
					if (rFile.get("branch").equals(branch)) {
						if (rFile.get("used").equals("U")) {
							if (((M.cmps(rFile.get("currentTrp"),condit1)>=0) &&
								(M.cmps(rFile.get("currentTrp"),condit2)<=0)) ||
								((M.cmps(rFile.get("endTrp"),condit1)>=0) && 
								(M.cmps(rFile.get("endTrp"),condit2)<=0))) {
								tFile.set(' ');
								tFile.set("rpno", rFile.get("currentTrp"));
								tFile.set("endrpno", rFile.get("endTrp"));            
								tFile.set("status", "N");
								tFile.insert();
							}
						}
					}
				}
				rFile.close();
			} catch (Exception e) {
				System.err.println("Error check trprange : "+e.getMessage());
			}
		}
		catch(Exception e) {
			lastError = e.getMessage();
			System.out.println("Error : "+e.getMessage());
			throw e;
		}
	}

	public void clearX() {
		// Widths 12, 1, 8, 5 and 7 match the rpno, status, date, depno and seqno fields of report
		// 2.
		rpnox = M.clears(' ', 12);
		statx = M.clears(' ', 1);
		datex = M.clears(' ', 8);
		depnox = M.clears(' ', 5);
		seqnox = M.clears(' ', 7); 
	}

	public void findDepnoForS(String key,String Date) {
		depnox ="00000";
		// from the 17th on, look in the next month's file first
		if (M.ctoi(Date.substring(6)) >= 17) {
			try {
				String nextMonth;
				if (M.ctoi(Date.substring(4,6)) == 12) {
					nextMonth = M.inc(Date.substring(0,4))+"01";
				}else{
					nextMonth = (Date.substring(0,4))+(M.inc(Date.substring(4,6)));
				}
    			askFile = CFile.opens("ask"+nextMonth+"@cbranch");
    			askFile.start(2);
	   			if (askFile.equal(branch+key)) {
					if(saleFile.equal(askFile.get("ownerSaleID"))) {
						depnox =saleFile.get("depositNo");
					}
				}
				askFile.close();
				if (!M.itis(depnox, '0')) return;
			}
			catch(Exception e) {}
		}
		
		try {
			askFile = CFile.opens("ask"+Date.substring(0,6)+"@cbranch");
			askFile.start(2);
		   	if (askFile.equal(branch+key)) {
			  	if(saleFile.equal(askFile.get("ownerSaleID"))) {
				   depnox =saleFile.get("depositNo");
				}
			}
			askFile.close();
			if (!M.itis(depnox, '0')) return;
		}
		catch(Exception e) {}

		try {
			askFile = CFile.opens("askyyyymm@cbranch");
			askFile.start(2);
	   		if (askFile.equal(branch+key)) {
			   	if(saleFile.equal(askFile.get("ownerSaleID"))) {
			   		depnox =saleFile.get("depositNo");
				}	
			}
			askFile.close();
		}
		catch(Exception e) {}
	}

	/**
	 * Looks the receipt up in trptmp by branch plus number. On a hit, datex and seqnox come from
	 * that record, and depnox comes from the owning sales person when person@sales has them. On a
	 * miss or any exception the values set by the caller remain.
	 */
	public void findDepnoForY(String rpNo, String requestDate) {
		try {
			tmpFile = CFile.opens("trptmp@cbranch");
			if (tmpFile.equal(branch + rpNo)) {
				if(saleFile.equal(tmpFile.get("ownerSaleID")))
				depnox =saleFile.get("depositNo");
				datex  = tmpFile.get("returnDate");
				seqnox = tmpFile.get("userID");
				tmpFile.close();
			} else
				tmpFile.close();
		}
		catch(Exception e) {}
	}
	
	public void closeFile() {
		try {
			trpFile.close();
			chgFile.close();
			saleFile.close();
		}
		catch(Exception e) {}
	}
}
