/*
 * Prints the policy number, plan code and due date of every ordmast policy in the branch given as
 * the first argument whose plan code equals the second argument, scanning index 2 from the branch
 * key until the branch changes.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetPolicyPlan
{
    static public void main(String[] arg) throws Exception
    {
        String branch = arg[0];
        String planCode = arg[1];

        Mrecord master = CFile.opens("ordmast@mstpolicy");
        master.start(2);
        for (boolean found = master.equalGreat(branch);found;found = master.next())
        {
        if (M.cmps(master.get("branch"),branch)!=0)
            break;
        if (master.get("planCode").equals(planCode))
        {
            System.out.println(master.get("policyNo")+" "+master.get("planCode")+" "+master.get("dueDate"));
        }
        }
    }
}
