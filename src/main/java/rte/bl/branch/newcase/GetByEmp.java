/*
 * Turns a branch and employee number into a sales ID and returns GetBySalesID's result for it.
 * Channel and ADC branches are searched in the distributor file on index 2. Any other branch gets
 * null without a lookup.
 */
package rte.bl.branch.newcase;

import layout.branch.Nsale;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.Branch;

public class GetByEmp extends Mrte
{
    public boolean paramOK(Object obj)
    {
        return CheckParam.checkStringArray(obj,2);
    }

    private Object test(String branch,String empno)
    {
            Nsale ds = new Nsale();
                    ds.set("branch",branch);
                    ds.set("depNo",empno);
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
        String empno = arg[1];

        String particularDetails = null;
        String salesID = null;

        Nsale ds = new Nsale();

        if(Branch.isChannelBranch(branch) || Branch.isADC(branch)) {
            Mrecord dist = CFile.opens("cunderwrite","distributor");
            dist.start(2);
            // exit is called with DEPOSIT_NOT_FOUND and code 9 when no distributor row has this
            // employee number.
            if(!dist.equal(empno)) exit(NCRTE.DEPOSIT_NOT_FOUND,9);
            salesID = dist.get("salesID");
        } else return null;

        return new GetBySalesID().result(salesID);
    }
}
