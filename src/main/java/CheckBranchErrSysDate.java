/*
 * Prints the dsubmit@cbranch records for one sysDate whose submitBranch passes both M.cmps tests
 * against 931 and 939, and whose receipt matches fixed status and date values. The constructor
 * does all the work, so creating the object runs the report. Any exception is caught there and
 * printed as a single line. main takes sysDate and payDate from the first two arguments, so both
 * must be given.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class CheckBranchErrSysDate{
    CheckBranchErrSysDate(String sysDate, String payDate){
        try{

            System.out.println(" ---------- Start Run CheckBranchErrSysDate ----------- ");

            checkInDsubmitSysDate(sysDate, payDate);

            System.out.println(" ---------- End   Run CheckBranchErrSysDate ----------- ");

        }catch(Exception e){
            System.out.println(" Error "+e.getMessage());
        }
    }

    public void checkInDsubmitSysDate(String sysDate, String payDate) throws Exception{
        Mrecord     hDsubmit    = CFile.opens("dsubmit@cbranch");

        // Index 2 is selected before positioning, so equalGreat(sysDate) and next walk records by
        // sysDate. The loop stops at the first record whose sysDate differs.
        hDsubmit.start(2);
        boolean     have      = hDsubmit.equalGreat(sysDate);
        while( have    &&  hDsubmit.get("sysDate").equals( sysDate ) ) {
            if(M.cmps(hDsubmit.get("submitBranch"),"931") >= 0 &&
               M.cmps(hDsubmit.get("submitBranch"),"939") <= 0 ){
                // checkReceipt opens a receipt file anew for every dsubmit record that passes the
                // branch tests.
                if(checkReceipt(hDsubmit.get("typeOfPolicy"), hDsubmit.get("rpNo"))){
                    System.out.println(hDsubmit.get("submitBranch")+":"+
                                       hDsubmit.get("sysDate")+":"+
                                       hDsubmit.get("payDate")+":"+
                                       hDsubmit.get("submitNo")+":"+
                                       hDsubmit.get("rpNo")+":"+
                                       hDsubmit.get("payStatus")+":"+
                                       hDsubmit.get("reference"));
                }
            }
            have  =  hDsubmit.next() ;
        }
    }

    /**
     * Returns true at the first receipt with this rpNo whose currentStatus occurs in "PBE" and
     * whose sysDate and printedDate equal the fixed values. Returns false once rpNo changes or the
     * records run out.
     */
    public boolean checkReceipt(String typeOfPolicy, String rpNo) throws Exception{
        Mrecord hReceipt = CFile.opens("orctrl@receipt");
        // A typeOfPolicy starting with 'I' reads irctrl instead of orctrl; an empty typeOfPolicy
        // throws at charAt(0).
        if(typeOfPolicy.charAt(0) == 'I') hReceipt = CFile.opens("irctrl@receipt");
        boolean     have      = hReceipt.equal(rpNo);
        while( have                           &&
               hReceipt.get("rpNo").equals( rpNo )      ) {
            // indexOf tests for a substring, so "PB" or an empty currentStatus also passes; for
            // example, "PBE".indexOf("") is 0.
            if("PBE".indexOf(hReceipt.get("currentStatus"))>=0&&
                hReceipt.get("sysDate").equals("25560629") && hReceipt.get("printedDate").equals("25560701")){
                return true;
            }
            have  =  hReceipt.next() ;
        }
        return false;
    }

    public static void main(String[] arg) throws Exception{
        CheckBranchErrSysDate  aCBErrSysDate = new CheckBranchErrSysDate(arg[0], arg[1]);

    }

}
