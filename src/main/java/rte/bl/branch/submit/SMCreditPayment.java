/*
 * Builds, for one receipt of one policy, a vector of credit-card payment lines. The constructor
 * opens the master, receipt-control and rider files for the policy type and positions on the
 * policy and the receipt. Only after that does it call setCreditProcess. That method reads the
 * direct-credit rows for the sysDate, policy and receipt into a keyed temp file, works out fee and
 * VAT, and returns the rows as bytes, with a benefit amount in front when there is one.
 * getCreditOfVector returns that vector afterward.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rtempcredit;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;

class SMCreditPayment {

    Vector vDtCredit = new Vector();

    Mrecord ms = null;
    Mrecord rp = null;
    Mrecord rprider = null;

    String payDate = "00000000";
    String sysDate = "00000000";
    String policyType = "O";
    String policyNo   = "";
    String receiptNo  = "";
    String YYYY = "0000";
    String userID = "0000000";

    /**
     * This stays an empty vector when the policy or receipt is not found, because the constructor
     * returns before setCreditProcess.
     */
    Vector vCredit    = new Vector();
    boolean calBenefit = false;

    SMCreditPayment(String payDate, String sysDate, String policyType, String policyNo, String receiptNo,
                    boolean calBenefit) throws Exception {

         this.payDate = payDate;
         this.sysDate = sysDate;
         this.policyType = policyType;
         this.policyNo = policyNo;
         this.receiptNo = receiptNo;
         this.calBenefit   = calBenefit;

         // The first four characters of sysDate choose the yearly file, giving a name of the form
         // "directcreditYYYY@receipt".
         YYYY = sysDate.substring(0, 4);

         if(policyType.equals("O")) {

            ms = CFile.opens("ordmast@mstpolicy");
            rp = CFile.opens("orctrl@receipt");
            rprider = CFile.opens("rprider@receipt");

         }
         else  if(policyType.equals("I")) {

            ms = CFile.opens("indmast@mstpolicy");
            rp = CFile.opens("irctrl@receipt");
            rprider = CFile.opens("irprider@receipt");

         }
         else  if(policyType.equals("W")) {

            ms = CFile.opens("whlmast@mstpolicy");
            rp = CFile.opens("wrctrl@receipt");
            rprider = CFile.opens("rprider@receipt");

         }

         // ms and rp must stay on these records, because setCreditProcess reads planCode, branch,
         // payDate and payPeriod from their current rows.
         if(!ms.equal(policyNo)) {
            return;
         }
         if(!rp.equal(receiptNo)) {
            return;
         }

         vCredit = setCreditProcess();

    }

    public Vector getCreditOfVector() throws Exception {
        return vCredit;
    }

///--- credit
    TempFile buildCreditRecord() {
        Rtempcredit rt = new Rtempcredit();
        TempFile dtCredit = new TempFile(rt);

        // Three keys are set on the temp file; the output loop reads in key 1 order.
        String[]  kSeq0 = {"creditNo"};
        String[]  kSeq1 = {"reference","approvedNo","printCRFee"};
        String[]  kSeq2 = {"creditNo", "approvedNo"};

        dtCredit.setNoOfKey(3);
        dtCredit.setKey(0,kSeq0);
        dtCredit.setKey(1,kSeq1);
        dtCredit.setKey(2,kSeq1);

        return dtCredit;
    }

    Vector setCreditProcess() throws Exception {

      TempFile tfc = buildCreditRecord();
      Mrecord credit = CFile.opens("directcredit"+ YYYY + "@receipt");
      // The search key is sysDate+policyNo+receiptNo, and the loop runs while each row's
      // sysDate+policyNo+rpNo still equals it.
      boolean sf = credit.equal(sysDate + policyNo + receiptNo);
      while(sf && (M.cmps((credit.get("sysDate") + credit.get("policyNo") + credit.get("rpNo")), sysDate + policyNo + receiptNo) == 0)) {
        CreditProcedure cp = new CreditProcedure(ms.get("planCode"),credit.get("creditNo"));
        tfc.newRecord();
        //Set Credit Rate and fill into branch deposit
          String creditRate = "";
          // DM-channel branches get print flag N and all others X; the flag goes into both the
          // credit-rate lookup and printCRFee.
          String printFlag = CreditProcedure.isDMChannel(ms.get("branch")) ? "N" : "X";
          String tmpCardName = credit.get("cardName").trim();

          // ownerName gets the trimmed name, cut when longer than 50 characters, while cardName
          // keeps the full field.
          if(tmpCardName.length() > 50) {
              tmpCardName = tmpCardName.substring(0,49);
          }/*if*/
              String premiumFlag = SMFunction.getPremiumFlag(policyType,rp.get("effectiveDate"),rp.get("payPeriod"));
              creditRate = cp.getCreditRate(rp.get("payDate"),credit.get("cardName").trim(),"C","1", "1", rp.get("policyNo"),ms.get("planCode"), SMFunction.getFirstPayDate(policyNo), printFlag,policyType);

              tfc.set("sysDate"                 , DateInfo.sysDate());
              tfc.set("approvedNo","" + M.setlen("0",6));
              tfc.set("ownerName"               , tmpCardName);
              tfc.set("cardName"                , credit.get("cardName"));
              tfc.set("cardType"                , credit.get("creditType"));
              tfc.set("creditNo"                 , credit.get("creditNo"));
              tfc.set("relation"               , credit.get("relation"));
              tfc.set("amount"                 , credit.get("useAmount"));
              tfc.set("extraPremium"             , M.setlen("0",8));
              tfc.set("forBranch"                 , ms.get("branch"));
              tfc.set("submitBranch"              , rp.get("submitBranch"));
              tfc.set("cardForm"                     , "C");
              tfc.set("printCRFee"                 , printFlag);
              tfc.set("approveDate"                  , DateInfo.sysDate());
              tfc.set("reference"                    , policyNo);
              tfc.set("payPeriod"                , rp.get("payPeriod"));

              // feeAmount is worked out from the amount already set and the card's credit rate,
              // and vatAmount from that fee, so these two lines must follow the amount.
              tfc.set("feeAmount"               , CreditProcedure.getFeeAmount(tfc.get("amount"),creditRate));
              tfc.set("vatAmount"               , cp.getVatAmount(tfc.get("feeAmount")));

              tfc.set("rpNo"                         ,rp.get("rpNo"));
              tfc.set("userID"                   ,userID);
              tfc.set("approvedHQ"                ,"N");
              tfc.set("receiptNo"       ,  M.setlen("0",12));
              tfc.set("unpaidyyyymm"    ,  "");

              // approvedNo is six zeros on every row, so within one reference the key 1 order
              // depends on printCRFee.
              tfc.add();

        sf = credit.next();

      }


      // Changing to key 1 lists the rows by reference, approvedNo and printCRFee instead of by
      // creditNo.
      tfc.changeKey(1);

      Vector creditVect = new Vector();
      String benefitAmount = "0";
      // benefitAmount
      if(calBenefit) {
        benefitAmount = getUseBenefitAmount();
      }
      // A positive benefit total is added first as a String, and the lines after it are byte
      // arrays, so readers must check element types; when calBenefit is false the vector holds
      // only byte arrays.
      if(M.cmps(benefitAmount, "0") > 0) {
          creditVect.add(benefitAmount);
      }
      for(sf = tfc.first(); sf; sf = tfc.next()) {

          System.out.println(tfc.get("reference")+ " " + 
                             tfc.get("payPeriod") + " "+
                             tfc.get("amount")+ " "+
                             tfc.get("feeAmount")+ " "+
                             tfc.get("vatAmount"));
                             
          creditVect.add(tfc.tempRecord().getBytes());                                
      }

      System.out.println(" ====>>>creditVect.size() = " + creditVect.size());



      return creditVect;
    }


    /**
     * Sums payAmount over benefit rows for this policy and payDate whose workType is M, starting
     * from "0"; if no row matches, it returns "0".
     */
    String getUseBenefitAmount() throws Exception {
            //getBenefitAmount
        String userBenefit   = "0";

            Mrecord benefitDetail =  CFile.opens("benefitdetail@fnapaybank");
            boolean sf = benefitDetail.equal(policyNo + payDate );
            while(sf && (M.cmps((benefitDetail.get("policyNo") + benefitDetail.get("payDate")) , (policyNo + payDate)) == 0)) {
                if(benefitDetail.get("workType").equals("M")) {
                    userBenefit = M.addnum(userBenefit, benefitDetail.get("payAmount"));
                }
                sf = benefitDetail.next();
            }
        return userBenefit;
    }



    public static void main(String args[]) throws Exception {

        String tmp        = args[0];
        String sysDate    = args[1];
        String policyType = args[2];
        String policyNo   = args[3];
        String receiptNo  = args[4];

      // The first argument is passed on as payDate; the instance is thrown away, so the only
      // output is the printed lines.
      new SMCreditPayment(tmp , sysDate, policyType, policyNo, receiptNo, false);

    }

}//< class SMCreditPayment >
