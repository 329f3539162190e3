/*
 * Copies dsubmit+YY@cbranch records within a date range into dsubmitinfo@information, skipping
 * those whose submitNo already appears in summaryvoucher+YY@cbranch. main sets the year suffix and
 * dates from args, openfile opens all shared handles, and startScan, given the year dsubmit and
 * year summary voucher handles, filters records and hands each kept one to loadIntoFile. Each
 * successful insert is printed with its premium, each failure with lastError.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ScanTransactionYear {

    /**
     * Shared record handles, null until openfile runs; startScan reads from the handles passed in,
     * while loadIntoFile and the credit lookup use the fields.
     */
    public static Mrecord ds        = null;
    public static Mrecord dsYY      = null;
    public static Mrecord dsinfo    = null;

    public static Mrecord sv        = null;
    public static Mrecord svYY      = null;
    public static Mrecord cr        = null;

    public static String  YY        = "00";
    /**
     * submitNo is only printed at start and keeps its default, while YY and the dates are replaced
     * from args[0] to args[2].
     */
    public static String  submitNo  = "000000000000";
    public static String  startDate = "00000000";
    public static String  lastDate  = "00000000";

    public static void main(String args[])throws Exception {

        YY        = args[0];
        startDate = args[1];
        lastDate  = args[2];

        System.out.println(" ------------------- START TRANSACTION YEAR --------------------- " );
        System.out.println(" YY : "+YY                                                       );
        System.out.println(" start    :"+startDate                                           );
        System.out.println(" lastDate :"+lastDate                                            );
        System.out.println(" submitNo :"+submitNo                                            );
        String startTime = DateInfo.sysTime(6);
        System.out.println(" startTime : "+startTime                                            );

        ScanTransactionYear stran = new ScanTransactionYear();
        stran.openfile();
        // The year dsubmit handle is checked against the year summary voucher handle.
        stran.startScan(dsYY,svYY);

        System.out.println("------------------- END ------------------------ "+startTime+" "+DateInfo.sysTime(6));
    }

    void openfile()throws Exception {

         dsinfo = CFile.opens("dsubmitinfo@information");

         ds    = CFile.opens("dsubmit@cbranch");
         ds.start(2);

         dsYY  = CFile.opens("dsubmit"+YY+"@cbranch");
         dsYY.start(2);

         sv    = CFile.opens("summaryvoucher@cbranch");
         svYY  = CFile.opens("summaryvoucher"+YY+"@cbranch");
         cr    = CFile.opens("credit@cbranch");
         cr.start(3);
    }

	/** Scans the given dsubmit file from startDate through lastDate, checked against the given summary voucher file, and copies qualifying records into dsubmitinfo. */
    public void startScan(Mrecord ds,Mrecord sv) throws Exception {

        int count = 0;
        // The scan begins at the first record at or after startDate.
        for(boolean p = ds.equalGreat(startDate);p;p=ds.next()) {

            // A break: the first record past lastDate under M.cmps ends the scan, so later records
            // on the index are not examined.
            if(M.cmps(ds.get("sysDate"),lastDate) > 0) {
                          break;
            }
            // Records with currentStatus P and originalStatus B pass this test only when
            // submitLinker matches 000000000000 under M.cmps.
            if(((ds.get("currentStatus").equals("P"))&&
                 (ds.get("originalStatus").equals("B")))) {
                       if( (M.cmps(ds.get("submitLinker"),"000000000000") != 0) )
                               continue;
            }
            // scan and load data to dsubmitinfo
            // check sv
            if((!sv.equalGreat(ds.get("submitNo")))
                   || (!sv.get("submitNo").equals(ds.get("submitNo")))){
            } else {
                      // Skips the record when the summary voucher handle passed in holds exactly
                      // this submitNo; no match, or equalGreat returning false, lets it load.
                      continue;
            }

            String paymentType = ds.get("paymentType");
            // True for a paymentType of 7, C, 7C or an empty string, since indexOf searches "7C"
            // for it.
            if("7C".indexOf(paymentType) >= 0) {
                if(cr.equal(ds.get("submitBranch")+ds.get("paymentID"))) {

                    // A credit record keyed by submitBranch+paymentID supplies cardForm; without
                    // one, C is stored.
                    loadIntoFile(ds,cr.get("cardForm"));
                } else {
                    loadIntoFile(ds,"C");
                }
            } else {
                // load into dsubmitinfo
                loadIntoFile(ds,"");
            }
        }
    }

    /**
     * Fills dsinfo from rdsu plus cardForm and inserts; a failure is only reported, so the scan
     * continues.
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
        } else {
           System.out.println(" *----- >>> : "+rdsu.name()+" "+rdsu.get("submitNo")
                               +" "+rdsu.get("paymentType")+" "+rdsu.get("sysDate")
                               +" "+rdsu.get("premium"));
        }
    }
}
