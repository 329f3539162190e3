/*
 * Standalone job that builds nattaya@cbranch from dsubmit@cbranch. Reading starts at key
 * "25530701" on index 2 and runs to the end of the file. For each record it picks a policy master
 * by the first letter of typeOfPolicy, derives an effective date and then a due date. When the due
 * date is on or before 25530630, it writes one row whose premium and benefit totals are filled
 * only when summaryvoucher@cbranch has a matching voucher.
 */
package rte.bl.branch.submit;

import insure.Insure;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteLoadNattaya  {
	Mrecord ds = null;
	Mrecord st = null;
	Mrecord ms = null;
	Mrecord sv = null;
	String  typeOfPolicy = "";
	String effectiveDate = "";
	String duedate = "";
	String fyPremium = "0";
	String rwPremium = "0";
	String commission = "0000000000.00";
	String travel = "0000000000.00";
    
	
    /**
     * All the work runs in the constructor, so creating the object performs the whole load.
     */
    RteLoadNattaya() throws Exception {
    System.out.println("============  RteLoadNattaya  =============");    
    	ds = CFile.opens("dsubmit@cbranch");
    	ds.start(2);
    	
    	sv = CFile.opens("summaryvoucher@cbranch");
    	
    	
    	CFile.build("nattaya@cbranch");    
		st = CFile.opens("nattaya@cbranch");
    	
    	// equalGreat positions at the first key not below "25530701", and the loop has no upper
    	// bound, so it reads every later record.
    	for(boolean b=ds.equalGreat("2553"+"07"+"01");b;b=ds.next())  {
    		typeOfPolicy = ds.get("typeOfPolicy"); 
    		// 'O' opens ordmast, 'W' opens whlmast, and anything else opens indmast; the master is
    		// reopened and closed for every record.
    		if(typeOfPolicy.charAt(0) == 'O')		
    			ms = CFile.opens("ordmast@mstpolicy");
    		else if(typeOfPolicy.charAt(0) == 'W')
    			ms = CFile.opens("whlmast@mstpolicy");
    		else
    			ms = CFile.opens("indmast@mstpolicy");
    		
    		// Pay status N takes payDate. Otherwise the master's effectiveDate is used, and if the
    		// policy is not found the row's own payDate stands in.
    		if(ds.get("payStatus").charAt(0) == 'N')
    			effectiveDate = ds.get("payDate");
    		else {
    			if(ms.equal(ds.get("tempPolicyNo")))
    				effectiveDate = ms.get("effectiveDate");
    			else
    				effectiveDate = ds.get("payDate");
    		}
    		ms.close();
    	//duedate	
    	    if(typeOfPolicy.charAt(0) == 'I')
    	    	duedate = ds.get("payPeriod")+"01";
    	    else    
    	    	duedate = Insure.dueDate(ds.get("mode"), effectiveDate,ds.get("payPeriod"));
    	
    	// Totals are reset for each record, so each output row reflects one dsubmit record, e.g.
    	// premiumFlag '1' with premium "1500" gives fyPremium from addnum("0","1500") and leaves
    	// rwPremium "0".
    	fyPremium = "0";
		rwPremium = "0";
    	commission = "0000000000.00";
    	travel = "0000000000.00";
    	
    	// A string comparison, which orders equal-length digit dates chronologically; records due
    	// later produce no row at all.
    	if(duedate.compareTo("25530630") <=0 ) {
    	// The voucher key is submitNo, typeOfPolicy and payStatus concatenated.
    	if(sv.equal(ds.get("submitNo")+ds.get("typeOfPolicy")+ds.get("payStatus"))){
    		// Status 'B' in originalStatus suppresses the premium, while status 'B' in
    		// currentStatus independently suppresses the sale benefit below.
    		if(ds.get("originalStatus").charAt(0)  != 'B') {
    			if(ds.get("premiumFlag").charAt(0)  == '1' )
    	    		fyPremium = M.addnum(fyPremium,ds.get("premium"));
    	    	else
    	    		rwPremium = M.addnum(rwPremium,ds.get("premium"));
    		}
			
			if(ds.get("currentStatus").charAt(0) != 'B'){
				if(ds.get("benefitType").charAt(0) == 'C')
				    commission = M.addnum(commission,ds.get("saleBenefit"),2);
				else
					travel = M.addnum(travel,ds.get("saleBenefit"),2);
    	    }
			
    	}
		// Reached even when no voucher matched, in which case the row carries the zero defaults
		// set above.
		st.set("forBranch",ds.get("forBranch"));
		st.set("policyNo",ds.get("tempPolicyNo")); 
		st.set("payPeriod",ds.get("payPeriod"));
		st.set("fyPremium",fyPremium);
		st.set("rwPremium",rwPremium);
		st.set("commission",commission);
		st.set("travel",travel);
		st.insert();
    	}
    	}  	
    	ds.close();
		st.close();	
		sv.close();
		
    } 

    
	public static void main(String[] args) {
		try {
			new RteLoadNattaya();
		} catch (Exception ex) {
			System.out.println("error = "+ex.getMessage());
		}
	} 
}
