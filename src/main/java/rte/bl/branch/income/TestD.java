/*
 * Prints one comma-separated line per row of each monthly tpbforoverride file from 255612 to
 * 255902. For rows whose work is O, the line adds the override income totalled from that month's
 * override file for the same branch, incomeType and sales code.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class TestD {
    /**
     * Constructing the object runs the whole test.
     */
    public TestD() {
        test();
    }

    public void test()
    {
        try {
            String zeroO = "0";
            String start = "255612";
            String end = "255902";
            // salesid holds a year-month advanced with DateInfo.nextMonth; months without a
            // tpbforoverride file are skipped.
            for (String salesid=start; M.cmps(salesid,end)<=0; salesid=DateInfo.nextMonth(salesid)) {
                if (!CFile.isFileExist("tpbforoverride"+salesid+"@thaipiboon")) 
                    continue;

                Mrecord f = CFile.opens("tpbforoverride"+salesid+"@thaipiboon");
                for (boolean succ=f.first(); succ; succ=f.next()) {
                    // sumO stays "0" for rows whose work is not O.
                    String sumO = "0";
                    if (f.get("work").equals("O")) {
                        // The override file is opened and closed for each O row. Its scan starts
                        // with great() on branch+incomeType+strid and stops once branch,
                        // incomeType or salesCode no longer match.
                        Mrecord fo = CFile.opens("override"+salesid+"@cbranch");
                        for (boolean succ2=fo.great(f.get("branch")+f.get("incomeType")+f.get("strid")); succ2
                                 && fo.get("branch").equals(f.get("branch"))
                                 && fo.get("incomeType").equals(f.get("incomeType"))
                                 && fo.get("salesCode").equals(f.get("strid"))
                                 ; succ2=fo.next()) {
                                 sumO = M.addnum(sumO,fo.get("income"));
                        }
                        fo.close();
                    }
                    System.out.println(salesid+","+f.get("branch")+","+f.get("strid")+","+f.get("work")+","+f.get("incomeType")+","
                                        +f.get("salesID")+","+f.get("tpbPremium")+","+f.get("commission")+","
                                        +f.get("comPerformance")+","+sumO);
                }
                f.close();
            }
        }
        catch (Exception e) {
            // The catch sits outside the month loop, so any error also ends all remaining months.
            System.out.println("error = " + e.getMessage());
        }

    }

    public static void main (String[] args)
    {
        new TestD();
    }
}
