/*
 * Copies summaryvoucherss records into summaryvoucherpp when their submitDate starts with the
 * first six characters of the given date and their recordStatus is 'C'. The walk starts at the
 * date on key index 2 and stops at the first record whose six-character prefix differs.
 */
package branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class LoadCDsubmit
{
  Mrecord svss = null;
  Mrecord sv = null;
  
  LoadCDsubmit(String sDate) throws Exception
  {
    System.out.println("X============  LoadCDSubmit  =============" +
                       sDate + " start Run --->" +
                       DateInfo.sysTime(6));

    svss = CFile.opens("summaryvoucherss@cbranch");
    sv = CFile.opens("summaryvoucherpp@cbranch");
    // Selects key index 2 before searching, so equalGreat and next move in that key's order, which
    // the prefix stop relies on.
    svss.start(2);
    // If no record starts with the same six characters as sDate, the program exits.
    boolean more = svss.equalGreat(sDate) && M.match(6,svss.get("submitDate"),0,sDate,0);
    String YYMM = "";
    if (more == false)
    {
      System.exit(0);
    }
    YYMM = svss.get("submitDate").substring(0,4)+svss.get("submitDate").substring(4,6);
    while (more)
    {

      if(svss.get("recordStatus").charAt(0)=='C')
      {
        sv.putBytes(svss.getBytes());
        if(!sv.insert())
        {
          System.out.println("Insert sv fail...." + sv.get("submitNo") +" "+sv.get("submitDate")+" "+sv.lastError());
        }
      }
    
	  // A single non-matching record ends the loop, so records of the same prefix that sort after
	  // a different prefix are never reached.
	  more = svss.next()&&M.match(6,svss.get("submitDate"),0,sDate,0);
    }
    System.out.println("X ********************End of Program********************" + DateInfo.sysTime(6));
    svss.close();
    sv.close();
  }

  public static void main(String[] args)
  {
    if (args.length != 1)
    {
      System.out.println("X Usage : LoadCDsubmit [submitDate]");
      System.exit(0);
    }
    try
    {
      new LoadCDsubmit(args[0]);
    }
    catch (Exception e)
    {
    	 System.out.println("X Error...."+e.getMessage());
    	 // A failure exits with status 1, while the usage error exits with status 0.
    	 System.exit(1);
    }
  }

}
