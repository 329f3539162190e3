import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Totals one year (args[0]) of premium for one plan code (args[1]). For each plan it prints
 * new-business, first-year and renewal amounts, each split into cash, other and card.
 */
class ScanInformation {
    /**
     * Opened in main and shared by the scan methods, so they must be set before any scan runs.
     */
    public static Mrecord ds = null, cr = null, ind = null;
    /**
     * tmp, tmpF and tmpR hold card totals for the N pass, the first-year pass and the renewal
     * pass. tCN/tON, tCF/tOF and tCR/tOR hold the cash and other totals for the same three passes.
     */
    public static TempMasicFile tmp, tmpF, tmpR, tmpM, tCN, tON, tCF,
                                tOF, tCR, tOR;
    public static String planCode ;
    public static CreditProcedure crp ;
    
    public static void main(String[] args) throws Exception {
        String year = args[0] ;
        planCode = args[1] ;
        String startTime = DateInfo.sysTime(6);
        ScanInformation scanDiv = new ScanInformation();
        ds = CFile.opens("dsubmitinfo@information");
        // The scan loops start at payStatus plus planCode and stop when either changes, so index 1
        // must be ordered that way.
        ds.start(1);
        cr = CFile.opens("credit@cbranch");
        cr.start(3);
        ind = CFile.opens("indmast@mstpolicy") ;

        String fieldName[] = { "planCode" };
        int fieldLength[] = { 4 };
        // Receives plan codes only from card payments. The report loop walks only these, so a plan
        // with cash or other payments alone is not printed.
        tmpM = new TempMasicFile("rptbranch", fieldName, fieldLength);
        tmpM.keyField(false, false, new String[]{"planCode"});
        tmpM.buildTemp(); 
        
        crp = new CreditProcedure();
        
        tmp = scanDiv.buildTemp();
        tmpF = scanDiv.buildTemp();
        tmpR = scanDiv.buildTemp();
        
        tCN = scanDiv.build();
        tON = scanDiv.build();
        tCF = scanDiv.build();
        tOF = scanDiv.build();
        tCR = scanDiv.build();
        tOR = scanDiv.build();
        
        // Each pass repositions ds on its own. The two R passes split the R records of the year
        // between them.
        ScanInformation.startScan(year);
        ScanInformation.startScanFirstYear(year);
        ScanInformation.startScanRenewalYear(year);
        
        System.out.println(" ============== "+year + "============ ");
        // A group with no row keeps its default "0" or "0:0". The line reads plan, cash, other, B
        // edc:ord, N edc:ord, then the same after "F:" and "R:".
        for (boolean md = tmpM.first(); md; md = tmpM.next()) {
        String alldsum = "0:0";    
        String allmonth = "0:0";
        String fdsum = "0:0";    
        String firstmonth = "0:0";
        String rdsum = "0:0";    
        String renewalmonth = "0:0";
        String newCash = "0";
        String newOther = "0";
        String firstCash = "0";
        String firstOther = "0";
        String renewalCash = "0";
        String renewalOther = "0";
            // Card totals are keyed by the plan code padded to four characters plus the card label
            // "B" or "N".
            if (tmp.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false) + "B")) 
                alldsum = M.addnum(tmp.get("edcAmount"),"0") +":"+ M.addnum(tmp.get("ordAmount"),"0");
            if (tmp.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false) + "N")) 
                allmonth = M.addnum(tmp.get("edcAmount"),"0") +":"+ M.addnum(tmp.get("ordAmount"),"0");        
            
            if (tmpF.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false) + "B")) 
                fdsum = M.addnum(tmpF.get("edcAmount"),"0") +":"+ M.addnum(tmpF.get("ordAmount"),"0");
            if (tmpF.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false) + "N")) 
                firstmonth = M.addnum(tmpF.get("edcAmount"),"0") +":"+ M.addnum(tmpF.get("ordAmount"),"0");   
            
            if ( tmpR.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false) + "B") )
                rdsum = M.addnum(tmpR.get("edcAmount"),"0") +":"+ M.addnum(tmpR.get("ordAmount"),"0");
            if ( tmpR.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false) + "N")) 
                renewalmonth = M.addnum(tmpR.get("edcAmount"),"0") +":"+ M.addnum(tmpR.get("ordAmount"),"0");
            
            if ( tCN.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false)) ) 
                newCash = tCN.get("amount");
            if ( tON.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false)) ) 
                newOther = tON.get("amount");
            
            if ( tCF.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false)) ) 
                firstCash = tCF.get("amount");
            if ( tOF.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false)) ) 
                firstOther = tOF.get("amount");
            
            if ( tCR.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false)) ) 
                renewalCash = tCR.get("amount");
            if ( tOR.equal(TextUtility.fillString(tmpM.get("planCode"), 4, false)) ) 
                renewalOther = tOR.get("amount");
            System.out.println(tmpM.get("planCode")+":"+newCash+":"+newOther+":"+alldsum+":"+allmonth+":"+
                    "F:"+firstCash+":"+firstOther+":"+fdsum+":"+firstmonth+":"+
                    "R:"+renewalCash+":"+renewalOther+":"+rdsum+":"+renewalmonth);                        
        }        
        System.out.println(" =============================================== "+startTime+" - "+DateInfo.sysTime(6));            
    }
    
    /**
     * Card-total temp: one row per plan code and card label, with edc and ordinary amounts kept in
     * separate fields.
     */
    public TempMasicFile buildTemp() throws Exception {
        int size[] = { 4, 1,20, 20 };
        String name[] = { "planCode", "cardType", "edcAmount", "ordAmount" };
        TempMasicFile tmp = new TempMasicFile("rptbranch", name, size);
        tmp.keyField(false, false, new String[]{"planCode", "cardType"});
        tmp.buildTemp();

        return tmp;
    }
    
    /**
     * Cash or other temp: one row per plan code holding a running amount.
     */
    public TempMasicFile build() throws Exception {
        int size[] = { 4, 20 };
        String name[] = { "planCode", "amount" } ;
        TempMasicFile tmp = new TempMasicFile("rptbranch",name, size);
        tmp.keyField(false, false, new String[]{"planCode"});
        tmp.buildTemp();

        return tmp;
    }
    
    /**
     * Pass over the plan's payStatus N records. Only those whose sysDate starts with the given
     * year are counted and printed.
     */
    public static void startScan(String year) throws Exception {
        String planCode1 = "", planCode2 = "" , crdlabel = "";
        boolean rd = ds.equalGreat("N"+planCode);
        while (rd && M.cmps(ds.get("payStatus"), "N") == 0 &&
                     ds.get("planCode").equals(planCode)) {
            if(M.cmps(year,ds.get("sysDate").substring(0,4)) == 0 ){
                // A one-character paymentType of 7 or C goes to the card totals; any other goes to
                // cash or other.
                if("7C".indexOf(ds.get("paymentType")) < 0 ){
                    insertCashAndOther(ds,tCN,tON);              
                }else {
                    String creditNo = "" ;
                    // Without a matching credit record for submitBranch plus paymentID, creditNo
                    // keeps its initial value.
                    if(cr.equal(ds.get("submitBranch")+
                                        ds.get("paymentID")))
                        creditNo = cr.get("creditNo") ;
                                        
                    planCode2 = TextUtility.fillString(ds.get("planCode"), 4, false) ;
                    crdlabel = "N" ;
                    if(crp.isBAYCardType(creditNo)){
                        crdlabel = "B" ;
                    }
                    planCode2 = planCode2 + crdlabel ;
                    
                    if ( tmp.equal(planCode2) ) {
                            // cardForm C adds the premium to edcAmount and anything else adds it
                            // to ordAmount; update writes the running total back.
                            if(ds.get("cardForm").equals("C"))
                                tmp.set("edcAmount",M.addnum(ds.get("premium"), tmp.get("edcAmount"))) ;
                            else
                                tmp.set("ordAmount",M.addnum(ds.get("premium"), tmp.get("ordAmount"))) ;
                        tmp.update();
                    } else {
                        // A new row starts both amounts at "0", so the column this payment does
                        // not use still reads zero.
                        tmp.set("planCode", ds.get("planCode"));
                        tmp.set("cardType", crdlabel);
                        tmp.set("edcAmount", "0");
                        tmp.set("ordAmount", "0");
                        if(ds.get("cardForm").equals("C"))
                                tmp.set("edcAmount", ds.get("premium")) ;
                            else
                                tmp.set("ordAmount", ds.get("premium")) ;
                        tmp.insert();
                    }
                    
                    // Records the plan code for the report loop.
                    if(!tmpM.equal(ds.get("planCode"))){
                        tmpM.set("planCode", ds.get("planCode")) ;
                        tmpM.insert() ;
                    }                    
                }
                
                // Printed for every payment of the year, whether cash or card.
                System.out.println("data :"+
                        ds.get("planCode")+":"+
                        ds.get("payDate") + ":" +
                        ds.get("tempPolicyNo") + ":" +
                        ds.get("payPeriod") + ":" +                          
                        ds.get("rpNo") + ":" + 
                        ds.get("premium")+":" +
                        ds.get("submitBranch") + ":"+
                        ds.get("forBranch")) ;
                
            }
            rd = ds.next();            
        }
    }
    
    public static void startScanFirstYear(String year) throws Exception {
        String planCode1 = "", planCode2 = "" , crdlabel = "";
        boolean rd = ds.equalGreat("R"+planCode);
        while (rd && M.cmps(ds.get("payStatus"), "R") == 0 &&
                     ds.get("planCode").equals(planCode)) {
            if(M.cmps(year,ds.get("sysDate").substring(0,4)) == 0 ){
                if(  (ds.get("typeOfPolicy").equals("O") 
                    && M.cmps(ds.get("payPeriod").substring(0, 2), "01") == 0 ) 
                  || (ds.get("typeOfPolicy").equals("I") 
                      && isFirstYear(ds.get("tempPolicyNo"), ds.get("payPeriod"))) ){
                   if("7C".indexOf(ds.get("paymentType")) < 0 ){
                        insertCashAndOther(ds,tCF,tOF);
                    }else{
                        String creditNo = "" ;
                        if(cr.equal(ds.get("submitBranch")+
                                            ds.get("paymentID")))
                            creditNo = cr.get("creditNo") ;
                                            
                        planCode2 = TextUtility.fillString(ds.get("planCode"), 4, false) ;
                        crdlabel = "N" ;
                        if(crp.isBAYCardType(creditNo)){
                            crdlabel = "B" ;
                        }
                        planCode2 = planCode2 + crdlabel ;
                        
                        if ( tmpF.equal(planCode2) ) {
                                if(ds.get("cardForm").equals("C"))
                                    tmpF.set("edcAmount",M.addnum(ds.get("premium"), tmpF.get("edcAmount"))) ;
                                else
                                    tmpF.set("ordAmount",M.addnum(ds.get("premium"), tmpF.get("ordAmount"))) ;
                            tmpF.update();
                        } else {
                            tmpF.set("planCode", ds.get("planCode"));
                            tmpF.set("cardType", crdlabel);
                            tmpF.set("edcAmount", "0");
                            tmpF.set("ordAmount", "0");
                            if(ds.get("cardForm").equals("C"))
                                    tmpF.set("edcAmount", ds.get("premium")) ;
                                else
                                    tmpF.set("ordAmount", ds.get("premium")) ;
                            tmpF.insert();
                        }
                        if(!tmpM.equal(ds.get("planCode"))){
                            tmpM.set("planCode", ds.get("planCode")) ;
                            tmpM.insert() ;
                        } 
                            
                    }
                
                }
                // This line sits outside the first-year test, so every R record of the year is
                // printed, counted here or not.
                System.out.println("data :"+ds.get("planCode")+":"+
                        ds.get("payDate") + ":" +
                        ds.get("tempPolicyNo") + ":" +
                        ds.get("payPeriod") + ":" +                          
                        ds.get("rpNo") + ":" + 
                        ds.get("premium")+":" +
                        ds.get("submitBranch") + ":"+
                        ds.get("forBranch")) ;
                
            }
            rd = ds.next();            
        }
    }    
    
    /**
     * The condition is the negation of the first-year test, so each R record of the year is
     * counted in exactly one of the two R passes.
     */
    public static void startScanRenewalYear(String year) throws Exception {
        String planCode1 = "", planCode2 = "" , crdlabel = "";
        boolean rd = ds.equalGreat("R"+planCode);
        while (rd && M.cmps(ds.get("payStatus"), "R") == 0 &&
                     ds.get("planCode").equals(planCode)) {
            if(M.cmps(year,ds.get("sysDate").substring(0,4)) == 0 ){
                
                if( (!ds.get("typeOfPolicy").equals("O") 
                    || M.cmps(ds.get("payPeriod").substring(0, 2), "01") != 0 ) 
                 && (!ds.get("typeOfPolicy").equals("I")
                     || !isFirstYear(ds.get("tempPolicyNo"),ds.get("payPeriod")))){
                    if("7C".indexOf(ds.get("paymentType")) < 0 ){
                        insertCashAndOther(ds,tCR,tOR);
                    }else{
                        String creditNo = "" ;
                        if(cr.equal(ds.get("submitBranch")+
                                            ds.get("paymentID")))
                            creditNo = cr.get("creditNo") ;
                                            
                        planCode2 = TextUtility.fillString(ds.get("planCode"), 4, false) ;
                        crdlabel = "N" ;
                        if(crp.isBAYCardType(creditNo)){
                            crdlabel = "B" ;
                        }
                        planCode2 = planCode2 + crdlabel ;
                        
                        if ( tmpR.equal(planCode2) ) {
                                if(ds.get("cardForm").equals("C"))
                                    tmpR.set("edcAmount",M.addnum(ds.get("premium"), tmpR.get("edcAmount"))) ;
                                else
                                    tmpR.set("ordAmount",M.addnum(ds.get("premium"), tmpR.get("ordAmount"))) ;
                            tmpR.update();
                        } else {
                            tmpR.set("planCode", ds.get("planCode"));
                            tmpR.set("cardType", crdlabel);
                            tmpR.set("edcAmount", "0");
                            tmpR.set("ordAmount", "0");
                            if(ds.get("cardForm").equals("C"))
                                    tmpR.set("edcAmount", ds.get("premium")) ;
                                else
                                    tmpR.set("ordAmount", ds.get("premium")) ;
                            tmpR.insert();
                        }
                        if(!tmpM.equal(ds.get("planCode"))){
                            tmpM.set("planCode", ds.get("planCode")) ;
                            tmpM.insert() ;
                        } 
                            
                    }
                    // Only the records this pass counts are printed.
                    System.out.println("data :"+ds.get("planCode")+":"+
                            ds.get("payDate") + ":" +
                            ds.get("tempPolicyNo") + ":" +
                            ds.get("payPeriod") + ":" +                          
                            ds.get("rpNo") + ":" + 
                            ds.get("premium")+":" +
                            ds.get("submitBranch") + ":"+
                            ds.get("forBranch")) ;
                }
                
            }
            rd = ds.next();            
        }
    }     
    
    /**
     * Reads ind. Returns true for a non-numeric tempPolicyNo; otherwise true only when indmast
     * holds the policy and the age from its effectiveDate to the given payPeriod plus "01" starts
     * with "00".
     */
    public static boolean isFirstYear(String tempPolicyNo, String payPeriod) throws Exception {
        
        if (!M.numeric(tempPolicyNo))
            return true;

        if (ind.equal(tempPolicyNo)) {
            ind.get("effectiveDate");
            if (M.cmps(Insure.calPolicyAge(ind.get("effectiveDate"), payPeriod + "01").substring(0, 2), "00") == 0)
                return true;
        }

        return false;
    }    
    
    /**
     * paymentType 1 adds the premium to cash and anything else adds it to other. A plan's row is
     * inserted on its first payment and updated after that.
     */
    public static void insertCashAndOther(Mrecord dsubmit,TempMasicFile cash,TempMasicFile other) throws Exception{
        if("1".indexOf(dsubmit.get("paymentType")) >= 0){
            if ( cash.equal(TextUtility.fillString(dsubmit.get("planCode"), 4, false)) ) {
                cash.set("amount",M.addnum(dsubmit.get("premium"), cash.get("amount"))) ;
                cash.update();
            } else {
                cash.set("planCode", dsubmit.get("planCode"));
                cash.set("amount", dsubmit.get("premium")) ;
                cash.insert();
            }
        }else {
            if ( other.equal(TextUtility.fillString(dsubmit.get("planCode"), 4, false)) ) {
                other.set("amount",M.addnum(dsubmit.get("premium"), other.get("amount"))) ;
                other.update();
            } else {
                other.set("planCode", dsubmit.get("planCode"));
                other.set("amount", dsubmit.get("premium")) ;
                other.insert();
            }
        }        
    }
}
