/*
 * Checks that welfare is 4% of salary for each sales person in the later salary file. It adds in
 * the amounts from the matching earlier record by branch plus sales code, and prints both records
 * when the ratio differs.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestSaleSalary
{

  public TestSaleSalary()
  {
  }

  public void  checkFile()
  {
      try
      {
          Mrecord salary01 = CFile.opens("salarysales255601@cbranch");
          Mrecord salary02 = CFile.opens("salarysales255602@cbranch");
          String per="0";
          boolean ok;
          
          for (ok = salary02.first();ok; ok = salary02.next())
          {
              String amt01="0",amt02="0";
              
              // amt02 collects salary and amt01 collects welfare, each starting from "0" and added
              // to from the earlier record when one is found.
              amt02 = M.addnum(salary02.get("salary"),amt02);
              amt01 = M.addnum(salary02.get("scWelfarePM"),amt01);                  
              boolean found = salary01.equal(salary02.get("branch")+ salary02.get("salesCode"));
              if (found)
              {
                amt02 = M.addnum(salary01.get("salary"),amt02);
                amt01 = M.addnum(salary01.get("scWelfarePM"),amt01);                
              }
              // The ratio is taken to two decimals: salary 10000 with welfare 400 gives 0.04 and
              // is skipped, while welfare 500 gives 0.05 and is printed.
              if (M.cmps(M.divide(amt01,amt02,2),"0.04") != 0)
              {
                System.out.println("\n 02/56  "+ salary02.get("branch")+"  "+salary02.get("salesCode")+" "+ 
                                      salary02.get("salesID")+"  "+salary02.get("salary")+"  "+
                                      salary02.get("scWelfarePM")+"  "+salary02.get("update")
                                      );
                // The earlier-file line is printed only for a matched record.
                if (found)
                System.out.println(" 01/56  "+ salary01.get("branch")+"  "+salary01.get("salesCode")+" "+ 
                                   salary01.get("salesID")+"  "+salary01.get("salary")+"  "+
                                   salary01.get("scWelfarePM")+"  "+salary01.get("update")
                                   );
              }
          }
          
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      
  }
  public static void main(String[] args)
  {
    new TestSaleSalary().checkFile();
  }
}
