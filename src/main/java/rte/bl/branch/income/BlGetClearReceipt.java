/*
 * Scans every dtrn record of one year, joins each to its rcpt record by branch and receipt number,
 * and for debt-type receipts not flagged X runs BlDeductIncome.maintainDeduct with that receipt's
 * date, branch, pid, debt document and receipt number. Successes and failures are counted and
 * printed at the end.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * <h1><strong>BlGetClearReceipt</strong></h1>
 * <hr>
 * <p>
 *
 */
public class BlGetClearReceipt {
	
	public BlGetClearReceipt() { }
	
	/**
	 * <font color="blue">Method</font> <strong>getDtrn()</strong>
	 * <p>
	 * 
	 * @param transYY
	 * @throws Exception
	 * 
	 */
	public void getDtrn(String transYY) throws Exception{
		try{
			// Only the characters after the first two of transYY name the tables, so "2556" opens
			// dtrn56 and rcpt56.
			Mrecord dtrn = CFile.opens("dtrn" + transYY.substring(2) + "@accountbranch");
			Mrecord rcpt = CFile.opens("rcpt" + transYY.substring(2) + "@accountbranch");
			
			rcpt.start(1);
			
			String pid = "";
			String rcpno = "";
			String debtbook = "";
			String branch = "";
			String rcpdate = "";
			int success = 0,failure = 0;
			
			boolean found = dtrn.first();
			
			while(found){
				// rcpt index 1 is looked up with branch followed by rcp_no.
				if(rcpt.equal(dtrn.get("branch") + dtrn.get("rcp_no"))){
					// An empty det_type or post_flag makes charAt throw, which ends the whole scan
					// through the outer catch.
					if(rcpt.get("det_type").charAt(0) == 'D' && rcpt.get("post_flag").charAt(0) != 'X'){
								
						debtbook = dtrn.get("debt_docno");
						pid = dtrn.get("pid");
						rcpno = dtrn.get("rcp_no");
						branch = dtrn.get("branch");
						rcpdate = rcpt.get("rcp_date");
						
						System.out.println("branch: " + branch + "\tdebtbook: " + debtbook + "\tpid: " + pid + "\trcpno: " + rcpno + "\trcpdate: " + rcpdate);
						
						// Records with any blank key field are skipped without being counted as a
						// success or a failure.
						if(debtbook.trim().length() == 0 || pid.trim().length() == 0 || branch.trim().length() == 0 || rcpno.trim().length() == 0 || rcpdate.trim().length() == 0){
							found = dtrn.next();
							continue;
						}
						
						// A new BlDeductIncome is built and opened for each qualifying record,
						// using that receipt's own date.
						BlDeductIncome income = new BlDeductIncome(rcpdate);
						
						income.openFile();
						
						if(income.maintainDeduct(rcpdate, branch, pid, debtbook, rcpno)){
							System.out.println("successful: " + branch + "\t" + pid + "\t" + debtbook + "\t" + rcpno);
							
							success++;
						}else{
							System.out.println("failure: " + branch + "\t" + pid + "\t" + debtbook + "\t" + rcpno);
							
							failure++;
						}
					}
				}
				
				found = dtrn.next();
			}
			
			System.out.println("successful: " + success);
			System.out.println("failure: " + failure);
		}catch(Exception ex){
			throw new Exception("getDtrn error: " + ex.getMessage());
		}
	}
	
	public static void main(String[] args){
		try{
			BlGetClearReceipt receipt = new BlGetClearReceipt();
			
			receipt.getDtrn(args[0]);
		}catch(Exception ex){
			System.out.println(ex.getMessage());
		}
	}
	
}
