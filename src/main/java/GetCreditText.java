/*
 * Totals one year's credit-card premiums per plan code and card type in three groups: payStatus
 * "N" rows, and payStatus "R" rows split into first-year and renewal. main opens the dsubmitinfo,
 * credit and indmast files into static cursors. It builds the plan-code list tmpM and three tables
 * from buildTemp, then runs the three scans. Each scan fills its own table and adds new plan codes
 * to tmpM. Card type is "B" when CreditProcedure.isBAYCardType accepts the payment's credit
 * number, and "N" otherwise. Only after all scans does main walk tmpM and print the edc and ord
 * amounts for each table and card type.
 */
import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.TextUtility;

class GetCreditText {
  
  /**
   * Cursors that main opens on the dsubmitinfo, credit and indmast files. The scan methods and
   * isFirstYear read them, so main must open them first.
   */
  public static Mrecord ds = null;
  public static Mrecord cr = null ;
  public static Mrecord ind = null ;

  public static TempMasicFile tmp;
  public static TempMasicFile tmpF;
  public static TempMasicFile tmpR;
  /**
   * Holds the distinct plan codes met by any scan. It drives the output loop, so a plan appears in
   * the report only if some scan inserted it.
   */
  public static TempMasicFile tmpM;
  
  public static void main(String[] a) throws Exception{
    String YYYY = a[0];
    GetCreditText cre = new GetCreditText();
    ds = CFile.opens("dsubmitinfo@information");
    // ds is walked in index-1 order. Each scan relies on this: it seeks a pay status with
    // equalGreat and stops at the first row whose payStatus differs.
    ds.start(1);
    cr = CFile.opens("credit@cbranch");
    // Index 3 of the credit file is looked up with submitBranch followed by paymentID.
    cr.start(3);
    ind = CFile.opens("indmast@mstpolicy");   
    int[] lento = { 4};
    String[] fdto = {"planCode"};
    tmpM = new TempMasicFile(
      "rptbranch",fdto,lento);
    tmpM.keyField(false,false,new String[]{"planCode"});
    tmpM.buildTemp();
    
    // Three tables with the same layout, filled by startScan, startScanFirstYear and
    // startScanRenewalYear in turn.
    tmp = cre.buildTemp();
    tmpF = cre.buildTemp();
    tmpR = cre.buildTemp();
    
    startScan(YYYY);
    startScanFirstYear(YYYY);
    startScanRenewalYear(YYYY);
    System.out.println(" ============== "+YYYY+ "============ ");
    // Each table is probed with the plan code padded by TextUtility.fillString to four characters,
    // plus "B" or "N". A missing key leaves "0:0". Example: a plan found only in tmpR under B
    // prints eight zeros around ":F:", then ":R:", tmpR's two amounts and ":0:0".
    for(boolean line = tmpM.first();line;line = tmpM.next() ){
      String totalB = "0:0";
      String totalN = "0:0";  
      String totalBF = "0:0";
      String totalNF = "0:0";  
      String totalBR = "0:0";
      String totalNR = "0:0";  
      if(tmp.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"B")){
        totalB = tmp.get("edcAmount")+":"+tmp.get("ordAmount");
      }
      if(tmp.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"N")){
        totalN = tmp.get("edcAmount")+":"+tmp.get("ordAmount");
      }
      if(tmpF.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"B")){
        totalBF = tmpF.get("edcAmount")+":"+tmpF.get("ordAmount");
      }
      if(tmpF.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"N")){
        totalNF = tmpF.get("edcAmount")+":"+tmpF.get("ordAmount");
      }
      if(tmpR.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"B")){
        totalBR = tmpR.get("edcAmount")+":"+tmpR.get("ordAmount");
      }
      if(tmpR.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"N")){
        totalNR = tmpR.get("edcAmount")+":"+tmpR.get("ordAmount");
      }
      System.out.println(tmpM.get("planCode")+":"+
                        totalB
                       +":"
                       +totalN
                       +":F:"
                       +totalBF
                       +":"
                       +totalNF
                       +":R:"
                       +totalBR
                       +":"
                       +totalNR);
    }
 
  System.out.println(" =============================================== ");
  }
  
  /**
   * Makes a fresh table keyed by planCode then cardType, with 20-character edc and ord amount
   * columns. main calls it once for each of the three tables.
   */
  public TempMasicFile buildTemp() throws Exception{
    int[] len = {4,1,20,20};
    String[] fd = {"planCode","cardType",
        "edcAmount","ordAmount"};
    TempMasicFile tmp = new TempMasicFile(
      "rptbranch",fd,len);
    tmp.keyField(false,false,new String[]{"planCode","cardType"});
    tmp.buildTemp();
    return tmp;    
  }

/**
 * Sums the premiums of payStatus "N" rows into tmp when the first four characters of sysDate equal
 * YYYY. The credit number comes from cr and stays empty when no credit record matches. cardForm
 * "C" feeds edcAmount and any other value feeds ordAmount. Example: two rows for one plan and card
 * type, the first with cardForm "C", give one insert with the premium in edcAmount and one update
 * of ordAmount.
 */
public static void startScan(String YYYY) throws Exception{

    String YY = "";
    String MM = "";
    String DD = "";
    CreditProcedure cpr = new CreditProcedure(); 
    boolean line = ds.equalGreat("N");    
    
    // check payment_status 
    for(;line && (M.cmps(ds.get("payStatus"),  "N") == 0);
          line = ds.next()){      
     // insert into temp
      YY = ds.get("sysDate").substring(0,4);
        if(M.cmps(YYYY ,YY )== 0) {
        String creditNo = "";
        if(cr.equal(ds.get("submitBranch")+ //submit_branch 
                ds.get("paymentID") )){     //payment_id    
            creditNo = cr.get("creditNo");  //credit_no 
        }
        String pcode = TextUtility.fillString(
          ds.get("planCode"),4,false);
        String ct = "N";    
        if(cpr.isBAYCardType(creditNo)){
          ct = "B";
        }
        String planCard = pcode+ct;
        if(tmp.equal(planCard)){
          if(ds.get("cardForm").equals("C")){
            tmp.set("edcAmount",
            M.addnum(ds.get("premium"),tmp.get("edcAmount")));    
          }
          else{
            tmp.set("ordAmount",
            M.addnum(ds.get("premium"),tmp.get("ordAmount")));    
          }
          tmp.update();
        }else{
          // A new key starts both amounts at "0" before the premium goes into the column that
          // cardForm picks.
          tmp.set("planCode",ds.get("planCode"));      //plan_code 
          tmp.set("cardType",ct);
          tmp.set("edcAmount","0");
          tmp.set("ordAmount","0");
          if(ds.get("cardForm").equals("C")){
            tmp.set("edcAmount",M.addnum(ds.get("premium"),"0"));    
          }
          else{
            tmp.set("ordAmount",M.addnum(ds.get("premium"),"0"));    
          }
          tmp.insert();
        } 
        // Registers the plan code for the report the first time any scan meets it.
        if(!tmpM.equal(ds.get("planCode"))){
          tmpM.set("planCode",ds.get("planCode"));
          tmpM.insert();
        }
      }
        
      
       
    }
    
  }
  
  /**
   * Does the same accumulation as startScan into tmpF, for this year's payStatus "R" rows that
   * pass the first-year test. The test passes for type "O" with payPeriod starting "01", or for
   * type "I" where isFirstYear holds.
   */
  public static void startScanFirstYear(String YYYY) throws Exception{
    String YY = "";
    String MM = "";
    String DD = "";
    CreditProcedure cpr = new CreditProcedure(); 
    boolean line = ds.equalGreat("R");    
    
    // check payment_status 
    for(;line && (M.cmps(ds.get("payStatus"), "R") == 0);
          line = ds.next()){      
     // insert into temp
      YY = ds.get("sysDate").substring(0,4);
        if(M.cmps(YYYY ,YY )== 0){
      if((ds.get("typeOfPolicy").equals("O") 
        && (M.cmps(
          ds.get("payPeriod").substring(0,2),"01")== 0))
          ||  
        (ds.get("typeOfPolicy").equals("I") 
         &&isFirstYear(ds.get("tempPolicyNo"),
                   ds.get("payPeriod")))
        ){
        String creditNo = "";
        if(cr.equal(ds.get("submitBranch")+ //submit_branch 
                ds.get("paymentID") )){     //payment_id    
            creditNo = cr.get("creditNo");  //credit_no 
        }
        String pcode = TextUtility.fillString(
          ds.get("planCode"),4,false);
        String ct = "N";    
        if(cpr.isBAYCardType(creditNo)){
          ct = "B";
        }
        String planCard = pcode+ct;
        
        if(tmpF.equal(planCard)){
          if(ds.get("cardForm").equals("C")){
            tmpF.set("edcAmount",
            M.addnum(ds.get("premium"),tmpF.get("edcAmount")));    
          }
          else{
            tmpF.set("ordAmount",
            M.addnum(ds.get("premium"),tmpF.get("ordAmount")));    
          }
          tmpF.update();
        }else{
          tmpF.set("planCode",ds.get("planCode"));      //plan_code 
          tmpF.set("cardType",ct);
          tmpF.set("edcAmount","0");
          tmpF.set("ordAmount","0");
          if(ds.get("cardForm").equals("C")){
            tmpF.set("edcAmount",M.addnum(ds.get("premium"),"0"));    
          }
          else{
            tmpF.set("ordAmount",M.addnum(ds.get("premium"),"0"));    
          }
          tmpF.insert();
        } 
        if(!tmpM.equal(ds.get("planCode"))){
          tmpM.set("planCode",ds.get("planCode"));
          tmpM.insert();
        }
        
      }
    }
    
       
    }
    
  }
  
  /**
   * Does the same accumulation into tmpR. The test negates the one in startScanFirstYear, so an
   * "R" row counted there is not counted here. Because && stops early, isFirstYear is consulted
   * only for type "I" rows.
   */
  public static void startScanRenewalYear(String YYYY) throws Exception{
    String YY = "";
    String MM = "";
    String DD = "";
    CreditProcedure cpr = new CreditProcedure(); 
    boolean line = ds.equalGreat("R");    
    
    // check payment_status 
    for(;line && (M.cmps(ds.get("payStatus"), "R") == 0);
          line = ds.next()){      
     // insert into temp
      YY = ds.get("sysDate").substring(0,4);
        if(M.cmps(YYYY ,YY ) == 0 ){
      if(!(ds.get("typeOfPolicy").equals("O") 
        && (M.cmps(
          ds.get("payPeriod").substring(0,2),"01")== 0))
          &&  
        !(ds.get("typeOfPolicy").equals("I") 
         &&isFirstYear(ds.get("tempPolicyNo"),
                   ds.get("payPeriod")))
        ){
        String creditNo = "";
        if(cr.equal(ds.get("submitBranch")+ //submit_branch 
                ds.get("paymentID") )){     //payment_id    
            creditNo = cr.get("creditNo");  //credit_no 
        }
        String pcode = TextUtility.fillString(
          ds.get("planCode"),4,false);
        String ct = "N";    
        if(cpr.isBAYCardType(creditNo)){
          ct = "B";
        }
        String planCard = pcode+ct;
        
        if(tmpR.equal(planCard)){
          if(ds.get("cardForm").equals("C")){
            tmpR.set("edcAmount",
            M.addnum(ds.get("premium"),tmpR.get("edcAmount")));    
          }
          else{
            tmpR.set("ordAmount",
            M.addnum(ds.get("premium"),tmpR.get("ordAmount")));    
          }
          tmpR.update();
        }else{
          tmpR.set("planCode",ds.get("planCode"));      //plan_code 
          tmpR.set("cardType",ct);
          tmpR.set("edcAmount","0");
          tmpR.set("ordAmount","0");
          if(ds.get("cardForm").equals("C")){
            tmpR.set("edcAmount",M.addnum(ds.get("premium"),"0"));    
          }
          else{
            tmpR.set("ordAmount",M.addnum(ds.get("premium"),"0"));    
          }
          tmpR.insert();
        } 
        if(!tmpM.equal(ds.get("planCode"))){
          tmpM.set("planCode",ds.get("planCode"));
          tmpM.insert();
        }
        
      }
    }
    
       
    }
    
  }
  /**
   * Returns true for a non-numeric tempPolicyNo and false when no indmast record matches.
   * Otherwise it returns true when the age that calPolicyAge computes from the indmast
   * effectiveDate and the given payPeriod starts with "00".
   */
  public static boolean isFirstYear(String tempPolicyNo,String payPeriod) 
    throws Exception{
    if(!M.numeric(tempPolicyNo)) return true;
    else if(ind.equal(tempPolicyNo)){
      String sellDate = ind.get("effectiveDate");
      if(M.cmps(Insure.calPolicyAge(
        ind.get("effectiveDate"),payPeriod+"01")
          .substring(0,2),"00")==0)
        return true;
      else return false;
    }
    else
      return false;
  }
  
  

}
