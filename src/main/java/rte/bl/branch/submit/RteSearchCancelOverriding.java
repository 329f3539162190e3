/*
 * Fills a 13-slot detail array, in the order listed above getDetail, for one submit record chosen
 * by submit number and branch. result takes both values from a two-String parameter, finds the
 * submit record and passes a copy to getDetail. getDetail writes the shared details field using
 * the distributor, override payment, insured name and monthly tsum files. Slots that are not
 * filled keep earlier contents, or null on a fresh instance.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class RteSearchCancelOverriding extends Mrte
{
    String[] details = new String[13];
    String bCode;

    public boolean paramOK(Object param)
    {
        return CheckParam.checkStringArray(param,2);
    }

    public Object result(Object param) throws Exception
    {
        System.out.println("===== RteSearchCancelOverring =====");
        // This local array shadows the field, and the method returns the field that getDetail
        // fills.
        String[] details = (String[])param;
        String sBNo = details[0];
        bCode = details[1];
        Mrecord f = CFile.opens("dsubmit@cbranch");
        // great positions past sBNo, and the record is used only if its submitNo equals sBNo.
        boolean ok = f.great(sBNo);
        if (ok && f.get("submitNo").equals(sBNo))
        {
            getDetail(f.copy());
        }
        return this.details;
    }

    //payPeriod,premium,tempPolicyNo,adjustDate,ownerSalesID,
    //ownerSalesName, overrideRate, receiverName,extraPremium,insuredsName,
    //income,tax,adjustStatus
    public String[] getDetail(Record rd) throws Exception
    {
        Mrecord fp = CFile.opens("distributor@cunderwrite");
        Mrecord f = CFile.opens("overridepayment@cbranch");
        // Only premiumFlag '1' records in status 'P' for bCode are detailed.
        if (rd.get("premiumFlag").charAt(0) == '1' &&
            rd.get("currentStatus").charAt(0) == 'P' &&
            rd.get("forBranch").equals(bCode))
        {
            details[0] = rd.get("payPeriod");
            details[1] = rd.get("premium");
            details[2] = rd.get("tempPolicyNo");
            details[3] = rd.get("adjustDate");
            details[12] = rd.get("adjustStatus");

            if (fp.equal(rd.get("ownerSalesID")))
            {
                details[4] = fp.get("salesID");
                details[5] = fp.get("preName").trim()+fp.get("firstName").trim()+" "+fp.get("lastName").trim();
            }
            if (f.equal(rd.get("tempPolicyNo")))
            {
                details[6] = f.get("overrideRate");
                details[7] = f.get("receiverName");
            }else
            {
                // Without an override payment row, the rate is '60' and the receiver is empty.
                details[6] = "60";
                details[7] = "";
            }
            details[8] = rd.get("extraPrem");

            String file;
            if (rd.get("typeOfPolicy").charAt(0) == 'O')
                file = "ord";
            else if (rd.get("typeOfPolicy").charAt(0) == 'I')
                file = "ind";
            else file = "whl";
            System.out.println("file = "+file);
            Mrecord fmast = CFile.opens(file+"mast@mstpolicy");
            // A numeric tempPolicyNo takes the insured name from nbinsured. Otherwise the name
            // comes from the policy master's nameID.
            if (M.numeric(rd.get("tempPolicyNo")))
            {
                Mrecord nb = CFile.opens("nbinsured@cbranch");
                if (nb.equal(rd.get("tempPolicyNo")))
                    details[9] = Prename.getFull(nb.get("preName"))+nb.get("firstName")+" "+nb.get("lastName");
                System.out.println("open nbinsured");
            }else {
                if (fmast.equal(rd.get("tempPolicyNo")))
                {
                    Mrecord fn = CFile.opens("name@mstperson");
                    if (fn.equal(fmast.get("nameID")))
                        details[9] = Prename.getFull(fn.get("preName"))+fn.get("firstName")+" "+fn.get("lastName");
                }
                System.out.println("open mast");
            }
            System.out.println("open tsum"+DateInfo.sysDate().substring(0,6));
            Mrecord ft = CFile.opens("tsum"+DateInfo.sysDate().substring(0,6)+"@cbranch");
            System.out.println("branch = "+bCode+" sysDate = "+rd.get("sysDate")+" "+(details[4] == null ? "" : details[4].substring(5,10)));
            // tsum for the current system month is keyed by branch, submit sysDate and characters
            // 5 to 9 of the sales ID, and the result must carry that same sales ID. The lookup is
            // skipped when no distributor was found, and substring(5,10) needs an ID at least 10
            // characters long.
            if (details[4] != null && ft.equalGreat(bCode+rd.get("sysDate")+details[4].substring(5,10)) &&
                ft.get("salesID").equals(details[4]))
            {
                System.out.println("tsum ok");
                details[10] = ft.get("income");
                details[11] = ft.get("tax");
            }
        }
        return details;
    }
}
