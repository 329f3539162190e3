/*
 * Handles branch requests that change the sales agent recorded on a submission. Element 0 of the
 * request array selects the operation. Op 1 looks up a submission in dsubmit and returns its rows
 * plus the old and new agents' sales records to the client. Op 2 writes the change. It rewrites
 * owner and supervisor on every dsubmit row sharing the submission's tempPolicyNo, then updates
 * summaryvoucher and the yearly sum files, then the new-business application and policy masters,
 * and finally appends remark rows. paramOK is meant to be checked before result, since result
 * casts each array element without checking it.
 */
package rte.search.branch.submit;

import java.util.Vector;

import layout.branch.Rccdsubmit;
import layout.branch.Rsalesubmit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.SMSaleException;
import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class RteSubmitAgentChange extends Mrte{
  /**
   * Operation codes expected in element 0 of the request array; paramOK and result both switch on
   * them.
   */
  final int searchDsForAgentChange       = 1;
  final int updateForAgentChange         = 2;
  String strMSG = "";
  
  /**
   * Passes the expected array length to CheckParam.checkObjectArray: 4 for search (op plus three
   * strings) and 10 for update (op, a Vector and eight strings). Any other op returns false.
   */
  public boolean paramOK(Object in) {
      Object[] obj = (Object[]) in;
      int op = ((Integer)obj[0]).intValue();
      switch (op) {
        case searchDsForAgentChange   : return CheckParam.checkObjectArray(in,4);  
        case updateForAgentChange     : return CheckParam.checkObjectArray(in,10);          
        default : return false;
      } // switch
  } // Function


  /**
   * Casts the array elements in a fixed order, so callers must send them in exactly that order. Op
   * 1 returns the search Vector; op 2 and unknown ops return null.
   */
  public Object result(Object in) throws Exception {
    Object rets=null;
    Object[] obj = (Object[]) in;
    int op = ((Integer)obj[0]).intValue();
    System.out.println(" RteSubmitAgentChange op : " + op);
    switch (op) {
      case searchDsForAgentChange       : 
        rets  =  doSearchDsForAgentChange((String)obj[1],(String)obj[2],(String)obj[3]);
        break;
      case updateForAgentChange     : 
        doUpdateForAgentChange((Vector)obj[1],(String)obj[2],(String)obj[3],(String)obj[4],
               (String)obj[5],(String)obj[6],(String)obj[7],(String)obj[8],(String)obj[9]);
        break;
       
    } // switch
    return rets;
  }  


  /**
   * Returns a Vector the client reads by position: the record's sysDate, the Vector of submission
   * rows and the current owner's sales record (both added by readDsubmit), the new agent's sales
   * record, then the status code. Every rule failure raises AppException, and the finally block
   * closes dsubmit on every path.
   */
  public Vector doSearchDsForAgentChange(String submitNo,String depositNo,String submitBranch) throws Exception{
    Mrecord  dsubmit          = CFile.opens("dsubmit@cbranch");
    try {
    // Period of the current submit date; only its first six characters are compared below.
    String currentPeriod = DateInfo.getDefaultPeriod(DateInfo.getSubmitDate(DateInfo.sysDate()));
    GetSaleSubmit getSaleSubmit  = new GetSaleSubmit();

//	Send Vector to client: sysDate, records of readDsubmit, new agent's sales record, status code
    Vector    rets=new Vector();
    
    String sameMonthOk = "Y" ;
    String yearMonth   = "";
    String ownerNo     = "";
    String statusCode  = "";
    System.out.println("DoSearchDsForAgentChange ........"+ submitNo + " "+ depositNo + " "+ submitBranch); 
		// great positions on the first key at or after submitNo, so the extra comparison is what
		// turns it into an exact match. A missing submission raises GetEqualFail with the number
		// appended.
		if(dsubmit.great(submitNo) && submitNo.compareTo(dsubmit.get("submitNo")) == 0) {
		   System.out.println(" >>> ROJAREAK : " + dsubmit.get("submitNo") + " " + dsubmit.get("tempPolicyNo"));
		   // Only records whose submitLinker passes M.itis against '0' are searched; others raise
		   // the error below with submitNo and linker appended.
		   if(M.itis(dsubmit.get("submitLinker"),'0')) {
		        
		         yearMonth = dsubmit.get("sysDate");
		         rets.addElement(yearMonth);
		         
		         // "Y" only when the first six characters of the record's sysDate equal those of
		         // the current period. Branch users are refused a change otherwise.
		         sameMonthOk = M.match(6,yearMonth,0,currentPeriod,0) ? "Y" : "N"  ;
		         
		         System.out.println("Same month...."+ yearMonth + " "+ currentPeriod);
		         
		         // Read now because readDsubmit moves the dsubmit cursor to later rows before the
		         // new agent is looked up.
		         ownerNo = dsubmit.get("forBranch");
		         
		         // Three status fields joined in this order; the client gets this string as the
		         // last element.
		         statusCode = dsubmit.get("currentStatus") + dsubmit.get("originalStatus") + dsubmit.get("submitLinker");
		         
		        // Only records whose payStatus starts with 'N' may change agent; anything else
		        // raises ChangeOnlyNewcase.
		        if(dsubmit.get("payStatus").charAt(0) == 'N') {
		           System.out.println("************************************ userBranch="+submitBranch);

		          /* submitBranch '000' means HO, which may change any branch */	
		             
		           boolean IsHO = (submitBranch.compareTo("000")==0) ;
		           System.out.println("************************************ doAll="+ IsHO + " userBranch = " + submitBranch);
	            
	           	   // Head office skips both the branch-ownership and same-month checks.
	           	   if(IsHO) {
	           	     readDsubmit(dsubmit,rets,submitNo,depositNo,IsHO);
	           	   } else {

	                   // A branch user may only change submissions made by its own branch, and
	                   // only within the current period.
	                   if(dsubmit.get("submitBranch").compareTo(submitBranch) != 0) {
	         	        throw new AppException(BranchMsg.InvalidBranch);
	                   } else if(! sameMonthOk.equals("Y")) {
	                        throw new AppException(BranchMsg.ChangeInSameMonth);         
	                   } else {

	                     readDsubmit(dsubmit,rets,submitNo,depositNo,IsHO);

	                   }
	               }
	               
	              System.out.println("Search......."+ submitBranch + " " +  depositNo + " " + dsubmit.get("forBranch") + " " +  ownerNo);
	              Rsalesubmit rsalesubmit  = new Rsalesubmit ();
	              rsalesubmit.defineLayout();
	              // The new agent's sales record is found by the submission's forBranch and the
	              // deposit number the caller entered.
	              rsalesubmit.putBytes(getSaleSubmit.getSaleSubmitByDepositNo(ownerNo,depositNo));
	              System.out.println("Search......."+ submitBranch + " " +  depositNo + " " + dsubmit.get("forBranch") + " " +  ownerNo + "   Status ==> " + rsalesubmit.get("salesStatus"));
	              // Prawan can not be used !!!!!
	              if( ! IsHO && (rsalesubmit.get("salesStatus").charAt(0) == 'T' || rsalesubmit.get("salesStatus").charAt(0) == 'M')) {
	                 throw new 
	                 AppException("RteSubmitAgentChange(Search):" + "dsubmit: " + BranchMsg.NewCanNotBeParawan); 
	              } 
	              
	              rets.addElement(rsalesubmit.copy().getBytes());
	              rets.addElement(statusCode);
		        } else {
		              throw new AppException(BranchMsg.ChangeOnlyNewcase);
	            }
	 		 } else {
		          throw new AppException(
		  		  "RteSubmitAgentChange(doSearch):" + "dsubmit: " + 
	          	   M.stou("\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca\u00e4\u00b4\u00e9\u00e0\u00a9\u00be\u00d2\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d8\u00b7\u00b8\u00d4\u00e1\u00c5\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00b5\u00e7\u00c1\u00e0\u00b7\u00e8\u00d2\u00b9\u00d1\u00e9\u00b9:") +
		          dsubmit.get("submitNo") + dsubmit.get("submitLinker"));  
		     } // if    		   
		} else {
           throw new AppException("RteSubmitAgentChange(Search):" + "dsubmit: " + 
           BranchMsg.GetEqualFail + ":" + submitNo);  		
		}
	    return rets;
    } finally {
	    dsubmit.close();
    }
	}
	
	
	/**
	 * Validates the submission and appends two elements to rets: a Vector of row bytes for the
	 * submission, then the current owner's sales record. It moves the dsubmit cursor, which
	 * callers must not rely on afterwards.
	 */
	public void readDsubmit(Mrecord dsubmit,Vector rets,String submitNo,String depositNo,boolean IsHO) throws Exception {
      Vector NewSaleRecs = new Vector();
	  String odepositNo = "";
      String subNo = "";
      
        // For records with originalStatus 'B' and a non-'0' linker, the linked record must exist
        // under the key built from the linker, rpNo, "0" and sequenceRpno without its first
        // character. That equal call also moves the cursor to the linked record, so the loop below
        // starts there. subNo then becomes the linker.
        if (dsubmit.get("originalStatus").charAt(0) == 'B') {
           if(M.itis(dsubmit.get("submitLinker"),'0') || dsubmit.equal(
           dsubmit.get("submitLinker")+dsubmit.get("rpNo")+"0"+
           dsubmit.get("sequenceRpno").substring(1))) {
              // ok
              subNo = M.itis(dsubmit.get("submitLinker"),'0') ? submitNo : dsubmit.get("submitLinker");
           } else {
              throw new AppException("RteSubmitAgentChange(readDsubmit):" + "dsubmit: " + 
              BranchMsg.GetEqualFail + ":" + dsubmit.get("submitLinker"));       
           }
        } else {
           subNo = submitNo;
        }            
        odepositNo = dsubmit.get("ownerDepositNo");
        // Choosing the deposit number that already owns the case is rejected with SameOwner.
        if (odepositNo.compareTo(depositNo) == 0) {
        		throw new AppException("RteSubmitAgentChange:" + BranchMsg.SameOwner);
        }
        
        // If the first summaryvoucher record for subNo has a debtAmount above zero, revenue has
        // already been deducted and the change is refused. The file is closed before that
        // exception.
        Mrecord tmpRec = CFile.opens("summaryvoucher@cbranch");
        boolean found = false;
        if (tmpRec.great(subNo) && tmpRec.get("submitNo").compareTo(subNo) == 0 && 
				     M.cmps(tmpRec.get("debtAmount"),"0") > 0) found = true;
         tmpRec.close();
         if (found) {
           	   throw new AppException("RteSubmitAgentChange:" + BranchMsg.AlreadyDeductRevenue);
         }

         GetSaleSubmit getSaleSubmit  = new GetSaleSubmit();
         Rsalesubmit rsalesubmit  = new Rsalesubmit ();
         rsalesubmit.defineLayout();

		 System.out.println("SalesID ......"+ dsubmit.get("ownerSalesID") + " " +  dsubmit.get("ownerDepositNo"));

         // Current owner's sales record, fetched by the ownerSalesID on the current dsubmit row.
         rsalesubmit.putBytes(getSaleSubmit.getSaleSubmit(dsubmit.get("ownerSalesID")));
		 if(rsalesubmit == null) {
 		     System.out.println("salerec is null");
		 }

		 System.out.println("SalesID 12......"+ rsalesubmit.get("depositNo") + " doAll==> " + IsHO +
		 " " + rsalesubmit.get("salesStatus"));

         // Branch users cannot take a case away from an agent whose salesStatus starts with 'T' or
         // 'M'.
         if( ! IsHO && (rsalesubmit.get("salesStatus").charAt(0) == 'T' || 
                        rsalesubmit.get("salesStatus").charAt(0) == 'M')) {
            throw new 
            AppException("RteSubmitAgentChange(readDsubmit):" + "dsubmit: " + BranchMsg.ParawanCanNotBeChanged); 
         } else {
                  dsubmit.get("ownerSalesID");
            
	     	      // Used only as a template: each loop pass copies a fresh record from it, so rows
	     	      // do not share one buffer.
	     	      Rccdsubmit rccdsubmit = new Rccdsubmit();
	     	      
	     	      // The current row is always included. The loop then continues only while next
	     	      // succeeds and the row still has submitNo equal to subNo, so it collects the
	     	      // linked group in key order.
	     	      do {
	     	          Record tempRec = rccdsubmit.copy();
	     	          
	     	          tempRec.set("ownerSalesID",dsubmit.get("ownerSalesID"));
	     	          tempRec.set("supervisorSalesID",dsubmit.get("supervisorSalesID"));
	     	          tempRec.set("tempPolicyNo",dsubmit.get("tempPolicyNo"));
	     	          tempRec.set("payPeriod",dsubmit.get("payPeriod"));
	     	          tempRec.set("rpNo",dsubmit.get("rpNo"));
	     	          tempRec.set("premium",dsubmit.get("premium"));
	     	          NewSaleRecs.addElement(tempRec.getBytes());
	     	          
	     	      } while(dsubmit.next() && dsubmit.get("submitNo").compareTo(subNo) == 0);

                      // These two elements come after sysDate in the search result and before the
                      // new agent's record.
                      rets.addElement(NewSaleRecs);
				 	  rets.addElement(rsalesubmit.copy().getBytes());

                     
        } // if        
	}
	

    /**
     * Runs the change in a fixed order. updateDsubmit goes first because it produces the keys the
     * summaryvoucher and new-case steps need. The caller's remark Vector is only written at the
     * end.
     */
    public void doUpdateForAgentChange(Vector remark,String submitNo,String odepositNo,String ndepositNo,String nsalesID,
		   String nsupervisorSalesID,String nsupervisorDepositNo,String typeofDeduct,String userID ) throws Exception{
 		Vector tpNos  = new Vector();

		// Current period used to decide whether summaryvoucher amounts are also moved between
		// deposit sum records.
		String yearMonth = DateInfo.getDefaultPeriod(DateInfo.getSubmitDate(DateInfo.sysDate()));

System.out.println("doupdateForAgentChange==>Before UpdateDsubmit");		
		Vector tmpVec = new Vector();
		tmpVec = updateDsubmit(submitNo,odepositNo,ndepositNo,
						 nsalesID,nsupervisorSalesID,nsupervisorDepositNo);
		// Element 0 holds tempPolicyNo+typeOfPolicy strings for updateNewcase. Element 1 holds
		// submitNo+typeOfPolicy+payStatus strings, which serve as summaryvoucher keys.
		tpNos = (Vector)tmpVec.elementAt(0);
		Vector tmpRemark = (Vector)tmpVec.elementAt(1);
System.out.println("doupdateForAgentChange==>Before UpdateSummaryVoucher");					
		updateSummaryVoucher(tmpRemark,yearMonth,odepositNo,ndepositNo,nsalesID,nsupervisorSalesID,typeofDeduct);
System.out.println("doupdateForAgentChange==>Before UpdateNewCase..newOwnerSalesID==>" + nsalesID);							
		updateNewcase(tpNos,nsalesID);
System.out.println("doupdateForAgentChange==>Before insertDsubmitRemark");		
		insertDsubmitRemark(remark,userID,submitNo);
System.out.println("doupdateForAgentChange==>End of Routine");			
	}


	/**
	 * Locates submitNo, checks the linker the same way readDsubmit does, with typeOfPolicy in
	 * place of "0". Any 'B' originalStatus is accepted here. It then rewrites every row sharing
	 * the record's tempPolicyNo and returns a Vector whose element 0 holds the policy keys and
	 * element 1 the summaryvoucher keys.
	 */
	public Vector updateDsubmit(String submitNo,String odepositNo,String ndepositNo,
	String nsalesID,String nsupervisorSalesID,String nsupervisorDepositNo) throws Exception{
		Mrecord dsubmit;
		String tempPolicyNo = null,yearMonth="";
		Vector vec = new Vector();
		Vector remark = new Vector();
		Vector tpNos = new Vector();

		dsubmit = CFile.opens("dsubmit@cbranch");
		if(dsubmit.great(submitNo) && dsubmit.get("submitNo").compareTo(submitNo) == 0) {
             tempPolicyNo = dsubmit.get("tempPolicyNo");	
    	           	
        	if(M.itis(dsubmit.get("submitLinker"),'0')) {
        		yearMonth = dsubmit.get("sysDate");
        	} else if (dsubmit.get("originalStatus").charAt(0)=='B') {
        	    yearMonth = dsubmit.get("sysDate");
        	} else if(dsubmit.equal(
           		dsubmit.get("submitLinker")+dsubmit.get("rpNo")+dsubmit.get("typeOfPolicy")+
           		dsubmit.get("sequenceRpno").substring(1))) {
    	       	yearMonth = dsubmit.get("sysDate");
		    } else {
	     		dsubmit.close();
		      	throw new AppException("RteSubmitAgentChange(doSearch):" + "dsubmit: " + BranchMsg.GetEqualFail + 
		      	":"+ dsubmit.get("submitLinker")); 
		    }
	            		
	        	// After switching with start(1), equal is called with tempPolicyNo. If it finds
	        	// nothing, no row is changed and both returned Vectors stay empty.
	        	dsubmit.start(1);
	        	if(dsubmit.equal(tempPolicyNo)) {
	        		  boolean dtFound = true;
	        		  // Each matching row gets the new owner and supervisor IDs and deposit
	        		  // numbers. The loop ends when next fails or tempPolicyNo changes.
	        		  while (dtFound) {
            			dsubmit.set("ownerSalesID",nsalesID);
            			dsubmit.set("supervisorSalesID",nsupervisorSalesID);
            			dsubmit.set("ownerDepositNo",ndepositNo);
            			dsubmit.set("supervisorDepositNo",nsupervisorDepositNo);
	            		addStringToVector(remark,dsubmit.get("submitNo") + dsubmit.get("typeOfPolicy") +
	            		dsubmit.get("payStatus")
	            		);
		   				// updateNewcase later takes the first 8 characters of this string as the
		   				// policy key and the ninth as the type letter.
		   				addStringToVector(tpNos,dsubmit.get("tempPolicyNo") + dsubmit.get("typeOfPolicy"));
		            	if (dsubmit.update()) {
		            	} else {
		            		dsubmit.close();
            	   			throw new AppException("RteSubmitAgentChange(update):" + "dsubmit: " + BranchMsg.UpdateFail +
            	   			":" + dsubmit.get("submitNo"));
		            	}
		            	dtFound = dsubmit.next();
		            	if ( ! dtFound || ! (dsubmit.get("tempPolicyNo").compareTo(tempPolicyNo) == 0)) break;
		          }                
        	} // if
		} else {
	    	dsubmit.close();
            throw new AppException("RteSubmitAgentChange(update):" + "dsubmit: " + 
            BranchMsg.GetEqualFail + ":"+ dsubmit.get("submitNo"));
		}
		dsubmit.close();
		vec.addElement(tpNos);
		vec.addElement(remark);
		return vec;
	}

	
    /**
     * Appends s only if no equal string is already present, keeping first-insertion order. For
     * example, with v = ["A1"], adding "A1" leaves v unchanged and adding "B2" gives ["A1","B2"].
     * The scan is linear in v's size.
     */
    public void addStringToVector(Vector v,String s) {
  	  boolean found = false;
  	  for (int j = 0; j < v.size(); j++) {
  	  	 if (((String)v.elementAt(j)).compareTo(s) == 0) {
  	  	   found = true;
  	  	   break;
  	  	 }
  	  }
  	  if ( ! found) v.addElement(s);
    }

	/**
	 * date is read by position. Characters 0–3 pick the file "sum"+those characters, 4–5 go into
	 * the key, and 6–7 choose the period through getPeriod. A '-' flag subtracts the amounts from
	 * an existing record, and a missing one raises GetEqualFail. Any other flag adds to an
	 * existing record or inserts a new one. salesID and tod are used only on insert.
	 */
	public void updateSumyyyy(String branch,String date,String depositNo,String salesID,String commission,
		   String travel,String deposit,String tod,String flag) throws Exception {
		Mrecord sumyyyy = CFile.opens("sum"+date.substring(0,4)+"@cbranch");
		String period = getPeriod(date.substring(6,8));
		if(flag.charAt(0) == '-') {
	    	if (sumyyyy.equal(branch + date.substring(4,6)+depositNo+period)) {
	      		sumyyyy.set("commission",M.subnum(sumyyyy.get("commission"),commission,2));
	      		sumyyyy.set("travel",M.subnum(sumyyyy.get("travel"),travel,2));
	      		sumyyyy.set("deposit",M.subnum(sumyyyy.get("deposit"),deposit,2));
			    if(sumyyyy.update()) {
			    } else {
	           	sumyyyy.close();
	           	throw new AppException("RteSubmitAgentChange(update-):" + "sumyyyy:" +
	           	 BranchMsg.UpdateFail + ":" + sumyyyy.get("deposit"));
			    }
		     } else {
           sumyyyy.close();
	       throw new AppException("RteSubmitAgentChange(update-):" + "sumyyyy:" +
			                        BranchMsg.GetEqualFail + ":" +depositNo);
		     }		    
		} else {
		   if (sumyyyy.equal(branch + date.substring(4,6)+depositNo+period)) {
		      sumyyyy.set("commission",M.addnum(sumyyyy.get("commission"),commission,2));
		      sumyyyy.set("travel",M.addnum(sumyyyy.get("travel"),travel,2));
		      sumyyyy.set("deposit",M.addnum(sumyyyy.get("deposit"),deposit,2));
		      if(sumyyyy.update()) {
		      } else {
			  sumyyyy.close();
			  throw new AppException("RteSubmitAgentChange(update+):" + "sumyyyy:" + 
			                         BranchMsg.UpdateFail + ":" + sumyyyy.get("deposit"));
		      }
		   } else {
		      sumyyyy.set("branch",branch);
		      sumyyyy.set("monthOfYear",date.substring(4,6));
		      sumyyyy.set("depositNo",depositNo);
		      sumyyyy.set("period",period);
		      sumyyyy.set("salesID",salesID);
		      // On insert the amounts are cut by position: commission loses its first 2
		      // characters, travel its first 4, and deposit keeps characters 1–6 plus ".00". For
		      // example, "01234567" becomes "123456.00".
		      sumyyyy.set("commission",commission.substring(2,commission.length()));
		      sumyyyy.set("travel",travel.substring(4,travel.length()));
		      sumyyyy.set("typeOfDeduct",tod);
		      sumyyyy.set("deposit",deposit.substring(1,7) + ".00");
		      sumyyyy.set("salary","0.00");
		      sumyyyy.set("salaryTax","0.00");
		      sumyyyy.set("otherIncome","0.00");
		      sumyyyy.set("otherTax","0.00");
		      sumyyyy.set("startDepCode"," ");
		      sumyyyy.set("updateStatus","N");
		      sumyyyy.set("reserve"," ");
		      if(sumyyyy.insert()) {
		      } else {
		         sumyyyy.close();
		         throw new AppException("RteSubmitAgentChange(update+):" + "sumyyyy:" + 
		                                BranchMsg.InsertFail + ":" + sumyyyy.get("deposit"));
		      }
		   }    	    
        } // if
        sumyyyy.close();
	}

	
	/**
	 * Each key in tpnos must exist in summaryvoucher, or GetEqualFail is raised. The matching
	 * record gets the new sales and supervisor IDs. If its submitDate falls in yearMonth, its
	 * updateStatus starts with 'M', and travel or commission is non-zero, its amounts are also
	 * moved from the old deposit's sum record to the new one.
	 */
	public void updateSummaryVoucher(Vector tpnos,String yearMonth,String odepositNo,String ndepositNo,
		   String nsalesID,String nsupervisorSalesID,String typeOfDeduct) throws Exception{
		Mrecord mrec = CFile.opens("summaryvoucher@cbranch"); 
    	for (int i = 0; i < tpnos.size(); i++) {
		    String tpno = (String)tpnos.elementAt(i);
            if (mrec.equal(tpno)) { 
			   mrec.set("salesID",nsalesID);
			   mrec.set("superSalesID",nsupervisorSalesID);
		       if(mrec.update()) {
		       
		    	   if (M.match(6,mrec.get("submitDate"),0,yearMonth,0) &&
		        		   mrec.get("updateStatus").charAt(0) == 'M' && 
		        		   (M.cmps(mrec.get("travel"),"0") != 0 || 
		        				   M.cmps(mrec.get("commission"),"0") != 0)) {
	   
	    		   // The subtraction from the old deposit runs before the addition to the new one.
	    		   // Both calls pass nsalesID, and either failure closes summaryvoucher before
	    		   // rethrowing.
	    		   try {
	    		   updateSumyyyy(mrec.get("submitBranch"),mrec.get("submitDate"),odepositNo,nsalesID,
	    				   			mrec.get("commission"),mrec.get("travel"),mrec.get("depositAmount"),typeOfDeduct,"-");
	    		   
		       	   updateSumyyyy(mrec.get("submitBranch"),mrec.get("submitDate"),ndepositNo,nsalesID,
		    		   				mrec.get("commission"),mrec.get("travel"),mrec.get("depositAmount"),typeOfDeduct,"+");
		       	   } catch (Exception e) {
		       		   mrec.close();
		       		   throw e;
		       	   }
		    	    }
		        } else {
			    	mrec.close();
					throw new AppException("RteSubmitAgentChange(update):" + "summaryvoucher:" + BranchMsg.UpdateFail + 
					":" +  mrec.get("submitNo"));
				}
			} else {
		    	mrec.close();
				throw new AppException("RteSubmitAgentChange(update):" + "summaryvoucher: " + BranchMsg.GetEqualFail + 
				":" +  tpno);
			}

		}
		mrec.close();
	}


	/**
	 * Opens the application file and the three policy master files once for the whole list; the
	 * finally block closes all four even when an update fails.
	 */
	public void updateNewcase(Vector tpNos,String nSalesID) throws Exception{
System.out.println("updateNewCase===>Start");		
		Mrecord nb = CFile.opens("nbapplication@cbranch");
		Mrecord ind = CFile.opens("indmast@mstpolicy");
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		Mrecord whl = CFile.opens("whlmast@mstpolicy");
		try {
		for (int i = 0; i < tpNos.size(); i++) {
System.out.println("updateNewCase===>Start");		
			// Each entry is split into an 8-character temporary policy number and a one-letter
			// type.
			String tpno = ((String)(tpNos.elementAt(i))).substring(0,8);
			String tptp = ((String)(tpNos.elementAt(i))).substring(8,9);
System.out.println("updateNewCase===>nb..." + tpno + " " + nSalesID);			
    		boolean nbFound = nb.equal(tpno);
    		// A missing application is skipped silently, and then no policy master is touched for
    		// that entry.
    		if( nbFound) {
    			nb.set("salesID",nSalesID);     
System.out.println("updateNewCase===>nb...Before Update");				
    			if(nb.update()) {
    	  		} else {
	               throw new AppException("RteSubmitAgentChange(update):" + 
	                "nbapplication: " + BranchMsg.UpdateFail + ":" + nb.get("tempPolicyNo"));
	            }
	            System.out.println("updateNewCase===>Update nb OK");
	  		} 
	  		// Type 'I', 'O' or 'W' selects the matching master file; other letters leave pl null
	  		// and skip the policy update.
	  		Mrecord pl = null;
            	if (tptp.charAt(0) == 'I') { pl = ind; }
				else if(tptp.charAt(0) == 'O') { pl = ord; }     
				else if(tptp.charAt(0) == 'W') { pl = whl; }     
System.out.println("updateNewCase===>Policy Master..." + nb.get("applicationStatus") + " " + nb.get("policyNo"));				
        		// The policy master is only changed for applications whose status starts with 'M',
        		// and is looked up by the policyNo stored on the application.
        		if (pl != null && nbFound && nb.get("applicationStatus").charAt(0) == 'M') {
                if( pl.equal(nb.get("policyNo"))) {
                   pl.set("salesID",nSalesID);
System.out.println("updateNewCase===>Before Update Policy Master..." + pl.get("salesID"));                   
                   if(pl.update()) {
                   } else {
        	        throw new AppException("RteSubmitAgentChange(update):" + "policy master: " + BranchMsg.UpdateFail + 
	                ":" + pl.get("policyNo"));
	               }
System.out.println("updateNewCase===>Update Policy master OK");	               
	          }				
	       }
	    }
		} finally {
        nb.close();
        ind.close();
        ord.close();
        whl.close();
		}
	}
	

	/**
	 * Appends one submitremark row per string in remark, all stamped with the current sysDate and
	 * UserID.
	 */
	public void insertDsubmitRemark(Vector remark,String UserID,String submitNo) throws Exception {
		Mrecord  mrec = CFile.opens("submitremark@cbranch");
		try {
		String sysDate = DateInfo.sysDate();
	    String sss = "00";
	    
	    // equalLess with seqNo "99" reaches the last row at or below that key. If it belongs to
	    // this submission and today, numbering continues from its seqNo; otherwise it starts from
	    // "00".
	    if (mrec.equalLess(submitNo+sysDate+"99") && mrec.get("submitNo").compareTo(submitNo) == 0 
	    && mrec.get("sysDate").compareTo(sysDate) == 0) {
	      sss = mrec.get("seqNo"); 
	    }

    	for (int i = 0; i < remark.size(); i++) {

	    	String onemark = (String)remark.elementAt(i);
            // Each inserted row's seqNo is M.inc applied to the previous value, so remarks keep
            // the order of the Vector.
            sss = M.inc(sss);
            mrec.set("submitNo",submitNo);
            mrec.set("sysDate",sysDate);
            mrec.set("seqNo",sss);
            mrec.set("userID",UserID);	   
            mrec.set("description",onemark);
            mrec.set("reserve"," ");
            if (mrec.insert()) {
            } else {
        	   throw new AppException("RteSubmitAgentChange(update):" + "submitremark "
        	   + BranchMsg.InsertFail + ":" + mrec.get("submitNo"));    
            }
		}
		} finally {
		mrec.close();
		}
	}
	
	/**
	 * Compares two-character day strings as text: "01" through "15" give "1", and everything else
	 * gives "2". For example, "07" gives "1", "16" gives "2" and "00" also gives "2".
	 */
	public String getPeriod(String day){
		String period;
		if(day.compareTo("01") >= 0 && day.compareTo("15") <= 0) {
			period = "1";
		} else {
			period = "2";
		}
		return period;
	}
	
	/**
	 * Finds the new agent's sales record by the submission's forBranch and the given deposit
	 * number, then asks SMSaleException for the group codes of the old and new sales IDs. If
	 * exactly one side is "0" and the other is "1" or "2", it returns a message naming the other
	 * side's deposit number, with MsgMeasure1 or MsgMeasure2 to match that code. For example, old
	 * "0" and new "2" gives the new deposit number with MsgMeasure2. Every other combination
	 * returns "".
	 */
	public String inSalesMesure(Mrecord dsubmit,String depositNo) throws Exception{
        GetSaleSubmit getSaleSubmit  = new GetSaleSubmit();
  	    Rsalesubmit rsalesubmit  = new Rsalesubmit ();
		rsalesubmit.defineLayout();
		rsalesubmit.putBytes(getSaleSubmit.getSaleSubmitByDepositNo(dsubmit.get("forBranch"),depositNo));
	    System.out.println("=> inSalesMesure :");		
	    String odepositNo = dsubmit.get("ownerDepositNo");
	    String ndepositNo = rsalesubmit.get("depositNo");
	    
	    System.out.println("--- odepositNo :" + odepositNo    + " " + dsubmit.get("ownerSalesID"));
	    System.out.println("--- ndepositNo :" + ndepositNo    + " " + rsalesubmit.get("salesID"));
	    
	    String oSale = SMSaleException.inExceptionGroup(dsubmit.get("ownerSalesID"));
	    String nSale = SMSaleException.inExceptionGroup(rsalesubmit.get("salesID"));
	    System.out.println(" ANS :" + oSale + ":" + nSale);
	    	    
        if(oSale.equals("0") && nSale.equals("1")) {
           return SaleMsg.System + " " + ndepositNo + " "    + SaleMsg.MsgMeasure1;   
      } else if(oSale.equals("0") && nSale.equals("2")) {
           return SaleMsg.System + " " + ndepositNo + " "    + SaleMsg.MsgMeasure2;   
      } else if(oSale.equals("1") && nSale.equals("0")) {
           return SaleMsg.System + " " + odepositNo + " "    + SaleMsg.MsgMeasure1;   
      } else if(oSale.equals("2") && nSale.equals("0")) {
           return SaleMsg.System + " " + odepositNo + " "    + SaleMsg.MsgMeasure2;      
      } else {
  	       return "";
      } // if
	}
	
	/**
	 * Looks up fbranch+id in smartagent and closes the file before returning whether the key was
	 * found.
	 */
	public boolean isSmartAgent(String fbranch,String id) throws Exception {
 	     Mrecord smart = CFile.opens("smartagent@salesbenefit");
 	     boolean found = smart.equal(fbranch+id);
 	     smart.close();
 	     if(found) {
 	         return true;
 	     } else {
 	         return false;
 	     }
	}
}
