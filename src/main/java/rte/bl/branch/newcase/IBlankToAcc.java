/*
 * Batch run for one business date, taken from the first argument or else the system date, that
 * scans cunderwrite daily files for the date's month and the two months before it. It walks
 * records past key "898M" while regionCode stays "898" and keeps TLP plans whose effectiveDate
 * equals the business date. For each one it looks up the application, checks unwtoacc for its temp
 * policy number, and only when that number is new and non-zero runs an Adjustment. Every kept
 * record adds one colon-separated line ending in an outcome token to IBLANKtoacc.save.
 */
package rte.bl.branch.newcase;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.BankAssure;

public class IBlankToAcc {

  /**
   * The process exit status is 0 when the run finishes and 1 when any exception escapes the
   * constructor.
   */
  public static void main(String[] args) {
    try {
      if (args.length > 0)
        new IBlankToAcc(args[0]);
      else
        new IBlankToAcc(DateInfo.sysDate());
      System.exit(0);
    } catch (Exception ex) {
      ex.printStackTrace();
      System.exit(1);
    }
  }
  
  public IBlankToAcc(String businessDate) throws Exception {
    FileOutputStream fos = new FileOutputStream("IBLANKtoacc.save");
    try {
    // The first six characters of the business date give the year and month that name the first
    // daily file; the date must therefore be at least six characters long.
    String yyyymm = businessDate.substring(0,6);
    Mrecord unwtoacc = CFile.opens("unwtoacc@accountbranch");
    unwtoacc.start(1);
    Mrecord apln;
    CFile.opens("cert@mortgage");
    // scan the current month and the two months before it
    for (int i=0; i<3; i++) {
      Mrecord underwrite = CFile.opens("cunderwrite","daily"+yyyymm);
      // The loop stops at the first record whose regionCode is no longer "898", so only that
      // region is read from each monthly file.
      boolean exists = underwrite.great("898M");
      while (exists && underwrite.get("regionCode").compareTo("898")==0) {
        System.out.println("yyyyymm - "+yyyymm);
        if (BankAssure.isTLPProduct(underwrite.get("planCode")) &&
            underwrite.get("effectiveDate").compareTo(businessDate)==0 ) {
          System.out.println("yyyyymm - "+yyyymm+" "+underwrite.get("policyNo"));
          String copy = "";
          // Each line is policyNo:yyyymm:yymm:applicationNo:effectiveDate:businessDate: and then
          // an outcome token, with the temp policy number placed before the token when an
          // adjustment is tried.
          copy += underwrite.get("policyNo")+":"+yyyymm+":"+underwrite.get("yymm");
          copy += ":"+underwrite.get("applicationNo") +":"+underwrite.get("effectiveDate")+":"+businessDate+":";
          apln = CFile.opens("cunderwrite","appln"+underwrite.get("yymm"));
          // The checks run in a fixed order: the application must exist, its temp policy must not
          // already be in unwtoacc, and it must not be blank or all zeros; the first check that
          // fails decides the token.
          if (!apln.equal(underwrite.get("applicationNo")))
            copy += "applicationNotFound";
          else if (unwtoacc.equal(apln.get("tempPolicyNo")))
            copy += "HaveInUnwtoacc";
          else {
            String tempPol = apln.get("tempPolicyNo").trim();
            if (tempPol.length() == 0 || M.itis(tempPol,'0'))
              copy += "NoTempPolicyNo";
            else
            try {
              copy += tempPol+":";
              System.out.println("--->"+copy);
              // The adjustment happens in the constructor and the object is not used afterward; a
              // thrown exception records "Ex" plus its message instead of "Success".
              Adjustment adj = new Adjustment(false,tempPol);
              copy += "Success";
            } catch (Exception ex) {
              copy += "Ex"+ex.getMessage();
            }
          }
          fos.write(copy.getBytes());
          // Writes a carriage return and a line feed, so each outcome sits on its own CRLF line.
          fos.write((char) 13); fos.write((char) 10);
        }
        exists = underwrite.next();
      }
      // Steps back one month, so the three passes cover the current month and the two months
      // before it.
      yyyymm = DateInfo.previousMonth(yyyymm);
    }
    } finally {
      fos.close();
    }
  }
  
}
