/*
 * Rebuilds the account-branch transfer records for one temporary policy number from its submitted
 * premiums and its final approved premium. When the constructor is given forAdjust true it hands
 * the number to RteAdjustSubmit and does nothing else. Otherwise it reads the application, insured
 * and life rider. getSubmitVoucher then gathers the submit and voucher rows into tmpDs and tmpSv.
 * loadFinalCase fills finPerform, and createPerformanceTemp folds tmpDs into one premium row per
 * submitting branch in tmpSn. toAcc spends those rows against the approved premium and rewrites
 * unwtoacc and unwtopay, so these steps must run in this order.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import java.io.FileOutputStream;
import java.util.Vector;

import layout.braaccount.Runwtoacc;
import layout.branch.Nappsubmit;
import layout.branch.Nchange;
import layout.branch.Nperform;
import layout.branch.Ntchange;
import layout.branch.Rsalesubmit;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;
import rte.bl.branch.newcase.adjust.RteAdjustSubmit;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class Adjustment {
  private static final String FY = "F";
  private static final String RW = "R";
  private static final String PRM= "P";
  private static final String XPM= "X";
  private static final String BNF= "B";
  /**
   * originalStatus codes whose premium createPerformanceTemp counts, tested with indexOf on this
   * string.
   */
  private static String oStatus = "NAX";
  private static String cStatus = "PBE";

  /**
   * Performance field names in the order of the index constants below, matching the fields
   * loadFinalCase sets on finPerform.
   */
  private static String[] pfield = {"fyPremium","fyExtra","rwPremium",
                                    "rwExtra","commission","travel"};
  private static final int FY_PRM = 0;
  private static final int FY_EXT = 1;
  private static final int RW_PRM = 2;
  private static final int RW_EXT = 3;
  private static final int COMM   = 4;
  private static final int TRAVEL = 5;

  String sysDate,today,tempNo,polType,sum;
  String adjSubmit = null;
  Record nbapp,nbins;
  Nperform finPerform = null;
  String branch = "";
  /**
   * tmpDs holds the submit rows for tempNo, tmpSv one voucher per submitNo, and tmpSn the
   * per-branch premium totals that toAcc consumes.
   */
  TempFile tmpDs,tmpSv,tmpAc,tmpSn;
  private boolean forAdjust = true;


  /**
   * Defaults to adjust mode, which only runs RteAdjustSubmit for the number.
   */
  public Adjustment(String tempNo) throws Exception {
    this(true,tempNo);
  }



  /**
   * Runs the whole rebuild inside the constructor, so a failed lookup or a thrown exception leaves
   * no usable object behind.
   */
  public Adjustment(boolean forAdjust,String tempNo) throws Exception {
    this.tempNo = tempNo;
    this.forAdjust = forAdjust;

    if (forAdjust) {
      // Adjust mode returns at once, so none of the other fields are set and toAcc is never
      // reached.
      new RteAdjustSubmit().result(tempNo);
      return;
    } else {

      System.out.println("adjustment 1");

      today       = DateInfo.sysDate();
      // sysDate is derived from today; its characters 2 to 4 later serve as the two-digit year
      // suffix of the yearly dsubmit and summaryvoucher files.
      sysDate     = DateInfo.getSubmitDate(false,today);
      System.out.println("adjustment 2"+tempNo);
      Mrecord nbapp = CFile.opens("cbranch","nbapplication");

      // The application row for tempNo must exist, because every later step reads owner branch,
      // plan and policy data from it.
      if (!nbapp.equal(tempNo) )
      Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 ")+tempNo,9);

 			// The underwriting application file is chosen by the application's yymm value and
 			// keyed by its applicationNo.
 			Mrecord nbappln = CFile.opens("cunderwrite","appln"+nbapp.get("yymm"));
 			if (!nbappln.equal(nbapp.get("applicationNo")))
 			Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a4\u00d3\u00a2\u00cd ")+nbapp.get("applicationNo"),9);

      System.out.println("adjustment 3");
      Mrecord nbins = CFile.opens("cbranch","nbinsured");
      if (!nbins.equal(tempNo))
      Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 ")+tempNo,9);

      // sum stays "0" when there is no life rider row for this number; it goes into totalSum and
      // sum of the account records.
      sum = "0";
      Mrecord nbrider = CFile.opens("cbranch","nbrider");
      // Rider rows are keyed by tempNo followed by the rider type, so only the life rider supplies
      // the sum.
      if (nbrider.equal(tempNo+RiderType.LIFE))
      sum = nbrider.get("sum");

      System.out.println("adjustment 4");

      // The fields keep these rows for toAcc, toAccRecord and createPerformanceTemp, which run
      // after the cursors here are left behind.
      this.nbapp = nbapp.copy();
      this.nbins = nbins.copy();
      // "I" for industrial plans and "O" for all others; it is written as policyType or
      // typeOfPolicy on every record built here.
      polType   =  PlanType.isIndustrialPlan(this.nbapp.get("planCode")) ? "I" : "O";

      System.out.println("Total Prem : "+nbapp.get("totalPremium"));

      // Must run before createPerformanceTemp, which walks tmpDs, and before toAcc, which walks
      // the tmpSn rows built from it.
      getSubmitVoucher(tempNo,nbapp.get("payDate"));

      System.out.println("adjustment 5");
      loadFinalCase();
      System.out.println("adjustment 6");
      createPerformanceTemp();
      System.out.println("adjustment 7");

      // Transfer Premium to Account Branch
      branch = nbapp.get("caseOwnerBranch");
      M.setlen(M.subnum(nbappln.get("totalPrem"),nbappln.get("totalPaid")),9);

      toAcc();
      System.out.println("adjustment 8");
    }

  }


  /**
   * Refuses to change anything once any existing transfer row for tempNo is posted. It then checks
   * that the submitted premium covers the approved premium, deletes the old rows and writes new
   * ones. Each branch row in tmpSn is spent on the remaining first-year approval, then on renewal
   * approval. Whatever is left becomes over or transfer premium.
   */
  private void toAcc() throws Exception  {
    // Transfer to Account Branch
    Mrecord unwtoacc = CFile.opens("accountbranch","unwtoacc");
    Mrecord unwtopay = CFile.opens("accountbranch","unwtopay");
    try {
    unwtoacc.start(1);
    unwtopay.start(1);

    // posted is set from each row's documentDate check; once it is 1 both scans stop, and the
    // throw below comes before any delete.
    int posted = 0;
    boolean hasData = unwtoacc.equal(tempNo);
    while (posted == 0 && hasData &&
    unwtoacc.get("tempPolicy").compareTo(tempNo) == 0) {
      posted      = !M.itis(unwtoacc.get("documentDate"),'0') ? 1 : 0;
      hasData     = unwtoacc.next();
    }
    hasData  = unwtopay.equal(tempNo);
    while (posted == 0 && hasData &&
    unwtopay.get("tempPolicy").compareTo(tempNo) == 0) {
      posted      = !M.itis(unwtopay.get("documentDate"),'0') ? 1 : 0;
      hasData     = unwtopay.next();
    }
    if (posted != 0)
    throw new Exception("Account Posted Cannot Edit");

    // Approved amounts are the premium plus extra for first year and for renewal; fyApprove and
    // rwApprove are then used up row by row in the loop below.
    String fyApprove =M.addnum(finPerform.get("fyPremium"),finPerform.get("fyExtra"));
    String rwApprove =M.addnum(finPerform.get("rwPremium"),finPerform.get("rwExtra"));
    String totalApprove = M.addnum(fyApprove,rwApprove);
    System.out.println("TOTALApprove ="+totalApprove);
    // What stays in totalApprove after every tmpSn premium is removed is the printed difference. A
    // value above zero stops the transfer, unless the owner branch passes Branch.isTLP or tempNo
    // equals the single literal tested.
    boolean tarr = tmpSn.first();
    while (tarr) {
      totalApprove = M.subnum(totalApprove,tmpSn.get("premium"));
      tarr = tmpSn.next();
    }
    System.out.println("Dif Prem = "+totalApprove);
    if (M.cmps(totalApprove,"0") > 0 && !Branch.isTLP(branch) && tempNo.compareTo("HA006657") != 0)
    throw new Exception("Not Enought Premium");

    // Old rows for tempNo are removed from both files so the rows written below do not sit beside
    // stale ones.
    hasData = unwtoacc.equal(tempNo);
    while (hasData &&
    unwtoacc.get("tempPolicy").compareTo(tempNo) == 0) {
      unwtoacc.delete();
      hasData = unwtoacc.next();
    }

    hasData  = unwtopay.equal(tempNo);
    while (hasData &&
    unwtopay.get("tempPolicy").compareTo(tempNo) == 0) {
      unwtopay.delete();
      hasData     = unwtopay.next();
    }
    // The allocation loop walks tmpSn by its second key, caseOwner then payDate.
    tmpSn.changeKey(1);

    String transferTotal = "0";
    String overTotal     = "0";
    int  ownerFlag = 0;
    for (tarr=tmpSn.first();tarr;tarr=tmpSn.next()) {

      // ownerFlag turns 1 at the first row whose caseOwner is "Y" and stays 1 for every later row.
      ownerFlag = ownerFlag == 0 && tmpSn.get("caseOwner").compareTo("Y") != 0 ? 0 : 1;
      String submit = tmpSn.get("premium");
      String first =  "0";  // Premium FY
      String second = "0";  // Premium RW
      String third = "0";
      System.out.println(tmpSn.get("caseOwner")+" submit="+submit+" fyApprove="+fyApprove+" rwApprove="+rwApprove);
      // first takes as much of the row's premium as the remaining first-year approval allows, and
      // second takes the next part from renewal approval; what is still left stays in submit.
      if (M.cmps(submit,"0") > 0 && M.cmps(fyApprove,"0") > 0) {
        first = M.cmps(submit,fyApprove) > 0 ? fyApprove : submit;
        fyApprove = M.subnum(fyApprove,first);
        submit  = M.subnum(submit,first);
      }
      if (M.cmps(submit,"0") > 0 && M.cmps(rwApprove,"0") > 0) {
        second = M.cmps(submit,rwApprove) > 0 ? rwApprove : submit;
        rwApprove = M.subnum(rwApprove,second);
        submit  = M.subnum(submit,second);
      }
      System.out.println(" -- "+first+" "+second);
      // An owner-branch row that received no approved premium writes no unwtoacc row; its whole
      // amount goes to overTotal for the unwtopay summary.
      if (tmpSn.get("caseOwner").compareTo("Y") == 0 && M.cmps(first,"0") == 0
      && M.cmps(second,"0") == 0) {
        System.out.println("Check condition OK");
        overTotal = M.addnum(overTotal,submit);
      } else {
        System.out.println("PREMIUM fy = "+first + " "+second);
        String over  =  submit;
        // Only non-owner rows add their leftover to transferTotal; an owner row adds "0" and
        // instead collects the running total below.
        transferTotal = M.addnum(transferTotal,tmpSn.get("caseOwner").compareTo("Y") == 0 ? "0" : submit);
        System.out.println(tmpSn.get("caseOwner")+" "+ tmpSn.get("premium")+" "+first+" "+second);

        // A type "1" row is written when there is a first-year part, or when there is leftover and
        // no renewal part. In that case the leftover goes into its overPremium and over is
        // cleared, so the type "2" row cannot repeat it.
        if (M.cmps(first,"0") > 0 || (M.cmps(over,"0") > 0 && M.cmps(second,"0") == 0)) {
          Record rec;
          rec = toAccRecord(tmpSn.get("branch"),tmpSn.get("submitNo"),tmpSn.get("rpNo"),"1",first);
          rec.set("overPremium","0");
          rec.set("approvePremium",first);
          if (M.cmps(over,"0") > 0 && M.cmps(second,"0") == 0) {
            rec.set("overPremium",over);
            over = "0";
          }
          // The owner row takes the accumulated transferTotal and resets it, so each amount is
          // carried on exactly one record.
          if (tmpSn.get("caseOwner").compareTo("Y") == 0) {
            rec.set("transferPremium",transferTotal);
            transferTotal = "0";
          }

          // For a TLP branch any uncovered approval is written as transferPremium, replacing the
          // value set just above.
          if (M.cmps(totalApprove,"0") > 0 && Branch.isTLP(branch))
          rec.set("transferPremium",M.setlen(totalApprove,9));

          System.out.println("INSERT ACC ");
          unwtoacc.insert(rec);

        }
        // The renewal part gets its own type "2" row carrying whatever over is still unassigned.
        if (M.cmps(second,"0") > 0 ){
          Record rec;
          rec = toAccRecord(tmpSn.get("branch"),tmpSn.get("submitNo"),tmpSn.get("rpNo"),"2",second);
          rec.set("approvePremium",second);
          rec.set("overPremium",over);
          if (tmpSn.get("caseOwner").compareTo("Y") == 0) {
            rec.set("transferPremium",transferTotal);
            transferTotal = "0";
          }
          System.out.println("INSERT ACC 2");
          unwtoacc.insert(rec);
          second = "0";
        }
      }
    }
    System.out.println("--- "+overTotal+" "+transferTotal);
    // Leftover that no owner row absorbed is booked as a single unwtopay row with zero submit and
    // rp numbers.
    if (M.cmps(overTotal,"0") > 0 || M.cmps(transferTotal,"0") > 0) {
      String payment = nbapp.get("payDate");
      String date;
      // The account date is the 15th of the pay month when the day part after the first six
      // characters is at or below "15", otherwise the last day of that month.
      if (M.cmps(payment.substring(6),"15") <= 0)
      date = payment.substring(0,6)+"15";
      else
      date = DateInfo.lastDayOfMonth(payment);

      unwtopay.set('0');
      unwtopay.set("branch",nbapp.get("caseOwnerBranch"));
      unwtopay.set("policyType",polType);
      unwtopay.set("approveType","1");
      unwtopay.set("accountDate",date);
      unwtopay.set("policyNo",nbapp.get("policyNo"));
      unwtopay.set("premiumType","1");
      unwtopay.set("submitNo",M.clears('0',12));
      unwtopay.set("rpNo",M.clears('0',12));
      // The name is filled to 60 characters and then cut at 60, so the field width is fixed
      // whatever the name length.
      unwtopay.set("name",TextUtility.fillString(nbins.get("firstName")+" "+nbins.get("lastName"),60,false).substring(0,60));
      unwtopay.set("sum",sum);
      unwtopay.set("overPremium",overTotal);
      unwtopay.set("transferPremium",transferTotal);
      unwtopay.set("accountFlag","N");
      unwtopay.set("tempPolicy",tempNo);
      unwtopay.set("documentDate",M.clears('0',8));
      unwtopay.set("approvePlace",nbapp.get("approveLocation"));
      unwtopay.set("forAny",  PlanType.isPAPlan(nbapp.get("planCode"))
                              ? "A" : "");
      unwtopay.set("forBranch",nbapp.get("caseOwnerBranch"));
      unwtopay.insert();
    }
    } finally {
      unwtoacc.close();
      unwtopay.close();
    }

  }

  /**
   * Builds an unwtoacc row with approve, over and transfer premium zeroed; toAcc sets those
   * afterwards. Branch "012" is booked under the case owner branch instead.
   */
  private Record toAccRecord(String bra,String submit,String no,String type,String premium) {
    Record rec = new Runwtoacc();
    if (bra.compareTo("012") == 0 )
    rec.set("branch",nbapp.get("caseOwnerBranch"));
    else
    rec.set("branch",bra);
    rec.set("policyType",polType);
    rec.set("approveType","1");
    rec.set("policyNo",nbapp.get("policyNo"));
    rec.set("premiumType",type);
    rec.set("submitNo",submit);
    rec.set("rpNo",no);
    rec.set("name",TextUtility.fillString(nbins.get("firstName")+" "+nbins.get("lastName"),60,false).substring(0,60));
    rec.set("totalSum",sum);
    rec.set("totalPremium",M.setlen(premium,9));
    rec.set("approvePremium",M.clears('0',9));
    rec.set("overPremium",M.clears('0',9));
    rec.set("transferPremium",M.clears('0',9));
    rec.set("accountFlag","N");
    rec.set("tempPolicy",tempNo);
    rec.set("documentDate","00000000");
    rec.set("documentNo","");
    rec.set("approvePlace",nbapp.get("approveLocation"));
    rec.set("forAny",PlanType.isPAPlan(nbapp.get("planCode"))
                    ? "A" : "");
    rec.set("forBranch",nbapp.get("caseOwnerBranch"));
    rec.set("approveDate",nbapp.get("policyDate"));
    rec.set("reserve","");
    return rec;
  }


  /**
   * Bank MRTA plans take totalPremium as the whole first-year premium with every other figure
   * zero. Other plans copy entries 1 to 6 of PublicNC.getFinalPremium into the six performance
   * fields; entry 0 is not read here.
   */
  private void loadFinalCase()  throws Exception{
    if (PlanType.isBankMRTA(nbapp.get("planCode"))) {
      finPerform = new Nperform();
      finPerform.set('0');
      finPerform.set("fyPremium",nbapp.get("totalPremium"));
      return;
    }
    System.out.println("5.1");

    String[] final1 = PublicNC.getFinalPremium(tempNo);
    System.out.println("5.2");
    finPerform = new Nperform();

    System.out.println("5.3");
    finPerform.set('0');
    System.out.println("5.3.1"+(final1 == null));
    System.out.println("5.4 "+(final1[1] == null));

    finPerform.set("fyPremium",final1[1]);

    System.out.println("5.5");
    finPerform.set("fyExtra"  ,final1[2]);

    System.out.println("5.6");
    finPerform.set("rwPremium",final1[3]);

    System.out.println("5.7");
    finPerform.set("rwExtra"  ,final1[4]);

    System.out.println("5.8");
    finPerform.set("commission",final1[5]);

    System.out.println("5.9");
    finPerform.set("travel"    ,final1[6]);

  }

  /**
   * Adds a zeroed row for yyyymm plus type with the given unit only when no row with that key
   * exists yet, so repeated calls for one key keep the first row.
   */
  private void initMaintainOver(TempFile tarr,String yyyymm,String type,String unit) {
    if (tarr.equal(yyyymm+type))
    return;
    tarr.newRecord();
    tarr.initRecord('0');
    tarr.set("yyyymm",yyyymm);
    tarr.set("premType",type);
    tarr.set("unitCode",unit);
    tarr.add();
  }

  /**
   * Collapses tmpDs into one premium total per submitting branch. Field widths are 3,1,8,12,12,9
   * in field order, and key 0 is branch alone so rows of the same branch merge.
   */
  private void createPerformanceTemp() {
    tmpSn = new TempFile(new String[] {"branch","caseOwner","payDate","submitNo","rpNo","premium"},
                              new int[]{3,1,8,12,12,9});
    tmpSn.setNoOfKey(2);
    tmpSn.setKey(0,new String[]{"branch"});
    tmpSn.setKey(1,new String[] {"caseOwner","payDate"});
    String submitPrem = "0";
    boolean arr = tmpDs.first();
    while (arr) {
      String performanceYYMM = tmpDs.get("performanceYYMM");
      String submitNo        = tmpDs.get("submitNo");
      String submitBranch    = tmpDs.get("submitBranch");
      String addPrem = "0";
      String deductPrem = "0";
      String addExtra = "0";
      String deductExtra = "0";
      String filler  = "0.00";
      String denyPrem = "0.00";
      System.out.println("Found tmpDs");
      // With premiumFlag "1" the amounts land in the add pair, otherwise in the deduct pair;
      // status "X" books the whole premium as extra with a zero base.
      if (oStatus.indexOf(tmpDs.get("originalStatus")) >= 0 ) {
        if (tmpDs.get("premiumFlag").compareTo("1") == 0 ) {
          addPrem   = tmpDs.get("originalStatus").compareTo("X") == 0 ? M.clears('0',9) :  M.subnum(tmpDs.get("premium") , tmpDs.get("extraPrem"));
          addExtra  = tmpDs.get("originalStatus").compareTo("X") == 0 ? tmpDs.get("premium"): tmpDs.get("extraPrem");
          System.out.println("1add premium = "+submitNo+" "+addPrem);;
        } else {
          deductPrem   = tmpDs.get("originalStatus").compareTo("X") == 0 ? M.clears('0',9) : M.subnum(tmpDs.get("premium") , tmpDs.get("extraPrem"));
          deductExtra  = tmpDs.get("originalStatus").compareTo("X") == 0 ? tmpDs.get("premium") : tmpDs.get("extraPrem");
          System.out.println("2add premium = "+submitNo+" "+addPrem);;
        }
      }

      if (tmpDs.get("benefitType").compareTo("C") == 0) {
        filler = tmpDs.get("saleBenefit");
      } else {
        denyPrem = tmpDs.get("saleBenefit");
      }

      /* calculate add deduct */

      String bathDate  =  tmpDs.get("performanceYYMM");

      // Only one of the add or deduct pairs is set for a row and the other stays "0", so the sum
      // is that row's premium and extra together.
      String sumPrem = M.addnum(M.addnum(addPrem, addExtra), M.addnum(deductPrem, deductExtra));

      if (M.cmps(sumPrem,"0") != 0) {
        // The lookup uses submitBranch, and a new row gets the first row's submit, rp and pay
        // date.
        if (tmpSn.equal(submitBranch)) {
          tmpSn.set("premium",M.addnum(tmpSn.get("premium"),sumPrem));
          tmpSn.update();
        } else {
          tmpSn.newRecord();
          tmpSn.set("branch",tmpDs.get("submitBranch"));
          // caseOwner is decided from submitBranch before an ADC branch is replaced by the owner
          // branch on the next lines.
          tmpSn.set("caseOwner",tmpDs.get("submitBranch").compareTo(nbapp.get("caseOwnerBranch")) == 0 ? "Y" : "N");

          if (Branch.isADC(tmpSn.get("branch")))
          tmpSn.set("branch",nbapp.get("caseOwnerBranch"));

          tmpSn.set("submitNo",tmpDs.get("submitNo"));
          tmpSn.set("rpNo",tmpDs.get("rpNo"));
          tmpSn.set("payDate",tmpDs.get("payDate"));
          tmpSn.set("premium",sumPrem);
          tmpSn.add();
        }
      }


      System.out.println(submitNo+" "+tmpDs.get("originalStatus")+" "+tmpDs.get("premiumFlag")+" "+tmpDs.get("premium")+" "+tmpDs.get("extraPrem"));
       System.out.println(submitNo+" "+addPrem+" "+deductPrem+" "+addExtra+" "+deductExtra);

      arr = tmpDs.next();
    }


  }

  /**
   * Collects every dsubmit row for tempNo whose submitNo begins with its submitBranch, plus the
   * matching voucher. It searches the base file, the current-year file, then each earlier year
   * file down to the pay year.
   */
  private void getSubmitVoucher(String tempNo,String payDate)  throws Exception {
    String[] sub  = new String[] {"dsubmit","dsubmit"+sysDate.substring(2,4)};
    String[] vou   = new String[] {"summaryvoucher","summaryvoucher"+sysDate.substring(2,4)};
    Mrecord dsubmit =CFile.opens("cbranch","dsubmit");
    Mrecord svoucher =CFile.opens("cbranch","summaryvoucher");
    dsubmit.start(1);
    tmpDs = new TempFile(dsubmit);
    tmpDs.setNoOfKey(2);
    tmpDs.setKey(0,new String[] {"submitNo"});
    tmpDs.setKey(1,new String[] {"sysDate","submitNo"});

    tmpSv = new TempFile(svoucher);
    tmpSv.setNoOfKey(1);
    tmpSv.setKey(0,new String[] {"submitNo"});

    for (int i = 0; i < sub.length; i++) {
      dsubmit =CFile.opens("cbranch",sub[i]);
      svoucher =CFile.opens("cbranch",vou[i]);

      dsubmit.start(1);

      boolean equal = dsubmit.equal(tempNo);
      while (equal && dsubmit.get("tempPolicyNo").compareTo(tempNo) == 0) {
          // Rows whose submitNo does not start with their own submitBranch are skipped in every
          // pass.
          if (dsubmit.get("submitNo").startsWith(dsubmit.get("submitBranch"))) {
            // Earlier adjustment submits, those starting "ADJ" with status "B", are deleted here
            // instead of being collected, so a rerun starts from the real submits.
            if (dsubmit.get("submitNo").startsWith("ADJ")
            && dsubmit.get("currentStatus").compareTo("B") == 0 ) {
              dsubmit.delete();
            } else {
              if (dsubmit.get("submitBranch").compareTo(nbapp.get("caseOwnerBranch")) != 0) {
                // A submit from a branch other than the case owner appends tempNo with CR LF to
                // multiBranch.tab in the working directory.
                FileOutputStream fos = new FileOutputStream("multiBranch.tab",true);
                fos.write(tempNo.getBytes());
                fos.write(13);
                fos.write(10);
                fos.close();
              }

              System.out.println("insert dsubmit "+dsubmit.get("submitNo"));
              tmpDs.insertRecord(dsubmit.copy());
              // A voucher is copied once per submitNo: tmpSv is checked first, and the voucher
              // file row reached by equalGreat is taken only on an exact submitNo match.
              if (!tmpSv.equal(dsubmit.get("submitNo")))
                if (svoucher.equalGreat(dsubmit.get("submitNo")))
                if (svoucher.get("submitNo").compareTo(dsubmit.get("submitNo")) == 0) {
                  System.out.println("insert voucher "+dsubmit.get("submitNo"));
                  tmpSv.insertRecord(svoucher.copy());
                }
            }

          }
        equal = dsubmit.next();
      }
      dsubmit.close();
      svoucher.close();
    }
    // fnc walks the two-digit year suffix down from the value derived from sysDate while it
    // compares at or above pyy, the pay year of the policy.
    String fnc = M.dec(sysDate.substring(2,4));
    String pyy = payDate.substring(2,4);
    while (M.cmps(fnc,pyy) >= 0) {
      dsubmit =CFile.opens("cbranch","dsubmit"+fnc);
      svoucher =CFile.opens("cbranch","summaryvoucher"+fnc);
      dsubmit.start(1);
      boolean equal = dsubmit.equal(tempNo);
      while (equal && dsubmit.get("tempPolicyNo").compareTo(tempNo) == 0) {
        if (dsubmit.get("submitNo").startsWith(dsubmit.get("submitBranch"))) {
          tmpDs.insertRecord(dsubmit.copy());
          System.out.println("HIS"+dsubmit.get("submitNo"));
          if (!tmpSv.equal(dsubmit.get("submitNo")))
            if (svoucher.equalGreat(dsubmit.get("submitNo")))
            if (svoucher.get("submitNo").compareTo(dsubmit.get("submitNo")) == 0) {
              System.out.println("insert voucher "+dsubmit.get("submitNo"));
              tmpSv.insertRecord(svoucher.copy());
              }
        }
        equal = dsubmit.next();
      }
      dsubmit.close();
      svoucher.close();
      fnc = M.dec(fnc);
    }
    System.out.println("FILE SIZEW = "+tmpDs.fileSize());

  }

  /**
   * Takes the temporary number as args[0], upper-cased, and runs the non-adjust path locally; a
   * missing argument or any exception only prints a message.
   */
  public static void main(String args[]) throws Exception {

    try {
      String main = args[0].toUpperCase();
      PublicRte.setRemote(false);
      Adjustment adj = new Adjustment(false,main);
    } catch (Exception e) {
      System.out.println("Exception = "+e.getMessage());
    }


  }

/**
 * Removes each row's saleBenefit from commission (flag "1") or travel (other flags). It returns
 * when neither remainder is above zero. Otherwise it writes an "ADJ" submit with one dsubmit row
 * per pay period, a voucher, a change request and its rider rows.
 */
private void insertDsubmit() throws Exception {
  String first = finPerform.get("commission");
  String second   =  finPerform.get("travel");
  boolean arr = tmpDs.first();
  while (arr) {
    String submit = tmpDs.get("saleBenefit");
    if (tmpDs.get("benefitType").trim().length() != 0) {
      if (tmpDs.get("premiumFlag").compareTo("1") == 0)
      first   = M.subnum(first,submit);
      else
      second  = M.subnum(second,submit);
    }
    arr = tmpDs.next();
  }
  if (M.cmps(first,"0") <= 0 && M.cmps(second,"0") <= 0
  ) return;

  // The result vector holds a temp file name at index 0 for the Ntchange layout, and the byte
  // images of the submit, sale, request and response records at indexes 1 to 4.
  Vector srequest = (Vector)new RequestSubmit().result(tempNo);

  Mrecord nbchange  = Masic.opent(srequest.get(0).toString(),(new Ntchange()).layout());

  Rsalesubmit rsale = new Rsalesubmit();
  Nappsubmit nappsubmit = new Nappsubmit();
  Nchange ncreq = new Nchange();
  Nchange ncres = new Nchange();

  nappsubmit.putBytes((byte[])srequest.get(1));
  rsale.putBytes((byte[])srequest.get(2));
  ncreq.putBytes((byte[])srequest.get(3));
  ncres.putBytes((byte[])srequest.get(4));


  Mrecord nbchange1 = CFile.opens("cbranch","nbchange"+nbapp.get("recordDate").substring(0,6));
  Mrecord nbcrider1 = CFile.opens("cbranch","nbchangerider"+nbapp.get("recordDate").substring(0,6));

  // The new sequence follows the last change for tempNo found at or below tempNo+"Z"; after "9" it
  // moves to "A", and with no earlier change it is "01".
  String sequence = "01";
  if (nbchange1.equalLess(tempNo+"Z")
  && nbchange1.get("tempPolicyNo").compareTo(tempNo) == 0)
  sequence = nbchange1.get("sequence").compareTo("9") == 0 ? "A" : M.inc(nbchange1.get("sequence"));

  Mrecord dsubmit = CFile.opens("cbranch", "dsubmit");
  Mrecord svoucher = CFile.opens("cbranch", "summaryvoucher");
  // One submit record per pay period
  TempFile payprd = new TempFile(dsubmit);
  payprd.setNoOfKey(1);
  payprd.setKey(0,new String[] {"payPeriod"});

  String[] supr = SMFunction.getSuperID(
                  rsale.get("salesID"),rsale.get("bGenID"),
                  rsale.get("depositNo"),rsale.get("bDepositNo"),rsale.get("salesStatus"));

  String no = "001";
  String submitNo = getSubmitNo();
  adjSubmit       =  submitNo;
  arr = nbchange.first();
  while (arr) {
    // A negative remainder for a flag zeroes saleBenefit on that flag's rows, and the row is
    // updated before it is summed below.
    if (M.cmps(first,"0") < 0 && nbchange.get("flag").compareTo("1") == 0)
    nbchange.set("saleBenefit","0");
    if (M.cmps(second,"0") < 0 && nbchange.get("flag").compareTo("2") == 0)
    nbchange.set("saleBenefit","0");

    nbchange.update();

    // Change type "T" rows count against the pay period as a negative amount.
    String submit = nbchange.get("changeType").compareTo("T") == 0 ? "-"+nbchange.get("saleBenefit") : nbchange.get("saleBenefit");
    System.out.println(submit);
    // Rows with the same payPeriod add into one record; each new period gets the next
    // sequenceRpno, starting at "001".
    if (payprd.equal(nbchange.get("payPeriod"))) {
      payprd.set("saleBenefit",M.endot(TextUtility.setNum(M.undot(M.addnum(payprd.get("saleBenefit"),submit)),10),2));
      payprd.update();
    } else {
      payprd.newRecord();
      payprd.initRecord('0');
      payprd.set("supervisorDepositNo",supr[0]);
      payprd.set("supervisorSalesID",supr[1]);
      payprd.set("ownerSalesID",rsale.get("salesID"));
      payprd.set("ownerDepositNo",rsale.get("depositNo"));
      payprd.set("sysDate",sysDate);
      payprd.set("sysTime",DateInfo.unformatTime(DateInfo.sysTime(6)));
      payprd.set("payDate",today);
      payprd.set("reference",TextUtility.fillString(nappsubmit.get("firstName"),15,false).substring(0,15));
      payprd.set("tempPolicyNo",tempNo);
      payprd.set("rpNo",M.clears('0',12));
      payprd.set("sequenceRpno",no);
      payprd.set("submitNo",submitNo);
      payprd.set("payPeriod",nbchange.get("payPeriod"));
      payprd.set("planCode",ncreq.get("planCode"));
      payprd.set("typeOfPolicy",polType);
      payprd.set("mode",ncreq.get("mode"));
      payprd.set("premium",M.clears('0',9));
      payprd.set("extraPrem",M.clears('0',8));
      payprd.set("saleBenefit",M.endot(TextUtility.setNum(M.undot(submit),10),2));
      payprd.set("benefitType",nbchange.get("flag").compareTo("1") == 0 ? "C" : "T");
      payprd.set("currentStatus","B");
      payprd.set("originalStatus","A");
      payprd.set("adjustStatus"," ");
      payprd.set("adjustDate",M.clears('0',8));
      payprd.set("premiumFlag",nbchange.get("flag"));
      payprd.set("payStatus","N");
      payprd.set("paymentType","1");
      payprd.set("paymentID",M.clears('0',12));
      payprd.set("submitNo",submitNo);
      payprd.set("submitLinker",M.clears('0',12));
      payprd.set("updateFlag","N");
      payprd.set("sameYMForBP","");
      payprd.set("unpaidCommStatus"," ");
      payprd.set("accountPremFlag","N");
      payprd.set("accruFlag","N");
      payprd.set("policyDate",nappsubmit.get("policyDate"));
      payprd.set("submitBranch",nappsubmit.get("caseOwnerBranch"));
      payprd.set("forBranch",nappsubmit.get("caseOwnerBranch"));
      payprd.set("userID",M.clears('0',7));
      payprd.set("performanceYYMM",sysDate.substring(0,6));
      payprd.set("denyPolicy","");
      payprd.set("filler","");
      payprd.add();
      no = M.addnum(no,"1");
    }


    arr = nbchange.next();
  }

  // write dsubmit
  arr = payprd.first();
  // All pay-period records are written to dsubmit under the one submitNo.
  while (arr) {
    dsubmit.insert(payprd.tempRecord());
    arr = payprd.next();
  }
  // One voucher row links the new submitNo to the owner branch and sales IDs.
  svoucher.set('0');
  svoucher.set("submitBranch",nappsubmit.get("caseOwnerBranch"));
  svoucher.set("submitDate",sysDate);
  svoucher.set("salesID",rsale.get("salesID"));
  svoucher.set("superSalesID",supr[1]);
  svoucher.set("submitNo",submitNo);
  svoucher.set("typeOfPolicy",polType);
  svoucher.set("payStatus","N");
  svoucher.set("forBranch",nappsubmit.get("caseOwnerBranch"));
  svoucher.set("updateStatus","N");
  svoucher.set("recordStatus","N");
  svoucher.insert();

  // Write Change Request Flag
  nbchange1.set(' ');
  ncreq.copyTo(nbchange1);
  nbchange1.set("sequence",sequence);
  nbchange1.set("submitNo",submitNo);
  nbchange1.set("reference",M.stou("\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e0\u00be\u00d7\u00e8\u00cd\u00a8\u00e8\u00d2\u00c2\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"));
  nbchange1.set("employeeNo","0000000");
  nbchange1.insert();

  //update remark
  if (M.cmps(sequence,"1") > 0) {
    String re= M.stou("\n \u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7 \n\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+submitNo);
    String[] cr = new String[] {tempNo,"0000000",M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e0\u00be\u00d7\u00e8\u00cd\u00a8\u00e8\u00d2\u00c2\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"),re,null};
    new InsertRemark().result(cr);
  }


  // Write Ncrider Flag
  arr = nbchange.first();
  // Each change row is written again as a rider row under the same sequence, with premium and
  // extra zero.
  while (arr) {
    nbcrider1.set('0');
    nbcrider1.set("tempPolicyNo",tempNo);
    nbcrider1.set("sequence",sequence);
    nbcrider1.set("flag",nbchange.get("flag"));
    nbcrider1.set("payPeriod",nbchange.get("payPeriod"));
    nbcrider1.set("riderType",nbchange.get("riderType"));
    nbcrider1.set("sum",getNum(nbchange.get("sum"),9));
    nbcrider1.set("premium",     getNum("0",9));
    nbcrider1.set("extraPrem",   getNum("0",9));
    nbcrider1.set("saleBenefit",    getNum(nbchange.get("saleBenefit"),10));
    nbcrider1.set("changeType",nbchange.get("changeType"));
    nbcrider1.set("comRate",getNum(nbchange.get("comRate"),3));
    nbcrider1.insert();
    arr = nbchange.next();
 }
}
  /**
   * A value starting with "-" keeps its sign in front and passes the remaining digits to setlen
   * with len-1, so the result still spans len characters.
   */
  public String getNum(String str,int len) {

    if (M.cmps(str,"0") >= 0 )
    return  M.setlen(str,len);
    return "-"+M.setlen(str.substring(1),len-1);
  }


  /**
   * Hands out the next "ADJ" submit number from the subrange row and holds its lock until it has
   * been updated. currentNo is "ADJ", then the two-digit year at characters 3 to 5, then seven
   * digits at characters 5 to 12. The value returned is the stored one, and the following number
   * is saved for the next call.
   */
  public String getSubmitNo()  throws Exception {
    String submitNo = M.clears('0',12);
    String currentNo,finalNo;
    Mrecord subrange = null;

    subrange  = CFile.opens("cbranch","subrange");
    subrange.lock();
    String range = "ADJ";
    if (!subrange.equal(range)) {
      subrange.release();
      Mrte.exit("Submit:"+BranchMsg.GetEqualFail+" : subrange",9);
    }

    String yy = sysDate.substring(2,4);
    String yyFile = subrange.get("currentNo").substring(3,5);
    String mmdd = subrange.get("currentNo").substring(5,12);
    // On a year change the counter restarts: this call returns "ADJ", the year and 0000001, and
    // 0000002 is stored for the next call.
    if (yy.compareTo(yyFile) == 0 ) {
      currentNo = subrange.get("currentNo");
      submitNo = M.inc(mmdd);
      subrange.set("currentNo",range.substring(0,3)+yy+M.setlen(submitNo,7));
    } else {
      subrange.set("currentNo",range.substring(0,3)+yy+"0"+"000002");
      currentNo = range.substring(0,3)+yy+"0"+"000001";
    }
    // The lock is released and the file closed before a failed update is reported, so a failure
    // never leaves the row locked.
    boolean status = subrange.update();
    subrange.release();
    subrange.close();
    if (!status) {
      Mrte.exit("Submit:"+BranchMsg.UpdateFail+" : subrange",9);
    }

    System.out.println("SUPMIT NO = "+currentNo);
    return currentNo;
  }



}
