/*
 * For each entry in SalesBenefit.unbenefitpolicy, checks whether the policy exists in any of three
 * mstpolicy master files, the nbapplication file, the universallife file or the SalesPolicy
 * unit-link lookup. When it exists and is not already recorded, it adds a row to
 * uncountefcypolicy@salesbenefit stamped with today's date and a fixed user ID. Errors on a single
 * policy are printed and the loop goes on. Errors when opening the files are printed rather than
 * thrown, so execute returns "OK" in that case too.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesBenefit;
import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.support.DateInfo;

//Insert All UncountEfcy Policy
public class InsertUncountEfcyPolicy implements Task {
    
    public InsertUncountEfcyPolicy() {        
    }
    
    public Result execute(Object arg) {
        Result r = null;
        try {
            insertUnPolicy();
            r = new Result("OK", 0);
        } catch (Exception ex) {
            r = new Result(ex.getMessage(), -1);
        }
        return r;
    }
    
    void insertUnPolicy()
    {
        Mrecord ind = null, ord = null, whl = null, nb = null, ul = null, unpolicy = null;
        try
        {
            ind = CFile.opens("indmast@mstpolicy");
            ord = CFile.opens("ordmast@mstpolicy");
            whl = CFile.opens("whlmast@mstpolicy");
            nb  = CFile.opens("nbapplication@cbranch");
            ul  = CFile.opens("universallife@universal");
            unpolicy = CFile.opens("uncountefcypolicy@salesbenefit");
            
            // Each entry is trimmed before it is used as a key in every lookup below.
            for(String policy :SalesBenefit.unbenefitpolicy)
            {
                policy = policy.trim();
                try
                {
                    // The checks short-circuit in the order written; the unit-link lookup runs
                    // only when none of the five files holds the policy.
                    if(ind.equal(policy) ||
                       ord.equal(policy) ||
                       whl.equal(policy) ||
                       ul.equal(policy)  ||
                       nb.equal(policy)  ||
                       SalesPolicy.getRteUnitLinkRecordByPolicy(policy) != null)
                    {
                        // This keyed probe keeps a policy from being inserted twice across
                        // repeated runs.
                        if(!unpolicy.equal(policy))
                        {
                            unpolicy.set("policyNo",policy);
                            unpolicy.set("modifyDate",DateInfo.sysDate());
                            unpolicy.set("userID","9003246");
                            unpolicy.insert();
                        }//not yet recorded
                    }//found policy
                }
                catch(Exception ex2)
                {
                    // Because of this inner catch, one failing policy does not stop the remaining
                    // entries from being processed.
                    System.out.println(ex2.getMessage());
                }
            }//policy
        }
        catch(Exception e)
        {
           System.out.println("insertUnPolicy error: " + e.getMessage());
        }
        finally
        {
            // The six handles are closed one by one; a failure on one does not skip the rest.
            closeRecord(ind);
            closeRecord(ord);
            closeRecord(whl);
            closeRecord(nb);
            closeRecord(ul);
            closeRecord(unpolicy);
        }
    }

    /**
     * Ignores null handles left by a failed open and prints, rather than throws, close errors.
     */
    private void closeRecord(Mrecord rec)
    {
        if(rec == null)
            return;
        try
        {
            rec.close();
        }
        catch(Exception e)
        {
            System.out.println("insertUnPolicy close error: " + e.getMessage());
        }
    }
}
