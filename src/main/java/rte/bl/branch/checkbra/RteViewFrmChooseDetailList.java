/*
 * Builds per-branch summaries for the report and approval documents in the cbranch files, chosen
 * by a command string passed to execute. searchData copies report records from three departments
 * into a temporary file keyed on branch code. It then walks that file and emits one row per branch
 * holding a date for each department. serachDataSaveExcelFile lists the distinct save-date and
 * branch pairs found in the approval file. Each method returns a Vector of String arrays inside a
 * Result with code 0.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteViewFrmChooseDetailList implements Task {
	Result result;
	Mrecord rpd, apd;
	TempMasicFile tmp;
	/**
	 * params[0] picks the command and the remaining elements are its arguments. Any exception
	 * becomes a Result with code -1. An unmatched command returns whatever the result field holds
	 * from an earlier call, which is null on the first call.
	 */
	public Result execute(Object parameter) {
		System.out.println("*** RteViewFrmChooseDetailList ***");
		try {
			String[] params = (String [])parameter;
			if (params[0].equals("serachData")) {
				result = searchData(params[1]);
			} else if (params[0].equals("serachDataSaveExcelFile")) {
				result = serachDataSaveExcelFile(params[1],params[2]);
			}
		} catch (Exception e) {
			result = new Result("Error (( RteViewFrmChooseDetailList )) : "+e.getMessage(), -1);
		}
		return result;
	}

	/**
	 * Scans from the first key at or after startKey to the end of the file, keeping only rows
	 * whose saveDate matches. A pair is added only when branchCode differs from the previous kept
	 * row, so runs 001,001,002,001 give 001,002,001. btemp starts as "000", so a first branch of
	 * "000" adds nothing.
	 */
	public Result serachDataSaveExcelFile(String saveDate,String startKey) throws Exception{
		System.out.println(" ((--Rte searchDataSaveExcelFile--)) ");
		apd = CFile.opens("approvedoc@cbranch");
		String btemp = "000" ;
		Vector<Object []> v = new Vector<Object []>();
		apd.equalGreat(startKey);
		int i = 0;
		do {
			if (saveDate.equals(apd.get("saveDate"))) {
				System.out.println("B no ("+i++ +") btemp == "+btemp+"  branchCode ="+apd.get("branchCode"));
				if (!btemp.equals(apd.get("branchCode"))) {
					btemp = apd.get("branchCode");
					v.add(new String [] {apd.get("saveDate"),apd.get("branchCode")});
				}
			}
		} while (apd.next());
		System.out.println("v.size "+v.size());
		for (int j=0 ; j<v.size() ;j++) {
			String [] tmp = (String [])v.elementAt(j);
			System.out.println("date = ("+tmp[0]+")"+"   branch = ("+tmp[1]+")");
		}
		System.out.println("End serachDataSaveExcelFile ");
		return new Result(v, 0);
	}

	public Result searchData(String recDate) throws Exception{
		System.out.println(" ((--Rte searchData--)) ");
		rpd = CFile.opens("reportdoc@cbranch");
		String btemp = "000" ,branch ="";
		String dept1Date="0",dept2Date="0",dept3Date="0";
		// Field names and lengths pair by position: branchCode 3, status 1, depCode 4, fileName
		// 50, year 4, seq 2, receiveDate 8.
		String[] multiKey = {"branchCode","status","depCode","fileName","year","seq","receiveDate"};
		int[] length = {3,1,4,50,4,2,8};
		tmp= new TempMasicFile("rptbranch",multiKey,length);
		tmp.keyField(true,true,new String[] {"branchCode"});
		tmp.buildTemp();
		int i=0;
		// From this cutoff on, index 3 is positioned on recDate and read while the first 8
		// characters of sendDate match. Earlier dates scan the whole file by index 1 and filter on
		// receiveDate instead.
		if (M.cmps(recDate,"25570114") >= 0) { //sendDate
			rpd.start(3);
			boolean have = rpd.equal(recDate);
			while (have && M.match(8,recDate,0,rpd.get("sendDate"),0) ) {
				System.out.println(" i  = "+i++);
				if (rpd.get("depCode").equals("3410") || rpd.get("depCode").equals("7350") || rpd.get("depCode").equals("7340")) {
					// set(' ') clears the previous record so no field carries over; a failed
					// insert aborts the whole search.
					tmp.set(' ');
					tmp.set("branchCode",rpd.get("branchCode"));
					tmp.set("status",rpd.get("status"));
					tmp.set("depCode",rpd.get("depCode"));
					tmp.set("fileName",rpd.get("fileName"));
					tmp.set("year",rpd.get("year"));
					tmp.set("seq",rpd.get("seq"));
					tmp.set("receiveDate",rpd.get("receiveDate"));
					if (!tmp.insert()) throw new Exception(M.stou("Insert TmpMasicFile Error!!!"));
				}
				have = rpd.next();
			}
		} else {
			rpd.start(1);
			boolean have = rpd.first();
			while(have) {
				System.out.println(" i  = "+i++);
				if ((rpd.get("depCode").equals("3410") || rpd.get("depCode").equals("7350") || rpd.get("depCode").equals("7340")) && (rpd.get("receiveDate").equals(recDate))) {
					tmp.set(' ');
					tmp.set("branchCode",rpd.get("branchCode"));
					tmp.set("status",rpd.get("status"));
					tmp.set("depCode",rpd.get("depCode"));
					tmp.set("fileName",rpd.get("fileName"));
					tmp.set("year",rpd.get("year"));
					tmp.set("seq",rpd.get("seq"));
					tmp.set("receiveDate",rpd.get("receiveDate"));
					if (!tmp.insert()) throw new Exception(M.stou("Insert TmpMasicFile Error!!!"));
				}
				have = rpd.next();
			}
		}
		Vector<Object []> v = new Vector<Object []>();
		System.out.println("tmp.size "+tmp.fileSize());
		tmp.first();
		btemp = tmp.get("branchCode") ;
		// Control-break loop that relies on the temp file returning rows of one branch together.
		// Each department's date fills its own column: 3410 the first, 7350 the second, 7340 the
		// third.
		do {
			System.out.println("branchCode (( "+tmp.get("branchCode")+" ))");
			if (btemp.equals(tmp.get("branchCode"))) {
				branch = tmp.get("branchCode");
				if (tmp.get("depCode").equals("3410")) {
					// Keeps receiveDate when M.itis(receiveDate,'0') holds, otherwise stores "1".
					dept1Date = (M.itis(tmp.get("receiveDate"),'0')) ? tmp.get("receiveDate") : "1";
				} else if (tmp.get("depCode").equals("7350")) {
					dept2Date = (M.itis(tmp.get("receiveDate"),'0')) ? tmp.get("receiveDate") : "1";
				} else if (tmp.get("depCode").equals("7340")) {
					dept3Date = (M.itis(tmp.get("receiveDate"),'0')) ? tmp.get("receiveDate") : "1";
				}
			} else {
				// On a branch change the finished row is emitted and the dates reset to "0". For
				// 001/3410, 001/7340, 002/7350 this gives [001,d,0,d], and the row [002,0,d,0] is
				// added after the loop.
				v.add(new String [] {branch,dept1Date,dept2Date,dept3Date});
				dept1Date = dept2Date = dept3Date = "0";
				btemp = tmp.get("branchCode");
				branch = tmp.get("branchCode");
				if (tmp.get("depCode").equals("3410")) {
					dept1Date = (M.itis(tmp.get("receiveDate"),'0')) ? tmp.get("receiveDate") : "1";
				} else if (tmp.get("depCode").equals("7350")) {
					dept2Date = (M.itis(tmp.get("receiveDate"),'0')) ? tmp.get("receiveDate") : "1";
				} else if (tmp.get("depCode").equals("7340")) {
					dept3Date = (M.itis(tmp.get("receiveDate"),'0')) ? tmp.get("receiveDate") : "1";
				}
			}
		} while (tmp.next());
		if (branch.trim().length()>0) v.add(new String [] {branch,dept1Date,dept2Date,dept3Date});
		System.out.println(" v.size == "+v.size());
		for (int j=0 ; j<v.size() ;j++) {
			String [] tmp = (String [])v.elementAt(j);
			System.out.println("branchCode = ( "+tmp[0]+" )  dep1 = ( "+tmp[1]+" )  dep2 = ( "+tmp[2]+" )  dep3 = ( "+tmp[3]+" )");
		}
		return new Result(v, 0);
	}


}
