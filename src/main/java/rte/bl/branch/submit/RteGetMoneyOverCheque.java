/*
 * Produces two report files of cheques that have a positive balance for one branch and submit
 * date. The first holds one row per cheque and submit number; the second holds one row per policy
 * line paid by that cheque. getMoneyOverCheque copies qualifying cheque records into tcheq and
 * keeps the last payment of each cheque. For each cheque with a positive balance, getDetailToTemp
 * fills temptoprint, while getDetailDsubmit and getDetailULDsubmit fill temptoprint1. execute
 * clears the temp fields, runs the search, hands both temps to RteRpt.recToTemp and closes every
 * shared handle.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.BankInfo;

public class RteGetMoneyOverCheque implements Task {

	TempMasicFile temptoprint,temptoprint1;	
	
	public Result execute(Object obj) {
		// Argument layout: element 1 is the branch, 2 the user ID, 3 the submit system date and 4
		// the pay date.
		Object[] test = (Object[]) obj;
		try {
			// Clearing the temp fields first lets closeTemps skip handles that were not built in
			// this call.
			temptoprint = temptoprint1 = tcheq = null;
			getMoneyOverCheque((String) test[2],(String) test[3],(String) test[1],(String)test[4]);
			System.out.println("End startSearch process! ");

			// Each temp goes to RteRpt.recToTemp under its own fresh name from getTempName. The
			// names are returned with the summary file first.
			String fileName= RteRpt.getTempName("rptbranch");
			System.out.println(" fileName="+fileName);
			for(boolean bp = temptoprint.first(); bp; bp = temptoprint.next()){
				System.out.println(" userID : "+temptoprint.get("userID") + " :"+
				" chequeNo :"+temptoprint.get("chequeNo"));
			}
			RteRpt.recToTemp(temptoprint, fileName);
			String fileName1= RteRpt.getTempName("rptbranch");
			System.out.println(" fileName="+fileName1);
			RteRpt.recToTemp(temptoprint1, fileName1);
			
			temptoprint.close();
			temptoprint1.close();
			tcheq.close();
			
			return new Result(new String[] {fileName,fileName1}, 0);			
		} catch (Exception e) {
			// On failure the temps are closed without being passed on, and the message comes back
			// with status 1. The source files are closed in finally either way.
			closeTemps();
			return new Result(e.getMessage(), 1);
		} finally {
			closeFiles();
		}

	}

	private void closeTemps() {
		// Each close has its own try, so one failing close does not stop the rest.
		try { if (temptoprint != null) temptoprint.close(); } catch (Exception e) {}
		try { if (temptoprint1 != null) temptoprint1.close(); } catch (Exception e) {}
		try { if (tcheq != null) tcheq.close(); } catch (Exception e) {}
	}

	private void closeFiles() {
		try { if (nameMaster != null) nameMaster.close(); } catch (Exception e) {}
		try { if (cheque != null) cheque.close(); } catch (Exception e) {}
		try { if (dsubmit != null) dsubmit.close(); } catch (Exception e) {}
		try { if (uldsubmit != null) uldsubmit.close(); } catch (Exception e) {}
		nameMaster = cheque = dsubmit = uldsubmit = null;
	}
	
	/**
	 * Field names and widths are paired by position: eleven for the summary temp and seven for the
	 * detail temp.
	 */
	String field1 [] = new String[]{"userID","generateKey","chequeNo","amount","chequeDate","chequeName","refund","submitNo","bankName","bankBranch","bankCode"};
	int len1 [] = new int[]{7,12,10,11,8,80,11,12,60,40,10};			
	String field2 [] = new String[]{"chequeNo","submitNo","rpNo","payPeriod","policyNo","insuredName","premium"};
	int    len2 []	= new int[]{10,12,12,6,8,80,9};

	TempMasicFile tcheq;

	Mrecord nameMaster, cheque, dsubmit, uldsubmit;
	String puserID,generate;

	private void getMoneyOverCheque(String userID,String sysDate,String branch,String payDate) throws Exception {
		// generate is never reassigned, so every summary row of a run gets its generateKey from
		// the same value. Rows are told apart by userID, chequeNo and submitNo.
		generate = sysDate+"0000";		// not increment
		puserID = userID;
		nameMaster = CFile.opens("name@mstperson");
		cheque 	= CFile.opens("cheque@cbranch");
		dsubmit 	= CFile.opens("dsubmit@cbranch");
		uldsubmit 	= CFile.opens("uldsubmit@universal");
		
		//build temp						
		tcheq = new TempMasicFile("rptbranch",cheque.layout());
		// paymentID is the last key part, so the several payments of one cheque lie together in
		// tcheq.
		tcheq.keyField(false,false,new String []{"bankCode","accountNo","chequeNo","paymentID"});
		tcheq.buildTemp();

		temptoprint = new TempMasicFile("rptbranch",field1,len1);			
		temptoprint.keyField(false,false,new String []{"userID","generateKey","chequeNo","submitNo"});
		temptoprint.buildTemp();

		temptoprint1 = new TempMasicFile("rptbranch",field2,len2);			
		temptoprint1.keyField(false,false,new String []{"chequeNo","submitNo","rpNo","payPeriod"});
		temptoprint1.buildTemp();

		// insert to temp cheque
		System.out.println("@@ KOV1 : "+branch+sysDate);
		// Index 2 lets equal position on the first cheque for this branch and submit date. The
		// scan then stops at the first record whose branch and submitSysDate differ.
		cheque.start(2);
		
		for(boolean bch = cheque.equal(branch+sysDate); bch;bch=cheque.next()){
			System.out.println(" -- > 1 ")	;				
			if((branch+sysDate).compareTo(cheque.get("branch")+cheque.get("submitSysDate"))!=0)
				break;
			System.out.println(" -- > 2 con :"+
			checkPWRP( cheque.get("submitNo"),sysDate,branch,payDate));

			// Only cheques whose submit number passes checkPWRP for this branch, date and pay date
			// are copied. The call is also made once for the log line above, and each call reopens
			// dsubmit.
			if(checkPWRP( cheque.get("submitNo"),sysDate,branch,payDate)){
				System.out.println(" KOV: "+cheque.get("chequeNo")+" balance :"+cheque.get("balance"));
				tcheq.insert(cheque.copy());
			}
		}
		System.out.println("build temp cheque success "+tcheq.fileSize());
		boolean  bt = tcheq.first();
		// With no qualifying cheques the method returns early, and execute still passes both empty
		// temps on.
		if(!bt)
			return;
		String tkey = tcheq.get("bankCode")+tcheq.get("accountNo")+tcheq.get("chequeNo");
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		while(bt){
			Record tpaymentID = null;
			System.out.println("tkey ---------->"+tkey+"  "+
			    tcheq.get("bankCode")+tcheq.get("accountNo")+tcheq.get("chequeNo"));

			// keep the last payment record of the same cheque
			while((bt)&&(tkey.compareTo(tcheq.get("bankCode")+tcheq.get("accountNo")+tcheq.get("chequeNo"))==0)){
					System.out.println("tcheq paymentID == "+tcheq.get("paymentID"));
					tpaymentID = tcheq.copy();		// Record
				bt = tcheq.next();
			}

			// M.cmps against 0 keeps only cheques whose last balance is above zero, so a last
			// balance of 0 writes nothing.
			if ((tpaymentID!=null) && (M.cmps(tpaymentID.get("balance"),"0")>0)){
				System.out.println("tkey before getDetail...................."+tkey);					
				getDetailToTemp(tpaymentID,branch);									
			}			
			tkey = tcheq.get("bankCode")+tcheq.get("accountNo")+tcheq.get("chequeNo");
		}// while bt
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		System.out.println("build temp ********** "+temptoprint.fileSize());
		System.out.println("build temp1********** "+temptoprint1.fileSize());
	}		//	method
	
	private void getDetailToTemp(Record referRec,String branch){
			 String paymentstr;															
			 
			 // Index 0 is selected so that equalGreat below can find cheque records by bank code,
			 // account and cheque number.
			 cheque.start(0);
			 Record tpayment = referRec;
			 paymentstr = tpayment.get("paymentID");
			
			 temptoprint.set("generateKey",M.inc(generate));
			 temptoprint.set("chequeName",tpayment.get("payerFirstName"));			
			 temptoprint.set("chequeDate",tpayment.get("chequeDate"));
			 temptoprint.set("amount",tpayment.get("amount"));
			 temptoprint.set("chequeNo",tpayment.get("chequeNo"));			
			 temptoprint.set("bankBranch",tpayment.get("branchName"));			
			 String bankDetail[] = BankInfo.getBankDetail(tpayment.get("bankCode"));
			 temptoprint.set("bankName",bankDetail[1]);			
			 temptoprint.set("bankCode",bankDetail[3]);
			 temptoprint.set("refund",tpayment.get("balance"));
												
			 String tkey = tpayment.get("bankCode")+tpayment.get("accountNo")+
			 		tpayment.get("chequeNo");
			 
			 System.out.println(" in getDetailToTemp tkey :"+tkey);

			 boolean br = cheque.equalGreat(tkey);
			 
			 // Writes one summary row per cheque record of this cheque, reusing the header fields
			 // set above and changing only submitNo and userID.
			 while( (br)&&(tkey.compareTo(cheque.get("bankCode")+
			 		cheque.get("accountNo")+cheque.get("chequeNo"))==0)){
				System.out.println(" ---> 1 submitNo. :"+cheque.get("submitNo"));
 				
 				temptoprint.set("submitNo",cheque.get("submitNo"));
					// get UserID

				System.out.println(" ---> 2 before getDeailDsubmit :");
				temptoprint.set("userID",getDetailDsubmit(
							cheque.get("submitNo"),
							temptoprint.get("chequeNo"),
							cheque.get("submitSysDate")));
								 		 
				System.out.println(" --- > 3 get userID :"+temptoprint.get("userID"));
									
					// A seven-character user ID found in uldsubmit replaces the one from dsubmit.
					// A result of any other length keeps the dsubmit value.
					String temp1 = getDetailULDsubmit(
										cheque.get("submitNo"),
										temptoprint.get("chequeNo"),
										cheque.get("submitSysDate"));
					if (temp1.trim().length()==7)
						temptoprint.set("userID",temp1);
											
					// The 9999999 marker means the submit belongs to another user, so no summary
					// row is written for it.
					if(temptoprint.get("userID").compareTo("9999999")==0)
							;
					else{
						System.out.println("useid before insert..........................."+temptoprint.get("userID"));						
						temptoprint.insert();
						System.out.println("useid After insert..........................."+temptoprint.get("userID"));						
					}								  									
				br = cheque.next();
															
			 }					
	}
		
	/**
	 * Walks the dsubmit records of one submit number and, for those on the given system date, adds
	 * a detail row per RP number and pay period. It returns the last matching user ID, or an empty
	 * string if none matched. It returns 9999999 as soon as a record belongs to a user other than
	 * puserID; a puserID of 0000000 accepts every user.
	 */
	private String getDetailDsubmit(String submitNo,String chequeNo,String sysDate){
		String userID = "";
		boolean br;
		
		br = dsubmit.equalGreat(submitNo);
		while( br &&(submitNo.compareTo(dsubmit.get("submitNo"))==0 )) {
			
		  if(sysDate.compareTo(dsubmit.get("sysDate"))==0){	
		  	userID = dsubmit.get("userID");
		  	// submitted by another user: marked so the caller skips it
		  	if((puserID.compareTo("0000000")!=0)&&(puserID.compareTo(userID)!=0))
			  	return("9999999");
			else{
				// Looking up chequeNo, submitNo, rpNo and payPeriod first stops a line already
				// written, from either submit file, from being inserted twice.
				if(!temptoprint1.equal(chequeNo+submitNo+dsubmit.get("rpNo")+dsubmit.get("payPeriod")) ){
					temptoprint1.set("chequeNo",chequeNo);
					temptoprint1.set("submitNo",submitNo);
					temptoprint1.set("rpNo",dsubmit.get("rpNo"));
					temptoprint1.set("payPeriod",dsubmit.get("payPeriod"));
					temptoprint1.set("premium",dsubmit.get("premium"));
					// For payStatus N, the temporary policy number is used and reference holds the
					// insured name. Otherwise reference is the policy number, and the name is
					// looked up from the master.
					if(dsubmit.get("payStatus").charAt(0)=='N'){
						temptoprint1.set("policyNo",dsubmit.get("tempPolicyNo"));
						temptoprint1.set("insuredName",dsubmit.get("reference"));
					}else{
						temptoprint1.set("policyNo",dsubmit.get("reference"));
						temptoprint1.set("insuredName",
							getName(temptoprint1.get("policyNo"),
							dsubmit.get("typeOfPolicy")));
					}
														
					System.out.println("getDetail --------------------------->  "+
				              temptoprint1.get("submitNo"));
				          
					temptoprint1.insert();						
				}
			  }
			}
			br= dsubmit.next();				
		}	
			
	return(userID);
		
	}
	
	/**
	 * Same walk as getDetailDsubmit, but over uldsubmit, writing into the same detail temp and
	 * using the same 9999999 marker.
	 */
	private String getDetailULDsubmit(String submitNo,String chequeNo,String sysDate){
		String userID = "";
		boolean br;
		
		br = uldsubmit.equalGreat(submitNo);
		while( br &&(submitNo.compareTo(uldsubmit.get("submitNo"))==0 )) {
			
		  if(sysDate.compareTo(uldsubmit.get("sysDate"))==0){	
		  	userID = uldsubmit.get("userID");
		  	// submitted by another user: marked so the caller skips it
		  	if((puserID.compareTo("0000000")!=0)&&(puserID.compareTo(userID)!=0))
			  	return("9999999");
			else{
				if(!temptoprint1.equal(chequeNo+submitNo+uldsubmit.get("rpNo")+uldsubmit.get("payPeriod")) ){
					temptoprint1.set("chequeNo",chequeNo);
					temptoprint1.set("submitNo",submitNo);
					temptoprint1.set("rpNo",uldsubmit.get("rpNo"));
					temptoprint1.set("payPeriod",uldsubmit.get("payPeriod"));
					temptoprint1.set("premium",uldsubmit.get("premium"));
					if(uldsubmit.get("payStatus").charAt(0)=='N'){
						temptoprint1.set("policyNo",uldsubmit.get("tempPolicyNo"));
						temptoprint1.set("insuredName",uldsubmit.get("reference"));
					}else{
						temptoprint1.set("policyNo",uldsubmit.get("reference"));
						temptoprint1.set("insuredName",
							getName(temptoprint1.get("policyNo"),
							uldsubmit.get("typeOfPolicy")));
					}
														
					System.out.println("getDetail --------------------------->  "+
				              temptoprint1.get("submitNo"));
				          
					temptoprint1.insert();						
				}
			  }
			}
			br= uldsubmit.next();				
		}	
			
	return(userID);		
	}
	
	
	/**
	 * Returns whether the payDate matches, judged on the first record of this submit number with
	 * the same system date and submit branch. dsubmit is searched first, and uldsubmit only when
	 * dsubmit has no such record. Returns false when neither has one.
	 */
	private boolean checkPWRP(String submitNo,String sysDate,String branch,String payDate) throws Exception{
		boolean b;
		System.out.println("submit......................"+submitNo+"  "+sysDate+"  "+payDate+"  "+branch);
		dsubmit.close();
		dsubmit = CFile.opens("dsubmit@cbranch");
		
		b = dsubmit.equalGreat(submitNo);
		while((b)&&(submitNo.compareTo(dsubmit.get("submitNo"))==0)){
			if (sysDate.compareTo(dsubmit.get("sysDate"))==0){
				if(branch.compareTo(dsubmit.get("submitBranch"))==0){
					if(payDate.compareTo(dsubmit.get("payDate"))==0)
							return(true);					
					else return(false);
				}
			}
			b = dsubmit.next();
		}//loop

		// for universal life
		System.out.println(" --->>> universal life ");
		b = uldsubmit.equalGreat(submitNo);
		while((b)&&(submitNo.compareTo(uldsubmit.get("submitNo"))==0)){
			if (sysDate.compareTo(uldsubmit.get("sysDate"))==0){
				if(branch.compareTo(uldsubmit.get("submitBranch"))==0){
					if(payDate.compareTo(uldsubmit.get("payDate"))==0)
							return(true);					
					else return(false);
				}
			}
			b = uldsubmit.next();
		}//loop

		System.out.println(" checkPWRP :");
		return(false);
	}

	/**
	 * Builds prename abbreviation, first name, a space and last name for the policy's nameID,
	 * picking the master file by the first letter O, I, W or U of typeOfPolicy. Any other letter,
	 * a missing record or any exception gives an empty string.
	 */
	private String getName(String policyNo,String typeOfPolicy){
		Mrecord m=null;
		try{			
			if (typeOfPolicy.charAt(0)=='O'){
				m = CFile.opens("ordmast@mstpolicy");
			}else if (typeOfPolicy.charAt(0)=='I'){
				m = CFile.opens("indmast@mstpolicy");		
			}else if (typeOfPolicy.charAt(0)=='W'){
				m = CFile.opens("whlmast@mstpolicy");			
			}else if (typeOfPolicy.charAt(0)=='U'){
				m = CFile.opens("universallife@universal");			
			}
			if(m!=null){			
				try{
				if ((m.equal(policyNo))){
					if(nameMaster.equal(m.get("nameID")))
						return(Prename.getAbb(
						nameMaster.get("preName"))+nameMaster.get("firstName")+" "
						+nameMaster.get("lastName"));
				}
				}finally{
					// The master file opened for this lookup is closed after the search, whether
					// or not a name was found.
					m.close();
				}
			}
		}catch(Exception e){
		}
		return("");
	}
}
