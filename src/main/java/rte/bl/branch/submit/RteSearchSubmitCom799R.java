/*
 * Finds dsubmit commission and travel benefit rows waiting for branch 799 or 798 and posts a
 * chosen set of them under a new submit number. result dispatches on the op in element 0 of the
 * parameters. Op 1 runs doSearch799, which filters one submit number's rows through policy status,
 * due-date and payment checks, and returns sale info plus a prepared Rdscoms buffer for each row
 * that passes. Op 2 runs doUpdateSubmit, which takes such buffers back and renumbers them in a
 * temporary file. It then marks the original rows and, through accessDsRpAcSv, writes new dsubmit
 * rows, receipt status, account entries, summary vouchers and seize-fund rows. Both ops read the
 * shared Mrecord fields that openfile fills, so openfile must run first, as result does on each
 * call.
 */
package rte.bl.branch.submit;

import rte.bl.branch.TempMasicFile;

import insure.Insure;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rcreditdsinfo;
import layout.branch.Rdscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtotal;
import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.receipt.Rrprider;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Runs as an Mrte service. The Mrecord fields below are the file handles that openfile opens, and
 * doUpdateSubmit closes most of them at the end of a posting.
 */
public class RteSearchSubmitCom799R extends Mrte{        
  
  /**
   * Shared file handles used by both ops. acFile is opened by doUpdateSubmit for the accounting
   * period of the submit date instead of by openfile, because its name depends on that date.
   */
  Mrecord summaryVoucher ,seizeFund ,dsubmit 
      ,irCtrl ,orCtrl ,wrCtrl ,trpCtrl ,nbApplication
      ,nbRider ,nbInsured ,nbChange ,rpRider ,acFile ;
    
  /**
   * Read by cando to find the policy delivery date before a large commission is paid.
   */
  Mrecord commissionOver ;
  //-------------------------------------------------------- paramOK
  public boolean paramOK(Object p)
  { Object prop[] ;
    int op ;
    
  
    // Reads the op from element 0. Op 1 (search) is checked with CheckParam against 5 elements and
    // op 2 (update) against 15; any other op is rejected with false.
    prop = (Object [])p;
    op = ((Integer)prop[0]).intValue();
    switch(op)
    { case 1 :
        return CheckParam.checkObjectArray(p,5);
      case 2 :
        return CheckParam.checkObjectArray(p,15);
    }
    return false;
  }
	//----------------------------------------------------------- result
  public Object result(Object p) throws Exception
  {
  	// Opens the shared files on every call, then dispatches on the op. Op 1 returns the Vector of
  	// doSearch799 built from elements 1 to 4 (submitNo, branch, userID, depositNo). Op 2 passes
  	// elements 1 to 14 to doUpdateSubmit, element 13 being a byte array and element 14 the Vector
  	// of Rdscoms byte buffers. Any other op returns null.
  	Object prop[] ;
    int op ;
  	System.out.println(" ### RteSearchSubmitCom799R ###");
    // Must run before either op, because both read the Mrecord fields that openfile fills.
    this.openfile();
  	prop = (Object[])p;
  	op = ((Integer)prop[0]).intValue();
  	

  	switch(op)
  	{
  		case 1 : return this.doSearch799((String)prop[1], (String)prop[2], (String)prop[3], (String)prop[4]);
  		case 2 : 
  		  // The layout of the returned Vector is built jointly by doUpdateSubmit, doGetSalesInfo
  		  // and accessDsRpAcSv.
  		  Vector vDsComs = this.doUpdateSubmit((String)prop[1],(String)prop[2],(String)prop[3],(String)prop[4],(String)prop[5],(String)prop[6],(String)prop[7],
                            																		(String)prop[8],(String)prop[9],(String)prop[10],(String)prop[11],(String)prop[12],(byte[])prop[13],(Vector)prop[14]);  		  
  		  System.out.println("size() vDsComs ---> " + vDsComs.size());
  		  return vDsComs;
  	}
  	
  	return null;
  }
  
  public void openfile() throws Exception
  { 
    // Fills the shared handles from the branch (cbranch) and receipt (receipt) file sets. The ac
    // file is not opened here because its name needs the submit date.
    this.summaryVoucher = CFile.opens("summaryvoucher@cbranch");
    this.seizeFund = CFile.opens("seizefund@cbranch");
    this.dsubmit = CFile.opens("dsubmit@cbranch");
    this.commissionOver = CFile.opens("commissionover@cbranch");
    this.nbApplication = CFile.opens("nbapplication@cbranch");
    this.irCtrl = CFile.opens("irctrl@receipt");
    this.orCtrl = CFile.opens("orctrl@receipt");
    this.wrCtrl = CFile.opens("wrctrl@receipt");
    this.trpCtrl = CFile.opens("trpctrl@receipt");
    this.nbRider = CFile.opens("nbrider@cbranch");
    this.rpRider = CFile.opens("rprider@receipt");
    this.nbInsured = CFile.opens("nbinsured@cbranch");
    
  }
  
  /*
   * Moves the given dsubmit records under a new submit number and posts them
   * to the dsubmit, receipt, account and summary voucher files.
   */
  public Vector doUpdateSubmit( String salesID ,String spCode
                              ,String depositNo ,String depositCode ,String branch
                              ,String submitDate ,String benefitType
                              ,String submitBranch  ,String sumCommission
                              ,String sumTravel  ,String tCommission
                              ,String bankFee,byte [] bVinfo  ,Vector vDsubmit) throws Exception
  { String voucherNo ,piNo ,submitNo;
    
    String insuredAge  = "00"
          ,rpEffectiveDate = "00000000" ;
    
    Record trec ;
    Rdscoms rdscoms = null ;
    
    TempMasicFile ds_temp ;
    
    // vDsComs is the result. It receives, in order: the sale-submit Vector from doGetSalesInfo and
    // the temp file name. accessDsRpAcSv then adds the holder names, rider lines, total record
    // bytes, bank-fee pair, submit number and credit Vector. Those last six come only when the
    // temp file holds records.
    Vector vDsComs   = new Vector() ;
    Vector vCredit   = new Vector() ;
     
    System.out.println("============================ doUpdateSubmit =============================== 1" );
    
    System.out.println("submitDate = " + submitDate );
    // The accounting file is chosen per period. getDefaultPeriod turns submitDate into the suffix
    // of the ac file name, so entries land in the period of the submit date rather than the day of
    // the run.
    String fYYMM = DateInfo.getDefaultPeriod(submitDate);
    System.out.println("open ac " + fYYMM );
    this.acFile = CFile.opens("ac" + fYYMM + "@cbranch") ;
    
    voucherNo = "000000000000" ;
    piNo = " " ;
    submitNo = "00000000" ;
    String todayDate = DateInfo.sysDate() ;
    String strDate =  "00000000" ;
    
        rdscoms = new Rdscoms() ;
      
        // The temporary file is named from the submit branch and uses the Rdscoms layout. This
        // lets the buffers that getDstempBuffer made during the search load byte for byte.
        ds_temp = new TempMasicFile(("bra" + submitBranch + "app"), rdscoms.layout());   
               
        // The key is payStatus, typeOfPolicy, reference and payPeriod, so later reads come back
        // grouped by pay status and policy type. accessDsRpAcSv relies on this order to close a
        // summary voucher whenever either of the first two fields changes.
        ds_temp.keyField(true,true,new String [] {"payStatus","typeOfPolicy","reference","payPeriod"});
        ds_temp.buildTemp();
        
        trec = ds_temp.copy();
                         	        	
        System.out.println("============================ size() vdscoms " + vDsubmit.size());
        for( int j = 0 ; j < vDsubmit.size() ; j++ )
        {        
         	// Each element of vDsubmit must be a byte[] in the Rdscoms layout. Any other element
         	// type fails here with a ClassCastException.
         	trec.putBytes((byte[])vDsubmit.elementAt(j));         
         	System.out.println("rpNo " + trec.get("sequenceRpno"));
         	ds_temp.insert(trec);
        }            		 
       System.out.println("size() dstemp = " + ds_temp.fileSize()); 

        // One new submit number is drawn for the whole batch, so every record ends up under the
        // same number. getXIDNo stores the advanced counter at once, so a failure later in this
        // method still uses up the number.
        String xSubmitNo = this.getXIDNo("subrange",submitBranch,submitDate);
        System.out.println("New ***** submitNo = " + xSubmitNo);
        String ol_submitNo ;
        
        for( boolean b = ds_temp.first() ;b ; b = ds_temp.next() )
        {             
            // At this point the buffer's submitNo still holds the row's original number, which
            // getDstempBuffer copied from dsubmit. It is saved before being overwritten because it
            // is needed to find the original dsubmit row.
            ol_submitNo = ds_temp.get("submitNo");
            System.out.println(" originSubmitNo = "+ol_submitNo);
            
            ds_temp.set("submitNo",xSubmitNo);
            // sysDate is set to today. insertDsubmit later compares it with the original row's
            // sysDate to decide sameYMForBP.
            ds_temp.set("sysDate",DateInfo.sysDate());                          
            ds_temp.update();
                                     
            System.out.println("dstemp------ payStatus " + ds_temp.get("payStatus"));
            System.out.println("dstemp------ submitNo  "  + ds_temp.get("submitNo"));
            System.out.println("dstemp------ payDate   " + ds_temp.get("payDate"));
            System.out.println("originSubmitNo = " +  ol_submitNo+" rpNo = "+ds_temp.get("rpNo")+" seqNo = "+ds_temp.get("sequenceRpno"));
            // Looks up the original row by old submitNo + rpNo + sequenceRpno. A missing row
            // raises nothing here, while a found row that is no longer 'B' makes updateDsubmit
            // throw.
            if( this.dsubmit.equal(ol_submitNo+ds_temp.get("rpNo")+ds_temp.get("sequenceRpno")))   
            { this.updateDsubmit(this.dsubmit,xSubmitNo);
              System.out.println(" ok doupdate : ");           
            }
                     
        }   
    
      // Adds the sale-submit record. This throws when the deposit number has no sale submit, which
      // happens before accessDsRpAcSv writes anything, though after the original rows were already
      // marked.
      this.doGetSalesInfo(submitBranch,depositNo,vDsComs);
      System.out.println("vDsComs add sales");
      // Only the temp file's name goes into the result, not its contents.
      vDsComs.addElement(ds_temp.name());
      System.out.println("vDsComs add dstem.name()");
      // Does the actual posting from the renumbered temp file and appends the remaining result
      // elements.
      this.accessDsRpAcSv(dsubmit,(this.acFile),ds_temp,vDsComs,depositCode,depositNo,salesID,vCredit);
      
      
      this.seizeFund.close();
      this.dsubmit.close() ;
      this.irCtrl.close() ;
      this.orCtrl.close() ;
      this.wrCtrl.close() ;
      this.nbApplication.close() ;
      this.nbRider.close() ;
      this.nbInsured.close() ;
      this.commissionOver.close() ;
      this.acFile.close() ;
      this.rpRider.close() ;
    
    
    System.out.println("============================ doUpdateSubmit =============================== return vDscoms");
    
  return vDsComs  ;
  }
  
  //----------------------------------- getSaleSubmit
  public void doGetSalesInfo( String branch, String depositNo ,Vector vDsComs ) throws Exception                               
  { Vector vinfo = new Vector() ;
    
    // The sale-submit bytes are wrapped in their own one-element Vector, so the first result
    // element is a Vector, not a byte[]. A null lookup throws InvalidSalesStruct.
    byte[]bSaleSubmit = new GetSaleSubmit().getSaleSubmitByDepositNo(branch,depositNo);
         if( bSaleSubmit == null ) {
           throw new AppException("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct ) ; 
         } 
         vinfo.addElement(bSaleSubmit);
         vDsComs.addElement(vinfo);
  }
  //=============================== getSaleSubmit

  
  //@////////////////////////////////////////////////////////////////
  public boolean cando(String tempPolicyNo,String saleBenefit,String benefitType)
  { 
 	  // Only commission ('C') benefits at or above 100000, as compared by M.cmps, are held back.
 	  // Such a benefit passes only when commissionOver has the temp policy with a non-zero
 	  // deliverPolicyDate and 15 days after that date have been reached. Example: a policy
 	  // delivered on day D passes from D+15 on, and with no record or an all-zero date it is
 	  // refused. Every other benefit passes.
 	  if( benefitType.charAt(0) == 'C' && M.cmps(saleBenefit,"100000") >= 0)	
 	  {	if( this.commissionOver.equal(tempPolicyNo) && !M.itis(this.commissionOver.get("deliverPolicyDate"),'0'))
      { 
        if( M.cmps(DateInfo.nextDay(this.commissionOver.get("deliverPolicyDate"),15),DateInfo.sysDate()) <= 0  )
        return true ;
        else
        return false;
      } else
        return false ;
    } 
    
    return true ;
  }
   //@////////////////////////////////////////////////////////////////
  public boolean fullClear(String payStatus,String paymentID,String policyNo) throws Exception
  { 
          
 		// Applies only to new business ('N'); other pay statuses return true. a is true when the
 		// clearcheque record that great positions on carries this same paymentID. The result is
 		// false only when the policy number is all blanks and such a record exists.
 		if( payStatus.charAt(0) == 'N' )
        { Mrecord cchq = CFile.opens("clearcheque@cbranch");
      
     	  boolean a ;
     	  a = cchq.great(paymentID) && paymentID.compareTo(cchq.get("paymentID")) == 0 ;
     	  cchq.close();      
     	  
        return !M.itis(policyNo,' ') || !a ;
      } 	
      return true  ;
   } 	
  //@////////////////////////////////////////////////////////////////
  public Record getDstempBuffer(Record dstemp
                               ,String insuredAge
                                 ,String effectiveDate
                                 ,String sysDate
                                 ,String sysTime
                                 ,String userID
                                 ,String submitBranch 
                                 ,String licenseGracePeriodX)
  {            
            // Builds the Rdscoms buffer that doSearch799 returns and doUpdateSubmit later loads
            // into the temp file. Status is preset to current 'P' and original 'B'. submitLinker
            // and submitNo both get the source row's submitNo; doUpdateSubmit overwrites submitNo,
            // while submitLinker keeps pointing at the original row for insertDsubmit. payDate
            // becomes today, sysDate comes from the parameter and sysTime from the source row.
            Record trec = new Rdscoms().copy();
            
            trec.set("payStatus",dstemp.get("payStatus"));
            trec.set("ownerSalesID",dstemp.get("ownerSalesID"));
            trec.set("supervisorSalesID",dstemp.get("supervisorSalesID"));
            trec.set("sysDate",sysDate);
            trec.set("sysTime",dstemp.get("sysTime")) ;
            trec.set("payDate",DateInfo.sysDate());
            trec.set("reference",dstemp.get("reference"));
            trec.set("typeOfPolicy",dstemp.get("typeOfPolicy"));
            trec.set("tempPolicyNo",dstemp.get("tempPolicyNo"));
            trec.set("planCode",dstemp.get("planCode"));
            trec.set("payPeriod",dstemp.get("payPeriod"));
            trec.set("rpNo",dstemp.get("rpNo"));
            trec.set("sequenceRpno",dstemp.get("sequenceRpno"));
            trec.set("saleBenefit",dstemp.get("saleBenefit"));
            System.out.println("saleBenefit ---------------->>>>>> "+ dstemp.get("saleBenefit"));
            trec.set("benefitType",dstemp.get("benefitType"));
            System.out.println(" benefitType "+dstemp.get("benefitType"));
            trec.set("currentStatus","P");
            trec.set("originalStatus","B");
            
            trec.set("submitLinker",dstemp.get("submitNo"));
            trec.set("submitNo",dstemp.get("submitNo"));
            trec.set("submitBranch",submitBranch);
            trec.set("forBranch",submitBranch);
            trec.set("paymentType",dstemp.get("paymentType"));
            trec.set("premiumFlag",dstemp.get("premiumFlag"));
            trec.set("insuredAge",insuredAge);
            System.out.println(" insureAge :"+insuredAge);
            trec.set("effectiveDate",effectiveDate);          
                                                                                    
           // The bank fee is flagged only for an ordinary ('O') policy with mode '0', payPeriod
           // starting '01' and paymentType '9'. accessDsRpAcSv counts each 'Y' row as a fee of 30.
           if( dstemp.get("typeOfPolicy").charAt(0) == 'O' && dstemp.get("mode").charAt(0) == '0' 
           	 && M.match(2,dstemp.get("payPeriod"),0,"01",0) && dstemp.get("paymentType").charAt(0) == '9' ) 
           		 trec.set("bankfeeCode","Y");	
           else 
           	 trec.set("bankfeeCode","N");
           	 
            trec.set("userID",userID);
            // Carried through to insertDsubmit, which stores it in the filler field of the new
            // dsubmit row.
            trec.set("licenseGracePeriod",licenseGracePeriodX);
            return trec ;
  }
  //@////////////////////////////////////////////////////////////////
  public void accessDsRpAcSv(Mrecord ds,Mrecord acRc
                            ,TempMasicFile dstemp  ,Vector vDsComs ,String depositCode
                            ,String depositNo ,String salesID ,Vector vCredit) throws Exception
  {
      // Walks the renumbered temp file once in key order, keeping running state at three levels.
      // Per policy, xCommission and xTravel are posted as account entries when tempPolicyNo
      // changes. Per payStatus/typeOfPolicy group, xCommission2 and xTravel2 go to a summary
      // voucher when the group changes. For the batch it keeps sCommission, sTravel, noRec,
      // bankFee and bfeeRec. After next() fails, one extra pass with bTrue false flushes the last
      // policy and group and posts the totals.
      Record trec ,xtot ,totRec ,acRec ;
      
      String tempPolicyNoX = "" 
            ,payStatusX ,typeOfPolicyX ;
            
      String effectiveDate = "00000000" 
            ,noRec = "000" , bfeeRec = "000"
            ,planCode ;
      
      String nPay ,bankFee = "000" 
            ,submitNoX1 ;

      // Bounds into the typeOfAc table of insertAcRec, with the end index exclusive. Per-policy
      // entries use indexes 0 up to 7 (premium, discount, commission and travel columns), and the
      // batch total uses 7 up to 9 (deposit and tax).
      int startIdx = 7,endIdx = 9 ;
      
      String rpNoX = "000"
             ,xCommission = "000" ,xTravel = "000" , sCommission = "000" ,sTravel = "000"
             ,xCommission2 = "0.00" ,xTravel2 = "0.00";
      
      Vector vrd = new Vector() ;
      Vector vname = new Vector() ;
      
      System.out.println("---------------->> accessDsRpAcSv <<-----------------  "+dstemp.fileSize());
      
      boolean bTrue = false ;
      // Consulted whenever a new policy starts. If firstissue has the policy, its firstPayDate
      // replaces the row's effectiveDate as the date handed to the rider commission-rate lookups.
      Mrecord firstIssue = CFile.opens("firstissue@mstpolicy");
      
      
           
      // An empty temp file skips everything, so nothing is posted and vDsComs gets no further
      // elements.
      if( bTrue = dstemp.first())
      {                    
       ds.get("submitNo");   
       // The group markers, the first submit number (used in the bank-fee label) and the plan code
       // are taken from the first row.
       payStatusX = dstemp.get("payStatus");
       typeOfPolicyX = dstemp.get("typeOfPolicy");
       submitNoX1 = dstemp.get("submitNo");
       planCode = dstemp.get("planCode");
            
      totRec = new Rtotal().copy();
            
      xtot = new Rtotal().copy();     
      // xtot stays at the zeros set by initXtot and is used only for the group vouchers. Those
      // vouchers therefore carry no deposit, tax or seize amount and never create a seize-fund
      // row; only the final voucher, built from totRec, can.
      xtot = this.initXtot(xtot);
            
            trec = dstemp.copy();
            
            // xlog holds the per-policy amounts handed to insertAcRec. acRec is the account-entry
            // template whose key fields come from the current row and its submit number.
            Record xlog = SMFunction.newAcAmount();
            acRec = SMFunction.initAcRec( acRc ,dstemp.copy() ,dstemp.get("submitNo"));
                        
        while( true )
        { 
           //--- payStatus or typeOfPolicy changed: write a summary voucher for the finished group
           if(( dstemp.get("payStatus").charAt(0) != payStatusX.charAt(0)
               || dstemp.get("typeOfPolicy").charAt(0) != typeOfPolicyX.charAt(0))
               && bTrue )
           {    String grpCommission = M.setlen(M.rshift(M.undot(xCommission2),2,'0'),10) ;
                String grpTravel = M.setlen(M.rshift(M.undot(xTravel2),2,'0'),10) ;
                
                System.out.println("1. JJJJJJJ-------->>>> xTravel = "+grpTravel);   
                            
                sCommission = M.addnum(sCommission,grpCommission);
                sTravel = M.addnum(sTravel,grpTravel); 
                
                   insertSummaryVoucher( trec ,xtot ,(grpCommission+".00")
                                              ,grpTravel+".00" ,salesID);
                // The group markers and group sums are reset only after the voucher is written. At
                // that point trec still holds the first row of the finished group's last policy,
                // and it supplies the voucher's header fields.
                typeOfPolicyX = dstemp.get("typeOfPolicy");
                payStatusX = dstemp.get("payStatus");
                xCommission2 = "0.00";
      		  		  xTravel2 = "0.00" ;
            }
                
              System.out.println("tempPolicyNo = "+dstemp.get("tempPolicyNo")       );
	            System.out.println("referencex   = "+tempPolicyNoX);
            // tempPolicyNoX starts empty, so the first record always opens a policy here. On the
            // extra pass, !bTrue forces entry so the last policy is flushed.
            if( dstemp.get("tempPolicyNo").compareTo(tempPolicyNoX.trim()) != 0
                ||   !bTrue)
            { System.out.println("dstemp.get('tempPolicyNo') = "+dstemp.get("tempPolicyNo"));             
             
              // One name entry is added per policy, including a placeholder when no holder is
              // found, so vname follows the order of the policies; the extra pass adds none.
              if( bTrue )
              vname.addElement(this.getPolicyHolderName(dstemp.get("typeOfPolicy")
                                                           ,dstemp.get("tempPolicyNo")).getBytes());              
              System.out.println("-------------- >>> nelo :"+(dstemp.get("rpNo").indexOf("ADJ") >= 0 ));            
                       
              // Adjustment rows (rpNo containing ADJ) leave trpctrl alone. For other rows,
              // updateTrpCtrl acts only on new business.
              if( dstemp.get("rpNo").indexOf("ADJ") < 0 )       
                this.updateTrpCtrl(dstemp.copy(),this.trpCtrl);
            
              // Posts the amounts of the policy just finished, with that policy's planCode, before
              // acRec and xlog are reset for the new policy below. On the first record these are
              // still at their starting values.
              xlog.set("commission",M.setlen(M.undot(xCommission),12)) ;
              xlog.set("travel",M.setlen(M.undot(xTravel),12)) ;      
              this.insertAcRec( acRc ,acRec ,xlog,0 ,startIdx ,planCode ,dstemp.get("submitBranch") );

              //--- past the last record: post the totals once and stop
              if( !bTrue ) 
              {
                // totRec collects the batch totals: payStatus 'X' marks it as a total record,
                // noRec is the count of rows read, and the premiums are zero.
                totRec.set("ownerSalesID",dstemp.get("ownerSalesID"));
                totRec.set("superSalesID",dstemp.get("supervisorSalesID"));
                totRec.set("payStatus","X");
                
                totRec.set("noRec",noRec);
                totRec.set("fyPremium","000000000");
                totRec.set("rwPremium","000000000");
                
                // The last group is never closed by the group-change test, so its sums are added
                // to the batch totals here.
                String grpCommission = M.setlen(M.rshift(M.undot(xCommission2),2,'0'),10) ;
                String grpTravel = M.setlen(M.rshift(M.undot(xTravel2),2,'0'),10) ;        
                String totCommission = M.addnum(sCommission,grpCommission);
                String totTravel = M.addnum(sTravel,grpTravel);
                
                totRec.set("commission",M.setlen(totCommission,10));
                totRec.set("travel",M.setlen(totTravel,10));
                totRec.set("discountAmount","00000000000000");
                
                  // A one-element request Vector is passed to BlRteFindSMSubmit.doSummary. Element
                  // 0 of the reply, read as Rrte4tot, supplies the tax, seize, deposit and debt
                  // amounts that calculateNetPay then uses.
                  Record rrtereq = new Rrtetot().copy();
                  rrtereq.set("salesID",salesID);
                  rrtereq.set("depositCode",depositCode);
  
                  rrtereq.set("sysDate",dstemp.get("sysDate"));
                  rrtereq.set("payStatus","X");
                  rrtereq.set("commission",totRec.get("commission"));
                  rrtereq.set("travel",totRec.get("travel"));                
                  
                  Vector vreq = new Vector();
                  vreq.addElement(rrtereq.getBytes());
                  Vector vrte4 = new BlRteFindSMSubmit().doSummary(vreq,null);
                  System.out.println(" Tamo_3 vrte4.size() "+vrte4.size());
        
                Record rtte4temp = new Rrte4tot().copy();
                rtte4temp.putBytes((byte[])vrte4.elementAt(0));
                
                totRec.set("taxAmount",rtte4temp.get("taxAmount"));
                totRec.set("seizeAmount",rtte4temp.get("seizeAmount"));
                totRec.set("depositAmount",rtte4temp.get("depositAmount"));
                totRec.set("debtAmount",rtte4temp.get("debtAmount"));
                totRec.set("netpay",M.endot(SMFunction.calculateNetPay(totRec),2));
                
                totRec.set("depositNo",depositNo);        
                
                // Posts only deposit and tax (indexes 7 and 8) from totRec, under plan code EJ.
                this.insertAcRec( acRc ,acRec ,totRec,startIdx ,endIdx  ,"EJ"  ,dstemp.get("submitBranch") );
                System.out.println(" Tamo_Exit ........ insertAcRec");
                
              
                // The final voucher pairs the last group's sums with totRec. The batch deposit,
                // tax and seize amounts therefore appear on it, and a seize-fund row follows if
                // seizeAmount is positive.
                this.insertSummaryVoucher( trec ,totRec ,(grpCommission+".00")
                                              ,grpTravel+".00" ,salesID);
                                             
                System.out.println(" Tamo_Exit ........ insertSummaryVoucher");
               
                firstIssue.close();
                
                vDsComs.addElement(vname);  
                
                System.out.println("vDsComs add vname");
                
                vDsComs.addElement(vrd);
                System.out.println("vDsComs add vrd");
                
                vDsComs.addElement(totRec.getBytes());
                System.out.println("vDsComs add totRec.getBytes()");
                
                String nPay2 ;
             
                // nPay is the net pay with its sign turned over (0 minus netpay). Example: two
                // rows flagged 'Y' give a bank fee of 60 and a bfeeRec of 2. If nPay is 45.00, the
                // pair below carries 45.00; if nPay is 100.00, it carries the fee with '.00'. With
                // no flagged rows, the starting '000' is passed on.
                nPay = M.subnum("0",totRec.get("netpay"));
                
                System.out.println("nPay = "+nPay+"    bankFee = "+bankFee);
             
               //--- bank fee is limited to the net pay
               if( M.cmps(bankFee,"0")> 0 )
             	 { if( M.cmps(nPay,bankFee) < 0)
             		   nPay2 = nPay ;
             	   else 
             	    	nPay2 = (bankFee + ".00") ;     	   
             	 } else   
              nPay2 = bankFee ;
      					
                // The second element is a label made of the first submit number read, then in
                // parentheses the fee count from bfeeRec and a fixed text.
                vDsComs.addElement(new String[] { nPay2,submitNoX1+"("+M.edits(bfeeRec)+M.stou(" \u00c3\u00d2\u00c2)") } );
                System.out.println("vDsComs add String[] bankFee ");
                
                System.out.println("bankfee amount...End...."+nPay2+" "+submitNoX1  +" "+dstemp.get("submitNo"));
                
                vDsComs.addElement(dstemp.get("submitNo"));
                System.out.println("vDsComs add submitNo");
                
                //--- credit control file
                Vector vCR = new Vector();
                System.out.println(" Tamo_before vCredit.size() : "+vCredit.size()  );
                // Each vCredit entry is branch(3) + date(8) + paymentID, the form addCreditID
                // builds. getCreditInfo turns each entry into fee records in vCR.
                for(int i = 0; i < vCredit.size() ; i++)
                { 
                 	String s = (String)vCredit.elementAt(i) ;
                 	System.out.println(" Tamo_innser credit s : "+s +" s.length() = "+s.length());
                 	this.getCreditInfo(vCR,s.substring(0,3),s.substring(3,11),s.substring(11));
		             }	
                System.out.println(" Tamo_before vCR.size() : "+vCR.size());
                vDsComs.addElement(vCR);
                
                System.out.println(" Tamo_before vDsComs.size() : "+vDsComs.size()        );                                          
                
                // This is the only normal exit from the while(true) loop.
                break ;
              }              
              // Starts the next policy with a fresh account template and fresh amounts, and takes
              // planCode and trec from its first row.
              acRec = SMFunction.initAcRec( acRc ,dstemp.copy() ,dstemp.get("submitNo"));
              xlog = SMFunction.initAcAmount(xlog);
              tempPolicyNoX = dstemp.get("tempPolicyNo");
              planCode = dstemp.get("planCode");
              xCommission = "000";
              xTravel = "000" ;
              trec = dstemp.copy();
              // The chosen effectiveDate is passed to getReceiptRider as the date used for
              // commission-rate lookups of this policy.
              if( !firstIssue.equal(tempPolicyNoX) )
                effectiveDate = dstemp.get("effectiveDate");
              else
                effectiveDate = firstIssue.get("firstPayDate");
            }   
             
            System.out.println("Before getReceiptRider");
            
            
            // Called for every row, so the rider lines of the whole batch build up in vrd in
            // temp-file order.
            getReceiptRider(rpRider ,vrd ,dstemp.copy(),effectiveDate);
            System.out.println("After getReceiptRider...."+vrd.size());
            	     		
     		// noRec counts rows, not policies, and ends up in totRec.noRec.
     		noRec = M.inc(noRec) ;            
             
             //--- summarize referenceNo
	          System.out.println(" **************** dstemp(currentStaus) "+dstemp.get("currentStatus"));
	          System.out.println(" **************** dstemp(benefitType ) "+dstemp.get("benefitType"));
	          System.out.println(" **************** dstemp(saleBenefit ) "+dstemp.get("saleBenefit"));
            // Only rows with currentStatus 'P', as getDstempBuffer sets, add to the sums. 'C'
            // benefits count as commission and any other type as travel, at both policy and group
            // level.
            if( dstemp.get("currentStatus").charAt(0) == 'P' )
            { //       --- commissionType and discountType
              if( dstemp.get("benefitType").charAt(0) == 'C' )
               
	            { xCommission = M.addnum(dstemp.get("saleBenefit") ,xCommission) ;
	        		    xCommission2 = M.addnum(dstemp.get("saleBenefit") ,xCommission2) ;
              } else
              { xTravel = M.addnum(dstemp.get("saleBenefit") ,xTravel) ; 
                xTravel2 = M.addnum(dstemp.get("saleBenefit") ,xTravel2) ;            
                System.out.println("2. JJJJJJJ-------->>>> xTravel = "+xTravel2);
              }                           
            }
            System.out.println(" ................. After commissions :"+ xCommission);
            System.out.println(" ................. After commissions :"+ xCommission2);
                       
           //--- bankFee 
           if( dstemp.get("bankfeeCode").charAt(0) == 'Y' )
           {  bankFee = M.addnum(bankFee,"30");
           	  System.out.println("bankFee amount...."+bankFee);
              
              bfeeRec = M.inc(bfeeRec);
              System.out.println("bfeeRec amount...."+bfeeRec);
           }
          //---update dsubmit /rp ---- 
          this.insertDsubmit( ds ,dstemp ,depositNo ,salesID);
           
          // insertDsubmit does not change payStatus or typeOfPolicy, so ds still holds the
          // original row's values, which pick the receipt file. New business has no receipt to
          // mark. Other rows go to orctrl (O/Z), wrctrl (W/Y) or irctrl (I/X); any other type is
          // left alone.
          if( !( ds.get("payStatus").charAt(0) == 'N' ) )
          { 
            switch( ds.get("typeOfPolicy").charAt(0))
            {  case 'O' :
               case 'Z' :
                 this.updateReceipt( dstemp ,orCtrl );
               break ;
               case 'W' :
               case 'Y' :
                 this.updateReceipt( dstemp ,wrCtrl);
               break ;
               case 'I' :
               case 'X' :
                 this.updateReceipt( dstemp ,irCtrl);
               break ;            
            }          
	        }       	   

          // When this returns false the loop still runs once more with bTrue false. That pass is
          // what posts the totals and breaks out.
          bTrue = dstemp.next() ;
         
        } // while               
      } //if( bTrue )
     
     System.out.println("---------------->> accessDsRpAcSv <<-----------------End  ");
  }
  
  //-------------------------------- updateDsubmit
  public void updateDsubmit(Mrecord ds ,String submitLinker) throws Exception	
  {
    // Locks, then re-reads the current row by its own submitNo + rpNo + sequenceRpno, so the
    // status check sees the stored record. Only a row still waiting ('B') is closed: its benefit
    // is zeroed and cleared, its status becomes 'P' and submitLinker points at the new submit
    // number. Every path releases the lock. A failed update, or a row missing or not 'B', throws,
    // which stops doUpdateSubmit before any posting.
    ds.lock();
    System.out.println("updateDsubmit....after lock");
    System.out.println("submitNo = "+ds.get("submitNo")+" rpNo = "+ds.get("rpNo")+" sequenceRpno = "+ds.get("sequenceRpno"));   
    if( ds.equal(ds.get("submitNo")+ds.get("rpNo")+ds.get("sequenceRpno")) && ds.get("currentStatus").charAt(0) == 'B' )
	{
    
     ds.set("saleBenefit","0.00");            
     ds.set("benefitType"," ");
     ds.set("currentStatus","P");
     ds.set("submitLinker",submitLinker);
    
     if( !ds.update())
     { ds.release();
       throw new AppException("SubmitCommission:"+BranchMsg.UpdateFail+":dsubmit file" ) ; 
     }
      ds.release();
     System.out.println("updateDsubmit....End");
    } 
    else
   { 
   	 System.out.println("updateDsubmit....Not found");
     ds.release() ;
     throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail+":dsubmit file" ) ; 
    } 
  }
  //================================= updateDsubmit
  //-------------------------------- insertDsubmit
  public void insertDsubmit(Mrecord ds ,TempMasicFile dstemp ,String depositNo ,String salesID) throws Exception
  {
    // Positions on the original row through submitLinker (its old submit number) + rpNo +
    // sequenceRpno. It then inserts a new row built on it under the new submitNo, leaving the
    // original as updateDsubmit marked it. Owner and supervisor, with their deposit numbers, are
    // all set to the submitting salesID and depositNo. Throws when the original is missing or the
    // insert fails.
    if( ds.equal(dstemp.get("submitLinker")+dstemp.get("rpNo")+dstemp.get("sequenceRpno")))
	  {
     ds.set("submitBranch",dstemp.get("submitBranch"));
     ds.set("submitNo",dstemp.get("submitNo"));
     ds.set("submitLinker",dstemp.get("submitLinker"));
     
     ds.set("currentStatus",dstemp.get("currentStatus"));
     ds.set("originalStatus",dstemp.get("originalStatus"));
     
     ds.set("saleBenefit",dstemp.get("saleBenefit"));            
     ds.set("benefitType",dstemp.get("benefitType"));
                                          
     ds.set("supervisorSalesID",salesID) ;
     ds.set("supervisorDepositNo",depositNo) ;
     ds.set("ownerSalesID",salesID) ;
     ds.set("ownerDepositNo",depositNo) ;
          
     ds.set("sysTime",dstemp.get("sysTime")) ;
     // sameYMForBP becomes 'C' when the original row's sysDate and the temp row's sysDate (today)
     // share their first six characters, that is year and month. Otherwise the value read from the
     // original row is kept.
     if( M.match(6,ds.get("sysDate"),0,dstemp.get("sysDate"),0) )
     {  ds.set("sameYMForBP","C");	
     }
     ds.set("sysDate",DateInfo.sysDate() );
     ds.set("payDate",DateInfo.sysDate() );
     ds.set("accountPremFlag"," ");
     ds.set("accruFlag"," ");
     ds.set("updateFlag"," ");
     ds.set("userID",dstemp.get("userID"));
     ds.set("filler",dstemp.get("licenseGracePeriod"));
   	 if( !ds.insert() )
	   { 
         throw new AppException("SubmitCommission:"+BranchMsg.UpdateFail+":dsubmit file" ) ; 
     }
    } 
    else
    { throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail+":dsubmit file" ) ; 
    }
  }
  //============================= insertDsubmit
  public void updateTrpCtrl( Record r ,Mrecord d) throws Exception
  {
     // Only new-business rows are handled. The trpctrl row for rpNo must exist or this throws, and
     // a row in 'B' moves to 'P'.
     if( r.get("payStatus").charAt(0) == 'N' )
     { if( !d.equal(r.get("rpNo")) )
       { throw new AppException("SubmitCommission:"+BranchMsg.GetEqualFail+":trpctrl file" ) ; 
       }
       if( d.get("currentStatus").charAt(0) == 'B' )
       { d.set("currentStatus","P");
         d.update() ;
       }
     }
  }
  
  //@////////////////////////////////////////////////////////////////
  
 

  public void updateReceipt(TempMasicFile r ,Mrecord d) throws Exception
  { 
    // Switches to index 1, keyed by reference + payPeriod + rpNo, and switches back to index 0
    // afterwards so later reads of the shared handle use the main key. A receipt that is not found
    // is passed over without error. A found receipt takes the temp row's sysDate and currentStatus
    // and is marked moneyOk 'Y'.
    d.start(1);
    System.out.println("updateReceipt "+r.get("reference").trim()+r.get("payPeriod").trim()+r.get("rpNo"));
    if( d.equal(r.get("reference").trim()+r.get("payPeriod").trim()+r.get("rpNo"))  )
    {
      d.set("sysDate",r.get("sysDate"));
      d.set("currentStatus",r.get("currentStatus"));
          
      d.set("moneyOk","Y");
      if( !d.update() )  
      {  
         throw new AppException("SubmitCommission:"+BranchMsg.UpdateFail+":receipt.."+d.lastError()) ; 
      }
      System.out.println("updateReceipt : ok");
    }
    d.start(0);
  } 
  //@////////////////////////////////////////////////////////////
 
  //@////////////////////////////////////////////////////////////
  public void getReceiptRider(Mrecord r ,Vector vrd ,Record dstemp ,String payDate) throws Exception
  {
  	Vector vBuf = new Vector();

    // Rider lines are collected only for ordinary ('O') policies whose payPeriod begins '01'. New
    // business reads the application riders through getNBRider; other rows read the rprider
    // records.
    if( dstemp.get("typeOfPolicy").charAt(0) == 'O' && M.match(2,dstemp.get("payPeriod"),0,"01",0) ) { 
      if( dstemp.get("payStatus").charAt(0) == 'N' )
      { this.getNBRider(dstemp,vrd)  ;
      }	
      else //---- get receipt rider
      { 
        if( r != null )
        {
          // Collects every rprider record with the same rpNo as copies, because the cursor moves
          // on. addTovrd then reads their riderText in order.
          boolean b = r.equalGreat(dstemp.get("rpNo")) ;
          while( b && dstemp.get("rpNo").compareTo(r.get("rpNo")) == 0  )
          {	  vBuf.addElement(r.copy());
             b = r.next() ; 
          }  
           this.addTovrd(vBuf,vrd,dstemp,payDate);        
        }         
      }
    }
    System.out.println("size getReceiptRider....."+vrd.size());
    
  }
  //@////////////////////////////////////////////////////////////////////
  //--- riderText: main premium(9) + extra(6), then 18-char blocks of riderType(3) + premium(9) + extra(6)
  public void addTovrd(Vector vRiderPay,Vector vrd,Record dstemp,String payDate)
  { 
  	String riderTmp = "" ;
  	 
  	String premRider,xRider,riderType,riderItem ;
  	 
  	int i,idx,lstart;
    String lRate ;
    Record trec ;
    // Each rprider record adds Rrdcoms byte lines to vrd. Only the first record carries the main
    // premium, which gets a line with a fixed rider type.
    for( i=0;i < vRiderPay.size() ;i++ )
    {     	
      trec = new Rrprider().copy() ;
      trec = (Record)vRiderPay.elementAt(i);
      riderTmp = trec.get("riderText") ;
      
      if( i == 0 )
      { premRider = trec.get("riderText").substring(0,9) ;
    	  	Record rrdtrec = new Rrdcoms().copy();
      	  	rrdtrec.set("payPeriod",dstemp.get("payPeriod"));
      	  	rrdtrec.set("rpNo",trec.get("rpNo"));
      	  	rrdtrec.set("riderType",M.stou("\u00aa\u00c7"));
      	  	rrdtrec.set("premium",premRider);
    	  		rrdtrec.set("extraPremium",trec.get("riderText").substring(9,15));
      	  	lRate = SMFunction.getCommsRate(dstemp.get("planCode")  ,dstemp.get("typeOfPolicy")
      	  				            ,M.stou("\u00aa\u00c7") 
      	  				            ,dstemp.get("effectiveDate")  ,dstemp.get("insuredAge")
      	  				            ,dstemp.get("payPeriod"),"",payDate) ;
      	  	
      	  	rrdtrec.set("comRate",lRate);
      	  	
      	  	// The commission is the premium times the rate (made decimal with endot to 4 places),
      	  	// with the dot removed and the result set to 10 characters.
      	  	rrdtrec.set("commission"
      	  	                ,M.setlen(M.undot(M.multiply(premRider,M.endot(rrdtrec.get("comRate"),4),2)),10));
      	  	
      	  	System.out.println("1... > 799NELO_Bug : "+rrdtrec.get("commission"));
      	  	vrd.addElement(rrdtrec.getBytes());
    	  }	
      
      // A trimmed text of exactly 15 characters holds only the main premium. No rider blocks
      // follow, so the loop over the remaining records ends.
      if(trec.get("riderText").trim().length() == 15 )
      break ;
      	
      //---
      idx = trec.get("riderText").trim().length() - 15 ;
      lstart = 0  ;
      // Later records have no main-premium part, so their blocks start at position 0.
      if( i == 0 )      
        riderTmp = trec.get("riderText").substring(15);
      else 
       	riderTmp = trec.get("riderText");
      
      
      int sung = 1 ;
      while( lstart < idx )
      { 
      	
      	sung++ ;
        riderItem = riderTmp.substring( lstart , lstart + 18);
        
        // A block of all zeros ends this record's riders early.
        if( M.itis(riderItem,'0') ) break ;
        
        riderType = riderItem.substring(0,3);
        premRider = riderItem.substring(3,12);
        xRider = riderItem.substring(12);
        lstart +=18 ;
        
      	  RiderSpec.riderType(riderType);
      	Record rrdtrec = new Rrdcoms().copy();
      	  
      	  rrdtrec.set("payPeriod",dstemp.get("payPeriod"));
      	  rrdtrec.set("rpNo",dstemp.get("rpNo"));
      	  rrdtrec.set("riderType",riderType);
      	  rrdtrec.set("premium",premRider);
    	    rrdtrec.set("extraPremium",xRider);
    	    
    	    // Rider rates use the row's forBranch and the payDate given by the caller.
    	    lRate = SMFunction.getCommsRate(dstemp.get("planCode")  ,dstemp.get("typeOfPolicy")
      	  				            ,riderType ,dstemp.get("effectiveDate") 
      	  				            ,dstemp.get("insuredAge") ,dstemp.get("payPeriod")
      	  				            ,dstemp.get("forBranch"),payDate) ;
      	    rrdtrec.set("comRate",lRate);
      	    
      	    rrdtrec.set("commission"
      	  	                ,M.setlen(M.undot(M.multiply(premRider,M.endot(rrdtrec.get("comRate"),4),2)),10));
	    	System.out.println("2... >> 799NELO_Bug : "+rrdtrec.get("commission"));
    	    vrd.addElement(rrdtrec.getBytes());
      }
    } 
  }
  
  //@////////////////////////////////////////////////////////////////
  public Record getPolicyHolderName(String typeOfPolicy,String policyNo) throws Exception                               
  {
    System.out.println("----------- getPolicyHolderName  "+typeOfPolicy+policyNo);      
    boolean a = false;
    
    // The result is an Rtemp record of policyNo (8), firstName (30) and lastName (30), used as one
    // vname entry. When no holder is found, both names are filled with x's so that every policy
    // still has an entry.
    String[] properties = {"policyNo","firstName","lastName"};
    int[] size = {8,30,30};
    Rtemp tempMaster = new Rtemp(properties,size);
    
    //--- a policy number starting with a letter is a temporary number of a new application
    Mrecord cper = null ;
    if( Character.isLetter(policyNo.charAt(0))) //---not search master 
    {      
      cper =Masic.opens("nbinsured@cbranch");     
      if( cper.equal(policyNo) )
        a = true ; 
      else 
        a = false ;  
    } else 
    { 
      System.out.println("----------- SearchMaster");
      // The master file follows the policy type: I/X individual, O/Z ordinary, anything else
      // whole. The person's name is then read by the master's nameID.
      String spec = (typeOfPolicy.charAt(0)=='I' || typeOfPolicy.charAt(0)=='X') ? "indmast@mstpolicy" 
                   		 : (typeOfPolicy.charAt(0)=='O' || typeOfPolicy.charAt(0)=='Z') ? "ordmast@mstpolicy" : "whlmast@mstpolicy";  
      cper = Masic.opens("name@mstperson");
      Mrecord xmast = Masic.opens(spec);
          	
      if( xmast.equal(policyNo) && cper.equal(xmast.get("nameID")))
        a = true ;      
      xmast.close() ;    
    }        
    if( a ) //---found in system        
    { tempMaster.set("policyNo",policyNo);
      tempMaster.set("firstName",cper.get("firstName"));
      tempMaster.set("lastName",cper.get("lastName"));
    } else //--- not found in system
    { tempMaster.set("policyNo",policyNo);
      tempMaster.set("firstName","xxxxxxxxxx");
      tempMaster.set("lastName","xxxxxxxxxx");
    }    
    cper.close() ;
    return tempMaster.copy();                                    
  }
  
  //@////////////////////////////////////////////////////////////////
  
  public Vector getNBRider(Record dstemp,Vector vrd) throws Exception
  { 
    Mrecord nbc ,nbCr  ;
    // Works only when the application exists. The change files are per month, named from the first
    // six characters of the application's recordDate.
    if ( this.nbApplication.equal(dstemp.get("tempPolicyNo"))  )
    {      
      nbc = CFile.opens("nbchange"+this.nbApplication.get("recordDate").substring(0,6)+"@cbranch") ;
      nbCr = CFile.opens("nbchangerider"+this.nbApplication.get("recordDate").substring(0,6)+"@cbranch") ;
         
      Rrdcoms rd = new Rrdcoms();
      
      // nbchange is read on index 1 by the row's submitLinker. A match means rider premiums come
      // from the change riders; otherwise they come from nbrider.
      nbc.start(1) ;
      System.out.println("GetNBRider..."+dstemp.get("submitLinker")+" "+dstemp.get("tempPolicyNo"));
      boolean a ;

      String lRate ;  
       
      if( nbc.equal(dstemp.get("submitLinker")) )
      {	 
        System.out.println("GetNBRider...nbchange OK.." + nbc.get("tempPolicyNo")+nbc.get("sequence")
        +dstemp.get("premiumFlag")+dstemp.get("payPeriod")); 
        String cmpPayPeriod = dstemp.get("payPeriod").substring(0,4) ;
        // The rider range key is tempPolicyNo + sequence + premiumFlag + the first four characters
        // of payPeriod. great may land on a later key, so each field is checked again, and the
        // do-while repeats the same checks after each next().
        if( nbCr.great( nbc.get("tempPolicyNo") 
                        +nbc.get("sequence")
                        +dstemp.get("premiumFlag")
                        +cmpPayPeriod ) 
          && nbc.get("tempPolicyNo").compareTo(nbCr.get("tempPolicyNo")) == 0   
          && nbc.get("sequence").compareTo(nbCr.get("sequence")) == 0   
          && nbCr.get("flag").compareTo(dstemp.get("premiumFlag")) == 0
          && nbCr.get("payPeriod").compareTo(cmpPayPeriod) == 0  
        )
        { 
          System.out.println("nbchangerider.....OK....."+nbc.get("tempPolicyNo")+" "+nbc.get("sequence")+" "+dstemp.get("rpNo"));
          do 
          { 
               
            // A rider with zero premium and zero extra premium adds no line.
            if( M.cmps(nbCr.get("premium"),"0") != 0  || M.cmps(nbCr.get("extraPrem"),"0") != 0  )
            { 
            	Record rrdtrec = rd.copy();
              rrdtrec.set("payPeriod",dstemp.get("payPeriod"));
              rrdtrec.set("rpNo",dstemp.get("rpNo"));
              // riderType is copied only when its trimmed text is shorter than four characters;
              // otherwise the Rrdcoms default stays.
              if( nbCr.get("riderType").trim().length() < 4 )
                rrdtrec.set("riderType",nbCr.get("riderType"));
              
              //--- changeType 'T' reverses the rider premium
              if( nbCr.get("changeType").charAt(0) == 'T' )
              {	rrdtrec.set("premium",M.setlen(M.subnum("0",nbCr.get("premium")),9));
               	rrdtrec.set("extraPremium",M.setlen(M.subnum("0",nbCr.get("extraPrem")),6));
             	}	
              else 
              { rrdtrec.set("premium",nbCr.get("premium"));
               	// For change types other than 'T', the extra premium comes from characters 3 to 9
               	// of extraPrem. The commission is taken from the change rider's saleBenefit
               	// instead of being computed.
               	rrdtrec.set("extraPremium",nbCr.get("extraPrem").substring(3,9));
               	rrdtrec.set("commission",M.setlen(M.undot(nbCr.get("saleBenefit")),10));
             	}	
              
              rrdtrec.set("comRate",nbCr.get("comRate"));
              
              vrd.addElement(rrdtrec.getBytes());
            }			 
  			 } while( (a = nbCr.next()) && nbc.get("tempPolicyNo").compareTo(nbCr.get("tempPolicyNo")) == 0   
  			 		&& nbc.get("sequence").compareTo(nbCr.get("sequence")) == 0                              
                  			&& nbCr.get("flag").compareTo(dstemp.get("premiumFlag")) == 0
  			 		&& nbCr.get("payPeriod").compareTo(cmpPayPeriod) == 0  );
        }
        System.out.println("getNBRider....nbchangerider......"+vrd.size());
           		
      } else  //============================== not arrival in nbchange
      { System.out.println("nbrider..........");
        if( this.nbRider.great(dstemp.get("tempPolicyNo"))
         && dstemp.get("tempPolicyNo").compareTo(this.nbRider.get("tempPolicyNo"))==0)
        {  
         
          do 
          { 
             Record rrdtrec = rd.copy();
                                                    
            String xEM = this.nbRider.get("extraEM");
            // The extra premium EU applies while the policy year, the first two characters of
            // payPeriod, is at or before extraYear. Example: payPeriod '0301' with extraYear '05'
            // compares '03' with '05', so extraEU is added to extraEM.
            if( M.cmps(dstemp.get("payPeriod").substring(0,2),this.nbRider.get("extraYear")) <= 0 )
            xEM = M.addnum(xEM,this.nbRider.get("extraEU"));           
              
            System.out.println("nbrider....AAAAA......"+this.nbRider.get("tempPolicyNo")+" "+dstemp.get("rpNo"));

            if( M.cmps(this.nbRider.get("premium"),"0") != 0 || M.cmps(xEM,"0") != 0)
            {
              rrdtrec.set("payPeriod",dstemp.get("payPeriod"));
              rrdtrec.set("rpNo",dstemp.get("rpNo"));              
              rrdtrec.set("riderType",this.nbRider.get("contract").trim());        
              rrdtrec.set("premium",this.nbRider.get("premium"));
              rrdtrec.set("extraPremium",M.setlen(xEM,6));
           
              lRate = SMFunction.getCommsRate(dstemp.get("planCode")  ,dstemp.get("typeOfPolicy")
      	  				            ,rrdtrec.get("riderType") ,dstemp.get("effectiveDate") 
      	  				            ,dstemp.get("insuredAge") ,dstemp.get("payPeriod")
      	  				            ,dstemp.get("forBranch"),this.nbApplication.get("payDate")) ;
                                    
              rrdtrec.set("comRate",lRate);
              // The commission is the premium times the rate (endot to 2 places here), with the
              // dot removed and the result set to 10 characters. Rates are looked up with the
              // application's payDate.
              rrdtrec.set("commission",M.setlen(M.undot(M.multiply( 
                                       rrdtrec.get("premium")
                                       ,(M.endot(rrdtrec.get("comRate"),2)),2)),10));              
              
             vrd.addElement(rrdtrec.getBytes());
            }
          } while( this.nbRider.next()  &&
                 dstemp.get("tempPolicyNo").compareTo(this.nbRider.get("tempPolicyNo"))==0
          );
       }
      }   // if changetype   
      nbc.close();
      nbCr.close();
    } // if has nbapplication
    System.out.println("getNBRider.........."+vrd.size());
  return vrd;	
  } //===========================================//
  //@////////////////////////////////////////////////////////////////////
  
  //--- takes the next running number of branch from the range file; numbering restarts each year
  public String getXIDNo(String xRange ,String branch ,String submitDate)throws Exception
  { 
    System.out.println("----- getXIDNo -----");
    String xID = "" ;
    
    // Locks the range file for the whole read, advance and update. The finally releases and closes
    // it on every path, including the ones that throw. The returned number is the value stored
    // before the advance.
    Mrecord xRg = CFile.opens(xRange+"@cbranch");
    xRg.lock();
    try {
    String xCurrentNo ,yy ;
    String xNew2;
    if( xRg.equal(branch) ) //-- found in XRange
     { 
         // Example: submitDate '25540315' gives yy '54'. With currentNo '799540000041' (same
         // year), '799540000041' is returned and '799540000042' is stored. With a stored year of
         // '53', '799540000001' is returned and '799540000002' is stored.
         yy = submitDate.substring(2,4); 	
		 xCurrentNo=  xRg.get("currentNo").substring(3,5);
		 xNew2 =  xRg.get("currentNo").substring(5,12);  
       
        System.out.println("yy = "+yy+"  srYY = "+xCurrentNo );     
        //--- currentNo : branch(3) + yy(2) + running(7)
         if( yy.compareTo(xCurrentNo) == 0 ){										

	       xID = xRg.get("currentNo");	 	 	                             
	       xNew2=  M.inc(xNew2);                          	      
                 xRg.set("currentNo" ,branch.substring(0,3)+yy+M.setlen(xNew2,7));					                 
	    } else 		 
                {
                   xID = branch.substring(0,3)+yy+"0000001" ;                  	                      
	       xRg.set("currentNo",branch.substring(0,3)+yy+"0000002");	
                }           
       boolean updated = xRg.update();
       System.out.println("boolean ---> "+updated);                                            
       if( !updated ) //---update 
       throw new AppException("Submit:"+BranchMsg.UpdateFail+":"+xRange);        
		}else 
		{  throw new AppException("Submit:"+BranchMsg.GetEqualFail+":"+xRange);        
		} 
    } finally {
      xRg.release();
      xRg.close();
    }
return xID ;
  }

  //--------------------------------------------------------------
  //@//////////////////////////////////////////////////////////////////
  public void insertAcRec(Mrecord fileAc ,Record acRec	,Record xlog,int p_startIdx ,int p_endIdx,String planCode ,String submitBranch) throws Exception
  {  
  	System.out.println("InsertAcRec ======> "+submitBranch);
  	// These are parallel tables: typeOfAc names the xlog field, amountSign gives its debit/credit
  	// flag, and acNos gives the account code per policy-type row for the same column. Only columns
  	// from p_startIdx up to p_endIdx (exclusive) are considered, and a column whose amount is all
  	// zeros is skipped.
  	String[] typeOfAc = { "nbPremium","fyPremium","rwPremium","fyDiscountAmount","rwDiscountAmount"
  			                ,"commission"     ,"travel"        ,"depositAmount","taxAmount"} ;
  	
  	String[] amountSign = { "C"       ,"C"            ,"C"            ,"D"        ,"D"
  		                     ,"D"             ,"D"              ,"C"           ,"C"} ;  	
  	// Row choice: 0 for I/X, 1 for O/Z in general, 2 for O/Z plans TJ, TK, TL, TM, TN and TQ, 3
  	// for O/Z plan TW, and 4 for W/Y. Example: an ordinary TW policy posting commission (index 5)
  	// gets account 602 with flag D.
  	String[][] acNos = { { "301","411","418","531","532"
  			                  ,"601","604","701","702" } ,
                         { "302","412","419","533","534"
  			                  ,"602","605","701","702" }  ,
  			             { "303","412","422","533","534"
  			                  ,"607","605","701","702" }  ,
  			             { "302","426","426","533","534"
  			                  ,"602","605","701","702" } ,
	  		   		{ "302","413","420","535","536"
  			                  ,"603","606","701","702" }                  
                     		}    ;
  	int i ;        	
  	String sSeq = "0" ;
  	
  	for( i = p_startIdx ;i < p_endIdx ;i++ )
    {                          
			 if( !M.itis(xlog.get(typeOfAc[i]),'0')) 
       { acRec.set("branch",submitBranch);
         acRec.set("dcFlag",amountSign[i]);
         switch( acRec.get("typeOfPolicy").charAt(0) )
           { case 'I' :
             case 'X' :
                acRec.set("acType",acNos[0][i]);
                // typeOfPolicy is folded to I, O or W, so the -AC types post under their base
                // type.
                acRec.set("typeOfPolicy","I");
                break;
             case 'O' :
             case 'Z' :
             	 if (planCode.compareTo("TJ")!= 0 && planCode.compareTo("TK") != 0 &&
             	     planCode.compareTo("TL") != 0 && planCode.compareTo("TM") != 0 &&
             	     planCode.compareTo("TN") != 0 && planCode.compareTo("TQ") != 0 && 
             	     planCode.compareTo("TW") != 0 
                   )
                 {
               		acRec.set("acType",acNos[1][i]);
                 }
                 else if(planCode.compareTo("TW") == 0)
                 {
               		acRec.set("acType",acNos[3][i]);
                 } 
                 else             
                 {
               		acRec.set("acType",acNos[2][i]);
                 }            	 
                 acRec.set("typeOfPolicy","O");
                 break ;         
             case 'W' :
             case 'Y' :
                 acRec.set("acType",acNos[4][i]);
                 acRec.set("typeOfPolicy","W");
             break ;    
           }                     
           
        // paySeq is looked up once per call, from the first column posted, and reused for the
        // rest. All entries written by one call therefore share a sequence.
        if( M.itis(sSeq,'0'))
        {sSeq = this.getPaySeq(fileAc,acRec.get("branch"),acRec.get("payDate")
                         ,acRec.get("policyNo"),acRec.get("acType")
                         ,acRec.get("dcFlag"));
         acRec.set("paySeq",sSeq);                 
        }
        
        // Commission and travel are held without a dot and get two decimals from endot. The other
        // amounts are whole values and simply get '.00'.
        if( typeOfAc[i].compareTo("commission")  == 0 ||
              typeOfAc[i].compareTo("travel")  == 0 ) 
       	{	
       	  acRec.set("amount",M.endot(xlog.get(typeOfAc[i]),2));
       	}
       	else
       	{	
     			acRec.set("amount",xlog.get(typeOfAc[i])+".00");
     	  }	
        
        if( !fileAc.insert(acRec))
        { throw new AppException("Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+fileAc.lastError()) ; 
        }
        
      }
    }// for export       
  }
  //--------------------------------------------------------------
  //x////////////////////////////////////////////////////////////////////
  
  //--- first free sequence 1..9, then A, B, ...
  public String getPaySeq(Mrecord file ,String branch ,String payDate
                            ,String policyNo ,String acType ,String dcFlag)
  {
   // Tries sequence '1' first and steps until the key branch + payDate + policyNo + seq + acType +
   // dcFlag is free. It uses '2' to '9' through M.inc, then letters from (char)(i+55), so i = 10
   // gives 'A' and 11 gives 'B'. Example: with '1' and '2' already taken, the result is '3'.
   String seq = "1" ;
    if( file.equal(branch+payDate+policyNo+seq+acType+dcFlag))                
    { int i = 1 ;
      do 
      { if( ++i > 9 ) 
        seq = String.valueOf((char)(i+55)) ;
      else 
        seq = M.inc(seq);
       }while( file.equal(branch+payDate+policyNo+seq+acType+dcFlag) ) ; 
    }
return seq ; 
      
  } 

  
  //--------------------------------------------------------------
  //@///////////////////////////////////////////////////////////////
  public boolean isSalesOK(String xSales) 
  { String status = "R" ;
     // status starts as 'R', so a lookup that throws counts as not OK. Any status not beginning
     // with 'R' passes.
     try
     { status = SalesDirect.getStatusBySalesID(xSales);
     } catch(Exception e )
     {}
     return ((status.charAt(0)) !='R') ;  
  } 
  
  //@//////////////////////////////////////////////////////////////////////////////////////  
  public void insertSummaryVoucher( Record dstemp  ,Record xtot ,String sCommission
                                   , String sTravel  ,String salesID)
			                                throws Exception
  { 
  	System.out.println("----- insertSummaryVoucher ------");
  	// Fills the shared summaryVoucher buffer from the row in dstemp (branch, date, type, submit
  	// number, pay status) and the amounts in xtot. salesID is used as both sales and super sales,
  	// and premiums, discount and debt are zero. A failed insert throws.
  	summaryVoucher.set("submitBranch",dstemp.get("submitBranch"));
    summaryVoucher.set("submitDate",dstemp.get("sysDate"));    
        
    System.out.println("submitBranch = "+dstemp.get("submitBranch"));
    System.out.println("submitDate = "+dstemp.get("sysDate"));
    System.out.println("type = "+dstemp.get("typeOfPolicy"));
       
    summaryVoucher.set("typeOfPolicy",dstemp.get("typeOfPolicy"));
    
    summaryVoucher.set("salesID",salesID  );
    summaryVoucher.set("superSalesID",salesID  );
    System.out.println("submitNo = " + dstemp.get("submitNo"));
    
    summaryVoucher.set("submitNo",dstemp.get("submitNo"));
    summaryVoucher.set("forBranch",dstemp.get("forBranch"));
    
    
    
    summaryVoucher.set("fyPremium","000000000");
    summaryVoucher.set("rwPremium","000000000");        
    	
    System.out.println(" commission : "+ sCommission );
    summaryVoucher.set("commission",sCommission);        
    summaryVoucher.set("travel",sTravel);
    summaryVoucher.set("discountAmount","00000000"); 
    summaryVoucher.set("depositAmount",xtot.get("depositAmount"));
    summaryVoucher.set("taxAmount",xtot.get("taxAmount"));        
    summaryVoucher.set("seizeAmount",xtot.get("seizeAmount")); 
    summaryVoucher.set("debtAmount","0000000000");
        
    summaryVoucher.set("payStatus",dstemp.get("payStatus"));
    summaryVoucher.set("updateStatus","N");             
    summaryVoucher.set("recordStatus","N");
    summaryVoucher.set("userID",dstemp.get("userID"));    
    summaryVoucher.set("noPrinted","0");
    summaryVoucher.set("reserve"," ");
    
    boolean b = summaryVoucher.insert();
    System.out.println("-------boolean sv = "+b);
    
    if( !b )
    { System.out.println("summaryvoucher = "+BranchMsg.InsertFail+":summaryvoucher file" );
      throw new AppException("BlRteSubmitCommission:"+BranchMsg.InsertFail+":summaryvoucher file" );       
    }
    
    // A seize-fund row is written only for a positive seize amount. Its income is commission plus
    // travel through addnum, and the seized amount gets '.00'.
    if( M.cmps(xtot.get("seizeAmount"),"0") > 0 )
    { 
       seizeFund.set("branch",dstemp.get("submitBranch"));
       seizeFund.set("seizeDate",dstemp.get("sysDate"));
       if( dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0)
         seizeFund.set("salesID",dstemp.get("ownerSalesID"));
       else 
         seizeFund.set("salesID",dstemp.get("supervisorSalesID")); 
       
       seizeFund.set("incomeType","5");
       seizeFund.set("incomeAmount",M.addnum(sCommission,sTravel,2));
       seizeFund.set("percentSeize","000");
       seizeFund.set("seizeAmount"
      		       ,M.setlen(xtot.get("seizeAmount"),6)+".00" );
       seizeFund.set("submitNo",dstemp.get("submitNo"));
       seizeFund.set("reserve"," ");
       
       boolean a = seizeFund.insert() ;
       System.out.println("-------boolean = "+a);
       if( !a )
       {
       	 throw new AppException("BlRteSubmitCommission:"+BranchMsg.InsertFail+":seizefund file" );       
       }  
    }
  } 
  ///////////////////////////////////////////////////////////////////
  public Record initXtot(Record x)
  { x.set("seizeAmount","000000000");
    // Zero amounts for the group vouchers of accessDsRpAcSv.
    x.set("travel","0000000000");
    x.set("taxAmount","0000000000");
    x.set("depositAmount","0000000"); 
  return x; 
  }   
 //------------------------------------------------------- getDueDate
 public String getDueDate(String typeOfPolicy
 , String mode, String effectiveDate ,String payPeriod)
 { String dueDate ;
 	 // Individual policies fall due on day 01 of the payPeriod month (payPeriod + '01'). Other
 	 // types ask Insure.dueDate with the mode and effective date.
 	 if( typeOfPolicy.charAt(0) == 'I'  )
   {
     dueDate = payPeriod + "01" ;
   }else { dueDate = Insure.dueDate(mode,effectiveDate,payPeriod);
   }             
   return dueDate;
 }
//------------------------------ doSearch()  
  public Vector doSearch799(String submitNo
  ,String branch,String userID ,String depositNo) throws Exception 
  { 
              
    // Scans one submit number's dsubmit rows. For each row that passes it adds three elements in
    // order: the sale-submit bytes, the getDstempBuffer record bytes and the Rsalesubmit bytes. If
    // any row passed, a Vector of credit-fee records is appended last. A row passes when it is a
    // waiting 799/798 commission or travel benefit of this branch, its policy is in force, its due
    // date is in the allowed window and its money has cleared.
    String what ;
    
    String tempPoly = " " 
          ,salesID ;
          
    String  insuredAge = "00" 
           ,effectiveDate = "00000000"  
           ,nextDue = "00000000" ,xDueDate 
           ,sysDate 
           ,xsysDate = DateInfo.sysDate() ;
    String pp12Month = "00000000" ;
    String payDateX ;
    String licenseGracePeriod ;
    
    String zero = ""  ;
    Mrecord rp = null ;
    
    // p is the pass flag for the current row. Every branch below sets it before it is read.
    boolean p = false ;
    
    String db = "" ;
    Vector vCR = new Vector();
    Vector vInfo = new Vector();
  
    System.out.println("branch = "+branch+"  submitNo = "+submitNo+"  userID = "+userID);
    // This diagnostic also moves the cursor; the equalGreat below positions it again.
    System.out.println(" ---- >>>  : "+(dsubmit.equalGreat(submitNo) && submitNo.compareTo(dsubmit.get("submitNo")) == 0));
  String ss = "" ;
  String xIndex ="" ;
    int i = 0 ;
    boolean b ;
    //--- new business is read by tempPolicyNo (index 1), others by submitNo
    if( (b = dsubmit.equalGreat(submitNo)) )
    { if( dsubmit.get("payStatus").charAt(0) == 'N' )
      {   
         // For new business, every row of the first row's temp policy is read, whatever its submit
         // number, and the scan stays on index 1.
         i = 1 ;
         ss = dsubmit.get("tempPolicyNo") ;
         xIndex = "tempPolicyNo" ;
         dsubmit.start(i);
         b = dsubmit.equalGreat(ss);     	 
      }else
        { i = 0 ;
          ss = dsubmit.get("submitNo") ;
          xIndex = "submitNo" ;
        }
    }
  
    // Runs while the key field still matches. An initial miss returns an empty Vector.
    while( b &&	ss.compareTo(dsubmit.get(xIndex)) == 0 )
    {       
       System.out.println("========================================= ");      
       System.out.println(" keyValue :"+ss +" "+dsubmit.get(xIndex));
             
       System.out.println(" ds.get(submitNo) : "+dsubmit.get("submitNo"));             
       
       // what is the row's own trimmed benefitType, used in the benefit test below.
       what =dsubmit.get("benefitType");
       what = what.trim() ;
       System.out.println("  what = "+what);
       
       // salesID is the owner when owner and supervisor match, otherwise the supervisor. isSalesOK
       // checks it further down.
       if( dsubmit.get("ownerSalesID").compareTo(dsubmit.get("supervisorSalesID")) == 0)
         salesID = dsubmit.get("ownerSalesID");
       else 
         salesID = dsubmit.get("supervisorSalesID");
       
       //--- only waiting benefits of branch 799/798
       if( dsubmit.get("currentStatus").charAt(0) == 'B' &&
          ( dsubmit.get("forBranch").compareTo("799") == 0 || dsubmit.get("forBranch").compareTo("798") == 0    )  && 
          dsubmit.get("forBranch").compareTo(branch)   == 0  &&
          dsubmit.get("denyPolicy").charAt(0) == ' ' &&
          dsubmit.get("adjustStatus").charAt(0) != 'C' &&
          ((dsubmit.get("benefitType").charAt(0) == 'C') || dsubmit.get("benefitType").charAt(0) == 'T') && 
          what.indexOf(dsubmit.get("benefitType")) >= 0 ) 
       { 
         System.out.println("Check benefit right");
         if ( dsubmit.get("payStatus").charAt(0) == 'N'    //case of new  
         )     
         {
            // A skipped row must advance the cursor here, because continue bypasses the next() at
            // the end of the loop. break ends the scan when the next row is past the key.
            if( !nbApplication.equal(dsubmit.get("tempPolicyNo")) )
            { if( dsubmit.next() && ss.compareTo(dsubmit.get(xIndex)) == 0 ) continue ;           
              break  ;
            }

            // A new-business row goes on in three cases: the application is a 'P' submit that is
            // not rejected ('R'); or it has a real policy number and passes cando; or the row is a
            // returned policy (adjustStatus 'F').
            if( ( (nbApplication.get("submitType").charAt(0) == 'P')
                  &&   (nbApplication.get("applicationStatus").charAt(0) != 'R' ) )
                || 
                ( 
                  !M.itis(nbApplication.get("policyNo"),' ') && 
                  !M.itis(nbApplication.get("policyNo"),'0') && 
                  
                  //--- check commissionOver if benefitType is commission 
                  
                  cando(nbApplication.get("tempPolicyNo"), dsubmit.get("saleBenefit"), dsubmit.get("benefitType"))  
                )        //--- has policyNo
                || 
                ( //--- returned policy
                  dsubmit.get("adjustStatus").charAt(0) == 'F'                
                )  
              )
            {
            // The insured record supplies the age; without it the row is refused.
            if(  nbInsured.equal(nbApplication.get("tempPolicyNo")) )
            { insuredAge = nbInsured.get("age") ;
              effectiveDate = nbApplication.get("effectiveDate");            
              // mode is copied into the row buffer so that getDstempBuffer and getDueDate can read
              // it.
              dsubmit.set("mode",nbApplication.get("mode")) ;
              
              if( nbApplication.get("policyNo").length() > 0           
                   && ! M.itis(nbApplication.get("policyNo"),'0') )     
              {                       
                  Result result = PublicRte.getResult("searchmaster"
                                    ,"rte.search.master.SearchMasterByPolicyNo"
                                     ,new String[] {dsubmit.get("typeOfPolicy"),nbApplication.get("policyNo")});                                  
             
                  // With a policy number, 'P' submits pass without a master check. Other rows need
                  // the master lookup to succeed and the policy's first status to be none of X, *,
                  // W or #.
                  if( nbApplication.get("submitType").charAt(0) == 'P' )
                  { p = true ;
      			   System.out.println("1. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
                  }         
                  else if( result.status() != 0 )
                    { if( dsubmit.next() && ss.compareTo(dsubmit.get(xIndex)) == 0 ) continue ;           
                      break  ;                    
                    }
                    if( result.status() == 0 )
                    {   Record rtitem = null ;          		                                   	
                                     
                        switch(dsubmit.get("typeOfPolicy").charAt(0))
                        { case 'I' : //--- Individual
                          case 'X' : //--- Individual-AC
                            rtitem = new Rindmast().copy();
                          break;
                          case 'O' : //--- Ordinary
                          case 'Z' : //--- Ordinary-AC
                            rtitem = new Rordmast().copy();
                          break;
                          case 'W' : //--- Whole
                          case 'Y' : //--- Whole-AC
                            rtitem = new Rwhlmast().copy();
                          break;               
                        }
                        rtitem.putBytes((byte[])((Vector)result.value()).elementAt(0));
                        if( rtitem.get("policyStatus1").charAt(0) != 'X'
                           && rtitem.get("policyStatus1").charAt(0) != '*'
                           && rtitem.get("policyStatus1").charAt(0) != 'W'
                           && rtitem.get("policyStatus1").charAt(0) != '#'
                        )
                        { p = true ;
                          System.out.println("2. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
                        }          
                        else
                        { dsubmit.set("denyPolicy",rtitem.get("policyStatus1"));  //--- deny X,*,W,#
                          // The deny mark is stored, so later searches drop this row at the
                          // denyPolicy test.
                          dsubmit.update();
                          if( dsubmit.next() && ss.compareTo(dsubmit.get(xIndex)) == 0 ) continue ;           
                          break  ;
                        }             
                    }
              }
              else 
              { p = true ;
              } 
            } else
            { p = false ;
            } //--- !equal nbinsured
            } else
            { p = false ;
            }
            System.out.println("3. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
            System.out.println(" exit newcase") ;
         } else
         { 
           p = true ;
           System.out.println("4. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
           System.out.println("Renewal");                                                                                
           // Renewal rows look up the master by the row's tempPolicyNo. A failed lookup throws
           // with the returned message, ending the whole search. The policy type also picks the
           // receipt control file.
           Result result = PublicRte.getResult("searchmaster"
                           ,"rte.search.master.SearchMasterByPolicyNo"
                           ,new String[] 
                           {dsubmit.get("typeOfPolicy"),dsubmit.get("tempPolicyNo")} );
                    
                              
           if( result.status() != 0 ) 
           throw new Exception((String)result.value());
          
           Record rtitem = null ;
           System.out.println("type = "+dsubmit.get("typeOfPolicy"));      
          switch(dsubmit.get("typeOfPolicy").charAt(0))
          { case 'I' : //--- Individual
            case 'X' : //--- Individual-AC
              rp = irCtrl ;
              rtitem = new Rindmast().copy();
              rtitem.putBytes((byte[])((Vector)result.value()).elementAt(0));            
              insuredAge = rtitem.get("insuredAge") ;
            break;
            case 'O' : //--- Ordinary
            case 'Z' : //--- Ordinary-AC
              rp = orCtrl ;            
              rtitem = new Rordmast().copy();
              rtitem.putBytes((byte[])((Vector)result.value()).elementAt(0));
              insuredAge = rtitem.get("insuredAge") ;
            break;
            case 'W' : //--- Whole
            case 'Y' : //--- Whole-AC
              rp = wrCtrl ;
              rtitem = new Rwhlmast().copy();
              rtitem.putBytes((byte[])((Vector)result.value()).elementAt(0));            
              insuredAge = rtitem.get("insuredAge") ;
            break;               
          }
          if( rtitem.get("policyStatus1").charAt(0) != 'X'
            && rtitem.get("policyStatus1").charAt(0) != '*'
            && rtitem.get("policyStatus1").charAt(0) != 'W'
            && rtitem.get("policyStatus1").charAt(0) != '#'
          ) p = true ; 
          else
          {              
               if( dsubmit.next() && ss.compareTo(dsubmit.get(xIndex)) == 0 ) continue ;           
                break  ;
          }
          
          // effectiveDate comes from the receipt when it is waiting or paid ('B' or 'P'), else
          // from the master. An all-zero date skips the row.
          effectiveDate = getRpEffectiveDate(rp,dsubmit.copy(),rtitem.get("effectiveDate"));
          if( M.itis(effectiveDate,'0' )) 
          {          
             if( dsubmit.next() && ss.compareTo(dsubmit.get(xIndex)) == 0 ) continue ;           
             break;            
          }
              
         } // if newcase
         
          System.out.println("5. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
          // Returned policies ('F') skip the date checks and keep p as set above.
          if( p && dsubmit.get("adjustStatus").charAt(0) != 'F' ) //--- ! return policy
          { 
                    System.out.println("adjustStatus = " + dsubmit.get("adjustStatus"));
                    
                    
                    // Two-year commission plans whose sysDate is on or before 25511231 fall due
                    // two years after payDate. Adding '00020000' raises the year part by 2, e.g.
                    // payDate 25510315 gives 25530315. That date also becomes payDateX, and
                    // payDate becomes the effective date.
                    if( M.cmps(dsubmit.get("sysDate"),"25511231") <= 0 && PlanType.isPlan2YearComms(dsubmit.get("planCode")) )
                    { xDueDate = M.addnum(dsubmit.get("payDate"),"00020000",0);
                      effectiveDate = dsubmit.get("payDate");
                      payDateX = xDueDate ;
                      System.out.println("ttttttttttttttttt 1   dueDate = "+xDueDate) ;
                    }
                    else
                    {
	                    // Otherwise first-year rows (payPeriod '01..') are due on payDate for new
	                    // business other than type I, or on the receipt's effective date for
	                    // renewals. Other rows use getDueDate, and new business takes payDate as
	                    // its effective date.
	                    payDateX = dsubmit.get("payDate") ;
	                    if (dsubmit.get("payStatus").charAt(0) == 'N')
	                    {          
	                      effectiveDate = dsubmit.get("payDate") ;                   
	                      if( dsubmit.get("typeOfPolicy").charAt(0) != 'I' 
	                          && M.match(2,dsubmit.get("payPeriod"),0,"01",0)   ) 
	                      xDueDate = dsubmit.get("payDate") ;           
	                      else xDueDate = this.getDueDate( dsubmit.get("typeOfPolicy")
	                                                     , dsubmit.get("mode") ,effectiveDate   
	                                                     , dsubmit.get("payPeriod")   );
	                     } else
	                     {
	                       if(  M.match(2,dsubmit.get("payPeriod"),0,"01",0)  )
	                         xDueDate = effectiveDate ;
	                       else   
	                         xDueDate = this.getDueDate( dsubmit.get("typeOfPolicy")
	                                                     , dsubmit.get("mode") ,effectiveDate   
	                                                     , dsubmit.get("payPeriod")   );
	                     }
                    }
                    // payDateX is never earlier than the due date; it is the start date of the
                    // two-year age check below.
                    if( M.cmps(payDateX,xDueDate) < 0 ) payDateX = xDueDate ;                      
                   
         //--- if first occurs and it's not equal
                   if( (tempPoly.compareTo(dsubmit.get("tempPolicyNo")) != 0 )
                   )
                   { 
                    // nextDue is reset whenever a new temp policy starts, so it limits only later
                    // rows of the same policy.
                    nextDue = "00000000" ;     
                      
                    tempPoly = dsubmit.get("tempPolicyNo") ;
                   }
                                                        
                   if( dsubmit.get("typeOfPolicy").charAt(0) != 'I' )
                   { 
                   	 ClaimCommon claim = new ClaimCommon(); 
                   	    
                     if(  M.cmps(dsubmit.get("sysDate"),"25511231") <= 0 
                      && PlanType.isPlan2YearComms(dsubmit.get("planCode")) 
                      )
                      {
                      	// For two-year plans, an inactive sales ID ('R') or a natural-death claim
                      	// on the policy refuses the row.
                      	if( !isSalesOK(salesID) || claim.isNaturalDeathIn1_9Year("O",dsubmit.get("tempPolicyNo")) )
                      	{                      		 
                      	  p = false ;
                      	  System.out.println("6. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
                      	}
                      }
                    boolean setNextDue = false ;   
                    if( p )   //IF2  
                    {
						 System.out.println(" Tamo_dstemp.get(tmpolicy) : "+dsubmit.get("tempPolicyNo"));
                         
	                    // A past-due row passes only if no more than '020000' (two years, as a
	                    // year-month-day difference from calyymmdd) has passed from payDateX to
	                    // today.
	                    if( xDueDate.compareTo(xsysDate) < 0 )
	                    {                         
	                      String reach36Month = DateInfo.calyymmdd(payDateX,xsysDate) ;   
	                      if(M.cmps(reach36Month,"020000") > 0  )
	                        p = false ;
	                        System.out.println("7. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);

	                        System.out.println("1 dueDate = "+xDueDate+"  xpayDate = "+xsysDate+"   pay2Year = "+payDateX+" "+dsubmit.get("tempPolicyNo")) ;           			               
	                        System.out.println("reachDate = "+reach36Month) ;	                  	 		                          			         
	                    } // if1              
	                    else //-- next year period
	                    {                       
	                            System.out.println(" Tamo_nextYrDuedate : "+M.itis(nextDue,'0'));
	                            // For the first not-yet-due row of a policy, a normal plan may be
	                            // at most '000200' (two months) ahead and then fixes nextDue; a
	                            // two-year plan must not be ahead at all. Later rows of the same
	                            // policy pass only when they fall due before nextDue.
	                            if( M.itis(nextDue,'0') )
	                      {                    	            	            	
	                       	String reach36Month = DateInfo.calyymmdd(xsysDate,xDueDate);
	                      
	                        System.out.println("reachDate = "+reach36Month) ;
	                        System.out.println("planCode = " + dsubmit.get("planCode"));
	                        if( !PlanType.isPlan2YearComms(dsubmit.get("planCode"))  ) 
	                        {
	                        	if( M.cmps(reach36Month,"000200") > 0 )
	                          { p = false ;
	                            System.out.println("8.1 PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
	                          }
	                          else setNextDue = true ;	
	                        }
	                        else
	                        {
	                        	if( M.cmps(reach36Month,"000000") > 0 )
	                          { p = false ;
	                          }
	                         }
	                          System.out.println("8.2 PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);	                   

	    	                  System.out.println("2 dueDate = "+xDueDate+"  xpayDate = "+xsysDate+"   pay2Year = "+payDateX+"  "+dsubmit.get("tempPolicyNo")) ;           			               
	                      } // if 2    
	                         
	                      else
	                      {	if( M.cmps(xDueDate,nextDue) < 0 )
	                      	{	p = true ;
	                      	}	
	                      	else p = false ;	
	                        System.out.println("9 PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
	                      }
	                    } // if1                  	                  
               } //else 
               System.out.println("10. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
               if( p && setNextDue )
               {                                                              
                 // nextDue becomes the due date of period '01' of the following policy year; e.g.
                 // payPeriod '0305' asks for the due date of period '0401'. Mode '1' skips this,
                 // leaving nextDue zero.
                 if( dsubmit.get("mode").charAt(0) != '1' && M.itis(nextDue,'0') )                   
                     nextDue = this.getDueDate( dsubmit.get("typeOfPolicy")
                                                          , dsubmit.get("mode") ,effectiveDate   
                                                          , M.inc( dsubmit.get("payPeriod").substring(0,2) )+"01"   );                      
               }                  
            }
            else //--- for typeOfPolicy == 'I'  
            {
              // Individual policies only have the two-year limit, counted from payDate to today.
              String reach36Month = DateInfo.calyymmdd(dsubmit.get("payDate"),xsysDate);
              if( M.cmps(reach36Month,"020000") > 0 )
                  { p = false ;
                  }                                
              System.out.println("11. PPPPPPPPPPPPPPPPPPPPPPPPPP proceed = "+p);
            }
          }
          System.out.println("  .... Proceed : "+p) ;
         if( p ) 
         {  
	 	       
	       System.out.println("SMCom.....Final proceed.."+dsubmit.get("reference"));
           
           boolean moneyOk = true ;
           
           // payByNtoC maps paymentType to a class. Credit card ('C') clears three working days
           // after payDate. Cheque ('Q') must be honoured and pass fullClear. Other types count as
           // cleared.
           switch(SMFunction.payByNtoC(dsubmit.get("paymentType")).charAt(0))
           { case 'C' :
       	        
       	        moneyOk = xsysDate.compareTo(DateInfo.nextWorkDay(dsubmit.get("payDate"),3)) >= 0;
       	        System.out.println("SMCom.....moneyok.."+moneyOk);
           	  System.out.println("TTTTTTTTTTTTTTTTTTTTTTTTTTTTTT  Credit Card  TTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
	           	  System.out.println("Credit: "+dsubmit.get("tempPolicyNo")+"payDate = "+ dsubmit.get("payDate")+"  currentDate = "+xsysDate);
	           	   System.out.println("moneyOk = "+moneyOk);
	           	  // Credit card payments with payDate 25520801 or later, on ordinary rows with
	           	  // premiumFlag '1' or on PA plans, add their paymentID once to vCR for the fee
	           	  // records.
	           	  if( moneyOk && 
	           	  	(dsubmit.get("payDate").compareTo("25520801") >= 0)
	           	  	&& ( ( dsubmit.get("typeOfPolicy").charAt(0) == 'O'
	           	  		 	&& dsubmit.get("premiumFlag").charAt(0) == '1'
	           	  		 )
	           	  	 ||
	           	  	 (PlanType.isPAPlan(dsubmit.get("planCode"))) )
	           	    )
	           	    { 
	           	    	System.out.println(" *****************Tamo4 beforeaddCreditID : "+vCR.size());
			   this.addCreditID(vCR,dsubmit.get("submitBranch"),dsubmit.get("sysDate"),dsubmit.get("paymentID"));
			   System.out.println(" *****************Tamo5 beforeaddCreditID : "+vCR.size());
	           	}	      	       
	           	  
	 	      break;  
	         case 'Q' :     //--- cheque
         	           moneyOk = (new ChequeProcedure()).isChequeHonour(dsubmit.get("submitBranch"),dsubmit.get("paymentID")) && 
           	                       this.fullClear(dsubmit.get("payStatus")
           	                       ,dsubmit.get("paymentID")
           	                       , nbApplication.get("policyNo"));
           	 break;
         	 default :
         	 break;
         }
           
           if( moneyOk )
           {                                
		      // The sale-submit record is read again for each passing row, and its trimmed
		      // licenseGracePeriod goes into the buffer. A missing record throws.
		      byte[] bSale = new GetSaleSubmit().getSaleSubmitByDepositNo(branch,depositNo);
		      if( bSale == null ) {
		        throw new AppException("BlRteSubmitCommission:"+BranchMsg.InvalidSalesStruct ) ; 
		      } 
		      Rsalesubmit rs = new Rsalesubmit();
		      rs.putBytes(bSale);
		      //--- get licenseGracePeriod of salesID
		      licenseGracePeriod = rs.get("licenseGracePeriod").trim();
		      
	          String sysTime = dsubmit.get("sysTime") ;
	          sysDate = dsubmit.get("sysDate");
	      
	    	    Record trec = this.getDstempBuffer(dsubmit.copy() ,insuredAge ,effectiveDate
	                                         ,sysDate ,sysTime ,userID ,branch
	                                         ,licenseGracePeriod);

	          vInfo.addElement(bSale);                         
	          vInfo.addElement(trec.getBytes()) ;
	          vInfo.addElement(rs.getBytes()) ;  
	          System.out.println("rpNo = "+ trec.get("rpNo"));
	          System.out.println("---------------------------->>>addElement vinfo.size() = "+vInfo.size() ) ;
           }
          }  //////////////////// END IF p /////////////  
      } // if benefit right
      
       System.out.println("-------------------------------------->>>> ds.next()");        
       b = dsubmit.next();
       System.out.println(" ==================== loop ds.get(submitNo) = "+dsubmit.get("submitNo")+" rpNo :"+dsubmit.get("rpNo"));
    }
    
      // The credit Vector is appended only when some row passed, so an empty result stays empty.
      if( vInfo.size() > 0 ) 
      {         
        Vector vCredit = new Vector() ;
        System.out.println(" TamoBug vCredit.size() : "+vCR.size());
        for(int j = 0; j < vCR.size() ; j++)
        {
          String s = (String)vCR.elementAt(j) ;
          System.out.println(" Tamo_innser credit at "+j+"s : "+s +" s.length() = "+s.length());
          this.getCreditInfo(vCredit,	s.substring(0,3),s.substring(3,11),s.substring(11));
        }
        vInfo.addElement(vCredit);          
        System.out.println(" Tamo_before return vinfo.size() : "+vInfo.size());
      }
      return vInfo ;
  }           /// method

 public void addCreditID(Vector vCR,String xBranch,String date,String cs)
 { // A paymentID already held by any entry is not added again.
   for( int j = 0; j < vCR.size(); j++ )
   {
     if( ((String)vCR.elementAt(j)).substring(11).compareTo(cs) == 0 )
       return;
   } //for              
   // Entries are branch(3) + date(8) + paymentID, matching the substring(0,3), (3,11) and (11)
   // split used when they are read back.
   vCR.addElement(xBranch+date+cs);
 }

  
 //--- credit card fee (1.5% of amount) per approvedNo of one payment
 public void getCreditInfo(Vector vbuf,String branch ,String sysDate ,String paymentID) throws Exception
 {
  System.out.println(" Tamo.. getCreditInfo : vcredit.size() "+vbuf.size());
  System.out.println(" Tamo.. getCreditInfo : paymentID  "+paymentID);
  // An all-zero paymentID has no credit records to read.
  if( M.itis(paymentID,'0')) return;
  
  Mrecord cr  = null;
  
  cr = CFile.opens("credit@cbranch");
  Record crbuf = null;
  Vector v = new Vector() ;
       System.out.println(" Tamo_4");
       // Reads the credit rows for branch + sysDate + paymentID. great positions on the key, and
       // each field is checked, as the do-while does after each next().
       if( cr.great(branch+sysDate+paymentID)
           && branch.compareTo(cr.get("branch")) == 0
           && sysDate.compareTo(cr.get("sysDate")) == 0
           && paymentID.compareTo(cr.get("paymentID")) == 0)
       {  
          do
          {
             System.out.println(" Tamo_5 cr.get(printCRFee) = "+cr.get("printCRFee"));
             // Only rows with printCRFee 'F' and an all-zero rpNo count. Rows are combined per
             // approvedNo: the first copies the Rcreditdsinfo fields and sets amount to 1.5% of
             // its own amount, and later rows with the same approvedNo add their 1.5%. Example:
             // amounts 1000.00 and 2000.00 under one approvedNo give 15.00 + 30.00 = 45.00.
             if(cr.get("printCRFee").charAt(0) ==  'F' 
               && M.itis(cr.get("rpNo"),'0')
              )  
             {   System.out.println(" Tamo_6 vbuf.size() = "+v.size()); 
                 boolean b = true ;
                 int j = 0 ;
                 for( ;j < v.size(); j++)
                 { crbuf = (Record)v.elementAt(j);    
                 	 if( cr.get("approvedNo").compareTo(crbuf.get("approvedNo")) == 0 )
                   { b = false ;
                     break  ;
                   }   
                  System.out.println(" Tamo_7 ");                                          
                 }  

                 //check another record is equal               
                 if( b )
                 { Rcreditdsinfo rcr = new Rcreditdsinfo();
             	     crbuf = rcr.copy();
             	    
             	     String[] arr = rcr.layout().fieldName();
             	     for( int k = 0 ;k < arr.length ;k++ )
             	     {  System.out.println(" Tamo_8 j = "+k);
                    crbuf.set(arr[k],cr.get(arr[k]));
                    String s = M.multiply(cr.get("amount"),"0.015",2);
                           
                    System.out.println(" Tamo_9 fee = "+s);
                    crbuf.set("amount",s); 
         	      }

                  v.addElement(crbuf);
                  System.out.println(" Tamo_10 vbuf.size()  = "+v.size());                                          
               } else {
                        // j still points at the matched record, because the inner loop broke
                        // there.
                        crbuf.set("amount" ,M.addnum(M.multiply(cr.get("amount"),"0.015",2) ,crbuf.get("amount")));
                        v.setElementAt(crbuf,j);
                      }
              System.out.println(" Tamo_11 vbuf.size()  = "+v.size());               
             }          		
         } while(cr.next() && branch.compareTo(cr.get("branch")) == 0
                           && sysDate.compareTo(cr.get("sysDate")) == 0
                           && paymentID.compareTo(cr.get("paymentID")) == 0);
     System.out.println(" Tamo_12   ");                                          
    }
     cr.close() ;
     System.out.println(" Tamo_5 ........ vbuf.size() = "+v.size());

      // The caller's Vector receives one byte record per approvedNo.
      for( int s = 0 ;s < v.size() ;s++ )
             vbuf.addElement(((Record)v.elementAt(s)).getBytes());
      System.out.println(" Tamo_6 Exit ........ vcredit.size() = "+v.size() );
 }

public String getRpEffectiveDate(Mrecord rp ,Record trec ,String rpEffectiveDate)
 {  String s = "00000000" ;
     // Uses index 1 of the receipt control file (reference + payPeriod + rpNo) and returns the
     // receipt's effectiveDate when it is 'B' or 'P'; otherwise it returns the master date passed
     // in. The index is set back to 0 before returning because the same handle is used elsewhere.
     rp.start(1);
     if( rp.equal(trec.get("reference").trim()+trec.get("payPeriod")+trec.get("rpNo"))
         && ( rp.get("currentStatus").charAt(0) == 'B' || rp.get("currentStatus").charAt(0) == 'P' ))
       s = rp.get("effectiveDate") ;
     else 
       s =  rpEffectiveDate ;  
     rp.start(0);
 return s   ;
 } 
  

}
