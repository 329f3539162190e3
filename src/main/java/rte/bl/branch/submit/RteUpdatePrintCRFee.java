/*
 * One-off batch run from main. It scans dsubmit by its second index for one fixed sysDate, and
 * picks records with a paymentType accepted by SMFunction.isStringOK for "7" and one fixed
 * payDate. For each, it looks up credit records whose branch, sysDate and paymentID match the
 * record's submitBranch, sysDate and paymentID, and sets printCRFee to 'N' on the first one with
 * printCRFee 'F' and status 'N'. dsubmit is opened by the field initializer before the constructor
 * body runs.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.branch.SMFunction;
import utility.cfile.CFile;

public class RteUpdatePrintCRFee	{
		
	Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
	Mrecord credit;

	RteUpdatePrintCRFee() throws Exception	{
		dsubmit.start(2);
		credit = CFile.opens("credit@cbranch");
		for (boolean blnOk = dsubmit.equal("25520731"); blnOk; blnOk = dsubmit.next()) {
			// The index is ordered by sysDate, so the first different date ends the scan.
			if ("25520731".compareTo(dsubmit.get("sysDate")) != 0) break;
			if ( (dsubmit.get("sysDate").compareTo("25520731") == 0) &&
				(SMFunction.isStringOK("7", dsubmit.get("paymentType"))) &&
				(dsubmit.get("payDate").compareTo("25520801") == 0) ) {	
				String submitChannelNo = dsubmit.get("submitBranch");
		        boolean blnOk2 = true;  
		        String key = submitChannelNo+dsubmit.get("sysDate")+dsubmit.get("paymentID");	        
		        for (blnOk2 = credit.great(key); blnOk2; blnOk2 = credit.next()) {	        		        	
		        	if (key.compareTo(credit.get("branch")+credit.get("sysDate")+credit.get("paymentID")) != 0) break;
					if ( (credit.get("printCRFee").charAt(0) == 'F') && 
						(credit.get("status").charAt(0) == 'N') )	{
			
							System.out.println(credit.get("branch") + "25520731" + credit.get("paymentID") + credit.get("printCRFee"));		        
							credit.set("printCRFee", "N");
							if (!credit.update())
								throw new Exception("update credit printCRFee failed for " + key);
							// The break limits the change to one credit record per dsubmit record.
							break;
					}													      		
		        }
			}  //--if		
		}  //--for					
		
		System.out.println("************** RteUpdatePrintCRFee ********************");
			
		dsubmit.close();
		credit.close();	    
	}

	public static void main(String[] argv)	{
		try {
			new RteUpdatePrintCRFee();
		} catch (Exception e) {
			System.out.println("error = "+e.getMessage());
		}
	}
}
