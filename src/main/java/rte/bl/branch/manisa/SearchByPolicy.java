/*
 * Looks up one policy by number and returns policy number, first name, last name and branch, or
 * null when no record matches.
 */
package rte.bl.branch.manisa;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class SearchByPolicy extends Mrte {

  public boolean paramOK(Object param) {
    return param instanceof String;
  }

  public Object result(Object param) throws Exception {
    String policyNo = param.toString();
    Mrecord file = Masic.opens("policy@example");
    try {
    if (file.equal(policyNo)) {
      return  new String[]{file.get("policyNo"), file.get("firstName"), file.get("lastName"), file.get("branch")};
    }
    return null;
    } finally {
      // The finally block closes the file on both the found and the not-found return.
      file.close();
    }
  }
}
