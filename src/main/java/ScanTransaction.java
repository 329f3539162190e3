/*
 * Copies dsubmit records within a date range into dsubmitinfo@information, scanning the current
 * dsubmit@cbranch and then the year file dsubmit+YY@cbranch. main stores the year and dates in
 * static fields, openfile opens every shared record handle, startScan filters each file and
 * loadIntoFile writes each kept record. Records are dropped by a status and linker test or when
 * summaryvoucher@cbranch already holds their submitNo.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ScanTransaction  {

    /**
     * Shared record handles; they stay null until openfile runs, so startScan and loadIntoFile
     * must follow it.
     */
    public static Mrecord ds    = null;
    public static Mrecord dsYY    = null;
    public static Mrecord dsinfo = null;

    public static Mrecord sv    = null;
    public static Mrecord svYY    = null;
    public static Mrecord cr    = null;

    /**
     * main overwrites these defaults from args[0], args[1] and args[2] before openfile uses YY to
     * name the year files.
     */
    public static String YY        = "00";
    public static String startDate = "00000000";
    public static String lastDate  = "00000000";

    public static void main(String args[])throws Exception {

        YY        = args[0];
        startDate = args[1];
        lastDate  = args[2];

        System.out.println(" ------------------- START --------------------- " );
        System.out.println(" YY : "+YY                                                       );
        System.out.println(" start    :"+startDate                                           );
        System.out.println(" lastDate :"+lastDate                                            );
        String startTime = DateInfo.sysTime(6);
        System.out.println(" startTime : "+startTime                                            );

        ScanTransaction stran= new ScanTransaction();
        stran.openfile();

        stran.startScan(ds);
        stran.startScan(dsYY);

        System.out.println("------ END ----- "+startTime+" "+DateInfo.sysTime(6));
    }

    void openfile()throws Exception {

        dsinfo = CFile.opens("dsubmitinfo@information");
        ds    = CFile.opens("dsubmit@cbranch"         );
        // Both dsubmit handles use index 2 because startScan positions them with
        // equalGreat(startDate).
        ds.start(2);
        dsYY  = CFile.opens("dsubmit"+YY+"@cbranch");
        dsYY.start(2);

        sv    = CFile.opens("summaryvoucher@cbranch");
        svYY  = CFile.opens("summaryvoucher"+YY+"@cbranch");
        cr    = CFile.opens("credit@cbranch");
        cr.start(3);
    }

	/** Scans the given dsubmit file from startDate through lastDate and copies qualifying records into dsubmitinfo. */
    public void startScan(Mrecord ds) throws Exception {

        // Scanning starts at the first record whose key is at or after startDate.
        for(boolean p = ds.equalGreat(startDate);p;p=ds.next()) {

            // break rather than continue: once a sysDate is past lastDate under M.cmps, later
            // records on the index are never visited.
            if(M.cmps(ds.get("sysDate"),lastDate) > 0) {
                          break;
            }
            // Only records with currentStatus P and originalStatus B face the linker test, and
            // those whose submitLinker differs from 000000000000 under M.cmps are skipped.
            if(((ds.get("currentStatus").equals("P"))&&
                 (ds.get("originalStatus").equals("B"))     )) {
                       if( (M.cmps(ds.get("submitLinker"),"000000000000") != 0) )
                               continue;
            }
            // scan and load data to dsubmitinfo
            // check sv
            if((!sv.equalGreat(ds.get("submitNo")))
                   || (!sv.get("submitNo").equals(ds.get("submitNo")))){
            } else {
                      // Reached only when summaryvoucher@cbranch holds exactly this submitNo, so
                      // the record is skipped; otherwise it is loaded.
                      continue;
            }

            // load into dsubmitinfo
            System.out.println(" ----- >>> : "+ds.name()+" "+ds.get("submitNo")
                               +" "+ds.get("paymentType")+" "+ds.get("sysDate"));

            String paymentType = ds.get("paymentType");
            // indexOf on "7C" is true for a paymentType of 7, C, 7C or an empty string.
            if("7C".indexOf(paymentType) >= 0) {
                if(cr.equal(ds.get("submitBranch")+ds.get("paymentID"))) {

                    loadIntoFile(ds,cr.get("cardForm"));
                } else {
                    // With no matching credit record the row is still loaded, with cardForm C.
                    loadIntoFile(ds,"C");
                }
            } else {
                // load into dsubmitinfo
                loadIntoFile(ds,"");
            }
        }
    }

    /**
     * Fills dsinfo from rdsu plus cardForm and inserts; a failed insert is only printed with
     * lastError, so the scan continues.
     */
    public void loadIntoFile(Mrecord rdsu,String cardForm) throws Exception {

        dsinfo.set("sysDate",rdsu.get("sysDate"));
        dsinfo.set("payDate",rdsu.get("payDate"));
        dsinfo.set("reference",rdsu.get("reference"));
        dsinfo.set("tempPolicyNo",rdsu.get("tempPolicyNo"));
        dsinfo.set("rpNo",rdsu.get("rpNo"));
        dsinfo.set("sequenceRpno",rdsu.get("sequenceRpno"));
        dsinfo.set("payPeriod",rdsu.get("payPeriod"));
        dsinfo.set("planCode",rdsu.get("planCode"));
        dsinfo.set("typeOfPolicy",rdsu.get("typeOfPolicy"));
        dsinfo.set("mode",rdsu.get("mode"));
        dsinfo.set("premium",rdsu.get("premium"));
        dsinfo.set("extraPrem",rdsu.get("extraPrem"));
        dsinfo.set("premiumFlag",rdsu.get("premiumFlag"));
        dsinfo.set("payStatus",rdsu.get("payStatus"));
        dsinfo.set("paymentType",rdsu.get("paymentType"));
        dsinfo.set("paymentID",rdsu.get("paymentID"));
        dsinfo.set("submitNo",rdsu.get("submitNo"));
        dsinfo.set("submitLinker",rdsu.get("submitLinker"));
        dsinfo.set("submitBranch",rdsu.get("submitBranch"));
        dsinfo.set("forBranch",rdsu.get("forBranch"));
        dsinfo.set("userID",rdsu.get("userID"));
        dsinfo.set("cardForm",cardForm);

        if(!dsinfo.insert()) {
            System.out.println(" ---- >> lastError : "+dsinfo.lastError());
        }
    }
}
