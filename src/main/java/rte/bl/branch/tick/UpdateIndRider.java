/*
 * Scans indrider starting from great("5200") while the M.cmps test of policyNo against "52000544"
 * is zero or less. Each riderType starting with a fixed prefix is rewritten as that prefix
 * followed by "1".
 */
package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateIndRider {
    public static void main(String args[])  { new UpdateIndRider(); }
    public UpdateIndRider() {
        Mrecord frider = null;
        try {
        	frider = CFile.opens("indrider@mstpolicy");
        	for(boolean b = frider.great("5200"); (b && M.cmps(frider.get("policyNo"),"52000544") <= 0)  ;b = frider.next()) {
	        	// M.stou is applied to the same literal both in the test and in the new value, so
	        	// the prefix written back matches the prefix tested.
	        	if(frider.get("riderType").startsWith(M.stou("\u00cd\u00ba"))) {
	        		frider.set("riderType",M.stou("\u00cd\u00ba"+"1"));
					// Only a successful update is printed; a false return from update passes
					// without output.
					if(frider.update()) {
						System.out.println("update rider AC : "
					                          +frider.get("policyNo")+"  .. "+frider.get("riderStatus")+"  .. "+frider.get("riderSum"));
					}			        	
	        	}
	    	}    	    	  
        } catch(Exception e) {
            System.out.println("Error in UpdateIndRider : "+e.getMessage());
        } finally {
            if(frider != null)
                frider.close();
        }
    }
}
