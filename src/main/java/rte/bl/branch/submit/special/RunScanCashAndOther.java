/*
 * Scans the four submission files over a sysDate range and totals premium per plan code, split
 * into cash and other amounts. A row counts when its paymentType is not one of 7, C or 7C and its
 * current/original status pair is accepted. Each row then goes to one of three static temp files:
 * payStatus N, first-year, or the rest. The constructor opens every handle into static fields, so
 * it must run before loadDsubmit. main then walks tmpM and prints one line per plan code, giving
 * the cash and other sums from each of the three temp files in turn.
 */
package rte.bl.branch.submit.special;

import insure.Insure;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunScanCashAndOther {
  /**
   * Policy master handle, read only by isFirstYear to look up a numeric policy number.
   */
  public static Mrecord ind = null;
  /**
   * tmpM holds one row per distinct planCode seen. tmpN, tmpF and tmpR hold the running cash/other
   * sums for the N, first-year and remaining rows.
   */
  public static TempMasicFile tmpN, tmpF, tmpR, tmpM;
  public static Mrecord ds = null;
  public static Mrecord ds56 = null;
  public static Mrecord ds57 = null;
  public static Mrecord ds58 = null;

  /**
   * Running totals over every loaded row, kept as numeric strings and summed with M.addnum; they
   * appear only in the per-row trace line.
   */
  public static String totalCash = "0";
  public static String totalOther = "0";

  /**
   * Sets the shared static handles. start(2) chooses the index that loadDsubmit searches with
   * equalGreat(disDate) on each submission file.
   */
  RunScanCashAndOther() throws Exception{
    ds = CFile.opens("dsubmit@cbranch");
    ds.start(2);
    ds56 = CFile.opens("dsubmit56@cbranch");
    ds56.start(2);
    ds57 = CFile.opens("dsubmit57@cbranch");
    ds57.start(2);
    ds58 = CFile.opens("dsubmit58@cbranch");
    ds58.start(2);
    ind = CFile.opens("indmast@mstpolicy");
    int[] info = {4};
    String[] fields = {"planCode"};
    // tmpM has only the 4-wide planCode field and is keyed on it, so it serves as the list of plan
    // codes to report.
    tmpM = new TempMasicFile("rptbranch",fields,info);
    tmpM.keyField(false,false,new String[]{"planCode"});
    tmpM.buildTemp();

    tmpN = buildTemp();
    tmpF = buildTemp();
    tmpR = buildTemp();
  }
  /**
   * Each call builds a separate temp file with the same layout: planCode (width 4) as key, plus
   * cashAmount and otherAmount (width 20). equal(planCode) therefore finds a plan's single running
   * row.
   */
  public TempMasicFile buildTemp() throws Exception{
    int[] info = {4,20,20};
    String[] fields = {"planCode","cashAmount","otherAmount"};
    TempMasicFile tmp = new TempMasicFile("rptbranch",fields,info);
    tmp.keyField(false,false,new String[]{"planCode"});
    tmp.buildTemp();
    return tmp;
  }

  public static String startTime = "";

  public static RandomAccessFile rFile = null;
  public static String fieldName[] = null;

  public static Mrecord dsinfo = null;

  /**
   * args[0] is the start date and args[1] the end date; both must be given.
   */
  public static void main(String[] args) throws Exception{
    System.out.println("START .... DATE :"+args[0]+"-"+args[1]+ " Time : "+DateInfo.sysTime(6));
    startTime = DateInfo.sysTime(6);
      new RunScanCashAndOther().loadDsubmit(args[0],args[1]);
      String cash = "",other = "";
      String s = "";
      System.out.println(" =================================================== ");
      // Each output line has seven colon-separated parts, for example
      // "P001:<cash>:<other>:0:0:0:0" for a plan seen only with payStatus N.
      for(boolean more = tmpM.first();more;more=tmpM.next()){
        s = tmpM.get("planCode");
        // equal positions tmpN on the plan's row, so the following get calls read that row's sums;
        // when no row is found the pair is printed as 0:0.
        if(tmpN.equal(tmpM.get("planCode"))) {
          cash = tmpN.get("cashAmount");
          other = tmpN.get("otherAmount");
          s +=":"+cash+":"+other;
        }else
          s +=":"+0+":"+0;
        if(tmpF.equal(tmpM.get("planCode"))) {
          cash = tmpF.get("cashAmount");
          other = tmpF.get("otherAmount");
          s += ":"+cash+":"+other;
        }else
          s += ":"+0+":"+0;
        if(tmpR.equal(tmpM.get("planCode"))) {
          cash = tmpR.get("cashAmount");
          other = tmpR.get("otherAmount");
          s += ":"+cash+":"+other;
        }else
          s += ":"+0+":"+0;
        System.out.println(s);
        s = "";
      }
      System.out.println(" =================================================== ");


    System.out.println("END .... DATE :"+args[0]+"-"+args[1]+ " Time : start "+startTime +" -  "+DateInfo.sysTime(6));
  }
  /**
   * Walks dsubmit, dsubmit58, dsubmit57 and dsubmit56 in that order. Each file is positioned at
   * the first key not below disDate and read while sysDate is at most toDate. The same paymentType
   * and status filters are applied to every file.
   */
  public void loadDsubmit(String disDate, String toDate) throws Exception {
    String yearLength = "";
    yearLength = disDate.substring(2,4);
    System.out.println(" --- >> ");
    // equalGreat returns false when no key reaches disDate; that file is then skipped.
    if(ds.equalGreat(disDate)) {
      for(boolean more=true;more && ((M.cmps(ds.get("sysDate"), toDate) <= 0));
          more = ds.next()){
            // indexOf is below zero only when paymentType is not a substring of "7C", so "7", "C"
            // and "7C" are excluded.
            if("7C".indexOf(ds.get("paymentType")) <0){
              System.out.println("  --->>>> sysDate .... "+ds.get("sysDate"));
              // Because && binds tighter than ||, each line is one accepted current/original pair:
              // B/N, B/A, P/N, E/N or E/A.
              if(ds.get("currentStatus").equals("B") && ds.get("originalStatus").equals("N")
                || ds.get("currentStatus").equals("B") && ds.get("originalStatus").equals("A")
                || ds.get("currentStatus").equals("P") && ds.get("originalStatus").equals("N")
                || ds.get("currentStatus").equals("E") && ds.get("originalStatus").equals("N")
                || ds.get("currentStatus").equals("E") && ds.get("originalStatus").equals("A")){


                loadIntoFile(ds);

              }
          }
      }
    }
    if(ds58.equalGreat(disDate)) {
      for(boolean more=true;more && ((M.cmps(ds58.get("sysDate"), toDate) <= 0));
          more = ds58.next()){
            if("7C".indexOf(ds58.get("paymentType")) <0){
              System.out.println(" submitNo: "+ds58.get("submitNo")+" -->> "+ds58.get("sysDate"));
              if(ds58.get("currentStatus").equals("B") && ds58.get("originalStatus").equals("N")
                || ds58.get("currentStatus").equals("B") && ds58.get("originalStatus").equals("A")
                || ds58.get("currentStatus").equals("P") && ds58.get("originalStatus").equals("N")
                || ds58.get("currentStatus").equals("E") && ds58.get("originalStatus").equals("N")
                || ds58.get("currentStatus").equals("E") && ds58.get("originalStatus").equals("A")){

                 loadIntoFile(ds58);
              }
          }
      }
    }
    if(ds57.equalGreat(disDate)) {
      for(boolean more=true;more && ((M.cmps(ds57.get("sysDate"), toDate) <= 0));
          more = ds57.next()){
            if("7C".indexOf(ds57.get("paymentType")) <0){
              System.out.println(" submitNo: "+ds57.get("submitNo")+" -->> "+ds57.get("sysDate"));
              if(ds57.get("currentStatus").equals("B") && ds57.get("originalStatus").equals("N")
                        || ds57.get("currentStatus").equals("B") && ds57.get("originalStatus").equals("A")
                        || ds57.get("currentStatus").equals("P") && ds57.get("originalStatus").equals("N")
                        || ds57.get("currentStatus").equals("E") && ds57.get("originalStatus").equals("N")
                 || ds57.get("currentStatus").equals("E") && ds57.get("originalStatus").equals("A")){

                 loadIntoFile(ds57);
              }
            }
          }
    }

    if(ds56.equalGreat(disDate)) {
      for(boolean more=true;more && ((M.cmps(ds56.get("sysDate"), toDate) <= 0));
          more = ds56.next()){
            if("7C".indexOf(ds56.get("paymentType")) <0){
              System.out.println(" submitNo: "+ds56.get("submitNo")+" -->> "+ds56.get("sysDate"));
              if(ds56.get("currentStatus").equals("B") && ds56.get("originalStatus").equals("N")
                  || ds56.get("currentStatus").equals("B") && ds56.get("originalStatus").equals("A")
                  || ds56.get("currentStatus").equals("P") && ds56.get("originalStatus").equals("N")
                  || ds56.get("currentStatus").equals("E") && ds56.get("originalStatus").equals("N")
                || ds56.get("currentStatus").equals("E") && ds56.get("originalStatus").equals("A")){

                   loadIntoFile(ds56);
              }
            }

          }
    }

  }
  /**
   * The whole premium of a row goes to one side. For example, paymentType "1" with premium 1000
   * gives cash 1000 and other 0; any other type gives cash 0 and other 1000.
   */
  public void loadIntoFile(Mrecord rds ) throws Exception {
    String cash = "0";
    String other = "0";
    if("1".indexOf(rds.get("paymentType")) >=0) {
      cash = M.addnum(cash,rds.get("premium"));
    }else {
      other = M.addnum(other,rds.get("premium"));
    }
    totalCash = M.addnum(totalCash,cash);
    totalOther = M.addnum(totalOther,other);

    System.out.println(" submitNo: "+rds.get("submitNo")+" "+rds.get("payStatus")+ " " + rds.get("paymentType")+ " "+cash+" "+other+" "+totalCash+" "+totalOther);
    // Inserts the plan code into tmpM only the first time it is seen, so main lists each plan
    // once.
    if(!tmpM.equal(rds.get("planCode"))) {
      tmpM.set("planCode",rds.get("planCode"));
      tmpM.insert();

    }
    // payStatus N rows go to tmpN whatever their policy year. Only the other rows are split
    // between first-year and the rest.
    if(rds.get("payStatus").equals("N")) {
      // An existing row has this record's amounts added to it. A new row is inserted holding just
      // this record's amounts.
      if(tmpN.equal(rds.get("planCode"))) {
        tmpN.set("cashAmount",M.addnum(tmpN.get("cashAmount"),cash));
        tmpN.set("otherAmount",M.addnum(tmpN.get("otherAmount"),other));
        tmpN.update();
      }else {
        tmpN.set("planCode",rds.get("planCode"));
        tmpN.set("cashAmount",cash);
        tmpN.set("otherAmount",other);
        tmpN.insert();
      }
    }else {

      // first-year payments go to tmpF, all others to tmpR
      if((rds.get("typeOfPolicy").equals("O") && (M.cmps(rds.get("payPeriod").substring(0,2),"01")==0))
         || (rds.get("typeOfPolicy").equals("I") && isFirstYear(rds.get("tempPolicyNo") ,rds.get("payPeriod"))) )
         {
          System.out.println(" ---------- >> tmpF "+rds.get("tempPolicyNo")+" "+rds.get("payPeriod"));
        if(tmpF.equal(rds.get("planCode"))) {
          tmpF.set("cashAmount",M.addnum(tmpF.get("cashAmount"),cash));
          tmpF.set("otherAmount",M.addnum(tmpF.get("otherAmount"),other));
          tmpF.update();
        }else {
          tmpF.set("planCode",rds.get("planCode"));
          tmpF.set("cashAmount",cash);
          tmpF.set("otherAmount",other);
          tmpF.insert();
        }
      }else {
        System.out.println(" ---------- >> tmpR "+rds.get("tempPolicyNo")+" "+rds.get("payPeriod"));
        if(tmpR.equal(rds.get("planCode"))) {
          tmpR.set("cashAmount",M.addnum(tmpR.get("cashAmount"),cash));
          tmpR.set("otherAmount",M.addnum(tmpR.get("otherAmount"),other));
          tmpR.update();
        }else {
          tmpR.set("planCode",rds.get("planCode"));
          tmpR.set("cashAmount",cash);
          tmpR.set("otherAmount",other);
          tmpR.insert();
        }
      }
    }

  }
  /**
   * A policy number that is not numeric returns true without a lookup. A numeric one counts as
   * first-year only if it is found in indmast and the policy age starts with "00". That age is
   * computed from effectiveDate and the given payPeriod with "01" appended. A number not found
   * returns false.
   */
  public static boolean isFirstYear(String policyNo,String payPeriod) throws Exception{
    String age = "" ;
    if(!M.numeric(policyNo)) {
      return true;
    }else if(ind.equal(policyNo)) {
      age = ind.get("effectiveDate");
      age =Insure.calPolicyAge(ind.get("effectiveDate"),payPeriod+"01");
      if(M.cmps(age.substring(0,2),"00") == 0) return true;
    }
    return false;
  }

}
