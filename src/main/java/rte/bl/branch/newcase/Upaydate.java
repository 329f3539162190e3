/*
 * Stamps the system date as the pay date on a branch application record, found by the given key.
 * This happens only while the pay date is still all zeros and the status is N or F. It always
 * returns null.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class Upaydate extends Mrte {

  // entry for testing only
  public static void main(String[] args) {
    // result is called directly here, so paramOK is not applied to the argument.
    try {
      (new Upaydate()).result(args[0]);
    } catch (Exception e) {
      System.out.println("Exception = "+e.getMessage());
    }
  }

  public boolean paramOK(Object param_) {
    return param_ instanceof String;
  }

  // item 0 is  branch,applicationNo
  public Object result(Object param_) throws Exception {
    String key = param_.toString();

    // nb enq set : update nb flag
    Mrecord nbRec = CFile.opens("cbranch", "nbapplication");
    // Records already paid or in another status are left untouched, so repeating the call never
    // overwrites an existing pay date.
    if (nbRec.equal(key) && M.itis(nbRec.get("payDate"),'0') &&
          (nbRec.get("applicationStatus").compareTo("N")==0 ||
               nbRec.get("applicationStatus").compareTo("F")==0) ){
      nbRec.set("payDate",DateInfo.sysDate());
      nbRec.update();
    }

    return null;
  }
}
