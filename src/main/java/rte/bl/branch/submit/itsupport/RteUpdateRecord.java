/*
 * Updates one dsubmit@cbranch record as a Task. upddsm finds the first record matching submitNo,
 * tempPolicyNo, rpNo, payPeriod and sequenceRpno, sets benefitType and saleBenefit from the input,
 * sets currentStatus to "B" and submitLinker to twelve zeros, and writes the record back.
 */
package rte.bl.branch.submit.itsupport;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.BranchMsg;

public class RteUpdateRecord implements Task {

    public RteUpdateRecord() {}

    public Result execute(Object obj) {
        try {
            System.out.println("  ============= RteUpdateRecord =============== ");
            if (!(obj instanceof String[]))
                return new Result("Invalid Parameter  : String[]",-1);
            String[] data = (String[])obj;

            // The order is submitNo, tempPolicyNo, rpNo, payPeriod, sequenceRpno, benefitType,
            // saleBenefit. Fewer than seven entries throws and gives code 1.
            boolean result = upddsm(data[0],data[1],data[2],data[3],data[4],data[5],data[6]);

            return new Result(new Boolean(result),0);

        }
        catch (Exception t) {
            t.printStackTrace(System.out);
            return new Result(t.getMessage(),1);
        }
    }

    public boolean upddsm(String p,String mastNo,String rpno,String Period,String seq,String biType,String sale) throws Exception {
        Mrecord d = CFile.opens("dsubmit@cbranch");
        boolean submitFound = d.equalGreat(p);
        while(submitFound && d.get("submitNo").equals(p)) {
            if ( (d.get("tempPolicyNo").equals(mastNo)) &&
                 (d.get("rpNo").equals(rpno)) &&
                 (d.get("payPeriod").equals(Period)) &&
                 (d.get("sequenceRpno").equals(seq)) ) {
               d.set("benefitType",biType);
               d.set("currentStatus","B");
               d.set("saleBenefit",sale);
               d.set("submitLinker","000000000000");

               // A failed update throws, so execute returns code 1 with the message.
               if ( !d.update() )
                  throw new Exception("Submit:"+BranchMsg.UpdateFail +":fnprem.."+ d.lastError());

                break;
           }
           submitFound = d.next(); 
        } // while

        // Also returns true when no record matched, so the Boolean result does not show whether a
        // row changed.
        return true;
    } // upddsm()

}
