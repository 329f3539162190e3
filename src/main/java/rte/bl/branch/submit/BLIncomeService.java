/*
 * Writes and clears the branch income-to-bank records: one master row per deposit in
 * incomebank@cbranch, and numbered detail rows per income code in incomebankdetail@cbranch.
 * setIncomeBank turns each submitted record into a temp row with a code from getIncomeType.
 * setIncomeDetail then folds the rows of one code into a single detail, using the amounts stored
 * by setDebtDsm, and after that the master row is inserted. showINCDetail is a second path that
 * totals temp rows per code prefix and writes each detail through insertIncomeBankDetail.
 * clearPeriodIncomeBank deletes a master row with its details, and checkIncomePeriod reports
 * whether the stored pay date falls in the current month.
 */
package rte.bl.branch.submit;

import insure.PlanType;

import java.util.Vector;

import layout.branch.Rincomebankdetail;
import layout.branch.Rtmpincomebankdetail;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BLIncomeService{
  
  /**
   * Codes returned by getIncomeType: the C group is used when benefitType is "C" and the T group
   * when it is "T". showINCDetail matches against its own literal tables, not these fields, so a
   * value changed here must be changed there as well.
   */
  public String codeComInd     = "CIN";
  public String codeComOrd     = "COR";
  public String codeComWhl     = "CWH";
  public String codeComPA      = "CPA";
  public String codeComPension = "CBN"; 
  public String codeTravInd     = "TIN";
  public String codeTravOrd     = "TOR";
  public String codeTravWhl     = "TWH";
  public String codeTravPension = "TBN";
  
  /**
   * Amounts that setIncomeDetail puts on the first detail it writes: index 0 as tax, 1 as seize
   * and 2 as deposit, each only when M.cmps finds it greater than "0", and each cut to eight
   * characters. setDebtDsm replaces the whole array.
   */
  String []arDebtAmount       = {M.setlen("0", 10),M.setlen("0", 9),M.setlen("0",9),M.setlen("0", 9)};
  
  
  
  BLIncomeService() {
    System.out.println(" --------------- ");
  }
  /**
   * argv[0] is passed as the type, so only its characters after the sixth form the key; argv[1] is
   * the branch. With fewer than two arguments this throws ArrayIndexOutOfBoundsException.
   */
  public static void main(String []argv)throws Exception {
    BLIncomeService bl = new BLIncomeService();
    bl.clearPeriodIncomeBank(argv[0],argv[1]);
  }
  
  
  /**
   * Positions at the first incomebank record whose key is at or after type+branch, and returns
   * false unless that record has exactly this type and branch. periodic is only split for logging.
   */
  public boolean checkIncomePeriod(String type,String branch ,String periodic) throws Exception {
    System.out.println("============= checkIncomePeriod : "+type+" "+branch+" "+periodic );
    
    
    String yyyy = periodic.substring(0,4);
    String mm   = periodic.substring(4);
    String yyyymm = DateInfo.sysDate().substring(0,6);
    System.out.println(" yyyy : "+yyyy);
    System.out.println(" mm   : "+mm);
    System.out.println(" yyyymm : "+mm);
        
    Mrecord incF = CFile.opens("incomebank@cbranch");
    boolean result;
    boolean chk = incF.equalGreat(type+branch) && (type+branch).equals(incF.get("type")+incF.get("branch"));
    System.out.println(" isOk : "+chk);
    if(!chk) {
      return false;
    }
    System.out.println(" incF.type + incF.branch : "+incF.get("type")+incF.get("branch")); 
    // The verdict compares the first six characters of the system date with those of payDate. For
    // example, a payDate sharing the system date's YYYYMM prefix gives true, and any other month
    // gives false.
    if(type.equals(incF.get("type")) && yyyymm.equals(incF.get("payDate").substring(0,6))){
        result = true;
    }else{
      result = false;
    }
    System.out.println("============= Result checkIncomePeriod : "+type+" "+branch+" "+periodic +" "+result);
    return result;
  }
  
  /**
   * Deletes every incomebank record keyed by type.substring(6)+branch and, for each one deleted,
   * the detail records with the same type, branch and depositNo. type needs at least six
   * characters. The value returned is the outcome of the last delete tried, or true when nothing
   * matched.
   */
  public boolean clearPeriodIncomeBank(String type,String branch ) throws Exception {
       System.out.println(" BLIncomeService.clearPeriodIncomeBank :"+type);
       System.out.println(" BLIncomeService.clearPeriodIncomeBank :"+branch);
       String key    = type.substring(6);
       boolean result = true;
       
       Mrecord incomeBankF            = CFile.opens("incomebank@cbranch");
       Mrecord incomeBankDetailF      = CFile.opens("incomebankdetail@cbranch");
          
       incomeBankDetailF.start(1);
      for (boolean inx = incomeBankF.equalGreat(key+branch); inx && (key+branch).equals(incomeBankF.get("type")+incomeBankF.get("branch")); inx = incomeBankF.next()) {
        String depositNo = incomeBankF.get("depositNo");
        result = incomeBankF.delete();
        System.out.println(" clear incomebank depositNo : "+depositNo+" "+result);
        
        // Details are removed only after their master row was deleted. A failed master delete
        // leaves its details in place and sets result to false, unless a later delete succeeds.
        if(result){
        for (boolean inx2 = incomeBankDetailF.equalGreat(key+branch+depositNo); inx2 && (key+branch+depositNo).equals(incomeBankDetailF.get("type")+incomeBankDetailF.get("branch")+incomeBankDetailF.get("depositNo")); inx2 = incomeBankDetailF.next()) {
          result = incomeBankDetailF.delete();
          System.out.println(" clear incomebankDetail depositNo : "+depositNo+" "+result);
        }
       }
      }
     System.out.println(" resultFlag :"+result);
     return result;
  }
 
  /**
   * Creates an empty temp file in the rptbranch area with the Rincomebankdetail layout. It is
   * keyed on type, branch, depositNo and incomeType, and separately on incomeType. setIncomeDetail
   * expects rows of one incomeType to come out next to each other when it walks this file.
   */
  public TempMasicFile buildINCDetail(String branchCode) throws Exception  {
    Rincomebankdetail r = new Rincomebankdetail();
    TempMasicFile tmp = new TempMasicFile("rptbranch",r.layout());
    tmp.keyField(true,true,new String[] { "type","branch", "depositNo","incomeType" });
    tmp.keyField(true,true,new String[] { "incomeType" });
    tmp.buildTemp();
    return tmp;

  }
  /**
   * Chooses a code from the first letter of policyType (I/X, O/Z or W) and from benefitType (C or
   * T). For O or Z, PA plans are tested before pension plans, so a plan that is both gets a PA
   * code. A PA plan with benefit T, any other letter, or any other benefit yields "". Example:
   * 'O', a plain plan and "T" give TOR.
   */
  public String getIncomeType(String benefitTypeF,String policyTypeF,String planF) throws Exception {
    String result = "";
    // An empty policyTypeF throws StringIndexOutOfBoundsException here.
    java.lang.Character type = new Character(policyTypeF.charAt(0));
    System.out.println(" policyType :"+type +" benefitType : "+benefitTypeF);
     switch(type.charValue()){
       case 'I' :          //Individual
       case 'X' :
                 if(benefitTypeF.equals("C")){
                   result = codeComInd;
                 }else if(benefitTypeF.equals("T")){
                   result = codeTravInd;
                 }
                 break;
       case 'O' : //Ordinary
       case 'Z' :
                 if (PlanType.isPAPlan(planF)) {
                     if(benefitTypeF.equals("C")){
                       result = codeComPA;
                     }
                 }else if (PlanType.isNewPension(planF)) {
                     if(benefitTypeF.equals("C")){
                       result = codeComPension;
                     }else if(benefitTypeF.equals("T")){
                       result  = codeTravPension;
                     }
                 }else{
                     if(benefitTypeF.equals("C")){
                       result = codeComOrd;
                     }else if(benefitTypeF.equals("T")){
                       result = codeTravOrd;
                     }
                 }
                 break;
       case 'W' :
                if(benefitTypeF.equals("C")){
                  result = codeComWhl;
                }else if(benefitTypeF.equals("T")){
                  result = codeTravWhl;
                }
                 break;
     }
     return result;
  }
  
  /**
   * Keeps the caller's array by reference, so later changes to it show in setIncomeDetail. It must
   * hold at least three entries and be set before setIncomeBank runs for the amounts to apply.
   */
  public void setDebtDsm(String []arr) throws Exception {
    System.out.println(" ------------ setDebt Arr --------- ");
    arDebtAmount = arr;
    for(int x=0;x<arDebtAmount.length;x++) {
      System.out.println(arDebtAmount[x]);
    }
    System.out.println(" ------------ End debt Ar  --------- ");
  }
  /**
   * Builds a fresh temp file and adds one row per submitted record, with zero tax, deposit, seize
   * and unpaid. It then writes the grouped details and, when that returns true, one master row.
   * month takes the first six characters of periodic, while payDate takes all of it. postCode
   * becomes each detail's salesCode and postName becomes the master's accountNo.
   */
  public boolean setIncomeBank(String type,String branch,String periodic,String depositNo,Mrecord submitted,String postCode,String postName,String submitid) throws Exception {
    System.out.println(" -------- setIncomeBank :"+type+" periodic : "+periodic);
    boolean result = false;
    TempMasicFile  tmp = buildINCDetail(branch);
    
    System.out.println(" tmp : "+tmp.fileSize());

    for(boolean inx = submitted.first() ; inx ; inx = submitted.next() ) {

      System.out.println(" ---- >>> 1 submitNo : "+submitted.get("submitNo"));
      tmp.set("type", type  );
      tmp.set("branch", branch  );
      tmp.set("depositNo", depositNo );
      tmp.set("month", periodic.substring(0,6)  );
      // Rows whose policy type and benefit match no code get an empty incomeType.
      String incType = getIncomeType(submitted.get("benefitType"),submitted.get("typeOfPolicy"),submitted.get("planCode"));
      System.out.println("incomeType : + "+incType);
      tmp.set("incomeType", incType );
      tmp.set("salesCode", postCode  );
      tmp.set("seqNo", "1"  );
      tmp.set("income", M.setlen(M.rshift(M.undot(submitted.get("saleBenefit")), 2, '0'),9)  );
      tmp.set("taxrate", "000"  );
      tmp.set("tax", "00000000"  );
      tmp.set("drate", "000"  );
      tmp.set("deposit", "00000000");
      tmp.set("srate", "000"  );
      tmp.set("seize", "00000000"  );
      tmp.set("urate", "000"  );
      tmp.set("unpaid", "00000000"  );
      tmp.set("status", "N"  );
      tmp.insert();
    }
    // setIncomeDetail returns true on every path that does not throw, so the master row below is
    // inserted whenever no exception occurs.
    result = setIncomeDetail(tmp) ;
    
    System.out.println(" --- >> insert incomeBankdetail@cbranch return: "+result);

    if(result){
      Mrecord incomeBankF  = CFile.opens("incomebank@cbranch");
      incomeBankF.set(' ');
      incomeBankF.set("type", type);
      incomeBankF.set("branch", branch  );
      incomeBankF.set("depositNo", depositNo  );
      incomeBankF.set("salesID", submitid  );
      incomeBankF.set("accountNo", postName  );
      incomeBankF.set("debt", "000000.00"  );
      incomeBankF.set("interest", "000000.00"  );
      incomeBankF.set("advance", "00000000"  );
      incomeBankF.set("loan", "00000000"  );
      incomeBankF.set("typeOfDeduct", ""  );
      incomeBankF.set("status", "N"  );
      incomeBankF.set("payDate", periodic  );
      incomeBankF.set("otherDebt", "0.00"  );
      incomeBankF.set("reserve", ""  );
      result = incomeBankF.insert();
      System.out.println(" --- >> insert incomeBank@cbranch return: "+result);      
    }
    return result;
  }
    
  /**
   * Walks the temp rows in order and writes one detail per run of equal incomeType. Runs are
   * numbered from 1 in seqNo, and income holds the run's summed income. Only the first run's
   * record carries the tax, seize and deposit amounts from arDebtAmount; later runs start from a
   * plain copy of their first row. Example: rows CIN 100, CIN 50, COR 30 give seqNo 1 CIN 150 with
   * those amounts, then seqNo 2 COR 30.
   */
  public boolean setIncomeDetail(TempMasicFile tmp) throws Exception {

    new Vector();
    String keyIncomeType = "";
    String sumIncome      = "0"  ;
    int seqNo         = 1;
    Mrecord incomeBankDetailF    = CFile.opens("incomebankdetail@cbranch");
    Record recF = null;
    for (boolean inx = tmp.first() ; inx ; inx = tmp.next()) {
      System.out.println(tmp.get("type")+" "+tmp.get("branch")+" "+tmp.get("depositNo")+" "+tmp.get("incomeType")+" "+tmp.get("income"));
      // While keyIncomeType is blank (at the first row, or after rows with an empty code), recF is
      // copied again and the amounts are applied again.
      if (keyIncomeType.trim().length() == 0) {
          recF = tmp.copy();

        if(M.cmps( arDebtAmount[0] , "0" ) > 0) recF.set("tax", M.setlen(arDebtAmount[0],8));
        if(M.cmps( arDebtAmount[1] , "0" ) > 0) recF.set("seize", M.setlen(arDebtAmount[1],8));
        if(M.cmps( arDebtAmount[2] , "0" ) > 0) recF.set("deposit", M.setlen(arDebtAmount[2],8));

        System.out.println(" rec.taxxxxxxxxxxxx : "+recF.get("tax"));

      }

      // a new income type: write the sum of the previous one
      if (!keyIncomeType.equals(tmp.get("incomeType"))) { 
          // Skipped on the first row, where there is no earlier run to write. The outcome of the
          // insert is only logged, not returned.
          if (keyIncomeType.trim().length() != 0)  {
              System.out.println(" sumIncome = "+sumIncome); 
              recF.set("seqNo", seqNo+"");
              recF.set("income", sumIncome);
              System.out.println(" Af recF.get(income) = "+recF.get("income"));
              if (incomeBankDetailF.insert(recF)) {
                  System.out.println(" success incomeDetail : tmp.fileSize() "+tmp.fileSize());  
              }            
              recF.set(' '); 
              // The new run's record comes from the row that starts it. Its sum restarts at "0"
              // before that row's income is added below.
              recF = tmp.copy();
              sumIncome = "0";
          
          seqNo++;   
          } 
      keyIncomeType = tmp.get("incomeType");
      } 
      sumIncome = M.addnum(sumIncome, tmp.get("income"));
     }
     
 
      // Writes the last run, which the loop never writes. With no rows or a zero total nothing is
      // written; recF is null only when tmp was empty, and then the sum is still "0".
      if (M.cmps(sumIncome, "0") > 0) {   
          System.out.println(" sumIncomeLast = "+sumIncome);
          Record recF2 = recF;
          recF2.set("seqNo", seqNo+"");
          recF2.set("income", sumIncome);
          if (incomeBankDetailF.insert(recF2)) {
            System.out.println(" success incomeDetail : Last insert");
          }
      }
      return true; 
   } 
	
  /**
   * Same temp build as buildINCDetail, but with the Rtmpincomebankdetail layout and only the
   * four-field key.
   */
  public static TempMasicFile buildIncDetail() throws Exception {
      Rtmpincomebankdetail r = new Rtmpincomebankdetail();
    // build temp file.
      TempMasicFile tmp = new TempMasicFile("rptbranch",r.layout());
    // define key.
      tmp.keyField(true,true,new String[] { "type","branch", "depositNo","incomeType" });
    // build the file.
      tmp.buildTemp();
    
      return tmp;
}
  /**
   * Returns the position of the first element equal to str, or -1 if there is none. With duplicate
   * entries, later ones are never returned.
   */
  public static int getIndex(String []arr,String str) throws Exception {

    int index = 0;
    for(int x=0;x<arr.length;x++) {
      if(arr[x].equals(str)){
        index = x;
        return index;
      }
    }
    return -1;
  }
  /**
   * Adds every element to a nine-zero starting value with M.addnum; an empty array returns that
   * starting value.
   */
  public static String calArray(String []arr) throws Exception {
    String amt       = "000000000";
    for(int x=0;x<arr.length;x++) {
      amt = M.addnum(amt,arr[x]);
    }
    return amt;
  }
  /**
   * Totals temp incomes into six slots for each code prefix C, T, D and F; other prefixes are
   * ignored. It then writes one detail per non-zero C slot, then one per non-zero T slot, numbered
   * from 1 across both loops. The combined D and F totals and the given rates go only on the first
   * detail written. Returns the last insert's outcome, or false when nothing was written.
   */
  public static boolean showINCDetail(TempMasicFile tmp, String taxRate, String seizeRate, String depoRate, String seizeAmt) throws Exception {

    // check Amount .
    String [] arrIncomeType  = {"CIN","COR","CPA","COR","CWH","CBN"} ;// C : commission
    String [] arrIncomeTypeT = {"TIN","TOR","TPA","TOR","TWH","TBN"} ;// T : travel
    String [] arrIncomeTypeD = {"DIN","DOR","DPA","DOR","DWH","DBN"} ;// D : deposit
    String [] arrIncomeTypeF = {"FIN","FOR","FPA","FOR","FWH","FBN"} ;
    String [] arrFieldIncomeSub = {"income","tax","deposit","seize"} ;

    String []  arrIncomeN    = {"000000000","000000000","000000000","000000000","000000000","000000000" };
    String []  arrIncomeT    = {"000000000","000000000","000000000","000000000","000000000","000000000" };
    String []  arrIncomeD    = {"00000000","00000000"  ,"00000000"  ,"00000000","00000000","00000000" };
    String []  arrIncomeF    = {"00000000","00000000"  ,"00000000"  ,"00000000","00000000","00000000" };
    // arrTaxRate supplies the loop length, and a zero value for whichever of the commission or
    // travel arguments the insert does not use as income.
    String []  arrTaxRate    = {"000000000","00000000"  ,"00000000"  ,"00000000","00000000","00000000" };

    String indD = "00000000";
    String indF = "00000000";
    String indTaxRate = "00000000"; 

    int col = -1;
    boolean result = false;
    for (boolean inx = tmp.first() ; inx ; inx = tmp.next()) {
    System.out.println(tmp.get("type")+":"+tmp.get("branch")+":"+tmp.get("depositNo")+":"+tmp.get("month")+":"+tmp.get("incomeType")+":"+tmp.get("income")+": "+tmp.get("taxrate")+":"+tmp.get("drate")+":"+tmp.get("srate"));
    java.lang.Character type = new Character(tmp.get("incomeType").charAt(0));
      switch(type.charValue()){
        case 'C' : // Commission 
                   col = getIndex(arrIncomeType,tmp.get("incomeType"));
                   System.out.println(" C col : "+col);
                   arrIncomeN[col] = M.addnum(arrIncomeN[col],tmp.get("income"));
                   break;
        case 'D' :
                   col = getIndex(arrIncomeTypeD,tmp.get("incomeType"));
                   System.out.println(" D col : "+col);
                   arrIncomeD[col] = M.addnum(arrIncomeD[col],tmp.get("income"));
                   break;
        case 'F' :
                   col = getIndex(arrIncomeTypeF,tmp.get("incomeType"));
                   System.out.println(" F col : "+col);
                   arrIncomeF[col] = M.addnum(arrIncomeF[col],tmp.get("income"));  
                   break;
        case 'T' : 
                   col = getIndex(arrIncomeTypeT,tmp.get("incomeType"));
                   System.out.println(" T col : "+col);
                   arrIncomeT[col] = M.addnum(arrIncomeT[col],tmp.get("income"));
                   break;

      }
    }

    // Deposit and fee totals are summed over all six slots into one amount each; the fee total is
    // what insertIncomeBankDetail writes as tax.
    indF = calArray(arrIncomeF);
    indD = calArray(arrIncomeD);
    
    System.out.println(" depositAmount = "+indD); 
    System.out.println(" feeAmount = "+indF);
    System.out.println(" TAX_RATE  = " + taxRate);
    System.out.println(" SEIZE_RATE = " + seizeRate);
    System.out.println(" SEIZE_AMOUNT = " + seizeAmt);
    System.out.println(" DEPOSIT_RATE = " + depoRate);

    int index = 1;
    for(int x=0;x<arrTaxRate.length;x++) {
      String incomeTypeCode = arrIncomeType[x];
      // tmp.copy() after the totalling loop supplies the key fields; insertIncomeBankDetail reads
      // only type, branch, depositNo, month and salesCode from it.
      Record recF = tmp.copy();

      if(M.cmps(arrIncomeN[x] , "0")!=0){
        // Example: non-zero CIN and COR slots give seqNo 1 CIN, carrying the combined deposit and
        // fee totals, then seqNo 2 COR with zeros.
        result = insertIncomeBankDetail(index+"",incomeTypeCode,arrIncomeN[x],arrTaxRate[x], indD, indF,recF, taxRate, seizeRate, depoRate, seizeAmt);
      // rates and amounts go only with the first inserted detail
      indTaxRate = "000";
      taxRate = indTaxRate;
      indD = "000";
      depoRate = indD;
      indF = "000";
      seizeRate = indF;
      indF = "00000000";
      seizeAmt = indF;
      indTaxRate = "00000000";
      indF = indTaxRate;
      indD = indTaxRate;
      index++;
      }

    }
    // Travel details continue the numbering. If any commission detail was written, the fee and
    // rates are already zeroed; otherwise the first travel detail takes them.
    for(int x=0;x<arrTaxRate.length;x++) {
      String incomeTypeCode = arrIncomeTypeT[x];
      Record recF = tmp.copy();

      if(M.cmps(arrIncomeT[x] , "0")!=0){
        // The T code makes insertIncomeBankDetail take the income from its travel argument, here
        // arrIncomeT[x]; the deposit is this slot's own total, not the combined one.
        result = insertIncomeBankDetail(index+"",incomeTypeCode,arrTaxRate[x],arrIncomeT[x], arrIncomeD[x], indF,recF, taxRate, seizeRate, depoRate, seizeAmt);
        indTaxRate = "000";
        taxRate = indTaxRate;
        indD = "000";
        depoRate = indD;
        indF = "000";
        seizeRate = indF;
        indF = "00000000";
        seizeAmt = indF;
        indTaxRate = "00000000";
        indF = indTaxRate;
        index++;
      }
    }
  return result;
  }

  /**
   * Inserts the same master row as setIncomeBank: zeroed debt, interest, advance, loan and
   * otherDebt, status N, and payDate set to the full periodic. Returns the outcome of the insert.
   */
  public static boolean setMasterIncome(String type,String branch,String depositNo,String submitid,String postName,String periodic) throws Exception {
    System.out.println(" BLIncomeService.setMasterIncome : "+type+" - "+ depositNo);
    Mrecord incomeBankF  = CFile.opens("incomebank@cbranch");
    incomeBankF.set(' ');
    incomeBankF.set("type", type);
    incomeBankF.set("branch", branch  );
    incomeBankF.set("depositNo", depositNo  );
    incomeBankF.set("salesID", submitid  );
    incomeBankF.set("accountNo", postName  );
    incomeBankF.set("debt", "000000.00"  );
    incomeBankF.set("interest", "000000.00"  );
    incomeBankF.set("advance", "00000000"  );
    incomeBankF.set("loan", "00000000"  );
    incomeBankF.set("typeOfDeduct", ""  );
    incomeBankF.set("status", "N"  );
    incomeBankF.set("payDate", periodic  );
    incomeBankF.set("otherDebt", "0.00"  );
    incomeBankF.set("reserve", ""  );
    return incomeBankF.insert();
  }

  /**
   * Opens the detail file on each call and writes one row. Key fields come from recMon; income
   * comes from travelF for codes starting with T and from commissionF otherwise. Tax and taxrate
   * are set only when the fee is greater than zero, and deposit and drate only when the deposit
   * is; otherwise they get zeros. sizerate and sizeamount go into srate and seize unchanged.
   * incomeTypeF must not be empty.
   */
  public static boolean insertIncomeBankDetail(String seqF,String incomeTypeF,String commissionF,String travelF,String depositAmountF,String feeAmountF,Record recMon,String taxrate,String sizerate,String depositrate,String sizeamount) throws Exception {
    Mrecord incomeBankDetailF    = CFile.opens("incomebankdetail@cbranch");
    System.out.println(" incomeType : "+incomeTypeF);
    System.out.println(" commission : "+commissionF);  
    System.out.println(" com.undot  : "+M.setlen(M.undot(commissionF),9));
    System.out.println(" sssssssssss: "+M.setlen(M.rshift(M.undot(commissionF), 2, '0'),10));
    System.out.println(" trvel      : "+travelF);
    System.out.println(" depsoitAmount : "+depositAmountF);
    System.out.println(" feeAmount     : "+feeAmountF);
    System.out.println(" sssssssssss: "+M.setlen(M.rshift(M.undot(feeAmountF), 2, '0'),8));
    System.out.println(" -----------------------------------");  
    incomeBankDetailF.set("type", recMon.get("type")  );  
    incomeBankDetailF.set("branch", recMon.get("branch")  );
    incomeBankDetailF.set("incomeType", incomeTypeF  );
    incomeBankDetailF.set("depositNo", recMon.get("depositNo")  );
    incomeBankDetailF.set("month", recMon.get("month")  );
    incomeBankDetailF.set("salesCode",recMon.get("salesCode")  );
    incomeBankDetailF.set("seqNo", seqF  );
    if(incomeTypeF.charAt(0)=='T'){
      incomeBankDetailF.set("income", M.setlen(M.rshift(M.undot(travelF), 2, '0'),9)  );
    }else{
      incomeBankDetailF.set("income", M.setlen(M.rshift(M.undot(commissionF), 2, '0'),9)  );
    }
    if(M.cmps( feeAmountF , "0" ) > 0 ){
      incomeBankDetailF.set("tax", M.setlen(M.rshift(M.undot(feeAmountF), 2, '0'),8)  );
      incomeBankDetailF.set("taxrate", taxrate  );
    
      System.out.println(" tax : "+feeAmountF );
      System.out.println(" taxrate : "+taxrate );
    
    }else{
      incomeBankDetailF.set("tax", "00000000"  );
      incomeBankDetailF.set("taxrate", "000"  ); 
    }
  
    if(M.cmps( depositAmountF , "0" ) > 0 ){
      incomeBankDetailF.set("drate", depositrate  );
      incomeBankDetailF.set("deposit", M.setlen(M.rshift(M.undot(depositAmountF), 2, '0'),8));
    }else{
      incomeBankDetailF.set("drate", "000"  );
      incomeBankDetailF.set("deposit", "00000000"  );
    }
    incomeBankDetailF.set("srate",sizerate);
    incomeBankDetailF.set("seize", sizeamount  );
    incomeBankDetailF.set("urate", "000"  );
    incomeBankDetailF.set("unpaid", "00000000"  );
    incomeBankDetailF.set("status", "N"  );
    return incomeBankDetailF.insert();
  }

  /**
   * Builds a detail template with zeroed amounts and rates, incomeType 000, seqNo 0 and status N;
   * salesCode comes from recMaster's strID. recMaster must not be null, because it is read for
   * logging before anything else.
   */
  public static Record initIncdetailRec(String type,String branch,String depositNo,String month,Record recMaster) {
    System.out.println(" branchCode :"+branch+" "+depositNo+" "+recMaster.get("depositCode"));

    Record rec = new Rtmpincomebankdetail().copy();
    rec.set("type", type  );
    rec.set("branch", branch  );
    rec.set("depositNo", depositNo  );
    rec.set("month",  month );
    rec.set("incomeType", "000");
    rec.set("salesCode", recMaster.get("strID")  );
    rec.set("seqNo", "0"  );
    rec.set("income", "0000000000.00"  );
    rec.set("taxrate", "000"  );
    rec.set("tax", "00000000"  );
    rec.set("drate", "000"  );
    rec.set("deposit", "00000000"  );
    rec.set("srate", "000"  );
    rec.set("seize", "00000000"  );
    rec.set("urate", "000"  );
    rec.set("unpaid", "00000000"  );
    rec.set("status", "N"  );
    return rec;
  }
}
