/*
 * Produces a report of changedepnobook records whose sysDate lies between two given dates by
 * copying matching records into a temporary keyed file and passing it to RteRpt. makeReport reads
 * the remote flag, queue ID, stream name and both dates from its arguments, calls findData to fill
 * tmpFile, then records a status for that queue and stream. tmpFile is a field shared by the two
 * methods.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class BlMaintainChangeDepNoBook implements InterfaceRpt{
    TempMasic tmpFile;
    Mrecord cdnbFile = null;

    public BlMaintainChangeDepNoBook(){}
    
    public void makeReport(String argv[])throws Exception
    {
        String queueId;
        String streamName;
        System.out.println("--------ReportDebtByCancel makeReport--------");
        
        // argv needs at least five entries: remote flag, queue ID, stream name, start date and end
        // date; only the exact text "true" turns remote on.
        PublicRte.setRemote(argv[0].compareTo("true") == 0);
        queueId = argv[1];
        streamName = argv[2];
        try{
                String startDate = argv[3];
                String endDate = argv[4];
                
                System.out.println("Start Date ===> "+startDate);
                System.out.println("End Date ===> "+endDate);
                
                findData(startDate, endDate);
                // Status 1 is recorded after the rows are copied to the stream, 2 when no row
                // matched, and 9 from the catch below on any error.
                if(tmpFile.fileSize() > 0)
                {
                    RteRpt.recToTemp(tmpFile.file(), streamName);
                    RteRpt.insertReportStatus(queueId, streamName, 1);
                    System.out.println(" streamName = "+streamName);
                } else 
                {
                    System.out.println("nodata");
                    RteRpt.insertReportStatus(queueId, streamName, 2);
                }
                // The temp file is purged and removed on both the success and the error path.
          }
          catch(Exception ex)
          {
            ex.printStackTrace(System.out);
            System.out.println("BlMaintainChangeDepNoBook error : " + ex.getMessage());
            RteRpt.insertReportStatus(queueId, streamName, 9);
          }
          finally
          {
            if(tmpFile != null)
            {
                Masic.purge(tmpFile.name());
                Masic.remove(tmpFile.name());
            }
          }
    }
    
    /**
     * Scans every changedepnobook record from first to last and keeps a record when both M.cmps
     * tests of its sysDate against startDate and endDate pass; failures are rethrown with a class
     * prefix so makeReport records status 9.
     */
    public void findData(String startDate, String endDate)throws Exception
    {
        System.out.println("BlMaintainChangeDepNoBook findData param ===> startDate = "+startDate+
                           "  endDate = "+endDate);
        try{
                String[] tlabel= { "branch", "sysDate", "submitNo", "oldDepositNo", "newDepositNo", "userID", "depNoStatus", "depNoStatusDate", "updateSubmitStatus", "updateSubmitStatusDate", "updateWorkStatus", "remark" };
                // Widths pair by position with tlabel, all twelve columns are text, and the single
                // key combines branch and sysDate.
                int[] twidth= { 3, 8, 12, 5, 5, 7, 1, 8, 1, 8, 1, 200 };
                String[] tKeyName= {"branch", "sysDate"};
                char[] ttyp = {'T','T','T','T','T','T','T','T','T','T','T','T'};
                
                tmpFile = new TempMasic(tlabel,ttyp,twidth);
                tmpFile.setNoOfKey(1);
                tmpFile.setKey(0, tKeyName);
                tmpFile.buildTemp(DebtFnc.tmpServer());
                cdnbFile = CFile.opens("changedepnobook@cbranch");
                for (boolean avail = cdnbFile.first(); avail; avail = cdnbFile.next())
                {
                     if ( M.cmps(startDate,cdnbFile.get("sysDate")) <= 0 && M.cmps(endDate,cdnbFile.get("sysDate")) >= 0 )
                     {
                     tmpFile.set("branch",cdnbFile.get("branch"));
                     tmpFile.set("sysDate",cdnbFile.get("sysDate"));
                     tmpFile.set("submitNo",cdnbFile.get("submitNo"));
                     tmpFile.set("oldDepositNo",cdnbFile.get("oldDepositNo"));
                     tmpFile.set("newDepositNo",cdnbFile.get("newDepositNo"));
                     tmpFile.set("userID",cdnbFile.get("userID"));
                     tmpFile.set("depNoStatus",cdnbFile.get("depNoStatus"));
                     tmpFile.set("depNoStatusDate",cdnbFile.get("depNoStatusDate"));
                     tmpFile.set("updateSubmitStatus",cdnbFile.get("updateSubmitStatus"));
                     tmpFile.set("updateSubmitStatusDate",cdnbFile.get("updateSubmitStatusDate"));
                     tmpFile.set("updateWorkStatus",cdnbFile.get("updateWorkStatus"));
                     // A remark longer than 13 characters keeps only the part from index 13 on;
                     // for example, a 20-character remark keeps its last 7, while one of 13 or
                     // fewer is copied whole.
                     if ( cdnbFile.get("remark").length() > 13 ) {
                       tmpFile.set("remark",cdnbFile.get("remark").substring(13));
                     }else {
                       tmpFile.set("remark",cdnbFile.get("remark"));
                     }
                     tmpFile.insert();
                   }
                }
        } catch(Exception e)
        {
             System.out.println("Error : "+e.toString());
             throw new Exception(" BlMaintainChangeDepNoBook error = "+ e.getMessage() );
        } finally {
             // cdnbFile is closed whether the scan finished or failed.
             cdnbFile.close();
        }
    }
}
