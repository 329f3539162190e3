/*
 * Recalculates the fee and VAT on credit@cbranch records for one branch within an inclusive date
 * range and writes them back with update. main passes its three arguments, branch, start date and
 * end date, to the constructor, which does all the work.
 */
package rte.bl.branch.finance;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;

public class RteUpdateCreditFeeFinance {
    RteUpdateCreditFeeFinance(String xbranch, String stdate, String endate) throws Exception {
        Mrecord credit = CFile.opens("credit@cbranch");
        // The walk starts at key xbranch followed by stdate and ends only when the branch changes
        // or the file runs out; records past endate are skipped rather than ending the loop.
        boolean okfind = credit.equalGreat(xbranch + stdate); //credit branch+sysdate
        System.out.println(" st " + okfind + " branch :" + credit.get("branch"));
        while (okfind && (xbranch.compareTo(credit.get("branch")) == 0)) {
            if (credit.get("sysDate").compareTo(stdate) >= 0 && credit.get("sysDate").compareTo(endate) <= 0) {
                // The rate is looked up per record from its sysDate and cardName with the fixed
                // arguments "O" and "1".
                String strate = CreditProcedure.getCreditRate(credit.get("sysDate"), credit.get("cardName"), "O", "1");
                credit.set("feeAmount", M.endot(CreditProcedure.getFeeAmount(credit.get("amount"), strate), 2));
                // VAT is computed from the feeAmount set on the line above, so the two set calls
                // must keep this order.
                credit.set("vatAmount", M.endot(CreditProcedure.getVatAmount(credit.get("feeAmount")), 2));
                boolean isok = credit.update();
                System.out.println(
                    " isok : "
                        + isok
                        + " "
                        + credit.get("sysDate")
                        + " paymentID :"
                        + credit.get("paymentID")
                        + " reference :"
                        + credit.get("reference"));
            }//if
            okfind = credit.next();
        }//while
    }//constructor

    public static void main(String arg[]) throws Exception {
        System.out.println(" args [0] :" + arg[0]);
        new RteUpdateCreditFeeFinance(arg[0], arg[1], arg[2]);
    }
}
