/*
 * Turns a branch and deposit number into a sales ID, then returns whatever GetBySalesID gives for
 * that ID. Channel and ADC branches are looked up in the distributor file under a "C"-prefixed
 * key. Other branches are looked up in the sales person file on index 2. Either lookup calls exit
 * with DEPOSIT_NOT_FOUND when nothing matches.
 */
package rte.bl.branch.newcase;

import layout.branch.Nsale;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.Branch;

public class GetByDep extends Mrte
{
    public static void main(String[] args)
    {
        try {
            new GetByDep().result(args);
        } catch (Exception ex) {
            System.out.println("Exception : "+ex.getMessage());
        }
    }

    public boolean paramOK(Object obj)
    {
        // The parameter must be a two-element String array of branch and deposit number.
        return CheckParam.checkStringArray(obj,2);
    }

    private Object test(String branch,String depno)
    {
            Nsale ds = new Nsale();
                    ds.set("branch",branch);
                    ds.set("depNo",depno);
                    ds.set("depName","depName");
                    ds.set("salesID","0934355667");
                    ds.set("structOK","Y");
                    ds.set("codeB","B12345678A");
                    ds.set("nameB","name B");
                    ds.set("codeD","D12345678A");
                    ds.set("nameD","name D");
                    ds.set("status","N");
            return ds.getBytes();
    }

    public Object result(Object obj) throws Exception
    {
        String[] arg = (String[])obj;
        String branch = arg[0];
        String depno = arg[1];

        String particularDetails = null;
        String salesID = null;

        Nsale ds = new Nsale();

        if(Branch.isChannelBranch(branch) || Branch.isADC(branch)) {
            Mrecord dist = CFile.opens("cunderwrite","distributor");
            // The key is "C", the branch, "0" and the deposit number; for example, branch "007"
            // and deposit "12345" give "C007012345".
            if(!dist.equal("C"+branch+"0"+depno)) exit(NCRTE.DEPOSIT_NOT_FOUND,9);
            salesID = dist.get("salesID");
        } else {
            Mrecord pers = CFile.opens("sales","person");
            pers.start(2);
            // Index 2 is searched with the branch joined directly to the deposit number.
            if(!pers.equal(branch+depno)) exit(NCRTE.DEPOSIT_NOT_FOUND,9);
            salesID = pers.get("salesID");
        }

        // A plain String is passed, so GetBySalesID resolves the ID for the current submit date.
        return new GetBySalesID().result(salesID);
    }
}
