/*
 * Writes to a text file the submit lines of one branch whose recorded sale benefit differs from a
 * commission recomputed from the receipt's rider text. main truncates the output file named by
 * args[1] and passes the branch from args[0] to checkSubmit. checkSubmit filters the submit detail
 * file and calls checkRprider for each candidate. checkRprider returns whether a rider of a
 * particular type was found and leaves the recomputed total in the static comsAll. checkSubmit
 * reads comsAll right after that call, so the two must stay in that order.
 */
package rte.bl.branch.submit.verify;

import insure.RiderSpec;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFunction;
import utility.cfile.CFile;

public class RteGetSP {
  public static String comsAll = "0";
  public static RandomAccessFile rFile = null;
  public static void main(String[] args) throws Exception {
    RteGetSP getSP = new RteGetSP();
    // Mode "rw" does not truncate, so the file is cleared before output is written from offset 0.
    rFile = new RandomAccessFile(args[1]+".txt", "rw");
    rFile.setLength(0);
    checkSubmit(args[0]);
  }

  public static void checkSubmit(String branch) throws Exception {
    Mrecord file = CFile.opens("dsubmit@cbranch");
    Mrecord fmastFirst = CFile.opens("firstissue@mstpolicy");
    String line;
    file.start(3);
    boolean psc = file.equalGreat(branch);
    while (psc && (branch.equals(file.get("forBranch")))) {
      // Candidates are non-I policies with current status B, pay status R, a pay period whose
      // first two characters compare at or below 01, and a first-issue record whose first pay date
      // is before the fixed cutoff. equal runs only when the earlier tests pass, and it positions
      // fmastFirst for the date test.
      if ( (file.get("typeOfPolicy").equals("I") == false) &&
          (file.get("currentStatus").equals("B")) &&
          ("R".equals(file.get("payStatus"))) &&
          (M.cmps(file.get("payPeriod").substring(0, 2), "01") <= 0) &&
          fmastFirst.equal(file.get("tempPolicyNo")) &&
          (M.cmps(fmastFirst.get("firstPayDate"), "25540701") < 0)) {

        if (checkRprider(file) == true) {
          System.out.println(" submitNo :" + file.get("submitNo"));
          System.out.println(" saleBenefit :" + file.get("saleBenefit"));
          System.out.println(" comAll   : " + comsAll);
          // A line is written only when the benefit differs from the recomputed total, as
          // colon-separated fields ending in CRLF.
          if (M.cmps(file.get("saleBenefit"), comsAll) != 0) {
            line = file.get("submitNo") + ":" + file.get("submitLinker") + ":" +
                file.get("ownerSalesID") + ":" + file.get("ownerDepositNo") +
                ":" +
                file.get("tempPolicyNo") + ":" + file.get("currentStatus") +
                ":" +
                file.get("originalStatus") + ":" + file.get("benefitType") +
                ":" +
                file.get("saleBenefit") + ":" + file.get("payPeriod") + ":" +
                file.get("rpNo") + ":" + comsAll + "\r\n";
            rFile.write(M.utos(line));

          }
        }
      }
      psc = file.next();
    }

  }

  public static boolean checkRprider(Mrecord file) throws Exception {
    String commRider = "0";
    String lfComs = "0";
    boolean ret = false;
    String first = "";
    String insureAge = "";
    String firstPayDate = "";
    // Rider entries of a record with seqNo 1 or lower start at offset 15, after the leading
    // 9-character amount and 6 further characters. Records with seqNo above 1 start at 0.
    int p = 15;
    Mrecord fmast = CFile.opens("ordmast@mstpolicy");
    if (fmast.equal(file.get("tempPolicyNo"))) {
      first = fmast.get("effectiveDate");
      insureAge = fmast.get("insuredAge");
    }

    Mrecord fmastFirst = CFile.opens("firstissue@mstpolicy");
    if (fmastFirst.equal(file.get("tempPolicyNo"))) {
      firstPayDate = fmastFirst.get("firstPayDate");
    }

    Mrecord rprider = CFile.opens("rprider@receipt");
    boolean psc = rprider.equalGreat(file.get("rpNo"));
    while (psc && file.get("rpNo").equals(rprider.get("rpNo"))) {
      int txtLen = rprider.get("riderText").length();
      if (M.cmps(rprider.get("seqNo"), "1") > 0) {
        p = 0;
      }
      else {
        // For seqNo 1 or lower, the life commission is the first 9 characters of the rider text
        // times the rate for the fixed life code, rounded to 2 decimals and reformatted. A later
        // such record replaces lfComs rather than adding to it.
        String lfComRate = SMFunction.getCommsRate(file.get("planCode"),
            file.get("typeOfPolicy"), M.stou("\u00aa\u00c7"),
            first, insureAge, file.get("payPeriod"), "", firstPayDate);
        lfComs = rprider.get("riderText").substring(0, 9);
        lfComs = M.multiply(lfComs, M.endot(lfComRate, 4), 2);
        lfComs = M.undot(lfComs);
        lfComs = M.setlen(lfComs, 10);
        lfComs = M.endot(lfComs, 2);
      }
      // Each rider entry takes 18 characters: a 3-character type, a 9-character value and 6
      // skipped characters. With a 51-character text and p at 15, entries are read at 15 and 33,
      // after which the remaining length is 0 and the loop ends.
      while (txtLen >= 18 && txtLen <= 123) {
        String riderType = rprider.get("riderText").substring(p, p + 3);
        System.out.println("riderType :" + riderType);

        if (riderType.charAt(0) == M.stou("\u00be").charAt(0)) {
          ret = true;
        }
        p = p + 3;
        String riderValue = rprider.get("riderText").substring(p, p + 9);
        p = p + 9 + 6;
        txtLen = rprider.get("riderText").substring(p).length();
        RiderSpec.riderType(riderType);
        String commRate = SMFunction.getCommsRate(file.get("planCode"),
            file.get("typeOfPolicy"), riderType,
            first, insureAge, file.get("payPeriod"), file.get("forBranch"),
            firstPayDate);
        String com = M.multiply(riderValue, M.endot(commRate, 4), 2);
        com = M.undot(com);
        com = M.setlen(com, 10);
        System.out.println(" com = " + com);

        com = M.endot(com, 2);
        commRider = M.addnum(commRider, com);

      }
      psc = rprider.next();
    }
    System.out.println(" commRider :" + commRider);
    System.out.println(" lifeComs  :" + lfComs);

    comsAll = M.addnum(commRider, lfComs);
    return ret;
  }
}
