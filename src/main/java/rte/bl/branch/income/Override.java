/*
 * Totals one salesperson's unpaid override income for a month from override<month>@cbranch and
 * returns a pair of amounts: the total owed and the part already paid.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class Override {
    public Override(){}

    public static String[] getUnpaidAmount(String salesID, String month)
    {
        System.out.println("salesID="+salesID+"  "+"month="+month);
        String totalAmount = "0";
        String paidAmount = "0";
        String result[];
        try
        {
            Mrecord overrideFile = CFile.opens("override"+month+"@cbranch");
            overrideFile.start(2);
            // Reads index 2 from the sales ID onward, counting only OV or SP rows with nonzero
            // income and an unpaidStatus of Y.
            for(boolean found = overrideFile.great(salesID); found && M.cmps(overrideFile.get("salesID"), salesID) == 0; found = overrideFile.next())
                if((M.match(2, overrideFile.get("incomeType"), 0, "OV", 0) || M.match(2, overrideFile.get("incomeType"), 0, "SP", 0)) && !M.itis(overrideFile.get("income"), '0') && overrideFile.get("unpaidStatus").equals("Y"))
                    if(overrideFile.get("payStatus").equals("Y"))
                    {
                        // A payDate of all nines means the row's own unpaidAmount is not used.
                        // Instead, ten percent of income is taken, computed to two decimals, with
                        // the point removed and shifted right two places.
                        if(M.itis(overrideFile.get("payDate"), '9'))
                        {
                            String tenPercent = M.rshift(M.undot(M.multiply(overrideFile.get("income"), "0.10", 2)), 2, '0');
                            totalAmount = M.addnum(totalAmount, tenPercent, 0);
                            paidAmount = M.addnum(paidAmount, tenPercent, 0);
                        } else
                        {
                            totalAmount = M.addnum(totalAmount, overrideFile.get("unpaidAmount"), 0);
                            paidAmount = M.addnum(paidAmount, overrideFile.get("unpaidAmount"), 0);
                        }
                    } else
                    if(overrideFile.get("payStatus").equals("N"))
                    {
                        // Rows with payStatus N add ten percent to the total only.
                        totalAmount = M.addnum(totalAmount, M.rshift(M.undot(M.multiply(overrideFile.get("income"), "0.10", 2)), 2, '0'), 0);
                    }
            overrideFile.close();
        }
        catch(Exception e) { }
        result = (new String[] {
            totalAmount, paidAmount
        });
        return result;
    }
}
