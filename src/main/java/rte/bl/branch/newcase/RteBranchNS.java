/*
 * Lists new-case applications of one branch that still need follow-up and classifies each as
 * APPROVE, PAYMENT, INFORM or REPLY. result walks nbapplication by owner branch and recordDate,
 * from getStartDate up to five days before today. It keeps only applications whose applicationNo
 * is all zeros, that have an insured record and that lack a newcasebookdetail entry. Cases older
 * than 25 days are flagged APPROVE; the others are classified from the latest send and receive
 * dates in nbinform. openFiles must run first because it sets the indexes the lookups rely on.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.newcase.CS;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class RteBranchNS extends Mrte {

	private Mrecord b_app	//cBranch NBApp
			, b_ins		//cBranch NBIns
			, b_nsb		//cBranch NewCaseBook
			, b_nsd		//..................Detail
			, b_inf
			, r_inf		//cUnderwrite region InformBook
			, r_nsd		//cUnderwrite region ForwardApp
			, u_pre		//cUnderwrite PreUnderWrt
			;
	/**
	 * Rows of {tempPolicyNo, insured name, status} collected by addResult and returned by result.
	 */
	Vector	vRes;
	String today
		, branch;

	public static void main(String[] arg) {
		try {
			// An optional second argument replaces the default date, which changes today and so
			// the whole search window.
			if (arg.length > 1) DateInfo.setDefaultDate(arg[1]);
			Vector	allResult = (Vector) new RteBranchNS().result(arg[0]);

			for (int i = 0; i < allResult.size(); i++) {
				String[] res = (String[]) allResult.get(i);   //tempPolicyNo, name, status [CS.PAYMENT/INFORM/APPROVE/REPLY]
					System.out.println(res[0] + " " + res[1] + " " + res[2]);
			}
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
		}
	}

	public boolean paramOK(Object param) {
		return param instanceof String;
	}

	private void openFiles() throws Exception {
		b_app = CFile.opens("cbranch", "nbapplication");
		b_ins = CFile.opens("cbranch", "nbinsured");    		// get insured name from linked tempPolicyNo
		b_nsb = CFile.opens("cbranch", "newcasebook");
		b_nsd = CFile.opens("cbranch", "newcasebookdetail");
		b_inf = CFile.opens("cbranch", "nbinform");
		r_inf = CFile.opens("cunderwrite", "region_informbook");
		r_nsd = CFile.opens("cunderwrite", "region_forwardapp");
		u_pre = CFile.opens("cunderwrite", "preunderwrt");

		b_app.start(4);
		b_nsb.start(1);
		b_nsd.start(1);            //search tempPolicyNo
		b_inf.start(1);            //search tempPolicyNo
		u_pre.start(1);
	}

	/**
	 * Goes back two months from today, but never earlier than CS.START_DATE.
	 */
	private String getStartDate() {
		String last2Months = DateInfo.nextMonth(today, -2);
		return (M.cmps(last2Months, CS.START_DATE) < 0)
				? CS.START_DATE
				: last2Months;
	}

	/**
	 * Only logs why a case is left out; nothing is added to the result.
	 */
	private void comment(String receiptNo, String mark) {
		System.out.println(receiptNo + " " + mark);
	}

	private void addResult(String receiptNo, String name, String status) {
		vRes.add(new String[]{receiptNo, name, status});
	}

	public Object result(Object param) throws Exception {
		branch = param.toString();
		today = DateInfo.sysDate();
		vRes = new Vector();
		openFiles();

		String	startDate = getStartDate()
			   ,recentDate	= M.nextdate(today, -5) 		//search for 5 days ago until now
			   ,last10days = M.nextdate(today, -10)
			   ,last25days = M.nextdate(today, -25);
		// Index 4 of nbapplication is keyed by branch then recordDate, so the loop stops at the
		// first record of another branch or one newer than recentDate.
		String	keyBranch = branch + startDate;

		System.out.println("Search From " + startDate + " " + recentDate);
		for (boolean	have = b_app.equalGreat(keyBranch)
							;have
								&& b_app.get("caseOwnerBranch").compareTo(branch) == 0
								&& M.cmps(b_app.get("recordDate"), recentDate) <= 0
							; have = b_app.next()
							) {
			String	applicationNo = b_app.get("applicationNo");
			// Only applications whose applicationNo is all zeros are considered.
			if (M.itis(applicationNo, '0')) {             			// 0000
				String tempPolicyNo = b_app.get("tempPolicyNo");
				if (b_ins.equal(tempPolicyNo)) {             		//get Insured for name
					if (b_nsd.equal(tempPolicyNo)) {                //have NS101
						comment(tempPolicyNo, "Have NS101 " + b_nsd.get("bookReference"));
					} else {
						String	name	= UNW.getFullName(b_ins);
						String maxSendDate = M.clears('0', 8);
						String maxReceiveDate = M.clears('0', 8);
						// Cases older than 25 days are reported as APPROVE without looking at
						// nbinform; an approveLocation of P is rewritten to H on the way.
						if (M.cmps(b_app.get("recordDate"), last25days) < 0) {                    //record older than 25 days
							if (b_app.get("approveLocation").compareTo("P") == 0) {
								b_app.set("approveLocation", "H");
								b_app.update();
							}

							addResult(tempPolicyNo, name, CS.APPROVE);
						} else {
									for (   boolean	have2 = b_inf.equal(tempPolicyNo); 
									have2 
										&& b_inf.get("tempPolicyNo").compareTo(tempPolicyNo) == 0; 
									have2 = b_inf.next()
									) {
										// Inform rows whose receiveDate is all nines are ignored
										// when taking the latest send and receive dates.
										if (!M.itis(b_inf.get("receiveDate"), '9'))
										{   
											if (M.cmps(maxSendDate, b_inf.get("sendDate")) < 0) maxSendDate = b_inf.get("sendDate");
											if (M.cmps(maxReceiveDate, b_inf.get("receiveDate")) < 0) maxReceiveDate = b_inf.get("receiveDate");
										}
									}
									// No inform ever sent: the case waits for PAYMENT.
									if (M.itis(maxSendDate, '0')) 
									{  // 00000000
											addResult(tempPolicyNo, name, CS.PAYMENT);
									} 
									else 
									{
											comment(tempPolicyNo, "Have Inform");
											// Sent but not yet received: reported as INFORM only
											// once the latest send is more than 10 days old.
											if (M.itis(maxReceiveDate, '0')) //0000000
											{
													if (M.cmps(maxSendDate, last10days) < 0) { // sent more than 10 days ago
														addResult(tempPolicyNo, name, CS.INFORM);
													}
											} 
											else 
											{
												 // A reply received before recentDate is reported as
												 // REPLY; a more recent one is left out.
												 if (M.cmps(maxReceiveDate, recentDate) < 0)
													addResult(tempPolicyNo, name, CS.REPLY);
											}
									}
						}
					}
				}
			}
		}
		return vRes;
	}
}
