/*
 * Keeps pre-credit card payment records for one branch in the credittmp and pcredit files, with
 * per-year pcreditremark files and the receipt control files. execute reads an operation code, a
 * branch and an accounting date, then runs one path: read the first and last sequence numbers,
 * save new rows, cancel a sequence group, replace a group, update approval details, look up a
 * benefit rate, or check whether a policy period already has a credit. The credittmp rows are
 * found by branch plus seqNo, and the related pcredit rows by branch, receive date and paymentID.
 * Every saved or cancelled row also sets or restores the receipt's status. Fields such as branch,
 * SQNO, paymentID, receiptNo and typeOfPolicy are shared by these methods and overwritten as rows
 * are read, so a result depends on what earlier calls left in them.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.branch.Rcredittmp;
import layout.branch.Rpcredit;
import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.submit.BlRteSubmitFile;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Task entry point. State lives in instance fields that execute fills first and that the helper
 * methods then read and overwrite, so each helper expects execute to have set submitBranch, branch
 * and accDate on this same instance.
 */
public class RtePreCredit  implements Task
{
	/**
	 * Set from objs[1]. It prefixes the credittmp key in deletePreCreditTmp, picks the branch for
	 * the payment ID lookup, and is written into new remark records.
	 */
	String  submitBranch = "";
	/**
	 * Starts as a copy of submitBranch. deleteRecord and updateMaster overwrite it with the branch
	 * read from credittmp, and any later key built in this instance uses that value.
	 */
	String  branch		 = "000";
	/**
	 * The first four characters become year, so a value shorter than four characters throws in
	 * execute and comes back as status 2.
	 */
	String 	accDate      = "";
	/**
	 * Written by op 1's log only as its current value. deleteRecord and updateNewMasterAndDetail
	 * overwrite it while they scan rows.
	 */
	String 	paymentID	 = "";
	/**
	 * Set from objs[3] by ops 3 and 4 and read by updateMaster and deleteOldRecord as the seqNo
	 * part of the credittmp key. Several methods declare a local or parameter with this same name
	 * that hides it.
	 */
	String	SQNO		 = "0000000000";
	String  typeOfPolicy = "O"    ;
	/**
	 * Taken from accDate. updateNewMasterAndDetail uses it for the remark file only when neither
	 * input vector supplies a year.
	 */
	String  year		 = "0000" ;
	
	public RtePreCredit()	
	{}
	
	/**
	 * objs[0] is the Integer op, objs[1] the branch and objs[2] the date. objs[3] and objs[4]
	 * depend on the op. The result value is a Boolean for ops 1 to 3, a String for op 7, a
	 * two-element String array for op 8, and the first/last seqNo pair for every other code.
	 */
	public Result execute (Object  obj)
	{
		  int		 op;
		
		  try
		  {
		  	  boolean  flag = false;
		  	  
		  	  // A non-array argument returns status -1 before any field is touched.
		  	  if (!(obj instanceof Object [ ]))
		  	  {
		  		return new Result ("Invalid Parameter  : Object []", -1);
		  	  }
			  System.out.println("  ============= RtePreCredit =============== "	);
	  					
			  Object [] objs 	= (Object [ ])obj;
			  // A non-Integer here throws ClassCastException, which the catch below turns into
			  // status 2.
			  int ui = ((Integer)objs[0]).intValue();
			  submitBranch  = ((String)objs[1]);
			  branch        = submitBranch;
			  System.out.println(" submitBranch = " + submitBranch);
			  accDate       = (String)objs[2];
			  year		    = accDate.substring(0, 4);
			  System.out.println(" accDate = "     + accDate);
			  
			  flag		    = false; 
			  String	firstDate = "";
			  String	lastDate  = "";
			  String    benefitRate = "";
			  String	checkResult[] = { "", "" };
			  
			  op = ui;
			  
			  System.out.println(" op = " + op);
		
			  switch (op)
			  {
			  		// Reads seqNo from the first and last credittmp rows. An empty file gives
			  		// "0000000000" for both.
			  		case  0 :  firstDate = getRecord("first"); 
					  	 	   lastDate  = getRecord("last");
						       break;
						
					case  1 :  System.out.println("  ================ 1  RTE PCREDIT UPDATE MASTER && DETAIL MODE =================== "); 
							   System.out.println("  ------------------ ****** paymentID = " + paymentID);
			               	   // objs[3] is the nine-entry array that saveCreditNew unpacks, and
			               	   // objs[4] is the seqNo used as the remark key.
			               	   flag  = saveCreditNew(((Object [])objs[3]), (String) objs[4]);
					   	       System.out.println(" flag case 1 After save flag = " + flag);
					   	   	   break;
    			     
					// objs[3] is {seqNo, new payment ID}. deletePreCreditTmp marks the rows as
					// cancelled and does not remove them.
					case 2 :   Object [] obs      = (Object [ ])objs[3];   
					           flag 			  = deletePreCreditTmp((String)obs[0], (String)obs[1]);
					           System.out.println("--------------------------------------------- >>> delete flag = " + flag);
					           break;     		    		
						 
					case 3 :   System.out.println("  ================ 3  RTE PCREDIT UPDATE MASTER && DETAIL MODE =================== "); 
							   // SQNO must be set here, before the call, because updateMaster and
							   // deleteOldRecord read the field and not a parameter.
							   SQNO = (String)objs[3];
							   System.out.println(" SQNO = " + SQNO);	
							   Object [] objs01 = (Object [])objs[4];
							   System.out.println(" ------------------- >> 3.1 "); 
							   
							   // objs[4] is {vDel, {vMaster, vDetail, remark}}. Old rows are
							   // removed before the new ones are inserted.
							   flag = updateMasterAndDetail(objs01);
							   break;
							 
					case 4 :   System.out.println("  ========================== 4  RTE PCREDIT UPDATE MASTER ====================== "); 
							   // objs[4][0] is a Vector whose first element is the Record carrying
							   // the new approval and card values.
							   SQNO = (String)objs[3];
							   System.out.println(" SQNO = " + SQNO);	
							   Object [] objs02 = (Object [])objs[4];
							   System.out.println("-------------------->>>> 4.1 ");
							   
							   flag = updateMaster(objs02);
							   break;
									
					case 7 :   Object obCred[] = (Object [])objs[3];							
							   // toString() means a null policy type or number throws
							   // NullPointerException, which comes back as status 2.
							   benefitRate = getBenefitRate(obCred[0].toString(), obCred[1].toString());
							   break;
					// For op 8 the objs[2] slot holds the policy number, not a date, and objs[3]
					// holds the pay period. year is still cut from objs[2] above.
					case 8 :   checkResult = checkReceivedPolicy(objs[1].toString(), objs[2].toString(),objs[3].toString());
					           break;
					default :  break;
			  }	
			 
		 	  System.out.println(" =============== End of RtePreCredit ============== ");
		 	  
		 	  // indexOf matches substrings, so the test is true for ops 1, 2, 3 and also for codes
		 	  // such as 12 or 23. For op 12, "123".indexOf("12") is 0, the switch takes default,
		 	  // and Boolean false is returned. Op 4 is not matched, so it falls through to the
		 	  // first/last pair.
		 	  if ("123".indexOf(String.valueOf(op)) >= 0 )
		 	  {
		 	  	 return new Result (new Boolean(flag), 0);	
		 	  }	  
		 	  else if (op == 7)
		 	  {
		 		return new Result(benefitRate, 0);
		 	  }
		 	  else if(op == 8)
		 	  {
		 	    return new Result(checkResult, 0);
		 	  }
		 	  else
			  {
		 	  	// Only op 0 fills these values. Op 4 and unknown codes return two empty strings.
		 	  	String [] is = new String [2];
		 	  	is [0]  = firstDate; is [1]  = lastDate;
		 	  	return new Result(is, 0);
			  }
		  }
		  catch (Exception e)
		  {
		  	// Every failure, including a rejected insert, becomes status 2 with the exception
		  	// message. Rows written before the failure are not reversed by this method.
		  	return new Result (e.getMessage(), 2);
		  }
	}
		
	 /**
	  * Seeks index 1 at branch + "N" + policyNo + payPeriod. It reports a hit when the first
	  * record at or after that key has the same branch, policyNo and payPeriod. The branch parameter hides the field of
	  * the same name.
	  */
	 public String[] checkReceivedPolicy(String branch, String policyNo, String payPeriod)throws Exception
	 {
		 System.out.println(" policyNo : "+ policyNo + " nextPayPeriod : "+payPeriod);
		 
		 // The literal "N" in the key sits where the status field lies in index 1, as the
		 // branch+status+policyNo+payPeriod+seqNo key logged in saveCreditNew shows. So only
		 // status "N" rows can match.
		 Mrecord crtmp = CFile.opens("credittmp@cbranch");
		 
		 crtmp.start(1);
		 
		 String   receivedCredit  = "false";
		 String   receivedDate = "00000000";
		 
		 // Example: branch "001", policyNo "1234567" and payPeriod "0002" seek "001N12345670002".
		 // The seek may land on a larger key, which is why the fields are checked again below.
		 boolean isFind = crtmp.equalGreat(branch+"N"+policyNo+payPeriod);
		 
		 System.out.println(" isfind : " + isFind + " crtmp.get(payPeriod) = " + crtmp.get("payPeriod"));
		 
		 // Status and seqNo are not checked again. If several rows share this policy and period,
		 // the first in index order supplies the date.
		 if(isFind && branch.compareTo(crtmp.get("branch")) == 0 && policyNo.compareTo(crtmp.get("policyNo")) == 0
				 && payPeriod.compareTo(crtmp.get("payPeriod")) == 0)
		 {
			 receivedDate   =  crtmp.get("approveCreditDate");
			 receivedCredit = "true";
		 }
		 
		 String rst[] = new String[2];
		 rst[0] = receivedCredit;
		 rst[1] = receivedDate;

		// ["true", approveCreditDate] on a hit, otherwise ["false", "00000000"].
		return rst;	 
	}	
	
	/**
	 * Any type other than "first" reads the last row. The local SQNO hides the field, so the field
	 * is left unchanged.
	 */
	public String getRecord(String  type) throws Exception
	{
		String 	SQNO = "0000000000"; 
    
		Mrecord mrec = CFile.openbuild("credittmp@cbranch");
     
		boolean flag = false;
     
		if (type.compareTo("first") == 0)    //get first Record
			flag = mrec.first();
     	else
     		flag = mrec.last();      		//get last Record
     
     	if (flag)
   			SQNO = mrec.get("seqNo");
     
		return SQNO;
	}
	
	/**
	 * Asks BlRteSubmitFile.getXIDNo for the "paymentid" number of this branch and date.
	 * saveCreditTmp treats "" and twelve zeros as no number.
	 */
	public String  getPaymentID(String submitBranch, String accDate) throws Exception
	{
        System.out.println(" ************ getPaymentID : sumbmitBranch  = "+ submitBranch);
		BlRteSubmitFile  submitFile  = new BlRteSubmitFile()   ;
		System.out.println(" -----------------------------------------------> submitFile 55555555");
		
		String	paymentID	= submitFile.getXIDNo("paymentid", submitBranch, accDate);
		
		System.out.println(" paymentID = " + paymentID);
		return paymentID;		
	}
	
	/**
	 * Holds the userID of the last credittmp row saved. It is overwritten on every insert.
	 */
	String  userID    		=  "";
	/**
	 * vParam holds credittmp byte images, vpc pcredit byte images, and obj an optional remark
	 * String. All rows of one call share one paymentID.
	 */
	public  boolean saveCreditTmp(Vector  vParam, Vector  vpc, Object  obj /* Remark */) throws Exception
	{
		Mrecord  mrc	  = CFile.openbuild("credittmp@cbranch");
		Mrecord  mrp	  = CFile.openbuild("pcredit@cbranch");
		
		String   SQNO		= "0000000000";
	
		String   paymentID 		= getPaymentID(submitBranch, accDate);   
		
		
		for (int i = 0; i < vParam.size(); i++)
		{   		
			Record  ct = new Rcredittmp().copy();
			ct.putBytes((byte [] )vParam.elementAt(i));
			
			// When the lookup gives "" or twelve zeros, the row's own paymentID is used. Because
			// the variable is then replaced, later rows keep that first non-empty ID. Example:
			// lookup "" and first row "000000000123" mean every row is stored with "000000000123".
			if((paymentID.compareTo("") == 0) || (paymentID.compareTo("000000000000") == 0))
				paymentID = ct.get("paymentID");
				
			ct.set("paymentID", paymentID);
			
			System.out.println("  -------------------------------- > saveCreidtTemp i =  "  + i);
			
			Result						result  = null;
		    Record                      name    = null;
		    
		    // The search result's Vector must hold at least two entries. Element 1 is the name
		    // record, and element 0 is not read here.
		    result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object [ ] {ct.get("typeOfPolicy"), ct.get("policyNo")});			   	
			
		    System .out .println(" ------------------------------- > result of searchmaster = " + result.status());

			if (result.status() == 0)
			{
	 		   		Vector		vc		= (Vector)result.value();	
	 		   		
					System .out .println(" ------------------------- >>. after searchmaster 1 " + vc.size());   		
							
					// This default stays when the search answers no name record.
					String    insuredName = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";				    			
					// With one entry or fewer, the default name stays. If the search status is
					// non-zero, the row keeps whatever insuredName it arrived with.
					if (vc.size() > 1)
					{	    				    				    							    			
			        	name    = new Rname().copy();					        	
			        	name.putBytes((byte [])vc.elementAt(1));					        	
				        System .out .println(" ------------------------- >>. after searchmaster 2");
					
				        // Shape: prename abbreviation directly followed by first name, a space,
				        // then last name. Each part is trimmed first.
				        insuredName  = Prename.getAbb(name.get("preName").trim()) + name.get("firstName").trim() + " " + name.get("lastName").trim();
					          
				        System .out .println(" insuredName =  " + insuredName + " " + insuredName.length());
				        System .out .println(" ------------------------- >>. after searchmaster 3");
					          
				        // Names longer than 80 characters are cut to 80.
				        if (insuredName.length() > 80)
						insuredName  = insuredName.substring(0, 80);	    
					}	    				   
					ct.set("insuredName", insuredName);
					System .out .println(" ------------------------- >>. after searchmaster 4");
	 		}						
			System .out.println(" ------------------------- >>. after searchmaster 5");
				
			// A rejected insert stops the loop with an exception. Rows inserted before it remain
			// in the file.
			if (!(mrc.insert(ct)))
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
		
		    System .out.println(" ---------- getvalue ------------ ");		
			// Read back after the insert so the pcredit rows get the same paymentID that the
			// credittmp rows carry.
			paymentID		  = ct.get("paymentID");
			userID        	  = ct.get("userID");

			System . out . println(" paymentID = "   + paymentID);
			receiptNo 		  = ct.get("rpNo");
			System . out . println("rpNo = " + receiptNo);
				
			typeOfPolicy	  = ct.get("typeOfPolicy");
			System . out . println(" typeOfPolicy = " + typeOfPolicy);
			// After the loop this holds the seqNo of the last row, which becomes the remark key
			// below.
			SQNO 			  = ct.get("seqNo");
			// Marks the row's receipt with status "K".
			updateReceipt(typeOfPolicy, receiptNo, "K");
				
			System . out .println(" ---------- getvalue ------------ ");
			System . out .println(" ---------- getvalue ---------pcredit@cbranch --  seqNo = " + SQNO);      
		}
			
			
		for (int ii = 0; ii < vpc.size(); ii++)
	    {
			Record ptmp = new Rpcredit().copy();
			ptmp.putBytes((byte [])vpc.elementAt(ii));
	    	
			System . out . println(" ################################ vp.elementAt " + ii );
		    
			// Each pcredit row is overwritten with the last paymentID from the credittmp loop. If
			// vParam is empty, the value from getPaymentID is used unchanged.
			ptmp.set("paymentID", paymentID);
			display(ptmp);
	    	    	    	
			if (!(mrp.insert(ptmp)))
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 2"));
		}
	    	      	   	
	    System .out .println(" -------------------- BEFORE OB3 ");
	    	
	   	// A null obj skips the remark. The remark file year comes from the system date, not from
	   	// accDate.
	   	if (obj != null)
	    {
	   		String  remark  = (String)obj;
	    	    	    	
			String  year 	= (DateInfo.sysDate()).substring (0, 4);
			Mrecord mprm  	= CFile.openbuild ("pcreditremark" + year + "@cbranch");
	
			// The lookup key here is the seqNo alone. If a record is already found, it is left
			// unchanged rather than updated.
			if (!mprm.equal(SQNO))
			{
				mprm.set("branch"   , submitBranch);
				mprm.set("seqNo"    , SQNO);
				mprm.set("remark"   , remark);
											
				mprm.insert();		   			
			}
		}
	   	return true;
	}
	
	/**
	 * Shared with updateReceipt's callers and overwritten by each save or cancel loop.
	 */
	String 		receiptNo	= "";
	/**
	 * Reassigned by updateReceipt to whichever receipt control file the policy type selects.
	 */
	Mrecord		mrec;
	
	/**
	 * Cancels rather than deletes. Every credittmp row of submitBranch+SQNO gets status "C" and
	 * its receipt restored, then every pcredit row of the group's payment gets status "C".
	 * newPaymentID is not read.
	 */
	public boolean  deletePreCreditTmp(String SQNO, String  newPaymentID) throws Exception
	{
		
		System.out.println("============================= >>> deletePreCreditTmp 1 seqNo = " + SQNO);
		
		Mrecord  crtmp  = CFile.opens("credittmp@cbranch");
		Mrecord  pcdtmp = CFile.opens("pcredit@cbranch");
					
		boolean flag ,delFlag;
		String 	oldPaymentID = "000000000000";
		
		System.out.println("============================= >>> deletePreCreditTmp 2");

		// The loop stops at the first row whose branch or seqNo differs, so only one contiguous
		// group is touched.
		flag = crtmp.equalGreat(submitBranch + SQNO);
		String receiveDate = "00000000";
		while (flag && submitBranch.compareTo(crtmp.get("branch")) == 0 && SQNO.compareTo(crtmp.get("seqNo")) == 0)
		{
				System.out.println(" KEY IN crtd = " + crtmp.get("seqNo"));
							
				crtmp.set("status", "C");	
			    delFlag = crtmp.update();
			    System.out.println("  ***************8 uflag = " + delFlag);
					    		
			    typeOfPolicy	= crtmp.get("typeOfPolicy");
			    receiptNo  		= crtmp.get("rpNo");
			    System.out.println(" ------ >>> receiptNo = " + receiptNo);
			    // An empty status makes updateReceipt copy originalStatus back into currentStatus.
			    updateReceipt(typeOfPolicy, receiptNo, "");		    		
			    		    		
			    // Values from the last row of the group win. If no row matched, the key below is
			    // built from "00000000" and twelve zeros.
			    oldPaymentID     = crtmp.get("paymentID");
				receiptNo        = crtmp.get("rpNo");
				typeOfPolicy     = crtmp.get("typeOfPolicy");
				receiveDate      = crtmp.get("receiveCreditDate");	    		
			    	    		
				flag 	  		 = crtmp.next();
		}
			   		
		System.out.println(" paymenID = " + oldPaymentID);
		
		// Example: branch "001", receive date "00000000" and paymentID "000000000000" give "001"
		// followed by twenty zeros.
		String key =  submitBranch + receiveDate + oldPaymentID;	    			    
		System.out.println("============================= >>> deletePreCreditTmp 4 =  " + key);
		
		flag = pcdtmp.equalGreat(key);
			
		// Only the paymentID is checked, so rows of the same payment under a later branch or date
		// in key order are also cancelled.
		while (flag && oldPaymentID.compareTo(pcdtmp.get("paymentID")) == 0)
		{
				System.out.println( " KEY in pctd = " 		  +
									 pcdtmp.get("branch")   + 
			            			 pcdtmp.get("sysDate")  + 
			            			 pcdtmp.get("paymentID")+ 
			            			 pcdtmp.get("reference")+ 
			            			 pcdtmp.get("approvedNo")+ 
			            			 pcdtmp.get("printCRFee"));
			    		
				pcdtmp.set("status", "C");    		
				// The update's result is ignored, so a failed update does not stop the loop.
				pcdtmp.update();
			
				flag = pcdtmp.next();
		}
		
				
		return true;
	}
	
	/**
	 * Cancels one policy inside a seqNo group: its credittmp rows, its receipt, and the pcredit
	 * rows of its payment that share its rpNo. The credittmp seek uses the branch field, and the
	 * pcredit seek uses submitBranch.
	 */
	public void  updateCancelPolicy(String SQNO, String  newPaymentID, String policyNo) throws Exception
	{
		Mrecord  crtmp  = CFile.opens("credittmp@cbranch");
		Mrecord  pcdtmp = CFile.opens("pcredit@cbranch");
					
		boolean flag ;
	
		flag = crtmp.equalGreat(branch + SQNO);
		// Only seqNo ends the loop, so rows of another branch with the same seqNo that follow in
		// key order are also visited.
		while (flag && (SQNO.compareTo(crtmp.get("seqNo"))) == 0)
		{
			/*
			 * 1. change the status of credittmp file to 'cancelled'
			 */
			
			if(policyNo.compareTo(crtmp.get("policyNo")) == 0)
			{
				System.out.println(" policy wana cancel is = " + crtmp.get("policyNo"));				
				crtmp.set("status", "C");
				crtmp.update();
				
				// Restores the receipt's original status for the cancelled row.
				updateReceipt(crtmp.get("typeOfPolicy"),crtmp.get("rpNo"), "");
			    /*
			     * 2. change the status of pcredit file to 'cancelled'
			     */
			    			    
			     boolean spcrd = pcdtmp.equalGreat(submitBranch + crtmp.get("receiveCreditDate") + crtmp.get("paymentID") + crtmp.get("policyNo"));
			     
			     // The pcredit seek above builds its key on receiveCreditDate, as the other
			     // paths do. Rows are then filtered by rpNo.
			     while(spcrd && (crtmp.get("paymentID")).compareTo(pcdtmp.get("paymentID")) == 0)
			     {
			     	// Other pcredit rows of the same payment with a different rpNo keep their
			     	// status.
			     	if ((crtmp.get("rpNo")).compareTo(pcdtmp.get("rpNo")) == 0)
			     	{
			     		pcdtmp.set("status", "C");
			     		pcdtmp.update();
			     	}
	
			     	spcrd = pcdtmp.next();	
			     }
			}		    	    		
			flag = crtmp.next();
		}
	}
	
	/**
	 * objs01[0] lists old rows as String[] {seqNo, paymentID, rpNo, policyNo, payPeriod,
	 * typeOfPolicy}. objs01[1] is {vMaster, vDetail, remark}. Receipts are restored first, then
	 * the old rows deleted, then the new ones inserted.
	 */
	public   boolean  updateMasterAndDetail(Object [] objs01) throws  Exception	
	{
		boolean flag = false;
		
		Vector   vDel =  (Vector )objs01[0];
		
		System.out.println("  RTE PCredit --------- updateCreditTemp ------------ " + vDel.size());
		
		Object [] objs_01 = (Object [])objs01[1];
		
		// Index 2 is read just below, so callers must pass three entries.
		if (objs_01.length < 2)
			throw new Exception(M.stou(" \u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 !!"));
		
		Vector vMaster 	 = (Vector )objs_01[0];
		Vector vDetail 	 = (Vector )objs_01[1];
		String remark    = (String)objs_01[2];
				
		System.out .println("  --------- updateCreditTemp ------------  vupdateMaster =  " + vMaster.size());
		System.out .println("  --------- updateCreditTemp ------------  vupdateDetail =  " + vDetail.size());
		
		for (int i = 0; i < vDel.size(); i++)	    		
		{
			String rp[] = (String [])vDel.elementAt(i);
			
			System . out . println();
			System . out . println(" Update receipt at = " +i);
			System . out . println(" rp [3] = policyNo\t   = " + rp[3]); 	
			System . out . println(" rp [5] = typeOfPolicy = " + rp[5]);
			System . out . println(" rp [2] = rpNo\t\t   = " + rp[2]);
			System . out . println(" rp [4] = payPeriod    = " + rp[4]);			
			
			// Restores each old receipt before its rows are deleted, using typeOfPolicy and rpNo
			// from the array.
			updateReceipt(rp[5], rp[2], "");		    		
			
			System . out . println();
		}
		System . out .println(" ------------------- ----------------------------- >* 3.1 vDel  =  " + vDel.size());
		// Each element is handed to deleteRecord. A missing match deletes nothing and raises no
		// error.
		flag = updateOldMasterAndDetail(vDel);	    	
		if (!flag )
			throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00b4\u00d4\u00c1\u00b7\u00d5\u00e8\u00e0\u00a4\u00c2\u00c3\u00d1\u00ba\u00bd\u00d2\u00a1\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c7\u00e9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 !! \n updateMasterAndDetail2)"));	 	       		
	            	
	    System .out .println(" ------------------- ----------------------------- >* 3.2 ");
	    
	    // vDetail becomes the credittmp inserts and vMaster the pcredit inserts, which is the
	    // reverse of their names.
	    flag = updateNewMasterAndDetail(vDetail, vMaster, remark);
	    
	    System . out .println(" ------------------- ----------------------------- >* 3.3 ");

		// The result of the insert step is not checked here. Failures arrive as exceptions
		// instead.
		return true;
	}	
	
		
	/**
	 * Runs deleteRecord once per String[] element, in Vector order.
	 */
	public   boolean   updateOldMasterAndDetail (Vector  vUpdateMaster) throws Exception
	{		    	
		for (int i = 0 ; i < vUpdateMaster.size(); i++)
		{
			String[]  tdel  = (String [])vUpdateMaster.elementAt(i);			   			    	
			
			deleteRecord(tdel);
			
			System . out . println();
		}		    	
		return true;
	 }

			 
	
	/**
	 * Removes credittmp rows of one seqNo that match all five keys and still have status "N". For
	 * each one, it also removes the status "N" pcredit rows of that payment whose trimmed
	 * reference equals the policy number.
	 */
	public boolean  deleteRecord(String tdel[]) throws Exception
	{
		System.out.println("  ========= deleteRecored ============ "); 
		Mrecord  mcrd  = CFile.opens("credittmp@cbranch");
		Mrecord  mpc   = CFile.opens("pcredit@cbranch");
		boolean flag; 
		
		String 	SQNO_         = tdel[0];
		// Writes the shared paymentID field, not a local, so the value stays after the call.
		paymentID         = tdel[1];
		String rpNo	          = tdel[2];
		String policyNo       = tdel[3];
		String payPeriod      = tdel[4];
		String receiveDate    = "00000000";
		    	 		   	
	    System.out.println(" sqNo\t\t= " + SQNO_);
	    System.out.println(" paymentID\t= " + paymentID);
	    System.out.println(" rpNo \t\t= " + rpNo); 
	    System.out.println(" policyNo\t= " + policyNo); 
	    System.out.println(" payPeriod\t= " + payPeriod);
	    
	    System.out.println(" ---------------------------------- >> deleteRecord 1");
		    	    								
		flag = mcrd.equalGreat(branch + SQNO_);
		
		while (flag && mcrd.get("seqNo").compareTo(SQNO_) == 0) 	
		{				
			// Rows already cancelled ("C") are not touched, even when every key field matches.
			if (mcrd.get("paymentID").compareTo(paymentID) == 0  &&
			    mcrd.get("rpNo").compareTo(rpNo) == 0 		     &&
			    mcrd.get("policyNo").compareTo(policyNo) == 0    &&
			    mcrd.get("payPeriod").compareTo(payPeriod) == 0  &&
			    mcrd.get("status").compareTo("N") == 0 ) 
		    {
		    	branch = mcrd.get("branch");	    		
		    	receiveDate = mcrd.get("receiveCreditDate");			    	
		    			    			    				    			    		
		    	mcrd.delete();
		    			    	
			    System.out.println(" receiveCreditDate = " + receiveDate);
			    // Example: branch "001", receive date "00000000" and paymentID "000000000123" seek
			    // "00100000000000000000123".
			    String key0 = branch + receiveDate + paymentID;		    	    
			    System.out.println(" key0 = " + key0);
			    
			    boolean sp = mpc.equalGreat(key0);
			    System.out.println(" sp = " + sp);
			    	
			    while(sp && mpc.get("paymentID").compareTo(mcrd.get("paymentID")) == 0)	
			    {
			    	if (mpc.get("status").compareTo("N") == 0)
			    	{
			    		System.out.println(" pu.get(reference) = " + mpc.get("reference"));			    		
			    		// Only pcredit rows for this policy go. Other policies under the same
			    		// payment stay.
			    		if (mpc.get("reference").trim().compareTo(mcrd.get("policyNo")) == 0)
			    		{
			    			mpc.delete();
			    		}
			    	}	    		    	
			    	sp = mpc.next();
			    }
			}		
		    flag = mcrd.next();
		}
		
		return true;
	}
	
	/**
	 * Deletes every credittmp row of the branch+SQNO fields. Before each row, it also deletes the
	 * pcredit rows of that row's payment whose reference matches its policy number. Unlike the
	 * other paths, the pcredit key here is built from the row's sysDate.
	 */
	public void deleteOldRecord() throws Exception
	{
		System.out.println( " -------------- deleteOldRecord () --------------- SQNO = " + SQNO);
		
		Mrecord mcrd = CFile.opens("credittmp@cbranch");
		Mrecord mpc = CFile.opens("pcredit@cbranch");
		
		boolean fl = false;
		String tPolicy = "";
		String tRpNo   = "";

		fl = mcrd.equalGreat(branch + SQNO);
		
		// seqNo is trimmed before the compare, but the seek key is not trimmed.
		while (fl && branch.compareTo(mcrd.get("branch")) == 0 &&  mcrd.get("seqNo").trim().compareTo(SQNO) == 0)
		{	
    		System.out.println(" cu.get(policyNo) = "+mcrd.get("policyNo")); 
    		
    		// Example: branch "001", sysDate "00000000" and paymentID "000000000123" seek
    		// "00100000000000000000123".
    		String  keyUpdate = mcrd.get("branch") + mcrd.get("sysDate") + mcrd.get("paymentID");
    		
    		String  bpid = mcrd.get("paymentID"); 
				
    		fl = mpc.equalGreat(keyUpdate);
				
				while(fl && mcrd.get("paymentID").compareTo(mpc.get("paymentID")) == 0)
				{
					if (mcrd.get("policyNo").trim().compareTo(mpc.get("reference").trim()) == 0) 
					{
					    
						mpc.delete();
					}
					
					fl = mpc.next();
				}
    		mcrd.delete();
    		
			fl=mcrd.next();		
		}		
	}
	
	/**
	 * Inserts the new credittmp rows, marking each receipt "K". Then it inserts the new pcredit
	 * rows and writes the remark, using branch, seqNo, receive date and paymentID remembered from
	 * the last credittmp row.
	 */
	public boolean  updateNewMasterAndDetail(Vector  vCInsert, Vector vPInsert, String  remark) throws Exception
	{
		System.out.println( " ----- >>> updateNewMasterAndDetail  ----------------");
		
		Mrecord  mcrdtmp   = CFile.opens("credittmp@cbranch" );
		Mrecord  mpcrd     = CFile.opens("pcredit@cbranch");
		Record  ctmp;
		Record	prmImg;
		
		String  rYear       = "0000"; 
		String  uSQNO       = "0000000000";
		String  uBranch     = "000";
		String 	uReceiveDate = "00000000";
		
			   		
	    for (int i = 0; i < vCInsert.size(); i++)
  	    {	    	
	        ctmp = new Rcredittmp().copy();
	        ctmp.putBytes((byte [])vCInsert.elementAt(i));
	        
	        paymentID = ctmp.get("paymentID");
	        System.out.println(" ------------------------------> * updateNewMasterAndDetail paymentID = " + paymentID);
	        
	        // getInsuredName returns "" when the search finds no name. The save paths instead keep
	        // a fixed default string.
	        ctmp.set("insuredName", getInsuredName(ctmp.get("typeOfPolicy"), ctmp.get("policyNo")));
				
	        if (!(mcrdtmp.insert(ctmp)))
		       throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
	            		    
	        paymentID   = ctmp.get("paymentID");	        
		    System.out.println(" paymentID = " + paymentID);	
	    	uSQNO       = ctmp.get("seqNo");
	    	uBranch     = ctmp.get("branch");
	    	// The requestDate's first four characters choose the pcreditremark file. requestDate
	    	// must be at least four characters long.
	    	rYear	    = ctmp.get("requestDate").substring(0, 4);	    	
	    	uReceiveDate = ctmp.get("receiveCreditDate");   
	    	
	    	updateReceipt(ctmp.get("typeOfPolicy"), ctmp.get("rpNo"), "K");	
	    }	    	    	 	   

	    for (int i = 0; i < vPInsert.size(); i++)
  	    {	    	
	    	prmImg = new Rpcredit().copy();
		    prmImg.putBytes((byte [])vPInsert.elementAt(i));
		    
		    System.out.println(" ############## rpc.amount = " + prmImg.get("amount"));
		    System.out.println(" ############## rpc.feeAmount = " + prmImg.get("feeAmount"));
		    System.out.println(" ############## rpc.vatAmount = " + prmImg.get("vatAmount"));													    	
		     
		    // Reached only when no credittmp row was given. The first pcredit row's sysDate then
		    // supplies the year.
		    if (rYear.compareTo("0000") == 0)
		    {
		    	rYear = prmImg.get("sysDate").substring(0, 4);
		    }
	    	    	
    		String  keyInsert = uBranch + uReceiveDate + paymentID;
    		System.out.println(" ########### key0 = " + keyInsert);
    			
    		boolean fl = mpcrd.equalGreat(keyInsert);
    			
    		// A rejected pcredit insert is skipped silently, unlike the credittmp loop, which
    		// throws.
    		if (mpcrd.insert(prmImg))
    		{	    		
    		    System.out.println(" ########### Can Insert Sucess !!! ");    		
    		}   		
    	}  
  	    
	    // Still "0000" only when both vectors are empty. Then the year cut from accDate is used.
	    if (rYear.compareTo("0000") == 0)
	    {
	    	rYear = year;
	    }
	    
	    // With both vectors empty, the remark key is "000" plus ten zeros.
	    if (!updateRemark(uBranch, rYear, uSQNO, remark))
	    	throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
	    	
		return true;
	}
	
	/**
	 * The first element of objs02[0] is a Record carrying new values. They are copied onto every
	 * credittmp row of branch+SQNO and every pcredit row of that group's payment. Fee and VAT are
	 * recomputed per row, and the remark is replaced.
	 */
	public  boolean  updateMaster (Object [] objs02) throws Exception
	{
		System.out.println(" ----- >>> oMaster =" + objs02.length);
		
		Mrecord  crtmp  = CFile.opens("credittmp@cbranch");
		Mrecord  pcdtmp = CFile.opens("pcredit@cbranch");
		
		Vector  vTmp    = (Vector)objs02[0];
		Record  crup    = (Record)vTmp.elementAt(0);
		String  receiveDate  = "00000000";
		
		// The remark file year comes from the incoming record's requestDate, not from the rows.
		String 	rYear = (crup.get("requestDate")).substring(0, 4);
		
		String newPaymentID  		   = "000000000000" ;
	    String paymentID = crup.get("paymentID");	    
			
		    	
		boolean flag = crtmp.equalGreat(branch + SQNO);
		
		while (flag && crtmp.get("seqNo").compareTo(SQNO) == 0)
		{	    	
			crtmp.set("approveCreditDate", crup.get("approveCreditDate"));    	
			crtmp.set("userID", 			 crup.get("userID")); 
			crtmp.set("requestDate",       crup.get("requestDate"));
			
	  		crtmp.update();
		
			String  policyNo = crtmp.get("policyNo");	   
    		paymentID = crtmp.get("paymentID");
    		branch    = crtmp.get("branch");
    		
    		receiveDate = crtmp.get("receiveCreditDate");		    		
		    flag = crtmp.next();
		}
		
		System.out.println(" ----------------------- >> paymentID = " + paymentID);
		
		// Built from the last credittmp row visited. If no row matched, the key uses the incoming
		// paymentID and "00000000".
		String  key0 = branch + receiveDate + paymentID;
		
		boolean sp = pcdtmp.equalGreat(key0);
		while(sp && pcdtmp.get("paymentID").compareTo(paymentID) == 0)	
	    {	
				pcdtmp.set("creditNo",        crup.get("creditNo"));
				pcdtmp.set("cardName", 		  crup.get("cardName"));
				pcdtmp.set("cardType", 		  crup.get("cardType"));				
				pcdtmp.set("ownerName",		  crup.get("ownerName"));
				pcdtmp.set("relation",        crup.get("relation"));	
				pcdtmp.set("userID", 		  crup.get("userID"));	
				
				// The rate depends on the system date and the new card name, with "O" and "1"
				// passed as fixed arguments.
				String  creditRate 		= CreditProcedure.getCreditRate(DateInfo.sysDate(), crup.get("cardName"), "O", "1");
				String  nfAmountEndot   = M.undot(pcdtmp.get("amount"));
				System.out.println(" rte - nfAmountEndot = " + nfAmountEndot);
				// Drops the last two characters, so a six-character value such as "150000" becomes
				// "1500". A value shorter than two characters throws.
				String  nfsub			= nfAmountEndot.substring(0, nfAmountEndot.length() - 2);
				System.out.println(" - rte nfsub = " + nfsub);
				
				String  feeAmount 		= CreditProcedure.getFeeAmount(nfsub, creditRate);
				System.out.println(" - rte feeAmount = " + feeAmount);
				String  vatAmount 		= CreditProcedure.getVatAmount(feeAmount);
				System.out.println(" - rte vatAmount = " + vatAmount);
				
				pcdtmp.set("feeAmount", M.addnum(feeAmount, "0.00"));
				pcdtmp.set("vatAmount", M.addnum(vatAmount, "0.00"));
				
				pcdtmp.set("approveDate",	  crup.get("approveDate"));	
				pcdtmp.set("userID", 		  crup.get("userID"));	  
				
				// Twelve zeros clear any earlier submit number, since the payment details have
				// changed.
				pcdtmp.set("submitNo",		 "000000000000");			    		
							    	 
				pcdtmp.update();
				sp = pcdtmp.next();
	    }
		
		if (!updateRemark(branch, rYear, SQNO, crup.get("remark")))
	    	throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
	    	
		return true;
	}
	
	/**
	 * One remark per branch+seqNo in the file for the given year. The record is updated if found,
	 * otherwise inserted. The update and insert results are ignored, and true is returned.
	 */
	public  boolean  updateRemark(String branch, String year, String SQNO, String remark) throws Exception
	{		
		Mrecord  mprm  = CFile.openbuild("pcreditremark" + year + "@cbranch");
		if (mprm.equal(branch + SQNO))
		{
		   mprm.set("remark", remark);		   
		   mprm.update();
		}
		else 
		{
		   mprm.set("branch"   , branch);	
		   mprm.set("seqNo"	   , SQNO);	
		   mprm.set("remark"   , remark);
		   mprm.insert();	
		}	    
		return true;
	}
	
	public  void  updateReceipt(String typeOfPolicy, String receiptNo, String status) throws Exception
	{
		  System.out.println("--------------------------------------------- >>> updateRecipt 1 = " + typeOfPolicy);
		  // An empty typeOfPolicy throws here. A first character of 'I', 'O' or 'W' picks irctrl,
		  // orctrl or wrctrl@receipt; any other updates nothing.
		  char  type = typeOfPolicy.charAt(0);
		  
		  // Each row whose rpNo equals receiptNo is changed. Status "K" sets currentStatus to "K",
		  // and any other value restores originalStatus. sysDate is stamped in both cases.
		  System.out.println("--------------------------------------------- >>> updateRecipt 2 = " + receiptNo);
		  
		  System.out.println(" updateReceipt type = " + type);		  
		  System.out.println(" updateReceipt receiptNo = " + receiptNo);
		  System.out.println(" updateReceipt status  = " + status);
		  
		  System.out.println("    " + typeOfPolicy.compareTo("I"));
		  System.out.println("    " + typeOfPolicy.compareTo("O"));
		  System.out.println("    " + typeOfPolicy.compareTo("W"));
		  
		  switch (type)
		  {
		  	case 'I' :	mrec = CFile.opens("irctrl@receipt");	
		  				System.out.println("opent file  I");
						break;
			case 'O' :	mrec = CFile.opens("orctrl@receipt");	
						System.out.println("opent file  O");
						break;
			case 'W' :	mrec = CFile.opens("wrctrl@receipt");
						System.out.println("opent file  W");
						break;					
			default  :  System.out.println(" ###### NO Case ####### ");
						return;
		  }	
		  System.out.println(" After openfile ");
				  
		   boolean flag = mrec.equalGreat(receiptNo);
		   // The seek may land past receiptNo, so the loop ends at the first row with a different
		   // rpNo. A missing receipt updates nothing.
		   while (flag && receiptNo.compareTo(mrec.get("rpNo")) == 0)
		   {
		   		System.out.println(" receiptNo = " + mrec.get("rpNo"));
		   		
		   		if (status.compareTo("K") == 0)
		   		{
		   		    mrec.set("currentStatus", "K");
		  	    	mrec.set("sysDate", DateInfo.sysDate());
		  	    	mrec.update();
		   		}
		   		else
		   		{
		   			mrec.set("currentStatus", mrec.get("originalStatus"));
		  	    	mrec.set("sysDate", DateInfo.sysDate());
		  	    	mrec.update();
		   		}
		   		
		   		flag = mrec.next();
		   }
		   System.out.println(" === End of updateRecipt() == ");	
    }

	
	/**
	 * Returns the prename abbreviation + first name + " " + last name from the master search, cut
	 * to 80 characters when over 80. Answers "" when the search fails or finds no name.
	 */
	public String getInsuredName(String policyType,String policyNo)throws Exception
	{
		System.out.println("  -------------------------------- > getInsuredName ");
		Result						result  = null;
	    Record                      name    = null;
	    String                      insuredName = "";
	    
	    result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object [ ] {policyType, policyNo});			   	
		
	    System .out .println(" ------------------------------- > result of searchmaster = " + result.status());

		if (result.status() == 0)
		{
 		   		Vector		vc		= (Vector)result.value();	
 		   		
				System .out .println(" ------------------------- >>. after searchmaster 1 " + vc.size());   		
					    				    
				// Element 1 of the search result is the name record, and element 0 is not read.
				if (vc.size() > 1)
				{	    				    				    							    			
		        	name    = new Rname().copy();					        	
		        	name.putBytes((byte [])vc.elementAt(1));					        	
			        System .out .println(" ------------------------- >>. after searchmaster 2");
				
			        insuredName  = Prename.getAbb(name.get("preName").trim()) + name.get("firstName").trim() + " " + name.get("lastName").trim();
				          
			        System .out .println(" insuredName =  " + insuredName + " " + insuredName.length());
			        System .out .println(" ------------------------- >>. after searchmaster 3");
				          
			        if (insuredName.length() > 80)
					insuredName  = insuredName.substring(0, 80);	    
				}	    				   
				System .out .println(" ------------------------- >>. after searchmaster 4");
 		}	
		System .out .println(" ------------------------- >>. after searchmaster 5");
		    
		return insuredName;
	}
	
	/**
	 * Logs six fields of a pcredit record before it is inserted.
	 */
	public void display(Record  vt) throws Exception
	{
	    System.out.println(" branch     = " + vt.get("branch"));
	  	System.out.println(" sysDate    = " + vt.get("sysDate"));
	  	System.out.println(" paymentID  = " + vt.get("paymentID"));
	  	System.out.println(" reference  = " + vt.get("reference"));
	  	System.out.println(" approvedNo = " + vt.get("approvedNo")); 
	  	System.out.println(" expireDate = " + vt.get("expireDate")); 
	    
	}
			
	/**
	 * oSave holds nine entries: first-year credittmp and pcredit rows, renewal credittmp and
	 * pcredit rows, an optional remark, all-year credittmp and pcredit rows, then new-policy
	 * credittmp and pcredit rows. Every row gets the same paymentID, and every credittmp row marks
	 * its receipt "K".
	 */
	public boolean saveCreditNew(Object []  oSave, String  SQNO_) throws Exception
	{
  	    Mrecord  mrcd     = CFile.opens("credittmp@cbranch");
  	    Mrecord	 mrcp     = CFile.opens("pcredit@cbranch" );
		
  	    Vector  vFirstYear = (Vector)oSave[0];
  	    Vector  vCFirstPm  = (Vector)oSave[1];
  	    Vector  vRenewal   = (Vector)oSave[2];
  	    Vector  vCRenewal  = (Vector)oSave[3];
  	    Object  oRemark    = oSave[4];
  	    Vector  vAllYear   = (Vector)oSave[5];
  	    Vector  vCAllYear  = (Vector)oSave[6];
  	    Vector  vNPolicy   = (Vector)oSave[7];
  	    Vector  vNCredit   = (Vector)oSave[8];
  	    
  	    // No fallback here. Whatever the lookup returns, even "", is stamped on every row.
  	    String  paymentID 			= getPaymentID(submitBranch, accDate);
     	
  	    System.out.println(" SaveCreditNew : " + paymentID);
  	    System.out.println(" vNPolicy.size() : " + vNPolicy.size());
  	    
  	    // New-policy rows are inserted in addition to the all-year or first-year/renewal rows
  	    // below.
  	    if( vNPolicy.size() > 0 )
  	    {
  	    	for (int ii = 0; ii < vNPolicy.size(); ii++)
  	  	    {	    	
  	    		Record  cr = new Rcredittmp().copy();
  		        cr.putBytes((byte [])vNPolicy.elementAt(ii));
  		        
		        cr.set("paymentID", paymentID);
		        		
		        Result						result  = null;
			    Record                      name    = null;
			    
			    result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object [ ] {cr.get("typeOfPolicy"), cr.get("policyNo")});			   	
				
			    System .out .println("-- > result of searchmaster = " + result.status());

				// If the search fails, the row keeps the insuredName it arrived with.
				if (result.status() == 0)
				{
		 		   		Vector		vc		= (Vector)result.value();	
		 		   		
						System .out .println("---- >>. after searchmaster 1 " + vc.size());   		
							    				    
						String    insuredName = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";	 
						if (vc.size() > 1)
						{	    				    				    							    			
				        	name    = new Rname().copy();					        	
				        	name.putBytes((byte [])vc.elementAt(1));	
				        	insuredName  = Prename.getAbb(name.get("preName").trim()) + name.get("firstName").trim() + " " + name.get("lastName").trim();
					          
					        System .out .println(" insuredName =  " + insuredName + " " + insuredName.length());	          
					        if (insuredName.length() > 80)
							insuredName  = insuredName.substring(0, 80);	    
						}	    				   
		 		   	
						cr.set("insuredName", insuredName);	
				}
			    System . out .println(" -------------- >>>>>>>>>>>>>>>> KimoBug key 0 : " +	cr.get("branch")    + cr.get("seqNo"));				       
			    System . out .println(" -------------- >>>>>>>>>>>>>>>> KimoBug key 1 : " +	cr.get("branch")    + cr.get("status")    +	cr.get("policyNo") + cr.get("payPeriod") + cr.get("seqNo"));
		        
		        if (!(mrcd.insert(cr)))
		            throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
		        
			    userID            = cr.get("userID");
		        receiptNo         = cr.get("rpNo");
		        typeOfPolicy      = cr.get("typeOfPolicy");
		    	//update Slip Status
		        updateReceipt(typeOfPolicy, receiptNo, "K");
  	    	}
  	    	
  	    	System . out . println("  vNCredit.fileSize() = "+vNCredit.size());
  	    	for (int ii = 0; ii < vNCredit.size(); ii++)
  	  	    {
  	  	    	Record pcr = new Rpcredit().copy();
  	  	    	pcr.putBytes((byte [])vNCredit.elementAt(ii));
  	  	    	
  	  	    	pcr.set("paymentID", paymentID)	;
  	  	    	System . out .println(" KimoBug2--------------------------------------- >>>>>> pcredit insert key " + 	pcr.get("branch")    + "sysDate"	+ pcr.get("paymentID") +	pcr.get("reference") + pcr.get("approvedNo") + pcr.get("printCRFee"));        
			    if (!(mrcp.insert(pcr)))
			    	throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 2"));
  	  	    }  	    	  	    
  	    }
  	    
  	    // A non-empty vAllYear means the first-year and renewal vectors (oSave[0] to oSave[3]) are
  	    // not inserted at all.
  	    if (vAllYear.size() > 0 ) // means that all Year
  	    {  	 
  	    	for (int ii = 0; ii < vAllYear.size(); ii++)
  			{
  				System . out . println("  -------------------------------- > elementAt  i =  "+ii+" paymentID = "+paymentID);
    	    			     		
  				Record  ctmp = new Rcredittmp().copy();
  		        ctmp.putBytes((byte [])vAllYear.elementAt(ii));
  		        ctmp.set("paymentID", paymentID);		        		
		        
		        Result						result  = null;
			    Record                      name    = null;
			    
			    result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object [ ] {ctmp.get("typeOfPolicy"), ctmp.get("policyNo")});			   	
				
			    System .out .println("-- > result of searchmaster = " + result.status());

				if (result.status() == 0)
				{
		 		   		Vector		vc		= (Vector)result.value();	
		 		   		
						System .out .println("---- >>. after searchmaster 1 " + vc.size());   		
								    			    
						String    insuredName = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
										
						if (vc.size() > 1)
						{	    				    				    							    			
				        	name    = new Rname().copy();					        	
				        	name.putBytes((byte [])vc.elementAt(1));					        	
					        
					        insuredName  = Prename.getAbb(name.get("preName").trim()) + name.get("firstName").trim() + " " + name.get("lastName").trim();
						          
					        System.out.println(" insuredName =  " + insuredName + " " + insuredName.length());
					          
					        if (insuredName.length() > 80)
							insuredName  = insuredName.substring(0, 80);	    
						}	    				   
		 		   	
						ctmp.set("insuredName", insuredName);
				}
						
			    System . out .println(" -------------- >>>>>>>>>>>>>>>> KimoBug key 0 : " +	ctmp.get("branch")    + ctmp.get("seqNo"));			 
			    
		        System . out . println(" -------------- >>>>>>>>>>>>>>>> KimoBug key 1 : " +	ctmp.get("branch")     + ctmp.get("status")    +	ctmp.get("policyNo") + ctmp.get("payPeriod") + ctmp.get("seqNo"));
		        
		        if (!(mrcd.insert(ctmp)))
			       throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
		                
			    userID          = ctmp.get("userID");
		        receiptNo       = ctmp.get("rpNo");
		        typeOfPolicy    = ctmp.get("typeOfPolicy");
		    	//update Slip Status		    	 
		    	updateReceipt(typeOfPolicy, receiptNo, "K");
  	        }
		    
  	        // The all-year pcredit rows are inserted only on this branch. The log label prints the
  	        // size of vCAllYear.
  	        System . out .println(" vAllYear.fileSize() :  " + vCAllYear.size());   	
  	        for (int ij = 0; ij < vCAllYear.size(); ij++)
  			{
  	        	Record   prmImg;			    
	            prmImg = new Rpcredit().copy();
  	        	prmImg.putBytes((byte [])vCAllYear.elementAt(ij));
  	        	prmImg.set("paymentID", paymentID)	;
  	        	System . out .println(" KimoBug2--------------------------------------- >>>>>> pcredit insert key " + 
				        prmImg.get("branch")    + "sysDate"	+ prmImg.get("paymentID") +	prmImg.get("reference") + prmImg.get("approvedNo") + prmImg.get("printCRFee"));
  	        	
		        if (!(mrcp.insert(prmImg)))
			    	throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 2"));
  	        }
  	    }  	    
  	    else  	
  	    {  	    	
  			// Reached only when vAllYear is empty. First-year rows then renewal rows are inserted,
  			// each credittmp set followed by its pcredit set.
  			System . out . println(" vFristYear.size() : " + vFirstYear.size());   		    	
  		    for (int ii = 0; ii < vFirstYear.size(); ii++)
  			{  			  			
  				System . out . println("  -------------------------------- > elementAt  i =  "+ii+" paymentID = "+paymentID);
		    	Record  ctmp  = new Rcredittmp().copy();
		        ctmp.putBytes((byte [])vFirstYear.elementAt(ii));
		        ctmp.set("paymentID", paymentID);		        		
				
		        Result						result  = null;
			    Record                      name    = null;
			    
			    result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object [ ] {ctmp.get("typeOfPolicy"), ctmp.get("policyNo")});			   	
				
			    System . out . println("-- > result of searchmaster = " + result.status());

				if (result.status() == 0)
				{
		 		   		Vector		vc		= (Vector)result.value();	
		 		   		
						System . out . println("---- >>. after searchmaster 1 " + vc.size());   		
								    			    
						String    insuredName = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
										
						if (vc.size() > 1)
						{	    				    				    							    			
				        	name    = new Rname().copy();					        	
				        	name.putBytes((byte [])vc.elementAt(1));					        	
					        
					        insuredName  = Prename.getAbb(name.get("preName").trim()) + name.get("firstName").trim() + " " + name.get("lastName").trim();
						          
					        System.out.println(" insuredName =  " + insuredName + " " + insuredName.length());
					          
					        if (insuredName.length() > 80)
					        	insuredName  = insuredName.substring(0, 80);	    
						}	    				   
		 		   	
						ctmp.set("insuredName", insuredName);
				}	
			    				
				if (!(mrcd.insert(ctmp)))
				   throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
				                
				    userID          = ctmp.get("userID");
			        receiptNo       = ctmp.get("rpNo");
			        typeOfPolicy    = ctmp.get("typeOfPolicy");
		
			    //update Slip Status				    	
			    updateReceipt(typeOfPolicy, receiptNo, "K");
  		    }
  		    
  		    System . out . println(" vCreditFirstYear.size() : " + vCFirstPm.size());
  		    for (int ii = 0; ii < vCFirstPm.size(); ii++)
  			{
  		    	Record   pcr = new Rpcredit().copy();
  		    	pcr.putBytes((byte [])vCFirstPm.elementAt(ii));
  		    	pcr.set("paymentID",paymentID)	;
		        
		        if (!(mrcp.insert(pcr)))
		        	throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 2"));
		    }
  		    
  		System.out .println("________________Kimo_Bug pass FistYear Premium ");
  			
  		    System . out . println(" vRenewal.size() : " + vRenewal.size());
  		    for (int ik = 0; ik < vRenewal.size(); ik++)
  			{
  		    	System . out . println("  -------------------------------- > elementAt  k =  " + ik + " paymentID = " + paymentID);    		  			
		    	Record  ctmp   = new Rcredittmp().copy();		    	
		        ctmp.putBytes((byte [])vRenewal.elementAt(ik));
		        ctmp.set("paymentID", paymentID);		        		
				
		        Result						result  = null;
			    Record                      name    = null;
			    
			    result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object [ ] {ctmp.get("typeOfPolicy"), ctmp.get("policyNo")});			   	
				
			    System . out . println("-- > result of searchmaster = " + result.status());

				if (result.status() == 0)
				{
		 		   		Vector		vc		= (Vector)result.value();	
		 		   		
						System . out . println("---- >>. after searchmaster 1 " + vc.size());   		
								    			    
						String    insuredName = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
										
						if (vc.size() > 1)
						{	    				    				    							    			
				        	name    = new Rname().copy();					        	
				        	name.putBytes((byte [])vc.elementAt(1));					        	
					        
					        insuredName  = Prename.getAbb(name.get("preName").trim()) + name.get("firstName").trim() + " " + name.get("lastName").trim();
						          
					        System.out.println(" insuredName =  " + insuredName + " " + insuredName.length());
					          
					        if (insuredName.length() > 80)
					            insuredName  = insuredName.substring(0, 80);	    
						}	    				   
		 		   	
						ctmp.set("insuredName", insuredName);
				}
					
				if (!(mrcd.insert(ctmp)))
				   throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
				                    
				    userID          = ctmp.get("userID");
			        receiptNo       = ctmp.get("rpNo");
			        typeOfPolicy    = ctmp.get("typeOfPolicy");
			    
			    updateReceipt(typeOfPolicy, receiptNo, "K");
  		    }
  		    
  		    System . out . println(" vCreditRenewal.size() : " + vCRenewal.size());
  		    for (int ia=0; ia < vCRenewal.size();ia++)
  			{		       		    	
  		    	Record  pcr = new Rpcredit().copy();	
  		    	pcr.putBytes((byte [])vCRenewal.elementAt(ia));
  		    	
  		    	pcr.set("paymentID", paymentID);
  		    	if (!(mrcp.insert(pcr)))
  		    		throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 2"));
  		    	
  		    	System.out .println("________________Kimo_Bug pass Renewal Premium ");
  		    }
  	    }
		
    	// insert Remark here
    	if (oRemark != null)
    	{
    		String  remark  = (String)oRemark;
    		   		
			// The remark file year comes from the system date, not from accDate.
			String  year 	= (DateInfo.sysDate()).substring (0, 4);
			Mrecord mprm  	= CFile.openbuild ("pcreditremark" + year + "@cbranch");

			// The key is SQNO_ alone. An existing remark is left as it is, not replaced.
			if (!mprm.equal(SQNO_))
			{
				mprm.set("branch",	submitBranch);	    		
				mprm.set("seqNo",	SQNO_);	    
				mprm.set("remark",	remark);
										
				mprm.insert();		   		
			}
    	}
    	
  	    return  true;
	}
	
	/**
	 * The trimmed policy type picks the individual, ordinary or whole-life master file, and the
	 * policy number is looked up by exact key. The result is "0" when the type is not I, O or W or
	 * the policy is not found. The parameter hides the typeOfPolicy field.
	 */
	public String  getBenefitRate(String   typeOfPolicy, String 	policyNo) throws Exception
	{
		System.out.println(" Kimo _ gug getBenefitRate : "+typeOfPolicy+" - "+typeOfPolicy.length()+" policyNo : "+policyNo);
		
		Mrecord mrec = null;
		String  benefitRate = "0";
		
		// The type is trimmed, so " I " also matches. A null type throws NullPointerException in
		// the log line above.
		if ("I".compareTo(typeOfPolicy.trim()) == 0)
		{
			System.out.println(" ------------------------ >>> Before open indmast@mstpolicy");
			mrec = CFile.opens("indmast@mstpolicy");
			System.out.println(" ------------------------ >>> After open indmast@mstpolicy");			
			if(mrec.equal(policyNo))
				benefitRate = mrec.get("benefitRate");
			System.out.println("opent file  I");
		}
		else if ("O".compareTo(typeOfPolicy.trim()) == 0)
		{
			System.out.println(" ------------------------ >>> Before open ordmast@mstpolicy ");
			mrec = CFile.opens("ordmast@mstpolicy");    	
			System.out.println(" ------------------------ >>> After open ordmast@mstpolicy ");
			if(mrec.equal(policyNo))
				benefitRate = mrec.get("benefitRate");
			System.out.println("opent file  O");
		}
		else if ("W".compareTo(typeOfPolicy.trim()) == 0)
		{
			System.out.println(" ------------------------ >>> Before open whlmast@mstpolicy ");
			mrec = CFile.opens("whlmast@mstpolicy");		
			System.out.println(" ------------------------ >>> After open whlmast@mstpolicy ");
			if(mrec.equal(policyNo))
				benefitRate = mrec.get("benefitRate");
			System.out.println("opent file  W");
		}    
		System.out.println(" After getBenefitRate = " + benefitRate);
			
		return benefitRate;
	}
}
