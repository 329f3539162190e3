/*
 * Lists dsubmit@cbranch records on index 2, from key args[0] to the end of the file, whose
 * planCode is TE07 and whose first two payPeriod characters do not compare below 02 under M.cmps.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ScanYRTTE07 {

    public static void main(String args[])throws Exception {


        Mrecord ds = CFile.opens("dsubmit@cbranch");
        ds.start(2);

        for(boolean p=ds.equalGreat(args[0]);p;p=ds.next()) {

            if(!ds.get("planCode").equals("TE07")) {
                  continue;
            }
            // substring(0,2) throws if payPeriod is shorter than two characters, ending the run.
            if(M.cmps(ds.get("payPeriod").substring(0,2),"02") < 0) {
                  continue;
            }
            System.out.println(ds.get("submitNo")+":"+ds.get("tempPolicyNo")+":"+
                               ds.get("payPeriod")+":"+ds.get("planCode")+":"+
                               ds.get("sysDate")+":"+ds.get("submitBranch"));
        }
    }
}
