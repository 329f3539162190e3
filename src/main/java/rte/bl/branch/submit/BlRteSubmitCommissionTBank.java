/*
 * Submits sales commission earned on policy receipts as bank-transfer payouts, one deposit number
 * at a time within a branch. result dispatches on an Integer selector. Selector 1 authorizes one
 * deposit against requestinfo, loads its sales record and a benefit file built by another remote
 * call, matches that file's rows to dsubmit rows and stages renumbered rows in a temporary file.
 * accessDsRpAcSv then writes accounting, voucher, seize, control and receipt records and fills
 * vDsComs; selector 0 repeats this for each requestinfo row of a branch. Helpers share state
 * through instance fields, so they only work inside that flow.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rcreditdsinfo;
import layout.branch.Rdscoms;
import layout.branch.Rdsubmit;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtotal;
import layout.receipt.Rrprider;
import layout.universal.Rultotal;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.deduct.DeductRev;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.SMFunction;
import utility.branch.income.SalesBenefit;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.rteutility.PublicRte;
import utility.service.UtilityImpound;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

 /**
  * Every entry point writes instance fields: parameters, open record handles, srec, reqRec, rates
  * and vDsComs. Two calls on the same instance therefore see each other's values, and a later call
  * starts with whatever the previous call left until it overwrites it.
  */
 public class BlRteSubmitCommissionTBank extends Mrte {

        /**
         * Record handles shared by the helpers. The 11-argument doBankSubmitCommission opens sv,
         * sf, ds, irp, orp, wrp, trp, nb, nbrider, nbinsure, rprider, cv and ac, and closes them
         * before returning. insertSummaryVoucher (sv, sf), cando (cv), getNBRider (nb, nbrider)
         * and accessDsRpAcSv (trp, rprider, irp, orp, wrp) can therefore only run while that
         * method holds them open.
         */
        Mrecord sv, sf,
                ds, rp, irp, orp, wrp,trp, nb, nbrider, nbinsure, nbc, det, rprider, ac, cv;

        /**
         * srec is the Rsalesubmit record getSales returned for the deposit being submitted, and
         * reqRec is the copy of its requestinfo row kept by checkAuthorized. The 11-argument
         * doBankSubmitCommission reads salesID from srec and accountNo from reqRec when it calls
         * setMasterIncome, and insertAcRec passes srec to initIncdetailRec, so the 5-argument path
         * must set both first.
         */
        Record  srec,reqRec;
        /**
         * type feeds the income-detail and master-income calls. Selector 0 takes it from the
         * caller, while selector 1 cuts it from periodDate from index 6 on, so an eight-character
         * periodDate gives a two-character type. periodDate also drives checkOverMax and names the
         * ctrltbank file in insertCtrl.
         */
        String  type = "00", userID = "0000000", periodDate = "00000000";

        /**
         * submitsysdate and paidDate are read as fields, not parameters, by insertAcRec (the first
         * six characters of submitsysdate and a cutoff comparison), insertCtrl and
         * setMasterIncome. result must therefore set them before any submission runs.
         */
        String submitsysdate = "", paidDate = "";
        /**
         * branchCode and depositNo are also read as fields by insertAcRec, insertCtrl and
         * setMasterIncome. The branch loop rewrites depositNo for each requestinfo row before
         * submitting it.
         */
        String branchCode = "", depositNo = "";
        /**
         * These hold zero defaults until accessDsRpAcSv copies TAX_RATE, SEIZE_RATE and
         * DEPOSIT_RATE from BlRteFindSMSubmit after its doSummary call. insertAcRec stamps
         * TAX_RATE or DEPOSIT_RATE on tax and deposit income rows written after that point, and
         * all four values go to showINCDetail at the end of the submission. SEIZE_AMOUNT is not
         * reassigned anywhere in this class.
         */
        String TAX_RATE = "000", SEIZE_RATE = "000", DEPOSIT_RATE = "000",SEIZE_AMOUNT="00000000";


        /**
         * Holds the income detail rows for one submission. BLIncomeService.buildIncDetail rebuilds
         * it at the start of each 11-argument doBankSubmitCommission, and insertAcRec appends one
         * row per accounting row it writes. It is then passed to showINCDetail, which decides
         * whether setMasterIncome runs.
         */
        TempMasicFile tmpIncomeBankDetail;

        /**
         * Result vector of the last submission, replaced with a new Vector at the start of each
         * 11-argument call. When rows were staged it holds, in order: the temp file name; the
         * vector of policy-holder name records; the rider rows; the total record bytes; a String
         * pair of bank fee and fee label; the submit number; the credit vector; and the debt
         * vector.
         */
        Vector vDsComs = new Vector();
        /**
         * Casts param to Object[] and unboxes element 0 as the selector. A non-array, a
         * non-Integer or a null first element therefore fails with a runtime exception instead of
         * returning false. Counting the selector, selectors 0 and 1 expect seven elements, 2
         * expects four, 3 expects twelve and 4 expects five; any other selector is rejected.
         */
        public boolean paramOK(Object param) {

                switch ((Integer) ((Object[]) param)[0]) {

                        case 0 :
                                return CheckParam.checkObjectArray(param, 7);
                        case 1 :
                                return CheckParam.checkObjectArray(param, 7);
                        case 2 :
                                return CheckParam.checkObjectArray(param, 4);
                        case 3 :
                                return CheckParam.checkObjectArray(param, 12);
                        case 4 :
                                return CheckParam.checkObjectArray(param, 5);
                        default:
                                return false;
                }
        }

	/**
	 * Dispatches on the same selector as paramOK. Selector 3 passes paramOK but has no case here,
	 * so it falls to default and returns null like any unknown selector.
	 */
	public Object result(Object param) throws Exception {

                switch ((Integer) ((Object[]) param)[0]) {

                        case 0 :
                                // Selector 0 submits every request of a branch. The values are
                                // stored in fields first because the submission helpers read
                                // branchCode, paidDate, submitsysdate, periodDate, userID and type
                                // from the fields.
                                branchCode       = (String)((Object[]) param)[1];
                                type             = (String)((Object[]) param)[2];
                                paidDate         = (String)((Object[]) param)[3];
                                submitsysdate    = (String)((Object[]) param)[4];
                                periodDate       = (String)((Object[]) param)[5];
                                userID           = (String)((Object[]) param)[6];

                                System.out.println(" @ALL => branchCode :"+branchCode);
                                System.out.println(" @type              :"+type);
                                System.out.println(" @paidDate          :"+paidDate);
                                System.out.println(" @submitsysdate     :"+submitsysdate);
                                System.out.println(" @periodDate        :"+periodDate);
                                System.out.println(" @userID            :"+userID);


                                // The branch loop always returns true, so this Boolean reports
                                // that the loop ran, not that any deposit was submitted.
                                return new Boolean( doBankSubmitCommission(branchCode,paidDate,submitsysdate,userID,true) );

                       case 1 :
                                // Selector 1 submits one deposit. Its argument order differs from
                                // selector 0: depositNo is element 2, userID is element 5 and
                                // periodDate is element 6.
                                branchCode       = (String)((Object[]) param)[1];
                                depositNo        = (String)((Object[]) param)[2];
                                paidDate         = (String)((Object[]) param)[3];
                                submitsysdate    = (String)((Object[]) param)[4];
                                userID                = (String)((Object[]) param)[5];
                                periodDate            = (String)((Object[]) param)[6];
                                // periodDate.substring(6) throws if periodDate is shorter than six
                                // characters; for an eight-character value it yields the last two.
                                type                  = periodDate.substring(6);

                                System.out.println(" @branchCode :"+branchCode);
                                System.out.println(" @depositNo  :"+depositNo);
                                System.out.println(" @submitsysdate :"+submitsysdate);
                                System.out.println(" @paidDate   :"+paidDate);
                                System.out.println(" @userID     :"+userID);
                                System.out.println(" @periodDate :"+periodDate);
                                System.out.println(" @type       :"+type);


                                // On success the caller receives the field vDsComs that the
                                // 11-argument overload filled. A failed authorization or a missing
                                // sales record returns a fresh empty Vector. An empty benefit file
                                // also ends with an empty vDsComs, because that overload resets it
                                // before checking the file.
                                if(doBankSubmitCommission(branchCode,depositNo,paidDate,submitsysdate,userID )){

                                        return vDsComs;

                                }
                                else
                                {
                                        return new Vector();
                                }

                    case 2:
                               // Selector 2 is a read-only lookup: branchCode, depositNo and
                               // citizenID go straight to doGetSalesInfo without touching the
                               // fields.
                               return doGetSalesInfo((String)((Object[]) param)[1],(String)((Object[]) param)[2],(String)((Object[]) param)[3]);
                    case 4 :
                                // Selector 4 builds a bank-transfer print for one deposit. It
                                // overwrites the branchCode, depositNo and paidDate fields, while
                                // the report date stays local.
                                branchCode        = (String)((Object[]) param)[1];
                                depositNo            = (String)((Object[]) param)[2];
                                String reportDate = (String)((Object[]) param)[3];
                                paidDate        = (String)((Object[]) param)[4];

                                BLPrintBankTransfer pd =  new BLPrintBankTransfer(
                                     branchCode, depositNo,reportDate, paidDate);

		                // The BLPrintBankTransfer constructor does the work; only its vInfo vector
		                // is returned.
		                return pd.vInfo;
		     default:
		                return null;
                }
	}

        /**
         * Returns the submit-ready sales record for a deposit, or null. Only a BraSales status
         * starting with 'N' makes it fetch the Rsalesubmit bytes, and a null fetch in that case is
         * an error. Any other status leaves bytes null, so the method returns null and the caller
         * skips the deposit. An empty status string throws from charAt(0).
         */
        public Record getSales(String branchCode,String depositNo)throws Exception {
          Record r1;
          byte[] bytes = null;

          GetSaleSubmit  ss = new GetSaleSubmit();
          BraSales bs = new BraSales();

      	  bs.getByDepositNo(branchCode,depositNo);

          System.out.println(" --- >> bs.getSnRec.get(stutus) "+bs.getSnRec("status")   );

          if ( bs.getSnRec("status").charAt(0) == 'N' ) {
             bytes = ss.getSaleSubmitByDepositNo(branchCode, depositNo);

             if (bytes == null) throw new AppException("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct);
          }
          if (bytes == null)
             return null;
          r1 = new Rsalesubmit().copy();
          r1.putBytes(bytes);

          System.out.println(" srec.strID       : "+r1.get("strID")      );
          System.out.println(" srec.depositCode : "+r1.get("depositCode") );

	  return r1;
     }

        /**
         * Asks the blbranch remote BlRteDsubmitBankTransfer, with selector 1 and type "CT", to
         * prepare this sales ID's benefit detail, and returns the file name it reports. A sales
         * status starting with 'L' sends "X" in place of the licence grace value. A non-zero
         * result status throws, using the returned value as the message.
         */
        public String loadSalesBenefitDetail(String branchCode,
                                   String salesID,
                                   Record srec,
                                   String userID) throws Exception {
        Result rte = null;
        rte = PublicRte.getResult("blbranch","rte.bl.branch.submit.BlRteDsubmitBankTransfer", new Object[] {

                     new Integer(1), salesID, "CT", srec.get("depositNo"),
                     srec.get("depositCode"),
                     srec.get("bDepositNo"),
                     srec.get("bGenID"),
                     srec.get("salesStatus").charAt(0) == 'L' ? "X" : srec.get("licenseGracePeriod"),
                     DateInfo.getSubmitDate(DateInfo.sysDate()),
                     DateInfo.unformatTime(DateInfo.sysTime(6)),
                     branchCode,
                     userID
 	         });

	      System.out.println("GetSalesDsubmit --- >> BlRteAgentComs " + rte.status());

	      if (rte.status() != 0) throw new Exception((String) rte.value());

              // The returned name is later opened with the Rdsubmit layout, so the remote call
              // must have written its rows in that layout.
              String fileNames = (String)rte.value();

              System.out.println(" loadSalesBenefitDetail ... fileNames :"+ fileNames);

              return fileNames;
      }

      /**
       * Decides whether a deposit's accumulated benefit reaches a fixed limit.
       * CalculateSalesBenefit is built with the periodDate field, and only the first row of its
       * vMaster is read. Element 15 of that row is used only when the row has more than fifteen
       * elements. An empty vMaster returns false, and a shorter row keeps isOver at "0", which
       * also returns false. A value that M.cmps ranks at or above "1600000.00" returns true.
       */
      public boolean checkOverMax(String branchCode,String depositNo) throws Exception
                                      {

       CalculateSalesBenefit cs;
       String [] ar;
       Vector vMaster;

       String isOver = "0";

       cs = new CalculateSalesBenefit(periodDate,branchCode,depositNo);


       vMaster = cs.vMaster;


       System.out.println(" ------ vMaster.size() = "+vMaster.size() );
       if (vMaster.size() == 0 )
               return false;
       else {

             ar = (String []) vMaster.elementAt(0);

             if (ar.length>15)
                 {
                    System.out.println(" ar[15] = "+ar[15]);
                    isOver = ar[15];
                 }
       }

     System.out.println(" isOver :"+  (M.cmps( isOver, "1600000.00" ) >= 0) );
     if ( M.cmps( isOver, "1600000.00" ) >= 0 ) {

          return true;

     }

     return false;
  }

      /**
       * Gatekeeper on requestinfo@cbranch, keyed by branch plus deposit number. No row, or a
       * status other than "N", refuses; a refused "R" row is first moved to "C" with today's date.
       * An "N" row that checkOverMax finds over the limit is moved to "O" and refused. Only an
       * accepted row is copied into reqRec. The finally block closes the file on every path,
       * including exceptions.
       */
      public boolean checkAuthorized(String branchCode,String depositNo) throws Exception {
          Mrecord ri;
          ri = CFile.opens("requestinfo@cbranch");
          try {

          if ( !ri.equal(branchCode+depositNo) )
            return false;
          if (!ri.get("status").equals("N"))
          {
            if (ri.get("status").equals("R")){
                 ri.set("status","C");
                 ri.set("statusDate",DateInfo.sysDate());
                 ri.update();
            }
            return false;
          }
          System.out.println(" -------------- >>> checkAutorized call checkOverMax : "+ branchCode +"- " + depositNo    );

          // checkOverMax receives the branch and depositNo read back from the row, not the
          // arguments. It also reads the periodDate field, which must already be set.
          if ( checkOverMax(ri.get("branch"),ri.get("depositNo"))) {
                ri.set("status","O");
                ri.set("statusDate",DateInfo.sysDate());
                ri.update();
                return false;
          }

          // The copy is taken before the finally block closes ri, so reqRec stays readable
          // afterwards.
          reqRec = ri.copy();
          return true;
          } finally {
             ri.close();
          }
      }


   /**
    * Walks the requestinfo rows of one branch and submits each through the 5-argument overload;
    * five String arguments select that overload, not this one. Each row's depositNo is written to
    * the field first, and checkAuthorized re-reads the row, so rows not in status "N" are refused
    * there. Individual results are only logged, and the method always returns true.
    */
   public boolean doBankSubmitCommission(String branchCode,String paidDate,String submitsysdate,String userID, boolean isAll) throws Exception {

          Mrecord ri;
          int i = 1;
          String stime = DateInfo.sysTime(6);
          System.out.println(" CAN TRANSFER BANK : Start Time "+stime);
          ri = CFile.opens("requestinfo@cbranch");

          // equalGreat positions at the first key not below branchCode. The branch comparison
          // rejects the case where it lands on another branch, which also covers a branch with no
          // rows.
          boolean flag = ri.equalGreat(branchCode) && ri.get("branch").equals(branchCode);

          while ( flag &&
                  ri.get("branch").equals(branchCode) )
          {

                 // Rows whose status text contains "OCPB" are skipped here. All other rows go to
                 // the submission, which applies its own status check.
                 if ( ri.get("status").indexOf("OCPB") < 0 ) {
                         depositNo = ri.get("depositNo");
                         System.out.println(" ----------------   CAN TRANSFER BANK ------------------ : "+ depositNo   );
                        if ( doBankSubmitCommission(branchCode,ri.get("depositNo"),paidDate,type,userID )){
                          System.out.println(i+" -------- >>> isOk :  branchCode "+branchCode+ " :" + ri.get("depositNo")+":"+ri.get("accountNo")   );
                        }

                 }
                 // Advances to the next row; the loop condition stops at end of file or at the
                 // first row of another branch.
                 flag = ri.next();
         }
         System.out.println(" END TRANSFER BANK : finished Time :"+DateInfo.sysTime(6));
         return true ;
     }


      /**
       * Single-deposit pipeline. It authorizes against requestinfo, fetches the sales record into
       * srec, has the remote build the benefit file, then runs the 11-argument overload on that
       * file with srec's sales, deposit and licence values. If any earlier step returns false or
       * null, the method stops with false before any submission record is written.
       */
      public boolean doBankSubmitCommission(String branchCode,String depositNo,String paidDate,String submitsysdate,String userID) throws Exception {

            String filename;

            if (!checkAuthorized(branchCode,depositNo))
            {
                System.out.println(" PLS. Check Authorized :" + branchCode + "-" + depositNo  );
                return false;
            }

            System.out.println(" CAN TRANSFER BANK :" );
            // srec is a field; the 11-argument overload and insertAcRec read it after this call.
            srec = getSales(branchCode,depositNo);

            if (srec == null)
              return false;


            filename = loadSalesBenefitDetail(branchCode, srec.get("salesID"), srec, userID);

            System.out.println(" benefitName : " + filename);

            System.out.println(" ===== >>> ORDER : "+(1)+" "+srec.get("depositNo") + " " + srec.get("salesID"));
            // The submitDate argument receives the current time from DateInfo.sysTime(6), while
            // paidDate passes through unchanged.
            return doBankSubmitCommission(filename, srec.get("salesID"),
                                               srec.get("depositNo"),
                                               srec.get("depositCode"),
                                               srec.get("bDepositNo"),
                                               srec.get("bGenID"),
                                               srec.get("licenseGracePeriod"),
                                               paidDate,
                                               DateInfo.sysTime(6),
                                               branchCode,
                                               userID);
     }



    /**
     * Core submission for one sales ID and one benefit file. For each benefit row it scans the
     * dsubmit rows with the same submitNo and keeps those matching this deposit, this sales ID and
     * the row's benefitType, tempPolicyNo, rpNo and payPeriod. For each kept row it checks the
     * policy master, stages a renumbered Rdscoms row in a temp file and marks the original dsubmit
     * row paid. accessDsRpAcSv then aggregates the staged rows. Helper errors propagate as
     * exceptions.
     */
    public boolean doBankSubmitCommission(String benefitName,
                                        String salesID,
                                        String depositNo,
                                        String depositCode,
                                        String bDepositno,
                                        String bGenID,
                                        String licenseGracePeriod,
                                        String paidDate,
                                        String submitDate,
                                        String branchCode,
                                        String userID    ) throws Exception {

          Mrecord bdstmp;
          String submitNo;

          Rdscoms rd;
          TempMasicFile dstemp;
          String startTime ;

          String accDate;

          Vector vector;

          vDsComs  = new Vector() ;

          // Masic.opent opens the benefit file with the Rdsubmit layout. An empty file ends the
          // call early with true and an empty vDsComs, before any other file is opened.
          bdstmp = Masic.opent(benefitName, new Rdsubmit().layout());

          if (bdstmp.fileSize() == 0 )
          {
             System.out.println(" NOT FOUND BENEFIT TYPE : ");

             bdstmp.close();
             return true;
          }

          System.out.println( "ROJAREAK " + branchCode + " " + depositNo + " " + bDepositno +
                       " " + " bdstmp.fileSize() = " + bdstmp.fileSize()+"  submitDate : "+paidDate);


          startTime = DateInfo.sysTime(6);
          // DateInfo.getDefaultPeriod derives accDate from paidDate, and accDate names the
          // accounting file "ac" + accDate opened below. All ac rows of one submission therefore
          // go to the period of its paid date.
          accDate = DateInfo.getDefaultPeriod(paidDate);

          System.out.println(" accDate :"+accDate);


          // These are the shared fields the helpers use; they stay open until the end of this
          // method or the catch block.
          sv = CFile.opens("summaryvoucher@cbranch");
          sf = CFile.opens("seizefund@cbranch");
          ds = CFile.opens("dsubmit@cbranch");
          irp = CFile.opens("irctrl@receipt");
          orp = CFile.opens("orctrl@receipt");
          wrp = CFile.opens("wrctrl@receipt");
          trp = CFile.opens("trpctrl@receipt");
          nb  = CFile.opens("nbapplication@cbranch");
          nbrider = CFile.opens("nbrider@cbranch");
          nbinsure = CFile.opens("nbinsured@cbranch");
          rprider = CFile.opens("rprider@receipt");
          cv = CFile.opens("commissionover@cbranch");
          ac = CFile.opens("ac"+accDate + "@cbranch");
          try {


          rd = new Rdscoms();
          // Staging file keyed by payStatus, typeOfPolicy, tempPolicyNo and payPeriod.
          // accessDsRpAcSv depends on this order: reading from first() yields each pay-status and
          // policy-type group contiguously, and each policy's rows contiguously inside its group.
          dstemp = new TempMasicFile("rptbranch", rd.layout());
          dstemp.keyField(true,true,new String[] {"payStatus","typeOfPolicy","tempPolicyNo","payPeriod"});
          dstemp.buildTemp();

          // Creates a fresh income-detail file for this submission; insertAcRec fills it.
          tmpIncomeBankDetail = BLIncomeService.buildIncDetail();

          // Switches summaryvoucher to key index 3 and seeks salesID. sv is then used as the
          // record buffer that insertSummaryVoucher fills and inserts.
          sv.start(3);

          System.out.println(" BEFORE -- >>. salesID :" + salesID);

          sv.equal(salesID);


          // An all-zero submitNo means none has been allocated yet. The first accepted dsubmit row
          // draws one from getXIDNo and every later accepted row of this call reuses it, so one
          // submission gets one new submit number.
          submitNo = "000000000000";

          // age, benefitRate and expectedEffectiveDate are not reset per row, so a value read for
          // one row carries into the next row that does not set it. For example, an 'N' row whose
          // policy has no nbinsured record keeps the previous row's age.
          String age = "00",benefitRate = "000";
          String expectedEffectiveDate = "00000000";
          String system_date = DateInfo.sysDate();

          boolean con;

          Mrecord rpFile = null;

          vector = new Vector();

          con = bdstmp.first();

          while ( con )
          {
            System.out.println(" bdstmp.get(submitNo) :"+bdstmp.get("submitNo") + ":" +
                               bdstmp.get("tempPolicyNo")+ " " +
                               bdstmp.get("benefitType") +" "+
                               bdstmp.get("saleBenefit"));

            // Positions dsubmit with great(submitNo) and walks forward while the row's submitNo
            // equals the benefit row's. dsubmit keys start with submitNo (updateDsubmit looks rows
            // up by submitNo + rpNo + sequenceRpno), so this visits that submit's rows. A false
            // seek leaves dsOK false and the loop does not run.
            for (boolean dsOK = ds.great(bdstmp.get("submitNo")) && ds.get("submitNo").equals( bdstmp.get("submitNo") );
                 dsOK && ds.get("submitNo").equals( bdstmp.get("submitNo") );
                 dsOK = ds.next())
            {
                 System.out.println(" ------ >>. 1 ");
                 // Nested filters. This deposit must be owner or supervisor, this sales ID must be
                 // owner or supervisor, and the plan must not be a new-pension plan. benefitType,
                 // tempPolicyNo, rpNo and payPeriod must also equal the benefit row's. A row
                 // failing any test is left untouched.
                 if ( 	ds.get("ownerDepositNo").equals( depositNo ) ||
                               ds.get("supervisorDepositNo").equals( depositNo ) )
                 {
                       System.out.println(" ------ >>. 2 ");
                       if (   (ds.get("ownerSalesID").equals( salesID ) ||
                                             ds.get("supervisorSalesID").equals( salesID ) )
                                      	&& !PlanType.isNewPension(ds.get("planCode")))

                       {
                              System.out.println(" ------ >>. 3 ");
                              if ( ds.get("benefitType").equals(bdstmp.get("benefitType")) )
                              {
                                System.out.println(" ------ >>. 4 ");
                                 if ( ds.get("tempPolicyNo").equals(bdstmp.get("tempPolicyNo")) )
                                 {
                                         System.out.println(" ------ >>. 5 ");
                                         if ( ds.get("rpNo").equals(bdstmp.get("rpNo")) )
                                       {
                                         System.out.println(" ------ >>. 6 ");
                                         if (ds.get("payPeriod").equals(bdstmp.get("payPeriod")))
                                         {

                                                   System.out.println(" *** submitNo for branch :" + ds.get("forBranch")+"-"+
                                                                                               ds.get("submitBranch")+" --> "+
                                                                                               ds.get("submitNo") );

                                                   // 'N' pay status (new business) takes its policy
                                                   // data from nbapplication. A missing application
                                                   // skips the row. Age comes from nbinsured when
                                                   // present, and the effective date from the
                                                   // application.
                                                   if ( ds.get("payStatus").charAt(0) == 'N' ) {
                                                        System.out.println("NB-------- > Step 1 : "+ ds.get("tempPolicyNo"));
                                                        if ( nb.equal(ds.get("tempPolicyNo")) ){

                                                            if ( nbinsure.equal(nb.get("tempPolicyNo")) ){
                                                                age = nbinsure.get("age");
                                                            }
                                                        expectedEffectiveDate = nb.get("effectiveDate");

                                                        System.out.println(" Expected EffectiveDate :"+expectedEffectiveDate);

                                                                    // mode is set on the ds buffer only. It reaches the
                                                                    // staged row through ds.copy() in getDstempBuffer,
                                                                    // where bankfeeCode reads it.
                                                                    ds.set( "mode", nb.get("mode") );

                                                                    // An application whose policyNo is non-empty and all
                                                                    // zeros is skipped, as is one for which
                                                                    // BLMasterDsubmit finds no master record.
                                                                    if ( nb.get("policyNo").length() > 0 && M.itis(nb.get("policyNo"),'0'))
                                                                               continue;

                                                                        BLMasterDsubmit bs = new BLMasterDsubmit(ds.get("typeOfPolicy"),nb.get("policyNo"));
                                                                        if (bs.msrec==null)
                                                                                   continue;

                                                                       Record msrec = bs.msrec;

                                                                       // rpFile is the receipt file BLMasterDsubmit chose
                                                                       // for this policy; getRpEffectiveDate reads it
                                                                       // below.
                                                                       rpFile =  bs.rp;

                                                                       // A master policyStatus1 starting with 'X', '*', 'W'
                                                                       // or '#' refuses the row. That status is written to
                                                                       // dsubmit's denyPolicy and the row is not staged.
                                                                       if ( ( msrec.get("policyStatus1").charAt(0) == 'X' ||
                                                                                  msrec.get("policyStatus1").charAt(0) == '*' ||
                                                                                   msrec.get("policyStatus1").charAt(0) == 'W' ||
                                                                                   msrec.get("policyStatus1").charAt(0) == '#'))
                                                                       {
                                                                                  ds.set("denyPolicy",msrec.get("policyStatus1"));
                                                                                  ds.update();

                                                                                  continue;
                                                                       }
                                                       }
                                                       else
                                                               continue;
                                                   }
                                                   else
                                                   {

                                                               // Renewal rows look up the master by tempPolicyNo
                                                               // directly. Once past the same status check, they
                                                               // take age, benefitRate and effective date from the
                                                               // master.
                                                               BLMasterDsubmit bs = new BLMasterDsubmit(ds.get("typeOfPolicy"),ds.get("tempPolicyNo"));
                                                                 if (bs.msrec==null)
                                                                            continue;

                                                                Record msrec = bs.msrec;

                                                                   rpFile =  bs.rp;



                                                                   if ( ( msrec.get("policyStatus1").charAt(0) == 'X' ||
                                                                                  msrec.get("policyStatus1").charAt(0) == '*' ||
                                                                                    msrec.get("policyStatus1").charAt(0) == 'W' ||
                                                                                   msrec.get("policyStatus1").charAt(0) == '#'))
                                                                  {
                                                                     ds.set("denyPolicy",msrec.get("policyStatus1"));
                                                                     ds.update();
                                                                     continue;
                                                                  }


                                                                age = bs.msrec.get("insuredAge");
                                                                benefitRate = bs.msrec.get("benefitRate");
                                                                expectedEffectiveDate = bs.msrec.get("effectiveDate");

                                                   }

					                // A receipt found by reference, payPeriod and rpNo in status
					                // 'B' or 'P' overrides the effective date. An all-zero result
					                // skips the row before a submit number is drawn or anything is
					                // written.
					                expectedEffectiveDate = getRpEffectiveDate(rpFile,ds.copy(),expectedEffectiveDate);

                                                        System.out.println("getEffectiveDate----- effectiveDate:"+expectedEffectiveDate);

                                                        if (M.itis(expectedEffectiveDate,'0'))
                                                           continue;


                                                        System.out.println(" 2 Expected EffectiveDate :"+expectedEffectiveDate);



                                                        // The number is drawn lazily, so a submission with
                                                        // no accepted rows consumes nothing from the
                                                        // subrange counter.
                                                        if ( M.itis(submitNo,'0') )  submitNo  = getXIDNo("subrange", branchCode,paidDate);

                                                        System.out.println(" SUBMITNO : "+submitNo);

                                                        System.out.println("before getDstempBuffer   EffectiveDate:"+expectedEffectiveDate);

					                // paidDate becomes the staged row's sysDate. The old submitNo
					                // becomes its submitLinker and the new one its submitNo.
					                Record dstempBuffer = getDstempBuffer(ds.copy(), age,expectedEffectiveDate, paidDate,
							                     submitDate, submitNo, userID, branchCode,licenseGracePeriod,benefitRate);

                                                         System.out.println(" Expected Before updateDsubmit submitNo : "+submitNo);

						         // updateDsubmit re-reads this dsubmit row by its key, copies it
						         // to sbdsubmit with the new link and flips it to 'P'. It throws
						         // unless the row is in status 'B', which aborts the whole
						         // submission through the catch block. Because it re-seeks ds on
						         // the same key, the enclosing loop's ds.next() continues from
						         // this row.
						         updateDsubmit(ds, submitNo);

                                                         dstemp.putBytes(dstempBuffer.getBytes());

                                                         // A failed insert is only logged, and the row is not
                                                         // staged. A second accepted row with the same
                                                         // payStatus, typeOfPolicy, tempPolicyNo and
                                                         // payPeriod would take this path.
                                                         if (!dstemp.insert())
                                                                System.out.println("INsert fail..dstemp()..."+ dstemp.lastError());

                                        	  }
	                                 }
                              }

                           }
                         }

                  }

	    }

            con = bdstmp.next();
        }

       System.out.println("dstemp.size()== "+dstemp.fileSize());

       // Aggregation runs only when something was staged, and the temp file name goes first into
       // vDsComs. The credit vector passed is the local vector, which nothing in this method
       // fills, so the credit list that accessDsRpAcSv appends is empty on this path.
       if (dstemp.fileSize() > 0 )
       {
          vDsComs.addElement(dstemp.name());

          accessDsRpAcSv(ds, ac, dstemp, vDsComs, vector,depositCode,
	   	      	depositNo, bDepositno, salesID, bGenID);
       }

       } catch (Exception e) {
          // On any exception, every shared file and the benefit file are closed and the exception
          // is rethrown, so the caller sees the failure. Records already written stay written.
          sv.close(); sf.close(); ds.close(); irp.close(); orp.close(); wrp.close(); trp.close();
          nb.close(); nbrider.close(); nbinsure.close(); rprider.close(); cv.close(); ac.close(); bdstmp.close();
          throw e;
       }

       // On the normal path, the staging, shared and benefit files are closed before the
       // income-detail step.
       dstemp.close();

       sv.close();
       sf.close();
       ds.close();
       irp.close();
       orp.close();
       wrp.close();
       nb.close();
       nbrider.close();
       nbinsure.close();
       cv.close();
       ac.close();
       rprider.close();
       trp.close();
       bdstmp.close();

       System.out.println(" >>> -------------- End doBankSubmit : " + branchCode+"-"+depositNo+"-" +"=> "+submitNo);

       System.out.println(" >>> --- tmpIncomeBankDetail : "+ tmpIncomeBankDetail.fileSize());
       // showINCDetail receives the detail rows and the rates set during aggregation. Only when it
       // returns true is the master income written. That write uses the type, branchCode,
       // depositNo and paidDate fields, salesID from srec and accountNo from reqRec.
       if ( BLIncomeService.showINCDetail(
		                          tmpIncomeBankDetail,
		                          TAX_RATE, SEIZE_RATE, DEPOSIT_RATE, SEIZE_AMOUNT) ){
            BLIncomeService.setMasterIncome(type, branchCode, depositNo
	                                    , srec.get("salesID"),
	                            reqRec.get("accountNo"),this.paidDate);
       }


       System.out.println(" >>> -------------- End doBankSubmit : " + branchCode+"-"+depositNo+"-" +"=> "+submitNo+" AtTime "+startTime+" - "+DateInfo.sysTime(6));


       // This is also reached when no benefit row matched, so true means the run finished, not
       // that money was submitted.
       return true;
    }

       /**
        * Adds one credit key, branchCode + sysDate + paymentID, unless an entry with the same
        * paymentID already exists. The duplicate test compares from character 11 on, matching the
        * split that getCreditInfo callers use (3-character branch, 8-character date). For example,
        * "001" + "12345678" + "P77" compares "P77". An empty vector gets the key added first; the
        * loop then finds it and adds nothing more.
        */
       public void addCreditID(Vector vCredit, String branchCode, String sysDate,  String paymentID)
       {
          String check;

          System.out.println(" _addCreditID : " + branchCode + ":" + sysDate + ":" + paymentID);

          System.out.println(" ADD CREDIT VcREDIT.SIZE() = "+vCredit.size());
          if ( vCredit.size() == 0 )
             vCredit.addElement(branchCode + sysDate + paymentID);

          System.out.println(" ADD => "+ branchCode + sysDate + paymentID);


          boolean found = false;
          for (int i = 0; i < vCredit.size() ; i++){
              check = (String)vCredit.elementAt(i);
              System.out.println(" => vpaymentID :"+check);
              if ( check.substring(11).compareTo(paymentID) == 0 ) {
                  found = true;
                  break;
              }
          }
          if ( !found ) {
              System.out.println(" ADD => " + branchCode + sysDate + paymentID);
              vCredit.addElement(branchCode + sysDate + paymentID);
          }
     }

    /**
     * Picks the effective date for a staged row. On receipt key 1 it looks up reference (trimmed)
     * + payPeriod + rpNo. If the receipt's currentStatus starts with 'B' or 'P', its effectiveDate
     * is used; a missing receipt or any other status returns check unchanged. The file is set back
     * to key 0 before returning.
     */
    public String getRpEffectiveDate(Mrecord rp, Record ds, String check)
    {
          String effectiveDatex = "00000000";

          System.out.println("  --- >>. inner getRpEffectiveDate :");

          rp.start(1);

          System.out.println("  inner RpEffectiveDate : effectiveDate :"+ check );
          System.out.println("  ds.get(payPeriod)   : "+ds.get("payPeriod") );
          System.out.println("  ds.get(rpNo)        : "+ds.get("rpNo")      );
          System.out.println("  rp.get(currentStaus : "+rp.get("currentStatus") );


          if (rp.equal(ds.get("reference").trim() + ds.get("payPeriod") + ds.get("rpNo")))
          {
             if ( rp.get("currentStatus").charAt(0) == 'B' ||
                    rp.get("currentStatus").charAt(0) == 'P' )
            {
              effectiveDatex = rp.get("effectiveDate");
            }else
              effectiveDatex = check;
          }else
              effectiveDatex = check;

          rp.start(0);

          System.out.println(" --- >>> be exit effectiveDatex :"+ effectiveDatex );

          return effectiveDatex;


     }


     /**
      * Payout gate for large 'C' type amounts. When typeOfPolicy starts with 'C' and amount
      * compares at or above 100000, it needs a commissionover record for key with a non-zero
      * deliverPolicyDate. That date must not be before payPeriodx, and the date plus 15 days must
      * not be after today. Any other type or a smaller amount passes. It uses the cv field, so it
      * only works while the 11-argument submission has the files open.
      */
     public boolean cando(String key, String amount, String typeOfPolicy, String payPeriodx )
     {
         if ( typeOfPolicy.charAt(0) == 'C'  &&  M.cmps(amount, "100000" ) >= 0 ) {

                if (cv.equal(key) && !M.itis( cv.get("deliverPolicyDate"), '0')) {

                   // check deliver date

                   String deliverPolicyDatex = DateInfo.nextDay(cv.get("deliverPolicyDate"), 15);

                   if ( M.cmps( cv.get("deliverPolicyDate") , payPeriodx ) >= 0 &&
                           M.cmps( deliverPolicyDatex , DateInfo.sysDate() ) <= 0  )
                           return true;
               }

               return false;
         }

         return true;
     }



     /**
      * Only 'N' pay status can be held. It returns false when payPeriodx is all spaces and
      * clearcheque has a row whose paymentID equals the given one; every other case returns true.
      * The clearcheque file is opened and closed on each call.
      */
     public boolean fullClear(String payStatus, String paymentID, String payPeriodx)
                              throws Exception  {

             Mrecord cq;

             if ( payStatus.charAt(0) != 'N' )
                return true;


             cq = CFile.opens("clearcheque@cbranch");

             boolean found = cq.great(paymentID) && ( paymentID.compareTo(cq.get("paymentID")) == 0 ) ;

             cq.close();

             if ( M.itis(payPeriodx, ' ') && found )
                return false;
             else
                return true;
      }

    /**
     * For 'I' type, the due date is built as age followed by "01". Other types delegate to
     * Insure.dueDate with plan, effective date and age.
     */
    public String getDueDate(String typeOfPolicy, String planCodex, String effectiveDate, String age)
    {
          String dueDate;

          if ( typeOfPolicy.charAt(0) == 'I')
             dueDate = age+"01";
         else
             dueDate = Insure.dueDate(planCodex, effectiveDate, age);

         return dueDate;

    }


    /**
     * Builds the staged Rdscoms row from a copy of the dsubmit row. The old submitNo becomes
     * submitLinker, submitNo is the newly drawn one, and the status is set to 'P' with original
     * status 'B'. sysDate takes system_datex (the paid date from the caller), while sysTime and
     * payDate take the current clock.
     */
    public Record getDstempBuffer(Record ds, String age,
    			String effectiveDate, String system_datex,
                        String sysTime, String submitNo,
                        String userID, String branchCodex,
                        String licenseGracePeriod,String benefitRate)
   {
	Record x  = new Rdscoms().copy();


                System.out.println(" --- igeDs  1");

                x.set("payStatus", ds.get("payStatus"));
                System.out.println(" --- igeDs  2");
		x.set("ownerSalesID",      ds.get("ownerSalesID"));
                System.out.println(" --- igeDs  3");
		x.set("supervisorSalesID", ds.get("supervisorSalesID"));
                System.out.println(" --- igeDs  4");
		x.set("sysDate",           system_datex);
                x.set("sysTime",           DateInfo.unformatTime(DateInfo.sysTime(6)));
                System.out.println(" --- igeDs  5");

                  System.out.println(" --- igeDs  6");
		x.set("payDate",           DateInfo.sysDate());
                System.out.println(" --- igeDs  7");
		x.set("reference",         ds.get("reference"));
                System.out.println(" --- igeDs  8");
		x.set("typeOfPolicy",      ds.get("typeOfPolicy"));
                System.out.println(" --- igeDs  9");
		x.set("tempPolicyNo",      ds.get("tempPolicyNo"));
                System.out.println(" --- igeDs  10");
		x.set("planCode",          ds.get("planCode"));
                System.out.println(" --- igeDs  11");
		x.set("payPeriod",         ds.get("payPeriod"));
                System.out.println(" --- igeDs  12");
		x.set("rpNo",              ds.get("rpNo"));
                System.out.println(" --- igeDs  13");
                x.set("sequenceRpno",      ds.get("sequenceRpno"));
                System.out.println(" --- igeDs  14");

                // 'U' type rows carry no sale benefit in the staged row; their amounts come from
                // detail rows in accessULDsRpAcSv.
                if ( (ds.get("typeOfPolicy")).charAt(0) != 'U' ) {
		  x.set("saleBenefit",     ds.get("saleBenefit"));
		  x.set("benefitType",       ds.get("benefitType"));
                }
                else {
		  x.set("saleBenefit",     "0.00");
		  x.set("benefitType",     " ");
                }

                System.out.println(" --- igeDs  15");
		x.set("currentStatus",     "P");
                System.out.println(" --- igeDs  16");
		x.set("originalStatus",    "B");   /* Add Original Status */
                System.out.println(" --- igeDs  17");
		x.set("submitLinker",      ds.get("submitNo"));
                System.out.println(" --- igeDs  18");
		x.set("submitNo",          submitNo);
                System.out.println(" --- igeDs  19");
		x.set("submitBranch",      branchCodex);
                System.out.println(" --- igeDs  20");
		x.set("forBranch",         branchCodex);
                System.out.println(" --- igeDs  21");
		x.set("paymentType",       ds.get("paymentType"));
                System.out.println(" --- igeDs  22");
		x.set("premiumFlag",       ds.get("premiumFlag"));
                System.out.println(" --- igeDs  23");
		x.set("insuredAge",        age);
                System.out.println(" --- igeDs  24");
		x.set("effectiveDate",     effectiveDate);
                System.out.println(" --- igeDs  25");

                // bankfeeCode is "Y" only for 'O' or 'U' types with mode starting '0', payPeriod
                // starting "01" and paymentType starting '9'. For example, type O with mode "0",
                // payPeriod "0105" and paymentType "9" gives "Y". accessDsRpAcSv charges 30 for
                // each such row.
                if ( ((ds.get("typeOfPolicy")).charAt(0) == 'O' || (ds.get("typeOfPolicy")).charAt(0) == 'U') &&
			(ds.get("mode")).charAt(0) == '0' &&
			M.match(2, ds.get("payPeriod"), 0, "01", 0) &&
			(ds.get("paymentType")).charAt(0) == '9')
			x.set("bankfeeCode", "Y");
                else

		  	 {
		  	  x.set("bankfeeCode", "N");
			 }

                System.out.println(" --- igeDs  26");
		x.set("userID",            userID);            /* Add userID */
                System.out.println(" --- igeDs  27");
		// Only a licence grace value starting with 'L' is kept; every other value, including "M",
		// becomes a blank.
		x.set("licenseGracePeriod",licenseGracePeriod.charAt(0)=='L' ? "L" : " ");
                System.out.println(" --- igeDs  28");
		x.set("benefitRate",       benefitRate);
                System.out.println(" --- >>> exit getDstempBuffer ");

		return x;
	}

        /**
         * Aggregates the staged rows in key order. Each row adds to the counters, the commission
         * or travel sums, the bank fee and the rider rows, writes its new dsubmit row and updates
         * its receipt. A change of payStatus or policy type writes a summary voucher for the
         * finished group; a change of policy writes that policy's accounting rows and holder name.
         * When the file is exhausted it computes totals with tax, seize, deposit and debt from
         * BlRteFindSMSubmit and writes the final records and vDsComs entries.
         */
        public void accessDsRpAcSv(Mrecord ds, Mrecord ac, TempMasicFile dstemp, Vector vDsComs,
                                Vector vCredit,
                                String depositCode,
                                String depositNo,
                                String bDepositNo,
                                String salesID,
                                String bGenID) throws Exception {

           System.out.println(" ACCESS => vCredit.size() = " + vCredit.size());

           Vector vdebt = new Vector();
           // firstissue gives the first pay date used for commission rates. A policy without a
           // firstissue row uses the staged effective date instead.
           Mrecord firstIssue = CFile.opens("firstissue@mstpolicy");

           boolean con = dstemp.first();

           if (con) {
               // Per-policy sums (commission, travel) are cleared at each policy change, and
               // per-group sums (xCommission, xTravel) at each group change. totCommission and
               // totTravel collect closed groups. noRec, bankFee and feeSeq run across the whole
               // submission.
               String first_payDate = "00000000";
               String noRec = "000";
               String feeSeq = "000";
               ds.get("submitNo");
               String payStatus_ = dstemp.get("payStatus");
               String typeOfPolicy_ = dstemp.get("typeOfPolicy");
               String tempPolicyNo = dstemp.get("tempPolicyNo");
               String submitNo_ = dstemp.get("submitNo");
               String planCode = dstemp.get("planCode");
               if ( !firstIssue.equal(tempPolicyNo) )
                   first_payDate = dstemp.get("effectiveDate");
               else
                   first_payDate = firstIssue.get("firstPayDate");
               String bankFee = "000";
               // insertAcRec writes fields 0 to 6 (premiums, discounts, commission, travel) for
               // each policy, and fields 7 and 8 (deposit, tax) once from the totals.
               int policyFields = 7, totalFields = 9;
               String commission = "000", travel = "000";
               String totCommission = "000", totTravel = "000";
               String xTravel = "0.00", xCommission = "0.00";

               Vector vrp   = new Vector();
               Vector vTemp = new Vector();

               Rtotal rtotal = new Rtotal();
               Record xtot = rtotal.copy();
               // Zero record for group-break vouchers. With seize and tax at zero,
               // insertSummaryVoucher writes no seize or tax side records for them.
               Record xtotEmpty = initXtot(rtotal.copy());
               Record dsRec = dstemp.copy();
               Record acAmount = SMFunction.newAcAmount();

               System.out.println(" dstemp.tempPolicyNo :" + dstemp.get("tempPolicyNo"));
               System.out.println(" dstemp.submitNo   :" + dstemp.get("submitNo"));
               System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug :");

               // Accounting template for the first policy; it is re-initialised at each policy
               // change.
               Record acRec = SMFunction.initAcRec(ac, dstemp.copy(), dstemp.get("submitNo"));

               System.out.println(" acRec.policyNo :" + acRec.get("policyNo"));
               System.out.println(" acRec.submitNo :" + acRec.get("submitNo"));
               System.out.println(" acRec.acType :" + acRec.get("acType"));
               System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug : 2 ");

               // Makes one pass per staged row plus a final pass after next() returns false. The
               // final pass closes the last policy, writes the totals, then breaks.
               while (true) {
                   // Group break. The '&& con' test stops this from firing on the final pass,
                   // where the totals block writes the last group instead.
                   if ( (dstemp.get("payStatus").charAt(0) != payStatus_.charAt(0) ||
                         dstemp.get("typeOfPolicy").charAt(0) != typeOfPolicy_.charAt(0)) && con ) {

                       // The group sums are reformatted with M.undot, M.rshift and M.setlen into a
                       // ten-character figure. That figure is added to the running totals and
                       // written with ".00" appended.
                       String commissionx = M.setlen(M.rshift(M.undot(xCommission), 2, '0'), 10);
                       String travelx     = M.setlen(M.rshift(M.undot(xTravel), 2, '0'), 10);

                       totCommission = M.addnum(totCommission, commissionx);
                       totTravel     = M.addnum(totTravel, travelx);

                       insertSummaryVoucher(dsRec, xtotEmpty, commissionx + ".00", travelx + ".00");

                       typeOfPolicy_ = dstemp.get("typeOfPolicy");
                       payStatus_ = dstemp.get("payStatus");

                       xCommission = "0.00";
                       xTravel     = "0.00";
                   }

                   // Policy break, also taken on the final pass. The values come from dsRec, the
                   // first row of the policy being closed, because dstemp already sits on the next
                   // row.
                   if (dstemp.get("tempPolicyNo").compareTo(tempPolicyNo) != 0 || !con) {

                       vTemp.addElement(getPolicyHolderName(dsRec.get("typeOfPolicy"), dsRec.get("tempPolicyNo")).getBytes());

                       // Marks the trpctrl row of a closed 'N' policy as paid.
                       updateTrpCtrl(dsRec.copy(), trp);

                       // The policy's commission and travel sums go to the amount record in
                       // 12-character undotted form for insertAcRec.
                       acAmount.set("commission", M.setlen(M.undot(commission), 12));
                       acAmount.set("travel",     M.setlen(M.undot(travel), 12));

                       System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                       System.out.println(" acRec.policyNo :" + acRec.get("policyNo"));
                       System.out.println(" acRec.submitNo :" + acRec.get("submitNo"));
                       System.out.println(" acRec.acType :" + acRec.get("acType"));
                       System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

                       // Writes the accounting rows for fields 0 to 6 of this policy; insertAcRec
                       // chooses paySeq and the account types.
                       insertAcRec(ac, acRec, acAmount, 0, policyFields, planCode, dstemp.get("submitBranch"),
                                   dstemp.get("submitNo"), dstemp.get("ownerSalesID"));

                       System.out.println(" EEEEEEEEEEEEEEEEEEEEEEEEEEEEE");

                       // Final pass: builds the total record. Commission and travel are the
                       // closed-group totals plus the last group's sums.
                       if (!con) {
                           xtot.set("ownerSalesID",  dstemp.get("ownerSalesID"));
                           xtot.set("superSalesID",  dstemp.get("supervisorSalesID"));
                           xtot.set("payStatus",     "X");
                           xtot.set("noRec",         noRec);
                           xtot.set("fyPremium",     "000000000");
                           xtot.set("rwPremium",     "000000000");

                           String commissionx = M.setlen(M.rshift(M.undot(xCommission), 2, '0'), 10);
                           String travelx     = M.setlen(M.rshift(M.undot(xTravel), 2, '0'), 10);
                           String sumCommission = M.addnum(totCommission, commissionx);
                           String sumTravel     = M.addnum(totTravel, travelx);

                           xtot.set("commission",     M.setlen(sumCommission, 10));
                           xtot.set("travel",         M.setlen(sumTravel, 10));
                           xtot.set("discountAmount", "00000000000000");

                           Record rte = new Rrtetot().copy();

                           // The totals are attributed to the owner when owner and supervisor are
                           // the same sales ID, otherwise to the supervisor.
                           if ( dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0 )
                               rte.set("salesID", xtot.get("ownerSalesID"));
                           else rte.set("salesID", xtot.get("superSalesID"));

                           rte.set("depositCode", depositCode);
                           rte.set("sysDate",     dstemp.get("sysDate"));
                           rte.set("payStatus",   "X");
                           rte.set("commission",  xtot.get("commission"));
                           rte.set("travel",      xtot.get("travel"));

                           Vector vrte = new Vector();
                           vrte.addElement(rte.getBytes());

                           BlRteFindSMSubmit ob = new BlRteFindSMSubmit();

                           // doSummary returns the tax, seize, deposit and debt amounts. Only its
                           // first element is read, so an empty result vector would throw here.
                           Vector vrte4 = ob.doSummary("R", vrte,
                                               dstemp.get("tempPolicyNo"),
                                               dstemp.get("payDate"),
                                               dstemp.get("forBranch"));

                           System.out.println(" Roja_3 vrte4.size() " + vrte4.size());

                           Record r4 = new Rrte4tot().copy();
                           r4.putBytes((byte[]) vrte4.elementAt(0));

                           xtot.set("taxAmount",     r4.get("taxAmount"));
                           xtot.set("seizeAmount",   r4.get("seizeAmount"));
                           xtot.set("depositAmount", r4.get("depositAmount"));
                           xtot.set("debtAmount",    r4.get("debtAmount"));

                           // SMFunction.calculateNetPay computes net pay from the filled totals,
                           // and it is stored with two decimals.
                           xtot.set("netpay", M.endot(SMFunction.calculateNetPay(xtot), 2));
                           xtot.set("depositNo", depositNo);

                           // The rates used for this summary are kept in the fields for
                           // insertAcRec and showINCDetail. The deposit and tax rows written just
                           // below are the first to read them.
                           TAX_RATE     = ob.TAX_RATE;
                           SEIZE_RATE   = ob.SEIZE_RATE;
                           DEPOSIT_RATE = ob.DEPOSIT_RATE;

                           // Writes the deposit and tax rows (fields 7 and 8) with the literal
                           // plan code "EJ", which feeds the 'O' and 'Z' account type choice in
                           // insertAcRec.
                           insertAcRec(ac, acRec, xtot, policyFields, totalFields, "EJ", dstemp.get("submitBranch"),
                                       dstemp.get("submitNo"), dstemp.get("ownerSalesID"));

                           System.out.println("*SAYONARA......insertSummaryVOucher........debtAmount." + xtot.get("debtAmount"));

                           insertSummaryVoucher(dsRec, xtot, commissionx + ".00", travelx + ".00");

                           System.out.println("**SAYONARA.......before....accessDsRp....debtAmount.");

                           // A positive seize amount is recorded through UtilityImpound under the
                           // owner sales ID, with codes "C" and "10".
                           if ( M.cmps(r4.get("seizeAmount"), "0") > 0 ) {
                               System.out.println("salesID : " + xtot.get("ownerSalesID"));
                               System.out.println("submitNo: " + dstemp.get("submitNo"));
                               System.out.println("submitBranch :" + dstemp.get("submitBranch"));
                               System.out.println("seizeAmount  :" + xtot.get("seizeAmount"));
                               UtilityImpound.insertTransaction(xtot.get("ownerSalesID"), "C", "10",
                                       dstemp.get("submitNo"), dstemp.get("submitBranch"), xtot.get("seizeAmount"));
                           }

                           // A positive debt triggers DeductRev.confirmDeductRevenue. Its vector
                           // replaces the empty vdebt that is later appended to vDsComs.
                           if ( M.cmps(xtot.get("debtAmount"), "0") > 0 ) {
                               System.out.println("***SAYONARA.......before....accessDsRp   Within....debtAmount.");
                               System.out.println("DeductRev....." + dstemp.get("tempPolicyNo") + " " + dstemp.get("submitNo")
                                                  + " " + dstemp.get("sysDate"));
                               vdebt = DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"), dstemp.get("submitNo"),
                                                  dstemp.get("sysDate"), dstemp.get("userID"));
                           }

                           System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");

                           // The order of these appends is the result layout callers index into:
                           // names, riders, totals, fee pair, submit number, then credits and
                           // debts.
                           vDsComs.addElement(vTemp);
                           vDsComs.addElement(vrp);
                           vDsComs.addElement(xtot.getBytes());

                           // netPay is netpay subtracted from zero. A positive fee gets ".00"
                           // appended when netPay does not compare below it; otherwise netPay
                           // replaces the fee. For example, three 'Y' rows give a fee of 90 and a
                           // fee count of 3.
                           String netPay = M.subnum("0", xtot.get("netpay"));

                           System.out.println("  -- bankFee :" + bankFee);
                           if ( M.cmps(bankFee, "0") > 0 ) {
                               if ( M.cmps(netPay, bankFee) < 0 ) bankFee = netPay;
                               else {
                                   bankFee = bankFee + ".00";
                               }
                           }

                           // The label is submitNo_, the first staged row's submit number,
                           // followed by the edited fee count and fixed text.
                           vDsComs.addElement(new String[] { bankFee, submitNo_ + "(" + M.edits(feeSeq) + M.stou(" \u00c3\u00d2\u00c2)") });
                           vDsComs.addElement(dstemp.get("submitNo"));

                           // Records the control row for the bank transfer in the period's
                           // ctrltbank file.
                           insertCtrl(xtot, dstemp.get("submitNo"), salesID);

                           Vector vcredit = new Vector();

                           System.out.println(" VCREDIT.SIZE () = " + vCredit.size());

                           // Each credit key is split as a 3-character branch, an 8-character date
                           // and the paymentID, matching addCreditID.
                           for (int j = 0; j < vCredit.size(); j++) {
                               String s = (String) vCredit.elementAt(j);
                               System.out.println(" Roja_innser credit s : " + s + " s.length() = " + s.length());
                               getCreditInfo(vcredit, s.substring(0, 3), s.substring(3, 11), s.substring(11));
                           }
                           vDsComs.addElement(vcredit);
                           vDsComs.addElement(vdebt);
                           break;
                       }

                       System.out.println(" FFFFFFFFFFFF ds.submitNo :" + ds.get("submitNo") + " " + ds.get("tempPolicyNo"));
                       System.out.println(" LLLLLLLLLLLL dstemp.submitNo :" + dstemp.get("submitNo") + " "
                                          + dstemp.get("tempPolicyNo"));

                       // New policy: it gets a fresh accounting template and amounts, and its
                       // first row becomes dsRec.
                       acRec = SMFunction.initAcRec(ac, dstemp.copy(), dstemp.get("submitNo"));
                       acAmount = SMFunction.initAcAmount(acAmount);

                       tempPolicyNo = dstemp.get("tempPolicyNo");
                       planCode = dstemp.get("planCode");
                       commission = "000";
                       travel = "000";
                       dsRec = dstemp.copy();

                       if ( !firstIssue.equal(tempPolicyNo) )
                           first_payDate = dstemp.get("effectiveDate");
                       else
                           first_payDate = firstIssue.get("firstPayDate");
                   }

                   System.out.println("Search FirstDate:" + first_payDate + " " + tempPolicyNo);
                   System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");

                   // Collects rider commission rows for this staged row into vrp, using the
                   // policy's first pay date.
                   getReceiptRider(rprider, vrp, dstemp.copy(), first_payDate);

                   noRec = M.inc(noRec);

                   // Only rows in status 'P' add to the sums. benefitType 'C' counts as commission
                   // and anything else as travel, both per policy and per group.
                   if (dstemp.get("currentStatus").charAt(0) == 'P') {
                       if ( dstemp.get("benefitType").charAt(0) == 'C' ) {
                           commission  = M.addnum(dstemp.get("saleBenefit"), commission);
                           xCommission = M.addnum(dstemp.get("saleBenefit"), xCommission);
                       } else {
                           travel  = M.addnum(dstemp.get("saleBenefit"), travel);
                           xTravel = M.addnum(dstemp.get("saleBenefit"), xTravel);
                       }
                   }

                   System.out.println(" --- >>> dstemp.bankfeeCode : " + dstemp.get("bankfeeCode"));

                   // Each 'Y' row adds 30 to the fee and one to the fee count.
                   if (dstemp.get("bankfeeCode").charAt(0) == 'Y') {
                       bankFee = M.addnum(bankFee, "30");
                       feeSeq  = M.inc(feeSeq);
                   }

                   System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");

                   // insertDsubmit writes the new dsubmit row and ds then holds it, so the pay
                   // status and type tested below are that row's.
                   insertDsubmit(ds, dstemp, depositNo, bDepositNo, salesID, bGenID);

                   if (ds.get("payStatus").charAt(0) != 'N') {

                       // Receipts of non-'N' rows are updated in the control file matching the
                       // policy type; other types update none.
                       switch (ds.get("typeOfPolicy").charAt(0)) {
                           case 'I':
                           case 'X':
                               updateReceipt(dstemp, irp); break;
                           case 'O':
                           case 'Z':
                               updateReceipt(dstemp, orp); break;
                           case 'W':
                           case 'Y':
                               updateReceipt(dstemp, wrp); break;
                           default: break;
                       }
                   }
                   con = dstemp.next();
               }
           }

           System.out.println(" Roja_Exit......vDsComs.size() " + vDsComs.size());

     }

     /**
      * Gathers credit-card fee items for one payment. An all-zero paymentID returns at once.
      * Otherwise it reads credit rows for branch + sysDate + paymentID, keeps those with
      * printCRFee 'F' and merges them by approvedNo into Rcreditdsinfo records whose amount is the
      * summed fee. Each merged record is appended to vcredit as bytes.
      */
     public void getCreditInfo(Vector vcredit, String branch, String sysDate, String paymentID) throws Exception {

           System.out.println(" Roja.. getCreditInfo : vcredit.size() " + vcredit.size());
           System.out.println(" Roja.. getCreditInfo : paymentID  " + paymentID);

           if ( M.itis(paymentID, '0') )
               return;

           Mrecord cr = CFile.opens("credit@cbranch");
           Record rec = null;
           Vector vbuf = new Vector();

           System.out.println(" Roja_4 key_:" + branch + sysDate + paymentID);

           // great() plus three field comparisons confirm the seek landed on this payment;
           // otherwise nothing is added.
           if ( cr.great(branch + sysDate + paymentID) && branch.compareTo(cr.get("branch")) == 0 &&
                sysDate.compareTo(cr.get("sysDate")) == 0 && paymentID.compareTo(cr.get("paymentID")) == 0 ) {

               System.out.println(" credit _1 ");
               do {
                   System.out.println(" credit _2 cr.rpNo = " + cr.get("rpNo"));

                   if ( cr.get("printCRFee").charAt(0) == 'F' ) {
                       boolean found = false;

                       System.out.println(" credit _3 vbuf.size() " + vbuf.size());

                       int i;
                       for (i = 0; i < vbuf.size(); i++) {
                           rec = (Record) vbuf.elementAt(i);
                           if ( cr.get("approvedNo").compareTo(rec.get("approvedNo")) == 0 ) {
                               found = true;
                               break;
                           }
                       }

                       System.out.println(" credit _3 found :" + found);

                       if (!found) {
                           Rcreditdsinfo rcreditdsinfo = new Rcreditdsinfo();
                           Record info = rcreditdsinfo.copy();
                           String[] fields = rcreditdsinfo.layout().fieldName();

                           for (int j = 0; j < fields.length; j++) {
                               info.set(fields[j], cr.get(fields[j]));
                               // The fee is (amount - extraPrem) x 0.015 at two decimals; for
                               // example, 10000.00 and 0.00 give 150.00. When checkIssueDate is
                               // true for the reference, vatAmount + feeAmount is used instead.
                               String fee = M.multiply(M.subnum(cr.get("amount"), cr.get("extraPrem")), "0.015", 2);
                               if ( checkIssueDate(cr.get("reference")) )
                                   fee = M.addnum(cr.get("vatAmount"), cr.get("feeAmount"));
                               info.set("amount", fee);
                           }
                           vbuf.addElement(info);
                       }
                       else {
                           // A repeated approvedNo has its fee added to the stored record, so each
                           // approval number gets one record carrying the total.
                           String fee = M.multiply(M.subnum(cr.get("amount"), cr.get("extraPrem")), "0.015", 2);
                           if ( checkIssueDate(cr.get("reference")) )
                               fee = M.addnum(cr.get("vatAmount"), cr.get("feeAmount"));
                           rec.set("amount", M.addnum(fee, rec.get("amount")));
                           vbuf.setElementAt(rec, i);
                       }

                       System.out.println("vbuf.size() = " + vbuf.size());
                   }
               } while ( cr.next() && branch.compareTo(cr.get("branch")) == 0 &&
                         sysDate.compareTo(cr.get("sysDate")) == 0 && paymentID.compareTo(cr.get("paymentID")) == 0 );
           }
           cr.close();

           System.out.println(" Roja_5 ........ vbuf.size() = " + vbuf.size());

           for (int i = 0; i < vbuf.size(); i++)
               vcredit.addElement(((Record) vbuf.elementAt(i)).getBytes());

           System.out.println(" Roja_6 Exit ........ vcredit.size() = " + vbuf.size());
     }

     /**
      * Moves one dsubmit row from 'B' to 'P' before its restaged copy is written. The row is
      * re-found by submitNo + rpNo + sequenceRpno, and a copy with submitLinker set to the new
      * submit number goes to sbdsubmit. For non-'U' types the benefit fields are then cleared. A
      * missing row, a status other than 'B', or an insert or update failure throws; sbdsubmit is
      * closed in finally.
      */
     public void updateDsubmit(Mrecord ds, String submitNo) throws Exception {

           System.out.println(" ------>>> Start updateDsubmit <<--------- submitNo:  " + submitNo);

           Mrecord sbds = CFile.openbuild("sbdsubmit@cbranch");
           try {

           if ( ds.equal(ds.get("submitNo") + ds.get("rpNo") + ds.get("sequenceRpno")) &&
                ds.get("currentStatus").charAt(0) == 'B' ) {

               // The link is set on the buffer before the copy, so sbdsubmit stores it and the
               // update then keeps it on the original row too.
               ds.set("submitLinker", submitNo);

               if ( !sbds.insert(ds.copy()) )
                   throw new AppException("SubmitCommission:TBank.updateDsubmit() " + BranchMsg.InsertFail
                                          + ":sbdsubmit@cbranch" + sbds.lastError());

               System.out.println(" updateDsubmit.- >>>> ds.get(typeOfPolicy) :" + ds.get("typeOfPolicy"));

               if ( ds.get("typeOfPolicy").charAt(0) != 'U' ) {
                   ds.set("saleBenefit", "0.00");
                   ds.set("benefitType", " ");
               }
               ds.set("currentStatus", "P");

               if ( !ds.update() )
                   throw new AppException("SubmitCommission : TransferBank " + BranchMsg.UpdateFail + ":dsubmit file");

               System.out.println(" ------>>> Exit updateDsubmit <<--------- ");
               return;
           }
           throw new AppException("SubmitCommission : TransferBank " + BranchMsg.GetEqualFail + ":dsubmit file");
           } finally {
               sbds.close();
           }
     }

     /**
      * Writes the staged row back into dsubmit as a new record. It finds the original row through
      * submitLinker + rpNo + sequenceRpno, reassigns it to this deposit and sales ID, copies the
      * submit, status and date fields, and inserts it. The new submitNo makes a new key, so the
      * original stays beside it. A missing original row or a failed insert throws.
      */
     public void insertDsubmit(Mrecord ds, TempMasicFile dstemp, String depositNo, String bDepositNo,
                               String salesID, String bGenID) throws Exception {

           System.out.println(" -- inner inserDsubmit :");

           if ( ds.equal(dstemp.get("submitLinker") + dstemp.get("rpNo") + dstemp.get("sequenceRpno")) ) {

               // When owner and supervisor are the same, both sides move to this deposit and sales
               // ID; otherwise only the supervisor side does.
               if ( dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0 ) {
                   ds.set("ownerDepositNo",      depositNo);
                   ds.set("supervisorDepositNo", depositNo);
                   ds.set("ownerSalesID",        salesID);
                   ds.set("supervisorSalesID",   salesID);
               }
               else {
                   ds.set("supervisorDepositNo", depositNo);
                   ds.set("supervisorSalesID",   salesID);
               }

               ds.set("submitBranch",    dstemp.get("submitBranch"));
               ds.set("forBranch",       dstemp.get("forBranch"));
               ds.set("submitNo",        dstemp.get("submitNo"));
               ds.set("submitLinker",    dstemp.get("submitLinker"));
               ds.set("currentStatus",   dstemp.get("currentStatus"));
               ds.set("originalStatus",  dstemp.get("originalStatus"));
               ds.set("sysTime",         dstemp.get("sysTime"));
               // Kept before overwriting so the same-month test below can compare the old and new
               // sysDate.
               String oldSysDate = ds.get("sysDate");
               ds.set("sysDate",         dstemp.get("sysDate"));
               ds.set("payDate",         dstemp.get("payDate"));
               ds.set("accountPremFlag", " ");
               System.out.println(" ##### bug accruFlag : ");
               ds.set("accruFlag",       " ");
               ds.set("updateFlag",      " ");
               ds.set("userID",          dstemp.get("userID"));

               // sequenceRpno keeps characters 1 and 2 and gets the policy type as its first
               // character; for example, "X05" on an 'O' row becomes "O05". Other types keep the
               // value. It needs at least three characters.
               String seq = ds.get("sequenceRpno").substring(1, 3);

               switch (ds.get("typeOfPolicy").charAt(0)) {
                   case 'I': ds.set("sequenceRpno", "I" + seq); break;
                   case 'O': ds.set("sequenceRpno", "O" + seq); break;
                   case 'U': ds.set("sequenceRpno", "U" + seq); break;
                   case 'W': ds.set("sequenceRpno", "W" + seq); break;
                   default: break;
               }

               // Non-'U' rows keep the licence grace value in filler and take the sale benefit
               // back from the staged row; 'U' rows keep it in licenseOK.
               if ( ds.get("typeOfPolicy").charAt(0) != 'U' ) {
                   ds.set("filler", dstemp.get("licenseGracePeriod"));
                   // Non-U rows get sameYMForBP "C" when the row's old sysDate is of the same month.
                   if ( M.match(6, oldSysDate, 0, dstemp.get("sysDate"), 0) )
                       ds.set("sameYMForBP", "C");
                   ds.set("saleBenefit", dstemp.get("saleBenefit"));
                   ds.set("benefitType", dstemp.get("benefitType"));
               }
               else {
                   ds.set("licenseOK", dstemp.get("licenseGracePeriod"));
               }

               System.out.println(" key: " + ds.get("submitNo") + ds.get("rpNo") + ds.get("sequenceRpno"));

               if ( !ds.insert() )
                   throw new AppException("SubmitCommission:PB" + BranchMsg.InsertFail + ":uldsubmitfile" + ds.lastError());

               System.out.println(" -- Exit inserDsubmit :");
               return;
           }
           throw new AppException("SubmitCommission:" + BranchMsg.GetEqualFail + ":uldsubmitfile" + ds.lastError());
     }

     /**
      * For 'N' rows only, scans the trpctrl rows with the row's rpNo. At the first row whose
      * submitNo equals the staged row's submitLinker, it moves that row from 'B' to 'P'. A
      * matching row in any other status is left alone, and the scan stops either way.
      */
     public void updateTrpCtrl(Record dsRec, Mrecord trp) throws Exception {

           if ( dsRec.get("payStatus").charAt(0) == 'N' && trp.equal(dsRec.get("rpNo")) ) {
               do {
                   if ( dsRec.get("submitLinker").compareTo(trp.get("submitNo")) == 0 ) {
                       if ( trp.get("currentStatus").charAt(0) == 'B' ) {
                           trp.set("currentStatus", "P");
                           trp.update();
                       }
                       return;
                   }
               } while ( trp.next() && trp.get("rpNo").compareTo(dsRec.get("rpNo")) == 0 );
           }
     }

     /**
      * Marks a receipt paid. On key 1 it finds reference + payPeriod (both trimmed) + rpNo, copies
      * sysDate and currentStatus from the staged row and sets moneyOk to "Y". A failed update
      * throws, and a missing receipt is skipped. Key 0 is restored at the end.
      */
     public void updateReceipt(TempMasicFile dstemp, Mrecord rp) throws Exception {

           rp.start(1);

           if ( rp.equal(dstemp.get("reference").trim() + dstemp.get("payPeriod").trim() + dstemp.get("rpNo")) ) {
               rp.set("sysDate",       dstemp.get("sysDate"));
               rp.set("currentStatus", dstemp.get("currentStatus"));
               rp.set("moneyOk",       "Y");

               if ( !rp.update() )
                   throw new AppException("SubmitCommission:" + BranchMsg.UpdateFail + ":receipt.." + rp.lastError());
           }
           rp.start(0);
     }

     /**
      * Adds rider commission rows to vrp only for 'O' type rows whose payPeriod starts with "01";
      * other rows add nothing. 'N' rows take riders from new-business data. Other rows take them
      * from the rprider rows with the same rpNo via addTovrd; if there are none, a single
      * main-line row carries the whole saleBenefit.
      */
     public void getReceiptRider(Mrecord rprider, Vector vrp, Record dstempRec, String firstPayDate) throws Exception {

           System.out.println("in getReceiptRider---:" + dstempRec.get("rpNo") + " " + dstempRec.get("payStatus") + " "
                              + firstPayDate);

           Vector vRider = new Vector();

           if ( dstempRec.get("typeOfPolicy").charAt(0) == 'O' && M.match(2, dstempRec.get("payPeriod"), 0, "01", 0) ) {

               if ( dstempRec.get("payStatus").charAt(0) == 'N' ) {
                   getNBRider(dstempRec, vrp);
               }
               else {
                   // rprider rows are collected while their rpNo matches; equalGreat starts the
                   // scan at the first key not below rpNo.
                   if (rprider != null) {
                       for (boolean found = rprider.equalGreat(dstempRec.get("rpNo"));
                            found && dstempRec.get("rpNo").compareTo(rprider.get("rpNo")) == 0;
                            found = rprider.next()) {
                           vRider.addElement(rprider.copy());
                       }
                       addTovrd(vRider, vrp, dstempRec, firstPayDate);
                   }

                   System.out.println("getReceiptRider---vRider.size():" + vRider.size());

                   if (vRider.size() == 0) {
                       Record rd = new Rrdcoms().copy();
                       rd.set("payPeriod",    dstempRec.get("payPeriod"));
                       rd.set("rpNo",         dstempRec.get("rpNo"));
                       rd.set("riderType",    M.stou("\u00aa\u00c7 "));
                       rd.set("premium",      "000000000");
                       rd.set("extraPremium", "000000");
                       rd.set("comRate",      "00000");
                       rd.set("commission",   M.undot(dstempRec.get("saleBenefit")));

                       System.out.println("------getReceiptRider---:" + dstempRec.get("rpNo") + " " + rd.get("commission")
                                          + "saleBenefit:" + dstempRec.get("saleBenefit"));

                       vrp.addElement(rd.getBytes());
                   }
               }
           }
           System.out.println("getReceiptRider....." + vrp.size());
     }

     /**
      * Breaks rprider riderText into commission rows. The first record's first 15 characters are
      * the main line: premium (characters 0 to 9) and extra premium (9 to 15), with a rate from
      * SMFunction.getCommsRate. Commission = premium x (comRate x benefitRate); for example,
      * comRate 0.04, benefitRate 1.00 and premium 10000 give 400.00. If that equals the staged
      * saleBenefit, the method stops and leaves the riders out.
      */
     public void addTovrd(Vector vRider, Vector vrp, Record dstempRec, String firstPayDate) {

           String addRate = "0";
           String mainComRate = "0";

           System.out.println("addTovrd-----FirstDate:" + firstPayDate);

           for (int i = 0; i < vRider.size(); i++) {
               new Rrprider().copy();
               Record rider = (Record) vRider.elementAt(i);
               String riderText = rider.get("riderText");

               if (i == 0) {
                   String premium = rider.get("riderText").substring(0, 9);

                   Record rd = new Rrdcoms().copy();
                   rd.set("payPeriod",    dstempRec.get("payPeriod"));
                   rd.set("rpNo",         rider.get("rpNo"));
                   rd.set("riderType",    M.stou("\u00aa\u00c7"));
                   rd.set("premium",      premium);
                   rd.set("extraPremium", rider.get("riderText").substring(9, 15));

                   System.out.println("addTovrd----call SMFunction.getCommsRate send" + dstempRec.get("planCode") + " "
                                      + dstempRec.get("typeOfPolicy") + " " + M.stou("\u00aa\u00c7") + " "
                                      + dstempRec.get("effectiveDate") + " " + dstempRec.get("insuredAge") + " "
                                      + dstempRec.get("payPeriod") + " " + firstPayDate);

                   rd.set("comRate", SMFunction.getCommsRate(dstempRec.get("planCode"), dstempRec.get("typeOfPolicy"),
                                      M.stou("\u00aa\u00c7"), dstempRec.get("effectiveDate"), dstempRec.get("insuredAge"),
                                      dstempRec.get("payPeriod"), "", firstPayDate));

                   System.out.println("addTovrd-----comRate:" + rd.get("comRate"));

                   // addRate is always "0" here, so the rate is unchanged. mainComRate is passed
                   // to every rider's rate lookup.
                   rd.set("comRate", M.addnum(rd.get("comRate"), addRate));
                   mainComRate = rd.get("comRate");

                   System.out.println("addTovrd-----FirstDate:" + firstPayDate + " comRate:" + rd.get("comRate") + " "
                                      + dstempRec.get("benefitRate") + " " + " " + rd.get("commission") + " " + mainComRate);

                   String rate = M.multiply(M.endot(rd.get("comRate"), 4), M.endot(dstempRec.get("benefitRate"), 2), 4);

                   System.out.println("test....." + rate + " " + rd.get("comRate") + " " + dstempRec.get("benefitRate"));

                   rd.set("commission", M.setlen(M.undot(M.multiply(premium, rate, 2)), 10));

                   System.out.println("test1....." + rate + " " + premium + " " + rd.get("commission"));

                   vrp.addElement(rd.getBytes());

                   if ( M.cmps(rd.get("commission"), M.undot(dstempRec.get("saleBenefit"))) == 0 )
                       return;
               }

               // A riderText of exactly 15 characters after trimming has no riders, and this
               // return ends the whole method, not just this record.
               if (riderText.trim().length() == 15)
                   return;

               // len counts the rider characters after the 15-character main line. The first
               // record's riders start after the main line; later records are read from character
               // 0.
               int len = riderText.trim().length() - 15;
               String riders;
               if (i == 0)
                   riders = rider.get("riderText").substring(15);
               else
                   riders = rider.get("riderText");

               int pos = 0;
               // each rider entry is 18 characters: type(3), premium(9), extra premium(6)
               while (pos < len) {
                   String item = riders.substring(pos, pos + 18);
                   // An all-zero entry ends the rider list.
                   if ( M.itis(item, '0') )
                       break;

                   String riderType    = item.substring(0, 3);
                   String premium      = item.substring(3, 12);
                   String extraPremium = item.substring(12);
                   pos += 18;

                   RiderSpec.riderType(riderType);

                   Record rd = new Rrdcoms().copy();
                   rd.set("payPeriod",    dstempRec.get("payPeriod"));
                   rd.set("rpNo",         dstempRec.get("rpNo"));
                   rd.set("riderType",    riderType);
                   rd.set("premium",      premium);
                   rd.set("extraPremium", extraPremium);
                   // Rider rates come from SMFunction.getRiderComms, using the first pay date, the
                   // first two characters of payPeriod, the main-line rate and the branch.
                   rd.set("comRate", SMFunction.getRiderComms(riderType, firstPayDate,
                                      dstempRec.get("payPeriod").substring(0, 2), mainComRate, dstempRec.get("forBranch")));

                   String rate = M.multiply(M.endot(rd.get("comRate"), 4), M.endot(dstempRec.get("benefitRate"), 2), 4);

                   System.out.println("test4....." + rate + " " + rd.get("comRate") + " " + dstempRec.get("benefitRate"));

                   rd.set("commission", M.setlen(M.undot(M.multiply(premium, rate, 2)), 10));

                   System.out.println("test3....." + rate + " " + premium + " " + rd.get("commission"));

                   vrp.addElement(rd.getBytes());
               }
           }
     }

     /**
      * Returns an Rtemp record of policyNo (8 characters), firstName and lastName (30 each). A
      * policyNo starting with a non-letter is looked up in a master file chosen by type ('U', 'I',
      * 'O', else whlmast), and its nameID in name@mstperson. One starting with a letter is looked
      * up in nbinsured. When the lookup fails, both names are filled with x characters.
      */
     public Record getPolicyHolderName(String typeOfPolicy, String policyNo) throws Exception {

           String[] fields  = {"policyNo", "firstName", "lastName"};
           int[]    lengths = {8, 30, 30};
           Rtemp rtemp = new Rtemp(fields, lengths);
           boolean found = false;
           Mrecord name;

           if ( !Character.isLetter(policyNo.charAt(0)) ) {
               String master = typeOfPolicy.charAt(0) == 'U' ? "universallife@universal"
                             : typeOfPolicy.charAt(0) == 'I' ? "indmast@mstpolicy"
                             : typeOfPolicy.charAt(0) == 'O' ? "ordmast@mstpolicy" : "whlmast@mstpolicy";

               name = Masic.opens("name@mstperson");
               Mrecord mast = Masic.opens(master);
               if ( mast.equal(policyNo) && name.equal(mast.get("nameID")) )
                   found = true;
               mast.close();
           }
           else {
               name = Masic.opens("nbinsured@cbranch");
               if ( name.equal(policyNo) )
                   found = true;
           }

           if (found) {
               rtemp.set("policyNo",  policyNo);
               rtemp.set("firstName", name.get("firstName"));
               rtemp.set("lastName",  name.get("lastName"));
           }
           else {
               rtemp.set("policyNo",  policyNo);
               rtemp.set("firstName", "xxxxxxxxxx");
               rtemp.set("lastName",  "xxxxxxxxxx");
           }
           name.close();
           return rtemp.copy();
     }

     /**
      * Builds rider rows for a new-business staged row into vrp and returns vrp. When submitLinker
      * characters 3 to 5 are not "00" and the plan is not a PA plan, it reads the application. A
      * matching nbchange row gives riders from nbchangerider; otherwise nbrider gives them with
      * computed rates. In all other cases, one main-line row carries the whole saleBenefit. A
      * missing application adds nothing.
      */
     public Vector getNBRider(Record dstempRec, Vector vrp) throws Exception {

           Rrdcoms rrdcoms = new Rrdcoms();

           if ( dstempRec.get("submitLinker").substring(3, 5).compareTo("00") != 0 &&
                !PlanType.isPAPlan(dstempRec.get("planCode")) ) {

               System.out.println(" -------------- getNBRider :  " + dstempRec.get("tempPolicyNo"));

               if ( nb.equal(dstempRec.get("tempPolicyNo")) ) {
                   // The change files are chosen by the first six characters of the application's
                   // recordDate.
                   Mrecord nbchange  = CFile.opens("nbchange" + nb.get("recordDate").substring(0, 6) + "@cbranch");
                   Mrecord nbcrider  = CFile.opens("nbchangerider" + nb.get("recordDate").substring(0, 6) + "@cbranch");

                   nbchange.start(1);

                   System.out.println(" nbc.fileName : " + nbchange.name());
                   System.out.println(" nbcrider.fileName : " + nbcrider.name());

                   if ( nbchange.equal(dstempRec.get("submitLinker")) ) {
                       // Change riders must match tempPolicyNo, sequence, the row's premiumFlag
                       // and payYear, which is the first four characters of payPeriod.
                       String payYear = dstempRec.get("payPeriod").substring(0, 4);

                       if ( nbcrider.great(nbchange.get("tempPolicyNo") + nbchange.get("sequence")
                                           + dstempRec.get("premiumFlag") + payYear)
                            && nbchange.get("tempPolicyNo").compareTo(nbcrider.get("tempPolicyNo")) == 0
                            && nbchange.get("sequence").compareTo(nbcrider.get("sequence")) == 0
                            && nbcrider.get("flag").compareTo(dstempRec.get("premiumFlag")) == 0
                            && nbcrider.get("payPeriod").compareTo(payYear) == 0 ) {
                           do {
                               System.out.println(" SJJ :" + nbcrider.get("riderType") + "-" + nbcrider.get("saleBenefit"));

                               // Lines with both zero premium and zero extra premium are dropped.
                               if ( M.cmps(nbcrider.get("premium"), "0") != 0 || M.cmps(nbcrider.get("extraPrem"), "0") != 0 ) {
                                   Record rd = rrdcoms.copy();
                                   rd.set("payPeriod", dstempRec.get("payPeriod"));
                                   rd.set("rpNo",      dstempRec.get("rpNo"));

                                   // A rider type equal to the plan code, or of four trimmed
                                   // characters, is labelled as the main line, using the same
                                   // fixed label as the main-line rows elsewhere.
                                   if ( dstempRec.get("planCode").compareTo(nbcrider.get("riderType").trim()) != 0 &&
                                        nbcrider.get("riderType").trim().length() != 4 )
                                       rd.set("riderType", nbcrider.get("riderType"));
                                   else
                                       rd.set("riderType", M.stou("\u00aa\u00c7 "));

                                   // Rows with changeType 'T' are written as negatives: premium,
                                   // extra and commission are each subtracted from zero.
                                   if ( nbcrider.get("changeType").charAt(0) == 'T' ) {
                                       rd.set("premium",      M.setlen(M.subnum("0", nbcrider.get("premium")), 9));
                                       rd.set("extraPremium", M.setlen(M.subnum("0", nbcrider.get("extraPrem")), 6));
                                       rd.set("commission",   M.setlen(M.undot(M.subnum("0.00", nbcrider.get("saleBenefit"), 2)), 10));
                                   }
                                   else {
                                       rd.set("premium",      nbcrider.get("premium"));
                                       rd.set("extraPremium", nbcrider.get("extraPrem").substring(3, 9));
                                       rd.set("commission",   M.setlen(M.undot(nbcrider.get("saleBenefit")), 10));
                                   }
                                   rd.set("comRate", nbcrider.get("comRate"));
                                   vrp.addElement(rd.getBytes());

                                   System.out.println(" SJJAFF :" + nbcrider.get("riderType") + "-" + nbcrider.get("saleBenefit"));
                               }
                           } while ( nbcrider.next()
                                     && nbchange.get("tempPolicyNo").compareTo(nbcrider.get("tempPolicyNo")) == 0
                                     && nbchange.get("sequence").compareTo(nbcrider.get("sequence")) == 0
                                     && nbcrider.get("flag").compareTo(dstempRec.get("premiumFlag")) == 0
                                     && nbcrider.get("payPeriod").compareTo(payYear) == 0 );
                       }
                   }
                   else if ( nbrider.great(dstempRec.get("tempPolicyNo")) &&
                             dstempRec.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo")) == 0 ) {
                       do {
                           Record rd = rrdcoms.copy();
                           String extra = nbrider.get("extraEM");

                           // extraEU is added while the first two characters of payPeriod do not
                           // exceed extraYear. For example, "03" against "05" adds it, while "06"
                           // does not.
                           if ( M.cmps(dstempRec.get("payPeriod").substring(0, 2), nbrider.get("extraYear")) <= 0 )
                               extra = M.addnum(extra, nbrider.get("extraEU"));

                           if ( M.cmps(nbrider.get("premium"), "0") != 0 || M.cmps(extra, "0") != 0 ) {
                               rd.set("payPeriod",    dstempRec.get("payPeriod"));
                               rd.set("rpNo",         dstempRec.get("rpNo"));
                               rd.set("riderType",    nbrider.get("contract").trim());
                               rd.set("premium",      nbrider.get("premium"));
                               rd.set("extraPremium", M.setlen(extra, 6));
                               // The rate comes from SMFunction.getCommsRate, using the rider
                               // contract and the application's payDate. Commission is premium x
                               // rate at two decimals, undotted to ten characters.
                               rd.set("comRate", SMFunction.getCommsRate(dstempRec.get("planCode"), dstempRec.get("typeOfPolicy"),
                                                  rd.get("riderType"), dstempRec.get("effectiveDate"), dstempRec.get("insuredAge"),
                                                  dstempRec.get("payPeriod"), dstempRec.get("forBranch"), nb.get("payDate")));
                               rd.set("commission", M.setlen(M.undot(M.multiply(rd.get("premium"),
                                                  M.endot(rd.get("comRate"), 4), 2)), 10));
                               vrp.addElement(rd.getBytes());
                           }
                       } while ( nbrider.next() && dstempRec.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo")) == 0 );
                   }
                   nbchange.close();
                   nbcrider.close();
               }
               return vrp;
           }

           Record rd = rrdcoms.copy();
           rd.set("payPeriod",    dstempRec.get("payPeriod"));
           rd.set("rpNo",         dstempRec.get("rpNo"));
           rd.set("riderType",    M.stou("\u00aa\u00c7 "));
           rd.set("premium",      "000000000");
           rd.set("extraPremium", "000000");
           rd.set("comRate",      "00000");
           rd.set("commission",   M.undot(dstempRec.get("saleBenefit")));
           vrp.addElement(rd.getBytes());
           return vrp;
     }

     /**
      * Draws the next submit number for a branch from a locked counter row. Channel branches share
      * the plain file; other branches use a file suffixed with the first three characters of
      * branchCode. currentNo is a prefix (characters 0 to 3), a two-digit year (3 to 5) and a
      * seven-digit run (5 to 12). The lock is released and the file closed on every path.
      */
     public String getXIDNo(String fileName, String branchCode, String date) throws Exception {

           String year = date.substring(2, 4);
           Mrecord range;

           if ( Branch.isChannelBranch(branchCode.substring(0, 3)) )
               range = CFile.opens(fileName + "@cbranch");
           else
               range = CFile.opens(fileName + branchCode.substring(0, 3) + "@cbranch");

           range.lock();

           if ( !range.equal(branchCode) ) {
               range.release();
               range.close();
               throw new AppException("Submit:" + BranchMsg.GetEqualFail + ":" + fileName);
           }

           String currentYear = range.get("currentNo").substring(3, 5);
           String runNo       = range.get("currentNo").substring(5, 12);
           String xid;

           // In the same year, it returns the stored number and stores the run plus one. For
           // example, stored 001 yy 0000015 with a matching year returns 001yy0000015 and stores
           // 001yy0000016. In a new year, it returns run 0000001 and stores 0000002.
           if ( year.compareTo(currentYear) == 0 ) {
               xid = range.get("currentNo");
               String nextNo = M.inc(runNo);
               range.set("currentNo", branchCode.substring(0, 3) + year + M.setlen(nextNo, 7));
           }
           else {
               range.set("currentNo", branchCode.substring(0, 3) + year + "0000002");
               xid = branchCode.substring(0, 3) + year + "0000001";
           }

           if ( !range.update() ) {
               range.release();
               range.close();
               throw new AppException("Submit:" + BranchMsg.UpdateFail + ":" + fileName);
           }
           range.release();
           range.close();
           return xid;
     }

     /**
      * Writes one ac row per non-zero amount field, from start to end - 1 of aField. The account
      * type depends on policy type, plan and the sales ID's VAT type. Each written row also adds a
      * matching income-detail row to tmpIncomeBankDetail, and all rows of one call share one
      * paySeq. An insert failure throws.
      */
     public void insertAcRec(Mrecord ac, Record acRec, Record amountRec, int start, int end, String planCode,
                             String branch, String submitNo, String salesID) throws Exception {

           boolean personVat408 = isPersonVat408(salesID);

           String[] aField = {"nbPremium", "fyPremium", "rwPremium", "fyDiscountAmount", "rwDiscountAmount",
                              "commission", "travel", "depositAmount", "taxAmount"};
           String[] dcFlag = {"C", "C", "C", "D", "D", "D", "D", "C", "C"};
           String[][] acType;

           // The two tables differ only in the last column (taxAmount): "704" for VAT type 408
           // sales, "702" otherwise. The rows are 0 for I, 1 for ordinary O, 2 for PA or listed T
           // plans, 3 for YRT or TW, 4 for W, and 5 for new pension.
           if (personVat408) {
               acType = new String[][] {{"301", "411", "418", "531", "532", "601", "604", "701", "704"},
                                        {"302", "412", "419", "533", "534", "602", "605", "701", "704"},
                                        {"303", "412", "422", "533", "534", "607", "605", "701", "704"},
                                        {"302", "426", "426", "533", "534", "602", "605", "701", "704"},
                                        {"302", "413", "420", "535", "536", "603", "606", "701", "704"},
                                        {"302", "444", "445", "535", "536", "589", "590", "701", "704"}};
           }
           else {
               acType = new String[][] {{"301", "411", "418", "531", "532", "601", "604", "701", "702"},
                                        {"302", "412", "419", "533", "534", "602", "605", "701", "702"},
                                        {"303", "412", "422", "533", "534", "607", "605", "701", "702"},
                                        {"302", "426", "426", "533", "534", "602", "605", "701", "702"},
                                        {"302", "413", "420", "535", "536", "603", "606", "701", "702"},
                                        {"302", "444", "445", "535", "536", "589", "590", "701", "702"}};
           }

           // Columns 0 to 4 carry no income type; the columns from 5 on are set per policy type.
           String[][] incomeType = {{"000", "000", "000", "000", "000", "CIN", "TIN", "DIN", "FIN", "ZIN"},
                                    {"000", "000", "000", "000", "000", "COR", "TOR", "DOR", "FOR", "ZOR"},
                                    {"000", "000", "000", "000", "000", "CPA", "TPA", "DPA", "FPA", "ZPA"},
                                    {"000", "000", "000", "000", "000", "COR", "TOR", "DOR", "FOR", "ZOR"},
                                    {"000", "000", "000", "000", "000", "CWH", "TWH", "DWH", "FWH", "ZWH"},
                                    {"000", "000", "000", "000", "000", "CBN", "TBN", "DBN", "FBN", "ZBN"}};

           String paySeq = "0";

           for (int i = start; i < end; i++) {
               // Built for every field but inserted only when the amount is non-zero. It reads the
               // type, branchCode, depositNo and submitsysdate fields and srec.
               Record incdetailrec = BLIncomeService.initIncdetailRec(type, branchCode, depositNo,
                                             submitsysdate.substring(0, 6), srec);

               if ( !M.itis(amountRec.get(aField[i]), '0') ) {
                   acRec.set("branch", branch);
                   acRec.set("dcFlag", dcFlag[i]);

                   // Example: an 'O' row with plan "TW" that none of the PlanType checks match,
                   // writing commission (i = 5) for non-408 sales, gets acType[3][5] = "602" and
                   // incomeType[3][5] = "COR". 'X' is stored as "I", 'Z' as "O" and 'Y' as "W".
                   // Other types keep their type and get no account type.
                   switch (acRec.get("typeOfPolicy").charAt(0)) {
                       case 'I':
                       case 'X':
                           acRec.set("typeOfPolicy", "I");
                           acRec.set("acType", acType[0][i]);
                           incdetailrec.set("incomeType", incomeType[0][i]);
                           break;
                       case 'O':
                       case 'Z':
                           System.out.println(" ===>>>> insertAC: " + submitsysdate);
                           System.out.println(" ===>>>> planType.isYRT() : " + PlanType.isYRT(planCode));

                           // New-pension plans switch to row 5 only when submitsysdate compares
                           // after a fixed cutoff; earlier ones fall through to the remaining
                           // checks.
                           if ( PlanType.isNewPension(planCode) && submitsysdate.compareTo("25540831") > 0 ) {
                               System.out.println(" ************ acType :" + acType[5][i]);
                               acRec.set("acType", acType[5][i]);
                               incdetailrec.set("incomeType", incomeType[5][i]);
                           }
                           else if ( PlanType.isYRT(planCode) ) {
                               acRec.set("acType", acType[3][i]);
                               incdetailrec.set("incomeType", incomeType[3][i]);
                           }
                           else if ( PlanType.isPAPlan(planCode) ) {
                               acRec.set("acType", acType[2][i]);
                               incdetailrec.set("incomeType", incomeType[2][i]);
                           }
                           else if ( planCode.compareTo("TJ") != 0 && planCode.compareTo("TK") != 0 && planCode.compareTo("TL") != 0
                                     && planCode.compareTo("TM") != 0 && planCode.compareTo("TN") != 0
                                     && planCode.compareTo("TQ") != 0 && planCode.compareTo("TW") != 0 ) {
                               acRec.set("acType", acType[1][i]);
                               incdetailrec.set("incomeType", incomeType[1][i]);
                           }
                           else if ( planCode.compareTo("TW") == 0 ) {
                               acRec.set("acType", acType[3][i]);
                               incdetailrec.set("incomeType", incomeType[3][i]);
                           }
                           else {
                               acRec.set("acType", acType[2][i]);
                               incdetailrec.set("incomeType", incomeType[2][i]);
                           }

                           System.out.println(" TEST AC.acType: " + acRec.get("acType"));
                           System.out.println(" TEST INC.incomeType: " + incdetailrec.get("incomeType"));
                           acRec.set("typeOfPolicy", "O");
                           break;
                       case 'W':
                       case 'Y':
                           acRec.set("acType", acType[4][i]);
                           incdetailrec.set("incomeType", incomeType[4][i]);
                           acRec.set("typeOfPolicy", "W");
                           break;
                       default:
                           break;
                   }

                   // paySeq is looked up once, at the first written row, and reused for the rest
                   // of this call.
                   if ( M.itis(paySeq, '0') ) {
                       paySeq = getPaySeq(ac, acRec.get("branch"), acRec.get("payDate"), acRec.get("policyNo"), submitNo);
                       acRec.set("paySeq", paySeq);
                   }

                   System.out.println("Roja1_Actype......" + acRec.get("policyNo") + " " + acRec.get("acType") + " " + paySeq
                                      + " aField[start] = " + aField[i]);

                   // Non-commission amounts are whole units with ".00" appended, and their income
                   // type is reset to column i of row 0. Commission and travel are formatted with
                   // M.endot at two places.
                   if ( aField[i].compareTo("commission") != 0 && aField[i].compareTo("travel") != 0 ) {
                       System.out.println(" BuTT : " + amountRec.get(aField[i]));
                       acRec.set("amount", amountRec.get(aField[i]) + ".00");
                       System.out.println(" acAmount :" + amountRec.get(aField[i]));

                       if ( aField[i].equals("taxAmount") )
                           incdetailrec.set("taxrate", TAX_RATE);
                       else if ( aField[i].equals("depositAmount") )
                           incdetailrec.set("drate", DEPOSIT_RATE);

                       incdetailrec.set("incomeType", incomeType[0][i]);
                       incdetailrec.set("income", amountRec.get(aField[i]) + ".00");
                       System.out.println(" income : " + incdetailrec.get("income"));
                   }
                   else {
                       acRec.set("amount", M.endot(amountRec.get(aField[i]), 2));
                       incdetailrec.set("income", M.endot(amountRec.get(aField[i]), 2));
                   }

                   if ( !ac.insert(acRec) ) {
                       System.out.println("insertAcRec..insert acyyyymmdd fail.." + ac.lastError() + " "
                                          + acRec.get("policyNo") + " " + acRec.get("payDate"));
                       throw new AppException("Submit:" + BranchMsg.InsertFail + ":acyyyymmdd.." + ac.lastError());
                   }

                   tmpIncomeBankDetail.insert(incdetailrec);
                   System.out.println(" TRANSFER BANK INCOMEDETAIL = " + tmpIncomeBankDetail.fileSize());
               }
           }
           System.out.println("Roja1_Exit ......ac.insert() ");
     }

     /**
      * Returns the paySeq for this submission's rows of one branch, pay date and policy. If a row
      * with the same submitNo exists, its paySeq is reused. Otherwise the last existing paySeq is
      * incremented, with "9" followed by "A"; with no rows it is "1". For example, existing
      * sequences 1 and 2 give 3.
      */
     public String getPaySeq(Mrecord ac, String branch, String payDate, String policyNo, String submitNo) {

           String paySeq = "1";

           if ( ac.great(branch + payDate + policyNo) && ac.get("branch").compareTo(branch) == 0 &&
                ac.get("payDate").compareTo(payDate) == 0 && ac.get("policyNo").compareTo(policyNo) == 0 ) {
               String lastSeq;
               do {
                   lastSeq = ac.get("paySeq");
                   if ( submitNo.compareTo(ac.get("submitNo")) == 0 )
                       return lastSeq;
               } while ( ac.next() && ac.get("branch").compareTo(branch) == 0 &&
                         ac.get("payDate").compareTo(payDate) == 0 && ac.get("policyNo").compareTo(policyNo) == 0 );

               if ( lastSeq.charAt(0) == '9' )
                   return "A";
               return M.inc(lastSeq);
           }
           return paySeq;
     }

      /**
       * Any exception from the status lookup leaves "R", so a failed lookup counts as not OK. A
       * status starting with 'R' returns false and all others true; an empty status would throw at
       * charAt(0).
       */
      public boolean isSalesOK(String salesID) {

           String status = "R";

           try {
              status = SalesDirect.getStatusBySalesID(salesID);
            } catch (Exception ex) {}

           if ( status.charAt(0) == 'R' )
              return false;

           return true;
      }

	/******************************************************************************************************************
	*   General : Insert Summary at BRANCH
	******************************************************************************************************************/
	public void insertSummaryVoucher(Record ds,
  		                         Record xrec,
		                         String commission, String travel) throws Exception {
	        // Fills the shared sv buffer from the staged row ds and the totals xrec, inserts it
	        // into summaryvoucher and copies it to sbsummaryvoucher. A positive tax amount
	        // triggers tax certificate maintenance for VAT 408 sales and the daily income update.
	        // A positive seize amount writes a seizefund row. Any insert failure throws.
	        Mrecord sbsvf;

                System.out.println(" -------------.>> insertSummaryVoucher <<------------- " );

               	sbsvf = CFile.openbuild("sbsummaryvoucher@cbranch");

               	sv.set( "submitBranch",     ds.get("submitBranch") );
               	sv.set( "submitDate",       ds.get("sysDate") );
               	sv.set( "typeOfPolicy",     ds.get("typeOfPolicy") );
               	sv.set( "salesID",          ds.get("ownerSalesID") );
               	sv.set( "superSalesID",     ds.get("supervisorSalesID") );
               	sv.set( "submitNo",         ds.get("submitNo") );
        	sv.set( "forBranch",        ds.get("forBranch") );
               	sv.set( "fyPremium",        "000000000" );
               	sv.set( "rwPremium",        "000000000" );

                System.out.println(" -- insertSummaryVoucher :"+ds.get("typeOfPolicy") );

               	// 'U' vouchers zero the rider and occupation extra fields; other types zero
               	// discountAmount.
               	if ( ds.get("typeOfPolicy").charAt(0) == 'U' ) {
                	sv.set("fyRider",       "000000000");
                	sv.set("rwRider",       "000000000");
                	sv.set("fyOccExtra",    "000000");
                	sv.set("rwOccExtra",    "000000");
                }
               	else {
	                sv.set( "discountAmount",       "00000000");
                }
                System.out.println("within discountAmount :");


                // Commission and travel come from the caller's formatted group figures, and the
                // other amounts from xrec, which is all zeros for group-break vouchers.
                sv.set("commission",        commission );
                sv.set("travel",            travel );
                sv.set("depositAmount",     xrec.get("depositAmount"));
                sv.set("taxAmount",         xrec.get("taxAmount"));

                sv.set("seizeAmount",       xrec.get("seizeAmount"));

                System.out.println("within insertSummaryvoucher...."+  xrec.get("debtAmount"));

                sv.set("debtAmount",        xrec.get("debtAmount"));

                System.out.println(" ------------- >>> insert debtAmount ");

                sv.set("payStatus",         ds.get("payStatus"));
                sv.set("updateStatus",      "N");
                sv.set("recordStatus",      "N");
                sv.set("userID",            ds.get("userID"));
                sv.set("noPrinted",         "0");
                sv.set("reserve",           " " );

                if (!sv.insert())
                        throw new AppException("BlRteSubmitCommission:"+ BranchMsg.InsertFail+":summaryvoucher file=>"+sv.get("submitNo") + " " + sv.lastError());

                System.out.println(" ------------- >>> before sbsvf.insert) 1 ");

                if (!sbsvf.insert(sv) ) {
                     int sbErr = sbsvf.lastError();
                     sbsvf.close();
                     throw new AppException("BlRteSubmitCommission:"+ BranchMsg.InsertFail+":sbsummaryvoucher file=>"+sv.get("submitNo") + " Error Code " + sbErr);
                }
                sbsvf.close();

                // Tax side records are written only for a positive tax amount.
                if ( M.cmps( sv.get("taxAmount"),"0") > 0) {
                                if ( SMFunction.isPersonVat408(  sv.get("salesID"))) {
                                        SalesBenefit.maintainTaxcerTaxdet("S",sv.get("submitNo"),"I");
                                }
                                SalesBenefit.updateDailyIncome(sv.get("submitNo"), "I");
                }


                System.out.println(" ------------- >>> before seizeAmounmt () ");
             	if (  M.cmps( xrec.get("seizeAmount"),"0") > 0) {
                	sf.set("branch",        ds.get("submitBranch"));
                	sf.set("seizeDate",     ds.get("sysDate"));

                	// Seize is charged to the owner when owner and supervisor are the same sales
                	// ID, otherwise to the supervisor. The income is commission + travel from
                	// xrec.
                	if ( ds.get("ownerSalesID").compareTo(ds.get("supervisorSalesID")) == 0 )
                   		sf.set("salesID",  ds.get("ownerSalesID") );
                     	else sf.set("salesID",  ds.get("supervisorSalesID") );

                	sf.set("incomeType",    "5");
                	sf.set("incomeAmount",  M.addnum(xrec.get("commission"), xrec.get("travel"))+".00");
                	sf.set("percentSeize",  "000");

                	sf.set("seizeAmount",   M.setlen(xrec.get("seizeAmount") , 6) +".00");

                	sf.set("submitNo",      ds.get("submitNo"));
                	sf.set("reserve",       " ");
                	if (!sf.insert() )   throw new AppException("BlRteSubmitCommission:"+ BranchMsg.InsertFail+":seizefund file");
             	}
     }

     /**
      * Zeroes the five amounts that group-break vouchers read from xrec, and returns the same
      * record.
      */
     public Record initXtot(Record xtot){
            xtot.set("seizeAmount", "000000000" );
            xtot.set("travel", "0000000000");
            xtot.set("taxAmount", "0000000000");
            xtot.set("depositAmount", "0000000");
            xtot.set("debtAmount", "0000000");
            return xtot;
     }

     /**
      * Returns three elements. The first is the deposit's Rsalesubmit bytes. When citizenID is
      * non-empty and not all zeros, the other two are attorneySearch's vector and the sales bytes
      * found by citizen ID (null if none); otherwise they are two empty Vectors.
      */
     public Vector doGetSalesInfo(String branchCode, String depositNo, String citizenID) throws Exception {
       byte[] bytes;
       Vector results = new Vector();

       System.out.println(" branch     = "+branchCode);
       System.out.println(" citizenID  = "+citizenID);
       System.out.println(" depositNo. = "+depositNo );

       Record sa = null;

       Rsalesubmit r2;

       GetSaleSubmit  ss = new GetSaleSubmit();
       BraSales bs = new BraSales();

      	bs.getByDepositNo(branchCode,depositNo);

       System.out.println(" --- >> bs.getSnRec.get(stutus) "+bs.getSnRec("status")   );

       // Status 'N' uses the stored sales submit record. Any other status builds one from the
       // BraSales record, with fixed x fills for the codes and names that record does not carry.
       if ( bs.getSnRec("status").charAt(0) == 'N' ) {
             bytes = ss.getSaleSubmitByDepositNo(branchCode, depositNo);

             if (bytes == null) throw new AppException("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct);
       }
       else {

          	   sa = new Rsalesubmit().copy();       // for puting to Call Rte

                   sa.set("salesID",bs.getSnRec("salesID") );
               	   sa.set("depositNo", bs.getSnRec("depositNo"));
		   sa.set("aName",      bs.getSnRec("firstName") + " "+ bs.getSnRec("lastName"));

		   sa.set( "depositCode",      "N" );
		   sa.set( "lCode",            "xxxxx"  );
		   sa.set( "hCode",            "xxxxx"   );
		   sa.set( "gCode",            "xxxxxxxx"     );
		   sa.set( "dCode",            "xxxxxxxxxx"   );
		   sa.set( "dName",            "xxxxx"     );
		   sa.set( "bDepositNo",       bs.getSnRec("depositNo")  );
		   sa.set( "bGenID",           bs.getSnRec("salesID") );
                   sa.set( "uName",            "xxxxx");
		   sa.set( "salesStatus",      bs.getSnRec("status") );
		   sa.set( "citizenID",        bs.getSnRec("citizenID") );
		   sa.set( "rName",            "xxxxx"   );
		   sa.set( "personID",         bs.getSnRec("personID") );
		   sa.set( "strID",            bs.getSnRec("strID") );

                   sa.set( "licenseGracePeriod", " " );

                   // licenseGracePeriod is "M" when licenseNo is all zeros or all spaces, "L" when
                   // the licence expires before today, and blank otherwise.
                   if (M.itis(bs.getSnRec("licenseNo"),'0') || M.itis(bs.getSnRec("licenseNo"),' ') ) {
                       /* no licence number */
                       sa.set( "licenseGracePeriod", "M" );
                   }
                   else {

                           if ( M.cmps(bs.getSnRec("licenseExpireDate"),DateInfo.sysDate()) < 0)  {
                            /* licence expired */
                                   sa.set( "licenseGracePeriod", "L");
                            }
                   }

                    bytes = sa.getBytes();
             }

           results.addElement(bytes);

           // The deposit's record is parsed again so its salesID can scope the attorney search.
           r2 = new Rsalesubmit();
           r2.putBytes(bytes);

           if (citizenID.length()!=0 && !M.itis(citizenID,'0')) {
              String aName = "";
              bytes = ss.getSaleSubmitByCitizenID(citizenID);
              Rsalesubmit r1 = new Rsalesubmit();
              if (bytes != null)
              {
                  r1.putBytes(bytes);
                  aName = r1.get("aName");
              }
		results.addElement( attorneySearch(citizenID,r2.get("salesID"),aName) );
		results.addElement(bytes);
          }
          else {
               results.addElement(new Vector());
               results.addElement(new Vector());

          }
          return results;
     }



	/**
	 * Looks up attorney rows for a citizen ID on key 1 and keeps those whose ownSalesID equals
	 * salesID. It keeps the latest endDate and the last type and start date seen, and concatenates
	 * their benefit types. An endDate before today throws, including when no row matches, since
	 * endDate then stays all zeros. It returns type, benefits, name and start date; for type 'S'
	 * the name is aName, otherwise it comes from attorneyname, which must exist.
	 */
	public Vector attorneySearch(String citizenID, String salesID, String aName) throws Exception {
		Vector vresult = new Vector();
		if (citizenID.length()==0 || M.itis(citizenID,'0')){
		   return vresult;
                }
		String what="";
		Mrecord attorney=CFile.opens("attorney@cbranch");
		attorney.start(1);
		String typeOfAttorney=" ";
                String startDate = "00000000";
                String endDate   = "00000000";

		boolean con=attorney.equal(citizenID);
		while(con && attorney.get("attorneyCitizenID").compareTo(citizenID)==0)
		{
			if (attorney.get("ownSalesID").trim().compareTo(salesID)==0)
			{
                           if (endDate.compareTo(attorney.get("endDate")) < 0 )
                               endDate = attorney.get("endDate");
			   typeOfAttorney = attorney.get("typeOfAttorney").trim();
                           System.out.println(" typeOfAttorney = "+typeOfAttorney);
			   if ( attorney.get("ownSalesID").trim().compareTo(salesID) == 0 ) {
			  	  // Benefit types are concatenated in key order; for example, "C" then "T" give
			  	  // "CT".
			  	  what = what.trim() + attorney.get("typeOfBenefit").trim();
			   }
			   System.out.println("what = "+what);
                           startDate = attorney.get("startDate");
			}
			con=attorney.next();
		}
                if ( endDate.compareTo(DateInfo.sysDate()) < 0 ) {
                    throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00b9\u00d3\u00ca\u00e8\u00a7\u00e1\u00b7\u00b9\u00e4\u00b4\u00e9\n \u00e1\u00bf\u00e9\u00c1\u00c3\u00d0\u00ba\u00d8\u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2 \u00a4\u00d7\u00cd") + DateInfo.formatDate(5,endDate ));
                }

		vresult.addElement(typeOfAttorney);
	        vresult.addElement(what);
                if ( typeOfAttorney.charAt(0) == 'S' ){
                    vresult.addElement(aName);
                    vresult.addElement(startDate);
                }
                else {
                      Mrecord an = CFile.opens("attorneyname@cbranch");
                      if ( !an.equal(citizenID) ) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00cd\u00d3\u00b9\u00d2\u00a8"));
                      vresult.addElement(an.get("preName").trim()+"  "+
                                        an.get("firstName").trim()+"    "+
                                        an.get("lastName").trim());
                      vresult.addElement(startDate);
                      an.close();
                }

                attorney.close();
		return vresult;
	}


     /**
      * Copies each det row with the given rpNo into dettemp. transactionType becomes riderType,
      * commsRate is "000", and commission is salesBenefit without its first character.
      */
     public void insertTempDet(Mrecord dettemp, String rpNo) {

          System.out.println(" ++ rpNo :"+ rpNo );
          boolean con =  det.great(rpNo) && det.get("rpNo").compareTo(rpNo) == 0;

          System.out.println(" ----- insertTempDet.con :"+con);

          while (con){
    	    dettemp.set   ("rpNo",            det.get("rpNo")              );
                System.out.println(" --- >>> rpNo");
            dettemp.set   ("riderType",       det.get("transactionType")   );
                System.out.println(" --- >>> riderType -"+ det.get("transactionType")  );
            dettemp.set   ("payPeriod",       det.get("payPeriod")         );
                System.out.println(" --- >>> payPeriod ");
          	dettemp.set   ("premium",         det.get("premium")           );
                System.out.println(" --- >>> premium ");

            dettemp.set   ("extraPremium",    det.get("extraPremium")      );
                System.out.println(" --- >>> extraPremium ");

            dettemp.set   ("commsRate",       "000"                        );
                System.out.println(" --- >>> commsRate");

            dettemp.set   ("commsYear",        det.get("commsYear") );
                System.out.println(" --- >>> commsYear");

            System.out.println(" --- >>> 1A");

            System.out.println(" detFile.get(commission): "+   det.get("salesBenefit")    );

            System.out.println(" --- >>> 2A");

            dettemp.set   ("commission",      det.get("salesBenefit").substring(1) );
            System.out.println(" --- >>> commission = "+dettemp.get("commission"));

          	dettemp.insert();

                System.out.println("  -- >> insert () dettemp.fileSize() = "+dettemp.fileSize());
                con = det.next() && det.get("rpNo").compareTo(rpNo) == 0;

          }
          System.out.println(" Exit... insertTempDet :"+dettemp.fileSize());

     }


     /**
      * The 'U' type counterpart of accessDsRpAcSv, with the same group and policy breaks. Amounts
      * come from dettemp detail rows instead of saleBenefit, and totals use Rultotal and
      * calculateULNetPay. No ac, control or impound records are written, and receipts use the rp
      * field.
      */
     public void accessULDsRpAcSv(Mrecord ds, Mrecord ac, TempMasicFile dstemp,
                               TempMasicFile dettemp, Vector vDsComs,
                               Vector vCredit,
                               String depositCode,
                               String depositNo,
                               String bDepositNo,
                               String salesID,
                               String bGenID) throws Exception {

           System.out.println(" --- >>> innser accessULDsRpAcSv "+ depositCode +
                              " vDsComs.size() : "+vDsComs.size()  +
                              " vCredit.size() :"+vCredit.size()  +
                              " dstemp.fileSize() = " + dstemp.fileSize() +
                              " : dettemp.fileSize() = " + dettemp.fileSize() );

           Vector vdebt = new Vector();

           boolean con = dstemp.first();

           if (con) {
               String noRec = "000";
               String feeSeq = "000";
               ds.get("submitNo");
               String payStatus_ = dstemp.get("payStatus");
               String typeOfPolicy_ = dstemp.get("typeOfPolicy");
               String tempPolicyNo = dstemp.get("tempPolicyNo");
               String submitNo_ = dstemp.get("submitNo");
               dstemp.get("planCode");
               String bankFee = "000";
               // Here commission and travel hold the closed-group totals, the role that
               // totCommission and totTravel play in accessDsRpAcSv.
               String commission = "000", travel = "000";
               String xTravel = "0.00", xCommission = "0.00";

               Vector vrp   = new Vector();
               Vector vTemp = new Vector();

               Rultotal rultotal = new Rultotal();
               Record xtot = rultotal.copy();
               Record xtotEmpty = initXtot(rultotal.copy());
               Record dsRec = dstemp.copy();

               System.out.println(" ----- >> con : " + con);

               while (true) {
                   System.out.println();
                   System.out.println(" 1>>>> accessULDsRpAcSv : " + dstemp.get("rpNo") + ":" + dstemp.get("payStatus"));
                   System.out.println(" 2>>>> accessULDsRpAcSv : xcommission = " + xCommission);
                   System.out.println(" 3>>>> accessULDsRpAcSv : xtravel\t  = " + xTravel);
                   System.out.println(" 4>>>> accessULDsRpAcSv : totCommission  = " + commission);
                   System.out.println(" 5>>>> accessULDsRpAcSv : totTravel \t = " + travel);

                   if ( (dstemp.get("payStatus").charAt(0) != payStatus_.charAt(0) ||
                         dstemp.get("typeOfPolicy").charAt(0) != typeOfPolicy_.charAt(0)) && con ) {

                       String commissionx = M.setlen(M.rshift(M.undot(xCommission), 2, '0'), 10);
                       String travelx     = M.setlen(M.rshift(M.undot(xTravel), 2, '0'), 10);

                       commission = M.addnum(commission, commissionx);
                       travel     = M.addnum(travel, travelx);

                       System.out.println(" ----- >> before insertSummaryVoucher : ");
                       insertSummaryVoucher(dsRec, xtotEmpty, commissionx + ".00", travelx + ".00");

                       typeOfPolicy_ = dstemp.get("typeOfPolicy");
                       payStatus_ = dstemp.get("payStatus");

                       xCommission = "0.00";  xTravel      = "0.00";
                   }

                   System.out.println(" --- >>> exit loop while ");

                   if (dstemp.get("tempPolicyNo").compareTo(tempPolicyNo) != 0 || !con) {

                       System.out.println(" --- >>> inner if getPolicyHolderName "+
                                          "typeOfPolicy : "+dsRec.get("typeOfPolicy") +
                                          " tempPolicyNo :"+ dsRec.get("tempPolicyNo") );

                       Record p = getPolicyHolderName(dsRec.get("typeOfPolicy"), dsRec.get("tempPolicyNo"));

                       System.out.println(" --- >> after getpolicyNo");

                       vTemp.addElement(p.getBytes());

                       System.out.println(" --- >> before updateTrpCtrl : ");
                       updateTrpCtrl(dsRec.copy() ,trp);
                       System.out.println(" --- >> after updateTrpCtrl : ");

                       if (!con) {
                          xtot.set("ownerSalesID",    dstemp.get("ownerSalesID"));
                          xtot.set("superSalesID",    dstemp.get("supervisorSalesID"));
                          xtot.set("payStatus",       "X") ;
                          xtot.set("noRec",           noRec);
                          xtot.set("fyPremium",       "000000000");
                          xtot.set("rwPremium",       "000000000");
                          xtot.set("fyRider",         "000000000");
                          xtot.set("rwRider",         "000000000");
                          xtot.set("fyOccExtra",      "000000");
                          xtot.set("rwOccExtra",      "000000");

                          String commissionx = M.setlen(M.rshift(M.undot(xCommission), 2, '0'), 10);
                          String travelx     = M.setlen(M.rshift(M.undot(xTravel), 2, '0'), 10);
                          String sumCommission = M.addnum(commission, commissionx);
                          String sumTravel     = M.addnum(travel, travelx);

                          xtot.set("commission",      M.setlen(  sumCommission , 10) );
                          xtot.set("travel",          M.setlen(  sumTravel,      10) );


                          Record rte  = new Rrtetot().copy();

                          if ( dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0 )
                			         rte.set("salesID",  xtot.get("ownerSalesID") );
                          else rte.set("salesID",  xtot.get("superSalesID") );

                          rte.set( "depositCode",     depositCode );
                          rte.set( "sysDate",         dstemp.get("sysDate"));

                          rte.set( "payStatus",       "X");
                          rte.set( "commission",      xtot.get("commission"));
                          rte.set( "travel",          xtot.get("travel"));

                          Vector vrte = new Vector() ;
                          vrte.addElement(rte.getBytes());
                          System.out.println(" -->> vrte.size() = " + vrte.size());

                          BlRteFindSMSubmit ob = new BlRteFindSMSubmit();

                          System.out.println(" -->> before call : dstemp.get(tempPolicyNo) : "+ dstemp.get("tempPolicyNo"));

                          Vector vrte4 = ob.doSummary("R", vrte,
                                              dstemp.get("tempPolicyNo"),
    				              dstemp.get("payDate"),
                                              dstemp.get("forBranch")
    				             );


                          System.out.println(" -->> vrte4.size() = " + vrte4.size());

                          System.out.println(" Roja_3 vrte4.size() " + vrte4.size());

                          Record r4 = new Rrte4tot().copy();

                          r4.putBytes( (byte[])(vrte4.elementAt(0)) );

                          xtot.set("taxAmount",             r4.get("taxAmount")        );
                          xtot.set("seizeAmount",           r4.get("seizeAmount")      );
                          xtot.set("depositAmount",         r4.get("depositAmount")    );
                          xtot.set("debtAmount",            r4.get("debtAmount")       );

                          xtot.set("netpay", M.endot(SMFunction.calculateULNetPay(xtot),2));

                          xtot.set("depositNo",       depositNo );

                          insertSummaryVoucher(dsRec, xtot, commissionx + ".00", travelx + ".00");

                          if ( M.cmps( xtot.get("debtAmount") , "0") > 0) {

                             System.out.println("DeductRev....."+dstemp.get("tempPolicyNo")+" "+dstemp.get("submitNo")+ " "+dstemp.get("sysDate"));
                             vdebt =  DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"),dstemp.get("submitNo"),dstemp.get("sysDate"),
                        						                  dstemp.get("userID"));
                          }

                          System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");


                          System.out.println(" *** >>>>>>>>  vDsComs.size() = " + vDsComs.size());


                          vDsComs.addElement(vTemp);

                          System.out.println(" --- >>> 1 vDsComs.size() = " + vDsComs.size());

                          vDsComs.addElement(vrp);

                          System.out.println(" --- >>> 2 vDsComs.size() = " + vDsComs.size());

                          vDsComs.addElement( xtot.getBytes());

                          System.out.println(" --- >>> 3 vDsComs.size() = " + vDsComs.size());

                          String netPay = M.subnum("0",xtot.get("netpay"));

                          if (  M.cmps( bankFee, "0") > 0) {
                              if ( M.cmps(netPay ,bankFee ) < 0 ) bankFee = netPay;
                              else {
                                 bankFee = bankFee+".00";
                              }
                          }

                          vDsComs.addElement(new String[] { bankFee,submitNo_+"("+M.edits(feeSeq)+M.stou(" \u00c3\u00d2\u00c2)")} );

                          System.out.println(" --- >>> 4 vDsComs.size() = " + vDsComs.size());

                          vDsComs.addElement(dstemp.get("submitNo"));

                          System.out.println(" --- >>> 5 vDsComs.size() = " + vDsComs.size());

                          Vector vcredit    = new Vector();

                          for(int j = 0  ; j < vCredit.size() ; j++ ) {

                              String s = (String)vCredit.elementAt(j);
                              System.out.println(" Roja_innser credit s : " + s + " s.length() = " + s.length() );
                              getCreditInfo(vcredit, s.substring(0,3)    ,
                                                   s.substring(3,11)   ,
                                                   s.substring(11)   );

                          }
                          vDsComs.addElement(vcredit);

                          vDsComs.addElement(vdebt);
                          break;
                       }

                       tempPolicyNo = dstemp.get("tempPolicyNo");
                       dstemp.get("planCode");
                       dsRec = dstemp.copy();
                   }

                   System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");

                   noRec = M.inc(noRec);

                   // Detail rows for this staged row are found by payPeriod + rpNo. For 'P' rows,
                   // amounts with commsYear "01" count as commission and all others as travel.
                   boolean rdOK = dettemp.equal(dstemp.get("payPeriod")+ dstemp.get("rpNo"));

        	   System.out.println(" -- >> rdOK : "+rdOK+" dettemp.fileSize() :"+dettemp.fileSize());
                   while (rdOK)
                   {
                      System.out.println(" dettemp.get(comission) :"+dettemp.get("commission")+ " "+ dstemp.get("currentStatus"));

                  	  if (dstemp.get("currentStatus").charAt(0)=='P')
                      {

                             if ( M.cmps( dettemp.get("commsYear") , "01") == 0 ) {
                                      xCommission = M.addnum(dettemp.get("commission"),    xCommission );
                             }
                             else
                                      xTravel = M.addnum(dettemp.get("commission"),     xTravel );
                      }

                      // The scan continues while the next detail shares the first four payPeriod
                      // characters and the rpNo, or shares the rpNo and has transactionType "TP".
                      rdOK = dettemp.next() && ( M.match(4,dstemp.get("payPeriod"),0,dettemp.get("payPeriod"),0) && M.match(12,dstemp.get("rpNo"),0,dettemp.get("rpNo"),0) ||
                             M.match(12,dstemp.get("rpNo"),0,dettemp.get("rpNo"),0) && dettemp.get("transactionType").equals("TP") );

                      System.out.println(" commmmmpare dst:"+ dstemp.get("payPeriod") +": dett :"+dettemp.get("payPeriod")+"rdOK :"+rdOK);
                   }

                   System.out.println(" xcommission :"+ xCommission +" xtravel :"+ xTravel );


                   System.out.println(" --- dstemp.get(bankfeeCode) :"+ dstemp.get("bankfeeCode") );

                   if ( dstemp.get("bankfeeCode").charAt(0) == 'Y' ) {

                       bankFee = M.addnum(bankFee, "30");
                       feeSeq  = M.inc(feeSeq);

                   }

                   System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");

                   insertDsubmit(ds, dstemp, depositNo, bDepositNo,salesID, bGenID);

                   System.out.println(" after insertDsubmit : ");

                   if (ds.get("payStatus").charAt(0) != 'N') {

                              updateReceipt(dstemp, rp);
                   }
                   con = dstemp.next();
               }
           }

           System.out.println(" Roja_Exit....... vDsComs.size() " + vDsComs.size());

     }



	/**
	 * Finds the first date for a policy key: firstissue firstPayDate, then nbapplication payDate,
	 * then the ordmast, whlmast or indmast effectiveDate. It returns true only when that date
	 * compares at or above defaultDate "99999999"; with no match checkDate stays all zeros and the
	 * result is false. getCreditInfo uses it to pick the fee formula.
	 */
	private boolean checkIssueDate(String key) throws Exception {

	        String defaultDate = "99999999", checkDate = "00000000";

	        Mrecord nb = CFile.opens("nbapplication@cbranch");
	        Mrecord fi = CFile.opens("firstissue@mstpolicy");
	        Mrecord o  = CFile.opens("ordmast@mstpolicy");

	        if ( fi.equal(key))  {
	              checkDate = fi.get("firstPayDate");
	        }
	        else if ( nb.equal(key)) {
	              checkDate = nb.get("payDate");
	        }
	        else if ( o.equal(key)) {
	              checkDate = o.get("effectiveDate");
	        }
	        else {
	                 Mrecord w  = CFile.opens("whlmast@mstpolicy");
	                 if ( w.equal(key)) {
	                           checkDate = w.get("effectiveDate");
	                 }
	                 else {
	                          Mrecord ind  = CFile.opens("indmast@mstpolicy");
	                          if ( ind.equal(key)) {
	                                    checkDate = ind.get("effectiveDate");
	                          }
	                          ind.close();
	                 }
	                 w.close();
                }
                nb.close();
                fi.close();
                o.close();
                System.out.println(" HHHHA :"+ checkDate+":"+defaultDate);

	        if ( M.cmps(checkDate, defaultDate) >= 0)     return true;

                	return false;
      }

	/**
	 * Inserts one control row into the ctrltbank file named by periodDate, opened through
	 * openbuild. It reads the branchCode, paidDate, submitsysdate and userID fields. typeOfPolicy
	 * takes xtot's payStatus, which is "X" for the totals from accessDsRpAcSv. Amount fields get
	 * ".00" appended. An insert failure closes the file and throws.
	 */
	public void insertCtrl(Record xtot,String submitNo, String salesID) throws Exception {

                       Mrecord ctrl = CFile.openbuild("ctrltbank"+periodDate+"@cbranch");

                       ctrl.set("branch",           branchCode);
                       ctrl.set("ownerSalesID",     salesID);
                       ctrl.set("ownerDepositNo",   xtot.get("depositNo"));
                       ctrl.set("submitNo",         submitNo);
                       ctrl.set("transactionDate",  paidDate);
                       ctrl.set("transactionTime",  DateInfo.unformatTime(DateInfo.sysTime(6)));
                       ctrl.set("submitDate",       submitsysdate);
                       ctrl.set("typeOfPolicy",  xtot.get("payStatus"));
                       ctrl.set("commission",       xtot.get("commission") + ".00");
                       ctrl.set("travel",           xtot.get("travel") + ".00");
                       ctrl.set("depositAmount",    xtot.get("depositAmount") + ".00");
                       ctrl.set("taxAmount",        xtot.get("taxAmount") + ".00");
                       ctrl.set("seizeAmount",      xtot.get("seizeAmount") + ".00");
                       ctrl.set("debtAmount",       xtot.get("debtAmount") + ".00");
                       ctrl.set("netAmount",        xtot.get("netpay") );
                       ctrl.set("recordStatus",     "0");
                       ctrl.set("recordStatusDate", submitsysdate);
                       ctrl.set("userID",           userID);
                       if (!ctrl.insert()) {
                           int ctrlErr = ctrl.lastError();
                           ctrl.close();
                           throw new AppException("BlRteSubmitCommission:"+ BranchMsg.InsertFail+":ctrltbank file " + ctrlErr);
                       }
                       ctrl.close();
	}

   /**
    * True only when the sales record's vatType is exactly "408"; insertAcRec uses this to choose
    * the tax account column.
    */
   public boolean isPersonVat408(String salesID) throws Exception
   {
         Record sa;
         BraSales sales = new BraSales();
         sa = sales.getSaleSubmit(salesID);


         System.out.println(" isPersonVat408 = "+ sa.get("vatType") );

         if ( sa.get("vatType").equals("408") )
             return true;

         return false;

   }

 }
