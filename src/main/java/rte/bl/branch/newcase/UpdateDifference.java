package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;
import rte.bl.branch.newcase.adjust.RteAdjustSubmit;
import rte.bl.branch.newcase.adjust.RteSearchAdjust;

import utility.cfile.CFile;

//--------------------------------------------------------------------------
// Function  : Run adjust submit for a policy and search its adjustments
// Parameter : policyNo or tmpPolicyNo
// Return    : first adjustment type, or null if no adjustment found
// Throw exception
//--------------------------------------------------------------------------

public class UpdateDifference extends Mrte
{
   //-----------------------------------------------------------------------
   // MAIN PROGRAM USING ARGUMENT
   //-----------------------------------------------------------------------
   public static void main(String args[]) {
      try {
         // Only the first argument is used. It is upper-cased before lookup, so a temp policy
         // number typed in lower case still matches.
         new UpdateDifference().result(args[0].toUpperCase());
      } catch (Exception e)
         { System.out.println("Exception = "+e.getMessage()); }
   }
   //-----------------------------------------------------------------------
   // CHECK PARAMETER CLASS
   //-----------------------------------------------------------------------
   public boolean paramOK(Object o) {
      return (o instanceof String);
   }
   //-----------------------------------------------------------------------
   // ROUTINE BEGIN HERE
   //-----------------------------------------------------------------------
   public Object result(Object o) throws Exception {
      //--------------------------------------------------------------------
      Mrecord nbapp = null;
      String policyNo = o.toString();
      //--------------------------------------------------------------------
      // TRY TO FIND POLICY NO
      //--------------------------------------------------------------------
      if (M.numeric(policyNo)) {
         nbapp = CFile.opens("cbranch","nbapplication");
         nbapp.start(3);
         if (!nbapp.equal(policyNo))
            exit("Policy Not Found");
         // From here on policyNo holds the temporary policy number, which both the adjust submit
         // and the search below use as their key.
         policyNo = nbapp.get("tempPolicyNo");
      }
      //--------------------------------------------------------------------
      // INVOKE RTE ADJUST TYPE
      //--------------------------------------------------------------------
      new RteAdjustSubmit().result(policyNo);
      //--------------------------------------------------------------------
      // SEARCH FOR ADJUSTMENT POLICY
      //--------------------------------------------------------------------
      Vector adjusts = (Vector)new RteSearchAdjust().result(policyNo);
      //--------------------------------------------------------------------
      // SEARCH FOR ADJUSTMENT TYPE
      //--------------------------------------------------------------------
      if (adjusts.isEmpty()) return null;
      // Each element of the search result is a String array. Only the first field of the first
      // element is returned, so any later adjustments are ignored.
      String adjustTypes[] = (String[]) adjusts.get(0);
      return adjustTypes[0];
   }
}
