/*
 * Calls AdvPremium.markAdvPremium once with fixed arguments and today's date, then prints the
 * boolean result.
 */
package rte.bl.branch.submit.special;

import utility.support.DateInfo;

class TestAdvPremium {
  public static void main(String args[]) throws Exception {
      new TestAdvPremium();
      AdvPremium advPremium = new AdvPremium();
      boolean s = advPremium.markAdvPremium("D", "000560002204", DateInfo.sysDate());
      System.out.println(" s : "+s);
  }
}
