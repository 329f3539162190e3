/*
 * The constructor opens the source summaryvoucher file once. Each setCancelSummaryvoucher call
 * opens a target file named from the submit number, copies that submit number's records into it
 * with recordStatusDate replaced, and closes the target.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Copies the summaryvoucher records of a submit number into the
 * yearly summaryvoucher file.
 */
class BLInsertSummaryvoucher {
  /**
   * Two characters taken from the submit number; they name the target file.
   */
  String  yy  ="00";
  Mrecord svf = null; 
  Mrecord svc = null;
    
  BLInsertSummaryvoucher( ) throws Exception {
    svf = CFile.openbuild("summaryvoucher@cbranch");	
  }

  public void setCancelSummaryvoucher(String submitF,String systemDate) throws Exception {

    // Characters 3 and 4 of submitF choose the year file, so submitF needs at least five
    // characters. For example, a submit number whose fourth and fifth characters are 66 targets
    // summaryvoucher66@cbranch.
    yy = submitF.substring(3,5);
    System.out.println(" yy : "+yy);
    svc = CFile.openbuild("summaryvoucher"+yy+"@cbranch");	

    // Copies every record whose submitNo equals submitF and stops at the first that differs; the
    // advance, vinx = svf.next(), ends the body and stops at the end of the file.
    try {
    for (boolean vinx = svf.equalGreat(submitF) ; vinx && M.cmps(svf.get("submitNo"),submitF)==0 ; ) {
      svc.set("submitBranch", svf.get("submitBranch")  );
      svc.set("submitDate", svf.get("submitDate")  );
      svc.set("salesID", svf.get("salesID")  );
      svc.set("superSalesID", svf.get("superSalesID")  );
      svc.set("submitNo", svf.get("submitNo")  );
      svc.set("typeOfPolicy", svf.get("typeOfPolicy")  );
      svc.set("payStatus", svf.get("payStatus")  );
      svc.set("forBranch", svf.get("forBranch")  );
      svc.set("fyPremium", svf.get("fyPremium")  );
      svc.set("rwPremium", svf.get("rwPremium")  );
      svc.set("commission", svf.get("commission")  );
      svc.set("travel", svf.get("travel")  );
      svc.set("discountAmount", svf.get("discountAmount")  );
      svc.set("depositAmount", svf.get("depositAmount")  );
      svc.set("taxAmount", svf.get("taxAmount")  );
      svc.set("seizeAmount", svf.get("seizeAmount")  );
      svc.set("debtAmount", svf.get("debtAmount")  );
      svc.set("updateStatus", svf.get("updateStatus")  );
      svc.set("recordStatus", svf.get("recordStatus")  );
      // The only field not copied: every copy gets the caller's systemDate.
      svc.set("recordStatusDate", systemDate  );
      svc.set("userID", svf.get("userID")  );
      svc.set("noPrinted", svf.get("noPrinted")  );
      svc.set("reserve", svf.get("reserve")  );
      svc.insert();
    
      vinx = svf.next();
    }
    } finally {
      // Closing in finally releases the year file even when a copy throws; svf stays open for
      // later calls.
      svc.close();
    }
  }

  /**
   * argv[0] is the submit number and argv[1] is the date written to recordStatusDate.
   */
  public static void main(String []argv) throws Exception {
    String submitNo     = argv[0];
    String systemDate       = argv[1];
    BLInsertSummaryvoucher bl =  new BLInsertSummaryvoucher();
    bl.setCancelSummaryvoucher(submitNo,systemDate);
  }

}
