/*
 * Serves a cheque-clearing deduction task in two modes, chosen by the first parameter. Mode "0"
 * finds every cheque row whose bank code, account number and cheque number join to the given key,
 * and returns a summary cheque record, the matching submission detail rows and the service-request
 * rows. Mode "1" sets those cheque rows to status C, writes one adjustcheque row per case, and
 * hands the cases to BlDeDuctCheque. In a search, submit numbers flow from the cheque file into a
 * temp file, which then drives lookups in the traditional and universal submission files. The
 * branch field set by execute and the vNew and vRew lists filled by insertAdjustChequeFile are
 * shared instance state, so insertAdjustChequeFile must run before deductcase calls
 * BlDeDuctCheque.
 */
package rte.bl.branch.cheque.clearing;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import layout.branch.Rcheque;
import layout.branch.Rdsubmit;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.service.LoanChequeStatus;
import utility.support.DateInfo;

public class BlRteChequeDeduct implements Task
{
  /**
   * Overwritten from parameter 1 on every execute call before either mode runs, and written into
   * each adjustcheque row; "000" remains only when insertAdjustChequeFile is called without
   * execute.
   */
  String branch = "000";

  public BlRteChequeDeduct()
  {
  }

   /**
    * Parameters arrive as an Object[]: index 0 is the mode, 1 the branch and 2 the cheque key, and
    * mode "1" also needs 3 the cheque vector, 4 the case vector and 5 the user ID. Any exception,
    * including a ClassCastException or ArrayIndexOutOfBoundsException from a short or mistyped
    * array, becomes a Result with code -1 and the exception message. A non-array gives code 1.
    */
   public Result execute(Object par)
   {
       System.out.println(" ---- BlRteChequeDeduct ----");
       if((par instanceof Object[]) == false )
            return new Result("Invalid Parameter String ",1);
       Object[] parm = (Object[])par;

       // A mode other than "0" or "1" returns this pair of empty vectors with code 0.
       Object[] result = new Object[]
                       {new Vector(), new Vector()};

         try
         {

             String doit = (String) parm[0];
                System.out.println(" doit : " + doit);

             branch = (String) parm[1];
                System.out.println( " branch : " + branch);

             String chqno = (String) parm[2];
                System.out.println( " chqno  : " + chqno);

             if (doit.compareTo( "0" ) == 0)//First Query
             {
                 result = startSearch( branch, chqno);
             }
             else if (doit.compareTo( "1" ) == 0)//Click Deduct
             {
                 result = deductcase(chqno,(Vector) parm[3], (Vector) parm[4], (String)parm[5]);
             }  //Vector vChq, Vector vCase
               System.out.println(" ---- Exit BlRteChequeDeduct !!!! ----");
         }//end try
         catch(Exception e)
         {
           return new Result(e.getMessage(),-1);
         }
         return new Result(result, 0);
   }//end exec....

   /**
    * Returns {vChqno, vsn, vsr}. vChqno holds the summary record bytes and the
    * BlClearing.checkWith result, or is empty when no row passed the filter. vsn comes from
    * getdsubmitFile and vsr from getdetailSR.
    */
   public Object[] startSearch(String branch, String chqno) throws Exception
   {
     Vector vChqno=new Vector();
     Record rCheq =null;
     String titleTempChqno[] =
                       {
                         "submitNo"
                       };

     int tempsizeChqno[] =
                       {
                         12
                       };

     // The temp file collects the submit number of every row for this cheque, filtered or not, and
     // it is the only input getdsubmitFile reads.
     TempMasicFile tmp = new TempMasicFile("rptbranch",titleTempChqno,tempsizeChqno);
     String key[] = {"submitNo"};
     tmp.keyField(false,false,key);
     tmp.buildTemp();

     // Carried values for the balance selection below; the balance starts at the largest value an
     // eight-digit, two-decimal field can hold.
     String balance = "99999999.99";
     String virtualAmount = "00000000.00";

     Mrecord fcheque = CFile.opens("cheque@cbranch");
       // equalGreat positions at the first key not below chqno. The loop then runs only while the
       // joined bank code, account number and cheque number still equal chqno, so chqno must be
       // exactly that concatenation.
       boolean okfind = fcheque.equalGreat(chqno);

       while(okfind && chqno.compareTo(""+fcheque.get("bankCode")+
               fcheque.get("accountNo")+fcheque.get("chequeNo")) == 0)
       {
         tmp.set("submitNo", ""+fcheque.get("submitNo"));
         tmp.insert();


         // A row qualifies when paymentID has no Q, or linkDishonourCheque compares equal to "0"
         // under M.cmps, or paymentID starts with LE or LT. The substring tests run only when the
         // first two fail; a paymentID shorter than two characters then throws, and execute turns
         // that into code -1.
         if((fcheque.get("paymentID").indexOf("Q") < 0) ||
               M.cmps(fcheque.get("linkDishonourCheque"), "0") == 0 ||
               fcheque.get("paymentID").substring(0,2).compareTo("LE") == 0 ||
               fcheque.get("paymentID").substring(0,2).compareTo("LT") == 0)
         {
           System.out.println(" RRRRRRRRRRRRRR : " + fcheque.get("paymentID"));
           System.out.println(" RRRRRRRRRRRRRR : " + fcheque.get("balance"));
           // Each qualifying row builds a fresh record, so only the last qualifying row's fields
           // survive, apart from balance and virtualAmount, which take the carried pair.
           rCheq = new Rcheque().copy();
           rCheq.set("branch",fcheque.get("branch"));
           rCheq.set("paymentID",fcheque.get("paymentID"));
           rCheq.set("bankCode",fcheque.get("bankCode"));
           rCheq.set("accountNo",fcheque.get("accountNo"));

           rCheq.set("chequeNo",fcheque.get("chequeNo"));
           rCheq.set("sysDate",fcheque.get("sysDate"));
           rCheq.set("chequeDate",fcheque.get("chequeDate"));
           rCheq.set("amount",fcheque.get("amount"));


           System.out.println(" MMMMM :"+fcheque.get("balance"));
           System.out.println(" MMMMM :"+rCheq.get("balance"));
           System.out.println(" balance = "+balance+" "+(M.cmps(fcheque.get("balance"), balance)< 0));

           // The carried balance starts above any row's, so the first row takes its own pair. A
           // later row's own pair is taken only when its balance compares below the carried one or
           // equal to "0". Otherwise the carried pair, the lowest balance so far, is written.
           if((M.cmps(fcheque.get("balance"), balance) >= 0) &&((M.cmps(fcheque.get("balance"), "0") != 0)))
           {
             rCheq.set("virtualAmount",virtualAmount);
             rCheq.set("balance",balance);
             System.out.println(" ARAi 2");
           }
           else
           {
             balance = fcheque.get("balance");
             virtualAmount = fcheque.get("virtualAmount");

             rCheq.set("virtualAmount",virtualAmount);
             rCheq.set("balance",balance);
             System.out.println(" ARAi 1");
           }
           System.out.println(" After balance = "+balance);


           rCheq.set("branchName",fcheque.get("branchName"));
           rCheq.set("citizenID",fcheque.get("citizenID"));
           rCheq.set("citizenID",fcheque.get("citizenID"));
           rCheq.set("payerFirstName",fcheque.get("payerFirstName"));
           rCheq.set("status",fcheque.get("status"));
           rCheq.set("statusDate",fcheque.get("statusDate"));
           rCheq.set("submitSysDate",fcheque.get("submitSysDate"));
           rCheq.set("payerFlag",fcheque.get("payerFlag"));
           rCheq.set("mprint",fcheque.get("mprint"));
           rCheq.set("ctbRefNo",fcheque.get("ctbRefNo"));
           rCheq.set("forBranch",fcheque.get("forBranch"));
           rCheq.set("submitBranch",fcheque.get("submitBranch"));

           // The summary's submitNo is always twelve zeros; the real submit numbers travel through
           // the temp file instead.
           rCheq.set("submitNo","000000000000");
           rCheq.set("linkDishonourCheque",fcheque.get("linkDishonourCheque"));
           rCheq.set("count",fcheque.get("count"));
           rCheq.set("confirmCheque",fcheque.get("confirmCheque"));
         }

         okfind = fcheque.next();
       }//end while

         // checkWith runs even when no row qualified, but its result is returned only alongside a
         // summary record.
         String chqNo = BlClearing.checkWith(chqno);
       if(rCheq != null)
       {
         vChqno.add(rCheq.getBytes());
         vChqno.add(chqNo);
       }
       System.out.println(" vChqno       = " + vChqno.size());
       System.out.println(" tmp.insert() = " + (tmp.fileSize()));

       Vector vsn = getdsubmitFile(tmp);
       Vector vsr = getdetailSR(chqno);

       System.out .println(" result : vChqNo.size() = " + vChqno.size() + " vsn.size() = " + vsn.size() + " vsr.size() = " + vsr.size());

       return new Object[]
               {vChqno, vsn, vsr};
     }//end StartSearch

    /**
     * Rescans the same cheque rows and keeps a row only when all three hold: BlClearing.isSRRecord
     * accepts its submitNo; its paymentID has no Q or its linkDishonourCheque compares equal to
     * "0"; and it does not pair a Q paymentID with an LE or LT submitNo prefix. Each kept row
     * becomes five strings: submitNo without its first two characters, the service type, the full
     * submitNo, paymentID, and M.subnum applied to virtualAmount and balance.
     */
    public Vector getdetailSR(String chqno) throws Exception
    {
      Vector vr = new Vector();

      Mrecord fcheque = CFile.opens("cheque@cbranch");
        boolean okfind = fcheque.equalGreat(chqno);

        while(okfind && chqno.compareTo(""+fcheque.get("bankCode")+
                  fcheque.get("accountNo")+fcheque.get("chequeNo")) == 0)
        {

          if(((fcheque.get("paymentID").indexOf("Q") < 0) ||
              M.cmps(fcheque.get("linkDishonourCheque"), "0") == 0) &&
              ((fcheque.get("submitNo").substring(0,2).compareTo("LE") != 0 &&
               fcheque.get("submitNo").substring(0,2).compareTo("LT") != 0) ||
              fcheque.get("paymentID").indexOf("Q") < 0) &&
              BlClearing.isSRRecord(fcheque.get("submitNo")))
          {
            String depositNo = fcheque.get("submitNo").substring(2);
            String serviceType = BlClearing.getServiceType(fcheque.get("submitNo"));
            String submitNo = fcheque.get("submitNo");
            String paymentID = fcheque.get("paymentID");
            String outstand = M.subnum(fcheque.get("virtualAmount")
                                     , fcheque.get("balance"));
              vr.add(new String[]
                     {depositNo,serviceType,submitNo,paymentID,outstand});
          }
          okfind = fcheque.next();
        }
        System.out.println(" eixt getDetailSR :vr.size() = " + vr.size());
        return vr;
    }

    /**
     * Makes two passes over the temp file. The first copies every dsubmit@cbranch row whose
     * submitNo equals a temp entry, and the second does the same against uldsubmit@universal, so
     * all traditional rows precede all universal rows in the returned vector of record bytes. A
     * submit number found in neither file adds nothing.
     */
    public Vector getdsubmitFile(TempMasicFile tmp) throws Exception
    {
      Vector vds = new Vector();
      Mrecord fdsubmit = CFile.opens("dsubmit@cbranch");
        boolean okfind = tmp.first();

        while(okfind)
        {
          System.out.println(" submitNo : " + tmp.get("submitNo"));
          // okfind from the temp scan is overwritten here, so tmp.next() must follow the inner
          // loop to keep the outer loop going. The equality test stops the inner loop at the first
          // row with another submitNo.
          okfind = fdsubmit.equalGreat(tmp.get("submitNo"));
        System.out.println("okfind : "+okfind+" "+fdsubmit.get("submitNo") );
          while(okfind && tmp.get("submitNo").compareTo(fdsubmit.get("submitNo")) == 0)
          {
            Record r = new Rdsubmit().copy();
              r.set("supervisorSalesID",fdsubmit.get("supervisorSalesID"));
              r.set("supervisorDepositNo",fdsubmit.get("supervisorDepositNo"));
              r.set("ownerSalesID",fdsubmit.get("ownerSalesID"));
              r.set("ownerDepositNo",fdsubmit.get("ownerDepositNo"));
              r.set("sysDate",fdsubmit.get("sysDate"));
              r.set("sysTime",fdsubmit.get("sysTime"));
              r.set("payDate",fdsubmit.get("payDate"));
              // Only reference is trimmed; every other field is copied as read.
              r.set("reference",fdsubmit.get("reference").trim());
              r.set("tempPolicyNo",fdsubmit.get("tempPolicyNo"));
              r.set("rpNo",fdsubmit.get("rpNo"));
              r.set("sequenceRpno",fdsubmit.get("sequenceRpno"));
              r.set("payPeriod",fdsubmit.get("payPeriod"));
              r.set("planCode",fdsubmit.get("planCode"));
              r.set("typeOfPolicy",fdsubmit.get("typeOfPolicy"));
              r.set("mode",fdsubmit.get("mode"));
              r.set("premium",fdsubmit.get("premium"));
              r.set("extraPrem",fdsubmit.get("extraPrem"));
              r.set("saleBenefit",fdsubmit.get("saleBenefit"));
              r.set("benefitType",fdsubmit.get("benefitType"));
              r.set("currentStatus",fdsubmit.get("currentStatus"));
              r.set("originalStatus",fdsubmit.get("originalStatus"));
              r.set("adjustStatus",fdsubmit.get("adjustStatus"));
              r.set("adjustDate",fdsubmit.get("adjustDate"));
              r.set("premiumFlag",fdsubmit.get("premiumFlag"));
              r.set("payStatus",fdsubmit.get("payStatus"));
              r.set("paymentType",fdsubmit.get("paymentType"));
              r.set("paymentID",fdsubmit.get("paymentID"));
              r.set("submitNo",fdsubmit.get("submitNo"));
              r.set("submitLinker",fdsubmit.get("submitLinker"));
              r.set("updateFlag",fdsubmit.get("updateFlag"));
              r.set("sameYMForBP",fdsubmit.get("sameYMForBP"));
              r.set("unpaidCommStatus",fdsubmit.get("unpaidCommStatus"));
              r.set("accountPremFlag",fdsubmit.get("accountPremFlag"));
              r.set("accruFlag",fdsubmit.get("accruFlag"));
              r.set("policyDate",fdsubmit.get("policyDate"));
              r.set("submitBranch",fdsubmit.get("submitBranch"));
              r.set("forBranch",fdsubmit.get("forBranch"));
              r.set("userID",fdsubmit.get("userID"));
              r.set("performanceYYMM",fdsubmit.get("performanceYYMM"));
              r.set("denyPolicy",fdsubmit.get("denyPolicy"));
              r.set("filler",fdsubmit.get("filler"));

              vds.add(r.getBytes());
          System.out.println(" -->> vds.size() = " + vds.size());
            okfind = fdsubmit.next();
          }
          okfind = tmp.next();
        }
        System.out.println(" -->> Traditional  vds.size() = " + vds.size());

        //Universal
        Mrecord fdsubmit1 = CFile.opens("uldsubmit@universal");
        okfind = tmp.first();

        while(okfind)
        {
          System.out.println(" submitNo : " + tmp.get("submitNo"));
          okfind = fdsubmit1.equalGreat(tmp.get("submitNo"));
        System.out.println("okfind : "+okfind+" "+fdsubmit1.get("submitNo") );
          while(okfind && tmp.get("submitNo").compareTo(fdsubmit1.get("submitNo")) == 0)
          {
            System.out.println(" ------------ >>> S1 ");
            // The universal pass sets no saleBenefit, benefitType, sameYMForBP, unpaidCommStatus
            // or filler, so those keep whatever a fresh Rdsubmit copy holds.
            Record r = new Rdsubmit().copy();
            System.out.println(" ------------ >>> S2 ");
              r.set("supervisorSalesID",fdsubmit1.get("supervisorSalesID"));
              r.set("supervisorDepositNo",fdsubmit1.get("supervisorDepositNo"));
              r.set("ownerSalesID",fdsubmit1.get("ownerSalesID"));
              r.set("ownerDepositNo",fdsubmit1.get("ownerDepositNo"));
              r.set("sysDate",fdsubmit1.get("sysDate"));
              r.set("sysTime",fdsubmit1.get("sysTime"));
              r.set("payDate",fdsubmit1.get("payDate"));
              r.set("reference",fdsubmit1.get("reference").trim());
              r.set("tempPolicyNo",fdsubmit1.get("tempPolicyNo"));
              r.set("rpNo",fdsubmit1.get("rpNo"));
              r.set("sequenceRpno",fdsubmit1.get("sequenceRpno"));
              r.set("payPeriod",fdsubmit1.get("payPeriod"));
              System.out.println(" ------------ >>> S2 ");
              r.set("planCode",fdsubmit1.get("planCode"));
              r.set("typeOfPolicy",fdsubmit1.get("typeOfPolicy"));
              r.set("mode",fdsubmit1.get("mode"));
              r.set("premium",fdsubmit1.get("premium"));
              r.set("extraPrem",fdsubmit1.get("extraPrem"));
             System.out.println(" ------------ >>> S2.1 ");
              r.set("currentStatus",fdsubmit1.get("currentStatus"));
              r.set("originalStatus",fdsubmit1.get("originalStatus"));
              r.set("adjustStatus",fdsubmit1.get("adjustStatus"));
              r.set("adjustDate",fdsubmit1.get("adjustDate"));
              r.set("premiumFlag",fdsubmit1.get("premiumFlag"));
              r.set("payStatus",fdsubmit1.get("payStatus"));
              r.set("paymentType",fdsubmit1.get("paymentType"));
              r.set("paymentID",fdsubmit1.get("paymentID"));
              System.out.println(" ------------ >>> S3 ");
              r.set("submitNo",fdsubmit1.get("submitNo"));
              r.set("submitLinker",fdsubmit1.get("submitLinker"));
              r.set("updateFlag",fdsubmit1.get("updateFlag"));
              r.set("accountPremFlag",fdsubmit1.get("accountPremFlag"));
              r.set("accruFlag",fdsubmit1.get("accruFlag"));
              r.set("policyDate",fdsubmit1.get("policyDate"));
              r.set("submitBranch",fdsubmit1.get("submitBranch"));
              r.set("forBranch",fdsubmit1.get("forBranch"));
              r.set("userID",fdsubmit1.get("userID"));
              r.set("performanceYYMM",fdsubmit1.get("performanceYYMM"));
              r.set("denyPolicy",fdsubmit1.get("denyPolicy"));
               System.out.println(" ------------ >>> S4 ");
              vds.add(r.getBytes());
          System.out.println(" -->> vds.size() = " + vds.size());
            okfind = fdsubmit1.next();
          }
          okfind = tmp.next();
        }

        System.out.println(" -->> Exit vds.size() = " + vds.size());
      return vds;
    }

      /**
       * Cases whose policy number M.numeric accepts, each an eight-string array whose index 6 is
       * typeOfPolicy. insertAdjustChequeFile resets and fills it; deductcase and isNonTraditional
       * read it.
       */
      Vector vRew = new Vector();
      /**
       * Policy numbers for which M.numeric returns false, reset and filled together with vRew.
       */
      Vector vNew = new Vector();

      /**
       * Returns {true, ""} when the cheque update and every adjustcheque insert succeed, else
       * {false, ""}. The case deductions run only on success.
       */
      public Object[] deductcase(String chqno, Vector vChq, Vector vCase, String UserID) throws Exception{
          System.out.println(" # deductcase chqno : " + chqno);
          System.out.println(" - vchq.size() = " + vChq.size());
          System.out.println(" - vcase.size() = " + vCase.size());
          System.out.println(" - userID = " + UserID);


          int size = 1;
          int cnt = 1;
          int size1 = 1;
          boolean fupdate = true;

          // insertAdjustChequeFile runs only after the cheque rows update. After a failed update
          // no adjustcheque rows are written, and vNew and vRew from any earlier call go unused,
          // since both deductions below need fupdate.
          fupdate = deductChequeFile(chqno, vChq,UserID);
          System.out.println(" After deductChequeFile fupdate = " +fupdate);
          if(fupdate)
                fupdate = insertAdjustChequeFile(vCase,UserID);

            System.out.println("  --- >> Before call BlDeDuctCheque fupdate : "+ fupdate);


        if(fupdate && vNew.size() > 0)
        {
           BlDeDuctCheque.deductNewCase(vNew);
        }
        if(fupdate && vRew.size() > 0)
        {
            Vector vChqno = new Vector();
            vChqno.add(chqno);
            // A single case of type "U" sends the whole vRew list to deductNonTradition; otherwise
            // every case goes to deductRewCase. Example: types {"X","U"} pick deductNonTradition.
            if(isNonTraditional(vRew))
                BlDeDuctCheque.deductNonTradition(vChqno, vRew);
            else
                BlDeDuctCheque.deductRewCase(vChqno, vRew);
        }
        return new Object[] {new Boolean(fupdate),""};
      }

    /**
     * The first element of vChq must be a String[] of payer flag, ctb reference, transaction date
     * and amount; an empty vector throws and ends in code -1. For payer flags "1" and "2",
     * BlClearing.updateSaleCheque runs before the cheque rows are touched, whatever their updates
     * later return.
     */
    public boolean deductChequeFile(String chqno,  Vector vChq, String UserID ) throws Exception
    {
      boolean fupdate = true;
      System.out.println(" () deductChequeFile : vchq.size() = " + vChq.size() );

      String str[] = (String[])vChq.elementAt(0);
      String flag = str[0];
      String ctbRefno = str[1];
      String transDate = str[2];
      String amount = str[3];
      
      System.out.println(" --- >> payerFlag : " + flag);
      if(flag.compareTo("1") == 0 || flag.compareTo("2") == 0){
          BlClearing.updateSaleCheque(flag, "N", "C", ctbRefno, transDate, amount );            
      }
      
      Mrecord fcheque = CFile.opens("cheque@cbranch");
        boolean isfind = fcheque.equalGreat(chqno);

        System.out.println(" ---- >> isfind = " + isfind );

        int round = 0;
        while(isfind && chqno.compareTo(""+fcheque.get("bankCode")+fcheque.get("accountNo")+fcheque.get("chequeNo")) == 0 )
        {
          // Together the two clauses hold exactly when linkDishonourCheque compares equal to "0",
          // whatever paymentID holds: with a Q the first clause needs that test, and without a Q
          // the second does.
          if(((fcheque.get("paymentID").indexOf("Q") < 0) ||
              M.cmps(fcheque.get("linkDishonourCheque"), "0") == 0 ) &&
             ((fcheque.get("paymentID").indexOf("Q") >= 0) ||
              M.cmps(fcheque.get("linkDishonourCheque"), "0") == 0 ))
          {
              fcheque.set("status","C");
              fcheque.set("statusDate",DateInfo.sysDate());
              // mprint "1" becomes E, and any other value becomes D.
              if(fcheque.get("mprint").compareTo("1") == 0)
              {
                fcheque.set("mprint","E");
              }
              else
              {
                fcheque.set("mprint","D");
              }
              // fupdate turns false if any row fails to update. It is true when no row matched.
              boolean rowUpdated = fcheque.update();
              fupdate = fupdate && rowUpdated;

              System.out.println(" ---- >> fupdate : " + fupdate );

              // Only a row that updated and whose submitNo BlClearing.isSRRecord accepts goes on
              // to LoanChequeStatus, with submitNo minus its first two characters and the status
              // "C" just set.
              if( rowUpdated && BlClearing.isSRRecord(fcheque.get("submitNo"))){
                  LoanChequeStatus.updateCheque(fcheque.get("status"), fcheque.get("branch"), fcheque.get("submitNo").substring(2), fcheque.get("sysDate"), "false", BlClearing.getServiceType(fcheque.get("submitNo")), UserID);
              }
            // round counts matched rows for logging only.
            round++;
            System.out.println(" ---- >> round " + round+"");
          }
             isfind = fcheque.next();
        }
      System.out.println(" exit fupdate : " + fupdate);
      return fupdate;
    }

    //ลง adjustcheque
    public boolean insertAdjustChequeFile(Vector vCase, String userID) throws Exception
    {
      System.out.println(" # insertAdjustChequeFile ");
      // Both lists are replaced on each call, so they reflect only this case vector.
      vNew = new Vector();
      vRew = new Vector();
      boolean finst = true;
      // The file name takes the first six characters of DateInfo.sysDate(), and each row's sysDate
      // field takes the rest.
      Mrecord fadjch =  CFile.openbuild("adjustcheque"+DateInfo.sysDate().substring(0,6)+"@cbranch");

      int size = vCase.size();
      for(int i = 0; i < size ; i++)
      {
        // Each case is a String[] of at least eight values: submitNo, paymentID, ownerDepositNo,
        // policyNo, typeOfPolicy, rpNo, payPeriod and amount. A shorter array throws partway
        // through, after earlier cases were already inserted.
        String str[] = (String[])vCase.elementAt(i);
        // The record buffer is reused across cases, and every field set here is set again for each
        // case, so no value carries over from the previous one.
        fadjch.set("branch",branch);
        fadjch.set("sysDate",DateInfo.sysDate().substring(6));

        fadjch.set("submitNo",str[0]);
        fadjch.set("paymentID",str[1]);
        fadjch.set("ownerDepositNo",str[2]);
        fadjch.set("policyNo",str[3]);
        fadjch.set("typeOfPolicy",str[4]);
        fadjch.set("rpNo",str[5]);

          String name = BlClearing.getInsuredName(fadjch.get("policyNo"),
                                                fadjch.get("typeOfPolicy"));
          // A name over 80 characters keeps only its first 80. An 80-character name is stored
          // whole.
          if(name.length() > 80)
              fadjch.set("insuredName", name.substring(0, 80));
          else
              fadjch.set("insuredName", name);

        fadjch.set("payPeriod",str[6]);

            // The amount goes through M.addnum with a zero value and M.setlen to length 10 before
            // it is stored; overamount is always zero.
            String amt = M.addnum(str[7],"00000000.00");
            System.out.println(" premium = " + amt);

            System.out.println(" premium = " + M.setlen(amt, 10));
          fadjch.set("amount",M.setlen(amt, 10));

          fadjch.set("overamount","00000000.00");

        System.out.println(" --- >>  12 userID = " + userID);

        fadjch.set("userID", userID);

        // Routing is decided before insert, so a case lands in vNew or vRew even if its insert
        // fails. deductcase then skips both lists because the result is false.
        if(M.numeric(fadjch.get("policyNo")) == false)
            vNew.add(fadjch.get("policyNo"));
        else
        {
            System.out.println(" --- >> 14.1 ");
            vRew.add(new String[]
              {fadjch.get("policyNo"),fadjch.get("rpNo"),fadjch.get("payPeriod"),
              fadjch.get("amount"), fadjch.get("submitNo"), fadjch.get("paymentID"),
                fadjch.get("typeOfPolicy"), userID });
            System.out.println(" --- >> 14.2 ");
        }
        // insert is called before the && so every case is written even after an earlier failure,
        // and finst stays false once any insert fails. Example: results true, false, true give
        // false.
        finst = fadjch.insert() && finst;
        System.out.println(" --- >>  15 finst = " + finst);
      }
      System.out.println(" --- >>> vNew.size() = " + vNew.size());
      System.out.println(" --- >>> vRew.size() = " + vRew.size());

      return finst;
    }

    /**
     * Scans every entry without stopping early and returns true when any entry's index 6 equals
     * "U"; an empty vector returns false.
     */
    boolean isNonTraditional(Vector vRew) throws Exception{
        boolean isnot = false;
        for(int n = 0; n < vRew.size(); n++){
            String str[] = (String[]) vRew.elementAt(n);
            System.out.println(" ar6[] = " + str[6]);
            if(str[6].equals("U")){
                isnot = true;
            }
        }
        System.out.println(" isnot :" + isnot);
        return isnot;
    }
}//end class...
