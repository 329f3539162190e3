/*
 * Looks up a channel sales ID in the distributor file on index 1 and returns null when absent.
 * Otherwise it returns the full name and a validity flag. The flag is "Y" when validDate is all
 * nines or all zeros, or when today is not after validDate, and "N" otherwise.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class GetChannelLicense extends Mrte
{
    public boolean paramOK(Object arg) { return arg instanceof String; }

    public Object result(Object obj) throws Exception
    {
        String chSalesID = obj.toString();
        Mrecord dist = CFile.opens("cunderwrite","distributor");
        dist.start(1);
        if(!dist.equal(chSalesID)) return null;
        String today = DateInfo.sysDate();
        String[] rc = new String[2];
            rc[0] = UNW.getFullName(dist);
            rc[1] = (M.itis(dist.get("validDate"),'9') || M.itis(dist.get("validDate"),'0') || M.cmps(today,dist.get("validDate")) <= 0)? "Y":"N";
        return rc;
    }
}
