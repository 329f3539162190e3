/*
 * Prints the policy numbers of one branch's policies from the master file selected by the first
 * letter of the policy type. It filters them by exact status, by an effective date on or after a
 * given one and by an optional plan code. main copies the arguments into static fields before
 * calling findMaster, which reads them. The scan walks key 2 from the branch and ends at the first
 * record of another branch.
 */
package rte.bl.branch.submit.verify;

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

    if (args.length > 4) {
      planCode = args[4];

    }
    findMaster();

  }

  public static void findMaster() throws Exception {
    String fmast = "";
    // Letters other than I, O, U and W leave the file name empty.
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
          if ( (effectiveDate.trim().length() <= 0) ||
              ( (effectiveDate.trim().length() > 0) &&
               (M.cmps(file.get("effectiveDate"), effectiveDate) >= 0))) {
            // An empty plan code, the default when only four arguments are given, accepts every
            // plan.
            if ( (planCode.trim().length() <= 0) ||
                ( (planCode.trim().length() > 0) &&
                 planCode.equals(file.get("planCode")))) {
            	System.out.println(file.get("policyNo"));
            }
          }
        }

        psc = file.next();
      }

    }
  }

}
