/*
 * Posts sales commission for transfer to a bank account. For each authorized deposit number, the
 * code reads the agent's sale submit record and asks the remote BlRteDsubmitBankTransfer service
 * for a temp file of benefit items. Each item is matched against dsubmit records and turned into
 * an Rdscoms row in a keyed temp file. The rows are then posted to dsubmit, the receipt and
 * control files, the day's ac file, the summary voucher and seize fund files, and a ctrltbank
 * record, and the results are gathered into vDsComs. Instance fields carry state across the call
 * chain: open file handles, branchCode, depositNo, submitsysdate, periodDate, srec, reqRec and the
 * rates. For that reason checkAuthorized, getSales, loadSalesBenefitDetail and the posting
 * overload must run in that order, and the helpers that use the shared handles work only while the
 * posting overload has them open.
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
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Remote command handler built on Mrte. paramOK checks the argument array length for each command
 * code, and result dispatches on the same code. Every call overwrites the per-run fields, so two
 * call chains running on one instance at the same time would mix their values.
 */
public class BlRteSubmitCommissionTBank2 extends Mrte {

  /**
   * File handles the 11-argument doBankSubmitCommission opens before matching and closes after
   * posting. Helpers such as insertSummaryVoucher (sv, sf), getNBRider (nb, nbrider), cando (cv),
   * updateTrpCtrl (trp) and the receipt updates (irp, orp, wrp) read these fields rather than open
   * their own files.
   */
  Mrecord sv;
  Mrecord sf;
  Mrecord ds;
  Mrecord rp;
  Mrecord irp;
  Mrecord orp;
  Mrecord wrp;
  Mrecord trp;
  Mrecord nb;
  Mrecord nbrider;
  Mrecord nbinsure;
  Mrecord nbc;
  Mrecord det;
  Mrecord rprider;
  Mrecord ac;
  Mrecord cv;

  /**
   * Sale submit record of the deposit being posted, assigned by the 5-argument
   * doBankSubmitCommission from getSales. insertAcRec passes it to the income detail records, and
   * the end of posting reads its salesID.
   */
  Record srec;
  /**
   * Copy of the requestinfo record saved by checkAuthorized when the request may proceed. The end
   * of posting reads its accountNo to set the master income.
   */
  Record reqRec;

  /**
   * Run parameters set by result. Command 1 derives type from periodDate, taking the characters
   * from index 6 on; an 8-character "12345678" gives "78". insertAcRec and insertCtrl read these
   * fields directly instead of taking them as arguments.
   */
  String type = "00";
  String userID = "0000000";
  String periodDate = "00000000";
  String submitsysdate = "";
  String paidDate = "";
  String branchCode = "";
  String depositNo = "";


  /**
   * Rates later passed to BLIncomeService.showINCDetail and written into income detail rows.
   * accessDsRpAcSv copies TAX_RATE, SEIZE_RATE and DEPOSIT_RATE from BlRteFindSMSubmit2 after its
   * summary, before it writes the deposit and tax ac records that use them.
   */
  String TAX_RATE = "000";
  String SEIZE_RATE = "000";
  String DEPOSIT_RATE = "000";
  String SEIZE_AMOUNT = "00000000";
  /**
   * Income detail temp file, rebuilt by BLIncomeService.buildIncDetail at the start of each
   * posting run. insertAcRec adds one row to it for every ac record it writes.
   */
  TempMasicFile tmpIncomeBankDetail;

  /**
   * Command 0 and command 1 need 7 elements, command 2 needs 4, command 3 needs 12 and command 4
   * needs 5, with element 0 holding the Integer command code. Any other code is rejected. result
   * has no case for 3, so a valid command-3 array gets null.
   */
  public boolean paramOK (Object param) {
    switch(((Integer)((Object [])param)[0]).intValue()) {
      case 0 :
        return(CheckParam.checkObjectArray(param,7));
      case 1 :
        return(CheckParam.checkObjectArray(param,7));
      case 2 :
        return(CheckParam.checkObjectArray(param,4));
      case 3 :
        return(CheckParam.checkObjectArray(param,12));
      case 4 :
        return(CheckParam.checkObjectArray(param,5));
      default : 
         return(false);
    }
  }

  /**
   * Replaced with a new Vector at the start of each posting run. A run with rows ends up holding,
   * in order: the dstemp file name, the holder-name vector, the rider vector, the total record
   * bytes, a String[] of bank fee and label, the submitNo, the credit info vector and the deduct
   * vector.
   */
  Vector vDsComs = new Vector();

  /**
   * Command 0 posts every request of a branch and returns a Boolean. Command 1 posts one deposit
   * and returns vDsComs, or an empty Vector when posting is refused. Command 2 returns sales and
   * attorney info, and command 4 returns BLPrintBankTransfer's vInfo. Any other code returns null.
   */
  public Object result(Object param) throws Exception {
    Object[] ob = (Object[])param;
    Integer start = (Integer)ob[0];
    switch(start.intValue()) {
      case 0 :
        branchCode = (String)ob[1];
        type = (String)ob[2];
        paidDate = (String)ob[3];
        submitsysdate = (String)ob[4];
        periodDate = (String)ob[5];
        userID = (String)ob[6];
        System.out.println(" @ALL => branchCode :" +  branchCode);
        System.out.println(" @type              :" + type);
        System.out.println(" @paidDate          :" + paidDate);
        System.out.println(" @submitsysdate     :" + submitsysdate);
        System.out.println(" @periodDate        :" + periodDate);
        System.out.println(" @userID            :" + userID);
        // The trailing boolean selects the branch-wide overload, which scans requestinfo itself.
        // It returns true once the scan ends, whatever each deposit's result was.
        return new Boolean(doBankSubmitCommission(branchCode, paidDate, submitsysdate, userID, true));
      case 1 :
        branchCode = (String)ob[1];
        depositNo = (String)ob[2];
        paidDate = (String)ob[3];
        submitsysdate = (String)ob[4];
        userID = (String)ob[5];
        periodDate = (String)ob[6];
        type = periodDate.substring(6);
        System.out.println(" @branchCode :" +  branchCode);
        System.out.println(" @depositNo  :" +  depositNo);
        System.out.println(" @submitsysdate :" +  submitsysdate);
        System.out.println(" @paidDate   :" +  paidDate);
        System.out.println(" @userID     :" +  userID);
        System.out.println(" @periodDate :" + periodDate);
        System.out.println(" @type       :" + type);
        // vDsComs is filled as a side effect of the call. A run whose benefit file is empty still
        // returns true, but the vector was reset and so comes back empty.
        if (doBankSubmitCommission(branchCode, depositNo, paidDate,submitsysdate,userID))
          return vDsComs;
        else
          return new Vector();
      case 2 : /*GET SALES FROM DEPOSITNO */
        return doGetSalesInfo((String)ob[1], (String)ob[2],(String)ob[3]);
      case 4 :
        branchCode = (String)ob[1];
        depositNo = (String)ob[2];
        String sDate = (String)ob[3];
        paidDate = (String)ob[4];
        // The branchCode and depositNo fields are overwritten before delegating, even though
        // BLPrintBankTransfer receives them as arguments.
        return new BLPrintBankTransfer(branchCode, depositNo, sDate, paidDate).vInfo;
      default : 
        return null;
    }

  }

  /**
   * Returns the Rsalesubmit record for a deposit, or null when the agent's status does not start
   * with 'N'. The local srec hides the field of the same name; the caller assigns the field.
   */
  public Record getSales(String branch, String depositNo) throws Exception {
      Record srec = null;
      byte[] stru = null;
      GetSaleSubmit bs = new GetSaleSubmit();
      BraSales bsr = new BraSales();
      bsr.getByDepositNo(branch,depositNo);
      System.out.println(" --- >> bs.getSnRec.get(stutus) " + bsr.getSnRec("status"));
      // Only an 'N' status fetches the structure. If that fetch yields nothing, the method throws,
      // whereas any other status quietly returns null.
      if (bsr.getSnRec("status").charAt(0) == 'N') {
        stru = bs.getSaleSubmitByDepositNo(branch,depositNo);
        if (stru == null) {
          throw new AppException ("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct);
        }
      }

      if (stru == null) return null;
      srec = new Rsalesubmit().copy();
      srec.putBytes(stru);

      System.out.println(" srec.strID       : " + srec.get("strID"));
      System.out.println(" srec.depositCode : " + srec.get("depositCode"));

      return srec;

  }

  /**
   * Asks the remote BlRteDsubmitBankTransfer service, command 1 with 12 arguments, to prepare the
   * benefit items for this agent. On status 0 it returns the temp file name from the result value;
   * on any other status it throws an Exception whose message is that value.
   */
  public String loadSalesBenefitDetail(String branch, String salesID, Record srec, String userID) throws Exception {
      // When salesStatus starts with 'L', "X" is sent in place of the record's licenseGracePeriod.
      // The current system date and time go along as submit date and time.
      Result rst = PublicRte.getResult("blbranch","rte.bl.branch.submit.BlRteDsubmitBankTransfer",new Object[] {new Integer(1), salesID, "CT", srec.get("depositNo"),
                      srec.get("depositCode"), srec.get("bDepositNo"), srec.get("bGenID"), srec.get("salesStatus").charAt(0) == 'L' ? "X" : srec.get("licenseGracePeriod"), DateInfo.getSubmitDate(DateInfo.sysDate()), DateInfo.unformatTime(DateInfo.sysTime(6)),branch,userID});
      System.out.println("GetSalesDsubmit --- >> BlRteAgentComs " + rst.status());

      if (rst.status() != 0)
        throw new Exception ((String)rst.value());
      else {
        String fileNames = (String)rst.value();
        System.out.println(" loadSalesBenefitDetail ... fileNames :" + fileNames);
        return fileNames;
      }
  }

    /**
     * Reports whether the agent's benefit total for periodDate reaches the threshold. It reads
     * column 15 of the first CalculateSalesBenefit master row, and an empty result counts as not
     * over. periodDate must already be set, which result does for commands 0 and 1.
     */
    public boolean checkOverMax(String branch, String salesID) throws Exception {
      String what = "0";
      Vector vMaster = new CalculateSalesBenefit(periodDate,branch,salesID).vMaster;
      System.out.println(" ------ vMaster.size() = " + vMaster.size());

      if (vMaster.size() == 0) return false;

      String []ar = (String[])vMaster.elementAt(0);
      System.out.println(" ar[15] = " + ar[15]);
      // Column 15 is used only when the row has more than 15 entries; otherwise what stays "0".
      if (ar.length > 15) what = ar[15];


      System.out.println(" isOver :" + (M.cmps(what,"1600000.00")>= 0));
      // true when M.cmps against "1600000.00" gives zero or more, so a value equal to the
      // threshold already counts as over.
      if (M.cmps(what,"1600000.00")>= 0) return true;
      else return false;
    }

  /**
   * Gatekeeper for posting one deposit, keyed on branch plus depositNo in requestinfo. It can
   * change the request's status as a side effect, and on success it leaves reqRec holding a copy
   * of the request.
   */
  public boolean checkAuthorized(String branch, String depositNo) throws Exception {
    Mrecord reqinf =  CFile.opens("requestinfo@cbranch");
    // No request for this deposit means no transfer. The handle is closed on each return path.
    if (!reqinf.equal(branch+depositNo)) {
      reqinf.close();
      return false;
    }

    // A request that is not 'N' is refused. An 'R' request is additionally marked 'C' and stamped
    // with today's date, so a later run sees it as closed.
    if (!reqinf.get("status").equals("N")) {
      if (reqinf.get("status").equals("R")) {
        reqinf.set("status","C");
        reqinf.set("statusDate",DateInfo.sysDate());
        reqinf.update();

      }
      reqinf.close();
      return false;
    }
    else {
      System.out.println(" -------------- >>> checkAutorized call checkOverMax : " + branch + "- " + depositNo);
      // An 'N' request whose agent is over the threshold is marked 'O', dated and refused.
      // checkOverMax gets the branch and depositNo stored in the request rather than the
      // arguments.
      if (checkOverMax(reqinf.get("branch"),reqinf.get("depositNo"))) {
        reqinf.set("status","O");
        reqinf.set("statusDate",DateInfo.sysDate());
        reqinf.update();
        reqinf.close();
        return false;
      }
    }
    // Reached only for an 'N' request under the threshold; the copy is kept for the account number
    // needed after posting.
    reqRec = reqinf.copy();
    reqinf.close();
    return true;
  }

  /**
   * Runs the single-deposit posting for every request of the branch, in requestinfo key order. A
   * deposit that fails authorization is only skipped, but an exception from any deposit stops the
   * scan and propagates.
   */
  public boolean doBankSubmitCommission(String branch, String paidDate, String submitDate, String userID, boolean sim) throws Exception {
    String startTime = DateInfo.sysTime(6);
    int order = 1;
    System.out.println(" CAN TRANSFER BANK : Start Time " + startTime);
    Mrecord reqinf =  CFile.opens("requestinfo@cbranch");
    // equalGreat positions at the first key at or after the branch code. The loop continues only
    // while the branch field still equals the branch, so it covers one branch's requests.
    for (boolean con = reqinf.equalGreat(branch) && reqinf.get("branch").equals(branch);con && reqinf.get("branch").equals(branch);con = reqinf.next()) {
      // skip requests whose status contains "OCPB"
      if (reqinf.get("status").indexOf("OCPB") >= 0) continue;
      // The depositNo field is updated for each request, because insertAcRec and the closing
      // income step read the field rather than a parameter.
      depositNo = reqinf.get("depositNo");

      System.out.println(" ----------------   CAN TRANSFER BANK ------------------ : " + depositNo);

      if (doBankSubmitCommission(branch,reqinf.get("depositNo"),paidDate,type,userID))
        System.out.println(order + " -------- >>> isOk :  branchCode " + branch + " :" + reqinf.get("depositNo") + ":" + reqinf.get("accountNo"));
    }
    System.out.println(" END TRANSFER BANK : finished Time :" + DateInfo.sysTime(6));

    return true;
  }

  /**
   * Chain for one deposit: authorize, load the sale submit record into the srec field, have the
   * remote service prepare the benefit file, then post. A refused authorization or a missing sales
   * record returns false without touching any file except requestinfo.
   */
  public boolean doBankSubmitCommission(String branch, String depositNo, String paidDate, String submitDate, String userID) throws Exception {
    if (!checkAuthorized(branch,depositNo)) {
      System.out.println(" PLS. Check Authorized :" + branch + "-" + depositNo);
      return false;
    }

    System.out.println(" CAN TRANSFER BANK :");
    srec = getSales(branch,depositNo);
    if (srec == null) return false;

    String benefitName = loadSalesBenefitDetail(branch,srec.get("salesID"),srec,userID);
    System.out.println(" benefitName : " + benefitName);
    System.out.println(" ===== >>> ORDER : " + 1 + " " + srec.get("depositNo") + " " + srec.get("salesID"));
    // paidDate is passed as the submitDate of the posting overload, so it becomes the sysDate of
    // every new row. The current time goes in as sysTime.
    return doBankSubmitCommission(benefitName, srec.get("salesID"), srec.get("depositNo"), srec.get("depositCode"),
        srec.get("bDepositNo"), srec.get("bGenID"), srec.get("licenseGracePeriod"), paidDate, DateInfo.sysTime(6), branch,
        userID);
  }

  /**
   * Posts the benefit items in the file benefitName for one deposit. Each matching dsubmit record
   * still in status 'B' is marked 'P' and copied into a new dsubmit record under one fresh
   * submitNo. The rows are first collected in a keyed temp file and then posted by accessDsRpAcSv.
   * Returns true unless a helper throws.
   */
  public boolean doBankSubmitCommission(String benefitName, String salesID, String depositNo, String depositCode,
     String bDepositNo, String bGenID, String licenseGracePeriod, String submitDate, String sysTime, String branch,
     String userID) throws Exception {

    vDsComs = new Vector();
    // An empty benefit file ends the run at once with vDsComs empty. None of the shared handles
    // have been opened at that point.
    Mrecord bdstmp = Masic.opent(benefitName, new Rdsubmit().layout());
    if (bdstmp.fileSize() == 0) {
      System.out.println(" NOT FOUND BENEFIT TYPE : ");
      bdstmp.close();
      return true;
    }
    System.out.println("DEVREAK " + branch + " " + depositNo + " " + bDepositNo + " " + " bdstmp.fileSize() = " + bdstmp.fileSize() + "  submitDate : " + submitDate);
    String startTime = DateInfo.sysTime(6);
    // The ac file name embeds the period DateInfo.getDefaultPeriod derives from the submit date,
    // so each period's accounting records go to their own file.
    String accDate = DateInfo.getDefaultPeriod(submitDate);
    System.out.println(" accDate :" + accDate);

    sv = CFile.opens("summaryvoucher@cbranch");
    sf = CFile.opens("seizefund@cbranch");
    ds = CFile.opens("dsubmit@cbranch");
    irp = CFile.opens("irctrl@receipt");
    orp = CFile.opens("orctrl@receipt");
    wrp = CFile.opens("wrctrl@receipt");
    trp = CFile.opens("trpctrl@receipt");
    nb = CFile.opens("nbapplication@cbranch");
    nbrider = CFile.opens("nbrider@cbranch");
    nbinsure = CFile.opens("nbinsured@cbranch");
    rprider = CFile.opens("rprider@receipt");
    cv = CFile.opens("commissionover@cbranch");
    ac = CFile.opens("ac" + accDate + "@cbranch");

    Rdscoms rdlayout = new Rdscoms();
    // The temp key is payStatus, typeOfPolicy, tempPolicyNo, payPeriod. accessDsRpAcSv walks the
    // rows in that order and detects its group and policy breaks by comparing these fields with
    // the previous row.
    TempMasicFile dstemp = new TempMasicFile("rptbranch",rdlayout.layout());
    dstemp.keyField(true,true, new String[] {"payStatus","typeOfPolicy","tempPolicyNo","payPeriod"});
    dstemp.buildTemp();

    // Must be built before accessDsRpAcSv, since insertAcRec inserts into it.
    tmpIncomeBankDetail = BLIncomeService.buildIncDetail();

    sv.start(3);
    System.out.println(" BEFORE -- >>. salesID :" + salesID);
    sv.equal(salesID);
    // submitNo stays at its placeholder until the first item that passes every filter, then one
    // number from getXIDNo is shared by all rows of this run. ageInsure, effectiveDate and
    // rpBenefitRate carry over between items; a payStatus 'N' item does not set rpBenefitRate, so
    // it keeps the value from an earlier item or "000".
    String submitNo = "000000000000";
    String ageInsure = "00";
    String effectiveDate = "00000000";
    String rpBenefitRate = "000";
    String nowDate = DateInfo.sysDate();
    Mrecord rpMaster = null;

    // Handed to accessDsRpAcSv, which looks up credit card fee info for each key it holds.
    Vector vCredit = new Vector();
    for (boolean con = bdstmp.first(); con; con = bdstmp.next()) {
      System.out.println(" bdstmp.get(submitNo) :" + bdstmp.get("submitNo") + ":" + bdstmp.get("tempPolicyNo") + " " + bdstmp.get("benefitType") + " " + bdstmp.get("saleBenefit"));

      // Scans dsubmit records whose submitNo equals the benefit item's submitNo. great positions
      // the cursor, and the submitNo comparison ends the scan.
      for (boolean con1 = ds.great(bdstmp.get("submitNo")) && ds.get("submitNo").equals(bdstmp.get("submitNo"));
           con1 && ds.get("submitNo").equals(bdstmp.get("submitNo")); con1 = ds.next()) {
        System.out.println(" ------ >>. 1 ");
        // The record must belong to this deposit as owner or as supervisor.
        if (!ds.get("ownerDepositNo").equals(depositNo) &&
            !ds.get("supervisorDepositNo").equals(depositNo))
          continue;
        System.out.println(" ------ >>. 2 ");

        // It must also belong to this sales ID as owner or supervisor, and new pension plans are
        // excluded from this transfer.
        if ((!ds.get("ownerSalesID").equals(salesID) &&
            !ds.get("supervisorSalesID").equals(salesID)) || PlanType.isNewPension(ds.get("planCode")))
          continue;
        System.out.println(" ------ >>. 3 ");

        // The record must match the benefit item on benefitType, tempPolicyNo, rpNo and payPeriod;
        // any mismatch skips it.
        if (!ds.get("benefitType").equals(bdstmp.get("benefitType"))) continue;
        System.out.println(" ------ >>. 4 ");
        if (!ds.get("tempPolicyNo").equals(bdstmp.get("tempPolicyNo"))) continue;
        System.out.println(" ------ >>. 5 ");
        if (!ds.get("rpNo").equals(bdstmp.get("rpNo"))) continue;
        System.out.println(" ------ >>. 6 ");
        if (!ds.get("payPeriod").equals(bdstmp.get("payPeriod"))) continue;

        System.out.println(" *** submitNo for branch :" + ds.get("forBranch") + "-" + ds.get("submitBranch") + " --> " + ds.get("submitNo"));

        // For payStatus 'N' the policy data comes from nbapplication keyed by tempPolicyNo. A
        // record without an application is skipped.
        if (ds.get("payStatus").charAt(0) == 'N') {
          System.out.println("NB-------- > Step 1 : " + ds.get("tempPolicyNo"));
          if (nb.equal(ds.get("tempPolicyNo"))) {
            if (nbinsure.equal(nb.get("tempPolicyNo"))) {
              ageInsure = nbinsure.get("age");
            }
            effectiveDate = nb.get("effectiveDate");
            System.out.println(" Expected EffectiveDate :" + effectiveDate);
            // The application's mode is copied into the in-memory record so that the bank fee test
            // in getDstempBuffer sees it through ds.copy().
            ds.set("mode", nb.get("mode"));

            if (nb.get("policyNo").length() > 0 && M.itis(nb.get("policyNo"), '0')) continue;

            // The application's policyNo is used to load the master record and its receipt file; a
            // missing master skips the record.
            BLMasterDsubmit md = new BLMasterDsubmit(ds.get("typeOfPolicy"), nb.get("policyNo"));

            if (md.msrec == null) continue;

            Record msr = md.msrec;
            rpMaster = md.rp;

            // A master status starting with X, *, W or # is written to denyPolicy and the record
            // is skipped. Such a record therefore stays in status 'B' with only denyPolicy
            // changed.
            if (msr.get("policyStatus1").charAt(0) == 'X' || msr.get("policyStatus1").charAt(0) == '*'
              || msr.get("policyStatus1").charAt(0) == 'W' || msr.get("policyStatus1").charAt(0) == '#') {
              ds.set("denyPolicy", msr.get("policyStatus1"));
              ds.update();
              continue;
            }
          }
          else continue;
        }
        else {
          // For any other payStatus, tempPolicyNo itself is the policy number. Age, benefit rate
          // and effective date come from the master record.
          BLMasterDsubmit md = new BLMasterDsubmit(ds.get("typeOfPolicy"), ds.get("tempPolicyNo"));

          if (md.msrec == null) continue;

          Record msr = md.msrec;
          rpMaster = md.rp;

          if (msr.get("policyStatus1").charAt(0) == 'X' || msr.get("policyStatus1").charAt(0) == '*'
            || msr.get("policyStatus1").charAt(0) == 'W' || msr.get("policyStatus1").charAt(0) == '#') {
            ds.set("denyPolicy", msr.get("policyStatus1"));
            ds.update();
            continue;
          }

          ageInsure = md.msrec.get("insuredAge");
          rpBenefitRate = md.msrec.get("benefitRate");
          effectiveDate = md.msrec.get("effectiveDate");
        }

        // A receipt found in the master's receipt file with status 'B' or 'P' overrides the
        // effective date. Either branch above has set rpMaster before this point.
        effectiveDate = getRpEffectiveDate(rpMaster, ds.copy(), effectiveDate);
        System.out.println("getEffectiveDate----- effectiveDate:" + effectiveDate);

        // A record whose effective date tests as M.itis with '0' is skipped before any number is
        // allocated or any file changed.
        if (M.itis(effectiveDate,'0')) continue;
        System.out.println(" 2 Expected EffectiveDate :" + effectiveDate);

        // Allocated once per run, and lazily, so a run where every record is skipped consumes no
        // submit number.
        if (M.itis(submitNo,'0'))
          submitNo = getXIDNo("subrange", branch, submitDate);
        System.out.println(" SUBMITNO : " + submitNo);
        System.out.println("before getDstempBuffer   EffectiveDate:" + effectiveDate);
        // paidDate of the run arrives here as submitDate and becomes the new row's sysDate.
        Record dstempBuffer = getDstempBuffer(ds.copy(),ageInsure,effectiveDate,submitDate,sysTime,submitNo, userID,
                                   branch, licenseGracePeriod, rpBenefitRate);
        System.out.println(" Expected Before updateDsubmit submitNo : " + submitNo);
        // Marks the original record 'P' and backs it up before its row reaches the temp file. If
        // updateDsubmit throws, the run stops with the original left as it was.
        updateDsubmit(ds,submitNo);
        dstemp.putBytes(dstempBuffer.getBytes());
        // A failed temp insert is only logged: the row is lost from posting, while the dsubmit
        // update already made stays.
        if (!dstemp.insert()) {
          System.out.println("INsert fail..dstemp()..." + dstemp.lastError());
        }
      }
    }
    System.out.println("dstemp.size()== " + dstemp.fileSize());
    // Posting happens only when at least one row was collected. accessDsRpAcSv appends to vDsComs
    // after the file name added here.
    if (dstemp.fileSize() > 0) {
      vDsComs.addElement(dstemp.name());
      accessDsRpAcSv(ds, ac, dstemp, vDsComs, vCredit, depositCode, depositNo, bDepositNo, salesID, bGenID);
    }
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

    System.out.println(" >>> -------------- End doBankSubmit : " + branch + "-" + depositNo + "-" + "=> " + submitNo);
    System.out.println(" >>> --- tmpIncomeBankDetail : " + tmpIncomeBankDetail.fileSize());
    // The income master is written only when showINCDetail returns true. It uses the rates
    // accessDsRpAcSv copied and the account number from reqRec saved by checkAuthorized.
    if (BLIncomeService.showINCDetail(tmpIncomeBankDetail,TAX_RATE, SEIZE_RATE, DEPOSIT_RATE, SEIZE_AMOUNT))
      BLIncomeService.setMasterIncome(type, branch, depositNo, srec.get("salesID"),reqRec.get("accountNo"), paidDate);
    System.out.println(" >>> -------------- End doBankSubmit : " + branch + "-" + depositNo + "-" + "=> " + submitNo + " AtTime " + startTime + " - " + DateInfo.sysTime(6));

    return true;
  }

  /**
   * Keys are branch + sysDate + paymentID. getCreditInfo splits them at 3 and 11, so branch must
   * be 3 characters and sysDate 8. An entry is added only when no entry holds the same paymentID.
   */
  public void addCreditID(Vector vCredit, String branch, String sysDate, String paymentID)
  {
      System.out.println(" _addCreditID : " + branch + ":" + sysDate + ":" + paymentID);
      System.out.println(" ADD CREDIT VcREDIT.SIZE() = " + vCredit.size());
      for(int k = 0;k < vCredit.size();k++)
      {
          String vID = (String)vCredit.elementAt(k);
          System.out.println(" => vpaymentID :" + vID);
          if(vID.substring(11).compareTo(paymentID) == 0)
              return;
      }
      System.out.println(" ADD => " + branch + sysDate + paymentID);
      vCredit.addElement(branch+sysDate+paymentID);
  }

  /**
   * Chooses the effective date for a dsubmit record from its receipt. The receipt is looked up on
   * rp's index 1 by trimmed reference, payPeriod and rpNo. Its own effectiveDate is used only when
   * its currentStatus starts with 'B' or 'P'; otherwise, or when no receipt is found, the given
   * date is returned.
   */
  public String getRpEffectiveDate(Mrecord rp, Record ds, String effectiveDate) {
    String what = "00000000";

    System.out.println("  --- >>. inner getRpEffectiveDate :");

    rp.start(1);

    System.out.println("  inner RpEffectiveDate : effectiveDate :" + effectiveDate);
    System.out.println("  ds.get(payPeriod)   : " + ds.get("payPeriod"));
    System.out.println("  ds.get(rpNo)        : " + ds.get("rpNo"));
    System.out.println("  rp.get(currentStaus : " + rp.get("currentStatus"));

    if (rp.equal(ds.get("reference").trim() + ds.get("payPeriod") + ds.get("rpNo"))) {
      if (rp.get("currentStatus").charAt(0) == 'B' || rp.get("currentStatus").charAt(0) == 'P') {
        what = rp.get("effectiveDate");
      }
      else
        what = effectiveDate;
    }
    else
      what = effectiveDate;

    // Index 0 is restored so that later lookups on the same handle use the default key again.
    rp.start(0);

    System.out.println(" --- >>> be exit effectiveDatex :" + what);
    return what;
  }

  /**
   * Checks whether a policy may be paid. It passes for any type other than 'C' or a sumAmount
   * below 100000 by M.cmps. Otherwise it needs a commissionover record with a deliverPolicyDate
   * that is on or after issueDate and at least 15 days before today. It uses the cv handle, so it
   * works only during a posting run.
   */
  public boolean cando(String policyNo, String sumAmount, String typeOfPolicy,
             String issueDate){
    if(typeOfPolicy.charAt(0) != 'C' || M.cmps(sumAmount,"100000") < 0) return true;
    if (!cv.equal(policyNo) || M.itis(cv.get("deliverPolicyDate"),'0')) return false;
    String deliverDate = DateInfo.nextDay(cv.get("deliverPolicyDate"),15);

    if (M.cmps(cv.get("deliverPolicyDate"),issueDate) >= 0 && M.cmps(deliverDate, DateInfo.sysDate()) <= 0 )
      return true;
    return false;
  }

  /**
   * Cheque check applied only to payStatus 'N'; every other status passes. The clearcheque record
   * found at or after paymentID counts only when its paymentID is equal.
   */
  public boolean fullClear(String payStatus, String paymentID, String checkNo) throws Exception {
    if (payStatus.charAt(0) != 'N') return true;
    Mrecord cheqCtl = CFile.opens("clearcheque@cbranch");

    boolean con = false;
    if (cheqCtl.great(paymentID)) {
      if (paymentID.compareTo(cheqCtl.get("paymentID")) == 0) con = true;
    }
    cheqCtl.close();

    if (M.itis(checkNo, ' ') && con) {
      return false; // chequeNo not found
    }

    return true;
  }

  /**
   * Due date of a pay period. For type 'I' it is payPeriod followed by "01", so "ABCD" gives
   * "ABCD01"; other types ask Insure.dueDate with the plan and effective date.
   */
  public String getDueDate(String typeOfPolicy, String planCode, String effectiveDate, String payPeriod) {
    String what;
    if (typeOfPolicy.charAt(0) == 'I') {
       what = new StringBuffer().append(payPeriod).append("01").toString();
    }
    else
    what =
     Insure.dueDate(planCode, effectiveDate, payPeriod);
    return what;
  }

  /**
   * Builds the temp Rdscoms row for one matched dsubmit record. The row carries the new submitNo
   * and keeps the original one in submitLinker, which is how insertDsubmit later finds the
   * original record. It is created as currentStatus 'P' with originalStatus 'B'.
   */
  public Record getDstempBuffer(Record dst, String age, String effectiveDate,
      String paidDate, String sysTime, String submitNo, String userID, String branch,
      String licenseGracePeriod, String rpBenefitRate) {
    Record ndst = new Rdscoms().copy();

    System.out.println(" --- igeDs  1");
    ndst.set("payStatus", dst.get("payStatus"));
    System.out.println(" --- igeDs  2");
    ndst.set("ownerSalesID", dst.get("ownerSalesID"));
    System.out.println(" --- igeDs  3");
    ndst.set("supervisorSalesID", dst.get("supervisorSalesID"));
    System.out.println(" --- igeDs  4");
    // sysDate takes the run's paid date passed in, while payDate is today's system date, so the
    // two can differ.
    ndst.set("sysDate", paidDate);
    ndst.set("sysTime", DateInfo.unformatTime(DateInfo.sysTime(6)));
    System.out.println(" --- igeDs  5");
    System.out.println(" --- igeDs  6");
    ndst.set("payDate", DateInfo.sysDate());
    System.out.println(" --- igeDs  7");
    ndst.set("reference", dst.get("reference"));
    System.out.println(" --- igeDs  8");
    ndst.set("typeOfPolicy", dst.get("typeOfPolicy"));
    System.out.println(" --- igeDs  9");
    ndst.set("tempPolicyNo", dst.get("tempPolicyNo"));
    System.out.println(" --- igeDs  10");
    ndst.set("planCode", dst.get("planCode"));
    System.out.println(" --- igeDs  11");
    ndst.set("payPeriod", dst.get("payPeriod"));
    System.out.println(" --- igeDs  12");
    ndst.set("rpNo", dst.get("rpNo"));
    System.out.println(" --- igeDs  13");
    ndst.set("sequenceRpno", dst.get("sequenceRpno"));
    System.out.println(" --- igeDs  14");
    // Universal life rows ('U') carry no benefit, matching updateDsubmit, which leaves the benefit
    // on the original 'U' record.
    if (dst.get("typeOfPolicy").charAt(0) != 'U') {
      ndst.set("saleBenefit", dst.get("saleBenefit"));
      ndst.set("benefitType", dst.get("benefitType"));
    }
    else {
      ndst.set("saleBenefit", "0.00");
      ndst.set("benefitType", " ");
    }
    System.out.println(" --- igeDs  15");
    ndst.set("currentStatus", "P");
    System.out.println(" --- igeDs  16");
    ndst.set("originalStatus", "B");
    System.out.println(" --- igeDs  17");
    ndst.set("submitLinker", dst.get("submitNo"));
    System.out.println(" --- igeDs  18");
    ndst.set("submitNo", submitNo);
    System.out.println(" --- igeDs  19");
    ndst.set("submitBranch", branch);
    System.out.println(" --- igeDs  20");
    ndst.set("forBranch", branch);
    System.out.println(" --- igeDs  21");
    ndst.set("paymentType", dst.get("paymentType"));
    System.out.println(" --- igeDs  22");
    ndst.set("premiumFlag", dst.get("premiumFlag"));
    System.out.println(" --- igeDs  23");
    ndst.set("insuredAge", age);
    System.out.println(" --- igeDs  24");
    ndst.set("effectiveDate", effectiveDate);
    System.out.println(" --- igeDs  25");

    // Because && binds tighter than ||, the first test is "neither O nor U". bankfeeCode is 'Y'
    // only when the type is O or U, mode starts with '0', the M.match check of payPeriod against
    // "01" holds and paymentType starts with '9'. An 'I' row is always 'N'.
    if (dst.get("typeOfPolicy").charAt(0) != 'O' && dst.get("typeOfPolicy").charAt(0) != 'U'
        || dst.get("mode").charAt(0) != '0' || !M.match(2, dst.get("payPeriod"), 0, "01", 0)
        || dst.get("paymentType").charAt(0) != '9') {
      ndst.set("bankfeeCode", "N");
    } else
      ndst.set("bankfeeCode", "Y");
    System.out.println(" --- igeDs  26");

    ndst.set("userID", userID);
    System.out.println(" --- igeDs  27");
    // Only an 'L' grace flag is carried over; any other value becomes a blank.
    ndst.set("licenseGracePeriod", licenseGracePeriod.charAt(0) == 'L' ? "L" : " ");
    System.out.println(" --- igeDs  28");
    ndst.set("benefitRate",rpBenefitRate);

    System.out.println(" --- >>> exit getDstempBuffer ");
     return ndst;
  }

  /**
   * Posts the temp rows in key order and builds the results. A change of payStatus or typeOfPolicy
   * writes a summary voucher for the group just ended. A change of tempPolicyNo writes the
   * previous policy's ac records, holder name and control update. After the last row it computes
   * the total, tax, seize, deposit and debt, writes the closing records and appends everything to
   * vDsComs. Each row also gets rider data, a new dsubmit record and, unless payStatus is 'N', a
   * receipt update.
   */
  public void accessDsRpAcSv(Mrecord ds, Mrecord ac, TempMasicFile dstemp, Vector vDsComs, Vector vCredit, String depositCode,
                             String depositNo, String bDepositNo, String salesID, String bGenID) throws Exception  {
    System.out.println(" ACCESS => vCredit.size() = " + vCredit.size());
    Vector vDeduct = new Vector();
    Mrecord firstIssue = CFile.opens("firstissue@mstpolicy");
    // An empty temp file does nothing. The caller only calls this when the file has rows.
    boolean con = dstemp.first();

    if (con) {

      String firstPayDate = "00000000";
      String seqNo = "000";
      String bankFeeSeq = "000";
      String payStatus = dstemp.get("payStatus");
      String typeOfPolicy = dstemp.get("typeOfPolicy");
      String tempPolicyNo = dstemp.get("tempPolicyNo");
      String submitNo = dstemp.get("submitNo");
      String planCode = dstemp.get("planCode");
      String bankFee = "000";
      // Field index ranges for insertAcRec: indexes 0 to 6 (premiums, discounts, commission,
      // travel) are written per policy, and 7 to 8 (depositAmount, taxAmount) once from the total.
      int amountStart = 7;
      int amountEnd = 9;
      // xCommission and xTravel collect the current policy's benefit for its ac record and reset
      // at each policy change. The Amt versions collect the current group's benefit for its
      // summary voucher and reset at each group change. totCommission and totTravel collect the
      // finished groups for the final total.
      String xCommission = "000";
      String xTravel = "000";
      String totCommission = "000";
      String totTravel = "000";
      String xTravelAmt = "0.00";
      String xCommissionAmt = "0.00";
      Vector vTrmRider = new Vector();
      Vector vTrmKeepAcc = new Vector();
      Rtotal layout = new Rtotal();
      Record total = layout.copy();
      // The zeroed xtot is what the group summary vouchers receive, so they carry no deposit, tax,
      // seize or debt amounts.
      Record xtot = initXtot(layout.copy());
      Record sdata = dstemp.copy();
      Record acAmt = SMFunction.newAcAmount();

      System.out.println(" dstemp.tempPolicyNo :" + dstemp.get("tempPolicyNo"));
      System.out.println(" dstemp.submitNo   :" + dstemp.get("submitNo"));

      System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug :");
      // The ac record template is taken from the first row; later policies rebuild it when
      // tempPolicyNo changes.
      Record acRec = SMFunction.initAcRec(ac,dstemp.copy(), dstemp.get("submitNo"));
      System.out.println(" acRec.policyNo :" + acRec.get("policyNo"));
      System.out.println(" acRec.submitNo :" + acRec.get("submitNo"));
      System.out.println(" acRec.acType :" + acRec.get("acType"));
      System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug : 2 ");
      // Exit happens only through the final block. After dstemp.next() fails, con is false, the
      // loop runs one more pass and the !con branch writes the totals.
      while (true) {

        // The group test needs con to be true, so the last group's voucher is written by the final
        // block instead. On the first pass the saved values equal the current row and nothing is
        // written.
        if (
            (dstemp.get("payStatus").charAt(0) != payStatus.charAt(0) ||
            dstemp.get("typeOfPolicy").charAt(0) != typeOfPolicy.charAt(0)) && con) {
            // The accumulated amounts pass through M.undot and M.rshift with 2 before M.setlen to
            // 10; the voucher then gets ".00" appended.
            String commissionAmt = M.setlen(M.rshift(M.undot(xCommissionAmt), 2, '0'), 10);
            String travelAmt = M.setlen(M.rshift(M.undot(xTravelAmt), 2, '0'), 10);
            totCommission = M.addnum(totCommission, commissionAmt);
            totTravel = M.addnum(totTravel, travelAmt);
            insertSummaryVoucher(sdata, xtot, commissionAmt + ".00", travelAmt + ".00");
            typeOfPolicy = dstemp.get("typeOfPolicy");
            payStatus = dstemp.get("payStatus");
            xCommissionAmt = "0.00";
            xTravelAmt = "0.00";

        }

        // Runs when the policy changes or the rows are exhausted. It finishes the previous policy
        // held in sdata.
        if (dstemp.get("tempPolicyNo").compareTo(tempPolicyNo) != 0 || !con) {
          vTrmKeepAcc.addElement(getPolicyHolderName(sdata.get("typeOfPolicy"), sdata.get("tempPolicyNo")).getBytes());
          updateTrpCtrl(sdata.copy(), trp);
          acAmt.set("commission", M.setlen(M.undot(xCommission), 12));
          acAmt.set("travel", M.setlen(M.undot(xTravel), 12));
          System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
          System.out.println(" acRec.policyNo :" + acRec.get("policyNo"));
          System.out.println(" acRec.submitNo :" + acRec.get("submitNo"));
          System.out.println(" acRec.acType :" + acRec.get("acType"));
          System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
          // Writes the previous policy's ac records for indexes 0 to 6. In acAmt only commission
          // and travel were just set; the other fields are whatever SMFunction.newAcAmount or
          // initAcAmount left.
          insertAcRec(ac, acRec, acAmt, 0, amountStart, planCode, dstemp.get("submitBranch"), dstemp.get("submitNo"));
          System.out.println(" EEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
          // Final totals. payStatus "X" marks the total record, and noRec is seqNo, the count of
          // rows posted.
          if (!con) {
            total.set("ownerSalesID", dstemp.get("ownerSalesID"));
            total.set("superSalesID", dstemp.get("supervisorSalesID"));
            total.set("payStatus", "X");
            total.set("noRec", seqNo);
            total.set("fyPremium", "000000000");
            total.set("rwPremium", "000000000");
            String commissionAmt = M.setlen(M.rshift(M.undot(xCommissionAmt), 2, '0'), 10);
            String travelAmt = M.setlen(M.rshift(M.undot(xTravelAmt), 2, '0'), 10);
            String sumCommission = M.addnum(totCommission, commissionAmt);
            String sumTravel = M.addnum(totTravel, travelAmt);
            total.set("commission", M.setlen(sumCommission, 10));
            total.set("travel", M.setlen(sumTravel, 10));
            total.set("discountAmount", "00000000000000");
            Record rteTotal = new Rrtetot().copy();
            if (dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0) {
              rteTotal.set("salesID", total.get("ownerSalesID"));
            } else {
              rteTotal.set("salesID", total.get("superSalesID"));
            }
            rteTotal.set("depositCode", depositCode);
            rteTotal.set("sysDate", dstemp.get("sysDate"));
            rteTotal.set("payStatus", "X");
            rteTotal.set("commission", total.get("commission"));
            rteTotal.set("travel", total.get("travel"));
            Vector vRte = new Vector();
            vRte.addElement(rteTotal.getBytes());
            BlRteFindSMSubmit2 smSubmit = new BlRteFindSMSubmit2();
            // BlRteFindSMSubmit2 derives tax, seize, deposit and debt for the salesID chosen just
            // above: the owner when owner and supervisor are the same, otherwise the supervisor.
            // Its first result record supplies these amounts.
            Vector vRte4 = smSubmit.doSummary(vRte, dstemp.get("tempPolicyNo"));
            System.out.println(" Dev_3 vrte4.size() " + vRte4.size());
            Record rte4 = new Rrte4tot().copy();
            rte4.putBytes((byte[]) vRte4.elementAt(0));
            total.set("taxAmount", rte4.get("taxAmount"));
            total.set("seizeAmount", rte4.get("seizeAmount"));
            total.set("depositAmount", rte4.get("depositAmount"));
            total.set("debtAmount", rte4.get("debtAmount"));
            total.set("netpay", M.endot(SMFunction.calculateNetPay(total), 2));
            total.set("depositNo", depositNo);
            // The rates are copied before the next insertAcRec, which writes TAX_RATE and
            // DEPOSIT_RATE into the income details of the tax and deposit records.
            TAX_RATE = smSubmit.TAX_RATE;
            SEIZE_RATE = smSubmit.SEIZE_RATE;
            DEPOSIT_RATE = smSubmit.DEPOSIT_RATE;
            // Writes depositAmount and taxAmount from the total under plan "EJ", reusing the last
            // policy's ac record template.
            insertAcRec(ac, acRec, total, amountStart, amountEnd, "EJ", dstemp.get("submitBranch"), dstemp.get("submitNo"));
            System.out.println("*SAYONARA......insertSummaryVOucher........debtAmount." + total.get("debtAmount"));
            insertSummaryVoucher(sdata, total, commissionAmt + ".00", travelAmt + ".00");
            System.out.println("**SAYONARA.......before....accessDsRp....debtAmount.");
            // Debt is settled through DeductRev only when the total's debtAmount is above zero by
            // M.cmps; otherwise vDeduct stays empty.
            if (M.cmps(total.get("debtAmount"), "0") > 0) {
              System.out.println("***SAYONARA.......before....accessDsRp   Within....debtAmount.");
              System.out.println("DeductRev....." + dstemp.get("tempPolicyNo") + " " + dstemp.get("submitNo") + " " + dstemp.get("sysDate"));
              vDeduct = DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"), dstemp.get("submitNo"),
                                                       dstemp.get("sysDate"), dstemp.get("userID"));
            }
            System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");
            // The order of the additions is the result layout that callers of command 1 read by
            // position.
            vDsComs.addElement(vTrmKeepAcc);
            vDsComs.addElement(vTrmRider);
            vDsComs.addElement(total.getBytes());
            // netAmount is the negated net pay. A positive bank fee is capped at it when it is
            // smaller; otherwise the fee gets ".00" appended, and a zero fee stays "000".
            String netAmount = M.subnum("0", total.get("netpay"));
            System.out.println("  -- bankFee :" + bankFee);
            if (M.cmps(bankFee, "0") > 0) {
              if (M.cmps(netAmount, bankFee) < 0) {
                bankFee = netAmount;
              } else {
                bankFee = bankFee + ".00";
              }
            }
            // The label is the run's first submitNo with bankFeeSeq, the count of 'Y' fee rows,
            // and a fixed text inside the parentheses.
            vDsComs.addElement(new String[] {bankFee, submitNo + "(" + M.edits(bankFeeSeq) + M.stou(" \u00c3\u00d2\u00c2)")});
            vDsComs.addElement(dstemp.get("submitNo"));
            // One control record per run, written from the total record. The insertCtrl overload
            // reads branchCode, paidDate and submitsysdate from the fields.
            insertCtrl(total, dstemp.get("submitNo"), salesID);
            Vector vCreditInfo = new Vector();
            System.out.println(" VCREDIT.SIZE () = " + vCredit.size());
            // Each key is split as branch (3), sysDate (8) and paymentID (rest), the layout
            // addCreditID builds.
            for (int k = 0; k < vCredit.size(); k++) {
              String creditKey = (String) vCredit.elementAt(k);
              System.out.println(" Dev_innser credit s : " + creditKey + " s.length() = " + creditKey.length());
              getCreditInfo(vCreditInfo, creditKey.substring(0, 3), creditKey.substring(3, 11), creditKey.substring(11));
            }
            vDsComs.addElement(vCreditInfo);
            vDsComs.addElement(vDeduct);
            break;
          }
          System.out.println(" FFFFFFFFFFFF ds.submitNo :" + ds.get("submitNo") + " " + ds.get("tempPolicyNo"));
          System.out.println(" LLLLLLLLLLLL dstemp.submitNo :" + dstemp.get("submitNo") +
                    " " + dstemp.get("tempPolicyNo"));
          // Starts the next policy: a new ac template, cleared amounts, and sdata pointing at the
          // first row of that policy.
          acRec = SMFunction.initAcRec(ac, dstemp.copy(), dstemp.get("submitNo"));
          acAmt = SMFunction.initAcAmount(acAmt);

          tempPolicyNo = dstemp.get("tempPolicyNo");
          planCode = dstemp.get("planCode");
          xCommission = "000";
          xTravel = "000";
          sdata = dstemp.copy();
          // firstPayDate comes from firstissue when the policy is there, else from the row's
          // effective date. It drives the commission rate lookup in getReceiptRider.
          if (!firstIssue.equal(tempPolicyNo))
            firstPayDate = dstemp.get("effectiveDate");
          else
            firstPayDate = firstIssue.get("firstPayDate");
        }
        System.out.println("Search FirstDate:" + firstPayDate + " " + tempPolicyNo);
        System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");
        // Adds this row's rider commission entries to vTrmRider; only 'O' rows with a first pay
        // period produce entries.
        getReceiptRider(rprider,vTrmRider, dstemp.copy(),firstPayDate);

        seqNo = M.inc(seqNo);

        // Only 'P' rows add benefit. Benefit type 'C' counts as commission, and every other type
        // counts as travel.
        if (dstemp.get("currentStatus").charAt(0) == 'P') {
          if (dstemp.get("benefitType").charAt(0) == 'C') {
            xCommission = M.addnum(dstemp.get("saleBenefit"), xCommission);
            xCommissionAmt = M.addnum(dstemp.get("saleBenefit"), xCommissionAmt);
          }
          else {
            xTravel = M.addnum(dstemp.get("saleBenefit"), xTravel);
            xTravelAmt = M.addnum(dstemp.get("saleBenefit"), xTravelAmt);
          }
        }

        System.out.println(" --- >>> dstemp.bankfeeCode : " + dstemp.get("bankfeeCode"));
        // Each 'Y' row passes "30" through M.addnum into bankFee and bumps bankFeeSeq.
        if (dstemp.get("bankfeeCode").charAt(0) == 'Y') {
          bankFee = M.addnum(bankFee, "30");
          bankFeeSeq = M.inc(bankFeeSeq);
        }

        System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");
        // Inserts the new dsubmit record for this row; it also leaves ds holding that record,
        // whose payStatus the switch below reads.
        insertDsubmit(ds, dstemp, depositNo, bDepositNo, salesID, bGenID);
        // Receipt control is updated for payStatus other than 'N', choosing the file by policy
        // type: I/X uses irctrl, O/Z orctrl and W/Y wrctrl. Other types update no receipt.
        if(ds.get("payStatus").charAt(0) != 'N')
        {
           switch(ds.get("typeOfPolicy").charAt(0))
           {
             case 'I' :
             case 'X' :
                                updateReceipt(dstemp, irp);
                                break;
             case 'O' :
             case 'Z' :
                                updateReceipt(dstemp, orp);
                                break;
             case 'W' :
             case 'Y' :
                                updateReceipt(dstemp, wrp);
                                break;
             default :
                                break;
            }
         }
        con = dstemp.next();
      }
    }
    firstIssue.close();
    System.out.println(" Dev_Exit......vDscoms.size() " + vDsComs.size());
  }

  /**
   * Collects credit card fee records for one branch, sysDate and paymentID, merged by approvedNo,
   * and appends their bytes to vCreditInfo. Only records whose printCRFee starts with 'F' count.
   */
  public void getCreditInfo(Vector vCreditInfo, String branch, String sysDate, String paymentID) throws Exception {
    System.out.println(" Dev.. getCreditInfo : vcredit.size() " + vCreditInfo.size());
    System.out.println(" Dev.. getCreditInfo : paymentID  " + paymentID);
    // A paymentID that tests as M.itis with '0' adds nothing.
    if (M.itis(paymentID, '0')) return;

    Mrecord credit = CFile.opens("credit@cbranch");
    Record buf = null;
    Vector vBuf = new Vector();
    System.out.println(" Dev_4 key_:" + branch + sysDate + paymentID);
    // The scan starts at the composite key and runs while branch, sysDate and paymentID all still
    // match.
    if (credit.great(branch + sysDate + paymentID)
        && branch.compareTo(credit.get("branch")) == 0 && sysDate.compareTo(credit.get("sysDate")) == 0
        && paymentID.compareTo(credit.get("paymentID")) == 0) {
      System.out.println(" credit _1 ");
      do {
        System.out.println(" credit _2 cr.rpNo = " + credit.get("rpNo"));
        if (credit.get("printCRFee").charAt(0) == 'F') {
          boolean found = false;
          System.out.println(" credit _3 vbuf.size() " + vBuf.size());
          int k;
          for (k = 0; k < vBuf.size(); k++) {
            buf = (Record) vBuf.elementAt(k);
            // Linear search for an entry already built with the same approvedNo. k and buf are
            // kept for the merge branch below.
            if (credit.get("approvedNo").compareTo(buf.get("approvedNo")) == 0) {
              found = true;
              break;
            }
          }
          System.out.println(" credit _3 found :" + found);
          // The first record of an approvedNo copies every Rcreditdsinfo field from the credit
          // record, then replaces amount with the fee.
          if (!found) {
            Rcreditdsinfo layout = new Rcreditdsinfo();
            Record info = layout.copy();
            String[] fields = layout.layout().fieldName();
            for (int f = 0; f < fields.length; f++) {
              info.set(fields[f], credit.get(fields[f]));
              // The fee is amount less extraPrem taken through M.multiply with 0.015 at 2 places.
              // When checkIssueDate accepts the reference, it is vatAmount plus feeAmount instead.
              String creditFee = M.multiply(M.subnum(credit.get("amount"), credit.get("extraPrem")), "0.015", 2);
              if (checkIssueDate(credit.get("reference"))) {
                creditFee = M.addnum(credit.get("vatAmount"), credit.get("feeAmount"));
              }
              info.set("amount", creditFee);
            }
            vBuf.addElement(info);
          } else {
            String creditFee = M.multiply(M.subnum(credit.get("amount"), credit.get("extraPrem")), "0.015", 2);
            if (checkIssueDate(credit.get("reference"))) {
              creditFee = M.addnum(credit.get("vatAmount"), credit.get("feeAmount"));
            }
            // Later records with the same approvedNo add their fee to the stored entry's amount.
            buf.set("amount", M.addnum(creditFee, buf.get("amount")));
            vBuf.setElementAt(buf, k);
          }
          System.out.println("vbuf.size() = " + vBuf.size());
        }
      } while (credit.next() && branch.compareTo(credit.get("branch")) == 0
               && sysDate.compareTo(credit.get("sysDate")) == 0 && paymentID.compareTo(credit.get("paymentID")) == 0);
    }
    credit.close();
    System.out.println(" Dev_5 ........ vbuf.size() = " + vBuf.size());
    // Entries are appended in the order their approvedNo was first seen.
    for (int k = 0; k < vBuf.size(); k++) {
      vCreditInfo.addElement(((Record) vBuf.elementAt(k)).getBytes());
    }
    System.out.println(" Dev_6 Exit ........ vcredit.size() = " + vBuf.size());
  }

  /**
   * Marks the original dsubmit record as posted. It re-finds the record by submitNo, rpNo and
   * sequenceRpno, and throws unless it is in status 'B', so a record already posted cannot be
   * posted again. Then it links the record to the new submitNo, keeps a copy in sbdsubmit, clears
   * the benefit of non-'U' records and sets status 'P'.
   */
  public void updateDsubmit(Mrecord ds, String submitNo) throws Exception {
        System.out.println(" ------>>> Start updateDsubmit <<--------- submitNo:  "+submitNo);
        Mrecord sbds = CFile.openbuild("sbdsubmit@cbranch");
        // The key is the record's own submitNo, so the lookup reloads the record the caller's scan
        // is on.
        String key = ds.get("submitNo")+ ds.get("rpNo")+ds.get("sequenceRpno");
        if (!ds.equal(key) ||
          ds.get("currentStatus").charAt(0) != 'B') {
          sbds.close();
          throw new AppException("SubmitCommission : TransferBank "+BranchMsg.GetEqualFail+":dsubmit file");

        }
        ds.set("submitLinker", submitNo);
        // The backup is written after submitLinker is set but before the benefit is cleared and
        // the status changed, so sbdsubmit keeps the 'B' values with the new link.
        if(!sbds.insert(ds.copy()))
        {
           throw new AppException("SubmitCommission:TBank.updateDsubmit() "+BranchMsg.InsertFail+":sbdsubmit@cbranch" + sbds.lastError());
        }

        sbds.close();
        System.out.println(" updateDsubmit.- >>>> ds.get(typeOfPolicy) :" + ds.get("typeOfPolicy"));

        // For non-'U' records the benefit now lives only on the new record built by insertDsubmit.
        if (ds.get("typeOfPolicy").charAt(0) != 'U') {
            ds.set("saleBenefit", "0.00");
            ds.set("benefitType", " ");
        }
        ds.set("currentStatus", "P");

        if(!ds.update())
        {
           throw new AppException("SubmitCommission : TransferBank "+BranchMsg.UpdateFail+":dsubmit file");
        }
    System.out.println(" ------>>> Exit updateDsubmit <<--------- ");
  }


  /**
   * Creates the new dsubmit record for a temp row. It loads the original by submitLinker, rpNo and
   * sequenceRpno, overwrites the submit, status, date and ownership fields, and inserts it under
   * the new submitNo. The original keeps the 'P' state updateDsubmit gave it. Throws if the
   * original is missing or the insert fails.
   */
  public void insertDsubmit(Mrecord ds, TempMasicFile dst, String depositNo, String bDepositNo, String salesID,
      String bGenID) throws Exception {
System.out.println(" -- inner inserDsubmit :");
      // submitLinker in the temp row holds the original submitNo, so this key finds the record
      // updateDsubmit changed.
      String key = dst.get("submitLinker")+ dst.get("rpNo")+dst.get("sequenceRpno");
      if (!ds.equal(key)) {
        throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail+":uldsubmitfile"+ds.lastError());
      }

      // When owner and supervisor are the same, both sides move to this deposit and sales ID;
      // otherwise only the supervisor side does.
      if (dst.get("ownerSalesID").compareTo(dst.get("supervisorSalesID")) == 0) {
        ds.set("ownerDepositNo", depositNo);
        ds.set("supervisorDepositNo", depositNo);
        ds.set("ownerSalesID", salesID);
        ds.set("supervisorSalesID", salesID);
      }
      else {

        ds.set("supervisorDepositNo", depositNo);
        ds.set("supervisorSalesID", salesID);
      }

      ds.set("submitBranch", dst.get("submitBranch"));
      ds.set("forBranch", dst.get("forBranch"));
      ds.set("submitNo", dst.get("submitNo"));
      ds.set("submitLinker", dst.get("submitLinker"));
      ds.set("currentStatus", dst.get("currentStatus"));
      ds.set("originalStatus", dst.get("originalStatus"));
      ds.set("sysTime", dst.get("sysTime"));
      String oldSysDate = ds.get("sysDate");
      ds.set("sysDate", dst.get("sysDate"));
      ds.set("payDate", dst.get("payDate"));
      ds.set("accountPremFlag"," ");
System.out.println(" ##### bug accruFlag : ");


      ds.set("accruFlag"," ");
      ds.set("updateFlag"," ");
      ds.set("userID", dst.get("userID"));

      // The first character of sequenceRpno becomes the policy type letter for I, O, W and U,
      // keeping characters 1 and 2; with type 'O', "X12" becomes "O12". Other types keep it
      // unchanged.
      String checkSeq = ds.get("sequenceRpno").substring(1,3);
      switch(ds.get("typeOfPolicy").charAt(0))
      {
        case 'I': ds.set("sequenceRpno","I"+checkSeq);
                  break;
        case 'O': ds.set("sequenceRpno","O"+checkSeq);
                  break;
        case 'W': ds.set("sequenceRpno","W"+checkSeq);
                  break;
        case 'U': ds.set("sequenceRpno","U"+checkSeq);
                  break;
        default : break;
      }
      // Non-'U' records get the grace flag in filler, and sameYMForBP "C" when M.match over 6
      // characters of the old and new sysDate holds. The benefit is restored from the temp row.
      // 'U' records store the flag in licenseOK instead.
      if (ds.get("typeOfPolicy").charAt(0) != 'U') {

        ds.set("filler", dst.get("licenseGracePeriod"));
        if (M.match(6, oldSysDate, 0, dst.get("sysDate"), 0)) {
          ds.set("sameYMForBP", "C");
        }
        ds.set("saleBenefit", dst.get("saleBenefit"));
        ds.set("benefitType", dst.get("benefitType"));
      }
      else {
        ds.set("licenseOK",dst.get("licenseGracePeriod"));
      }

System.out.println(" key: "+ ds.get("submitNo")+ds.get("rpNo")+ ds.get("sequenceRpno"));
          // The insert uses the new submitNo, so it adds a record and leaves the original in
          // place.
          if (!ds.insert()) {
            throw new AppException("SubmitCommission:PB"+BranchMsg.InsertFail+":uldsubmitfile"+ds.lastError());
          }
System.out.println(" -- Exit inserDsubmit :");
  }

  /**
   * For payStatus 'N' only, marks the trpctrl record of this rpNo whose submitNo equals the row's
   * submitLinker as 'P', if it is still 'B'. The scan stops at that record, at the end of the file
   * or when rpNo changes.
   */
  public void updateTrpCtrl(Record ds, Mrecord trp) throws Exception {
  
    if (ds.get("payStatus").charAt(0) != 'N' ||
        !trp.equal(ds.get("rpNo"))) return;
    while (true) {
      if (ds.get("submitLinker").compareTo(trp.get("submitNo")) == 0) {
        if (trp.get("currentStatus").charAt(0) == 'B') {
          trp.set("currentStatus", "P");
          trp.update();
        }
        break;
      }
      if (!trp.next()) break;
      if (trp.get("rpNo").compareTo(ds.get("rpNo")) != 0) break;
    }
  }

  /**
   * Updates the receipt found on index 1 by trimmed reference, trimmed payPeriod and rpNo. It sets
   * sysDate and currentStatus from the temp row and moneyOk 'Y', and throws if the update fails. A
   * missing receipt is left alone.
   */
  public void updateReceipt(TempMasicFile ds, Mrecord rp) throws Exception {
    rp.start(1);
    if (rp.equal(ds.get("reference").trim() + ds.get("payPeriod").trim() + ds.get("rpNo"))) {
        rp.set("sysDate", ds.get("sysDate"));
        rp.set("currentStatus", ds.get("currentStatus"));
        rp.set("moneyOk", "Y");
        if (!rp.update()) {
           throw new AppException("SubmitCommission:"+BranchMsg.UpdateFail+":receipt.."+rp.lastError());
        }
    }
    // Index 0 is restored so the handle's later lookups use its default key.
    rp.start(0);
  }

  /**
   * Adds rider commission entries for one temp row to vRiderData, only for type 'O' rows whose
   * payPeriod passes M.match with "01". payStatus 'N' rows are handled by getNBRider. Other rows
   * read rprider records of the same rpNo and convert them through addTovrd.
   */
  public void getReceiptRider(Mrecord rprdr, Vector vRiderData, Record dst, String firstDate) throws Exception {
      System.out.println("in getReceiptRider---:"+dst.get("rpNo")+" "+dst.get("payStatus")+" "+firstDate);

      Vector vRider = new Vector();
      if(dst.get("typeOfPolicy").charAt(0) == 'O' && M.match(2, dst.get("payPeriod"), 0, "01", 0))
      {
        if(dst.get("payStatus").charAt(0) == 'N')
        {
          getNBRider(dst, vRiderData);
        }
        else
        {
          if(rprdr != null)
          {
            // Collects consecutive rprider records with this rpNo; the first record with another
            // rpNo ends the scan.
            boolean con = rprdr.equalGreat(dst.get("rpNo"));
            while (con) {
              if (dst.get("rpNo").compareTo(rprdr.get("rpNo")) == 0) vRider.addElement(rprdr.copy());
              else break;
              con = rprdr.next();
            }
            addTovrd(vRider, vRiderData, dst,firstDate);
          }
          System.out.println("getReceiptRider---vRider.size():"+vRider.size());
          // no receipt rider found: add the main plan entry only
          if(vRider.size() == 0)
          {
             Record ndst1 = new Rrdcoms().copy();
             ndst1.set("payPeriod", dst.get("payPeriod"));
             ndst1.set("rpNo", dst.get("rpNo"));
             ndst1.set("riderType", M.stou("\u00aa\u00c7 "));
             ndst1.set("premium", "000000000");
             ndst1.set("extraPremium", "000000");
             ndst1.set("comRate", "00000");
             ndst1.set("commission",M.undot(dst.get("saleBenefit")));
System.out.println("------getReceiptRider---:"+dst.get("rpNo")+" "+ndst1.get("commission")+"saleBenefit:"+dst.get("saleBenefit"));
             vRiderData.addElement(ndst1.getBytes());
          }
        }
      }
      System.out.println("getReceiptRider....."+vRiderData.size());
  }

  /**
   * Turns rprider records into Rrdcoms commission entries. The first record's riderText starts
   * with the main plan premium (9 characters) and extra premium (6); after that come rider entries
   * of 18 characters each. Commission is the premium times the commission rate scaled by the row's
   * benefitRate.
   */
  public void addTovrd(Vector vrd, Vector vRiderData, Record dst, String firstDate)
  {       String premium, premAug="0";
          String extraPremiumtext, ayan;
          String riderText, riderType;
          int counter;

    System.out.println("addTovrd-----FirstDate:"+firstDate);

          for(int i=0; i<vrd.size(); i++)
          {
              Record ndst1 = new Rrprider().copy();
              Record layout = (Record)vrd.elementAt(i);
              riderText = layout.get("riderText");
              // The main plan rate comes from SMFunction.getCommsRate with the first pay date. It
              // is kept in premAug and later passed to getRiderComms for every rider.
              if (i==0)                     //adjust premium of main plan.
              {
                    premium = layout.get("riderText").substring(0,9);
                    ndst1 = new Rrdcoms().copy();
                    ndst1.set("payPeriod", dst.get("payPeriod"));
                    ndst1.set("rpNo", layout.get("rpNo"));
                    ndst1.set("riderType", M.stou("\u00aa\u00c7"));
                    ndst1.set("premium", premium );
                    ndst1.set("extraPremium", layout.get("riderText").substring(9,15));
           System.out.println("addTovrd----call SMFunction.getCommsRate send"+dst.get("planCode") + " " + dst.get("typeOfPolicy") + " " + M.stou("\u00aa\u00c7") + " " + dst.get("effectiveDate") + " " + dst.get("insuredAge") +" "+ dst.get("payPeriod") + " "+firstDate);
                    ndst1.set("comRate", SMFunction.getCommsRate(dst.get("planCode"), dst.get("typeOfPolicy"),
                                M.stou("\u00aa\u00c7"), dst.get("effectiveDate"), dst.get("insuredAge"), dst.get("payPeriod"), "",firstDate));
                    System.out.println("addTovrd-----comRate:"+ndst1.get("comRate"));
                    ndst1.set("comRate", M.addnum(ndst1.get("comRate"),"0"));
                    premAug = ndst1.get("comRate");
                    System.out.println("addTovrd-----FirstDate:"+firstDate+" comRate:"+ndst1.get("comRate")+" "+dst.get("benefitRate")+" "+
                                    " "+ndst1.get("commission")+" "+premAug);
                    // comRate goes through M.endot with 4 places and benefitRate with 2 before
                    // M.multiply. The premium is then multiplied by that factor, and the result is
                    // passed through M.undot and set to 10 characters.
                    String mu = M.multiply(M.endot(ndst1.get("comRate"),4), M.endot(dst.get("benefitRate"),2), 4);
                    System.out.println("test....."+mu+" "+ndst1.get("comRate")+" "+dst.get("benefitRate"));
                    ndst1.set("commission",M.setlen(M.undot(M.multiply(premium, mu, 2)), 10));

                    System.out.println("test1....."+mu+" "+premium+" "+ndst1.get("commission"));
                    vRiderData.addElement(ndst1.getBytes());
                    // main plan commission already covers the whole sale benefit
                    if (M.cmps(ndst1.get("commission"),M.undot(dst.get("saleBenefit")))== 0) return;
              }

              // A trimmed riderText of exactly 15 characters holds only the main plan, so there
              // are no riders to add.
              if(riderText.trim().length() == 15) return;
              // max counts the rider characters after the 15-character main plan part; a trimmed
              // length of 51 gives 36, which is two entries starting at offsets 0 and 18.
              int max = riderText.trim().length() - 15;
              // For the first record the main plan part is cut off; later records are parsed from
              // the start while max is still computed as length minus 15.
              if(i == 0)  riderText = layout.get("riderText").substring(15);
              else  riderText = layout.get("riderText");
              counter = 1;
              // each rider entry is 18 chars: type(3), premium(9), extra premium(6)
              for(int count = 0; count < (max); )
              {
                    counter++;
                    // An entry that tests as M.itis with '0' ends the parsing of this record.
                    ayan = riderText.substring(count,count+18);

                    if(M.itis(ayan,'0'))  break;
                    riderType = ayan.substring(0,3);
                    premium = ayan.substring(3,12);
                    extraPremiumtext = ayan.substring(12);
                    count = count + 18;
                    RiderSpec.riderType(riderType);

                    ndst1 = new Rrdcoms().copy();
                    ndst1.set("payPeriod", dst.get("payPeriod"));
                    ndst1.set("rpNo", dst.get("rpNo"));
                    ndst1.set("riderType", riderType );

                    ndst1.set("premium", premium);
                    ndst1.set("extraPremium", extraPremiumtext);
                  // Rider rates depend on the first pay date, the first two characters of
                  // payPeriod, the main plan rate premAug and forBranch.
                  ndst1.set("comRate", SMFunction.getRiderComms(riderType,firstDate,dst.get("payPeriod").substring(0,2), premAug,dst.get("forBranch")));
                  String mu = M.multiply(M.endot(ndst1.get("comRate"),4), M.endot(dst.get("benefitRate"),2), 4);
                  System.out.println("test4....."+mu+" "+ndst1.get("comRate")+" "+dst.get("benefitRate"));
                  ndst1.set("commission", M.setlen(M.undot(M.multiply(premium, mu, 2)), 10));

                  System.out.println("test3....."+mu+" "+premium+" "+ ndst1.get("commission"));
                  vRiderData.addElement(ndst1.getBytes());

              }
          }
  }

  /**
   * Returns an 8/30/30 policyNo, firstName, lastName record for the holder. A policy number
   * starting with a letter is looked up in nbinsured. Any other number goes through the master
   * file for its type to the nameID in name@mstperson. When no name is found, the names are filled
   * with "xxxxxxxxxx".
   */
  public Record getPolicyHolderName(String typeOfPolicy, String policyNo) throws Exception {
    String layouts[] = new String[] {"policyNo","firstName","lastName"};
    int sizes[] = new int[] {8,30,30};

    Rtemp pyn = new Rtemp(layouts,sizes);
    boolean con = false;
    Mrecord pyncb;

    if (!Character.isLetter(policyNo.charAt(0))) {
      String fileName = "";
      if (typeOfPolicy.charAt(0) == 'U')
        fileName = "universallife@universal";
      else
      if (typeOfPolicy.charAt(0) == 'I')
        fileName = "indmast@mstpolicy";
      else
      if (typeOfPolicy.charAt(0) == 'O')
        fileName = "ordmast@mstpolicy";
      else
        fileName = "whlmast@mstpolicy";

      pyncb    = Masic.opens("name@mstperson");
      Mrecord pyndr = Masic.opens(fileName);

      if (pyndr.equal(policyNo) && pyncb.equal(pyndr.get("nameID")))
        con = true;

      pyndr.close();
    }
    else {
      pyncb    = Masic.opens("nbinsured@cbranch");
      if (pyncb.equal(policyNo)) con = true;
    }
    if (con) {
      pyn.set("policyNo",policyNo);
      pyn.set("firstName",pyncb.get("firstName"));
      pyn.set("lastName",pyncb.get("lastName"));
    } else {
      pyn.set("policyNo",policyNo);
      pyn.set("firstName","xxxxxxxxxx");
      pyn.set("lastName","xxxxxxxxxx");
    }
    pyncb.close();
    return pyn.copy();
  }

  /**
   * Builds rider commission entries for a payStatus 'N' row. If characters 3 to 5 of submitLinker
   * are "00" or the plan is a PA plan, it adds one main plan entry whose commission is the row's
   * saleBenefit. Otherwise it reads the monthly nbchange files when a change is linked to this
   * submit, or else the application's nbrider records. It returns the same vector it was given.
   */
  public Vector getNBRider(Record dst, Vector vRiderData) throws Exception {
    Rrdcoms layout = new Rrdcoms();
    if (dst.get("submitLinker").substring(3, 5).compareTo("00") != 0
        && !PlanType.isPAPlan(dst.get("planCode"))) {
      System.out.println(" -------------- getNBRider :  " + dst.get("tempPolicyNo"));
      // If no application is found for tempPolicyNo, nothing is added and the vector is returned
      // unchanged.
      if (nb.equal(dst.get("tempPolicyNo"))) {
        // The change files are monthly, named from the first 6 characters of the application's
        // recordDate.
        Mrecord nbChange = CFile.opens("nbchange" + nb.get("recordDate").substring(0, 6) + "@cbranch");
        Mrecord nbChangeRider = CFile.opens("nbchangerider" + nb.get("recordDate").substring(0, 6) + "@cbranch");
        nbChange.start(1);
        System.out.println(" nbc.fileName : " + nbChange.name());
        System.out.println(" nbcrider.fileName : " + nbChangeRider.name());
        // nbchange is searched on index 1 by the original submitNo. A match means rider lines come
        // from the change rider records for that tempPolicyNo, sequence, premiumFlag and pay year
        // (first 4 characters of payPeriod).
        if (nbChange.equal(dst.get("submitLinker"))) {
          String payYear = dst.get("payPeriod").substring(0, 4);
          if (nbChangeRider.great(nbChange.get("tempPolicyNo") + nbChange.get("sequence") + dst.get("premiumFlag") + payYear)
              && nbChange.get("tempPolicyNo").compareTo(nbChangeRider.get("tempPolicyNo")) == 0
              && nbChange.get("sequence").compareTo(nbChangeRider.get("sequence")) == 0
              && nbChangeRider.get("flag").compareTo(dst.get("premiumFlag")) == 0
              && nbChangeRider.get("payPeriod").compareTo(payYear) == 0) {
            do {
              System.out.println(" SJJ :" + nbChangeRider.get("riderType") + "-" + nbChangeRider.get("saleBenefit"));
              // Lines whose premium and extraPrem both compare equal to zero are left out.
              if (M.cmps(nbChangeRider.get("premium"), "0") != 0 || M.cmps(nbChangeRider.get("extraPrem"), "0") != 0) {
                Record ndst1 = layout.copy();
                ndst1.set("payPeriod", dst.get("payPeriod"));
                ndst1.set("rpNo", dst.get("rpNo"));
                // The rider type is kept when it differs from the plan code and is not 4
                // characters long after trimming; otherwise the entry is labelled with the fixed
                // main plan text.
                if (dst.get("planCode").compareTo(nbChangeRider.get("riderType").trim()) != 0
                    && nbChangeRider.get("riderType").trim().length() != 4) {
                  ndst1.set("riderType", nbChangeRider.get("riderType"));
                } else {
                  ndst1.set("riderType", M.stou("\u00aa\u00c7 "));
                }
                // changeType 'T' records are subtracted from zero, so premium, extra premium and
                // commission appear negated.
                if (nbChangeRider.get("changeType").charAt(0) == 'T') {
                  ndst1.set("premium", M.setlen(M.subnum("0", nbChangeRider.get("premium")), 9));
                  ndst1.set("extraPremium", M.setlen(M.subnum("0", nbChangeRider.get("extraPrem")), 6));
                  ndst1.set("commission", M.setlen(M.undot(M.subnum("0.00", nbChangeRider.get("saleBenefit"), 2)), 10));
                } else {
                  ndst1.set("premium", nbChangeRider.get("premium"));
                  ndst1.set("extraPremium", nbChangeRider.get("extraPrem").substring(3, 9));
                  ndst1.set("commission", M.setlen(M.undot(nbChangeRider.get("saleBenefit")), 10));
                }
                ndst1.set("comRate", nbChangeRider.get("comRate"));
                vRiderData.addElement(ndst1.getBytes());
                System.out.println(" SJJAFF :" + nbChangeRider.get("riderType") + "-" + nbChangeRider.get("saleBenefit"));
              }
            } while (nbChangeRider.next()
                     && nbChange.get("tempPolicyNo").compareTo(nbChangeRider.get("tempPolicyNo")) == 0
                     && nbChange.get("sequence").compareTo(nbChangeRider.get("sequence")) == 0
                     && nbChangeRider.get("flag").compareTo(dst.get("premiumFlag")) == 0
                     && nbChangeRider.get("payPeriod").compareTo(payYear) == 0);
          }
        } else if (nbrider.great(dst.get("tempPolicyNo"))
                   && dst.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo")) == 0) {
          do {
            Record ndst1 = layout.copy();
            String extraPremium = nbrider.get("extraEM");
            // The EU extra is added only while the first two characters of payPeriod compare at or
            // below extraYear.
            if (M.cmps(dst.get("payPeriod").substring(0, 2), nbrider.get("extraYear")) <= 0) {
              extraPremium = M.addnum(extraPremium, nbrider.get("extraEU"));
            }
            if (M.cmps(nbrider.get("premium"), "0") != 0 || M.cmps(extraPremium, "0") != 0) {
              ndst1.set("payPeriod", dst.get("payPeriod"));
              ndst1.set("rpNo", dst.get("rpNo"));
              ndst1.set("riderType", nbrider.get("contract").trim());
              ndst1.set("premium", nbrider.get("premium"));
              ndst1.set("extraPremium", M.setlen(extraPremium, 6));
              // The rate lookup uses the application's payDate as the first pay date. Commission
              // is the premium times the rate passed through M.endot with 4 places.
              ndst1.set("comRate", SMFunction.getCommsRate(dst.get("planCode"), dst.get("typeOfPolicy"),
                  ndst1.get("riderType"), dst.get("effectiveDate"), dst.get("insuredAge"),
                  dst.get("payPeriod"), dst.get("forBranch"), nb.get("payDate")));
              ndst1.set("commission", M.setlen(M.undot(M.multiply(ndst1.get("premium"),
                  M.endot(ndst1.get("comRate"), 4), 2)), 10));
              vRiderData.addElement(ndst1.getBytes());
            }
          } while (nbrider.next() && dst.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo")) == 0);
        }
        nbChange.close();
        nbChangeRider.close();
      }
      return vRiderData;
    }
    Record ndst1 = layout.copy();
    ndst1.set("payPeriod", dst.get("payPeriod"));
    ndst1.set("rpNo", dst.get("rpNo"));
    ndst1.set("riderType", M.stou("\u00aa\u00c7 "));
    ndst1.set("premium", "000000000");
    ndst1.set("extraPremium", "000000");
    ndst1.set("comRate", "00000");
    ndst1.set("commission", M.undot(dst.get("saleBenefit")));
    vRiderData.addElement(ndst1.getBytes());
    return vRiderData;
  }

  /**
   * Allocates the next number from a range file under lock. The number is 12 characters: branch
   * (3), year (2), running number (7). If the stored year matches characters 2 and 3 of date, the
   * stored number is returned and M.inc of the running part is stored. Otherwise the year
   * restarts: branch+year+"0000001" is returned and "0000002" is stored.
   */
  public String getXIDNo(String fileName, String branch, String date) throws Exception {
    String year = date.substring(2, 4);
    Mrecord range;
    // Channel branches share the plain range file name; any other branch uses a file with its
    // 3-character code appended.
    if (Branch.isChannelBranch(branch.substring(0, 3))) {
      range = CFile.opens(fileName + "@cbranch");
    } else {
      range = CFile.opens(fileName + branch.substring(0, 3) + "@cbranch");
    }
    // The lock is held across read and update so that two runs cannot get the same number. Each
    // failure path releases it before throwing.
    range.lock();
    if (!range.equal(branch)) {
      range.release();
      throw new AppException("Submit:" + BranchMsg.GetEqualFail + ":" + fileName);
    }
    String currentYear = range.get("currentNo").substring(3, 5);
    String running = range.get("currentNo").substring(5, 12);
    String xid;
    if (year.compareTo(currentYear) == 0) {
      xid = range.get("currentNo");
      String nextRunning = M.inc(running);
      range.set("currentNo", branch.substring(0, 3) + year + M.setlen(nextRunning, 7));
    } else {
      range.set("currentNo", branch.substring(0, 3) + year + "0000002");
      xid = branch.substring(0, 3) + year + "0000001";
    }
    if (!range.update()) {
      range.release();
      throw new AppException("Submit:" + BranchMsg.UpdateFail + ":" + fileName);
    }
    range.release();
    range.close();
    return xid;
  }

  /**
   * Writes one ac record for each amount field from startField up to but not including endField,
   * skipping fields that test as M.itis with '0'. Each record gets an account code chosen by
   * policy type and plan, a pay sequence and a matching income detail row in tmpIncomeBankDetail.
   * Throws when an ac insert fails.
   */
  public void insertAcRec(Mrecord ac,
                          Record acc,
                          Record acAmt, int startField, int endField, String tnudPlan, String forBranch, String submitNo) throws Exception {

        // Parallel arrays: aField[i] names the amount, amountType[i] gives its C/D flag and
        // typeOfAc[row][i] gives its account code.
        String aField[] = new String[] {"nbPremium", "fyPremium", "rwPremium", "fyDiscountAmount","rwDiscountAmount", "commission", "travel", "depositAmount", "taxAmount"};
        String amountType[] = new String[] {"C","C","C","D","D","D","D","C", "C"};
        String typeOfAc[][] = new String[][] {{"301", "411", "418", "531", "532", "601", "604", "701", "702"},
                                             {"302", "412", "419", "533", "534", "602", "605", "701", "702"},
                                             {"303", "412", "422", "533", "534", "607", "605", "701", "702"},
                                             {"302", "426", "426", "533", "534", "602", "605", "701", "702"},
                                             {"302", "413", "420", "535", "536", "603", "606", "701", "702"},
                                             {"302", "444", "445", "535", "536", "589", "590", "701", "702"}  // Life New Pension
                                             };
        // incomeType rows match the typeOfAc rows. Row 1 index 5 is "COR" and row 4 index 6 is
        // "TWH".
        String incomeType[][] = new String[][] {{"000", "000", "000", "000", "000", "CIN", "TIN", "DIN", "FIN", "ZIN"},
                                                {"000", "000", "000", "000", "000", "COR", "TOR", "DOR", "FOR", "ZOR"},
                                                {"000", "000", "000", "000", "000", "CPA", "TPA", "DPA", "FPA", "ZPA"},
                                                {"000", "000", "000", "000", "000", "COR", "TOR", "DOR", "FOR", "ZOR"},
                                                {"000", "000", "000", "000", "000", "CWH", "TWH", "DWH", "FWH", "ZWH"},
                                                {"000", "000", "000", "000", "000", "CBN", "TBN", "DBN", "FBN", "ZBN"}
                                                };

        // The pay sequence is looked up once per call, at the first written field, and shared by
        // the rest.
        String payseq = "0";
        for (int i = startField; i < endField; i++) {
          // A fresh income detail row is built for every index, from the fields type, branchCode,
          // depositNo, the first 6 characters of submitsysdate and srec.
          Record incdetail = BLIncomeService.initIncdetailRec(type, branchCode, depositNo, submitsysdate.substring(0,6), srec);
          if (!M.itis(acAmt.get(aField[i]), '0')) {
              acc.set("branch", forBranch);
              acc.set("dcFlag", amountType[i]);

              // The type is rewritten to I, O or W, so an 'X' record is stored as 'I' and later
              // indexes take the same case again.
              switch (acc.get("typeOfPolicy").charAt(0)) {
                case 'I' : case 'X' : acc.set("typeOfPolicy", "I");
                              acc.set("acType", typeOfAc[0][i]);
                              incdetail.set("incomeType", incomeType[0][i]);
                              break;
                case 'O' : case 'Z' :
                    System.out.println(" ===>>>> insertAC: "+submitsysdate);
                    System.out.println(" ===>>>> planType.isYRT() : "+PlanType.isYRT(tnudPlan));
                    // New pension account codes apply only when submitsysdate compares above the
                    // fixed value "25540831"; otherwise the plan falls through to the YRT, PA and
                    // named-plan tests.
                    if ((PlanType.isNewPension(tnudPlan)) && (submitsysdate.compareTo("25540831") > 0)) {
                        System.out.println(" ************ acType :"+typeOfAc[5][i]);
                        acc.set("acType",typeOfAc[5][i]);
                        incdetail.set("incomeType",incomeType[5][i]);
                    }
                    else if (PlanType.isYRT(tnudPlan)) {
                        acc.set("acType", typeOfAc[3][i]);
                        incdetail.set("incomeType", incomeType[3][i]);
                    }
                    else if (PlanType.isPAPlan(tnudPlan)) {
                        acc.set("acType", typeOfAc[2][i]);
                        incdetail.set("incomeType", incomeType[2][i]);
                    } else if (tnudPlan.compareTo("TJ") == 0 || tnudPlan.compareTo("TK") == 0 ||
                               tnudPlan.compareTo("TL") == 0 || tnudPlan.compareTo("TM") == 0 ||
                               tnudPlan.compareTo("TN") == 0 || tnudPlan.compareTo("TQ") == 0 || tnudPlan.compareTo("TW") == 0){
                               if (tnudPlan.compareTo("TW")==0) {
                                  acc.set("acType", typeOfAc[3][i]);
                                  incdetail.set("incomeType", incomeType[3][i]);
                               }
                               else {
                                  acc.set("acType", typeOfAc[2][i]);
                                  incdetail.set("incomeType", incomeType[2][i]);
                               }
                    } else {
                        acc.set("acType", typeOfAc[1][i]);
                        incdetail.set("incomeType", incomeType[1][i]);
                    }
                    System.out.println(" TEST AC.acType: "+acc.get("acType"));
                    System.out.println(" TEST INC.incomeType: "+incdetail.get("incomeType"));
                    acc.set("typeOfPolicy", "O");
                    break;
                case 'W' : case 'Y' : acc.set("acType", typeOfAc[4][i]);
                              incdetail.set("incomeType", incomeType[4][i]);
                              acc.set("typeOfPolicy", "W");
                              break;
                default : break;
              }

              if (M.itis(payseq, '0')) {
                payseq = getPaySeq(ac, acc.get("branch"), acc.get("payDate"), acc.get("policyNo"), submitNo);
                acc.set("paySeq",payseq);
              }
              System.out.println("Dev1_Actype......" +acc.get("policyNo") + " " + acc.get("acType") + " " + payseq + " aField[start] = " + aField[i]);
              // Commission and travel are passed through M.endot with 2 places. The other amounts
              // get ".00" appended and take their income type from row 0: depositAmount "DIN",
              // taxAmount "FIN".
              if ((aField[i].compareTo("commission") == 0) || (aField[i].compareTo("travel") == 0 )) {
                  acc.set("amount", M.endot(acAmt.get(aField[i]),2));
                  incdetail.set("income", M.endot(acAmt.get(aField[i]),2));
              } else {
                  System.out.println(" BuTT : " + acAmt.get(aField[i]));
                  acc.set("amount", new StringBuffer().append(acAmt.get(aField[i])).append(".00").toString());
                  System.out.println(" acAmount :" + acAmt.get(aField[i]));
                  if (aField[i].equals("taxAmount"))
                        incdetail.set("taxrate",TAX_RATE);
                  else if (aField[i].equals("depositAmount"))
                         incdetail.set("drate", DEPOSIT_RATE);
                  incdetail.set("incomeType", incomeType[0][i]);
                  incdetail.set("income", new StringBuffer().append(acAmt.get(aField[i])).append(".00").toString());
System.out.println(" income : " + incdetail.get("income"));
              }

              // The ac insert comes first; its failure throws before the income detail row is
              // added.
              if (!ac.insert(acc)) {
                System.out.println("insertAcRec..insert acyyyymmdd fail.."+ac.lastError()+" "+acc.get("policyNo")+" "+acc.get("payDate"));
                throw new AppException("Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+ac.lastError());
              }
             tmpIncomeBankDetail.insert(incdetail);
             System.out.println(" TRANSFER BANK INCOMEDETAIL = " + tmpIncomeBankDetail.fileSize());

          }
        }
   System.out.println("Dev1_Exit ......ac.insert() ");
  }

  /**
   * Pay sequence for a policy's ac records on a pay date. If a record of the same submitNo exists,
   * its paySeq is reused. Otherwise the result is M.inc of the last paySeq seen for that branch,
   * date and policy, or "A" when that last one starts with '9'. With no records at all it is "1".
   */
  public String getPaySeq(Mrecord ac, String branch, String payDate, String policyNo, String submitNo){
    String paySeq = "1";
    // The scan covers records whose branch, payDate and policyNo match the prefix key.
    if (ac.great(branch+payDate+policyNo) &&
            ac.get("branch").compareTo(branch) == 0 &&
            ac.get("payDate").compareTo(payDate) == 0 &&
            ac.get("policyNo").compareTo(policyNo) == 0 ) {
      String seq;
      do {
        seq = ac.get("paySeq");
        // same submit already has a sequence: reuse it
        if (submitNo.compareTo(ac.get("submitNo")) == 0) {
             return seq;
        }
      } while (ac.next() &&
               ac.get("branch").compareTo(branch) == 0 &&
               ac.get("payDate").compareTo(payDate) == 0 &&
               ac.get("policyNo").compareTo(policyNo) == 0);

      if (seq.charAt(0) == '9') return "A";
      return M.inc(seq);
    }
    return paySeq;
  }

  /**
   * Returns false when the sales status is 'R' or cannot be read.
   */
  public boolean isSalesOK(String salesID){
    String status = "R";
    try{
      status = SalesDirect.getStatusBySalesID(salesID);
    }catch(Exception e){}
    return (status.charAt(0) != 'R');
  }

  /**
   * Writes one summary voucher through the shared sv handle and a copy into sbsummaryvoucher. When
   * xtot's seizeAmount is above zero by M.cmps, it also writes a seize fund record through sf.
   * Commission and travel come from the arguments; deposit, tax, seize and debt come from xtot.
   * Group-break calls pass the initXtot zeros, so only the final call carries real deductions.
   */
  public void insertSummaryVoucher(Record ds, Record xtot, String commission, String travel) throws Exception {
    System.out.println(" -------------.>> insertSummaryVoucher <<------------- ");

    // The sb file is opened per call and closed only after both inserts succeed.
    Mrecord sbsv = CFile.openbuild("sbsummaryvoucher@cbranch");

    sv.set("submitBranch", ds.get("submitBranch"));
    sv.set("submitDate", ds.get("sysDate"));
    sv.set("typeOfPolicy", ds.get("typeOfPolicy"));
    sv.set("salesID", ds.get("ownerSalesID"));
    sv.set("superSalesID", ds.get("supervisorSalesID"));
    sv.set("submitNo", ds.get("submitNo"));
    sv.set("forBranch", ds.get("forBranch"));
    sv.set("fyPremium", "000000000");
    sv.set("rwPremium", "000000000");

    System.out.println(" -- insertSummaryVoucher :"+ds.get("typeOfPolicy"));
    // Universal life vouchers zero the rider and occupational extra fields; every other type zeros
    // discountAmount instead.
    if (ds.get("typeOfPolicy").charAt(0) == 'U') {
      sv.set("fyRider", "000000000");
      sv.set("rwRider", "000000000");
      sv.set("fyOccExtra", "000000");
      sv.set("rwOccExtra", "000000");
    }
    else
      sv.set("discountAmount", "00000000");
    System.out.println("within discountAmount :");
    sv.set("commission", commission);
    sv.set("travel", travel);
    sv.set("depositAmount", xtot.get("depositAmount"));
    sv.set("taxAmount",xtot.get("taxAmount"));
    sv.set("seizeAmount",xtot.get("seizeAmount"));
System.out.println("within insertSummaryvoucher...."+xtot.get("debtAmount"));
    sv.set("debtAmount",xtot.get("debtAmount"));
System.out.println(" ------------- >>> insert debtAmount ");
    sv.set("payStatus", ds.get("payStatus"));
    sv.set("updateStatus", "N");
    sv.set("recordStatus", "N");
    sv.set("userID", ds.get("userID"));
    sv.set("noPrinted", "0");
    sv.set("reserve", " ");
    if (!sv.insert()) {
       throw new AppException(new StringBuffer().append("BlRteSubmitCommission:")
                            .append(BranchMsg.InsertFail)
                            .append(":summaryvoucher file=>")
                            .append(sv.get("submitNo"))
                            .append(" ").append(sv.lastError())
                            .toString());
    }
    System.out.println(" ------------- >>> before sbsvf.insert) 1 ");

    if (!sbsv.insert(sv)) {
       throw new AppException(new StringBuffer().append("BlRteSubmitCommission:")
                            .append(BranchMsg.InsertFail)
                            .append(":sbsummaryvoucher file=>")
                            .append(sv.get("submitNo"))
                            .append(" Error Code ")
                            .append(sbsv.lastError())
                            .toString());
     }
    sbsv.close();
    System.out.println(" ------------- >>> before seizeAmounmt () ");
    // The seize fund record goes to the owner when owner and supervisor are the same, else to the
    // supervisor. Its income amount is xtot's commission plus travel with ".00".
    if (M.cmps(xtot.get("seizeAmount"),"0")>0) {
      sf.set("branch", ds.get("submitBranch"));
      sf.set("seizeDate", ds.get("sysDate"));
      if(ds.get("ownerSalesID").compareTo(ds.get("supervisorSalesID")) == 0)
      {
          sf.set("salesID",ds.get("ownerSalesID"));
      }
      else
      {
          sf.set("salesID",ds.get("supervisorSalesID"));
      }
      sf.set("incomeType", "5");
      sf.set("incomeAmount",new StringBuffer().append(M.addnum(xtot.get("commission"),
            xtot.get("travel"))).append(".00").toString());
      sf.set("percentSeize","000");
      sf.set("seizeAmount",new StringBuffer().append(M.setlen(xtot.get("seizeAmount"),6)).append(".00").toString());
      sf.set("submitNo", ds.get("submitNo"));
      sf.set("reserve", " ");
      if (!sf.insert()) {
        throw new AppException("BlRteSubmitCommission:"+BranchMsg.InsertFail+":seizefund file");
      }
    }
  }

  /**
   * Zero-fills the deduction fields insertSummaryVoucher reads, so group vouchers carry no
   * deductions. Fields not set here keep the layout's defaults.
   */
  public Record initXtot(Record xtot) {
    xtot.set("seizeAmount","000000000");
    xtot.set("travel","0000000000");
    xtot.set("taxAmount","0000000000");
    xtot.set("depositAmount","0000000");
    xtot.set("debtAmount","0000000");
    return xtot;
  }

  /**
   * Returns a 3-element Vector: the agent's sale submit bytes, then attorney info, then the sale
   * submit bytes found by citizenID. Without a citizenID the last two are empty Vectors. An agent
   * whose status is not 'N' gets an Rsalesubmit built from the BraSales data with "x" fillers for
   * the code and name fields it cannot fill.
   */
  public Vector doGetSalesInfo(String branch, String depositNo, String citizenID) throws Exception {
    System.out.println(" branch     = " + branch);
    System.out.println(" citizenID  = " + citizenID);
    System.out.println(" depositNo. = " + depositNo);

    Vector vInfo = new Vector();
    byte []stru = null;
    GetSaleSubmit bs = new GetSaleSubmit();
    BraSales bsr = new BraSales();
    bsr.getByDepositNo(branch,depositNo);
    System.out.println(" --- >> bs.getSnRec.get(stutus) " + bsr.getSnRec("status"));
    // An 'N' agent must have a sale submit structure; a missing one throws.
    if (bsr.getSnRec("status").charAt(0) == 'N') {
      stru = bs.getSaleSubmitByDepositNo(branch,depositNo);
      if (stru == null) {
        throw new AppException ("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct);
      }
    }
    else {
      Record temp = new Rsalesubmit().copy();
      temp.set("salesID",bsr.getSnRec("salesID"));
      temp.set("depositNo",bsr.getSnRec("depositNo"));
      temp.set("aName",bsr.getSnRec("firstName") + " " + bsr.getSnRec("lastName"));
      temp.set("depositCode","N");
      temp.set("lCode","xxxxx");
      temp.set("hCode","xxxxx");
      temp.set("gCode","xxxxxxxx");
      temp.set("dCode","xxxxxxxxxx");
      temp.set("dName","xxxxx");
      temp.set("bDepositNo",bsr.getSnRec("depositNo"));
      temp.set("bGenID",bsr.getSnRec("salesID"));
      temp.set("uName","xxxxx");
      temp.set("salesStatus",bsr.getSnRec("status"));
      temp.set("citizenID",bsr.getSnRec("citizenID"));
      temp.set("rName","xxxxx");
      temp.set("personID",bsr.getSnRec("personID"));
      temp.set("strID",bsr.getSnRec("strID"));
      temp.set("licenseGracePeriod"," ");
      // licenseGracePeriod is 'L' for a license number whose expiry date is before today, 'M' when
      // the license number tests as M.itis with '0' or with ' ', and blank otherwise.
      if (!M.itis(bsr.getSnRec("licenseNo"),'0') && !M.itis(bsr.getSnRec("licenseNo"),' ')) {
        if (M.cmps(bsr.getSnRec("licenseExpireDate"),DateInfo.sysDate())<0)
            temp.set("licenseGracePeriod","L");
      }
      else temp.set("licenseGracePeriod","M");
      stru = temp.getBytes();
    }
    vInfo.addElement(stru);
    Rsalesubmit salesSubmit = new Rsalesubmit();
    salesSubmit.putBytes(stru);
    // An empty citizenID or one that tests as M.itis with '0' skips the attorney lookup.
    if (citizenID.length() == 0 || M.itis(citizenID,'0')) {
      vInfo.addElement(new Vector());
      vInfo.addElement(new Vector());
    }
    else {
        String name = "";
        stru = bs.getSaleSubmitByCitizenID(citizenID);
        Rsalesubmit asku = new Rsalesubmit();
        if (stru != null) {
           asku.putBytes(stru);
           name = asku.get("aName");
        }
        // The attorney name defaults to "" when no sale submit record exists for the citizenID;
        // the third element can then be null.
        vInfo.addElement(attorneySearch(citizenID, salesSubmit.get("salesID"), name));
        vInfo.addElement(stru);
    }
    return vInfo;
  }


  /**
   * Summarizes the attorney records that a citizen holds for one sales ID, read on index 1 of
   * attorney. It returns type, the concatenated typeOfBenefit values, a name and startDate, and
   * throws a fixed message when the latest end date is before today. For type 'S' the name is org;
   * for any other type it comes from attorneyname, and a missing name there throws.
   */
  public Vector attorneySearch(String citizenID, String salesID, String org) throws Exception  {
      Vector vAtt = new Vector();
      if (citizenID.length() == 0 || M.itis(citizenID,'0')) return vAtt;
      String what = "";
      Mrecord att = CFile.opens("attorney@cbranch");
      att.start(1);
      String typeOfAttorney = " ";
      String startDate = "00000000";
      String endDate = "00000000";

      // Scans every attorney record of this citizen; records for other sales IDs are skipped.
      for (boolean con = att.equal(citizenID); con && att.get("attorneyCitizenID").compareTo(citizenID) == 0;
        con = att.next())
      {
          // only attorney records of the same salesID
          if (att.get("ownSalesID").trim().compareTo(salesID) != 0) continue;
          // endDate keeps the latest end date across the matching records. typeOfAttorney and
          // startDate come from the last matching record.
          if (endDate.compareTo(att.get("endDate")) < 0) {
            endDate = att.get("endDate");
          }

          typeOfAttorney = att.get("typeOfAttorney").trim();
          System.out.println(" typeOfAttorney = " + typeOfAttorney);

          if (att.get("ownSalesID").trim().compareTo(salesID) == 0)
          what = new StringBuffer().append(what.trim()).append(att.get("typeOfBenefit").trim()).toString();
          System.out.println("what = " + what);
          startDate = att.get("startDate");
        }

        // With no matching record endDate stays "00000000", so the method throws rather than
        // return an empty result.
        if (endDate.compareTo(DateInfo.sysDate()) < 0) {
          att.close();
          throw new Exception(new StringBuffer().append(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00b9\u00d3\u00ca\u00e8\u00a7\u00e1\u00b7\u00b9\u00e4\u00b4\u00e9\n \u00e1\u00bf\u00e9\u00c1\u00c3\u00d0\u00ba\u00d8\u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2 \u00a4\u00d7\u00cd")).append(DateInfo.formatDate(5,endDate)).toString());
        }
        vAtt.addElement(typeOfAttorney);
        vAtt.addElement(what);

        if (typeOfAttorney.charAt(0) == 'S') {
          vAtt.addElement(org);
          vAtt.addElement(startDate);
        }
        else { // RC name
          Mrecord atn = CFile.opens("attorneyname@cbranch");
          if (!atn.equal(citizenID)) {
            atn.close();
            att.close();
            throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00cd\u00d3\u00b9\u00d2\u00a8"));
          }
          vAtt.addElement(new StringBuffer().append(atn.get("preName").trim())
                                   .append("  ")
                                   .append(atn.get("firstName").trim())
                                   .append("    ")
                                   .append(atn.get("lastName").trim())
                                   .toString());
          vAtt.addElement(startDate);
          atn.close();
        }
        att.close();
        return vAtt;

  }


  /**
   * Copies every det record whose rpNo equals policyNo into detTemp as rider rows. commsRate is
   * set to "000", and commission is salesBenefit without its first character. Insert failures are
   * not checked.
   */
  public void insertTempDet(Mrecord detTemp, String policyNo) {
    boolean con;
System.out.println(" ++ rpNo :" + policyNo);
    con = det.great(policyNo) && det.get("rpNo").compareTo(policyNo) == 0;

    System.out.println(" ----- insertTempDet.con :" + con);
    while (con) {
      detTemp.set("rpNo", det.get("rpNo"));
System.out.println(" --- >>> rpNo");
      detTemp.set("riderType", det.get("transactionType"));
System.out.println(" --- >>> riderType -" + det.get("transactionType"));
      detTemp.set("payPeriod", det.get("payPeriod"));
System.out.println(" --- >>> payPeriod ");
      detTemp.set("premium", det.get("premium"));

System.out.println(" --- >>> premium ");
      detTemp.set("extraPremium", det.get("extraPremium"));
System.out.println(" --- >>> extraPremium ");
      detTemp.set("commsRate", "000");
System.out.println(" --- >>> commsRate");
      detTemp.set("commsYear", det.get("commsYear"));
System.out.println(" --- >>> commsYear");
System.out.println(" --- >>> 1A");
      System.out.println(" detFile.get(commission): " + det.get("salesBenefit"));
System.out.println(" --- >>> 2A");
      detTemp.set("commission", det.get("salesBenefit").substring(1));
System.out.println(" --- >>> commission = " + detTemp.get("commission"));
      detTemp.insert();
System.out.println("  -- >> insert () dettemp.fileSize() = " + detTemp.fileSize());
      con = det.next() && (det.get("rpNo").compareTo(policyNo) == 0);
    }

    System.out.println(" Exit... insertTempDet :" + detTemp.fileSize());
  }

  /**
   * Posting loop for universal life rows. It has the same group, policy and final breaks as
   * accessDsRpAcSv but writes no ac records, rider data or control record. Benefit amounts come
   * from dettemp rows looked up by payPeriod and rpNo instead of saleBenefit, and net pay uses
   * SMFunction.calculateULNetPay. The result layout appended to vDsComs is the same.
   */
  public void accessULDsRpAcSv(Mrecord ds, Mrecord ac, TempMasicFile dstemp, TempMasicFile dettemp, Vector vDsComs, Vector vCredit, String depositCode,
                             String depositNo, String bDepositNo, String salesID, String bGenID) throws Exception  {

    System.out.println(" --- >>> innser accessULDsRpAcSv " + depositCode + " vDsComs.size() : " + vDsComs.size() + " vCredit.size() :" + vCredit.size() + " dstemp.fileSize() = " + dstemp.fileSize() + " : dettemp.fileSize() = " + dettemp.fileSize());
    Vector vDeduct = new Vector();

    boolean con = dstemp.first();
    if (con) {
      String seqNo = "000";
      String bankFeeSeq = "000";
      String payStatus = dstemp.get("payStatus");
      String typeOfPolicy = dstemp.get("typeOfPolicy");
      String tempPolicyNo = dstemp.get("tempPolicyNo");
      String submitNo = dstemp.get("submitNo");
      String bankFee = "000";
      String totCommission = "000";
      String totTravel = "000";
      String xTravelAmt = "0.00";
      String xCommissionAmt = "0.00";
      Vector vTrmRider = new Vector();
      Vector vTrmKeepAcc = new Vector();
      Rultotal layout = new Rultotal();
      Record total = layout.copy();
      Record xtot = initXtot(layout.copy());
      Record sdata = dstemp.copy();
      System.out.println(" ----- >> con : " + con);
      while (true) {
      System.out.println();
      System.out.println(" 1>>>> accessULDsRpAcSv : "+dstemp.get("rpNo")+":"+dstemp.get("payStatus"));
      System.out.println(" 2>>>> accessULDsRpAcSv : xcommission = " + xCommissionAmt);
      System.out.println(" 3>>>> accessULDsRpAcSv : xtravel\t  = " + xTravelAmt);
      System.out.println(" 4>>>> accessULDsRpAcSv : totCommission  = " + totCommission);
      System.out.println(" 5>>>> accessULDsRpAcSv : totTravel \t = " + totTravel);

        // As in accessDsRpAcSv, a payStatus or typeOfPolicy change while rows remain writes the
        // finished group's voucher from the zeroed xtot.
        if (
            (dstemp.get("payStatus").charAt(0) != payStatus.charAt(0) ||
            dstemp.get("typeOfPolicy").charAt(0) != typeOfPolicy.charAt(0)) && con) {
            String commissionAmt = M.setlen(M.rshift(M.undot(xCommissionAmt), 2, '0'), 10);
            String travelAmt = M.setlen(M.rshift(M.undot(xTravelAmt), 2, '0'), 10);
            totCommission = M.addnum(totCommission, commissionAmt);
            totTravel = M.addnum(totTravel, travelAmt);
            System.out.println(" ----- >> before insertSummaryVoucher : ");
            insertSummaryVoucher(sdata, xtot, commissionAmt + ".00", travelAmt + ".00");
            typeOfPolicy = dstemp.get("typeOfPolicy");
            payStatus = dstemp.get("payStatus");
            xCommissionAmt = "0.00";
            xTravelAmt = "0.00";

        }
        System.out.println(" --- >>> exit loop while ");

        // A policy change or the end of rows records the holder name and updates trpctrl for the
        // finished policy.
        if (dstemp.get("tempPolicyNo").compareTo(tempPolicyNo) != 0 || !con) {
          System.out.println(" --- >>> inner if getPolicyHolderName typeOfPolicy : " + sdata.get("typeOfPolicy") + " tempPolicyNo :" + sdata.get("tempPolicyNo"));
          Record policyHolderName = getPolicyHolderName(sdata.get("typeOfPolicy"), sdata.get("tempPolicyNo"));
          System.out.println(" --- >> after getpolicyNo");
          vTrmKeepAcc.addElement(policyHolderName.getBytes());
          System.out.println(" --- >> before updateTrpCtrl : ");
          updateTrpCtrl(sdata.copy(), trp);
          System.out.println(" --- >> after updateTrpCtrl : ");
          // The final block builds the Rultotal total; it also zeros the rider and occupational
          // extra premium fields.
          if (!con) {
            total.set("ownerSalesID", dstemp.get("ownerSalesID"));
            total.set("superSalesID", dstemp.get("supervisorSalesID"));
            total.set("payStatus", "X");
            total.set("noRec", seqNo);
            total.set("fyPremium", "000000000");
            total.set("rwPremium", "000000000");
            total.set("fyRider", "000000000");
            total.set("rwRider", "000000000");
            total.set("fyOccExtra", "000000");
            total.set("rwOccExtra", "000000");
            String commissionAmt = M.setlen(M.rshift(M.undot(xCommissionAmt), 2, '0'), 10);
            String travelAmt = M.setlen(M.rshift(M.undot(xTravelAmt), 2, '0'), 10);
            String sumCommission = M.addnum(totCommission, commissionAmt);
            String sumTravel = M.addnum(totTravel, travelAmt);
            total.set("commission", M.setlen(sumCommission, 10));
            total.set("travel", M.setlen(sumTravel, 10));
            Record rteTotal = new Rrtetot().copy();
            if (dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0) {
              rteTotal.set("salesID", total.get("ownerSalesID"));
            } else {
              rteTotal.set("salesID", total.get("superSalesID"));
            }
            rteTotal.set("depositCode", depositCode);
            rteTotal.set("sysDate", dstemp.get("sysDate"));
            rteTotal.set("payStatus", "X");
            rteTotal.set("commission", total.get("commission"));
            rteTotal.set("travel", total.get("travel"));
            Vector vRte = new Vector();
            vRte.addElement(rteTotal.getBytes());
            System.out.println(" -->> vrte.size() = " + vRte.size());
            BlRteFindSMSubmit2 smSubmit = new BlRteFindSMSubmit2();
            System.out.println(" -->> before call : dstemp.get(tempPolicyNo) : " + dstemp.get("tempPolicyNo"));
            Vector vRte4 = smSubmit.doSummary(vRte, dstemp.get("tempPolicyNo"));
            System.out.println(" -->> vrte4.size() = " + vRte4.size());
            System.out.println(" Dev_3 vrte4.size() " + vRte4.size());
            Record rte4 = new Rrte4tot().copy();
            rte4.putBytes((byte[]) vRte4.elementAt(0));
            total.set("taxAmount", rte4.get("taxAmount"));
            total.set("seizeAmount", rte4.get("seizeAmount"));
            total.set("depositAmount", rte4.get("depositAmount"));
            total.set("debtAmount", rte4.get("debtAmount"));
            total.set("netpay", M.endot(SMFunction.calculateULNetPay(total), 2));
            total.set("depositNo", depositNo);
            insertSummaryVoucher(sdata, total, commissionAmt + ".00", travelAmt + ".00");
            if (M.cmps(total.get("debtAmount"), "0") > 0) {
              System.out.println("DeductRev....." + dstemp.get("tempPolicyNo") + " " + dstemp.get("submitNo") + " " + dstemp.get("sysDate"));
              vDeduct = DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"), dstemp.get("submitNo"),
                                                       dstemp.get("sysDate"), dstemp.get("userID"));
            }
            System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");
            System.out.println(" *** >>>>>>>>  vDsComs.size() = " + vDsComs.size());
            vDsComs.addElement(vTrmKeepAcc);
            System.out.println(" --- >>> 1 vDsComs.size() = " + vDsComs.size());
            vDsComs.addElement(vTrmRider);
            System.out.println(" --- >>> 2 vDsComs.size() = " + vDsComs.size());
            vDsComs.addElement(total.getBytes());
            System.out.println(" --- >>> 3 vDsComs.size() = " + vDsComs.size());
            String netAmount = M.subnum("0", total.get("netpay"));
            if (M.cmps(bankFee, "0") > 0) {
              if (M.cmps(netAmount, bankFee) < 0) {
                bankFee = netAmount;
              } else {
                bankFee = bankFee + ".00";
              }
            }
            vDsComs.addElement(new String[] {bankFee, submitNo + "(" + M.edits(bankFeeSeq) + M.stou(" \u00c3\u00d2\u00c2)")});
            System.out.println(" --- >>> 4 vDsComs.size() = " + vDsComs.size());
            vDsComs.addElement(dstemp.get("submitNo"));
            System.out.println(" --- >>> 5 vDsComs.size() = " + vDsComs.size());
            Vector vCreditInfo = new Vector();
            for (int k = 0; k < vCredit.size(); k++) {
              String creditKey = (String) vCredit.elementAt(k);
              System.out.println(" Dev_innser credit s : " + creditKey + " s.length() = " + creditKey.length());
              getCreditInfo(vCreditInfo, creditKey.substring(0, 3), creditKey.substring(3, 11), creditKey.substring(11));
            }
            vDsComs.addElement(vCreditInfo);
            vDsComs.addElement(vDeduct);
            break;
          }
          tempPolicyNo = dstemp.get("tempPolicyNo");
          sdata = dstemp.copy();
        }

        System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");
        seqNo = M.inc(seqNo);
        // dettemp is positioned on the row's payPeriod plus rpNo, and its matching rows are summed
        // below.
        boolean rdOk = dettemp.equal(dstemp.get("payPeriod")+dstemp.get("rpNo"));

        System.out.println(" -- >> rdOK : "+rdOk+" dettemp.fileSize() :"+dettemp.fileSize());

        while(rdOk)
        {
            System.out.println(" dettemp.get(comission) :" + dettemp.get("commission") + " " + dstemp.get("currentStatus"));
            if (dstemp.get("currentStatus").charAt(0) == 'P') {
                // Only 'P' rows add amounts. commsYear "01" counts as commission, and any other
                // year counts as travel.
                if (M.cmps(dettemp.get("commsYear"),"01")==0)
                  xCommissionAmt = M.addnum(dettemp.get("commission"), xCommissionAmt);
                else
                  xTravelAmt = M.addnum(dettemp.get("commission"), xTravelAmt);
            }
            // Continues while the M.match tests on 4 characters of payPeriod and 12 of rpNo hold,
            // or while rpNo matches and transactionType is "TP".
            rdOk = dettemp.next() && ((M.match(4,dstemp.get("payPeriod"),0,dettemp.get("payPeriod"),0) && M.match(12,dstemp.get("rpNo"),0,dettemp.get("rpNo"),0)) || (M.match(12, dstemp.get("rpNo"),0, dettemp.get("rpNo"), 0) && dettemp.get("transactionType").equals("TP")));
            System.out.println(" commmmmpare dst:"+dstemp.get("payPeriod")+": dett :"+dettemp.get("payPeriod")+"rdOK :"+rdOk);
        }
        System.out.println(" xcommission :"+xCommissionAmt+" xtravel :"+xTravelAmt);
        System.out.println(" --- dstemp.get(bankfeeCode) :"+dstemp.get("bankfeeCode"));
        if (dstemp.get("bankfeeCode").charAt(0) == 'Y') {
          bankFee = M.addnum(bankFee, "30");
          bankFeeSeq = M.inc(bankFeeSeq);
        }

System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");
        insertDsubmit(ds, dstemp, depositNo, bDepositNo, salesID, bGenID);
System.out.println(" after insertDsubmit : ");
        // Every non-'N' row updates its receipt through the rp handle, whatever its type.
        if(ds.get("payStatus").charAt(0) != 'N')
        {
         updateReceipt(dstemp, rp);
        }
        con = dstemp.next();
      }
    }
    System.out.println(" Dev_Exit....... vDsComs.size() " + vDsComs.size());
  }

    /**
     * Finds a start date for a reference and reports whether it compares by M.cmps at or above
     * "99999999". The date is firstissue's firstPayDate, else nbapplication's payDate, else the
     * effectiveDate from ordmast, whlmast or indmast, tried in that order. With no match the date
     * stays "00000000".
     */
    private boolean checkIssueDate(String reference) throws Exception {
        boolean isOK = true;

        String key = "99999999";
        String done = "00000000";
        Mrecord nb = CFile.opens("nbapplication@cbranch");
        Mrecord firstIssue = CFile.opens("firstissue@mstpolicy");
        Mrecord ordmast = CFile.opens("ordmast@mstpolicy");

        if (firstIssue.equal(reference)) done = firstIssue.get("firstPayDate");
        else if (nb.equal(reference)) done = nb.get("payDate");
        else if (ordmast.equal(reference)) done = ordmast.get("effectiveDate");
        else {
          Mrecord whlmast = CFile.opens("whlmast@mstpolicy");
          if (whlmast.equal(reference)) done = whlmast.get("effectiveDate");
          else {
            Mrecord indmast = CFile.opens("indmast@mstpolicy");
            if (indmast.equal(reference)) done = indmast.get("effectiveDate");
            indmast.close();
          }
          whlmast.close();
        }
        nb.close();
        firstIssue.close();
        ordmast.close();

        System.out.println(" HHHHA :"+done +":"+key);
        isOK = (M.cmps(done,key) >= 0);
        return isOK;
    }

    public void insertCtrl(Record dst, String submitNo, String salesID) throws Exception {

        // One control file per period, named ctrltbank plus periodDate. Branch, dates and user
        // come from the fields set by result rather than from dst.
        Mrecord ctrl = CFile.openbuild(new StringBuffer().append("ctrltbank").append(periodDate).append("@cbranch").toString());
        ctrl.set("branch",branchCode);
        ctrl.set("ownerSalesID",salesID);
        ctrl.set("ownerDepositNo",dst.get("depositNo"));
        ctrl.set("submitNo",submitNo);
        ctrl.set("transactionDate",paidDate);
        ctrl.set("transactionTime",DateInfo.unformatTime(DateInfo.sysTime(6)));
        ctrl.set("submitDate",submitsysdate);
        // The typeOfPolicy column receives the total's payStatus, which accessDsRpAcSv sets to
        // "X". The amounts get ".00" appended, while net pay is copied as is.
        ctrl.set("typeOfPolicy",dst.get("payStatus"));
        ctrl.set("commission",new StringBuffer().append(dst.get("commission")).append(".00").toString());
        ctrl.set("travel",new StringBuffer().append(dst.get("travel")).append(".00").toString());
        ctrl.set("depositAmount",new StringBuffer().append(dst.get("depositAmount")).append(".00").toString());
        ctrl.set("taxAmount",new StringBuffer().append(dst.get("taxAmount")).append(".00").toString());
        ctrl.set("seizeAmount",new StringBuffer().append(dst.get("seizeAmount")).append(".00").toString());
        ctrl.set("debtAmount",new StringBuffer().append(dst.get("debtAmount")).append(".00").toString());
        ctrl.set("netAmount",dst.get("netpay"));
        ctrl.set("recordStatus","0");
        ctrl.set("recordStatusDate",submitsysdate);
        ctrl.set("userID",userID);
        ctrl.insert();
    }

}
