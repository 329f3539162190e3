/*
 * Copies the dsubmit records in a sysDate range that carry one of three status pairs and pass the
 * credit-card check into dsubmitinfo@information, adding a cardForm value. main passes args[0] and
 * args[1] to loadDsubmit, and loadOldDsubmit applies the same selection to dsubmit54@cbranch. Both
 * hand each selected record to loadIntoFile, which copies the fields, looks up cardForm through
 * getCreditCardForm and then inserts.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunLoadDsubmit {
    static public RandomAccessFile rFile = null;
    static public String []fieldName;

    static public void main(String args[]) throws Exception {
       System.out.println("START .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
       (new RunLoadDsubmit()).loadDsubmit(args[0],args[1]);
       System.out.println("END .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
    } // main

    public void loadDsubmit(String dateStart, String dateEnd) throws Exception {
        System.out.println(" --- >> ");
        CreditProcedure ba= new CreditProcedure();
        Mrecord r_dsubmit = CFile.opens("dsubmit@cbranch");
        r_dsubmit.start(2);
        fieldName=r_dsubmit.layout().fieldName();
        // The loop stops at the first record whose sysDate is past dateEnd, so it relies on index
        // 2 being ordered with sysDate leading.
        boolean found = r_dsubmit.equalGreat(dateStart);
        System.out.println(" found : "+found);
        while (found && M.cmps(r_dsubmit.get("sysDate"), dateEnd) <= 0) {
            // The selected currentStatus/originalStatus pairs are B/N, B/A and P/N. Because of &&,
            // canPayBycreditCard runs only for records that already match a pair.
            if (((r_dsubmit.get("currentStatus").equals("B") && r_dsubmit.get("originalStatus").equals("N")) ||
                 (r_dsubmit.get("currentStatus").equals("B") && r_dsubmit.get("originalStatus").equals("A")) ||
                 (r_dsubmit.get("currentStatus").equals("P") && r_dsubmit.get("originalStatus").equals("N")))
                 && ba.canPayBycreditCard(r_dsubmit.get("typeOfPolicy"),r_dsubmit.get("planCode"),
                    r_dsubmit.get("forBranch"),r_dsubmit.get("payDate"),r_dsubmit.get("mode"),r_dsubmit.get("premium"))) {
                   loadIntoFile(r_dsubmit);
                }
                // Printed for every record visited, whether selected or not.
                System.out.println(" curren date :"+r_dsubmit.get("sysDate"));
           found=r_dsubmit.next();
        }

    }// loadDsubmit
    /**
     * Same selection and stop rule as loadDsubmit, but it reads dsubmit54@cbranch and prints no
     * per-record progress line.
     */
    public void loadOldDsubmit(String dateStart, String dateEnd) throws Exception {
        CreditProcedure ba= new CreditProcedure();
        Mrecord r_dsubmit = CFile.opens("dsubmit54@cbranch");
        r_dsubmit.start(2);
        fieldName=r_dsubmit.layout().fieldName();
        boolean found = r_dsubmit.equalGreat(dateStart);
        while (found && M.cmps(r_dsubmit.get("sysDate"), dateEnd) <= 0) {
            if (((r_dsubmit.get("currentStatus").equals("B") && r_dsubmit.get("originalStatus").equals("N")) ||
                 (r_dsubmit.get("currentStatus").equals("B") && r_dsubmit.get("originalStatus").equals("A")) ||
                 (r_dsubmit.get("currentStatus").equals("P") && r_dsubmit.get("originalStatus").equals("N")))
                 && ba.canPayBycreditCard(r_dsubmit.get("typeOfPolicy"),r_dsubmit.get("planCode"),
                    r_dsubmit.get("forBranch"),r_dsubmit.get("payDate"),r_dsubmit.get("mode"),r_dsubmit.get("premium"))) {
                   loadIntoFile(r_dsubmit);
                }
                System.out.println(" curren date :"+r_dsubmit.get("sysDate"));
           found=r_dsubmit.next();
        }

    }// loadOldDsubmit

    /**
     * Opens the target file on every call and sets 25 copied fields plus the derived cardForm
     * before one insert.
     */
    public void loadIntoFile(Mrecord rec) throws Exception {
        Mrecord file = CFile.opens("dsubmitinfo@information");
        file.set("sysDate",rec.get("sysDate"));
        file.set("payDate",rec.get("payDate"));
        file.set("reference",rec.get("reference"));
        file.set("tempPolicyNo",rec.get("tempPolicyNo"));
        file.set("rpNo",rec.get("rpNo"));
        file.set("sequenceRpno",rec.get("sequenceRpno"));
        file.set("payPeriod",rec.get("payPeriod"));
        file.set("planCode",rec.get("planCode"));
        file.set("typeOfPolicy",rec.get("typeOfPolicy"));
        file.set("mode",rec.get("mode"));
        file.set("premium",rec.get("premium"));
        file.set("extraPrem",rec.get("extraPrem"));
        file.set("currentStatus",rec.get("currentStatus"));
        file.set("originalStatus",rec.get("originalStatus"));
        file.set("adjustStatus",rec.get("adjustStatus"));
        file.set("adjustDate",rec.get("adjustDate"));
        file.set("premiumFlag",rec.get("premiumFlag"));
        file.set("payStatus",rec.get("payStatus"));
        file.set("paymentType",rec.get("paymentType"));
        file.set("paymentID",rec.get("paymentID"));
        file.set("submitNo",rec.get("submitNo"));
        file.set("submitLinker",rec.get("submitLinker"));
        file.set("submitBranch",rec.get("submitBranch"));
        file.set("forBranch",rec.get("forBranch"));
        file.set("userID",rec.get("userID"));
        file.set("cardForm",getCreditCardForm(rec.get("submitBranch"),rec.get("paymentID")));
        file.insert();
    } // loadIntoFile

    /**
     * Looks up credit@cbranch on index 3 by the joined key submitBranch+paymentID, so "001" and
     * "A12" give "001A12". When no record matches, the default "C" is returned.
     */
    public String getCreditCardForm(String submitBranch,String paymentID) throws Exception {
      String cardForm = "C";
      Mrecord storeCreditCard = CFile.opens("credit@cbranch");
      storeCreditCard.start(3);
      if (storeCreditCard.equal(submitBranch+paymentID)) {
          cardForm =  storeCreditCard.get("cardForm");
      }
      return cardForm;
   } // getCreditCardForm




}// RunLoadDsubmit
