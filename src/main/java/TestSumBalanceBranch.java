/*
 * Totals premiums and counts for one branch and policy type from a dsmadvprem file. Records with
 * premiumFlag 1 go to the N line and all others to the R line, and only records whose cutoff is a
 * single blank are counted.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class TestSumBalanceBranch
{
    public static void main(String args[]) throws Exception
    {
        runScan(args[0], args[1], args[2], args[3]);
    }

    public static void runScan(String branch, String tranDate, String txnYearMonth, String typeOfPay) throws Exception
    {
        int count1=0 ,count2 = 0;
        String balance1 = "0" , balance2 = "0";
        Mrecord dsma = null;
        // The file is chosen by the first four characters of tranDate.
        dsma = CFile.opens("dsmadvprem"+tranDate.substring(0,4)+"@glaccount");
        // Starts at tranDate plus branch and stops at the first sysDate past the month txnYearMonth,
        // compared as strings.
        for (boolean ok = dsma.equalGreat(tranDate+branch); ok && (M.cmps(dsma.get("sysDate"),txnYearMonth) <= 0 || dsma.get("sysDate").startsWith(txnYearMonth)); ok = dsma.next())
        {
            // Records past the starting key can belong to other branches, so submitBranch is
            // checked again along with the policy type.
            if ((dsma.get("submitBranch")).equals(branch) && (dsma.get("typeOfPolicy")).equals(typeOfPay) )
            {
                if ((dsma.get("cutoff")).equals(" "))
                {
                    if (dsma.get("premiumFlag").equals("1"))
                    {
                        balance1 = M.addnum(balance1,dsma.get("premium"));
                        count1++;
                    }
                    else
                    {
                        balance2 = M.addnum(balance2,dsma.get("premium"));
                        count2++;
                    }
                }
            }
        }
        dsma.close();
        System.out.println("count N = "+count1+ " "+ balance1);
        System.out.println("count R = "+count2+ " "+ balance2);
    }
}
