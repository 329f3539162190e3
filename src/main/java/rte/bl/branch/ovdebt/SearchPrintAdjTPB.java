/*
 * Builds a one-month report of premium adjustment rows, each tagged with the sales person's name,
 * and hands it to the report queue. makeReport reads the remote flag, queue id, report id and
 * month from param. It calls findData to fill the temp file held in the tmpFile field, then copies
 * the file out through RteRpt. It records status 1 when there are rows, 2 when the file is empty
 * and 9 on any error, and purges and removes the temp file in each case.
 */
package rte.bl.branch.ovdebt;

import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchPrintAdjTPB implements InterfaceRpt{
    /**
     * Created by findData and read by makeReport, so findData must run first.
     */
    TempMasic tmpFile;
    
    public void makeReport(String[] param)throws Exception {
        System.out.println("--------PrintAdjTPB makeReport--------");
        // Remote mode is on only when param[0] is exactly "true".
        PublicRte.setRemote(param[0].compareTo("true") == 0 );
        String queueID = param[1];
        String rteID = param[2];
        try {

            String month = param[3];
            System.out.println("month ===> " + month );
            findData(month);
            if (tmpFile.fileSize() > 0) {
                RteRpt.recToTemp(tmpFile.file(), rteID);
                RteRpt.insertReportStatus(queueID, rteID, 1);
                System.out.println(" streamName = " + rteID);
            } else {
                System.out.println("nodata");
                RteRpt.insertReportStatus(queueID, rteID, 2);
            }

            // Cleanup runs after the status is recorded, so on the normal path the temp file does
            // not outlive the call.
            Masic.purge(tmpFile.name());
            Masic.remove(tmpFile.name());

        } catch (Exception e) {
            System.out.println("SearchPrintAdjTPB error : " + e.getMessage());
            // Errors end as status 9 and are not rethrown, so the caller sees makeReport return
            // normally.
            RteRpt.insertReportStatus(queueID, rteID, 9);
            if (tmpFile != null) {
                try {
                    Masic.purge(tmpFile.name());
                    Masic.remove(tmpFile.name());
                } catch (Exception ex) {
                    System.out.println("SearchPrintAdjTPB temp cleanup error : " + ex.getMessage());
                }
            }

        }
    }
    
    public void findData(String month) throws Exception{
    Mrecord monthRec= null, tpbRec = null;
    String firstName = "", lastName = "";
        try {
            // field, fieldLen and type are parallel arrays: policyNo gets 20 text characters, each
            // of the three premium amounts 13, and adjFlag 1.
            String[] field = new String[] {"policyNo","beforeGross","grossPremium","afterGross", "adjFlag", "performanceYYYYMM", "tpbCode", 
                                            "strid", "branch","firstName","lastName"};
            int[] fieldLen = new int[] {20, 13, 13, 13, 1, 6, 10, 10, 3, 30, 30 };
            String[] key = new String[] {"branch","strid"  };             
            char[] type = new char[]{'T', 'T','T','T','T' ,'T','T','T','T','T','T'};

            tmpFile = new TempMasic(field, type, fieldLen);
            // One key, made of branch then strid, orders the temp rows by branch and within it by
            // strid.
            tmpFile.setNoOfKey(1);
            tmpFile.setKey(0, key);
            tmpFile.buildTemp(DebtFnc.tmpServer() );

            tpbRec = CFile.opens("name@sales");
            tpbRec.start(1);
            // The month string is part of the file name, so each month has its own source file.
            monthRec = CFile.opens("adjpremiumtpb"+ month +"@thaipiboon");
            boolean done = monthRec.first();
            while( done ){
               // Reset per row so that a sales id with no name record writes blank names instead
               // of the previous row's.
               firstName = "";
               lastName = "";
               tmpFile.set("policyNo", monthRec.get("policyNo"));
               tmpFile.set("beforeGross", monthRec.get("beforeGross"));
               tmpFile.set("grossPremium", monthRec.get("grossPremium"));
               tmpFile.set("afterGross", monthRec.get("afterGross"));
               tmpFile.set("adjFlag", monthRec.get("adjFlag"));
               tmpFile.set("performanceYYYYMM", monthRec.get("performanceYYYYMM"));
               tmpFile.set("tpbCode", monthRec.get("tpbCode"));
               tmpFile.set("strid", monthRec.get("strid"));
               tmpFile.set("branch", monthRec.get("branch"));
               // salesID is looked up in the name file; on a miss the else branch writes the blank
               // names.
               if( tpbRec.equal(monthRec.get("salesID")) ){
                                firstName = tpbRec.get("firstName");
                                lastName = tpbRec.get("lastName");
                                tmpFile.set("firstName", firstName);
                                tmpFile.set("lastName", lastName);
               } else {
                        tmpFile.set("firstName", firstName);
                        tmpFile.set("lastName", lastName);
               }

               tmpFile.insert();
               done = monthRec.next();
            }
            
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
            throw new Exception(" SearchPrintAdjTPB error = " + e.getMessage());
        }  finally {
            // Only the source files are closed; the temp file stays open for makeReport.
            if (monthRec != null) {
                monthRec.close();
            }
            if (tpbRec != null) {
                tpbRec.close();
            }
        }
    }
 
}
