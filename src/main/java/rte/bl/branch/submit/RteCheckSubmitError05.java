/*
 * Compares, for each submitNo in dsubmittemp, a figure built from its detail rows with one built
 * from the summaryvoucher rows of the same submitNo, and records code 05 in submiterrortest when
 * M.cmps of the two is nonzero. The constructor drives the loop, but searchDsub owns the cursor.
 * It consumes all dt rows of one submitNo, leaves dt on the next group's first row, and updates
 * the shared ok and tmpSubmitNo, which decide whether the loop continues and with which key. The
 * policy fields written with code 05 are those searchDsub captured from the group's first row.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/** Purpose  : RteCheckSubmitError05. 
*              1.ยอดเงินที่รับส่งข้อมูลไม่ตรงกับยอดเงินที่นำส่งใบเสร็จรับเงิน    */
public class  RteCheckSubmitError05 {
  Mrecord     dt         = null;
  Mrecord     se         = null;
  Mrecord     sm         = null;
  String      submitD    = "";
  String      submitNo   = "";                           
  /**
   * Key of the next group, set by searchDsub from the row where its scan stopped.
   */
  String      tmpSubmitNo = "";
  String      premiumFlag  = "";        
  String      policyNo   = "";
  String      payPeriod  = "";
  String      rpNo       = "";
  String      sysDate    = "";
  /**
   * Cursor state of dt, shared by the constructor loop and searchDsub; it becomes false once
   * dt.next() fails.
   */
  boolean     ok         = false;



  
  RteCheckSubmitError05()  throws Exception   {
    System.out.println("============  RteCheckSubmitError05  =============");
    dt           = CFile.opens("dsubmittemp@cbranch");    
    dt.start (0);
    
    se           = CFile.opens("submiterrortest@cbranch"); 
    
    sm           = CFile.opens("summaryvoucher@cbranch");
    
    // dt is read in index 0 order, so rows with one submitNo must be adjacent for each group to be
    // scanned once.
    ok = dt.first();
    
    tmpSubmitNo = dt.get("submitNo").trim() ;
    // searchDsub advances dt past the current submitNo and updates ok
    while (ok) {
    
      submitNo = tmpSubmitNo;
      // This call must run before the insert below, because it also sets policyNo, payPeriod, rpNo
      // and sysDate for this group.
      String sumDsub = searchDsub(submitNo);   
      String sumSum  = searchSum(submitNo);
      System.out.println("if---cmps--sS-"+sumSum) ;
      System.out.println("if---cmps--sD-"+sumDsub) ;
         if (M.cmps(sumSum,sumDsub) != 0) {
            System.out.println("insert--flag1--sub"+submitNo+"--pol---->" + policyNo +"--pay-->" + payPeriod +"--rpNo-->"+ rpNo +"--sysDate-->"+sysDate) ;
            insertFile(submitNo,policyNo,payPeriod,rpNo,sysDate,"05");
         }
      
      System.out.println(" Before  ok.next(submitNo) : " + dt.get("submitNo")          ) ; 
      System.out.println(" After ok.next(submitNo) : " + dt.get("submitNo")          ) ;
    }
  }
   
  /**
   * The result starts as the premium total built with M.addnum. A change of payStatus or
   * typeOfPolicy replaces it with the M.rshift-adjusted commission and other totals, and so does
   * the end of the group when either total is nonzero.
   */
  public String searchDsub(String submit) throws Exception {   
     String sumPremiumD = "000000000";  
     String sumCommD = "000000000";
     String sumOtherD = "000000000";
     
     System.out.println(" Roja_searchDsub(submitNo) : " + dt.get("submitNo")          ) ;
     // Fields of the group's first row; they become the record written if the group mismatches.
     premiumFlag = dt.get("premiumFlag");
     policyNo = dt.get("policyNo");
     payPeriod = dt.get("payPeriod");
     rpNo = dt.get("rpNo");
     sysDate = dt.get("sysDate");
    
    String tmpPayStatus = dt.get("payStatus");
    String tmpTypeOfPolicy  = dt.get("typeOfPolicy"); 
          
    while (ok&&(submit.compareTo(dt.get("submitNo"))==0)) {
          System.out.println("************* dt.getsubmit *****************"+dt.get("submitNo")) ; 
          
          // && binds tighter than ||, so the saleBenefit test applies only to P or E rows. A B row
          // whose originalStatus is in "NAX" always takes this branch.
          if( (dt.get("currentStatus").charAt(0)=='B') && ("NAX".indexOf(dt.get("originalStatus"))>=0) ||
              (("PE".indexOf(dt.get("currentStatus")))>=0) && ("NAX".indexOf(dt.get("originalStatus"))>=0) &&
              M.itis(M.undot(dt.get("saleBenefit")),'0') ){
            System.out.println("dt.getsubmit--------------------"+dt.get("submitNo")) ;
            sumPremiumD = M.addnum(sumPremiumD,dt.get("premium"));
              
          } else {
              // Status and type are tracked from the group's first row. On a change, sumPremiumD
              // is replaced by the commission and other totals so far, and both totals restart
              // from zero.
              if ((dt.get("payStatus").charAt(0)!=tmpPayStatus.charAt(0)) ||(dt.get("typeOfPolicy").charAt(0)!=tmpTypeOfPolicy.charAt(0))) {
                   //ตวจสอบComm.+Other       
                   sumPremiumD = M.addnum(M.rshift(sumCommD,2,'0'),M.rshift(sumOtherD,2,'0'));
                   sumCommD = "000000000";
                   sumOtherD = "000000000";
                   tmpPayStatus = dt.get("payStatus");
                   tmpTypeOfPolicy = dt.get("typeOfPolicy");
              }
              
              if (dt.get("benefitType").charAt(0)=='C') {
                   sumCommD  = M.addnum( sumCommD,dt.get("saleBenefit")) ;
              }
              else {
                sumOtherD = M.addnum(sumOtherD,dt.get("saleBenefit"));
              } 
         }
         ok = dt.next();     
    }    
        
    // When either total is nonzero at the end of the group, it replaces sumPremiumD again, so
    // premium gathered earlier in the group is not part of the result in that case.
    if(!(M.cmps(sumCommD,"0")==0&&M.cmps(sumOtherD,"0")==0)) {
          sumPremiumD = M.addnum(M.rshift(sumCommD,2,'0'),M.rshift(sumOtherD,2,'0'));
    }   
    System.out.println("sumPremiumD"+sumPremiumD)   ;  
    // dt now sits on the first row after the group, and that row's submitNo becomes the next outer
    // key.
    tmpSubmitNo = dt.get("submitNo");
    return sumPremiumD;
  }
  
  public String searchSum(String sn) throws  Exception {
       System.out.println("************* SN *****************"+sn) ;  
       String sumPremium = "000000000";
       
       // Rows are taken from the first one at or after sn, for as long as their submitNo still
       // equals sn.
       boolean flag = sm.equalGreat(sn);
       while (flag&&(sn.compareTo(sm.get("submitNo"))==0)) {
            // Rows whose commission and travel both compare as zero contribute fyPremium with
            // rwPremium; other rows contribute commission with travel instead.
            if (M.cmps(sm.get("commission"),"0")==0 && M.cmps(sm.get("travel"),"0")==0)  {     
                System.out.println("************* for *****************"+sm.get("submitNo")+"***"+sm.get("typeOfPolicy")+"**"+sm.get("payStatus"));    
                sumPremium = M.addnum(sumPremium, M.addnum(sm.get("fyPremium"),sm.get("rwPremium")));
            } else {
                sumPremium = M.addnum(sumPremium, M.addnum(sm.get("commission"),sm.get("travel")));
            }
            
           flag = sm.next();  
       }
       
       return sumPremium;   
    }
    
    public void insertFile(String submitNo,
                  String policyNo,
                  String payPeriod,
                  String rpNo,
                  String sysDate,
                  String errorCode) throws Exception {
    se.set("submitNo",submitNo)  ;
    se.set("policyNo",policyNo)      ;
    se.set("payPeriod",payPeriod)        ;
    se.set("rpNo",rpNo)       ;
    se.set("sysDate",sysDate)      ;
    se.set("errorCode",errorCode)      ;
    se.insert ();
    }
    
    /**
     * Takes no arguments; any exception is caught and only its message is printed.
     */
    public static void main(String[] args) {
           
   try {
        new RteCheckSubmitError05() ; 
   }
   catch (Exception e) {
      System.out.println("error = " + e.getMessage());
   }
  }

}
