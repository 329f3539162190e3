/*
 * Clears a cheque held in the branch cheque file, or cancels that clearing, as chosen by a job
 * code in the task's argument array. Clearing can settle the cheque's open rows with cash, which
 * writes one attachcheque row per settlement. It can use new or earlier cheques, which writes new
 * cheque rows set against the open amounts, or it can use both, with cash applied first. Each path
 * stamps the open rows with a clearing payment ID from BlClearing and a status letter M, Q or B.
 * Cancelling finds rows by their current status and status date, resets them to N and deletes the
 * rows filed under their clearing IDs. Allocation walks the open rows in key order, aiming at the
 * summed virtualAmount minus balance.
 */
package rte.bl.branch.cheque.clearing;

import branch.bucket.Password;
import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import layout.branch.Rattachcheque;
import layout.branch.Rcheque;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.service.LoanChequeStatus;
import utility.support.DateInfo;

public class TRteBlClearigCheque implements Task {

	/**
	 * Assigned from the argument array on every job and read by clearByCash when it reports loan
	 * cheques, so it must be set before startClearing runs; a reused instance keeps the last
	 * caller's ID.
	 */
	String userID = "";

	/**
	 * Result codes: 1 when the argument is not an array; 0 with Boolean true when the job returned
	 * true; 2 with a null value when it returned false; -1 with the exception message when
	 * anything throws, such as a cast error from a wrong slot type or an index error from a short
	 * array. A job code other than "1" or "2" does no work and reports success.
	 */
	public Result execute(Object obj) {
		
		System.out.println(" ---- TRteBlClearingCheque ----");
		
		if (!(obj instanceof Object[]))
			return (new Result("Invalid Parameter String ", 1));

		Object ob[] = (Object[]) obj;
		try {

			boolean result = true;

			// save chq st
			String doJob = (String) ob[0];		
			System.out.println(" doJob = " + doJob);

			// Job 1 reads five slots in order: cheque key, list of clearing entries, mode string
			// whose first letter picks the method, user ID, and submit number.
			if (doJob.compareTo("1") == 0) {
				String chq = (String) ob[1];
				System.out.println(" chq = " + chq);

				Vector vclear = (Vector) ob[2];
				System.out.println(" vclear.size() = " + vclear.size());
				
				String fclear = (String) ob[3];
				System.out.println(" fclear = " + fclear);

				userID = (String) ob[4];
				System.out.println(" USERID WHO's Clearing userID : " + userID);
				
				String submitNo = (String) ob[5];
				
				result = startClearing(chq, fclear, vclear, userID, submitNo);
			}
			else if (doJob.compareTo("2") == 0) { // cancel clearing

				// Job 2 slots are cheque key, the status and status date the rows carry now, user
				// ID in slot 4 and service type in slot 5; the last two are passed to
				// cancelClearing in the opposite order.
				String chq = (String) ob[1];
				System.out.println(" chq = " + chq);

				String oldStatus = (String) ob[2];
				System.out.println(" status = " + oldStatus);

				String oldStatusDate = (String) ob[3];
				
				userID = (String) ob[4];

				String serviceType  = (String) ob[5];
				
				result = cancelClearing(chq, oldStatus, oldStatusDate, serviceType, userID);

			}
			System.out.println(" ---- Exit RteBlClearingCheque !!!! ----");
			if (result)
				return (new Result(new Boolean(result), 0));
			else
				return (new Result(null, 2));
		}
		catch (Exception e) {
			return (new Result(e.getMessage(), -1));
		}
	}

	/**
	 * Dispatches on the first letter of fclear: M clears by cash, Q by cheques, B by cash and
	 * cheques. Any other letter does nothing and returns true, and an empty fclear throws from
	 * charAt. The userID parameter is not passed on; clearByCash reads the field instead.
	 */
	public boolean startClearing(String chq, String fclear, Vector vclear, String userID, String subNo)
									throws Exception {
		
		boolean isTrue = true;
			
		// The check result is only logged in this method.
		String strw = BlClearing.checkWith(chq);
				
		char by = fclear.charAt(0);
		
		System.out.println(" ---- >> by : " + by);
		
		switch (by) {
			case 'M' :
				isTrue = clearByCash(chq, vclear, subNo);
				break;
				
			case 'Q' :
				isTrue = clearByCheque(chq, vclear, subNo);
				break;
				
			case 'B' :
				isTrue = clearByBoth(chq, vclear, subNo);
				break;
		}
		System.out.println(" BLCLEARING BUG BEFORE ---->> strw " + strw);
		
		return isTrue;
	}

	// #clear by cash
	public boolean clearByCash(String chqno, Vector vclear, String subNo)
								throws Exception {
		
		boolean result = true;
		// One clearing payment ID per call, drawn from the submit number, is shared by the cash
		// row and by every open cheque row it settles.
		String linkdishourId = BlClearing.getPIDClearing(subNo);
		
		System.out.println(" linkdishonour :  " + linkdishourId);
		
		// The cash total is the sum of the second element of every entry; amounts 100.00 and
		// 250.50 give an attachcheque row of 350.50, and an empty list leaves the starting value.
		String amount = "0";
		for ( int i = 0; i < vclear.size(); i++) {
			Object arec[] = (Object[]) vclear.get(i);
			amount = M.addnum(amount, arec[1].toString());
		}
		System.out.println(" ------- >>> amount : " + amount);
		
		Mrecord rcash = CFile.opens("attachcheque@cbranch");
			
		rcash.set("branch",Password.getBranch());
		rcash.set("paymentID",linkdishourId);
		// The cheque key is cut at fixed widths: three characters of bank code, positions 3 to 18
		// as account number, the rest as cheque number; a key shorter than 19 characters throws
		// here.
		rcash.set("bankCode", chqno.substring(0, 3));
		rcash.set("accountNo", chqno.substring(3, 19));
		rcash.set("chequeNo", chqno.substring(19));
		rcash.set("sysDate",DateInfo.sysDate());
		rcash.set("amount",amount);
		rcash.set("reason", "");
		// Cheque rows are touched only when this insert succeeds; otherwise false is returned and
		// no cheque row changes.
		result =  rcash.insert();
		System.out.println(" >> isTrue : " + result);
	 	
		if (result) {
			
			TempMasicFile msic = BlVerifyCheque.findUsedCheque(chqno);
			display(msic);
			
			Mrecord rcheque =  CFile.opens("cheque@cbranch");
			boolean find = false;
			// With a used-cheque row present the scan starts at the exact key of cheque plus its
			// first paymentID, so rows keyed before it are not visited and a failed exact match
			// updates nothing; with none it starts at the first row at or after the cheque key.
			if (msic.first()) {
				find = rcheque.equal(chqno + msic.get("paymentID"));
			}else {
				find = rcheque.equalGreat(chqno);
			}
			
			// The file is read in key order, and the scan stops at the first row whose bank,
			// account and cheque numbers no longer form the cheque key; the other clearing methods
			// below scan the same way.
			while (find) {
				
				if (chqno.compareTo(
						rcheque.get("bankCode") + 
						rcheque.get("accountNo") + 
						rcheque.get("chequeNo")) != 0)
					break;
				// Only rows whose link compares equal to "0" under M.cmps are settled; each gets
				// status M, today's date and the new payment ID.
				if(M.cmps(rcheque.get("linkDishonourCheque"),"0") == 0) {
				
					System.out.println(" ****paymentID =  " + rcheque.get("paymentID"));
					rcheque.set("status", "M");
		            rcheque.set("statusDate", DateInfo.sysDate());
		    		rcheque.set("linkDishonourCheque",linkdishourId);
					// result is overwritten by each update, so the method returns the last updated
					// row's outcome, or the insert's outcome when no row matched.
					result = rcheque.update();
					
					String serviceType = BlClearing.getServiceType(rcheque.get("submitNo"));
					System.out.println(" NARI bug inner clearing by cash : " + serviceType);
					boolean isSR = true;
					// For LT and LE service types the loan side gets the cash status, using the
					// submit number from its third character on; that call's outcome is only
					// logged and leaves result unchanged.
					if (result
							&& (serviceType.compareTo("LT")==0 || serviceType.compareTo("LE")==0)) {
						isSR = LoanChequeStatus.updateCheque("M", rcheque.get("branch"), rcheque.get("submitNo").substring(2), rcheque.get("sysDate"), "false", serviceType, userID);
					}
					System.out.println(" isSR : " + isSR);
				}
				find = rcheque.next();
			}
			
		}
		System.out.println(" >> exit clearing by cash isTrue : " + result);
		return result;
	}
	
	/**
	 * Logs every row of the used-cheque list; walking it moves the list's cursor, which
	 * clearByCash resets with first() afterwards.
	 */
	public void display (TempMasicFile msic) throws Exception {
		
		boolean find = true;
		for ( find = msic.first(); find; find = msic.next()) {
			System.out.println(" paymnetId : " + msic.get("paymentID") + "  submitNo :  " + msic.get("submitNo"));
		}
		
	}
	
	// #clear by cheque
	public boolean clearByCheque(String chqno, Vector vclear, String subNo)
								throws Exception {
		
		System.out.println(" ...innserclearByCheque() : chqno = " + chqno);
		
		boolean result = true;
		Vector vchq = new Vector();
		
		// An entry whose first element starts with "*" runs byOldchq, once per such entry; any
		// other entry carries a cheque record as bytes in its second element, rebuilt in the
		// Rcheque layout and kept for byNewchq. result holds whichever of these ran last.
		for ( int i = 0; i < vclear.size(); i++) {
			Object arec[] = (Object[]) vclear.get(i);
			System.out.println(" bug :  " + arec.length);
			String ch = arec[0].toString().substring(0, 1);
			System.out.println(" ch :  " + ch);
			if (ch.compareTo("*") == 0) {
				result = byOldchq(chqno, subNo);
			} 
			else {
				Record r = new Rcheque().copy();
				r.putBytes((byte[]) arec[1]);
				vchq.add(r);
			}
		
		}
		if (vchq.size() > 0)
			result = byNewchq(chqno, vchq, subNo);
		return result;
	}
	
	/**
	 * Marks matching rows of the cheque Q, gives each paymentID group a clearing ID drawn from
	 * clearBy, and for each updated row writes a new cheque row filed under that ID with status X.
	 */
	public boolean byOldchq(String chqno, String clearBy)
										throws Exception {
		
		boolean result = true;
		String linkdishourId = "000000000000";
		String submitNo = "000000000000";
		String subno = "000000000000";		
		
		Vector vclear = new Vector();
		
		Mrecord rcheque =  CFile.opens("cheque@cbranch");
		
		boolean find = rcheque.equalGreat(chqno);
		while (find) {
			if (chqno.compareTo(
					rcheque.get("bankCode") + 
					rcheque.get("accountNo") + 
					rcheque.get("chequeNo")) != 0)
				break;
			// && binds before ||: a row is taken when its paymentID starts with "Q" (indexOf at
			// least and at most 0), or when its link equals the twelve-zero value.
			if (rcheque.get("paymentID").indexOf("Q") >= 0
					&& rcheque.get("paymentID").indexOf("Q") <= 0 
					|| rcheque.get("linkDishonourCheque")
														.compareTo("000000000000") == 0)  {
				// The copy is taken before the row's fields change, so the new row keeps the
				// original amounts.
				Record r = rcheque.copy();
				// A new clearing ID is drawn whenever the paymentID differs from the last selected
				// row's; for paymentIDs P1, P1, P2 in key order two IDs are drawn and the first
				// two rows share one.
				if (subno.compareTo(rcheque.get("paymentID")) != 0) {
					
					subno = r.get("paymentID");
					submitNo = r.get("submitNo");
					
					
					linkdishourId = BlClearing.getPIDClearing(clearBy);
					
				}
				
				rcheque.set("linkDishonourCheque", linkdishourId);
				rcheque.set("status", "Q");
	            rcheque.set("statusDate", DateInfo.sysDate());
	            boolean fupdate = rcheque.update();
	            
	            System.out.println(" -- >> okupdate chqf : " 
	            		+  rcheque.get("bankCode")
						+ rcheque.get("accountNo")
	                	+ rcheque.get("chequeNo")
	                	+ rcheque.get("paymentID"));
	            System.out.println(" pid : " + subno);
	            System.out.println(" sn  : " + submitNo);
	            
	            if (fupdate) {
	            	// The new row keeps the cheque key and amounts but is filed under the clearing
	            	// ID with the group's submit number, status X and a twelve-zero link; rows
	            	// whose update failed get no new row.
	            	r.set("paymentID",linkdishourId);
	        	    r.set("submitNo", submitNo);
	        	    r.set("status", "X");
	        	    r.set("statusDate", DateInfo.sysDate());
	        	    r.set("linkDishonourCheque", "000000000000");
	        	    vclear.add(r.copy());
	        		
	    		}
				
			}
			find = rcheque.next();
		}
		
		// Nothing is written when no row was updated, and true is returned.
		if(vclear.size() > 0)
			result = insertRecordClearing(vclear);
		System.out.println(" Before Exit fclearing = " + result);
		return result;
	}

	/**
	 * Marks the cheque's unlinked rows Q with a clearing ID per paymentID group drawn from
	 * clearBy, then sets the new cheque records in chq against those rows through clearingcheque.
	 */
	public boolean byNewchq(String chqno, Vector chq, String clearBy)
													throws Exception { 
			
		System.out.println(" # clearing by NewChq chqno : " + chqno + " vclear.size = " + chq.size());
		boolean result = true;
	
		 
		String linkdishourId = "000000000000";
		String submitNo = "000000000000";
		String subno = "000000000000";		
		
		Vector vclear = new Vector();
		
		Mrecord rcheque = CFile.opens("cheque@cbranch");
		
		boolean find = rcheque.equalGreat(chqno);
		while (find) {
			if (chqno.compareTo(
					rcheque.get("bankCode") + 
					rcheque.get("accountNo") + 
					rcheque.get("chequeNo")) != 0)
				break;
			// A row qualifies only when its link equals the twelve-zero value; with that true the
			// bracketed test also holds, so selection rests on the link alone.
			if (rcheque.get("linkDishonourCheque")
								.compareTo("000000000000") == 0
					&& (rcheque.get("paymentID").indexOf("Q") < 0 || 
							rcheque.get("linkDishonourCheque").compareTo("000000000000") == 0)) {
				// The kept copy holds the row's amounts and pre-update status plus the new link,
				// which clearingcheque uses as each allocation row's paymentID.
				Record r = rcheque.copy();
				if (subno.compareTo(rcheque.get("paymentID")) != 0) {
					subno = r.get("paymentID");
					submitNo = r.get("submitNo");
					linkdishourId = BlClearing.getPIDClearing(clearBy);
				}
				
				rcheque.set("linkDishonourCheque", linkdishourId);
				rcheque.set("status", "Q");
	            rcheque.set("statusDate", DateInfo.sysDate());
	            
	            boolean fupdate = rcheque.update();
	            
	            if (fupdate) {

	                System.out.println(" -- >> okupdate chqf : " 
	                		+  rcheque.get("bankCode")
	    					+ rcheque.get("accountNo")
	    	                + rcheque.get("chequeNo")
	    	                + rcheque.get("paymentID"));
	                System.out.println(" pid : " + subno);
	                System.out.println(" sn  : " + submitNo);
	                
	                r.set("linkDishonourCheque", linkdishourId);
	                vclear.add(r.copy());
	            }
			
			}
			find = rcheque.next();
		}
		
		System.out.println(" vcq.size() = " + vclear.size());
		// No allocation happens when no row was updated, and true is returned.
		if (vclear.size() > 0)
			result = clearingcheque(vclear, chq);
		
		return result;
	}
	
	// clearing
	public boolean clearingcheque(Vector vcq, Vector vclear)
									throws Exception {
		
		System.out.println(" ----------- >> clearingcheque vcq.size()     = " + vcq.size());
		System.out.println(" ----------- >> clearingcheque vclear.size()  = " + vclear.size());
		
		// The target is the total open amount, virtualAmount minus balance summed over the updated
		// rows; clearAmount counts what has been allocated so far.
		String mustclearAmount = "00000000.00";
		String clearAmount = "00000000.00";

		for (int i = 0; i < vcq.size(); i++) {
			Record rchq = (Record) vcq.get(i);
			mustclearAmount = M.addnum(mustclearAmount, 
						M.subnum(rchq.get("virtualAmount"), 
							rchq.get("balance")));
		}
		System.out.println(" ### mustclearAmount = " + mustclearAmount);
	
		
		int indx = 0;
		Vector vclq = new Vector();
	
		String avai = "00000000.00";
		String amount = "00000000.00";
		String di = "00000000.00";
		
		Record r = null;
		
		// avai holds what is still open on the current row r, and indx points at it. byNewchq
		// calls this only with a non-empty vcq; an empty one would leave r null for the loop
		// below.
		if (vcq.size() > 0) {
			r = (Record) vcq.get(indx);
			avai = M.subnum(r.get("virtualAmount"), 
					r.get("balance"));
		}
		// Each new cheque is spread over the open rows in order, one written row per pairing.
		// Example: open rows 300 and 200, one cheque of 400. 400 exceeds 300, so the first row
		// gets virtualAmount 400 and balance 100, and the second row is loaded. The remaining 100
		// fits its 200, giving virtualAmount 100, balance 0, with 100 still open on the second
		// row.
		for (int i = 0; i < vclear.size(); i++) {
			System.out.println();
			System.out.println("--# i " + i + " indx = " + indx);
			
			Record mrclear = (Record) vclear.get(i);
			String amtcl =  mrclear.get("amount");
			System.out.println(" clearAmount before = " + amtcl);

			while (indx < vcq.size() 
							|| M.cmps(mustclearAmount, clearAmount) > 0) {
				
				System.out.println(" indx : " + indx);
				System.out.println(" - mustclearAmount = " + mustclearAmount);
				System.out.println(" - payclearAmount  = " + clearAmount);
				System.out.println(" - clearAmount     = " + amtcl);
				System.out.println(" - usedAmount      = " + avai);
				
				System.out.println(" if (M.cmps(clearAmount, usedAmount) < 0) = " + (M.cmps(amtcl, avai) < 0));
				
				// The cheque's remainder fits the current row, so it is used up with balance 0 and
				// filed under that row's submit number and clearing ID. The open row advances only
				// when nothing stays open on it, and break moves to the next cheque.
				if (M.cmps(amtcl, avai) <= 0) { 
					
					System.out.println(" loop if  sn : " + r.get("submitNo"));
					
					Record rd = mrclear; 
					rd.set("virtualAmount",amtcl);
					rd.set("balance", "00000000.00");
					rd.set("linkDishonourCheque",
							"000000000000");
					rd.set("submitNo", r.get("submitNo"));
					rd.set("submitSysDate", r.get("submitSysDate"));
					rd.set("paymentID", r.get("linkDishonourCheque"));
					vclq.add(rd.copy());

					avai = M.subnum(avai, amtcl);
					clearAmount = M.addnum(clearAmount, amtcl);
					if (M.cmps(avai, "0") <= 0) {
						indx ++;
						if (vcq.size() > indx) {
							r = (Record) vcq.get(indx);
							avai = M.subnum(r.get("virtualAmount"), 
									r.get("balance"));
						}
					}
					break;
				}else if (M.cmps(amtcl, avai) >= 0) {
					System.out.println(" loop else sn : " + r.get("submitNo"));
					
					// The cheque covers the rest of this row: virtualAmount is the cheque's
					// still-unallocated amount, balance what stays after this row, and the
					// remainder goes to the next open row. The same record object is edited for
					// each pairing, so copies are stored.
					Record rd = mrclear;
					String vir = amtcl;
					System.out.println(" --- >> virtualAmount : "  + vir);

					rd.set("virtualAmount", vir);
					System.out.println(" --- >> virtualAmount after  : "  + rd.get("virtualAmount"));
					rd.set("balance"
							, M.subnum(amtcl,avai));	
					rd.set("linkDishonourCheque",
							"000000000000");
					rd.set("submitNo", r.get("submitNo"));
					rd.set("submitSysDate", r.get("submitSysDate"));
					rd.set("paymentID", r.get("linkDishonourCheque"));
					vclq.add(rd.copy());
					amtcl = M.subnum(amtcl, avai);
					clearAmount = M.addnum(clearAmount, avai);
					
					System.out.println(" clearAmount = " + amtcl);
					
					if(M.cmps(amtcl, "0") > 0) {
						indx ++;
						System.out.println(" 5555 indx = " + indx +  " vchq.size() = " + vcq.size());
						if (vcq.size() > indx) {
	
							r = (Record) vcq.get(indx);
							avai = M.subnum(r.get("virtualAmount"), 
									r.get("balance"));
						}
					}
					
				}
				
				System.out.println(" NARI 53/04/19 usedAmount = " + avai);
				// Extra exit: when indx equals the number of new cheques and nothing is open on
				// the current row, the loop stops.
				if (indx == vclear.size())
					if (M.cmps(avai, "0") == 0)
						break;
			}
		
		}
		
		System.out.println(" vclq.size() = " + vclq.size());
		
		boolean finsert = true;
		// All allocation rows are inserted together at the end; with none, true is returned.
		if (vclq.size() > 0)
			finsert = insertRecordClearing(vclq);
		
		return finsert;
	}
	
	/**
	 * Entries marked exactly "M" add their second element to the cash total; every other entry
	 * holds cheque bytes rebuilt as an Rcheque record. Returns the cash string and the cheque
	 * records, in input order, as a two-element array.
	 */
	public Object[] splitClearing(Vector vclear) throws Exception {
		String cashAmount = "00000000.00";
		Vector vclq = new Vector();
		
		for ( int i = 0; i < vclear.size(); i++) {
			Object arec[] = (Object[]) vclear.get(i);
			if ("M".compareTo(arec[0].toString()) == 0) {
				cashAmount = M.addnum(cashAmount, arec[1].toString());
			}
			else {
				Record r = new Rcheque().copy();
				r.putBytes((byte[]) arec[1]);
				vclq.add(r);				
			}
		
		}
		System.out.println(" cash = " + cashAmount);

		return new Object[] { cashAmount, vclq };
	}
	
//	 #clear by both
	// clearing both
	public boolean clearByBoth(String chqno, Vector vclear, String subNo)
									throws Exception {
			
		System.out.println(" # 3.0 clearingByBoth cheque no. " + chqno + " by B ");
			
		// Row selection and per-paymentID clearing IDs work as in byNewchq, but rows are marked B
		// and IDs are drawn from subNo; when no row is updated neither cash nor cheques are
		// written and true is returned.
		boolean result = true;
		Object obb[] = splitClearing(vclear);
		String cash = obb[0].toString(); 
		Vector vclq = (Vector) obb[1];
		
		String linkdishourId = "000000000000";
		String submitNo = "000000000000";
		String subno = "000000000000";		
		
		Vector vclearByChq = new Vector();
		
		Mrecord rcheque =  CFile.opens("cheque@cbranch"); 
				
		boolean find = rcheque.equalGreat(chqno);
		while (find) {
			if (chqno.compareTo(
					rcheque.get("bankCode") + 
					rcheque.get("accountNo") + 
					rcheque.get("chequeNo")) != 0)
				break;
			if (rcheque.get("linkDishonourCheque")
										.compareTo("000000000000") == 0
					&& (rcheque.get("paymentID").indexOf("Q") < 0 || 
							rcheque.get("linkDishonourCheque").compareTo("000000000000") == 0)) {
				Record r = rcheque.copy();
				if (subno.compareTo(rcheque.get("paymentID")) != 0) {
					subno = r.get("paymentID");
					submitNo = r.get("submitNo");
					linkdishourId = BlClearing.getPIDClearing(subNo);
				}
				
				rcheque.set("linkDishonourCheque", linkdishourId);
				rcheque.set("status", "B");
	            rcheque.set("statusDate", DateInfo.sysDate());
	            
	            boolean fupdate = rcheque.update();
	            
	            if (fupdate) {

	                System.out.println(" -- >> okupdate chqf : " 
	                		+  rcheque.get("bankCode")
	    					+ rcheque.get("accountNo")
	    	                + rcheque.get("chequeNo")
	    	                + rcheque.get("paymentID"));
	                System.out.println(" pid : " + subno);
	                System.out.println(" sn  : " + submitNo);
	                
	                r.set("linkDishonourCheque", linkdishourId);
	                vclearByChq.add(r.copy());
	            }
			
			}
			find = rcheque.next();
		}
		
		System.out.println(" vcq.size() = " + vclearByChq.size());
		
		if (vclearByChq.size() > 0)
			result = clearingBoth(vclearByChq, vclq, cash);

		return result;
	}
	
	
	
	//#clearing both
	public boolean clearingBoth(Vector vcq, Vector vclear, String cash)
												throws Exception {

		System.out.println(" # 3.1 clearingBoth vcq.size() = " + vcq.size() 
				+ " vclear.size() = " + vclear.size() + " cashAmount = " + cash);
		
		// Two positions run through both steps: indx with r over the open rows, inx with rcq over
		// the clearing cheques; aa carries what cash left open on the current row into step 2.
		int indx = 0;
		String mustclearAmount = "00000000.00";
		String clearAmount = "00000000.00";
		
		Vector vatt = new Vector();
		Vector vclq = new Vector();
		for (int i = 0; i < vcq.size(); i++) {
			Record rchq = (Record) vcq.get(i);
			mustclearAmount = M.addnum(mustclearAmount, 
						M.subnum(rchq.get("virtualAmount"), 
											rchq.get("balance")));
		}
		System.out.println(" # mustclearAmount = " + mustclearAmount);
		System.out.println(" # pay clearAmount = " + clearAmount);
		
		// step 1: cover the cheques with the cash amount first
		Record rdc = new Rattachcheque();
		// vcq holds at least one row here, because clearByBoth calls this only after updating one.
		Record r = (Record) vcq.get(indx);
		String avai = M.subnum(r.get("virtualAmount")
				, r.get("balance"));
		String aa = "00000000.00";

		// Example: open rows 300 and 200 with cash 350. The first row takes 300, leaving 50, and
		// the second row is loaded. 50 is below 200, so the second row takes 50 and aa becomes
		// 150. Cash beyond all open rows stops the loop unused.
		while (M.cmps(cash ,  "0") > 0) {

			System.out.println(" ---> loop cashAmount = " + cash);
			System.out.println("      recused         = " + avai);
			System.out.println("      payclearAmount  = " + clearAmount);
			// Cash below the open amount ends step 1: cash becomes zero, so continue leaves the
			// loop.
			if (M.cmps(cash, avai) < 0) { 
	
				rdc.set("branch", r.get("branch"));
				rdc.set("paymentID",r.get("linkDishonourCheque"));
				rdc.set("bankCode", r.get("bankCode"));
				rdc.set("accountNo", r.get("accountNo"));
				rdc.set("chequeNo", r.get("chequeNo"));
				rdc.set("sysDate", DateInfo.sysDate());
				rdc.set("amount",cash);
				rdc.set("reason", "");
				vatt.add(rdc.copy());
				clearAmount = M.addnum(clearAmount, cash);
				aa = M.subnum(avai, cash);
				cash = "00000000.00";
				continue;
			}
			else { 
				rdc.set("branch", r.get("branch"));
				rdc.set("paymentID",r.get("linkDishonourCheque"));
				rdc.set("bankCode", r.get("bankCode"));
				rdc.set("accountNo", r.get("accountNo"));
				rdc.set("chequeNo", r.get("chequeNo"));
				rdc.set("sysDate", DateInfo.sysDate());
				rdc.set("amount",avai);
				rdc.set("reason", "");
				vatt.add(rdc.copy());
				clearAmount = M.addnum(clearAmount, avai);
				aa = "00000000.00";
				cash = M.subnum(cash, avai);
				indx ++;
				// When the cash exactly covers a row, the loop ends with indx on the next row.
				if (M.cmps(cash, "0") <= 0)
					continue;
				if (indx  == vcq.size()) 
					break;
				r = (Record) vcq.get(indx);
				avai = M.subnum(r.get("virtualAmount"), 
						r.get("balance"));
			}
			
		}
		
		System.out.println(" finish step 1 vatt.size() = " + vatt.size());
		System.out.println(" payclearAmount = " + clearAmount);
		System.out.println(" cashAmount     = " + cash);

		// step 2: cover the rest with the clearing cheques
		int inx = 0;
		Record rcq = null;
		String rm = "00000000.00";
		String lastcash = cash;
		String amt = "00000000.00";
		
		// Step 2 runs until the allocated total reaches the target. A new cheque is taken only
		// when lastcash, its unallocated part, is zero; the else belongs to the inner if, so
		// running out of cheques stops the loop even with rows still open.
		while (M.cmps(mustclearAmount, clearAmount) > 0) {
		
			System.out.println();
			System.out.println(" loop balance = " + lastcash);
			
			if (M.cmps(lastcash, "0") == 0)
				if (inx < vclear.size()) {

				rcq = (Record) vclear.get(inx);
								
				rm = rcq.get("amount");
				amt = rm;
				lastcash = amt;
			}
			else
				break;

			System.out.println(" --------- loop -- ");
			System.out.println(" amount        = " + rm);
			
			System.out.println(" virtualAmount = " + amt);
			System.out.println(" balance       = " + lastcash);
			System.out.println(" >>>>>>>>> recbalance = " + aa);
			
			// Continuing the step 1 example with cheques of 100 and 80: 100 is below aa 150,
			// giving virtualAmount 100, balance 0, aa 50. Then 80 covers 50, giving virtualAmount
			// 80, balance 30, and clearAmount reaches 500, ending the loop.
			if (M.cmps(aa, "0") > 0) {

				System.out.println(" -- 2.1 if (M.cmps(balance, recbalance) == 0) " + (M.cmps(lastcash, aa) >= 0));
				// The cheque covers what is open on this row: the written row shows the cheque's
				// unallocated amount and what stays after this row, indx moves on, and the
				// remainder stays in lastcash for the next open row.
				if (M.cmps(lastcash, aa) >= 0) {
					
					String bal = aa;

					rcq.set("paymentID", r.get("linkDishonourCheque")); 
				
					rcq.set("virtualAmount", lastcash);
					rcq.set("balance", M.subnum(lastcash, bal));
					rcq.set("submitNo", r.get("submitNo"));
					rcq.set("submitSysDate", r.get("submitSysDate"));

					vclq.add(rcq.copy());
					lastcash = M.subnum(lastcash, bal);
					clearAmount = M.addnum(clearAmount, bal);
					
					aa =  "00000000.00";
					indx ++;
				}
				else {
					// Otherwise the whole remainder of the cheque goes to this open row with
					// balance 0, and the next cheque is taken on the following pass.
					String bal = lastcash;

					rcq.set("paymentID",r.get("linkDishonourCheque"));
				
					rcq.set("virtualAmount",bal);
					rcq.set("balance", "00000000.00");
					rcq.set("submitNo", r.get("submitNo"));
					rcq.set("submitSysDate", r.get("submitSysDate"));
					vclq.add(rcq.copy());
					clearAmount = M.addnum(clearAmount, lastcash);
					inx ++;
					aa =  M.subnum(aa, lastcash);
					lastcash = "00000000.00";
				}
			}else {
				// With nothing carried over, the next open row is loaded and its open amount
				// placed in aa for the next pass.
				if (indx < vcq.size()) {
					System.out.println(" -- 2.2 indx < vcq.size() " + indx);
					if (M.cmps(aa, "0") == 0)  {
						r = (Record) vcq.get(indx);
						aa = M.subnum(r.get("virtualAmount"), 
								r.get("balance"));
					}
					
					
				}
			}
			
		}
		
		boolean finsert = true;
		// Cash rows are written first to attachcheque.
		finsert = insertCashRecord(vatt);
		
		// Clearing cheque rows are written only if the cash rows were.
		if (finsert) finsert = insertRecordClearing(vclq);
		System.out.println(" # Exit clearing Both fclearing = " + finsert);
		
		return finsert;
	}
	
	/**
	 * Inserts every record even after a failure, because insert runs before the && is tested; the
	 * result is true only when all inserts succeed, and true for an empty list.
	 */
	public boolean insertCashRecord(Vector vatt) throws Exception {
		
		boolean result = true;
		Mrecord rcash = CFile.opens("attachcheque@cbranch");
		
		for (int i = 0; i < vatt.size(); i++) {
			Record r = (Record) vatt.get(i);
			
			System.out.println( " insrt cash rec." + i 
					  + " " + r.get("bankCode")
	      				+ r.get("accountNo")
	      				+ r.get("chequeNo") 
	      				+ r.get("paymentID") 
	      				+ " amount = " + r.get("amount"));

			result = rcash.insert(r) && result;
			
		}
		System.out.println();
		return result;
		
	}
	
	/**
	 * Same rule as insertCashRecord, writing to the cheque file: every record is tried, and all
	 * must succeed.
	 */
	public boolean insertRecordClearing(Vector vcq) throws Exception {
		
		boolean result = true;
	
		Mrecord rcq =  CFile.opens("cheque@cbranch"); 
		
		for (int i = 0; i < vcq.size(); i++) {
			Record r = (Record) vcq.get(i);

			System.out.println(" rec " + i + " : ");
			System.out.println(" chqno   : "
	      				+ r.get("bankCode")
	      				+ r.get("accountNo")
	      				+ r.get("chequeNo") 
	      				+ r.get("paymentID"));
	      				
	
			System.out.println(" submitNo: "  + r.get("submitNo"));
			System.out.println(" amount  : " + r.get("amount"));
			System.out.println(" virtual : " + r.get("virtualAmount"));
			System.out.println(" balance : " + r.get("balance"));

			result = rcq.insert(r) && result;
			System.out.println(" --- >>> finsert : " + result);
			System.out.println();
		}
		return result;
	}
	
	/**
	 * Resets every row of the cheque still carrying oldStatus and oldStatusDate, then deletes the
	 * rows filed under their clearing IDs. The last row update's outcome is returned, or true when
	 * no row matched; deletes and the loan call do not change it.
	 */
	public boolean cancelClearing(String chqno, String oldStatus,
			String oldStatusDate, String serviceType, String userID)
			throws Exception {

		boolean result = true;

		String strw = BlClearing.checkWith(chqno);
		System.out.println(" strw : " + strw);

		Vector vM = new Vector();
		Vector vQ = new Vector();
		Vector vB = new Vector();

		Mrecord rcheque = CFile.opens("cheque@cbranch");
		// is updated status and old linkclearing
		boolean find = rcheque.equalGreat(chqno);
		while (find) {
			if (chqno.compareTo(rcheque.get("bankCode") + 
								rcheque.get("accountNo") + 
								rcheque.get("chequeNo")) != 0)
				break;
			// Each matched row's branch plus link is collected by its status letter before the
			// link is reset; a matched row in any other status is reset without anything being
			// deleted.
			if (oldStatus.compareTo(rcheque.get("status")) == 0 
					&& oldStatusDate.compareTo(rcheque.get("statusDate")) == 0) {
				if ("M".compareTo(oldStatus) == 0) 
					vM.add(rcheque.get("branch")
								+ rcheque.get("linkDishonourCheque"));
				else if ("Q".compareTo(oldStatus) == 0)
					vQ.add(rcheque.get("branch")
								+ rcheque.get("linkDishonourCheque"));
				else if ("B".compareTo(oldStatus) == 0)
					vB.add(rcheque.get("branch")
								+ rcheque.get("linkDishonourCheque"));
				rcheque.set("status", "N");
				rcheque.set("statusDate", DateInfo.sysDate());
				rcheque.set("linkDishonourCheque", M.setlen("0", 12));
				System.out.println(" chqf.get(linkDishonourCheque) = "
								+ rcheque.get("linkDishonourCheque"));
		
				result = rcheque.update();
			}
			find = rcheque.next();
			
		}

		System.out.println(" vM.size() = " + vM.size());
		System.out.println(" vQ.size() = " + vQ.size());
		System.out.println(" vB.size() = " + vB.size());

		// M keys lead to attachcheque rows, Q keys to cheque rows, and B keys to both, matching
		// where clearByCash, clearByCheque and clearByBoth file rows under a clearing ID.
		if (vM.size() > 0)
			deleteCash(vM);
		if (vQ.size() > 0)
			deleteCheque(vQ);
		if (vB.size() > 0) {
			deleteCash(vB);
			deleteCheque(vB);
		}
		System.out.println(" BLCLEARING CANCEL CLEARING BEFORE ---->> strw "
						+ strw + " chqno = " + chqno);
		// The loan side is told only for check results SR or SNR, when updates succeeded and at
		// least one row was reset; its answer is only logged.
		if (result && (strw.compareTo("SR") == 0 || strw.compareTo("SNR") == 0)) {
			boolean isLoan = true;
			if (vM.size() > 0 
					|| vQ.size() > 0
					|| vB.size() > 0) {
				isLoan = LoanChequeStatus.cancelClearing("N", serviceType, chqno, userID);
			}			
			System.out.println(" BLCLEARING BUG CANCEL CLEARING AFTER ---->> isSR " + isLoan);
		}
		
		return result;

	}

	/**
	 * Deletes attachcheque rows whose branch plus paymentID equals each key; rows with a non-blank
	 * reason are kept.
	 */
	public void deleteCash(Vector v) throws Exception {
		Mrecord rclear = CFile.opens("attachcheque@cbranch");
		// delete (old record)
		rclear.start(1);
		// start(1) is called before the searches; each search begins with equal(pid) and stops at
		// the first row whose branch plus paymentID differs from pid.
		for (int i = 0; i < v.size(); i++) {
			String pid = (String) v.get(i);
			
			boolean find = rclear.equal(pid);
			while (find) {
				if (pid.compareTo(rclear.get("branch") 
									+ rclear.get("paymentID")) != 0) 
					break;
				String reason = rclear.get("reason");
				if (reason.trim().length() <= 0) {
					if (rclear.delete()) {
						System.out.println(" deleteCash : " + pid);
					}
				}
				find = rclear.next();
			}
		}
	}
	
	
	/**
	 * Works like deleteCash on the cheque file, but every matching row is deleted with no reason
	 * check.
	 */
	public void deleteCheque(Vector v) throws Exception {
		Mrecord chqf = CFile.opens("cheque@cbranch");

		// delete (old record)
		chqf.start(1);
		for (int i = 0; i < v.size(); i++) {
			String pid = (String) v.get(i);
			boolean find = chqf.equal(pid);
			while (find) {
				if (pid.compareTo(chqf.get("branch")
								+ chqf.get("paymentID")) != 0) 
					break;
				if (chqf.delete()) {
					System.out.println(" chqf.delete()  : " + pid);
				}
				find = chqf.next();
			}
		}
	}

}
