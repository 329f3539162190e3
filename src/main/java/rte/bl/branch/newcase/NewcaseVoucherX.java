/*
 * Builds a temporary voucher report for one branch from its pay-in queue. result walks the queue
 * entries for the branch, skips cancelled submissions, and checks two pairs of summary and submit
 * files. For each pair that holds the submission together with its application and insured
 * records, it writes one row. It then returns the temp file name and deletes each processed queue
 * entry unless del is false.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import layout.branch.Rnbvoucher;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class NewcaseVoucherX extends Mrte{
public static void main(String a[])throws Exception{
	NewcaseVoucherX prog = new NewcaseVoucherX();
	// Running from the command line leaves the queue untouched, since del is cleared before result
	// runs.
	prog.del = false;
	prog.result(a[0]);
}
public boolean paramOK(Object param){
	return(param instanceof String);
}
/**
 * Only main clears this; as an Mrte program, every non-cancelled queue entry visited is deleted.
 */
private boolean del = true;
public Object result(Object param) throws Exception{
	Mrecord pri,pri0,summaryvoucher,summaryvoucher0,nbpayinqueue,
			  nbinsured,nbapplication,cdsubmit;
	Mrecord rptbranch,selfile,selsubmit;
	String submitNo,branch;
	
	branch = param.toString();

	int i=0;
	String submitDate = DateInfo.getSubmitDate(false,DateInfo.sysDate());
	nbpayinqueue  = CFile.opens("cbranch","nbpayinqueue");
	pri    = CFile.opens("cbranch","dsubmit");
	summaryvoucher = CFile.opens("cbranch","summaryvoucher");
	// The suffix comes from M.dec of characters 2 and 3 of the submit date.
	pri0   = CFile.opens("cbranch","dsubmit"         +M.dec(submitDate.substring(2,4)));
	summaryvoucher0 = CFile.opens("cbranch","summaryvoucher"  +M.dec(submitDate.substring(2,4)));
	nbapplication = CFile.opens("cbranch","nbapplication");
	nbinsured = CFile.opens("cbranch","nbinsured");
	cdsubmit  = CFile.opens("cbranch","cdsubmit");
	
	rptbranch  = Masic.makeTemp("rptbranch", new Rnbvoucher().getSpec());
	String temp = rptbranch.name();
	// The scan relies on branch being the leading key: it starts at the first key not below the
	// branch and breaks on the first other branch.
	for(boolean ok = nbpayinqueue.equalGreat(branch);ok;ok = nbpayinqueue.next()){
	    if(nbpayinqueue.get("branch").compareTo(branch)!=0)break;
		submitNo  = nbpayinqueue.get("submitNo");
		System.out.println("find submitNo = "+submitNo);
		// The nested compare rejects the next larger key that equalGreat may land on; only an
		// exact submitNo match skips the entry.
		if(cdsubmit.equalGreat(submitNo))
			if(cdsubmit.get("submitNo").compareTo(submitNo)==0) 
				continue;
		// 1: current files, 2: year-suffixed files
		for(int k=1;k <= 2;k++){
			// k = 1 pairs summaryvoucher with dsubmit, and k = 2 pairs the suffixed files.
			selfile = (k == 1 ? summaryvoucher : summaryvoucher0);
			selsubmit = (k == 1 ? pri : pri0);
			// Every condition must hold, and the lookups also position the records read below; a
			// match in both pairs writes two rows.
			if(selfile.equalGreat(submitNo) && selfile.get("submitNo").compareTo(submitNo) == 0 &&
			   selsubmit.equalGreat(submitNo) && selsubmit.get("submitNo").compareTo(submitNo) == 0 &&
			   nbapplication.equal(selsubmit.get("tempPolicyNo")) && nbinsured.equal(selsubmit.get("tempPolicyNo")))
			{
				i++;
				// "O" unless the plan code is PA ("P") or industrial ("I"), checked in that order.
				rptbranch.set("planType","O");
				if(PlanType.isPAPlan(selsubmit.get("planCode")))
				    rptbranch.set("planType","P");
				else if(PlanType.isIndustrialPlan(selsubmit.get("planCode")))
				    rptbranch.set("planType","I");
								
				rptbranch.set("tempRpNo"       ,selsubmit.get("rpNo"));
				rptbranch.set("tempPolicyNo"   ,selsubmit.get("tempPolicyNo"));
				rptbranch.set("submitNo"       ,submitNo);
				rptbranch.set("approveLocation",nbapplication.get("approveLocation"));
				rptbranch.set("insuredName"    ,UNW.getFullName(nbinsured));
				rptbranch.set("payDate"        ,selsubmit.get("payDate"));
				rptbranch.set("planCode"       ,selsubmit.get("planCode"));
				rptbranch.set("premium"        ,M.addnum(selfile.get("fyPremium"),selfile.get("rwPremium")));
				rptbranch.set("commission"     ,M.setlen(M.rshift(selfile.get("commission"),3,'0'),10));
				rptbranch.set("travel"         ,M.setlen(M.rshift(selfile.get("travel"),3,'0'),10));
				// discountAmount is only cut or padded to 10 characters.
				rptbranch.set("discount"       ,M.setlen(selfile.get("discountAmount"),10));
				rptbranch.set("benefitRate"    ,nbapplication.get("benefitRate") +".00");
				rptbranch.set("submitBranch"   ,selfile.get("submitBranch"));

				rptbranch.insert();
			}
		}
		// Runs for found and unfound submissions alike, but not for cancelled ones.
		if(del) nbpayinqueue.delete();
	}
	rptbranch.close();
	System.out.println("INSERT = "+ i);
	return temp;
}
}
