/*
 * Saves a new-business application and all its child rows under one temporary policy number, then
 * returns that number. The caller passes a branch code, a temporary number and an array of Vectors
 * whose entries are raw record bytes: vcr[0] holds the application and vcr[1] onward hold the rows
 * of each child table. A number starting with TMP is replaced by a newly allocated one before
 * anything is written. The application row is then updated in place or inserted, and each child
 * table's rows for the number are replaced wholesale. For statuses N, E and F, the record date and
 * that case's monthly remark rows are moved to the current month.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import layout.branch.Nappln;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SaveVector extends Mrte{
    /**
     * Delegates to CheckParam with a count of three, matching the branch, number and Vector array
     * that result reads.
     */
    public boolean paramOK(Object obj){
        return rte.CheckParam.checkObjectArray(obj,3);
        };

    public Object result(Object obj) throws Exception  {
        Object[] objArr = (Object[]) (obj);
        System.out.println("vc 0");
        String branch = objArr[0].toString();
        System.out.println("vc 1");
        String NTEMP  = objArr[1].toString();
        System.out.println("vc 2");
        // vcr must have at least fourteen entries: one for the application and one for each table
        // in updatedTables, in that order.
        Vector[] vcr = (Vector[])(objArr[2]);

        Nappln anappln = new Nappln();
        anappln.putBytes((byte[])(vcr[0].get(0)));
        String occupationType = insure.PlanType.isIndustrialPlan(anappln.get("planCode"))?"I":"O";
        // A value such as TMP00197 marks an unsaved case; any other value is reused as an existing
        // temporary number.
        if(NTEMP.startsWith("TMP"))
            NTEMP = NCR.newTempPolicy(branch,occupationType);

        System.out.println("NTEMP = "+NTEMP);
        Mrecord file =CFile.opens("cbranch","nbapplication");

        if( file.equal(NTEMP)){
            // Read before the field copy so that a change from status D to C can be detected after
            // the update.
            String oldStatus = file.get("applicationStatus");
            // Only these fields are taken from the incoming record on update; stored fields
            // outside the list, such as payDate, recordDate and recorderBranch, keep their values
            // unless they are set below.
            String updatedFields[] = {
                    "salesID",
                    "tempRpNo",
                    "cardType",
                    "effectiveDate",
                    "mode",
                    "occupationType",
                    "occupationCode",
                    "class",
                    "medical",
                    "hivFlag",
                    "firstPay",
                    "totalPremium",
                    "approveLocation",
                    "planCode",
                    "planPA",
                    "document",
                    "hivLocation1",
                    "hivLocation2",
                    "hivLocation3",
                    "hivLocation4",
                    "licenseNo",
                    "salesName",
                    "applicationStatus"
            };
            for(int i = 0;i <updatedFields.length;i++){
                file.set(updatedFields[i],anappln.get(updatedFields[i]));
            }
            // While payDate still passes the M.itis test with '0', each save re-stamps the
            // recording branch and date with this branch and today.
            if (M.itis(file.get("payDate"),'0')) {
                file.set("recorderBranch",branch);
                file.set("recordDate", DateInfo.sysDate());
            }
            file.update();

            //if oldStatus=="D" and currentStatus=="C" then update nbns101
            if(oldStatus.compareTo("D") == 0 && file.get("applicationStatus").compareTo("C") == 0){
                Mrecord fns = CFile.opens("cbranch","nbns101");
                // Uses recorderBranch as just written, so when the stamp above ran, the nbns101
                // row carries this save's branch.
                fns.set("branch",file.get("recorderBranch"));
                fns.set("tempPolicyNo",file.get("tempPolicyNo"));
                fns.insert();
            }
        }
        else {
            anappln.copyTo(file);
            // The copied record may still hold the placeholder number, so the allocated number
            // overwrites it.
            file.set("tempPolicyNo",NTEMP);
            file.insert();
        }


        //update insured, rider, guardian, dependent, organization, payer, beneficiary, address, telephone,nbpreviousname

        String[] updatedTables= {
                "nbinsured",
                "nbrider",
                "nbguardian",
                "nbdependent",
                "nborganization",
                "nbperson",
                "nbpayer",
                "nbbeneficiary",
                "nbaddress",
                "nbtelephone",
                "nbpreviousname"
                ,"nbmedical"
                ,"nbfamilypolicy"

        };
        // Table i takes its rows from vcr[i+1]. An exception for one table is passed on to the
        // caller.
        for(int i=0;i<updatedTables.length;i++){

            try {
                System.out.println("UPD FILE "+updatedTables[i]);
                Mrecord table =CFile.opens("cbranch",updatedTables[i]);
                //delete old_records
                while(table.equalGreat(NTEMP) && table.get("tempPolicyNo").compareTo(NTEMP) == 0 ) {
                    // equalGreat seeks the first key not below NTEMP, and each delete is followed
                    // by a fresh seek. The loop stops at the first row of another number or at the
                    // end, so tempPolicyNo must lead the table's key.
                    table.delete();
                }
                //insert new_records
                Vector tempVector = null;
                tempVector = vcr[i+1];
                for(int w=0;w< tempVector.size();w++){
                    table.putBytes((byte[])(tempVector.get(w)));
                    // Incoming rows may carry the placeholder or no number at all, so every row is
                    // stamped with NTEMP before it is inserted.
                    table.set("tempPolicyNo",NTEMP);
                    table.insert();
                }

            }
            catch(Exception e) {
                // Tables processed before the failing one keep their new rows; nothing is rolled
                // back here.
                throw e;
            }
        }
        //----------------------------------------------------------------------
        //move all related remark records to the current record month
        if( file.get("applicationStatus").compareTo("N")  == 0
                || file.get("applicationStatus").compareTo("E")  == 0
                || file.get("applicationStatus").compareTo("F")  == 0
        ){
            String todDate = DateInfo.sysDate();
            // Runs only when the stored date differs from today; the application is then saved
            // again with today's date.
            if( file.get("recordDate").compareTo(todDate) != 0 ){
                String bookkeepDate = file.get("recordDate");
                file.set("recordDate", todDate);
                file.update();
                // The first six characters of each date name the monthly remark tables, so rows
                // move only when that prefix changes.
                if(bookkeepDate.substring(0,6).compareTo(todDate.substring(0,6)) != 0 ){
                    String[] tblName = { "nbremark", "nbremarkdetail" };
                    Mrecord oldRem,newRem;
                    for(int i = 0; i < tblName.length; i++){
                        oldRem = CFile.opens("cbranch",tblName[i]+bookkeepDate.substring(0,6));
                        newRem = CFile.opens("cbranch",tblName[i]+todDate.substring(0,6));
                        String currentKey = NTEMP;
                        // Each matching row is copied into the current month's table and deleted
                        // from the old one. The seek restarts at NTEMP each time, so the loop ends
                        // at the first row of another number.
                        while(oldRem.equalGreat(currentKey) ){
                            if(oldRem.get("tempPolicyNo").compareTo(NTEMP) == 0){
                                newRem.insert(oldRem.copy());
                                oldRem.delete();
                            } else break;
                        }
                    }
                }
            }
        }
        //-----------------------------------------------------------------------------
        return NTEMP;
    }

    public static void main(String[] args) throws Exception {

        String[] s = new String[3];
        s[0] = "007";
        s[1] = "ncbranch";
        s[2] = "TMP00197";

        SaveVector x = new SaveVector();
        x.result(s);

    }

}
