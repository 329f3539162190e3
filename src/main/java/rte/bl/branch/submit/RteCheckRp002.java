/*
 * Prints a console report of submit records whose sysDate equals the argument. It walks
 * dsubmit@cbranch on key 2 from the first record at or past that date, and keeps only status B
 * records with premium flag 1 whose rpNo starts with 002. Each kept record's policy is looked up
 * in the master file chosen by its type of policy, and the issue date column shows the first pay
 * date from firstissue, or else the master's effective date.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteCheckRp002 {

	Mrecord ds	 	= null;
	Mrecord fmast  	= null;
	/**
	 * @param sysDate	sysDate of the submit records to report
	 */
	RteCheckRp002(String sysDate) throws Exception {
		System.out.println("============  RteCheckRp002  =============");
		System.out.println("submitNo       policyNo   issueDate    saleBenefit     sysDate");
		ds = CFile.opens("dsubmit@cbranch");
		ds.start(2);
		boolean flag = ds.equalGreat(sysDate);
		while(flag){
			// The key order groups records by sysDate, so the first record with another date ends
			// the run.
			if(sysDate.compareTo(ds.get("sysDate"))!=0) break;
			if(ds.get("currentStatus").charAt(0) == 'B' && ds.get("premiumFlag").charAt(0) == '1'){
				if(ds.get("rpNo").substring(0,3).compareTo("002") == 0){
			        switch (ds.get("typeOfPolicy").charAt(0)) {
			        case 'I':
			         fmast = CFile.opens("indmast@mstpolicy");
			         break;

			        case 'O':
			         fmast = CFile.opens("ordmast@mstpolicy");
			         break;

			        case 'W':
			         fmast = CFile.opens("whlmast@mstpolicy");
			         break;
			        }
						if(fmast.equal(ds.get("tempPolicyNo"))){
							System.out.println( ds.get("submitNo") + "   " 
												+ ds.get("tempPolicyNo") + "   "
					                            + getFirstPayDate(ds.get("tempPolicyNo"), fmast.get("effectiveDate")) + "     "
												+ ds.get("saleBenefit") + "     "
												+ ds.get("sysDate"));
						}else System.out.println("dot have mstpolicy---------> policyNo ="+ds.get("tempPolicyNo"));
				}
			}
			flag = ds.next();
		}
	}
	
	private String getFirstPayDate(String policyNo, String adef){
		try {
			Mrecord ff = CFile.opens("firstissue@mstpolicy");
			// A missing firstissue record or any exception falls back to adef, the master's
			// effective date.
			if(!ff.equal(policyNo)) return adef;
			return ff.get("firstPayDate");
		} catch (Exception e) {}
		return adef;
	}
	
	static public void main(String[] args){
		try {
			new RteCheckRp002(args[0]);
		} catch (Exception e) {
			System.out.println("error = "+e.getMessage());
		}
	}
}
