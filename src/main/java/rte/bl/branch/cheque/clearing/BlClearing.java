/*
 * Static helpers for cheque clearing, mostly built on the "cheque@cbranch" file, whose records are
 * matched by a key made of bank code, account number and cheque number joined together. Most
 * methods position with equalGreat and then walk forward for as long as each record's joined key
 * still equals the given key. In that way they classify a cheque's submissions, total its amounts
 * or find its lowest balance. They also adjust customer totals in "salecheq@cbranch" or
 * "agcheque@cbranch" when a cheque flag moves between X/N and Y. Each method opens its own file
 * handle, so no state is shared between calls.
 */
package rte.bl.branch.cheque.clearing;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.bl.branch.submit.BlRteSubmitFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class BlClearing {

	public static String getPIDClearing(String submitBranch)
		throws Exception {

		System.out.println(" ************ getPIDClearing : sumbmitBranch  = " + submitBranch);

		String cp1 = "Q" ;
		String bid = submitBranch + cp1 ;
		// The period comes from today's system date, so the ID number is drawn within the current
		// period.
		String period = DateInfo.getDefaultPeriod(DateInfo.sysDate());
		BlRteSubmitFile brsf = new BlRteSubmitFile();

		String paymentID = brsf.getXIDNo("paymentid", bid, period);
		System.out.println(" paymentID = " + paymentID);

		return paymentID;
	}

	public static String moreCheque(String key)
		throws Exception {

		TempMasicFile tfile = BlVerifyCheque.allchequethis(key) ;
		// Returns the record count as a string, for example "3" when three records are found.
		return tfile.fileSize() + "" ;
	}

	public static String getServiceType(String submitno)
		throws Exception {

		// Throws StringIndexOutOfBoundsException when submitno is shorter than two characters.
		return submitno.substring(0,2) ;

	}

	public static boolean isSRRecord(String submitno)
		throws Exception {

		// Only the prefixes LE and LT count as SR; every other prefix is treated as SN by
		// checkWith.
		if ((submitno.substring(0,2).compareTo("LE") == 0) || (submitno.substring(0,2).compareTo("LT") == 0) ) {
			return true ;
		}
		return false ;
	}

	public static String checkWith(String key)
		throws Exception {

		String ans = "SN"; //SN , SR ,'SNR'
		boolean sn= false , sr = false,flg = false;

		Mrecord cheq = CFile.opens("cheque@cbranch");
		// equalGreat lands on the first record at or after the key, so the loop condition below
		// must reject records that belong to a different cheque.
		flg = cheq.equalGreat(key);
		while (flg && key.compareTo(cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo")) == 0) {
			if (isSRRecord(cheq.get("submitNo"))) {
				sr = true;
			} else {
				sn = true ;
			}
			flg = cheq.next() ;
		}

		// When both kinds are present the answer is SNR; when no record matches, the default SN is
		// returned.
		if (sn && sr) {
			ans = "SNR" ;
		} else if (sn) {
			ans = "SN" ;
		} else if (sr) {	ans = "SR" ;	}
		return ans ;
	}

	public static String getAmountOfNetCheque(String key)
		throws Exception {

		String ans = "00000000.00";
		Mrecord cheq = CFile.opens("cheque@cbranch");
		boolean flg = cheq.equalGreat(key);
		while (flg && key.compareTo(cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo")) == 0) {
			// Skips payment IDs that contain Q or start with CL. Only records with payerFlag 1 are
			// summed, so amounts 100.00 (flag 1) and 50.00 (flag 0) give 100.00.
			if (cheq.get("paymentID").indexOf("Q") < 0 && cheq.get("paymentID").substring(0,2).compareTo("CL") != 0) { //Case In Only
				if (cheq.get("payerFlag").compareTo("1") == 0){
					ans = M.addnum(ans, cheq.get("amount"));
				}
			}
			flg = cheq.next() ;
		}
		return ans ;
	}

	public static String amountOfNetCheq(String key)
		throws Exception {

		String ans = "0";
		Mrecord cheq = CFile.opens("cheque@cbranch");
		boolean flg = cheq.equalGreat(key);
		while (flg && key.compareTo(cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo")) == 0) {
			// Uses the same filter as getAmountOfNetCheque but without the payerFlag test, so all
			// matching records count.
			if ( (cheq.get("paymentID").indexOf("Q") < 0) && (cheq.get("paymentID").substring(0,2).compareTo("CL") != 0) ) { //Case In Only,Client indebted
				ans = M.addnum(ans, cheq.get("amount"));
			}
			flg = cheq.next() ;
		}
		return ans ;
	}

	public static String getBalanceAmountNo(String key)
		throws Exception {
		
		System.out.println(" --->> call BlClearing.netAmountUsedChequeNo = " + key);

		String ans = M.setlen("0",10) ;
		Mrecord cheq = CFile.opens("cheque@cbranch");
		boolean flg = cheq.equalGreat(key);
		// Seeds the answer with the first matching record's balance; if nothing matches, the
		// ten-character zero string is kept.
		if (key.compareTo(cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo")) == 0) {
			ans = cheq.get("balance") ;
		}
		while (flg && key.compareTo(cheq.get("bankCode") + cheq.get("accountNo") + cheq.get("chequeNo")) == 0) {
			// Replaces the answer whenever M.cmps ranks it above a record's balance, which keeps
			// the lowest balance under that ordering.
			if (M.cmps(ans,cheq.get("balance")) > 0) {
				ans = cheq.get("balance");
			}
			flg = cheq.next() ;			
		}
		System.out.println(" Ans = " + ans) ;
		return ans ;
	}

	public static boolean updateSaleCheque(String typeCheck
									, String oldFlag
									, String newFlag
									, String bankCode
									, String accountNo
									, String chequeNo)
		throws Exception {

		boolean ans = false ;
		Mrecord cheq = CFile.opens("cheque@cbranch");
		// Only the first matching record's citizenID and amount are used. A typeCheck other than 1
		// or 2 returns false.
		if (	cheq.equalGreat(bankCode+accountNo+chequeNo) 	&& 
				(bankCode+accountNo+chequeNo).compareTo(cheq.get("bankCode")+cheq.get("accountNo")+cheq.get("chequeNo")) == 0) {

			if (typeCheck.compareTo("1") == 0) {
				String netAmount = amountOfNetCheq(bankCode + accountNo + chequeNo);
				ans = updateNetCheque(cheq.get("citizenID"), netAmount, oldFlag, newFlag );
			} else if (typeCheck.compareTo("2") == 0) {
				ans = updateFullCheq(cheq.get("citizenID"), cheq.get("amount"), oldFlag, newFlag );
			}
		}
		return ans ;
	}

	public static boolean updateNetCheque(String custID, String amount , String oldFlag, String newFlag)
		throws Exception {
		// Stays true when the customer is not found or the flags are not one of the two
		// transitions handled.
		boolean ans = true ;
		Mrecord sale = CFile.opens("salecheq@cbranch");
		if (sale.equal(custID)) {
			if (( oldFlag.compareTo("X") == 0 || oldFlag.compareTo("N") == 0 ) && newFlag.compareTo("Y") == 0){
				sale.set("netAmount", M.addnum(sale.get("netAmount"), amount));
				ans = sale.update() ;
			} else if (oldFlag.compareTo("Y") == 0 && (newFlag.compareTo("X") == 0 || newFlag.compareTo("N") == 0)) {
				// Subtraction is clamped at zero: a net of 300.00 minus 500.00 is stored as
				// 0000000.00.
				String netAmount = M.subnum(sale.get("netAmount"), amount) ;
				if (M.cmps(netAmount,"0") < 0) {
					sale.set("netAmount", "0000000.00");
				} else {
					sale.set("netAmount", netAmount);
				}
				ans = sale.update() ;
			}
		}
		return ans ;
	}

	public static boolean updateFullCheq(String custID, String amount , String oldFlag, String newFlag)
		throws Exception {
		boolean ans = true ;
		Mrecord fonsul = CFile.opens("agcheque@cbranch");
		if (fonsul.equal(custID)) {
			// Works in the opposite direction to updateNetCheque: X/N to Y lowers the agcheque
			// amount, clamped at zero, and Y back to X/N adds it again.
			if (( oldFlag.compareTo("X") == 0 || oldFlag.compareTo("N") == 0 ) && newFlag.compareTo("Y") == 0){
				String netAmount = M.subnum(fonsul.get("amount") , amount);
				if (M.cmps(netAmount,"0") < 0) {
					fonsul.set("amount", "0000000.00");
				} else {
					fonsul.set("amount", netAmount);
				}
				ans = fonsul.update();
			} else if (oldFlag.compareTo("Y") == 0 && (newFlag.compareTo("X") == 0 || newFlag.compareTo("N") == 0)) {
				String netAmount = M.addnum(fonsul.get("amount") , amount);
				if (M.cmps(netAmount,"0") < 0) {
					fonsul.set("amount", "0000000.00");
				} else {
					fonsul.set("amount", netAmount);
				}
				ans = fonsul.update();
			}
		}
		return ans ;
	}

	public static String getInsuredName(String insuredID,String submitBranch) throws Exception {
		String insuredName = ""; 
		Result res = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit"
                           , new Object[] { submitBranch, insuredID });
		// A non-zero status yields an empty name.
		if (res.status() != 0) {
			insuredName = "";
		} else {
			Vector mstVec = (Vector) res.value();
			Record rname = new Rname().copy();
			System.out.println(" ------------ >>>> mstVec.size() = " + mstVec.size());
			if (mstVec.size() > 0) {				
				rname.putBytes((byte[]) mstVec.elementAt(1));
				// The name is the prefix abbreviation followed by first name, a space and last
				// name, each trimmed.
				insuredName = Prename.getAbb(rname.get("preName").trim())
							+ rname.get("firstName").trim() 
							+ " " + rname.get("lastName").trim();
			}
		}
		return insuredName;
	}

}
