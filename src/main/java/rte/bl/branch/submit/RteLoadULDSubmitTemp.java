/*
 * Copies every uldsubmit@universal record whose sysDate equals the command-line argument into
 * dsubmittemp@cbranch. It writes thirteen fields and stores tempPolicyNo under policyNo.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteLoadULDSubmitTemp  {
	Mrecord ds = null;
	Mrecord st = null;
    
	
    RteLoadULDSubmitTemp(String sysDate) throws Exception {
    System.out.println("============  RteLoadULDSubmitError  ============="+ sysDate);    
    	ds = CFile.opens("uldsubmit@universal");
    	// Index 2 is selected before the lookup; the loop below assumes records with the same
    	// sysDate are adjacent in it.
    	ds.start(2);
    	
    	  
		CFile.build("dsubmittemp@cbranch");
    	st = CFile.opens("dsubmittemp@cbranch");
    	
    	// equal positions on the first matching record, and the extra sysDate test stops the scan
    	// at the first record with a different date.
    	for(boolean b=ds.equal(sysDate);b && sysDate.compareTo(ds.get("sysDate")) == 0;b=ds.next())  {
    		st.set("submitNo",ds.get("submitNo"));
    		st.set("typeOfPolicy",ds.get("typeOfPolicy"));
    		st.set("payStatus",ds.get("payStatus"));
    		st.set("benefitType",ds.get("benefitType"));
    		st.set("policyNo",ds.get("tempPolicyNo"));
    		st.set("payPeriod",ds.get("payPeriod"));
    		st.set("rpNo",ds.get("rpNo"));
    		st.set("sysDate",ds.get("sysDate"));
    		st.set("premium",ds.get("premium"));
    		st.set("saleBenefit",ds.get("saleBenefit"));
    		st.set("currentStatus",ds.get("currentStatus"));
    		st.set("originalStatus",ds.get("originalStatus"));    	
    		st.set("premiumFlag",ds.get("premiumFlag"));
    		st.insert();
    	} 
    	
    	ds.close();
		st.close();	
		
    } 

    
	public static void main(String[] args) {
		try {
			// Exactly one argument is required; otherwise usage is printed and the process exits
			// with status 0, while a load failure exits with 1.
			if(args.length != 1 ) {
				System.out.println ("RteLoadULDSubmitTemp [sysDate]");
				System.exit(0);
				}
			new RteLoadULDSubmitTemp(args[0]);
		} catch (Exception ex) {
			System.out.println("error = "+ex.getMessage());
			System.exit(1);
		}
	} 
}
