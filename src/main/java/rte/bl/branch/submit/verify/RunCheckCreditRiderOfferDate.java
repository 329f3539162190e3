/*
 * For one offer date given as args[0], reads each dsubmit_rideroffer@receipt record with that
 * sysDate and checks whether its submitNo and rpNo were paid with paymentType 7 in dsubmit or
 * dsubmit55. Matching submit rows go to the P file when currentStatus is P and benefitType is
 * blank, and to the B file otherwise. Each offer record with any match is written to the rp file.
 * The three files are static fields opened in the constructor before checkPaidByCredit writes to
 * them, and they are closed in finally even when the scan fails.
 */
package rte.bl.branch.submit.verify;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunCheckCreditRiderOfferDate
{
  public static void main(String[] args) throws Exception
  {

      RunCheckCreditRiderOfferDate run = new RunCheckCreditRiderOfferDate(args[0]);
  }


  public static RandomAccessFile pFile = null;
  public static RandomAccessFile bFile = null;
  public static RandomAccessFile rpFile= null;

  RunCheckCreditRiderOfferDate(String offerDate)
  {
      System.out.println(" =============== Start Time  :" + DateInfo.sysTime(6));
      try{
           // All three file names carry offerDate. An existing file is truncated before it is
           // rewritten.
           pFile = new RandomAccessFile("P_riderOff_"+offerDate+".txt", "rw");
           pFile.setLength(0);
           bFile = new RandomAccessFile("B_riderOff_"+offerDate+".txt", "rw");
           bFile.setLength(0);
           rpFile= new RandomAccessFile("rp_riderOff_"+offerDate+".txt","rw");
           rpFile.setLength(0);
           Mrecord record = CFile.opens("dsubmit_rideroffer@receipt");
           boolean ok = record.equalGreat(offerDate);
           // The scan stops at the first record whose sysDate differs from offerDate.
           while(ok && M.cmps(offerDate,record.get("sysDate")) == 0)
           {
               if(checkPaidByCredit(record.get("submitNo"),record.get("rpNo")))
               {
                  // Writes one line per offer record found paid by credit, as submitNo, rpNo and
                  // sysDate joined by colons and ended with CRLF.
                  rpFile.write(M.utos(record.get("submitNo")+":"+record.get("rpNo")+":"+record.get("sysDate")+"\r\n"));
               }
               ok = record.next();
           }

      }catch(Exception e)
      {
           // An exception ends the scan early, and lines already written stay in the files.
           System.out.println(" Error :" + e.getMessage());
      }finally
      {
           closeFile(pFile);
           closeFile(bFile);
           closeFile(rpFile);
      }
      System.out.println(" ================= Finished :" + DateInfo.sysTime(6));

  }

  /**
   * Skips null, so a file that was never opened does not keep the others from closing; a close
   * error is printed, not thrown.
   */
  private static void closeFile(RandomAccessFile f)
  {
      if(f == null)
          return;
      try{
          f.close();
      }catch(Exception e)
      {
          System.out.println(" Error :" + e.getMessage());
      }
  }
   // check ว่ารายได้เลือกการชำระด้วย วิธี เครดิต
   boolean checkPaidByCredit(String submitNo, String rpNo) throws Exception
   {
       // Both files are scanned in full for submitNo without an early return, so one offer can add
       // several P or B lines.
       boolean     paidByRTM = false;
       //  -----------------check in dsubmit ----------------------------------------------
       Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
       // Several rows can share a submitNo, so rpNo is tested inside the loop.
       boolean ok = dsubmit.equalGreat(submitNo);
       while(ok && dsubmit.get("submitNo").equals(submitNo))
       {
           // Only paymentType 7 counts as a match here.
           if(dsubmit.get("rpNo").equals(rpNo) && "7".equals(dsubmit.get("paymentType")))
           {
               paidByRTM = true;
               // Only a row with status P and an all-blank benefitType goes to P; any other status
               // or benefit goes to B.
               if(dsubmit.get("currentStatus").equals("P") && dsubmit.get("benefitType").trim().length() == 0)
               {
                 pFile.write(M.utos(dsubmit.get("submitNo")+":"+dsubmit.get("rpNo")+":"+dsubmit.get("submitLinker")+":"+dsubmit.get("ownerDepositNo")+"\r\n"));
               }
               else
               {
                 bFile.write(M.utos(dsubmit.get("submitNo")+":"+dsubmit.get("rpNo")+":"+dsubmit.get("submitLinker")+":"+dsubmit.get("ownerDepositNo")+"\r\n"));
               }
           }

           ok = dsubmit.next();
       }
       //  -----------------  check in dsubmit 55 -----------------------------------------
       Mrecord dsubmit55 = CFile.opens("dsubmit55@cbranch");
       // Repeats the same test on dsubmit55, writing into the same P and B files.
       ok = dsubmit55.equalGreat(submitNo);
       while(ok && dsubmit55.get("submitNo").equals(submitNo))
       {
           if(dsubmit55.get("rpNo").equals(rpNo)&& "7".equals(dsubmit55.get("paymentType")))
           {
               paidByRTM = true;
               if(dsubmit55.get("currentStatus").equals("P") && dsubmit55.get("benefitType").trim().length() == 0)
               {
                   pFile.write(M.utos(dsubmit55.get("submitNo")+":"+dsubmit55.get("rpNo")+":"+dsubmit55.get("submitLinker")+":"+dsubmit55.get("ownerDepositNo")+"\r\n"));
               }
               else
               {
                   bFile.write(M.utos(dsubmit55.get("submitNo")+":"+dsubmit55.get("rpNo")+":"+dsubmit55.get("submitLinker")+":"+dsubmit55.get("ownerDepositNo")+"\r\n"));
               }

           }
           ok = dsubmit55.next();
       }

       return paidByRTM;
   }
}
