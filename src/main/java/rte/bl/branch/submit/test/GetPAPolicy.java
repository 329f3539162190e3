/*
 * Prints each ordinary-master policy of the branch in args[0] whose plan PlanType.isPAPlan accepts
 * and whose effective date compares at or after args[1]. For each one it shows the policy number,
 * plan, effective date, mode, pay period and due date.
 */
package rte.bl.branch.submit.test;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetPAPolicy {
  public static void main(String[] args) throws Exception {

    String branchCode = args[0];
    System.out.println(" branchCode :" + branchCode);
    String startDate = args[1];
    System.out.println(" ----- Start Effective : ------ ");
    Mrecord fmast = CFile.opens("ordmast@mstpolicy");
    fmast.start(2);
    boolean psc = fmast.equalGreat(branchCode);
    // The scan relies on key 2 ordering records by branch, so it stops at the first record of
    // another branch.
    while (psc && fmast.get("branch").equals(branchCode)) {
      if (PlanType.isPAPlan(fmast.get("planCode"))) {
        if (M.cmps(fmast.get("effectiveDate"), startDate) >= 0) {
          System.out.println(fmast.get("policyNo") + " " + fmast.get(
              "planCode") + " " + fmast.get("effectiveDate") + " " +
                             fmast.get("mode") + " " + fmast.get("payPeriod") +
                             "  " + fmast.get("dueDate"));

        }
      }

      psc = fmast.next();
    }

    System.out.println(" ----- End ------ ");

  }

}
