/*
 * Task that carries unassigned branch-move records forward from one month's move file to the next
 * month's. The period string names the current file, and DateInfo derives the following month. The
 * carry-over runs only when the first six characters of the period differ both from that month and
 * from its first working day. Each moved record is inserted into the next file and then deleted
 * from the current one.
 */
package rte.bl.branch.transfer;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ChangeTransferPeriod implements Task {

    public Result execute(Object obj) {
        Mrecord thisMonthFile = null;
        Mrecord nextMonthFile = null;
        boolean fileOpen = false;
        Result result;

        try {
            String period = (String)obj;
            // A blank period, or one that M.itis reports as made of '0', is rejected with code -1
            // before any file opens.
            if (period.trim().length() == 0 || M.itis(period, '0'))
            {
                throw new Exception("Parameter Period is incorrect.");
            }

            String thisMonth = period;
            String nextMonth = DateInfo.nextMonth(period, 1);
            String nextEndOfMonth = nextMonth.substring(0, 6) + "01";

            if( !M.match(6, thisMonth, 0, nextMonth, 0) && !M.match(6, thisMonth, 0, DateInfo.firstWorkingDay(nextEndOfMonth), 0) )
            {
                // This is set before the opens so that both close paths know the files were
                // requested; the next-month file must already exist or the run fails.
                fileOpen = true;

                thisMonthFile = CFile.opens("move" + thisMonth + "@cbranch");
                if( !CFile.isFileExist("move" + nextMonth.substring(0,6) + "@cbranch") )
                {
                    throw new Exception("File move" + nextMonth.substring(0,6) + " not found !!!");
                }
                nextMonthFile = CFile.opens("move" + nextMonth.substring(0,6) + "@cbranch");

                int recordCount=0;
                boolean nextRec;
                for (nextRec = thisMonthFile.first(); nextRec; nextRec = thisMonthFile.next()) 
                {
                    recordCount = recordCount+1;
                    // Pauses one second after each 5000 records read.
                    if (recordCount >= 5000)
                    {
                        recordCount = 0;
                        Thread.sleep(1000);
                    }
                    // Only records with a blank receiverSalesID and a moveDate month not earlier
                    // than thisMonth are carried; M.cmps compares the six-character month with the
                    // whole period string.
                    if (thisMonthFile.get("receiverSalesID").trim().length() == 0 && 
                        M.cmps(thisMonthFile.get("moveDate").substring(0, 6), thisMonth) >= 0) 
                    {
                        System.out.println("ChangeTransferPeriod for >> " + 
                           thisMonthFile.get("senderBranch") + "," + thisMonthFile.get("senderSalesID") + "," + 
                           thisMonthFile.get("receiverBranch") + "," + thisMonthFile.get("receiverSalesID") + "," +
                           thisMonthFile.get("policyNo") + "," + thisMonthFile.get("moveDate"));
                        // The delete runs only when the insert reports success, so a record is
                        // never removed without a copy in the next file.
                        if( nextMonthFile.insert(thisMonthFile.copy()) )
                            thisMonthFile.delete();
                    }
                }
            }
            result = new Result("ChangeTransferPeriod done.", 0);
            if( fileOpen )
            {
                thisMonthFile.close();
                nextMonthFile.close();
            }

        } catch (Exception e) {
            System.out.println("ChangeTransferPeriod Error = " + e.getMessage());
            result = new Result("ChangeTransferPeriod fail.\nError = " + e.getMessage(), -1);
            try 
            {
                if( fileOpen )
                {
                    thisMonthFile.close();
                    nextMonthFile.close();
                }
            } 
            catch (Exception ie) {}
        }
        
        return result;
    }
}
