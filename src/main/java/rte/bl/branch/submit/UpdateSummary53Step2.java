/*
 * Runs the same comparison as UpdateSummary53 over the whole of summaryvoucher53, from first to
 * end in its default order, with no date bound on the outer walk.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Lists summaryvoucherss entries that are missing from summaryvoucher53.
 */
class UpdateSummary53Step2 {

    UpdateSummary53Step2() {
    	try{
	    boolean cnv;
            Mrecord sumVc53 = CFile.opens("summaryvoucher53@cbranch");
            // Separate handle for lookups, so equal does not disturb sumVc53's position.
            Mrecord sumVc53Check = CFile.opens("summaryvoucher53@cbranch");
            Mrecord sumVcss = CFile.opens("summaryvoucherss@cbranch");

            cnv = sumVc53.first();
                 while(cnv) {
    	    	    // great begins strictly after the outer row's key. The inner loop stops once
    	    	    // next fails or submitNo changes.
    	    	    cnv = sumVcss.great(sumVc53.get("submitNo")+sumVc53.get("typeOfPolicy")+sumVc53.get("payStatus"));
    	    	    while(cnv) {
    					if(!sumVc53Check.equal(sumVcss.get("submitNo")+sumVcss.get("typeOfPolicy")+sumVcss.get("payStatus")))
	    			    		System.out.println("insert2--- submit53:"+	sumVcss.get("submitNo") +" "+sumVcss.get("typeOfPolicy") + " "+sumVcss.get("payStatus"));
    					cnv = sumVcss.next()
    						&& sumVc53.get("submitNo").compareTo(sumVcss.get("submitNo"))==0;
    		    }
    		    cnv = sumVc53.next();
    	}
	}catch(Exception e){
		System.out.println("Error:" + e.getMessage());
	}
    }

    public static void main(String args[]) {
        new UpdateSummary53Step2();
    }
}
