/*
 * Splits cheque records for a date range between two colon-separated files, 5CHG_<start>-<end>.txt
 * and 6CHG_<start>-<end>.txt, according to a line value taken from the owner's sales structure.
 * main clears both files into static handles, then loadCheque walks the cheque file on index 2 and
 * hands each selected cheque to isNewForNewCase. That method finds the matching dsubmit rows, gets
 * the line value from checkSai and writes to the 5 or 6 file. checkSai loads the instance field
 * bs, and isNewForNewCase reads bs right afterwards to get the position.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunLoadChequeTextFileV2 {
    static public RandomAccessFile r5File = null;
    static public RandomAccessFile r6File = null;
    static public String []fieldName;

    static public void main(String args[]) throws Exception {
       System.out.println("START .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
       // Both output files are cleared at the start of every run.
       r5File=new RandomAccessFile("5CHG_"+args[0]+"-"+args[1]+".txt","rw");
       r5File.setLength(0);
       r6File=new RandomAccessFile("6CHG_"+args[0]+"-"+args[1]+".txt","rw");
       r6File.setLength(0);
       (new RunLoadChequeTextFileV2()).loadCheque(args[0],args[1]);
       System.out.println("END .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
    } // main

    public void loadCheque(String dateStart, String dateEnd) throws Exception {
        System.out.println(" --- >> ");
        Mrecord rec = CFile.opens("cheque@cbranch");
        // Index 2 is used here (V1 uses 7), with the same "000"/"999" key bracketing.
        rec.start(2);

        boolean found = rec.equalGreat("000"+dateStart);
        while (found && M.cmps(rec.get("branch")+rec.get("sysDate"),
          "999"+dateEnd) <= 0) {
            if ((M.cmps(rec.get("sysDate"),dateStart) >= 0 ) &&
                (M.cmps(rec.get("sysDate"),dateEnd) <= 0 ) &&
                ("QCL".indexOf(rec.get("paymentID")) < 0) &&(
                  (rec.get("payerFlag").equals("2")) || (rec.get("payerFlag").equals("3")))) {

                System.out.println("-> sysDate :"+rec.get("sysDate")+" submitNo :"+rec.get("submitNo")+
                                   " - "+rec.get("branch"));

                // writes the matching rows into the 5/6 files
                isNewForNewCase(rec);
            }
            found = rec.next();
        } // loop
    } //loadCheque

    /**
     * Same lookup and return shape as RunLoadChequeTextFileV1.getSalesID: the last matching
     * paymentID wins, and {null, null} is returned when the submit number is absent.
     */
    public Object[] getSalesID(String submitBranch, String submitNo,String paymentID, String citizenID) throws Exception {
        String salesID  = "", tmpSalesID = "",depositNo ="",sn="",sai="";
        Mrecord r_dsubmit = CFile.opens("dsubmit@cbranch");
        boolean found = (r_dsubmit.equalGreat(submitNo) && (M.cmps(r_dsubmit.get("submitNo"),submitNo) == 0 ));
        // remembers whether the submit number exists at all
        boolean submitFound = found;
        while (found && M.cmps(r_dsubmit.get("submitNo"), submitNo) == 0) {
           if (M.cmps(paymentID,r_dsubmit.get("paymentID")) == 0) {
               tmpSalesID = r_dsubmit.get("ownerSalesID");
               salesID = r_dsubmit.get("supervisorSalesID");
               depositNo = r_dsubmit.get("ownerDepositNo");
               BraSales pf = new BraSales();
               pf.getByCitizenID(citizenID);
               sn = pf.getSnRec("strID");
               System.out.println(" position :"+sn);
               pf.getStruct();
               sai = pf.getSnSales("N","strID");
               System.out.println(" sai = "+sai);
               sai = M.subnum(sai.substring(1,4),"210");
               System.out.println(" line : "+sai);
           }
           found = r_dsubmit.next();
        }
        if (submitFound) {
          return new Object[] {tmpSalesID, salesID, sn , sai};
        } else {
          return new Object[] {null, null};
        }
    } // getSalesID

    /**
     * Shared by all calls. Each checkSai call reloads it for a new sales ID, and isNewForNewCase
     * reads its strID afterwards, so that read must come after the checkSai call for the same row.
     */
    BraSales bs = new BraSales();
    /**
     * Any exception is swallowed and "1" is returned, for example when getSnSales yields fewer
     * than four characters. Since only "5" and "6" are written, such rows produce no output.
     */
    public String checkSai(String salesID) throws Exception {
        String result="";
        try {
           bs.getBySalesID(salesID);
           String sn = bs.getSnRec("strID");
           System.out.println(" position :"+sn);
           bs.getStruct();
           sn = bs.getSnSales("N","strID");
           System.out.println(" sai = "+sn);
           sn = M.subnum(sn.substring(1,4),"210");
           System.out.println(" line : "+sn);
           return sn;
       } catch (Exception e) {
       }
         return "1";
    }

    /**
     * Walks the dsubmit rows whose submitNo equals the cheque's, using plain String.equals here
     * rather than M.cmps. For each row with the cheque's paymentID and a payStatus starting with
     * 'N', it writes a line to the file that checkSai's result selects, so several matching rows
     * each produce a line. The returned flag is never assigned, so the result is false in every
     * case.
     */
    public boolean isNewForNewCase(Mrecord rec) throws Exception {
       boolean isNewForNewCase = false;
       String sai =  "";
       Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
       boolean found = dsubmit.equalGreat(rec.get("submitNo"));
       while (found && dsubmit.get("submitNo").equals(rec.get("submitNo"))) {
            if (dsubmit.get("paymentID").equals(rec.get("paymentID"))) {

               // payStatus must not be empty here, because charAt(0) on an empty string throws
               // StringIndexOutOfBoundsException and ends the run.
               if (dsubmit.get("payStatus").charAt(0) == 'N') {
                    sai = checkSai(dsubmit.get("ownerSalesID"));
                    String tmpSai = "";


                     System.out.println(" sai :"+sai);
                     // Any other value, including the "1" from a failed checkSai, writes nothing.
                     if (sai.equals("5")) {
                        // The layout is line value, position, ownerSalesID, ownerDepositNo,
                        // branch, sysDate, payerFlag, tempPolicyNo, then the cheque fields and
                        // premium. RunLoadChequeTextFileV3 reads index 0 and index 6 (payerFlag)
                        // of this layout.
                        String rsum= sai+":"+bs.getSnRec("strID")+":"+dsubmit.get("ownerSalesID")+":"+dsubmit.get("ownerDepositNo")+":"+rec.get("branch")+":"+
                                     rec.get("sysDate")+":"+rec.get("payerFlag")+":"+dsubmit.get("tempPolicyNo")+":"+rec.get("submitSysDate")+":"+
                                    rec.get("citizenID")+":"+rec.get("status")+":"+rec.get("mprint")+":"+rec.get("statusDate")+":"+
                                    rec.get("submitBranch")+":"+rec.get("submitNo")+":"+rec.get("paymentID")+":"+rec.get("amount")+
                                    ":"+dsubmit.get("premium")+"\r\n";
                        r5File.write(M.utos(rsum));

                     } else if (sai.equals("6")) {
                        // Same layout as the "5" line; only the target file differs.
                        String rsum= sai+":"+bs.getSnRec("strID")+":"+dsubmit.get("ownerSalesID")+":"+dsubmit.get("ownerDepositNo")+":"+rec.get("branch")+":"+
                                     rec.get("sysDate")+":"+rec.get("payerFlag")+":"+dsubmit.get("tempPolicyNo")+":"+rec.get("submitSysDate")+":"+
                                    rec.get("citizenID")+":"+rec.get("status")+":"+rec.get("mprint")+":"+rec.get("statusDate")+":"+
                                    rec.get("submitBranch")+":"+rec.get("submitNo")+":"+rec.get("paymentID")+":"+rec.get("amount")+
                                    ":"+dsubmit.get("premium")+"\r\n";
                        r6File.write(M.utos(rsum));

                     }
               }
            }
         found = dsubmit.next();
      }
      return isNewForNewCase;
    }



}// RunLoadChequeTextFileV2
