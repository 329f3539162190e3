/*
 * Reassigns a submission's records to a new salesperson and an optional coach. execute unpacks
 * eight parameters into fields and calls updateData. updateData rewrites the sales IDs, deposit
 * numbers and target branch on each dsubmit record with status 'B' for the submission, and the
 * sales IDs and branch on every summaryvoucher record sharing its submitNo. It then calls
 * insertDsubmitRemark to store the remark lines. A failed update throws, and execute returns that
 * message with code 2; otherwise the Result holds the last update's boolean.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class RteUpdateChangeSubmitB implements Task 
{
	String branch;
	String submitNo;
	String depositNo;
	String userID;
	String salesID;
	java.util.Vector remarks;
	String depCoach;
	String saleCoach;
	
	public Result execute(Object obj)
	{
		if (!(obj instanceof Object[])) return new Result("Invalid Parameter  : Object [] {fileName,branch,yyyymm}",-1);
		Object [] objParam=(Object[])obj;
		branch=(String) objParam[0];
		submitNo=(String) objParam[1];
		depositNo=(String) objParam[2];
		salesID=(String) objParam[3];
		userID=(String) objParam[4];
		// The remarks Vector must hold Strings; each one becomes one remark record.
		remarks=(java.util.Vector) objParam[5];
		depCoach=(String) objParam[6];
		saleCoach=(String) objParam[7];

		try {
			boolean isOK = RteUpdateChangeSubmitB.this.updateData(branch, submitNo, depositNo, salesID, remarks, userID, depCoach, saleCoach);
			
			return new Result (new Boolean(isOK),0);
			
		} catch (Exception e) {
			return new Result (e.getMessage(),2);
		}
	}
	
	private boolean updateData(String branchCode, String submitNo, String depositNo, 
								String salesID, Vector remarks, String userID, String depCoach, String saleCoach ) throws Exception {
	
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		Mrecord svoucher = CFile.opens("summaryvoucher@cbranch");
		boolean isOk = false;
		try {
				
		// great starts at the first record with this submitNo, and the break on a different
		// submitNo confines updates to that submission.
		for (boolean blnOk = dsubmit.great(submitNo); blnOk; blnOk = dsubmit.next()) {
			
			if (submitNo.compareTo(dsubmit.get("submitNo")) != 0) break;
			
			if (dsubmit.get("currentStatus").charAt(0) == 'B') {
				// A blank coach deposit number makes the salesperson both supervisor and owner;
				// otherwise the coach is supervisor and the salesperson stays owner.
				if (depCoach.trim().length() == 0) {
					dsubmit.set("supervisorSalesID", salesID);
					dsubmit.set("ownerSalesID", salesID);
					dsubmit.set("supervisorDepositNo", depositNo);
					dsubmit.set("ownerDepositNo", depositNo);
				}
				else {
					dsubmit.set("supervisorSalesID", saleCoach);
					dsubmit.set("ownerSalesID", salesID);
					dsubmit.set("supervisorDepositNo", depCoach);
					dsubmit.set("ownerDepositNo", depositNo);
				}
				
				if (!dsubmit.get("forBranch").equals(branchCode))	
					dsubmit.set("forBranch", branchCode);
				
				// If no record has status 'B', isOk stays false while the remarks are still
				// inserted.
				isOk = dsubmit.update();
				if(!isOk) {
					throw new Exception("not Update dsubmit :"+dsubmit.get("submitNo"));
				}					
				
				for (boolean blnOk2 = svoucher.great(dsubmit.get("submitNo")); blnOk2; blnOk2 = svoucher.next()) {
					if (svoucher.get("submitNo").compareTo(dsubmit.get("submitNo")) != 0) break;
				
					if (depCoach.trim().length() == 0) {
						svoucher.set("superSalesID", salesID);	
						svoucher.set("salesID", salesID);
					}
					else {
						svoucher.set("superSalesID", saleCoach);	
						svoucher.set("salesID", salesID);
				   }
				
					if (!svoucher.get("forBranch").equals(branchCode)) 
						svoucher.set("forBranch", branchCode);
				
					isOk = svoucher.update();
					if(!isOk) {
						throw new Exception("not Update summaryvoucher :"+svoucher.get("submitNo"));
					}										
				} //end for
			}
		} //end for
	
		// Remarks are written after all updates, so a failed update throws before any remark is
		// stored.
		insertDsubmitRemark(remarks,userID,submitNo);
		
		return isOk;
		} finally {
			// Both files are closed here whether updating succeeds or throws.
			dsubmit.close();
			svoucher.close();
		}
	}
	
	public void insertDsubmitRemark(Vector remarks,String userID,String submitNo) throws Exception {
		Mrecord frmk = CFile.opens("submitremark@cbranch"); 
		String sysDate = DateInfo.sysDate();
		String seqNo = "00"; 
//	Inquiry	
		if (frmk.equalLess(submitNo+sysDate+"99")) {
			if (frmk.get("submitNo").compareTo(submitNo) == 0 && frmk.get("sysDate").compareTo(sysDate) == 0) {
				seqNo = frmk.get("seqNo");			
			}
		}	
	
		try {
		for (int i = 0; i < remarks.size(); i++) {
	
			String insertData = (String) remarks.elementAt(i);
			
			// Each remark takes M.inc of the previous seqNo, so numbering continues after the last
			// stored remark.
			seqNo = M.inc(seqNo);
			frmk.set( "submitNo", submitNo );
			frmk.set( "sysDate", sysDate );
			frmk.set( "seqNo", seqNo );
			frmk.set( "userID", userID );
			frmk.set( "description", insertData );
			frmk.set( "reserve", " " );
						
			// A failed insert throws and stops the loop, leaving the earlier remarks in place.
			if(!frmk.insert())
				throw new AppException("RteSubmitAgentChange(update):submitremark "+BranchMsg.InsertFail+":"+frmk.get("submitNo"));
		}	
		} finally {
			frmk.close();
		}
	}
	
}
