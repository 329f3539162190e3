/*
 * Rebuilds one month's accrued override rows in accruov<yy>@accountbranch from that month's
 * override file. It first deletes the rows for that month found from the quarter flag onward. It
 * then adds each nonzero override income to a row keyed by branch, deposit number, month and
 * income type, creating the row when it is missing. Sales records come from person, or from
 * oldperson as a fallback. The run ends the JVM with exit code 0 on success or -1 on error.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

// Re-Run program for insert AccruOV data
public class ReRunAccruOV
{
    public ReRunAccruOV() { }

    public void process(String month)
    {
        System.out.println("****************** Start Insert AccruOV **********************"+month);
        try
        {
            Mrecord overrideFile;      // override file
            Mrecord personFile;     // person file
            Mrecord oldPersonFile;     // old person file
            Mrecord accruFile;     // accru override file
            overrideFile = CFile.opens("override"+month+"@cbranch");
            personFile = CFile.opens("person@sales");
            oldPersonFile = CFile.opens("oldperson@sales");
            // The month is yyyymm, and characters 2 to 3 name the file, so 255803 opens
            // accruov58@accountbranch.
            accruFile = CFile.opens("accruov"+month.substring(2, 4)+"@accountbranch");
            String quarterFlag = " ";
            // Months 01 to 03 map to "3", 04 to 06 to "6", 07 to 09 to "9" and 10 to 12 to "B".
            // Any other value keeps a blank flag.
            if(M.cmps(month.substring(4), "03") <= 0)
                quarterFlag = "3";
            else
            if(M.cmps(month.substring(4), "06") <= 0)
                quarterFlag = "6";
            else
            if(M.cmps(month.substring(4), "09") <= 0)
                quarterFlag = "9";
            else
            if(M.cmps(month.substring(4), "12") <= 0)
                quarterFlag = "B";
            int delCount = 0;
            int insCount = 0;
            String delAmount = "0000000000";
            String insAmount = "0000000000";
            accruFile.start(2);
            // Index 2 is positioned at the quarter flag, and the loop then runs to the end of the
            // file, deleting only rows whose incomeMonth equals this month.
            for(boolean found = accruFile.great(quarterFlag); found; found = accruFile.next())
                if(accruFile.get("incomeMonth").equals(month))
                {
                    accruFile.delete();
                    delCount++;
                    delAmount = M.addnum(accruFile.get("amount"), delAmount);
                }

            System.out.println(" delCount = "+delCount+" del amount = "+delAmount);
            // The loop switches back to index 0 so that equal can find a row by branch, deposit
            // number, month and income type.
            accruFile.start(0);
            for(boolean found = overrideFile.first(); found; found = overrideFile.next())
                if(!M.itis(overrideFile.get("income"), '0'))
                {
                    String branchCode = "";
                    String depositNo = "";
                    if(personFile.equal(overrideFile.get("salesID")))
                    {
                        branchCode = personFile.get("branchCode");
                        depositNo = personFile.get("depositNo");
                    } else
                    if(oldPersonFile.equal(overrideFile.get("salesID")))
                    {
                        branchCode = oldPersonFile.get("branchCode");
                        depositNo = oldPersonFile.get("depositNo");
                    } else
                    {
                        continue;
                    }
                    
                    if (accruFile.equal(branchCode+depositNo+month+overrideFile.get("incomeType"))) 
                    {
                        // Repeat keys add this income to the existing amount, to two decimals.
                        accruFile.set("amount", M.addnum(accruFile.get("amount"), overrideFile.get("income"), 2));
                        accruFile.update();
                    } 
                    else 
                    {
                        // The record buffer is blanked so that fields left over from the last
                        // lookup are not inserted.
                        accruFile.set(' ');
                        accruFile.set("branch", branchCode);
                        accruFile.set("depositNo", depositNo);
                        accruFile.set("incomeMonth", month);
                        accruFile.set("incomeCode", overrideFile.get("incomeType"));
                        // A new row's amount is the income set to eight characters followed by
                        // ".00".
                        accruFile.set("amount", M.setlen(overrideFile.get("income"), 8)+".00");
                        accruFile.set("salesID", overrideFile.get("salesID"));
                        accruFile.set("forBranch", overrideFile.get("branch"));
                        accruFile.set("quaterFlag", quarterFlag);
                        accruFile.set("docDate", "00000000");
                        accruFile.set("docType", "");
                        accruFile.set("docNo", "");
                        accruFile.set("debitAmount", "0.00");
                        accruFile.set("accFlag", "");
                        accruFile.insert();
                    }
                    insAmount = M.addnum(overrideFile.get("income"), insAmount);
                    insCount++;
                }

            overrideFile.close();
            personFile.close();
            oldPersonFile.close();
            accruFile.close();
            System.out.println(" insCount = "+insCount+" ins amount = "+insAmount);
            System.out.println("*** Program Complete ***");
            // The exit here ends the JVM, so main never gets control back after a successful run.
            System.exit(0);
        }
        catch(Exception exception)
        {
            System.out.println("ERROR : "+exception.getMessage());
            System.exit(-1);
        }
    }

    public static void main(String args[])
    {
        if(args.length != 1)
        {
            System.out.println("Usage : ReRunAccruOV [yyyymm]");
            System.exit(-1);
        }
        try
        {
           ReRunAccruOV rerunaccruov = new ReRunAccruOV();
           rerunaccruov.process(args[0]);
        }
        catch(Exception exception)
        {
            System.out.println("ERROR ="+exception.getMessage());
            System.exit(-1);
        }
    }
}
