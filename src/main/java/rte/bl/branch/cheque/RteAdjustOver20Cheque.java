/*
 * Finds monthly cheque payments that were submitted but later bounced or partly cleared, and
 * records per-branch adjustments for them. The constructor sets a date window and a user, then
 * runs startSearch. startSearch loops over every branch. For each branch that has cheque records,
 * it copies the qualifying cheques into a temp file and reduces them to one submit entry per
 * payment. It then loads the deposit-submit rows for those entries and hands each payment to a
 * remote bounce module. On success, it computes over-payment amounts and writes the monthly
 * adjustcheque file. The fields yyyymm, sysDate, beginDate, lastDate and userID are set once in
 * the constructor and read by the later steps.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteAdjustOver20Cheque
{
  
 
   /**
    * Month of the run as yyyymm, taken from the due date; it names the monthly adjustcheque output
    * file.
    */
   String yyyymm = "";    
   /**
    * Date stored with each adjustment. Only its characters from index 6 onward (the day) are
    * written.
    */
   String sysDate = "";
   /**
    * Lower and upper submitSysDate bounds that loadChequeProcess compares as yyyymmdd strings.
    */
   String beginDate ="";
   String lastDate  ="";
    String userID = "";
    
    
 
   /**
    * With batchRun true, the whole previous month is scanned and sysDate is the 21st of that
    * month. Otherwise only today is scanned and the caller's user ID is used. Any exception is
    * rethrown as a new plain Exception that carries only the original message.
    */
   RteAdjustOver20Cheque(boolean batchRun,String iuserID)throws Exception
   {  
      System.out.println(" ========= RteAdjustOver20Cheque ==========  Start At : "+ M.systime()  );
      System.out.println(" YYY/MM/DD     = "+ M.sysdate() );
 	    System.out.println(" Start At Time = "+ M.systime() ); 

      try
      {
      
      System.out.println(" -------------- >>>>>>>> 1") ;
      // getDueDate returns the previous month of the system date. Only its first six characters
      // (yyyymm) are used below.
      String yyyymmdd = getDueDate() ;
      System.out.println(" dueDate = "+ yyyymmdd);
      yyyymm        = yyyymmdd.substring(0, 6);  
      beginDate     = yyyymmdd.substring(0,6) + "01" ;
      // Day 31 is used for every month. It still covers short months because the bound is a string
      // comparison: for February, 20240229 < 20240231, so every real day stays in range.
      lastDate      = yyyymmdd.substring(0,6) + "31";
      System.out.println(" yyyymm = "   +   yyyymm      ) ;
      System.out.println(" beginDate = "+   beginDate   ) ;
      System.out.println(" lastDate  = "+   lastDate    ) ;
      
      if (batchRun)
      {
       // Batch example: a due date of 20240415 gives yyyymm 202404, a window of 20240401 to
       // 20240431, sysDate 20240421 and user 0000000.
       sysDate           = yyyymmdd.substring(0,6) + "21";
       userID            ="0000000";
      }
      else 
      {
         sysDate            = DateInfo.sysDate();
         // Interactive runs narrow the window to the single current day.
         beginDate          = sysDate;
         lastDate           = sysDate;
         userID            = iuserID   ;
     }
      

     // startSearch depends on all fields being set above, so it must run after them.
     startSearch() ;
     System.out.println(" ========= RteAdjustOver20Cheque ========== Finished At : "+ M.systime()  );
     
      }      
      catch(Exception e)
      {
         throw new Exception(e.getMessage());
      }
   }
  
  
   /**
    * Describes an 11-field temp layout keyed on paymentID. Its field names match the columns that
    * insertAdjustYYYYMM writes to the adjustcheque file.
    */
   public TempFile buildTemp() throws Exception       
   {   
      String fieldName [] =  {
         	                   "branch",
                              "sysDate",
                              "paymentID",
                              "submitNo",
                              "rpNo",
                              "policyNo",
                              "insuredName",
                              "payPeriod",
                              "typeOfPolicy",
                              "amount",
                              "userID"
                           };
                           
    int dataSize [] =     { 
                               3,
                               8,
                               12,
                               12,
                               12,
                               8,
                               80,
                               6,
                               1,
                               12,
                               7
                            };
            
    
    TempFile outFile = new TempFile(fieldName ,  dataSize);
    
    String f1 [] = {"paymentID"};
    outFile.setNoOfKey(1);
    outFile.setKey(0, f1);
    return outFile;
    
   } 
   
   /**
    * The per-branch steps must run in this order. getSubmitNo needs the loaded cheques.
    * loadDsubmitProcess needs the submit list. adjustCase needs both temp files. The over-amount
    * and adjustment writes happen only when adjustCase reports success. Temp files are rebuilt for
    * each branch, so nothing carries over between branches.
    */
   public void startSearch() throws Exception
   {
      boolean  okBrafile              = false;
      boolean okUseCheque             = false;
      boolean okSuccess               = false;
      TempFile tmpChq                 = null;
      Vector vSubmitNo                = null;
      TempFile tmpDsm                 = null;
      TempFile tmpOverDsm             = null;
      
      
      Mrecord    brafile = CFile.opens("brafile@commontable");
          
      // Walks brafile from its first to its last record. An empty table processes no branches.
      for(okBrafile = brafile.first();okBrafile;okBrafile = brafile.next())
      {
         System.out.println(" === Start branch = "+ brafile.get("branch").trim() +
                                " At time = "+ M.systime()  );
       
       // Branches with no record in the cheque file are logged and skipped.
       okUseCheque = branchUseCheque(brafile.get("branch").trim());
       
         System.out.println(" branch = " + brafile.get("branch").trim()+
                                 " ok = " + okUseCheque  );
        
                                 
         if (okUseCheque)  
         {
            tmpChq = loadChequeProcess(brafile.get("branch").trim()   ); 
            System.out.println(" -------------------------------------------------  tmpChq.fileSize ()  = "+ tmpChq.fileSize ());
                                               
            vSubmitNo     = getSubmitNo(tmpChq);
            System.out.println(" ------------------------------------------------- vSubmitNo.fileSize() = "+ vSubmitNo.size());
            
            tmpDsm        = loadDsubmitProcess(brafile.get("branch").trim() , vSubmitNo ); 
             System.out.println(" ------------------------------------------------- tmpDsm.fileSize() = "+ tmpDsm.fileSize());                     
         
            // adjustCase stops at the first failing submit entry. In that case nothing is written
            // for this branch.
            okSuccess = adjustCase(brafile.get("branch").trim(),vSubmitNo,tmpChq,tmpDsm);
            
            System.out.println(" okSuccess = " +  okSuccess  );
            
            if (okSuccess)
            {
              // The over amounts are computed only after the bounce step succeeds.
              // insertAdjustYYYYMM looks them up by submitNo.
              tmpOverDsm  = insertTempOverDsb(brafile.get("branch").trim(),vSubmitNo) ; 
              System.out.println(" ------------------------------------------------- tmpDsm.fileSize() = "+ tmpOverDsm.fileSize());  
              insertAdjustYYYYMM(brafile.get("branch").trim(),tmpChq,tmpDsm,tmpOverDsm);
            }
         }

         System.out.println(" === Finished branch = "+ brafile.get("branch").trim() +
                               " At time = "+ M.systime()  );
              
      }
      
      
   }
   
   
   /**
    * For each submit entry it gathers two lists. The first holds the cheque identities
    * (bankCode+accountNo+chequeNo) for the payment, read from tmpChq on key 2. The second holds
    * one cancel row per deposit-submit record of the submit number, read from tmpDsm. Both lists
    * go to AbsolutedBounce unless the payStatus is N. It returns the result of the last call made.
    */
   public boolean adjustCase(String branch,Vector vSubmitNo,TempFile tmpChq,TempFile tmpDsm)throws Exception
   {
      boolean okDs = false;
      String isSubmitNo = "";
      String flagSome = "";
      String isPaymentID = "";
      boolean okSuccess = true;
      Vector vChequeDetail  = null ;
      Vector vCancel   = null ;
      String sStatus = "";
      String arCancel[] = null ;
      int i = 0;
      
       // Each element is the {submitNo, flagSome, paymentID} array built by getSubmitNo.
       for (i = 0 ; i < vSubmitNo.size() ; i++ )
          {
            String ar[] = (String[])  vSubmitNo.elementAt(i);
            isSubmitNo = ar[0].trim();
            flagSome   = ar[1].trim();
            isPaymentID = ar[2].trim();
            sStatus = "" ;
            vChequeDetail = new Vector();
            
             
            // follow cheque file from paymentID             
            tmpChq.changeKey(2)    ;
            // Key 2 (paymentID) is selected again just above because getSubmitNo leaves tmpChq on
            // key 0. Here equal lands on the first cheque of this
            // payment.
            boolean okChq = tmpChq.equal(isPaymentID);
            // Reads forward from the first match and stops once paymentID changes. For example,
            // two cheques under paymentID P1 followed by one under P2 add two entries.
            while (okChq )
            {
               vChequeDetail.addElement(tmpChq.get("bankCode") + tmpChq.get("accountNo") + tmpChq.get("chequeNo"));
             
               okChq    = tmpChq.next();
               if (okChq)
               {
                  if (isPaymentID.compareTo(tmpChq.get("paymentID").trim()) !=   0)
                  { 
                     okChq =false;
                  }      
               }        
            } //end while okChq 
            
      
            //prepare finished to call Rte AbsolutedBounce.java
            vCancel = new Vector();
            // tmpDsm has only one key (submitNo), so equal finds the first row loaded for this
            // submit.
            okDs = tmpDsm.equal(isSubmitNo);
            System.out.println(" okDs = "+ okDs);
            // payStatus is read once, from the row equal landed on, and decides below for the
            // whole submit whether the bounce call is made.
            sStatus = tmpDsm.get("payStatus").trim();
            
            while (okDs)
            {
              // Cancel row layout: policyNo, rpNo, payPeriod, amountPay, submitNo, paymentID,
              // typeOfPolicy, userID. AbsolutedBounce receives the rows in this order.
              arCancel = new String[8];
              arCancel[0] = tmpDsm.get("policyNo");
              arCancel[1] = tmpDsm.get("rpNo");
              arCancel[2] = tmpDsm.get("payPeriod");
              arCancel[3] = tmpDsm.get("amountPay");
              arCancel[4] = isSubmitNo; 
              arCancel[5] = isPaymentID;
              arCancel[6] =   tmpDsm.get("typeOfPolicy");
              arCancel[7] = userID;          
              vCancel.addElement(arCancel);
              
              okDs = tmpDsm.next();
               if (okDs)
               {
                  // Rows are grouped by submitNo because of the key, so the first row with a
                  // different submitNo ends this submit's block.
                  if (isSubmitNo.compareTo(tmpDsm.get("submitNo").trim())  != 0)
                  {
                     okDs= false;
                  }           
               }      
            } 
            
            System.out.println(" vChequeDetail.size() = " + vChequeDetail.size());
            System.out.println(" vCancel.size() = "+ vCancel.size());
      
             // send data to Rte AbsolutedBounce
            if (sStatus.compareTo("N") != 0 )
            {
               // AbsolutedBounce either returns true or throws. A thrown error leaves this method
               // immediately instead of reaching the break below.
               okSuccess =   AbsolutedBounce(vChequeDetail, vCancel); 
            }
              
            if (okSuccess == false) break;
            
         } //end for vector > i
         
         // After a break, i and the three strings still hold the entry that failed, so the log
         // shows which submit stopped the branch.
         if (!okSuccess) 
         {
            System.out.println("!!! Not Sucess : branch : "+branch+" vSubmitNo : "+vSubmitNo.size()+
                               " element At i = "+i);
            System.out.println(" isSubmitNo  = "+ isSubmitNo);
            System.out.println(" isPaymentID = "+ isPaymentID);
            System.out.println(" flagSome    = "+ flagSome);                     
         }
     
      return okSuccess;
                
   }
   
   
   /**
    * Calls the bounce module in the blbranch application with the cheque list and the cancel list.
    * A nonzero result status becomes an exception whose message is the result value. Otherwise the
    * method returns true.
    */
   public boolean AbsolutedBounce(Vector vChequeDetail, Vector vCancel)throws Exception
   {
   
   
      System.out.println(" .... Start AbsoluteBounce at time = "+M.systime());
      System.out.println(" vChequeDetail.size() = "+vChequeDetail.size());
      System.out.println(" vCancel.size() = "+vCancel.size());
      
      boolean okSuccess = true ;
                     
      // The call is made locally, not forwarded to a remote server.
      PublicRte.setRemote(false);
      Result res = PublicRte.getResult("blbranch", "rte.bl.branch.cheque.AbsolutedBounce", 
                                   new Object[]{vChequeDetail,vCancel});
                                   
       System.out.println(" ------------------- res.status() = " + res.status());                                                 
    
     if (res.status()  != 0)
     {
         throw new Exception((String) res.value());
     }
     
     System.out.println(" .... Exit AbsoluteBounce at time = "+M.systime());
   
       return okSuccess;
      
   }
   

   
  /**
   * Returns true only when the first record at or after the branch on key 1 of the cheque file
   * belongs to that same branch. An empty file, or a branch sorting after every record, gives
   * false.
   */
  public boolean branchUseCheque (String branch)throws Exception
  {
     boolean ok = false;
     Mrecord use = CFile.opens("cheque@cbranch");
     // Key 1 starts with branch (getChequeByPaymentID builds branch+paymentID keys for it), so a
     // positioned search on the branch alone finds its first cheque.
     use.start(1);
     ok = use.equalGreat(branch);
     if (ok)
     {
        if (use.get("branch").trim().compareTo(branch) ==0) 
        {
         ok = true; 
        }
        else 
        {
          ok =false;
        }  
     }
      
     return ok;
     
  } //end function   
  
  
  
   /**
    * Walks tmpChq on key 0 and emits a {submitNo, flagSome, paymentID} entry whenever paymentID
    * differs from the record just before it. Payments whose ID contains Q and that are already
    * linked from another cheque's linkDishonourCheque are left out. vCheque collects those
    * left-out IDs but is not returned.
    */
   public Vector getSubmitNo(TempFile tmpChq)throws Exception
   { 
      Vector vKey = new Vector()    ;
      String isPaymentID = ""       ;
      Vector vCheque = new Vector() ;

      // Key 0 sorts by bankCode+accountNo+chequeNo+paymentID. Consecutive records differ in
      // paymentID whenever the cheque changes, so a payment spread over several cheques can yield
      // more than one entry.
      for(boolean ok = tmpChq.first() ;ok;ok = tmpChq.next())
      {
         if (isPaymentID.trim().compareTo(tmpChq.get("paymentID").trim())  != 0 )
         {
            System.out.println(" paymentID = "+ tmpChq.get("paymentID"));
            
            boolean okCancelQ = false;
            if (  tmpChq.get("paymentID").indexOf("Q") >= 0  )
            {
               String curKey = tmpChq.get("bankCode") + tmpChq.get("accountNo") +
                               tmpChq.get("chequeNo") + tmpChq.get("paymentID");
               // checkClearingQ switches tmpChq to key 1 and moves the cursor. Key 0 and the saved
               // position must be restored before next() continues the walk, or the loop would
               // follow the link key instead.
               okCancelQ = checkClearingQ(tmpChq,tmpChq.get("paymentID")) ;
               tmpChq.changeKey(0);
               tmpChq.equal(curKey);
               if (okCancelQ)
               {
                 vCheque.addElement(tmpChq.get("paymentID"));
               }
            }
           
           // Entries that are not excluded keep submitNo and flagSome from this record, the first
           // of its paymentID run.
           if (!okCancelQ)
           {
               String arKey [] =  new String [] {"","",""};
                arKey[0] = tmpChq.get("submitNo").trim();
                arKey[1] = tmpChq.get("flagSome").trim();
                arKey[2]  = tmpChq.get("paymentID").trim();
              vKey.addElement(arKey);
            }
            
            isPaymentID  = tmpChq.get("paymentID").trim();
         }
       
      }     
          
      System.out.println(" =  vKey = "+ vKey.size());
     return vKey;
    
   } // end function getSubmitNo
  
   
   
   /**
    * Cheque temp layout with three keys. Key 0 (cheque identity plus paymentID) is used to avoid
    * duplicates while loading and for the getSubmitNo walk. Key 1 (linkDishonourCheque) is used by
    * checkClearingQ. Key 2 (paymentID) is used by adjustCase.
    */
   private TempFile buildChequeFile() throws Exception
   {
      System.out.println(" .. start cheque build ");
      String fieldName[] = {
                              "branch",
                              "submitSysDate",
                              "sysDate",
                              "bankCode",
                              "accountNo",
                              "chequeNo",
                              "branchName",
                              "amount",
                              "chequeDate",
                              "paymentID",
                              "submitNo",
                              "status",
                              "statusDate",
                              "flagSome",
                              "linkDishonourCheque"
                             };                      
                           
      int dataSize[] = {
                         3,
                         8,
                         8,
                         3,
                         16,
                         7,
                         30,
                         12,
                         8,
                         12,
                         12,
                         1,
                         8,
                         1,
                         12
                        };

      TempFile outFile = new TempFile(fieldName, dataSize);
      String key0[] = {"bankCode","accountNo","chequeNo","paymentID"};
      String key1[] = {"linkDishonourCheque"};
      String key2[] = {"paymentID"};
      outFile.setNoOfKey(3);
      outFile.setKey(0, key0);
      outFile.setKey(1, key1);
      outFile.setKey(2, key2);
      return outFile;
   }  //end function buildChequeFile()
   
   
   /**
    * Deposit-submit temp layout keyed only by submitNo. Several rows per submit are added and
    * later read as a block starting from the first match.
    */
   public TempFile buildDSubFile() throws Exception
   {

      String fieldName[] = {
                              "ownerDepositNo",
                              "sysDate",
                              "typeOfPolicy",
                              "policyNo",
                              "insuredName",
                              "rpNo",
                              "payPeriod",
                              "amountPay",
                              "payStatus",
                              "paymentID",
                              "submitNo"
                              };

      int dataSize[] = {
                         5,
                         8,
                         1,
                         8,
                         80,
                         12,
                         6,
                         12,
                         1,
                         12,
                         12
                        };

      TempFile outFile = new TempFile(fieldName, dataSize);
      String key [] = {"submitNo"};
       outFile.setNoOfKey(1);
      outFile.setKey(0, key);
      return outFile;
   }   // end function buildDSubFile
   
  
   /**
    * One row per submit holding the submit amount and the over amount from the net-amount search.
    * insertAdjustYYYYMM reads it by submitNo.
    */
   public TempFile buildOverDSubFile() throws Exception
   {
      
      String fieldName[] = {
                              "submitNo",
                              "submitAmount",
                              "overAmount",
                           };

      int dataSize[] = {
                              12,
                              12,
                              12
                          };
                          

      TempFile outFile = new TempFile(fieldName,dataSize);
      String key [] = {"submitNo"};
       outFile.setNoOfKey(1);
      outFile.setKey(0,key);
      return outFile;
   }   // end function buildOverDSubFile
     

   /**
    * For each submit entry it copies the matching dsubmit records into a new temp file. The policy
    * number is resolved, the insured name is looked up, and amountPay is set to premium plus
    * extraPrem. Entries with flagSome 1 keep only periods not already cleared.
    */
   public TempFile loadDsubmitProcess(String branch,Vector vSubmitNo)throws Exception
   {  
      boolean ok = false;
      String setTotal = "0.00";
      
      System.out.println(" ...start loadDsubmitProcess at time = " + M.systime());
          
      TempFile tmpDsm = buildDSubFile();
      String isSubmitNo   = "";
      String flagSome     = "";
      String isPaymentID  = "";
      
        System.out.println(" .... pass 1 branch     = "+branch );
      System.out.println(" .... pass 1 vSubmitNo  = "+vSubmitNo.size());
      
      Mrecord ptDsm = CFile.opens("dsubmit@cbranch");
      // An empty vSubmitNo returns an empty temp file without reading dsubmit.
      for (int i = 0 ; i < vSubmitNo.size() ; i++ )
      {
         System.out.println(" i = " + i) ;
         String ar[] = (String[])  vSubmitNo.elementAt(i); 
         System.out.println(" ar.length() = " +ar.length) ;
         isSubmitNo = ar[0].trim();
         System.out.println(" submitNo = "+isSubmitNo) ;
         flagSome   = ar[1].trim();
         System.out.println(" flagSome  = "+flagSome) ;
         isPaymentID = ar[2].trim();
         System.out.println(" paymentID = "+isPaymentID) ;
 
        // Payment IDs beginning with LT or LE are skipped entirely. A paymentID shorter than two
        // characters makes substring throw here.
        if ( (isPaymentID.substring(0,2).trim()).compareTo("LT") != 0 &&
             (isPaymentID.substring(0,2).trim()).compareTo("LE") != 0)
        {
    
           System.out.println(" ---- is Submit "+isPaymentID +" SN. = "+ isSubmitNo);
           
           // Key 0 of dsubmit is searched at or after the submit number. The loop below stops at
           // the first record whose submitNo differs.
           ptDsm.start(0);
            ok = ptDsm.equalGreat(isSubmitNo);
           
             System.out.println(" ok    = " + ok) ;
             System.out.println(" dsubm = "+ptDsm.get("submitNo"));
           
            setTotal = "0.00";
           while (ok)
           {
               if (isSubmitNo.compareTo(ptDsm.get("submitNo").trim()) != 0)
               {
                  ok = false;
                  break;
               }           
            boolean okClear = true;
            String policyNo = "";
             // unpaid records carry the temporary policy number
             if (ptDsm.get("payStatus").equals("N"))     
               {
                 policyNo = (ptDsm.get("tempPolicyNo")).trim();
               }
             else 
               {
                 policyNo = (ptDsm.get("reference")).trim();
               }
               
            System.out.println(" 1 policyNo = "+policyNo);
            // Only partly cleared payments (flagSome 1, set in loadChequeProcess) are filtered
            // against the clearing file. Every other submit copies all its records.
            if (flagSome.compareTo("1") == 0)
            {
               okClear = checkClearChequeFile(isPaymentID+policyNo,
                                              ptDsm.get("payPeriod")) ;
            }
            System.out.println("2 flagAdjust = "+okClear);
           
         
            if (okClear)
            {
               tmpDsm.set("ownerDepositNo",ptDsm.get("ownerDepositNo"));
               tmpDsm.set("sysDate",       ptDsm.get("sysDate"));
               tmpDsm.set("typeOfPolicy",  ptDsm.get("typeOfPolicy"));
               tmpDsm.set("policyNo",      policyNo);
               tmpDsm.set("rpNo",          ptDsm.get("rpNo"));
               tmpDsm.set("payPeriod",     ptDsm.get("payPeriod"));
               tmpDsm.set("insuredName",   getInsuredName(ptDsm.get("typeOfPolicy"),policyNo)) ;
               
      
              String  val = "0.00" ;               
              // Example: premium 1000.00 and extraPrem 50.00 give 1050.00. Adding 0.00 again
              // leaves the sum unchanged.
              val = M.addnum(ptDsm.get("premium").trim(),ptDsm.get("extraPrem").trim());     
              val = M.addnum (val,"0.00");  
              // setTotal adds up the amounts for the current submit and is reset to 0.00 for each
              // new submit.
              setTotal = M.addnum(setTotal,val);
              tmpDsm.set("amountPay",val);
                         
               tmpDsm.set("payStatus",     ptDsm.get("payStatus"));
               tmpDsm.set("paymentID",     ptDsm.get("paymentID"));
               tmpDsm.set("submitNo",      ptDsm.get("submitNo"));
                 
              tmpDsm.add();
            } // end if okClear  
            
                 ok = ptDsm.next() ;
            } // while    
           }
      } // end for vector > i      
    
      return tmpDsm;
   } // end function
   
   
   /**
    * Scans clearcheque records whose trimmed paymentID+policyNo equals key. It returns false when
    * there is no such record, when one has the same payPeriod, or when the run reaches end of
    * file. It returns true only when the run ends on a record with a different key and no period
    * matched.
    */
   public boolean checkClearChequeFile(String key,String payPeriod)throws Exception
   {
      System.out.println(" ... Hello checkClearChequeFile .. ");
      
      Mrecord clearcheque = CFile.opens("clearcheque@cbranch");
      
      boolean okcl = clearcheque.equal(key);
          System.out.println(" okcl = " +okcl );
       
      while (okcl && key.compareTo(clearcheque.get("paymentID").trim() +
                     clearcheque.get("policyNo").trim()) == 0)
      {
         String payPeriodClear = clearcheque.get("payPeriod").trim();
         // A period that has already been cleared means the record must not be adjusted, so the
         // search stops at once with false.
         if ( payPeriod.compareTo(payPeriodClear) == 0 ) 
         {
            okcl = false;
            break;
         }
        
        okcl = clearcheque.next();
      }
      
     System.out.println(" .. exit  okcl = " +okcl );
      return okcl;
   }


   /**
    * Returns the previous month of today's date from DateInfo. The constructor expects a string
    * whose first six characters are yyyymm.
    */
   public String getDueDate() throws Exception 
   {
      String date = DateInfo.sysDate();
      return DateInfo.previousMonth(date);
   } //end getDueDate


   /**
    * True when the clearing file has a record positioned exactly on this paymentID, meaning part
    * of the payment has been cleared.
    */
   public boolean checkClearSomePart(String paymentID) throws Exception
   { 
      Mrecord clearCheque = CFile.opens("clearcheque@cbranch");
      return clearCheque.equal(paymentID);    
   }

   
   /**
    * Leaves tmpChq on key 1 and positioned on the match (if any). Callers must switch back to the
    * key they were walking.
    */
   public boolean checkClearingQ(TempFile tmpChq,String paymentID) throws Exception
   { 
      tmpChq.changeKey(1);
      return tmpChq.equal(paymentID) ;    
   }
  

   
   /**
    * Copies the branch's cheques with submitSysDate inside the window into a new temp file. A
    * cheque qualifies if its status is N, or if its status is outside C, D, P, Y, X (or blank) and
    * the clearing file has its paymentID. Cheques with mprint D or E are never copied.
    */
   public TempFile loadChequeProcess(String branch) throws Exception
   {
      System.out.println(" ====== START Running branch  " + branch + " AT Time = "+ M.systime()+
                         " ================= ");
          System.out.println(" ... pass 1 ") ;
      TempFile tmpChq = buildChequeFile();
      
      
          System.out.println(" ... pass 1 ") ;
      Mrecord ptCheque  = CFile.opens("cheque@cbranch");
      ptCheque.start(2);
      boolean okCheque = false;
  
          System.out.println(" ... pass 2 ") ;
        // Key 2 of the cheque file begins with branch followed by submitSysDate, so
        // branch+beginDate finds the first cheque of the window.
        okCheque = ptCheque.equalGreat(branch+beginDate) ;
 
      while (okCheque)
      {
         // The first record past lastDate or belonging to another branch ends the scan, because
         // the key order keeps each branch's dates together.
         if (ptCheque.get("submitSysDate").trim().compareTo(lastDate) > 0) 
         {
            okCheque = false;
         }
         
         if (okCheque)
         {
            // Check Branch
            if (ptCheque.get("branch").trim().compareTo(branch) != 0) 
            {
               okCheque = false;
            }
         }
         
         if (okCheque)
          {
            String status		= ptCheque.get("status");
            String bankCode	= ptCheque.get("bankCode");
            String accountNo	= ptCheque.get("accountNo");
            String chequeNo	= ptCheque.get("chequeNo");
            String paymentID	= ptCheque.get("paymentID");
            
            System.out.println() ;
            System.out.println(" ROJA 1 status = "+status+" chequeNo = "+bankCode+accountNo+chequeNo);

            
            String mprint = ptCheque.get("mprint").trim();
            boolean okCloseCase = true;
            boolean flagSome = false;
            boolean okStatus = false ;
            
            // mprint must not be D or E
            if (mprint.trim().compareTo("D") != 0 && mprint.trim().compareTo("E") != 0)
            {
               okCloseCase = true;
            }
            else 
            {
               okCloseCase = false;
            }
             
              System.out.println(" ROJA 2 flagAdjust = "+okCloseCase);
            // Status N qualifies directly, and flagSome stays false.
            if (ptCheque.get("status").trim().compareTo("N") == 0   && okCloseCase)
            {
               okStatus = true;
            } 
            else if (("CDPYX".indexOf(ptCheque.get("status").trim()) < 0 ||
                      ptCheque.get("status").trim().length() == 0) && okCloseCase)
            {
               // Any other status qualifies only when part of the payment was cleared. Such
               // cheques are marked flagSome 1, so loadDsubmitProcess will filter their periods.
               flagSome = checkClearSomePart(paymentID) ;
               if (flagSome)
               {
                 okStatus = true;
               }
               else 
               {
                  okStatus = false;
              }      
            } 
            else 
            {
                okStatus  = false;
            }
            System.out.println(" checkCondition = " + okStatus ) ;
            System.out.println(" flagSome \t\t= " + flagSome ) ;
               
            if (okStatus)    //Cheque Process
            {
                  // Load Data into Temp (cheque)
                  if (!tmpChq.equal(bankCode+accountNo+chequeNo + paymentID))   //Cannot Duplicate Cheque Detail
                  { 
                      
                     System.out.println(" paymentID = "+paymentID);
                     System.out.println(" ChequeDetail : "+ bankCode+accountNo+chequeNo);
                    tmpChq.set("branch",			ptCheque.get("branch"));
                    tmpChq.set("submitSysDate",		ptCheque.get("submitSysDate"));
                    tmpChq.set("sysDate",			ptCheque.get("sysDate"));
                    tmpChq.set("bankCode",			bankCode);
                    tmpChq.set("accountNo",	        accountNo);
                    tmpChq.set("chequeNo",			chequeNo);                    
                    tmpChq.set("branchName",	    ptCheque.get("branchName"));

                    // payer flag 1: amount comes from the net sales cheque
                    if (ptCheque.get("payerFlag").trim().compareTo("1") == 0)
                    {
                       // The amount comes from the net-sales cheque lookup keyed by the cheque
                       // identity, not from this record.
                       tmpChq.set("amount",RteChequeGet.getAmountNetSalesCheque(
                                     ptCheque.get("bankCode")+ptCheque.get("accountNo")+
                                     ptCheque.get("chequeNo"))    );
                    }
                    else
                    {
                       tmpChq.set("amount",			ptCheque.get("amount"));
                    }
                    tmpChq.set("chequeDate",			ptCheque.get("chequeDate"));    
                    tmpChq.set("paymentID",				ptCheque.get("paymentID"));
                    tmpChq.set("submitNo",				ptCheque.get("submitNo"));
                    tmpChq.set("status",                ptCheque.get("status"));
                    tmpChq.set("statusDate",            ptCheque.get("statusDate"));
                    if (flagSome)
                    {
                      tmpChq.set("flagSome","1");
                    }  
                    else
                    {
                       tmpChq.set("flagSome","");
                    }
 					
                    tmpChq.set("linkDishonourCheque",   ptCheque.get("linkDishonourCheque").trim());
                                    				
                    tmpChq.add();
                    
                    System.out.println(" >>> ROJA tmpChq.fileSize() = "+ tmpChq.fileSize() );
                  }
             }//end if okStatus
             
         // next() runs only inside this branch. Once a stop condition clears okCheque, the loop
         // ends without reading further.
         okCheque = ptCheque.next(); 
         } //end if okCheque 
             
      }  // end while okCheque
     
      System.out.println(" Exit loop  At time = " +M.systime()+ "   tmpChq.fileSize() = "+tmpChq.fileSize() );
      return tmpChq;
   }  //end function loadChequeProcess
   

   /**
    * Asks the searchmaster module for master data on the policy. On status 0, element 1 of the
    * returned vector is the byte image of an Rname record, and the name is built as preName,
    * firstName and lastName separated by spaces. Any other status gives an empty string.
    */
   public String getInsuredName(String sTitle,String policyNo)throws Exception
   {
      String name = "";
      // The caller passes typeOfPolicy as the first argument, and it is forwarded as the first
      // request value.
      String code_tti = sTitle;    
      Vector vDetMaster = null;
      Record rrname = null;
      Result resultSM  = PublicRte.getResult("searchmaster", 
                                    							"rte.search.master.SearchMasterForSubmit",
                                    							 new Object[]{code_tti, policyNo}) ;
      if(resultSM.status() == 0) 
      {
         vDetMaster = (Vector)resultSM.value() ;
         rrname   = new Rname().copy();
         rrname.putBytes((byte[]) vDetMaster.elementAt(1));
         name = rrname.get("preName").trim() + " " +
                      rrname.get("firstName").trim() + " " +
                      rrname.get("lastName").trim();
       }
         
    return name ; 
       
   } //end function getInsuredName
   
   /**
    * For each submit entry that has cheques under its payment, it asks the net-amount search for
    * totals and stores the submit amount and over amount by submitNo. Entries with no cheques get
    * no row. When the search returns null, 0.00 is stored for both amounts.
    */
   public TempFile  insertTempOverDsb(String branch,Vector vSubmitNo) throws Exception
   {   
      System.out.println(" ----> insertTempOverDsb Start at = " + M.systime());
      
      
      Vector vCheque = null ;
      TempFile outDsb = buildOverDSubFile();
      Object rspNetChequeAmount [] = null;
      
      for (int i = 0 ; i < vSubmitNo.size() ; i++ )
      {
         
         String ar[] = (String[])  vSubmitNo.elementAt(i);         
         String submitNo = ar[0].trim();
         String paymentID   = ar[2].trim() ;
      
          vCheque = getChequeByPaymentID(branch,paymentID,submitNo);
         
          if (vCheque.size() > 0)
          {     
             
             System.out.println(" xxxBefore " + vCheque.size() );
             rspNetChequeAmount = searchNetTotalAmount(vCheque) ;                  
             System.out.println(" xxxAfter " + (rspNetChequeAmount == null ? 0 : rspNetChequeAmount.length) );
             
             String chequeNet        = "0.00" ;                               
             String submitAmount     = "0.00" ;
             String chequeAll        = "0.00" ;
             String overAmount       = "0.00" ;
             
             if (rspNetChequeAmount != null)                
             {                  
                // The response array holds the net cheque amount, the submit amount, the total of
                // all cheques and the over amount, in that order. Only the second and fourth are
                // kept.
                chequeNet     = (String)rspNetChequeAmount[0];
                System.out.println(" netChequeAmount = " + chequeNet);
                submitAmount  = (String) rspNetChequeAmount[1]; 
                System.out.println(" submitAmount\t = "+ submitAmount);
                chequeAll     = (String) rspNetChequeAmount[2] ; 
                System.out.println(" chequePay \t\t = "+ chequeAll ) ;
                String over = (String)  rspNetChequeAmount[3] ; 
                System.out.println("  overAmount    =  "+ over);
                 
                 overAmount = over;
             }
      
             outDsb.set("submitNo",submitNo);        
             outDsb.set("submitAmount",submitAmount);          
             outDsb.set("overAmount",overAmount); 
             
             outDsb.add();
           }
         System.out.println(" ----> insertTempOverDsb End at = " + M.systime());
      } //end for i   
      
      return outDsb;   
      
    }// end public function
   
   
   /**
    * Collects a byte copy of each cheque-file record whose branch plus trimmed paymentID equals
    * branch+paymentID, reading key 1 from the first record at or after that key.
    */
   public Vector getChequeByPaymentID(String branch,String paymentID,String submitNo)throws Exception
   {
         System.out.println(" ----> searchChequeBypaymentID start at = " + M.systime());
          Vector vCheque = new Vector();
       
         String key = branch+paymentID;
         Mrecord ptCheque = CFile.opens("cheque@cbranch");
         ptCheque.start(1);
         boolean okCh = ptCheque.equalGreat(key);
         System.out.println(" ok = "+ okCh ) ;
         
         while (okCh)
         {
            // Only paymentID is trimmed here, so the branch argument must be given at the stored
            // field width for the comparison to match.
            String key1 = ptCheque.get("branch")+ptCheque.get("paymentID").trim() ;
            if (key1.compareTo(key) !=  0 )
            {
               break;
            }
            vCheque.addElement(ptCheque.copy().getBytes());
            okCh = ptCheque.next();      
         } //  end while
       
         System.out.println(" vCheque.size() = " + vCheque.size());
         System.out.println(" ----> searchChequeBypaymentID End at = " + M.systime());
      return vCheque;

    } //end function  
    
    
    /**
     * Writes one adjustcheque record per deposit-submit row into the monthly file named from
     * yyyymm. That file is opened with openbuild. Each record carries the branch, the day of
     * sysDate, the row's policy details and amount, and userID.
     */
    public void insertAdjustYYYYMM(String branch,TempFile tmpChq,TempFile tmpDsm,
                                   TempFile tmpOverDsb)throws Exception
    {
       System.out.println("  ---   insertAdjustYYYYMM sysDate =  "+sysDate);
    
        boolean ok                = false ;
        
        String isPaymentID        = "" ;
        
        Mrecord ptAdjust  = CFile.openbuild("adjustcheque"+yyyymm+"@cbranch");
        for (ok = tmpDsm.first() ; ok ; ok  = tmpDsm.next())
        {   
           ptAdjust.set("branch", branch);             
           // substring(6) keeps the day. A batch sysDate of 20240421 stores 21.
           ptAdjust.set("sysDate",sysDate.substring(6));
           ptAdjust.set("paymentID",tmpDsm.get("paymentID"));
           ptAdjust.set("submitNo",tmpDsm.get("submitNo"));
           ptAdjust.set("ownerDepositNo",tmpDsm.get("ownerDepositNo"));
           ptAdjust.set("rpNo",tmpDsm.get("rpNo"));
           ptAdjust.set("policyNo",tmpDsm.get("policyNo"));
           ptAdjust.set("insuredName",tmpDsm.get("insuredName"));
           ptAdjust.set("payPeriod",tmpDsm.get("payPeriod"));
           ptAdjust.set("typeOfPolicy",tmpDsm.get("typeOfPolicy"));
           ptAdjust.set("amount", tmpDsm.get("amountPay"));         
              
           // The over amount goes only on the first row of each paymentID run, and later rows get
           // 0.00, so a total over the file counts it once. For example, three rows for P1 store
           // 120.00, 0.00, 0.00.
           if (isPaymentID.compareTo(tmpDsm.get("paymentID").trim()) != 0 )
           {
              tmpOverDsb.equal(tmpDsm.get("submitNo").trim());
              ptAdjust.set("overamount",tmpOverDsb.get("overAmount"));     
              isPaymentID = tmpDsm.get("paymentID").trim();
           }
           else 
           {
              ptAdjust.set("overamount", "0.00");
           }
       
           
           ptAdjust.set("userID", userID); 
           ptAdjust.insert();
        }
    }
    
    
    /**
     * Sends the cheque byte vector through rte.ForwardRequest in blbranch, run locally, to the
     * SearchNetTotalAmount module of searchbranch. It returns that module's Object array, or null
     * when the status is nonzero.
     */
    public Object[] searchNetTotalAmount(Vector vCheque) throws Exception
    {
   
         System.out.println(" searchNetTotalAmount fdfdfdfd 1 vCheque.sieze() = "+vCheque.size());
         Object[] netChequeAmount = null;
         Object req[] = new Object[3];
         String app = "searchbranch";
         String module = "rte.search.branch.cheque.SearchNetTotalAmount";
         req[0] = app;
         req[1] = module;
         req[2] = vCheque;
         // Run at Local Computer
         PublicRte.setRemote(false);
         Result res = PublicRte.getResult("blbranch", "rte.ForwardRequest", req);
         
         System.out.println(" -------------AFTER result.status () = "+   res.status() );
         
         if (res.status() == 0) 
         {
          netChequeAmount = (Object[]) res.value();
         } // end if
         
         return netChequeAmount;
    }
   
   /**
    * Needs two arguments: arg[0] equal to "true" selects a batch run, and arg[1] is the user ID.
    * With fewer arguments, reading them throws before any work starts. All the processing happens
    * in the constructor.
    */
   public static void main(String arg[]) throws Exception
   {
      boolean okRun = false;
      
      if (  (arg[0].trim()).compareTo("true") == 0)
      {
        okRun = true;
      }
     
      RteAdjustOver20Cheque process = new RteAdjustOver20Cheque(okRun,arg[1]);
   }
      
}
