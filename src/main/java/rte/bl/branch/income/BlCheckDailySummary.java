/*
 * Builds a report temp file for one branch and deposit number over one year, then writes it to the
 * given filename and records a report status for the app server. makeReport reads positional
 * arguments and picks a builder by the first character of the income type: 'V' uses
 * getVoucherDetail and 'T' uses getTsumDetail. getTsumDetail copies matching rows from one tsum
 * file per month. getVoucherDetail resolves the supervisor sales ID from salesincome, then scans
 * two summaryvoucher files. For each voucher it confirms the deposit through the paired dsubmit
 * file and sums income and tax per submit date and submit number.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class BlCheckDailySummary implements InterfaceRpt{

	public void makeReport(String[] argv)throws Exception{
		try{
			System.out.println(this.getClass().getName());
			// Only the exact string "false" turns remote mode off; any other value turns it on.
			// The remaining arguments are positional: app server, output filename, income type,
			// four-digit year, branch and deposit number.
			if (argv[0].compareTo("false")==0)
				PublicRte.setRemote(false);
			else PublicRte.setRemote(true);
			String appserv = argv[1];
			String filename = argv[2];
			System.out.println("	appserv: "+appserv+"	filename: "+filename);
			String inctype = argv[3];
			String yyyy = argv[4];
			String branch = argv[5];
			String depositno = argv[6];
			System.out.println("	inctype: "+inctype+"	yyyy: "+yyyy+"	branch: "+branch+"	depositno: "+depositno);
			TempMasicFile temp = null;
			if (inctype.charAt(0)=='V')
				temp = getVoucherDetail(yyyy,branch,depositno);
			else if (inctype.charAt(0)=='T')
				temp = getTsumDetail(yyyy,branch,depositno);
			System.out.println("End startSearch process! ");
			
			// The temp must be fully built before it is copied to the report file. The status is
			// only recorded after this copy succeeds.
			RteRpt.recToTemp(temp,filename);
			System.out.println("write temp --> complete");

			RteRpt.insertReportStatus(appserv,filename,1);
			System.out.println("temp.fileSize(): "+temp.fileSize());
			// The temp is closed after fileSize is read, because the size is taken from the open
			// temp.
			temp.close();
			System.out.println("temp.close()");
		}catch (Exception e ) {throw new Exception (e.getMessage()); }
	}
//=====================================Tsum=======================================
	public TempMasicFile getTsumDetail(String yyyy, String branch, String depositno)throws Exception{
		TempMasicFile temp = null;
		try{
			// Column widths follow the same order as the names: date 8, income code 3, income
			// month 6, income and tax 11 each.
			String []colname = {"date","incomecode","incomemonth","income","tax"};
			int []size = {8,3,6,11,11};
			String []key1 = {"date","incomecode","incomemonth"};		
			temp = new TempMasicFile("rptbranch",colname,size);
			temp.setNoOfKey(1);
			temp.setKey(0,true,false,key1);
			temp.buildTemp();
			System.out.println("	getTsumDetail buildtemp successful");
			String sysDate = DateInfo.sysDate();
			// the current year only has files up to the current month
			String lastMonth = "12";
			// For the current year, only months up to the current one are opened. If the system
			// date's month characters are "03", three files are opened, for months 1 to 3.
			if (M.cmps(yyyy,sysDate.substring(0,4))==0)
				lastMonth = sysDate.substring(4,6);
			Mrecord[] tsum = new Mrecord[M.ctoi(lastMonth)];
			for (int i=0; i<tsum.length; i++)
				tsum[i] = CFile.opens("tsum"+yyyy+M.setlen(M.itoc(i+1),2)+"@cbranch");

			boolean found =false;
			for (int i=0; i<tsum.length; i++){
				// Index 2 is used so that equal can match on branch followed by deposit number.
				tsum[i].start(2);
				found = tsum[i].equal(branch+depositno);
				// Copying continues while both branch and depositNo still match. Every tsum row
				// for this deposit in the month is copied, not only the first.
				while (found && tsum[i].get("branch").equals(branch) &&
								tsum[i].get("depositNo").equals(depositno)){
					temp.set("date",tsum[i].get("sysDate"));
					temp.set("incomecode",tsum[i].get("incomeCode"));
					temp.set("incomemonth",tsum[i].get("incomeOfMonth"));
					temp.set("income",tsum[i].get("income"));
					temp.set("tax",tsum[i].get("tax"));
					temp.insert();
					found = tsum[i].next();
				}
			}
			for (int i=0; i<tsum.length; i++)
				tsum[i].close();
		}
		catch(Exception e){throw new Exception ("getTsumDetail error: "+e.getMessage()); }
		return temp;
	}

//=====================================voucher=======================================
	public TempMasicFile getVoucherDetail(String yyyy, String branch, String depositno)throws Exception	{
		TempMasicFile temp = null;
		try{
			// The first key, date plus submitno, is what the merge lookup further down searches
			// on.
			String []colname = {"date","submitno","income","tax"};
			String []value = null;
			int []size = {8,12,11,11};
			String []key1 = {"date","submitno"};		
			String []key2 = {"submitno"};		
			temp = new TempMasicFile("rptbranch",colname,size);
			temp.setNoOfKey(2);
			temp.setKey(0,false,false,key1);
			temp.setKey(1,false,false,key2);
			temp.buildTemp();
			System.out.println("	getVoucherDetail buildtemp successful");

			Mrecord salesincome = CFile.opens("salesincome"+yyyy+"@cbranch");
			Mrecord[] dsubmit = new Mrecord[2];
			Mrecord[] summaryvoucher = new Mrecord[2];
			// Index 0 holds the unsuffixed file and index 1 the file suffixed with the last two
			// digits of yyyy. Each dsubmit is read together with the summaryvoucher at the same
			// index.
			dsubmit[0] = CFile.opens("dsubmit"+"@cbranch");			
			dsubmit[1] = CFile.opens("dsubmit"+yyyy.substring(2)+"@cbranch");			
			summaryvoucher[0] = CFile.opens("summaryvoucher"+"@cbranch");			
			summaryvoucher[1] = CFile.opens("summaryvoucher"+yyyy.substring(2)+"@cbranch");			
			summaryvoucher[0].start(1);	
			summaryvoucher[1].start(1);	
			
			boolean found = false;
			String superSalesID = "";
			// Without a sales ID no voucher can match, so all five files are closed before the
			// exception is thrown.
			found = salesincome.equal(branch+depositno);
			if (found)	superSalesID = salesincome.get("salesID");
			if (superSalesID.length()==0){
				dsubmit[0].close();
				dsubmit[1].close();
				summaryvoucher[0].close();
				summaryvoucher[1].close();
				salesincome.close();
				throw new Exception ("salesID not found in salesincome: "+branch+" "+depositno);
			}

			String divpart="";
			String deposit="";
			String salesid="";
			String date = "";
			String submitno = "";
			String income = "0.00";
			String tax = "0.00";
			String com = "0.00";
			String traveldebt = "0.00";

			for (int i=0; i<summaryvoucher.length; i++){
				// The scan starts at the first record at or after branch plus year. It stops once
				// submitBranch changes or the year of submitDate is no longer yyyy.
				found = summaryvoucher[i].equalGreat(branch+yyyy);
				while (found && M.cmps(summaryvoucher[i].get("submitBranch"),branch)==0 &&
								 M.cmps(summaryvoucher[i].get("submitDate").substring(0,4),yyyy)==0){
					// The amounts are reset for each voucher so that a skipped voucher cannot
					// carry values into the next one.
					com = "0.00";
					income = "0.00";
					tax = "0.00";
					traveldebt = "0.00";
					// A voucher is kept only if it belongs to this supervisor, is not in status
					// 'C', and is for the same branch.
					if (summaryvoucher[i].get("superSalesID").equals(superSalesID) &&
							summaryvoucher[i].get("recordStatus").charAt(0) !='C' &&
							M.cmps(branch,summaryvoucher[i].get("forBranch"))==0){
						// The deposit starts as blanks, so it stays all blanks when no dsubmit row
						// has the same submit number and date.
						deposit="     ";
						found = dsubmit[i].great(summaryvoucher[i].get("submitNo"));
						while (found && M.cmps(dsubmit[i].get("submitNo"),summaryvoucher[i].get("submitNo"))==0){
							if (M.cmps(dsubmit[i].get("sysDate"),summaryvoucher[i].get("submitDate"))==0){
								deposit = dsubmit[i].get("supervisorDepositNo");
								break;
							}
							found = dsubmit[i].next();
						}
						if (M.itis(deposit,' ')) System.out.println("Error find depositNo : submitNo = "+summaryvoucher[i].get("submitNo"));
						else{
							com = summaryvoucher[i].get("commission");
							// Worked example: commission 100.00, debtAmount 30.00 and travel 10.00
							// give traveldebt 20.00 and income 80.00, both to 2 decimals.
							traveldebt = M.subnum(summaryvoucher[i].get("debtAmount"),summaryvoucher[i].get("travel"),2);
							income = M.subnum(com,traveldebt,2);
							tax = M.addnum(tax,summaryvoucher[i].get("taxAmount"),2);
							// A row is only written when income or tax is not all zeros.
							if (!M.itis(M.undot(income),'0') || !M.itis(M.undot(tax),'0')){
								// Vouchers with the same date and submit number are merged. A
								// stored 80.00 plus a new 20.00 becomes 100.00.
								if (temp.equal(summaryvoucher[i].get("submitDate")+summaryvoucher[i].get("submitNo"))){
									temp.set("income",M.addnum(temp.get("income"),income,2));
									temp.set("tax",M.addnum(temp.get("tax"),tax,2));
									temp.update();
								}else{
									temp.set("date",summaryvoucher[i].get("submitDate"));
									temp.set("submitno",summaryvoucher[i].get("submitNo"));
									temp.set("income",income);
									temp.set("tax",tax);
									temp.insert();
								}
							}
						}
					}
					found = summaryvoucher[i].next();
				}
			}
			dsubmit[0].close();
			dsubmit[1].close();
			summaryvoucher[0].close();
			summaryvoucher[1].close();
			salesincome.close();
		}
		catch(Exception e){throw new Exception ("getVoucherDetail error: "+e.getMessage()); }
		return temp;
	}

}// end of main class
