/*
 * Re-runs one day's voucher summary for a branch and pushes the results into BlDailySalesIncome.
 * The constructor must run steps in order: create and open the BlDailySalesIncome for the date,
 * open its own files, call searchVoucher, close, then end the JVM with status 0. Any error path
 * exits with status 2. searchVoucher scans both summaryvoucher@cbranch and
 * ulsummaryvoucher@universal and finds each voucher's deposit in dsubmit. It calls
 * maintainDailyIncome per qualifying voucher and, if any qualified, maintainDailyTax once for all
 * of them.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BlDailyBackDate {

	private Mrecord brafile = null;
	private Mrecord[] voucher = new Mrecord[2];
	private Mrecord dsubmit = null;
	private BlDailySalesIncome obj;

	public BlDailyBackDate(String date,String branch, String submitNo) {
		try	{
			obj = new BlDailySalesIncome(date);
			obj.openFile();
			System.out.println("****************************** startProcess ******************************");
			String starttime = M.systime();

			openFile(date);

				System.out.println(searchVoucher(date,branch,submitNo));
			closeFile();
			String endtime = M.systime();
			String start = starttime.substring(0,2)+":"+starttime.substring(2,4)+":"+starttime.substring(4);
			String end = endtime.substring(0,2)+":"+endtime.substring(2,4)+":"+endtime.substring(4);
			System.out.println("start time: "+start);
			System.out.println("end time: "+end);
			System.exit(0);
		}
		catch( Exception e ){
			System.out.println("BlDailySummaryVoucher error: "+e.getMessage());
			System.exit(2);
		}
	}

	public String searchVoucher(String date,String branch, String submitNo){
		try	{
			Vector vecSale = new Vector();
			String depNo = "";
			String superSalesID = "";
			String inc = "0.00";
			String tax = "0.00";
			String comm = "0.00";
			String traveldebt = "0.00";
			String deposit = "";
			String submitBranch = "";
			String submit_no = "";
			String totalincome= "0.00";
			String salesID = "";
			byte byteCount = 0;
			int i = 0;

			for (int j=0; j<voucher.length; j++){		
				// The scan starts at the branch key and goes on while the record's submitNo is not
				// above the given submitNo. The loop has no update step, so every path must call
				// next itself.
				for (boolean found = voucher[j].equalGreat(branch); found && M.cmps(submitNo,voucher[j].get("submitNo"))>=0; ){
					submitBranch = voucher[j].get("submitBranch");
					// Vouchers from other dates, in status 'C', or where submitBranch differs from
					// forBranch are skipped.
					if (M.cmps(voucher[j].get("submitDate"),date)!=0){
						found = voucher[j].next();
						continue;
					}
					if (voucher[j].get("recordStatus").charAt(0)=='C'){
						found = voucher[j].next();
						continue;
					}
					if (M.cmps(submitBranch,voucher[j].get("forBranch"))!=0){
						found = voucher[j].next();
						continue;
					}
					// The deposit number comes from the first dsubmit row that has the same submit
					// number and whose sysDate equals the voucher's submitDate.
					for (found = dsubmit.great(voucher[j].get("submitNo")); found && M.cmps(dsubmit.get("submitNo"),voucher[j].get("submitNo"))==0; found = dsubmit.next())
						if (M.cmps(dsubmit.get("sysDate"),voucher[j].get("submitDate"))==0){
							depNo = dsubmit.get("supervisorDepositNo");
							break;
						}
					// A voucher counts only if a deposit was found and its commission or travel is
					// not all zeros.
					if (depNo.trim().length()>0 && (!M.itis(M.undot(voucher[j].get("commission")),'0') || !M.itis(M.undot(voucher[j].get("travel")),'0'))){		
						superSalesID = voucher[j].get("superSalesID");
						comm = voucher[j].get("commission");
						String countCommHazard = voucher[j].get("travel");
						traveldebt = voucher[j].get("debtAmount");
						tax = voucher[j].get("taxAmount");
						// Income is commission minus debtAmount plus travel: 100.00, 30.00 and
						// 10.00 give 80.00.
						inc = M.addnum(M.subnum(comm,traveldebt),countCommHazard);
						totalincome = M.addnum(totalincome,inc);
						tax = M.setlen(tax,7)+".00";
						salesID = "";
						// The sales ID is passed as an empty string and the mode as "I"; each sent
						// voucher is also kept for the later tax step.
						obj.maintainDailyIncome(submitBranch,depNo,superSalesID,inc,tax,salesID,"I");
						vecSale.addElement(new String[]{submitBranch,depNo,superSalesID});
						System.out.println("branch: "+submitBranch+" depNo: "+depNo+" inc: "+inc+"	tax: "+tax);
						i++;
					}
					// depNo is cleared here so that a later voucher with no dsubmit match cannot
					// reuse the previous deposit.
					superSalesID = deposit = "";
					inc = traveldebt = tax = "0.00";
					comm = traveldebt = "0";
					salesID = "";
					depNo = "";

					tax = "0.00";
					found = voucher[j].next();
				}			
			}		
			// i and totalincome only count vouchers that were sent to maintainDailyIncome.
			if (vecSale.size()>0){
				obj.maintainDailyTax(vecSale);
				System.out.println("record: "+i+"	totalincome: "+totalincome);
			}
		} catch (Exception e){
			System.out.println("searchVoucher error: "+e.getMessage());
			System.exit(2);
		}
		// Every failure exits inside the catch, so this message is only returned after a full run.
		return "Summary Successful";
	}

	public void openFile(String date){
		try	{
			brafile = CFile.opens("brafile@commontable");
			voucher[0] = CFile.opens("summaryvoucher@cbranch");
			voucher[1] = CFile.opens("ulsummaryvoucher@universal");
			dsubmit = CFile.opens("dsubmit@cbranch");
		}
		catch( Exception e ){
			System.out.println("openFile error: "+e.getMessage());
			System.exit(2);
		}
	}

	public void closeFile(){
		try	{
			brafile.close();
			voucher[0].close();
			voucher[1].close();
			dsubmit.close();
		}
		catch( Exception e ){
			System.out.println("closeFile error: "+e.getMessage());
			System.exit(2);
		}
	}

	/**
	 * Arguments are date, branch and the last submit number to include.
	 */
	public static void main(String []argv){
		BlDailyBackDate obj = new BlDailyBackDate(argv[0],argv[1],argv[2]);
	}
}
