/*
 * Records a branch premium submission. A temp file of receipt rows, plus payment data, becomes a
 * submit number, payment rows, detail rows, updates to policy masters and receipt-control files,
 * accounting rows and a summary voucher. result reads an operation code from the first array
 * element and picks one of three paths: the full renewal submit, a reprint that raises a voucher's
 * print count, or linking a general-receipt payment ID to existing submit or credit rows. Instance
 * fields such as submitNo, paymentID, typeOfPolicy, submitBranch and reinStDate are shared state:
 * earlier steps fill them in (number allocation in getXIDNo, header values in insertDetailSM) and
 * later steps read them, so doSubmitFile's call order matters. Sequence numbers come from range
 * files that stay locked while a number is taken.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;

import java.util.Vector;

import layout.branch.Rcreditdsinfo;
import layout.branch.Rdtcheque;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.deduct.DeductRev;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.branch.income.GeneralService;
import utility.branch.income.SalesBenefit;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.service.UtilityImpound;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 * Fields keep their values across calls on the same instance. A submitNo or paymentID allocated by
 * one step is reused by every later step, and a value preset through setSubmitNo or setPaymentID
 * is used instead of allocating a new one.
 */
public class 	BlRteSubmitFile extends Mrte {

	/**
	 * Operation codes compared with the Integer in element 0 of the array passed to result.
	 */
	final int renewalSubmit          = 1 ;
	final int duplicateSubmit        = 2 ;
	final int updateGeneralReceipt   = 3 ;

	/**
	 * Twelve '0' characters mean no number is allocated yet. Every allocation site checks
	 * M.itis(submitNo,'0') before calling getXIDNo, so a value preset through setSubmitNo bypasses
	 * allocation.
	 */
	private String submitNo    		= "000000000000" ;
	private String submitDate		= "" ; 
	private String submitBranch		= "" ;
	private String forBranch		= "" ;
	private String payStatus		= "" ;
	private String payBy				= "1" ;
	private String typeOfPolicy		= "" ;	
	private String paymentID		= "000000000000" ;
	private String userID			= "" ;
	/**
	 * Taken from the first accounting template record in insertDetailSM and passed as the reserve
	 * column when the summary voucher is written.
	 */
	private String viaBank			= " " ;
	/**
	 * Set from the first temp row's payDate. updateMaster uses it as the status date whenever it
	 * changes a policy's status.
	 */
	private String reinStDate		= "" ;
	/**
	 * Optional ninth renewal parameter. Each element is read as a String array of policy number,
	 * policy type, sales ID, receipt number and receipt sequence by the one-argument
	 * insertDsubmitSalesChange.
	 */
	private Vector vDsmSC			= new Vector();
	/**
	 * Optional eighth renewal parameter. In updateReceipt it works together with an RR or CG
	 * reason code to decide whether a rider-offer row is written.
	 */
	private boolean flagRiderOffer  = false ;

 /**
  * Any array with eight or more elements is accepted at once; shorter arrays go to CheckParam with
  * seven as the expected size. Input that is not an Object array fails with ClassCastException on
  * the cast.
  */
 public boolean paramOK(Object in) {
	 if (((Object[])in).length >=8) {
				  return true ;
				}				
				
	  return CheckParam.checkObjectArray(in,7);
 }

 /**
  * Returns the debt-deduction Vector from doSubmitFile on the renewal path. Every other operation
  * code returns null.
  */
 public Object result(Object in)throws Exception {
 
	  Object obResult = null ; 	
		   	String    paymentType   = "" ;
		   	Rtotal    rtotal        = new Rtotal();
 			Vector    vPayment      = new Vector();
 			Vector    vCreditInfo   = new Vector();
 			Vector    vRemark       = new Vector();               	
	   	Record    record ;
		
			Object[]  oa = ( Object[] ) in ;
	    // Element 0 must be an Integer. A code outside the three constants matches no case and
	    // does nothing.
	    switch (((Integer)oa[0]).intValue()){
				 // Renewal layout: [1] the temp file name, which is also the user, [2] payment
				 // type, [3] raw bytes of an Rtotal record, [4] payment items, [5] credit info,
				 // [6] remarks, then optional [7] Boolean rider flag and [8] sales-change Vector.
				 case renewalSubmit  :   String strUserID         			= ((String)oa[1]) ;
				 												 paymentType                = ((String)oa[2]) ;
				 												 // Copying the Rtotal layout gives an empty record of
				 												 // the right shape. putBytes then fills it from the
				 												 // caller's bytes.
				 												 record			                    = rtotal.copy() ;
		 					   									 record.putBytes((byte[])oa[3])  ; 
		 					   									 vPayment       = ((Vector)oa[4]); 					   	
	 					   									 vCreditInfo    = ((Vector)oa[5]); 					   	
	 					   									 vRemark 	      = ((Vector)oa[6]);
	 					   									 System.out.println(" --- BLRteSubmitFile renewalSubmit :"+oa.length) ;
	 					   									 // Elements 7 and 8 are read only when present.
	 					   									 // Without them, flagRiderOffer and vDsmSC keep their
	 					   									 // previous values on this instance.
	 					   									 if(oa.length > 7){
															 			flagRiderOffer = ((Boolean)oa[7]).booleanValue() ;
															 			if(oa.length > 8){
														   				vDsmSC           = ((Vector)oa[8]);
														   			}
	 					   									 }
	 					   									 System.out.println(" RTE AHA :"+flagRiderOffer) ;
	 					   									 obResult = doSubmitFile(record,strUserID,paymentType,vPayment,vCreditInfo,vRemark);

	 					   									 break;
	           // Layout: [2] submit number, [3] payment ID, [4] receipt type (only its first
	           // character is tested), [5] Vector of credit-info byte arrays. Element 1 is not
	           // read here.
	           case updateGeneralReceipt: 
	           													String sSubmitNo		= (String)oa[2] ;
																					String sPaymentID		= (String)oa[3] ;
																					String cReceiptType	= (String)oa[4] ;
																					Vector vCreditInfos	= (Vector)oa[5] ;
																					this.doUpdateGeneralReceipt(sSubmitNo,sPaymentID,cReceiptType,vCreditInfos);
					           										 			 break ;	           					 	
	   	      // Element 2 is the submit number whose voucher rows get their print count raised;
	   	      // element 3 is passed through as payStatus.
	   	      case duplicateSubmit: this.updateSummaryVoucher((String)oa[2],(String)oa[3]);
	   	      				 break;			 										 	
	 }
	 
	 return obResult ;
}

public void 	checkReceipt(Mrecord dsFile) throws Exception {    	           

		boolean      ok          = false ;
  int          i           = 0 ;  	 	
  Mrecord      receiptFile ;
	String 			 typeOfPolicy ;

  ok       = dsFile.first()  ;
  
 System.out.println(" INNER checkReceipt : dsFile.payStatus-"+dsFile.get("payStatus")) ;

	// Unpaid submissions (payStatus N) skip the check. Their receipts are handled through trpctrl
	// in updateTrpctrl instead.
	if( dsFile.get("payStatus").equals("N")) return;

 System.out.println(" Done 1.checkReceipt .... dsFile.fileSize() = " + dsFile.fileSize()) ;

		typeOfPolicy = dsFile.get("typeOfPolicy")  ;
  receiptFile    = CFile.opens("orctrl@receipt") ;  

	  	if( typeOfPolicy.equals("W") || typeOfPolicy.equals("I") ) receiptFile.close() ;
	  	if( typeOfPolicy.equals("W") )  
	  	  receiptFile    = CFile.opens("wrctrl@receipt") ;  
		  else if( typeOfPolicy.equals("I") )  
			  receiptFile    = CFile.opens("irctrl@receipt") ;  

 System.out.println(" --->> 2.checkReceipt ") ;  			   
	     
     	while( ok ){
        	  System.out.println(i+". "+dsFile.get( "reference")+", "+dsFile.get( "typeOfPolicy")+", "
        	  	+ dsFile.get("rpNo")+", "+dsFile.get("payPeriod")) ;  
         	  // Only rows whose receipt number exists in the control file are tested. Unknown
         	  // receipt numbers pass here; updateReceipt later rejects them for paid submissions.
         	  if( receiptFile.equal(dsFile.get( "rpNo") )){ 
        	  			if( "PBE".indexOf( receiptFile.get( "currentStatus")) >=0 ){ 
        	  					 String used = "BlRteSubmitFile : Error :"+
        	  					 		BranchMsg.ReceiptUsed+" "+receiptFile.get( "rpNo")+"("+ receiptFile.get( "currentStatus")
        	  					 		+"-"+receiptFile.get("submitNo")+")";
        	  					 // The control file is closed before throwing, so the error path
        	  					 // does not leave it open.
        	  					 receiptFile.close() ;
        	  					 throw new AppException(used);        	  						
        	  			}  
        	  	}	 
        	ok = dsFile.next();
     	}   
     	
  receiptFile.close() ;
System.out.println(" check finished !!! ") ;

  return ;
}  	 	




	/**
	 * Order matters. First the receipt check, then number allocation, then payment rows (which may
	 * allocate paymentID), then detail rows (which stamp submitNo and paymentID and set the header
	 * fields), then the voucher built from those fields, remarks and debt deduction.
	 */
	public Vector doSubmitFile(Record rtotal, String strUserID, String paymentType, 
	             Vector vStatement, Vector 	vCreditInfo, Vector vRemark) throws Exception {
		Vector				vReturn          = new Vector();
		Rtempdsubmit rTempDsubmit = new Rtempdsubmit();
		System.out.println(" doSubmitFile () ");
		// The temp file is opened by the user ID passed in, with the Rtempdsubmit layout. Rows are
		// expected to be grouped by reference, because insertDetailSM relies on that order.
		Mrecord      mTempDsubmit = Masic.opent( strUserID , rTempDsubmit.layout() ) ;
		System.out.println("SubmitFile........Start dsname:"+strUserID) ;
	  		  
   	 // Runs before any insert, so a receipt that was already used aborts the whole submission with
   	 // nothing written.
   	 checkReceipt(mTempDsubmit);   	 
     System.out.println(" ---->>> doSubmitFile.EndCheckReceipt dstemp.fileSize() =  "+ mTempDsubmit.fileSize()) ;     

		// An empty temp file is rejected with NoData.
		if( !mTempDsubmit.first() ){
				mTempDsubmit.close();
				throw new AppException("BlRteSubmitFile:Error:"+BranchMsg.NoData) ;		}
		System.out.println("SubmitFile........Start") ;		
		// The submit number comes from the subrange file using the first row's submitBranch and
		// sysDate. Because this runs before insertCrChq, the payment rows and the detail rows
		// share one submit number.
		if( M.itis( submitNo, '0')  )
			  submitNo = getXIDNo( "subrange", mTempDsubmit.get("submitBranch"), mTempDsubmit.get("sysDate") ) ;
		
		// Payments go in before the detail rows so that a paymentID allocated for credit or cheque
		// payments is the one insertDetailSM copies onto every dsubmit row. Cash submissions keep
		// the all-zero paymentID.
		insertCrChq(vStatement, paymentType, mTempDsubmit.get("submitBranch"));
		
		System.out.println("SubmitFile..DetailSM") ;				  
		// Besides writing detail rows, this fills typeOfPolicy, submitBranch, forBranch,
		// submitDate, payStatus and viaBank. The voucher call below depends on those fields, so
		// the two calls cannot be swapped.
		insertDetailSM(rtotal, mTempDsubmit   ) ;
		System.out.println("SubmitFile..summaryvoucher") ;	

		// typeOfPolicy is the type of the last policy-type group insertDetailSM processed, because
		// that method replaces it when the row type changes.
		insertSummaryVoucher(rtotal, typeOfPolicy, submitBranch, forBranch, submitDate, submitNo, payStatus,viaBank);

		if( vRemark.size() > 0 ){
		   insertSubmitRemark(vRemark, mTempDsubmit.get("userID"), submitNo );
		}

	  String tempPolicyNo = mTempDsubmit.get("tempPolicyNo");
		// The deduction runs only when the total's debtAmount is greater than zero. Its Vector
		// becomes the method's result; otherwise an empty Vector is returned.
		if( M.cmps( rtotal.get("debtAmount"),"0") > 0 ){
		   System.out.println("SAYONARA.......before...BlRteSubmitFile   Within....debtAmount."+ 
		           mTempDsubmit.get("tempPolicyNo")+" "+tempPolicyNo) ;
			 vReturn = DeductRev.confirmDeductRevenue( tempPolicyNo, mTempDsubmit.get("submitNo"), 
			                                           mTempDsubmit.get("sysDate"), mTempDsubmit.get("userID") );

		}
		System.out.println("End.....SubmitFile") ;			

		return vReturn;
	}
	

 /**
  * This is a control-break pass over dstemp, grouped by reference, so rows of one policy must be
  * adjacent. Amounts are summed per policy. When the reference changes, or after the last row, the
  * previous policy is flushed: its movebenefit update, a change-log entry and its ac
  * rows.
  */
 public void insertDetailSM(Record record, Mrecord mTempDsubmit) throws Exception{
	  	
	  // The period taken from the first row's sysDate picks the ac file that receives every
	  // accounting row of this submission.
	  String period = DateInfo.getDefaultPeriod(mTempDsubmit.get("sysDate")) ;
				  
		// Index range into the nine amount fields of insertAcRec. Per-policy passes use 0..6
		// (nbPremium to travel). The closing pass uses 7..8 (depositAmount and taxAmount), taken
		// from the submission total rather than from per-row sums.
		int from = 7 ; 
		int to   = 9 ;
		Mrecord dsubmitF   = null ;
		Mrecord discountF  = null ;
		Mrecord acXXXX     = null ;
  		Mrecord rctrlFile  = null ;
			Mrecord moveBenefitF = null ;
			Mrecord masterFile = null ;
		  Mrecord fnpremFile = null ;
		  Mrecord mlog = null ;
		boolean ok = true ;

		// Header values are read from the first row only. doSubmitFile later passes them to
		// insertSummaryVoucher.
		forBranch    = mTempDsubmit.get("forBranch") ;
		submitBranch = mTempDsubmit.get("submitBranch") ;
		submitDate   = mTempDsubmit.get("sysDate") ;
		payStatus    = mTempDsubmit.get("payStatus") ;
		typeOfPolicy = mTempDsubmit.get("typeOfPolicy") ;
		setUserID(mTempDsubmit.get("userID")) ;

		dsubmitF    = CFile.opens("dsubmit@cbranch") ;		
		discountF   = CFile.opens("discountpremium@receipt") ;
		acXXXX      = CFile.opens("ac"+period+"@cbranch") ;

		mlog = CFile.opens("change"+mTempDsubmit.get("sysDate")+"@mstlogfile");

		  moveBenefitF= CFile.opens("movebenefit@cbranch") ;
			// The bank-premium file is chosen by year, from the first four characters of
			// submitDate.
			fnpremFile  = CFile.opens("fnprem"+submitDate.substring(0,4)+"@fnapaybank") ;	
			
  if(payStatus.charAt(0)=='N') rctrlFile   = CFile.opens("trpctrl@receipt") ;
	else if(typeOfPolicy.charAt(0)=='O') {
		rctrlFile   = CFile.opens("orctrl@receipt") ;
		masterFile = CFile.opens("ordmast@mstpolicy") ;
	} else if(typeOfPolicy.charAt(0)=='W') {
		rctrlFile   = CFile.opens("wrctrl@receipt") ;
		masterFile = CFile.opens("whlmast@mstpolicy") ;
	} else {
		 rctrlFile   = CFile.opens("irctrl@receipt") ;
		 masterFile = CFile.opens("indmast@mstpolicy") ;
	}
  
  reinStDate = mTempDsubmit.get("payDate");	
	String policyNo = mTempDsubmit.get("reference") ;
	String planCode = mTempDsubmit.get("planCode") ; 
	// Stays all zeros unless a row in the current policy group qualifies below. updateMoveBenefit
	// returns at once on an all-zero receipt number.
	String rpNo = "000000000000" ;
	
	// recAmt collects the amounts of the current policy group. recRec is the accounting template
	// built from the group's first row, with this submit number.
	Record recAmt = SMFunction.newAcAmount() ;
	Record recRec = SMFunction.initAcRec(acXXXX,mTempDsubmit.copy(),submitNo) ;
	viaBank = recRec.get("viaBank") ;

	// The loop ends only through the break in the final flush. Example with rows A, A, B: no flush
	// on the two A rows; the B row flushes A and resets for B; after B, next() returns false, the
	// loop makes one more pass with ok false, flushes B, writes the totals and stops.
	while( true) {    
		if((mTempDsubmit.get("reference").compareTo(policyNo)!=0) ||
		   (!ok)) {
		//insert into data in ac@cbranch	
		System.out.println("before updateMoveBenefit:"+policyNo+" "+rpNo) ;
		  updateMoveBenefit(moveBenefitF,policyNo, rpNo, submitDate) ;
			// Change-log entries are written only for paid rows.
			if(mTempDsubmit.get("payStatus").charAt(0)!='N') insertChange(mlog,policyNo) ;
		  // Writes the per-policy rows for fields 0..6 under the group's plan code and owner sales
		  // ID.
		  insertAcRec(acXXXX, recRec, recAmt, 0, from,planCode, submitBranch,submitNo,
			    mTempDsubmit.get("ownerSalesID") );
		  if(!ok) {
		  	// Written once per submission after the last policy. Deposit and tax come from the
		  	// caller's total record under plan code EJ.
		  	insertAcRec(acXXXX, recRec, record, from, to,"EJ", submitBranch,submitNo,
			    mTempDsubmit.get("ownerSalesID") );
				break;
		  } else {
			  // A new template and zeroed accumulator are started from the row that began the next
			  // reference group.
			  recRec = SMFunction.initAcRec(acXXXX,mTempDsubmit.copy(),submitNo) ;
		  	recAmt = SMFunction.initAcAmount(recAmt) ;
		  	policyNo = mTempDsubmit.get("reference") ;
		  	planCode = mTempDsubmit.get("planCode") ;
				rpNo = "000000000000" ;
			}
		}

		// A row with denyPolicy F and saleBenefit greater than zero supplies the receipt number
		// for the group's movebenefit update. If several rows qualify, the last one wins.
		if( ( mTempDsubmit.get("denyPolicy").charAt(0)=='F' ) && 
				( M.cmps(mTempDsubmit.get("saleBenefit"),"0")>0 ))
		  	rpNo = mTempDsubmit.get("rpNo") ;
			
	//update data in dstemp	
		mTempDsubmit.set("submitNo", submitNo);
		mTempDsubmit.set("paymentID",paymentID) ;

		// A failed temp-row update is only printed. Processing goes on, and the dsubmit copy below
		// still uses the values in memory.
		if(!mTempDsubmit.update()) System.out.println("dstemp.update...."+mTempDsubmit.lastError()) ;

		// Adds this row's amounts into the current policy group's totals.
		recAmt	  = SMFunction.sumAcRec(mTempDsubmit.copy(),recAmt);
  	
	// Runs for every row. A sales-change row is written only when the policy master's salesID
	// differs from the row's ownerSalesID.
	insertDsubmitSalesChange(mTempDsubmit.get("tempPolicyNo"),mTempDsubmit.get("typeOfPolicy"),mTempDsubmit.get("ownerSalesID"),submitNo,mTempDsubmit.get("rpNo"),mTempDsubmit.get("sequenceRpno")  );
	    // Each field of the dsubmit layout is copied by name from the temp row, so the temp layout
	    // must contain every dsubmit field name.
	    String[] keys = dsubmitF.layout().fieldName();
  	  for(int j=0;j<keys.length;j++)
  			  dsubmitF.set(keys[j],mTempDsubmit.get(keys[j])) ;  			
	    if(!dsubmitF.insert())
	        throw new AppException("Submit:"+BranchMsg.InsertFail+":dsubmit.."+dsubmitF.lastError()) ;

				RteAECAgent.insertTraineeSubmit( dsubmitF.get("tempPolicyNo"),dsubmitF.get("ownerSalesID"), dsubmitF.get("rpNo"),
							dsubmitF.get("submitNo"), dsubmitF.get("performanceYYMM") );

			// A discount row is written only when unpaidYYYYMM is all zeros and the discount, with
			// its decimal point removed, is not all zeros. A failed insert does not stop the
			// submission.
			if( M.itis(mTempDsubmit.get("unpaidYYYYMM"),'0') && 
			(!M.itis(M.undot(mTempDsubmit.get("discount")),'0'))) {
			    discountF.set("typeOfPolicy",mTempDsubmit.get("typeOfPolicy")) ;
			    discountF.set("rpNo",mTempDsubmit.get("rpNo")) ;
			    discountF.set("payPeriod",mTempDsubmit.get("payPeriod")) ;
			    discountF.set("discount",mTempDsubmit.get("discount")) ;
			    discountF.set("premiumFlag",mTempDsubmit.get("premiumFlag")) ;
			    discountF.insert() ;
			}
			// Paid rows update the master and receipt control. updateTrpctrl returns at once for
			// paid rows, so each row takes exactly one of the two receipt paths.
			if(payStatus.charAt(0)!='N') {
			  updateMaster(mTempDsubmit.copy(),masterFile) ;
			  updateReceipt(mTempDsubmit.copy(),rctrlFile) ;
			}
			updateTrpctrl(mTempDsubmit,rctrlFile);
			// For payment type A, the bank-premium file must have a row whose type, temp policy
			// number and pay period all equal this row's, or the submission fails. Every following
			// row with the same three values is then marked P.
			if(mTempDsubmit.get("paymentType").charAt(0)=='A') {
				if ((!fnpremFile.great(mTempDsubmit.get("typeOfPolicy")+mTempDsubmit.get("tempPolicyNo")+mTempDsubmit.get("payPeriod")))||
				(fnpremFile.get("policyType").compareTo(mTempDsubmit.get("typeOfPolicy"))!=0)||
				(fnpremFile.get("policyNo").compareTo(mTempDsubmit.get("tempPolicyNo"))!=0)||
				(fnpremFile.get("payPeriod").compareTo(mTempDsubmit.get("payPeriod"))!=0)) {
				throw new AppException("Submit:"+BranchMsg.GetEqualFail+":fnprem.."+fnpremFile.lastError());
				} else {
					do {
				    	fnpremFile.set("receiptStatus","P") ;
					    if(!fnpremFile.update()) {
                throw new AppException("Submit:"+BranchMsg.UpdateFail+":fnprem.."+fnpremFile.lastError());
              }
			      	} while((fnpremFile.next())&&
				        	 (fnpremFile.get("policyType").compareTo(mTempDsubmit.get("typeOfPolicy"))==0) &&
					         (fnpremFile.get("policyNo").compareTo(mTempDsubmit.get("tempPolicyNo"))==0)&&
					         (fnpremFile.get("payPeriod").compareTo(mTempDsubmit.get("payPeriod"))==0)) ;
				 }
			}
		// When no row is left, ok becomes false, and the next pass flushes the last group and
		// writes the totals.
		ok = mTempDsubmit.next();
		// Master and receipt-control files are reopened when the next row's policy type differs
		// from the current one on a paid submit.
		if( ok && payStatus.charAt(0)!='N' && typeOfPolicy.charAt(0) != mTempDsubmit.get("typeOfPolicy").charAt(0) ) {
		  masterFile.close();
		  rctrlFile.close() ;
		  // Updating the field here means the summary voucher later receives the last policy type
		  // seen.
		  typeOfPolicy = mTempDsubmit.get("typeOfPolicy") ;
		  if(typeOfPolicy.charAt(0)=='O'){
			    masterFile = CFile.opens("ordmast@mstpolicy") ;
		      rctrlFile   = CFile.opens("orctrl@receipt") ;
		  } else if(typeOfPolicy.charAt(0)=='W') {
			  masterFile = CFile.opens("whlmast@mstpolicy") ;
		    rctrlFile   = CFile.opens("wrctrl@receipt") ;
		  } else {
			  masterFile = CFile.opens("indmast@mstpolicy") ;
		    rctrlFile   = CFile.opens("irctrl@receipt") ;
		  }
		}
	}
	// no master file is opened for unpaid (payStatus N) submissions
	if(masterFile != null) masterFile.close();
	rctrlFile.close() ;
	dsubmitF.close() ;
	mTempDsubmit.close() ;
	discountF.close() ;
	acXXXX.close() ;
	mlog.close();
	moveBenefitF.close();
	fnpremFile.close() ;
}
	
	/**
	 * Adds a change-log row with operation type A and a blank status for the policy. The insert
	 * result is not checked.
	 */
	public void 	insertChange(Mrecord mlog,String policyNo) {

		mlog.set("policyNo",policyNo);
		mlog.set("operationType","A");
		mlog.set("status"," ");
		mlog.insert();
	}
		  	       
	
	/**
	 * Does nothing for an all-zero receipt number. If the movebenefit row for the policy exists
	 * and its rpNo is still all zeros, that row gets the receipt number and date, and a failed
	 * update throws. In any other case GeneralService.updateNewMoveBenefit is called, and its
	 * false result only skips a log line.
	 */
	public void 	updateMoveBenefit(Mrecord moveBenefitF,String policyNo, String rpNo, String sysDate) throws Exception {
	
  	
		if(M.itis(rpNo,'0')) return ;
		if( moveBenefitF.equal(policyNo) && M.itis( moveBenefitF.get("rpNo"),'0')   ){
		    moveBenefitF.set("rpNo",rpNo);
		    moveBenefitF.set("sysDate",sysDate);
		    
		    if( !moveBenefitF.update())
		        throw new AppException("Submit:"+BranchMsg.UpdateFail+":movebenefit.."+moveBenefitF.lastError());
		}else{
				System.out.println(" policyNo : "+policyNo) ; 				
				System.out.println(" rpNo     : "+rpNo) ; 				
				if( GeneralService.updateNewMoveBenefit( policyNo,rpNo) ) {
				   System.out.println(" Update New Move Benefit : ") ; 				
				}	     
		}
	}
	
	/**
	 * Sets the fields read by the single-record insertDetailSM, which chooses its master file from
	 * typeOfPolicy. It must be called first, because the default empty string makes charAt(0)
	 * throw StringIndexOutOfBoundsException.
	 */
	public void setTypeOfPolicy( String typeOfPolicy, String submitDate) {
		
		this.typeOfPolicy  = typeOfPolicy ;
		this.submitDate    = submitDate;
}
	
	  		
	
public void insertDetailSM(Record rcrdTotal, Record rcrdTemp) throws Exception {
	  String    period         = DateInfo.getDefaultPeriod(rcrdTemp.get("sysDate")) ;
		int       from           = 7 ; 
		int       to             = 9 ;
		Mrecord   dsInfo         = null ;
		Mrecord   mDiscountOrig  = null ;
		Mrecord   mOutstandingT  = null ;
  	Mrecord   mPrem          = null ;
		Mrecord   rctrlFile      = null ;
		Mrecord      mFnprem  = null ;
		setUserID(rcrdTemp.get("userID")) ;
     dsInfo         = CFile.opens("dsubmit@cbranch") ;	 
	   mDiscountOrig  = CFile.opens("discountpremium@receipt") ;
		 mOutstandingT  = CFile.opens("ac"+period+"@cbranch") ;	
      mFnprem        = CFile.opens("fnprem"+rcrdTemp.get("sysDate").substring(0,4)+"@cbranch");    	 	  	 	 
  	if(typeOfPolicy.charAt(0)=='O') {
		  mPrem = CFile.opens("ordmast@mstpolicy") ;
		  rctrlFile = CFile.opens("orctrl@receipt") ;
	  } else if(typeOfPolicy.charAt(0)=='W') {
		  mPrem = CFile.opens("whlmast@mstpolicy") ;
		  rctrlFile = CFile.opens("wrctrl@receipt") ;
		} else {
		  mPrem = CFile.opens("indmast@mstpolicy") ;
		  rctrlFile = CFile.opens("irctrl@receipt") ;
	  }
        // Allocates a submit number only if none is set yet, from this record's branch and date.
        if( M.itis(submitNo,'0')  )
            submitNo   = getXIDNo( "subrange", rcrdTemp.get("submitBranch"), rcrdTemp.get("sysDate") ) ;
        Record recAmt = SMFunction.newAcAmount() ;
        Record recRec = SMFunction.initAcRec(mOutstandingT,rcrdTemp.copy(),submitNo) ;
  			rcrdTemp.set("submitNo", submitNo);
				rcrdTemp.set("paymentID",paymentID) ;
				rcrdTemp.set("accruFlag"," ") ;		
				// The accumulator holds just this one row, so the 0..6 pass below writes only this
				// row's amounts.
				recAmt = SMFunction.sumAcRec(rcrdTemp,recAmt);	
		    String[] keys = dsInfo.layout().fieldName();
  	    for(int i=0;i<keys.length;i++)
				  dsInfo.set(keys[i],rcrdTemp.get(keys[i])) ;
	     if(!dsInfo.insert())
         	throw new AppException("Submit:"+BranchMsg.InsertFail+":dsubmit.."+dsInfo.lastError()) ;			
		     // The discount row depends only on a discount that is not zero after the decimal
		     // point is removed.
		     if( !M.itis( M.undot(rcrdTemp.get("discount")),'0') ) {
				    mDiscountOrig.set("typeOfPolicy",rcrdTemp.get("typeOfPolicy")) ;
					  mDiscountOrig.set("rpNo",rcrdTemp.get("rpNo")) ;
					  mDiscountOrig.set("payPeriod",rcrdTemp.get("payPeriod")) ;
					  mDiscountOrig.set("discount",rcrdTemp.get("discount")) ;
					  mDiscountOrig.set("premiumFlag",rcrdTemp.get("premiumFlag")) ;
					  mDiscountOrig.insert() ;
		     }
         updateMaster(rcrdTemp,mPrem) ;
	       updateReceipt(rcrdTemp,rctrlFile) ;
		     if(rcrdTemp.get("paymentType").charAt(0)=='A') {
				    if ((!mFnprem.great(rcrdTemp.get("typeOfPolicy")+rcrdTemp.get("tempPolicyNo")+rcrdTemp.get("payPeriod")))||
				        (mFnprem.get("policyType").compareTo(rcrdTemp.get("typeOfPolicy"))!=0)||
				        (mFnprem.get("policyNo").compareTo(rcrdTemp.get("tempPolicyNo"))!=0)||
				        (mFnprem.get("payPeriod").compareTo(rcrdTemp.get("payPeriod"))!=0)) {
				         throw new AppException("Submit:"+BranchMsg.GetEqualFail+":fnprem.."+mFnprem.lastError());
				     } else {
				          do {
				    	        mFnprem.set("receiptStatus","P") ;
					              if( ! mFnprem.update()) {
                    throw new AppException("Submit:"+BranchMsg.UpdateFail+":fnprem.."+mFnprem.lastError());
                  }
			      	    } while((mFnprem.next())&&
				        		(mFnprem.get("policyType").compareTo(rcrdTemp.get("typeOfPolicy"))==0) &&
					              (mFnprem.get("policyNo").compareTo(rcrdTemp.get("tempPolicyNo"))==0)&&
					               (mFnprem.get("payPeriod").compareTo(rcrdTemp.get("payPeriod"))==0)) ;
				       }
			   }
			  // Same two accounting passes as the batch version: per-row fields 0..6, then deposit
			  // and tax from the total under EJ.
			  insertAcRec(mOutstandingT, recRec, recAmt, 0, from,rcrdTemp.get("planCode"), rcrdTemp.get("submitBranch"),rcrdTemp.get("submitNo"),rcrdTemp.get("ownerSalesID") );
			  insertAcRec(mOutstandingT, recRec, rcrdTotal, from, to,"EJ", rcrdTemp.get("submitBranch"),rcrdTemp.get("submitNo"),rcrdTemp.get("ownerSalesID") );
			  mPrem.close();
	      rctrlFile.close() ;
	      dsInfo.close() ;
				mDiscountOrig.close() ;
				mOutstandingT.close() ;
				mFnprem.close() ;
	}



	/**
	 * Looks up the policy by the row's reference; a missing policy throws OrdNotFound. The master
	 * is changed and written only when originalStatus is N and the master's payPeriod is lower
	 * than the row's. When that test fails, nothing is written.
	 */
	public void updateMaster(Record rcrdTemp,Mrecord mPrem) throws Exception{
	System.out.println(" ++++ updateMaster :dstemp.policyNo.: "+rcrdTemp.get( "reference")) ;	   	  
	System.out.println(" originalStatus   :"+rcrdTemp.get( "originalStatus")) ;
	System.out.println(" dstemp.payPeriod :"+rcrdTemp.get( "payPeriod")) ;

	if( mPrem.equal(rcrdTemp.get( "reference")) ){		  	    
			System.out.println(" ___ms.payPeriod :"+mPrem.get( "payPeriod")) ;

  	// The row's payPeriod is cut to the master's field length before comparing. For example, a
  	// 4-character master value is compared with the first 4 characters of a 6-character row value.
  	if( ( rcrdTemp.get( "originalStatus").charAt(0) == 'N' ) && 
      ( M.cmps( mPrem.get("payPeriod"), rcrdTemp.get("payPeriod").substring(0,mPrem.get("payPeriod").length())) < 0 )) {

			// For receipt numbers starting with A, isAPLReceipt replaces the pay date with a due
			// date computed from the receipt-control row.
			mPrem.set("payDate",isAPLReceipt(rcrdTemp.get( "typeOfPolicy"),rcrdTemp.get("rpNo"), rcrdTemp.get( "payDate")));
			mPrem.set("payPeriod",rcrdTemp.get("payPeriod")) ;
			mPrem.set("rpNo", rcrdTemp.get( "rpNo"));
			// The next due date is recomputed from mode, effective date and the new pay period for
			// every type except I.
			if( rcrdTemp.get( "typeOfPolicy").charAt(0) != 'I' ){
		    System.out.println(" 1. ms.mode :"+mPrem.get( "mode")+
		                     "ms.effectiveDate :"+mPrem.get( "effectiveDate")+" payPeriod:"+mPrem.get( "payPeriod") ) ;
			  mPrem.set("dueDate",Insure.nextDueDate( mPrem.get( "mode"),mPrem.get( "effectiveDate"),mPrem.get( "payPeriod")));
			}	
			System.out.println(" policyNo :"+ mPrem.get( "policyNo")+" | "+mPrem.get( "rpNo") +" "+  mPrem.get( "policyStatus2")) ;
			// Policies whose policyStatus2 is P, S, D or X keep their statuses and only get the
			// payment fields.
			if(mPrem.get( "policyStatus2").charAt(0) != 'P' && mPrem.get( "policyStatus2").charAt(0) != 'S' && mPrem.get( "policyStatus2").charAt(0) != 'D'&& mPrem.get( "policyStatus2").charAt(0) != 'X') {
				  // Only these policyStatus1 values are reinstated. The current statuses and dates
				  // are saved into the old* fields before they are overwritten.
				  if(( mPrem.get( "policyStatus1" ).charAt(0)=='A' ) ||            
                   ( mPrem.get( "policyStatus1" ).charAt(0)=='C' ) || 
                   ( mPrem.get( "policyStatus1" ).charAt(0)=='J' ) ||              
                   ( mPrem.get( "policyStatus1" ).charAt(0)=='K' ) || 
                   ( mPrem.get( "policyStatus1" ).charAt(0)=='L' ) ||             
                   ( mPrem.get( "policyStatus1" ).charAt(0)=='O' ) || 
                   ( mPrem.get( "policyStatus1" ).charAt(0)=='R' ) || 
                   ( mPrem.get( "policyStatus1" ).charAt(0)=='Y' ) ) { 

           // Status Y also moves the latest loan-history row back into the active loan file,
           // before the statuses change.
           if( ( mPrem.get( "policyStatus1" ).charAt(0)=='Y')) {
           	updateLoan(rcrdTemp.get( "typeOfPolicy"), mPrem.get( "policyNo") );
           }
					mPrem.set("oldPolicyStatus1",mPrem.get( "policyStatus1")) ;
					mPrem.set("oldPolicyStatusDate1",mPrem.get( "policyStatusDate1")) ;
					mPrem.set("oldPolicyStatus2",mPrem.get( "policyStatus2")) ;
					mPrem.set("oldPolicyStatusDate2",mPrem.get( "policyStatusDate2")) ;
					if(( mPrem.get( "policyStatus1" ).equals("J")) &&
					 	 ( mPrem.get( "policyStatus2" ).equals("P"))&&
					 	 ( PlanType.isNewPension(mPrem.get("planCode"))))
              {
            	mPrem.set("policyStatus1","F") ;
            	mPrem.set("policyStatusDate1",reinStDate) ;
            	mPrem.set("policyStatus2","P") ;
            	mPrem.set("policyStatusDate2","00000000") ;
					}else{
							mPrem.set("policyStatus1","I") ;
            	mPrem.set("policyStatusDate1",reinStDate) ;
           	 	mPrem.set("policyStatus2"," ") ;
           	 	mPrem.set("policyStatusDate2","00000000") ;
        		}
					}			
					// The update is tagged with the row's userID converted to int.
					if (!mPrem.update(M.ctoi(rcrdTemp.get("userID"))))
         throw new AppException("Submit:"+BranchMsg.UpdateFail+":policy master");					
			} else {			
					if (!mPrem.update(M.ctoi(rcrdTemp.get("userID"))))
          throw new AppException("Submit:"+BranchMsg.UpdateFail+":policy master");					
			}
		} 
	} else
		throw new AppException("Submit:"+BranchMsg.OrdNotFound);
}


public void updateLoan(String typeOfPolicy, String policyNo) throws Exception {
	Mrecord mHisloan = null ;
	Mrecord mLoan = null ;
	switch(typeOfPolicy.charAt(0) ) {
	  case 'I':
	  default:
	  	   mHisloan =  CFile.opens("hisloanindind@mstpolicy") ;
	  	   mLoan =  CFile.opens("loanindind@mstpolicy") ;
	  	   break ;
	  case 'O':
	  	   mHisloan =  CFile.opens("hisloanordord@mstpolicy") ;
	  	   mLoan =  CFile.opens("loanordord@mstpolicy") ;
	  	   break ;
	  case 'W':
	  	   mHisloan =  CFile.opens("hisloanwhlwhl@mstpolicy") ;
	  	   mLoan =  CFile.opens("loanwhlwhl@mstpolicy") ;
	  	   break ;
	}
	// Positioning below policyNo followed by "99999999" lands on the highest history key of that
	// policy, which is then checked to belong to the same policy number. If it does not, nothing
	// changes.
	if((mHisloan.less(policyNo+"99999999"))&&(mHisloan.get("policyNo").compareTo(policyNo)==0)) {
		// The history row is deleted first, then its changed copy is inserted into the loan file.
		if(!mHisloan.delete()) throw new AppException("Submit:"+BranchMsg.DeleteFail+":hialoan.."+policyNo);
		mHisloan.set("status","N") ;
	  if(!mLoan.insert(mHisloan.copy()))throw new AppException("Submit:"+BranchMsg.InsertFail+":loan.."+policyNo);
	}
	mHisloan.close() ; mLoan.close() ;
}

	
	
	
	/**
	 * Goes through every receipt-control row with the row's receipt number and updates those that
	 * also match reference, payPeriod and the first character of originalStatus. If none match, it
	 * throws, which makes a matching receipt row a precondition of a paid submit.
	 */
	public void 	updateReceipt(Record prcRefrec,Mrecord rctrlFile) throws Exception {

		boolean   isUpdateReceiptOK  = false;

		// openbuild opens this file so rider-offer rows can be added.
		Mrecord rideroferF = CFile.openbuild("dsubmit_rideroffer@receipt") ;
		String rpNoRider = "000000000000" ;
		int riderFlag = 0 ;
		if( rctrlFile.equal(prcRefrec.get( "rpNo") )) {		
			 do {		    			   		

			  if( ( prcRefrec.get("reference").compareTo( rctrlFile.get("policyNo") ) == 0 ) &&    			     	
			      ( rctrlFile.get("payPeriod").compareTo( prcRefrec.get( "payPeriod") ) == 0 ) && 
			        ( prcRefrec.get( "originalStatus").charAt(0) == rctrlFile.get( "originalStatus").charAt(0))  ){

					   isUpdateReceiptOK = true;
  			     rctrlFile.set("payDate",isAPLReceipt(prcRefrec.get( "typeOfPolicy"),prcRefrec.get("rpNo"), prcRefrec.get( "payDate")));
						 rctrlFile.set("sysDate", prcRefrec.get("sysDate") );
 						 rctrlFile.set("currentStatus", prcRefrec.get("currentStatus") );
						 rctrlFile.set("submitNo", prcRefrec.get("submitNo") );
						 rctrlFile.set("gracePeriod", prcRefrec.get("mgrace") );
						 rctrlFile.set("submitBranch", prcRefrec.get("submitBranch") );
						 // moneyOk is set to C when SMFunction.isStringOK accepts the payment type
						 // against "7", to Q against "23456", and to Y otherwise.
						 if( SMFunction.isStringOK("7",prcRefrec.get("paymentType")) )						 	 
						   	  rctrlFile.set("moneyOk","C")   ;	
						 else if( SMFunction.isStringOK("23456",prcRefrec.get("paymentType"))   ){
						 	 	  rctrlFile.set("moneyOk","Q")   ;
						 	}else	
						   rctrlFile.set("moneyOk","Y")   ;

						 System.out.println(" RRRRRRRrr > Before :"+rctrlFile.get("reasonCode")) ;
						 // Reason codes RR and CG mark the receipt as a rider candidate. riderFlag
						 // then stays 1 for later matches in this call.
						 if( rctrlFile.get("reasonCode").equals("RR") ||  rctrlFile.get("reasonCode").equals("CG")){
						 		rpNoRider = rctrlFile.get("rpNo") ;
						 		riderFlag =1 ;
						 }

						 System.out.println("RRRRRR  === >>> rpNo"+rpNoRider) ;

						 if( !rctrlFile.update() ) {
                throw new AppException("Submit:"+BranchMsg.UpdateFail+":receipt");
             }
						 // && binds tighter than ||, so a row is written when (flagRiderOffer and
						 // a rider candidate has been seen) or when the reason code is CG,
						 // whatever the flag.
						 if( flagRiderOffer && riderFlag !=0 || ( (rctrlFile.get("reasonCode")).equals("CG")  )){
						 			rideroferF.start(1)  ;
						 			// A row is inserted only when none exists yet for this receipt
						 			// number, so repeated matches in the loop do not create
						 			// duplicates.
						 			if( !rideroferF.equal( prcRefrec.get("rpNo") ) ){
						 				rideroferF.set("sysDate",prcRefrec.get("sysDate"))  ;
						 				rideroferF.set("submitNo",prcRefrec.get("submitNo"))  ;
						 				rideroferF.set("rpNo",prcRefrec.get("rpNo"))  ;
						 				rideroferF.set("printEndorse","N")  ;
						 				if(!rideroferF.insert()) throw new AppException("Submit: Cann't insert dsubmit_rideroffer@receipt")  ;
						 			}
						 			riderFlag =1 ;
						 			rpNoRider = "000000000000" ;
								 }
						}
   		} while((rctrlFile.next()) && (rctrlFile.get("rpNo").compareTo(prcRefrec.get("rpNo"))==0)) ;
		}
		rideroferF.close() ;
		if(!isUpdateReceiptOK)  throw new AppException("Submit:"+BranchMsg.UpdateFail+":receipt");
	}

  	/**
  	 * Convenience form that writes a single blank as the reserve value.
  	 */
  	public void insertSummaryVoucher(Record prcRec, String typeOfPolicy, String submitBranch,
	                     String forBranch, String submitDate,
                         String submitNo, String payStatus)throws Exception {
    insertSummaryVoucher(prcRec, typeOfPolicy, submitBranch, forBranch, submitDate, submitNo, payStatus," ") ;
  }

  /**
   * Writes one voucher row for the submission from the total record. Commission and travel arrive
   * as whole numbers and get ".00" appended, and the discount is fixed to 8 characters with
   * M.setlen. A failed insert throws after closing the file.
   */
  public void insertSummaryVoucher(Record prcRec, String typeOfPolicy, String submitBranch,
                                     String forBranch, String submitDate,
                                          String submitNo, String payStatus, String reserve)throws Exception  {

        Mrecord     summaryF = CFile.opens("summaryvoucher@cbranch");

        summaryF.set ( "submitBranch",   submitBranch   );
        summaryF.set ( "submitDate",     submitDate     );
        summaryF.set ( "typeOfPolicy",   typeOfPolicy   );
        summaryF.set ( "salesID",        prcRec.get("ownerSalesID"));
        summaryF.set ( "superSalesID",   prcRec.get("superSalesID") );
        summaryF.set ( "submitNo",       submitNo       );
        summaryF.set ( "forBranch",      forBranch      );
        summaryF.set ( "fyPremium",      prcRec.get("fyPremium")     );
        summaryF.set ( "rwPremium",      prcRec.get("rwPremium")     );
        summaryF.set ( "commission",     prcRec.get("commission")+".00");
        summaryF.set ( "travel",         prcRec.get("travel")+".00");
        System.out.println(" BBBBUA_BUG** : total.get(discountAmount) : " ) ;
        summaryF.set ( "discountAmount", M.setlen(prcRec.get("discountAmount"),8)   );
        System.out.println(" AFTER BBBBUA_BUG** : total.get(discountAmount) : " ) ;
        summaryF.set ( "depositAmount",  prcRec.get("depositAmount"));
        summaryF.set ( "taxAmount",      prcRec.get("taxAmount")    );
        summaryF.set ( "seizeAmount",    prcRec.get("seizeAmount")  );
        summaryF.set ( "debtAmount",     prcRec.get("debtAmount")   );
        summaryF.set ( "payStatus",      payStatus      );
        summaryF.set ( "updateStatus",   "N"            );
        summaryF.set ( "recordStatus",   "N"            );
        summaryF.set ( "userID",         getUserID()        );
        summaryF.set ( "noPrinted",      "1"            );
        summaryF.set ( "reserve",        reserve        );

        if( !summaryF.insert() ){
				   summaryF.close() ;
           throw new AppException("Submit:"+BranchMsg.InsertFail+":summaryvoucher file"+summaryF.lastError()) ;
				}
		summaryF.close() ;

		System.out.println(" Impound seizeAmount = "+ prcRec.get("seizeAmount") )  ;
		System.out.println(" TaxAmount = "+summaryF.get("taxAmount") )  ;

		// A tax certificate is maintained only when taxAmount is greater than zero and the sales
		// ID is registered with VAT type 408.
		if( (M.cmps(summaryF.get("taxAmount"),"0")>0) && (SMFunction.isPersonVat408( summaryF.get("salesID") ))  ){
				 SalesBenefit.maintainTaxcerTaxdet("S",submitNo,"I")  ;
			}

    // A seize amount greater than zero adds a seizefund row and an impound transaction for this
    // submission.
    if( M.cmps(prcRec.get("seizeAmount"),"0") > 0 ){

			  Mrecord seizeF = CFile.opens("seizefund@cbranch") ;
			  
			  seizeF.set ( "branch",           submitBranch) ;
        seizeF.set ( "seizeDate",        submitDate) ;
				// Both branches store the same value: when the two IDs are equal the owner is the
				// supervisor, so salesID always ends up as superSalesID.
				if(  prcRec.get("ownerSalesID").compareTo(  prcRec.get("superSalesID") ) == 0 ){
							             seizeF.set ( "salesID", prcRec.get("ownerSalesID")) ;
				}else{
								     seizeF.set ( "salesID", prcRec.get("superSalesID")) ;
				}
	      seizeF.set ( "incomeType",       "5") ;
        // Income is commission plus travel with two decimals, and the percent is fixed at 000.
        seizeF.set ( "incomeAmount",     M.addnum(prcRec.get("commission"),prcRec.get("travel"),2) ) ;
  			seizeF.set ( "percentSeize",     "000") ;
  			seizeF.set ( "seizeAmount",      M.setlen(prcRec.get("seizeAmount"),6)+".00") ;
        seizeF.set ( "submitNo",         submitNo  ) ;
        seizeF.set ( "reserve",          " ") ;
        if( !seizeF.insert() ){
				    seizeF.close() ;
            throw new AppException("BlRteSubmitCommission:"+
						BranchMsg.InsertFail+":seizefund file" )  ;
				}

        seizeF.close() ;

			  System.out.println(" BEFORE CALL UtilityImpound.insertTransaction : ") ;
 			  System.out.println(" SalesID : "+prcRec.get("ownerSalesID") ) ;
 			  System.out.println(" submitNo: "+summaryF.get("submitNo")  ) ;
 			  System.out.println(" submitBranch : "+submitBranch) ;
 			  System.out.println(" seizeAmount  : "+prcRec.get("seizeAmount") ) ;
 			   UtilityImpound.insertTransaction( prcRec.get("ownerSalesID") , "C", "05", summaryF.get("submitNo") , 
 			                                     submitBranch, prcRec.get("seizeAmount") ) ;
 			  System.out.println(" AFTER CALL UtilityImpound.insertTransaction  ") ;

				   
		}

		return ;

 }
    
    
	/**
	 * Hands the remark rows to BlRteCCSubmit, keyed by the temp row's userID and the submit
	 * number.
	 */
	public void 	insertSubmitRemark(Vector vRemark, String strUserID, String submitNo) throws Exception {
		  
		 
		 BlRteCCSubmit remark = new BlRteCCSubmit();
		 remark.insertDsubmitRemark(vRemark,strUserID, submitNo) ;
		 

	}	 
     
	/**
	 * Raises noPrinted by one on every voucher row with this submit number. It throws when no row
	 * exists or when an update fails.
	 */
	public void	 	updateSummaryVoucher(String submitNo, String payStatus) throws Exception {
						
			Mrecord	summaryF = CFile.opens("summaryvoucher@cbranch") ;
			
      if( summaryF.great(submitNo)  && (submitNo.compareTo(summaryF.get("submitNo")) == 0)) {
  			do { 				
            summaryF.set("noPrinted",M.inc(summaryF.get("noPrinted"))) ;
            if( !summaryF.update()) {
                throw new AppException("Submit:"+BranchMsg.UpdateFail+":summaryvoucher file.."+submitNo);
			      }
          } while((summaryF.next()) && (submitNo.compareTo(summaryF.get("submitNo"))==0)) ;
          
      } else
           throw new AppException("Submit:"+BranchMsg.UpdateFail+":summaryvoucher file.."+submitNo);  
           
				summaryF.close() ;
	}  


	
	
 
	/**
	 * Acts only on unpaid rows. The temporary receipt-control row must exist; it takes the row's
	 * status, the temp policy number as policyNo, this instance's submit number and the row's
	 * sysDate as status date.
	 */
	public void	 	updateTrpctrl(Mrecord dsFile, Mrecord rctrlFile) throws Exception{

  if(dsFile.get("payStatus").charAt(0)!='N') return;

	if( !rctrlFile.equal(dsFile.get("rpNo")) ){
			throw new AppException("Submit:"+BranchMsg.InsertFail+":Trpctrl file");	
	}

	rctrlFile.set("currentStatus",dsFile.get("currentStatus")) ;
	rctrlFile.set("policyNo",dsFile.get("tempPolicyNo")) ;
	rctrlFile.set("submitNo",submitNo) ;
	rctrlFile.set("statusDate", dsFile.get("sysDate")) ;
	if( !rctrlFile.update()) throw new AppException("Submit:"+BranchMsg.UpdateFail+":Trpctrl file");	
}
  

 
/**
 * currentNo holds a 3-character branch prefix, a 2-digit year and a 7-character series. With
 * currentNo 105660000041 and transaction year 66, it returns 105660000041 and stores 105660000042.
 * With year 67, it returns 105670000001 and stores 105670000002, or uses Q in place of the first
 * series digit for a 4-character branch.
 */
public String	 	getXIDNo(String XXXX, String submitBranch, String sysDate) throws Exception{

        String      xidNo             = "" ;
        Mrecord     rangeFile         = null ;
        String      rangeYear         = "" ;
        String      transactionYear   = "" ;
        String      rangeSeries       = "" ;
        
        // The transaction year is characters 2 and 3 of sysDate.
        transactionYear = sysDate.substring(2 , 4) ;
        // Channel branches share one range file; other branches use a file named with the first
        // three characters of the branch.
        if( Branch.isChannelBranch( submitBranch.substring(0, 3) ) ) {
            rangeFile 	= CFile.opens( XXXX+ "@cbranch" );
        }
        else {
            rangeFile 	= CFile.opens( XXXX+ submitBranch.substring(0, 3) +"@cbranch");
        }
        // The range file stays locked from the read until after the update, and each exit path
        // releases and closes it.
        rangeFile.lock();
        
        if(!rangeFile.equal(submitBranch)){
            rangeFile.release();
            rangeFile.close();
            throw new AppException("Submit:"+BranchMsg.GetEqualFail+":"+XXXX+"A"+submitBranch+"A") ;
        }
            rangeYear       = rangeFile.get( "currentNo" ).substring(3 , 5) ;
            rangeSeries     = rangeFile.get( "currentNo" ).substring(5 , 12) ;
            // The comparison is on the 2-character strings, so a transaction year equal to or
            // earlier than the stored year keeps taking from the current series.
            if(transactionYear. compareTo( rangeYear ) <= 0){
                xidNo    = rangeFile.get( "currentNo" ) ;
                rangeSeries  = M.inc(rangeSeries) ;
                rangeFile.set("currentNo",submitBranch.substring(0,3)+"" + rangeYear +
                M.setlen(rangeSeries,7));
            }else if(submitBranch.length()==4) {
                rangeFile.set("currentNo",submitBranch.substring(0,3)+""+transactionYear+"Q000002");
                xidNo = submitBranch.substring(0,3)+""+transactionYear+"Q000001";
            }else{
                rangeFile.set("currentNo",submitBranch.substring(0,3)+""+transactionYear+"0000002");
                xidNo = submitBranch.substring(0,3)+""+ transactionYear+"0000001";
            }
            System.out.println("SubmitFile......"+xidNo+" "+rangeFile.get( "currentNo" )) ;
            if( !rangeFile.update() ){ 
               rangeFile.release();
               rangeFile.close();
               throw new AppException("Submit:"+BranchMsg.UpdateFail+":"+XXXX) ;
            }
            rangeFile.release();
            rangeFile.close();
        return   xidNo  ;
    }

    /**
     * Convenience form passing an empty ownerSalesID, which then goes to the VAT-type lookup.
     */
    public void insertAcRec(Mrecord ac,Record acRec,Record acAmt,int from,int to,
          String planCode, String submitBranch, String submitNo) throws Exception {
        insertAcRec(ac, acRec, acAmt, from, to, planCode, submitBranch, submitNo, "");
    }

    /**
     * For each field index from `from` to `to`-1 with a non-zero amount, inserts one ac row with
     * its debit/credit flag and account type. Branches 000, 001, 002 and 931 to 938 get no rows,
     * and neither does a template whose viaBank starts with C.
     */
    public void insertAcRec(Mrecord acXXXX,Record acRec,Record acAmt,int from,int to,
          String planCode, String submitBranch, String submitNo, String ownerSalesID )  throws Exception  {
        
        System.out.println(" ====================== insert AcRec :"+submitBranch +" : submitNo : "+submitNo) ;
    	 	if( (submitBranch.compareTo("000")==0) ||
						( (submitBranch.compareTo("001")==0) || (submitBranch.compareTo("002")==0) ) ||
						( (submitBranch.compareTo("931")==0) || (submitBranch.compareTo("932")==0) ||
						(submitBranch.compareTo("933")==0) || (submitBranch.compareTo("934")==0) ||
						(submitBranch.compareTo("935")==0) || (submitBranch.compareTo("936")==0) ||
						(submitBranch.compareTo("937")==0) || (submitBranch.compareTo("938")==0))) {
					}else{
		   		    if(acRec.get("viaBank").charAt(0) == 'C') return ;
						 	// sFields and sDC are parallel by index, and each row of sACT lists
						 	// account types in the same index order.
						 	String[] sFields = {"nbPremium","fyPremium","rwPremium","fyDiscountAmount",
		          "rwDiscountAmount","commission","travel","depositAmount","taxAmount" };
		        String[] sDC = {"C","C","C","D","D","D","D","C","C" } ;
		        String[][] sACT;
		        // The VAT 408 table differs from the other only in the taxAmount column.
		        if(isPersonVat408(ownerSalesID)){
		        		String[][] temp = {{"301","411","418","531","532","601","604","701","704"},
									 					 {"302","412","419","533","534","602","605","701","704"},
									 					 {"303","410","422","533","534","607","605","701","704"},
									 					 {"302","426","426","533","534","602","605","701","704"},
									 					 {"302","413","420","535","536","603","606","701","704"},
									 					 {"302","444","445","535","536","589","590","701","704"}
									 					 };
									sACT =temp;					 					 
		        
		        }else{
		        		String[][] temp = {{"301","411","418","531","532","601","604","701","702"},
									 					 {"302","412","419","533","534","602","605","701","702"},
									 					 {"303","410","422","533","534","607","605","701","702"},
									 					 {"302","426","426","533","534","602","605","701","702"},
									 					 {"302","413","420","535","536","603","606","701","702"},
									 					 {"302","444","445","535","536","589","590","701","702"}
									 					 };
									 sACT =temp;					 
		        }
		        
					  
					  
					  String paySeq = "0" ;
					  System.out.println("insertAcerc......Start");
						for(int i=from;i<to;i++) {
				  			// Zero amounts write no row.
				  			if( M.itis( acAmt.get(sFields[i]), '0') ) continue ;
								acRec.set("branch",submitBranch) ;
								acRec.set("dcFlag",sDC[i]) ;
								System.out.println(" acRec.typeOfPolicy : "+ acRec.get("typeOfPolicy"));
								System.out.println(" acRec.acType :"+planCode+"-"+PlanType.isNewPension(planCode)) ;
								// X, Z and Y are rewritten to I, O and W on the template. Any
								// other type leaves acType at its previous value.
								switch( acRec.get("typeOfPolicy").charAt(0)) {
								  case 'I': case 'X':
						  		  acRec.set("acType",sACT[0][i]) ;
						  		  acRec.set("typeOfPolicy","I") ;
						  		  break ;
						      case 'O': case 'Z':
						 			       System.out.println(" --->>>> AC submitDate : "+submitDate) ;
						 			       System.out.println(" ---- >>. PlanType.isNewPension() :"+PlanType.isNewPension(planCode)) ;
						  		  // This is a string comparison on the instance's submitDate
						  		  // field, not on a parameter.
						  		  if( PlanType.isNewPension(planCode) && (submitDate.compareTo("25540831") > 0) ){
						  		  	 System.out.println(" ************ acType :"+sACT[5][i]) ;
						  		  	 acRec.set("acType",sACT[5][i]) ;
						  		  } else if( PlanType.isYRT(planCode)) 
						  		     acRec.set("acType",sACT[3][i]) ;
						  		  else if ( PlanType.isPAPlan(planCode) || PlanType.isDMPAPlan(planCode)  ) 
						  		     acRec.set("acType",sACT[2][i]) ;
						  		  else if( (planCode.compareTo("TJ")==0)|| 
          		  	     (planCode.compareTo("TK")==0)|| 
          		  	     (planCode.compareTo("TL")==0)|| 
          		  	 	   (planCode.compareTo("TM")==0)|| 
          		  	 	   (planCode.compareTo("TN")==0)|| 
          		  	 	   (planCode.compareTo("TQ")==0)|| 
          		  	 	   (planCode.compareTo("TW")==0)) 
                 acRec.set("acType",sACT[2][i]) ;
						  		  else	{
						  		  acRec.set("acType",sACT[1][i]) ;
						  			}
						  		  acRec.set("typeOfPolicy","O") ;
						  		  System.out.println(" TEST :"+ acRec.get("acType")) ;
						  		  break ;
								  case 'W': case 'Y':
						  		  acRec.set("acType",sACT[4][i]) ;
						  		  acRec.set("typeOfPolicy","W") ;
					  		 	  break ;
								}
								// The pay sequence is looked up once per call and shared by every
								// row the call writes. getPaySeq returns the sequence already used
								// by this submit number, so the totals pass reuses the per-policy
								// sequence.
								if(M.itis(paySeq,'0')) {
								    paySeq = getPaySeq(acXXXX,acRec.get("branch"),acRec.get("payDate"),
							                       acRec.get("policyNo"),submitNo) ;
						        acRec.set("paySeq",paySeq) ;
								}
								if( (sFields[i].compareTo("commission")!=0)&&(sFields[i].compareTo("travel")!=0)) {
								  // Discount amounts go through fixed-width padding and digit
								  // shifts before two decimals are added. Other premium fields get
								  // ".00" appended, and commission and travel get two decimals
								  // from M.endot.
								  if((sFields[i].compareTo("fyDiscountAmount")==0)||(sFields[i].compareTo("rwDiscountAmount")==0)) {
								  acAmt.set(sFields[i],M.setlen(acAmt.get(sFields[i]),16)) ;
								  acAmt.set(sFields[i],M.rshift(acAmt.get(sFields[i]),6,'0')) ;
								  acRec.set("amount",M.endot(M.lshift(acAmt.get(sFields[i]).substring(4,16),2,'0'),2)) ;	
								  } else {
									acRec.set("amount",acAmt.get(sFields[i])+".00") ;
								  }
								} else {
									acRec.set("amount",M.endot(acAmt.get(sFields[i]),2)) ;
								}
								if(!acXXXX.insert(acRec)) {
                  throw new AppException("Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+ acXXXX.lastError()) ;
                }
							} 
					}							
	}

    
  /**
   * Scans ac rows with the same branch, payDate and policyNo. If one of them has this submit
   * number, its paySeq is returned. Otherwise it returns M.inc of the last sequence found, "A"
   * after a sequence starting with 9, or "1" when there are none.
   */
  public String getPaySeq(Mrecord acXXXX, String branch, String payDate, String policyNo, String submitNo) {
			
			Mrecord mRec = acXXXX ;
			String payS = "1" ;
			String pS = "1" ;
			if((mRec.great(branch+payDate+policyNo)) && 
			   (mRec.get("branch").compareTo(branch)==0)&&
			   (mRec.get("payDate").compareTo(payDate)==0)&&
			   (mRec.get("policyNo").compareTo(policyNo)==0)) {
			do {
				payS = mRec.get("paySeq") ;
				if (submitNo.compareTo(mRec.get("submitNo"))==0) return payS ;
		   		} while((mRec.next()) &&
				   (mRec.get("branch").compareTo(branch)==0)&&
				   (mRec.get("payDate").compareTo(payDate)==0)&&
				   (mRec.get("policyNo").compareTo(policyNo)==0)) ;
				if(payS.charAt(0)=='9') pS="A";
				else  pS = M.inc(payS) ;
			}
      return pS ;
	  }

	  /**
	   * Empty input does nothing. For a P type, element 0 is the pay-in amount String written to
	   * the payin file. Credit (7) or cheque (2 to 6) items then start at index 1 when element 0
	   * is that amount or the type starts with 8, and at 0 otherwise.
	   */
	  public void 	insertCrChq(Vector vec, String paymentType, String submitBranch) throws Exception {

	   		  System.out.println("insertCheq...."+vec.size()+paymentType) ;
				  int      i           = 0 ;
				  if (vec.size() == 0) return;
				  if(SMFunction.isStringOK("P",paymentType)) {
				  				String payInAmnt  =  (String)vec.elementAt(0)     ; 			  	  
									System.out.println(" payInAmnt :"+payInAmnt );
				        	Mrecord payinFile =	CFile.openbuild("payin@cbranch");  	
					  		payinFile.set("branch",submitBranch); 
				      	payinFile.set("submitNo",submitNo)    ;
				   	  	payinFile.set("sysDate",DateInfo.sysDate())   ; 
				   	  	payinFile.set("amount",payInAmnt)     ;
							System.out.println(" ------ >>> payin >>> ");				   	  	        
 				   	  	boolean payinOk = payinFile.insert() ;
 				   	  	payinFile.close() ;
 				   	  	if(!payinOk) throw new AppException("Submit:"+BranchMsg.InsertFail+":payin file");
 				   	  	System.out.println("==== >> insert payin ");
				}
				System.out.println(" ------ >>> payM 7 ");
				if( SMFunction.isStringOK("7",paymentType) ){
					  
				  Mrecord      crFile;
				  Rtempcredit  rTempCredit    = new Rtempcredit() ;
				  Record       rcCrChq        = null ;
				      		  
          	crFile   = CFile.opens("credit@cbranch") ;
          	rcCrChq  = rTempCredit.copy() ;
          	// Skips the pay-in amount String at element 0, which is not a credit record.
          	if( paymentType.charAt(0) == '8' || SMFunction.isStringOK("P",paymentType) ) i = 1 ;
          	System.out.println("indexx : "+ i);
					  rcCrChq.putBytes((byte[])vec.elementAt(i)) ;				    		  
    
          Record rcTempCr   = rTempCredit.copy() ;
          // first credit record of the group being summed
          Record rcGroupCr  = rcCrChq.copy() ;
      		String approveNo  = rcCrChq.get("approvedNo") ;
          String reference  = rcCrChq.get("reference") ;
          String printCRFee = rcCrChq.get("printCRFee") ;
          String amount     = "0" ;
          String feeAmount  = "0" ;
          String vatAmount  = "0" ; 
          String extraPrem  = "0" ;

				  // Submit number and payment ID, if not preset, come from the first credit item's
				  // sysDate and the submit branch.
				  if( M.itis( submitNo,'0')  ){    
				      submitNo  = getXIDNo( "subrange", submitBranch, rcGroupCr.get("sysDate") ) ;
				  }
				  
		      if( M.itis( paymentID,'0'))        
		          paymentID = getXIDNo( "paymentid", submitBranch, rcGroupCr.get("sysDate") ) ;
          
          // Neighbouring items with the same reference, approvedNo and printCRFee are summed into
          // one credit row. For items c0, c1, c2 where only c0 and c1 match, one row gets c0+c1
          // and a second row gets c2. Items with the same key that are not next to each other
          // produce separate rows.
          while( true) {
              System.out.println("-----reference:"+reference+":"+ rcCrChq.get("reference")+
                                 " approveNo:"+approveNo+":"+ rcCrChq.get("approvedNo")+
                                 " printCRFee:"+printCRFee+":"+ rcCrChq.get("printCRFee")+" index:"+i);
              
              if( ( rcCrChq.get("reference").compareTo( reference) == 0 ) 
          			&& ( rcCrChq.get("approvedNo").compareTo( approveNo) == 0 ) 
          			&& ( rcCrChq.get("printCRFee").compareTo( printCRFee) == 0 )&& (i != vec.size())){
                  amount        = M.addnum( rcCrChq.get("amount"), amount ) ;
                  feeAmount     = M.addnum( rcCrChq.get("feeAmount"), feeAmount ) ;
                  vatAmount     = M.addnum( rcCrChq.get("vatAmount"), vatAmount ) ;
                  extraPrem     = M.addnum( rcCrChq.get("extraPremium"), extraPrem ) ;
                  i = i+1 ;  
             }else{
                 // Copying the credit file's layout gives an empty record. The group's first item
                 // supplies the descriptive fields, and the sums supply the amounts.
                 rcTempCr   = crFile.copy() ;
             	   rcTempCr.set("branch",submitBranch) ;
                 rcTempCr.set("sysDate",rcGroupCr.get("sysDate")) ;
                 rcTempCr.set("paymentID",paymentID) ;
                 rcTempCr.set("reference",rcGroupCr.get("reference")) ;
                 rcTempCr.set("approvedNo",rcGroupCr.get("approvedNo")) ;
                 rcTempCr.set("cardName",rcGroupCr.get("cardName")) ;
                 rcTempCr.set("cardType",rcGroupCr.get("cardType")) ;
                 rcTempCr.set("creditNo",rcGroupCr.get("creditNo")) ;
                 rcTempCr.set("ownerName",rcGroupCr.get("ownerName")) ;
                 rcTempCr.set("relation",rcGroupCr.get("relation")) ;
                 rcTempCr.set("amount",M.endot(amount,2)) ;
                 rcTempCr.set("rpNo",rcGroupCr.get("rpNo")) ;
                 rcTempCr.set("forBranch",rcGroupCr.get("forBranch")) ;
                 rcTempCr.set("submitBranch",rcGroupCr.get("submitBranch")) ;    
                 rcTempCr.set("feeAmount",M.endot(feeAmount,2)) ;    
                 rcTempCr.set("vatAmount",M.endot(vatAmount,2)) ;
                 rcTempCr.set("cardForm",rcGroupCr.get("cardForm")) ;
                 rcTempCr.set("payinDate","00000000") ;
                 rcTempCr.set("accountFlag"," ") ;
                 rcTempCr.set("userID",rcGroupCr.get("userID")) ;  
                 rcTempCr.set("submitNo",submitNo) ;
                 rcTempCr.set("printCRFee",rcGroupCr.get("printCRFee")) ;   
            	   rcTempCr.set("requestDate",rcTempCr.get("sysDate")) ;	
            	   rcTempCr.set("approveDate",rcGroupCr.get("approveDate")) ;    
            	   rcTempCr.set("extraPrem",extraPrem) ;
            	   rcTempCr.set("status","N") ;	    
            	   rcTempCr.set("reserve"," ") ;	   
  
                System.out.println("----- before insert crfile --paymentID:"+rcTempCr.get("paymentID")+
                    " reference:"+rcTempCr.get("reference")+" approveNo:"+rcTempCr.get("approvedNo")+
                        " amount:"+rcTempCr.get("amount")); 
                        
            	  	if(!crFile.insert(rcTempCr))   
            	  		  throw new AppException("SubmitFile(insertCrChq):"+
            	  		     BranchMsg.InsertFail+":credit file.."+crFile.lastError());
            	  	
            	  	// A group approved by HQ marks the matching favour-cheque row with this submit
            	  	// number, found by reference.
            	  	if((rcGroupCr.get("approvedHQ").charAt(0)=='Y'))
            	  		 updateFavourCheque(rcGroupCr.get("reference"));  
                    
            	    if( i == vec.size() ) break ;

                  // The item that ended the previous group starts the next one, and the sums start
                  // again at zero.
                  rcGroupCr   = rcCrChq.copy() ;
                  amount      = "0" ;
                  feeAmount   = "0" ;
                  vatAmount   = "0" ; 
                  extraPrem   = "0" ;
                  reference   = rcCrChq.get("reference") ;
                  approveNo   = rcCrChq.get("approvedNo") ;
                  printCRFee  = rcCrChq.get("printCRFee") ;           	
            	}
            	// At the end, the last item stays loaded so the next pass sees the mismatch and
            	// writes the last group.
            	if( i < vec.size()){
            	rcCrChq = rTempCredit.copy() ;
            	rcCrChq.putBytes((byte[])vec.elementAt(i)) ;
            	}
          }
          crFile.close() ;
    }else if (SMFunction.isStringOK("23456",paymentType)) 
    {
    System.out.println("INsertCheuqe...."+paymentID+" "+vec.size()+" "+paymentType) ;
    // Limit and balance checks run before any cheque row is written, so a cheque over its limit
    // stops the payment step.
    checkNetFullCheque(vec,paymentType);
    System.out.println("insertCheque.....after checkNetFull") ;

        String zero         = "0.00" ;


    Mrecord chequeF = CFile.opens("cheque@cbranch") ;
    if(paymentType.charAt(0)=='8' || SMFunction.isStringOK("P",paymentType)  ) i = 1 ;

    // Each cheque item becomes one cheque row with status X and zero link and reference numbers.
    // The shared paymentID and submit number are allocated from the first item's branch and date
    // if they are not already set.
    for (int j = i; j < vec.size(); j++){           
                        
        Record cheque = new Rdtcheque().copy() ;
        cheque.putBytes((byte[])vec.elementAt(j)) ;
        
		    if( M.itis( submitNo,'0')  ){
		        submitNo  = getXIDNo( "subrange", cheque.get("submitBranch"), cheque.get("submitSysDate") ) ;
		    }

		    if( M.itis( paymentID,'0'))
		        paymentID = getXIDNo( "paymentid", cheque.get("submitBranch"), cheque.get("submitSysDate") ) ;
        
        chequeF.set("branch",cheque.get("submitBranch")) ;
        chequeF.set("paymentID",paymentID) ;
        chequeF.set("bankCode",cheque.get("bankCode")) ;
        chequeF.set("accountNo",cheque.get("accountNo")) ;
        chequeF.set("chequeNo",cheque.get("chequeNo")) ;
        chequeF.set("sysDate",cheque.get("sysDate")) ;
        chequeF.set("chequeDate",cheque.get("chequeDate")) ;
        chequeF.set("amount",cheque.get("amount")) ;

        chequeF.set("virtualAmount",cheque.get("virtualAmount")) ;

        chequeF.set("balance",cheque.get("balanceAmount")) ;
        chequeF.set("branchName",cheque.get("branchName")) ;
        chequeF.set("citizenID",cheque.get("citizenID")) ;
        chequeF.set("payerFirstName",cheque.get("payerFirstName")) ;
        chequeF.set("status","X") ;
        chequeF.set("statusDate",cheque.get("submitSysDate")) ;
        chequeF.set("submitSysDate",cheque.get("submitSysDate")) ;
        chequeF.set("payerFlag",cheque.get("payerFlag")) ;
        chequeF.set("mprint"," ") ; 
        chequeF.set("forBranch",cheque.get("forBranch")) ;
        chequeF.set("submitBranch",cheque.get("submitBranch")) ;
        chequeF.set("submitNo",submitNo) ;
        chequeF.set("linkDishonourCheque","000000000000") ;
        chequeF.set("ctbRefNo","000000000000") ;
        chequeF.set("count"," ") ;
        chequeF.set("confirmCheque",cheque.get("confirmCheque")) ;
  
        if(!chequeF.insert() ) 
        	throw new AppException("Submit:"+BranchMsg.InsertFail+" "+":Cheque file");
    	}
        chequeF.close() ;
	}
return ;
}

/**
 * Applies only to types that SMFunction.isStringOK accepts against "23". Cheques with a
 * balanceAmount greater than zero are skipped. For payer flag 1 the sales-cheque limit is checked
 * and netAmount is reduced; for flag 2 the agent limit plus the last approved amount is checked
 * and the agent's running amount is increased. Other flags are skipped.
 */
public void checkNetFullCheque(Vector vCheque,String paymentType) throws Exception{
  System.out.println("NetCheque.....Start");
  if(!SMFunction.isStringOK("23",paymentType))return;
  Mrecord agChequeF  = CFile.opens("agcheque@cbranch") ;
  Mrecord salesChequeF =  CFile.opens("salecheq@cbranch")  ;
  String authorizeAmount = "0" ;
  BlRteCheque ch = new BlRteCheque()           ;
  ChequeProcedure proc = new ChequeProcedure() ;
  int mx = 0;
  Rdtcheque cheque = new Rdtcheque()   ;
  int i = 0 ;
  boolean isFavour = false ;
  Record recPayee   = null;
  if( paymentType.charAt(0) == '8' || SMFunction.isStringOK("P",paymentType) ) i = 1 ;
  for( mx = i ; mx < vCheque.size(); mx++) {
  	   recPayee = cheque.copy() ;
     recPayee.putBytes((byte[])vCheque.elementAt(mx)) ;
     if( M.cmps(recPayee.get("balanceAmount"),"0")>0) continue;
	   if( M.itis( submitNo,'0')  ){    
	        submitNo  = getXIDNo( "subrange", recPayee.get("submitBranch"), recPayee.get("submitSysDate") ) ;
	   }                
	   if( recPayee.get("payerFlag").charAt(0) == '1' ) {
	     	authorizeAmount = ch.authorizedSalesCheque(recPayee.get("citizenID"),recPayee.get("bankCode"),
	     	                  recPayee.get("accountNo"),1);
	   	  // The authorized amount must cover the cheque amount, or the submission fails.
	   	  if ( M.cmps(authorizeAmount,recPayee.get("amount")) < 0)	   	
	  	   	{
	  	   	  salesChequeF.close(); agChequeF.close();
	  	   	  throw new AppException("Submit:"+BranchMsg.OverChequeAmountLimit);
	  	   	}
	  	  // The salecheq row is locked while net amount is read and written, and it is released on
	  	  // both the success and the failure path.
	  	  salesChequeF.lock();
	  	  if(!salesChequeF.equal(recPayee.get("citizenID"))) {
	  	   	salesChequeF.release();
	  	    salesChequeF.close(); agChequeF.close();
	  	    throw new AppException("Submit:"+BranchMsg.GetEqualFail+" "+":salecheq file");
	  	    }
	  	  // When authorization is above the current net amount, the net amount is cleared, favour
	  	  // is set to N, and the favour-cheque row for the citizen ID is then marked with this
	  	  // submit number. Otherwise the cheque amount is subtracted from the net amount.
	  	  if( M.cmps(authorizeAmount,salesChequeF.get("netAmount")) > 0 ){
	  	  	  isFavour = true ;
            salesChequeF.set("netAmount","0.00");
            salesChequeF.set("favour","N");
	  	  }else {
	  	  	  isFavour = false ;
	  	    	salesChequeF.set("netAmount",M.subnum(salesChequeF.get("netAmount"),recPayee.get("amount")));
	  	  }
        if(!salesChequeF.update())	{
        	 salesChequeF.release();
         	 throw new AppException("Submit:"+BranchMsg.UpdateFail+" "+":salecheq file");
      	}
  	  salesChequeF.release();
  	  if(isFavour) updateFavourCheque(recPayee.get("citizenID"));
  	 } else if(  recPayee.get("payerFlag").charAt(0) == '2') {
   	  
  	  String[] data = SalesDirect.getDetailByCitizenID(recPayee.get("citizenID"),'A');
  	 	authorizeAmount = ch.authorizedAgCheque(recPayee.get("citizenID"),recPayee.get("bankCode"),
  	                    recPayee.get("accountNo"),data[0],data[4]);
		// The agent limit is the authorized amount plus the last approved amount for the first
		// value returned by SalesDirect.
		authorizeAmount = M.addnum(authorizeAmount,proc.getLastApprovedAmount(data[0])) ;		 	                                 
  	  
  	  if( M.cmps(authorizeAmount,recPayee.get("amount")) < 0 ) {
  	  	salesChequeF.close(); agChequeF.close();
  	   	throw new AppException("Submit:"+BranchMsg.OverChequeAmountLimit);
  	  }
  	   	
  	  agChequeF.lock() ;
  	  if(!agChequeF.equal( recPayee.get("citizenID"))) {
  	  	agChequeF.release();
      salesChequeF.close(); agChequeF.close();
      throw new AppException("Submit:"+BranchMsg.GetEqualFail+" "+":agcheque file");
   	  }
   	
  	  // The cheque amount is added to the agent's amount under a lock.
  	  agChequeF.set("amount",M.addnum(agChequeF.get("amount"),recPayee.get("amount"))); 

      if(!agChequeF.update()) {
    	  agChequeF.release();
      	throw new AppException("Submit:"+BranchMsg.UpdateFail+" "+":agcheque file");
     }
     agChequeF.release();
   }
 }
 salesChequeF.close();
 agChequeF.close();
}  

     
/**
 * The reference is padded with spaces to 20 characters, so "R12" gets 17 spaces, then today's date
 * is appended. The row found at or below that key must match the reference, have an all-zero
 * submitNo and have favourStatus A, or the submission fails. The row then gets this submit number.
 */
public void updateFavourCheque(String reference) throws Exception{
	  Mrecord favourChequeF = CFile.opens("favourcheque@cbranch");
	  String ref = "" ;
	  if(reference.length()<20) 
     ref = reference+M.clears(' ',20-reference.length());
   else ref = reference ;
	  if(!(favourChequeF.equalLess(ref+DateInfo.sysDate())&&
	      (favourChequeF.get("reference").trim().compareTo(reference.trim())==0)&&
	      (M.itis( favourChequeF.get("submitNo"),'0'))&&
	      (favourChequeF.get("favourStatus").charAt(0)=='A'))) {
	  	favourChequeF.close();
	  	throw new AppException("Submit:"+BranchMsg.NoCreditApproved+M.stou("..\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01\u0e43\u0e1a\u0e23\u0e31\u0e1a\u0e40\u0e07\u0e34\u0e19\u0e17\u0e31\u0e48\u0e27\u0e44\u0e1b\u0e17\u0e35\u0e48\u0e23\u0e30\u0e1a\u0e1a\u0e1a\u0e31\u0e0d\u0e0a\u0e35")) ;
	  }
   favourChequeF.set("submitNo",submitNo);
   if(!favourChequeF.update()) {
   	favourChequeF.close();
   	throw new AppException("Submit:"+BranchMsg.UpdateFail+" "+":favourcheque file");
   }
    favourChequeF.close();
   }
  
  

  
  /**
   * For type J, every dsubmit row of the submit number whose paymentType SMFunction.isStringOK
   * accepts against "9" gets the new paymentID. For any other type, credit rows that share each
   * info's branch, sysDate and paymentID, have the same approvedNo and have printCRFee F get the
   * given payment ID as rpNo.
   */
  public void 	doUpdateGeneralReceipt(String sSubmitNo,String sPaymentID,String cReceiptType, Vector vCreditInfos) throws Exception{


  System.out.println("UpdateSubmit....."+sSubmitNo+" "+sPaymentID+" "+cReceiptType) ;
	boolean ok     = false ;
	Mrecord dsubF  = null ;
	Mrecord crF    = null ;

	 if( cReceiptType.charAt(0) == 'J' ){
		dsubF    = CFile.opens("dsubmit@cbranch") ;	 
		 // The scan starts at the submit-number key and stops as soon as the submitNo changes.
		 ok = dsubF.great(sSubmitNo) && ( (dsubF.get("submitNo")).compareTo(sSubmitNo) ==0) ;
     while( ok ){
     	if( SMFunction.isStringOK("9",dsubF.get("paymentType")) ){
     		dsubF.set("paymentID",sPaymentID) ;
				if( !dsubF.update()) {
				  		dsubF.close();
				 			throw new AppException("Submit:"+BranchMsg.UpdateFail+" "+":dsubmit file");
				}
				}
		    ok = dsubF.next() && ( (dsubF.get("submitNo")).compareTo(sSubmitNo) ==0) ;
		   }
   		dsubF.close() ;
     }else {
	   crF    = CFile.opens("credit@cbranch") ;
	   Record creditInfo ;
	   for( int item = 0 ; item < vCreditInfos.size(); item++ ) {
		    creditInfo = new Rcreditdsinfo().copy();
		    creditInfo.putBytes((byte[])vCreditInfos.elementAt(item));
				if( crF.great(creditInfo.get("branch")+creditInfo.get("sysDate")+creditInfo.get("paymentID") ) ){
				  do {
				  	 System.out.println("Credit .GeneralReceipt...."+
					  	crF.get("paymentID")+" "+crF.get("approvedNo")+" "+creditInfo.get("approvedNo"));
				     // The inner scan ends at the first row with a different branch, date or
				     // paymentID.
				     if( (crF.get("branch").compareTo(creditInfo.get("branch")) != 0 )||
							    (crF.get("sysDate").compareTo(creditInfo.get("sysDate")) != 0 )||
							    (crF.get("paymentID").compareTo(creditInfo.get("paymentID") ) != 0 ) )
				        break ;
				     if( (crF.get("approvedNo").compareTo(creditInfo.get("approvedNo")) == 0 ) &&
				 		      (crF.get("printCRFee").charAt(0) == 'F') ){
		    		 System.out.println("Credit within....."+creditInfo.get("approvedNo")+" "+creditInfo.get("printCRFee"));
						 crF.set("rpNo",sPaymentID) ;
						 if( !crF.update() ) {
								crF.close();
								throw new AppException("Submit:"+BranchMsg.UpdateFail+" "+":credit file");
							 }
						}
				    } while( crF.next()  )  ;
			  }
			}
			   crF.close();			
	}
}  

 public void setUserID(String userID ){this.userID = userID ;}
 public String getUserID(){return userID ;}

 public void setPaymentID(String paymentID){this.paymentID = paymentID ;}
 public String getPaymentID(){return paymentID ;}
 
 /**
  * Presetting a submit number before result skips allocation at every site that checks for all
  * zeros.
  */
 public void setSubmitNo(String submitNo){this.submitNo = submitNo ;}
 public String getSubmitNo(){return this.submitNo ;}
 
 /**
  * Goes through vDsmSC and writes a sales-change row for each policy whose master salesID differs
  * from the element's sales ID. The master file is picked from the instance's typeOfPolicy, not
  * the element's, so that field must be O, W or I.
  */
 public void insertDsubmitSalesChange(String submitNo)throws Exception{
 	System.out.println(" ==== >>> inserDsubmitSalesChange : "+submitNo+" "+vDsmSC.size()) ;
 	if(vDsmSC.size() == 0 )return ;
 	Mrecord mDs = CFile.opens("dsubmit@cbranch") ;
 	mDs.equalGreat(submitNo) ;
 	Mrecord mDssc = CFile.openbuild("dsubmitsalechange@cbranch") ;
 	for(int i=0 ; i < vDsmSC.size() ; i++){
  		String[] data = (String[])vDsmSC.elementAt(i) ;

			String policyNo = data[0]		;
			String tof			= data[1]		;
			String sID			= data[2]		;
			System.out.println(" --- >> ownerSalesID :"+sID) ;
			String msSalesID = ""			;

			Mrecord mf			= null 			;	
			if(typeOfPolicy.equals("O")){
			  mf  = CFile.opens("ordmast@mstpolicy") ;
			} else if(typeOfPolicy.equals("W")){
				mf  = CFile.opens("whlmast@mstpolicy") ;
			} else if(typeOfPolicy.equals("I")){ 
			  mf  = CFile.opens("indmast@mstpolicy") ;
			}
			if( mf.equal(policyNo) ) msSalesID = mf.get("salesID") ;		

			System.out.println(" dsubmit>>>> msSalesID :"+msSalesID) ;
	 		if(!msSalesID.equals(sID)){
					mDssc.set("submitNo",submitNo);
					mDssc.set("rpNo",data[3]);
					mDssc.set("sequenceRpno",data[4]);
					mDssc.set("salesID",msSalesID);
					mDssc.insert() ;
			}				
		}
		return ;
 }
 
 /**
  * Looks up the policy in the master file for the type given, which must be O, W or I. A row is
  * written when the master's salesID differs from sID. A policy not found leaves msSalesID empty,
  * so any non-empty sID gets a row with a blank salesID.
  */
 public void insertDsubmitSalesChange(String policyNo,String typeOfPolicy,String sID,String submitNo,String rpNo,String sequenceRpno)throws Exception{

		Mrecord mDssc = CFile.openbuild("dsubmitsalechange@cbranch") ;
		String msSalesID = ""			;

		Mrecord mf			= null 			;	
		if(typeOfPolicy.equals("O")){
		  mf  = CFile.opens("ordmast@mstpolicy") ;
  	} else if(typeOfPolicy.equals("W")){
  		mf  = CFile.opens("whlmast@mstpolicy") ;
  	} else if(typeOfPolicy.equals("I")){ 
		  mf  = CFile.opens("indmast@mstpolicy") ;
  	}
  	if( mf.equal(policyNo) ) msSalesID = mf.get("salesID") ;		
  	
  	System.out.println(" dsubmit>>>> msSalesID :"+msSalesID) ;
 		if(!msSalesID.equals(sID)){
				mDssc.set("submitNo",submitNo);
				mDssc.set("rpNo",rpNo);
				mDssc.set("sequenceRpno",sequenceRpno);
				mDssc.set("salesID",msSalesID);
				mDssc.insert() ;
		}				
	 mDssc.close() ;
	 mf.close() ;
	 return ;
 }
 
 
 
 /**
  * Receipt numbers not starting with A return payDate unchanged. For A receipts found in the
  * type's control file (I, W, otherwise O), Insure.dueDate computed from the receipt's mode,
  * effective date and pay period is returned instead. A receipt that is not found returns payDate.
  */
 public String isAPLReceipt(String typeOfPolicy, String rpNo,String payDate) throws Exception{

 	System.out.println(" ReceiptNo : "+rpNo) ;
 	if( rpNo.charAt(0) != 'A') return payDate ;
 		Mrecord rctrlFile   = null ;
		if(typeOfPolicy.equals("I") ) rctrlFile   = CFile.opens("irctrl@receipt") ;
		else if(typeOfPolicy.equals("W")) rctrlFile   = CFile.opens("wrctrl@receipt") ;
		else rctrlFile   = CFile.opens("orctrl@receipt") ;
		if( rctrlFile.equal(rpNo) ) {
		   String dueDate = Insure.dueDate(rctrlFile.get("mode"),rctrlFile.get("effectiveDate"),rctrlFile.get("payPeriod"))	;
		   rctrlFile.close() ;
		   return dueDate ;
		}
		rctrlFile.close() ;
		return payDate ;		 	
 }  

 /**
  * True only when the sales record from BraSales has vatType exactly "408". This choice selects
  * the tax account column in insertAcRec.
  */
 public boolean isPersonVat408( String salesID)throws Exception  {
	  Record r = new BraSales().getSaleSubmit(salesID);
    System.out.println( " isPersonVat408 = "+ r.get("vatType") ) ;
		if( r.get("vatType").equals("408") ) return true;
		return false ;
}
}
