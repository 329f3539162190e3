/*
 * Prints a comma-separated line for each dsubmit record of one plan whose sysDate month is at or
 * after the given date's month. It adds the policy number and insured ID when the linked
 * new-business records exist.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestDsub {


  public TestDsub() {
  }

  public void buildFile(String pmDate,String pmPlan)
  {
    try
    {
      Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
      Mrecord nbapp = CFile.opens("nbapplication@cbranch");
      Mrecord nbinsured = CFile.opens("nbinsured@cbranch");
      String sysYM = "";
      boolean ok;
      dsubmit.start(2);

      // The scan starts at the key built from the date's first six characters and runs to the end
      // of the file, so the month and plan check below does all the filtering.
      for (ok = dsubmit.equalGreat(pmDate.substring(0,6)); ok; ok = dsubmit.next())
      {
        if (M.cmps(dsubmit.get("sysDate").substring(0,6), pmDate.substring(0,6)) >= 0 && dsubmit.get("planCode").equals(pmPlan))
        {
          System.out.print(dsubmit.get("tempPolicyNo") +","+ dsubmit.get("sysDate")+","+ dsubmit.get("ownerSalesID")+","+
                 dsubmit.get("payStatus")+","+ dsubmit.get("submitNo")+","+dsubmit.get("submitBranch"));
          // policyNo is added only when an application exists for the temp policy, and idNo only
          // when the insured record also exists.
          if (nbapp.equal(dsubmit.get("tempPolicyNo")))
          {
            System.out.print(","+nbapp.get("policyNo"));
            if (nbinsured.equal(dsubmit.get("tempPolicyNo")))
              System.out.print(","+nbinsured.get("idNo"));
          }
          System.out.println();
        }
      }

    }
    catch (Exception E)
    {
      E.printStackTrace(System.out);
    }

  }

  public static void main(String[] args)
  {
    TestDsub testDsub1 = new TestDsub();
    testDsub1.buildFile(args[0],args[1]);
  }
}
