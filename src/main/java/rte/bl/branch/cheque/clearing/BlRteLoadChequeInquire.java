/*
 * Builds one report file per call by filling a temporary result file from the cheque files of the
 * branch and the files linked to them. makeReport reads the mode in arg[3] and calls one loader
 * for it. Each loader replaces the shared tmpFile with its own field layout and key, then walks
 * the cheque, cheque change, attached cheque, submit or receipt files. Some loaders first stage
 * records in helper temp files and then expand them. When the loader returns, makeReport writes
 * tmpFile to the requested file name, records the report status and closes tmpFile.
 */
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

	public class BlRteLoadChequeInquire implements InterfaceRpt 
	{
		/**
		 * Result file of the current mode. Each start method, and loadDsubmit for mode 7, assigns
		 * a fresh instance before filling it. makeReport then writes it out and closes it.
		 */
		TempMasicFile tmpFile;
		/**
		 * Created on the first getDepNoAndName call and reused by later sales lookups on the same
		 * instance.
		 */
		BraSales bsale;
		public BlRteLoadChequeInquire() throws Exception
		{
			System.out.println(" ------------------ BlRteLoadChequeInquire -------------- ");
		}
		/**
		 * The argument layout is as follows. arg[1] is the server passed to insertReportStatus,
		 * arg[2] is the output file name and arg[3] is the mode. The mode parameters start at
		 * arg[4]. For example, {"h","srv","out","5",chequeKey,"M"} calls
		 * startClearing(chequeKey,"M").
		 */
		public void makeReport(String[] arg) throws Exception
		{
			System.out.println("args === "+arg.length);
			String rphead = arg[0];
			String appesrv = arg[1];
			System.out.println("appesrv = "+appesrv);
			String filename = arg[2];
			System.out.println("filename = "+filename);
			for( int i = 3;i < arg.length;i++)
			{
				System.out.println(" args["+i+"] = "+arg[i]);
			}
			// The mode is trimmed before the compare, so " 3" selects mode 3. Modes 1 and 2 need
			// arg[4] to arg[6], modes 5 and 8 need two parameters, and the rest need one.
			if(arg[3].trim().compareTo("1") == 0)
				startLoadChequeFile(arg[4],arg[5],arg[6]);
			else if(arg[3].trim().compareTo("2") == 0)
			{
				// A caller that sends no branch (arg[7]) gets the cheque's rows of every branch.
				if(arg.length < 8)
					startGetChequeNo(arg[4],arg[5],arg[6]);
				else
				{
					System.out.println("MMMMMMMMM :args[7] = "+arg[7]);
					startGetChequeNo(arg[4],arg[5],arg[6],arg[7]);
				}
			}
			else if(arg[3].trim().compareTo("3") == 0)
			{
				startLoadDetail(arg[4]);
			}
			else if(arg[3].trim().compareTo("4") == 0)
				startChequeChqFile(arg[4]);
			else if(arg[3].trim().compareTo("5") == 0)
				startClearing(arg[4],arg[5]);
			else if(arg[3].trim().compareTo("6") == 0)
				startGetReasonBounce(arg[4]);
			else if(arg[3].trim().compareTo("7") == 0)
				startLoadPrintAccountCheque(arg[4]);	
			else if(arg[3].trim().compareTo("8") == 0)
				startLoadReceiptChequeBounce(arg[4],arg[5]);	
															
			// Shared tail for every mode. The temp contents are copied to the file named in arg[2]
			// before the status is set to 1 and before the temp file is closed.
			System.out.println("End startSearch process!  "+tmpFile.fileSize());
			RteRpt.recToTemp(tmpFile,filename);
			System.out.println("write temp --> complete");
			RteRpt.insertReportStatus(appesrv,filename,1);	
			System.out.println("write status report --> complete");						
			tmpFile.close();
		}	
		/**
		 * Mode 1. The loader is chosen by which of bkc, acn and chq compare equal to "0" under
		 * M.cmps. When bkc and chq are set and acn is "0", none of the six tests match, so the
		 * result file stays empty.
		 */
		public void startLoadChequeFile(String bkc,String acn,String chq) throws Exception
		{
			String[] nt = {"bankCode","accountNo","chequeNo","submitSysDate","status","submitBranch","forBranch","statusDate","branchName","payerFlag","amount","submitNo"};
			// Widths run parallel to the names. Bank 3, account 16 and cheque 10 give the
			// 29-character composite that the later modes use as a seek key.
			int[] zt = {3,16,10,8,1,3,3,8,30,1,12,12};
			tmpFile = new TempMasicFile("rptbranch",nt,zt);
			tmpFile.keyField(false,false,new String[]{"bankCode","accountNo","chequeNo","status"});
			tmpFile.buildTemp();
			if(M.cmps(acn,"0") == 0 && M.cmps(chq,"0") == 0 )
				loadBybank(bkc);
			else if(M.cmps(bkc,"0") == 0 && M.cmps(acn,"0") != 0 && M.cmps(chq,"0") == 0 )
				loadByaccountNo(acn);
			else if(M.cmps(bkc,"0") == 0 && M.cmps(acn,"0") == 0 && M.cmps(chq,"0") != 0 )
				loadBychequeNo(chq);
			else if(M.cmps(bkc,"0") != 0 && M.cmps(acn,"0") != 0 && M.cmps(chq,"0") == 0 )
				loadByBankAndAccount(bkc,acn);
			else if(M.cmps(bkc,"0") == 0 && M.cmps(acn,"0") != 0 && M.cmps(chq,"0") != 0 )
				loadByAccountAndCheque(acn,chq);	
			else if(M.cmps(bkc,"0") != 0 && M.cmps(acn,"0") != 0 && M.cmps(chq,"0") != 0 )	
				loadChqNo(bkc,acn,chq);
		}		
		/**
		 * Copies every cheque record of one bank, in the file's key order, into the mode 1 layout.
		 */
		public void loadBybank(String bkc) throws Exception
		{
			System.out.println(" ---- loadBybank ---- "+"bankCode = "+bkc);
			Mrecord a = CFile.opens("cheque@cbranch");
			boolean ok = false;
			// The zero padding after the bank code places the cursor at the start of that bank's
			// records. The loop then stops at the first record of another bank or at the end of
			// the file.
			ok = a.equalGreat(bkc+"0000000000000000"+"0000000");
			while(ok & bkc.compareTo(a.get("bankCode")) == 0)
			{
				tmpFile.set("bankCode",a.get("bankCode"));
				tmpFile.set("accountNo",a.get("accountNo"));
				tmpFile.set("chequeNo",a.get("chequeNo"));
				tmpFile.set("submitSysDate",a.get("submitSysDate"));
				tmpFile.set("status",a.get("status"));
				tmpFile.set("submitBranch",a.get("submitBranch"));
				tmpFile.set("forBranch",a.get("forBranch"));
				tmpFile.set("forBranch",a.get("forBranch"));
				tmpFile.set("statusDate",a.get("statusDate"));
				tmpFile.set("branchName",a.get("branchName"));
				tmpFile.set("payerFlag",a.get("payerFlag"));
				tmpFile.set("amount",a.get("amount"));
				tmpFile.set("submitNo",a.get("submitNo"));
				tmpFile.insert();
				ok = a.next();
			}
		}		
		/**
		 * Seeks with bank "000" plus the account. It then copies only the run of records right
		 * after that point whose accountNo equals acn, stopping at the first record that differs.
		 */
		public void loadByaccountNo(String acn) throws Exception
		{
			System.out.println(" ---- loadByaccountNo  ---- ");
			Mrecord a = CFile.opens("cheque@cbranch");
			boolean ok = false;
			ok = a.equalGreat("000"+acn);
			while(ok  & acn.compareTo(a.get("accountNo")) == 0)
			{
				tmpFile.set("bankCode",a.get("bankCode"));
				tmpFile.set("accountNo",a.get("accountNo"));
				tmpFile.set("chequeNo",a.get("chequeNo"));
				tmpFile.set("submitSysDate",a.get("submitSysDate"));
				tmpFile.set("status",a.get("status"));
				tmpFile.set("submitBranch",a.get("submitBranch"));
				tmpFile.set("forBranch",a.get("forBranch"));
				tmpFile.set("statusDate",a.get("statusDate"));
				tmpFile.set("branchName",a.get("branchName"));
				tmpFile.set("payerFlag",a.get("payerFlag"));
				tmpFile.set("amount",a.get("amount"));
				tmpFile.set("submitNo",a.get("submitNo"));
				tmpFile.insert();
				ok = a.next();
			}			
		}
		/**
		 * Collects every record whose chequeNo equals chq, whatever its bank or account.
		 */
		public void loadBychequeNo(String chq) throws Exception
		{
			System.out.println(" ---- loadByChequeNo  ---- "+"chequeNo = "+chq);	
			Mrecord a = CFile.opens("cheque@cbranch");
			// Index 4 is selected before the seek. The loop then compares chequeNo alone, so the
			// bare cheque number is the seek key here.
			a.start(4);
			boolean ok = false;
			ok = a.equalGreat(chq);
			System.out.println(" isfind = "+ok);
			while(ok  & chq.compareTo(a.get("chequeNo")) == 0)
			{					
				System.out.println(" --- branch : "+a.get("branch"));
				tmpFile.set("bankCode",a.get("bankCode"));
				tmpFile.set("accountNo",a.get("accountNo"));
				tmpFile.set("chequeNo",a.get("chequeNo"));
				tmpFile.set("submitSysDate",a.get("submitSysDate"));
				tmpFile.set("status",a.get("status"));
				tmpFile.set("submitBranch",a.get("submitBranch"));
				tmpFile.set("forBranch",a.get("forBranch"));
				tmpFile.set("statusDate",a.get("statusDate"));
				tmpFile.set("branchName",a.get("branchName"));
				tmpFile.set("payerFlag",a.get("payerFlag"));
				tmpFile.set("amount",a.get("amount"));
				tmpFile.set("submitNo",a.get("submitNo"));
				tmpFile.insert();
				System.out.println(" tmpFile.submitNo :"+tmpFile.get("submitNo")+" cheqNo :"+tmpFile.get("chequeNo"));
				ok = a.next();
			}
			System.out.println(" -- >>>>> ROJARAEK CHEQUE NO  : "+tmpFile.fileSize());								
		}	
		/**
		 * The key is bank plus account, 3 + 16 = 19 characters. The loop keeps going while the
		 * record's bankCode+accountNo equals that key.
		 */
		public void loadByBankAndAccount(String bkc,String acn) throws Exception
		{
			System.out.println(" ---- loadByBankAndAccountNo  ---- ");
			String key = bkc+acn;
			Mrecord a = CFile.opens("cheque@cbranch");
			boolean ok = false;
			ok = a.equalGreat(key);
			while(ok  && key.compareTo(a.get("bankCode")+a.get("accountNo")) == 0)
			{
				tmpFile.set("bankCode",a.get("bankCode"));
				tmpFile.set("accountNo",a.get("accountNo"));
				tmpFile.set("chequeNo",a.get("chequeNo"));
				tmpFile.set("submitSysDate",a.get("submitSysDate"));
				tmpFile.set("status",a.get("status"));
				tmpFile.set("submitBranch",a.get("submitBranch"));
				tmpFile.set("forBranch",a.get("forBranch"));
				tmpFile.set("statusDate",a.get("statusDate"));
				tmpFile.set("branchName",a.get("branchName"));
				tmpFile.set("payerFlag",a.get("payerFlag"));
				tmpFile.set("amount",a.get("amount"));
				tmpFile.set("submitNo",a.get("submitNo"));
				tmpFile.insert();
				ok = a.next();
			}		
		}
		/**
		 * The seek is prefixed with bank "000". The run is matched on accountNo+chequeNo, 16 + 10
		 * = 26 characters, and the bank is not compared.
		 */
		public void loadByAccountAndCheque(String acn,String chq) throws Exception
		{
			System.out.println(" ---- loadByAccountNoAndChequeNo  ---- ");
			String key = acn+chq;
			Mrecord a = CFile.opens("cheque@cbranch");
			boolean ok = false;
			ok = a.equalGreat("000"+key);
			while(ok  && key.compareTo(a.get("accountNo")+a.get("chequeNo")) == 0)
			{
				tmpFile.set("bankCode",a.get("bankCode"));
				tmpFile.set("accountNo",a.get("accountNo"));
				tmpFile.set("chequeNo",a.get("chequeNo"));
				tmpFile.set("submitSysDate",a.get("submitSysDate"));
				tmpFile.set("status",a.get("status"));
				tmpFile.set("submitBranch",a.get("submitBranch"));
				tmpFile.set("forBranch",a.get("forBranch"));
				tmpFile.set("statusDate",a.get("statusDate"));
				tmpFile.set("branchName",a.get("branchName"));
				tmpFile.set("payerFlag",a.get("payerFlag"));
				tmpFile.set("amount",a.get("amount"));
				tmpFile.set("submitNo",a.get("submitNo"));
				tmpFile.insert();
				ok = a.next();
			}					
		}
		/**
		 * The full 29-character bank+account+cheque key is used. A cheque can have several
		 * records, and each one becomes a row.
		 */
		public void loadChqNo(String bkc,String acn,String chq) throws Exception
		{
			System.out.println(" ---- loadByChqNo  ---- " + " ");
			System.out.println(" bc : "+bkc);
			System.out.println(" ac : "+acn);
			System.out.println(" cn : "+chq);
			String key = bkc+acn+chq;
			Mrecord a = CFile.opens("cheque@cbranch");
			boolean ok = false;
			ok = a.equalGreat(key);
			while(ok  && key.compareTo(a.get("bankCode")+a.get("accountNo")+a.get("chequeNo")) == 0)
			{
				tmpFile.set("bankCode",a.get("bankCode"));
				tmpFile.set("accountNo",a.get("accountNo"));
				tmpFile.set("chequeNo",a.get("chequeNo"));
				tmpFile.set("submitSysDate",a.get("submitSysDate"));
				tmpFile.set("status",a.get("status"));
				tmpFile.set("submitBranch",a.get("submitBranch"));
				tmpFile.set("forBranch",a.get("forBranch"));
				tmpFile.set("statusDate",a.get("statusDate"));
				tmpFile.set("branchName",a.get("branchName"));
				tmpFile.set("payerFlag",a.get("payerFlag"));
				tmpFile.set("amount",a.get("amount"));
				tmpFile.set("submitNo",a.get("submitNo"));
				tmpFile.insert();
				ok = a.next();
			}	
		}
		/**
		 * Mode 2 without a branch. chequeNo here is the 29-character bank+account+cheque
		 * composite. Each matching record also gets its balance, used amount, fmore and fmod flags
		 * from BlClearing and BlVerifyCheque.
		 */
		public void startGetChequeNo(String chequeNo, String myStatus, String statusDate) throws Exception {
			System.out.println("  ---- >>> Start Get ChequeNo = " + chequeNo);
			String[] fil = { "bankCode", "accountNo", "chequeNo", "sysDate", "chequeDate", "amount", "usedAmount",
					"balanceAmount", "branchName", "citizenID", "payerFirstName", "status", "statusDate", "submitSysDate",
					"payerFlag", "forBranch", "submitBranch", "fmore", "fmod", "linkDishonourCheque", "mprint" };
			// There are 21 widths for 21 names, in the same order. The result key is bank, account
			// and cheque, so all rows of one cheque share a key.
			int[] fis = { 3, 16, 10, 8, 8, 12, 12, 12, 30, 13, 50, 1, 8, 8, 1, 3, 3, 2, 1, 12,1 };

			tmpFile = new TempMasicFile("rptbranch", fil, fis);
			tmpFile.keyField(false, false, new String[] { "bankCode", "accountNo", "chequeNo" });
			tmpFile.buildTemp();
			System.out.println(" ---- can build TempMasicFile ---- ");
			Mrecord fm = CFile.opens("cheque@cbranch");
			// Seeks the composite. The loop ends at the first record whose bank+account+cheque
			// differs.
			boolean isFind = fm.equalGreat(chequeNo);
			for (; isFind && (chequeNo.compareTo(fm.get("bankCode") + fm.get("accountNo") + fm.get("chequeNo")) == 0); isFind = fm.next()) {
				// A record passes when both its status and statusDate equal the arguments.
				// myStatus "0" with statusDate "00000000" lets every record of the cheque through,
				// whatever its own status.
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
					tmpFile.set("forBranch", fm.get("forBranch"));
					tmpFile.set("submitBranch", fm.get("submitBranch"));
					tmpFile.set("linkDishonourCheque", fm.get("linkDishonourCheque"));
					// The balance is asked for the whole cheque key, so every row of the cheque
					// gets the same balance. usedAmount comes from this record's amount and that
					// balance through M.subnum.
					String balance = BlClearing.getBalanceAmountNo(chequeNo);
					String usedAmount = M.subnum(fm.get("amount"), balance);
					System.out.println(" balance = " + balance + " usedAmount = " + usedAmount);
					tmpFile.set("usedAmount", usedAmount);
					tmpFile.set("balanceAmount", balance);
					String more = BlClearing.moreCheque(chequeNo);
					tmpFile.set("fmore", more);
					// fmod is "1" when BlVerifyCheque.isModified reports a change for this
					// record's submitSysDate. Otherwise it is left blank.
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
		/**
		 * Mode 2 for a branch: only records of nowBranch whose branch is the first 3 characters of
		 * their paymentID.
		 */
		public void startGetChequeNo(String chequeNo,String sts,String sdate,String nowBranch) throws Exception
		{	
			// The layout, key and per-row enrichment are the same as in the three-argument
			// overload. The difference is the branch and paymentID test.
			System.out.println("  ---- >>> Start Get ChequeNo = "+chequeNo);
			
			String[] nt={"bankCode","accountNo","chequeNo",
			"sysDate","chequeDate","amount","usedAmount","balanceAmount",
			"branchName","citizenID","payerFirstName","status","statusDate",
			"submitSysDate","payerFlag","forBranch","submitBranch","fmore","fmod", "linkDishonourCheque","mprint"};
			int[] zt={3,16,10,8,8,12,12,12,30,13,50,1,8,8,1,3,3,2,1,12,1};
			tmpFile = new TempMasicFile("rptbranch",nt,zt);
			tmpFile.keyField(false,false,new String[]{"bankCode","accountNo","chequeNo"});
			tmpFile.buildTemp();
			System.out.println(" ---- can build TempMasicFile ---- ");
			Mrecord a = CFile.opens("cheque@cbranch");
			boolean ok = false;
			ok = a.equalGreat(chequeNo);
			// Because of the &&, the paymentID prefix is read only when branch equals nowBranch.
			// At that point a paymentID shorter than 3 characters makes substring throw.
			while(ok  && chequeNo.compareTo(a.get("bankCode")+a.get("accountNo")+a.get("chequeNo")) == 0)
			{				
				// Keeps only records of nowBranch whose branch equals the first 3 characters of paymentID.
				if((a.get("branch")).equals(nowBranch) && (a.get("branch")).equals((a.get("paymentID")).substring(0,3)))
					if((sts.compareTo(a.get("status")) == 0 && sdate.compareTo(a.get("statusDate")) == 0) || ((sts.compareTo("0") == 0 && sdate.compareTo("00000000") == 0)))
				{
					
					tmpFile.set("bankCode",a.get("bankCode"));
					tmpFile.set("accountNo",a.get("accountNo"));
					tmpFile.set("chequeNo",a.get("chequeNo"));
					tmpFile.set("sysDate",a.get("sysDate"));
					tmpFile.set("chequeDate",a.get("chequeDate"));
					tmpFile.set("amount",a.get("amount"));
					tmpFile.set("branchName",a.get("branchName"));
					tmpFile.set("citizenID",a.get("citizenID"));
					tmpFile.set("payerFirstName",a.get("payerFirstName").trim());
					tmpFile.set("status",a.get("status"));
					tmpFile.set("statusDate",a.get("statusDate"));
					tmpFile.set("submitSysDate",a.get("submitSysDate"));
					tmpFile.set("payerFlag",a.get("payerFlag"));
					tmpFile.set("forBranch",a.get("forBranch"));
					tmpFile.set("submitBranch",a.get("submitBranch"));
					tmpFile.set("linkDishonourCheque",a.get("linkDishonourCheque"));
					// The balance is looked up by the cheque key, not by record, exactly as in the
					// overload without a branch.
					String bl = BlClearing.getBalanceAmountNo(chequeNo);
					String usedAmount = M.subnum(a.get("amount"),bl);
				    System.out.println(" balance = "+bl+" usedAmount = "+usedAmount);
					tmpFile.set("usedAmount",usedAmount);
					tmpFile.set("balanceAmount",bl);
					tmpFile.set("fmore",BlClearing.moreCheque(chequeNo));
					if(BlVerifyCheque.isModified(chequeNo,a.get("submitSysDate"))){
						tmpFile.set("fmod","1");
					}else{
						tmpFile.set("fmod","");
					}	
					tmpFile.set("mprint",a.get("mprint"));										
					tmpFile.insert();
				}
				// The cursor advances on every pass, so records failing either filter are skipped
				// rather than ending the scan.
				ok = a.next();
			}	
		}
		/**
		 * Mode 3. Splits the records of one cheque into SR submissions (tmpSR) and other submit
		 * numbers (tmpSN). Each submit number in tmpSN is expanded into its submit rows, and each
		 * SR entry becomes a single row with a looked-up service user. Results are keyed by type,
		 * submit number, policy and period.
		 */
		public void startLoadDetail(String ck) throws Exception
		{
			String[] nt ={"isType","submitNo","paymentID",
						  "typeOfPolicy","policyNo","rpNo","payPeriod","premium",
						   "userID","ownerSaleID","ownerDepositNo"};
						   
			int[] zt ={2,12,12,1,8,12,6,12,7,10,5};
			tmpFile = new TempMasicFile("rptbranch",nt,zt);
			tmpFile.keyField(false,false,new String[]{"isType","submitNo","policyNo","payPeriod"});
			tmpFile.buildTemp();		
			
			System.out.println(" ---- can build TempMasicFile in startLoadDetail chqno : "+ck);
						
			// Staging file for submit numbers that are not SR. Its rows are later expanded through
			// loadDsubmitFile.
			String[] nt_dTp = {"submitNo"};
			int[] zt_dTp = {12,8};
			TempMasicFile tmpSN = new TempMasicFile("rptbranch",nt_dTp,zt_dTp);	
			tmpSN.keyField(false,false,new String[]{"submitNo"});	
			tmpSN.buildTemp();
			
			// Staging file for SR submissions. The branch is kept so getUserSR can search by
			// branch plus paymentID.
			String[] nt_SR = {"submitNo","paymentID","submitSysDate","branch","payAmount"};
			int[] zt_SR = {12,12,8,3,12};
			TempMasicFile tmpSR = new TempMasicFile("rptbranch",nt_SR,zt_SR);	
			tmpSR.keyField(false,false,new String[]{"submitNo"});	
			tmpSR.buildTemp();
			
			Mrecord a = CFile.opens("cheque@cbranch");
			boolean ok = false;
			ok = a.equalGreat(ck);
			// ck is the 29-character bank+account+cheque composite, and the scan covers every
			// record of that cheque.
			while(ok  && ck.compareTo(a.get("bankCode")+a.get("accountNo")+a.get("chequeNo")) == 0)
			{
				if(BlClearing.isSRRecord(a.get("submitNo"))){
					tmpSR.set("submitNo",a.get("submitNo"));
					tmpSR.set("paymentID",a.get("paymentID"));
					tmpSR.set("submitSysDate",a.get("submitSysDate"));
					tmpSR.set("branch",a.get("branch"));
					// The SR pay amount comes from virtualAmount and balance through M.subnum, not
					// from the cheque's amount field.
					tmpSR.set("payAmount",M.subnum(a.get("virtualAmount"),a.get("balance")));
					tmpSR.insert();				
				}
				else{
					tmpSN.set("submitNo",a.get("submitNo"));
					tmpSN.insert();
				}
				
				ok = a.next();
			}
			
			System.out.println(" tmpSN.fileSize = "+tmpSN.fileSize());
			System.out.println(" tmpSR.fileSize = "+tmpSR.fileSize());
			
			// Submit-number rows are written into tmpFile before the SR rows. Both loops fill the
			// same result file, and tmpSN is closed once it has been read.
			ok = tmpSN.first();
			while(ok)
			{
				loadDsubmitFile(tmpSN.get("submitNo"));
				ok = tmpSN.next();
			}
			tmpSN.close();						
			ok = tmpSR.first();
			while(ok)
			{
				System.out.println(" policyNo = "+tmpSR.get("submitNo"));
				// The SR submit number is split in two. Its first 2 characters become isType and
				// the rest becomes policyNo. For example, "XY" followed by ten characters gives
				// isType "XY" and those ten characters as policyNo.
				tmpFile.set("isType",tmpSR.get("submitNo").substring(0,2)); 
				tmpFile.set("submitNo",tmpSR.get("submitNo"));
				tmpFile.set("paymentID",tmpSR.get("paymentID"));
				tmpFile.set("typeOfPolicy","-");
				tmpFile.set("policyNo",tmpSR.get("submitNo").substring(2));
				tmpFile.set("rpNo","-");
				tmpFile.set("payPeriod","");
				tmpFile.set("premium",tmpSR.get("payAmount"));
				// getUserSR receives the policy part, the submit branch, the paymentID and the
				// two-character type prefix taken from the same submit number.
				tmpFile.set("userID",getUserSR(tmpSR.get("submitNo").substring(2),tmpSR.get("branch"),tmpSR.get("paymentID"),tmpSR.get("submitNo").substring(0,2)));
				// SR rows carry no owner sale or deposit numbers, so fixed zero strings fill these
				// fields.
				tmpFile.set("ownerSaleID","0000000000");
				tmpFile.set("ownerDepositNo","00000");
				tmpFile.insert();
				ok = tmpSR.next();
			}
			tmpSR.close();
			System.out.println(" finished ");
		}		
		// Looks for the submit number in dsubmit and the older yearly dsubmitYY files, then in the universal ones.
		public Mrecord openfile(String key)throws Exception
		{
			System.out.println(" ------------- openfile's submitNo :" + key + " ------------------ ");
			String f = "dsubmit";
			String br = "cbranch";
			// Characters 3 and 4 of the submit number seed the suffix of the older yearly file
			// names. M.dec steps that suffix once per missed file.
			String yy = M.dec(key.substring(3,5));
			System.out.println(" YY : " + yy);
			Mrecord dsubmit= CFile.opens(f + "@" + br);
			boolean fr = false;
			// The walk ends at the first file name that does not exist. Until a miss, the plain
			// dsubmit@cbranch file is the one searched.
			while(CFile.isFileExist(f+"@"+br) && fr == false)
			{
				System.out.println(" -- inner Tradition :");
				dsubmit = CFile.opens(f + "@" + br);
				fr = (dsubmit.equalGreat(key) && key.compareTo(dsubmit.get("submitNo")) == 0);
				if(fr){ return dsubmit; }
				// The name changes only after a miss. This is why the first pass always uses the
				// file without a suffix.
				f = "dsubmit"+yy;
				System.out.println(" fileName :" + f);
				yy = M.dec(yy);
			}
			
			System.out.println(" -------- find universal  ----------- submitNo : "+key);
			
			// The universal search restarts from the same submit-number characters, independent of
			// how far the branch search stepped.
			String ty = M.dec(key.substring(3,5));
			String ff = "uldsubmit";
			String ub = "universal";
			
			Mrecord uf = CFile.opens(ff+"@"+ub);
			boolean fs = false;
			while(CFile.isFileExist(ff+"@"+ub) && fs == false)
			{
				uf = CFile.opens(ff + "@" + ub);
				fs = (uf.equalGreat(key) && key.compareTo(uf.get("submitNo")) == 0);
				if(fs){ return uf; }
				ff = "uldsubmit"+ty;
				ty = M.dec(ty);			
			}
			System.out.println(" find universal "+key);			
			return uf;
		}	
		/**
		 * Appends one "SN" row for each submit record of key, from whichever file openfile found
		 * it in.
		 */
		public void loadDsubmitFile(String key)throws Exception
		{
			Mrecord a = openfile(key);
			if(a == null)return;
			// Starts as true because openfile already positioned the cursor, so the loop only
			// needs the submitNo test.
			boolean ok = true;
			while(ok && key.compareTo(a.get("submitNo")) == 0)
			{
				tmpFile.set("isType","SN");
				tmpFile.set("submitNo",a.get("submitNo"));
				tmpFile.set("paymentID",a.get("paymentID"));
				tmpFile.set("typeOfPolicy",a.get("typeOfPolicy"));
				tmpFile.set("policyNo",a.get("tempPolicyNo")); 
				tmpFile.set("rpNo",a.get("rpNo"));
				tmpFile.set("payPeriod",a.get("payPeriod"));
				// The premium is passed through M.addnum with "0.00" before it is stored.
				tmpFile.set("premium",M.addnum(a.get("premium"),"0.00"));
				tmpFile.set("userID",a.get("userID"));
				tmpFile.set("ownerSaleID",a.get("ownerSalesID"));
				tmpFile.set("ownerDepositNo",a.get("ownerDepositNo"));
				tmpFile.insert();
				ok = a.next();
			}	
		}		
		/**
		 * Searches servicecheque on index 3 by submit branch plus paymentID. Within that run, it
		 * returns the userID of the first record whose serviceType and policyNo also match, or ""
		 * when none does.
		 */
		public String getUserSR(String pnumber,String bR,String anyID,String sType) throws Exception 
		{
			System.out.println(" -- innser getUserSR policyNo = "+pnumber);
			System.out.println(" submitBranch = "+bR);
			System.out.println(" paymentID    = "+anyID);
			System.out.println(" serviceType  = "+sType);
			String y = "";
			Mrecord a = CFile.opens("servicecheque@srvservice");
			a.start(3);
			boolean ok = a.equal(bR+anyID);
			System.out.println(" ----------- >>>> okfind : "+ok+" key3 = "+bR+anyID);
			// The loop checks branch and paymentID separately, so the run ends as soon as either
			// one changes.
			while(ok && bR.compareTo(a.get("submitBranch")) == 0 && anyID.compareTo(a.get("paymentID")) == 0) 
			{
				if(sType.compareTo(a.get("serviceType")) == 0 && pnumber.compareTo(a.get("policyNo")) == 0 )
				{
					y = a.get("userID");
					break;
				}
				ok = a.next();
			}
			System.out.println(" ----------- >>>> userID : "+y);
			return y;
		}
					
		/**
		 * Mode 4. Reads the change records of a cheque, but only when the cheque itself exists in
		 * cheque@cbranch under the 29-character key.
		 */
		public void startChequeChqFile(String key) throws Exception
		{
			String[] nt = {"bankCode","accountNo","chequeNo","obankCode","oaccountNo","ochequeNo","ochequeDate","obranchName","payerFirstName","citizenID","payerFlag","amount","submitSysDate","status","reason","sysDate","sysTime","userID"};
			int[] zt = {3,16,10,3,16,10,8,30,50,13,1,12,8,1,200,8,8,7};
			tmpFile = new TempMasicFile("rptbranch",nt,zt);
			tmpFile.keyField(false,false,new String[]{"bankCode","accountNo","chequeNo"});
			tmpFile.buildTemp();
			
			Mrecord a = CFile.opens("cheque@cbranch");
			Mrecord b = CFile.opens("chequechange@cbranch");
			if(a.equalGreat(key) && key.compareTo(a.get("bankCode")+a.get("accountNo")+a.get("chequeNo")) == 0)
			{
				boolean ok = false;
				boolean isFo = false;
				ok = b.equalGreat(key);
				// Every matching change record overwrites the same fields, and nothing is inserted
				// inside the loop.
				while(ok  && key.compareTo(b.get("bankCode")+b.get("accountNo")+b.get("chequeNo")) == 0)
				{
					isFo = true;
					tmpFile.set("bankCode",b.get("bankCode"));
					tmpFile.set("accountNo",b.get("accountNo"));
					tmpFile.set("chequeNo",b.get("chequeNo"));
					tmpFile.set("obankCode",b.get("obankCode"));
					tmpFile.set("oaccountNo",b.get("oaccountNo"));
					tmpFile.set("ochequeNo",b.get("ochequeNo"));
					tmpFile.set("ochequeDate",b.get("ochequeDate"));
					tmpFile.set("obranchName",b.get("obranchName"));				
					tmpFile.set("payerFirstName",b.get("payerFirstName").trim());
					tmpFile.set("citizenID",b.get("citizenID"));
					tmpFile.set("payerFlag",b.get("payerFlag"));
					tmpFile.set("amount",b.get("amount"));
					tmpFile.set("submitSysDate",b.get("submitSysDate"));
					tmpFile.set("status",b.get("status"));
					tmpFile.set("reason",b.get("reason").trim());
					tmpFile.set("sysDate",b.get("sysDate"));
					tmpFile.set("sysTime",b.get("sysTime"));
					tmpFile.set("userID",b.get("userID"));				
					ok = b.next();
				}
				// The single insert after the loop leaves at most one row. That row carries the
				// values of the last matching change record.
				if(isFo)tmpFile.insert();			
			}	
		}
		/**
		 * Mode 5. The first phase stages branch, linkDishonourCheque and status of the cheque's
		 * records whose status equals sts. The second phase uses branch+link as a branch+paymentID
		 * key. It pulls attached-cheque rows without a reason, and cheque records paid under that
		 * payment, into the result.
		 */
		public void startClearing(String chequeNo,String sts) throws Exception 
		{
			String[] nt = {"bankCode","accountNo","chequeNo","chequeDate",
						   "branchName","payerFirstName","citizenID","payerFlag",
						   "amount","sysDate","status","statusDate","paymentID",
						   "submitNo","linkDishonourCheque"};
			int[] zt = {3,16,10,8,30,50,13,1,12,8,1,8,12,12,12};		 			   
			tmpFile = new TempMasicFile("rptbranch",nt,zt);
			tmpFile.keyField(false,true,new String[]{"bankCode","accountNo","chequeNo","paymentID"});
			tmpFile.buildTemp();
			
			System.out.println(" ---- can build TempMasicFile in startClearing ---- ");
			
			String[] nt_Tk = {"branch","linkDishonourCheque","status"};
			int[] zt_Tk = {3,12,1};
			TempMasicFile tk = new TempMasicFile("rptbranch",nt_Tk,zt_Tk);
			// Staging is keyed by the link number, so the second phase visits the linked payments
			// in that order.
			tk.keyField(false,false,new String[]{"linkDishonourCheque"});
			tk.buildTemp();
			
			Mrecord a = CFile.opens("cheque@cbranch");	
			Mrecord b = CFile.opens("attachcheque@cbranch");
			boolean ok = false;
			ok = a.equalGreat(chequeNo);
			while(ok && chequeNo.compareTo(a.get("bankCode")+a.get("accountNo")+a.get("chequeNo")) == 0)
			{
				if(sts.compareTo(a.get("status")) == 0)
				{
					tk.set("branch",a.get("branch"));
					tk.set("linkDishonourCheque",a.get("linkDishonourCheque"));
					tk.set("status",a.get("status"));
					tk.insert();
				}
				ok = a.next();
				
			}
			System.out.println(" ------------ >> tk.fileSize() = "+tk.fileSize());
			// Both cursors switch to index 1 before the second phase. Their loops then compare
			// branch+paymentID against the staged key.
			a.start(1);
			b.start(1);
			ok = tk.first();
			while(ok)
			{
				System.out.println("MM : "+tk.get("linkDishonourCheque")+" "+tk.get("branch"));
				String key = tk.get("branch")+tk.get("linkDishonourCheque");
				// The attached-cheque pass runs for status "M" or "B".
				if(tk.get("status").compareTo("M") == 0 || tk.get("status").compareTo("B") == 0)
				{
					boolean isatch = b.equalGreat(key);
					System.out.println(" atchq  key : "+key+" is = "+isatch);	
					// Only attachments without a reason become rows. Those with a reason are read
					// by mode 6.
					while(isatch && key.compareTo(b.get("branch")+b.get("paymentID")) == 0 )							
					{
						if(b.get("reason").trim().length() == 0){
							System.out.println(" *** paymentID = "+b.get("branch")+b.get("paymentID"));
							// An attachment has no cheque of its own. Its identity fields are set
							// to zero strings, its status is forced to "M", and its sysDate is
							// used as the status date.
							tmpFile.set("bankCode","000");
							tmpFile.set("accountNo",M.setlen("0",16));
							tmpFile.set("chequeNo",M.setlen("0",10));
							tmpFile.set("chequeDate",M.setlen("0",8));
							tmpFile.set("branchName","");
							tmpFile.set("payerFirstName","");
							tmpFile.set("citizenID",M.setlen("0",12));
							tmpFile.set("payerFlag","");
							tmpFile.set("amount",b.get("amount"));
							tmpFile.set("sysDate",b.get("sysDate"));									 
							System.out.println(" Kim bug sysDate = "+tmpFile.get("sysDate")+" "+b.get("sysDate"));
							tmpFile.set("status","M");
							tmpFile.set("statusDate",b.get("sysDate"));
							tmpFile.set("paymentID",b.get("paymentID"));
							tmpFile.set("submitNo",M.setlen("0",12));
							tmpFile.set("linkDishonourCheque",M.setlen("0",12));
							tmpFile.insert();							
						}														
						isatch = b.next();	
					}					
				}
				// The second test is true for anything but "M", so "B" passes as well. As a
				// result, "B" runs both passes, "M" only the attachment pass, and any other status
				// only the cheque pass.
				if(tk.get("status").compareTo("B") == 0 || tk.get("status").compareTo("M") != 0)
				{
					boolean isok = a.equalGreat(key) && key.equals(a.get("branch")+a.get("paymentID")) ;
					System.out.println(" key : "+key+" is = "+isok);
					if(!isok)
					{
						// The fallback key takes the branch from the first 3 characters of the
						// link number. For example, a link "123456789012" gives the key "123" +
						// "123456789012".
						key = tk.get("linkDishonourCheque").substring(0,3)+tk.get("linkDishonourCheque");
						isok = a.equalGreat(key) && key.equals(a.get("branch")+a.get("paymentID")) ;
					}
					System.out.println(" keyAf : "+key+" is = "+isok);
					// Every cheque record paid under the found branch+paymentID is copied with its
					// own cheque identity and status.
					while(isok && key.compareTo(a.get("branch")+a.get("paymentID")) == 0)
					{
						tmpFile.set("bankCode",a.get("bankCode"));
						tmpFile.set("accountNo",a.get("accountNo"));
						tmpFile.set("chequeNo",a.get("chequeNo"));
						tmpFile.set("chequeDate",a.get("chequeDate"));
						tmpFile.set("branchName",a.get("branchName").trim());
						tmpFile.set("payerFirstName",a.get("payerFirstName").trim());
						tmpFile.set("citizenID",a.get("citizenID"));
						tmpFile.set("payerFlag",a.get("payerFlag"));
						tmpFile.set("amount",a.get("amount"));
						tmpFile.set("sysDate",a.get("sysDate"));
						tmpFile.set("status",a.get("status"));
						tmpFile.set("statusDate",a.get("statusDate"));
						tmpFile.set("paymentID",a.get("paymentID"));
						tmpFile.set("submitNo",a.get("submitNo"));
						tmpFile.set("linkDishonourCheque",a.get("linkDishonourCheque"));
						tmpFile.insert();
						isok = a.next();
					}											
				}
				ok = tk.next();
			}
			tk.close();
		}	
		/**
		 * Mode 6. Lists the attached-cheque records of one 29-character cheque key whose reason is
		 * not blank, with their branch, paymentID and sysDate.
		 */
		public void startGetReasonBounce(String chequeNo) throws Exception 
		{
			String[] nt = {"branch","paymentID","bankCode","accountNo","chequeNo","reason","sysDate"};
			int[] zt = {3,12,3,16,10,2,8};
			tmpFile = new TempMasicFile("rptbranch",nt,zt);
			tmpFile.keyField(true,false,new String[]{"bankCode","accountNo","chequeNo"});
			tmpFile.buildTemp();
			System.out.println(" ------ start GetReasonBounce buildTempMasicFile !!! chqno : "+chequeNo);
			Mrecord a = CFile.opens("attachcheque@cbranch");
			boolean isOk = a.equalGreat(chequeNo);
			System.out.println(" isOk = "+isOk);
			while(isOk && chequeNo.compareTo(a.get("bankCode")+a.get("accountNo")+a.get("chequeNo")) == 0)
			{
				if(a.get("reason").trim().length() != 0){
					tmpFile.set("branch",a.get("branch"));
					tmpFile.set("paymentID",a.get("paymentID"));
					tmpFile.set("bankCode",a.get("bankCode"));
					tmpFile.set("accountNo",a.get("accountNo"));
					tmpFile.set("chequeNo",a.get("chequeNo"));
					tmpFile.set("reason",a.get("reason"));
					tmpFile.set("sysDate",a.get("sysDate"));
					tmpFile.insert();
				}
				isOk = a.next();
			}
			System.out.println(" ------ start GetReasonBounce tmpFile.fileSize() = "+tmpFile.fileSize());	
		}
		
		/**
		 * Mode 7. key is bank plus account, 19 characters. Each cheque record of that account is
		 * staged with its submit number and status. loadDsubmit then expands them into tmpFile,
		 * and the staging file is closed afterwards.
		 */
		public void startLoadPrintAccountCheque(String key) throws Exception
		{
			String[] nt = {"chequeNo","submitNo","sysDate","status"};
			int[] zt = {10,12,8,1};
			TempMasicFile tu = new TempMasicFile("rptbranch",nt,zt);
			tu.keyField(false,false,new String[]{"chequeNo","submitNo"});
			tu.buildTemp();
			Mrecord a = CFile.opens("cheque@cbranch");		
			boolean ok = false;
			ok = a.equalGreat(key);
			while(ok  && key.compareTo(a.get("bankCode")+a.get("accountNo")) == 0)
			{
				tu.set("chequeNo",a.get("chequeNo"));
				tu.set("submitNo",a.get("submitNo"));
				tu.set("sysDate",a.get("sysDate"));
				tu.set("status",a.get("status"));
				tu.insert();						
				ok = a.next();
			}
			System.out.println(" --- >>> tu.fileSize() = "+tu.fileSize());
			loadDsubmit(tu);
			tu.close();
		}
		/**
		 * Assigns tmpFile and adds one row per submit record of each staged submit number. Every
		 * row carries the staged chequeNo and status, plus the insured name and address taken from
		 * the policy master.
		 */
		public void loadDsubmit(TempMasicFile tu) throws Exception 
		{
			String[] nt = {"chequeNo","payDate","status",
						   "submitNo","ownerDepositNo","ownerSalesID",
						   "policyNo","typeOfPolicy","rpNo","payPeriod","premium",
						   "insuredName","insuredAddress","payDate","userID"};
			int[] zt = {10,8,1,12,5,10,8,1,12,6,9,100,100,8,7};
			tmpFile = new TempMasicFile("rptbranch",nt,zt);
			tmpFile.keyField(true,false,new String[]{"chequeNo","payDate"});
			tmpFile.buildTemp();
			
			System.out.println(" ---- >>. start loadDsubmit : tmp.fileSize() = "+tu.fileSize());
			Mrecord dsub = CFile.opens("dsubmit@cbranch");
			Mrecord a = dsub;
			boolean ok = tu.first();
			boolean isF = false;
			while(ok)
			{
				a = dsub;
				// The first seek for every staged row is made in dsubmit@cbranch.
				isF = a.equalGreat(tu.get("submitNo"));
							
				// When the seek lands on a different submit number, the lookup moves to the yearly
				// file named from characters 2 to 4 of the landed record's sysDate. The next
				// submit number starts again from dsubmit.
				if(isF && tu.get("submitNo").trim().compareTo(a.get("submitNo")) != 0)
				{
					String nf = "dsubmit"+a.get("sysDate").substring(2,4);
					a = CFile.opens(""+nf+"@cbranch");
					isF = a.equalGreat(tu.get("submitNo"));
				}
				// These are reset for each staged submit number. The master lookup therefore runs
				// for the first record of each submit number and again whenever tempPolicyNo
				// changes inside its run.
				String policy = "";
				String iname = "";
				String iaddress = "";
				while(isF && tu.get("submitNo").compareTo(a.get("submitNo")) == 0)
				{
					tmpFile.set("chequeNo",tu.get("chequeNo")); 
					tmpFile.set("payDate",a.get("payDate"));
					tmpFile.set("status",tu.get("status"));
					tmpFile.set("submitNo",a.get("submitNo"));
					tmpFile.set("ownerDepositNo",a.get("ownerDepositNo"));
					tmpFile.set("ownerSalesID",a.get("ownerSalesID"));
					tmpFile.set("policyNo",a.get("tempPolicyNo"));
					tmpFile.set("typeOfPolicy",a.get("typeOfPolicy"));
					tmpFile.set("rpNo",a.get("rpNo"));
					tmpFile.set("payPeriod",a.get("payPeriod"));
					tmpFile.set("premium",a.get("premium"));
					tmpFile.set("userID",a.get("userID"));
					if(policy.compareTo(a.get("tempPolicyNo")) != 0 )
					{
						// The master search goes through PublicRte to the searchmaster service
						// with the policy type and temporary policy number.
						Result r = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit",new Object[]{a.get("typeOfPolicy"),a.get("tempPolicyNo")});
						System.out.println("------Result ------- "+r.status());
						if(r.status() != 0)
						{
							// A non-zero result status puts the same marker string into both name
							// and address for all rows of this policy.
							iname = "xxxxxxxxxx";
							iaddress = "xxxxxxxxxx";
						}
						
						else
						{
							Vector v = (Vector) r.value();
							Record recAddRec = new Raddress().copy();
							System.out.println("++++++++++++ Check get +++++++++++++++++++"+v.size());
							// Element 1 is read as an Rname record and element 2 as an Raddress
							// record. When the vector has one element or none, the name and
							// address keep their earlier values within this submit number, or stay
							// empty.
							if(v.size()>1){
								recAddRec.putBytes((byte[])v.elementAt(2));
								String[] strA = AddressFnc.format2LineAddress(recAddRec.get("address"),recAddRec.get("tumbon"),recAddRec.get("zipCode"));
								// The address formatter returns two lines, which are trimmed and
								// joined with one space.
								iaddress = strA[0].trim()+" "+strA[1].trim();
								Record rname  = new Rname().copy();
								rname.putBytes((byte[])v.elementAt(1));
								iname = Prename.getAbb(rname.get("preName").trim())+rname.get("firstName").trim() + " " + rname.get("lastName").trim();	
							}						
						}
						policy = a.get("tempPolicyNo");
					}										
					System.out.println(" insuredName : "+iname);
					System.out.println(" address: "+iaddress);
					tmpFile.set("insuredName",iname);
					tmpFile.set("insuredAddress",iaddress);
					tmpFile.insert();
					isF = a.next();
				}
				ok = tu.next();
			}			 			
		}
		/**
		 * Mode 8. rp is a submit number whose records are looked up in dsubmit, or in the fallback
		 * yearly file. Flag "R" reads the receipt control file of the policy type, and flag "T"
		 * reads trpctrl. Any other flag leaves the file empty. The result is keyed by rpNo.
		 */
		public void startLoadReceiptChequeBounce(String rp,String flag) throws Exception
		{
			String[] nt = {"policyNo","insuredName","rpNo","payPeriod","typeOfPolicy","userID","reqName"};
			int[] zt = {8,150,12,6,1,7,150};
			tmpFile = new TempMasicFile("rptbranch",nt,zt);
			tmpFile.keyField(true,false,new String[]{"rpNo"});
			tmpFile.buildTemp();					
			System.out.println(" ---- >>.getRpDetail : build success !!! ");		
			// The fallback file suffix comes from characters 2 and 3 of DateInfo.sysDate()
			// combined with "1" through M.subnum.
			String yy = M.subnum(DateInfo.sysDate().substring(2,4),"1");
			System.out.println(" startLoadReceiptChequeBounce :"+rp+" YY "+yy); 
			Mrecord az = CFile.opens("dsubmit@cbranch");
			// The seek only counts when the landed record's submitNo equals rp exactly. Otherwise
			// the yearly file is tried once, and there is no further fallback.
			boolean ok = az.equalGreat(rp) && az.get("submitNo").equals(rp);
			if(!ok)
			{
				az = CFile.opens("dsubmit"+yy+"@cbranch");
				ok = az.equalGreat(rp) && az.get("submitNo").equals(rp);
			}
			if(flag.equals("R"))
			{
				Mrecord a = null;				
				while(ok && az.get("submitNo").equals(rp))
				{
					// This is a substring test. Any character from "23456" matches, and so does an
					// empty paymentType, because indexOf("") returns 0.
					if("23456".indexOf(az.get("paymentType")) >= 0)
					{
					   System.out.println(" --- >>. payBy : "+az.get("paymentType"));
					   // The receipt control file is opened again for each matching record, chosen
					   // by the record's typeOfPolicy.
					   a = openRp(a,az.get("typeOfPolicy"),az.get("rpNo"));
					   if(a.equal(az.get("rpNo")))
					   {
					       System.out.println(" ----------- LLL 2 ");
					       tmpFile.set("policyNo",a.get("policyNo"));
					       System.out.println(" ----------- LLL 3 ");
					       // The insured name uses the submit record's policy type with the
					       // receipt's policy number. The requester is looked up through the
					       // receipt's submit branch, rpNo and requestDate.
					       tmpFile.set("insuredName",getInsuredName(az.get("typeOfPolicy"),a.get("policyNo")));
					       tmpFile.set("rpNo",a.get("rpNo"));
					       tmpFile.set("payPeriod",a.get("payPeriod"));
					       tmpFile.set("typeOfPolicy",az.get("typeOfPolicy"));
					       tmpFile.set("userID",a.get("userID"));
					       tmpFile.set("reqName",getRequestPerson(a.get("submitBranch"),a.get("rpNo"),a.get("requestDate"),az.get("typeOfPolicy")));
					       tmpFile.insert();
					   }
					}
					ok = az.next();
				}
								
			}else if(flag.equals("T"))
			{	
				System.out.println(" -------- >>> receiptFlag : "+flag);	
				Mrecord b = CFile.opens("trpctrl@receipt");
				while(ok && az.get("submitNo").equals(rp))
				{					
					if("23456".indexOf(az.get("paymentType")) >= 0)
					{
					   System.out.println(" --------- >>> A 1 ");
					   // Besides the equal seek, the landed rpNo must match the submit record's
					   // rpNo before a row is written.
					   if(b.equal(az.get("rpNo")) && b.get("rpNo").equals(az.get("rpNo")))
					   {
					       tmpFile.set("policyNo",b.get("policyNo"));
					       tmpFile.set("insuredName",getInsuredName("T",b.get("policyNo")));
					       tmpFile.set("rpNo",b.get("rpNo"));
					       tmpFile.set("payPeriod",az.get("payPeriod"));
					       tmpFile.set("typeOfPolicy",az.get("typeOfPolicy"));
					       // Rows from the trpctrl path carry a fixed userID of "0000000".
					       tmpFile.set("userID","0000000");
					       tmpFile.set("reqName",getRequestTrpPerson(az.get("submitBranch"),b.get("rpNo"),b.get("requestDate"),"T"));
					       tmpFile.insert();									
					   }
					}
					ok = az.next();
				}
			}						
		}
		
		/**
		 * The file is chosen from the first character of tp. 'I', 'O', 'U' and 'W' each select
		 * their own control file, and any other character keeps orctrl@receipt. An empty tp makes
		 * charAt throw.
		 */
		public Mrecord openRp(Mrecord a,String tp,String rp)throws Exception
		{
			System.out.println(" -- > 1 ");
			a = CFile.opens("orctrl@receipt");
			switch(tp.charAt(0))
			{
				case 'I' : 
						a = CFile.opens("irctrl@receipt");
						break;
				case 'O' :
						a = CFile.opens("orctrl@receipt");
						break;
				case 'U' : 
						a = CFile.opens("ulrctrl@universal");
						break;						
				case 'W' : 
						a = CFile.opens("wrctrl@receipt");
						break;
			}	
			System.out.println(" --- LL 1 ");
			return a;	
		}
		/**
		 * The master file is picked by the first character of tp, with ordmast as the default.
		 * When key is found there, the name comes from name@mstperson through nameID. Only when tp
		 * is exactly "T" and the master lookup failed is nbinsured@cbranch tried. Otherwise "" is
		 * returned.
		 */
		public String getInsuredName(String tp,String key) throws Exception
		{
			String insuredName = "";
			Mrecord b = CFile.opens("ordmast@mstpolicy");
			switch(tp.charAt(0))
			{
				case 'I' : 
						b = CFile.opens("indmast@mstpolicy");
						break;
				case 'O' :
						b = CFile.opens("ordmast@mstpolicy");
						break;
				case 'U' : 
						b = CFile.opens("universallife@universal");
						break;						
				case 'W' : 
						b = CFile.opens("whlmast@mstpolicy");
						break;
			}
			if(b.equal(key))
			{
				Mrecord c = CFile.opens("name@mstperson");
				if(c.equal(b.get("nameID")))
				{
					// The prename abbreviation is joined to the first name directly, and the last
					// name follows after two spaces.
					insuredName = Prename.getAbb(c.get("preName").trim())+c.get("firstName").trim()+"  "+c.get("lastName").trim();
				}
			}
			else if(tp.equals("T"))
			{
				b = CFile.opens("nbinsured@cbranch");
				if(b.equal(key))
				{
					// This path puts a space after the abbreviation, unlike the master path.
					insuredName = Prename.getAbb(b.get("preName").trim()) + " " +b.get("firstName").trim()+"  "+b.get("lastName").trim();
				}
			}
			return insuredName;
		}
		/**
		 * rd is read as yyyymmdd. On or after the request day threshold, next month's ask file is
		 * checked too. The current month's file is always read afterwards, so its match wins over
		 * the next month's. Any exception, such as a missing current month's ask file, returns "".
		 */
		public String getRequestPerson(String sb,String rp,String rd,String tp) throws Exception
		{
			String reqName = "";
			try
			{
				// "17" is the threshold when rd sorts before "25530317". From that value on,
				// Receipt.getDayToAsk supplies the branch's day instead.
				String day = "17";
				if(rd.compareTo("25530317") >= 0 )
					day = Receipt.getDayToAsk(sb);
				System.out.println(" day :"+day);
				String flag = "";
				// These are the accepted receiptFlag values for each policy type. For example,
				// type "I" accepts "I" or "X". As an indexOf test, a blank receiptFlag is also
				// accepted.
				if(tp.charAt(0) == 'I'){
					flag = "IX";
				}else if(tp.charAt(0) == 'U'){
					flag = "AB";				
				}else{
					flag = "OWZU";
				}						
				// The day of month is compared as text, so both values need two digits. A request
				// day of 18 against threshold 17 makes the scan try next month's file, but only if
				// that file exists.
				if(rd.substring(6).compareTo(day) >= 0 && CFile.isFileExist("ask"+DateInfo.nextMonth(rd.substring(0,6)).substring(0,6)+"@cbranch"))
				{					
					String yyyymm = DateInfo.nextMonth(rd.substring(0,6)).substring(0,6);					
					Mrecord b = CFile.opens("ask"+yyyymm+"@cbranch");
					System.out.println("yyyymm == "+yyyymm+"  "+sb);
					b.start(2);
					boolean isKy = b.equal(sb+rp);
					while(isKy && (sb+rp).compareTo(b.get("branch")+b.get("rpNo")) == 0 )
					{
						if(flag.indexOf(b.get("receiptFlag")) >= 0)
						{
							// Each accepted record overwrites reqName, so the last match in the
							// run is the one kept.
							reqName = getDepNoAndName(b.get("askSaleID"));
						}
						isKy = b.next();						
					}
				}
				Mrecord b = CFile.opens("ask"+rd.substring(0,6)+"@cbranch");
				System.out.println("yyyymm == "+b.name());
				b.start(2);
				boolean isKy = b.equal(sb+rp);
				while(isKy && (sb+rp).compareTo(b.get("branch")+b.get("rpNo")) == 0 )
				{
					if(flag.indexOf(b.get("receiptFlag")) >= 0)
					{
						reqName = getDepNoAndName(b.get("askSaleID"));
					}
					isKy = b.next();						
				}
			}catch(Exception e){}
			System.out.println(" reqName :"+reqName);
			return reqName;		
		}
		/**
		 * Returns the preName, firstName and lastName of the sales record, joined by single
		 * spaces. Any failure in the lookup yields "".
		 */
		public String getDepNoAndName(String sid) throws Exception
		{
			String reqName = "";
			try
			{
				if(bsale == null)bsale = new BraSales();
				bsale.getBySalesID(sid);
				reqName = bsale.getSnRec("preName")+" "+bsale.getSnRec("firstName")+" "+bsale.getSnRec("lastName");								
			}catch(Exception e){}
			return reqName;
		}
		/**
		 * Works like getRequestPerson, with a default threshold of "20". Type 'T' widens the
		 * accepted flags to "TZ", and any other tp is used as its own flag set. The ownerSaleID is
		 * collected, and a name is resolved once after each file's scan.
		 */
		public String getRequestTrpPerson(String sb,String rp,String rd,String tp) throws Exception
		{
			String reqName = "";
			try
			{
				String day = "20";
				if(rd.compareTo("25530317") >= 0 )
					day = Receipt.getDayToAsk(sb);
				if(tp.charAt(0) == 'T')tp = "TZ";			
				String ownerSaleID = "";
				// The next month's file is read first. When the current month also has an accepted
				// record, its ownerSaleID replaces the earlier one.
				if(rd.substring(6).compareTo(day) >= 0 && CFile.isFileExist("ask"+DateInfo.nextMonth(rd.substring(0,6)).substring(0,6)+"@cbranch"))
				{					
					String yyyymm = DateInfo.nextMonth(rd.substring(0,6)).substring(0,6);					
					Mrecord b = CFile.opens("ask"+yyyymm+"@cbranch");
					System.out.println("yyyymm == "+yyyymm+"  "+sb);
					b.start(2);
					boolean isKy = b.equal(sb+rp);
					while(isKy && (sb+rp).compareTo(b.get("branch")+b.get("rpNo")) == 0 )
					{
						if(tp.indexOf(b.get("receiptFlag")) >= 0)
						{
							ownerSaleID = b.get("ownerSaleID");						
						}
						isKy = b.next();						
					}
					// The name is fetched only when a non-blank owner was found. The current
					// month's lookup afterwards reuses any ID still held from this scan.
					if(ownerSaleID.trim().length() > 0)reqName = getDepNoAndName(ownerSaleID);
				}
				Mrecord b = CFile.opens("ask"+rd.substring(0,6)+"@cbranch");
				System.out.println("yyyymm == "+b.name());
				b.start(2);
				boolean isKy = b.equal(sb+rp);
				while(isKy && (sb+rp).compareTo(b.get("branch")+b.get("rpNo")) == 0 )
				{
					if(tp.indexOf(b.get("receiptFlag")) >= 0)
					{
						ownerSaleID = b.get("ownerSaleID");						
					}
					isKy = b.next();						
				}
				// ownerSaleID carries over from the next month's scan, so the final name comes
				// from the current month's match when there is one and from next month's
				// otherwise.
				if(ownerSaleID.trim().length() > 0)reqName = getDepNoAndName(ownerSaleID);
			}catch(Exception e){}
			return reqName;		
		}				
}
