/*
 * Builds report temp files of bank-transfer control rows for the remote client. result sends
 * option 0, 1 or 2 to one of three search methods. Each search first calls build for a temp keyed
 * on branch then ownerDepositNo, and opens the control file named from period and type. It copies
 * matching control rows, joined with customer data from requestinfo, into the temp and returns the
 * temp's name. The shared tmp field holds the temp of the latest search, since each search
 * reassigns it.
 */
package rte.bl.branch.submit;

import layout.branch.Rtmpctrlbank;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BLRteTransferBank extends Mrte{
	TempMasicFile tmp;
	/**
	 * Option codes are sent in element 0. The branch and period searches take branch, type and
	 * yyyymm; the account search adds an account number.
	 */
	final int searchByBranch = 0;
	final int searchByPeriod = 1;
	final int searchByAccount = 2;
	
	public boolean paramOK(Object obj){
		Object[] aobj = (Object[]) obj;
		int op = ((Integer)aobj[0]).intValue();
		switch(op){
			// Counting the option code, the branch and period options are checked with size four
			// and the account option with size five.
			case searchByBranch : 		return CheckParam.checkObjectArray(obj,4);
			case searchByPeriod : 		return CheckParam.checkObjectArray(obj,4);
			case searchByAccount : 		return CheckParam.checkObjectArray(obj,5);
	}
	return false;
	}
	public Object result(Object obj) throws Exception{
		Object aobjs[] = (Object[])obj;
		int op = ((Integer)aobjs[0]).intValue();
		System.out.println(" option : "+op);
		String objBranch = new String("");
		String objType = new String("");
		String objPeriod = new String("");
		switch(op){
		case searchByBranch :
			System.out.println(" pa ");
			String branchCode = (String)aobjs[1];
			System.out.println(" branchCode : "+branchCode);
			// Elements 2 and 3 are the type and the yyyymm period, which together pick the control
			// file.
			return isRejectResult(branchCode,(String)aobjs[2],(String)aobjs[3]);
		case searchByPeriod :
			System.out.println(" pa ");
			String b_branchCode = (String)aobjs[1];
			System.out.println(" branchCode : "+b_branchCode);
			return isPeriodicBankTransfer(b_branchCode,(String)aobjs[2],(String)aobjs[3]);

		case searchByAccount:
			String f_branchCode = (String)aobjs[1];
			System.out.println(" search By Account = > branchCode : "+f_branchCode);
			return isPeriodicBankAccount(f_branchCode,(String)aobjs[2],(String)aobjs[3],(String)aobjs[4]);
		}
		return "";
	}
	/**
	 * Creates a temp named rptbranch from the Rtmpctrlbank layout, keyed on branch then
	 * ownerDepositNo. Each search writes into the temp that its own call here returned.
	 */
	public TempMasicFile build() throws Exception{
		Rtmpctrlbank b  = new Rtmpctrlbank();		
		TempMasicFile tmpT = new TempMasicFile("rptbranch",b.layout());
		tmpT.keyField(true,true,new String[]{"branch","ownerDepositNo"});
		tmpT.buildTemp();
		return tmpT;		
	}
	/**
	 * Reports only the branch's control rows whose recordStatus is 1 and that have a matching
	 * requestinfo record.
	 */
	public String isRejectResult(String branchCode,String type,String yyyymm) throws Exception{
		tmp = build();		
		System.out.println(" branchCode = "+branchCode);
		System.out.println(" yyyymm     = "+yyyymm);
		// The file name joins period and type, so period P with type T opens ctrltbankPT@cbranch.
		// A missing file aborts with the fixed message before any record is read.
		String file = "ctrltbank"+yyyymm+type+"@cbranch";
		if (!CFile.isFileExist(file))
		throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00e2\u00cd\u00b9\u00bc\u00e8\u00d2\u00b9\u00e1\u00ba\u00a7\u00a1\u00ec\u00e3\u00b9\u00a7\u00c7\u00b4\u00ba\u00d1\u00ad\u00aa\u00d5\u00b4\u00d1\u00a7\u00a1\u00c5\u00e8\u00d2\u00c7"));		
		boolean found = false;
		Mrecord rq = CFile.opens("requestinfo@cbranch");		
		Mrecord ctrl = CFile.opens(file);				
		// equalGreat positions at the first key at or after the branch code, and the loop ends at
		// the first row of another branch. This needs the control file's key to begin with the
		// branch.
		found = ctrl.equalGreat(branchCode);
		while (found && ctrl.get("branch").equals(branchCode)){								
			// Rows with any other recordStatus are stepped over without touching the temp.
			if (ctrl.get("recordStatus").equals("1")){
				// The requestinfo key is branch followed by deposit number. A control row with no
				// matching customer record is left out of the result.
				if (rq.equal(ctrl.get("branch") + ctrl.get("ownerDepositNo"))){
					// Seventeen control fields are set first, then five customer fields from the
					// positioned requestinfo record, and one insert follows.
					tmp.set("branch", 	ctrl.get("branch"));

					tmp.set("ownerSalesID", 	ctrl.get("ownerSalesID"));

					tmp.set("ownerDepositNo", 	ctrl.get("ownerDepositNo"));

					tmp.set("submitNo", 	ctrl.get("submitNo"));
					

					tmp.set("transactionDate", ctrl.get("transactionDate"));

					tmp.set("transactionTime", ctrl.get("transactionTime"));

					tmp.set("typeOfPolicy", 	ctrl.get("typeOfPolicy"));

					tmp.set("commission", 		ctrl.get("commission"));

					tmp.set("travel", 			ctrl.get("travel"));
					
					tmp.set("depositAmount", 	ctrl.get("depositAmount"));

					tmp.set("taxAmount", 		ctrl.get("taxAmount"));

					tmp.set("seizeAmount", 		ctrl.get("seizeAmount"));

					tmp.set("debtAmount", 		ctrl.get("debtAmount"));

					tmp.set("netAmount", 		ctrl.get("netAmount"));
					
					tmp.set("recordStatus", 	ctrl.get("recordStatus"));
					
					tmp.set("recordStatusDate", ctrl.get("recordStatusDate"));
					
					tmp.set("userID", 			ctrl.get("userID"));
					
					
					tmp.set("preName", 			rq.get("preName"));
					
					tmp.set("firstName", 		rq.get("firstName"));
					
					tmp.set("lastName", 		rq.get("lastName"));
					
					tmp.set("accountNo",		rq.get("accountNo"));
					
					tmp.set("mobilePhone", 		rq.get("mobilePhone"));
					
					tmp.insert();
					System.out.println(" ---- >>> La  "+tmp.fileSize());
				}
			}

			found = ctrl.next();
		}	
		System.out.println(" isReject at branch = "+tmp.fileSize());
		// The temp file's name, not its records, goes back to the caller.
		return tmp.name();	
	}
	/**
	 * Same scan and join as isRejectResult, but without the recordStatus filter, so the branch's
	 * control rows of every status are reported.
	 */
	public String isPeriodicBankTransfer(String branchCode,String type,String yyyymm) throws Exception{
		tmp = build();		
		System.out.println(" branchCode = "+branchCode);
		System.out.println(" yyyymm     = "+yyyymm);
		String file = "ctrltbank"+yyyymm+type+"@cbranch";
		if (!CFile.isFileExist(file))
		throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00e2\u00cd\u00b9\u00bc\u00e8\u00d2\u00b9\u00e1\u00ba\u00a7\u00a1\u00ec\u00e3\u00b9\u00a7\u00c7\u00b4\u00ba\u00d1\u00ad\u00aa\u00d5\u00b4\u00d1\u00a7\u00a1\u00c5\u00e8\u00d2\u00c7"));		
		boolean found = false;
		Mrecord rq = CFile.opens("requestinfo@cbranch");		
		Mrecord ctrl = CFile.opens(file);				
		found = ctrl.equalGreat(branchCode);
		while (found && ctrl.get("branch").equals(branchCode)){								
			
				// A control row is reported only when requestinfo holds a record for its branch
				// plus ownerDepositNo.
				if (rq.equal(ctrl.get("branch") + ctrl.get("ownerDepositNo"))){
					tmp.set("branch", 	ctrl.get("branch"));

					tmp.set("ownerSalesID", 	ctrl.get("ownerSalesID"));

					tmp.set("ownerDepositNo", 	ctrl.get("ownerDepositNo"));

					tmp.set("submitNo", 	ctrl.get("submitNo"));
					

					tmp.set("transactionDate", ctrl.get("transactionDate"));

					tmp.set("transactionTime", ctrl.get("transactionTime"));

					tmp.set("typeOfPolicy", 	ctrl.get("typeOfPolicy"));

					tmp.set("commission", 		ctrl.get("commission"));

					tmp.set("travel", 			ctrl.get("travel"));
					
					tmp.set("depositAmount", 	ctrl.get("depositAmount"));

					tmp.set("taxAmount", 		ctrl.get("taxAmount"));

					tmp.set("seizeAmount", 		ctrl.get("seizeAmount"));

					tmp.set("debtAmount", 		ctrl.get("debtAmount"));

					tmp.set("netAmount", 		ctrl.get("netAmount"));
					
					tmp.set("recordStatus", 	ctrl.get("recordStatus"));
					
					tmp.set("recordStatusDate", ctrl.get("recordStatusDate"));
					
					tmp.set("userID", 			ctrl.get("userID"));
					
					
					tmp.set("preName", 			rq.get("preName"));
					
					tmp.set("firstName", 		rq.get("firstName"));
					
					tmp.set("lastName", 		rq.get("lastName"));
					
					tmp.set("accountNo",		rq.get("accountNo"));
					
					tmp.set("mobilePhone", 		rq.get("mobilePhone"));
					
					tmp.insert();
					System.out.println(" ---- >>> La  "+tmp.fileSize());
				}
			

			found = ctrl.next();
		}	
		System.out.println(" isReject at branch = "+tmp.fileSize());
		return tmp.name();	
	}
	
	/**
	 * Works from the account side. It finds incomebank rows for the account and keeps those of the
	 * requested type. For each one it looks up the control row by branch plus depositNo.
	 */
	public String isPeriodicBankAccount(String branchCode,String type,String yyyymm,String accountNo) throws Exception{
		tmp = build();		
		System.out.println(" branchCode = "+branchCode);
		System.out.println(" yyyymm     = "+yyyymm);
		String file = "ctrltbank"+yyyymm+type+"@cbranch";
		if (!CFile.isFileExist(file))
		throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00e2\u00cd\u00b9\u00bc\u00e8\u00d2\u00b9\u00e1\u00ba\u00a7\u00a1\u00ec\u00e3\u00b9\u00a7\u00c7\u00b4\u00ba\u00d1\u00ad\u00aa\u00d5\u00b4\u00d1\u00a7\u00a1\u00c5\u00e8\u00d2\u00c7"));		
		
		Mrecord mb = CFile.opens(file);
		Mrecord rq = CFile.opens("requestinfo@cbranch");
		// second key of incomebank starts with accountNo
		Mrecord tbank  = CFile.opens("incomebank@cbranch");
		tbank.start(2);
		// The scan starts at the first key at or after accountNo and stops once accountNo differs.
		boolean found = tbank.equalGreat(accountNo); 
		while (found &&tbank.get("accountNo").equals(accountNo)){
			// This compares incomebank's own type field, in addition to the type that named the
			// control file.
			if (type.equals(tbank.get("type"))){
				// An income row with no control entry for this period is skipped.
				if (mb.equal(tbank.get("branch")+tbank.get("depositNo"))){
					System.out.println(" depositNo : "+tbank.get("branch")+tbank.get("depositNo"));
					tmp.set("branch", 	mb.get("branch"));

					tmp.set("ownerSalesID", 	mb.get("ownerSalesID"));

					tmp.set("ownerDepositNo", 	mb.get("ownerDepositNo"));

					tmp.set("submitNo", 	mb.get("submitNo"));
					

					tmp.set("transactionDate", mb.get("transactionDate"));
					System.out.println(" ctrl.get(transactionDate) :"+mb.get("transactionDate"));

					tmp.set("transactionTime", mb.get("transactionTime"));

					tmp.set("typeOfPolicy", 	mb.get("typeOfPolicy"));

					tmp.set("commission", 		mb.get("commission"));

					tmp.set("travel", 			mb.get("travel"));
					
					tmp.set("depositAmount", 	mb.get("depositAmount"));

					tmp.set("taxAmount", 		mb.get("taxAmount"));

					tmp.set("seizeAmount", 		mb.get("seizeAmount"));

					tmp.set("debtAmount", 		mb.get("debtAmount"));

					tmp.set("netAmount", 		mb.get("netAmount"));
					
					tmp.set("recordStatus", 	mb.get("recordStatus"));
					
					tmp.set("recordStatusDate", mb.get("recordStatusDate"));
					
					tmp.set("userID", 			mb.get("userID"));
					
					// Customer data is optional here: unlike the other two searches, the row is
					// inserted even without a requestinfo match.
					if(rq.equal(tbank.get("branch")+tbank.get("depositNo"))){
						System.out.println("accountNo :"+rq.get("accountNo"));
					tmp.set("preName", 			rq.get("preName"));
					
					tmp.set("firstName", 		rq.get("firstName"));
					
					tmp.set("lastName", 		rq.get("lastName"));
					
					tmp.set("accountNo",		rq.get("accountNo"));
					
					tmp.set("mobilePhone", 		rq.get("mobilePhone"));
					}
					else{
					// The five customer fields are set to empty strings explicitly, so every
					// inserted row gets a value for them whichever branch ran.
					tmp.set("preName", 			"");
					
					tmp.set("firstName", 		"");
					
					tmp.set("lastName", 		"");
					
					tmp.set("accountNo",		"");
					
					tmp.set("mobilePhone", 		"");		
					}			
					tmp.insert();
					System.out.println(" tmp.insert() ="+ tmp.fileSize() + " " + tmp.get("transactionDate"));
				}				
				
			}
			found = tbank.next();
		}
		System.out.println(" ------- >> name :"+tmp.name());
		return tmp.name();
	}
	


	/**
	 * Runs in local mode and calls BLRequestInfo's result with option 0 and the second and third
	 * command-line arguments, then prints the Boolean it returns. The first argument is not read.
	 */
	public static void main(String[] args) throws Exception {
		PublicRte.setRemote(false);
		BLRequestInfo tbank = new BLRequestInfo();
		Object [] aobj = new Object[3];
		aobj[0] = new Integer(0);
		aobj[1] = args[1];	
		aobj[2] = args[2];
		
		boolean a = ((Boolean)tbank.result(aobj)).booleanValue();
		System.out.println(" --- >>> ob : "+a);
	}



}
