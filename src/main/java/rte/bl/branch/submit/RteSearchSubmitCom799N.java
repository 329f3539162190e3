/*
 * Selects commission and travel-benefit rows of a submission for branch 799 or 798 and re-submits
 * them under a new submit number, posting the matching account, voucher, receipt and rider data.
 * Mode 1 (doSearch799) scans the dsubmit rows of one submit number and checks status, policy
 * master state, due-date windows and payment clearance. For each accepted row it returns the sales
 * record, an Rdscoms buffer and the Rsalesubmit image, with credit-card fee records appended last.
 * Mode 2 (doUpdateSubmit) loads those buffers into a keyed temporary file and allocates a submit
 * number with getXIDNo. It marks the original rows paid, then accessDsRpAcSv re-inserts them and
 * writes account rows, summary vouchers and the totals returned to the caller. Every helper relies
 * on the Mrecord fields that openfile opens and closeFiles closes within one result call.
 */
package rte.bl.branch.submit;

import rte.bl.branch.TempMasicFile;

import insure.Insure;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rcreditdsinfo;
import layout.branch.Rdscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtotal;
import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.receipt.Rrprider;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * An Mrte entry point whose Mrecord fields are reassigned on every call to result, so they are
 * shared state for the length of one call only. paramOK checks the parameter array first, and
 * result dispatches on its first element.
 */
public class RteSearchSubmitCom799N extends Mrte {
  /**
   * Read and written through insertSummaryVoucher. A row is inserted for each policy-type group
   * and one more for the submission total.
   */
  Mrecord summaryVoucher; // r,w
  /**
   * Receives a row from insertSummaryVoucher only when the voucher's seize amount compares above
   * zero.
   */
  Mrecord seizeFund; // w
  /**
   * The submission detail file. doSearch799 walks it by submit number, updateDsubmit marks the
   * original rows, and insertDsubmit adds the rows re-keyed under the new number.
   */
  Mrecord dsubmit; // r,w
  Mrecord indReceiptCtrl; // r,w
  Mrecord ordReceiptCtrl; // r,w
  Mrecord whlReceiptCtrl; // r,w
  /**
   * Updated by updateTrpCtrl for new-business records only, moving a B status to P.
   */
  Mrecord trpCtrl; // r,w
  Mrecord nbApplication; // r
  Mrecord nbRider; // r
  Mrecord nbInsured; // r
  /**
   * Not assigned anywhere in the class. getNBRider opens its own local nbChange file instead.
   */
  Mrecord nbChange;
  Mrecord rpRider; // r
  /**
   * Opened by doUpdateSubmit, not by openfile, as the ac file of the period derived from the
   * submit date. insertAcRec writes the accounting rows into it.
   */
  Mrecord acRecord; // r,w
  /**
   * Read by cando, keyed by temporary policy number, to get the policy delivery date.
   */
  Mrecord commissionOver; // r
  /**
   * Element 0 must be an Integer mode. Mode 1 needs the array accepted by
   * CheckParam.checkObjectArray with 5, mode 2 with 15, and any other mode is rejected. If element
   * 0 is not an Integer, the cast throws ClassCastException before any check is made.
   */
  public boolean paramOK(Object inComingParameter) {
    switch (((Integer) ((Object[]) inComingParameter)[0]).intValue()) {
    case 1:
      return CheckParam.checkObjectArray(inComingParameter, 5);
    case 2:
      return CheckParam.checkObjectArray(inComingParameter, 15);
    default:
      return false;
    }
  }

  /**
   * Opens every file before dispatching. The finally block closes them on every exit path,
   * including an exception thrown halfway through an update.
   */
  public Object result(Object inComingParameter) throws Exception {
    try {
    openfile();
    Object[] array = (Object[]) inComingParameter;
    switch (((Integer) array[0]).intValue()) {
    case 1:
      // Mode 1 maps array elements 1 to 4 to submitNo, branch, userID and depositNo, and returns
      // the info vector built by doSearch799.
      return doSearch799((String) array[1],// submitNo
          (String) array[2],// branch
          (String) array[3],// userID
          (String) array[4]);// depositNo
    case 2:
      // Mode 2 passes elements 1 to 14 in signature order. The unlabelled ones are taxID (2),
      // userID (5), submitBranch (7), districtCode (9), payMode (11), bankCode (12) and rs4 (13).
      // Element 14 must be a Vector of Rdscoms byte images.
      Vector vDsComs = doUpdateSubmit((String) array[1],// salesID
          (String) array[2],
          (String) array[3],// depositNo
          (String) array[4],// depositCode
          (String) array[5],
          (String) array[6],// submitDate
          (String) array[7],
          (String) array[8],// branch
          (String) array[9],
          (String) array[10],// originSubmitNo
          (String) array[11],
          (String) array[12],
          (byte[]) array[13],
          (Vector) array[14]);// vdsComs
      System.out.println("size() vDsComs ---> " + vDsComs.size());
      return vDsComs;
    default:
      // Unreachable when paramOK has already run, because paramOK rejects any mode other than 1
      // and 2.
      return null;
    }
    } finally {
      // doUpdateSubmit also calls closeFiles. Because closeFiles nulls the fields first, this
      // second call finds nothing left to close.
      closeFiles();
    }
  }

  /**
   * Copies the references into a local array and nulls the fields before closing them. A repeated
   * call therefore closes nothing twice. Null entries are skipped, so the method also works after
   * openfile failed partway and left later fields unset.
   */
  private void closeFiles() throws Exception {
    Mrecord[] files = { summaryVoucher, seizeFund, dsubmit, commissionOver,
        nbApplication, indReceiptCtrl, ordReceiptCtrl, whlReceiptCtrl, trpCtrl,
        nbRider, rpRider, nbInsured, acRecord };
    summaryVoucher = seizeFund = dsubmit = commissionOver = nbApplication = null;
    indReceiptCtrl = ordReceiptCtrl = whlReceiptCtrl = trpCtrl = null;
    nbRider = rpRider = nbInsured = acRecord = null;
    for (int i = 0; i < files.length; i++)
      if (files[i] != null)
        files[i].close();
  }

  /**
   * Opens twelve of the fields. acRecord is left to doUpdateSubmit because its file name depends
   * on the submit date. If one open throws, the files already assigned are still closed by
   * result's finally block.
   */
  public void openfile() throws Exception {
    summaryVoucher = CFile.opens("summaryvoucher@cbranch");
    seizeFund = CFile.opens("seizefund@cbranch");
    dsubmit = CFile.opens("dsubmit@cbranch");
    commissionOver = CFile.opens("commissionover@cbranch");
    nbApplication = CFile.opens("nbapplication@cbranch");
    indReceiptCtrl = CFile.opens("irctrl@receipt");
    ordReceiptCtrl = CFile.opens("orctrl@receipt");
    whlReceiptCtrl = CFile.opens("wrctrl@receipt");
    trpCtrl = CFile.opens("trpctrl@receipt");
    nbRider = CFile.opens("nbrider@cbranch");
    rpRider = CFile.opens("rprider@receipt");
    nbInsured = CFile.opens("nbinsured@cbranch");
  }

  /**
   * Drives the update pass. It loads the caller's buffers into a temporary file and allocates one
   * new submit number for all of them. It stamps that number on each buffer and marks each
   * matching original dsubmit row as paid. accessDsRpAcSv then re-inserts the rows and writes
   * accounting data. Returns the vector the caller receives from mode 2.
   */
  public Vector doUpdateSubmit(String salesID, String taxID, String depositNo,
      String depositCode, String userID, String submitDate, String submitBranch,
      String branch, String districtCode, String originSubmitNo,
      String payMode, String bankCode, byte[] rs4, Vector vdsComs)
      throws Exception {
    System.out
        .println("============================ doUpdateSubmit =============================== 1");
    System.out.println("submitDate = " + submitDate);
    // The period derived from submitDate picks which ac file receives the accounting rows, so all
    // rows of one submission land in one period file.
    String submitPeriod = DateInfo.getDefaultPeriod(submitDate);
    System.out.println("open ac " + submitPeriod);
    acRecord = CFile.opens("ac" + submitPeriod + "@cbranch");
    // This placeholder is replaced by getXIDNo below. taxAmount, bankFee, seizeAmount, seq,
    // transactionTime and tempPolicyNo are not read again in this method.
    String submitNo = "000000000000";
    String taxAmount = " ";
    String bankFee = "00000000";
    String seizeAmount = "00";
    String seq = "00000000";
    String transactionTime = DateInfo.sysDate();
    String tempPolicyNo = "00000000";
    Vector vDsComs = new Vector();
    Vector vCredit = new Vector();
    Rdscoms rds = new Rdscoms();
    // The temporary file is keyed on payStatus, typeOfPolicy, reference and payPeriod.
    // accessDsRpAcSv depends on that order: it closes a voucher group when payStatus or
    // typeOfPolicy changes, so records of one group must come out adjacent.
    TempMasicFile dstemp = new TempMasicFile("bra" + branch + "app",
        rds.layout());
    dstemp.keyField(true, true, new String[] { "payStatus", "typeOfPolicy",
        "reference", "payPeriod" });
    dstemp.buildTemp();
    Record buf = dstemp.copy();
    System.out.println("============================ size() vdscoms "
        + vdsComs.size());
    // Each element is copied byte for byte into a buffer of the Rdscoms layout. Elements of
    // another layout would be misread field by field, not rejected.
    for (int i = 0; i < vdsComs.size(); i++) {
      buf.putBytes((byte[]) vdsComs.elementAt(i));
      System.out.println("rpNo " + buf.get("sequenceRpno"));
      dstemp.insert(buf);
    }
    System.out.println("size() dstemp = " + dstemp.fileSize());
    // Allocated only after every buffer is loaded, so a single number covers the whole batch.
    submitNo = getXIDNo("subrange", branch, submitDate);
    System.out.println("New ***** submitNo = " + submitNo);
    // Each temp record gets the new submit number and the current system date. Its original
    // dsubmit row is keyed by originSubmitNo plus rpNo plus sequenceRpno. When that row exists,
    // updateDsubmit zeroes its benefit and links it to the new number. When it does not, the
    // record is left as is.
    boolean found = dstemp.first();
    while (found) {
      dstemp.set("submitNo", submitNo);
      dstemp.set("sysDate", DateInfo.sysDate());
      dstemp.update();
      System.out.println("dstemp------ payStatus "
          + dstemp.get("payStatus"));
      System.out.println("dstemp------ submitNo  "
          + dstemp.get("submitNo"));
      System.out.println("dstemp------ payDate   "
          + dstemp.get("payDate"));
      System.out.println("originSubmitNo = " + originSubmitNo
          + " rpNo = " + dstemp.get("rpNo") + " seqNo = "
          + dstemp.get("sequenceRpno"));
      if (dsubmit.equal(originSubmitNo + dstemp.get("rpNo")
          + dstemp.get("sequenceRpno"))) {
        // The new submit number is passed as the linker. submitLinker on the temp record still
        // holds the old number, set by getDstempBuffer, which insertDsubmit later uses to find
        // this same row.
        updateDsubmit(dsubmit, submitNo);
        System.out.println(" ok doupdate : ");
      }
      found = dstemp.next();
    }// while
    // The returned vector is built in a fixed order. First comes the one-element sales vector,
    // then the temp file name. accessDsRpAcSv then appends holder names, riders, the total record
    // bytes, the bank-fee pair, the submit number and the credit vector.
    doGetSalesInfo(branch, depositNo, vDsComs);
    System.out.println("vDsComs add sales");
    vDsComs.addElement(dstemp.name());
    System.out.println("vDsComs add dstem.name()");
    // vCredit is created empty above and nothing in this method fills it. The credit vector
    // appended at the end of accessDsRpAcSv is therefore empty on this path.
    accessDsRpAcSv(dsubmit, acRecord, dstemp, vDsComs, depositCode, depositNo,
        salesID, vCredit);
    // _________ close file ___________
    closeFiles();
    System.out
        .println("============================ doUpdateSubmit =============================== return vDscoms");
    return vDsComs;
  }

  /**
   * Fetches the sales submit record by branch and deposit number through GetSaleSubmit. It appends
   * the bytes to vallStruct wrapped in a one-element vector. A null result throws AppException, so
   * nothing is appended on failure.
   */
  public void doGetSalesInfo(String branchNo, String depositNo,
      Vector vallStruct) throws Exception {
    Vector vSaleSubmit = new Vector();
    GetSaleSubmit ss = new GetSaleSubmit();
    byte[] rs1 = ss.getSaleSubmitByDepositNo(branchNo, depositNo);
    if (rs1 == null)
      throw new AppException("BlRteSubmitCommission:"
          + BranchMsg.InvalidSalesStruct);
    vSaleSubmit.addElement(rs1);
    vallStruct.addElement(vSaleSubmit);
  }

  // Commission benefits of 100000 or more are only paid 15 days after the
  // policy was delivered.
  public boolean cando(String temp, String saleBenefit, String what) {
    // Only commission benefits (type C) are restricted. A travel or other benefit type is always
    // allowed.
    if (what.charAt(0) != 'C')
      return true;
    if (M.cmps(saleBenefit, "100000") < 0)
      return true;
    // A large commission with no commissionOver row for the policy is refused.
    if (!commissionOver.equal(temp))
      return false;
    // A delivery date for which the M.itis check with '0' holds counts as not delivered and is
    // refused.
    if (M.itis(commissionOver.get("deliverPolicyDate"), '0'))
      return false;
    // Refused while the date from DateInfo.nextDay, 15 days after delivery, is still later than
    // today. The same day or any later day passes.
    if (M.cmps(DateInfo.nextDay(
        commissionOver.get("deliverPolicyDate"), 15), DateInfo.sysDate()) > 0)
      return false;
    return true;
  }

  // ________________________________________ fullClear
  public boolean fullClear(String payStatus, String paymentID, String policyNo)
      throws Exception {
    // Only new-business (N) records get the cheque-clearing check. Every other pay status passes
    // at once.
    if (payStatus.charAt(0) != 'N')
      return true;

    // After great positions the clearcheque file, found is true only when the record reached
    // carries exactly this paymentID. The file is closed before the result is decided.
    Mrecord clear = CFile.opens("clearcheque@cbranch");
    boolean found = false;
    if (clear.great(paymentID))
      found = (paymentID.compareTo(clear.get("paymentID")) == 0);
    clear.close();

    // When the M.itis blank check on policyNo fails, the record passes regardless of clearing.
    // When it holds, the record passes only if no clearcheque entry with this paymentID was found.
    if (!M.itis(policyNo, ' '))
      return true;
    return !found;
  }

  // ______________________________________ getDstemp
  public Record getDstempBuffer(Record dsRecord, String age,
      String dueDate, String sysDate, String sysTime, String userID,
      String bchno, String licStartDate) {
    // Builds a fresh Rdscoms record from a dsubmit row. Fields are copied across, and the statuses
    // are fixed to P (current) and B (original). submitNo is set to zeros until doUpdateSubmit
    // stamps the new number. The dueDate argument becomes effectiveDate, and doSearch799 passes
    // its dueDelay value there.
    Record dstemp = new Rdscoms().copy();
    dstemp.set("payStatus", dsRecord.get("payStatus"));
    dstemp.set("ownerSalesID", dsRecord.get("ownerSalesID"));
    dstemp.set("supervisorSalesID", dsRecord.get("supervisorSalesID"));
    dstemp.set("sysDate", sysDate);
    dstemp.set("sysTime", sysTime);
    // payDate is the current system date, not the source row's pay date.
    dstemp.set("payDate", DateInfo.sysDate());
    dstemp.set("reference", dsRecord.get("reference"));
    dstemp.set("typeOfPolicy", dsRecord.get("typeOfPolicy"));
    dstemp.set("tempPolicyNo", dsRecord.get("tempPolicyNo"));
    dstemp.set("planCode", dsRecord.get("planCode"));
    dstemp.set("payPeriod", dsRecord.get("payPeriod"));
    dstemp.set("rpNo", dsRecord.get("rpNo"));
    dstemp.set("sequenceRpno", dsRecord.get("sequenceRpno"));
    dstemp.set("saleBenefit", dsRecord.get("saleBenefit"));
    System.out.println("saleBenefit ---------------->>>>>> "
        + dsRecord.get("saleBenefit"));
    dstemp.set("benefitType", dsRecord.get("benefitType"));
    System.out.println(" benefitType " + dsRecord.get("benefitType"));
    dstemp.set("currentStatus", "P");
    dstemp.set("originalStatus", "B");
    // Keeps the original submit number as the link. insertDsubmit keys the original row on it,
    // together with rpNo and sequenceRpno.
    dstemp.set("submitLinker", dsRecord.get("submitNo"));
    dstemp.set("submitNo", "000000000000");
    // Both submitBranch and forBranch take the searching branch passed in as bchno.
    dstemp.set("submitBranch", bchno);
    dstemp.set("forBranch", bchno);
    dstemp.set("paymentType", dsRecord.get("paymentType"));
    dstemp.set("premiumFlag", dsRecord.get("premiumFlag"));
    dstemp.set("insuredAge", age);
    System.out.println(" insureAge :" + age);
    dstemp.set("effectiveDate", dueDate);
    // bank fee for first-period ordinary policies with mode 0 and payment type 9
    if (dsRecord.get("typeOfPolicy").charAt(0) == 'O'
        && dsRecord.get("mode").charAt(0) == '0'
        && M.match(2, dsRecord.get("payPeriod"), 0, "01", 0)
        && dsRecord.get("paymentType").charAt(0) == '9')
      dstemp.set("bankfeeCode", "Y");
    else
      dstemp.set("bankfeeCode", "N");
    dstemp.set("userID", userID);
    // Stored on the buffer so that insertDsubmit can write it into the new dsubmit row's filler
    // field.
    dstemp.set("licenseGracePeriod", licStartDate);
    return dstemp;
  }

  // ________________________________________ accessDsRpAcSv
  public void accessDsRpAcSv(Mrecord ds, Mrecord acd,
      TempMasicFile dstemp, Vector vsts, String depositCode,
      String depositNo, String salesID, Vector vCredit)
      throws Exception {
    System.out
        .println("---------------->> accessDsRpAcSv <<-----------------  "
            + dstemp.fileSize());
    // Opened here and closed in the finally block. It supplies firstPayDate whenever a policy
    // number is found in it.
    Mrecord firstIssue = CFile.opens("firstissue@mstpolicy");
    try {
    // An empty temporary file skips all processing, so nothing is appended to vsts and no vouchers
    // or account rows are written.
    boolean has = dstemp.first();
    if (has) {
      String dueDate = "00000000";
      String noRec = "000";
      String xbankFee = "000";
      ds.get("submitNo");
      String payStatus = dstemp.get("payStatus");
      String typeOfPolicy = dstemp.get("typeOfPolicy");
      String tempNo = "";
      // The new submit number, stamped on every temp record by doUpdateSubmit. It labels the
      // bank-fee entry at the end.
      String referencex = dstemp.get("submitNo");
      String plan = dstemp.get("planCode");
      String bankFee = "000";
      // Index bounds into insertAcRec's amount table. Per-policy rows use indices 0 to 6 (up to
      // commission and travel). The total uses 7 and 8 (depositAmount and taxAmount), since the
      // upper bound is exclusive.
      int sAc = 7;
      int eAc = 9;
      String fyPrem = "000";
      String commission = "000";
      String xTravel = "000";
      String totalCommission = "000";
      String totalTravel = "000";
      String rTravel = "0.00";
      String xCommission = "0.00";
      Vector vname = new Vector();
      Vector vrd = new Vector();
      Rtotal rto = new Rtotal();
      // Accumulates the whole-submission total that is returned to the caller and posted with
      // remark EJ.
      Record xtot = rto.copy(); // ___ submission totals ___
      // initXtot zeroes this record's seize, travel, tax and deposit fields. Vouchers for
      // intermediate groups therefore carry zero deposit, tax and seize amounts. Only the final
      // voucher uses xtot's real values.
      Record dstemp2 = initXtot(rto.copy()); // ___ for summaryVoucher ___
      // ___ accum. for summaryVoucher ___
      Record befDstemp = dstemp.copy();
      Record banamt = SMFunction.newAcAmount();
      // The account row template, reinitialised from the first record of each policy.
      Record acrec = SMFunction.initAcRec(acd, dstemp.copy(), dstemp
          .get("submitNo"));
      // one extra pass after the last record writes the totals
      while (true) {
        // A group ends when the first character of payStatus or typeOfPolicy differs from the
        // values remembered for the current group.
        if (dstemp.get("payStatus").charAt(0) != payStatus.charAt(0)
            || dstemp.get("typeOfPolicy").charAt(0) != typeOfPolicy
                .charAt(0)) {
          if (has) {
            // The group's xCommission and rTravel totals go through M.undot, M.rshift and M.setlen
            // to become 10-character amounts. They are added to the running submission totals and
            // written as the group's voucher, with ".00" appended.
            String voucherCommission = M.setlen(
                M.rshift(M.undot(xCommission), 2, '0'), 10);
            String voucherTravel = M.setlen(
                M.rshift(M.undot(rTravel), 2, '0'), 10);
            System.out
                .println("1. JJJJJJJ-------->>>> xTravel = " + voucherTravel);
            totalCommission = M.addnum(totalCommission, voucherCommission);
            totalTravel = M.addnum(totalTravel, voucherTravel);
            insertSummaryVoucher(befDstemp, dstemp2, voucherCommission
                + ".00", voucherTravel + ".00", salesID);
            // The next group's keys are adopted and the group accumulators reset. The per-policy
            // sums commission and xTravel are reset only at a policy break.
            typeOfPolicy = dstemp.get("typeOfPolicy");
            payStatus = dstemp.get("payStatus");
            rTravel = "0.00";
            xCommission = "0.00";
          }
        }
        System.out.println("tempPolicyNo = "
            + dstemp.get("tempPolicyNo"));
        System.out.println("referencex   = " + tempNo);
        // tempNo starts empty, so the first record always opens a policy. A later record triggers
        // a break when its tempPolicyNo differs, and the final iteration (has false) always does.
        if (dstemp.get("tempPolicyNo").compareTo(tempNo.trim()) != 0
            || !has) {
          System.out.println("dstemp.get('tempPolicyNo') = "
              + dstemp.get("tempPolicyNo"));
          // The holder name is collected for the policy now starting, not on the final iteration.
          if (has)
            vname.addElement(getPolicyHolderName(dstemp.get("typeOfPolicy"),
                dstemp.get("tempPolicyNo")).getBytes());
          // Runs for the record that opens each policy. updateTrpCtrl itself ignores records whose
          // pay status is not N.
          updateTrpCtrl(dstemp.copy(), trpCtrl);
          banamt.set("commission", M.setlen(M.undot(commission), 12));
          banamt.set("travel", M.setlen(M.undot(xTravel), 12));
          // Writes the previous policy's commission and travel amounts as account rows using
          // indices 0 to 6. Amounts for which insertAcRec's zero check holds are skipped, so the
          // first record's call, made before any sums exist, adds no commission or travel row.
          insertAcRec(acd, acrec, banamt, 0, sAc,
              plan, dstemp.get("submitBranch"));
          // The final iteration. It fills the total record, posts it, writes the last voucher,
          // fills vsts and leaves the loop.
          if (!has) {
            xtot.set("ownerSalesID", dstemp
                .get("ownerSalesID"));
            xtot.set("superSalesID", dstemp
                .get("supervisorSalesID"));

            // Pay status X marks this record as the submission total, not a per-group figure.
            xtot.set("payStatus", "X");
            xtot.set("noRec", noRec);
            xtot.set("fyPremium", "000000000");
            xtot.set("rwPremium", "000000000");

            String voucherCommission = M.setlen(
                M.rshift(M.undot(xCommission), 2, '0'), 10);
            String voucherTravel = M.setlen(
                M.rshift(M.undot(rTravel), 2, '0'), 10);
            // The returned commission and travel are the sum of all earlier group vouchers plus
            // the last group, which is not yet added to totalCommission.
            String rcommission = M.addnum(totalCommission, voucherCommission);
            String rXTravel = M.addnum(totalTravel, voucherTravel);
            xtot.set("commission", M.setlen(rcommission, 10));
            xtot.set("travel", M.setlen(rXTravel, 10));
            xtot.set("discountAmount", "00000000000000");

            // _____ get summary
            Record rtemp = new Rrtetot().copy();
            rtemp.set("salesID", salesID);
            rtemp.set("depositCode", depositCode);
            rtemp.set("sysDate", dstemp.get("sysDate"));
            rtemp.set("payStatus", "X");
            rtemp.set("commission", xtot.get("commission"));
            rtemp.set("travel", xtot.get("travel"));

            Vector vrte = new Vector();
            vrte.addElement(rtemp.getBytes());
            Vector vrte4 = new BlRteFindSMSubmit().doSummary(vrte, null);
            System.out
                .println(" Mira_3 vrte4.size() " + vrte4.size());
            Record rrte4 = new Rrte4tot().copy();
            rrte4.putBytes((byte[]) vrte4.elementAt(0));

            xtot.set("taxAmount", rrte4.get("taxAmount"));
            xtot.set("seizeAmount", rrte4.get("seizeAmount"));
            xtot.set("depositAmount", rrte4.get("depositAmount"));
            xtot.set("debtAmount", rrte4.get("debtAmount"));
            // Net pay comes from SMFunction.calculateNetPay over the filled total record and is
            // stored with two decimals.
            xtot.set("netpay", M.endot(SMFunction
                .calculateNetPay(xtot), 2));
            xtot.set("depositNo", depositNo);
            // Posts the deposit and tax amounts (indices 7 and 8) under remark EJ, on the template
            // of the last policy.
            insertAcRec(acd, acrec, xtot, sAc, eAc, "EJ", dstemp.get("submitBranch"));
            System.out.println(" Mira_Exit ........ insertAcRec");
            // The last group's voucher uses xtot as its amount source. Unlike earlier groups, it
            // therefore carries the real deposit, tax and seize amounts, and it can produce a
            // seize-fund row.
            insertSummaryVoucher(befDstemp, xtot,
                voucherCommission + ".00", voucherTravel + ".00", salesID);
            System.out.println(" Mira_Exit ........ insertSummaryVoucher");

            // These appends make up the tail of the vector doUpdateSubmit returns: names, riders,
            // total bytes, bank-fee pair, submit number and credit records, in that order.
            vsts.addElement(vname);
            System.out.println("vDsComs add vname");
            vsts.addElement(vrd); //_____ riders ______
            System.out.println("vDsComs add vrd");
            vsts.addElement(xtot.getBytes());
            System.out.println("vDsComs add totRec.getBytes()");
            // nPay is M.subnum of "0" and netpay. It caps the accumulated bank fee below.
            String nPay = M.subnum("0", xtot.get("netpay"));
            System.out.println("nPay = " + nPay + "    bankFee = "
                + bankFee);
            // When the cap applies, the capped value is used as is. Otherwise ".00" is appended to
            // the accumulated fee.
            if (M.cmps(bankFee, "0") > 0) {
              // the bank fee never exceeds the net pay
              bankFee = M.cmps(nPay, bankFee) < 0 ? nPay : bankFee
                  + ".00";
            }
            // A two-element array of the fee amount and a label. The label is built from the new
            // submit number, the count of fee-bearing records in parentheses, and a fixed text.
            vsts.addElement(new String[] {
                bankFee,
                new StringBuffer().append(referencex).append("(")
                    .append(M.edits(xbankFee))
                    .append(M.stou(" \u00c3\u00d2\u00c2)")).toString() }); // bank fee amount and label
            System.out.println("vDsComs add String[] bankFee ");
            System.out.println("bankfee amount...End...." + bankFee + " "
                + referencex + " " + dstemp.get("submitNo"));
            vsts.addElement(dstemp.get("submitNo"));
            System.out.println("vDsComs add submitNo");

            //____ add vCredit ___
            Vector vCR = new Vector();
            System.out.println(" Mira_before vCredit.size() : "
                + vCredit.size());
            for (int k = 0; k < vCredit.size(); k++) {
              String s = (String) vCredit.elementAt(k);
              System.out.println(" Mira_innser credit s : " + s
                  + " s.length() = " + s.length());
              getCreditInfo(vCR, s.substring(0, 3), s.substring(3, 11), s
                  .substring(11));
            }
            System.out.println(" Mira_before vCR.size() : "
                + vCR.size());
            vsts.addElement(vCR);

            System.out.println(" Mira_before vDsComs.size() : "
                + vsts.size());
            break;
          }
          // Starts a new policy. It reinitialises the account template and amounts, resets the
          // per-policy sums, and remembers the policy number and plan. The due date passed to
          // rider rating is firstissue's firstPayDate when the policy is found there, and the
          // record's effectiveDate otherwise.
          acrec = SMFunction.initAcRec(acd, dstemp.copy(), dstemp
              .get("submitNo"));
          banamt = SMFunction.initAcAmount(banamt);
          tempNo = dstemp.get("tempPolicyNo");
          plan = dstemp.get("planCode");
          commission = "000";
          xTravel = "000";
          befDstemp = dstemp.copy();
          if (!firstIssue.equal(tempNo))
            dueDate = dstemp.get("effectiveDate");
          else
            dueDate = firstIssue.get("firstPayDate");
        }
        System.out
             .println("Before getReceiptRider");
        // Riders are collected for every record. getReceiptRider itself limits them to ordinary
        // first-period records.
        getReceiptRider(rpRider, vrd, dstemp.copy(), dueDate);
        System.out.println("After getReceiptRider...."
            + vrd.size());

        // Counts every record processed. The final count becomes noRec on the total record.
        noRec = M.inc(noRec);
        System.out.println(" **************** dstemp(currentStaus) "
            + dstemp.get("currentStatus"));
        System.out.println(" **************** dstemp(benefitType ) "
            + dstemp.get("benefitType"));
        System.out.println(" **************** dstemp(saleBenefit ) "
            + dstemp.get("saleBenefit"));
        // Only records with current status P add benefit, and all buffers built by getDstempBuffer
        // carry P. Type C adds to the commission sums. Any other type adds to the travel sums, per
        // policy and per group alike.
        if (dstemp.get("currentStatus").charAt(0) == 'P') {
          if (dstemp.get("benefitType").charAt(0) == 'C') {
            commission = M.addnum(dstemp.get("saleBenefit"), commission);
            xCommission = M.addnum(dstemp.get("saleBenefit"), xCommission);
          }
          else{
            xTravel = M.addnum(dstemp.get("saleBenefit"), xTravel);
            rTravel = M.addnum(dstemp.get("saleBenefit"), rTravel);
            System.out
            .println("2. JJJJJJJ-------->>>> xTravel = " +rTravel);
          }
        }
        System.out.println(" ................. After commissions :"
            + commission);
        System.out.println(" ................. After commissions :"
            + xCommission);

        // Each record flagged Y by getDstempBuffer adds 30 to bankFee through M.addnum and adds
        // one to xbankFee, which labels the fee entry.
        if (dstemp.get("bankfeeCode").charAt(0) == 'Y') {
          bankFee = M.addnum(bankFee, "30");
          System.out.println("bankFee amount...." + bankFee);
          xbankFee = M.inc(xbankFee);
          System.out.println("bfeeRec amount...." + xbankFee);
        }

        // The new dsubmit row is inserted before the receipt control is touched. New-business
        // records have no receipt control here and skip the switch.
        insertDsubmit(ds, dstemp, depositNo, salesID);
        if (ds.get("payStatus").charAt(0) != 'N')
          switch (ds.get("typeOfPolicy").charAt(0)) {
          case 'I':
          case 'X':
            updateReceipt(dstemp, indReceiptCtrl);
            break;
          case 'O':
          case 'Z':
            updateReceipt(dstemp, ordReceiptCtrl);
            break;
          case 'W':
          case 'Y':
            updateReceipt(dstemp, whlReceiptCtrl);
          }
        has = dstemp.next();
      }// while
    }
    } finally {
      firstIssue.close();
    }
    System.out
        .println("---------------->> accessDsRpAcSv <<-----------------End  ");
  }

  // ________________________________________ updateDsubmit
  public void updateDsubmit(Mrecord dsubmit, String temper) throws Exception {
    // Runs under a lock and expects dsubmit to be positioned on the target row. The row is re-read
    // by its own submitNo, rpNo and sequenceRpno and must still have status B. A missing row or
    // another status releases the lock and throws.
    dsubmit.lock();
    System.out.println("updateDsubmit....after lock");
    System.out.println("submitNo = " + dsubmit.get("submitNo")
        + " rpNo = " + dsubmit.get("rpNo") + " sequenceRpno = "
        + dsubmit.get("sequenceRpno"));
    if (!dsubmit
        .equal(dsubmit.get("submitNo") + dsubmit.get("rpNo")
            + dsubmit.get("sequenceRpno"))
        || dsubmit.get("currentStatus").charAt(0) != 'B') {
      System.out.println("updateDsubmit....Not found");
      dsubmit.release();
      throw new AppException("SubmitCommission:"
          + BranchMsg.GetEqualFail + ":dsubmit file");
    }
    // The original row keeps no benefit. Its amount moves to the new row inserted by
    // insertDsubmit, and the new submit number goes into submitLinker.
    dsubmit.set("saleBenefit", "0.00");
    dsubmit.set("benefitType", " ");
    dsubmit.set("currentStatus", "P");
    dsubmit.set("submitLinker", temper);
    // A failed update also releases the lock before throwing, so no path leaves the row locked.
    if (!dsubmit.update()) {
      dsubmit.release();
      throw new AppException("SubmitCommission:"
          + BranchMsg.UpdateFail + ":dsubmit file");
    }
    dsubmit.release();
    System.out.println("updateDsubmit....End");
  }

  // ________________________________________ insertDsubmit
  public void insertDsubmit(Mrecord ds, TempMasicFile dstemp,
      String depositNo, String salesID) throws Exception {
    // Finds the original row by the old submit number (submitLinker) plus rpNo plus sequenceRpno,
    // which updateDsubmit has already changed. Its buffer is then overwritten and inserted as a
    // new row under the new submit number. If the original is missing, AppException is thrown
    // before anything is written.
    if (!ds.equal(dstemp.get("submitLinker") + dstemp.get("rpNo")
        + dstemp.get("sequenceRpno")))
      throw new AppException("SubmitCommission:"
          + BranchMsg.GetEqualFail + ":dsubmit file");
    ds.set("submitBranch", dstemp.get("submitBranch"));
    ds.set("submitNo", dstemp.get("submitNo"));
    ds.set("submitLinker", dstemp.get("submitLinker"));
    ds.set("currentStatus", dstemp.get("currentStatus"));
    ds.set("originalStatus", dstemp.get("originalStatus"));
    ds.set("saleBenefit", dstemp.get("saleBenefit"));
    ds.set("benefitType", dstemp.get("benefitType"));
    // Owner and supervisor both become the submitting sales ID and deposit number, whatever the
    // original row held.
    ds.set("supervisorSalesID", salesID);
    ds.set("supervisorDepositNo", depositNo);
    ds.set("ownerSalesID", salesID);
    ds.set("ownerDepositNo", depositNo);
    ds.set("sysTime", dstemp.get("sysTime"));
    // sameYMForBP is set to C only when M.match over six characters holds for the original row's
    // sysDate and the buffer's sysDate. Otherwise the original row's value stays.
    if (M.match(6, ds.get("sysDate"), 0, dstemp.get("sysDate"), 0))
      ds.set("sameYMForBP", "C");
    ds.set("sysDate", DateInfo.sysDate());
    ds.set("payDate", DateInfo.sysDate());
    ds.set("accountPremFlag", " ");
    ds.set("accruFlag", " ");
    ds.set("updateFlag", " ");
    ds.set("userID", dstemp.get("userID"));
    // The filler field carries the license grace period that doSearch799 read from the sales
    // record.
    ds.set("filler", dstemp.get("licenseGracePeriod"));
    if (!ds.insert()) {
      throw new AppException("SubmitCommission:"
          + BranchMsg.UpdateFail + ":dsubmit file");
    }
  }

  // ________________________________________ updateTrpCtrl
  public void updateTrpCtrl(Record dstemp, Mrecord trp)
      throws Exception {
    // dstemp copy
    if (dstemp.get("payStatus").charAt(0) != 'N') return;
    // A new-business record with no trpctrl row for its rpNo throws. A row found in another status
    // than B is left unchanged.
    if (!trp.equal(dstemp.get("rpNo")))
      throw new AppException("SubmitCommission:"
          + BranchMsg.GetEqualFail + ":trpctrl file");
    if (trp.get("currentStatus").charAt(0) != 'B') return;
    trp.set("currentStatus", "P");
    trp.update();
  }

  // ________________________________________ updateReceipt
  public void updateReceipt(TempMasicFile dstemp, Mrecord rp)
      throws Exception {
    boolean flag = false;
    // The lookup uses index 1, keyed by trimmed reference plus trimmed payPeriod plus rpNo. The
    // index is set back to 0 after a successful update.
    rp.start(1);
    System.out.println("updateReceipt "
        + dstemp.get("reference").trim()
        + dstemp.get("payPeriod").trim() + dstemp.get("rpNo"));
    if (!rp.equal(dstemp.get("reference").trim()
        + dstemp.get("payPeriod").trim() + dstemp.get("rpNo")))
      throw new AppException("SubmitCommission:"
          + BranchMsg.UpdateFail + ":receipt");
    // The receipt takes the buffer's status and system date, and moneyOk is set to Y.
    rp.set("sysDate", dstemp.get("sysDate"));
    rp.set("currentStatus", dstemp.get("currentStatus"));
    rp.set("moneyOk", "Y");
    if (!rp.update())
      throw new AppException("SubmitCommission:"
          + BranchMsg.UpdateFail + ":receipt.."
          + rp.lastError());
    System.out.println("updateReceipt : ok");
    rp.start(0);
  }

  public void getReceiptRider(Mrecord rp, Vector vrd, Record dstemp,
      String dueDate) throws Exception {
    Vector vtrd = new Vector();
    // Only ordinary (O) records that pass the payPeriod check against "01" get riders. New
    // business reads them through getNBRider. Other pay statuses gather every rprider row with
    // this rpNo and let addTovrd decode them.
    if (dstemp.get("typeOfPolicy").charAt(0) == 'O'
        && M.match(2, dstemp.get("payPeriod"), 0, "01", 0)) {
      if (dstemp.get("payStatus").charAt(0) == 'N') getNBRider(dstemp, vrd);
      else if (rp != null) {
        // Collection stops at the first row whose rpNo differs, so only the contiguous rows for
        // this receipt number are copied.
        boolean has = rp.equalGreat(dstemp.get("rpNo"));
        for (; has
            && dstemp.get("rpNo").compareTo(rp.get("rpNo")) == 0;) {
          vtrd.addElement(rp.copy());
          has = rp.next();
        }
        addTovrd(vtrd, vrd, dstemp, dueDate);
      }
    }
    System.out.println("size getReceiptRider....." + vrd.size());
  }

  // ________________________________________ addTovrd
  public void addTovrd(Vector vtrd, Vector vrd, Record rec,
      String dueDate) {
    // Decodes rider text into Rrdcoms records appended to vrd. The first row's first 15 characters
    // give the base coverage: premium in 0 to 9, extra premium in 9 to 15, rated with a fixed
    // rider type. The rest is read as 18-character rider entries.
    for (int i = 0; i < vtrd.size(); i++) {
      Record rp = new Rrprider().copy();
      rp = (Record) vtrd.elementAt(i);
      String riderCode = rp.get("riderText");
      if (i == 0) {
        // the first 15 characters hold the base premium and extra premium
        String premium = rp.get("riderText").substring(0, 9);
        Record rpRider = new Rrdcoms().copy();
        rpRider.set("payPeriod", rec.get("payPeriod"));
        rpRider.set("rpNo", rp.get("rpNo"));
        rpRider.set("riderType", M.stou("\u00aa\u00c7"));
        rpRider.set("premium", premium);
        rpRider.set("extraPremium", rp.get("riderText").substring(9, 15));
        rpRider.set("comRate", SMFunction.getCommsRate(rec
            .get("planCode"), rec.get("typeOfPolicy"), M
            .stou("\u00aa\u00c7"), rec.get("effectiveDate"), rec
            .get("insuredAge"), rec.get("payPeriod"), "", dueDate));
        // The commission is M.multiply of the premium and the rate (through M.endot with 4),
        // passed through M.undot and M.setlen to 10 characters.
        rpRider.set("commission", M.setlen(M.undot(M.multiply(premium,
            M.endot(rpRider.get("comRate"), 4), 2)), 10));
        vrd.addElement(rpRider.getBytes());
      }
      // A trimmed text of exactly 15 characters means no rider entries. This returns from the
      // whole method, so later rows in vtrd are not processed.
      if (riderCode.trim().length() == 15) return;
      // len counts the characters past the first 15 for every row. For example, a trimmed text of
      // 51 characters gives len 36 and two entries, at offsets 0 and 18.
      int len = riderCode.trim().length() - 15;
      riderCode = i == 0 ? riderCode = rp.get("riderText")
          .substring(15) : rp.get("riderText");
      int j = 1;
      // each rider takes 18 characters: type(3) premium(9) extra premium(6)
      for (int p = 0; p < len;) {
        j++;
        String riderEntry = riderCode.substring(p, p + 18);
        // An entry for which the M.itis check with '0' holds ends decoding of this row's text.
        if (M.itis(riderEntry, '0')) break;
        String rider = riderEntry.substring(0, 3);
        String premium = riderEntry.substring(3, 12);
        // The extra premium is the last six characters of the entry (12 to 18).
        String extraPremium = riderEntry.substring(12);
        p += 18;
        RiderSpec.riderType(rider);
        Record rpRider = new Rrdcoms().copy();
        rpRider.set("payPeriod", rec.get("payPeriod"));
        rpRider.set("rpNo", rec.get("rpNo"));
        rpRider.set("riderType", rider);
        rpRider.set("premium", premium);
        rpRider.set("extraPremium", extraPremium);
        // Rider rates also pass forBranch and the due date, while the base coverage passes an
        // empty branch.
        rpRider.set("comRate", SMFunction.getCommsRate(rec
            .get("planCode"), rec.get("typeOfPolicy"), rider, rec
            .get("effectiveDate"), rec.get("insuredAge"), rec
            .get("payPeriod"), rec.get("forBranch"), dueDate));
        rpRider.set("commission", M.setlen(M.undot(M.multiply(premium,
            M.endot(rpRider.get("comRate"), 4), 2)), 10));
        vrd.addElement(rpRider.getBytes());
      }// for
    }// for
  }

  // ________________________________________ getPolicyHolderName
  public Record getPolicyHolderName(String typeOfPolicy, String policyNo)
      throws Exception {
    System.out.println("----------- getPolicyHolderName  " + typeOfPolicy
        + policyNo);
    // The returned record is 68 characters: an 8-character policy number and 30 characters each
    // for first and last name.
    String[] fields = { "policyNo", "firstName", "lastName" };
    int[] lengths = { 8, 30, 30 };
    Rtemp holder = new Rtemp(fields, lengths);
    boolean found = false;
    Mrecord name;
    // numbers not starting with a letter are looked up in the policy masters
    if (!Character.isLetter(policyNo.charAt(0))) {
      System.out.println("----------- SearchMaster");
      String masterFile = (typeOfPolicy.charAt(0) == 'I' || typeOfPolicy.charAt(0) == 'X') ? "indmast@mstpolicy"
          : (typeOfPolicy.charAt(0) == 'O' || typeOfPolicy.charAt(0) == 'Z') ? "ordmast@mstpolicy"
              : "whlmast@mstpolicy";
      name = Masic.opens("name@mstperson");
      Mrecord master = Masic.opens(masterFile);
      if (master.equal(policyNo) && name.equal(master.get("nameID")))
        found = true;
      master.close();
    } else {
      name = Masic.opens("nbinsured@cbranch");
      if (name.equal(policyNo))
        found = true;
    }
    // A holder that is not found still yields a record, with "xxxxxxxxxx" as both names, so the
    // caller's name list always gains one entry per policy.
    if (found) {
      holder.set("policyNo", policyNo);
      holder.set("firstName", name.get("firstName"));
      holder.set("lastName", name.get("lastName"));
    } else {
      holder.set("policyNo", policyNo);
      holder.set("firstName", "xxxxxxxxxx");
      holder.set("lastName", "xxxxxxxxxx");
    }
    name.close();
    return holder.copy();
  }

  // ________________________________________ getCreditInfo
  public void getCreditInfo(Vector vcredit, String branch, String sysDate, String paymentID)
     throws Exception {
    System.out.println(" Mira.. getCreditInfo : vcredit.size() "+ vcredit.size());
    System.out.println(" Mira.. getCreditInfo : paymentID  "+ paymentID);
    // A payment ID for which the M.itis check with '0' holds adds nothing and opens no file.
    if (M.itis(paymentID, '0')) return;
    Mrecord cre = CFile.opens("credit@cbranch");
    Vector vbuf = new Vector();
    System.out.println(" Mira_4");
    // After great positions the credit file, only rows with exactly this branch, date and payment
    // ID are read, and the scan stops at the first row that differs.
    if (cre.great(branch + sysDate + paymentID)
        && branch.compareTo(cre.get("branch")) == 0
        && sysDate.compareTo(cre.get("sysDate")) == 0
        && paymentID.compareTo(cre.get("paymentID")) == 0) {
      do {
        System.out.println(" Mira_5 cr.get(printCRFee) = "
            + cre.get("printCRFee"));
        // Only rows with printCRFee F and an rpNo passing the M.itis zero check produce fee
        // records.
        if (cre.get("printCRFee").charAt(0) == 'F'
            && M.itis(cre.get("rpNo"), '0')) {
          System.out.println(" Mira_6 vbuf.size() = "
              + vbuf.size());
          boolean found = false;
          int i = 0;
          Record rc1 = null;
          // Looks for an earlier fee record with the same approvedNo. i is left at its index so
          // the fee can be merged in place.
          for (i = 0; i < vbuf.size(); i++) {
            rc1 = (Record) vbuf.elementAt(i);
            if (cre.get("approvedNo").compareTo(
                rc1.get("approvedNo")) == 0) {
              found = true;
              break;
            }
            System.out.println(" Mira_7 ");
          }
          if (!found)
          {
            Rcreditdsinfo cretemp = new Rcreditdsinfo();
            Record cret = cretemp.copy();
            String[] s1 = cretemp.layout().fieldName();
            // Copies each Rcreditdsinfo field from the credit row and then overwrites amount with
            // the fee. Because the overwrite follows every copy, amount ends as the fee even if
            // the amount field is copied last. For example, an amount of 1000.00 gives 15.00.
            for (int j = 0; j < s1.length; j++) {
              System.out.println(" Mira_8 j = " + j);
              cret.set(s1[j], cre.get(s1[j]));
              // fee is 1.5% of the credit amount
              String crFee = M.multiply(cre.get("amount"),
                  "0.015", 2);
              System.out.println(" Mira_9 fee = " + crFee);
              cret.set("amount", crFee);
            }
            vbuf.addElement(cret);
            System.out.println(" Mira_10 vbuf.size()  = "
                + vbuf.size());
          } else {
            // same approval number: add the fee to the existing entry
            rc1.set("amount", M.addnum(M.multiply(cre.get("amount"),
                "0.015", 2), rc1.get("amount")));
            vbuf.setElementAt(rc1, i);
          }
          System.out.println(" Mira_11 vbuf.size()  = "
              + vbuf.size());
        }
      } while (cre.next()
          && branch.compareTo(cre.get("branch")) == 0
          && sysDate.compareTo(cre.get("sysDate")) == 0
          && paymentID.compareTo(cre.get("paymentID")) == 0);
      System.out.println(" Mira_12   ");
    }// cre
    cre.close();
    System.out.println(" Mira_5 ........ vbuf.size() = "
        + vbuf.size());
    // The merged records are appended to the caller's vector as byte images, one per distinct
    // approval number.
    for (int k = 0; k < vbuf.size(); k++) {
      vcredit.addElement(((Record) vbuf.elementAt(k)).getBytes());
    }
    System.out.println(" Mira_6 Exit ........ vcredit.size() = "
        + vbuf.size());
  }

  // ________________________________________ addCreditID
  public void addCreditID(Vector vcredit, String branch, String sysDate, String paymentID) {
    // An entry is skipped when any stored entry already has this paymentID. Branch and date
    // are not compared.
    boolean non = true;
    // An empty vector always adds the entry. Otherwise the paymentID is compared with characters
    // 11 onward of each stored string.
    if (vcredit.size() == 0) non = true;
    else {
      for (int i = 0; i < vcredit.size(); i++) {
        String sCredit = (String) vcredit.elementAt(i);
        String pID = sCredit.substring(11);
        if (pID.compareTo(paymentID)==0) {
          non = false;
          break;
        }
      }
    }
    // Entries are stored as branch plus sysDate plus paymentID. doSearch799 and accessDsRpAcSv
    // split them at offsets 3 and 11.
    if (non) vcredit.addElement(branch + sysDate + paymentID);
  }

  // ________________________________________ getNBRider
  public Vector getNBRider(Record dstemp, Vector vrd) throws Exception {
    // No nbapplication row means no riders. The nbchange and nbchangerider files are chosen by the
    // first six characters of the application's recordDate.
    if (nbApplication.equal(dstemp.get("tempPolicyNo"))) {
      Mrecord nbChange = CFile.opens("nbchange" + nbApplication.get("recordDate")
          .substring(0, 6) + "@cbranch");
      Mrecord nbChangeRider = CFile.opens("nbchangerider" + nbApplication.get("recordDate")
          .substring(0, 6) + "@cbranch");
      Rrdcoms rpRider = new Rrdcoms();
      // nbchange is read on index 1 by submitLinker. A match takes riders from the change rider
      // file, otherwise they come from nbrider.
      nbChange.start(1);
      System.out.println("GetNBRider..."
          + dstemp.get("submitLinker") + " "
          + dstemp.get("tempPolicyNo"));
      if (nbChange.equal(dstemp.get("submitLinker"))) {
        System.out.println("GetNBRider...nbchange OK.."
            + nbChange.get("tempPolicyNo")
            + nbChange.get("sequence")
            + dstemp.get("premiumFlag") + dstemp.get("payPeriod"));
        // The rider rows must match the change's policy and sequence, the buffer's premiumFlag,
        // and the pay year (first four characters of payPeriod). The loop stops at the first row
        // that differs in any of these.
        String payYear = dstemp.get("payPeriod").substring(0, 4);
        if (nbChangeRider.great(nbChange.get("tempPolicyNo")
            + nbChange.get("sequence") + dstemp.get("premiumFlag")
            + payYear)
            && nbChange.get("tempPolicyNo").compareTo(nbChangeRider.get("tempPolicyNo")) == 0
            && nbChange.get("sequence").compareTo(
                nbChangeRider.get("sequence")) == 0
            && nbChangeRider.get("flag").compareTo(
                dstemp.get("premiumFlag")) == 0
            && nbChangeRider.get("payPeriod").compareTo(payYear) == 0) {
          System.out.println("nbchangerider.....OK....."
              + nbChange.get("tempPolicyNo") + " "
              + nbChange.get("sequence") + " " + dstemp.get("rpNo"));
          for (;;) {
            // Rows whose premium and extra premium both compare to zero are skipped.
            if (M.cmps(nbChangeRider.get("premium"), "0") != 0
                || M.cmps(nbChangeRider.get("extraPrem"), "0") != 0) {
              Record xRider = rpRider.copy();
              xRider.set("payPeriod", dstemp.get("payPeriod"));
              xRider.set("rpNo", dstemp.get("rpNo"));
              // The rider type is copied only when its trimmed length is under four. Otherwise the
              // field keeps the layout's initial value.
              if (nbChangeRider.get("riderType").trim().length() < 4)
                xRider.set("riderType", nbChangeRider.get("riderType"));
              // Change type T gives negative amounts, through M.subnum from "0", fitted to 9 and 6
              // characters.
              if (nbChangeRider.get("changeType").charAt(0) == 'T') {
                xRider.set("premium", M.setlen(M.subnum("0", nbChangeRider
                    .get("premium")), 9));
                xRider.set("extraPremium", M.setlen(M.subnum("0",
                    nbChangeRider.get("extraPrem")), 6));
              }
              else{
                xRider.set("premium", nbChangeRider.get("premium"));
                // For other change types, the six characters at positions 3 to 9 of extraPrem
                // become the extra premium.
                xRider.set("extraPremium", nbChangeRider.get("extraPrem").substring(3, 9));
              }
              // The rate is taken from the change row, not recomputed, and is passed through
              // M.endot with 2 before multiplying.
              xRider.set("comRate", nbChangeRider.get("comRate"));
              xRider.set("commission", M.setlen(M.undot(M.multiply(xRider
                  .get("premium"), M.endot(xRider
                  .get("comRate"), 2), 2)), 10));
              vrd.addElement(xRider.getBytes());
            }
            if (!nbChangeRider.next()
                || nbChange.get("tempPolicyNo").compareTo(nbChangeRider.get("tempPolicyNo")) != 0
                || nbChange.get("sequence").compareTo(
                    nbChangeRider.get("sequence")) != 0
                || nbChangeRider.get("flag").compareTo(
                    dstemp.get("premiumFlag")) != 0
                || nbChangeRider.get("payPeriod").compareTo(payYear) != 0) break;
          }// for
        }
        System.out.println("getNBRider....nbchangerider......"
            + vrd.size());
      }// nbChange
      else {
        System.out.println("nbrider..........");
        if (nbRider.great(dstemp.get("tempPolicyNo"))
            && dstemp.get("tempPolicyNo").compareTo(nbRider.get("tempPolicyNo")) == 0) {
          do {
            Record rpRider1 = rpRider.copy();
            String extraPrem = nbRider.get("extraEM");
            // extraEU is added to extraEM only when the first two characters of payPeriod compare
            // at or below extraYear.
            if (M.cmps(dstemp.get("payPeriod").substring(0, 2),
                nbRider.get("extraYear")) <= 0) {
              extraPrem = M.addnum(extraPrem, nbRider.get("extraEU"));
            }
            System.out.println("nbrider....AAAAA......"
                + nbRider.get("tempPolicyNo") + " "
                + dstemp.get("rpNo"));
            if (M.cmps(nbRider.get("premium"), "0") != 0
                || M.cmps(extraPrem, "0") != 0) {
              rpRider1.set("payPeriod", dstemp.get("payPeriod"));
              rpRider1.set("rpNo", dstemp.get("rpNo"));
              rpRider1.set("riderType", nbRider.get("contract")
                  .trim());
              rpRider1.set("premium", nbRider.get("premium"));
              rpRider1.set("extraPremium", M.setlen(extraPrem, 6));
              // Rated through SMFunction.getCommsRate, with the application's payDate as the due
              // date.
              rpRider1.set("comRate", SMFunction.getCommsRate(
                  dstemp.get("planCode"), dstemp
                      .get("typeOfPolicy"), rpRider1
                      .get("riderType"), dstemp
                      .get("effectiveDate"), dstemp
                      .get("insuredAge"), dstemp
                      .get("payPeriod"), dstemp
                      .get("forBranch"), nbApplication
                      .get("payDate")));
              rpRider1.set("commission", M.setlen(M.undot(M.multiply(rpRider1
                  .get("premium"), M.endot(rpRider1
                  .get("comRate"), 2), 2)), 10));
              vrd.addElement(rpRider1.getBytes());
            }
          } while (nbRider.next()
              && dstemp.get("tempPolicyNo").compareTo(
                  nbRider.get("tempPolicyNo")) == 0);
        }
      }
      // Both change files are closed once the application is found, whichever rider source was
      // used.
      nbChange.close();
      nbChangeRider.close();
    }// nbApplication
    System.out.println("getNBRider.........." + vrd.size());
    return vrd;
  }

  // _______________________________________ getXIDNo
  public String getXIDNo(String fileName, String branch, String appDate)
      throws Exception {
    System.out.println("----- getXIDNo -----");
    String xIDNo = "";
    // Allocates the next number from the branch's counter row while holding a lock. The finally
    // block releases the lock and closes the file on every path, including the throws.
    Mrecord file = CFile.opens(fileName + "@cbranch");
    file.lock();
    try {
    if (!file.equal(branch))
      throw new AppException("Submit:" + BranchMsg.GetEqualFail + ":"
          + fileName);
    // currentNo splits into the first three characters of the branch, a two-digit year (3 to 5)
    // and a seven-digit running number (5 to 12). The year is compared with characters 2 to 4 of
    // appDate.
    String yy = appDate.substring(2, 4);
    String srYY = file.get("currentNo").substring(3, 5);
    String currentNo = file.get("currentNo").substring(5, 12);
    System.out.println("yy = " + yy + "  srYY = " + srYY);
    // When the years match, the stored number is returned and the counter advances. For example, a
    // stored running part of 0000041 is returned and 0000042 is stored. When the year differs,
    // 0000001 is returned and 0000002 is stored.
    if (yy.compareTo(srYY) == 0) {
      xIDNo = file.get("currentNo");
      String running = M.inc(currentNo);
      file.set("currentNo", branch.substring(0, 3) + yy
          + M.setlen(running, 7));
    } else {
      file.set("currentNo", branch.substring(0, 3) + yy + "0000002");
      xIDNo = branch.substring(0, 3) + yy + "0000001";
    }
    boolean updated = file.update();
    System.out.println("boolean ---> " + updated);
    if (!updated)
      throw new AppException("Submit:" + BranchMsg.UpdateFail + ":"
          + fileName);
    return xIDNo;
    } finally {
      file.release();
      file.close();
    }
  }

  // __________________________ insertAcRec
  public void insertAcRec(Mrecord submit, Record pbilup,
      Record balanceAmount, int sStr, int eStr, String remark,
      String branch) throws Exception {
    System.out.println("InsertAcRec ======> " + branch);
    // The amount field names, with their debit or credit flags in s2 at the same index. Callers
    // pick a slice through sStr and eStr.
    String[] s1 = { "nbPremium", "fyPremium", "rwPremium",
        "fyDiscountAmount", "rwDiscountAmount", "commission", "travel",
        "depositAmount", "taxAmount" };
    String[] s2 = { "C", "C", "C", "D", "D", "D", "D", "C", "C" };
    // account types per policy group, one column per amount field
    String[][] s3 = {
        { "301", "411", "418", "531", "532", "601", "604", "701", "702" },
        { "302", "412", "419", "533", "534", "602", "605", "701", "702" },
        { "303", "412", "422", "533", "534", "607", "605", "701", "702" },
        { "302", "426", "426", "533", "534", "602", "605", "701", "702" },
        { "302", "413", "420", "535", "536", "603", "606", "701", "702" },
    };
    String payPeriod = "0";
    // Amount fields for which the M.itis zero check holds are skipped, so a slice of all-zero
    // amounts writes nothing.
    for (int i = sStr; i < eStr; i++) {
      if (M.itis(balanceAmount.get(s1[i]), '0'))
        continue;
      pbilup.set("branch", branch);
      pbilup.set("dcFlag", s2[i]);
      // Picks the s3 row by policy type and rewrites typeOfPolicy to I, O or W. Later iterations
      // still match the same case. For example, an X policy at index 5 writes acType 601 with flag
      // D.
      switch (pbilup.get("typeOfPolicy").charAt(0)) {
      case 'I':
      case 'X':
        pbilup.set("acType", s3[0][i]);
        pbilup.set("typeOfPolicy", "I");
        break;
      case 'O':
      case 'Z':
        // Ordinary policies use row 1, except remarks TJ, TK, TL, TM, TN and TQ (row 2) and TW
        // (row 3).
        if (remark.compareTo("TJ") == 0 || remark.compareTo("TK") == 0
            || remark.compareTo("TL") == 0
            || remark.compareTo("TM") == 0
            || remark.compareTo("TN") == 0
            || remark.compareTo("TQ") == 0
            || remark.compareTo("TW") == 0) {
          if (remark.compareTo("TW") == 0)
            pbilup.set("acType", s3[3][i]);
          else
            pbilup.set("acType", s3[2][i]);
        } else
          pbilup.set("acType", s3[1][i]);
        pbilup.set("typeOfPolicy", "O");
        break;
      case 'W':
      case 'Y':
        pbilup.set("acType", s3[4][i]);
        pbilup.set("typeOfPolicy", "W");
      }// switch
      // The pay sequence is computed once per call from the first amount written. Every later row
      // of this call reuses it.
      if (M.itis(payPeriod, '0')) {
        payPeriod = getPaySeq(submit, pbilup.get("branch"), pbilup
            .get("payDate"), pbilup.get("policyNo"), pbilup
            .get("acType"), pbilup.get("dcFlag"));
        pbilup.set("paySeq", payPeriod);
      }
      // Commission and travel are stored with two decimals through M.endot. Other amounts get
      // ".00" appended.
      if (s1[i].compareTo("commission") == 0
          || s1[i].compareTo("travel") == 0)
        pbilup.set("amount", M.endot(balanceAmount.get(s1[i]), 2));
      else pbilup.set("amount", balanceAmount.get(s1[i]) + ".00");
      if (!submit.insert(pbilup))
        throw new AppException("Submit:" + BranchMsg.InsertFail + ":acyyyymmdd.."
            + submit.lastError());
    }// for
  }

  // ________________________________________ getPaySeq
  public String getPaySeq(Mrecord submit, String branch, String payDate,
      String policyNo, String acType, String dcFlag) {
    String paySeq = "1";
    int seq = 1;
    // Starts at sequence 1 and returns it when no row with that key exists. Otherwise it probes
    // the next sequence until a free key is found. For example, if 1 and 2 are taken, the loop
    // stops at 3.
    if (!submit.equal(branch + payDate + policyNo + paySeq + acType
        + dcFlag))
      return paySeq;
    // sequences above 9 continue with letters A, B, ...
    for (; submit.equal(branch + payDate + policyNo + paySeq + acType
        + dcFlag);) {
      seq++;
      // From the tenth probe on, the sequence is the character at code seq + 55, so seq 10 gives
      // 65, which is A.
      if (seq > 9) paySeq = String.valueOf((char) (seq + 55));
      else paySeq = M.inc(paySeq);
    }
    return paySeq;
  }

  // ________________________________________ isSalesOK
  public boolean isSalesOK(String salesID) {
    // A failed lookup leaves the default R, so a sales ID whose status cannot be read is not OK.
    // Any status starting with R also returns false.
    String status = "R";
    try {
      status = SalesDirect.getStatusBySalesID(salesID);
    } catch (Exception e) {}
    return !(status.charAt(0) == 'R');
  }

  // ________________________________________ insertSummaryVoucher
  public void insertSummaryVoucher(Record dstemp, Record sv,
      String commission, String travel, String salesID) throws Exception {
    System.out.println("----- insertSummaryVoucher ------");
    // Header fields come from the policy's first record. The amount fields come from sv, which is
    // the zeroed dstemp2 for intermediate groups and the total record for the last group.
    summaryVoucher.set("submitBranch", dstemp.get("submitBranch"));
    summaryVoucher.set("submitDate", dstemp.get("sysDate"));
    System.out.println("submitBranch = "
        + dstemp.get("submitBranch"));
    System.out.println("submitDate = " + dstemp.get("sysDate"));
    System.out.println("type = " + dstemp.get("typeOfPolicy"));
    summaryVoucher.set("typeOfPolicy", dstemp.get("typeOfPolicy"));
    // The submitting sales ID fills both salesID and superSalesID.
    summaryVoucher.set("salesID", salesID);
    summaryVoucher.set("superSalesID", salesID);
    System.out.println("submitNo = " + dstemp.get("submitNo"));
    summaryVoucher.set("submitNo", dstemp.get("submitNo"));
    summaryVoucher.set("forBranch", dstemp.get("forBranch"));
    summaryVoucher.set("fyPremium", "000000000");
    summaryVoucher.set("rwPremium", "000000000");
    System.out.println(" commission : " + commission);
    summaryVoucher.set("commission", commission);
    summaryVoucher.set("travel", travel);
    summaryVoucher.set("discountAmount", "00000000");
    summaryVoucher.set("depositAmount", sv.get("depositAmount"));
    summaryVoucher.set("taxAmount", sv.get("taxAmount"));
    summaryVoucher.set("seizeAmount", sv.get("seizeAmount"));
    summaryVoucher.set("debtAmount", "0000000000");
    summaryVoucher.set("payStatus", dstemp.get("payStatus"));
    summaryVoucher.set("updateStatus", "N");
    summaryVoucher.set("recordStatus", "N");
    summaryVoucher.set("userID", dstemp.get("userID"));
    summaryVoucher.set("noPrinted", "0");
    summaryVoucher.set("reserve", " ");
    boolean sv2 = summaryVoucher.insert();
    System.out.println("-------boolean sv = " + sv2);
    if (!sv2) {
      System.out.println("summaryvoucher = " + BranchMsg.InsertFail
          + ":summaryvoucher file");
      throw new AppException("BlRteSubmitCommission:"
          + BranchMsg.InsertFail + ":summaryvoucher file");
    }

    // A seize-fund row is written only when the voucher's seize amount compares above zero.
    if (M.cmps(sv.get("seizeAmount"), "0") > 0) {
      seizeFund.set("branch", dstemp.get("submitBranch"));
      seizeFund.set("seizeDate", dstemp.get("sysDate"));
      // When the two IDs are equal the owner ID is stored, otherwise the supervisor ID. Either way
      // the stored value equals supervisorSalesID.
      if (dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0)
        seizeFund.set("salesID", dstemp.get("ownerSalesID"));
      else
        seizeFund.set("salesID", dstemp.get("supervisorSalesID"));
      seizeFund.set("incomeType", "5");
      // The seized income is the voucher's commission plus travel, added through M.addnum with 2.
      seizeFund.set("incomeAmount", M.addnum(commission, travel, 2));
      seizeFund.set("percentSeize", "000");
      seizeFund.set("seizeAmount", M.setlen(sv.get("seizeAmount"), 6)
          + ".00");
      seizeFund.set("submitNo", dstemp.get("submitNo"));
      seizeFund.set("reserve", " ");
      boolean sf = seizeFund.insert();
      System.out.println("-------boolean = " + sf);
      if (!sf)
        throw new AppException("BlRteSubmitCommission:"
            + BranchMsg.InsertFail + ":seizefund file");
    }
  }

  // ________________________________________ initXtot
  public Record initXtot(Record dstemp2) {
    // Only these four fields are zeroed. The rest keep the values of the fresh Rtotal copy.
    dstemp2.set("seizeAmount", "000000000");
    dstemp2.set("travel", "0000000000");
    dstemp2.set("taxAmount", "0000000000");
    dstemp2.set("depositAmount", "0000000");

    return dstemp2;
  }

  public String getDueDate(String typeOfPolicy, String mode, String tmpDueDate, String payPeriod ){
      String dueDate ;
      // Individual (I) policies use payPeriod plus "01" as the due date. Every other type goes
      // through Insure.dueDate with the mode and the base date.
      if (typeOfPolicy.charAt(0) == 'I') dueDate = payPeriod + "01";
      else dueDate = Insure.dueDate(mode, tmpDueDate, payPeriod);
      return dueDate;
      
  }
  
  // ________________________________________ doSearch799
  public Vector doSearch799(String submitNo, String branch, String userID, String depositNo)
      throws Exception {
    // Scans the rows of one submit number and keeps those that may be re-submitted. For each
    // accepted row it appends the sales record, a buffer and the Rsalesubmit image to info, so two
    // accepted rows give six elements. A vector of credit fee records is always appended last.
    String dueDelay = "00000000";
    String xvtemp = " ";
    // Holds the next year's due date of the policy seen most recently. Together with xvtemp, it is
    // reset whenever tempPolicyNo changes.
    String nextYrDuedate = "00000000";
    String sAge = "00";
    String xpayDate = DateInfo.sysDate();
    String tmpDueDate = xpayDate;
    String xDueDate = "00000000";
    Mrecord rpFile = null;
    String temp = "";
    String tmp = "";
    boolean xYesNo = false;
    Vector vCredit = new Vector();
    Vector info = new Vector();
    System.out.println("branch = " + branch + "  submitNo = " + submitNo
        + "  userID = " + userID);
    System.out.println(" ---- >>>  : "
        + (dsubmit.equalGreat(submitNo) && submitNo.compareTo(dsubmit.get("submitNo")) == 0));
    // The condition has no update part. It is re-checked on each pass against the row now current,
    // so the loop ends when the submit number changes or when a break follows a failed next.
    for (boolean again = dsubmit.equalGreat(submitNo); again
        && submitNo.compareTo(dsubmit.get("submitNo")) == 0;) {
      System.out.println(" ds.get(submitNo) : "
          + dsubmit.get("submitNo"));
      String what = dsubmit.get("benefitType").trim();
      System.out.println("  what = " + what);
      String xsalesID;
      // Equal owner and supervisor IDs give the owner, otherwise the supervisor. isSalesOK later
      // checks this ID for two-year-commission plans.
      if (dsubmit.get("ownerSalesID").compareTo(dsubmit.get("supervisorSalesID")) == 0)
        xsalesID = dsubmit.get("ownerSalesID");
      else
        xsalesID = dsubmit.get("supervisorSalesID");
      // Only status B rows for branch 799 or 798 qualify, and forBranch must equal the branch
      // searched. denyPolicy must be blank, adjustStatus must not be C, and the benefit type must
      // be C or T. Rows that fail fall through to the next row.
      if (dsubmit.get("currentStatus").charAt(0) == 'B'
          && (dsubmit.get("forBranch").compareTo("799") == 0 || dsubmit.get("forBranch").compareTo(
              "798") == 0)
          && dsubmit.get("forBranch").compareTo(branch) == 0
          && dsubmit.get("denyPolicy").charAt(0) == ' '
          && dsubmit.get("adjustStatus").charAt(0) != 'C'
          && (dsubmit.get("benefitType").charAt(0) == 'C' || dsubmit
              .get("benefitType").charAt(0) == 'T')
          && what.indexOf(dsubmit.get("benefitType")) >= 0) {
        System.out.println("Check benefit right");
        // new case
        if (dsubmit.get("payStatus").charAt(0) == 'N'){
          // A new-business row with no application is skipped. The skip checks the submit number
          // itself before continuing.
          if (!nbApplication.equal(dsubmit.get("tempPolicyNo"))) {
            if (!dsubmit.next()
                || submitNo.compareTo(dsubmit.get("submitNo")) != 0) break;
            continue;
          }
          // A row is refused when three things hold together. The application is not type P or has
          // status R. Its policy number is blank or zero, or cando refuses the benefit. And
          // adjustStatus is not F. A refused row still reaches the window checks with proceed
          // false, so it is dropped.
          if ((nbApplication.get("submitType").charAt(0) != 'P' || nbApplication.get(
              "applicationStatus").charAt(0) == 'R')
              && ((M.itis(nbApplication.get("policyNo"), ' ') || M.itis(nbApplication
                  .get("policyNo"), '0')) || !cando(nbApplication.get("tempPolicyNo"),
                  dsubmit.get("saleBenefit"), dsubmit.get("benefitType")))
              && dsubmit.get("adjustStatus").charAt(0) != 'F'){
            xYesNo = false;
          }else{
            // Without an nbinsured row the row is refused. Otherwise age and effective date come
            // from it, and the application's mode is set on the dsubmit buffer.
            if (nbInsured.equal(nbApplication.get("tempPolicyNo"))){
              sAge = nbInsured.get("age");
              dueDelay = nbApplication.get("effectiveDate");
              dsubmit.set("mode", nbApplication.get("mode"));
              if (nbApplication.get("policyNo").length() > 0
                  && !M.itis(nbApplication.get("policyNo"), '0')) {
                Result rt = PublicRte.getResult("searchmaster",
                    "rte.search.master.SearchMasterByPolicyNo", new String[] {
                        dsubmit.get("typeOfPolicy"), nbApplication.get("policyNo") });
                // Submit type P proceeds whatever the master lookup returned. For other types, a
                // failed lookup skips the row.
                if(nbApplication.get("submitType").charAt(0) == 'P')
                {
                  xYesNo = true;
                  System.out.println("1. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
                }else if (rt.status() != 0) {
                  if (!dsubmit.next()
                      || submitNo.compareTo(
                          dsubmit.get("submitNo")) != 0) break;
                  continue;
                }
                if (rt.status() == 0) {
                  Record mast = null;
                  switch (dsubmit.get("typeOfPolicy").charAt(0)) {
                    case 'I':
                    case 'X':
                      mast = new Rindmast().copy();
                      break;
                    case 'O':
                    case 'Z':
                      mast = new Rordmast().copy();
                      break;
                    case 'W':
                    case 'Y':
                      mast = new Rwhlmast().copy();
                  }
                  mast.putBytes((byte[]) ((Vector) rt.value()).elementAt(0));
                  // Master status X, *, W or # is written into denyPolicy and saved. The filter
                  // above then excludes the row on any later search.
                  if (mast.get("policyStatus1").charAt(0) == 'X'
                      || mast.get("policyStatus1").charAt(0) == '*'
                      || mast.get("policyStatus1").charAt(0) == 'W'
                      || mast.get("policyStatus1").charAt(0) == '#') {
                    dsubmit.set("denyPolicy", mast.get("policyStatus1"));
                    dsubmit.update();
                    if (!dsubmit.next()
                        || submitNo.compareTo(
                            dsubmit.get("submitNo")) != 0) break;
                    continue;
                  }
                  xYesNo = true;
                  System.out.println("2. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
                }
              }
              else{
                xYesNo = true;
              }
            }else{
              xYesNo = false;
            }
          }
          System.out.println("3. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
          System.out.println(" exit newcase");
        }// newcase
        else {
          xYesNo = true;
          System.out.println("4. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
          System.out.println("Renewal");
          // -------------------------------------------- get Policy ----------
          Result rt = PublicRte.getResult("searchmaster",
              "rte.search.master.SearchMasterByPolicyNo", new String[] {
                  dsubmit.get("typeOfPolicy"), dsubmit.get("tempPolicyNo") });
          if (rt.status() != 0) throw new Exception((String) rt.value());
          Record mast = null;
          System.out.println("type = " + dsubmit.get("typeOfPolicy"));
          switch (dsubmit.get("typeOfPolicy").charAt(0)) {
            case 'I':
            case 'X':
              rpFile = indReceiptCtrl;
              mast = new Rindmast().copy();
              mast.putBytes((byte[]) ((Vector) rt.value()).elementAt(0));
              sAge = mast.get("insuredAge");
              break;
            case 'O':
            case 'Z':
              rpFile = ordReceiptCtrl;
              mast = new Rordmast().copy();
              mast.putBytes((byte[]) ((Vector) rt.value()).elementAt(0));
              sAge = mast.get("insuredAge");
              break;
            case 'W':
            case 'Y':
              rpFile = whlReceiptCtrl;
              mast = new Rwhlmast().copy();
              mast.putBytes((byte[]) ((Vector) rt.value()).elementAt(0));
              sAge = mast.get("insuredAge");
          }
          // Renewal rows with master status X, *, W or # are skipped but not marked in denyPolicy.
          if (mast.get("policyStatus1").charAt(0) == 'X'
              || mast.get("policyStatus1").charAt(0) == '*'
              || mast.get("policyStatus1").charAt(0) == 'W'
              || mast.get("policyStatus1").charAt(0) == '#'){
            if (!dsubmit.next()
                || submitNo.compareTo(dsubmit.get("submitNo")) != 0) break;
            continue;
          }
          // The due base date is the receipt's effective date when the receipt has status B or P,
          // and the master's effective date otherwise. A result for which the M.itis zero check
          // holds skips the row.
          dueDelay = getRpEffectiveDate(rpFile, dsubmit.copy(),mast.get("effectiveDate"));
          if (M.itis(dueDelay, '0')){
            if (!dsubmit.next()
                || submitNo.compareTo(dsubmit.get("submitNo")) != 0) break;
            continue;
          }
        }// else
        // ==============================================================================================
        String dueNewCase = "00000000";
        String dueAge = "00000000";
        String dayRange = "00000000";
        System.out.println("5. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
        // adjustStatus F bypasses every date window and keeps the current proceed value.
        if (xYesNo && dsubmit.get("adjustStatus").charAt(0) != 'F'){
          System.out.println("adjustStatus = "+dsubmit.get("adjustStatus"));
          String dueDate;
          String dueDate2year;
          // Two-year-commission plans with sysDate at or before the fixed cutoff take payDate as
          // their base. dueDate is derived from payDate through M.addnum with "00020000".
          if (M.cmps(dsubmit.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(dsubmit.get("planCode"))){ 
            dueDate = M.addnum(dsubmit.get("payDate"), "00020000", 0);
            dueDelay = dsubmit.get("payDate");
            dueDate2year = dueDate;
            System.out.println("ttttttttttttttttt 1   dueDate = "+dueDate);
          }else{
            dueDate2year = dsubmit.get("payDate");
            // New business uses payDate as the base. Non-I first-period rows take payDate directly
            // as the due date, and other rows go through getDueDate. Renewal first-period rows use
            // the receipt-derived base date.
            if (dsubmit.get("payStatus").charAt(0) == 'N') {// new case
              dueDelay = dsubmit.get("payDate");
              
              if (dsubmit.get("typeOfPolicy").charAt(0) != 'I'
                && M.match(2, dsubmit.get("payPeriod"), 0, "01", 0)) dueDate = dsubmit.get("payDate");
              else
                dueDate = getDueDate(dsubmit.get("typeOfPolicy"),
                  dsubmit.get("mode"), dueDelay, dsubmit.get("payPeriod"));
            }// NEW
            else {
              if (M.match(2, dsubmit.get("payPeriod"), 0, "01", 0)) dueDate = dueDelay;
              else dueDate = getDueDate(dsubmit.get("typeOfPolicy"),dsubmit.get("mode"), dueDelay, dsubmit.get("payPeriod"));
            }
            // dueDate2year is the later of payDate and the due date. It is the start point of the
            // late-payment window.
            if (M.cmps(dueDate2year, dueDate) < 0) dueDate2year = dueDate;
          }
          if(xvtemp.compareTo(dsubmit.get("tempPolicyNo"))!=0)
          {
            tmpDueDate = xpayDate;
            nextYrDuedate = "00000000";
            xvtemp = dsubmit.get("tempPolicyNo");
          }
          
          if (dsubmit.get("typeOfPolicy").charAt(0)!= 'I' ){
            ClaimCommon g = new ClaimCommon();
            // For two-year plans before the cutoff, a sales ID that fails isSalesOK, or a positive
            // natural-death check from ClaimCommon, refuses the row.
            if (M.cmps(dsubmit.get("sysDate"),"25511231")<=0 && PlanType.isPlan2YearComms(dsubmit.get("planCode"))
                && (!isSalesOK(xsalesID) || g.isNaturalDeathIn1_9Year("O", dsubmit.get("tempPolicyNo")))){
              xYesNo = false;
              System.out.println("6. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
            }
            boolean allowNext = false;
            if (xYesNo){
              System.out.println(" Mira_dstemp.get(tmpolicy) : "+dsubmit.get("tempPolicyNo"));
              // Late payment is refused when DateInfo.calyymmdd from dueDate2year to today
              // compares above "020000".
              if (dueDate.compareTo(xpayDate) < 0) { // paid after the due date
                String reach = DateInfo.calyymmdd(dueDate2year, xpayDate);
                if(M.cmps(reach, "020000") >0) xYesNo = false;
                System.out.println("7. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
                System.out.println("1 dueDate = " + dueDate
                    + "  xpayDate = " + xpayDate + "   pay2Year = "
                    + dueDate2year+" "+dsubmit.get("tempPolicyNo"));
                System.out.println("reachDate = " + reach);
              } else {// paid in advance
                System.out.println(" Mira_nextYrDuedate : "+M.itis(nextYrDuedate,'0'));
                // On the first qualifying row of a policy, advance payment is measured from today
                // to the due date. It is refused above "000200", or above "000000" for two-year
                // plans. Only a non-two-year row within its limit sets allowNext.
                if (M.itis(nextYrDuedate, '0')) {
                  String reach = DateInfo.calyymmdd(xpayDate, dueDate);
                  System.out.println("reachDate = " + reach);
                  System.out.println("planCode = " +dsubmit.get("planCode"));
                  if(!PlanType.isPlan2YearComms(dsubmit.get("planCode"))){
                    if (M.cmps(reach,"000200") > 0){
                      xYesNo = false;
                      System.out.println("8.1 PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
                    }else allowNext = true;
                  }else{
                    if (M.cmps(reach,"000000") > 0) xYesNo = false;
                  }
                  System.out.println("8.2 PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
                  System.out.println("2 dueDate = " + dueDate
                      + "  xpayDate = " + xpayDate + "   pay2Year = "
                      + dueDate2year+"  "+dsubmit.get("tempPolicyNo"));
                } else {
                  // Once a next-year due date is known, a later row of the same policy passes only
                  // when its due date is earlier than that date.
                  if(M.cmps(dueDate, nextYrDuedate)<0 ) xYesNo = true;
                  else xYesNo = false;
                  System.out.println("9 PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
                }
              }
            }
            System.out.println("10. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
            // remember the next year's due date of this policy
            if (xYesNo && dsubmit.get("mode").charAt(0) != '1' && M.itis(nextYrDuedate, '0')&&allowNext)
            {
              nextYrDuedate = getDueDate(dsubmit.get("typeOfPolicy"), dsubmit.get("mode"), dueDelay, M.inc(dsubmit.get("payPeriod").substring(0,2))+"01");                            
            }
          }
          else{
            // Individual (I) policies are refused when DateInfo.calyymmdd from payDate to today
            // compares above "020000".
            if(M.cmps(DateInfo.calyymmdd(dsubmit.get("payDate"),xpayDate),"020000")>0) xYesNo = false;
            System.out.println("11. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+xYesNo);
          }
        } 
        System.out.println("  .... Proceed : " + xYesNo);
        if (xYesNo) {
          System.out.println("SMCom.....Final proceed.."
              + dsubmit.get("reference"));
          boolean merror = true;
          // For credit-card payments (C), the payment must be at least three working days old, per
          // DateInfo.nextWorkDay. Otherwise the break ends the whole search, not just this row.
          String cType = SMFunction.payByNtoC(dsubmit.get("paymentType"));
          if (cType.charAt(0) == 'C')
            merror = (xpayDate.compareTo(DateInfo.nextWorkDay(dsubmit
                .get("payDate"), 3)) >= 0)
                ? true
                : false;
          if (!merror) break;
          switch (cType.charAt(0)) {
          // check cheque || credit date
          case 'C':
            System.out
                .println("TTTTTTTTTTTTTTTTTTTTTTTTTTTTTT  Credit Card  TTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
            System.out
                .println("Credit: " + dsubmit.get("tempPolicyNo")
                    + "payDate = " + dsubmit.get("payDate")
                    + "  currentDate = " + xpayDate);
            System.out.println("moneyOk = " + merror);
            // Credit fees are gathered only for payDate at or after the fixed cutoff, and only for
            // ordinary premiumFlag 1 rows or PA plans.
            if (merror && dsubmit.get("payDate").compareTo("25520801")>=0 && ((dsubmit.get("typeOfPolicy").charAt(0) == 'O' && dsubmit.get("premiumFlag").charAt(0) == '1') || PlanType.isPAPlan(dsubmit.get("planCode")))){
              System.out
                  .println(" *****************Mira4 beforeaddCreditID : "+vCredit.size());
              addCreditID(vCredit, dsubmit.get("submitBranch"), dsubmit.get("sysDate"), dsubmit.get("paymentID"));
              System.out
                  .println(" *****************Mira5 beforeaddCreditID : "+vCredit.size());
            }
            break;
          case 'Q':
            // Cheque payments need ChequeProcedure to report the cheque honoured and fullClear to
            // pass. On the renewal path, fullClear reads the policy number left in nbApplication.
            ChequeProcedure c = new ChequeProcedure();
            merror = c.isChequeHonour(dsubmit.get("submitBranch"), dsubmit
                .get("paymentID"))
                && fullClear(dsubmit.get("payStatus"), dsubmit
                    .get("paymentID"), nbApplication.get("policyNo"));
            break;
          }
          // A failed clearing check moves to the next row. The loop condition then rechecks the
          // submit number.
          if (!merror) {
            if (!dsubmit.next()) break;
            continue;
          }
          // Fetched again for each accepted row. A missing sales record aborts the search.
          byte[] rs1 = new GetSaleSubmit().getSaleSubmitByDepositNo(
              branch, depositNo);
          if (rs1 == null)
            throw new AppException("BlRteSubmitCommission:"
                + BranchMsg.InvalidSalesStruct);
          Rsalesubmit rsStt = new Rsalesubmit();
          rsStt.putBytes(rs1);
          String licenseGracePeriod = rsStt.get("licenseGracePeriod")
              .trim();
          String sysTime = dsubmit.get("sysTime");
          String sysDate = dsubmit.get("sysDate");
          // The buffer gets the insured age and dueDelay as its effective date, plus the searching
          // user, the branch and the license grace period.
          Record dstemp = getDstempBuffer(dsubmit.copy(), sAge,
              dueDelay, sysDate, sysTime, userID, branch,
              licenseGracePeriod);
          info.addElement(rs1);
          info.addElement(dstemp.getBytes());
          info.addElement(rsStt.getBytes());
          System.out.println("rpNo = " + dstemp.get("rpNo"));
          System.out
              .println("---------------------------->>>addElement vinfo.size() = "
                  + info.size());
        }
      }
      if (!dsubmit.next()) break;
    }// while(again)
    Vector xRec = new Vector();
    System.out.println(" MiraBug vCredit.size() : "+vCredit.size());
    // Credit fees are resolved once, after the scan, from the deduplicated keys, and appended as
    // the final element of info.
    for (int i = 0; i < vCredit.size(); i++) {
      String s = (String) vCredit.elementAt(i);
      System.out.println(" Mira_innser credit at "+i+"s : " + s+ " s.length() = " + s.length());
      getCreditInfo(xRec, s.substring(0, 3), s.substring(3, 11), s.substring(11));
    }
    info.addElement(xRec);
    System.out.println(" Mira_before return vinfo.size() : " + info.size());
    return info;
  }

  // ________________________________________ getRpEffectiveDate
  public String getRpEffectiveDate(Mrecord rp, Record dstemp,
      String defDate) {
    String xDueDate = "00000000";
    // Reads on index 1 with trimmed reference plus untrimmed payPeriod plus rpNo, then switches
    // back to index 0. A receipt that is missing, or whose status is neither B nor P, falls back
    // to defDate.
    rp.start(1);
    if (rp.equal(dstemp.get("reference").trim() + dstemp.get("payPeriod")
        + dstemp.get("rpNo"))) {
      if (rp.get("currentStatus").charAt(0) == 'B'
          || rp.get("currentStatus").charAt(0) == 'P')
        xDueDate = rp.get("effectiveDate");
      else
        xDueDate = defDate;
    } else
      xDueDate = defDate;
    rp.start(0);
    return xDueDate;
  }
}
