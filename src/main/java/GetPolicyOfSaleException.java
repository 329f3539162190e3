/*
 * Prints in-force policies for each sales ID in the two SMSaleException lists, but only those that
 * carry an active SPPlus or S80 rider, and then prints the commission rate of each active rider on
 * them. main sends every ID to getPolicy, which reads the seller's deposit number and scans the
 * ordmast, whlmast and indmast files in that order through loop. loop filters the policies and
 * hands each qualifying one to calRider, but only after isHaveRider finds a matching rider. The
 * static flag set, once on, makes calRider receive the branch joined with the sales ID instead of
 * the branch alone.
 */
import insure.RiderSpec;
import insure.RiderType;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFunction;
import utility.branch.SMSaleException;
import utility.cfile.CFile;

class GetPolicyOfSaleException
{
    /**
     * setSale(true) turns this on and nothing in this class turns it off, so setSale(false) leaves
     * its current value unchanged.
     */
    public static boolean set = false;
    static public void main(String[] arg) throws Exception
    {
        String res = "";
        
        for (int i=0 ;i<SMSaleException.GSaleMesureI.length;i++)
        {
            getPolicy(SMSaleException.GSaleMesureI[i]);
        }
        for (int i=0 ;i<SMSaleException.GSaleMesureII.length;i++)
        {
            getPolicy(SMSaleException.GSaleMesureII[i]);
        }
        
    }
    public static void setSale(boolean withSale) throws Exception
    {
        if (withSale)
        {
            set = true;
        }
    }
    public static void getPolicy(String saleID) throws Exception
    {
        Mrecord master;
        // Stays empty when no sales record matches saleID exactly.
        String depositNo = "";
        Mrecord sale = CFile.opens("person@sales");
        if (sale.equal(saleID))
        {
            depositNo = sale.get("depositNo");
        }
        master = CFile.opens("ordmast@mstpolicy");
        // Index 3 is chosen before each scan so that equalGreat in loop positions by sales ID;
        // output therefore comes in the order O, W, I.
        master.start(3);
        loop(master,saleID,depositNo,"O");
        master = CFile.opens("whlmast@mstpolicy");
        master.start(3);
        loop(master,saleID,depositNo,"W");
        master = CFile.opens("indmast@mstpolicy");
        master.start(3);
        loop(master,saleID,depositNo,"I");
    }
    public static void loop(Mrecord master,String saleID,String depositNo,String product) throws Exception
    {
        // Starts at the first key at or above saleID and stops at the first record of another
        // seller, so only this seller's contiguous records are visited.
        for (boolean found = master.equalGreat(saleID);found;found = master.next())
        {
        if (!master.get("salesID").equals(saleID))
            break;
        if (master.get("policyStatus1").equals("I")&&M.cmps(master.get("effectiveDate").substring(0,6),"255301")>=0&&isHaveRider(master.get("policyNo")))
        {
            System.out.println("Case Test. :"+master.get("branch")+
                                ":"+saleID+          
                                ":"+master.get("effectiveDate")+
                                ":"+master.get("policyNo")+
                                ":"+master.get("planCode")+
                                ":"+master.get("payPeriod")+
                                ":"+master.get("mode")+
                                ":");
            // Only the first two characters of payPeriod go to calRider as the pay mode, for
            // example 0520 gives 05.
            String payMode = master.get("payPeriod").substring(0,2);
            String commsRate = SMFunction.getCommsRate(master.get("planCode"),"O",M.stou("\u00aa\u00c7"),master.get("effectiveDate"),master.get("insuredAge"),master.get("payPeriod"),master.get("branch"),master.get("effectiveDate"),master.get("benefitRate"));
            // With set on, the branch argument is branch plus sales ID, for example branch 001 and
            // sales ID 12345 give 00112345.
            if (set)
            {
                calRider(master.get("policyNo"),payMode, master.get("effectiveDate"), commsRate,master.get("branch")+saleID);
            }
            else
            {
                calRider(master.get("policyNo"),payMode, master.get("effectiveDate"), commsRate,master.get("branch"));
            }
        }
        
        }
    }
    /**
     * Returns true at the first rider of this policy whose trimmed status is N or S and whose type
     * passes RiderType.isSPPlus or, once trimmed, RiderType.isS80; returns false when the policy's
     * riders run out.
     */
    public static boolean isHaveRider(String policyNo) throws Exception
    {
        Mrecord rider = CFile.opens("rider@mstpolicy");
        for (boolean found = rider.equalGreat(policyNo);found;found = rider.next())
        {
        if (!rider.get("policyNo").equals(policyNo))
            break;
        if ((rider.get("riderStatus").trim().equals("N")||rider.get("riderStatus").trim().equals("S"))&&(RiderType.isSPPlus(rider.get("riderType"))||RiderType.isS80(rider.get("riderType").trim())))
            return true;
        }
        return false;
    }
    /**
     * Unlike isHaveRider, this prices every active rider of the policy whatever its type;
     * riderComm holds only the latest rate, for printing.
     */
    public static void calRider(String policyNo,String payMode,String effDate,String comRate,String branch) throws Exception
    {
        String riderComm = "0000";
        Mrecord rider = CFile.opens("rider@mstpolicy");
        for (boolean found = rider.equalGreat(policyNo);found;found = rider.next())
        {
        if (!rider.get("policyNo").equals(policyNo))
            break;
        if (rider.get("riderStatus").trim().equals("N")||rider.get("riderStatus").trim().equals("S"))
        {
            riderComm = RiderSpec.riderType(rider.get("riderType")).commissionRate(payMode,effDate,comRate,branch);
            System.out.println(payMode+" "+comRate+" "+rider.get("riderType")+" is "+" comRate : "+riderComm);
        }
        }
    }
}
