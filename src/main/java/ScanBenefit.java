/*
 * Takes the mttran file name from args[0], which is also upper-cased into the svdp seek key.
 */
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Prints the policies paid on 25600627 that have no "D" pay type record in svdp.
 */
class ScanBenefit {
  public static void main(String[] args) throws Exception {
     Mrecord mr = CFile.opens("mttran"+args[0]+"25600630@srvservice");
     Mrecord svf = CFile.opens("svdp25600630@srvservice");
     int findRecord=-1;
     boolean t,t1;
     for (t = mr.first(); t;t = mr.next() ) {
       if (!mr.get("payDate").equals("25600627")) continue;
       // The loop covers only svdp records matching "MT", that policy type and policy number.
       t1 = svf.equalGreat("MT"+args[0].toUpperCase()+mr.get("policyNo"));
       findRecord = 0;
       while (t1 && svf.get("serviceType").equals("MT") &&
              svf.get("policyType").equals(args[0].toUpperCase()) &&
              svf.get("policyNo").equals(mr.get("policyNo"))) {
           if (svf.get("payType").trim().equals("D")) {
               findRecord = 1;
               break;
           }
           t1 = svf.next();
       }
       // Reset to 0 per policy, so its -1 start value is never tested.
       if (findRecord == 0)
           System.out.println("policyNo : "+mr.get("policyNo"));
     }
  }
}
