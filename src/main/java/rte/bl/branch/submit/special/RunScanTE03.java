/*
 * Prints submitNo, tempPolicyNo, payPeriod and saleBenefit, separated by "|", for dsubmit rows on
 * key 2 with plan TE03 and a payPeriod other than "0101". The scan starts at the exact key
 * "25550631" and then follows next() to the end of the file, and it prints nothing if that key is
 * absent.
 */
package rte.bl.branch.submit.special;

import rte.bl.branch.TempMasicFile;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunScanTE03{
  public static TempMasicFile tmp = null;
 
  public static void startMonth() throws Exception{
      System.out.println(" ---------------- START RunTE03 ------------------ "+DateInfo.sysTime(6));
 
      Mrecord cF = CFile.opens("dsubmit@cbranch");
      cF.start(2);
      for(boolean b = cF.equal("25550631");b;b = cF.next()){
        if(
           !cF.get("payPeriod").equals("0101") && cF.get("planCode").equals("TE03")
         )
         {
            System.out.println(cF.get("submitNo")+"|"+cF.get("tempPolicyNo")+"|"+cF.get("payPeriod")+"|"+cF.get("saleBenefit"));
        }
      }
      System.out.println(" ---------------- END RunTE03 ------------------ "+DateInfo.sysTime(6));
  }
  
  public static void main(String[] args) throws Exception{
   new RunScanTE03();
   startMonth();
  }
}
