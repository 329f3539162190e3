/*
 * Scans dsubmit@cbranch for one branch, given as args[0], and prints the tempPolicyNo of each
 * record that passes a set of status checks and whose firstissue@mstpolicy firstPayDate sorts
 * before a fixed cutoff. main opens a file named from args[1] into the shared rFile before the
 * scan starts. checkRprider is a separate routine that totals commission for a record's receipt
 * riders into the shared comsAll field and returns whether a rider with a given leading character
 * was found.
 */
package rte.bl.branch.submit.verify;

import insure.RiderSpec;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFunction;
import utility.cfile.CFile;

public class RteGetSPTest
{
  public static String comsAll  = "0";
  public static RandomAccessFile rFile = null;

  public static void main(String[] args) throws Exception
  {
      RteGetSPTest cmp = new RteGetSPTest();
      rFile = new RandomAccessFile(args[1] +".txt", "rw");

      checkSubmit(args[0]);
  }


  public static void  checkSubmit(String branchGet) throws Exception
  {
         Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
         Mrecord first   = CFile.opens("firstissue@mstpolicy");
         // The loop stops at the first record whose forBranch differs, so it reads only the
         // branch's records that follow the equalGreat position in index 3.
         dsubmit.start(3);
         boolean OpenDsubmit = dsubmit.equalGreat(branchGet);

         while(OpenDsubmit && branchGet.equals(dsubmit.get("forBranch")))
         {
            // A record qualifies when typeOfPolicy is not "I", currentStatus is "B", payStatus is
            // "R", the first two characters of payPeriod compare at or below "01", and a
            // firstissue row exists; the equal lookup is last, so it runs only when the other
            // checks pass, and it leaves first on that row.
            if(!dsubmit.get("typeOfPolicy").equals("I") &&  dsubmit.get("currentStatus").equals("B") &&
               "R".equals(dsubmit.get("payStatus")) &&  M.cmps(dsubmit.get("payPeriod").substring(0, 2),"01") <= 0 &&
                first.equal(dsubmit.get("tempPolicyNo")))
            {
               // The comparison is by string order, so "25540630" is printed while "25540701"
               // itself is not.
               if( M.cmps(first.get("firstPayDate"),"25540701") < 0)
                   System.out.println(" tempPolicyNo = " + dsubmit.get("tempPolicyNo"));


            }
            OpenDsubmit = dsubmit.next();
          }

  }

  /**
   * effDate, ageEntry and payDate stay empty when ordmast or firstissue has no row for the
   * tempPolicyNo, and those empty values still go into the rate lookups.
   */
  public static boolean checkRprider(Mrecord dsubmit) throws Exception
  {
       String commRider     = "0";
       String lifeComs      = "0";
       boolean  hasSpecialRider = false;
       String effDate       = "";
       String ageEntry      = "";
       String    payDate    = "";
       // This is the parse offset into riderText. It starts at 15, past the 9 characters read as
       // the life amount, and becomes 0 on rows whose seqNo is above "1".
       int       cp         = 15;
       Mrecord ordm  = CFile.opens("ordmast@mstpolicy");

       if(ordm.equal(dsubmit.get("tempPolicyNo")))
       {
         effDate          =   ordm.get("effectiveDate");
         ageEntry         =   ordm.get("insuredAge");
       }
       Mrecord first = CFile.opens("firstissue@mstpolicy");
       if(first.equal(dsubmit.get("tempPolicyNo")))
       {
           payDate = first.get("firstPayDate");
       }
       Mrecord rp = CFile.opens("rprider@receipt");
       boolean ok = rp.equalGreat(dsubmit.get("rpNo"));
       while(ok && dsubmit.get("rpNo").equals(rp.get("rpNo")))
       {
              int len = rp.get("riderText").length();

              if(M.cmps(rp.get("seqNo"),"1") > 0)
               cp = 0;
              else
              {
                 String cms      = SMFunction.getCommsRate(dsubmit.get("planCode"),dsubmit.get("typeOfPolicy"),
                       M.stou("\u00aa\u00c7"),effDate,ageEntry,dsubmit.get("payPeriod"),"",payDate);
                 int    pt     = 2;
                 int    mnt    = 4;

                 lifeComs        = M.setlen(M.undot(M.multiply(rp.get("riderText").substring(0,9), M.endot(cms, mnt), pt)), 10);
                 lifeComs        = M.endot(lifeComs,2);

              }

              // Each pass consumes an 18-character entry: 3 characters of type, 9 of amount and 6
              // skipped. len then becomes the count of characters left after cp, for example a
              // 33-character first row reads one entry at 15, moves cp to 33, and len becomes 0.
              while(len >= 18 && len<= 123)
              {
                  String riderType = rp.get("riderText").substring(cp, cp + 3);
                  System.out.println("riderType :"+riderType);
                  // Once set, hasSpecialRider stays true for the rest of the call.
                  if(riderType.charAt(0) == M.stou("\u00be").charAt(0))
                  {
                       hasSpecialRider = true;
                  }
                  cp +=3;
                  String amtRider = rp.get("riderText").substring(cp, cp + 9);
                  cp+=9 + 6;
                  len = rp.get("riderText").substring(cp).length();
                  RiderSpec riderTableType = RiderSpec.riderType(riderType);
                  String cms      = SMFunction.getCommsRate(dsubmit.get("planCode"),dsubmit.get("typeOfPolicy"),riderType,
                                      effDate,ageEntry,dsubmit.get("payPeriod"),dsubmit.get("forBranch"),payDate);
                  int    pt     = 2;
                  int    mnt    = 4;
                  String com = M.setlen(M.undot(M.multiply(amtRider, M.endot(cms, mnt), pt)), 10);
                  System.out.println(" com = " + com );
                  commRider = M.addnum(commRider, M.endot(com,2));
              }

              ok = rp.next();
       }
       System.out.println(" commRider :"+commRider);
       System.out.println(" lifeComs  :"+lifeComs);

       // The total goes into the shared static field; the return value carries only the
       // special-rider flag.
       comsAll = M.addnum(commRider, lifeComs);

       return hasSpecialRider;
  }
}
