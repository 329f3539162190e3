/*
 * Builds a quarterly report of paid submissions for one policy type and prints it to standard
 * output. main reads a quarter code and a policy type, builds the frame, and calls loadQuater.
 * loadQuater scans two submission files and keeps the rows that pass the status, benefit and
 * cutoff-date filters. For each kept row it asks checkNB whether the temp policy's application
 * also qualifies. checkNB leaves the policy number, policy date and status in static fields, and
 * loadQuater copies them into the temp file right after the call, so the two steps must stay
 * adjacent. The temp file is then walked to print one pipe-delimited line per row, followed by
 * premium and benefit totals.
 */
package rte.bl.branch.submit;

import rte.bl.branch.TempMasicFile;

import insure.PlanType;

import manit.ISfield;
import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Mtable;
import manit.Nfield;

import utility.cfile.CFile;

class BlRteNewCaseForAccountMore extends Mframe{
    Mtable mt;
    /**
     * Lays out a three-column editable table with two ISfield(12) columns and one Nfield(0)
     * column, seeded with the values in tobj.
     */
    void panel_0(){
        String tableFld[]= {(M.stou("startNo")),(M.stou("LastNo")),(M.stou("total"))}; // 0-2
        boolean tFunc[]={true,true,true};
        Object tobj[]={"000000000000","000000000000","0"};
        mt = new Mtable(tableFld);
        mt.setCellEditor(0,new ISfield(12));
        mt.setCellEditor(1,new ISfield(12));
        mt.setCellEditor(2,new Nfield(0));
        mt.setColumnWidth(0,138);
        mt.setColumnWidth(1,138);
        mt.setColumnWidth(2,137);
        mt.setEditable(tFunc);
        mt.initRow(tobj);
        mt.setBounds(140,39,415,227);
        addcom(mt,0);
        mt.appendRow(tobj);
        setBounds(180,115,650,450);
    }

    BlRteNewCaseForAccountMore(){
        super("BlRteNewCaseForAccountMore");
    }

    /**
     * Maps a quarter code to the cutoff used for sysDate in the first scan, which is also passed
     * to checkNB in both scans. Only "1" and "2" have their own values; any other string, such as
     * "3" or "4", gets the last one. A null code throws NullPointerException from compareTo.
     */
    public static String getEndDate(String xquater)   throws Exception {
            if (xquater.compareTo("1") == 0){
                return "25520421";
            }else if (xquater.compareTo("2") == 0){
                return "25520722";
            }else
                return "25521020";
    }

     /**
      * Gives the sysDate ceiling for the second scan only, using the same dispatch as getEndDate;
      * for example "2" returns "25520630".
      */
     public static String getEndQuater(String xquater)   throws Exception {
            if (xquater.compareTo("1") == 0){
                return "25520331";
            }else if (xquater.compareTo("2") == 0){
                return "25520630";
            }else
                return "25520930";
    }

    public static void loadQuater(String quater, String xpolicyType)  throws Exception {
        String xfield[] = {"submitBranch", "forBranch","sysDate", "tempPolicyNo","policyNo","submitNo", "premium","saleBenefit", "policyDate", "status" };
        int xlen[] = {3, 3, 8, 8, 8, 12, 9, 12, 8, 1};
        // xlen[i] is the width of xfield[i], so the two arrays must keep the same length and
        // order; for example tempPolicyNo is 8 wide and saleBenefit 12.
        TempMasicFile fileSumItem = new TempMasicFile("rptbranch", xfield, xlen);
        // The file is keyed on submitBranch, then sysDate, and it is built here before either scan
        // inserts into it.
        fileSumItem.keyField(true,false, new String[]{"submitBranch", "sysDate"});
        fileSumItem.buildTemp();

        Mrecord fileDsubmit;
        // The totals are kept as numeric strings that start at "0" and grow through M.addnum in
        // the print loop.
        String premium  ="0";
        String saleBenefit ="0";
        String endDate =  getEndDate(quater);
        fileDsubmit = CFile.opens ("dsubmit51@cbranch");
        // start(1) selects the index before equalGreat("A") positions the cursor; dHavePost tells
        // whether a starting record exists, and next() then advances until it returns false.
        fileDsubmit.start(1);
        boolean dHavePost = fileDsubmit.equalGreat("A");
        int no =0;
        while(dHavePost){
            // Policy type "PA" is matched by PlanType.isPAPlan on planCode; any other type must
            // equal the trimmed typeOfPolicy. A row also needs payStatus "N" and currentStatus
            // "P", an adjustStatus other than "C" and an originalStatus other than "B". Its
            // saleBenefit must compare unequal to "0" and its sysDate must not pass endDate.
            if ((xpolicyType.compareTo("PA") == 0 ? PlanType.isPAPlan(fileDsubmit.get("planCode")) : xpolicyType.compareTo(fileDsubmit.get("typeOfPolicy").trim())==0 ) && fileDsubmit.get("adjustStatus").trim().compareTo("C") != 0
                                &&  fileDsubmit.get("payStatus").trim().compareTo("N") == 0
                                &&  fileDsubmit.get("currentStatus").trim().compareTo("P") == 0
                                &&  fileDsubmit.get("originalStatus").trim().compareTo("B") != 0
                                && M.cmps(fileDsubmit.get("saleBenefit"),"0") != 0
                                && M.cmps(fileDsubmit.get("sysDate"),endDate) <= 0){

                    // checkNB refreshes the static policyNo, policyDate and status, so it must run
                    // before the set calls below read them.
                    if (checkNB(fileDsubmit.get("tempPolicyNo"), fileDsubmit.get("sysDate"), endDate)){
                                fileSumItem.set("submitBranch", fileDsubmit.get("submitBranch"));
                                fileSumItem.set("forBranch", fileDsubmit.get("forBranch"));
                                fileSumItem.set("sysDate", fileDsubmit.get("sysDate"));
                                fileSumItem.set("tempPolicyNo", fileDsubmit.get("tempPolicyNo"));
                                // policyNo, policyDate and status come from the statics left by
                                // checkNB, not from the submission row.
                                fileSumItem.set("policyNo", policyNo);
                                fileSumItem.set("submitNo", fileDsubmit.get("submitNo"));
                                fileSumItem.set("premium", fileDsubmit.get("premium"));
                                fileSumItem.set("saleBenefit", fileDsubmit.get("saleBenefit"));
                                fileSumItem.set("policyDate", policyDate);
                                fileSumItem.set("status", status);
                                fileSumItem.insert();
                    }
            }
            dHavePost = fileDsubmit.next();
        }
        String endQuater =  getEndQuater(quater);
        // The second source is filtered the same way, except that its sysDate ceiling is
        // endQuater.
        fileDsubmit = CFile.opens ("dsubmit@cbranch");
        fileDsubmit.start(1);
        dHavePost = fileDsubmit.equalGreat("A");
        while(dHavePost){
            if ((xpolicyType.compareTo("PA") == 0 ? PlanType.isPAPlan(fileDsubmit.get("planCode")) : xpolicyType.compareTo(fileDsubmit.get("typeOfPolicy").trim())==0 )
                                &&  fileDsubmit.get("adjustStatus").trim().compareTo("C") != 0
                                &&  fileDsubmit.get("payStatus").trim().compareTo("N") == 0
                                &&  fileDsubmit.get("currentStatus").trim().compareTo("P") == 0
                                &&  fileDsubmit.get("originalStatus").trim().compareTo("B") != 0
                                && M.cmps(fileDsubmit.get("saleBenefit"),"0") != 0
                                && M.cmps(fileDsubmit.get("sysDate"),endQuater) <= 0){

                          // checkNB still receives endDate here, so both scans apply the same
                          // cutoff to the application check.
                          if (checkNB(fileDsubmit.get("tempPolicyNo"), fileDsubmit.get("sysDate"), endDate)){
                                            fileSumItem.set("submitBranch", fileDsubmit.get("submitBranch"));
                                            fileSumItem.set("forBranch", fileDsubmit.get("forBranch"));
                                            fileSumItem.set("sysDate", fileDsubmit.get("sysDate"));
                                            fileSumItem.set("tempPolicyNo", fileDsubmit.get("tempPolicyNo"));
                                            fileSumItem.set("policyNo", policyNo);
                                            fileSumItem.set("submitNo", fileDsubmit.get("submitNo"));
                                            fileSumItem.set("premium", fileDsubmit.get("premium"));
                                            fileSumItem.set("saleBenefit", fileDsubmit.get("saleBenefit"));
                                            fileSumItem.set("policyDate", policyDate);
                                            fileSumItem.set("status", status);
                                            fileSumItem.insert();
                          }
            }
            dHavePost = fileDsubmit.next();
        }

        System.out.println(" All About size() = "  + fileSumItem.fileSize() );
        // The header's column order matches the fields printed per row below.
        System.out.println("No.|SubmitBranch|ForBranch|Pay Date|Policy Date|TempPolicyNo|PolicyNo|SubmitNo|Premium|SaleBenefit|Status");
        boolean have = fileSumItem.first();
        // The counter is reset so the row numbers start at 1.
        no =0;
        while(have) {
            no++;
            System.out.println( (no) + "" + "|" + fileSumItem.get("submitBranch") + "|"+ fileSumItem.get("forBranch") + "|" + fileSumItem.get("sysDate") + "|" + fileSumItem.get("policyDate") + "|" + fileSumItem.get("tempPolicyNo") + "|" + fileSumItem.get("policyNo") + "|" + fileSumItem.get("submitNo") + "|" + fileSumItem.get("premium") + "|" + fileSumItem.get("saleBenefit") + "|" + fileSumItem.get("status") );
            // The totals add every printed row, so they cover both scans together.
            premium = M.addnum(premium,fileSumItem.get("premium"));
            saleBenefit =  M.addnum(saleBenefit,fileSumItem.get("saleBenefit"));

            have = fileSumItem.next();
        }

         // The eight leading pipes skip the eight columns before Premium, which places the totals
         // under Premium and SaleBenefit.
         System.out.println(  "||||||||" + M.edits(premium) + "|" + M.edits(saleBenefit));
        System.out.println(" End of quater : " + quater);
    }

    // Looks up the application of a temp policy; leaves its policy number, date and status in the static fields.
    public static boolean checkNB(String xtempPolicy, String xsysDate,  String xendDate) throws Exception {
        Mrecord  fileNB;

        // found stays false when no application matches xtempPolicy.
        boolean found = false;
        fileNB = CFile.opens ("nbapplication@cbranch");
        // The statics are reset on every call, so a miss leaves "00000000", "00000000" and ""
        // instead of the previous row's values.
        policyDate = "00000000";
        policyNo = "00000000";
        status = "";
        if (fileNB.equal (xtempPolicy)) {
            status = fileNB.get("applicationStatus");
            // First rule, applied whatever the status: a policyNo that compares equal to "0"
            // together with a sysDate not past the cutoff qualifies.
            if (M.cmps(fileNB.get("policyNo"),"0") == 0
                                    && M.cmps(xsysDate,xendDate) <= 0){
                            policyNo =fileNB.get("policyNo");
                            policyDate = fileNB.get("policyDate");
                            found = true;
            }

            if ((fileNB.get("applicationStatus").trim().compareTo("P") == 0) || (fileNB.get("applicationStatus").trim().compareTo("M") == 0) || (fileNB.get("applicationStatus").trim().compareTo("W") == 0)) {
                            // && binds tighter than ||, so this reads (policyNo is "0" and sysDate
                            // is within) or (policyNo is not "0" and policyDate is after the
                            // cutoff and sysDate is within). Example: policyNo "12345678",
                            // policyDate "25520501", xendDate "25520421" and xsysDate "25520410"
                            // make the second branch true. With policyDate "25520401" both
                            // branches fail and found stays false.
                            if (M.cmps(fileNB.get("policyNo"),"0") == 0
                                    && M.cmps(xsysDate,xendDate) <= 0 || M.cmps(fileNB.get("policyNo"),"0") != 0
                                    && M.cmps(fileNB.get("policyDate"),xendDate) > 0
                                    && M.cmps(xsysDate,xendDate) <= 0){
                            policyNo =fileNB.get("policyNo");
                            policyDate = fileNB.get("policyDate");
                            found = true;
                            }
            }else if (fileNB.get("applicationStatus").trim().compareTo("R") == 0) { // RefuseCase
                            String xrefuseDate = "00000000";
                            Mrecord refusefile = CFile.opens("refuse@cunderwrite");
                            refusefile.start(1);
                            // Refusals are looked up by applicationNo. The loop runs while
                            // tempPolicyNo still matches, so xrefuseDate and policyDate end up
                            // holding the last matching record's sysDate.
                            boolean ncRefuseFound = refusefile.equal(fileNB.get("applicationNo"));
                            while (ncRefuseFound
                                    && fileNB.get("tempPolicyNo").trim().compareTo(refusefile.get("tempPolicyNo").trim()) == 0) {
                                    xrefuseDate = refusefile.get("sysDate");
                                    policyDate = refusefile.get("sysDate");
                                    ncRefuseFound = refusefile.next();
                            }
                            // If no refusal matched, the comparison uses the initial "00000000".
                            if (M.cmps(xrefuseDate,xendDate) > 0){
                                found = true;
                            }else {
                                found = false;
                            }
            }
        }
       return found;

    }

    /**
     * These are shared by checkNB and loadQuater; each call to checkNB overwrites all three.
     */
    static public String policyDate = "00000000";
    static public String policyNo = "00000000";
    static public String status ="";

    /**
     * args[0] is the quarter code and args[1] the policy type; with fewer than two arguments,
     * indexing throws ArrayIndexOutOfBoundsException before any file is read.
     */
    public static void main(String[] args)  throws Exception {
        System.out.println(" ------- Start \tBlRteNewCaseForAccount  ----------- ");
        System.out.println(" - Quater : " + args[0] + " Policy type : " + args[1] );
        new BlRteNewCaseForAccountMore();
        loadQuater( args[0], args[1]);
        System.out.println(" ------------------- End -------------------------- ");
    }
}
