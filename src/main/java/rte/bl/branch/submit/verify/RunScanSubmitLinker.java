/*
 * Scans dsubmit@cbranch by index 2 from dateFrom through dateTo, given as args[0] and args[1]. It
 * prints the listed fields of each record with currentStatus P, a nonzero submitLinker and a
 * sysDate at or after "25520101" whose linker is found as a submitNo in none of four summary
 * voucher files. Exceptions are rethrown, so the finish line prints only after the scan completes.
 */
package rte.bl.branch.submit.verify;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

// หา Linker ที่ อยู่ใน master file
class RunScanSubmitLinker
{
  RunScanSubmitLinker(String dateFrom, String dateTo) throws Exception
  {
      try{
           Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
           dsubmit.start(2);

           boolean ok = dsubmit.equalGreat(dateFrom);
           // These fields are printed in this order, each followed by a colon, including the last.
           String  flag[] = new String[]{"sysDate", "submitBranch", "ownerDepositNo",
                                            "tempPolicyNo", "payPeriod", "rpNo", "typeOfPolicy", "submitNo", "currentStatus",
                                            "originalStatus", "submitLinker"};
           System.out.println(" --- start :" + dateFrom + " - " + dateTo + " at Time : " + DateInfo.sysTime(6));
           // Both bounds are inclusive: the scan starts at the first key at or after dateFrom and
           // ends after the last sysDate that compares at or below dateTo.
           while(ok && M.cmps(dsubmit.get("sysDate"), dateTo) <= 0)
           {
                if(dsubmit.get("currentStatus").equals("P") && M.cmps(dsubmit.get("submitLinker"), "000000000000") != 0 &&
                   M.cmps(dsubmit.get("sysDate") ,"25520101") >= 0)
                {

                    if(!isHaveLinker(dsubmit.get("submitLinker")))
                    {
                        String line = "";
                        for(int i=0; i < flag.length; i++)
                            line += dsubmit.get(flag[i]) + ":";
                        System.out.println(line);
                    }
                }

                ok = dsubmit.next();
           }
      }catch(Exception e)
      {
          throw e;

      }

      System.out.println(" --- finish :" + dateFrom + " - " + dateTo + " at Time : " + DateInfo.sysTime(6));
  }
  /**
   * Checks the current summary file, then the 54, 53 and 52 files, and returns at the first hit;
   * fah is never changed, so a miss in all four returns false.
   */
  boolean isHaveLinker(String submitLinker) throws Exception
  {
      boolean  fah = false;
      Mrecord summary = CFile.opens("summaryvoucher@cbranch");
      if(summary.equalGreat(submitLinker)&& summary.get("submitNo").equals(submitLinker))
        return true;
      Mrecord summary54 = CFile.opens("summaryvoucher54@cbranch");
      if(summary54.equalGreat(submitLinker)&& summary54.get("submitNo").equals(submitLinker))
        return true;

      Mrecord summary53 = CFile.opens("summaryvoucher53@cbranch");
      if(summary53.equalGreat(submitLinker)&& summary53.get("submitNo").equals(submitLinker))
        return true;
      Mrecord summary52 = CFile.opens("summaryvoucher52@cbranch");
      if(summary52.equalGreat(submitLinker)&& summary52.get("submitNo").equals(submitLinker))
        return true;

      return fah;
  }


  public static void main(String args[]) throws Exception
  {
      RunScanSubmitLinker clb = new RunScanSubmitLinker(args[0], args[1]);
  }
}
