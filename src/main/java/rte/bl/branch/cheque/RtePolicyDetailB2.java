/*
 * Collects, for one cheque, the submissions it paid and returns them as a Vector of String[] rows.
 * getNumPaymentID finds the distinct paymentIDs recorded for the cheque in cheque@cbranch,
 * getPolicy visits the cheque records of each payment, and getPolicyNo turns every matching
 * dsubmit record into a row. All rows share the one Vector built in getPolicy, in scan order.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Rte task listing the policies paid by a cheque.
 */
public class RtePolicyDetailB2 implements Task {
    
    String branchCode = "000";
    
    
	String cheque = "";

    public RtePolicyDetailB2() {
    }

    /**
     * Returns -1 for a non-array parameter, 0 with the row Vector on success, and 1 with the
     * exception message when the lookup throws.
     */
    public Result execute(Object param) {
		System.out.println(" ========= RtePolicyDetailB2  =========");
        
		if (!(param instanceof String[])) {
			return new Result("Invalid Parameter  : is key for start key 1 ",-1);
		}

		String[] params = (String[]) param;
		// These index reads happen before the try, so a one-element array throws out of execute
		// rather than producing status 1.
		String key = params[0];
		String paymentID = params[1];

		try {
		    Object vPolicy = getPolicy(key,paymentID);
		    return new Result(vPolicy,0);
		} catch (Exception e) {
		    return new Result(e.getMessage(),1);
		}
	}
	
	
	public Vector getNumPaymentID(String key) throws Exception
	{
	    Vector vNumPaymentID = new Vector();

	    Mrecord cheque = CFile.opens("cheque@cbranch");
	 
	    boolean status = cheque.equalGreat(key);
	    
	    System.out.println(" d------------ >>> getNumPaymentID ok = "+status);
	    
	    // equalGreat starts at the first record not below key, and the loop stops as soon as the
	    // three cheque fields stop matching key.
	    while (status && key.compareTo(cheque.get("bankCode")+cheque.get("accountNo")+cheque.get("chequeNo")) == 0)
		{
		
	        String keyData = key+cheque.get("paymentID");
			// Each composite key is kept once, in order of first appearance, so repeated records
			// of one payment add nothing.
			if (!vNumPaymentID.contains(keyData))
			    vNumPaymentID.add(keyData);
			
			status = cheque.next();
			
		}
	    
	    System.out.println(" d------------ >>> getNumPaymentID Rus = "+vNumPaymentID.size());
	    
	    return vNumPaymentID;

	    
	}

	public Object getPolicy(String key,String paymentID) throws Exception
	{	
	    Vector vNumberPayment = new Vector();
	    Vector vPolicy = new Vector();
	    Mrecord cheque = CFile.opens("cheque@cbranch");
	    
	    System.out.println(" inner getPolciy key 1 "+key);
	    System.out.println(" inner getPolciy paymentID "+paymentID);
	    
	    // The first 29 characters are the cheque prefix; a shorter key throws here and execute
	    // reports status 1.
	    vNumberPayment = getNumPaymentID(key.substring(0,29));
	    
	    for(int i=0;i<vNumberPayment.size();i++)
	    {
	        key = (String)vNumberPayment.elementAt(i);
	        
	        // The exact lookup on key plus paymentID positions the shared Mrecord at the first
	        // record of that payment.
	        boolean ok = cheque.equal(key);
	        
	        System.out.println(" ok : "+ok);
	        
	        while (ok && key.compareTo(cheque.get("bankCode")+cheque.get("accountNo")+cheque.get("chequeNo")+cheque.get("paymentID")) == 0)
			{
	            
	            String keyNo = cheque.get("submitNo");
	            
	            System.out.println(" submitNo : "+keyNo);
	            
	            // getPolicyNo appends straight into vPolicy, so rows of every payment accumulate
	            // in one list.
	            getPolicyNo(keyNo,vPolicy);
	            
	          ok = cheque.next();
					
	        }
	        System.out.println(" vPolicy.size() :  "+vPolicy.size());
	    }
	   
	    
	    return vPolicy;
	    
	}
	
	public void getPolicyNo(String key,Vector vPolicy) throws Exception
    {
	   
	    
	    System.out.println(" (+) getPolicy = "+key);
	    
        // pyear comes from characters 2 and 3 of the system date string and "1" through M.subnum,
        // and is used only in the fallback file name.
        String pyear = M.subnum(DateInfo.sysDate().substring(2,4), "1");
        
	    Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
	    
	    String tempPolicyNo="";
	    String fullName = "";
	    System.out.println(" --- >> Kane25520106 pyear "+pyear);
            boolean ok = dsubmit.equalGreat (key);
		  // fall back to the previous year's submit file
		  if(!ok || key.compareTo(dsubmit.get("submitNo")) != 0)
		  {
	    
	    	// Reached when the search found nothing or landed on a record with another submitNo,
	    	// so the current file has no record for key.
	    	dsubmit = CFile.opens("dsubmit"+pyear+"@cbranch");
	    	ok = dsubmit.equalGreat(key);
	    	
		  }
	    System.out.println(" --- >> Kane25520106V2 "+ok+" dsubmit.get(submitNo) = "+dsubmit.get("submitNo"));
	    
	    // Only one file is read per call: records of the current file when it matched, otherwise
	    // those of the pyear file.
	    while (ok && dsubmit.get("submitNo").equals(key))
		{
	        
	        String keyNo = dsubmit.get("reference");
	        System.out.println("  -- >> kanedev  policyNo = "+keyNo);
	        
	        // Unpaid records with status N use tempPolicyNo as the number and the trimmed
	        // reference as the name, with no master lookup.
	        if(dsubmit.get("payStatus").equals("N"))
	        {
	            
	            keyNo = dsubmit.get("tempPolicyNo");
	            
	            
	            fullName = dsubmit.get("reference").trim();
	            
	        }
	        else
	        {
	            
	            
	            System.out.println("  -- >># kanedev  policyNo = "+keyNo);
	            keyNo = dsubmit.get("reference");
	           
	            Result res = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object[] {
	    				dsubmit.get("typeOfPolicy"),
	    				keyNo
	    		        });
	            
	        	
	    			// A failed searchmaster call, or a reply without element 1, leaves fullName
	    			// empty for this row.
	    			if(res.status() != 0)
	    			{
	    			    fullName ="";
	    			}
	    			else
	    			{
	    			    fullName = "";
	    			    Vector resp = (Vector)res.value();
	    			   
	    			    Record rec = new Rname().copy();
	    			    if(resp.size()>1)
	    			    {
	    			        
	    			    rec.putBytes((byte[]) resp.elementAt(1));
	    			    // The abbreviation of preName is joined to firstName with no space;
	    			    // fullName is set on every path, so nothing carries over between records.
	    			    fullName =  Prename.getAbb(rec.get("preName").trim())+rec.get("firstName").trim()+" "+rec.get("lastName").trim();
	    			    }
	    			    
	    			}
	    			
	            
	        }
	       
			// Row order: policy or temporary number, name, payPeriod, rpNo, ownerSalesID, trimmed
			// typeOfPolicy.
			String[] tmp = new String[]{
			    		  keyNo,
			    		  fullName,
			    		  dsubmit.get("payPeriod"),
			    		  dsubmit.get("rpNo"),
			    		  dsubmit.get("ownerSalesID"),
			    		  dsubmit.get("typeOfPolicy").trim()
			    		  };
			vPolicy.addElement(tmp);
			
			System.out.println("  -- >># kanedev  vPolicy = "+vPolicy);
			ok = dsubmit.next();
					
	    }
    
	    
    }

	
}
