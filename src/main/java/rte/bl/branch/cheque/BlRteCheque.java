/*
 * Serves branch cheque requests that arrive through an integer action code in result, reading and
 * updating the cheque, sales-cheque, agent-cheque, blacklist, favour-cheque and submission files
 * opened through CFile and Masic. Lookups check whether a cheque number was already used and what
 * balance it has left, and report an agent's authorized cheque amount and its collected amount.
 * Clear-lock calls set cheque rows' count to N or overwrite an agent's amount. Bounced-cheque and
 * customer-cheque scans gather cheque rows and pass them to getAllDsRecord, which joins them with
 * summary voucher and dsubmit rows and fills one temp record per policy through setDDS and
 * searchMasterForSubmit.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;
import rte.bl.branch.sales.SalesDirect;

import utility.address.AddressFnc;
import utility.branch.ChequeProcedure;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteCheque extends Mrte{

	/**
	 * Returns true for any argument, so every request reaches result unchecked.
	 */
	public boolean paramOK(Object OX) {
		return true;
	}

	/**
	 * OX must be an Object[] whose element 0 is an Integer action code; later elements are cast to
	 * String or Vector as each case needs, so a wrong type throws ClassCastException. Action 1 and
	 * unknown codes match no case and return an empty Vector. The clear-lock cases add "true" only
	 * when their helper succeeds, so a false result reaches the caller as an empty Vector.
	 */
	public Object result(Object OX) throws Exception{
		Vector x = new Vector();

		Object[] pa = (Object[])OX;
		int action = ((Integer)pa[0]).intValue();
		String salesID = "";
		String code = "";
		String payerFlag = "";
		String stype = "";
		String chqKey ="";
		switch(action){
			case 0:
				// Wraps dupChequeNo's own Vector, so the caller gets a one-element Vector whose
				// inner Vector is empty when no earlier use of the cheque was found.
				x.add(dupChequeNo((String)pa[1],(String)pa[2],(String)pa[3],(String)pa[4]));
				break;
			case 2:
			//Process check return value from agent
				x = doAgentCheque((String)pa[1],(String)pa[2]);
				break;
			case 3:
			//Clear lock cheque for agent
				if(doClearLockAgentCheque((String)pa[1],(String)pa[2]))
					x.addElement("true");
				break;
			case 4:
			//Process check return value from agent and customer team
				x = doGetCheque((String)pa[1],(String)pa[2]);
				break;
			case 5:
			//Clear lock cheque for net premium
				if(doClearLockNetCheque((String)pa[1],(Vector) pa[2]))
					x.addElement("true");
				break;
			case 6:
			//Clear lock cheque for full premium
				if(doClearLockFullCheque((String)pa[1],(Vector) pa[2]))
					x.addElement("true");
				break;
		}
		return x;
	}
	/**
	 * Process check return value from agent
	 */

	public Vector doAgentCheque(String agID,String bID)throws Exception{
		// agID and bID resolve the relationship; entries 1 and 2 become code and ncode for
		// authorizedAgCheque, while bID is the agent-cheque key. The result holds exactly one
		// String[2].
		Vector res = new Vector();
		String[] sbuf = SalesDirect.getRelationship(agID,bID);
		// sbuf must have at least three entries, because this print reads all three.
		System.out.println("Sbuf = "+sbuf[0]+" "+sbuf[1]+" "+sbuf[2]);
	//get check authorized of agent cheque
		System.out.println("check authorize "+bID);
		String[] agchqr = authorizedAgCheque(bID,sbuf[1],sbuf[2]);
		System.out.println("after authorize = "+(agchqr == null));
		if(agchqr == null){
			throw new AppException(BranchMsg.UnAuthorizedCheque);
		}else{
			res.addElement(agchqr);
		}

		return res;
	}



	/**
	 * Process check return value from agent and customer team
	 */

	public Vector doGetCheque(String agID,String bID)throws Exception{
		System.out.println(" do GETCCCCCCCCCCC agID : "+agID);
		System.out.println(" do GETCCCCCCCCCCC bID : "+bID);
		// Same first step as doAgentCheque, then appends the sales-cheque record bytes when
		// salecheq has a row keyed by bID, so callers get one or two elements and can tell the
		// cases apart by size.
		Vector res = new Vector();
		String[] sbuf = SalesDirect.getRelationship(agID,bID);
		System.out.println("Sbuf = "+sbuf[0]+" "+sbuf[1]+" "+sbuf[2]);
	//get check authorized of agent cheque
		System.out.println("check authorize "+bID);
		String[] agchqr = authorizedAgCheque(bID,sbuf[1],sbuf[2]);
		System.out.println("after authorize = "+(agchqr == null));
		if(agchqr == null){
			throw new AppException(BranchMsg.UnAuthorizedCheque);
		}else{
			res.addElement(agchqr);
		}
	//get sales cheque record
		Mrecord salch = CFile.opens("salecheq@cbranch");
		if(salch.equal(bID)){
			res.addElement(salch.copy().getBytes());
		}
		salch.close();

		return res;
	}

	/**
	 * Clear lock cheque for agent

	 */
	public boolean doClearLockAgentCheque(String bID ,String amt)throws Exception{
	//**** clear lock cheque for agent****
		boolean res = false;
		// Overwrites the amount on the agcheque row keyed by bID with amt; returns false when
		// there is no such row, otherwise whatever update reports.
		Mrecord AGcheq = CFile.opens("agcheque@cbranch");
	 	if(AGcheq.equal(bID)){
			AGcheq.set("amount", amt);
			res = AGcheq.update();
		}
		AGcheq.close();
		return res;
	}

	/**
	 * Clear lock cheque for full premium
	 * @param citID
	 * @param chk
	 * @return
	 * @throws Exception
	 */
	public boolean doClearLockFullCheque(String citID ,Vector chk)throws Exception{
		// res starts true, so an empty chk or a call that changes no row returns true; after
		// updates it holds only the last update's result.
		boolean res = true;
	//**** clear lock cheque for full premium****
		Mrecord cqrd = CFile.opens("cheque@cbranch");
		for(int i =0 ;i < chk.size();i++){
			// Each element is a String[] whose [0] is the bank code, account number and cheque
			// number joined, and whose [1] is a submit number.
			String[] chqs = (String[]) chk.elementAt(i);
			String chqKey = chqs[0];	// chqno
			String snum  = chqs[1];	// submitno
			boolean ok = cqrd.equalGreat(chqs[0]);
			// The loop runs while the current row's bankCode+accountNo+chequeNo equals chqKey
			// exactly, so the caller's key must be built from the same stored field values in the
			// same order.
			while(ok && chqKey.compareTo(cqrd.get("bankCode")+cqrd.get("accountNo")+cqrd.get("chequeNo"))==0){
				if(citID.compareTo(cqrd.get("citizenID"))==0
					&& snum.compareTo(cqrd.get("submitNo"))==0){

						// Only rows for the same citizen and submit number whose count is Y become
						// N; rows already N are left and do not touch res.
						if(cqrd.get("count").trim().compareTo("Y")==0){
							cqrd.set("count","N");
							res = cqrd.update();
						}
					}
					ok = cqrd.next();
				}
			}
		cqrd.close();
		return res;
	}

	/*****************************************
	 * 	Functions
	 *****************************************/
	/**
	 * check sales via cheque
	 */
	public boolean isSalesCustomer(String bcode,String anum)throws Exception{
		// Walks the cheque rows for this bank code and account number and returns true at the
		// first payerFlag starting with '1' or '2'; for flags 3, 3, 1 it returns true on the third
		// row. It returns false when the scan leaves the account or next fails.
		Mrecord bcheq = CFile.opens("cheque@cbranch");
		if(bcheq.great(bcode+anum)){
			while(bcode.compareTo(bcheq.get("bankCode"))==0
				&& anum.compareTo(bcheq.get("accountNo"))==0){
				if(bcheq.get("payerFlag").charAt(0)=='1'||
					bcheq.get("payerFlag").charAt(0)=='2'){
					bcheq.close();
					return true;
				}else if(!bcheq.next())
					break;
			}
		}
		bcheq.close();
		return false;
	}

	/**
	 * check blacklist
	 * @param bcode
	 * @param anum
	 * @return true ok
	 *         false not ok
	 */
	public boolean accountOK(String bcode,String anum)throws Exception{
		// An account counts as blacklisted when financeblacklist holds the key bank code + account
		// number + "Q". Any failure is rethrown as a plain Exception that keeps only the message.
		try{
			boolean res = true;
			Mrecord blacklist = CFile.opens("financeblacklist@cbranch");
			if(blacklist.equal(bcode+anum+"Q")){
				res = false;
			}
			blacklist.close();
			return res;
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}
	}

		/**
		 * test for input duplicated cheque number
		 * return array of string size 5
		 * [0] - submit amount
		 * [1] - cheque balance amount
		 * [2] - chequeDate
		 * [3] - thai payer name
		 * [4] - thai branch name
		 */
		public Vector dupChequeNo(String bankCode,String accountNo,String chequeNo,String pFlag) throws Exception{
			Vector res = new Vector();
			// Defaults for amount, balance, cheque date, payer name and branch name; these are
			// returned only after a matching earlier row is found.
			String[] ba = {"0.00","0.00","00000000"," "," "};
			Mrecord cqrd = CFile.opens("cheque@cbranch");
			// great must land on a row whose bank code, account and cheque number all equal the
			// inputs; otherwise an empty Vector means the number is unused.
			boolean ok = cqrd.great(bankCode+accountNo+chequeNo)
						&& accountNo.compareTo(cqrd.get("accountNo"))==0
						&& chequeNo.compareTo(cqrd.get("chequeNo"))==0
						&& bankCode.compareTo(cqrd.get("bankCode"))==0;
			if(!ok){
				cqrd.close();
				return res;
			}
			boolean timelapse = false;
			boolean inbal = false;
			String balance = "0.00";
			Record r = null;
			// Only rows with status X or N and a trimmed payerFlag equal to pFlag count, and r
			// ends as the last of them. Until the first X row, balance takes each counted row's
			// balance; after that only later X rows lower it. Trace with pFlag "2" and rows N
			// 500.00, X 300.00, X 200.00: balance goes 500.00, 300.00, 200.00, and ba[1] becomes
			// 200.00.
			while(ok){
				inbal = true;
				if((cqrd.get("status").charAt(0)=='X'||cqrd.get("status").charAt(0)=='N') && (M.cmps(cqrd.get("payerFlag").trim(),pFlag)==0)){
					if (timelapse==false)
						balance = cqrd.get("balance");
					r = cqrd.copy();
					if(cqrd.get("status").charAt(0)=='X'){
							timelapse = true;
							 if( M.cmps(balance,cqrd.get("balance")) > 0)
							 balance = cqrd.get("balance");	// keep remaining balance
						}
					}
				ok = cqrd.next();
				ok = ok && accountNo.compareTo(cqrd.get("accountNo"))==0
						&& chequeNo.compareTo(cqrd.get("chequeNo"))==0
						&& bankCode.compareTo(cqrd.get("bankCode"))==0;
			}
			cqrd.close();
			// The early return means inbal is true here; this fires when the number exists but no
			// row has status X or N with the same payer flag.
			if(inbal && r == null)
				throw new Exception(BranchMsg.DuplicateCheque);
			if (inbal) {
				ba[0] = r.get("amount");
				if(timelapse){
					ba[1] = balance;
					// With an X row present, a payer flag other than "1" whose remaining balance
					// ranks at or below "0.00" is reported as a duplicate.
					if(M.cmps(pFlag,"1")!=0 && M.cmps(balance,"0.00") <= 0){
						throw new Exception(BranchMsg.DuplicateCheque);
					}
				}else{
					// With no X row, pFlag "1" gets the value "9.00" and other flags get "0.00".
					if(M.cmps(pFlag,"1") == 0){
						ba[1] = "9.00";
					}else
						ba[1] = "0.00";
				}
				ba[2] = r.get("chequeDate");
				ba[3] = r.get("payerFirstName");
				ba[4] = r.get("branchName");
				res.add(ba);
			}
			return res;
		}

	/**
	 * @param agID is agent Sales ID
	 * get authorized check amount for this sales ID
	 * return array contains
	 *	- agent cheque amount
	 *	- Agent-cheque collection amount
	 * @throws Exception
	 */
	public String[] authorizedAgCheque(String agID,String code,String ncode)throws Exception{

		System.out.println("===== authorizedAgCheque ======");
		System.out.println("salesID = "+agID+" code ="+code+" ncode ="+ncode);
		// Always returns a two-element array: [0] is the ChequeProcedure amount for code and
		// ncode, or "0.00" when that call returns null, and [1] is the agcheque amount stored
		// under agID, or "0.00" when no row exists.
		String[] x = null;

		/*
		 * prepare tool amount
		 */
		System.out.println("agchq a --");
		String result = "0.00";

		new ChequeProcedure();
		System.out.println("agchq b --");
		String agchqAmt = "0.00";
		// getAgChequeAmount is called twice, once for the null test and once for the value.
		if(ChequeProcedure.getAgChequeAmount(code,ncode) != null){
			agchqAmt = ChequeProcedure.getAgChequeAmount(code,ncode);
		}
			System.out.println("agchq c --");

		System.out.println("agchq d --");
	/*
	 * Agent-cheque amount
	 */
		Mrecord AGcheq = CFile.opens("agcheque@cbranch");
		System.out.println("agchq e --");
		String acamt ="";
	 	if(!AGcheq.equal(agID)){
			System.out.println("agchq f --");
			acamt = "0.00";
		}else{
			System.out.println("agchq g --");
			acamt = AGcheq.get("amount");
		}
		System.out.println("agchq h --");
	 	AGcheq.close();
		System.out.println("agchq i --");
	 	x = new String[2];
	 	x[0] = agchqAmt;
	 	x[1] = acamt;
		return x;
	}

	/*
	 * Sales-cheque amount
	 */
	public String authorizedSalesCheque(String salesID,String bcode,String anum,int type)throws Exception{
		// Returns null unless the salecheq row for salesID exists with recordStatus N and either
		// type is 2, or type is 1 and M.match succeeds on 3 characters of bank code and 16 of
		// account number; any other type gives null. The net amount goes through favourCheque when
		// favour is Y.
		String result = null;
		try{
			Mrecord scheq = CFile.opens("salecheq@cbranch");
			if(scheq.equal(salesID)){
				if(scheq.get("recordStatus").charAt(0) == 'N')
					if(type==2||( type==1 && M.match(3,bcode,0,scheq.get("bankCode"),0)&& M.match(16,anum,0,scheq.get("accountNo"),0))){
						result = scheq.get("netAmount");
						if(scheq.get("favour").charAt(0) == 'Y')
							result = favourCheque(salesID,result);
					}
			}
			scheq.close();
			return result;
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * favour cheque checking
	 * @param srID
	 * @param amount
	 * @return
	 * @throws Exception
	 */
	public String favourCheque(String srID,String amount)throws Exception{
			// Searches favourcheque at or below srID + today's system date. When that row's
			// trimmed reference is srID, its status is A and its submitNo is all '0', the result
			// is M.addnum of amount and approvedAmount; in every other case amount is returned
			// unchanged.
			String result = amount;
			Mrecord favh = CFile.opens("favourcheque@cbranch");
			boolean okfav = favh.equalLess(srID+DateInfo.sysDate());
			if(okfav){
				if((favh.get("reference").trim().compareTo(srID)==0)){
					if((favh.get("favourStatus").charAt(0) == 'A')
					&& M.itis(favh.get("submitNo"),'0')){
						okfav = true;
						String pamt = M.addnum(amount,favh.get("approvedAmount"));	// get remaining approve amount
						result = pamt;			// result is pay amount
					}else{
						okfav = false;				// unable to use
					}
				}
			 }
			 favh.close();
			 return result;
	 }

	/**
	 * Check Customer Cheque
	 * @param bcode
	 * @param anum
	 * @return
	 * @throws Exception
	 */
	public Vector chkCustomerCheque(String bcode,String anum)throws Exception{
		try{
			int j=0;
			int k =0;
			Mrecord bcheq = CFile.opens("cheque@cbranch");
			Vector bv = new Vector();
			if(bcheq.great(bcode+anum)){
				// The window runs from the month DateInfo.nextMonth gives eleven months back
				// through the current month, both ends included, compared on six-character
				// prefixes of the dates.
				String curMonth = DateInfo.sysDate().substring(0,6);
				String tpreMonth = DateInfo.nextMonth(curMonth+"01",-11);
				String preMonth = tpreMonth.substring(0,6);
				while(M.match(3,bcode,0,bcheq.get("bankCode"),0)
						&& M.match(16,anum,0,bcheq.get("accountNo"),0)){
					// Any row on this account whose payerFlag is not '3' ends the whole call with
					// InvalidCashierCheque after closing the file; only the in-window rows whose
					// paymentID contains no Q are collected.
					if(bcheq.get("payerFlag").charAt(0)=='3'){
						String sysDate = bcheq.get("submitSysDate").substring(0, 6);
						if(M.cmps(sysDate,preMonth)>= 0
							&&M.cmps(sysDate,curMonth)<=0)
							// isnt Employee
							if(bcheq.get("paymentID").indexOf("Q")==-1){
								j++;
								bv.addElement(bcheq.copy());
							}
					}else{
						bcheq.close();
						throw new AppException(BranchMsg.InvalidCashierCheque);
					}
					if(!bcheq.next()) break;
				}
			}
			bcheq.close();
			return getAllDsRecord(bv);
		}catch(Exception e){
			throw e;
		}
	}

	public Record buildDsTemp(){
		// names and types are paired by index, so they must keep the same length and order; each
		// call returns a new record through copy.
		String[] names = {"policyNo","payPeriod","premium",
			"submitNo","payDate","chequeNo","status",
			"unitName","divisionName","regionName",
			"name","address","policyType"};
		int[] types = new int[]{8,6,9,12,8,7,1,20,20,20,70,150,1};
		return new Rtemp(names,types).copy();
	}
	/**
	 * retrive data from dsubmit and summary voucher
	 * @param chbkv vector of cheque record
	 * @return dstemp
	 * 		  vector contains
	 * 		  -- cheque record (cheque,..)
	 * ---------cheque data----------
	 * [submitNo
	 * [payDate]
	 * [chequeNo]
	 * [status]	[X/N]
	 * ------------------------------
	 * 		  -- unit sales / iagent information
	 * ---------sales data----------
	 * [unitName]
	 * [divisionName]
	 * [regionName]
	 * ------------------------------
	 * 		  -- following information
	 * ---------policy data----------
	 * [0]policyNo
	 * [1]payPeriod
	 * [2] premium
	 * [3] name
	 * [4] address
	 * [5] typeOfPolicy	 	[I/O/G]
	 * -------------------------------
	 * @throws Exception
	 */
	public Vector getAllDsRecord(Vector dv)throws Exception{
		// An empty input returns at once, before any file is opened.
		if(dv.size()==0){
			return new Vector();
		}
		try{
			Vector dstemp = new Vector();
			Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
			Mrecord vsub = CFile.opens("summaryvoucher@cbranch");
			// Selects vsub's access path 1 before the equal lookup on branch + sysDate.
			vsub.start(1);
			String subno;
			for (int i =0;i<dv.size();i++) {
				// s is reset for each cheque, so the "DS" header string appears once per cheque,
				// and only when at least one dsubmit row matches.
				boolean s = true;							// check Data Set header
				Record daRec = (Record)dv.elementAt(i);						// Cheque Bound Record
				boolean o = vsub.equal(daRec.get("branch")+daRec.get("sysDate"));			//  branch + process date
				while(o){
					// Vouchers whose fyPremium and rwPremium are both all '0' are skipped, and the
					// walk moves on while branch and date still match.
					if(M.itis(vsub.get("fyPremium"),'0')&&M.itis(vsub.get("rwPremium"),'0')){
						o = vsub.next();
						o = o && M.match(3,vsub.get("submitBranch"),0,daRec.get("branch"),0)
							&& M.match(8,vsub.get("submitDate"),0,daRec.get("sysDate"),0);
						continue;
					}
					// subno stops the do-while below when dsubmit moves on to another submit
					// number.
					subno = vsub.get("submitNo");
					// find first record greater than or equal this submit No
					if(dsubmit.great(vsub.get("submitNo"))
						&& vsub.get("submitNo").compareTo(dsubmit.get("submitNo"))==0){
						do{
							// match the same submit no with paymentID
							if(M.match(12,dsubmit.get("paymentID"),0,daRec.get("paymentID"),0)
									&& dsubmit.get("originalStatus").charAt(0) != 'B'){
								Record temp = setDDS(buildDsTemp(),dsubmit,daRec);
								if(s){
									dstemp.addElement("DS"+daRec.get("payerFirstName")+"@"+daRec.get("branchName"));
									s = false;
								}
								dstemp.addElement(temp.getBytes());
							}
						}while(dsubmit.next() && subno.compareTo(dsubmit.get("submitNo"))== 0);
					}
					// match submit branch and process date
					o = vsub.next() && M.match(3,vsub.get("submitBranch"),0,daRec.get("branch"),0)
							&& M.match(8,vsub.get("submitDate"),0,daRec.get("sysDate"),0);
				}
			}
			dsubmit.close();
			vsub.close();
			return dstemp;
			}catch(Exception e){
				throw e;
			}
	}


public Record setDDS(Record temp,Record ds ,Record da)throws Exception{
	// The policy number comes from tempPolicyNo when payStatus is N, otherwise from reference. The
	// passed temp is filled in place and returned.
	String slpno;
	if (ds.get("payStatus").charAt(0) == 'N')
		slpno = ds.get("tempPolicyNo");		// get unusual policy tempPolicyNo[8]
	else
		slpno = ds.get("reference");		// get normal policy reference(policyno)[8]
	temp.set("policyNo",slpno);
	temp.set("payPeriod",ds.get("payPeriod"));
	temp.set("premium",ds.get("premium"));
	temp.set("submitNo",ds.get("submitNo"));
	temp.set("payDate",ds.get("payDate"));
	temp.set("chequeNo",da.get("chequeNo"));
	temp.set("status",da.get("status"));
	temp.set("policyType",ds.get("typeOfPolicy"));
	// find unit cname
	try{
		String[] structname = SalesDirect.getStructNameBySalesID(ds.get("ownerSalesID"));
		temp.set("unitName",structname[0].trim());
		temp.set("divisionName",structname[1].trim());
		temp.set("regionName",structname[2].trim());
	}catch(Exception e){
		temp.set("unitName","xxxxx");
		temp.set("divisionName","xxxxx");
		temp.set("regionName","xxxxx");
	}
	try{
		Vector cc = searchMasterForSubmit(ds.get("typeOfPolicy"),slpno);
		if(cc.size() != 0){
			Record nm = (Record) cc.elementAt(0);
			temp.set("name",nm.get("firstName").trim()+" "+nm.get("lastName").trim());
		//address
		if(cc.elementAt(1) != null){
			Record ad = (Record) cc.elementAt(1);
			// The two formatted address lines are trimmed and joined with one space.
			String[] adl = AddressFnc.format2LineAddress(ad.get("address"),ad.get("tumbon"),ad.get("zipCode"));
			String adb = adl[0];
			adb = adb.trim();
			String adb1 = adl[1];
			adb1 = adb1.trim();
			temp.set("address",adb+" "+adb1);
		}else{
			temp.set("address","xxxxxxxx");
		}
	}else
		throw new AppException("");
	}catch(Exception e){
		temp.set("name","xxxxx");
		temp.set("address","xxxxxxxx");
	}
	return temp;
}
	/**
	 * @param salesID
	 * @return Vector of cheque and summary voucher data
	 * @throws Exception
	 */
	public Vector salesChqBounced(String salesID)throws Exception{
		try{
			// The salecheq row for salesID supplies the bank code and account to scan; rows with
			// count Y and status N, M or Q are collected. With no salecheq row, both files are
			// closed and UnAuthorizedCheque is thrown.
			System.out.println("chqBounce = "+salesID);
			Vector chbv = new Vector();
			Mrecord cheque = CFile.opens("cheque@cbranch");
			Mrecord salesc = CFile.opens("salecheq@cbranch");
			if(salesc.equal(salesID)){
				if(cheque.great(salesc.get("bankCode")+salesc.get("accountNo"))){
					while(M.match(3,salesc.get("bankCode"),0,cheque.get("bankCode"),0)
					&& M.match(16,salesc.get("accountNo"),0,cheque.get("accountNo"),0)){
						if((cheque.get("count").charAt(0) == 'Y') &&
						((cheque.get("status").charAt(0) == 'N' ||
						cheque.get("status").charAt(0) == 'M' || cheque.get("status").charAt(0) == 'Q')))
						//bounced;
						chbv.addElement(cheque.copy());
					if(!cheque.next())
						break;
					}
				}
			}else{
				System.out.println("no sale cheque");
				cheque.close();
				salesc.close();
				throw new AppException(BranchMsg.UnAuthorizedCheque);
			}
			cheque.close();
			salesc.close();
			return getAllDsRecord(chbv);
		}catch(Exception e){
			throw e;
		}
	}
	/**
	 * agent cheque collection bounced
	 * @param bcode
	 * @param anum
	 * @return
	 * @throws Exception
	 */
	public Vector agentChqBounced(String bcode,String anum)throws Exception{
		try{
			Vector chbv = new Vector();
			Mrecord cheque = CFile.opens("cheque@cbranch");
			if(cheque.great(bcode+anum)){
				while(M.match(3,bcode,0,cheque.get("bankCode"),0)
					&& M.match(16,anum,0,cheque.get("accountNo"),0)){
					// A row qualifies when the first four characters of its sysDate match today's
					// system date, its paymentID does not start with Q, and its status is N, M or
					// Q.
					if(M.match(4,DateInfo.sysDate(),0,cheque.get("sysDate"),0) //bounced;
						&& cheque.get("paymentID").indexOf("Q")!=0){
							if(cheque.get("status").charAt(0) == 'N' ||
								cheque.get("status").charAt(0) == 'M' || cheque.get("status").charAt(0) == 'Q')
									chbv.addElement(cheque.copy());
						}
					if(!cheque.next())
						break;
				}
			}
			cheque.close();
			Vector vcd = new Vector();
			// Fewer than two qualifying rows give an empty Vector without reading submissions.
			if(chbv.size() >= 2)
						vcd = getAllDsRecord(chbv);
			return vcd;
		}catch(Exception e){
			throw e;
		}
	}
	/*********************************
	 *		for support function	*
	 *********************************/

	/**
		 * search master for submit
		 * @param typeOfPolicy
		 * @param policyNo
		 * @return	vector
		 * 0 : master customer name record
		 * 1 : address record
	        */
	public Vector searchMasterForSubmit(String typeOfPolicy,String policyNo)throws Exception{
	 		Vector vm = new Vector();
	 		try{
				// A policy number starting with a non-letter is read from the mstpolicy master
				// picked by the type's first character (I, O, anything else whlmast), with name
				// and address found through nameID and contactAddressID. A letter-led number reads
				// nbinsured and nbaddress under policyNo + "I1". The Vector is empty when no name
				// is found, else [name, address or null].
				if(!Character.isLetter(policyNo.charAt(0))){
	 				String smCompFlag = (typeOfPolicy.charAt(0)=='I'? "indmast" : (typeOfPolicy.charAt(0)=='O'? "ordmast" : "whlmast"));
					Mrecord name = Masic.opens("name@mstperson");
					Mrecord master = Masic.opens(smCompFlag+"@mstpolicy");
					Mrecord address = Masic.opens("address@mstperson");
		        	boolean ok = master.equal(policyNo);
					if(ok && name.equal(master.get("nameID"))){
		 				vm.addElement(name.copy());
		          				if((address.equal(master.get("contactAddressID")))){
		         					vm.addElement(address.copy());														
	           			}else
									vm.addElement(null);
					}
					master.close();
		      	name.close();
					address.close();
				}else{
					Mrecord nb = Masic.opens("nbinsured@cbranch");
					Mrecord nba = Masic.opens("nbaddress@cbranch");
					if(nb.equal(policyNo)){
		         			vm.addElement(nb.copy());
						if(nba.equal(policyNo+"I1")){
		         				vm.addElement(nba.copy());
		         			}else
							vm.addElement(null);
		          		}
		 		nb.close();
					nba.close();
			 }
			 return vm;
	        	}catch(Exception e){
	                	throw new Exception(e.getMessage());
	        	}
	}

	/**
	 * Clear lock cheque for netPremium
	 * 
	 * @param citID
	 * @param chk
	 * @return
	 * @throws Exception
	 */
	public boolean doClearLockNetCheque(String citID, Vector chk)throws Exception{
		// Unlike the full-premium version, sets count to N on every row whose key matches, without
		// checking citizen or submit number, and returns true whatever update reports.
		int j = 0;
		//**** clear lock cheque for net premium****
		Mrecord cqrd = CFile.opens("cheque@cbranch");
		for(int i =0 ;i < chk.size();i++){
			String[] chqs = (String[]) chk.elementAt(i);
			String chqKey = chqs[0];	// chqno
			String snum  = chqs[1];	// submitno
			String newKey = chqKey;
			System.out.println(" chqStr : "+newKey);
			// Resets cqrd to access path 0 before each key is searched.
			cqrd.start(0);
			boolean ok = cqrd.equalGreat(newKey);
			System.out.println(" ok : "+ok);
			while(ok && newKey.compareTo(cqrd.get("bankCode")+cqrd.get("accountNo")+cqrd.get("chequeNo"))==0){
				cqrd.set("count","N");
				boolean update = cqrd.update();
				System.out.println(" chqStr : "+newKey+" update : "+update);
				ok = cqrd.next();
			}
		}
		cqrd.close();
		return true;
	}

}
