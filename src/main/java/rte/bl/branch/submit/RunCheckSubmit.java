/*
 * Reads the submit file through key 2, starting at the first record equal to a fixed sysDate
 * value. It prints each record of that date whose submit branch is an agent branch, whose current
 * status is P and whose original status is B. It only reads and prints; nothing is written back.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.Branch;

class RunCheckSubmit {

  //----- function check Submit  -----//
  public static void checkSubmit() throws Exception {
    System.out.println(" ---------------- START ------------------------- ");
    Mrecord dss = CFile.opens("dsubmit@cbranch");
    dss.start(2);
    // equal positions on the first key-2 match; the loop also checks that sysDate still equals the
    // fixed value, so it ends at the first record of another date.
    boolean sf = dss.equal("25540601");
    while(sf && "25540601".equals(dss.get("sysDate"))) {
      if(!Branch.isNonAgent(dss.get("submitBranch")) && dss.get("currentStatus").equals("P") &&
                       dss.get("originalStatus").equals("B")) {
          System.out.println("branch :" + dss.get("submitBranch") + " sysDate :" + dss.get("sysDate") + "submitNo. : " + dss.get("submitNo") + " submitLinker : "  + dss.get("submitLinker") + "  ownerSaleID : " + dss.get("ownerSalesID") + " ownerDepositNo :" + dss.get("ownerDepositNo"));
      }
      sf = dss.next();
    }

    System.out.println(" ----------------- END ----------------------- ");
  }

  public static void main(String args[]) throws Exception {
      new RunCheckSubmit();
      checkSubmit();
  }

}//< class RunCheckSubmit >
