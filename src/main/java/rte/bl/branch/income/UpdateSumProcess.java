/*
 * Posts one branch's submitted income for one update date into the yearly sum file, and for
 * VAT-408 sales staff into the yearly taxmonth file. updateSumProcess scans up to four sources in
 * turn: summary vouchers, universal summary vouchers, last year's voucher files when the run falls
 * in a later year, and the monthly tsum file. Each pass picks rows whose updateStatus is N, adds
 * their amounts to a sum row keyed by branch, month, deposit number and period, and then stamps
 * the source row M. All passes share one set of sum, sincome, salesvat and taxmonth handles, so
 * each lookup replaces the record that the next steps read. After the files close, the ULIP and
 * different-branch processes run with the same arguments.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.unitlink.batch.income.UpdateSumProcessUlip;

import utility.branch.income.TaxService;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class UpdateSumProcess implements Task {

  /**
   * Task entry point. param must pass CheckParam as a three-element String array holding branch,
   * accDate and updDate in that order. Any exception from the run becomes a Result carrying its
   * message and code -1, and success returns Boolean.TRUE with code 0. Callers therefore see
   * failure only through the code, never through a thrown exception.
   */
  public Result execute(Object param) {
    try {
      if (!CheckParam.checkStringArray(param, 3))
        return new Result("Invalid Parameter", -1);

      String[] values = (String[])param;
      updateSumProcess(values[0], values[1], values[2]);
    } catch(Exception e) {
      return new Result(e.getMessage(), -1);
    }
    return new Result(Boolean.TRUE, 0);
  }

	void updateSumProcess(
    String branch, String accDate, String updDate
  ) throws Exception {
    System.out.println("In updateSumProcess branch="+branch+" accDate="+accDate+" updDate="+updDate);
    // month is characters 4-5 of accDate. period is "1" when the M.match test on accDate at offset
    // 6 against "15" holds, and "2" otherwise. Both values go into every sum and taxmonth key
    // written below.
    String month = accDate.substring(4,6);
    String period = M.match(2, accDate, 6, "15", 0)?"1":"2";
    // sysdate is used only to decide whether the previous year's voucher pass runs.
    String sysdate = DateInfo.sysDate();

    Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
    Mrecord summary = CFile.opens("summaryvoucher@cbranch");
    // Only the two voucher files are switched with start(1) before their range scans.
    summary.start(1);
    Mrecord uldsubmit = CFile.opens("uldsubmit@universal");
    Mrecord ulsummary = CFile.opens("ulsummaryvoucher@universal");
    ulsummary.start(1); 
    // The per-year and per-month files are named from accDate prefixes. For accDate "YYYYMMDD",
    // sum, salesincome and taxmonth get the suffix "YYYY", and tsum gets "YYYYMM".
    Mrecord sum = CFile.opens("sum"+accDate.substring(0,4)+"@cbranch");
    Mrecord sincome = CFile.opens("salesincome"+accDate.substring(0,4)+"@cbranch");
    Mrecord tsum = CFile.opens("tsum"+accDate.substring(0,6)+"@cbranch");
    Mrecord person = CFile.opens("person@sales");
    Mrecord salesvat = CFile.opens("salesvat@sales");
    Mrecord taxmonth = CFile.opens("taxmonth"+accDate.substring(0,4)+"@salesbenefit");
    try {

    // These working amounts are reassigned for every matched row in all four passes.
    String commission = "0.00";
    String travel = "0.00";
    String income = "0.00";
    String tax = "0.00";
    String vatrate = "0.00";
    boolean vat408 = false;

    String salesID = "";
    // Pass 1 loops while the positioning or next call succeeds and the current voucher still has
    // submitBranch equal to branch and submitDate equal to updDate. It therefore covers one branch
    // and one submit date.
    boolean st = summary.equalGreat(branch + updDate);
    while (st &&
           M.cmps(summary.get("submitBranch"), branch)==0 && 
           M.cmps(summary.get("submitDate"), updDate)==0) {

      // A row is taken only when recordStatus is not C, updateStatus is still N, and forBranch is
      // this branch. The N check keeps a rerun from adding the same voucher twice, because every
      // taken row is stamped M below.
      if (summary.get("recordStatus").charAt(0)!='C' && 
          summary.get("updateStatus").charAt(0)=='N' && 
          M.cmps(branch, summary.get("forBranch"))==0) {

        // depno starts as five blanks. The dsubmit scan takes the supervisorDepositNo of the first
        // row with the same submitNo whose sysDate equals the voucher's submitDate. If none
        // matches, depno stays blank and the voucher is only logged.
        String depno = "     ";
        boolean con = dsubmit.great(summary.get("submitNo"));
        while (con && 
               M.cmps(dsubmit.get("submitNo"), summary.get("submitNo"))==0) {
          if (M.cmps(dsubmit.get("sysDate"), summary.get("submitDate"))==0) {
            depno = dsubmit.get("supervisorDepositNo");
            break;
          }
          con = dsubmit.next();
        } 		

        if (!M.itis(depno, ' ')) {
          String type = "N";
          String deduct = "0";
          // typeOfDeduct and deductAmount come from salesincome keyed by branch plus depno.
          // Without such a row, type stays N and deduct stays "0", which later allows the start
          // marker.
          if (sincome.equal(branch+depno)) {
            type=sincome.get("typeOfDeduct");
            deduct=M.undot(sincome.get("deductAmount"));
          }
          // cc is true only in period 2, when the period-1 sum row for this deposit already
          // carries startDepCode *. It must be worked out before the period lookup below, because
          // that second equal call replaces the record held in sum.
          boolean cc = period.charAt(0)=='2';
          if (cc) cc = (sum.equal(branch+month+depno+"1")&&
                        sum.get("startDepCode").charAt(0)=='*');
          boolean ok = sum.equal(branch+month+depno+period);
          // A missing sum row is built in the record buffer with zero amounts and blank markers.
          // ok remembers this, so the row is inserted rather than updated at the end.
          if (!ok) {
             sum.set("branch",branch);
             sum.set("monthOfYear",month);
             sum.set("depositNo",depno);
             sum.set("period",period);
             sum.set("salesID",summary.get("superSalesID"));
             sum.set("commission","0.00");
             sum.set("travel","0.00");
             sum.set("typeOfDeduct",type);
             sum.set("deposit","0.00");
             sum.set("salary","0.00");
             sum.set("salaryTax","0.00");
             sum.set("otherIncome","0.00");
             sum.set("otherTax","0.00");
             sum.set("startDepCode"," ");
             sum.set("updateStatus", "N");
             sum.set("reserve"," ");
          }

          salesID = summary.get("superSalesID");
          commission = summary.get("commission");
          travel = summary.get("travel");
          tax = summary.get("taxAmount");
          // A debtAmount that is not zero is taken off commission before any VAT handling.
          if (!M.itis(summary.get("debtAmount"), '0'))
            commission = M.subnum(commission, summary.get("debtAmount"), 2);
 
          // VAT state is looked up for the voucher's superSalesID as of updDate. A rate that is
          // not zero turns commission and travel into before-VAT amounts through TaxService.
          vat408 = TaxService.isRteVat408(salesvat, salesID, updDate);
          vatrate = TaxService.getRteVatRate(salesvat, salesID, updDate);
          if (!M.itis(M.undot(vatrate), '0')) {
            commission = TaxService.getBeforeVatIncome(vatrate, commission);
            travel = TaxService.getBeforeVatIncome(vatrate, travel);
          }
          // For VAT-408 staff, when the accDate year prefix compares at or above "2560",
          // commission, travel and tax go to taxmonth as income type 01 instead of to the sum row.
          // Deposit is added to sum in either case.
          if (vat408 && M.cmps(accDate.substring(0,4),"2560")>=0) {
            toTaxMonth(taxmonth, branch, month, salesID, "408", period, "01", 
                       commission, travel, tax);
          }
          else {
            sum.set("commission", M.addnum(sum.get("commission"), commission, 2));
            sum.set("travel", M.addnum(sum.get("travel"), travel, 2));
            sum.set("otherTax", M.addnum(sum.get("otherTax"), tax, 2));
          }
          sum.set("deposit", 
                  M.addnum(sum.get("deposit"), summary.get("depositAmount"), 2));

          // startDepCode becomes * at most once per row. That happens only when cc is false,
          // deduct is zero, the running deposit is not zero, and the code is still blank. A
          // period-2 row is therefore not starred when its period-1 row already was.
          if (!cc && M.itis(deduct, '0') && 
              !M.itis(M.undot(sum.get("deposit")), '0') &&
              sum.get("startDepCode").charAt(0)==' ') {
             sum.set("startDepCode","*");
          }
          // The sum row is written before the voucher is stamped M. If the write fails, the
          // exception stops the run with the voucher still N, so the next run picks it up again.
          if (!ok) {             
            if (!sum.insert())
              throw new Exception(
                M.stou("เพิ่มข้อมูลไม่สำเร็จ : sumyyyy     Error no = ")+
                        sum.lastError());
          }
          else if (!sum.update())
            throw new Exception(
              M.stou("แก้ไขข้อมูลไม่สำเร็จ : sumyyyy     Error no = ")+
                      sum.lastError());
        }
        else 
          System.out.println("Error find depositNo : submitNo = "+summary.get("submitNo"));
	      
        // The voucher is stamped M whether or not a deposit number was found. An unmatched voucher
        // is therefore logged once and then skipped on later runs.
        summary.set("updateStatus", "M");
        if (!summary.update())
          throw new Exception(
            M.stou("แก้ไขข้อมูลไม่สำเร็จ : summaryvoucher     Error no = ") +
                   summary.lastError());
      }
      st = summary.next();
    } // summary

     // Pass 2 repeats pass 1 on the universal voucher and dsubmit files. It writes into the same
     // sum and taxmonth files under the same keys, so amounts from both sources add into one row.
     st = ulsummary.equalGreat(branch + updDate);
     while (st &&
            M.cmps(ulsummary.get("submitBranch"), branch)==0 &&
            M.cmps(ulsummary.get("submitDate"), updDate)==0) {

       if (ulsummary.get("recordStatus").charAt(0)!='C' && 
           ulsummary.get("updateStatus").charAt(0)=='N' && 
           M.cmps(branch, ulsummary.get("forBranch"))==0) {

         String depno = "     ";
         boolean con = uldsubmit.great(ulsummary.get("submitNo"));
         while (con && 
                M.cmps(uldsubmit.get("submitNo"), ulsummary.get("submitNo"))==0) {
           if (M.cmps(uldsubmit.get("sysDate"), ulsummary.get("submitDate"))==0) {
             depno = uldsubmit.get("supervisorDepositNo");
             break;
           }
           con = uldsubmit.next();
         } 		
         if (!M.itis(depno, ' ')) {
           String type = "N";
           String deduct = "0";
           if (sincome.equal(branch+depno)) {
             type=sincome.get("typeOfDeduct");
             deduct=M.undot(sincome.get("deductAmount"));
           }

           boolean cc = period.charAt(0)=='2';
           if (cc) cc = (sum.equal(branch+month+depno+"1") &&
                         sum.get("startDepCode").charAt(0)=='*');
           boolean ok = sum.equal(branch+month+depno+period);
           if (!ok) {
             sum.set("branch",branch);
             sum.set("monthOfYear",month);
             sum.set("depositNo",depno);
             sum.set("period",period);
             sum.set("salesID",ulsummary.get("superSalesID"));
             sum.set("commission","0.00");
             sum.set("travel","0.00");
             sum.set("typeOfDeduct",type);
             sum.set("deposit","0.00");
             sum.set("salary","0.00");
             sum.set("salaryTax","0.00");
             sum.set("otherIncome","0.00");
             sum.set("otherTax","0.00");
             sum.set("startDepCode"," ");
             sum.set("updateStatus", "N");
             sum.set("reserve"," ");
           }

           salesID = ulsummary.get("superSalesID");
           commission = ulsummary.get("commission");
           travel = ulsummary.get("travel");
           tax = ulsummary.get("taxAmount");
           if (!M.itis(ulsummary.get("debtAmount"), '0'))
             commission = M.subnum(commission, 
                                   ulsummary.get("debtAmount"), 2);
 
           vatrate = TaxService.getRteVatRate(salesvat, salesID, updDate);
           vat408 = TaxService.isRteVat408(salesvat, salesID, updDate);
           if (!M.itis(M.undot(vatrate), '0')) {
             commission = TaxService.getBeforeVatIncome(vatrate, commission);
             travel = TaxService.getBeforeVatIncome(vatrate, travel);
           }

           if (vat408 && M.cmps(accDate.substring(0,4),"2560")>=0) 
             toTaxMonth(taxmonth, branch, month, salesID, "408", period, "01", 
                        commission, travel, tax);
           else {
             sum.set("commission", M.addnum(sum.get("commission"), commission, 2));
             sum.set("travel", M.addnum(sum.get("travel"), travel, 2));
             sum.set("otherTax", M.addnum(sum.get("otherTax"), tax, 2));
           }

           sum.set("deposit", M.addnum(sum.get("deposit"), ulsummary.get("depositAmount"), 2));
           if (!cc && M.itis(deduct, '0') && 
               !M.itis(M.undot(sum.get("deposit")), '0') &&
               sum.get("startDepCode").charAt(0)==' ') 
             sum.set("startDepCode","*");

           if (!ok) {
             if (!sum.insert())
               throw new Exception(
                 M.stou("เพิ่มข้อมูลไม่สำเร็จ : sumyyyy     Error no = ") + 
                 sum.lastError());
           }
           else if (!sum.update()) 
             throw new Exception(
               M.stou("แก้ไขข้อมูลไม่สำเร็จ : sumyyyy     Error no = ") + 
               sum.lastError());                 
         } 
         else 
           System.out.println(
             "Error find depositNo : submitNo = "+ulsummary.get("submitNo"));

         // Same stamping rule as pass 1: M is set even when no deposit number matched.
         ulsummary.set("updateStatus", "M");
         if (!ulsummary.update())
           throw new Exception(
               M.stou("แก้ไขข้อมูลไม่สำเร็จ : ulsummaryvoucher     Error no = ") + 
               ulsummary.lastError());
       }
       st = ulsummary.next();
     } // ulsummary 		

    // Pass 3 runs only when the year prefix of the system date compares after that of updDate. It
    // then reads the older voucher and dsubmit files named with characters 2-3 of updDate, so
    // updDate "YYYYMMDD" opens "summaryvoucherYY" and "dsubmitYY".
    if (M.cmps(sysdate.substring(0,4), updDate.substring(0,4))>0) {
      Mrecord dsubmitx = CFile.opens("dsubmit"+updDate.substring(2,4)+"@cbranch");
      Mrecord summaryx = CFile.opens("summaryvoucher"+updDate.substring(2,4)+"@cbranch");
      try {
      // summaryx gets start(1) like the current voucher file. The inner finally closes both extra
      // handles even when this pass throws.
      summaryx.start(1);

      st = summaryx.equalGreat(branch + updDate);
      while (st &&
             M.cmps(summaryx.get("submitBranch"), branch)==0 &&
             M.cmps(summaryx.get("submitDate"), updDate)==0) {

        if (summaryx.get("recordStatus").charAt(0)!='C' && 
            summaryx.get("updateStatus").charAt(0)=='N' && 
            M.cmps(branch, summaryx.get("forBranch"))==0) {

          String depno = "     ";
          boolean con = dsubmitx.great(summaryx.get("submitNo"));
          while (con &&
                 M.cmps(dsubmitx.get("submitNo"),summaryx.get("submitNo"))==0) {
            if (M.cmps(dsubmitx.get("sysDate"),summaryx.get("submitDate"))==0) {
              depno = dsubmitx.get("supervisorDepositNo");
              break;
            }
            con = dsubmitx.next();
          } 		
         
          if (!M.itis(depno, ' ')) {
            String type = "N";
            String deduct = "0";
            if (sincome.equal(branch+depno)) {
              type=sincome.get("typeOfDeduct");
              deduct=M.undot(sincome.get("deductAmount"));
            }

            boolean cc = period.charAt(0)=='2';
            if (cc) cc = sum.equal(branch + month + depno+"1") && 
                         sum.get("startDepCode").charAt(0)=='*';

            boolean ok = sum.equal(branch + month + depno + period);
            if (!ok) {
               sum.set("branch",branch);
               sum.set("monthOfYear",month);
               sum.set("depositNo",depno);
               sum.set("period",period);
               sum.set("salesID",summaryx.get("superSalesID"));
               sum.set("commission","0.00");
               sum.set("travel","0.00");
               sum.set("typeOfDeduct",type);
               sum.set("deposit","0.00");
               sum.set("salary","0.00");
               sum.set("salaryTax","0.00");
               sum.set("otherIncome","0.00");
               sum.set("otherTax","0.00");
               sum.set("startDepCode"," ");
               sum.set("updateStatus", "N");
               sum.set("reserve"," ");
            }

            salesID = summaryx.get("superSalesID");
            commission = summaryx.get("commission");
            travel = summaryx.get("travel");
            tax = summaryx.get("taxAmount");
            if (!M.itis(summaryx.get("debtAmount"), '0'))
              commission = M.subnum(commission, 
                                    summaryx.get("debtAmount"), 2);
 
            vatrate = TaxService.getRteVatRate(salesvat, salesID, updDate);
            vat408 =  TaxService.isRteVat408(salesvat, salesID, updDate);
            if (!M.itis(M.undot(vatrate), '0')) {
              commission = TaxService.getBeforeVatIncome(vatrate, commission);
              travel = TaxService.getBeforeVatIncome(vatrate, travel);
            }
            if (vat408 && M.cmps(accDate.substring(0,4),"2560")>=0)
              toTaxMonth(taxmonth, branch, month, salesID, "408", period, "01", 
                         commission, travel, tax);
            else {
              sum.set("commission", 
                      M.addnum(sum.get("commission"), commission, 2));
              sum.set("travel", M.addnum(sum.get("travel"), travel, 2));
              sum.set("otherTax", M.addnum(sum.get("otherTax"), tax, 2));
            }

            sum.set("deposit", M.addnum(sum.get("deposit"), summaryx.get("depositAmount"), 2));
            if (!cc && M.itis(deduct, '0') &&
                !M.itis(M.undot(sum.get("deposit")), '0') &&
                sum.get("startDepCode").charAt(0)==' ') 
              sum.set("startDepCode","*");

            if (!ok) {
              if (!sum.insert())
                throw new Exception(
                  M.stou("เพิ่มข้อมูลไม่สำเร็จ : sumyyyy     Error no = ")+ 
                  sum.lastError());
            }
            else if (!sum.update())
              throw new Exception(
                M.stou("แก้ไขข้อมูลไม่สำเร็จ : sumyyyy     Error no = ") + 
                sum.lastError());
          }
          else 
            System.out.println("Error find depositNo : submitNo = "+ summaryx.get("submitNo"));

          summaryx.set("updateStatus", "M");
          if (!summaryx.update())
            throw new Exception(
              M.stou("แก้ไขข้อมูลไม่สำเร็จ : summaryvoucher"+
                     updDate.substring(2,4)+"     Error no = ") + 
              summaryx.lastError());
        }
        st = summaryx.next();
      }
      } finally {
        dsubmitx.close();
        summaryx.close();
      }
    }

    // Pass 4 reads tsum rows for this branch whose sysDate equals updDate. These rows carry their
    // own depositNo and salesID, so no dsubmit lookup is needed. Each row's incomeCode decides
    // which sum or taxmonth field receives its amount.
    st = tsum.great(branch + updDate);
    while (st &&
           M.cmps(tsum.get("branch"), branch)==0 &&
           M.cmps(tsum.get("sysDate"), updDate)==0) {

      if (tsum.get("updateStatus").charAt(0)=='N') {
        String type = "N";
        String deduct = "0";
        if (sincome.equal(branch+tsum.get("depositNo"))) {
          type=sincome.get("typeOfDeduct");
          deduct=M.undot(sincome.get("deductAmount"));
        }

        boolean cc = period.charAt(0)=='2';
        if (cc) cc = sum.equal(branch+month+tsum.get("depositNo")+"1") &&
                     sum.get("startDepCode").charAt(0)=='*';

        boolean ok = sum.equal(branch+month+tsum.get("depositNo")+period);
        if (!ok) {
          sum.set("branch",branch);
          sum.set("monthOfYear",month);
          sum.set("depositNo",tsum.get("depositNo"));
          sum.set("period",period);
          sum.set("salesID",tsum.get("salesID"));
          sum.set("commission","0.00");
          sum.set("travel","0.00");
          sum.set("typeOfDeduct",type);
          sum.set("deposit","0.00");
          sum.set("salary","0.00");
          sum.set("salaryTax","0.00");
          sum.set("otherIncome","0.00");
          sum.set("otherTax","0.00");
          sum.set("startDepCode"," ");
          sum.set("updateStatus", "N");
          sum.set("reserve"," ");
        }

        salesID = tsum.get("salesID");
        income = tsum.get("income");
        tax = tsum.get("tax");
        vatrate = TaxService.getRteVatRate(salesvat, salesID, updDate);
        vat408 =  TaxService.isRteVat408(salesvat, salesID, updDate);
        if (!M.itis(M.undot(vatrate), '0')) 
          income = TaxService.getBeforeVatIncome(vatrate, income);

        // Each posted tsum row is traced to standard output with its sales ID, deposit number,
        // income code and VAT rate.
        System.out.print("\tsalesID: "+tsum.get("salesID"));
        System.out.print("\tdepositno: "+tsum.get("depositNo"));
        System.out.print("\tincomecode: "+tsum.get("incomeCode"));
        System.out.println("\tvatrate: "+vatrate);

        // Income codes starting SAL or VRT are treated as salary. Salary, salaryTax and deposit
        // are added directly, with no VAT-408 routing.
        if (M.match(3, tsum.get("incomeCode"), 0, "SAL", 0) ||
            M.match(3, tsum.get("incomeCode"), 0, "VRT", 0)) {
           sum.set("salary", M.addnum(sum.get("salary"), tsum.get("income")));
           sum.set("salaryTax", M.addnum(sum.get("salaryTax"), tax));
           sum.set("deposit", 
                   M.addnum(sum.get("deposit"), tsum.get("depositAmount")));
        }
        else {
          // BON income counts as salary in three cases: the salesID starts EMP or OTH; no person
          // row exists; or the VAT rate is zero and highStrid starts with one of D, G, L, N and
          // ends with one of G, S, U, W. The !person.equal test comes first in the chain, so
          // highStrid is only read from a person row that was found.
          if (M.match(3, tsum.get("incomeCode"), 0, "BON", 0)) {
             if (M.match(3, tsum.get("salesID"), 0, "EMP", 0) || 
                 M.match(3, tsum.get("salesID"), 0, "OTH", 0) || 
                 !person.equal(tsum.get("salesID")) || 
                 (M.itis(M.undot(vatrate), '0') && 
                  ("DGLN".indexOf(person.get("highStrid").charAt(0)) >=0 && 
                   "GSUW".indexOf(person.get("highStrid").charAt(
                                   person.get("highStrid").length()-1)) >= 0) )) {
                sum.set("salary", M.addnum(sum.get("salary"), income));
                sum.set("salaryTax", M.addnum(sum.get("salaryTax"), tax));
             }
             else if (vat408 && M.cmps(accDate.substring(0,4),"2560")>=0)
                toTaxMonth(taxmonth, branch, month, salesID, "408", period, "02", 
                           income, "0.00", tax);
             else {
                sum.set("otherIncome", M.addnum(sum.get("otherIncome"), income));
                sum.set("otherTax", M.addnum(sum.get("otherTax"), tax));
             }
             sum.set("deposit",M.addnum(sum.get("deposit"), tsum.get("depositAmount")));
          }
          else {
            // For the remaining codes, CF or CR prefixes and exactly SAS count as commission, a TR
            // prefix counts as travel, and anything else counts as other income. Under VAT-408
            // they go to taxmonth as type 01 income01, type 01 income02, or type 02 income01. For
            // example, a TR code passes "0.00" then income. Otherwise each goes to the matching
            // sum field, with tax added to otherTax.
            if (vat408 && M.cmps(accDate.substring(0,4),"2560")>=0) {
              if (M.match(2, tsum.get("incomeCode"), 0, "CF", 0) || 
                  M.match(2, tsum.get("incomeCode"), 0, "CR", 0) || 
                  tsum.get("incomeCode").equals("SAS") )
                 toTaxMonth(taxmonth, branch, month, salesID, "408", period, "01", 
                            income, "0.00", tax);
              else if (M.match(2, tsum.get("incomeCode"), 0, "TR", 0))
                 toTaxMonth(taxmonth, branch, month, salesID, "408", period, "01", 
                            "0.00", income, tax);
              else
                 toTaxMonth(taxmonth, branch, month, salesID, "408", period, "02", 
                            income, "0.00", tax);
            }
            else {
              if (M.match(2, tsum.get("incomeCode"), 0, "CF", 0) || 
                  M.match(2, tsum.get("incomeCode"), 0, "CR", 0) || 
                  tsum.get("incomeCode").equals("SAS") )
                sum.set("commission", M.addnum(sum.get("commission"), income));
              else if (M.match(2, tsum.get("incomeCode"), 0, "TR", 0))
                sum.set("travel",M.addnum(sum.get("travel"), income));
              else
                sum.set("otherIncome", M.addnum(sum.get("otherIncome"), income));
              sum.set("otherTax",M.addnum(sum.get("otherTax"), tax));
            }

            if (!M.match(3, tsum.get("incomeCode"), 0, "BON", 0))
               sum.set("deposit", M.addnum(sum.get("deposit"),tsum.get("depositAmount")));
          }
        }

        if (!cc && M.itis(deduct, '0') && 
            !M.itis(M.undot(sum.get("deposit")), '0') &&
            sum.get("startDepCode").charAt(0)==' ') 
          sum.set("startDepCode","*");

        // The tsum row is marked 'M' only after the sum row is written.
        if (!ok) {
          if (!sum.insert())
            throw new Exception(
                M.stou("เพิ่มข้อมูลไม่สำเร็จ : sumyyyy     Error no = ") + 
                sum.lastError());
        }
        else if (!sum.update())
          throw new Exception(
            M.stou("แก้ไขข้อมูลไม่สำเร็จ : sumyyyy     Error no = ") +
                   sum.lastError());

        // Only rows still marked N reach this point, so each tsum row is posted to sum at most
        // once across runs.
        tsum.set("updateStatus", "M");
        if (!tsum.update())
          throw new Exception(
            M.stou("แก้ไขข้อมูลแฟ้ม tsumyyyymm ไม่ได้  ") + " iserrno = " + 
            tsum.lastError());
      }
      st = tsum.next();
    }

    } finally {
      // All ten handles are closed here, whether the passes finish or throw.
      dsubmit.close(); 
      summary.close();
      uldsubmit.close(); 
      ulsummary.close();
      sum.close(); 
      sincome.close();	
      tsum.close(); 
      person.close();
      salesvat.close();
      taxmonth.close();
    }

    // The ULIP and different-branch updates run only after all four passes succeed, because an
    // exception leaves the method before reaching them. They receive the same branch, accDate and
    // updDate.
    UpdateSumProcessUlip uspu = new UpdateSumProcessUlip();
    uspu.updateSumProcess(branch, accDate, updDate);

    /*** DIFF BRANCH ***/
    UpdateSumProcessDiffBranch db = new UpdateSumProcessDiffBranch();
    db.updateSumProcess(branch, accDate, updDate);

  }

  /**
   * Adds one set of amounts to the taxmonth row whose key joins branch, month, salesID, period,
   * vatType and incomeType in that order. When no row is found, it starts one with zero totals and
   * updateStatus N. Callers put commission or other income in inc01 and travel in inc02. Repeated
   * calls for the same key accumulate into one row, and an insert or update failure throws with
   * the file's last error number.
   */
  void toTaxMonth(
    Mrecord taxmonth, String branch, String monthOfYear, 
    String salesID, String vatType, String period, String incomeType,
    String inc01, String inc02, String tax
  ) throws Exception {

    boolean found = taxmonth.equal(branch+monthOfYear+salesID+period+vatType+incomeType);
    if (!found) {
      taxmonth.set("branch",branch);
      taxmonth.set("monthOfYear",monthOfYear);
      taxmonth.set("salesID",salesID);
      taxmonth.set("vatType",vatType);
      taxmonth.set("period",period);
      taxmonth.set("incomeType",incomeType);
      taxmonth.set("income01","0.00");
      taxmonth.set("income02","0.00");
      taxmonth.set("tax","0.00");                        
      taxmonth.set("updateStatus", "N");
      taxmonth.set("reserve"," ");
    }

    taxmonth.set("income01", M.addnum(taxmonth.get("income01"), inc01, 2));
    taxmonth.set("income02", M.addnum(taxmonth.get("income02"), inc02, 2));
    taxmonth.set("tax", M.addnum(taxmonth.get("tax"), tax, 2));

    if (!found) {
       if (!taxmonth.insert()) 
         throw new Exception(
           M.stou("เพิ่มข้อมูลไม่สำเร็จ : taxmonth     Error no = ") + 
           taxmonth.lastError());
    }
    else if (!taxmonth.update()) 
         throw new Exception(
           M.stou("แก้ไขข้อมูลไม่สำเร็จ : taxmonth     Error no = ") + 
           taxmonth.lastError());
  }

  
  /**
   * Command-line run taking branch, accDate and updDate as args 0-2. Any exception, including one
   * from too few arguments, is printed rather than rethrown, and no Result is produced.
   */
  public static void main(String[] args) {
       try {
	     UpdateSumProcess obj = new UpdateSumProcess();
		 obj.updateSumProcess(args[0], args[1], args[2]);
	   }
	   catch(Exception e) {          
	     System.out.println(e);
	   }
  } // end main

}
