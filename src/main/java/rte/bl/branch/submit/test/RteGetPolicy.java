/*
 * Lists the policies of one branch from the policy master chosen by the first letter of the policy
 * type. It keeps those with the given status, an effective date at or after the given one and,
 * optionally, a given plan. The arguments are branch, type, status, effective date and an optional
 * plan code. main stores them in static fields that findMaster then reads, so they must be set
 * before it runs. Individual policies print with their pay date, and others with their mode.
 */
package rte.bl.branch.submit.test;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteGetPolicy {
  public static RandomAccessFile rFile = null;
  public static String branch = "";
  public static String typeOfPolicy = "";
  public static String policyStatus = "";
  public static String planCode = "";
  public static String effectiveDate = "";

  public static void main(String[] args) throws Exception {
    RteGetPolicy getPolicy = new RteGetPolicy();

    for (int i = 0; i < args.length; i++) {
      System.out.println(args[i]);

    }
    branch = args[0];
    typeOfPolicy = args[1];
    policyStatus = args[2];
    effectiveDate = args[3];

    // Without a fifth argument, planCode keeps its empty default, which turns the plan filter off.
    if (args.length > 4) {
      planCode = args[4];

    }
    findMaster();

  }

  public static void findMaster() throws Exception {
    String fmast = "";
    char type = typeOfPolicy.charAt(0);

    switch (type) {
      case 'I':
        fmast = "indmast@mstpolicy";
        break;

      case 'O':
        fmast = "ordmast@mstpolicy";
        break;

      case 'U':
        fmast = "universallife@universal";
        break;

      case 'W':
        fmast = "whlmast@mstpolicy";
        break;

    }
    System.out.println(fmast);
    Mrecord file = CFile.opens(fmast);
    file.start(2);
    boolean psc = file.equalGreat(branch);
    if (psc && branch.equals(file.get("branch"))) {
      while (psc && branch.equals(file.get("branch"))) {
        if (policyStatus.equals(file.get("policyStatus1"))) {
          // A blank effective date turns the date filter off; otherwise the record date must
          // compare at or after it.
          if ( (effectiveDate.trim().length() <= 0) ||
              ( (effectiveDate.trim().length() > 0) &&
               (M.cmps(file.get("effectiveDate"), effectiveDate) >= 0))) {
            if ( (planCode.trim().length() <= 0) ||
                ( (planCode.trim().length() > 0) &&
                 planCode.equals(file.get("planCode")))) {
              if (type == 'I') {
                System.out.println(file.get("policyNo")+": "+file.get("payDate"));
              }
              else {
                System.out.println(file.get("policyNo")+": "+file.get("mode"));
              }
            }
          }
        }

        psc = file.next();
      }

    }
  }

}
