/*
 * Lists submissions whose via record is "M" and that pass five status checks, one colon-separated
 * line each. Each line carries the plan, premium, sale benefit and performance month copied from
 * the matching row of its linked submission, then its riders' type and premium pairs. Submissions
 * without riders are not printed.
 */
import manit.Mrecord;

import utility.cfile.CFile;

class ScanMPOSPN {
    public static void main(String[] args) throws Exception { 
    	Mrecord ds = CFile.opens("dsubmit@cbranch");
    	// A second handle on the same file, so the linked-submission lookup can reposition without
    	// moving ds out of its own walk.
    	Mrecord st = CFile.opens("dsubmit@cbranch");
    	Mrecord submitVia = CFile.opens("dsmvia@cbranch");
    	Mrecord rider = CFile.opens("rider@mstpolicy");
    	
        for(boolean r = submitVia.first() ; r; r = submitVia.next()) {
        	if(submitVia.get("via").equals("M")) {
        		// Visits every row sharing this submitNo and stops at the first row with a
        		// different one.
        		boolean r1 = ds.equalGreat(submitVia.get("submitNo"));
        		while(r1 && ds.get("submitNo").equals(submitVia.get("submitNo"))) {
        			// check payStatus!='N' premiumFlag='1' typeOfPolicy='O' currentStatus='P' originalStatus='N'
        			if(!ds.get("payStatus").equals("N") && ds.get("premiumFlag").equals("1") &&
        					ds.get("typeOfPolicy").equals("O") && ds.get("currentStatus").equals("P") &&
        					ds.get("originalStatus").equals("N")) {
        				
        				// หาเบี้ยจาก submitLinker
        				String plan = "";
        				String premium = "";
        				String saleBenefit ="";
        				String renewalYYMM = "";
        				// Only the first linked row with the same tempPolicyNo and trimmed
        				// payPeriod supplies the four values; with no match they stay empty and
        				// the line still prints.
        				boolean r3 = st.equalGreat(ds.get("submitLinker"));
        				while(r3 && st.get("submitNo").equals(ds.get("submitLinker"))) {
        					if(st.get("tempPolicyNo").equals(ds.get("tempPolicyNo")) &&
        							st.get("payPeriod").trim().equals(ds.get("payPeriod").trim())) {
        						plan = st.get("planCode");
        						premium = st.get("premium");
        						saleBenefit = st.get("saleBenefit");
        						renewalYYMM = st.get("performanceYYMM");
        						break;
        					}
        					r3 = st.next();
        				}
        				
        				String line = ds.get("submitNo") +":"+ds.get("tempPolicyNo")+":"+ds.get("payPeriod")
        								+":" + plan + ":" + premium + ":" + saleBenefit + ":" + renewalYYMM+":"+ds.get("rpNo");
        				
        				String riders = "";
        				// หา rider 
        				boolean r2 = rider.equalGreat(ds.get("tempPolicyNo"));
        				while(r2 && rider.get("policyNo").equals(ds.get("tempPolicyNo"))) {
        					// Builds type:premium pairs with no leading colon before the first,
        					// e.g. two riders give "X:100:Y:50".
        					if(riders.trim().length() == 0) riders = rider.get("riderType") + ":"  +rider.get("riderPremium");
        					else riders = riders + ":" + rider.get("riderType") + ":" + rider.get("riderPremium");
        					r2 = rider.next();
        				}
        				
        				if(riders.trim().length() > 0) System.out.println(line+":"+riders);
        			}
        			r1 = ds.next();
        		}
        	}
        }
    }
}
