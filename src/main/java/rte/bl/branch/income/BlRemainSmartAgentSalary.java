/*
 * Derives a pay month one month before a fixed date through DateInfo.nextMonth, prints it, and
 * exits the JVM from the constructor with status 0, or 2 on any exception.
 */
package rte.bl.branch.income;

import utility.support.DateInfo;

public class BlRemainSmartAgentSalary {

  public BlRemainSmartAgentSalary(){
    try {

      String payMonth = DateInfo.nextMonth("25590328", -1);

      System.out.println("month: " + payMonth);

      System.out.println("BlRemainSmartAgentSalary successful");
      System.exit(0);
    } catch (Exception e) {
      System.out.println("BlRemainSmartAgentSalary error: " + e.getMessage());
      System.exit(2);
    }
  }

  public static void main(String[] args) {
    new BlRemainSmartAgentSalary();
  }
}
