/*
 * The outer handle walks index 2 from key "25531201" and stops at the first row whose submitDate
 * does not start with "255312". For each row, sumVcss.great starts after that row's submitNo,
 * typeOfPolicy and payStatus key. The inner loop then runs while submitNo still matches.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Lists summaryvoucherss entries of December 2553 submits that are missing
 * from summaryvoucher53.
 */
class UpdateSummary53 {

    UpdateSummary53() {
    	try{
	    boolean cnv;
            Mrecord sumVc53 = CFile.opens("summaryvoucher53@cbranch");
            // A second handle on the same file does the existence checks, so equal does not move
            // the cursor of the outer walk.
            Mrecord sumVc53Check = CFile.opens("summaryvoucher53@cbranch");
            Mrecord sumVcss = CFile.opens("summaryvoucherss@cbranch");

            sumVc53.start(2);
            cnv = sumVc53.equalGreat("25531201");
                 while(cnv) {
    	    		cnv = sumVcss.great(sumVc53.get("submitNo")+sumVc53.get("typeOfPolicy")+sumVc53.get("payStatus"));
    	    		while(cnv) {
    					if(!sumVc53Check.equal(sumVcss.get("submitNo")+sumVcss.get("typeOfPolicy")+sumVcss.get("payStatus"))) {
	    			    		System.out.println("inser--- isubmit53:"+	sumVcss.get("submitNo") +" "+sumVcss.get("typeOfPolicy") + " "+sumVcss.get("payStatus"));
    		    			}
    					cnv = sumVcss.next()
    						&& sumVc53.get("submitNo").compareTo(sumVcss.get("submitNo"))==0;
	    	    	    }
	    		    	cnv = sumVc53.next()
	    		    		&& sumVc53.get("submitDate").substring(0,6).compareTo("255312")==0;
    	}
	}catch(Exception e){
		System.out.println("Error:" + e.getMessage());
	}
    }

    public static void main(String args[]) {
        new UpdateSummary53();
    }
}
