/*
 * Lists a seller's in-force ordmast policies whose due date is at or after a given date, with the
 * sales ID and date taken as the first two arguments, printing branch, policy, plan, new-pension
 * flag, pay period, due date and mode.
 */
import insure.PlanType;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetPolicyOfSaleID
{
    static public void main(String[] arg) throws Exception
    {
        String saleID     = arg[0];
        String effDate = arg[1];
        
        Mrecord master = CFile.opens("ordmast@mstpolicy");
        master.start(3);
        for (boolean found = master.equalGreat(saleID);found;found = master.next())
        {
        if (!master.get("salesID").equals(saleID))
            break;
        if (master.get("policyStatus1").equals("I")&&M.cmps(master.get("dueDate"),effDate)>=0)
        {
            System.out.println(master.get("branch")+":"+master.get("policyNo")+":"+master.get("planCode")+":"+PlanType.isNewPension(master.get("planCode"))+":"+master.get("payPeriod")+":"+master.get("dueDate")+":"+master.get("mode"));
        }
        }
    }
}
