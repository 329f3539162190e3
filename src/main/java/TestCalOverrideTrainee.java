/*
 * For each trainee record, finds its trainer's first override entry with positive commission,
 * prints the unit, trainee, commission and the unit's in-force percentage, then lists that
 * sales/trainee pair's income lines. The four files are scanned as nested loops with trainee
 * outermost, and all are closed in the finally block even when an open or read fails.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestCalOverrideTrainee
{

  public TestCalOverrideTrainee(String pmTmpBranch)
  {
    print(pmTmpBranch);  
  }
  public void print(String pmTmpBranch)
  {
    Mrecord overtrainee = null,trainee = null,otrainee=null;
    Mrecord efc = null;

    try
    {
      int trainees = 0;
      String commPercent = "100.00";

      overtrainee = CFile.opens("overridetrainee"+pmTmpBranch+"@cbranch");
      overtrainee.start(2);
      otrainee = CFile.opens("overtrainee"+pmTmpBranch+"@cbranch");
      otrainee.start(3);
      trainee = CFile.opens("trainee@trainee");
      trainee.start(1);
      efc = CFile.opens("efcy"+pmTmpBranch+"@cbranch");
      boolean bValidTrainee = true;

      // bValidTrainee is reset for each trainee and cleared after the first qualifying override,
      // so at most one override is reported per trainee record.
      for (boolean ok = trainee.first(); ok; bValidTrainee = true, ok = trainee.next())
      {
          for (boolean more = otrainee.equal(trainee.get("trainerID"));
                more && otrainee.get("salesID").equals(trainee.get("trainerID")) && bValidTrainee;
                more = otrainee.next())
          {
            if (M.cmps(otrainee.get("commission"), "0") > 0)
            {
              if (efc.equal(otrainee.get("branch") + otrainee.get("unitCode")))
              {
                // Force policies as a share of force plus lapse: forcePolicy 30 and lapsePolicy 10
                // give 30/40 = 0.7500, times 100 = 75.00.
                commPercent =
                    M.multiply("100", M.divide(efc.get("forcePolicy"),
                                               M.addnum(efc.get("forcePolicy"),
                                                        efc.get("lapsePolicy")), 4), 2);
              }
              else
              {
                commPercent = " - ";
              }

              System.out.println("\nunitCode = " +otrainee.get("unitCode") + " traineeID = "+otrainee.get("traineeID") +" commission = " + otrainee.get("commission")+
                                    "  percent efcy = " + commPercent
                                );

              // Income lines start at the salesID+traineeID key and stop at the first record for
              // another pair.
              for (boolean ok2 = overtrainee.equalGreat(otrainee.get("salesID") + otrainee.get("traineeID"));
                     ok2 && overtrainee.get("salesID").equals(otrainee.get("salesID")) &&
                     overtrainee.get("traineeID").equals(otrainee.get("traineeID"));
                     ok2 = overtrainee.next())
              {
                System.out.println(" ----   > "+overtrainee.get("incomeType") + "  amount = " + overtrainee.get("income"));
              }
              bValidTrainee = false;
            }
          } // overTrainee
      } // trainee
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
    finally
    {
      closeFile(overtrainee);
      closeFile(otrainee);
      closeFile(trainee);
      closeFile(efc);
    }


  }

  /**
   * Skips files left null by an earlier failed open and prints close errors, so one failure
   * doesn't stop the remaining closes.
   */
  private static void closeFile(Mrecord rec)
  {
    if (rec == null)
      return;
    try
    {
      rec.close();
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }

  public static void main(String[] args)
  {
    new TestCalOverrideTrainee(args[0]);
  }
}
