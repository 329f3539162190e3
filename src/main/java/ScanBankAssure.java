/*
 * Totals premiums per plan code over a range given by two arguments, split by payment kind and by
 * case type. main seeds three keyed temp tables with a zero row per plan code. startScanNewCase
 * walks pay status "N" submit records into tmpN, and startScanRenewalCase walks pay status "R"
 * records into tmpF or tmpR. payCredit and isBAY, reading the prepaid credit file, route each
 * premium to one of three amount columns. All state sits in static fields, so buildTemp and
 * openFile must run before the scans, as main orders them.
 */
import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.TextUtility;
import utility.underwrite.BankAssure;

class ScanBankAssure {

    static public String bankCode = BankAssure.TISCO;
    /**
     * One table each for new cases, first-year renewals and later renewals, each holding one row
     * per plan code with three amount columns.
     */
    static public TempMasicFile tmpN, tmpF, tmpR;
    /**
     * Cursors shared by every method: infocr is scanned per plan, ppc is searched per policy, and
     * ind is read only by isFirstYear.
     */
    static public Mrecord infocr = null;
    static public Mrecord ppc = null;
    static public Mrecord ind = null;
    /**
     * Set by openFile; the scans and the final report all iterate it in the same order, so the
     * report lists plans in this order.
     */
    static public String[] planCode = null;
    static public CreditProcedure crp;
    /**
     * Both are set from the program arguments and compared with each record's sysDate through
     * M.cmps: startDate to skip records, lastDate to end a plan's scan.
     */
    static public String startDate = "00000000";
    static public String lastDate = "00000000";

    public static void main(String[] args) throws Exception {
        try {
            // A missing argument throws here and lands in the catch below, which prints its
            // message and skips the whole run.
            startDate = args[0];
            lastDate = args[1];
        ScanBankAssure c = new ScanBankAssure();
        // The temps must exist before openFile, which inserts the zero rows into them, and crp
        // must exist before the scans call isBAY.
        tmpN = c.buildTemp();
        tmpF = c.buildTemp();
        tmpR = c.buildTemp();
        crp = new CreditProcedure();
        c.openFile();
        // Both scans reposition the same infocr cursor with their own seek, so neither depends on
        // where the other left it.
        c.startScanNewCase();
        c.startScanRenewalCase();

        System.out.println(" ------  New Case ------- ");
        for (boolean t = tmpN.first(); t; t = tmpN.next()) {
            System.out.println(tmpN.get("planCode") +":"+
                               tmpN.get("bay_edcAmount") +":"+
                               tmpN.get("nbay_edcAmount")+":" +tmpN.get("otherAmount"));
        }
        System.out.println(" ------  Frist Year Case ------- ");
        for (boolean t = tmpF.first(); t; t = tmpF.next()) {
            System.out.println(tmpF.get("planCode") +":"+
                               tmpF.get("bay_edcAmount") +":"+
                               tmpF.get("nbay_edcAmount")+":" +tmpF.get("otherAmount"));
        }
        System.out.println(" ------  Renewal Year Case ------- ");
        for (boolean t = tmpR.first(); t; t = tmpR.next()) {
            System.out.println(tmpR.get("planCode") +":"+
                               tmpR.get("bay_edcAmount") +":"+
                               tmpR.get("nbay_edcAmount")+":" +tmpR.get("otherAmount"));
        }



        String newBay  ="0";
        String newNbay ="0";
        String newOther="0";
        String oldBay  ="0";
        String oldNbay ="0";
        String oldOther="0";
        String renBay  ="0";
        String renNbay ="0";
        String renOther="0";

        System.out.println(" planCode.length = "+planCode.length);

        System.out.println(" ------------------------------------------------------ ");
        // One line per plan with ten fields: the plan code, then bay_edcAmount, nbay_edcAmount and
        // otherAmount of tmpN, tmpF and tmpR, in that order.
        for (int i = 0; i < planCode.length;i++){
            // Reset for every plan, so a plan with no row in a table prints "0" there instead of
            // the previous plan's amounts.
            newBay  ="0";
            newNbay ="0";
            newOther="0";
            oldBay  ="0";
            oldNbay ="0";
            oldOther="0";
            renBay  ="0";
            renNbay ="0";
            renOther="0";
            // The lookup key is the plan code passed through TextUtility.fillString at width 4,
            // the size given to the planCode key field.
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
        // Printed whether or not the run failed, since it follows the catch.
        System.out.println(" ------------------------------------------------------ ");
    }

    /**
     * Builds one temp table named "rptbranch" keyed on planCode with three amount columns; main
     * calls it once for each of the three tables.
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
   * Opens the three data files into the shared cursors, loads the plan list and seeds each temp
   * table with a zero row per plan. The scans only update rows they find with equal on the plan
   * code, so a record whose plan has no seeded row is never counted.
   */
  public void openFile() throws Exception {
      ind = CFile.opens("indmast@mstpolicy");
      infocr = CFile.opens("dsubmitinfo@information");
      // infocr and ppc are put on key 1 before any seek; the seek strings built in the scans,
      // payCredit and isBAY are meant for that key.
      infocr.start(1);
      ppc = CFile.opens("prepaidcredit@adc");
      ppc.start(1);
      // The length of this list drives every per-plan loop in the class.
      planCode = BankAssure.planCode("806",BankAssure.TISCO);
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
   * Routes the premium of each pay status "N" record into its plan's tmpN row. Any exception is
   * printed here, which ends the scan for the remaining plans while main still runs the renewal
   * scan.
   */
  public void startScanNewCase() throws Exception{
      try {
      String bayAmount = "0";
      String nbayAmount = "0";
      String otherAmount = "0";
      String key;
      for (int i = 0; i < planCode.length; i++) {
          key = planCode[i];
          // The seek key is the pay status followed by the plan code. startDate is not part of it
          // here, so records dated before startDate are skipped inside the loop.
          boolean t = infocr.equalGreat("N" + key);
          // The scan of a plan ends at the first record that leaves status "N", has a sysDate past
          // lastDate, or carries another plan code.
          while (t && infocr.get("payStatus").equals("N") &&
                 M.cmps(infocr.get("sysDate"), lastDate) <=0 &&
                 key.equals(infocr.get("planCode"))) {
              if (M.cmps(infocr.get("sysDate"), startDate) < 0) {
                  t = infocr.next();
                  continue;
              }
              System.out.println("------>> infocr N : " + infocr.get("planCode") +
                                 " " + infocr.get("sysDate"));
              // Exactly one of the three amounts gets the premium and the others stay "0", so each
              // premium reaches a single column.
              bayAmount = "0";
              nbayAmount = "0";
              otherAmount = "0";
              System.out.println(" before paycredit ");
              // Without a prepaid credit record for this tempPolicyNo and submitNo the premium
              // goes to otherAmount; with one, it goes to bay_edcAmount if any matching record's
              // creditNo passes crp.isBAYCardType, else to nbay_edcAmount. For example, two credit
              // records of which only the second passes still give bay_edcAmount.
              if (payCredit(infocr.get("tempPolicyNo"), infocr.get("submitNo"))) {
                  System.out.println(" before isPay ");
                  if (isBAY(infocr.get("tempPolicyNo"), infocr.get("submitNo"))) {
                      bayAmount = infocr.get("premium");
                  }else {
                      nbayAmount = infocr.get("premium");
                  }
              }else {
                  otherAmount = infocr.get("premium");
              }
              System.out.println(" -------- >> 1 ");
              // Each column becomes M.addnum of its current value and the routed amount, then
              // update writes it back while tmpN still sits on this plan's row.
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
                  System.out.println(" -------- >> 6 "+ tmpN.fileSize());
              }
              // The startDate skip above also advances before continuing; without either advance
              // the loop would reread the same record.
              t = infocr.next();
          }
      }
      }catch (Exception e){System.out.println(" error :"+e.getMessage()); }
  }
  /**
   * Routes premiums of pay status "R" records as startScanNewCase does, but into tmpF or tmpR by
   * whether the policy is in its first year. It has no try block, so an exception reaches main's
   * catch and both reports are skipped.
   */
  public void startScanRenewalCase() throws Exception{
     String bayAmount = "0";
     String nbayAmount = "0";
     String otherAmount = "0";
     String key;
     for (int i = 0;i < planCode.length;i++){
         key = planCode[i];
         // As in the new-case scan, the seek key lacks startDate, so earlier records are skipped
         // inside the loop; here the plan code is trimmed before comparing.
         boolean t = infocr.equalGreat("R"+key);
         while (t && infocr.get("payStatus").equals("R") &&
                M.cmps(infocr.get("sysDate"),lastDate) <=0 &&
                key.equals(infocr.get("planCode").trim())) {
             if (M.cmps(infocr.get("sysDate"),startDate) < 0) {
                 t = infocr.next();
                 continue;
             }
             System.out.println("------>> infocr R : "+i+" "+infocr.get("planCode")+" "+infocr.get("sysDate"));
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
            // && binds tighter than ||, so this reads ("O" and the first two characters of
            // payPeriod giving M.cmps 0 against "01") or ("I" and isFirstYear). isFirstYear runs
            // only for "I" records, and any other type goes to tmpR. payPeriod needs at least two
            // characters for substring.
            if (infocr.get("typeOfPolicy").equals("O") && M.cmps(infocr.get("payPeriod").substring(0,2),"01")==0 ||
                infocr.get("typeOfPolicy").equals("I") && isFirstYear(infocr.get("tempPolicyNo"),infocr.get("payPeriod"))) {
            if (tmpF.equal(TextUtility.fillString(infocr.get("planCode"),4,false))) {
                tmpF.set("bay_edcAmount",M.addnum(tmpF.get("bay_edcAmount"),bayAmount));
                tmpF.set("nbay_edcAmount",M.addnum(tmpF.get("nbay_edcAmount"),nbayAmount));
                tmpF.set("otherAmount",M.addnum(tmpF.get("otherAmount"),otherAmount));
                tmpF.update();
                System.out.println("---------- tmpF.fileSize() = "+tmpF.fileSize());
              }
            }else {
            if (tmpR.equal(TextUtility.fillString(infocr.get("planCode"),4,false))) {
                tmpR.set("bay_edcAmount",M.addnum(tmpR.get("bay_edcAmount"),bayAmount));
                tmpR.set("nbay_edcAmount",M.addnum(tmpR.get("nbay_edcAmount"),nbayAmount));
                tmpR.set("otherAmount",M.addnum(tmpR.get("otherAmount"),otherAmount));
                tmpR.update();
                System.out.println("---------- tmpR.fileSize() = "+tmpR.fileSize());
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
   * Seeks ppc to the first record at or after tempPolicyNo+submitNo and is true only when that
   * record's own two fields, concatenated, give M.cmps 0 against the same string; a failed seek
   * gives false.
   */
  public boolean payCredit(String cKey,String dKey) throws Exception {
      boolean t;
      t = ppc.equalGreat(cKey + dKey);
      System.out.println("=> payCredit :"+t);
      if (t && M.cmps(ppc.get("tempPolicyNo")+ ppc.get("submitNo"),cKey+dKey)==0) return true;
      else return false;
  }

  /**
   * Re-seeks ppc itself, so it does not depend on payCredit's position, then walks the records
   * with this tempPolicyNo and submitNo. It returns true at the first creditNo that
   * crp.isBAYCardType accepts, and false once they run out.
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
    * A non-numeric policy number counts as first year, and a numeric one missing from indmast
    * counts as renewal. Otherwise it is first year when calPolicyAge, given effectiveDate and the
    * given payPeriod with "01" appended, starts with "00".
    */
   public static boolean isFirstYear(String policyNo,String payPeriod) throws Exception {
      if (!M.numeric(policyNo)) return true;
      // Positions the shared ind cursor on the policy so its effectiveDate can be read.
      if (ind.equal(policyNo)) {
          String effectiveDate = ind.get("effectiveDate");
          if (M.cmps(Insure.calPolicyAge(ind.get("effectiveDate"),payPeriod+"01").substring(0,2),"00")==0) return true;
      }
      return false;
   }
}
