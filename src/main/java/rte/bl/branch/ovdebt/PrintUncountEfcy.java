/*
 * Builds a report of every uncountefcy@cbranch record: findData copies plan code, endowment year,
 * pay year and start date into a temporary file keyed by plan code. makeReport then passes that
 * file to RteRpt under the given stream name. Status 1 is recorded when rows exist, 2 when the
 * file is empty and 9 on any exception. The temporary file is purged and removed afterwards in
 * every case where it was created.
 */
package rte.bl.branch.ovdebt;

import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class PrintUncountEfcy implements InterfaceRpt
{
    TempMasic tmpFile;

    public PrintUncountEfcy() {
    }

    public void makeReport(String[] arg) throws Exception {
        System.out.println("**********PrintUncountEfcy makeReport**********");

        // Only the exact string "true" turns remote mode on.
        PublicRte.setRemote(arg[0].compareTo("true")==0);

        //**********Stream Name*****************//
        String id = arg[1];
        String name = arg[2];

        // Reset so that the finally block cleans up only a temp file created by this call.
        tmpFile = null;
        try
        {
            findData();

            // A row count of zero is reported as status 2 and sends no data to RteRpt.
            if (tmpFile.fileSize() > 0)
            {
                RteRpt.recToTemp(tmpFile.file(), name);
                RteRpt.insertReportStatus(id, name, 1);
                System.out.println("StreamName: " + name);
            }
            else
            {
                System.out.println("No Data");
                RteRpt.insertReportStatus(id, name, 2);
            }
        }
        catch(Exception ex)
        {
            System.out.println("PrintUncountEfcy Exception: " + ex.getMessage());
            RteRpt.insertReportStatus(id, name, 9);
        }
        finally
        {
            // Runs whether or not anything above threw.
            if (tmpFile != null)
            {
                // The contents are purged before the file is removed.
                Masic.purge(tmpFile.name());
                Masic.remove(tmpFile.name());
            }
        }
    }

    public void findData() throws Exception {
        Mrecord un = null;

        try
        {
            // Four text fields with widths 4, 2, 2 and 8, keyed on planCode alone.
            String fname[] = new String[] { "planCode","endowmentYear","payYear","startDate" };
            int flen[] = new int[] { 4,2,2,8 };
            String key[] = new String[]{"planCode"};
            char ftype[] = new char[] { 'T','T','T','T' };
            
            // tmpFile is assigned before buildTemp, so makeReport's finally can remove it even if
            // a later step throws.
            tmpFile = new TempMasic(fname, ftype, flen);
            tmpFile.setNoOfKey(1);
            tmpFile.setKey(0, key);
            tmpFile.buildTemp(DebtFnc.tmpServer());

            un = CFile.opens("uncountefcy@cbranch");
            // first and then next walk the whole file; a false return ends the loop, and an empty
            // file inserts nothing.
            boolean check = un.first();

            while (check)
            {
                tmpFile.set("planCode",    un.get("planCode"));
                tmpFile.set("endowmentYear",    un.get("endowmentYear"));
                tmpFile.set("payYear",     un.get("payYear"));
                tmpFile.set("startDate", un.get("startDate"));
                tmpFile.insert();

                check = un.next();
            }
        }
        catch(Exception e)
        {
            System.out.println("Error: " + e.toString());
            // The message is wrapped with the class name, and makeReport catches it and records
            // status 9.
            throw new Exception("PrintUncountEfcy Exception: " + e.getMessage());
        }
        finally
        {
            if(un != null) un.close();
        }
    }

}
