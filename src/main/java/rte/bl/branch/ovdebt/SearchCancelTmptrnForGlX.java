/*
 * Builds a report of cancellations voided on one date and passes it to a report stream. makeReport
 * takes a remote flag, an app server, a stream name and a date, calls prepareDataForDaily, then
 * copies the temp file to the stream with status 1 when it has rows, 2 when it is empty, and 9 on
 * any error. prepareDataForDaily walks canceltmptrn from that date and joins each row to
 * cancelacctrn for the amount, to brafile for the branch name and, through repaybenefit and
 * cancelbook, to a repay book. It writes one numbered row per match, and the source files are kept
 * in fields so closefile can close them.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchCancelTmptrnForGlX implements InterfaceRpt {
	TempMasic tmpFile = null;
	Mrecord	tmptrnfile;
	Mrecord acctrnfile;
	Mrecord brafile;
	String trnDate;
	Mrecord repaybenefit;
	Mrecord cancelbook;

	public void makeReport(String[] obj) throws Exception {
		// parameter
		PublicRte.setRemote(obj[0].compareTo("true")==0);
		String appServe = obj[1];
		String streamName = obj[2];
		try {
			trnDate = obj[3];
			System.out.println("***** c.rte.bl.braaccount.SearchCancelTmptrnForGlX: trnDate=="+trnDate);
			System.out.println("SearchCancelTmptrnForGlX: appserve="+appServe);
			System.out.println("SearchCancelTmptrnForGlX: streamName="+streamName);
			tmpFile=prepareDataForDaily(trnDate);
			System.out.println("tmpFile.size =="+tmpFile.fileSize());
			if(tmpFile.fileSize()>0){				
				RteRpt.recToTemp(tmpFile.file(),streamName);
				System.out.println("tmpFile>0==after recToTemp.");
				RteRpt.insertReportStatus(appServe,streamName,1);
				System.out.println("tmpFile>0==after insertReportStatus=1.");
			}else{
				System.out.println("tmpFile=0==after insertReportStatus=2.");
				RteRpt.insertReportStatus(appServe,streamName,2);
			}			
		} catch (Exception e) {
			System.out.println("Error in SearchCancelTmptrnForGlX: " + e.toString());
			System.out.println("tmpFile=0==after insertReportStatus=9.");
			RteRpt.insertReportStatus(appServe,streamName,9);
		}
	}

	public TempMasic prepareDataForDaily(String date) throws Exception {
		// seqNo starts at "000" and M.inc advances it once per written row, within a
		// three-character column.
		String seqNo="000";
		String amt="";
		String cnt="0";
		String repayBook = "";
		try {
			System.out.println("prepareData:trndate="+date);
			//create temp field
			String[] collname = new String[]{"seq","bookno","pid","pname","fname","lname","amount","branch","branchname","cancelbookno","repaybook"};
			// Widths line up with collname by position; every column is text type 'T'.
			int[] collsize = new int[]{3,18,8,30,30,30,13,3,30,18,5};
			String[] key = new String[]{"cancelbookno","pid"};
			char[] colltype = new char[]{'T','T','T','T','T','T','T','T','T','T','T'};
			//create and open the temp masic file
			tmpFile= new  TempMasic( collname,colltype, collsize);
			tmpFile.setNoOfKey(1);
			// One key of cancelbookno then pid sets the row order.
			tmpFile.setKey(0,key);
			tmpFile.buildTemp("rptbranch");
			// open/prepare the source file
			tmptrnfile = CFile.opens("canceltmptrn@ovdebt");
			acctrnfile = CFile.opens("cancelacctrn@ovdebt");
			brafile = CFile.opens("brafile@commontable");
			// repaybenefit is a yearly file named from the first four characters of date, read on
			// key 2.
			repaybenefit = CFile.opens("repaybenefit"+date.substring(0,4)+"@ovdebt");
			repaybenefit.start(2);
			cancelbook = CFile.opens("cancelbook@ovdebt");


			// Positions at the first record at or after the date, and the loop stops once
			// void_date differs, so date must match the stored void_date exactly.
			boolean status = tmptrnfile.equalGreat(date+" ");
			System.out.println("boolean status="+status);
			while(status&&date.equals(tmptrnfile.get("void_date"))){
				String value="0";
				// Rows with no cancelacctrn match on void_date+void_no+seq_no are skipped and use
				// no sequence number.
				if (acctrnfile.equal(tmptrnfile.get("void_date") + tmptrnfile.get("void_no") + tmptrnfile.get("seq_no"))){
					String branchName = "";
					if(brafile.equal(tmptrnfile.get("branch"))){
						branchName = brafile.get("branchName");
					}
					seqNo = M.inc(seqNo);
					tmpFile.newRecord();
					tmpFile.set("seq",seqNo);
					tmpFile.set("cancelbookno",tmptrnfile.get("void_no"));
					tmpFile.set("pid",tmptrnfile.get("pid") );
					tmpFile.set("pname",tmptrnfile.get("pname"));
					tmpFile.set("fname",tmptrnfile.get("fname"));
					tmpFile.set("lname",tmptrnfile.get("lname"));
					tmpFile.set("amount",acctrnfile.get("amt"));
					tmpFile.set("branch",tmptrnfile.get("branch"));
					tmpFile.set("branchname",branchName);
					tmpFile.set("bookno",tmptrnfile.get("book_no"));
					System.out.println(tmptrnfile.get("void_no") + " " + tmptrnfile.get("pid"));
					System.out.println(date.substring(0,4) + " " + tmptrnfile.get("void_no").substring(9));
					// A repay book is taken only when repaybenefit holds void_no+pid+"Y" and
					// cancelbook holds the year plus characters 9 to 15 of void_no; a void_no
					// shorter than 15 characters throws here.
					if(repaybenefit.equal(tmptrnfile.get("void_no")+tmptrnfile.get("pid")+"Y") && cancelbook.equal(date.substring(0,4)+tmptrnfile.get("void_no").substring(9,15))){
						repayBook = cancelbook.get("repayBook");
					}
					System.out.println("repaybook: " + repayBook);
					tmpFile.set("repaybook",repayBook);
					tmpFile.insert();
					// Cleared so the next row does not inherit this row's repay book.
					repayBook = "";
					System.out.println("pid+fname+bookno="+tmpFile.get("pid")+tmpFile.get("fname") + tmpFile.get("cancelbookno") + "    amount="+tmpFile.get("amount"));
				}
				status = tmptrnfile.next();
			}

		} catch (Exception e) {
			System.out.println("Error : " + e.toString());
			throw new Exception("=========== searchData error =========== "+ e.getMessage());
		} finally {
			// Source files are closed on both success and error, while the temp file stays open
			// for makeReport to read.
			closefile();
		}
		return tmpFile;
	}
	/**
	 * Closes each source file that was opened, skipping any still null.
	 */
	public void closefile(){
		// close source file
		if (tmptrnfile != null) tmptrnfile.close();
		if (acctrnfile != null) acctrnfile.close();
		if (brafile != null) brafile.close();
		if (repaybenefit != null) repaybenefit.close();
		if (cancelbook != null) cancelbook.close();
	}
}
