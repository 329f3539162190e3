/*
 * Walks every record of the policy file and returns a Vector of String arrays, each holding policy
 * number, first name and last name, printing progress and each row along the way.
 */
package rte.bl.branch.manisa;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RptAll extends Mrte {

  public boolean paramOK(Object param) {
    System.out.println("Check Parameter");
    return true;
  }

  public Object result(Object param) throws Exception {
    System.out.println("Get Result 1");
    Vector v = new Vector();
    System.out.println("Get Result 2");

    Mrecord file = Masic.opens("policy@example");
    try {
    System.out.println("Get Result 3");

    for (boolean b=file.first(); b; b=file.next()) {
      String[] q = {file.get("policyNo"), file.get("firstName"), file.get("lastName")};

      System.out.println("RTE 0="+q[0]+" "+q[1]+" "+q[2]);

      v.addElement(q);
    }
    } finally {
      // Closing in finally releases the file even when reading throws, and in that case no Vector
      // is returned.
      file.close();
    }

    System.out.println("Get Result 4 "+v.size());

    return v;
  }
}
