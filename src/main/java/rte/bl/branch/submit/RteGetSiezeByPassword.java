/*
 * Builds a seize-amount report for one branch and system date. getSiezeByPassword walks that
 * branch's summary vouchers for the date. It keeps those that pass the status, amount, user and
 * submit checks, and writes one row each into the temp file with the sales person's deposit number
 * and name. execute then copies the temp file to a fresh report file and returns its name, so the
 * search must run first to fill the shared temptoprint field.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteGetSiezeByPassword implements Task {

	public Result execute(Object oj) {

		// Only elements 1 to 4 are read: branch, user ID, system date and pay date.
		Object[] args = (Object[]) oj;

		try {
			String branch = (String) args[1];
			String userID = (String) args[2];
			String sysdate= (String ) args[3];
			String paydate =(String) args[4];
			getSiezeByPassword(branch,userID,sysdate,paydate);

			System.out.println("End startSearch process! ");
			String fileName = RteRpt.getTempName("rptbranch");
			System.out.println(" fileName=" + fileName);
			RteRpt.recToTemp(temptoprint,fileName);
			temptoprint.close();
			return new Result(new String[] { fileName },
					0);
		} catch (Exception ee) {
			// Any failure, including a bad argument array, comes back as code 1 with the exception
			// message.
			return new Result(ee.getMessage(), 1);
		}

	}

	Mrecord summ;

	Mrecord ulsumm;

	Mrecord ds, uds;

	TempMasicFile temptoprint;

	/** report fields */
	String[] field = { "userID", "salesID", "depositNo", "saleName",
			"submitNo", "siezeAmount" };

	/**
	 * Widths line up with field by position, e.g. userID is 7 characters and saleName is 80.
	 */
	int[] len = { 7, 11, 5, 80, 12, 12 };


	private void getSiezeByPassword(String branch,String userID,String sysDate,String payDate)throws Exception{
		System.out.println(branch+"            "+userID+"           "+sysDate);
		temptoprint = new TempMasicFile("rptbranch", field, len);
		temptoprint.keyField(true, true, new String[] { "userID",
				"depositNo", "submitNo" });
		temptoprint.buildTemp();
		summ = CFile.opens("summaryvoucher@cbranch");
		ds = CFile.opens("dsubmit@cbranch");
		ulsumm = CFile.opens("ulsummaryvoucher@universal");
		uds = CFile.opens("uldsubmit@universal");
		Mrecord person = CFile.opens("person@sales");
		Mrecord name = CFile.opens("name@sales");
		summ.start(1);
		String key="";
		key = branch+sysDate;
		boolean found = summ.equalGreat(key);
		// The key is the branch followed by the system date, so the loop ends at the first voucher
		// whose submitBranch plus submitDate differs.
		while (found && key.compareTo(summ.get("submitBranch")+summ.get("submitDate"))==0) {
			if (summ.get("recordStatus").charAt(0) == 'C') {
					// cancelled vouchers are skipped
			} else {
				if (M.cmps(summ.get("seizeAmount"), "0") > 0) {
					System.out.println("bingo.,.......1.............");
					 // "0000000" matches every user; checkPWRP is only called once the user test
					 // passes.
					 if ((userID.compareTo("0000000") == 0||
					 userID.compareTo(summ.get("userID")) == 0)
					 && checkPWRP(summ.get("submitNo"),sysDate,branch,payDate,ds)) {
					
					 	System.out.println("bingo.,.......2.............");
							temptoprint.set(' ');
							temptoprint.set("userID", summ.get("userID"));
							temptoprint.set("submitNo", summ
							 										.get("submitNo"));
							
							 temptoprint.set("salesID", summ.get("superSalesID"));
							 System.out.println("bingo.,.......3.............");
							 temptoprint.set("siezeAmount", summ
							 									.get("seizeAmount"));
							 System.out.println("bingo.,.......4.............");
							
							// If the super sales ID has no person record, depositNo and saleName
							// are not set here, but the row is still inserted under the key
							// userID, depositNo and submitNo.
							if(person.equal(summ.get("superSalesID"))){
								temptoprint.set("depositNo", person.get("depositNo"));
								if(name.equal(person.get("nameID"))){
									temptoprint.set("saleName",Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName"));
								}

							}
							temptoprint.insert(); }
				}
			}
			found = summ.next();
		}
		summ.close();
		ds.close();
		ulsumm.close();
		uds.close();
		person.close();
		name.close();
		System.out.println("temp for sieze size------------>"
				+ temptoprint.fileSize());
	}
	/**
	 * Scans mrecord from the first row at or after submitNo while submitNo still matches. The
	 * first row with the same sysDate and branch decides the result: true when its payDate
	 * matches, false otherwise. If no such row exists, the result is false.
	 */
	private boolean checkPWRP(String submitNo,String sysDate,String submitBranch,String payDate,Mrecord mrecord){
		boolean ans = false;
		System.out.println("submit......................"+submitNo+"  "+sysDate+"  "+payDate+"  "+submitBranch);
		boolean found = mrecord.equalGreat(submitNo);
		while (found&& submitNo.compareTo(mrecord.get("submitNo")) == 0) {
			if (sysDate.compareTo(mrecord.get("sysDate")) == 0) {
				if(submitBranch.compareTo(mrecord.get("submitBranch"))== 0){
					if (payDate.compareTo(mrecord.get("payDate")) == 0) {
						ans = true;
						break;
					}else{
						ans = false;
						break;
					}
				}
			}
			found = mrecord.next();
		}
		return ans;
	}


}
