/*
 * Totals premiums for one branch and date range over summaryvoucher+args[1]@cbranch and then
 * summaryvoucher@cbranch, both adding into the same static fields. Records whose payStatus starts
 * with N add both premium fields to nwPremium; others add to fyPremium and rwPremium.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class SumMary {

    /**
     * String totals built with M.addnum from "0"; nothing resets them, so main prints the sum of
     * both passes.
     */
    public static String nwPremium = "0";
    public static String rwPremium = "0";
    public static String fyPremium = "0";

    public static String total     = "0";

    public static void main(String args[])throws Exception {


        SumMary s = new SumMary();

        s.summary(args[0],args[1],args[2],args[3]);
        s.summary(args[0],""    ,args[2],args[3]);

        System.out.println(" nwPremium = "+nwPremium);
        System.out.println(" rwPremium = "+rwPremium);
        System.out.println(" fyPremium = "+fyPremium);
        System.out.println(" Total     = "+M.addnum(M.addnum(nwPremium,rwPremium),fyPremium));
    }

    public void summary(String branch,String yearx,String date1,String date2)throws Exception {

        Mrecord sv = CFile.opens("summaryvoucher"+yearx+"@cbranch");
        sv.start(1);

        // The walk starts at branch+date1 on index 1 and stops at the first record past date2
        // under M.cmps or from another submitBranch.
        for(boolean p=sv.equalGreat(branch+date1);p;p=sv.next()) {

            if(M.cmps(sv.get("submitDate"),date2) > 0) {
                      break;
            }
            if(!branch.equals(sv.get("submitBranch"))) {
                      break;
            }
            if(sv.get("recordStatus").equals("C")) {
                      continue;
            }
            if(sv.get("payStatus").charAt(0) == 'N') {
                      nwPremium = M.addnum(nwPremium,sv.get("fyPremium"));
                      nwPremium = M.addnum(nwPremium,sv.get("rwPremium"));

            } else {
                      fyPremium = M.addnum(fyPremium,sv.get("fyPremium"));
                      rwPremium = M.addnum(rwPremium,sv.get("rwPremium"));
            }

        }
    }
}
