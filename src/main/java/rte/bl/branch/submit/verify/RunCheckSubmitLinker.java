/*
 * Scans all of dsubmit@cbranch and prints each record with currentStatus P, a submitLinker that is
 * not all zeros, and a payDate whose first four characters compare at or above "2552", when
 * haveSummary finds no summaryvoucher@cbranch record with that linker as submitNo.
 */
package rte.bl.branch.submit.verify;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

// หา Linker ที่ อยู่ใน master file  กับ summary 
class RunCheckSubmitLinker
{

 public static void main(String args[]) throws Exception
 {
    System.out.println(" ----  Start ---- ");
    Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
    boolean ok = dsubmit.first();
    while(ok)
    {
        if( M.cmps(dsubmit.get("submitLinker") ,"000000000000") != 0 &&
            dsubmit.get("currentStatus").equals("P") && M.cmps(dsubmit.get("payDate").substring(0, 4),"2552") >= 0)
        {
            //  หา submit linker แล้วไม่เจอ
            if(!haveSummary(dsubmit.get("submitLinker")))
            {
               System.out.println(dsubmit.get("submitBranch") + ":" + dsubmit.get("ownerDepositNo") +
                                  ":" + dsubmit.get("tempPolicyNo") + ":" + dsubmit.get("payPeriod") +
                                  ":" + dsubmit.get("payDate") + ":" + dsubmit.get("premium") +
                                  ":" + dsubmit.get("submitLinker"));
            }

        }
        ok = dsubmit.next();
    }
 }

 public static boolean haveSummary(String submitLinker) throws Exception
 {
     Mrecord sum = CFile.opens("summaryvoucher@cbranch");
     // equalGreat can land on a later key, so the submitNo equality check is what confirms the
     // match.
     if(sum.equalGreat(submitLinker) && sum.get("submitNo").equals(submitLinker))
         return true;
     else
         return false;
 }
}
