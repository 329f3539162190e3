/*
 * Prints, without writing any file, the dsubmit rows in a fixed sysDate range that pass the same
 * status filter as the main check and whose receipt control record has a different status. Rows
 * are read on index 2 from the first key at or after the lower bound until sysDate exceeds the
 * upper bound. For each row, the receipt file for its typeOfPolicy is opened and probed by
 * tempPolicyNo, payPeriod and rpNo.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

/** Purpose  : RteCheckSubmitError09      */
public class  RteCheckSubmitError09 {
  Mrecord     ds         = null;
  Mrecord     freceipt   = null;

  RteCheckSubmitError09()  throws Exception  {
    System.out.println("============  Error09  =============");
    System.out.println("     submitNo   policyNo  period     rpNo    sysDate");
    ds           = CFile.opens("dsubmit@cbranch");

    ds.start(2);
    // Both bounds are compared as text, so sysDate values must share one width and digit order.
    for (boolean ok = ds.equalGreat("25520416"); (ok&&ds.get("sysDate").compareTo("25521029")<=0); ok = ds.next()) {
       if (ds.get("payStatus").charAt(0)!='N'&&
           "NAX".indexOf(ds.get("originalStatus"))>=0&&
           "PBE".indexOf(ds.get("currentStatus"))>=0) {
           // Any other letter skips the receipt check for this row.
           switch (ds.get("typeOfPolicy").charAt(0)) {
             case 'I':
                  freceipt = CFile.opens("irctrl@receipt");
                  break;
             case 'O':
                  freceipt = CFile.opens("orctrl@receipt");
                  break;
             case 'W':
                  freceipt = CFile.opens("wrctrl@receipt");
                  break;
             default:
                  continue;
           }
           freceipt.start(1);
           if (freceipt.equal(ds.get("tempPolicyNo")+ds.get("payPeriod")+ds.get("rpNo"))) {
              // Unlike the main check, E receipts and adjusted rows are not excluded here, and a
              // missing receipt prints nothing.
              if ((ds.get("currentStatus").charAt(0)=='B') &&
                  (freceipt.get("currentStatus").charAt(0)!='B' )&&
                  (freceipt.get("currentStatus").charAt(0)!='P' )) {
                  System.out.println("  "+ds.get("submitNo")+"  "+
                                       ds.get("tempPolicyNo")+"  "+
                                       ds.get("payPeriod")+"  "+
                                       ds.get("rpNo")+"    "+
                                       ds.get("sysDate"));
              }
           }
       }
    }
  }

  public static void main(String[] args) {
   try {
        new RteCheckSubmitError09() ;
   }
   catch (Exception e) {
      System.out.println("error = " + e.getMessage());
   }
  }
}
