/*
 * Builds the same per-plan premium report as the other bank scanner, using the plan list for "804"
 * and BankAssure.CIMB. main seeds three temp tables with zero rows, then the new and renewal scans
 * route each premium into a bay, nbay or other column using the prepaid credit file. Here
 * startDate is part of each seek key, so the scans start at the range instead of skipping earlier
 * records. The report prints one ten-field line per plan with no per-table dump first.
 */
import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.TextUtility;
import utility.underwrite.BankAssure;

class ScanBankCIMB {

    static public String bankCode = BankAssure.CIMB;
    /**
     * New-case, first-year and later-renewal tables, one row per plan code.
     */
    static public TempMasicFile tmpN, tmpF, tmpR;
    /**
     * Shared cursors: infocr is scanned per plan, ppc is searched per policy, and ind is read only
     * by isFirstYear.
     */
    static public Mrecord infocr = null;
    static public Mrecord ppc = null;
    static public Mrecord ind = null;
    static public String[] planCode = null;
    static public CreditProcedure crp;
    static public String startDate = "00000000";
    static public String lastDate = "00000000";

    public static void main(String[] args) throws Exception {
        try {
            // A missing argument throws into the catch below, skipping the run but still printing
            // the closing rule.
            startDate = args[0];
            lastDate = args[1];
        ScanBankCIMB c = new ScanBankCIMB();
        crp = new CreditProcedure();
        // The temps must exist before openFile seeds them, and openFile must run before the scans,
        // since it sets planCode and opens the cursors.
        tmpN = c.buildTemp();
        tmpF = c.buildTemp();
        tmpR = c.buildTemp();
        c.openFile();
        c.startScanNewCase();
        c.startScanRenewalCase();
        String newBay  ="0";
        String newNbay ="0";
        String newOther="0";
        String oldBay  ="0";
        String oldNbay ="0";
        String oldOther="0";
        String renBay  ="0";
        String renNbay ="0";
        String renOther="0";
        System.out.println(" -------------------------------------- ");
        // Per plan: plan code, then the three amounts of tmpN, tmpF and tmpR, with "0" for any
        // table lacking the plan's row.
        for (int i = 0; i < planCode.length;i++){
            newBay  ="0";
            newNbay ="0";
            newOther="0";
            oldBay  ="0";
            oldNbay ="0";
            oldOther="0";
            renBay  ="0";
            renNbay ="0";
            renOther="0";
            // Looks up the plan's row by the plan code at the 4-wide key width.
            if (tmpN.equal(TextUtility.fillString(planCode[i],4,false)))  {  
                newBay   = tmpN.get("bay_edcAmount");
                newNbay  = tmpN.get("nbay_edcAmount");
                newOther = tmpN.get("otherAmount");
            }
            if (tmpF.equal(TextUtility.fillString(planCode[i],4,false)))  {
                oldBay   = tmpF.get("bay_edcAmount");
                oldNbay  = tmpF.get("nbay_edcAmount");
                oldOther = tmpF.get("otherAmount");
            }
            if (tmpR.equal(TextUtility.fillString(planCode[i],4,false)))  {
                renBay   = tmpR.get("bay_edcAmount");
                renNbay  = tmpR.get("nbay_edcAmount");
                renOther = tmpR.get("otherAmount");
            }
            System.out.println(planCode[i] +":"+newBay+":"+newNbay+":"+newOther+":"+oldBay+":"+oldNbay+":"+oldOther+":"+renBay+":"+renNbay+":"+renOther);
        }
        }catch (Exception e) {
            System.out.println("==================>> : " + e.getMessage());
        }
        System.out.println(" -------------------------------------- ");
      
    }

    /**
     * Creates one "rptbranch" temp table keyed on planCode; called once for each of the three
     * tables.
     */
    public static TempMasicFile buildTemp()throws Exception {
          TempMasicFile tmp;
          int [] f_size = {4,20,20,20,20};
          String [] f_name= {"planCode","bay_edcAmount","nbay_edcAmount","otherAmount"};
          tmp = new TempMasicFile("rptbranch",f_name,f_size);
          tmp.keyField(false,false,new String[] {"planCode"});
          tmp.buildTemp();
          System.out.println(" build success ");
          return tmp;
  }
  /**
   * Opens the data files, sets infocr and ppc to key 1 before any seek, and inserts a zero row per
   * plan into each table, because the scans only update existing rows.
   */
  public void openFile() throws Exception {
      ind = CFile.opens("indmast@mstpolicy");
      infocr = CFile.opens("dsubmitinfo@information");
      infocr.start(1);
      ppc = CFile.opens("prepaidcredit@adc");
      ppc.start(1);
      planCode = BankAssure.planCode("804",BankAssure.CIMB);
      for (int i = 0; i < planCode.length;i++){
          System.out.println("planCode ["+i+"]= " +planCode[i]);
          tmpN.set("planCode",planCode[i]);
          tmpN.set("bay_edcAmount","0");
          tmpN.set("nbay_edcAmount","0");
          tmpN.set("otherAmount","0");
          tmpN.insert();
          tmpF.set("planCode",planCode[i]);
          tmpF.set("bay_edcAmount","0");
          tmpF.set("nbay_edcAmount","0");
          tmpF.set("otherAmount","0");
          tmpF.insert();
          tmpR.set("planCode",planCode[i]);
          tmpR.set("bay_edcAmount","0");
          tmpR.set("nbay_edcAmount","0");
          tmpR.set("otherAmount","0");
          tmpR.insert();
      }
      System.out.println("new case     :"+tmpN.fileSize());
      System.out.println("new case old :"+tmpF.fileSize());
      System.out.println("renewal case :"+tmpR.fileSize());
  }
  /**
   * Routes each pay status "N" premium into its plan's tmpN row; an exception is printed and ends
   * this scan, but main still runs the renewal scan.
   */
  public void startScanNewCase() throws Exception{
      try {
      String bayAmount = "0";
      String nbayAmount = "0";
      String otherAmount = "0";
      String key;
      for (int i = 0; i < planCode.length; i++) {
          key = planCode[i];
          // The seek key is status, the plan code filled to width 4, then startDate, so the cursor
          // starts at the plan's first record at or after that key.
          boolean t = infocr.equalGreat("N" + TextUtility.fillString(key,4,false)+startDate);
          // The loop tests no startDate, so the seek alone excludes earlier records; it stops at
          // the first record past lastDate, of another status or of another plan.
          while (t && infocr.get("payStatus").equals("N") &&
                 M.cmps(infocr.get("sysDate"), lastDate) <=0 &&
                 key.equals(infocr.get("planCode"))) {
              System.out.println("------>> infocr N : " + infocr.get("planCode"));
              bayAmount = "0";
              nbayAmount = "0";
              otherAmount = "0";
              // One column gets the premium: otherAmount without a credit record, else
              // bay_edcAmount or nbay_edcAmount by isBAY.
              if (payCredit(infocr.get("tempPolicyNo"), infocr.get("submitNo"))) {
                  if (isBAY(infocr.get("tempPolicyNo"), infocr.get("submitNo"))) {
                      bayAmount = infocr.get("premium");
                  }else {
                      nbayAmount = infocr.get("premium");
                  }
              }else {
                  otherAmount = infocr.get("premium");
              }
              System.out.println(" -------- >> 1 ");
              // Each column becomes M.addnum of its current value and the routed amount before
              // update writes the row back.
              if (tmpN.equal(TextUtility.fillString(infocr.get("planCode"), 4, false))) {
                  System.out.println(" -------- >> 2 ");
                  tmpN.set("bay_edcAmount", M.addnum(tmpN.get("bay_edcAmount"),
                      bayAmount));
                  System.out.println(" -------- >> 3 ");
                  tmpN.set("nbay_edcAmount", M.addnum(tmpN.get("nbay_edcAmount"),
                      nbayAmount));
                  System.out.println(" -------- >> 4 ");
                  tmpN.set("otherAmount", M.addnum(tmpN.get("otherAmount"),
                      otherAmount));
                  System.out.println(" -------- >> 5 ");
                  tmpN.update();
                  System.out.println(" -------- >> 6 ");
              }
              t = infocr.next();
          }
      }
      }catch (Exception e){System.out.println(" error :"+e.getMessage()); }
  }
  /**
   * Same routing for pay status "R" records, into tmpF for first-year cases and tmpR otherwise;
   * exceptions propagate to main's catch.
   */
  public void startScanRenewalCase() throws Exception{
     String bayAmount = "0";
     String nbayAmount = "0";
     String otherAmount = "0";
     String key;
     for (int i = 0;i < planCode.length;i++){
         key = planCode[i];
         boolean t = infocr.equalGreat("R"+TextUtility.fillString(key,4,false)+startDate);
         while (t && infocr.get("payStatus").equals("R") &&
                M.cmps(infocr.get("sysDate"),lastDate) <=0 &&
                key.equals(infocr.get("planCode"))) {
             System.out.println("------>> infocr R : "+infocr.get("planCode")+" "+infocr.get("sysDate"));
             bayAmount ="0";
             nbayAmount="0";
             otherAmount = "0";
            if (payCredit(infocr.get("tempPolicyNo"),infocr.get("submitNo"))) {
               if (isBAY(infocr.get("tempPolicyNo"),infocr.get("submitNo"))) {
                   bayAmount = infocr.get("premium");
               }else {
                   nbayAmount = infocr.get("premium");
               }
            }else {
               otherAmount = infocr.get("premium");
            }
            // Read as ("O" with payPeriod's first two characters giving M.cmps 0 against "01") or
            // ("I" with isFirstYear), since && binds tighter than ||; other types land in tmpR.
            if (infocr.get("typeOfPolicy").equals("O") && M.cmps(infocr.get("payPeriod").substring(0,2),"01")==0 ||
                infocr.get("typeOfPolicy").equals("I") && isFirstYear(infocr.get("tempPolicyNo"),infocr.get("payPeriod"))) {
            if (tmpF.equal(TextUtility.fillString(infocr.get("planCode"),4,false))) {
                tmpF.set("bay_edcAmount",M.addnum(tmpF.get("bay_edcAmount"),bayAmount));
                tmpF.set("nbay_edcAmount",M.addnum(tmpF.get("nbay_edcAmount"),nbayAmount));
                tmpF.set("otherAmount",M.addnum(tmpF.get("otherAmount"),otherAmount));
                tmpF.update();
              }
            }else {
            if (tmpR.equal(TextUtility.fillString(infocr.get("planCode"),4,false))) {
                tmpR.set("bay_edcAmount",M.addnum(tmpR.get("bay_edcAmount"),bayAmount));
                tmpR.set("nbay_edcAmount",M.addnum(tmpR.get("nbay_edcAmount"),nbayAmount));
                tmpR.set("otherAmount",M.addnum(tmpR.get("otherAmount"),otherAmount));
                tmpR.update();
              }
            }
            t = infocr.next();
         }
     }
    }
   boolean inThisGroup(String s, String[] group) throws Exception {
        for (int i = 0;i < group.length;i++) {
           if (s.compareTo(group[i].trim())==0) return true;
        }
        return false;
    }

  /**
   * True only if the first ppc record at or after tempPolicyNo+submitNo carries exactly that pair.
   */
  public boolean payCredit(String cKey,String dKey) throws Exception {
      boolean t;
      t = ppc.equalGreat(cKey + dKey);
      if (t && M.cmps(ppc.get("tempPolicyNo")+ ppc.get("submitNo"),cKey+dKey)==0) return true;
      else return false;
  }

  /**
   * Walks every ppc record of the pair and is true at the first creditNo crp.isBAYCardType
   * accepts.
   */
  public boolean isBAY(String cKey,String dKey) throws Exception {
        boolean t = ppc.equalGreat(cKey + dKey);
        while (t && M.cmps(ppc.get("tempPolicyNo") + ppc.get("submitNo"), cKey + dKey) == 0) {
            if (crp.isBAYCardType(ppc.get("creditNo"))) return true;
            t = ppc.next();
        }
        return false;
  }
   /**
    * A non-numeric policy number counts as first year and one missing from ind counts as not.
    * Otherwise calPolicyAge, given effectiveDate and payPeriod with "01" appended, decides: first
    * year when its result starts with "00".
    */
   public static boolean isFirstYear(String policyNo,String payPeriod) throws Exception {
      if (!M.numeric(policyNo)) return true;
      if (ind.equal(policyNo)) {
          String effectiveDate = ind.get("effectiveDate");
          if (M.cmps(Insure.calPolicyAge(ind.get("effectiveDate"),payPeriod+"01").substring(0,2),"00")==0) return true;
      }
      return false;
   }
}
