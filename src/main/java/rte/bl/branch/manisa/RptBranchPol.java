/*
 * Copies each policy into a TempFile row with branch code, branch name looked up in the branch
 * file, policy number and insured name. The rows are then read back through the second key and
 * returned as a Vector of String arrays.
 */
package rte.bl.branch.manisa;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.TempFile;

public class RptBranchPol extends Mrte {

  public boolean paramOK(Object param) {
    return true;
  }

  public Object result(Object param) throws Exception {
    System.out.println("Get Result 1");
    System.out.println("Get Result 2");

    Mrecord file = Masic.opens("policy@example");
    Mrecord branch = Masic.opens("branch@example");
    file.start(2);

    String[] fld = {"branch", "branchName", "policyNo", "insuredName"};
    // Widths pair with fld by position, so branch is 3 wide and insuredName 60.
    int[] length = {3, 30, 8, 60};

    String[] K1 =  {"branch","policyNo"};
    String[] K2 =  {"branchName","policyNo"};

    TempFile tf = new TempFile(fld, length);
    // Key 0 orders by branch then policy number, and key 1 by branch name then policy number.
    tf.setNoOfKey(2);
    tf.setKey(0, K1);
    tf.setKey(1, K2);

    for (boolean b=file.first(); b; b=file.next()) {

      tf.newRecord();
      tf.set("branch", file.get("branch"));
      tf.set("policyNo", file.get("policyNo"));
      tf.set("insuredName", file.get("firstName")+" "+file.get("lastName"));
      // If the branch code is not found, branchName is left unset for that row.
      if (branch.equal(file.get("branch"))) {
        tf.set("branchName",branch.get("branchName"));
      }
      tf.add();
    }

    file.close();
    branch.close();

    // With key 1 selected, the result follows branchName, then policyNo.
    tf.changeKey(1);

    Vector v = new Vector();
    for (boolean b=tf.first(); b; b=tf.next()) {
      v.add(new String[]{tf.get("branch"), tf.get("branchName"), tf.get("policyNo"), tf.get("insuredName")});
    }
    return v;
  }
}
