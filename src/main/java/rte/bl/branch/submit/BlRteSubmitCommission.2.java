/*
 * Pays out sales commission: it scans a supervisor's pending submit rows, moves the eligible ones
 * to one new submit number, and posts the totals. result dispatches on the first array element.
 * Code 1 runs doSubmitCommission over dsubmit, code 3 runs doULSubmitCommission over uldsubmit,
 * and code 2 runs doGetSalesInfo for the deposit-number and attorney lookup. Each submit run
 * filters summaryvoucher and dsubmit rows into a sorted temp file, marking each accepted dsubmit
 * row as it goes. It then hands the temp file to accessDsRpAcSv or accessULDsRpAcSv, which copies
 * the rows back under the new number and writes summary vouchers and receipt updates; the non-UL
 * path also writes account records. The Mrecord fields are shared state: a run opens them, the
 * helpers read and write through them, and the run closes them before it returns normally.
 */
package rte.bl.branch.submit;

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
import layout.universal.Rtmpulrider;
import layout.universal.Rultotal;
import layout.universal.Runiversallife;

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

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteSubmitCommission extends Mrte {
  /**
   * Shared file handles. doSubmitCommission or doULSubmitCommission opens them, and helpers then
   * work through them: insertSummaryVoucher writes sv and sf, cando reads cv, getNBRider reads nb
   * and nbrider, and insertTempDet reads det. Those helpers therefore only work while a run has
   * the files open. Because the fields live on the instance, two runs on the same object would
   * share one set of cursors.
   */
  Mrecord sv, sf, ds, rp, irp, orp, wrp, trp, nb, nbrider, nbinsure, nbc,
          det, rprider,ac,cv;
  /**
   * Holds the sysDate argument of operation 1 so that insertAcRec, reached much later through
   * accessDsRpAcSv, can choose the new-pension account-type row. Only operation 1 assigns it.
   * While it is still "", the string comparison in insertAcRec is never greater than the cutoff,
   * so that row is never chosen.
   */
  String submitsysdate="";
  /**
   * Accepts only operation codes 1, 2 and 3. It passes the element count each one needs to
   * CheckParam.checkObjectArray: 12 for the two submit runs and 4 for the sales-info lookup.
   */
  public boolean paramOK(Object obj) {
    switch (((Integer) ((Object[]) obj)[0]).intValue()) {
      case 1:
        return CheckParam.checkObjectArray(obj, 12);
      case 2:
        return CheckParam.checkObjectArray(obj, 4);
      case 3:
        return CheckParam.checkObjectArray(obj, 12);
      default:
        return false;
    }
  }


  /**
   * Operations 1 and 3 take the same eleven arguments after the code: salesID, what (the accepted
   * benefit-type characters, matched with indexOf), depositNo, depositCode, spareID, userCode,
   * licenseFile, sysDate, sysTime, submitBranch and userID. Operation 2 takes submitBranch,
   * depositNo and citizenID. Any other code returns null.
   */
  public Object result(Object obj) throws Exception {
    switch (((Integer) ((Object[]) obj)[0]).intValue()) {
      case 1: {
        String       salesID = (String) ((Object[]) obj)[1];
        String       what = (String) ((Object[]) obj)[2];
        String       depositNo = (String) ((Object[]) obj)[3];
        String       depositCode = (String) ((Object[]) obj)[4];
        String       spareID = (String) ((Object[]) obj)[5];
        String       userCode = (String) ((Object[]) obj)[6];
        String       licenseFile = (String) ((Object[]) obj)[7];
        String       sysDate = (String) ((Object[]) obj)[8];
        // Must be set before doSubmitCommission runs, because insertAcRec compares against it
        // while that run posts account records.
        submitsysdate =sysDate  ;
        String       sysTime = (String) ((Object[]) obj)[9];
        String       submitBranch = (String) ((Object[]) obj)[10];
        String       userID = (String) ((Object[]) obj)[11];

        System.out.println(" +++>>> START : "+depositNo);
        System.out.println("******* BlRteSubmitComm......" + depositNo + " " +
                           spareID + " salesID :" +salesID+" submitDate :"+sysDate+"-"+submitsysdate);

        // Returns an empty Vector when no dsubmit row qualified. Otherwise it returns the temp
        // file name followed by the elements accessDsRpAcSv appends.
        Vector vDsComs = doSubmitCommission(salesID, what, depositNo,
                                             depositCode, spareID, userCode,
                                             licenseFile, sysDate, sysTime,
                                             submitBranch, userID);
        System.out.println("Before Return BlRteSubmitComm......" + depositNo +
                           " " + spareID +" - vDsComs.size() = "+vDsComs.size());
        return vDsComs;
      }
      case 2: {
        return doGetSalesInfo((String) ((Object[]) obj)[1],
                              (String) ((Object[]) obj)[2],
                              (String) ((Object[]) obj)[3]);
      }
      // The UL run never sets submitsysdate, but its posting path never reaches insertAcRec
      // either.
      case 3: {
                System.out.println(" ul submit commission ");
				String       salesID = (String) ((Object[]) obj)[1];
                String       what = (String) ((Object[]) obj)[2];
                String       depositNo = (String) ((Object[]) obj)[3];
                String       depositCode = (String) ((Object[]) obj)[4];
                String       spareID = (String) ((Object[]) obj)[5];
                String       userCode = (String) ((Object[]) obj)[6];
                String       licenseFile = (String) ((Object[]) obj)[7];
                String       sysDate = (String) ((Object[]) obj)[8];
                String       sysTime = (String) ((Object[]) obj)[9];
                String       submitBranch = (String) ((Object[]) obj)[10];
                String       userID = (String) ((Object[]) obj)[11];

                System.out.println("BlRteSubmitComm......" + depositNo + " " +spareID);

                return doULSubmitCommission(salesID, what, depositNo,
                									depositCode, spareID, userCode,
                 								    licenseFile, sysDate, sysTime,
                                    				submitBranch, userID);
      		}
      default:
        return null;
    }
  }


	/**
	 * Collects the supervisor's qualifying uldsubmit rows, up to 100, into two temp files. dstemp
	 * gets the header rows and dettemp gets the matching uldetdsubmit detail rows. Each qualifying
	 * row is marked P in uldsubmit and linked to one new submit number. The method then hands both
	 * temp files to accessULDsRpAcSv. It returns an empty Vector when nothing qualified; otherwise
	 * the Vector starts with the two temp file names.
	 */
	public Vector doULSubmitCommission(String salesID, String what,
                                       String depositNo, String depositCode,
                                       String spareID, String userCode,
                                       String licenseFile,
                                       String sysDate, String sysTime,
                                       String submitBranch, String userID) throws Exception {
    
    System.out.println(" --- >> doULSubmitCommission : salesID :"+salesID+" what :"+what+" depositNo :"+depositNo);

    // The period derived from sysDate names the ac file opened below, so account work for this run
    // goes to that period's file.
    String  payPeriod = DateInfo.getDefaultPeriod(sysDate);
    sv = CFile.opens("ulsummaryvoucher@universal");
    sf = CFile.opens("seizefund@cbranch");
    ds = CFile.opens("uldsubmit@universal");
    rp = CFile.opens("ulrctrl@universal");
    trp = CFile.opens("trpctrl@receipt");
    nb = CFile.opens("nbapplication@cbranch");
    nbrider = CFile.opens("nbrider@cbranch");
    nbinsure = CFile.opens("nbinsured@cbranch");
    det = CFile.opens("uldetdsubmit@universal");
    cv = CFile.opens("commissionover@cbranch");
    ac = CFile.opens("ac"+payPeriod+"@cbranch");

    Rdscoms dstempRdscoms = new Rdscoms();
    // dstemp is keyed by payStatus, typeOfPolicy, tempPolicyNo, payPeriod. accessULDsRpAcSv relies
    // on this order: it finds voucher groups by watching payStatus/typeOfPolicy change, and policy
    // boundaries by watching tempPolicyNo change.
    TempMasicFile dstemp = new TempMasicFile("rptbranch",
                                             dstempRdscoms.layout());
    String[] keyField = new String[] {"payStatus", "typeOfPolicy", "tempPolicyNo", "payPeriod"};

    dstemp.keyField(true, true, keyField);
    dstemp.buildTemp();

    Rtmpulrider rulrider  = new Rtmpulrider();
    // The payPeriod+rpNo key is the one accessULDsRpAcSv probes with detFile.equal to find the
    // detail rows of each header row.
    TempMasicFile dettemp = new TempMasicFile("rptbranch",
                                              rulrider.layout());
    String[]     key2Field = new String[] {"payPeriod", "rpNo"};
    String[]     key3Field = new String[] {"rpNo"};
    dettemp.keyField(true, true, key2Field);
    dettemp.keyField(true, true, key3Field);
    dettemp.buildTemp();

    // Index 3 of summaryvoucher is searched by supervisor sales ID. equal positions on that
    // supervisor's first voucher, and the outer loop stops once superSalesID no longer matches.
    sv.start(3);
    boolean con = sv.equal(salesID);

    // A zero-filled xsubmitNo means no new number has been drawn yet. getXIDNo is called only at
    // the first accepted row, so a run that accepts nothing does not consume a number.
    // xtempPolicyNo starts as a blank so the first accepted row resets the per-policy dates.
    String  xsubmitNo = "000000000000", xtempPolicyNo = " ";
    String  xpayDate = "00000000";
    String  insuredAge = "00";
    String  effectiveDate = "00000000";
    String  benefitRate = "000";
    String nDate = DateInfo.sysDate();
    // xpayDate1 is today for the current policy. xpayDate2 stays zero-filled until an advance
    // payment sets a ceiling: the due date that the next advance payment of the same policy must
    // come before.
    String  xpayDate1 = nDate;
    String  xpayDate2 = "00000000";
    // Counts accepted rows. Both loops stop once it reaches 100, so one call moves at most 100
    // rows.
    int     counter = 0;
    // Holds branch+sysDate+paymentID keys that addCreditID adds without duplicates.
    // accessULDsRpAcSv later expands them through getCreditInfo.
    Vector vCredit = new Vector();

		System.out.println(" ----- >>> before inner con :"+con);
    while (con) {

      boolean payPeriodOK = false;
      // ds.great positions on the first uldsubmit key at or after the voucher's submitNo. The
      // equality test confirms that the voucher has rows at all.
      if (ds.great(sv.get("submitNo"))) {
        if (sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) {
          // Loop protocol: a rejecting branch advances ds itself and uses continue, so the new row
          // is tested again without the bottom advance running twice. It uses break once ds leaves
          // this submitNo. Every other path falls to the bottom, which advances ds.
          while (true) {
            // A row qualifies only if the supervisor matches, its status is B, denyPolicy is
            // blank, O or F, adjustStatus is not C, and commissionOK is C or T and appears in
            // what. The branch rule also applies: the same branch as this run; or another branch
            // that is not non-agent with a different sysDate; or another non-agent branch whose
            // sysDate is before the run's sysDate.
            if (ds.get("supervisorSalesID").compareTo(salesID) == 0
                && ds.get("currentStatus").charAt(0) == 'B'
                && (ds.get("denyPolicy").charAt(0) == ' ' ||
                    ds.get("denyPolicy").charAt(0) == 'O' ||
                    ds.get("denyPolicy").charAt(0) == 'F')
                && ds.get("adjustStatus").charAt(0) != 'C'
                && (ds.get("commissionOK").charAt(0) == 'C' ||
                    ds.get("commissionOK").charAt(0) == 'T')
                &&
                (ds.get("submitBranch").compareTo(submitBranch) == 0 ||
                 (!(Branch.isNonAgent(ds.get("submitBranch")))
                  && ds.get("submitBranch").compareTo(submitBranch) != 0
                  && ds.get("sysDate").compareTo(sysDate) != 0)
                 ||
                 (Branch.isNonAgent(ds.get("submitBranch"))
                  && ds.get("submitBranch").compareTo(submitBranch) != 0
                  && (M.cmps(sysDate, ds.get("sysDate")) > 0))) &&
                what.indexOf(ds.get("commissionOK")) >= 0) {
              System.out.println("BlRteSubmitCommission............1115..." +
                                 licenseFile + " " + ds.get("sysDate")+" rpNo :"+ds.get("rpNo")+" payperiod :"+ ds.get("payPeriod")+" "+licenseFile + " " + ds.get("payDate") + " " + ds.get("sysDate"));
              System.out.println(" ds.get(adjustStatus) :"+ds.get("adjustStatus"));
              
              // Adjustment rows (adjustStatus F) skip the licence test. Other rows are skipped by
              // licence state. Before the literal payDate cutoff, only an X licenseFile skips
              // rows, and only rows whose sysDate is on or after the second cutoff. From the
              // cutoff on, an X licenseFile skips every row, and an R licenseFile skips rows whose
              // stored licenseOK is X.
              if (ds.get("adjustStatus").charAt(0) != 'F') {
              	if (M.cmps(ds.get("payDate"),"25530823")<0) { //below 23 Aug 2553
              		System.out.println(" EEEE :"+licenseFile+" ds.sysDate :"+ds.get("sysDate"));
                	if ((licenseFile.charAt(0) == 'X' &&
                       	M.cmps(ds.get("sysDate"), "25520501") >= 0)) {
                    	if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                   	   		continue;
                   	    else
                           break;
                 	}
              	}else { //on or after 23 Aug 2553
               		if (licenseFile.charAt(0) == 'X' || 
               		    (licenseFile.charAt(0) == 'R'&& ds.get("licenseOK").charAt(0) == 'X')) {
                    	if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                      		    continue;
                 	    else
                        	  break;
               		}
              	}
              }
              // New-business rows need their application in nbapplication under tempPolicyNo; rows
              // without one are skipped.
              if (ds.get("payStatus").charAt(0) == 'N') {
                if (!nb.equal(ds.get("tempPolicyNo"))) {
                  if (ds.next() &&
                      sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                    continue;
                  else
                    break;
                }
                // Sums salesBenefit over every uldetdsubmit row with this rpNo. cando uses the
                // total, not a single header amount, to decide whether the amount needs the
                // delivery check.
                String        xsalesBenefit = "0.00";
                boolean okDet = det.great(ds.get("rpNo")) &&
                                det.get("rpNo").compareTo(ds.get("rpNo")) ==
                                0;

                while (okDet) {
                  xsalesBenefit = M.addnum(det.get("salesBenefit"),
                                           xsalesBenefit);
                  okDet = det.next() &&
                          det.get("rpNo").compareTo(ds.get("rpNo")) ==
                          0;
                }
                // The row proceeds when the application is submitType P and not status R. It also
                // proceeds when a real policy number exists and cando allows the amount, or when
                // the row is an adjustment (F). Otherwise payPeriodOK stays false.
                if ( ( (nb.get("submitType").charAt(0) == 'P') &&
                      (nb.get("applicationStatus").charAt(0) != 'R')) ||
                    (!M.itis(nb.get("policyNo"), ' ') &&
                     !M.itis(nb.get("policyNo"), '0') &&
                     cando(nb.get("tempPolicyNo"),xsalesBenefit,ds.get("commissionOK"),nb.get("policyDate")))||
                     (ds.get("adjustStatus").charAt(0)=='F')) {
                  // The insured record supplies insuredAge, and the application supplies
                  // effectiveDate and mode. Mode is written into the ds buffer so getDueDate and
                  // getDstempBuffer see the application's mode.
                  if (nbinsure.equal(nb.get("tempPolicyNo"))) {
                    insuredAge = nbinsure.get("age");
                    effectiveDate = nb.get("effectiveDate");
                    ds.set("mode", nb.get("mode"));
                    System.out.println(" Kelo --- >> before searchmaster :");
                    if (nb.get("policyNo").length() > 0 &&
                        !M.itis(nb.get("policyNo"), '0')) {

                      // Looks up the issued policy through the searchmaster service. Status 0
                      // means found, and the master bytes are element 0 of the returned Vector.
                      Result rs = PublicRte.getResult("searchmaster",
                          "rte.search.master.SearchMasterByPolicyNo",
                          new String[] {ds.get("typeOfPolicy"), nb.get("policyNo")});
                      System.out.println(" Kelo --- >> after rs.result : "+rs.status());
                      // Type-P submissions and adjustments proceed even when the master is
                      // missing. Any other row without a master is skipped.
                      if ( nb.get("submitType").charAt(0) == 'P' ||
                    		  ds.get("adjustStatus").charAt(0)=='F') {
                        payPeriodOK = true;
                      }
                      else
                        if (rs.status() != 0) {
                            if (ds.next() &&
                                sv.get("submitNo").compareTo(ds.get("submitNo")) ==
                                0)
                              continue;
                            else
                              break;
                        }
                      if (rs.status() == 0) {
                        System.out.println("innser rs.status() == 0 --- >> after rs.result : "+rs.status());
                        Record msrec = null;
                        msrec = new Runiversallife().copy();
                        System.out.println(" ..... >  1 ");
                        msrec.putBytes( (byte[]) ( (Vector) rs.value()).elementAt(0));
                        System.out.println(" ..... >  2  msrec.get(policyStatus1) "+msrec.get("policyStatus1"));
                        // A master status of X, *, W or # denies the row. Writing that status into
                        // denyPolicy and updating ds makes the filter above reject the row on
                        // later runs too.
                        if (msrec.get("policyStatus1").charAt(0) == 'X' ||
                            msrec.get("policyStatus1").charAt(0) == '*' ||
                            msrec.get("policyStatus1").charAt(0) == 'W' ||
                            msrec.get("policyStatus1").charAt(0) == '#') {
                          ds.set("denyPolicy", msrec.get("policyStatus1"));
                          ds.update();
                          if (ds.next() &&
                              sv.get("submitNo").compareTo(ds.get("submitNo")) ==
                              0) {
                            continue;
                          }
                          else {
                            break;
                          }
                        }
                        else{
                          payPeriodOK = true;
                        }
                      }
                    }
                    else
                      payPeriodOK = true;
                  }
                  else
                    payPeriodOK = false;
                }
                else
                  payPeriodOK = false;
              }
              else {
                // Renewal rows must have an issued master under tempPolicyNo, read as a
                // universal-life layout. Age and benefit rate come from the master instead of the
                // application.
                payPeriodOK = true;
				System.out.println(" Kelo renewal..... >  policyNo :"+ds.get("tempPolicyNo"));
                Result rs = PublicRte.getResult("searchmaster",
                    "rte.search.master.SearchMasterByPolicyNo",
                    new String[] {ds.get("typeOfPolicy"), ds.get("tempPolicyNo")});
                System.out.println(" Kelo renewal..... >  rs.status() : "+rs.status());
                if (rs.status() != 0) {
                    if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) ==
                        0) {
                      continue;
                    }
                    else {
                      break;
                    }
                }
                else {
                  System.out.println(" ---- >>.1 ");
                  Record msrec = null;
                  msrec = new Runiversallife().copy();
				  System.out.println(" ---- >>.2 ");
                  msrec.putBytes( (byte[]) ( (Vector) rs.value()).elementAt(0));
                  System.out.println(" ---- >>.3 msrec.get(policyStatus1) : "+msrec.get("policyStatus1"));
                  insuredAge = msrec.get("insuredAge");
                  benefitRate = msrec.get("benefitRate");
                  if (msrec.get("policyStatus1").charAt(0) == 'X' ||
                      msrec.get("policyStatus1").charAt(0) == '*' ||
                      msrec.get("policyStatus1").charAt(0) == 'W' ||
                      msrec.get("policyStatus1").charAt(0) == '#') {
                    if (ds.next() &&
                        sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) {
                      continue;
                    }
                    else {
                      break;
                    }
                  }
                  System.out.println(" --- >> 4 before effective");
                  // Takes the receipt's effectiveDate when ulrctrl holds the receipt in status B
                  // or P. Otherwise it falls back to the master's date. A zero-filled result means
                  // there is no usable date, and the row is skipped.
                  effectiveDate = getRpEffectiveDate(rp, ds.copy(),
                     msrec.get("effectiveDate"));
				  System.out.println(" --- >> 5 :"+effectiveDate);
                  if (M.itis(effectiveDate, '0')) {
                    if (ds.next() &&
                        sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                      continue;
                    else
                      break;
                  }
                }
              }

              String  xpayDate0 = "00000000";
              String  spareDate = "00000000";
              String  fyPrca = "00000000";

              System.out.println(" -------- >>> 6 adjustStatus :"+ds.get("adjustStatus")+" proceed :"+payPeriodOK);                      
              if (payPeriodOK) {
                xpayDate = ds.get("payDate");
                // For a payPeriod starting with "01" the due date is the effective date itself.
                // Later periods get their due date from getDueDate. If the row was paid before it
                // fell due, xpayDate is raised to the due date.
                if (M.match(2, ds.get("payPeriod"), 0, "01", 0))
                  xpayDate0 = effectiveDate;
                else
                  xpayDate0 = getDueDate(ds.get("typeOfPolicy"),
                                         ds.get("mode"), effectiveDate,
                                         ds.get("payPeriod"));
                if (M.cmps(xpayDate, xpayDate0) < 0)
                  xpayDate = xpayDate0;
                // ds rows arrive in key order, not grouped by policy. The per-policy ceiling is
                // therefore reset whenever tempPolicyNo differs from the previous accepted row.
                if (xtempPolicyNo.compareTo(ds.get("tempPolicyNo")) != 0) {
                  xpayDate1 = nDate;
                  xpayDate2 = "00000000";
                  xtempPolicyNo = ds.get("tempPolicyNo");
                }
                int     ck = 0;
                System.out.println(" -------- >>> 7  prceed :"+payPeriodOK+" dueDate :"+xpayDate0+" xpayDate :"+xpayDate1);
				System.out.println(" --> 7.1 "+(xpayDate0.compareTo(xpayDate1) < 0));
                // A due date already past is a late payment. It is rejected when the
                // DateInfo.calyymmdd gap between xpayDate and today exceeds "020000", unless the
                // row is an adjustment.
                if (xpayDate0.compareTo(xpayDate1) < 0) {
                  if (M.cmps(DateInfo.calyymmdd(xpayDate, xpayDate1), "020000") > 0 && ds.get("adjustStatus").charAt(0) != 'F')
                        payPeriodOK = false;
                } else {
					System.out.println(" --> 7.2 "+M.itis(xpayDate2, '0'));
                  // With no ceiling yet, an advance payment is allowed only while calyymmdd from
                  // today to the due date stays within "000200". Plans with the two-year
                  // commission flag allow no gap at all. Allowing the advance sets ck=1. Once a
                  // ceiling exists, any later advance must fall due before it.
                  if (M.itis(xpayDate2, '0')) {
                    spareDate = DateInfo.calyymmdd(xpayDate1, xpayDate0);
                    System.out.println(" reachDate : "+spareDate +" "+( !PlanType.isPlan2YearComms(ds.get("planCode"))));
                    if ( !PlanType.isPlan2YearComms(ds.get("planCode"))) {
                      if (M.cmps(spareDate, "000200") > 0){
                        payPeriodOK = false;
						}
                      else
                        ck = 1;
                    }
                    else //plan paying 1st and 2nd year commission
                      if (M.cmps(spareDate, "000000") > 0){
                        payPeriodOK = false;
                      }
                  }
                  else {
					System.out.println(" -->> 7.3 "+(M.cmps(xpayDate0, xpayDate2) < 0));
                    if (M.cmps(xpayDate0, xpayDate2) < 0)
                      payPeriodOK = true;
                    else
                      payPeriodOK = false;
                  }
                }
				System.out.println(" -------- >>> 8 proceed :"+payPeriodOK);
                // After the first allowed advance payment on a non-'1' mode, the ceiling becomes
                // the due date of the next year's first period. For payPeriod "0305",
                // M.inc("03")+"01" gives "0401".
                if (payPeriodOK && ds.get("mode").charAt(0) != '1')
                  if (M.itis(xpayDate2, '0') && ck==1)
                    xpayDate2 = getDueDate(ds.get("typeOfPolicy"),
                                           ds.get("mode"), effectiveDate,
                                           M.inc(ds.get("payPeriod").substring(0, 2))+"01");
              }
              System.out.println(" -------- >>> 9 proceed :"+payPeriodOK);
              if (payPeriodOK) {
                boolean moneyOK = true;
                // For cash (C), payment counts only after three working days past payDate.
                // Qualifying ordinary or PA rows paid on or after the literal cutoff also record
                // their payment ID for the credit listing. For cheques (Q), the cheque must be
                // honoured and fullClear must pass. Any other payment type keeps moneyOK true.
                String payBy = SMFunction.payByNtoC(ds.get("paymentType"));
                System.out.println(" c : "+payBy);
                switch (payBy.charAt(0)) {
                  case 'C':
                    if(true){
                    	System.out.println(" df -- ds.get(payDate) "+ds.get("payDate"));
                    	moneyOK = nDate.compareTo(DateInfo.nextWorkDay(ds.get("payDate"),3))>=0; // 3-day hold
                   		System.out.println(" ---- >>> KELOTEST :"+moneyOK);
                   		if(moneyOK && ds.get("payDate").compareTo("25520801")>=0){
                   			if( (ds.get("typeOfPolicy").charAt(0)=='O' && ds.get("premiumFlag").charAt(0)=='1')
                   			    || PlanType.isPAPlan(ds.get("planCode"))){
		                	   addCreditID(vCredit,ds.get("submitBranch"),ds.get("sysDate"),ds.get("paymentID"));
                   			}
                   		}
                    }
                    break;
                  case 'Q':
                    moneyOK = new ChequeProcedure().isChequeHonour(ds.get("submitBranch"),ds.get("paymentID"))
                              && fullClear(ds.get("payStatus"), ds.get("paymentID"), nb.get("policyNo"));
                    break;
                }
                System.out.println(" -------- >>> 10 moneyOk : "+moneyOK);
                if (moneyOK) {
                  try {
                    if (M.itis(xsubmitNo, '0')) {
                      xsubmitNo = getXIDNo("subrange", submitBranch, sysDate);
                    }
                    System.out.println("before getDstempBuffer   EffectiveDate:"+effectiveDate);
                    // The buffer is built from a copy before updateDsubmit runs. That order keeps
                    // the original values in the temp row, because updateDsubmit rewrites status
                    // and linker on the live ds record.
                    Record dstempBuffer = getDstempBuffer(ds.copy(), insuredAge,
                        effectiveDate, sysDate, sysTime, xsubmitNo, userID,
                        submitBranch, licenseFile,benefitRate);
                    System.out.println(" .. before updateDsubmit ()");
                    // Re-reads the row by its full key and marks it P, linked to the new number.
                    // It throws if the row is no longer in status B, so a row already taken by
                    // another run is not moved twice.
                    updateDsubmit(ds, xsubmitNo);
                    System.out.println(" .. after updateDsubmit ()");
                    dstemp.putBytes(dstempBuffer.getBytes());
                    boolean ok = false;
                    ok = dstemp.insert();
                    if(!ok)System.out.println("INsert fail..dstemp()..."+dstemp.lastError());
                    System.out.println(" **** dstemp.fileSize()  = "+dstemp.fileSize());
                    System.out.println(" **** dettemp.fileSize() = "+dettemp.fileSize());
                    // Copies this row's uldetdsubmit detail lines into dettemp. accessULDsRpAcSv
                    // sums commission from them.
                    insertTempDet(dettemp,dstempBuffer.get("rpNo"));
                    counter++;
                  }
                  catch (Exception ex) {
                  }
                }
              }
            }
            System.out.println(" -------- >>> 11 ");
            // Leaves the inner loop at the 100-row cap, at the end of uldsubmit, or when ds moves
            // past the voucher's submitNo.
            if (counter >= 100 ||
                !ds.next() ||
                sv.get("submitNo").compareTo(ds.get("submitNo")) != 0)
              break;
          }
        }
      }
      System.out.println(" -------- >>> 12 ");
      // Moves to the supervisor's next voucher on index 3. It stops at the cap or when the voucher
      // belongs to another supervisor.
      con = counter < 100 && sv.next() && sv.get("superSalesID").compareTo(salesID) == 0;
    }
    // No row qualified. Every opened file is closed and an empty Vector tells the caller nothing
    // was submitted.
    if (dstemp.fileSize() == 0) { //fail all
      dstemp.close();
      dettemp.close();
      sv.close();
      sf.close();
      ds.close();
      rp.close();
      trp.close();
      nb.close();
      nbrider.close();
      nbinsure.close();
      cv.close();
      det.close();
      ac.close();
      return (new Vector());
    }

    // The UL result starts with the dstemp and dettemp names. accessULDsRpAcSv then appends holder
    // names, riders, totals, the bank-fee pair, the submit number, credit details and deductions,
    // so a full result has nine elements.
    Vector vDsComs = new Vector();
    vDsComs.addElement(dstemp.name());
    System.out.println(" -------- >>> 14 ");
    vDsComs.addElement(dettemp.name());
    System.out.println(" -------- >>> 15 dettem.name() = "+dettemp.name());
    System.out.println(" --- vDsComs.size() = "+vDsComs.size());
    
    accessULDsRpAcSv(ds, ac, dstemp, dettemp,
            vDsComs, vCredit, depositCode, depositNo, spareID, salesID, userCode);
	System.out.println(" -------- >>> after accessUL ");
    System.out.println(" ****dstemp.fileSize() = "+dstemp.fileSize());
    System.out.println(" ****dettemp.fileSize() = "+dettemp.fileSize());
    System.out.println(" last vDsComs.size() = "+vDsComs.size());
    	
    dstemp.close();
    dettemp.close();
    sv.close();
    sf.close();
    ds.close();
    rp.close();
    trp.close();
    nb.close();
    nbrider.close();
    nbinsure.close();
    cv.close();
    det.close();
    ac.close();

    return vDsComs;
  }


  /**
   * Same scan as doULSubmitCommission, over dsubmit instead of uldsubmit. Master layout and
   * receipt-control file are chosen per policy type (I/X, O/Z, W/Y). Plans with the two-year
   * commission flag get their own due-date rule and a sales-status and death-claim check. There
   * are no detail rows, so only dstemp is passed on to accessDsRpAcSv. The result starts with the
   * dstemp name and has eight elements when rows qualified.
   */
  public Vector doSubmitCommission(String salesID, String what,
                                     String depositNo,String depositCode,
                                   String spareID,String userCode,
                                     String licenseFile,
                                   String sysDate, String sysTime,
                                   String submitBranch, String userID) throws
      Exception {
    System.out.println("Trace Point"+submitBranch+"aaaaaaaaaaaaaaaaaaaaaaaaaaaa..." +
                       depositNo + " " + spareID+" "+salesID);
    String  payPeriod = DateInfo.getDefaultPeriod(sysDate);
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
    rprider   = CFile.opens("rprider@receipt");
    cv = CFile.opens("commissionover@cbranch");
    // Account records go to the ac file named by the period derived from sysDate.
    ac = CFile.opens("ac"+payPeriod+"@cbranch");

    Rdscoms dstempRdscoms = new Rdscoms();
    TempMasicFile dstemp = new TempMasicFile("rptbranch",
                                             dstempRdscoms.layout());
    String[] keyField = new String[] {"payStatus", "typeOfPolicy", "tempPolicyNo", "payPeriod"};

    dstemp.keyField(true, true, keyField);
    dstemp.buildTemp();
    sv.start(3);

    System.out.println(" BEFORE -- >>. salesID :"+salesID);
    boolean con = sv.equal(salesID);
    String  xsubmitNo = "000000000000", xtempPolicyNo = " ";
    String  xpayDate = "00000000";
    String  insuredAge = "00";
    String  effectiveDate = "00000000";
    String  benefitRate = "000";
    String nDate = DateInfo.sysDate();
    String  xpayDate1 = nDate;
    String  xpayDate2 = "00000000";
    // This local rp hides the field of the same name. It is assigned per renewal row to irp, orp
    // or wrp by policy type, and only getRpEffectiveDate reads it.
    Mrecord rp = null;
    Record msrec = null;
    int     counter = 0;
    Vector vCredit = new Vector();

    System.out.println("BlRteSubmitCommission............1112" + con);
    while (con) {

      System.out.println("BlRteSubmitCommission............1113..." +
                         sv.get("submitNo") + " " + counter);

      boolean payPeriodOK = false;
      if (ds.great(sv.get("submitNo"))) {
        if (sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) {

          System.out.println("ds.submitNoSalesID....." + salesID + " " +
                             sv.get("superSalesID") + " " +
                             sv.get("submitNo") + " " + ds.get("submitNo"));
		System.out.println(" *** submitNo for branch :"+ds.get("forBranch")+"-"+ds.get("submitBranch")+" --> "+ds.get("submitNo"));
          while (true) {
            // Same filter as the UL scan, except that the benefit kind comes from benefitType (C
            // or T) and must appear in what.
            if (ds.get("supervisorSalesID").compareTo(salesID) == 0
                && ds.get("currentStatus").charAt(0) == 'B'
                && (ds.get("denyPolicy").charAt(0) == ' ' ||
                    ds.get("denyPolicy").charAt(0) == 'O' ||
                    ds.get("denyPolicy").charAt(0) == 'F')
                && ds.get("adjustStatus").charAt(0) != 'C'
                && (ds.get("benefitType").charAt(0) == 'C' ||
                    ds.get("benefitType").charAt(0) == 'T')
                &&
                (ds.get("submitBranch").compareTo(submitBranch) == 0 ||
                 (!(Branch.isNonAgent(ds.get("submitBranch")))
                  && ds.get("submitBranch").compareTo(submitBranch) != 0
                  && ds.get("sysDate").compareTo(sysDate) != 0)
                 ||
                 (Branch.isNonAgent(ds.get("submitBranch"))
                  && ds.get("submitBranch").compareTo(submitBranch) != 0
                  && (M.cmps(sysDate, ds.get("sysDate")) > 0))) &&
                what.indexOf(ds.get("benefitType")) >= 0) {

              System.out.println("BlRteSubmitCommission............1115..." +
                                 licenseFile + " " + ds.get("sysDate"));
              if (ds.get("adjustStatus").charAt(0) != 'F') {
              	if (M.cmps(ds.get("payDate"),"25530823")<0) { //below 23 Aug 2553
                	if ((licenseFile.charAt(0) == 'X' &&
                       	M.cmps(ds.get("sysDate"), "25520501") >= 0)) {
                    	if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                      	  continue;
                    else
                        break;
                  	}
                } else { //equals and above 23 Aug 2553
                	// For dsubmit rows, the licence marker written by an earlier insertDsubmit
                	// lives in filler rather than licenseOK.
                	if (licenseFile.charAt(0) == 'X' || 
                	   (licenseFile.charAt(0) == 'R'&& ds.get("filler").charAt(0) == 'X')) {
              	    	if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                      	    continue;
                       else
                          break;
                	}
              	}
              }

              if (ds.get("payStatus").charAt(0) == 'N') {
                if (!nb.equal(ds.get("tempPolicyNo"))) {
                  if (ds.next() &&
                      sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                    continue;
                  else
                    break;
                }
                System.out.println("zzzzzzzzzzzzzzzzzzz");
                if(ds.get("submitNo").equals("ADJ550000732")){
					System.out.println(" con1 = "+((nb.get("submitType").charAt(0) == 'P') &&
                      				(nb.get("applicationStatus").charAt(0) != 'R')) );
					System.out.println(" con2 = "+(!M.itis(nb.get("policyNo"), ' ') &&
                     				!M.itis(nb.get("policyNo"), '0') &&
                     				cando(nb.get("tempPolicyNo"),ds.get("saleBenefit"),ds.get("benefitType"),nb.get("policyDate"))));
					System.out.println(" ds.adjustStatus :"+ds.get("adjustStatus"));
                }
                // Here cando is given the row's own saleBenefit and benefitType, where the UL scan
                // uses a sum of detail lines.
                if (((nb.get("submitType").charAt(0) == 'P' &&
                      nb.get("applicationStatus").charAt(0) != 'R')
                      || (!M.itis(nb.get("policyNo"), ' ') &&
                         !M.itis(nb.get("policyNo"), '0')&&
                         cando(nb.get("tempPolicyNo"),ds.get("saleBenefit"),ds.get("benefitType"),nb.get("policyDate")))
                    )||(ds.get("adjustStatus").charAt(0)=='F')) {
					System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXX ds.submitNo : "+ds.get("submitNo"));
                    if (nbinsure.equal(nb.get("tempPolicyNo"))) {
					System.out.println("yyyyyyyXXXXXXXXXXXXXXXXXXXXXXXXXXX");                      
                      insuredAge = nbinsure.get("age");
                      effectiveDate = nb.get("effectiveDate");
                      ds.set("mode", nb.get("mode"));
                      if (nb.get("policyNo").length() > 0 &&
                        !M.itis(nb.get("policyNo"), '0')) {

									Result rs = PublicRte.getResult("searchmaster",
                          				"rte.search.master.SearchMasterByPolicyNo",
                          				new String[] {ds.get("typeOfPolicy"), nb.get("policyNo")});
                      				if(nb.get("submitType").charAt(0) == 'P')
                        				payPeriodOK = true;
                      				else{
                          				if (rs.status() != 0) {
                              				if (ds.next() &&
                                  				sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                                				continue;
                              				else
                                				break;
                          				}
                      				}
                                  if (rs.status() == 0) {
                                  		msrec = null;
                                  		switch (ds.get("typeOfPolicy").charAt(0)) {
                                    		case 'I':
                                    		case 'X':
                                      			msrec = new Rindmast().copy();
                                      			break;
                                    		case 'O':
                                    		case 'Z':
                                      			msrec = new Rordmast().copy();
                                      			break;
                                    		case 'W':
                                    		case 'Y':
                                      			msrec = new Rwhlmast().copy();
                                      		break;
                                  		}
                                  		msrec.putBytes( (byte[]) ( (Vector) rs.value()).elementAt(0));
                                  		if (msrec.get("policyStatus1").charAt(0) == 'X' ||
                                      		msrec.get("policyStatus1").charAt(0) == '*' ||
                                      		msrec.get("policyStatus1").charAt(0) == 'W' ||
                                      		msrec.get("policyStatus1").charAt(0) == '#') {
                                    		// Recording the denying status in denyPolicy keeps
                                    		// this row out of later runs through the filter above.
                                    		ds.set("denyPolicy", msrec.get("policyStatus1"));
                                    		ds.update();
                                    		if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) ==0) {
                                              		continue;
                                    		} else {
                                              		break;
                                  		}
                                	} else {
                                    	payPeriodOK = true;
                                	}
                                	}
                                    else {
                                          System.out.println("BlRteSubmitCommission............111256..." +	
                                                                 payPeriodOK);
                                          }
                      				} 
                      			else
                        				payPeriodOK = true;
                    			} 
                    		else {
                         		payPeriodOK = false;
                      			System.out.println("BlRteSubmitCommission............111236..." + payPeriodOK);
                    		}
                  		}
                  	else {
                  		payPeriodOK = false;
                  		System.out.println("BlRteSubmitCommission............111246..." + payPeriodOK);
                  	}
                  System.out.println("BlRteSubmitCommission............1116..." +
                                     payPeriodOK);

              } else {
                payPeriodOK = true;
                Result rs = PublicRte.getResult("searchmaster",
                    "rte.search.master.SearchMasterByPolicyNo",
                    new String[] {ds.get("typeOfPolicy"), ds.get("tempPolicyNo")});

                if (rs.status() != 0) {
                  if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) ==
                      0) {
                    continue;
                  }
                  else {
                    break;
                  }
                }
                else {
                  msrec = null;
                  // Besides the master layout, the type also picks which receipt-control file
                  // getRpEffectiveDate searches for the receipt's own effective date.
                  switch (ds.get("typeOfPolicy").charAt(0)) {
                    case 'I':
                    case 'X':
                      rp = irp;
                      msrec = new Rindmast().copy();
                      msrec.putBytes( (byte[]) ( (Vector) rs.value()).elementAt(0));
                      insuredAge = msrec.get("insuredAge");
                      benefitRate = msrec.get("benefitRate");
                      break;
                    case 'O':
                    case 'Z':
                      rp = orp;
                      msrec = new Rordmast().copy();
                      msrec.putBytes( (byte[]) ( (Vector) rs.value()).elementAt(0));
                      insuredAge = msrec.get("insuredAge");
                      benefitRate = msrec.get("benefitRate");
                      break;
                    case 'W':
                    case 'Y':
                      rp = wrp;
                      msrec = new Rwhlmast().copy();
                      msrec.putBytes( (byte[]) ( (Vector) rs.value()).elementAt(0));
                      insuredAge = msrec.get("insuredAge");
                      benefitRate = msrec.get("benefitRate");
                      break;
                  }
                  if (msrec.get("policyStatus1").charAt(0) == 'X' ||
                      msrec.get("policyStatus1").charAt(0) == '*' ||
                      msrec.get("policyStatus1").charAt(0) == 'W' ||
                      msrec.get("policyStatus1").charAt(0) == '#') {
                    if (ds.next() &&
                        sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) {
                      continue;
                    }
                    else {
                      break;
                    }
                  }

                  effectiveDate = getRpEffectiveDate(rp, ds.copy(),
                      msrec.get("effectiveDate"));
                  System.out.println("getEffectiveDate----- effectiveDate:" + effectiveDate);
                  if (M.itis(effectiveDate, '0')) {
                    if (ds.next() &&
                           sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)
                      continue;
                    else
                      break;
                  }
                }
              }
              System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA1..."+payPeriodOK+" "+effectiveDate);
              xpayDate = "00000000";
              String  xpayDate0 = "00000000";
              String  spareDate = "00000000";

              String  xpayDate3 = "00000000";
              if (payPeriodOK) {
                // For two-year commission plans submitted on or before the literal cutoff, the due
                // date is payDate plus "00020000". On an 8-digit date this raises the first four
                // digits by 2. payDate becomes the effective date.
                if (M.cmps(ds.get("sysDate"),"25511231")<=0
                     && PlanType.isPlan2YearComms(ds.get("planCode"))) {
                  xpayDate0 = M.addnum(ds.get("payDate"), "00020000", 0);
                  effectiveDate = ds.get("payDate");
                  xpayDate = xpayDate0;
                }
                else {
                  xpayDate = ds.get("payDate");
                  if (ds.get("payStatus").charAt(0) == 'N') {
                    effectiveDate = ds.get("payDate");
                    if(ds.get("typeOfPolicy").charAt(0)!='I' && M.match(2, ds.get("payPeriod"), 0, "01", 0))
                            xpayDate0 = ds.get("payDate");
                    else
                        xpayDate0 = getDueDate(ds.get("typeOfPolicy"),
                                               ds.get("mode"), effectiveDate,
                                               ds.get("payPeriod"));

                  }
                  else {
                    if (M.match(2, ds.get("payPeriod"), 0, "01", 0))
                      xpayDate0 = effectiveDate;
                    else
                      xpayDate0 = getDueDate(ds.get("typeOfPolicy"),
                                             ds.get("mode"), effectiveDate,
                                             ds.get("payPeriod"));
                      
                  }
                  if (M.cmps(xpayDate, xpayDate0) < 0)
                    xpayDate = xpayDate0;
                }
                System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA2...."+payPeriodOK+" "+xpayDate0);
                if (xtempPolicyNo.compareTo(ds.get("tempPolicyNo")) != 0) {
                  xpayDate1 = nDate;
                  xpayDate2 = "00000000";
                  xtempPolicyNo = ds.get("tempPolicyNo");
                }
                if (ds.get("typeOfPolicy").charAt(0) != 'I') {
                  ClaimCommon claimc = new ClaimCommon();
                  // Two-year plans submitted before the cutoff are rejected when isSalesOK fails
                  // or a natural-death claim is found. The policy number comes from the
                  // application for new business and from the master for renewals.
                  if(M.cmps(ds.get("sysDate"),"25511231")<=0
                  && PlanType.isPlan2YearComms(ds.get("planCode")))
                    if(!isSalesOK(salesID) || 
                      claimc.isNaturalDeathIn1_9Year("O", (ds.get("payStatus").charAt(0) == 'N' ? nb.get("policyNo") : msrec.get("policyNo"))) )
                    payPeriodOK = false;
                  System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA3...."+payPeriodOK);					  
                  int ck =0;
                  if (payPeriodOK) {
                    // Same window rules as the UL scan: a late gap over "020000" rejects a
                    // non-adjustment row, an advance beyond "000200" rejects, two-year plans allow
                    // no advance, and a later advance must fall due before the stored ceiling.
                    if (xpayDate0.compareTo(xpayDate1) < 0){
                      if (M.cmps(DateInfo.calyymmdd(xpayDate, xpayDate1), "020000") > 0 && ds.get("adjustStatus").charAt(0) != 'F')
                            payPeriodOK = false;
					}
                    else {
                      if (M.itis(xpayDate2, '0')) {
                        spareDate = DateInfo.calyymmdd(xpayDate1, xpayDate0);
                        if ( !PlanType.isPlan2YearComms(ds.get("planCode"))) {
                          if (M.cmps(spareDate, "000200") > 0)
                              payPeriodOK = false;
                          else{
                              ck = 1;
							}
                        }
                        else //for 2 year comms plan
                          if (M.cmps(spareDate, "000000") > 0)
                              payPeriodOK = false;                        
                      }
                      else {//in case after pays the 1 st year and pays for 2nd or 3rd year
                        if (M.cmps(xpayDate0, xpayDate2) < 0) {
                          payPeriodOK = true;
                        }
                        else
                          payPeriodOK = false;
                      }
                    }
                  }
                  System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA4........"+payPeriodOK+" "+xpayDate0+" "+xpayDate1);
					
                  // After the first allowed advance payment on a non-'1' mode, the ceiling is set
                  // to the next year's first due date.
                  if (payPeriodOK && ds.get("mode").charAt(0) != '1')
                    if (M.itis(xpayDate2, '0') && ck==1)
                      xpayDate2 = getDueDate(ds.get("typeOfPolicy"),
                                             ds.get("mode"), effectiveDate,
                                             M.inc(ds.get("payPeriod").substring(0, 2))+"01");
                  System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA5....."+payPeriodOK+" "+xpayDate0+" "+xpayDate2);
                }
                else {
                  if (M.cmps(DateInfo.calyymmdd(ds.get("payDate"), nDate), "020000") > 0)
                    payPeriodOK = false;
                }
                System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA6........."+payPeriodOK+" "+ds.get("payPeriod")+" "+xpayDate0+" "+xpayDate1);

              }
              System.out.println(" *****************Tala1B proceed : "+payPeriodOK+" "
              +ds.get("payPeriod")+" "+xpayDate0+" "+xpayDate1);
              if (payPeriodOK) {
                boolean moneyOK = true;
                // Money checks match the UL scan: a three-working-day hold for cash plus credit-ID
                // capture, and honour plus fullClear for cheques.
                switch (SMFunction.payByNtoC(ds.get("paymentType")).charAt(0)) {
                  case 'C':
                   	moneyOK = nDate.compareTo(DateInfo.nextWorkDay(ds.get("payDate"),3))>=0; // 3-day hold
                   	if(moneyOK && ds.get("payDate").compareTo("25520801")>=0){
                                if( (ds.get("typeOfPolicy").charAt(0)=='O' && ds.get("premiumFlag").charAt(0)=='1')
                            	|| PlanType.isPAPlan(ds.get("planCode"))){
		                                   addCreditID(vCredit,ds.get("submitBranch"),ds.get("sysDate"),ds.get("paymentID"));
                                }
                   	} 
                  	break;
                  case 'Q':
                    moneyOK = new ChequeProcedure().isChequeHonour(ds.get("submitBranch"),
                    	ds.get("paymentID"))&&
                    fullClear(ds.get("payStatus"), ds.get("paymentID"), nb.get("policyNo"));
                    break;
                }
                if (moneyOK) {
                  try {
                    if (M.itis(xsubmitNo, '0'))
                      xsubmitNo = getXIDNo("subrange", submitBranch, sysDate);
                    System.out.println("before getDstempBuffer   EffectiveDate:"+effectiveDate);
                    Record dstempBuffer = getDstempBuffer(ds.copy(), insuredAge,
                        effectiveDate, sysDate, sysTime, xsubmitNo, userID,
                        submitBranch, licenseFile,benefitRate);
                    updateDsubmit(ds, xsubmitNo);
                    dstemp.putBytes(dstempBuffer.getBytes());
                    boolean ok = false;
                    ok = dstemp.insert();
                    if(!ok)System.out.println("INsert fail..dstemp()..."+dstemp.lastError());
                    counter++;
                  }
                  catch (Exception ex) {
                  }
                }
              }
            }
            // The 100-row cap, the end of dsubmit, or a new submitNo ends the scan of this
            // voucher.
            if (counter >= 100 ||
                !ds.next() ||
                sv.get("submitNo").compareTo(ds.get("submitNo")) != 0)
              break;
          }
        }
      }
      System.out.println("ds.submitNoSalesID....." + salesID + " " +
                         sv.get("superSalesID") + " " +
                         sv.get("submitNo") + " " + ds.get("submitNo"));
      con = counter < 100 && sv.next() && sv.get("superSalesID").compareTo(salesID) == 0;
      System.out.println("SalesID....." + salesID +  " " +
                         sv.get("superSalesID") + " " + sv.get("submitNo"));
    }

    System.out.println("dstemp.size()== " + dstemp.fileSize());
    // No dsubmit row qualified. The files this run opened are closed and an empty Vector is
    // returned.
    if (dstemp.fileSize() == 0) { //no receipt matched
      System.out.println(" 1 bf ------ >>> ");      
      dstemp.close();
      System.out.println(" 2 bf ------ >>> ");            
      sv.close();
      System.out.println(" 3 bf ------ >>> ");            
      sf.close();
      System.out.println(" 4 bf ------ >>> ");            
      ds.close();
      System.out.println(" 5 bf ------ >>> ");
      irp.close();
      orp.close();
      wrp.close();
      trp.close();
      System.out.println(" 6 bf ------ >>> ");
      nb.close();
      System.out.println(" 7 bf ------ >>> ");            
      nbrider.close();
      System.out.println(" 8 bf ------ >>> ");            
      nbinsure.close();
      System.out.println(" 9 bf ------ >>> ");            
      cv.close();
      System.out.println(" 10 bf ------ >>>");            
      ac.close();
      System.out.println(" 11 f ------ >>> ");
      rprider.close();
      System.out.println(" 12 f ------ >>> ");
      return (new Vector());
    }
    Vector vDsComs = new Vector();
    // Element 0 is the temp file name. accessDsRpAcSv appends the remaining seven elements.
    vDsComs.addElement(dstemp.name());

    accessDsRpAcSv(ds, ac, dstemp,
                   vDsComs, vCredit, depositCode, depositNo, spareID, salesID, userCode);
    dstemp.close();
    sv.close();
    sf.close();
    ds.close();
    irp.close();
    orp.close();
    wrp.close();
    trp.close();
    nb.close();
    nbrider.close();
    nbinsure.close();
    cv.close();
    ac.close();
    rprider.close();

    System.out.println(" af ------ >>> vDsComs.size() = "+vDsComs.size());

    return vDsComs;
  }
  /**
   * Adds branch+sysDate+paymentID to vcredit unless an entry with the same payment ID is already
   * there. Payment ID is read from position 11, so branch must be 3 characters and sysDate 8. For
   * branch "B01", an 8-character sysDate and paymentID "P77", the key is 14 characters long and
   * substring(11) is "P77".
   */
  public void addCreditID(Vector vcredit , String branch , String sysDate , String paymentID){

   				System.out.println(" _addCreditID : "+branch+":"+sysDate+":"+paymentID);
   				System.out.println(" ADD CREDIT VcREDIT.SIZE() = "+vcredit.size());
                // Seeding an empty vector here is not a duplicate: the scan below then finds the
                // seeded key and skips the second add.
                if(vcredit.size()==0)
		 	         vcredit.addElement(branch+sysDate+paymentID);
			 	System.out.println(" ADD => "+branch+sysDate+paymentID);
                String vpaymentID = "";
                boolean found = false;
                for(int i = 0 ;i<vcredit.size();i++){
                	vpaymentID = (String) vcredit.elementAt(i);
                	System.out.println(" => vpaymentID :"+vpaymentID);
                	// Matching uses only the payment ID, so the same payment seen under another
                	// branch or date is still stored once.
                	if(vpaymentID.substring(11).compareTo(paymentID)==0){
    				   found = true;
    				   break;
			 		 }
                    }
                if(!found){
			 		   System.out.println(" ADD => "+branch+sysDate+paymentID);
    				   vcredit.addElement(branch+sysDate+paymentID);
                }
                }

  /**
   * Returns the effective date held in receipt control when the receipt is in status B or P, and
   * returns xeffectiveDate otherwise. The result is never the key of another receipt.
   */
  public String getRpEffectiveDate(Mrecord rp, Record ds, String
      xeffectiveDate) {
    String  effectiveDatex = "00000000";
    System.out.println("  --- >>. inner getRpEffectiveDate :");
    // The lookup needs index 1, keyed by reference+payPeriod+rpNo. Index 0 is restored before
    // returning because updateReceipt and other callers expect the primary key order.
    rp.start(1);
    System.out.println("  inner RpEffectiveDate : effectiveDate :"+xeffectiveDate);
    System.out.println("  ds.get(payPeriod) : "+ds.get("payPeriod"));
    System.out.println("  ds.get(rpNo)      : "+ds.get("rpNo"));
    System.out.println("  rp.get(currentStaus : "+rp.get("currentStatus"));
    // reference is trimmed before it is joined into the key; payPeriod and rpNo are used as
    // stored.
    if (rp.equal(ds.get("reference").trim() + ds.get("payPeriod") + ds.get("rpNo")) &&
        (rp.get("currentStatus").charAt(0) == 'B' ||
         rp.get("currentStatus").charAt(0) == 'P')) {
      effectiveDatex = rp.get("effectiveDate");
    }
    else {
      effectiveDatex = xeffectiveDate;
    }
    rp.start(0);
    System.out.println(" --- >>> be exit effectiveDatex :"+effectiveDatex);

    return effectiveDatex;
  }



  /**
   * Only C benefits of at least "100000" are checked; everything else is allowed. Such an amount
   * needs a commissionover row under the given number with a nonzero deliverPolicyDate. That date
   * must not be before policyDate, and today must have reached 15 days after delivery. With
   * delivery on day D, the amount is refused until D+15.
   */
  public boolean cando(String policyNo, String salesBenefit,String benefitType,String policyDate){
  			System.out.println(" commission :"+salesBenefit);
  			if(benefitType.charAt(0)=='C' && M.cmps(salesBenefit,"100000")>=0){   // 1 lac
    			if(cv.equal(policyNo)){
                	if(M.itis(cv.get("deliverPolicyDate"),'0'))
                   return false;
                    else{
                    String lastDate = DateInfo.nextDay(cv.get("deliverPolicyDate"),15);
                    	if(M.cmps(cv.get("deliverPolicyDate"), policyDate) < 0
                    	|| M.cmps(lastDate, DateInfo.sysDate()) > 0 )
                       return false;
                    }
                }else
                	return false;
       }
       return true;
  }

  /**
   * Returns true for every payStatus other than N. For new business, a clearcheque row with the
   * same paymentID makes it false. An existing policy number in policyNo then makes it true again,
   * so the only false outcome is a blank policy number with a clearing record.
   */
  public boolean fullClear(String payStatus, String paymentID, String policyNo) throws
      Exception {
    boolean fullclearOK = false;
    if (payStatus.charAt(0) != 'N')
      return true;
    Mrecord clr = CFile.opens("clearcheque@cbranch");
    fullclearOK = true;
    if (clr.great(paymentID) && paymentID.compareTo(clr.get("paymentID")) == 0) {
      fullclearOK = false;
    }
    clr.close();
    if (!M.itis(policyNo, ' '))
      fullclearOK = true;
    return fullclearOK;

  }
  public String getDueDate(String typeOfPolicy, String mode, String xpayDate,String payPeriod) {
     String xpayDate0 = "00000000";
     if(typeOfPolicy.charAt(0)=='I')
       xpayDate0 = payPeriod+"01";
                else
       xpayDate0 = Insure.dueDate(mode, xpayDate,payPeriod);

     return xpayDate0;
  }

  /**
   * Builds the temp row for one accepted submit. It keeps the policy, receipt and amount fields,
   * and stamps the row with the run's date, time, branch, user and today's payDate. submitNo gets
   * the new number and submitLinker the old one, so insertDsubmit can find the source row.
   * xpayDate is stored as effectiveDate.
   */
  public Record getDstempBuffer(Record ds, String insuredAge, String xpayDate,
                                String sysDate, String sysTime,
                                String newNo, String userID,
                                String submitBranch, String licenseFile,String benefitRate) {
    System.out.println(" ---- inner getDstempBuffer !");
    Record dstempRec = new Rdscoms().copy();
    System.out.println(" --- igeDs  1");
    dstempRec.set("payStatus", ds.get("payStatus"));
    System.out.println(" --- igeDs  2");
    dstempRec.set("ownerSalesID", ds.get("ownerSalesID"));
    System.out.println(" --- igeDs  3");
    dstempRec.set("supervisorSalesID", ds.get("supervisorSalesID"));
    System.out.println(" --- igeDs  4");
    dstempRec.set("sysDate", sysDate);
    System.out.println(" --- igeDs  5");
    dstempRec.set("sysTime", sysTime);
    System.out.println(" --- igeDs  6");
    dstempRec.set("payDate", DateInfo.sysDate());
    System.out.println(" --- igeDs  7");
    dstempRec.set("reference", ds.get("reference"));
    System.out.println(" --- igeDs  8");
    dstempRec.set("typeOfPolicy", ds.get("typeOfPolicy"));
    System.out.println(" --- igeDs  9");
    dstempRec.set("tempPolicyNo", ds.get("tempPolicyNo"));
    System.out.println(" --- igeDs  10");
    dstempRec.set("planCode", ds.get("planCode"));
    System.out.println(" --- igeDs  11");
    dstempRec.set("payPeriod", ds.get("payPeriod"));
    System.out.println(" --- igeDs  12");
    dstempRec.set("rpNo", ds.get("rpNo"));
    System.out.println(" --- igeDs  13");
    dstempRec.set("sequenceRpno", ds.get("sequenceRpno"));
    System.out.println(" --- igeDs  14");
    // UL rows carry no header benefit; their commission comes from the detail temp file instead.
    if (ds.get("typeOfPolicy").charAt(0) != 'U') {
      dstempRec.set("saleBenefit", ds.get("saleBenefit"));
      dstempRec.set("benefitType", ds.get("benefitType"));
    }
    else {
      dstempRec.set("saleBenefit", "0.00");
      dstempRec.set("benefitType", " ");
    }
    System.out.println(" --- igeDs  15");
    // The temp row is already marked paid (P) with original status B. insertDsubmit copies these
    // into the new dsubmit row.
    dstempRec.set("currentStatus", "P");
    System.out.println(" --- igeDs  16");
    dstempRec.set("originalStatus", "B");
    System.out.println(" --- igeDs  17");
    dstempRec.set("submitLinker", ds.get("submitNo"));
    System.out.println(" --- igeDs  18");
    dstempRec.set("submitNo", newNo);
    System.out.println(" --- igeDs  19");
    dstempRec.set("submitBranch", submitBranch);
    System.out.println(" --- igeDs  20");
    dstempRec.set("forBranch", submitBranch);
    System.out.println(" --- igeDs  21");
    dstempRec.set("paymentType", ds.get("paymentType"));
    System.out.println(" --- igeDs  22");
    dstempRec.set("premiumFlag", ds.get("premiumFlag"));
    System.out.println(" --- igeDs  23");
    dstempRec.set("insuredAge", insuredAge);
    System.out.println(" --- igeDs  24");
    dstempRec.set("effectiveDate", xpayDate);
    System.out.println(" --- igeDs  25");
    // A bank fee is flagged only for O or U policies in mode 0, first period "01", payment type 9.
    // The posting loop adds 30 per flagged row.
    if ( (ds.get("typeOfPolicy").charAt(0) == 'O' || ds.get("typeOfPolicy").charAt(0) ==  'U') &&
        ds.get("mode").charAt(0) == '0' &&
        M.match(2, ds.get("payPeriod"), 0, "01", 0) &&
        ds.get("paymentType").charAt(0) == '9')
      dstempRec.set("bankfeeCode", "Y");
    else
      dstempRec.set("bankfeeCode", "N");
    System.out.println(" --- igeDs  26");
    dstempRec.set("userID", userID);
    System.out.println(" --- igeDs  27");
    // An L licence file marks the row with a grace-period flag. insertDsubmit stores it in filler
    // or licenseOK.
    dstempRec.set("licenseGracePeriod",
                  (licenseFile.charAt(0) == 'L' ? "L" : " "));
    System.out.println(" --- igeDs  28");
    dstempRec.set("benefitRate", benefitRate);
    System.out.println(" --- >>> exit getDstempBuffer ");

    return dstempRec;
  }

  /**
   * Walks dstemp in key order and writes the new dsubmit rows through insertDsubmit. It updates
   * receipt control for renewals and trpctrl for new business. It writes a summary voucher per
   * payStatus/typeOfPolicy group and account records per policy plus one final deposit/tax set.
   * Finally it appends holder names, riders, totals, bank fee, submit number, credit details and
   * deductions to vDsComs. Any failed insert or update throws.
   */
  public void accessDsRpAcSv(Mrecord ds, Mrecord ac, TempMasicFile dstemp,
                             Vector vDsComs, Vector vCredit, String depositCode,
                             String depositNo, String spareID, String salesID,
                             String userCode) throws Exception {
    System.out.println(" ACCESS => vCredit.size() = "+vCredit.size());
    Vector vDeduct  = new Vector();
    Mrecord firstIssue  = CFile.opens("firstissue@mstpolicy");
    // dstemp is never empty here, because doSubmitCommission returns early when it is. The loop
    // below therefore always reaches the final break.
    boolean con = dstemp.first();
    if (con) {
      String  xeffectiveDate = "00000000";
      String  xnoRec = "000", xfee = "000";
      String  xsubmitNo = ds.get("submitNo");
      String  xpayStatus = dstemp.get("payStatus");
      String  xtypeOfPolicy = dstemp.get("typeOfPolicy");
      String  xtempPolicyNo = dstemp.get("tempPolicyNo");
      String  submitNo = dstemp.get("submitNo");
      String  planCode = dstemp.get("planCode");
      String  xbankFee = "000";
      int starta, enda; //index range of account fields passed to insertAcRec
      // With insertAcRec's aField list, positions 0–6 are the premium, discount, commission and
      // travel fields posted per policy. Positions 7–8 are depositAmount and taxAmount, posted
      // once from the final totals.
      starta = 7;enda = 9;
      String  xextra = "000";
      String  xcommission = "000";     //per policy
      String  xtravel = "000";         //per policy
      String  xsumCommission = "000";  //running total over all policies
      String  xsumTravel = "000";      //running total over all policies
      String  xpayPeriodCom = "0.00";
      String  xpayPeriodTra = "0.00";
      Vector vHolderName = new Vector();
      Vector vRider      = new Vector();
      Rtotal rtotal = new Rtotal();
      Record totrec = rtotal.copy();
      Record xtotrec = rtotal.copy();
      // Intermediate group vouchers use xtotrec, whose seize, tax, deposit and debt amounts are
      // zeroed. Only the final voucher carries the real deductions.
      xtotrec = initXtot(xtotrec);
      Record xdstempRec = dstemp.copy();
      Record acAmount = SMFunction.newAcAmount();
      System.out.println(" dstemp.tempPolicyNo :"+dstemp.get("tempPolicyNo"));
      System.out.println(" dstemp.submitNo   :"+dstemp.get("submitNo"));
      System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug :");
      // Account header fields come from the first temp row. They are rebuilt at every policy
      // change below.
      Record acRecord = SMFunction.initAcRec(ac, dstemp.copy(),dstemp.get("submitNo"));
      System.out.println(" acRec.policyNo :"+acRecord.get("policyNo"));
      System.out.println(" acRec.submitNo :"+acRecord.get("submitNo"));
      System.out.println(" acRec.acType :"+acRecord.get("acType"));
      System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug : 2 ");
      while (true) {
        // Group boundary: the previous payStatus/typeOfPolicy group gets its voucher before the
        // current row is added. Its commission and travel also join the running sums that feed the
        // final total. The key order puts group changes only where the policy also changes.
        if ( (dstemp.get("payStatus").charAt(0) != xpayStatus.charAt(0) ||
              dstemp.get("typeOfPolicy").charAt(0) != xtypeOfPolicy.charAt(0)) &&
            con) {
          // The group's decimal sum is reshaped by undot, rshift and setlen to width 10, and ".00"
          // is appended when it is stored on the voucher.
          String  comBuffer = M.setlen(M.rshift(M.undot(xpayPeriodCom), 2, '0'), 10);
          String  traBuffer = M.setlen(M.rshift(M.undot(xpayPeriodTra), 2, '0'), 10);
          xsumCommission = M.addnum(xsumCommission, comBuffer);
          xsumTravel = M.addnum(xsumTravel, traBuffer);
          insertSummaryVoucher(xdstempRec, xtotrec, comBuffer + ".00", traBuffer + ".00");
          xtypeOfPolicy = dstemp.get("typeOfPolicy");
          xpayStatus = dstemp.get("payStatus");
          xpayPeriodCom = "0.00";
          xpayPeriodTra = "0.00";
        }
        // Policy boundary, or the end of the file: the previous policy gets its holder name,
        // trpctrl update and per-policy account records, built from the commission and travel it
        // accumulated.
        if (dstemp.get("tempPolicyNo").compareTo(xtempPolicyNo) != 0 || con == false) {

          vHolderName.addElement(getPolicyHolderName(xdstempRec.get(
              "typeOfPolicy"), xdstempRec.get("tempPolicyNo")).getBytes());
          updateTrpCtrl(xdstempRec.copy(), trp);
          acAmount.set("commission",M.setlen(M.undot(xcommission),12));
          acAmount.set("travel",M.setlen(M.undot(xtravel),12));

	  System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
	  System.out.println(" acRec.policyNo :"+acRecord.get("policyNo"));
      System.out.println(" acRec.submitNo :"+acRecord.get("submitNo"));
      System.out.println(" acRec.acType :"+acRecord.get("acType"));
      System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

          // Posts aField positions 0 to 6 of acAmount under the previous policy's plan code.
          // Fields left all zeros are skipped by insertAcRec.
          insertAcRec(ac, acRecord, acAmount, 0, starta, planCode, dstemp.get("submitBranch"),dstemp.get("submitNo"));
		  System.out.println(" EEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
          // End of file: totrec collects the record count and the grand commission and travel,
          // which are the earlier group sums plus the last group.
          if (con == false) {
            totrec.set("ownerSalesID", dstemp.get("ownerSalesID"));
            totrec.set("superSalesID", dstemp.get("supervisorSalesID"));
            totrec.set("payStatus", "X");
            totrec.set("noRec", xnoRec);
            totrec.set("fyPremium", "000000000");
            totrec.set("rwPremium", "000000000");
            String comBuffer = M.setlen(M.rshift(M.undot(xpayPeriodCom), 2, '0'), 10);
            String traBuffer = M.setlen(M.rshift(M.undot(xpayPeriodTra), 2, '0'), 10);
            String  xcommission0 = M.addnum(xsumCommission, comBuffer);
            String  xtravel0 = M.addnum(xsumTravel, traBuffer);
            totrec.set("commission", M.setlen(xcommission0, 10));
            totrec.set("travel", M.setlen(xtravel0, 10));
            totrec.set("discountAmount", "00000000000000");

            // Deductions come from BlRteFindSMSubmit.doSummary. It is fed a one-row summary for
            // the receiving sales ID: the owner when owner and supervisor are the same, otherwise
            // the supervisor. Element 0 of its reply supplies tax, seize, deposit and debt
            // amounts.
            Record rte = new Rrtetot().copy();
            if(dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0) {
            	rte.set("salesID", totrec.get("ownerSalesID"));
            	     }
            else{
            	rte.set("salesID", totrec.get("superSalesID"));
            }
            rte.set("depositCode", depositCode);
            rte.set("sysDate", dstemp.get("sysDate"));
            rte.set("payStatus", "X");
            rte.set("commission", totrec.get("commission"));
            rte.set("travel", totrec.get("travel"));
            Vector vrte = new Vector();
            vrte.addElement(rte.getBytes());
            BlRteFindSMSubmit srte = new BlRteFindSMSubmit();
            Vector vrte4 = srte.doSummary(vrte, dstemp.get("tempPolicyNo"));
            System.out.println(" Tala_3 vrte4.size() "+vrte4.size());
            Record rte4 = new Rrte4tot().copy();
            rte4.putBytes( (byte[]) vrte4.elementAt(0));
            totrec.set("taxAmount", rte4.get("taxAmount"));
            totrec.set("seizeAmount", rte4.get("seizeAmount"));
            totrec.set("depositAmount", rte4.get("depositAmount"));
            totrec.set("debtAmount", rte4.get("debtAmount"));
            // netpay is computed from the filled totals and formatted with two decimals. The
            // bank-fee cap below depends on it.
            totrec.set("netpay", M.endot(SMFunction.calculateNetPay(totrec),2));
            
            totrec.set("depositNo", depositNo);
            // Posts only depositAmount and taxAmount (positions 7 and 8) under the EJ plan code.
            insertAcRec(ac, acRecord, totrec, starta, enda, "EJ", dstemp.get("submitBranch"),dstemp.get("submitNo"));
            System.out.println("*SAYONARA......insertSummaryVOucher........debtAmount."+totrec.get("debtAmount"));
            // The last group's voucher carries the real deductions. A positive seizeAmount also
            // makes insertSummaryVoucher write a seizefund row.
            insertSummaryVoucher(xdstempRec, totrec, comBuffer + ".00", traBuffer + ".00");
            System.out.println("**SAYONARA.......before....accessDsRp....debtAmount.");
            // A positive debt is confirmed through DeductRev. Its result becomes the last element
            // of vDsComs; otherwise that element is an empty Vector.
            if (M.cmps(totrec.get("debtAmount"), "0")>0) {
			System.out.println("***SAYONARA.......before....accessDsRp   Within....debtAmount.");                
            	System.out.println("DeductRev....."+dstemp.get("tempPolicyNo")+" "+dstemp.get("submitNo")+" "+dstemp.get("sysDate"));
                vDeduct = DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"), dstemp.get("submitNo"), dstemp.get("sysDate"),dstemp.get("userID"));
            }
			System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");                
            // After the temp file name, the Vector gets: holder names, rider lines, total record
            // bytes, a String[] of bank fee and label, the submit number, credit details, and
            // deductions.
            vDsComs.addElement(vHolderName);
            vDsComs.addElement(vRider);
            vDsComs.addElement(totrec.getBytes());
            // xbankFee is 30 per flagged row. When xnetpay, the negated netpay, compares lower,
            // xnetpay replaces the fee; otherwise the fee just gains ".00".
            String  xnetpay = M.subnum("0", totrec.get("netpay"));
            System.out.println("  -- bankFee :" +xbankFee);
            if (M.cmps(xbankFee, "0") > 0) {
              if (M.cmps(xnetpay, xbankFee) < 0) {
                xbankFee = xnetpay;
              }
              else
                xbankFee = xbankFee + ".00";
            }
            // The label is the first temp row's submit number with the edited fee count and a
            // fixed text in parentheses.
            vDsComs.addElement(new String[] {xbankFee, submitNo + "(" +M.edits(xfee) + M.stou(" \u00c3\u00d2\u00c2)")});
            vDsComs.addElement(dstemp.get("submitNo"));
            Vector vCrs = new Vector();
			System.out.println(" VCREDIT.SIZE () = "+vCredit.size());                        
            // Each credit key splits back into branch (0–3), sysDate (3–11) and payment ID (from
            // 11), the layout addCreditID built.
            for (int h = 0; h < vCredit.size(); h++) {
            	String S = (String)vCredit.elementAt(h);
                System.out.println(" Tala_innser credit s : "+S+" s.length() = "+S.length());                        
                getCreditInfo(vCrs, S.substring(0, 3),S.substring(3, 11),S.substring(11));
            }
            vDsComs.addElement(vCrs);
            vDsComs.addElement(vDeduct);
            break;
          }
          System.out.println(" FFFFFFFFFFFF ds.submitNo :"+ds.get("submitNo")+" "+ds.get("tempPolicyNo"));
          System.out.println(" LLLLLLLLLLLL dstemp.submitNo :"+dstemp.get("submitNo")+" "+dstemp.get("tempPolicyNo"));
          // Starts a new policy: fresh account header and zeroed amounts, per-policy sums reset,
          // and xdstempRec remembers this row for the next flush.
          acRecord = SMFunction.initAcRec(ac, dstemp.copy(),dstemp.get("submitNo"));
          acAmount = SMFunction.initAcAmount(acAmount);
          xtempPolicyNo = dstemp.get("tempPolicyNo");
          planCode = dstemp.get("planCode");
          xcommission = "000";
          xtravel = "000";
          xdstempRec = dstemp.copy();
          /*set payPeriod of firstPolicyPass for comms.stm &&receipt-rider*/
          if(!firstIssue.equal(xtempPolicyNo))
            xeffectiveDate = dstemp.get("effectiveDate");
          else
            xeffectiveDate = firstIssue.get("firstPayDate");
        }
        System.out.println("Search FirstDate:"+xeffectiveDate+" "+xtempPolicyNo);
    		System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");
            // Adds this row's rider commission lines to vRider. Only ordinary first-period rows
            // produce lines.
            getReceiptRider(rprider, vRider, dstemp.copy(), xeffectiveDate);
        xnoRec = M.inc(xnoRec);
        // Only P rows add to the sums. A C benefit counts as commission; any other benefit type
        // counts as travel.
        if (dstemp.get("currentStatus").charAt(0) == 'P') {
          if(dstemp.get("benefitType").charAt(0)=='C'){
          xcommission = M.addnum(dstemp.get("saleBenefit"), xcommission);
          xpayPeriodCom = M.addnum(dstemp.get("saleBenefit"), xpayPeriodCom);
          }else{
          xtravel = M.addnum(dstemp.get("saleBenefit"), xtravel);
          xpayPeriodTra = M.addnum(dstemp.get("saleBenefit"), xpayPeriodTra);
          }
        }
        System.out.println(" --- >>> dstemp.bankfeeCode : "+ dstemp.get("bankfeeCode"));   
       	// Each flagged row adds 30 to the fee and one to the fee count.
       	if (dstemp.get("bankfeeCode").charAt(0) == 'Y') {
					    xbankFee = M.addnum(xbankFee, "30");
					    xfee = M.inc(xfee);
          	}
       	System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");                
       	// Writes the row back into dsubmit under the new submit number. This leaves ds positioned
       	// on the inserted row, whose payStatus decides the receipt update below.
       	insertDsubmit(ds, dstemp, depositNo, spareID, salesID,userCode);
		// Renewals mark their receipt in the receipt-control file matching the policy type. New
		// business is handled through trpctrl at the policy flush instead.
		if (ds.get("payStatus").charAt(0) != 'N') {
			switch (ds.get("typeOfPolicy").charAt(0)) {
				case 'I':
	        case 'X':

	          updateReceipt(dstemp, irp);
	          break;
	        case 'O':
	        case 'Z':

	          updateReceipt(dstemp, orp);
	          break;

	        case 'W':
	        case 'Y':

	          updateReceipt(dstemp, wrp);
	          break;
	      }
	    }
        // When next fails, con turns false. The next pass then skips the group test and goes
        // straight to the final flush and break.
        con = dstemp.next();
      }

    }
    firstIssue.close();
	System.out.println(" Tala_Exit....... ");
  }
  /**
   * Adds one Rcreditdsinfo record per distinct approvedNo to vcredit, in order of first
   * appearance. The records come from credit rows of this branch, date and payment with printCRFee
   * F and a zero rpNo. A zero payment ID adds nothing.
   */
  public void getCreditInfo(Vector vcredit, String branch , String sysDate , String paymentID) throws Exception{
  	System.out.println(" Tala.. getCreditInfo : vcredit.size() "+vcredit.size());
  	System.out.println(" Tala.. getCreditInfo : paymentID  "+paymentID);
    if(M.itis(paymentID,'0'))
        return;
    String s_key = "0";
    Record record = null;
    Mrecord credit = CFile.opens("credit@cbranch");
    Vector vbuf = new Vector();
    System.out.println(" Tala_4 key_:"+branch+sysDate+paymentID);   
    // credit.great positions on the first key at or after branch+sysDate+paymentID. All three
    // fields are rechecked because great may land on a later key.
    if (credit.great(branch+sysDate+paymentID)) {
	  if (branch.compareTo(credit.get("branch")) == 0 && sysDate.compareTo(credit.get("sysDate")) == 0
	   && paymentID.compareTo(credit.get("paymentID")) == 0) {
	   		System.out.println(" credit _1 ");
            while(true){
            	System.out.println(" credit _2 ");
            	if(credit.get("printCRFee").charAt(0)=='F' && M.itis(credit.get("rpNo"),'0')){
            		boolean found = false;
            		System.out.println(" credit _3 vbuf.size() "+vbuf.size());
            		int i;
            		// Rows sharing an approvedNo are merged, so each approval yields one record.
            		for(i=0 ;i<vbuf.size();i++) {
       				    record = (Record) vbuf.elementAt(i);
            			if(credit.get("approvedNo").compareTo(record.get("approvedNo"))==0){
				        	found = true;
            			    break;
            			}
                    }
            		System.out.println(" credit _3 found :"+found);
    				if (!found) {
						Rcreditdsinfo rcreditdsinfo = new Rcreditdsinfo();
                    	record = rcreditdsinfo.copy();
                    	String[] xfieldName = rcreditdsinfo.layout().fieldName();
                    for (int k = 0; k < xfieldName.length; k++) {
                		record.set(xfieldName[k],credit.get(xfieldName[k]));
                		// The amount is (amount − extraPrem) × 0.015 to 2 places. For 1000.00 with
                		// extraPrem 100.00, this stores 13.50.
                		record.set("amount",M.multiply(M.subnum(credit.get("amount"),credit.get("extraPrem")),"0.015",2));
  					}
  												vbuf.addElement(record);
                     } else {
                     			// A repeated approvedNo adds its own computed amount to the stored
                     			// one. For a second row of 500.00 with no extra, 7.50 is added.
                     			record.set("amount",M.addnum(M.multiply(M.subnum(credit.get("amount"),credit.get("extraPrem")),"0.015",2),
		                     			record.get("amount")));
                       			vbuf.setElementAt(record,i);
                       	}
                  System.out.println("vbuf.size() = "+vbuf.size());
    			}
            // Stops at the first row that no longer matches branch, date and payment.
            if (!(credit.next() && branch.compareTo(credit.get("branch")) == 0 &&
               sysDate.compareTo(credit.get("sysDate")) == 0 &&
                paymentID.compareTo(credit.get("paymentID")) == 0)){
    				break;
    			}
              }

			}
        }
    	credit.close();
        System.out.println(" Tala_5 ........ vbuf.size() = "+vbuf.size());
 		for(int i=0;i<vbuf.size();i++) {
    		record = (Record) vbuf.elementAt(i);
    		vcredit.addElement(record.getBytes());
    	}
        System.out.println(" Tala_6 Exit ........ vcredit.size() = "+vbuf.size());
  }
  /**
   * Marks the source submit row paid. It sets status P and stores the new submit number in
   * submitLinker. Non-UL rows also clear saleBenefit and benefitType, because the copy inserted by
   * insertDsubmit carries them. It throws when the row is missing, is no longer in status B, or
   * fails to update.
   */
  public void updateDsubmit(Mrecord ds,String submitLinker) throws Exception {
  	System.out.println(" TTTTT :"+submitLinker+" ds.submitNo = "+ds.get("submitNo"));
    // Re-reading by submitNo+rpNo+sequenceRpno refreshes the buffer. The status test then catches
    // a row already moved by another run.
    if (!ds.equal(ds.get("submitNo") + ds.get("rpNo") + ds.get("sequenceRpno")) ||
        ds.get("currentStatus").charAt(0) != 'B')
      throw new AppException("SubmitCommission:" + BranchMsg.GetEqualFail +
                             ":dsubmit file");
    else {
        System.out.println(" --- >>>> ds.get(typeOfPolicy) :"+ds.get("typeOfPolicy"));
	    if(ds.get("typeOfPolicy").charAt(0)!='U'){
	    	ds.set("saleBenefit", "0.00");
  		  ds.set("benefitType", " ");
  		}
	  	ds.set("currentStatus", "P");
      	ds.set("submitLinker", submitLinker);
  	    if (!ds.update())
      		throw new AppException("SubmitCommission:" + BranchMsg.UpdateFail +
                             ":dsubmit file");

    }
  }

  /**
   * Reads the source row through the temp row's submitLinker key, rewrites it into the new submit
   * under this run's deposit and sales IDs, and inserts it as a new dsubmit row. The source row
   * stays as updateDsubmit left it. spareID arrives in the OwnerSalesID parameter and is not read.
   */
  public void insertDsubmit(Mrecord ds, TempMasicFile dstemp,
                            String depositNo,String OwnerSalesID, String salesID,String userID) throws
      Exception {
    			System.out.println(" -- inner inserDsubmit :");
    			if (!ds.equal(dstemp.get("submitLinker") +
                          dstemp.get("rpNo") + dstemp.get("sequenceRpno"))) {
                  throw new AppException("SubmitCommission:" +
                                         BranchMsg.GetEqualFail +":uldsubmitfile"+ds.lastError());
                }
                else {
                  // When one salesperson is both owner and supervisor, both deposit numbers and
                  // both sales IDs move to this run's sales ID. Otherwise only the supervisor side
                  // changes.
                  if (dstemp.get("ownerSalesID").compareTo(dstemp.get(
                      "supervisorSalesID")) == 0) {
                    ds.set("ownerDepositNo", depositNo);
                    ds.set("supervisorDepositNo", depositNo);
                    ds.set("ownerSalesID",salesID);
                    ds.set("supervisorSalesID",salesID);
                  }
                  else {
                    ds.set("supervisorDepositNo", depositNo);
                    ds.set("supervisorSalesID",salesID);
                  }
                  ds.set("submitBranch", dstemp.get("submitBranch"));
                  ds.set("forBranch", dstemp.get("forBranch"));
                  ds.set("submitNo", dstemp.get("submitNo"));
                  ds.set("submitLinker", dstemp.get("submitLinker"));
                  ds.set("currentStatus", dstemp.get("currentStatus"));
                  ds.set("originalStatus", dstemp.get("originalStatus"));
                  ds.set("sysTime", dstemp.get("sysTime"));
                  // The old sysDate is kept so the check below can see whether the row is
                  // resubmitted in the same period.
                  String oldSysDate = ds.get("sysDate");
                  ds.set("sysDate", dstemp.get("sysDate"));
                  ds.set("payDate", dstemp.get("payDate"));
                  ds.set("accountPremFlag", " ");
                  System.out.println(" ##### bug accruFlag : ");	
                  ds.set("accruFlag", " ");
                  ds.set("updateFlag", " ");
                  ds.set("userID", dstemp.get("userID"));
                  // sequenceRpno keeps its second and third characters, and its first character
                  // becomes the policy type. "X53" on an O policy becomes "O53". Types X, Z and Y
                  // keep the old value.
                  String year = ds.get("sequenceRpno").substring(1, 3);
                  switch(ds.get("typeOfPolicy").charAt(0)){
                  	case 'I':ds.set("sequenceRpno", ("I"+year));break;
                    case 'O':ds.set("sequenceRpno", ("O"+year));break;
                    case 'U':ds.set("sequenceRpno", ("U"+year));break;
                    case 'W':ds.set("sequenceRpno", ("W"+year));break;
                  }
                  // Non-UL rows store the licence flag in filler, and mark sameYMForBP with C when
                  // the first six characters of the old and new sysDate match. They also restore
                  // the benefit that updateDsubmit cleared on the source. UL rows store the flag
                  // in licenseOK.
                  if(ds.get("typeOfPolicy").charAt(0)!='U') 	{
                      ds.set("filler", dstemp.get("licenseGracePeriod"));
                      if(M.match(6,oldSysDate,0,dstemp.get("sysDate"),0))
                        ds.set("sameYMForBP","C");
                      ds.set("saleBenefit",dstemp.get("saleBenefit"));
                      ds.set("benefitType",dstemp.get("benefitType"));
                  }
					else
                     ds.set("licenseOK",dstemp.get("licenseGracePeriod"));
                  	System.out.println(" key: "+ds.get("submitNo")+ds.get("rpNo")+ds.get("sequenceRpno"));
                  	// The new key is the new submitNo+rpNo+sequenceRpno. An insert failure, such
                  	// as a key already present, throws.
                  	if (!ds.insert())
                      throw new AppException("SubmitCommission:PB" +
                                             BranchMsg.InsertFail +":uldsubmitfile"+ds.lastError());
                }
		System.out.println(" -- Exit inserDsubmit :");

  }

  /**
   * For new business only, finds the first trpctrl row with this rpNo whose submitNo equals the
   * temp row's submitLinker, and moves it from B to P. The scan stops at that row even when it is
   * not in status B.
   */
  public void updateTrpCtrl(Record xdstemp, Mrecord trp) throws Exception {
    if (xdstemp.get("payStatus").charAt(0) == 'N' &&
        trp.equal(xdstemp.get("rpNo"))) {
      do {
        if(xdstemp.get("submitLinker").compareTo(trp.get("submitNo"))==0){
          if(trp.get("currentStatus").charAt(0)=='B'){
            trp.set("currentStatus","P");
            trp.update();
          }
          break;
        }
      }while(trp.next()&&trp.get("rpNo").compareTo(xdstemp.get("rpNo"))==0);
    }

  }

  /**
   * Marks the renewal receipt as submitted: it copies sysDate and status from the temp row and
   * sets moneyOk to Y. A receipt that is not found is left alone, but a failed update throws.
   * Index 1 is used for the reference+payPeriod+rpNo lookup, and index 0 is restored afterwards.
   */
  public void updateReceipt(TempMasicFile xdstemp, Mrecord rp) throws
      Exception {
    int     com = 0;
    rp.start(1);
    if (rp.equal(xdstemp.get("reference").trim() + xdstemp.get("payPeriod").trim() +
                 xdstemp.get("rpNo"))) {
      rp.set("sysDate", xdstemp.get("sysDate"));
      rp.set("currentStatus", xdstemp.get("currentStatus"));
      rp.set("moneyOk", "Y");
      if (!rp.update())
        throw new AppException("SubmitCommission:" + BranchMsg.UpdateFail +
                               ":receipt.." + rp.lastError());

    }
    rp.start(0);
  }

  /**
   * Produces rider commission lines only for ordinary (O) rows in a first period "01". New
   * business reads them from the application through getNBRider. Renewals parse the receipt rider
   * records with addTovrd, or add one line carrying the whole saleBenefit when no rider record
   * exists.
   */
  public void getReceiptRider(Mrecord rp, Vector vRider, Record ds,
                              String xpayDate) throws Exception {
    System.out.println("in getReceiptRider---:" + ds.get("rpNo") + " " +
                       ds.get("payStatus")+" "+xpayDate);
    Vector vRider0 = new Vector();
	if (ds.get("typeOfPolicy").charAt(0) == 'O' &&
		M.match(2, ds.get("payPeriod"), 0, "01", 0)){

    if (ds.get("payStatus").charAt(0) == 'N') {
    	getNBRider(ds, vRider);
    }
    else {
	      if (rp != null) {
	          // Collects every rider record with this rpNo before parsing, because addTovrd needs
	          // the whole list at once.
	          boolean con = rp.equalGreat(ds.get("rpNo"));
	          while (con && ds.get("rpNo").compareTo(rp.get("rpNo")) == 0) {
	            vRider0.addElement(rp.copy());
	            con = rp.next();
	          }
	
	          addTovrd(vRider0, vRider, ds,xpayDate);
	        }
	      System.out.println("getReceiptRider---vRider.size():" + vRider0.size());
	      if (vRider0.size() == 0) {
	        Record rider = new Rrdcoms().copy();
	        rider.set("payPeriod", ds.get("payPeriod"));
	        rider.set("rpNo", ds.get("rpNo"));
	        rider.set("riderType", M.stou("\u00aa\u00c7 "));
	        rider.set("premium", "000000000");
	        rider.set("extraPremium", "000000");
	        rider.set("comRate", "00000");
	        rider.set("commission", M.undot(ds.get("saleBenefit")));
	        System.out.println("------getReceiptRider---:" + ds.get("rpNo") + " " +
	            rider.get("commission")+"saleBenefit:"+ds.get("saleBenefit"));
	        vRider.addElement(rider.getBytes());
	      }
    }
	}
    System.out.println("getReceiptRider....." + vRider.size());
  }

  /**
   * Turns receipt rider text into commission lines. The first record's first 15 characters hold
   * the base premium (9) and extra (6); they are priced with SMFunction.getCommsRate. Each further
   * 18-character block is a rider priced with getRiderComms. Commission is premium × (comRate to 4
   * places × benefitRate to 2 places), stored without the point at width 10.
   */
  public void addTovrd(Vector vRider0, Vector vOut, Record ds,String xeffectiveDate) {
    String  totExPrem = "0";
    String  xxComsUM = "0";
    String  comRate = "0";
    System.out.println("addTovrd-----FirstDate:"+xeffectiveDate);
    for (int i = 0; i < vRider0.size(); i++) {
      Record rider = new Rrprider().copy();
      Record msrec = (Record) vRider0.elementAt(i);
      String  xtext = msrec.get("riderText");
      if (i == 0) {
        String  premium = msrec.get("riderText").substring(0, 9);
        Record rd = new Rrdcoms().copy();
        rd.set("payPeriod", ds.get("payPeriod"));
        rd.set("rpNo", msrec.get("rpNo"));
        rd.set("riderType", M.stou("\u00aa\u00c7"));
        rd.set("premium", premium);
        rd.set("extraPremium",
               msrec.get("riderText").substring(9, 9 + 6));
        System.out.println("addTovrd----call SMFunction.getCommsRate send"+ds.get("planCode")+" "+
                                                                   ds.get("typeOfPolicy")+" "+
                                                          M.stou("\u00aa\u00c7")+" "+
                                                                   ds.get("effectiveDate")+" "+
                                                                   ds.get("insuredAge")+" "+
                                                                   ds.get("payPeriod")+" "+
                                                                   xeffectiveDate);
        rd.set("comRate",
               SMFunction.getCommsRate(ds.get("planCode"),
                                       ds.get("typeOfPolicy"),
                                       M.stou("\u00aa\u00c7"),
                                       ds.get("effectiveDate"),
                                       ds.get("insuredAge"),
                ds.get("payPeriod"), "",xeffectiveDate));
        System.out.println("addTovrd-----comRate:"+rd.get("comRate"));
        // totExPrem stays "0" in this method, so the rate from getCommsRate is stored as is.
        rd.set("comRate", M.addnum(rd.get("comRate"), totExPrem));
        String xcomRate = rd.get("comRate");
        comRate = xcomRate;
        
        System.out.println("addTovrd-----FirstDate:"+xeffectiveDate+" comRate:"+rd.get("comRate")
                           +" "+ds.get("benefitRate")+" "+" "+rd.get("commission")+" "+xcomRate);
        String ss = M.multiply(M.endot(rd.get("comRate"),4),M.endot(ds.get("benefitRate"),2),4);
		System.out.println("test....."+ss+" "+rd.get("comRate")+" "+ds.get("benefitRate"));
                        
        // The base line's rate also becomes the comRate argument for every rider rate below.
        rd.set("commission",
                  M.setlen(M.undot(M.multiply(rd.get("premium"),
		M.multiply(M.endot(rd.get("comRate"),4),M.endot(ds.get("benefitRate"),2),4),2)),10));
		System.out.println("test1....."+ss+" "+premium+" "+rd.get("commission"));                                           
        vOut.addElement(rd.getBytes());

        // When the base line alone equals the receipt's saleBenefit, the riders are already
        // covered and parsing stops.
        if (M.cmps(rd.get("commission"), M.undot(ds.get("saleBenefit"))) == 0)
          return;

      }

      // A trimmed text of exactly 15 characters has no rider blocks.
      if (msrec.get("riderText").trim().length() == 15)
        return;
      // Rider text is measured from its trimmed length minus the 15-character base. A 51-character
      // text gives len 36, which is two blocks at positions 0 and 18 of the text after the base.
      int     len = msrec.get("riderText").trim().length() - 15;
      xtext = msrec.get("riderText");
      if (i == 0) {
        xtext = msrec.get("riderText").substring(15);
      }
      // each rider entry is 18 chars: type(3) premium(9) extra(6)
      int pos = 0, ii = 0;
      while (pos < len) {
        ii++;
        String  zb = xtext.substring(pos, pos + 18);
        // An all-zero block ends the rider list early.
        if (M.itis(zb, '0'))
          break;
        String  xriderType = zb.substring(0, 3);
        String  xpremium = zb.substring(3, 12);
        String  xextra = zb.substring(12);
        pos += 18;
        RiderSpec.riderType(xriderType);
        Record rd = new Rrdcoms().copy();
        rd.set("payPeriod", ds.get("payPeriod"));
        rd.set("rpNo", ds.get("rpNo"));
        rd.set("riderType", xriderType);
        rd.set("premium", xpremium);
        rd.set("extraPremium", xextra);
        rd.set("comRate", SMFunction.getRiderComms(xriderType,
            xeffectiveDate, ds.get("payPeriod").substring(0, 2),
            comRate,ds.get("forBranch")));
        String ss = M.multiply(M.endot(rd.get("comRate"),4),M.endot(ds.get("benefitRate"),2),4);
		System.out.println("test4....."+ss+" "+rd.get("comRate")+" "+ds.get("benefitRate")); 
        rd.set("commission",
                  M.setlen(M.undot(M.multiply(rd.get("premium"),
                    M.multiply(M.endot(rd.get("comRate"),4),M.endot(ds.get("benefitRate"),2),4), 2)), 10));
        System.out.println("test3....."+ss+" "+ xpremium+" "+rd.get("commission")); 
	vOut.addElement(rd.getBytes());
      }
    }
  }

  /**
   * Returns an Rtemp of policyNo (8), firstName (30) and lastName (30). A number starting with a
   * letter is an application read from nbinsured. Any other number is read from its policy master,
   * chosen by type, and then from the person name file through nameID. When either lookup fails,
   * both names are filled with x's.
   */
  public Record getPolicyHolderName(String typeOfPolicy, String policyNo) throws
      Exception {
    String[]       fieldName = new String[] {"policyNo", "firstName", "lastName"};
    int[]         span = new int[] {8, 30, 30};
    Rtemp rt = new Rtemp(fieldName, span);
    boolean ok = false;
    Mrecord nb = null;
    if (!Character.isLetter(policyNo.charAt(0))) {
      String  filex = typeOfPolicy.charAt(0) == 'U' ? "universallife@universal":
                      typeOfPolicy.charAt(0) == 'I' ? "indmast@mstpolicy" :
                      typeOfPolicy.charAt(0) == 'O' ? "ordmast@mstpolicy" :
          "whlmast@mstpolicy";
      nb = Masic.opens("name@mstperson");
      Mrecord master = Masic.opens(filex);
      if (master.equal(policyNo) && nb.equal(master.get("nameID")))
        ok = true;
      master.close();
    }
    else {
      nb = Masic.opens("nbinsured@cbranch");
      if (nb.equal(policyNo))
        ok = true;
    }
    if (ok) {
      rt.set("policyNo", policyNo);
      rt.set("firstName", nb.get("firstName"));
      rt.set("lastName", nb.get("lastName"));

    }
    else {
      rt.set("policyNo", policyNo);
      rt.set("firstName", "xxxxxxxxxx");
      rt.set("lastName", "xxxxxxxxxx");

    }
    nb.close();
    return rt.copy();
  }

  
	/**
	 * Builds rider commission lines for a new-business row and appends them to vRider, which it
	 * also returns. Lines come from the change-rider file when the submit has an nbchange record,
	 * otherwise from nbrider. Rows whose submitLinker has "00" at characters 3–4, and PA plans,
	 * get a single line with the whole saleBenefit. It uses the shared nb and nbrider handles.
	 */
	public Vector getNBRider(Record ds, Vector vRider) throws Exception{
		Rrdcoms rrdcoms = new Rrdcoms(); 
	    if (ds.get("submitLinker").substring(3, 5).compareTo("00") != 0 &&
	          !PlanType.isPAPlan(ds.get("planCode"))){
	     // An application that cannot be found adds no line at all, not even the placeholder.
	     if(nb.equal(ds.get("tempPolicyNo"))){
	     	// The change files are per-month copies, named with the first six characters of the
	     	// application's recordDate.
	     	Mrecord nbchange = CFile.opens("nbchange"+nb.get("recordDate").substring(0,6)
	     	+"@cbranch");
	     	Mrecord nbchangerider = CFile.opens("nbchangerider"+nb.get("recordDate").substring(0,6)
	     	+"@cbranch");
			nbchange.start(1);
	     	if(nbchange.equal(ds.get("submitLinker"))){
	     		String payPeriod = ds.get("payPeriod").substring(0,4);
 					// Change-rider rows are matched on tempPolicyNo, sequence, premiumFlag and the
 					// first four characters of payPeriod. The loop stops at the first row that
 					// differs in any of them.
 					if(nbchangerider.great(nbchange.get("tempPolicyNo")+nbchange.get("sequence")+ 
 					ds.get("premiumFlag")+payPeriod)&&
 					nbchange.get("tempPolicyNo").compareTo(nbchangerider.get("tempPolicyNo"))==0
 	     			&&nbchange.get("sequence").compareTo(nbchangerider.get("sequence"))==0
 	     			&&nbchangerider.get("flag").compareTo(ds.get("premiumFlag"))==0
 	     			&&nbchangerider.get("payPeriod").compareTo(payPeriod)==0){
 	     			do{
 	     				if(M.cmps(nbchangerider.get("premium"),"0")!=0||
 	     				M.cmps(nbchangerider.get("extraPrem"),"0")!=0){
 	     				Record rider = rrdcoms.copy();
		    	    	rider.set("payPeriod", ds.get("payPeriod"));
		    	    	rider.set("rpNo", ds.get("rpNo"));
 	     				// A rider type equal to the plan code, or of trimmed length 4, is reported
 	     				// under the base-coverage type text.
 	     				if(ds.get("planCode").compareTo(nbchangerider.get("riderType").trim())==0 
 	     					|| nbchangerider.get("riderType").trim().length()==4)
		    	    		rider.set("riderType", M.stou("\u00aa\u00c7 "));
 	     				else
		    	    		rider.set("riderType", nbchangerider.get("riderType"));
		    	    		
		    	   	    // Change type T reverses the row: premium, extra and commission are stored
		    	   	    // as 0 minus the recorded values.
		    	   	    if(nbchangerider.get("changeType").charAt(0)=='T'){
		    	   	    	rider.set("premium",   M.setlen(M.subnum("0",nbchangerider.get("premium")),9));
		    	   	    	rider.set("extraPremium", M.setlen(M.subnum("0",nbchangerider.get("extraPrem")),6));
		        	        rider.set("commission", M.setlen(M.undot(M.subnum("0.00",nbchangerider.get("saleBenefit"),2)),10));
		        	    }else{	
	        	        	rider.set("premium",   nbchangerider.get("premium"));
	        	        	rider.set("extraPremium", nbchangerider.get("extraPrem").substring(3,9));
	        	        	rider.set("commission", M.setlen(M.undot(nbchangerider.get("saleBenefit")),10));
	        	        }                   
		        	    rider.set("comRate", nbchangerider.get("comRate"));
		        	    vRider.addElement(rider.getBytes());
 	     				}
	                    
		     		}while(nbchangerider.next()&&
			     	nbchange.get("tempPolicyNo").compareTo(nbchangerider.get("tempPolicyNo"))==0
	     			&&nbchange.get("sequence").compareTo(nbchangerider.get("sequence"))==0
	     			&&nbchangerider.get("flag").compareTo(ds.get("premiumFlag"))==0
	     			&&nbchangerider.get("payPeriod").compareTo(payPeriod)==0 );
	     		 }

	    	}else {
	    		if(nbrider.great(ds.get("tempPolicyNo"))&&
	    			ds.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo"))==0){
	     			do{
	        		Record rider = rrdcoms.copy();
	        		String extra = nbrider.get("extraEM");
	        		// The extraEU loading counts only while the first two characters of payPeriod
	        		// are at most extraYear. Zero-premium, zero-extra riders are skipped.
	        		if(M.cmps(ds.get("payPeriod").substring(0,2),nbrider.get("extraYear"))<=0)
	        			extra=M.addnum(extra,nbrider.get("extraEU"));
	        		if(M.cmps(nbrider.get("premium"),"0")!=0||M.cmps(extra,"0")!=0){
		        		rider.set("payPeriod", ds.get("payPeriod"));
		        		rider.set("rpNo", ds.get("rpNo"));
		        		rider.set("riderType", nbrider.get("contract").trim());
		        		rider.set("premium", nbrider.get("premium"));
		        		rider.set("extraPremium", M.setlen(extra,6));
		        		rider.set("comRate",SMFunction.getCommsRate(ds.get("planCode"),ds.get("typeOfPolicy"),
		        			rider.get("riderType"),ds.get("effectiveDate"),ds.get("insuredAge"),
		        			ds.get("payPeriod"),ds.get("forBranch"),nb.get("payDate")));
		        		// Commission here is premium × comRate to 4 places, without the
		        		// benefitRate factor used in addTovrd.
		        		rider.set("commission",
		                  M.setlen(M.undot(M.multiply(rider.get("premium"),
		                                              M.endot(rider.get("comRate"),
		                                                      4), 2)), 10));
		        		vRider.addElement(rider.getBytes());
		        	}
		            }while(nbrider.next()&&
		    		ds.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo"))==0 );
			    }

	     	}
			nbchange.close();
			nbchangerider.close();

	     }
	     return vRider;
	    }
	    Record rider = rrdcoms.copy();
	    rider.set("payPeriod", ds.get("payPeriod"));
	    rider.set("rpNo", ds.get("rpNo"));
	    rider.set("riderType", M.stou("\u00aa\u00c7 "));
	    rider.set("premium", "000000000");
	    rider.set("extraPremium", "000000");
	    rider.set("comRate", "00000");
	    rider.set("commission", M.undot(ds.get("saleBenefit")));
	    vRider.addElement(rider.getBytes());
	    return vRider;

  }

	/**
	 * Draws the next submit number from a locked counter record. The number is the 3-character
	 * branch, two characters of sysDate (positions 2–3) and a 7-digit sequence. On the same year
	 * code it returns the stored number and stores the next one: "AAA070000041" is returned and
	 * "AAA070000042" stored. A new year code returns …0000001 and stores …0000002. A missing
	 * counter or failed update throws.
	 */
	public String getXIDNo(String call, String branch, String sysDate) throws
	      Exception {
	    String  newNo = "";
	    String  year = sysDate.substring(2, 4);
	    Mrecord mr = null;
	    // Channel branches share one counter file. Other branches use a file named with their
	    // 3-character code.
	    if(Branch.isChannelBranch(branch.substring(0, 3)))
	    	mr = CFile.opens(call+"@cbranch");
	    else
	    	mr = CFile.opens(call + branch.substring(0, 3) + "@cbranch");
	    // The lock spans read, increment and update, so two runs cannot hand out the same number.
	    // It is released before every throw.
	    mr.lock();
	    if (mr.equal(branch)) {
	      String  XcurrentYear = mr.get("currentNo").substring(3, 5);
	      String  currentXNo = mr.get("currentNo").substring(5, 12);
	      if (year.compareTo(XcurrentYear) == 0) {
	        newNo = mr.get("currentNo");
	        currentXNo = M.inc(currentXNo);
	        mr.set("currentNo", branch.substring(0, 3) + year + M.setlen(currentXNo, 7));
	      }
	      else {
	        mr.set("currentNo", branch.substring(0, 3) + year +
	               "0000002");
	        newNo = branch.substring(0, 3) + year + "0000001";
	      }
	      if (!mr.update()) {
	        mr.release();
	        throw new AppException("Submit:" +
	                               BranchMsg.UpdateFail + ":" + call);

	      }
	    }
	    else {
	      mr.release();
	      throw new AppException("Submit:" +
	                             BranchMsg.GetEqualFail + ":" + call);

	    }
	    mr.release();
		mr.close();
	    return newNo;
	  }

  /**
   * Posts one ac record per nonzero amount in aField positions start to end−1. Each record gets
   * its debit/credit flag and an account type from the row for its policy type and plan. Ordinary
   * plans go to the new-pension row when submitsysdate is past the cutoff, to the TW or HB rows
   * for the listed T plans, and otherwise to the ord row. All records from one call share one
   * paySeq. A failed insert throws.
   */
  public void insertAcRec(Mrecord ac, Record acRecord, Record xtotRec, int start, int end, String planCode,String submitBranch,String submitNo) throws
      Exception {



    // aField, dcFlag and every acType row line up by position. Commission at position 5 on plan TW
    // is posted as D with type 602, and travel at position 6 as D with 605.
    final String aField[] = {"nbPremium", "fyPremium", "rwPremium","fyDiscountAmount","rwDiscountAmount", "commission", "travel", "depositAmount","taxAmount"};
    final String dcFlag[] = {"C", "C", "C", "D", "D", "D", "D","C", "C"};
    final String acType[][] = {
        {"301", "411", "418", "531", "532", "601", "604","701", "702"}, //ind
        {"302", "412", "419", "533", "534", "602", "605","701", "702"}, //ord
        {"303", "412", "422", "533", "534", "607", "605","701", "702"}, //ord HB
        {"302", "426", "426", "533", "534", "602", "605","701", "702"}, //ord TW
        {"302", "413", "420", "535", "536", "603", "606","701", "702"}, //whl
		{"302", "444", "445", "535", "536", "589", "590","701", "702"}  //new pension product
                      };

    String  paySeq = "0";
    for (int i = start; i < end; i++) {
      if (!M.itis(xtotRec.get(aField[i]), '0')) {
        acRecord.set("branch", submitBranch);
        acRecord.set("dcFlag", dcFlag[i]);
        // Policy types outside I/X, O/Z and W/Y keep whatever acType and typeOfPolicy the record
        // already holds.
        switch (acRecord.get("typeOfPolicy").charAt(0)) {
          case 'I':
          case 'X':
            acRecord.set("acType", acType[0][i]);
            acRecord.set("typeOfPolicy", "I");
            break;

          case 'O':
          case 'Z':
            	System.out.println(" ===>>>> insertAC: "+submitsysdate);
		        if (PlanType.isNewPension(planCode) && (submitsysdate.compareTo("25540831")>0)) {
            	System.out.println(" ************ acType :"+acType[5][i] );
            		acRecord.set("acType", acType[5][i]);
            	}else if(planCode.compareTo("TJ")==0
                   || planCode.compareTo("TK")==0
                   || planCode.compareTo("TL")==0
                   || planCode.compareTo("TM")==0
                   || planCode.compareTo("TN")==0
                   || planCode.compareTo("TQ")==0
                   || planCode.compareTo("TW")==0
                  ){
	            
	            	if(planCode.compareTo("TW")==0)
	            		acRecord.set("acType", acType[3][i]);
	            	else
		            	acRecord.set("acType", acType[2][i]);
                }
                else {
                        acRecord.set("acType", acType[1][i]);
                }
                acRecord.set("typeOfPolicy", "O");
                break;
          case 'W':
          case 'Y':
                acRecord.set("acType", acType[4][i]);
                acRecord.set("typeOfPolicy", "W");
                break;
        }
        // paySeq is looked up at the first posted field only. Later fields in the same call reuse
        // it.
        if (M.itis(paySeq, '0')){
          paySeq = getPaySeq(ac, acRecord.get("branch"), acRecord.get("payDate"),
                          acRecord.get("policyNo"), submitNo);
          acRecord.set("paySeq",paySeq);
        }
        System.out.println("Tala1_Actype......" + acRecord.get("policyNo") + " " +
        acRecord.get("acType") + " " +paySeq+ " aField[start] = "+aField[i]);
        // Commission and travel are stored without a point, so endot adds two decimals. Other
        // fields are whole amounts and just gain ".00".
        if(aField[i].compareTo("commission")==0 || aField[i].compareTo("travel")==0)
        	acRecord.set("amount", M.endot(xtotRec.get(aField[i]),2));
        else
        	acRecord.set("amount", xtotRec.get(aField[i])+".00");
	
		if (!ac.insert(acRecord)){
			System.out.println("insertAcRec.....insert acyyyymmdd fail...." +
		        ac.lastError()+" "+acRecord.get("policyNo")+" "+acRecord.get("payDate"));
      		throw new AppException("Submit:" +
                               BranchMsg.InsertFail + ":" + "acyyyymmdd.." +
                               ac.lastError());
		}
      }
    }
    System.out.println("Tala1_Exit ......ac.insert() ");
  }

  /**
   * Returns the paySeq already used by this submit for the same branch, payDate and policy.
   * Failing that, it returns the next one after the last seen: sequences 1 and 2 give "3", and a
   * last sequence of 9 gives "A". A policy with no records yet gets "1".
   */
  public String getPaySeq(Mrecord ac,String branch,String payDate,String policyNo,String submitNo){
	String xpaySeq ="1";
        String paySeq = "0";
	  if(ac.great(branch+payDate+policyNo)){
	    if(ac.get("branch").compareTo(branch)==0 && ac.get("payDate").compareTo(payDate)==0
	    	&& ac.get("policyNo").compareTo(policyNo)==0){
	      do{
	      	paySeq=ac.get("paySeq");
	        if (submitNo.compareTo(ac.get("submitNo")) == 0){
	      		return paySeq;
	        }
	      }while(ac.next()&&ac.get("branch").compareTo(branch)==0 && ac.get("payDate").compareTo(payDate)==0
	    	&& ac.get("policyNo").compareTo(policyNo)==0);
	      if(paySeq.charAt(0)=='9')
	        return "A";
	      else
	        return M.inc(paySeq);
	    }
	    else
	      return xpaySeq;
	  }else
	    return xpaySeq;
  }



  /**
   * Returns false when SalesDirect reports status R. A failed lookup keeps the default R and so
   * also counts as false.
   */
  public boolean isSalesOK(String salesID) {
	String status = "R";
    try {
      status = SalesDirect.getStatusBySalesID(salesID);
    }catch(Exception ex){
    }
    if(status.charAt(0)=='R')
      return false;
    else
      return true;
  }

  /**
   * Writes one summary voucher from the temp row and the given totals, with premiums zeroed and
   * commission and travel as passed. UL vouchers also zero the rider and extra fields; others zero
   * discountAmount. A positive seizeAmount adds a seizefund row. It reuses the sv and sf buffers,
   * so it must run only after the main scan has stopped reading sv.
   */
  public void insertSummaryVoucher(Record ds, Record totrec, String xcommission,
                                   String xtravel) throws Exception {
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
		if(ds.get("typeOfPolicy").charAt(0)=='U'){
			sv.set("fyRider", "000000000");
		    sv.set("rwRider", "000000000");
		    sv.set("fyOccExtra", "000000");
		    sv.set("rwOccExtra", "000000");
		}
		else{
			sv.set("discountAmount", "00000000");
		}
System.out.println("within discountAmount :");
    sv.set("commission", xcommission);
    sv.set("travel", xtravel);
    sv.set("depositAmount", totrec.get("depositAmount"));
    sv.set("taxAmount", totrec.get("taxAmount"));
    sv.set("seizeAmount", totrec.get("seizeAmount"));
	System.out.println( "within insertSummaryvoucher...."+totrec.get("debtAmount"));                    
    sv.set("debtAmount", totrec.get("debtAmount"));
    sv.set("payStatus", ds.get("payStatus"));
    sv.set("updateStatus", "N");
    sv.set("recordStatus", "N");
    sv.set("userID", ds.get("userID"));
    sv.set("noPrinted", "0");
    sv.set("reserve", " ");
    if (!sv.insert())
      throw new AppException("BlRteSubmitCommission:" +
                             BranchMsg.InsertFail +
                             ":summaryvoucher file=>"+sv.get("submitNo")+" "+sv.lastError());
    if (M.cmps(totrec.get("seizeAmount"), "0") > 0) {
      sf.set("branch", ds.get("submitBranch"));
      sf.set("seizeDate", ds.get("sysDate"));
      if (ds.get("ownerSalesID").compareTo(ds.get("supervisorSalesID")) == 0) {
        sf.set("salesID", ds.get("ownerSalesID"));
      }
      else {
        sf.set("salesID", ds.get("supervisorSalesID"));
      }
      sf.set("incomeType", "5");
      // The seized income is the total commission plus travel. The row goes to the owner when
      // owner and supervisor match, otherwise to the supervisor.
      sf.set("incomeAmount", M.addnum(totrec.get("commission"), totrec.get("travel")) + ".00");
      sf.set("percentSeize", "000");
      sf.set("seizeAmount", M.setlen(totrec.get("seizeAmount"), 6) + ".00");
      sf.set("submitNo", ds.get("submitNo"));
      sf.set("reserve", " ");
      if (!sf.insert())
        throw new AppException("BlRteSubmitCommission:" +
                               BranchMsg.InsertFail + ":seizefund file");

    }
  }

  /**
   * Zeroes the deduction amounts of a total record, so vouchers written before the final one
   * deduct nothing.
   */
  public Record initXtot(Record totrec) {
    totrec.set("seizeAmount", "000000000");
    totrec.set("travel", "0000000000");
    totrec.set("taxAmount", "0000000000");
    totrec.set("depositAmount", "0000000");
    totrec.set("debtAmount", "0000000");
    return totrec;
  }

  /**
   * Returns three elements. The first is the salesperson's record bytes: from GetSaleSubmit when
   * the deposit number's status is N, otherwise built from BraSales data with placeholder fields
   * and a licence flag. The second is the attorney details from attorneySearch and the third the
   * citizen's own sales record bytes, or two empty Vectors when no citizenID is given.
   */
  public Vector doGetSalesInfo(String submitBranch, String depositNo,
                               String citizenID) throws Exception {

    System.out.println(" branch     = " + submitBranch);
    System.out.println(" citizenID  = " + citizenID);
    System.out.println(" depositNo. = " + depositNo);

    Vector recs = new Vector();
    byte[] data = null;
    GetSaleSubmit gs = new GetSaleSubmit();
    BraSales bs = new BraSales();

    bs.getByDepositNo(submitBranch, depositNo);
    System.out.println(" --- >> bs.getSnRec.get(stutus) "+bs.getSnRec("status"));
    // For status N a missing sales structure throws instead of returning partial data.
    if (bs.getSnRec("status").charAt(0) == 'N') {
      data = gs.getSaleSubmitByDepositNo(submitBranch, depositNo);
      if (data == null) {
        throw new AppException("BlRteSubmitCommission:" +
                               BranchMsg.InvalidSalesStruct);
      }
    }
    else {
      Record ss = new Rsalesubmit().copy();
      ss.set("salesID", bs.getSnRec("salesID"));
      ss.set("depositNo", bs.getSnRec("depositNo"));
      ss.set("aName",bs.getSnRec("firstName") + " " + bs.getSnRec("lastName"));
      ss.set("depositCode", "N");
      ss.set("lCode", "xxxxx");
      ss.set("hCode", "xxxxx");
      ss.set("gCode", "xxxxxxxx");
      ss.set("dCode", "xxxxxxxxxx");
      ss.set("dName", "xxxxx");
      ss.set("bDepositNo", bs.getSnRec("depositNo"));
      ss.set("bGenID", bs.getSnRec("salesID"));
      ss.set("uName", "xxxxx");
      ss.set("salesStatus", bs.getSnRec("status"));
      ss.set("citizenID", bs.getSnRec("citizenID"));
      ss.set("rName", "xxxxx");
      ss.set("personID", bs.getSnRec("personID"));
      ss.set("strID", bs.getSnRec("strID"));
      ss.set("licenseGracePeriod"," ");
      // The licence flag is M when the licence number is all zeros or spaces, L when the expiry
      // date is before today, and blank otherwise.
      if(M.itis(bs.getSnRec("licenseNo"),'0')||M.itis(bs.getSnRec("licenseNo"),' ')){
          ss.set("licenseGracePeriod","M");
      }else {
          if (M.cmps(bs.getSnRec("licenseExpireDate"),
                                       DateInfo.sysDate()) < 0) {
          ss.set("licenseGracePeriod","L");
          }
      }
      data = ss.getBytes();
    }
    recs.addElement(data);
    Rsalesubmit ss0 = new Rsalesubmit();
    ss0.putBytes(data);
    // A blank or all-zero citizenID skips the attorney search. The citizen's own sales record
    // supplies the attorney name used for type S.
    if (citizenID.length() != 0 && !M.itis(citizenID, '0')) {
      String  aName = "";
      data = gs.getSaleSubmitByCitizenID(citizenID);
      Rsalesubmit ss = new Rsalesubmit();
      if (data != null) {
        ss.putBytes(data);
        aName = ss.get("aName");
      }
      recs.addElement(attorneySearch(citizenID, ss0.get("salesID"), aName));
      recs.addElement(data);
    }
    else {
      recs.addElement(new Vector());
      recs.addElement(new Vector());
    }
    return recs;
  }

  /**
   * Searches attorney rows for this citizen. Among rows owned by salesID, it keeps the latest
   * endDate and concatenates the benefit types. Type and start date come from the last matching
   * row. It returns type, benefit types, attorney name and start date. It throws when the latest
   * endDate is before today, which includes the case of no matching row. For a type other than S
   * it also throws when the name file has no entry.
   */
  public Vector attorneySearch(String citizenID, String salesID, String aName) throws
      Exception {
    Vector recs = new Vector();
    if (citizenID.length() == 0 || M.itis(citizenID, '0')) {
      return recs;
    }
    String  what = "";
    Mrecord at = CFile.opens("attorney@cbranch");
    String  typeOfAttorney = " ";
    String  startDate = "00000000";
    String  endDate = "00000000";
    at.start(1);
    boolean check = at.equal(citizenID);
    while (check) {
      if (at.get("attorneyCitizenID").compareTo(citizenID) == 0) {
        // Rows for other sales IDs are skipped but still scanned. The loop ends only when
        // attorneyCitizenID changes or the index runs out.
        if (at.get("ownSalesID").trim().compareTo(salesID) == 0) {
          if (endDate.compareTo(at.get("endDate")) < 0) {
            endDate = at.get("endDate");
          }
          typeOfAttorney = at.get("typeOfAttorney").trim();
          System.out.println(" typeOfAttorney = "+typeOfAttorney);
          if(at.get("ownSalesID").trim().compareTo(salesID) == 0){
            what = what.trim() + at.get("typeOfBenefit").trim();
          }
          System.out.println("what = "+what);
          startDate = at.get("startDate");
        }
        check = at.next();
      }
      else
        check = false;
    }
    String nDate = DateInfo.sysDate();
    if (endDate.compareTo(nDate) < 0) {
      at.close();
      throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00b9\u00d3\u00ca\u00e8\u00a7\u00e1\u00b7\u00b9\u00e4\u00b4\u00e9\n \u00e1\u00bf\u00e9\u00c1\u00c3\u00d0\u00ba\u00d8\u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2 \u00a4\u00d7\u00cd")+DateInfo.formatDate(5,endDate));
    }
    else {
      recs.addElement(typeOfAttorney);
      recs.addElement(what);
      // Type S uses the name from the citizen's sales record. Other types read the attorney name
      // file.
      if (typeOfAttorney.charAt(0) == 'S') {
        recs.addElement(aName);
        recs.addElement(startDate);
      }
      else {
        Mrecord name = CFile.opens("attorneyname@cbranch");
        if (name.equal(citizenID)) {
          recs.addElement(name.get("preName").trim() + "  " +
                          name.get("firstName").trim() + "    " +
                          name.get("lastName").trim());
          recs.addElement(startDate);
        }
        else {
          name.close();
          at.close();
          throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00cd\u00d3\u00b9\u00d2\u00a8"));
        }
        name.close();
      }
    }
    at.close();
    return recs;
  }

  /**
   * Copies each uldetdsubmit row with this rpNo into the detail temp file: transaction type
   * becomes riderType and commsRate is "000". It reads through the shared det handle, repositioned
   * here with det.great.
   */
  public void insertTempDet(Mrecord dettemp,String rpNo)
  {
  	System.out.println(" ++ rpNo :"+rpNo);
  	boolean con = det.great(rpNo)&&det.get("rpNo").compareTo(rpNo)==0;
    	System.out.println(" ----- insertTempDet.con :"+con);
  	while(con){
    	dettemp.set("rpNo",det.get("rpNo"));
    	System.out.println(" --- >>> rpNo");    
    	dettemp.set("riderType",det.get("transactionType"));
    	System.out.println(" --- >>> riderType -"+det.get("transactionType"));
    	dettemp.set("payPeriod",det.get("payPeriod"));
    	System.out.println(" --- >>> payPeriod ");    
    	dettemp.set("premium",det.get("premium"));      	    
    	System.out.println(" --- >>> premium ");    
    	dettemp.set("extraPremium",det.get("extraPremium"));      	    		
    	System.out.println(" --- >>> extraPremium ");    
    	dettemp.set("commsRate","000");
    	System.out.println(" --- >>> commsRate");    
    	dettemp.set("commsYear",det.get("commsYear"));
    	System.out.println(" --- >>> commsYear");
    	System.out.println(" --- >>> 1A");    
    	System.out.println(" detFile.get(commission): "+det.get("salesBenefit"));      
    	System.out.println(" --- >>> 2A");    
    	// The first character of salesBenefit is dropped when it is stored as commission.
    	dettemp.set("commission",det.get("salesBenefit").substring(1));
    	System.out.println(" --- >>> commission = "+dettemp.get("commission"));    
    	dettemp.insert();
    	System.out.println("  -- >> insert () dettemp.fileSize() = "+dettemp.fileSize());    		    		    
    	con = det.next() && det.get("rpNo").compareTo(rpNo)==0;
  	}
	    System.out.println(" Exit... insertTempDet :" + dettemp.fileSize());    
  }
      
  /**
   * UL counterpart of accessDsRpAcSv: same group and policy flushes, dsubmit rewrite, bank fee and
   * vDsComs tail, but with no account records and no rider lines. Commission comes from the detail
   * temp file, where commsYear 01 counts as commission and any other year counts as travel.
   * Receipts are updated in ulrctrl through the shared rp field.
   */
  public void accessULDsRpAcSv(Mrecord ds, Mrecord ac, TempMasicFile dstemp, TempMasicFile detFile,
                             Vector vDsComs, Vector vCredit, String depositCode,
                             String depositNo, String spareID, String salesID,
                             String userCode) throws Exception {
    System.out.println(" --- >>> innser accessULDsRpAcSv "+depositCode+" vDsComs.size() : "
    +vDsComs.size()+" vCredit.size() :"+vCredit.size());
    Vector vDeduct  = new Vector();
    boolean con = dstemp.first();
    if (con) {
      String  xeffectiveDate = "00000000";
      String  xnoRec = "000", xfee = "000";
      String  xsubmitNo = ds.get("submitNo");
      String  xpayStatus = dstemp.get("payStatus");
      String  xtypeOfPolicy = dstemp.get("typeOfPolicy");
      String  xtempPolicyNo = dstemp.get("tempPolicyNo");
      String  submitNo = dstemp.get("submitNo");
      String  planCode   = dstemp.get("planCode");
      String  xbankFee = "000";
      String  xcommission = "000";
      String  xtravel = "000";
	  String  xpayPeriodCom = "0.00";
	  String  xpayPeriodTra = "0.00";
      Vector vHolderName = new Vector();
      Vector vRider      = new Vector();
      Rultotal rtotal = new Rultotal();
      Record totrec = rtotal.copy();
      Record xtotrec = rtotal.copy();
      xtotrec = initXtot(xtotrec);
      Record xdstempRec = dstemp.copy();
      System.out.println(" ----- >> con : "+con);


      while (true) {
        // The group boundary writes the previous group's voucher with zero deductions. Here
        // xcommission and xtravel act as running sums over all groups, not per-policy amounts.
        if ( (dstemp.get("payStatus").charAt(0) != xpayStatus.charAt(0) ||
              dstemp.get("typeOfPolicy").charAt(0) != xtypeOfPolicy.charAt(0)) &&
            con) {
          String  comBuffer = M.setlen(M.rshift(M.undot(xpayPeriodCom), 2, '0'), 10);
          String  traBuffer = M.setlen(M.rshift(M.undot(xpayPeriodTra), 2, '0'), 10);
          xcommission = M.addnum(xcommission, comBuffer);
          xtravel = M.addnum(xtravel, traBuffer);
         System.out.println(" ----- >> before insertSummaryVoucher :");
          insertSummaryVoucher(xdstempRec, xtotrec, comBuffer + ".00", traBuffer + ".00");
          xtypeOfPolicy = dstemp.get("typeOfPolicy");
          xpayStatus = dstemp.get("payStatus");
          xpayPeriodCom = "0.00";
          xpayPeriodTra = "0.00";
        }
	        System.out.println(" --- >>> exit loop while ");
        // At a policy change only the holder name and trpctrl are handled. Nothing goes to the ac
        // file on this path.
        if (dstemp.get("tempPolicyNo").compareTo(xtempPolicyNo) != 0 || con == false) {
        System.out.println(" --- >>> inner if getPolicyHolderName typeOfPolicy : "+xdstempRec.get("typeOfPolicy")+" tempPolicyNo :"+xdstempRec.get("tempPolicyNo"));            

          Record msrec = getPolicyHolderName(xdstempRec.get("typeOfPolicy"), xdstempRec.get("tempPolicyNo"));
        System.out.println(" --- >> after getpolicyNo");
          vHolderName.addElement(msrec.getBytes());
        System.out.println(" --- >> before updateTrpCtrl : ");          
          updateTrpCtrl(xdstempRec.copy(), trp);
        System.out.println(" --- >> after updateTrpCtrl : ");          
          if (con == false) {
            totrec.set("ownerSalesID", dstemp.get("ownerSalesID"));
            totrec.set("superSalesID", dstemp.get("supervisorSalesID"));
            totrec.set("payStatus", "X");
            totrec.set("noRec", xnoRec);
            totrec.set("fyPremium", "000000000");
            totrec.set("rwPremium", "000000000");
            totrec.set("fyRider", "000000000");
            totrec.set("rwRider", "000000000");
            totrec.set("fyOccExtra", "000000");
            totrec.set("rwOccExtra", "000000");
            String comBuffer = M.setlen(M.rshift(M.undot(xpayPeriodCom), 2, '0'), 10);
            String traBuffer = M.setlen(M.rshift(M.undot(xpayPeriodTra), 2, '0'), 10);
            String  xcommission0 = M.addnum(xcommission, comBuffer);
            String  xtravel0 = M.addnum(xtravel, traBuffer);
            totrec.set("commission", M.setlen(xcommission0, 10));
            totrec.set("travel", M.setlen(xtravel0, 10));

            Record rte = new Rrtetot().copy();
            if(dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0) {
            	rte.set("salesID", totrec.get("ownerSalesID"));
            	     }
            else{
            	rte.set("salesID", totrec.get("superSalesID"));
            }
            rte.set("depositCode", depositCode);
            rte.set("sysDate", dstemp.get("sysDate"));
            rte.set("payStatus", "X");
            rte.set("commission", totrec.get("commission"));
            rte.set("travel", totrec.get("travel"));
            Vector vrte = new Vector();
            vrte.addElement(rte.getBytes());
            System.out.println(" -->> vrte.size() = "+vrte.size());
            BlRteFindSMSubmit srte = new BlRteFindSMSubmit();
            System.out.println(" -->> before call : dstemp.get(tempPolicyNo) : "
            			+dstemp.get("tempPolicyNo"));
            Vector vrte4 = srte.doSummary(vrte, dstemp.get("tempPolicyNo"));
            System.out.println(" -->> vrte4.size() = "+vrte4.size());
            System.out.println(" Tala_3 vrte4.size() "+vrte4.size());
            Record rte4 = new Rrte4tot().copy();
            rte4.putBytes( (byte[]) vrte4.elementAt(0));
            totrec.set("taxAmount", rte4.get("taxAmount"));
            totrec.set("seizeAmount", rte4.get("seizeAmount"));
            totrec.set("depositAmount", rte4.get("depositAmount"));
            totrec.set("debtAmount", rte4.get("debtAmount"));
            // Net pay uses the UL calculation on the totals and is formatted with two decimals.
            totrec.set("netpay", M.endot(SMFunction.calculateULNetPay(totrec),2));
            totrec.set("depositNo", depositNo);
            insertSummaryVoucher(xdstempRec, totrec, comBuffer + ".00", traBuffer + ".00");
			if (M.cmps(totrec.get("debtAmount"), "0")>0) {
				System.out.println("DeductRev....."+dstemp.get("tempPolicyNo")+" "+dstemp.get("submitNo")+" "+dstemp.get("sysDate"));
          	  	vDeduct = DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"), dstemp.get("submitNo"), dstemp.get("sysDate"),dstemp.get("userID"));
            }
            System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");                
            System.out.println(" *** >>>>>>>>  vDsComs.size() = "+vDsComs.size());            
			// Elements appended after the two temp file names: holder names, the rider Vector,
			// total bytes, bank fee pair, submit number, credit details and deductions.
			vDsComs.addElement(vHolderName);
            System.out.println(" --- >>> 1 vDsComs.size() = "+vDsComs.size());                        
			vDsComs.addElement(vRider);
            System.out.println(" --- >>> 2 vDsComs.size() = "+vDsComs.size());                                    
            vDsComs.addElement(totrec.getBytes());
            System.out.println(" --- >>> 3 vDsComs.size() = "+vDsComs.size());                                                
            String  xnetpay = M.subnum("0", totrec.get("netpay"));
            if (M.cmps(xbankFee, "0") > 0) {
              if (M.cmps(xnetpay, xbankFee) < 0) {
                xbankFee = xnetpay;
              }
              else
                xbankFee = xbankFee + ".00";
            }
            vDsComs.addElement(new String[] {xbankFee, submitNo + "(" +M.edits(xfee) + M.stou(" \u00c3\u00d2\u00c2)")});                  
            System.out.println(" --- >>> 4 vDsComs.size() = "+vDsComs.size());                                                            
            vDsComs.addElement(dstemp.get("submitNo"));
            System.out.println(" --- >>> 5 vDsComs.size() = "+vDsComs.size());                                                                        
            Vector vCrs = new Vector();
            for (int h = 0; h < vCredit.size(); h++) {
           		String S = (String)vCredit.elementAt(h);
            	System.out.println(" Tala_innser credit s : "+S+" s.length() = "+S.length());                        
            	getCreditInfo(vCrs, S.substring(0, 3),S.substring(3, 11),S.substring(11));

            }
            vDsComs.addElement(vCrs);
            vDsComs.addElement(vDeduct);
            break;
          }
          xtempPolicyNo = dstemp.get("tempPolicyNo");
          planCode = dstemp.get("planCode");
          xdstempRec = dstemp.copy();
        }
    	System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");
          xnoRec = M.inc(xnoRec);

      // Detail lines are found by the payPeriod+rpNo key. The scan continues while the first four
      // characters of payPeriod and all 12 of rpNo still match.
      boolean rdOK = detFile.equal(dstemp.get("payPeriod")+dstemp.get("rpNo"));
      System.out.println(" -- >> rdOK : "+rdOK+" dettemp.fileSize() :"+detFile.fileSize());
      while(rdOK){
      System.out.println(" dettemp.get(comission) :"+detFile.get("commission")
                         +" "+dstemp.get("currentStatus"));
        // Only P rows add their detail lines: commsYear "01" goes to the commission sum and any
        // other year to the travel sum.
        if (dstemp.get("currentStatus").charAt(0) == 'P') {
            if(M.cmps(detFile.get("commsYear"),"01")==0)
                xpayPeriodCom = M.addnum(detFile.get("commission"), xpayPeriodCom);
           	else
                xpayPeriodTra = M.addnum(detFile.get("commission"), xpayPeriodTra);
        }
       rdOK = detFile.next()&&M.match(4,dstemp.get("payPeriod"),0,detFile.get("payPeriod"),0)
       &&M.match(12,dstemp.get("rpNo"),0,detFile.get("rpNo"),0);
       System.out.println(" commmmmpare dst:"+dstemp.get("payPeriod")+": dett :"+detFile.get("payPeriod"));

      }
      System.out.println(" xcommission :"+xpayPeriodCom+" xtravel :"+xpayPeriodTra);
      System.out.println(" --- dstemp.get(bankfeeCode) :"+dstemp.get("bankfeeCode"));
      // A flagged row adds 30 to the bank fee and one to the fee count, as in the non-UL path.
      if (dstemp.get("bankfeeCode").charAt(0) == 'Y') {
					    xbankFee = M.addnum(xbankFee, "30");
					    xfee = M.inc(xfee);

      }
       	System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");
       	// Writes the row into uldsubmit under the new number. Renewals then mark their receipt in
       	// ulrctrl.
       	insertDsubmit(ds, dstemp, depositNo, spareID, salesID,userCode);
       	System.out.println(" after insertDsubmit : ");
		if (ds.get("payStatus").charAt(0) != 'N') {
			updateReceipt(dstemp, rp);
		}
        con = dstemp.next();
      }

    }
	System.out.println(" Tala_Exit....... vDsComs.size() "+vDsComs.size());
  }
}
