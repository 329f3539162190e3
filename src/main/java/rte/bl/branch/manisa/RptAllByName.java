/*
 * Lists policy number, first name and last name for every policy record as a Vector of String
 * arrays.
 */
package rte.bl.branch.manisa;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RptAllByName extends Mrte {

  public boolean paramOK(Object param) {
    return true;
  }

  public Object result(Object param) throws Exception {
    Vector v = new Vector();
    Mrecord file = Masic.opens("policy@example");
    try {

    // start(1) is called before first(), so the whole walk uses the setting it selects.
    file.start(1);
    for (boolean b=file.first(); b; b=file.next()) {
      v.addElement(new String[]{file.get("policyNo"), file.get("firstName"), file.get("lastName")});
    }

    } finally {
      file.close();
    }
    return v;
  }
}
