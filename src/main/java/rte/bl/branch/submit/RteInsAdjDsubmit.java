/*
 * Handles a batch of returned-premium rows for one policy. It sums the sale benefit already on
 * matching dsubmit rows, then recomputes commission on the life premium and on each rider, and
 * compares the two. If the benefit covers the commission, it inserts a copy of the original
 * dsubmit row under a new submit number with a negative saleBenefit, plus a summaryvoucher row
 * with zeroed amounts; otherwise it sets flagResultValue so execute returns code 1. State passes
 * through fields: execute sets submitDate, submitBranch and userID, someHaveBenefit sets
 * benefitAmount, and calComms builds dstmp, so getComms must run before the insert.
 */
package rte.bl.branch.submit;

import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 *  ADC saleBenefit ติดลบ
 *  -  benefitAmount >= Comms ให้ Adjust ด้วย SubmitNo ใหม่ ..> summaryVoucher
 *  -  Comms > benefitAmount ให้ Adjust หน้าจอ
 */
public class RteInsAdjDsubmit implements Task {
	/**
	 * Set by execute from the system date; getXIDNo takes its characters at index 2 and 3 as the
	 * two-digit year.
	 */
	String submitDate 	= "";
	String submitBranch = "";
	String userID       = "9009999";
	/**
	 * Set to 1 by insertADJBenefit when the commission exceeds the benefit; execute then returns
	 * its fixed message with code 1 instead of the Boolean.
	 */
	int flagResultValue = 0;
	
	/**
	 * Expects Object[] {submitBranch, userID, Vector of byte[] rows}. Returns -1 for a non-array
	 * parameter, 0 with an empty message for an empty vector, 2 with the exception message on any
	 * failure, 1 when flagResultValue is set, and otherwise 0 carrying the Boolean from
	 * insertADJBenefit.
	 */
	public Result execute (Object param) {
		if (!(param instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] { submitBranch, userID, Vector of }", -1);
		Object objList[] 		= (Object[])param;
		boolean flagReturn;
		try {
			submitDate 	 = DateInfo.getSubmitDate(DateInfo.sysDate());
			submitBranch = (String)objList[0];
			userID 			 = (String)objList[1]; 
			System.out.println(" userID = " + userID);
			Vector vReturnRrem =(Vector)objList[2];
			System.out.println(" vReturnPrem.size() = " + vReturnRrem.size());
			if (vReturnRrem.size() == 0) return new Result("", 0);
			flagReturn = insertADJBenefit(vReturnRrem);
		} 
		catch (Exception e) {
			System.out.println(" e :" + e.getMessage());
			e.printStackTrace(System.out);
			return new Result(e.getMessage(), 2);
		}
		System.out.println(" Successs .... falgResultValue = " + flagResultValue);
		if (flagResultValue == 1)
			return new Result(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00b9\u00d3\u00ca\u00e8\u00a7\u00e4\u00b4\u00e9\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00e4\u00c1\u00e8\u00e0\u00be\u00d5\u00c2\u00a7\u00be\u00cd\u00b5\u00e8\u00cd\u00a1\u00d2\u00c3\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7")
											,1);
		else
			return new Result(new Boolean(flagReturn), 0);
	}
	
	
	/**
	 * Builds the next submit number from the subrange@cbranch row keyed ACL, made of "ACL", a
	 * two-digit year and a seven-digit serial; the stored value is written back, so each call uses
	 * up a number.
	 */
	public String getXIDNo(String branch)throws Exception{
		String curBranch = "";
		String XIDno = M.clears('0',12);
		Mrecord cb	= CFile.opens("subrange@cbranch");
		String branchHO = "ACL";
		// This year is compared with characters 3 and 4 of the stored number, which come right
		// after the ACL prefix.
		String yy = submitDate.substring(2,4);
		curBranch = cb.get("currentNo").substring(3,5);
		XIDno = cb.get("currentNo").substring(5,12);
		// No ACL row yet: one is inserted that starts this year at serial 0000001.
		if(!cb.equal(branchHO)){
			  cb.set("branch",branchHO);
				cb.set("currentNo",branchHO+yy+"0000001");
				cb.insert();
			  XIDno = cb.get("currentNo");
			  System.out.println(" 11111 ");
		}
		else	if(M.cmps(cb.get("currentNo").substring(3,5),yy)>=0){
				  System.out.println(" 22222 "  + cb.get("currentNo") + " " + M.addnum(cb.get("currentNo"),"1"));
				  cb.set("currentNo",branchHO+M.addnum(cb.get("currentNo").substring(3),"1"));
				  cb.update();
				  XIDno = cb.get("currentNo");
		}
		else if(M.cmps(cb.get("currentNo").substring(3,5),yy)<0){
			  System.out.println(" 33333 ");
				cb.set("currentNo",branchHO+yy+"0000001");
				cb.update();
			  XIDno = cb.get("currentNo");
		}
	  return XIDno;
	}
	
	/**
	 * Loads each byte[] row into one svretprem record buffer and collects every riderText; the
	 * policy fields end up holding the last row's values. Returns the summaryvoucher insert
	 * result, or false when no benefit row counts or the commission is larger.
	 */
	boolean insertADJBenefit(Vector vReturnRrem)throws Exception{
		boolean result = false;
		Vector vRider = new Vector();
		System.out.println(" STEP 1. Loop insertADJBenefit vReturnRrem : " + vReturnRrem.size());
		String policyNo								= "";
		String typeOfPolicy						= "";
		String payPeriod							= "";
		String rpNo										= "";
		Record payPremRec 						= null;
		Mrecord retPf = CFile.opens("svretprem@srvservice");
		// The copy of the first svretprem row serves as the buffer that putBytes overwrites for
		// each row.
		if(retPf.first()) payPremRec = retPf.copy();
		for(int i = 0; i < vReturnRrem.size(); i++){
			payPremRec.putBytes((byte[])vReturnRrem.elementAt(i));
			vRider.add(payPremRec.get("riderText"));
			policyNo								= payPremRec.get("policyNo");
			typeOfPolicy						= payPremRec.get("policyType");
			rpNo										= payPremRec.get("rpNo");
			payPeriod								= payPremRec.get("payPeriod");
		}
		
		System.out.println(" policyNo = " + policyNo);
		System.out.println(" typeOfPolicy = " + typeOfPolicy);
		System.out.println(" rpNo		  = " + rpNo);
		System.out.println(" payPeriod = " + payPeriod);
		System.out.println(" vRider.size() = " + vRider.size());
		if(someHaveBenefit(payPremRec.get("policyNo"),
											 payPremRec.get("payPeriod"),
											 payPremRec.get("rpNo"))) {
				System.out.println("B benefitAmount = " + benefitAmount);
				String coms = getComms(policyNo,typeOfPolicy,rpNo,payPeriod,vRider);
				System.out.println("C coms = " + coms);
				// M.setlen fits the commission to nine characters and its first character is
				// replaced by a minus sign.
				String negComs = "-" + M.setlen(coms,9).substring(1);
				if(M.cmps(benefitAmount,coms)>=0){
					System.out.println(" YIP ");
					String XIDno = getXIDNo(submitBranch);
					Mrecord dsF = CFile.opens("dsubmit@cbranch");
					Mrecord svF = CFile.opens("summaryvoucher@cbranch");
					System.out.println(" ---- >>> 1 ");
					// dstmp was built by calComms from the original dsubmit row; only the submit
					// number and saleBenefit change here.
					dstmp.set("submitNo",XIDno);
					dstmp.set("saleBenefit",negComs);
					System.out.println(" ---- >>> 2 ");
					// A failed dsubmit insert throws before any summaryvoucher row is written.
					if(!dsF.insert(dstmp.copy())){
						throw new AppException("Submit:" +
							BranchMsg.InsertFail + ":dsubmit.." + dsF.lastError());
					}
					 
          svF.set("submitBranch",submitBranch);
          svF.set("submitDate",dstmp.get("sysDate"));
          svF.set("salesID",dstmp.get("ownerSalesID"));
          svF.set("superSalesID",dstmp.get("supervisorSalesID"));
					svF.set("submitNo",dstmp.get("submitNo"));
	 				svF.set("typeOfPolicy",dstmp.get("typeOfPolicy"));
	 				svF.set("payStatus",dstmp.get("payStatus"));
	 				svF.set("forBranch",dstmp.get("forBranch"));
	 				// Every money field of the voucher is zero; only keys, statuses and the user
	 				// come from the new dsubmit row.
	 				svF.set("fyPremium","000000000");
	 				svF.set("rwPremium","000000000");
	 				svF.set("commission","0000000000.00");
	 				svF.set("travel","0000000000.00");
	 				svF.set("discountAmount","00000000");
	 				svF.set("depositAmount","0000000");
	 				svF.set("taxAmount","0000000000");
	 				svF.set("seizeAmount","000000000");
	 				svF.set("debtAmount","0000000000");
	 				svF.set("updateStatus","N");
	 				svF.set("recordStatus","N");
	 				svF.set("userID",userID);
	 				svF.set("noPrinted","0");
          svF.set("reserve"," ");
          result = svF.insert();
         	if (!result) {
            throw new AppException("Submit:" + BranchMsg.InsertFail + ":summaryvouher ." +
               svF.lastError());
          } 
				}
				else if(M.cmps(coms,benefitAmount)>0){
								flagResultValue = 1; 
				}
		}  		    
		return result;
	}
	String submitNo = ""; 
	String planCode = ""; 
	String benefitAmount = "0.00";
	Record dsRec  = null;
	Record dstmp  = null;
	Record svtmp  = null;
	
	/**
	 * Walks dsubmit on index 1 from the first key at or after policyNo while tempPolicyNo matches.
	 * A row counts when payPeriod and rpNo match, adjustStatus is not C, it is not currentStatus P
	 * with originalStatus B or N, and submitLinker is all zeros. Each counted row's saleBenefit is
	 * added to benefitAmount, and the last counted row's planCode and submitNo are kept. Returns
	 * whether any row counted.
	 */
	boolean someHaveBenefit(String policyNo,String payPeriod,String rpNo) throws Exception { 
			System.out.println(" -------- somHaveBenefit ---- ");
			boolean conAdj = false;	
			submitNo = "";
			Mrecord dfF = CFile.opens("dsubmit@cbranch");
			dfF.start(1);
			boolean found =	dfF.equalGreat(policyNo);
			System.out.println(" found :" + found);
			while(found && dfF.get("tempPolicyNo").equals(policyNo)){	
					System.out.println(" --->>> 1 ");
					if(dfF.get("payPeriod").equals(payPeriod)){	
						 System.out.println(" --->>> 2 ");
			       if(dfF.get("rpNo").equals(rpNo)&&!dfF.get("adjustStatus").equals("C")){
			        System.out.println(" --->>> 3  submitNo = " + dfF.get("submitNo"));
			        if((dfF.get("currentStatus").equals("P") &&
			        	dfF.get("originalStatus").equals("B")) ||
			        	(dfF.get("currentStatus").equals("P") &&
			        	dfF.get("originalStatus").equals("N"))) {}
			        else{
			        	System.out.println(" --->>> 4 ");
			        	if(M.cmps(dfF.get("submitLinker"),"000000000000")==0) {
										planCode  = dfF.get("planCode");
										submitNo = dfF.get("submitNo");
										System.out.println(" dfF.saleBenefit = " + dfF.get("saleBenefit"));
										// Adds onto the benefitAmount field, which starts at 0.00
										// and is not reset in this method.
										benefitAmount = M.addnum(benefitAmount,dfF.get("saleBenefit"));
										System.out.println(" benefitAmount = " + benefitAmount);
										conAdj = true;
			        	}	    
			        }		   		    
			      }  
			    }
			    found = dfF.next();
			}
			System.out.println(" conAdj :" + conAdj);
			return conAdj;
	}
	
	/**
	 * Opens the policy master picked by the first character of typeOfPolicy (W, U, O or I) and
	 * keeps its planCode when policyNo is found; any other first character returns null.
	 */
	Mrecord getMsRecord(String typeOfPolicy,String policyNo) throws Exception{
			System.out.println(" ------ >>> getMsRecord :" +policyNo);
			Mrecord hFile = null;
			switch(typeOfPolicy.charAt(0)){	// typeOfPolicy policyNo
					 case 'W' 	: hFile = CFile.opens("whlmast@mstpolicy");
								 	 			if (hFile.equal(policyNo)) planCode = hFile.get("planCode");
 							 						break; 
					 case 'U' 	: hFile = CFile.opens("universallife@universal");
									 			if (hFile.equal(policyNo)) planCode = hFile.get("planCode");											
											 		break;  
					 case 'O' 	: hFile = CFile.opens("ordmast@mstpolicy");
								 	 			if (hFile.equal(policyNo)) planCode = hFile.get("planCode");
 							 						break; 
					 case 'I' 	: hFile = CFile.opens("indmast@mstpolicy");
								 	 			if (hFile.equal(policyNo)) planCode = hFile.get("planCode");
 							 						break; 		
			}
	    return hFile;
	}
	
	/**
	 * The result is fitted to ten characters with M.setlen before insertADJBenefit compares it and
	 * cuts it to nine.
	 */
	String getComms(String policyNo,String typeOfPolicy,String rpNo,String payPeriod,Vector vRider)throws Exception{
		  String result = calComms(policyNo,typeOfPolicy,rpNo,payPeriod,vRider);
		  System.out.println(" resutl = " + result + " " + M.setlen(result,10));
		  return M.setlen(result,10);
	}
	
	/**
	 * Total commission is the life commission plus the rider commission, with previousComms fixed
	 * at 0. Along the way it reloads the original dsubmit row into dsRec and leaves dstmp as a
	 * copy stamped with this run's branch, submit date, time, pay date and user.
	 */
	public String calComms(String policyNo,String typeOfPolicy,String rpNo,String payPeriod,Vector vRider) throws Exception{
	 	Mrecord hFile    = getMsRecord(typeOfPolicy,policyNo);
		Mrecord ffFile   	= CFile.opens("firstissue@mstpolicy");
		Mrecord svFile 			 = CFile.opens("summaryvoucher@cbranch");
		String commsRate   	 = "0";
		String comRate   	 = "";
		String payDate   	 = "";
		String comInitialPrem= "0";
		String firstPayDate  = "";
		String premRider		 = "";
		String previousComms 	 = "0";
		String totComms 			 = "0";
  		dsRec = getDsubmitOriginal(policyNo,rpNo,payPeriod);
      dstmp = dsRec.copy();
      System.out.println(" dstmp :" + dstmp.get("submitNo"));
			System.out.println(" STEP AFter Get dsRec :" + dsRec.get("submitNo"));
	
			String policyNo2 = hFile.get("policyNo");
			String effectiveDate = hFile.get("effectiveDate");
			String insuredAgeMain = hFile.get("insuredAge");
			
			// firstPayDate stays empty when there is no firstissue row, and it is still passed to
			// both rate lookups.
			if(ffFile.equal(dsRec.get("tempPolicyNo"))){
					firstPayDate = ffFile.get("firstPayDate");
			}
			if (PlanType.isPlanCommissionAdjustBySum(hFile.get("effectiveDate"), dsRec.get("planCode")))
				SMFunction.setSum(dsRec.get("planCode"), dsRec.get("typeOfPolicy"),
							hFile.get("policyNo"), hFile.get("effectiveDate"));
					
			commsRate = SMFunction.getCommsRate(dsRec.get("planCode"),
							dsRec.get("typeOfPolicy"), M.stou("\u00aa\u00c7"), effectiveDate,
							hFile.get("insuredAge"), dsRec.get("payPeriod"), "", firstPayDate);
			System.out.println(" comRate = " + commsRate);
			// M.endot gives the rate four decimals, and M.multiply forms the product with 2 as its
			// third argument; the product is undotted, fitted to ten characters and dotted again
			// at two decimals.
			String commsLife = M.endot(M.setlen(M.undot(M.multiply(getLifePremium(vRider),M.endot(commsRate,4),2)),10),2);
			System.out.println(" ============= >>> lifeComms = " + commsLife);
			String rtLifePrem = getRiderComms(policyNo2,effectiveDate,firstPayDate,dsRec,insuredAgeMain,vRider);
			System.out.println(" pComs = " + rtLifePrem);
			System.out.println(" ============= >>> pComs = " + rtLifePrem);
			totComms = M.addnum(previousComms,M.addnum(commsLife,rtLifePrem));
			System.out.println(" ============= >>> totComms = " + totComms);
			// Recopied after the calculations, so the stamps set next are what the new dsubmit row
			// carries.
			dstmp = dsRec.copy();
			dstmp.set("submitBranch",submitBranch);
			dstmp.set("sysDate",submitDate);
			dstmp.set("sysTime",DateInfo.unformatTime(DateInfo.sysTime(6)));
			dstmp.set("payDate",DateInfo.sysDate());
			dstmp.set("userID",userID);
	    return totComms;
	}
	
	/**
	 * Returns the first nine characters of the last riderText entry, or "0" when the vector is
	 * empty.
	 */
	public String getLifePremium(Vector riderText) throws Exception {
		String premium = "0";
		int beginning = 0;
		for (int i=0; i<riderText.size(); i++) {
			premium = ((String)riderText.elementAt(i)).substring(0, 9);
					System.out.println(" lifePremim = " + premium);
		}
		return premium;
	}
	
	/**
	 * Each rider entry is 18 characters: a 3-character type, a 9-character premium, then 6
	 * skipped. Every row begins after its 15-character life part.
	 */
	public String getRiderComms(String policyNo2, String effectiveDate,
			String firstPayDate,
			Record dsRec2, String insuredAgeMain, Vector riderText) throws Exception {
		String premium  = "0";
		String type     = "";
		String result  = "0";
		// each row's rider text starts after the 15-character life part
		int beginning = 15;
		// Each string is scanned from index 15 while the characters left, which is the whole
		// string on the first pass, number 18 to 123. A 51-character string yields riders at 15–32
		// and 33–50; after that 0 characters remain and the loop ends.
		for (int i=0; i<riderText.size(); i++) {
					String rider = (String)riderText.elementAt(i);
					int length = rider.length();
					beginning = 15;
					while (! (length < 18 || length > 123)) {
							type = rider.substring(beginning, beginning+3);
							beginning += 3;
							premium = rider.substring(beginning, beginning+9);
							beginning += 9;
							beginning += 6;
							length = rider.substring(beginning).length();
							RiderSpec.riderType(type);
							if (PlanType.isPlanCommissionAdjustBySum(effectiveDate, dsRec2.get("planCode")))
							SMFunction.setSum(dsRec2.get("planCode"), dsRec2.get("typeOfPolicy"),
									policyNo2, effectiveDate);		
							// Unlike the life lookup, this one passes the rider's type and the
							// row's forBranch.
							String rates = SMFunction.getCommsRate(dsRec2.get("planCode"),
												dsRec2.get("typeOfPolicy"), type, effectiveDate,
												insuredAgeMain, dsRec2.get("payPeriod"),
												dsRec2.get("forBranch"), firstPayDate);
							result = M.addnum(result,
								M.endot(M.setlen(M.undot(M.multiply(premium,M.endot(rates,4),2)),10),2));
					}
		}
		System.out.println(" commRider = " + result);	
		return result;
	}
	
	/**
	 * Positions dsubmit index 1 exactly on policyNo and steps forward while tempPolicyNo matches,
	 * until a row with the same rpNo and payPeriod. The open file itself is returned, so callers
	 * read whatever row the scan stopped on.
	 */
	public Record getDsubmitOriginal(String policyNo,String rpNo,String payPeriod) throws Exception{
		System.out.println(" ---------- >>. TST 1 policyNo  : " + policyNo);
		System.out.println(" ---------- >>. TST 2 rpNo      : " + rpNo);
		System.out.println(" ---------- >>. TST 3 payPeriod : " + payPeriod);
		Mrecord dsF = CFile.opens("dsubmit@cbranch");
		dsF.start(1);
		boolean found =	dsF.equal(policyNo);
		while(found && dsF.get("tempPolicyNo").equals(policyNo)){
			System.out.println(" dsF.get(rpNo) : " + dsF.get("rpNo"));
			if(rpNo.equals(dsF.get("rpNo")) && payPeriod.equals(dsF.get("payPeriod"))) break;
			found = dsF.next();
		}
		return dsF;
	}

}
