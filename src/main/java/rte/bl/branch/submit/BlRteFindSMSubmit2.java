/*
 * Computes per-record deductions from commission records: each input byte array is loaded as an
 * Rrtetot, and a debt deduction, tax amount, seize amount and deposit amount are worked out for
 * it. These amounts are written into an Rrte4tot whose bytes go to the output vector in input
 * order. result unpacks the parameter array and calls doSummary, which looks up rates through
 * getDSTRate and turns them into amounts through getDSTAmount or getBrokerTax. Rates are
 * three-digit strings taken from a running budget that starts at "100" and is reduced as tax and
 * seize rates are taken, so later rates are capped by what is left.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.deduct.DeductRev;

import utility.cfile.CFile;

public class BlRteFindSMSubmit2 extends Mrte{
  @Override
  public boolean paramOK(Object param){
    //param = Object[]{Vector0:Record Rrtetot}
    return CheckParam.checkObjectArray(param,0);
  }

  @Override
  public Object result(Object param)throws Exception{
    // The first element is the vector of Rrtetot byte arrays; an optional second element is passed
    // as the sort type to DeductRev.lockDeductible, and vsortType stays null when the array has
    // one element.
    Object[] x = (Object[])param;
    System.out.println("  Before doSummary...");
    String vsortType = null;
    if(x.length == 2){
      vsortType = x[1].toString();
    }
    Vector vTotal =doSummary((Vector)x[0],vsortType);
    System.out.println("  After doSummary...vTotal.size() "+vTotal.size());
    return vTotal;
  }

  /**
   * Public fields overwritten each time doSummary computes a tax, seize or deposit rate, so after
   * a run they hold the rates from the last record that reached each step; the computation itself
   * never reads them back.
   */
  public String TAX_RATE = "000";
  public String SEIZE_RATE = "000";
  public String DEPOSIT_RATE = "000";

  //computeVoucher Summary Commission
  public Vector doSummary(Vector v, String vsortType)throws Exception{
    System.out.println("BlRteFindSMSubmit2....do Summary....Start");
    // One Rrte4tot is appended per input record, so the output has the same size and order as the
    // input, and an empty input gives an empty vector.
    Vector vSummary = new Vector();
    Rrtetot rsource = new Rrtetot();
    Rrte4tot rsummary = new Rrte4tot();
    for(int i=0 ; i<v.size() ;++i){
      System.out.println("BlRteFindSMSubmit2....for loop ");
      Record rs = rsource.copy();
      // Each element of v must be a byte array laid out as Rrtetot.
      rs.putBytes((byte[])v.elementAt(i));
      // Per-record defaults: depositRate "100" is the budget that tax and seize rates are later
      // subtracted from, and any amount whose step is skipped reaches the output record at its
      // default.
      boolean tax = false;
      String depositAmount = "0000000";
      String depositLeft = "0";
      String depositRate = "100";
      String debtAmount = "0";
      String seizeAmount = "0";
      String taxAmount = "0";
      String seizeRate = "000";
      String taxRate = "000";
      String taxKw = "0";

      // salesID needs at least four characters or substring throws. Codes starting C799 or C798
      // that the distributor file marks as broker are never checked against taxrate and never have
      // debt deducted.
      String cstx = rs.get("salesID");
      System.out.println("---------SalesID:"+cstx);
      //not tax for dummy broker agent code ie. C79900001
      if(((cstx.substring(0,4).compareTo("C799")==0)
          ||(cstx.substring(0,4).compareTo("C798")==0))
          &&(isBroker(rs.get("salesID")))){//is broker
        tax = false;
      }else{
        tax = taxRateOK(rs.get("salesID"),rs.get("sysDate"));
        System.out.println("Dev..BlRteFindSM..tax  "+tax);
      }
      // Debt is locked only when tax applies and the commission is positive; otherwise debtAmount
      // stays "0" and the full commission is kept.
      if (tax && (M.cmps(rs.get("commission"), "0") > 0)){
        debtAmount = DeductRev.lockDeductible(vsortType,rs.get("salesID"),
                                              rs.get("commission"));
      }
      System.out.println(" debtAmount = " + debtAmount);
      System.out.println("Rterec.commission....." + rs.get("commission") +
                         " " + rs.get("payStatus"));
      // From here on, seize and deposit work on the commission net of debt, while tax works on
      // that net commission plus travel.
      String commission = M.subnum(rs.get("commission"), debtAmount);
      //tax is computed on commission plus travel, seize and deposit on the net commission only
      String commissionTravel = M.addnum(commission, rs.get("travel"));
      System.out.println("Rterec.commission..After` Add/Subnum...");
      String percentTax = "0";

      //---- Tax Amount ----
      //not tax for dummy broker agent code ie. C79900001
      if(((cstx.substring(0,4).compareTo("C799")==0)
          ||(cstx.substring(0,4).compareTo("C798")==0))
          &&(isBroker(rs.get("salesID")))){//is broker
        // Brokers get a fixed "003" rate, which getBrokerTax only checks for being all zeros
        // before applying its own multiplier.
        taxRate = "003";
        TAX_RATE = taxRate;
        taxAmount = getBrokerTax(10,commissionTravel,taxRate);
      }else{
        System.out.println("Dev..BlRteFindSM..tax  "+taxKw+" "+commissionTravel);
        // The "T" branch of getDSTRate returns the tax rate without capping it by depositRate, and
        // getTaxRate receives commission plus travel, so its fallback tiers depend on both.
        taxRate = getDSTRate(rs.get("salesID"), depositRate ,"T", rs.get("sysDate"),commissionTravel );
        TAX_RATE = taxRate;
        taxAmount = getDSTAmount(10,commissionTravel, "",taxRate);
      }
      System.out.println("Dev..BlRteFindSM..taxAmount "+taxAmount+" "+taxRate);

      // The tax rate is taken out of the budget first. taxRate is then reused to carry the seize
      // rate, but only when a seize amount results, so the travel step below subtracts the seize
      // rate only in that case. The salesseize key here is salesID followed by "3".
      if(M.cmps(commission, "0") > 0){
        depositRate = M.subnum(depositRate,taxRate);
        taxRate = "000";
        seizeRate = getDSTRate(rs.get("salesID"), depositRate,"S", rs.get("sysDate"),"3");
        SEIZE_RATE = seizeRate;
        // Passing depositLeft "0" makes getDSTAmount keep the two trailing digits of the seize
        // amount, so the commission and travel parts can be added before a single round-up below.
        seizeAmount = getDSTAmount(9,commission, "0",seizeRate);
        if(M.cmps(seizeAmount,"0") > 0)
          taxRate = seizeRate;
      }

      System.out.println("Dev..BlRteFindSM..Commission SeizeAmount "+commission+" "+seizeAmount+" "+seizeRate);

      // Seize on travel uses the salesseize key salesID followed by "5", with a rate capped by the
      // remaining budget; a positive result is added onto the commission seize at nine characters.
      // When commission was not positive, taxRate still holds the tax rate at this point, and that
      // is what gets subtracted.
      if(M.cmps(rs.get("travel"), "0") > 0){

        depositRate = M.subnum(depositRate,taxRate);
        taxRate = "000";
        String seizeRate2 = getDSTRate(rs.get("salesID"), depositRate,"S", rs.get("sysDate"),"5");
        SEIZE_RATE = seizeRate2;
        String seizeAmount2 = getDSTAmount(9,rs.get("travel"), "0",seizeRate2);
        if(M.cmps(seizeAmount2,"0") > 0){
          taxRate = seizeRate2;
          seizeAmount = M.setlen(M.addnum(seizeAmount,seizeAmount2),9);
        }
        System.out.println("Dev..BlRteFindSM..travel SeizeAmount "+rs.get("travel")+" "+seizeAmount2+" "+seizeRate2);
      } //end if(M.cmps(rs.get("travel"), "0") > 0)

      // The last two of the nine characters are the trailing digits kept above; after they are
      // shifted off, any non-zero tail increments the amount, so seize is rounded up, never down.
      if(M.cmps(seizeAmount, "0") > 0){
        String y = seizeAmount.substring(7,9);
        seizeAmount = M.rshift(seizeAmount, 2, '0');
        if(M.cmps(y,"00") > 0)
          seizeAmount = M.setlen(M.inc(seizeAmount),9);
      }

      String depositPercent = "000";
      System.out.println("BlRteFindSMSubmit2 depositCode........."+rs.get("depositCode"));
      // depositCode must be non-empty. Deposit is taken only for 'Y' codes and only when
      // isDepositY reports room left under its ceiling; the rate is capped by the budget left
      // after tax or seize, and getDSTAmount caps the amount at depositLeft.
      if(rs.get("depositCode").charAt(0) == 'Y'){
        System.out.println("BlRteFindSMSubmit2.........within Y");
        depositLeft = isDepositY(rs.get("salesID"),rs.get("sysDate"));
        System.out.println("BlRteFindSMSubmit2......depositLeft."+depositLeft);
        if(M.cmps(depositLeft, "0") > 0){
          String balanceRate = M.subnum(depositRate,taxRate);
          System.out.println("Dev..BlRteFindSM..balanceRate "+balanceRate+" "+"000");
          depositPercent = getDSTRate(rs.get("salesID"), balanceRate, "D", rs.get("sysDate"),"");
          DEPOSIT_RATE = depositPercent;
          System.out.println(" comx = " + commission + " depositLeft = " +
                             depositLeft + " depositRate = " + depositPercent);
          depositAmount = getDSTAmount(7,commission,depositLeft,depositPercent);
        }
      }
      System.out.println("BlRteFindSMSubmit2......depositAmount."+depositAmount+" "+depositPercent );
      System.out.println("Qa ... taxAmount = "+taxAmount);
      // Only the four amounts are set on this copy; other Rrte4tot fields keep what the template
      // copy holds.
      Record rsummary2 = rsummary.copy();

      rsummary2.set("taxAmount"        , taxAmount);
      rsummary2.set("seizeAmount"      , seizeAmount);
      rsummary2.set("depositAmount"     , depositAmount);
      System.out.println(" PASSS ");
      rsummary2.set("debtAmount"       , debtAmount);
      System.out.println("Dev..BlRteFindSM..depositAmount "+depositAmount+" "+depositPercent+" "+rs.get("depositCode")+" "+seizeAmount);

      System.out.println(" --- (*-*) ");


      vSummary.addElement(rsummary2.getBytes());

    }

   System.out.println("exit doSummaryVoucher  BlRteFindSMSubmit2....."+vSummary.size());

   return vSummary;

  }//-- end of ...doSummary --

  //need deductAmount field
  public String isDepositY(String salesID ,String sysDate)throws Exception{
    // For one salesID, adds up deductAmount from that year's salesincome file and the deposit
    // amounts of records with updateStatus 'N' in that year's sum file, that month's tsum file and
    // the summaryvoucher file. It then returns how much is left under a ceiling of 40000, or all
    // zeros once the total reaches it. sysDate needs at least six characters: the first four name
    // the yearly files and the first six the monthly one.
    System.out.println("isDepositY....salesincome....Start.");
    String deductAmount = "0000000";
    Mrecord mr = CFile.opens("salesincome"+sysDate.substring(0,4)+"@cbranch");
    System.out.println("isDepositY....salesincome....After open.");
    mr.start(2);
    System.out.println("isDepositY....salesincome....After start.");
    boolean ok = mr.equal(salesID);
    System.out.println("isDepositY....salesincome....After equal");
    // Each loop reads the run of records equal to salesID on the chosen key and stops at the first
    // record with another salesID or at the end of the file.
    while(ok){
      deductAmount = M.addnum(mr.get("deductAmount"),deductAmount);
      ok = mr.next() && (salesID.compareTo(mr.get("salesID")) == 0);
    }
    System.out.println("isDepositY....salesincome....Read end ");
    mr.close();
    System.out.println("isDepositY....salesincome....."+deductAmount);

    mr = CFile.opens("sum"+sysDate.substring(0,4)+"@cbranch");
    mr.start(2);
    ok = mr.equal(salesID);
    while (ok){
      if(mr.get("updateStatus").charAt(0) == 'N')
        deductAmount = M.addnum(mr.get("deposit"),deductAmount);
      ok =  mr.next() && (salesID.compareTo(mr.get("salesID")) == 0);
    }
    mr.close();
    System.out.println("isDepositY....salesincome+sum....."+deductAmount);

    mr = CFile.opens("tsum"+sysDate.substring(0,6)+"@cbranch");
    mr.start(1);
    ok = mr.equal(salesID);
    while(ok){
      if(mr.get("updateStatus").charAt(0) == 'N')
        deductAmount = M.addnum(mr.get("depositAmount"),deductAmount);
      ok = mr.next() && (salesID.compareTo(mr.get("salesID")) == 0);
    }
    mr.close();
    System.out.println("isDepositY....salesincome+sum+tsum....."+deductAmount);

    mr = CFile.opens("summaryvoucher@cbranch");
    mr.start(3);
    ok = mr.equal(salesID);
    while(ok){
      if(mr.get("updateStatus").charAt(0) == 'N'
         && mr.get("recordStatus").charAt(0) == 'N')
        deductAmount = M.addnum(mr.get("depositAmount"),deductAmount,2);
      // Here the run is bounded by superSalesID, and a record counts only when both updateStatus
      // and recordStatus are 'N'.
      ok = mr.next() && (salesID.compareTo(mr.get("superSalesID")) == 0);
    }
    mr.close();
    System.out.println("isDepositY....salesincome+sum+tsum+summaryvoucher....." + deductAmount);
    // The total is cut to seven characters and two trailing digits are shifted off before the
    // comparison; for example, a shifted total of 15000 gives 40000 - 15000 = 25000, returned at
    // seven characters.
    deductAmount = M.setlen(M.undot(deductAmount), 7);
    deductAmount = M.rshift(deductAmount, 2, '0');
    if(M.cmps(deductAmount,"40000") < 0)
      return M.setlen(M.subnum("40000",deductAmount),7);

    return "0000000";
  }

  public String getDSTRate(String salesID, String depositRate, String DST_TEXT,String sysDate,String commission)
    {
      // DST_TEXT must be non-empty. 'T' returns the tax rate as is; 'S' and 'D' give the seize and
      // deposit rates, each lowered to depositRate when that is smaller, and any other character
      // leaves "000" before the cap. The commission argument is an amount for getTaxRate but a key
      // suffix for getSeizeRate.
      String rate = "000";
      switch(DST_TEXT.charAt(0)){
        case 'T':
          return getTaxRate(sysDate, salesID,commission);//"taxrate"
        case 'S':
           rate = getSeizeRate(salesID,commission);//"salesseize"
           break;
        case 'D':
           rate = getDepositRate(sysDate);
           break;
      }
      if(M.cmps(M.setlen(depositRate, 3), rate) < 0)
          rate = depositRate;
      System.out.println("getDSTRate....."+depositRate+" "+rate);
      return rate;
  }

  public String getBrokerTax(int col,String amount,String taxRate){

      // A rate of all zeros returns col zeros; any other rate is not used, and the amount is
      // multiplied by a fixed 0.028 to three places, the dot removed, set to col characters and
      // three trailing digits shifted off.
      String newTaxRate = taxRate;
      if(M.itis(taxRate,'0')){
        return M.clears('0',col);
      }
      newTaxRate = "0";
      String newDeposit = M.multiply(amount,"0.028",3);

      newDeposit = M.setlen(M.undot(newDeposit),col);
      newDeposit = M.rshift(newDeposit,3,'0');
      return newDeposit;
  }

  //col: 7 deposit, 9 seize, 10 tax
  public String getDSTAmount(int col,String commission,
                                String depositLeft,String taxRate)
    throws Exception{
      // Multiplies commission by the rate read with two places after the dot, removes the dot and
      // sets col characters, so the result carries two extra trailing digits. col 7 shifts these
      // off, keeping a leading minus sign, and caps the result at depositLeft. col 9 keeps them
      // unless depositLeft starts with '1', in which case it rounds up as doSummary does. Any
      // other col truncates them. An all-zero rate returns col zeros.
      String newTaxRate = taxRate;
      if(M.itis(taxRate,'0')){
        return M.clears('0',col);
      }
      newTaxRate = "0";
      newTaxRate = M.endot(taxRate,2);
      String newDeposit = M.multiply(commission,newTaxRate,2);

      newDeposit = M.setlen(M.undot(newDeposit),col);

      switch(col){
        case 7:
          if(M.cmps(newDeposit,"0") >= 0)
            newDeposit = M.rshift(newDeposit,2,'0');
          else
            newDeposit = "-" + M.rshift(newDeposit.substring(1),2,'0');

          if(M.cmps(newDeposit,depositLeft) > 0)
            newDeposit = depositLeft;

          break;
        case 9:
          if(depositLeft.charAt(0) == '1'){
            newDeposit = M.setlen(newDeposit,col);
            String y = newDeposit.substring(col-2,col);
            newDeposit = M.rshift(newDeposit, 2, '0');
            if(M.cmps(y,"00") > 0)
              newDeposit = M.inc(newDeposit);
          }
          newDeposit = M.setlen(newDeposit,col);
          break;
        default:
          newDeposit = M.rshift(newDeposit,2,'0');
          break;
      }//end switch(col)

      return newDeposit;
  }

   public String getDepositRate(String sysDate) {
    // Gives "010" when sysDate falls in the inclusive range below and "005" otherwise; the test
    // compares strings, so sysDate must be in the same eight-character form.
    String newDepositRate = "005";
    if (M.cmps(sysDate,"24800101") >= 0 && M.cmps(sysDate,"25420430") <= 0)
      newDepositRate = "010";
    return newDepositRate;
   }

   public String getTaxRate(String sysDate, String salesID,String commission) {
     // Codes starting C799 or C798 always get "010". For other codes, taxRate comes from the
     // taxrate file when the record has taxStatus 'N' and printStatus 'P' or 'Y', except that the
     // file is skipped in month "01" (characters five and six of sysDate).
     String newTaxRate = "000";
     boolean notFoundPercentTax = true;
     if (salesID.substring(0,4).compareTo("C799") == 0
         || salesID.substring(0,4).compareTo("C798") == 0) {
       return "010";
     } else {
      System.out.println("Get Tax Rate......");
      if (sysDate.substring(4,6).compareTo("01") != 0) {
        try{
          System.out.println("Get Tax Rate .. Before open taxrate");
          Mrecord mr = CFile.opens("taxrate@cbranch");
          System.out.println("Get Tax Rate .. After open taxrate");
          boolean ok = mr.equal(salesID);

          if (ok){
            if(mr.get("taxStatus").charAt(0) == 'N' &&
               (mr.get("printStatus").charAt(0) == 'P' ||
                mr.get("printStatus").charAt(0) == 'Y')
            ){
              System.out.println("Get Tax Rate .. within getequal taxrate");
              newTaxRate = M.setlen(mr.get("taxRate"),3);
              notFoundPercentTax = false;
            }
          }
          System.out.println("Get Tax Rate .. before close taxrate");
          mr.close();
          System.out.println("Get Tax Rate .. after close taxrate");
        }catch(Exception ex){
        }
      }
      // Also reached when reading taxrate failed, since the exception is swallowed and the flag
      // stays true. The tiers are: up to 15000 gives "005", up to 25000 gives "007" (so 20000
      // gives "007"), and anything above gives "010".
      if (notFoundPercentTax){
        if (M.cmps(commission,"15000") <= 0 )
          newTaxRate = "005";
        else{
          if(M.cmps(commission,"25000") <= 0)
            newTaxRate = "007";
          else
            newTaxRate = "010";
        }
      }
    }
    System.out.println("Get Tax Rate .. END");
    return newTaxRate;
  }

  public boolean taxRateOK(String salesID,String sysDate) {
     // Defaults to true, so tax applies unless, outside month "01", a taxrate record with
     // taxStatus 'N' and printStatus 'P' or 'Y' holds a zero rate; read failures are swallowed and
     // keep the default.
     boolean newTaxRate = true;
     String percentTax = "0";
     System.out.println("Get Tax Rate......");
    if (sysDate.substring(4,6).compareTo("01") != 0) {
      try{
        System.out.println("Get Tax Rate .. Before open taxrate");
        Mrecord mr = CFile.opens("taxrate@cbranch");
        System.out.println("Get Tax Rate .. After open taxrate");
        boolean ok = mr.equal(salesID);

        if (ok){
          if(mr.get("taxStatus").charAt(0) == 'N' &&
             (mr.get("printStatus").charAt(0) == 'P' ||
              mr.get("printStatus").charAt(0) == 'Y')
          ){
            System.out.println("Get Tax Rate .. within getequal taxrate");
            newTaxRate = M.cmps(M.setlen(mr.get("taxRate"),3),"0") > 0;
          }
        }
        System.out.println("Get Tax Rate .. before close taxrate");
        mr.close();
        System.out.println("Get Tax Rate .. after close taxrate");
      }catch(Exception ex){
      }
    }
    return newTaxRate;
  }

  public String getSeizeRate(String salesID,String commission) {

    // Looks up salesseize by salesID with the given suffix appended and returns its percentSeize,
    // or "000" when nothing matches or the read fails.
    String seizeRate = "000";

    try{
      System.out.println("seizeRate....before open");
      Mrecord mr = CFile.opens("salesseize@cbranch");
      System.out.println("seizeRate....After open");
      boolean ok = mr.equal(salesID+commission);

      if (ok){
        System.out.println("seizeRate....within equal");
        seizeRate = mr.get("percentSeize");
      }
      System.out.println("seizeRate....before close");
      mr.close();
      System.out.println("seizeRate....after close");

    }catch(Exception ex){
    }

    return seizeRate;
  }

  public boolean isBroker(String superSalesID){
    // True only when the distributor record for the code exists with type 'B'; a read failure is
    // printed and gives false.
    boolean flag = false;

    try{
      Mrecord mr = CFile.opens("distributor@cunderwrite");
      boolean ok = mr.equal(superSalesID);
      if(ok && mr.get("type").charAt(0) == 'B'){
       flag = true;
      }else{
       flag =false;
      }
      mr.close();
    }catch (Exception e){
      System.out.println("ERROR in isBroker:" + e.getMessage());
    }

    return flag;
  }

  public String roundingOff(String num) throws Exception{
    System.out.println(" BlRteFindSMSubmt.roundingOff :"+num);
    // Drops everything from the first dot when that dot is past the first character; a negative
    // integer part is set to nine characters after the minus sign. Input with no dot, or starting
    // with one, is returned unchanged.
    String xcom = "";
    int inx = num.indexOf(".");
    System.out.println(" inx : "+inx);
    if(inx > 0){
      xcom = num.substring(0,inx);
      if(xcom.charAt(0) == '-'){
        xcom = "-" + M.setlen(xcom.substring(1),9);
      }
      System.out.println(" xcom = " + xcom);
      return xcom;
    }
    return num;
  }
}
