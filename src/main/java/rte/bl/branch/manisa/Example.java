/*
 * Accepts any parameter, prints a marker line and returns null.
 */
package rte.bl.branch.manisa;

public class Example {
    
  public boolean paramOK(Object param) {
    return true;
  }
    
  public Object result(Object param) throws Exception {
    System.out.println("MANISA");
    return null;
  }    
}
