/*
 * Moves dsubmitss records into year files named dsubmitYY and summaryvoucherYY, where YY is
 * characters 2–4 of sysDate. Submit branches 804 and 805 go into dsubmit and summaryvoucher
 * instead. Records are tested one by one; once a record passes, it and every following record with
 * the same submitNo are moved, followed by all summaryvoucherss records for that submitNo. The
 * year files are reopened whenever the year changes, and one run stops after about 100000 records.
 */
package branch.submit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ClearDsubmit
{
  Mrecord dsss = null;
  Mrecord dsyy = null;
  Mrecord sv = null;
  
  Mrecord svss = null;
  Mrecord svyy = null;
  Mrecord dsubmitF = null;
	String dsFileName="";
  ClearDsubmit(String submitNo,String yearCmp) throws Exception
  {
int count = 0;
    System.out.println("X============  ClearDSubmit  =============" +
                       submitNo + " start Run --->" +
                       DateInfo.sysTime(6));

    dsss = CFile.opens("dsubmitss@cbranch");
	
    svss = CFile.opens("summaryvoucherss@cbranch");
	sv =CFile.opens("summaryvoucher@cbranch");
    dsubmitF = CFile.opens("dsubmit@cbranch");
    boolean more = dsss.equalGreat(submitNo);
    String yyyy="";
    if (more == false)
    {
      System.exit(0);
    }
      // Uses the first record's two-digit year to open the initial pair of year files.
      yyyy= dsss.get("sysDate").substring(2,4);
      dsyy = CFile.opens("dsubmit"+yyyy+"@cbranch");
	  dsFileName = "dsubmit"+yyyy+"@cbranch";
      svyy = CFile.opens("summaryvoucher"+yyyy+"@cbranch");
      System.out.println("open file.."+yyyy);

    while (more)
    {
        // Because && binds tighter than ||, this passes for 'P', for 'E', or for 'B' with
        // adjustStatus 'C', and only when summaryvoucher has no record with this submitNo.
        if((dsss.get("currentStatus").charAt(0)=='P' ||
          dsss.get("currentStatus").charAt(0)=='E' ||
          dsss.get("currentStatus").charAt(0)=='B' &&
            dsss.get("adjustStatus").charAt(0)=='C') &&
           (!sv.great(dsss.get("submitNo"))||!(sv.get("submitNo").compareTo(dsss.get("submitNo"))==0)))
       {
              if(dsss.get("currentStatus").charAt(0)=='B' && dsss.get("adjustStatus").charAt(0)=='C')
              {
                System.out.println("BC have no sv ......"+yyyy+" "+dsss.get("submitNo"));
              }
              String groupNo = dsss.get("submitNo"), groupBranch = dsss.get("submitBranch");
              do
              {
                if(dsss.get("submitBranch").equals("804") ||
                  dsss.get("submitBranch").equals("805") )
                {
                  System.out.print("  --->>> dsss.get(branch) :"+dsubmitF.get("submitBranch")+"|"+dsss.get("currentStatus")+"|"+dsss.get("adjustStatus")+"|"+dsubmitF.get("submitNo"));
                  dsubmitF.putBytes(dsss.getBytes());
            
                  if ( !dsubmitF.insert())
                  {
                    System.out.println("X Insert dsubmit@cbranch fail ... " + dsss.get("submitNo")+"..."+dsubmitF.lastError());
                  }
                }else
                {
                  dsyy.putBytes(dsss.getBytes());
				  // Before the insert, if this rpNo already exists under the same submitNo in the
				  // current year file, sequenceRpno is replaced with seqNo.
				  if(checkDupSeqNo(dsss))
				  {
					  dsyy.set("sequenceRpno",seqNo);
					  System.out.print(" dsyy.submitNO  = "+dsyy.get("submitNo")+" ... "+dsyy.get("seqNo"));
				  }
                  if ( !dsyy.insert())
                  {
                    System.out.println("X Insert dsubmityy fail...." + dsyy.get("submitNo") +" "+dsyy.get("sysDate")+" "+dsyy.lastError());
                  }  
                }
                more = dsss.next();
				count++;
              }
              while (more && dsss.get("submitNo").compareTo(groupNo) == 0);
			// Vouchers go to the file chosen by groupBranch, the branch of the group's first
			// record, so they follow the same destination as that record.
			if(svss.great(groupNo)&&svss.get("submitNo").compareTo(groupNo)==0)
            {
              do
              {
                if(groupBranch.equals("804") || groupBranch.equals("805") )
                {
                  System.out.println(" ---->>> insert SummaryVoucher :"+svss.get("submitNo"));
                  sv.putBytes(svss.getBytes());
                  if ( !sv.insert())
                  {
                    System.out.println("X Insert summaryvoucher@cbranch fail... "+svss.get("submitNo")+" "+sv.lastError());
                  }
                }else
                {
                  svyy.putBytes(svss.getBytes());
                  if ( !svyy.insert())
                  {
                    System.out.println("X Insert summaryvoucheryy fail...." + svyy.get("submitNo") +" "+svyy.get("submitDate")+" "+svyy.lastError());
                  }
                }
              }
              while (svss.next() && svss.get("submitNo").compareTo(groupNo) == 0);
            }
        }else
      {count++;more = dsss.next();}

      // M.match compares the two year characters of yyyy with characters 2–3 of the next sysDate.
      // A different year closes both year files and opens the new year's pair.
      if(!more||!M.match(2,yyyy,0,dsss.get("sysDate"),2))
      {
        dsyy.close();
        svyy.close();

        if(more)
        {
          yyyy = dsss.get("sysDate").substring(2,4);
          dsyy = CFile.opens("dsubmit"+yyyy+"@cbranch");
		  dsFileName = "dsubmit"+yyyy+"@cbranch";
          svyy = CFile.opens("summaryvoucher"+yyyy+"@cbranch");  
          System.out.println("open file.."+yyyy);
        }
      }
      // continue re-tests while(more), which is false, so the loop ends.
      if (more == false)
      {
        System.out.println("X ********************End of File********************" + DateInfo.sysTime(6));
        continue;
      }
      // Unlike ClearBDsubmit, nothing is saved here and main does not restart; the printed
      // submitNo is the point to resume from.
      if ( count >= 100000)
      {
        System.out.println("X To be continue ....SubmitNo..." + dsss.get("submitNo") +
                           "--->" + DateInfo.sysTime(6)+"...smno = "+count);
        break;
      }
    }
	
    dsss.close();
    svss.close();

  }
/**
 * Written by checkDupSeqNo and read only right after it returns true.
 */
String seqNo = "";
/**
 * Opens the year file currently named in dsFileName and walks every record with dsF's submitNo. It
 * returns true if any of them has the same rpNo, and then sets seqNo to dsF's own sequenceRpno
 * plus one via M.addnum; for example, an incoming 3 gives 4.
 */
boolean checkDupSeqNo(Record dsF) throws Exception
{
    boolean flag = false; 
    Mrecord mrecord = CFile.opens(dsFileName);
    boolean more = mrecord.equalGreat(dsF.get("submitNo"));
    if(more&&mrecord.get("submitNo").equals(dsF.get("submitNo")))
    {
      while(more&&mrecord.get("submitNo").equals(dsF.get("submitNo")) )
      {
          if(mrecord.get("rpNo").equals(dsF.get("rpNo")))
          {  
            flag=true;
            seqNo = dsF.get("sequenceRpno");
          }
          more = mrecord.next();
      }
    }
    if(flag)
    {
      seqNo = M.addnum(seqNo,"1");
    }
    mrecord.close();
    return flag;
}



  /**
   * Takes two arguments and runs a single pass. Any exception prints only its message.
   */
  public static void main(String[] args)
  {
   if (args.length != 2)
    {
      System.out.println("X Usage : ClearDsubmit [submitNo] [YearCmp]");
      System.exit(0);
    }
    try
    {
      new ClearDsubmit(args[0], args[1]);
	  
    }
    catch (Exception e)
    {
		System.out.println("X Error...."+e.getMessage());
	}
  }

}
