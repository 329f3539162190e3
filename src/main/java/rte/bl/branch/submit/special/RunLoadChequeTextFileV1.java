/*
 * Exports cheque records for a date range to a colon-separated file named CHG_<start>-<end>.txt in
 * the working directory. main clears that file through the shared static rFile and then runs
 * loadCheque. loadCheque walks the cheque file, and for each selected cheque it calls getSalesID
 * to find the matching dsubmit row and the sales structure before it writes one line. The two
 * dates are args[0] and args[1], and they must use the same format as the stored sysDate, since
 * they are joined into keys and compared against it.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunLoadChequeTextFileV1 {
    static public RandomAccessFile rFile = null;
    static public String []fieldName;

    /**
     * args must hold at least two entries, or the first print throws
     * ArrayIndexOutOfBoundsException.
     */
    static public void main(String args[]) throws Exception {
       System.out.println("START .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
       // Mode "rw" creates the file if it is absent, and setLength(0) wipes any earlier run, so
       // every run rewrites the file instead of appending.
       rFile=new RandomAccessFile("CHG_"+args[0]+"-"+args[1]+".txt","rw");
       rFile.setLength(0);
       (new RunLoadChequeTextFileV1()).loadCheque(args[0],args[1]);
       System.out.println("END .... DATE :"+args[0]+"-"+args[1]+" Time : "+DateInfo.sysTime(6));
    } // main

    public void loadCheque(String dateStart, String dateEnd) throws Exception {
        System.out.println(" --- >> ");
        Mrecord rec = CFile.opens("cheque@cbranch");
        rec.start(7);

        // Key 7 (branch sysDate) is walked from "000"+dateStart up to "999"+dateEnd, with
        // branch+sysDate compared against that bound. This visits every branch between those
        // keys, and the date test below does the real selection.
        boolean found = rec.equalGreat("000"+dateStart);
        while (found && M.cmps(rec.get("branch")+rec.get("sysDate"),
          "999"+dateEnd) <= 0) {
            // Both date bounds are inclusive, so cheques dated exactly dateStart or dateEnd are
            // kept. "Q".indexOf also rejects an empty paymentID, because indexOf("") is 0.
            if ((M.cmps(rec.get("sysDate"),dateStart) >= 0 ) &&
                (M.cmps(rec.get("sysDate"),dateEnd) <= 0 ) &&
                ("Q".indexOf(rec.get("paymentID")) < 0) &&
                rec.get("payerFlag").equals("2")
               )
               {

                System.out.println("***** submitNo :"+rec.get("submitNo")+" - "+rec.get("sysDate")+" - "+rec.get("paymentID"));
                // The lookup runs again for every selected cheque and reopens dsubmit each time.
                Object tmp[] = getSalesID(rec.get("submitBranch"),rec.get("submitNo"),rec.get("paymentID"),
                             rec.get("citizenID"));
                // A null first element means the submit number was absent from dsubmit, so the
                // cheque is skipped. If the submit exists but no row has this paymentID, the four
                // values stay empty strings and the line is still written with blank leading
                // fields.
                if (tmp[0] != null) {
                   //Write into file
                   String rsum= tmp[0]+":"+tmp[1]+":"+tmp[2]+":"+tmp[3]+":"+
                       rec.get("branch")+":"+rec.get("sysDate")+":"+rec.get("submitSysDate")+":"+
                       rec.get("citizenID")+":"+rec.get("status")+":"+rec.get("mprint")+":"+rec.get("statusDate")+":"+
                       rec.get("submitBranch")+":"+rec.get("submitNo")+":"+rec.get("paymentID")+":"+rec.get("amount")+
                       "\r\n";
                   rFile.write(M.utos(rsum));
                }

            }
            found = rec.next();
        } // loop
    } //loadCheque

    /**
     * Scans the dsubmit rows sharing submitNo, and for each row whose paymentID matches it reads
     * the owner and supervisor sales IDs and derives the position and line value from the
     * citizen's sales structure. If several rows match, the last one wins. It returns {owner,
     * supervisor, position, line} when the submit exists and a two-element {null, null} otherwise,
     * so callers must test element 0 before reading elements 2 or 3.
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
               // substring(1,4) takes the second to fourth characters, so getSnSales must return
               // at least four characters or a StringIndexOutOfBoundsException ends the run. Those
               // three characters go to M.subnum with "210".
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
     * Derives the same line value as getSalesID from a citizen ID alone, with the same
     * four-character minimum on getSnSales' result. Exceptions pass up to the caller.
     */
    public String checkSai(String citizenID) throws Exception {
        BraSales pf = new BraSales();
        pf.getByCitizenID(citizenID);
        String sn = pf.getSnRec("strID");
        System.out.println(" position :"+sn);
        pf.getStruct();
        sn = pf.getSnSales("N","strID");
        System.out.println(" sai = "+sn);
        sn = M.subnum(sn.substring(1,4),"210");
        System.out.println(" line : "+sn);
        return sn;
    }


}// RunLoadChequeTextFileV1
