/*
 * Static helpers for branch submission. They hold account tables, find the accounting period of a
 * pay date, issue a running counter number per branch, look up a policy holder's name and check
 * whether a salesperson may act. getXIDNo is the only method that writes: it locks the counter
 * record, reads and advances it, then updates, releases and closes it before returning.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

class SMBFunction {

  /**
   * acField, dcArray and each acArray row are parallel. Index i of each gives one amount field,
   * its C or D side and its account code, so all must keep nine entries in the same order.
   */
  public static String[] acField = {"nbPremium"  ,"fyPremium"  , "rwPremium"  , "fyDiscountAmount",
                             "rwDiscountAmount", "commission" ,"travel", "depositAmount" ,"taxAmount"};
  public static String[] dcArray = {   "C"       , "C"         ,     "C"       , "D"             ,
                                "D"           , "D"           ,"D"        , "C"             , "C"} ;


  /**
   * There are six rows of codes, one per case picked by the caller; "701" and "702" appear in
   * every row for depositAmount and taxAmount.
   */
  public static String acArray[][] = {

      {"301" , "411","418" ,"531", "532", "601","604", "701", "702"},
       {"302" , "412","419" ,"533", "534", "602","605", "701", "702"} ,

       {"303" , "412","422" ,"533", "534", "607","605", "701", "702"} ,

       {"302" , "426","426" ,"533", "534", "602","605", "701", "702"} ,

      {"302","413","420", "535", "536", "603","606", "701", "702"},

      {"302","444","445", "535", "536", "589","590", "701", "702"}
   };


  public static String getAccDate(String rcvPayDate) throws Exception {
    return DateInfo.getDefaultPeriod(rcvPayDate);
  }


  public static String getXIDNo(String sysDate, String branch, String paymentDate) throws Exception {
    String xIDNo     = "";
    // Characters 2 and 3 of paymentDate are the month that is compared with characters 3 and 4 of
    // the stored currentNo.
    String monthNow	 = paymentDate.substring(2,4);
    String counterNo = "";

    Mrecord ctFile = null;

    // Channel branches share one counter file per sysDate; other branches use a file named by
    // sysDate plus their three-character prefix.
    if(Branch.isChannelBranch(branch.substring(0, 3))) {
        ctFile = CFile.opens(sysDate + "@cbranch");
    } else {
        ctFile = CFile.opens(sysDate + branch.substring(0, 3)+"@cbranch");
    }/*if else*/

    // The lock covers the read, the change and the update, so concurrent callers cannot get the
    // same number; each exit releases and closes.
    ctFile.lock();

    if(!ctFile.equal(branch)) {
      ctFile.release();
      ctFile.close();
      throw new AppException("Submit:" + BranchMsg.GetEqualFail + ":" + sysDate);
    }

    // currentNo is 3 branch characters, 2 month characters and 7 counter characters, and holds the
    // next number to hand out.
    String monthTmp = ctFile.get("currentNo").substring(3,5);
    String counterTmp = ctFile.get("currentNo").substring(5,12);
 
    // In the same month, the stored number is returned and the stored counter is advanced with
    // M.inc. In a new month, prefix+month+"0000001" is returned and "0000002" is stored, which
    // restarts the count.
    if(monthNow.compareTo(monthTmp) == 0) {
	     counterNo = ctFile.get("currentNo");
	     monthTmp = M.inc(counterTmp);

	     ctFile.set("currentNo", branch.substring(0,3) + monthNow + M.setlen(monthTmp,7));
    } else {
       ctFile.set("currentNo", branch.substring(0,3) + monthNow + "0000002");
       counterNo =  branch.substring(0,3) + monthNow + "0000001";
    }/*if*/

    if(!ctFile.update()) {
       ctFile.release();
       ctFile.close();
       throw new AppException("Submit:" + BranchMsg.UpdateFail + ":" + sysDate);
    }/*if*/

    ctFile.release();
    ctFile.close();

    return counterNo;
  }/*getXIDNo*/

  /**
   * Returns a temp record of policyNo, firstName and lastName (8, 30 and 30 characters). A policy
   * number not starting with a letter is found in the master file chosen by the type's first
   * letter, then in the person file by nameID; other numbers are found in nbinsured. A failed
   * lookup gives placeholder x names.
   */
  public static Record getPolicyHolderName(String policyType, String policyNo) throws Exception {
    String[] ckField = {"policyNo","firstName","lastName"};
    int[]    sLen =    {      8,    30,       30};
    Rtemp RcvPolHolder = new Rtemp(ckField,sLen);

    //find Policy Holder By mst file
    Mrecord mstPerson = null;
    boolean ck = false;

    if(!Character.isLetter(policyNo.charAt(0))) {
        String polFileName = "";

        if(policyType.charAt(0) == 'U') {
            polFileName = "universallife@universal";
        }/*if*/
        else if(policyType.charAt(0) == 'I') {
            polFileName = "indmast@mstpolicy";
        }/*if*/
        else if(policyType.charAt(0) == 'O') {
            polFileName = "ordmast@mstpolicy";
        }
        else {
            polFileName = "whlmast@mstpolicy";
        }

        // Both equal calls must succeed for the names to be used; the policy file is closed here
        // and the person file after the names are copied.
        mstPerson  = Masic.opens("name@mstperson");
        Mrecord mstPolicy = Masic.opens(polFileName);
        if(mstPolicy.equal(policyNo) && mstPerson.equal(mstPolicy.get("nameID"))) {
            ck = true;
        }

        mstPolicy.close();
    }/*if*/
    else {
        mstPerson  = Masic.opens("nbinsured@cbranch");
        if(mstPerson.equal(policyNo)) {
            ck = true;
        }/*if*/
    }/*if else*/

    if(ck) {
        RcvPolHolder.set("policyNo"  , policyNo);
        RcvPolHolder.set("firstName" , mstPerson.get("firstName"));
        RcvPolHolder.set("lastName"  , mstPerson.get("lastName"));
    }/*if*/
    else {
        RcvPolHolder.set("policyNo"  , policyNo);
        RcvPolHolder.set("firstName" , "xxxxxx");
        RcvPolHolder.set("lastName"  , "xxxxxxxx");
    }/*if else*/

    mstPerson.close();
    return RcvPolHolder.copy();
  }/*getPolicyHolderNAme*/


  /**
   * Returns true only when the salesperson's status is N and the license expiry date does not sort
   * before today under M.cmps.
   */
  public static boolean thisSaleCando(String saleID, String depositNo) throws Exception {
    BraSales bs = new BraSales();
     bs.getByDepositNo(saleID, depositNo);

     if(!bs.getSnRec("status").equals("N")) {
         return false;
     }/*if*/
System.out.println(" bs.getSnReclicenseExpireDate : " + bs.getSnRec("licenseExpireDate"));
     if(M.cmps(bs.getSnRec("licenseExpireDate"),DateInfo.sysDate()) < 0) {
         return false;
     }/*if*/

     return true;
  }/*thisSaleCando*/
}//< class SMBFunction >
