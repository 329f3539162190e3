/*
 * Lists every efcy record of a branch whose countFlag equals the given flag, with up to three
 * levels of parent structure IDs from the sales structure file, and then prints how many were
 * listed.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class TestNoCount
{

  public TestNoCount(String pmBranch,String pmFlag)
  {
    try
    {
      Mrecord efc = null;
      String parent1 = null,parent2=null,parent3=null;
      int amt=0;
      efc = CFile.opens("efcy"+pmBranch+"@cbranch");
      Mrecord str = null;
      try
      {
      // The structure file name uses characters 2 to 5 of pmBranch, so the branch argument must be
      // at least six characters long.
      str = CFile.opens("str"+pmBranch.substring(2,6)+"@sales");
      
      for (boolean ok = efc.first(); ok; ok = efc.next())
      {       
        // The parents are cleared for each record so one unit's chain is not shown for the next;
        // each lookup uses the parent found one level below.
        parent1 = "";parent2="";parent3="";
        if (efc.get("countFlag").equals(pmFlag))
        {
           if (str.equal(efc.get("unitCode")))
           {
             parent1 = str.get("parentStrid");
           }
           if (str.equal(parent1))
           {
             parent2 = str.get("parentStrid");
           }
           if (str.equal(parent2))
           {
             parent3 = str.get("parentStrid");
           }
           System.out.println( efc.get("branch")+" "+efc.get("unitCode")+" "+
                               efc.get("forcePolicy")+" "+efc.get("lapsePolicy")+" "+
                               efc.get("countFlag")+"  "+
                               parent1+"  "+parent2+"  "+parent3);
           amt++;
        } 
       
      }
      System.out.println(" total = "+amt);
      }
      finally
      {
        if (str != null)
          str.close();
        // efc is opened before the inner try, so it is already set when this finally runs.
        efc.close();
      }
    }
    catch (Exception e)
    {
      System.out.println(e);
    }

  }

  public static void main(String[] args)
  {
    TestNoCount t = new TestNoCount(args[0],args[1]);
  }
}
