/*
 * Writes one smartagent row to salesbenefit from a five-string parameter: temp policy number,
 * submit number, sales ID, submit date and commission rate. It always returns null. The file is
 * closed even when a set or insert throws.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class InsertAttendeeSalesBenefit extends Mrte {
  /*
   * @param par String[]
   *   par[0] tempPolicyNo
   *   par[1] submitNo
   *   par[2] salesID
   *   par[3] submitDate
   *   par[4] commRate
   */
  public static void main(String[] args) {
  }

  public boolean paramOK(Object param) {
    // Only the type is checked; an array with fewer than five elements fails later with an index
    // exception.
    return param instanceof String[];
  }

  public Object result(Object param) throws Exception {
    String par[] = (String[])param;
    Mrecord smartagent = Masic.opens("smartagent@salesbenefit");
    try {

    smartagent.set("tempPolicyNo",par[0]);
    smartagent.set("submitNo",par[1]);
    smartagent.set("salesID",par[2]);
    smartagent.set("submitDate",par[3]);
    // The rate goes through M.undot and then gets "000" appended before it is stored.
    smartagent.set("commRate",M.undot(par[4])+"000");

    boolean res = smartagent.insert();
    System.out.println("Insert Smartagent ok - "+res);
    } finally {
      smartagent.close();
    }
    return null;
  }
}
