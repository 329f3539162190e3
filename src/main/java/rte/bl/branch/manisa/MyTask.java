/*
 * Takes a text and a count and returns the text upper-cased and repeated that many times.
 */
package rte.bl.branch.manisa;

import rte.CheckParam;
import rte.Mrte;

public class MyTask extends Mrte {

  public boolean paramOK(Object param) {
    System.out.println("MyTask paramOK");
    return CheckParam.checkObjectArray(param, 2);
  }

  public Object result(Object param) throws Exception {

    System.out.println("MyTask result");

    Object[] p = (Object[]) param;
    String str = p[0].toString();
    // p[1] must be an Integer, or the cast throws.
    int icount = ((Integer) p[1]).intValue();

    String out = "";
    // Each copy gets a leading space, so "ab" with count 2 gives " AB AB". A count of zero or
    // below gives "".
    for (int i = 1; i <= icount; i++) {
      out += " " + str.toUpperCase();
    }

    return out;
  }
}
