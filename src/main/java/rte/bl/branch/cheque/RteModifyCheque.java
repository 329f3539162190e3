/*
 * Records a cheque change request and carries the new cheque details into the other files that
 * refer to that cheque. execute unpacks the request, then insertChangeCheque writes a history row
 * to chequechange. If rows already exist under the new bank+account+cheque key, changeName edits
 * them in place; if not, updateCheque moves the rows from the old key to the new one. For each
 * moved row, checkNewCase pushes the cheque into the matching hpay record. When a moved submission
 * number starts with LT or LE, updatechequeservice also rewrites servicecheque and the rchq
 * receipt rows. keyCq and submitSysDate are set by execute and read later, so execute must run
 * first.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.branch.Rchangecheque;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.AccDateInfo;
import utility.support.BankInfo;
import utility.support.DateInfo;

public class RteModifyCheque implements Task{

	/**
	 * Set from the first parameter element in execute and read by insertChangeCheque and
	 * updateCheque; it keeps its value between calls on the same instance.
	 */
	String keyCq = "";
	String submitSysDate = "";
	/**
	 * Status -1 means the parameter was not an Object[], 2 means any exception (with its message)
	 * and 0 carries the vector built by insertChangeCheque.
	 */
	public Result execute(Object parse){

		if(!(parse instanceof Object[]))
			return new Result("Invalid Parameter  : Object []", -1);
		try{
			System.out.println("  ============= RteModifyCheque  =============== ");
			System.out.println("  Today is    : "+DateInfo.formatDate(1,DateInfo.sysDate())); 
			System.out.println("  this's time : "+DateInfo.sysTime(4));

			// Expects {String key, String submit date, Vector}; a wrong type or a short array
			// throws inside the try, so the caller gets status 2.
			Object []t = (Object [])parse;

			keyCq = (String)t[0];
			submitSysDate = (String)t[1];
			Vector input = (Vector)t[2];
			// A copy of the Rchangecheque layout is filled from the raw bytes in element 0 of the
			// vector, so the bytes must match that layout.
			Record rChequeEdit = new Rchangecheque().copy();
			rChequeEdit.putBytes((byte [])input.elementAt(0));
			Vector vOutput = insertChangeCheque(rChequeEdit);
			return new Result(vOutput,0);
		}catch(Exception e){
			return new Result(e.getMessage(), 2);
		}
	}
	/**
	 * Walks the dsubmit rows for submitNo only while payStatus is N, so it stops at the first row
	 * with any other status, even if later rows share the same submitNo. Each row's tempPolicyNo
	 * leads to an nbapplication record, whose applicationNo and yymm locate an hpay record that
	 * receives the new cheque fields. It returns true unless an hpay update fails, and in that
	 * case it closes its three files and throws.
	 */
	public boolean checkNewCase(String key,String submitNo,Record rNew)throws Exception{

		boolean isRet = true;
		System.out.println(" ... checkNewCase submitNo : "+submitNo);
		Mrecord dsub = CFile.opens("dsubmit@cbranch");
		boolean sd = dsub.equalGreat(submitNo);
		System.out.println(" -------------------- 1 sd : "+sd);
		while(sd && dsub.get("submitNo").compareTo(submitNo) ==0
				&& dsub.get("payStatus").compareTo("N") ==0){
			System.out.println(" -------------------- 2 dsub.get(payStatus) : "+dsub.get("payStatus"));
			String tmpPolicyNo = dsub.get("tempPolicyNo").trim();
			System.out.println(" tmpPolicyNo : "+tmpPolicyNo);

			// Opened and closed once per dsubmit row, not once per call.
			Mrecord nb = CFile.opens("nbapplication@cbranch");

			if(nb.equal(tmpPolicyNo)){
				String applicationNo = nb.get("applicationNo");
				System.out.println(" applicationNo : "+applicationNo);
				String yymm = nb.get("yymm");
				System.out.println(" yymm : "+yymm);
				// A yymm of "0000" or empty means there is no hpay file to open, so the row is
				// skipped.
				if( (yymm.compareTo("0000") !=0 ) && (yymm.compareTo("") !=0)){
					Mrecord hpay = CFile.opens("hpay"+yymm+"@cunderwrite");

					if(hpay.equal(applicationNo)){
						String bankName = BankInfo.getBankName(rNew.get("bankCode"));
						// Names longer than 6 characters have their first 6 characters replaced by
						// a fixed prefix, and the result is then cut to 30. A 40-character name
						// keeps its characters from index 6 onward after the prefix, and the final
						// result is cut to 30 characters.
						if(bankName.length()>6)
							bankName = M.stou("\u00b8.")+bankName.substring(6);
						if(bankName.length()>30)
							bankName = bankName.substring(0,30);
						
						System.out.println(" bankName : "+bankName);
						
						hpay.set("chequeNo",rNew.get("chequeNo"));
						hpay.set("bankName",bankName);
						hpay.set("bankBranch",rNew.get("branchName"));
						hpay.set("chequeAccount",rNew.get("accountNo"));
						hpay.set("chequeDate",rNew.get("chequeDate"));
						// The empty branch means success continues with the next row; only a
						// failed update leaves the method.
						if(hpay.update()){
							
						}else{
							hpay.close();
							nb.close();
							dsub.close();
							throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00cb\u00e9\u00a1\u00d1\u00ba \u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8\u00e4\u00b4\u00e9"));
						}
						
					}
					// Closed whether or not the applicationNo was found.
					hpay.close();
				}
			}
			nb.close();
			sd = dsub.next();
		}
		System.out.println(" exit : checkNewCase");
		dsub.close();
		return isRet;
	}
	/**
	 * Copies every field of the request into a new chequechange row and inserts it before any
	 * cheque row is touched. The returned vector holds one or two byte arrays. When changeName
	 * matched rows, the first element is the first updated cheque row and the second is the
	 * chequechange row; otherwise it holds only the chequechange row.
	 */
	public Vector insertChangeCheque(Record rChqEdit)throws Exception{
		Vector vOut = new Vector();

		System.out.println(" ... in insertChangeCheque ");

		Mrecord chqEdit = CFile.openbuild("chequechange@cbranch");

		chqEdit.start(0);

		String key0 = keyCq+submitSysDate;
		System.out.println(" key0 : "+key0);

		chqEdit.set("branch",rChqEdit.get("branch"));
		chqEdit.set("bankCode",rChqEdit.get("bankCode"));
		chqEdit.set("accountNo",rChqEdit.get("accountNo"));
		chqEdit.set("chequeNo",rChqEdit.get("chequeNo"));
		chqEdit.set("chequeDate",rChqEdit.get("chequeDate"));
		chqEdit.set("branchName",rChqEdit.get("branchName"));
		chqEdit.set("obankCode",rChqEdit.get("obankCode"));
		chqEdit.set("oaccountNo",rChqEdit.get("oaccountNo"));
		chqEdit.set("ochequeNo",rChqEdit.get("ochequeNo"));
		chqEdit.set("ochequeDate",rChqEdit.get("ochequeDate"));
		chqEdit.set("obranchName",rChqEdit.get("obranchName"));
		chqEdit.set("payerFirstName",rChqEdit.get("payerFirstName"));
		chqEdit.set("citizenID",rChqEdit.get("citizenID"));
		chqEdit.set("payerFlag",rChqEdit.get("payerFlag"));
		chqEdit.set("amount",rChqEdit.get("amount"));
		chqEdit.set("forBranch",rChqEdit.get("forBranch"));
		chqEdit.set("submitBranch",rChqEdit.get("submitBranch"));
		chqEdit.set("submitSysDate",rChqEdit.get("submitSysDate"));
		chqEdit.set("status",rChqEdit.get("status"));
		chqEdit.set("reason",rChqEdit.get("reason"));
		chqEdit.set("sysDate",rChqEdit.get("sysDate"));
		chqEdit.set("sysTime",rChqEdit.get("sysTime"));
		chqEdit.set("userID",rChqEdit.get("userID"));

		chqEdit.insert();

		System.out.println(" ....insert Success ");

		// A true result means rows already exist under the new key and have been edited, so no
		// rows are moved from the old key.
		if(changeName(rChqEdit,vOut)){
			
		}else{
			boolean okSuccess = updateCheque(rChqEdit);
			System.out.println(" -------------- >>> okSuccess : "+okSuccess);
		}

		// Appended last, so callers find the chequechange row at the last index whether the vector
		// has one element or two.
		vOut.add(chqEdit.getBytes());
		chqEdit.close();
		return vOut;

	}
	/**
	 * Positions at the first cheque row at or after the new bank+account+cheque key. It updates
	 * the payer name, branch name and cheque date of every row whose concatenated key matches
	 * exactly, and returns whether any row matched.
	 */
	public boolean changeName(Record rNew,Vector out)throws Exception{
		
		boolean isRes = false;

		Mrecord cq = CFile.opens("cheque@cbranch");
		boolean oks = cq.equalGreat(rNew.get("bankCode")+
				rNew.get("accountNo")+rNew.get("chequeNo"));
		while(oks && M.cmps(rNew.get("bankCode")+rNew.get("accountNo")+
				rNew.get("chequeNo"),cq.get("bankCode")+cq.get("accountNo")
				+cq.get("chequeNo"))==0){

			isRes = true;
			cq.set("payerFirstName",rNew.get("payerFirstName").trim());
			cq.set("branchName",rNew.get("branchName").trim());
			cq.set("chequeDate",rNew.get("chequeDate").trim());
			cq.update();
			// Only the first matched row is reported, and only when the caller passed an empty
			// vector.
			if(out.size()==0)
				out.add(cq.getBytes());
			oks = cq.next();
		}
		System.out.println(" JEAP flag :::: "+isRes);
		cq.close();
		return isRes;
	}
	/**
	 * The old key is built from the o-prefixed fields. Each row under it is checked through
	 * checkNewCase and then re-inserted with the new key fields, because those fields form its
	 * key. A failed delete stops the loop. Every path that does not throw returns true.
	 */
	public boolean updateCheque(Record rNew)throws Exception{
		System.out.println(" Roja 1) ....updateCheque  by new chqno : " +rNew.get("bankCode") +
				rNew.get("accountNo")+rNew.get("chequeNo"));

		String key = rNew.get("obankCode") + rNew.get("oaccountNo")+rNew.get("ochequeNo");

		System.out.println(" old chqNo : "+key);

		boolean isSr = false;
		Mrecord cq = CFile.opens("cheque@cbranch");
		boolean ok = cq.equalGreat(key);
		System.out.println(" okFind : "+ok +" submitNo : " + cq.get("submitNo"));
		// each pass moves one record to the new cheque key, so the old key is searched again
		while(cq.equalGreat(key) && key.compareTo(cq.get("bankCode")+
				cq.get("accountNo") + cq.get("chequeNo")) ==0){

			boolean isNewCase = false;
			System.out.println(" submitNo : "+cq.get("submitNo")+" - "+cq.get("bankCode")+
					cq.get("accountNo") + cq.get("chequeNo"));
			isNewCase = checkNewCase(keyCq,cq.get("submitNo"),rNew);
			if(isNewCase){
				System.out.println(" -------------- else  1 !!  submitNo "+cq.get("submitNo"));
				// substring(0,2) throws if a submitNo is shorter than 2 characters. isSr becomes
				// true if any moved row has an LT or LE prefix.
				if((cq.get("submitNo").substring(0,2).compareTo("LT")==0) ||
						(cq.get("submitNo").substring(0,2).compareTo("LE")==0))
					isSr = true;

				String submitNo = cq.get("submitNo");
				// The copy is taken before delete so the row's other fields survive the re-insert.
				Record rch = cq.copy();
				rch.set("bankCode",rNew.get("bankCode"));
				rch.set("accountNo",rNew.get("accountNo"));
				rch.set("chequeNo",rNew.get("chequeNo"));
				rch.set("chequeDate",rNew.get("chequeDate"));
				rch.set("payerFirstName",rNew.get("payerFirstName"));
				rch.set("branchName",rNew.get("branchName"));
				if(cq.delete()){
					cq.insert(rch);
				}else{
					break;
				}
				System.out.println(" after delte ");
			}else{
				break;
			}
		}//while
		cq.close();

		System.out.println(" ...exit updateCheque!!! ");
		System.out.println(" 25530401 - Before isSR : "+isSr);

		// Runs once after all rows have moved, with the old key; its result is only logged.
		if(isSr){
			isSr = updatechequeservice(key,rNew.get("bankCode"),rNew.get("accountNo"),
					rNew.get("chequeNo"),rNew.get("chequeDate"),rNew.get("branchName").trim(),
					rNew.get("sysDate"));
		}
		System.out.println(" 25530401 - Before isSR - "+isSr);
		return true;
	}
	/**
	 * Rewrites the bank, branch, account and cheque number of every servicecheque row under the
	 * old key. After each successful update it finds the receipt through getrcp_no and updates the
	 * matching rchq row. The return value is the last rchq update result, or true if none was
	 * attempted.
	 */
	public boolean updatechequeservice(String key,String bankCode,String accountNo,
									   String chequeNo,String chequeDate,String bankBranchName,
									   String sysDate)throws Exception{
		System.out.println(" 2).. updatechequeservice : "+key+"  new cheque = "+bankCode+accountNo+chequeNo);

		// The text is cut to 39 characters only when it is longer than 40: 45 characters become
		// 39, while exactly 40 stay 40.
		String descrip = BankInfo.getBankName(bankCode)+bankBranchName;
		if(descrip.length()>40)
			descrip = descrip.substring(0,39);
		
		boolean isRet = true;

		Mrecord cq = CFile.opens("servicecheque@srvservice");
		boolean isfnd = cq.equalGreat(key);
		System.out.println(" ... isfind : "+isfnd);
		while(isfnd && key.compareTo(cq.get("bankCode")+
				cq.get("accountNo")+cq.get("chequeNo"))==0){

			cq.set("bankCode",bankCode);
			cq.set("branchName",bankBranchName);
			cq.set("accountNo",accountNo);
			cq.set("chequeNo",chequeNo);

			if(cq.update()){
				System.out.println(" ... canupdate()");
				String accDate = AccDateInfo.checkAccDate(cq.get("transactionDate"));
				System.out.println(" ... accDate : "+accDate);
				String rcp_no = getrcp_no(accDate,cq.get("transactionDate"),cq.get("policyType"),cq.get("policyNo"));
				System.out.println(" ... rcp_no : "+rcp_no);
				System.out.println(" ... policyNo : "+cq.get("policyNo"));

				// Characters 2 to 5 of the accounting date select the rchq file, so accDate must
				// be at least 6 characters long.
				Mrecord rchq = CFile.opens("rchq"+accDate.substring(2,6)+"@accountbranch");
				if(rchq.equal(cq.get("submitBranch")+rcp_no)){
					rchq.set("chq_no",chequeNo);
					rchq.set("chq_date",chequeDate);
					rchq.set("descrip",descrip);
					isRet = rchq.update();
					System.out.println(" ... isupdate : "+isRet);
				}
				rchq.close();
			}
			isfnd = cq.next();
		}
		cq.close();
		System.out.println(" finish updatechequeserivce : "+isRet);
		return isRet;
	}
	/**
	 * Only policyType I, O or W selects an lnrtrn file. The lookup key is policyNo followed by
	 * transDate.
	 */
	String getrcp_no(String acc_date,String transDate,String policyType,String policyNo)throws Exception{
		
		// Returned unchanged when no receipt record matches.
		String rcp_no = "000000000000";
		String fileName = "";
		if(policyType.compareTo("I")==0)
			fileName =  "lnrtrni"+acc_date+"@srvservice";
		else if(policyType.compareTo("O")==0)
			fileName =  "lnrtrno"+acc_date+"@srvservice";
		else if(policyType.compareTo("W")==0)
			fileName =  "lnrtrnw"+acc_date+"@srvservice";

		Mrecord rcp = Masic.opens(fileName);
		if(rcp.equal(policyNo+transDate))
			rcp_no = rcp.get("rcpNo");
		rcp.close();
		return rcp_no;
	}
}
