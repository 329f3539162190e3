import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ScanMPOS {

  /** Writes the day's MPOS credit card submissions to a file */
  ScanMPOS(String date) throws Exception {
    // Mode "rw" creates the file when missing and writes from its start.
    RandomAccessFile rd = new RandomAccessFile(date + "_MPOS.txt", "rw");    
    try {
    rd.setLength(0);
    Mrecord creditcard = CFile.opens("credit@cbranch");
    Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
    dsubmit.start(2);
    creditcard.start(3);

    // Reads index 2 from the date and stops at the first record with another sysDate, so only that
    // day's submissions are scanned.
    boolean rs = dsubmit.equalGreat(date);
    while (rs && date.equals(dsubmit.get("sysDate"))) {
        System.out.println(" ---- >>>  1 ");
      // Only paymentType 7 is checked; its credit record is found by submitBranch plus paymentID.
      if ("7".indexOf(dsubmit.get("paymentType")) >= 0) {
        System.out.println(" ---- >>>  2 ");
          if (creditcard.equal(dsubmit.get("submitBranch") + dsubmit.get("paymentID"))) {
            System.out.println(" ---- >>>  3 ");
          boolean isMPOS = isMPOS(dsubmit.get("submitBranch"), dsubmit.get("submitNo"), dsubmit.get("rpNo"), creditcard.get("approvedNo"));
          
          if (isMPOS) {
            rd.write(M.utos(dsubmit.get("submitBranch") + ":" + dsubmit.get("submitNo") + ":" + creditcard.get("approvedNo") + ":" + dsubmit.get("rpNo") + "\r\n"));          
          }
        }
      }
      rs = dsubmit.next();
    }
    } finally {
      rd.close();
    }
  }
  
  /**
   * Opens the submitting branch's pay file and seeks rpNo plus approval number on index 3.
   * equalGreat can stop at a later key, so the exact match is checked again.
   */
  public boolean isMPOS(String submitBranch, String submitNo, String RPNo, String approveNo) throws Exception {
      boolean isMPOS = true ;
              
      Mrecord krungsriPay = CFile.opens("krungsri_pay" + submitBranch + "@fnapaybank");
      krungsriPay.start(3);
      boolean rs = krungsriPay.equalGreat(RPNo + approveNo) ;
      
      if (rs && (RPNo + approveNo).equals(krungsriPay.get("rpNo") + krungsriPay.get("authorizedNo"))) {
          return true ;
      }else
          return false ;
  }

  public static void main(String args[]) throws Exception {
    new ScanMPOS(args[0]);
  }
}
