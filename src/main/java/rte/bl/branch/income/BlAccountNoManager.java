/*
 * Copies a salesperson's account number from the old branch's income record to the new branch's
 * records for salespeople who left branch param2 on date param1. The first four characters of
 * param1 pick the salesincome file. For each changebranch record under the old branch with a
 * matching statusDate, a non-zero old account number is written into each new-branch record of
 * that salesID whose account number is zero, and every step is logged. Any exception is logged and
 * rethrown as a RuntimeException.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BlAccountNoManager {

  public BlAccountNoManager(String param1, String param2) {
    try {
      String  salesId = "";
      String  newBranchCode = "";
      String  accountNo = "";
      boolean greaterThanOrEqualTo,equalTo;
      Mrecord changeBranch = CFile.opens("changebranch@sales");
      // param1 must have at least four characters, or substring throws.
      Mrecord salesIncome  = CFile.opens("salesincome"+param1.substring(0, 4)+"@cbranch");
      changeBranch.start(1);
      salesIncome.start(1);
      int count = 0;
      // Scans changebranch records after param2 for as long as oldBranchCode equals param2.
      for(greaterThanOrEqualTo = changeBranch.great(param2);greaterThanOrEqualTo && changeBranch.get("oldBranchCode").equals(param2); greaterThanOrEqualTo = changeBranch.next()) {
        if (changeBranch.get("statusDate").equals(param1)) {
          salesId = changeBranch.get("salesID");
          newBranchCode = changeBranch.get("newBranchCode");
          if (salesIncome.equal(param2 + salesId)) {
            accountNo = salesIncome.get("accountNo");
            // An old-branch account number that is all '0' has nothing to copy, so this
            // salesperson is skipped.
            if (M.itis(accountNo,'0')) {
              System.out.println("continue oldbranch: "+param2+" salesid: "+salesId+" accountno: "+accountNo);
              continue;
            }
            System.out.println("oldbranch: "+param2+" salesid: "+salesId+" accountno: "+accountNo);
            // Walks the new-branch records for this salesID, stopping when either branch or
            // salesID changes.
            for(equalTo = salesIncome.equal(newBranchCode + salesId); equalTo && salesIncome.get("branch").equals(newBranchCode) && salesIncome.get("salesID").equals(salesId); equalTo = salesIncome.next()) {
              // Account numbers already set in the new branch are left unchanged.
              if (!M.itis(salesIncome.get("accountNo"),'0')) {
                System.out.println("newbranch: "+newBranchCode+" salesid: "+salesId+" accountno: "+accountNo);
              } else {
                salesIncome.set("accountNo",accountNo);
                // A failed update is logged with lastError, and the loop goes on to the next
                // record.
                if (!salesIncome.update()) {
                  System.out.println("update newbranch: "+newBranchCode+" salesid: "+salesId+" accountno: "+accountNo+"\terror: "+salesIncome.lastError());
                } else {
                  System.out.println("update newbranch: "+newBranchCode+" salesid: "+salesId+" accountno: "+accountNo);
                }
              }
            }
          }
        }
        salesId = "";
        newBranchCode = "";
        accountNo = "";
      }
    } catch(Exception e) {
      System.out.println("BlAccountNoManager error: "+e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * @param args String[]
   */
  public static void main(String[] args) {
    // args[0] is the status date and args[1] the old branch code.
    new BlAccountNoManager(args[0],args[1]);
  }
}
