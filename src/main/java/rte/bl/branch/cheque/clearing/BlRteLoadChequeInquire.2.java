package rte.bl.branch.cheque.clearing;

import java.util.Vector;

import layout.master.Raddress;
import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.receipt.Receipt;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Each report type builds one rptbranch temp file with its own columns and fills it from the
 * branch files. makeReport then writes it out under the caller's file name.
 */
public class BlRteLoadChequeInquire implements InterfaceRpt {
	TempMasicFile tmpFile;
	BraSales bsale;

	public BlRteLoadChequeInquire() throws Exception {
		System.out.println(" ------------------ BlRteLoadChequeInquire -------------- ");
	}

	public void makeReport(String args[]) throws Exception {
		System.out.println("args === " + args.length);
		String rpid = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = " + appesrv);
		String filename = args[2];
		System.out.println("filename = " + filename);
		for (int i = 3; i < args.length; i++)
			System.out.println(" args[" + i + "] = " + args[i]);
		
		// step for type
		if (args[3].trim().compareTo("1") == 0) {
			startLoadChequeFile(args[4], args[5], args[6]);
		} else if (args[3].trim().compareTo("2") == 0) {
			startGetChequeNo(args[4], args[5], args[6]);
		} else if (args[3].trim().compareTo("3") == 0) {
			startLoadDetail(args[4]);
		} else if (args[3].trim().compareTo("4") == 0) {
			startChequeChqFile(args[4]);
		} else if (args[3].trim().compareTo("5") == 0) {
			startClearing(args[4], args[5]);
		} else if (args[3].trim().compareTo("6") == 0) {
			startGetReasonBounce(args[4]);
		} else if (args[3].trim().compareTo("7") == 0) {
			startLoadPrintAccountCheque(args[4]);
		} else if (args[3].trim().compareTo("8") == 0) {
			startLoadReceiptChequeBounce(args[4], args[5]);
		}

		System.out.println("End startSearch process!  " + tmpFile.fileSize());
		// The temp file is written before status 1 is recorded for appesrv and filename, so the
		// status is only set once the data exists.
		RteRpt.recToTemp(tmpFile, filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appesrv, filename, 1);
		System.out.println("write status report --> complete");
		tmpFile.close();
	}

	public void startLoadChequeFile(String bankCode, String accountNo,	String chequeNo) throws Exception {
		String[] fil = { "bankCode", "accountNo", "chequeNo", "submitSysDate", "status", "submitBranch", "forBranch",
				"statusDate", "branchName", "payerFlag", "amount", "submitNo" };

		int[] fis = { 3, 16, 10, 8, 1, 3, 3, 8, 30, 1, 12, 12 };
		tmpFile = new TempMasicFile("rptbranch", fil, fis);
		tmpFile.keyField(false, false, new String[] { "bankCode", "accountNo", "chequeNo", "status" });
		tmpFile.buildTemp();
		// "0" acts as a wildcard for each key part. Account and cheque both "0" means search by
		// bank, whatever bankCode is. A bank plus cheque with account "0" matches no branch and
		// leaves tmpFile empty.
		if (M.cmps(accountNo, "0") == 0 && M.cmps(chequeNo, "0") == 0) {
			loadBybank(bankCode);
		} else if (M.cmps(bankCode, "0") == 0 && M.cmps(accountNo, "0") != 0 && M.cmps(chequeNo, "0") == 0) {
			loadByaccountNo(accountNo);
		} else if (M.cmps(bankCode, "0") == 0 && M.cmps(accountNo, "0") == 0 && M.cmps(chequeNo, "0") != 0) {
			loadBychequeNo(chequeNo);
		} else if (M.cmps(bankCode, "0") != 0 && M.cmps(accountNo, "0") != 0 && M.cmps(chequeNo, "0") == 0) {
			loadByBankAndAccount(bankCode, accountNo);
		} else if (M.cmps(bankCode, "0") == 0 && M.cmps(accountNo, "0") != 0 && M.cmps(chequeNo, "0") != 0) {
			loadByAccountAndCheque(accountNo, chequeNo);
		} else if (M.cmps(bankCode, "0") != 0 && M.cmps(accountNo, "0") != 0 && M.cmps(chequeNo, "0") != 0) {
			loadChqNo(bankCode, accountNo, chequeNo);
		}

	}

	public void loadBybank(String bankCode) throws Exception {
		System.out.println(" ---- loadBybank ---- bankCode = " + bankCode);
		Mrecord fm = CFile.opens("cheque@cbranch");
		// Zeros fill the accountNo and chequeNo positions so the seek lands on the lowest key for
		// this bank. The loop stops at the first record with another bankCode.
		boolean isFind = fm.equalGreat(bankCode + "0000000000000000" + "0000000");
		for (; isFind & (bankCode.compareTo(fm.get("bankCode")) == 0); isFind = fm.next()) {
				tmpFile.set("bankCode", fm.get("bankCode"));
				tmpFile.set("accountNo", fm.get("accountNo"));
				tmpFile.set("chequeNo", fm.get("chequeNo"));
				tmpFile.set("submitSysDate", fm.get("submitSysDate"));
				tmpFile.set("status", fm.get("status"));
				tmpFile.set("submitBranch", fm.get("submitBranch"));
				tmpFile.set("forBranch", fm.get("forBranch"));
				tmpFile.set("forBranch", fm.get("forBranch"));

				tmpFile.set("statusDate", fm.get("statusDate"));
				tmpFile.set("branchName", fm.get("branchName"));
				tmpFile.set("payerFlag", fm.get("payerFlag"));
				tmpFile.set("amount", fm.get("amount"));
				tmpFile.set("submitNo", fm.get("submitNo"));
				tmpFile.insert();
		}

	}

	public void loadByaccountNo(String accountNo) throws Exception {
		System.out.println(" ---- loadByaccountNo  ---- ");
		Mrecord fm = CFile.opens("cheque@cbranch");
		// "000" fills the bankCode position of the key. The scan ends at the first record whose
		// accountNo differs from the argument.
		boolean isFind = fm.equalGreat("000" + accountNo);
		for (; isFind & (accountNo.compareTo(fm.get("accountNo")) == 0); isFind = fm.next()) {

			tmpFile.set("bankCode", fm.get("bankCode"));
			tmpFile.set("accountNo", fm.get("accountNo"));
			tmpFile.set("chequeNo", fm.get("chequeNo"));
			tmpFile.set("submitSysDate", fm.get("submitSysDate"));
			tmpFile.set("status", fm.get("status"));
			tmpFile.set("submitBranch", fm.get("submitBranch"));
			tmpFile.set("forBranch", fm.get("forBranch"));
			tmpFile.set("statusDate", fm.get("statusDate"));
			tmpFile.set("branchName", fm.get("branchName"));
			tmpFile.set("payerFlag", fm.get("payerFlag"));
			tmpFile.set("amount", fm.get("amount"));
			tmpFile.set("submitNo", fm.get("submitNo"));
			tmpFile.insert();
		}

	}

	public void loadBychequeNo(String chequeNo) throws Exception {
		System.out.println(" ---- loadByChequeNo  ---- chequeNo = " + chequeNo);
		Mrecord fm = CFile.opens("cheque@cbranch");
		
		// Key 4 is used so that the seek and next() run in chequeNo order, which the loop
		// condition relies on.
		fm.start(4);
		boolean isFind = fm.equalGreat(chequeNo);
		System.out.println(" isfind = " + isFind);
		for (; isFind & (chequeNo.compareTo(fm.get("chequeNo")) == 0); isFind = fm.next()) {
			
			System.out.println(" --- branch : " + fm.get("branch"));
				tmpFile.set("bankCode", fm.get("bankCode"));
				tmpFile.set("accountNo", fm.get("accountNo"));
				tmpFile.set("chequeNo", fm.get("chequeNo"));
				tmpFile.set("submitSysDate", fm.get("submitSysDate"));   
				tmpFile.set("status", fm.get("status"));			
				tmpFile.set("submitBranch", fm.get("submitBranch"));	
				tmpFile.set("forBranch", fm.get("forBranch"));
				tmpFile.set("statusDate", fm.get("statusDate"));
				tmpFile.set("branchName", fm.get("branchName"));
				tmpFile.set("payerFlag", fm.get("payerFlag"));
				tmpFile.set("amount", fm.get("amount"));
				tmpFile.set("submitNo", fm.get("submitNo"));
				
				tmpFile.insert();
		}
		System.out.println(" -- >>>>> ROJARAEK CHEQUE NO  : " + tmpFile.fileSize());
	}

	public void loadByBankAndAccount(String bankCode, String accountNo) throws Exception {
		System.out.println(" ---- loadByBankAndAccountNo  ---- ");
		String key = bankCode + accountNo;
		Mrecord fm = CFile.opens("cheque@cbranch");
		boolean isFind = fm.equalGreat(key);
		for (; isFind
				&& (key.compareTo(fm.get("bankCode") + fm.get("accountNo")) == 0); isFind = fm.next()) {
		
			tmpFile.set("bankCode", fm.get("bankCode"));
			tmpFile.set("accountNo", fm.get("accountNo"));
			tmpFile.set("chequeNo", fm.get("chequeNo"));
			tmpFile.set("submitSysDate", fm.get("submitSysDate"));
			tmpFile.set("status", fm.get("status"));
			tmpFile.set("submitBranch", fm.get("submitBranch"));
			tmpFile.set("forBranch", fm.get("forBranch"));
			tmpFile.set("statusDate", fm.get("statusDate"));
			tmpFile.set("branchName", fm.get("branchName"));
			tmpFile.set("payerFlag", fm.get("payerFlag"));
			tmpFile.set("amount", fm.get("amount"));
			tmpFile.set("submitNo", fm.get("submitNo"));
			tmpFile.insert();
		}

	}

	public void loadByAccountAndCheque(String accountNo, String chequeNo) throws Exception {
		System.out.println(" ---- loadByAccountNoAndChequeNo  ---- ");
		String key = accountNo + chequeNo;
		Mrecord fm = CFile.opens("cheque@cbranch");
		boolean isFind = fm.equalGreat("000" + key);
		for (; isFind
				&& (key.compareTo(fm.get("accountNo") + fm.get("chequeNo")) == 0); isFind = fm.next()) {
			tmpFile.set("bankCode", fm.get("bankCode"));
			tmpFile.set("accountNo", fm.get("accountNo"));
			tmpFile.set("chequeNo", fm.get("chequeNo"));
			tmpFile.set("submitSysDate", fm.get("submitSysDate"));
			tmpFile.set("status", fm.get("status"));
			tmpFile.set("submitBranch", fm.get("submitBranch"));
			tmpFile.set("forBranch", fm.get("forBranch"));
			tmpFile.set("statusDate", fm.get("statusDate"));
			tmpFile.set("branchName", fm.get("branchName"));
			tmpFile.set("payerFlag", fm.get("payerFlag"));
			tmpFile.set("amount", fm.get("amount"));
			tmpFile.set("submitNo", fm.get("submitNo"));
			tmpFile.insert();
		}

	}

	public void loadChqNo(String bankCode, String accountNo, String chequeNo) throws Exception {
		System.out.println(" ---- loadByChqNo  ----  ");
		System.out.println(" bc : " + bankCode);
		System.out.println(" ac : " + accountNo);
		System.out.println(" cn : " + chequeNo);
		String key = bankCode + accountNo + chequeNo;
		Mrecord fm = CFile.opens("cheque@cbranch");
		boolean isFind = fm.equalGreat(key);
		for (; isFind
				&& (key.compareTo(fm.get("bankCode") + fm.get("accountNo") + fm.get("chequeNo")) == 0); isFind = fm
				.next()) {
			tmpFile.set("bankCode", fm.get("bankCode"));
			tmpFile.set("accountNo", fm.get("accountNo"));
			tmpFile.set("chequeNo", fm.get("chequeNo"));
			tmpFile.set("submitSysDate", fm.get("submitSysDate"));
			tmpFile.set("status", fm.get("status"));
			tmpFile.set("submitBranch", fm.get("submitBranch"));
			tmpFile.set("forBranch", fm.get("forBranch"));
			tmpFile.set("statusDate", fm.get("statusDate"));
			tmpFile.set("branchName", fm.get("branchName"));
			tmpFile.set("payerFlag", fm.get("payerFlag"));
			tmpFile.set("amount", fm.get("amount"));
			tmpFile.set("submitNo", fm.get("submitNo"));
			tmpFile.insert();
		}

	}

	/**
	 * chequeNo here is the full key, bankCode plus accountNo plus chequeNo (3 + 16 + 10 = 29
	 * characters), because the loop compares it to all three fields joined.
	 */
	public void startGetChequeNo(String chequeNo, String myStatus, String statusDate) throws Exception {
		System.out.println("  ---- >>> Start Get ChequeNo = " + chequeNo);
		String[] fil = { "bankCode", "accountNo", "chequeNo", "sysDate", "chequeDate", "amount", "usedAmount",
				"balanceAmount", "branchName", "citizenID", "payerFirstName", "status", "statusDate", "submitSysDate",
				"payerFlag", "forBranch", "submitBranch", "fmore", "fmod", "linkDishonourCheque", "mprint" };
		int[] fis = { 3, 16, 10, 8, 8, 12, 12, 12, 30, 13, 50, 1, 8, 8, 1, 3, 3, 2, 1, 12,1 };

		tmpFile = new TempMasicFile("rptbranch", fil, fis);
		tmpFile.keyField(false, false, new String[] { "bankCode", "accountNo", "chequeNo" });
		tmpFile.buildTemp();
		System.out.println(" ---- can build TempMasicFile ---- ");
		Mrecord fm = CFile.opens("cheque@cbranch");
		boolean isFind = fm.equalGreat(chequeNo);
		for (; isFind && (chequeNo.compareTo(fm.get("bankCode") + fm.get("accountNo") + fm.get("chequeNo")) == 0); isFind = fm.next()) {
			// Rows are kept when both status and statusDate match, or for every record when the
			// caller passes "0" and "00000000".
			if ((myStatus.compareTo(fm.get("status")) == 0 && statusDate.compareTo(fm.get("statusDate")) == 0)||
					((myStatus.compareTo("0") == 0 && statusDate.compareTo("00000000") == 0))) {
				tmpFile.set("bankCode", fm.get("bankCode"));
				tmpFile.set("accountNo", fm.get("accountNo"));
				tmpFile.set("chequeNo", fm.get("chequeNo"));
				tmpFile.set("sysDate", fm.get("sysDate"));
				tmpFile.set("chequeDate", fm.get("chequeDate"));
				tmpFile.set("amount", fm.get("amount"));
				tmpFile.set("branchName", fm.get("branchName"));
				tmpFile.set("citizenID", fm.get("citizenID"));
				tmpFile.set("payerFirstName", fm.get("payerFirstName").trim());
				tmpFile.set("status", fm.get("status"));
				tmpFile.set("statusDate", fm.get("statusDate"));
				tmpFile.set("submitSysDate", fm.get("submitSysDate"));
				tmpFile.set("payerFlag", fm.get("payerFlag"));
				tmpFile.set("forBranch", fm.get("submitBranch"));
				tmpFile.set("submitBranch", fm.get("submitBranch"));
				tmpFile.set("linkDishonourCheque", fm.get("linkDishonourCheque"));
				// Balance, the more flag and the modified flag are looked up per row with the full
				// cheque key.
				String balance = BlClearing.getBalanceAmountNo(chequeNo);
				String usedAmount = M.subnum(fm.get("amount"), balance);
				System.out.println(" balance = " + balance + " usedAmount = " + usedAmount);
				tmpFile.set("usedAmount", usedAmount);
				tmpFile.set("balanceAmount", balance);
				String more = BlClearing.moreCheque(chequeNo);
				tmpFile.set("fmore", more);
				if(BlVerifyCheque.isModified(chequeNo,fm.get("submitSysDate"))){
				   tmpFile.set("fmod", "1");
				}else{
				   tmpFile.set("fmod", "");	
				}
				tmpFile.set("mprint", fm.get("mprint"));
				tmpFile.insert();
			}
		}
	}

	public void startLoadDetail(String chequeNo) throws Exception {
		String[] fil = { "isType", "submitNo", "paymentID", "typeOfPolicy", "policyNo", "rpNo", "payPeriod",
				"premium", "userID", "ownerSaleID", "ownerDepositNo" };
		int[] fis = { 2, 12, 12, 1, 8, 12, 6, 12, 7, 10, 5 };
		tmpFile = new TempMasicFile("rptbranch", fil, fis);
		tmpFile.keyField(false, false, new String[] { "isType", "submitNo", "policyNo", "payPeriod" });
		tmpFile.buildTemp();
		System.out.println(" ---- can build TempMasicFile in startLoadDetail chqno : " + chequeNo);

		String[] filv = { "submitNo" };
		int[] fisv = { 12, 8 };
		TempMasicFile tmpSN = new TempMasicFile("rptbranch", filv, fisv);
		tmpSN.keyField(false, false, new String[] { "submitNo" });
		tmpSN.buildTemp();

		String[] filt = { "submitNo", "paymentID", "submitSysDate", "branch", "payAmount" };
		int[] fist = { 12, 12, 8, 3, 12 };
		TempMasicFile tmpSR = new TempMasicFile("rptbranch", filt, fist);
		tmpSR.keyField(false, false, new String[] { "submitNo" });
		tmpSR.buildTemp();

		Mrecord fm = CFile.opens("cheque@cbranch");
		boolean isFind = fm.equalGreat(chequeNo);
		for (; isFind && (chequeNo.compareTo(fm.get("bankCode") + fm.get("accountNo") + fm.get("chequeNo")) == 0); isFind = fm.next()) {
			// SR submit numbers are complete in the cheque file and go to tmpSR. All others are
			// collected in tmpSN and expanded from the dsubmit files afterwards.
			if (BlClearing.isSRRecord(fm.get("submitNo"))) {
				tmpSR.set("submitNo", fm.get("submitNo"));
				tmpSR.set("paymentID", fm.get("paymentID"));
				tmpSR.set("submitSysDate", fm.get("submitSysDate"));
				tmpSR.set("branch", fm.get("branch"));
				// The amount credited to this SR line is derived from the record's virtualAmount
				// and balance.
				tmpSR.set("payAmount", M.subnum(fm.get("virtualAmount"), fm.get("balance")));
				tmpSR.insert();
			} else {
				tmpSN.set("submitNo", fm.get("submitNo"));
				tmpSN.insert();
			}

		}

		System.out.println(" tmpSN.fileSize = " + tmpSN.fileSize());
		System.out.println(" tmpSR.fileSize = " + tmpSR.fileSize());

		for (isFind = tmpSN.first(); isFind; isFind = tmpSN.next()) {
			loadDsubmitFile(tmpSN.get("submitNo"));
		}
		tmpSN.close();

		for (isFind = tmpSR.first(); isFind; isFind = tmpSR.next()) {
			System.out.println(" policyNo = " + tmpSR.get("submitNo"));
			// The first two characters of an SR submitNo become isType, and the rest is used as
			// the policy number and for the getUserSR lookup.
			tmpFile.set("isType", tmpSR.get("submitNo").substring(0, 2));
			tmpFile.set("submitNo", tmpSR.get("submitNo"));
			tmpFile.set("paymentID", tmpSR.get("paymentID"));
			tmpFile.set("typeOfPolicy", "-");
			tmpFile.set("policyNo", tmpSR.get("submitNo").substring(2));
			tmpFile.set("rpNo", "-");
			tmpFile.set("payPeriod", "");
			tmpFile.set("premium", tmpSR.get("payAmount"));
			tmpFile.set("userID", getUserSR(tmpSR.get("submitNo").substring(2), tmpSR.get("branch"), tmpSR.get("paymentID"), tmpSR.get("submitNo").substring(0, 2)));
			tmpFile.set("ownerSaleID", "0000000000");
			tmpFile.set("ownerDepositNo", "00000");
			tmpFile.insert();
		}
		tmpSR.close();
		
		System.out.println(" finished ");
	}

	public Mrecord openfile(String submitNo) throws Exception {
		System.out.println(" ------------- openfile's submitNo :" + submitNo + " ------------------ ");
		String fileName = "dsubmit";
		String datalib = "cbranch";
		String YY = M.dec(submitNo.substring(3, 5));
		System.out.println(" YY : " + YY);
		CFile.opens(fileName + "@" + datalib);
		boolean isFind = false;
		// The loop keeps trying dsubmit file names until one holds submitNo or the next name does
		// not exist. It then falls back to uldsubmit@universal in the same way. Each pass appends
		// YY to the name built so far.
		while (CFile.isFileExist(fileName + "@" + datalib) && !isFind) {
			System.out.println(" -- inner Tradition :");
			Mrecord fm = CFile.opens(fileName + "@" + datalib);
			isFind = fm.equalGreat(submitNo) && (submitNo.compareTo(fm.get("submitNo")) == 0);
			if (isFind) {
				return fm;
			}
			fileName += YY;
			System.out.println(" fileName :" + fileName);
			YY = M.dec(YY);
		}
		System.out.println(" -------- find universal  ----------- submitNo : " + submitNo);
		String Y = M.dec(submitNo.substring(3, 5));

		String filename = "uldsubmit";
		String universal = "universal";
		Mrecord uni = CFile.opens(filename + "@" + universal);
		boolean lgs = false;
		while (CFile.isFileExist(filename + "@" + universal) && !lgs) {
			uni = CFile.opens(filename + "@" + universal);
			lgs = uni.equalGreat(submitNo) && (submitNo.compareTo((uni.get("submitNo"))) == 0);
			if (lgs) {
				return uni;
			}
			filename += Y;
			Y = M.dec(Y);
		}
		System.out.println(" find universal " + submitNo);
		// Reached only when no file held submitNo. It returns the last universal cursor, not null,
		// so the caller's submitNo comparison is what stops it from loading anything.
		return uni;
	}

	public void loadDsubmitFile(String submitNo) throws Exception {
		// openfile --> DataBase file
		Mrecord fm = openfile(submitNo);
		if (fm == null)
			return;

		boolean isFind = true;
		// isFind starts true because openfile leaves the cursor on the first matching record. The
		// loop stops at the first record with another submitNo.
		for (; isFind && submitNo.compareTo(fm.get("submitNo")) == 0; isFind = fm.next()) {
			tmpFile.set("isType", "SN");
			tmpFile.set("submitNo", fm.get("submitNo"));
			tmpFile.set("paymentID", fm.get("paymentID"));
			tmpFile.set("typeOfPolicy", fm.get("typeOfPolicy"));
			tmpFile.set("policyNo", fm.get("tempPolicyNo"));
			tmpFile.set("rpNo", fm.get("rpNo"));
			tmpFile.set("payPeriod", fm.get("payPeriod"));
			tmpFile.set("premium", M.addnum(fm.get("premium"), "0" + ".00"));
			tmpFile.set("userID", fm.get("userID"));
			tmpFile.set("ownerSaleID", fm.get("ownerSalesID"));
			tmpFile.set("ownerDepositNo", fm.get("ownerDepositNo"));

			tmpFile.insert();
		}
	}

	public String getUserSR(String policyNo, String submitBranch, String paymentID, String serviceType)
			throws Exception {
		System.out.println(" -- innser getUserSR policyNo = " + policyNo);
		System.out.println(" submitBranch = " + submitBranch);
		System.out.println(" paymentID    = " + paymentID);
		System.out.println(" serviceType  = " + serviceType);
		String userId = "";
		Mrecord fm = CFile.opens("servicecheque@srvservice");
		// Key 3 is sought with submitBranch plus paymentID. The first record that also matches
		// serviceType and policyNo supplies userID. With no match, the result is an empty string.
		fm.start(3);
		boolean isFind = fm.equal(submitBranch + paymentID);
		System.out.println(" ----------- >>>> okfind : " + isFind + " key3 = " + submitBranch + paymentID);
		for (; isFind && submitBranch.compareTo(fm.get("submitBranch")) == 0
				&& paymentID.compareTo(fm.get("paymentID")) == 0; isFind = fm.next()) {
			if (serviceType.compareTo(fm.get("serviceType")) == 0
					&& policyNo.compareTo(fm.get("policyNo")) == 0) {
				userId = fm.get("userID");
				break;
			}
		}
		System.out.println(" ----------- >>>> userID : " + userId);
		return userId;
	}

	public void startChequeChqFile(String chqno) throws Exception {
		String[] fil = { "bankCode", "accountNo", "chequeNo", "obankCode", "oaccountNo", "ochequeNo", "ochequeDate",
				"obranchName", "payerFirstName", "citizenID", "payerFlag", "amount", "submitSysDate", "status",
				"reason", "sysDate", "sysTime", "userID" };
		int[] fis = { 3, 16, 10, 3, 16, 10, 8, 30, 50, 13, 1, 12, 8, 1, 200, 8, 8, 7 };
		tmpFile = new TempMasicFile("rptbranch", fil, fis);
		tmpFile.keyField(false, false, new String[] { "bankCode", "accountNo", "chequeNo" });
		tmpFile.buildTemp();

		Mrecord fm = CFile.opens("cheque@cbranch");
		Mrecord fc = CFile.opens("chequechange@cbranch");

		boolean isFind = fm.equalGreat(chqno);
		if ((isFind) && (chqno.compareTo(fm.get("bankCode") + fm.get("accountNo") + fm.get("chequeNo")) == 0)) {
			isFind = fc.equalGreat(chqno);
			boolean isData = false;
			for (; isFind && (chqno.compareTo(fc.get("bankCode") + fc.get("accountNo") + fc.get("chequeNo")) == 0); isFind = fc
					.next()) {
				isData = true;
				tmpFile.set("bankCode", fc.get("bankCode"));
				tmpFile.set("accountNo", fc.get("accountNo"));
				tmpFile.set("chequeNo", fc.get("chequeNo"));
				tmpFile.set("obankCode", fc.get("obankCode"));
				tmpFile.set("oaccountNo", fc.get("oaccountNo"));
				tmpFile.set("ochequeNo", fc.get("ochequeNo"));
				tmpFile.set("ochequeDate", fc.get("ochequeDate"));
				tmpFile.set("obranchName", fc.get("obranchName"));
				tmpFile.set("payerFirstName", fc.get("payerFirstName").trim());
				tmpFile.set("citizenID", fc.get("citizenID"));
				tmpFile.set("payerFlag", fc.get("payerFlag"));
				tmpFile.set("amount", fc.get("amount"));
				tmpFile.set("submitSysDate", fc.get("submitSysDate"));
				tmpFile.set("status", fc.get("status"));
				tmpFile.set("reason", fc.get("reason").trim());
				tmpFile.set("sysDate", fc.get("sysDate"));
				tmpFile.set("sysTime", fc.get("sysTime"));
				tmpFile.set("userID", fc.get("userID"));

			}
			// insert runs once, after the loop, so only the last matching chequechange record
			// reaches tmpFile. If there are no change records, nothing is written.
			if (isData) {
				tmpFile.insert();
			}
		}
	}

	public void startClearing(String chqNo, String myStatus) throws Exception {
		String[] fil = { "bankCode", "accountNo", "chequeNo", "chequeDate", "branchName", "payerFirstName",
				"citizenID", "payerFlag", "amount", "sysDate", "status", "statusDate", "paymentID", "submitNo",
				"linkDishonourCheque" };
		int[] fis = { 3, 16, 10, 8, 30, 50, 13, 1, 12, 8, 1, 8, 12, 12, 12 };
		tmpFile = new TempMasicFile("rptbranch", fil, fis);
		tmpFile.keyField(false, true, new String[] { "bankCode", "accountNo", "chequeNo", "paymentID" });
		tmpFile.buildTemp();
		System.out.println(" ---- can build TempMasicFile in startClearing ---- ");

		String[] fk = { "branch", "linkDishonourCheque", "status" };
		int[] fik = { 3, 12, 1 };
		TempMasicFile tk = new TempMasicFile("rptbranch", fk, fik);
		tk.keyField(false, false, new String[] { "linkDishonourCheque" });
		tk.buildTemp();

		Mrecord fm = CFile.opens("cheque@cbranch");
		Mrecord fa = CFile.opens("attachcheque@cbranch");

		boolean isFind = fm.equalGreat(chqNo);
		for (; isFind && (chqNo.compareTo(fm.get("bankCode") + fm.get("accountNo") + fm.get("chequeNo")) == 0); isFind = fm
				.next()) {

			if (myStatus.compareTo(fm.get("status")) == 0) {
				tk.set("branch", fm.get("branch"));
				tk.set("linkDishonourCheque", fm.get("linkDishonourCheque"));
				tk.set("status", fm.get("status"));
				tk.insert();
			}
		}
		System.out.println(" ------------ >> tk.fileSize() = " + tk.fileSize());
		// Key 1 of both files must order by branch then paymentID. The seeks below use branch plus
		// linkDishonourCheque, and the loops compare against exactly that pair.
		fm.start(1);
		fa.start(1);
		for (isFind = tk.first(); isFind; isFind = tk.next()) {
			String key = tk.get("branch") + tk.get("linkDishonourCheque");
			// Attach rows are read only where paymentID equals the cheque's linkDishonourCheque
			// and the reason is blank. Blank-reason rows are the complement of what
			// startGetReasonBounce returns.
			if (tk.get("status").compareTo("M") == 0 || tk.get("status").compareTo("B") == 0) {
				isFind = fa.equalGreat(key);
				System.out.println(" atchq  key : " + key + " is = " + isFind);
				for (; isFind && (key.compareTo(fa.get("branch") + fa.get("paymentID")) == 0); isFind = fa.next()) {
					if (fa.get("reason").trim().length() == 0) {
						System.out.println(" *** paymentID = " + fa.get("branch") + fa.get("paymentID"));
						// Attach rows carry no cheque identity, so the cheque columns are filled
						// with zeros and the status is fixed as M.
						tmpFile.set("bankCode", "000");
						tmpFile.set("accountNo", M.setlen("0", 16));
						tmpFile.set("chequeNo", M.setlen("0", 10));
						tmpFile.set("chequeDate", M.setlen("0", 8));
						tmpFile.set("branchName", "");
						tmpFile.set("payerFirstName", "");
						tmpFile.set("citizenID", M.setlen("0", 12));
						tmpFile.set("payerFlag", "");
						tmpFile.set("amount", fa.get("amount"));
						tmpFile.set("sysDate", fa.get("sysDate"));
						System.out.println(" Aoil bug sysDate = " + tmpFile.get("sysDate") + " "
								+ fa.get("sysDate"));
						tmpFile.set("status", "M");
						tmpFile.set("statusDate", fa.get("sysDate"));
						tmpFile.set("paymentID", fa.get("paymentID"));
						tmpFile.set("submitNo", M.setlen("0", 12));
						tmpFile.set("linkDishonourCheque", M.setlen("0", 12));
						tmpFile.insert();
					}
				}
			}
			// Together with the B test, this runs for every status except M. M rows get only the
			// attachcheque lines above, B rows get both sets, and any other status gets only the
			// cheque lines.
			if (tk.get("status").compareTo("B") == 0 || tk.get("status").compareTo("M") != 0) {
				isFind = fm.equalGreat(key);
				System.out.println(" key : " + key + " is = " + isFind);
				for (; isFind && (key.compareTo(fm.get("branch") + fm.get("paymentID")) == 0); isFind = fm.next()) {

					tmpFile.set("bankCode", fm.get("bankCode"));
					tmpFile.set("accountNo", fm.get("accountNo"));
					tmpFile.set("chequeNo", fm.get("chequeNo"));
					tmpFile.set("chequeDate", fm.get("chequeDate"));
					tmpFile.set("branchName", fm.get("branchName").trim());
					tmpFile.set("payerFirstName", fm.get("payerFirstName").trim());
					tmpFile.set("citizenID", fm.get("citizenID"));
					tmpFile.set("payerFlag", fm.get("payerFlag"));
					tmpFile.set("amount", fm.get("amount"));
					tmpFile.set("sysDate", fm.get("sysDate"));
					tmpFile.set("status", fm.get("status"));
					tmpFile.set("statusDate", fm.get("statusDate"));
					tmpFile.set("paymentID", fm.get("paymentID"));
					tmpFile.set("submitNo", fm.get("submitNo"));
					tmpFile.set("linkDishonourCheque", fm.get("linkDishonourCheque"));
					tmpFile.insert();
				}
			}

		}
	}

	public void startGetReasonBounce(String chequeKey) throws Exception {
		String[] fil = { "branch", "paymentID", "bankCode", "accountNo", "chequeNo", "reason", "sysDate" };
		int[] fis = { 3, 12, 3, 16, 10, 2, 8 };
		tmpFile = new TempMasicFile("rptbranch", fil, fis);
		tmpFile.keyField(true, false, new String[] { "bankCode", "accountNo", "chequeNo" });
		tmpFile.buildTemp();
		System.out.println(" ------ start GetReasonBounce buildTempMasicFile !!! chqno : " + chequeKey);
		Mrecord fa = CFile.opens("attachcheque@cbranch");
		boolean isFind = fa.equalGreat(chequeKey);
		System.out.println(" isOk = " + isFind);
		for (; isFind && (chequeKey.compareTo(fa.get("bankCode") + fa.get("accountNo") + fa.get("chequeNo")) == 0); isFind = fa.next()) {
			if (fa.get("reason").trim().length() != 0) {
				tmpFile.set("branch", fa.get("branch"));
				tmpFile.set("paymentID", fa.get("paymentID"));
				tmpFile.set("bankCode", fa.get("bankCode"));
				tmpFile.set("accountNo", fa.get("accountNo"));
				tmpFile.set("chequeNo", fa.get("chequeNo"));
				tmpFile.set("reason", fa.get("reason"));
				tmpFile.set("sysDate", fa.get("sysDate"));
				tmpFile.insert();
			}
		}
		System.out.println(" ------ start GetReasonBounce tmpFile.fileSize() = " + tmpFile.fileSize());
	}

	public void startLoadPrintAccountCheque(String accountKey) throws Exception {

		String[] fis = { "chequeNo", "submitNo", "sysDate", "status" };
		int[] fos = { 10, 12, 8, 1 };
		TempMasicFile tu = new TempMasicFile("rptbranch", fis, fos);
		tu.keyField(false, false, new String[] { "chequeNo", "submitNo" });
		tu.buildTemp();
		Mrecord fm = CFile.opens("cheque@cbranch");
		boolean isOk = fm.equalGreat(accountKey);
		// accountKey is bankCode plus accountNo, and every cheque on that account is collected
		// before loadDsubmit expands them.
		for (; isOk && (accountKey.compareTo(fm.get("bankCode") + fm.get("accountNo")) == 0); isOk = fm.next()) {
			tu.set("chequeNo", fm.get("chequeNo"));
			tu.set("submitNo", fm.get("submitNo"));
			tu.set("sysDate", fm.get("sysDate"));
			tu.set("status", fm.get("status"));
			tu.insert();
		}
		System.out.println(" --- >>> tu.fileSize() = " + tu.fileSize());
		loadDsubmit(tu);
	}

	public void loadDsubmit(TempMasicFile tu) throws Exception {
		String[] fis = { "chequeNo", "payDate", "status", "submitNo", "ownerDepositNo", "ownerSalesID",
				"policyNo", "typeOfPolicy", "rpNo", "payPeriod", "premium", "insuredName", "insuredAddress",
				"payDate", "userID" };
		int[] fos = { 10, 8, 1, 12, 5, 10, 8, 1, 12, 6, 9, 100, 100, 8, 7 };
		tmpFile = new TempMasicFile("rptbranch", fis, fos);
		tmpFile.keyField(true, false, new String[] { "chequeNo", "payDate" });
		tmpFile.buildTemp();
		System.out.println(" ---- >>. start loadDsubmit : tmp.fileSize() = " + tu.fileSize());
		Mrecord fm = CFile.opens("dsubmit@cbranch");

		boolean isOk = false;
		for (boolean first = tu.first(); first; first = tu.next()) {
			isOk = fm.equalGreat(tu.get("submitNo"));
			String str = "XXX";
			// The yearly file is tried only when the first seek landed on some other record. Its
			// suffix comes from characters 2–3 of that record's sysDate. If the seek found nothing
			// at all, no fallback is tried and the cheque adds no rows.
			if (isOk && (tu.get("submitNo").trim().compareTo(fm.get("submitNo")) != 0)) {
				str = fm.get("sysDate").substring(2, 4);
				fm = CFile.opens("dsubmit" + str + "@cbranch");
				isOk = fm.equalGreat(tu.get("submitNo"));

			}
			String policyNo = "";
			String insuredName = "";
			String insuredAddress = "";
			for (; isOk && (tu.get("submitNo").compareTo(fm.get("submitNo")) == 0); isOk = fm.next()) {
				tmpFile.set("chequeNo", tu.get("chequeNo"));
				tmpFile.set("payDate", fm.get("payDate"));
				tmpFile.set("status", tu.get("status"));
				tmpFile.set("submitNo", fm.get("submitNo"));

				tmpFile.set("ownerDepositNo", fm.get("ownerDepositNo"));
				tmpFile.set("ownerSalesID", fm.get("ownerSalesID"));
				tmpFile.set("policyNo", fm.get("tempPolicyNo"));
				tmpFile.set("typeOfPolicy", fm.get("typeOfPolicy"));
				tmpFile.set("rpNo", fm.get("rpNo"));
				tmpFile.set("payPeriod", fm.get("payPeriod"));
				tmpFile.set("premium", fm.get("premium"));

				tmpFile.set("userID", fm.get("userID"));

				// The master lookup runs only when tempPolicyNo changes from the previous row, so
				// consecutive rows for one policy reuse the name and address. The cache resets for
				// each tu row.
				if (policyNo.compareTo(fm.get("tempPolicyNo")) != 0) {

					Result rs = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit",
							new Object[] { fm.get("typeOfPolicy"), fm.get("tempPolicyNo") });
					System.out
							.println("------Result ------- " + rs.status());
					// A failed search fills both columns with placeholder x's instead of leaving
					// them blank.
					if (rs.status() != 0) {
						insuredName = "xxxxxxxxxx";
						insuredAddress = "xxxxxxxxxx";
					} else {
						Vector dat = (Vector) rs.value();
						Record reada = new Raddress().copy();

						System.out
								.println("++++++++++++ Check get +++++++++++++++++++" + dat.size());
						// The result vector is read with the name record at index 1 and the
						// address record at index 2.
						if (dat.size() > 1) {
							reada.putBytes((byte[]) dat.elementAt(2));
							
							// address
							String addressRes[] = AddressFnc.format2LineAddress(reada.get("address"), reada.get("tumbon"), reada.get("zipCode"));
							insuredAddress = addressRes[0].trim()+" "+addressRes[1].trim();
							
							// Name
							Record reads = new Rname().copy();
							reads.putBytes((byte[]) dat.elementAt(1));
							insuredName = Prename.getAbb(reads.get("preName").trim())
									+ reads.get("firstName").trim() + " "
									+ reads.get("lastName").trim();

						}
					}
					policyNo = fm.get("tempPolicyNo");
				}
				System.out.println(" insuredName : " + insuredName);
				System.out.println(" address: " + insuredAddress);
				tmpFile.set("insuredName", insuredName);
				tmpFile.set("insuredAddress", insuredAddress);
				tmpFile.insert();
			}
		}
	}

	public void startLoadReceiptChequeBounce(String submitNo, String payBy) throws Exception {
		String[] fis = { "policyNo", "insuredName", "rpNo", "payPeriod", "typeOfPolicy", "userID", "reqName" };
		int[] fos = { 8, 150, 12, 6, 1, 7, 150 };
		tmpFile = new TempMasicFile("rptbranch", fis, fos);
		tmpFile.keyField(true, false, new String[] { "rpNo" });
		tmpFile.buildTemp();
		System.out.println(" ---- >>.getRpDetail : build success !!! ");
		// The fallback file suffix is derived from characters 2–3 of the system date.
		String YY = M.subnum(DateInfo.sysDate().substring(2, 4), "1");
		System.out.println(" startLoadReceiptChequeBounce :" + submitNo + " YY " + YY);
		Mrecord fm = CFile.opens("dsubmit@cbranch");
		// The current dsubmit file is tried first, and the dated file only when submitNo is not
		// there.
		boolean ok = (fm.equalGreat(submitNo) && fm.get("submitNo").equals(submitNo));
		if (!ok) {
			fm = CFile.opens("dsubmit" + YY + "@cbranch");
			ok = (fm.equalGreat(submitNo) && fm.get("submitNo").equals(submitNo));
		}
		// payBy R reads receipt control files chosen by policy type, and T reads trpctrl. Any
		// other value leaves tmpFile empty.
		if (payBy.equals("R")) {
			Mrecord oc = null;
			for (; ok && (fm.get("submitNo").equals(submitNo)); ok = fm.next()) {
				// An empty paymentType also passes, since indexOf("") is 0 for any string.
				boolean have = ("23456".indexOf(fm.get("paymentType")) >= 0);
				if (have) {
					System.out.println(" --- >>. payBy : " + fm.get("paymentType"));
					oc = openRp(oc, fm.get("typeOfPolicy"), fm.get("rpNo"));
					if (oc.equal(fm.get("rpNo"))) {
						System.out.println(" ----------- LLL 2 ");
						tmpFile.set("policyNo", oc.get("policyNo"));
						System.out.println(" ----------- LLL 3 ");
						tmpFile.set("insuredName",
								getInsuredName(fm.get("typeOfPolicy"), oc.get("policyNo")));
						tmpFile.set("rpNo", oc.get("rpNo"));
						tmpFile.set("payPeriod", oc.get("payPeriod"));
						tmpFile.set("typeOfPolicy", fm.get("typeOfPolicy"));
						tmpFile.set("userID", oc.get("userID"));
						tmpFile.set("reqName", getRequestPerson(oc.get("submitBranch"), oc.get("rpNo"),
								oc.get("requestDate"), fm.get("typeOfPolicy")));
						tmpFile.insert();
					}
				}
			}
		} else if (payBy.equals("T")) {
			System.out.println(" -------- >>> receiptFlag : " + payBy);
			Mrecord trc = CFile.opens("trpctrl@receipt");
			for (; ok && fm.get("submitNo").equals(submitNo); ok = fm.next()) {
				if ("23456".indexOf(fm.get("paymentType")) >= 0) {
					System.out.println(" --------- >>> A 1 ");
					if (trc.equal(fm.get("rpNo")) && trc.get("rpNo").equals(fm.get("rpNo"))) {
						tmpFile.set("policyNo", trc.get("policyNo"));
						tmpFile.set("insuredName", getInsuredName("T", trc.get("policyNo")));
						tmpFile.set("rpNo", trc.get("rpNo"));
						tmpFile.set("payPeriod", fm.get("payPeriod"));
						tmpFile.set("typeOfPolicy", fm.get("typeOfPolicy"));
						tmpFile.set("userID", "0000000");
						tmpFile.set("reqName", getRequestTrpPerson(fm.get("submitBranch"), trc.get("rpNo"), trc
								.get("requestDate"), "T"));
						tmpFile.insert();
					}
				}
			}

		}
	}

	public Mrecord openRp(Mrecord oc, String typeOfPolicy, String rpNo) throws Exception {
		System.out.println(" -- > 1 ");
		Mrecord orc = CFile.opens("orctrl@receipt");
		// Any first character other than I, O, U or W keeps orctrl@receipt. The oc argument is not
		// used.
		switch (typeOfPolicy.charAt(0)) {
		case 'I':
			orc = CFile.opens("irctrl@receipt");
			break;
		case 'O':
			orc = CFile.opens("orctrl@receipt");
			break;
		case 'U':
			orc = CFile.opens("ulrctrl@universal");
			break;
		case 'W':
			orc = CFile.opens("wrctrl@receipt");
			break;
		}
		System.out.println(" --- LL 1 ");
		return orc;
	}

	public String getInsuredName(String typeOfPolicy, String policyNo) throws Exception {
		String insuredName = "";
		Mrecord pm = CFile.opens("ordmast@mstpolicy");
		switch (typeOfPolicy.charAt(0)) {
		case 'I':
			pm = CFile.opens("indmast@mstpolicy");
			break;
		case 'O':
			pm = CFile.opens("ordmast@mstpolicy");
			break;
		case 'U':
			pm = CFile.opens("universallife@universal");
			break;
		case 'W':
			pm = CFile.opens("whlmast@mstpolicy");
			break;
		}

		// A typeOfPolicy of "T" falls to the default ordmast file first. nbinsured is consulted
		// only when the policy is not found there.
		if (pm.equal(policyNo)) {
			Mrecord nm = CFile.opens("name@mstperson");
			if (nm.equal(pm.get("nameID"))) {
				insuredName = Prename.getAbb(nm.get("preName").trim())+ nm.get("firstName").trim()+ "  "+ nm.get("lastName").trim();

			}
		} else if (typeOfPolicy.equals("T")) {
			Mrecord insured = CFile.opens("nbinsured@cbranch");
			if (insured.equal(policyNo)) {
				// The nbinsured format puts a space after the prefix abbreviation, which the
				// master-file format above does not. Both put two spaces between first and last
				// name.
				insuredName = Prename.getAbb(insured.get("preName").trim())+ " "+ insured.get("firstName").trim()+ "  "+ insured.get("lastName").trim();
			}
		}
		return insuredName;
	}

	public String getRequestPerson(String submitBranch, String rpNo, String reqDate, String payBy)
			throws Exception {
		String askSaleID = "";
		String reqName = "";
		try {
			String day = "17";
			// reqDate is compared as a string against the fixed value. At or above it, the day
			// threshold comes from the branch configuration instead of the default.
			if (reqDate.compareTo("25530317") >= 0) {
				day = Receipt.getDayToAsk(submitBranch);
			}
			System.out.println(" day :" + day);
			// payBy actually receives the policy type and is turned into the set of receiptFlag
			// codes accepted from the ask file.
			if (payBy.charAt(0) == 'I') {
				payBy = "IX";
			} else if (payBy.charAt(0) == 'U') {
				payBy = "AB";
			} else {
				payBy = "OWZU";
			}

			Mrecord ask;
			// When the request day is at or past the threshold, the next month's ask file is
			// searched as well. Both sides are two-character strings, so the string comparison
			// matches numeric order.
			if (reqDate.substring(6).compareTo(day) >= 0) {
				String nextYM = DateInfo.nextMonth(reqDate.substring(0, 6)).substring(0, 6);
				ask = CFile.opens("ask" + nextYM + "@cbranch");
				System.out.println("yyyymm == " + nextYM + "  " + submitBranch);
				ask.start(2);
				boolean r = ask.equal(submitBranch + rpNo);
				for (; r && (submitBranch + rpNo).compareTo(ask.get("branch") + ask.get("rpNo")) == 0; r = ask
						.next()) {
					if (payBy.indexOf(ask.get("receiptFlag")) >= 0) {
						askSaleID = ask.get("askSaleID");
						reqName = getDepNoAndName(askSaleID);
					}
				}
			}
			// The current month's ask file is scanned after the next month's, so a match here
			// replaces reqName from the next-month scan. Within each scan, the last matching row
			// wins.
			ask = CFile.opens("ask" + reqDate.substring(0, 6) + "@cbranch");
			System.out.println("yyyymm == " + ask.name());
			ask.start(2);
			boolean r = ask.equal(submitBranch + rpNo);
			for (; r && (submitBranch + rpNo).compareTo(ask.get("branch") + ask.get("rpNo")) == 0; r = ask.next()) {
				if (payBy.indexOf(ask.get("receiptFlag")) >= 0) {
					askSaleID = ask.get("askSaleID");
					reqName = getDepNoAndName(askSaleID);
				}
			}

		} catch (Exception e) {
		}
		System.out.println(" reqName :" + reqName);
		return reqName;
	}

	public String getDepNoAndName(String salesID) throws Exception {
		String rs = "";
		try {
			// One BraSales instance is created lazily and reused for every later lookup on this
			// object.
			if (bsale == null)
				bsale = new BraSales();
			bsale.getBySalesID(salesID);
			rs = bsale.getSnRec("preName") + " " + bsale.getSnRec("firstName") + " " + bsale.getSnRec("lastName");
		} catch (Exception e) {
		}
		return rs;
	}

	public String getRequestTrpPerson(String submitBranch, String rpNo, String reqDate, String payBy)
			throws Exception {
		String reqName = "";
		try {
			String day = "20";
			if (reqDate.compareTo("25530317") >= 0) {
				day = Receipt.getDayToAsk(submitBranch);
			}
			// Only a leading T widens the accepted receipt flags. Any other payBy is used as the
			// flag set unchanged.
			if (payBy.charAt(0) == 'T') {
				payBy = "TZ";
			}
			String ownerSaleID = "";
			Mrecord ask;
			if (reqDate.substring(6).compareTo(day) >= 0) {
				String nextym = DateInfo.nextMonth(reqDate.substring(0, 6)).substring(0, 6);
				ask = CFile.opens("ask" + nextym + "@cbranch");
				System.out.println("yyyymm == " + nextym + "  " + submitBranch);
				ask.start(2);
				boolean r = ask.equal(submitBranch + rpNo);
				for (; r && (submitBranch + rpNo).compareTo(ask.get("branch") + ask.get("rpNo")) == 0; r = ask
						.next()) {
					if (payBy.indexOf(ask.get("receiptFlag")) >= 0) {
						ownerSaleID = ask.get("ownerSaleID");
					}
				}
				if (ownerSaleID.trim().length() > 0) {
					reqName = getDepNoAndName(ownerSaleID);
				}
			}
			// ownerSaleID is not reset between the two scans. If this month has no match, the
			// next-month value is kept and its name is looked up again below.
			ask = CFile.opens("ask" + reqDate.substring(0, 6) + "@cbranch");
			System.out.println("yyyymm == " + ask.name());
			ask.start(2);
			boolean r = ask.equal(submitBranch + rpNo);
			for (; r && (submitBranch + rpNo).compareTo(ask.get("branch") + ask.get("rpNo")) == 0; r = ask.next()) {
				if (payBy.indexOf(ask.get("receiptFlag")) >= 0) {
					ownerSaleID = ask.get("ownerSaleID");
				}
			}

			if (ownerSaleID.trim().length() > 0) {
				reqName = getDepNoAndName(ownerSaleID);
			}

		} catch (Exception e) {
		}
		return reqName;
	}
}
