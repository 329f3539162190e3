/*
 * Builds a temporary voucher report for one branch from its pay-in queue. result walks the queue
 * entries whose branch equals the parameter and skips submissions found in either cancellation
 * file. It looks each remaining submission up in three pairs of summary and submit files. It
 * writes one report row per pair in which the submission, its application and its insured all
 * exist. It returns the report's temp file name and deletes each processed queue entry unless del
 * is false.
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

public class NewcaseVoucher extends Mrte{
/**
 * Command-line entry that takes the branch from the first argument; del is cleared so the queue is
 * read but never deleted.
 */
public static void main(String a[])throws Exception{
	NewcaseVoucher prog = new NewcaseVoucher();
	prog.del = false;
	prog.result(a[0]);
}
/**
 * Only a String is accepted, because result uses param.toString() as the branch key.
 */
public boolean paramOK(Object param){
	return(param instanceof String);
}
/**
 * True by default, so each non-cancelled queue entry visited by result is deleted; only main turns
 * it off.
 */
private boolean del = true;
public Object result(Object param) throws Exception{
	Mrecord dsubmit,summaryvoucher ,cdsubmit  ;
	Mrecord dsubmit0,summaryvoucher0  ,				  
				ulcdsubmit,uldsubmit,ulsummaryvoucher; 
	Mrecord nbpayinqueue,nbinsured,nbapplication;
	Mrecord rptbranch,selfile,selsubmit;
	String submitNo,branch;
	
	branch = param.toString();

	int i=0;
	// Characters at index 2 and 3 of this submit date, passed through M.dec, form the name suffix
	// of the second dsubmit and summaryvoucher pair.
	String submitDate = DateInfo.getSubmitDate(false,DateInfo.sysDate());
	nbpayinqueue = CFile.opens("cbranch","nbpayinqueue");
	dsubmit      = CFile.opens("cbranch","dsubmit");
	summaryvoucher  = CFile.opens("cbranch","summaryvoucher");

	dsubmit0        = CFile.opens("cbranch","dsubmit"         +M.dec(submitDate.substring(2,4)));
	summaryvoucher0 = CFile.opens("cbranch","summaryvoucher"  +M.dec(submitDate.substring(2,4)));
	
	nbapplication  = CFile.opens("cbranch","nbapplication");
	nbinsured  = CFile.opens("cbranch","nbinsured");
	cdsubmit   = CFile.opens("cbranch","cdsubmit");
											  
	uldsubmit        = CFile.opens("universal","uldsubmit");		
	ulsummaryvoucher = CFile.opens("universal","ulsummaryvoucher");
	
	ulcdsubmit       = CFile.opens("universal","ulcdsubmit");
	
	
	// The name is taken before the loop so it can still be returned after close().
	rptbranch  = Masic.makeTemp("rptbranch", new Rnbvoucher().getSpec());
	String temp = rptbranch.name();
	// equalGreat positions at the first key not below the branch, and the loop stops at the first
	// entry of another branch, so the queue must be ordered with branch as the leading key.
	for(boolean ok = nbpayinqueue.equalGreat(branch);ok;ok = nbpayinqueue.next()){
	    if(nbpayinqueue.get("branch").compareTo(branch)!=0)
	        break;
		submitNo  = nbpayinqueue.get("submitNo");
		System.out.println("find submitNo = "+submitNo);
		
		// skip submissions already cancelled
		if(cdsubmit.equalGreat(submitNo) && cdsubmit.get("submitNo").compareTo(submitNo) == 0) continue;
		// equalGreat also succeeds on the next larger key, so the exact compare is what makes this
		// a true match in the universal cancellation file.
		if(ulcdsubmit.equalGreat(submitNo) && ulcdsubmit.get("submitNo").compareTo(submitNo) == 0)	continue;
		
		// 1: current files, 2: year-suffixed files, 3: universal life files
		for(int k=1;k <= 3;k++){
			 // A submission present in more than one pair yields one report row per pair.
			 selfile = (k == 1 ?  summaryvoucher  :
				       (k == 2 ?  summaryvoucher0 : ulsummaryvoucher));

			 selsubmit = (k == 1 ?  dsubmit  :
				       (k == 2 ?  dsubmit0 : uldsubmit));

			// The summary record must match submitNo exactly or this pair contributes nothing.
			if(!selfile.equalGreat(submitNo) || selfile.get("submitNo").compareTo(submitNo) != 0)
				continue;
			
			
			// These lookups both test existence and position the submit, application and insured
			// records that the fields below are read from.
			if(selsubmit.equalGreat(submitNo) && selsubmit.get("submitNo").compareTo(submitNo) == 0 &&
			   nbapplication.equal(selsubmit.get("tempPolicyNo")) && nbinsured.equal(selsubmit.get("tempPolicyNo"))){
				i++;
				// "O" is the fallback; PA is tested before industrial and UL, so the first
				// matching check wins.
				rptbranch.set("planType","O");
				if(PlanType.isPAPlan(selsubmit.get("planCode")))
				    rptbranch.set("planType","P");
				else if(PlanType.isIndustrialPlan(selsubmit.get("planCode")))
				    rptbranch.set("planType","I");
				else if(PlanType.isUL(selsubmit.get("planCode")))
				    rptbranch.set("planType","U");
								
				rptbranch.set("tempRpNo"       ,selsubmit.get("rpNo"));
				rptbranch.set("tempPolicyNo"   ,selsubmit.get("tempPolicyNo"));
				rptbranch.set("submitNo"       ,submitNo);
				rptbranch.set("approveLocation",nbapplication.get("approveLocation"));
				rptbranch.set("insuredName"    ,UNW.getFullName(nbinsured));
				rptbranch.set("payDate"        ,selsubmit.get("payDate"));
				rptbranch.set("planCode"       ,selsubmit.get("planCode"));
				// Premium is first-year plus renewal premium added as numeric strings by M.addnum.
				rptbranch.set("premium"        ,M.addnum(selfile.get("fyPremium"),selfile.get("rwPremium")));
				rptbranch.set("commission"     ,M.setlen(M.rshift(selfile.get("commission"),3,'0'),10));
				rptbranch.set("travel"         ,M.setlen(M.rshift(selfile.get("travel"),3,'0'),10));
				// The universal summary's discount is not used; k == 3 always writes "0" padded to
				// 10.
				rptbranch.set("discount"       ,M.setlen(k==3 ? "0" : selfile.get("discountAmount"),10));
				// ".00" is appended as text, so benefitRate is expected to be a whole number.
				rptbranch.set("benefitRate"    ,nbapplication.get("benefitRate") +".00");
				rptbranch.set("submitBranch"   ,selfile.get("submitBranch"));

				rptbranch.insert();
			}

		}
		
		// Cancelled submissions never reach this line because of the continue statements above, so
		// their queue entries stay in place.
		if(del) nbpayinqueue.delete();
	}
	rptbranch.close();
	System.out.println("INSERT = "+ i);
	return temp;
}
}
