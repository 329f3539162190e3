import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Deletes incomebank records under key prefix "30" plus the branch in args[0] when no
 * incomebankdetail record has the same type, branch and depositNo.
 */
class ScanIncomeBank {

    public static void main(String[] args) throws Exception {
        System.out.println(" ------------- START BRACN : " + args[0]);
        String branch = args[0];
        Mrecord Incomebank = CFile.opens("incomebank@cbranch");
        Mrecord Incomebankdetail = CFile.opens("incomebankdetail@cbranch");
        Incomebankdetail.start(1);
        boolean rs = Incomebank.equalGreat("30"+branch);
        // Stops at the first record whose type and branch no longer match the start key.
        while ( rs && M.cmps("30"+branch, Incomebank.get("type")+Incomebank.get("branch")) == 0) {
            
            String key = Incomebank.get("type") + Incomebank.get("branch") +
            Incomebank.get("depositNo"); 
             // equalGreat can land on a later deposit, so the key is compared again. A failed seek
             // or a different key both count as no detail.
             if(!Incomebankdetail.equalGreat(key) || M.cmps(key,  Incomebankdetail.get("type") + Incomebankdetail.get("branch") +
                Incomebankdetail.get("depositNo")) != 0) {
                 // Every field is printed before the delete, so the removed record stays in the
                 // log.
                 System.out.println(Incomebank.get("type") + ":" + 
                         Incomebank.get("branch") + ":" +
                         Incomebank.get("depositNo") + ":" +
                         Incomebank.get("salesID") + ":" +
                         Incomebank.get("accountNo") + ":" +
                         Incomebank.get("debt") + ":" +
                         Incomebank.get("interest") + ":" +
                         Incomebank.get("advance") + ":" +
                         Incomebank.get("loan") + ":" +
                         Incomebank.get("typeOfDeduct") + ":" +
                         Incomebank.get("status") + ":" +
                         Incomebank.get("payDate") + ":" +
                         Incomebank.get("otherDebt") + ":" +
                         Incomebank.get("reserve")
                         );
                 Incomebank.delete();
            }
             rs = Incomebank.next();
        }
        System.out.println(" ------------- End  BRACN : " + args[0]);
    }
}
