/*
 * Copies dsubmitss records, grouped by submitNo, into dsubmit, together with one summaryvoucher
 * record per copied group. A group is copied when any scanned record has a sysDate year equal to
 * yearCmp, or has currentStatus 'B' with adjustStatus other than 'C'. When a group has no voucher,
 * a zero-amount voucher is built from the group's first copied record. Work runs in batches: each
 * constructor call stops after about a million scanned records, and main keeps starting new
 * instances from the saved submitNo until the end of file is reached.
 */
package branch.submit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ClearBDsubmit
{
  /**
   * Shared between main and the constructor: it is the resume point for the next batch. main
   * overwrites this 12-character default with its first argument.
   */
  public static String startSubmitNo = M.setlen("0", 12);
  public static boolean isFinished = false;

  Mrecord ds = null;
  Mrecord ds53 = null;
  Mrecord sv = null;
  Mrecord sv53 = null;

  ClearBDsubmit(String submitNo, String yearCmp) throws Exception
  {
    int count = 0;
    System.out.println("X============  ClearBDSubmit  =============" +
                       submitNo + " start Run --->" +
                       DateInfo.sysTime(6));

    ds = CFile.opens("dsubmitss@cbranch");
    ds53 = CFile.opens("dsubmit@cbranch");
    sv = CFile.opens("summaryvoucherss@cbranch");
    sv53 = CFile.opens("summaryvoucher@cbranch");

    // Positions at the first record with a key at or above submitNo. If there is none, the whole
    // process exits.
    boolean more = ds.equalGreat(submitNo);
    if (more == false)
    {
      System.exit(0);
    }
    String tempSubmitNo = "";
    while (more)
    {
      tempSubmitNo = ds.get("submitNo");
      boolean need = false;

      do
      {
        count++;
		
        // Compares the first four characters of sysDate with yearCmp, so yearCmp must be a
        // four-character year.
        if(ds.get("sysDate").substring(0,4).compareTo(yearCmp)==0) //yearCmp= 年份
        {
		  need = true;
        }else
		{
          if(ds.get("currentStatus").charAt(0)=='B')
          {
            if(ds.get("adjustStatus").charAt(0)!='C')
            {
              need = true;
            }
          }
        }
        more = ds.next();
      }
      while ( !need  && more && ds.get("submitNo").compareTo(tempSubmitNo) == 0);

      // Since the scan may have moved ds past the group's start, great(tempSubmitNo) repositions
      // it. The copy happens only if that lands on a record with the same submitNo.
      if ( need && ds.great(tempSubmitNo) && tempSubmitNo.compareTo(ds.get("submitNo")) == 0)
      {
      	// Keeps the group's first record so a substitute voucher can still be built after ds has
      	// moved on.
      	Record backup = ds.copy();
      	 do
        {
          ds53.putBytes(ds.getBytes());
          if ( !ds53.insert())
          {
            System.out.println("X Insert dsubmit fail...." + tempSubmitNo +" "+ds53.get("sysDate")+" "+ds53.lastError());
          }
        }
        while ((more = ds.next()) && ds.get("submitNo").compareTo(tempSubmitNo) == 0);
        // Only the first matching voucher record is copied.
        if(sv.great(tempSubmitNo) && sv.get("submitNo").compareTo(tempSubmitNo)==0)
        {
          sv53.putBytes(sv.getBytes());
          if ( !sv53.insert())
          {
            System.out.println("X Insert summaryvoucher fail...." + tempSubmitNo +" " +  sv53.get("submitDate")+" "+sv53.lastError());
          }
        }
        else
        {
      	  // With no voucher found, every amount is zeroed and the identifying fields come from the
      	  // backup record.
      	  System.out.println("No Summaryvoucher record...Error...."+backup.get("submitNo")+" "+backup.get("sysDate"));
						  
          sv53.set("submitBranch", backup.get("submitBranch"));
          sv53.set("submitDate", backup.get("sysDate"));
          sv53.set("typeOfPolicy", backup.get("typeOfPolicy"));
          sv53.set("salesID", backup.get("ownerSalesID"));
          sv53.set("superSalesID", backup.get("supervisorSalesID"));
          sv53.set("submitNo", backup.get("submitNo"));
          sv53.set("forBranch", backup.get("forBranch"));
          sv53.set("fyPremium", "0");
          sv53.set("rwPremium", "0");
          sv53.set("commission", "0.00");
          sv53.set("travel", "0.00");
          sv53.set("discountAmount", "0");
          sv53.set("depositAmount", "0");
          sv53.set("taxAmount", "0");
          sv53.set("seizeAmount", "0");
          sv53.set("debtAmount", "0");
          sv53.set("payStatus", backup.get("payStatus"));
          sv53.set("updateStatus", backup.get("updateFlag"));
          sv53.set("recordStatus", "N");
          sv53.set("userID", backup.get("userID"));
          sv53.set("noPrinted", "1");
		      sv53.set("reserve", " ");
          if(!sv53.insert())
          {
            System.out.println("X Insert summaryvoucher fail...." +
                               sv53.get("submitNo") + " "+ sv53.get("submitDate")+" "+sv53.lastError());
          }
        }
	  }
      // Setting isFinished stops main's loop. The continue re-tests while(more), which is now
      // false, so the files are closed.
      if (more == false)
      {
        isFinished = true;
        System.out.println(
            "X ********************End of File********************" +
            DateInfo.sysTime(6));
          continue;
      }
      // count grows only in the scan loop, not the copy loop. The current submitNo becomes
      // startSubmitNo, and main opens a fresh instance there.
      if ( count >= 1000000)
      {
        System.out.println("X To be continue ....SubmitNo..." + ds.get("submitNo") +
                           "--->" + DateInfo.sysTime(6)+"...smno = "+count);
        startSubmitNo = ds.get("submitNo");
        break;
      }
    }

    ds.close();
    ds53.close();
    sv.close();
    sv53.close();
  }

  /**
   * Takes two arguments. An exception ends the loop, and only its message is printed.
   */
  public static void main(String[] args)
  {
    if (args.length != 2)
    {
      System.out.println("X Usage : ClearBDsubmit [submitNo] [YearCmp]");
      System.exit(0);
    }

    try
    {
      startSubmitNo = args[0];
      while ( !isFinished)
      {
        new ClearBDsubmit(startSubmitNo, args[1]);
        System.out.println();
        System.out.println();
      }

    }
    catch (Exception e)
    {
      System.out.println("X Error...."+e.getMessage());
    }
  }

}
