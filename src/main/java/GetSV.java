/*
 * Prints the submit number, super sales ID and seized amount of summary vouchers on index 1,
 * starting from branch plus sales ID and skipping zero seized amounts.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetSV
{
    static public void main(String[] arg) throws Exception
    {
        String branch = arg[0];
        String salesID = arg[1];
        String toDate = arg[2];
        Mrecord master = CFile.opens("summaryvoucher@cbranch");
        master.start(1);
        for (boolean found = master.equalGreat(branch+salesID);found;found = master.next())
        {
        // Stops at the first record whose submitBranch plus submitDate compares above branch plus
        // toDate; the sales ID affects only the start key.
        if (M.cmps(master.get("submitBranch")+master.get("submitDate") ,branch+toDate)>0)
            break;
        if (M.cmps(master.get("seizeAmount"),"0")!=0)
            System.out.println(master.get("submitNo")+":"+master.get("superSalesID")+":"+master.get("seizeAmount"));
        }
    }
}
