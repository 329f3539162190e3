/*
 * Prints the last policy's number, branch code and branch name. The loop body runs at most once
 * because b becomes false after one pass.
 */
package rte.bl.branch.manisa;

import manit.Masic;
import manit.Mrecord;

public class Test {
  
  public static void main(String arg[]) {
    
    Mrecord policy = Masic.opens("policy@example");
    Mrecord branch = Masic.opens("branch@example");
    
    for (boolean b=policy.last(); b; b=false) {
      // If the branch code has no match, nothing is printed.
      if (branch.equal(policy.get("branch"))) {
        System.out.println(policy.get("policyNo")+" Branch "+policy.get("branch")+" name is "+branch.get("branchName"));
      }
    }
  }
}
