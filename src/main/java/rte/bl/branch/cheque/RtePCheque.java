/*
 * Handles post-dated cheques for one branch. It reports the first and last chqtmp seqNo, saves new
 * cheques with their items, cancels a cheque, replaces a cheque's items and master, or updates
 * only the master, chosen by the op code given to execute. State is kept in fields (submitBranch,
 * branch, accDate, SQNO, postChequeDate, paymentID, receiptNo, typeOfPolicy) that execute sets and
 * the helpers read or overwrite, so one instance carries values from call to call. Saving,
 * cancelling and replacing items keep the receipt control rows in step through updateReceipt.
 * Payer totals in salecheq or agcheque move with each cheque amount according to payerFlag.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.branch.Rchqtmp;
import layout.branch.Rpcheque;
import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.submit.BlRteSubmitFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Run as a Task; every path through execute reports back through a Result, with status 0 on
 * success, -1 for a non-array parameter, and 2 with the exception message when any step throws.
 */
public class RtePCheque implements Task{
	String submitBranch = "";
	/**
	 * Overwritten with submitBranch on every execute; deletePreCheque later reassigns it from
	 * chqtmp rows, and updateRemark builds its key from whatever value it then holds.
	 */
	String branch = "000";
	String accDate  = "";
	String paymentID = "";
	/**
	 * Set from oo[3] for ops 3 and 4; updateMaster finds chqtmp rows by it and
	 * updateMasterAndDetail passes it on as the remark seqNo.
	 */
	String SQNO = "0000000000";
	String typeOfPolicy = "O";
	/**
	 * Filled by updateMasterAndDetail from the last old row; its first four characters name the
	 * yearly remark file.
	 */
	String postChequeDate = "00000000";
	
	/**
	 * Expects oo[0] as the op code string, oo[1] as the branch and oo[2] as the accounting date;
	 * oo[3] and oo[4] carry the op's payload, whose shape each case below casts to.
	 */
	public Result execute(Object obj) {
			
		// Rejected before any field changes, so a bad call leaves the instance as it was.
		if(!(obj instanceof Object[])){
			return new Result("Invalid Parameter  : Object []",-1);
		}
		
		
		try{
		Object oo[] = (Object[])obj;
		System.out.println(" BUGROJARAEK2552000126");
		if(oo[0] instanceof String){
		System.out.println(" instance  : " + (String)oo[0])	;	
		}else{
		System.out.println(" MMMMMMMm")	;	
		}
		// A non-String here throws ClassCastException, which the catch below turns into status 2.
		String opCode = (String)oo[0] ;
		System.out.println("  =============RtePCheque===============doIN" +opCode);
		int op =  M.ctoi(opCode);
		System.out.println(" ---------------------- op : " + op);
		submitBranch = (String)oo[1];
			System.out.println("          ----------------- >>> Rojaraek1 submitbranch = " + submitBranch);
		// Later helpers key chqtmp, pcheque and remarks by branch, so it must mirror the submitted
		// branch before any case runs.
		branch = submitBranch;
			System.out.println("          ----------------- >>> Rojaraek2 branch =  " + branch );
		System.out.println(" submitBranch = " + submitBranch);
			System.out.println("          ----------------- >>> Rojaraek3");
		accDate = (String)oo[2];
			System.out.println("          ----------------- >>> Rojaraek4 accDate  = " + accDate);
		System.out.println(" accDate = " + accDate);
		
		// These defaults are what the Result carries when a case does nothing, and they are also
		// the answer for any op code outside 0 to 4.
		boolean ok = false;
		
		String first ="";
		String last = "";
		
			System.out.println("          ----------------- >>> Rojaraekop " +op);
		
		
		switch (op){
		
		//-------case Frist && Last-----------------
		case 0:
		System.out.println("  ================RTEFirst&&Last=================== " );
		
			// getRecord compares against the spelling "frist"; any other argument positions at the
			// last record instead.
			first = getRecord("frist");
			last = getRecord("last");
			break;
			
		//==========save Process===================
		case 1:
				
		System.out.println("  ------------------------ Case 1 SAVE PROCESS ------------- " );
		System.out.println("  ------------------ ****** paymentID = " + paymentID);
		
		// Payload order is items (chqtmp bytes), records (pcheque bytes), remark lines or null,
		// and types (String[] whose first entry is I, O or W).
		Object o[] = (Object[])oo[3];
		
		ok = saveCheque((Vector)o[0],(Vector)o[1],o[2],(Vector)o[3]);
		
		System.out.println(" flag case 1 After save flag = " + ok);	
		break;
		
//----------case delete -----------------------------	
		
		case 2 :
			
		System.out.println("  ================ RTE PCheque DELETE MODE =================== " );
	
		// ojb[0] is the seqNo to cancel and ojb[1] a status string.
		Object ojb[] = (Object[])oo[3];
		
		ok = deletePreCheque((String)ojb[0] , (String)ojb[1] );
		System.out.println("--------------------------------------------- >>> delete flag = " + ok);
		break;
			
//------------case 3----------------------------		
			
		case 3 :	
//-----------RTE UpdateMaster&& Detail--------------		
		System.out.println("  ========= RTE PCheque UPDATE MASTER && DETAIL MODE ========= " );
		
		// SQNO must be set before the call because updateMasterAndDetail reads the field when it
		// saves remarks.
		SQNO = (String)oo[3];
		
		System.out.println(" SQNO = " + SQNO );
		
		// masterTxt[0] holds the old rows to remove, and masterTxt[1] holds the new master, detail
		// and optional remark vectors.
		Object masterTxt[] = (Object[])oo[4];
		
		System.out.println(" ------------------- >> 3.1 ");
		
		ok = updateMasterAndDetail(masterTxt);
		
		break;
//----------------RTEUpdateMaster --------------		
		case 4 :	
		System.out.println("  ================= RTE PCheque UPDATE MASTER ================= " );
		SQNO = (String)oo[3];
		
		System.out.println(" SQNO = " + SQNO );
		
		// m[0] is a vector whose first element is a Record with the new cheque fields, and m[1]
		// holds the remark lines.
		Object m[] = (Object[])oo[4];
			
		System.out.println("-------------------->>>> 4.1 ");
			
		ok = updateMaster(m);
	
		break;
		}
	
		System.out.println(" QQQQQQQQQQQQQ " + SQNO);
		System.out.println(" =============== EndofRtePCheque ==============AOIL " + op);
		// The op is matched as text, so any op whose digits appear in "1234" gets a Boolean: op 2
		// gives true or false, op 12 or 34 also gives Boolean false since no case ran, while op 0
		// or op 5 gives the String pair {first, last}.
		if( "1234".indexOf(String.valueOf(op)) >=0){
			return new Result(new Boolean(ok),0);
		}else
			return new Result(new String []{ first , last},0);
		
		}	catch(Exception e){
			
			// Writes made before the exception stay in the files; this only reports the message
			// with status 2.
			return new Result ( e.getMessage(), 2);
			
		}
	}
		

	/**
	 * Opens chqtmp, moves to its first or last record on the index that opens leaves current, and
	 * returns that record's seqNo.
	 */
	public String getRecord(String op) throws Exception{
	
		Mrecord pchq = CFile.opens("chqtmp@cbranch");
		
		if (op.compareTo("frist") == 0 ){
			pchq.first();	
		}else{
			pchq.last();
		}

	return pchq.get("seqNo");
	}

	/**
	 * Delegates to BlRteSubmitFile.getXIDNo with key "paymentid", the branch and the accounting
	 * date; saveCheque calls it once per types entry.
	 */
	public String getPaymentID(String submitBranch ,String accDate) throws Exception{
		System.out.println(" ************ getPaymentID : sumbmitBranch  = " + submitBranch);
		BlRteSubmitFile submitFile = new BlRteSubmitFile();
		System.out.println(" -----------------------------------------------> submitFile 55555555");
		String paymentID = submitFile.getXIDNo("paymentid" , submitBranch ,accDate);
		System.out.println(" paymentID = " + paymentID);
		return paymentID;
	}

	String userID ="";
	/**
	 * Save Record
	 * 
	 * @param items from GUI
	 * @param records from GUI
	 * @return result ok/not ok
	 * @throws Exception
	 */
	public boolean saveCheque(Vector items ,Vector records,Object txtHeader,Vector types) throws Exception{
		Mrecord chqtmp = CFile.openbuild("chqtmp@cbranch");
	
		Mrecord pcheque = CFile.openbuild("pcheque@cbranch");
		
		
		String newSeqNo ="0000000000";		
		// Falls back to the system year only when items is empty; otherwise each item replaces it
		// with its own post-cheque year.
		String chqYear = DateInfo.sysDate().substring(0,4);
		String paymentIDI = "";
		String paymentIDO = "";
		String paymentIDW = "";
		String index = "";
		for(int i =0 ;i< types.size() ;i++){
		String [] strType = (String [] )types.elementAt(i);
		if(strType[0].trim().compareTo("I") == 0){
			 paymentIDI = getPaymentID(submitBranch ,accDate);
		}else if(strType[0].trim().compareTo("O") == 0){
			 paymentIDO = getPaymentID(submitBranch ,accDate);
		}else if(strType[0].trim().compareTo("W") == 0){
			 paymentIDW = getPaymentID(submitBranch ,accDate);
		}
		index += strType[0].trim();
		
		}
		System.out.println(" ----------------------------------- >>>> index " + index);

		
		// Record i is paired with index.charAt(i), so records and types must line up by position
		// with one-character types. A records list longer than index throws
		// StringIndexOutOfBoundsException.
		for(int i = 0 ;i < records.size();i++){
		Record  rec = new Rpcheque().copy();
	
		rec.putBytes((byte [])records.elementAt(i));
		
		//Check PayerFlag for dec AgCheque or SalesCheque
		String payerFlag = rec.get("payerFlag").trim() ;
		// Flag "1" passes the salecheq netAmount and the cheque amount through M.subnum, and flag
		// "2" passes the agcheque amount through M.addnum. Other flags, or a citizenID with no
		// row, leave both files alone.
		if( payerFlag.compareTo("1") == 0){
			//Salecheq
			Mrecord salecheq = CFile.opens("salecheq@cbranch");
			if(salecheq.equal(rec.get("citizenID"))){
				 //Sales , Net
				salecheq.set("netAmount" , M.subnum(salecheq.get("netAmount") ,  rec.get("amount")));
				// The update result is only printed; a failed total update does not stop the save.
				boolean ok = salecheq.update();
				
				System.out.println(" -------------------------- >>>. scheq - ok = " + ok);
			}
		}else if( payerFlag.compareTo("2") == 0){
			//Agcheque
			Mrecord agcheque = CFile.opens("agcheque@cbranch");
			if(agcheque.equal(rec.get("citizenID"))){
				agcheque.set("amount" , M.addnum(agcheque.get("amount") ,  rec.get("amount")));
				boolean ok = agcheque.update();
				
				System.out.println(" -------------------------- >>>. ag - ok = " + ok);
				
				
			}	
		}



		String payID = "";
		
			char ch = index.charAt(i);
			if(ch == 'O' ){
				payID = paymentIDO;
			}else if(ch == 'I'){
				payID = paymentIDI;
			}else if(ch == 'W'){
				payID = paymentIDW;
			}
		
		
		rec.set("paymentID",  payID);
			
		// Throws on the first failed insert; rows and payer totals written earlier in this call
		// stay, since nothing here undoes them.
		if(!pcheque.insert(rec)){
			
			throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 \u00e1\u00bf\u00e9\u00c1 pcheque@cbranch"));		
		}
	
		
		}
		System.out.println(" ----------------------------------- >>>> payIDI" + paymentIDI);
		System.out.println(" ----------------------------------- >>>> payIDO" + paymentIDO);
		System.out.println(" ----------------------------------- >>>> payIDW" + paymentIDW);
		
		

		// Each item takes the payment ID of its own typeOfPolicy; other types keep the paymentID
		// from their bytes.
		for(int i = 0 ;i < items.size();i++){
		
		Record  rec = new Rchqtmp().copy();
		rec.putBytes((byte [])items.elementAt(i));
		
		System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = " + rec.get("typeOfPolicy"));
		
		if(rec.get("typeOfPolicy").trim().compareTo("I") ==0){
		rec.set("paymentID",  paymentIDI);
		
		}else if(rec.get("typeOfPolicy").trim().compareTo("O") ==0){
		rec.set("paymentID",  paymentIDO);	
			
		}else if(rec.get("typeOfPolicy").trim().compareTo("W") ==0){
		rec.set("paymentID",  paymentIDW);
		}
		
		System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = " + rec.get("typeOfPolicy"));
		
		System.out.println("  -------------------------------- > saveProcess  =  " + i);
		// Looks up the policy's master data; on status 0, element 1 of the returned vector is an
		// Rname record in bytes.
		Result out = PublicRte.getResult("searchmaster" , "rte.search.master.SearchMasterForSubmit" , new Object []{ rec.get("typeOfPolicy") , rec.get("policyNo")});
		System.out.println(" ------------------------------- > result of searchmaster = " + out.status());
		if(out.status() == 0){
		
			Vector detail = (Vector)out.value();
			System.out.println(" ------------------------- >>. after searchmaster 1 "+detail.size() );
			// Fixed fallback text, used when the lookup succeeds but returns no name record. A
			// failed lookup leaves insuredName as the bytes had it.
			String insured = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
			// the name record is the second element
			if( detail.size() > 1){
				
				Record h = new Rname().copy();
				byte [] b = (byte [])detail.elementAt(1);
				h.putBytes(b);
				System.out.println(" ------------------------- >>. after searchmaster 2");
				// Names longer than 80 characters are cut to their first 80, so a 95-character
				// name becomes 80 characters.
				insured = Prename.getAbb(h.get("preName").trim()) + h.get("firstName").trim() + " " +h.get("lastName").trim();
				System.out.println(" insuredName =  " +  insured + " " + insured.length() );
				System.out.println(" ------------------------- >>. after searchmaster 3");
				if(insured.length() > 80 ){
					insured = insured.substring(0,80);
				}
			}
			rec.set("insuredName",insured);
			System.out.println(" ------------------------- >>. after searchmaster 4");
		} 
		System.out.println(" ------------------------- >>. after searchmaster 5");
		// A failed chqtmp insert throws, and the remaining items are skipped.
		if(!chqtmp.insert(rec)){
			
			throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));		
		}
		System.out.println(" --------------------->>  Save Step 2 ");	
		
		// These fields are overwritten per item, so after the loop they hold the last item's
		// values.
		paymentID = rec.get("paymentID") ;
		userID = rec.get("userID");
		System.out.println(" paymentID = " + paymentID);
		
		receiptNo = rec.get("rpNo");
		
		System.out.println("rpNo = " + receiptNo);
		
		typeOfPolicy = rec.get("typeOfPolicy");
		System.out.println(" typeOfPolicy = " + typeOfPolicy);
		
		newSeqNo = rec.get("seqNo");
		// Assumes postChqDate has at least four characters, or substring throws.
		chqYear = rec.get("postChqDate").substring(0,4);
		
		System.out.println(" --------------------->>  Save Step 3 Before updateReceipt  ");	
		// Every saved item's receipt rows get currentStatus "K"; deletePreCheque and
		// updateMasterAndDetail restore them.
		updateReceipt( typeOfPolicy , receiptNo ,"K");
		
		System.out.println(" --------------------->>  Save Step 4 After updateReceipt  ");	
		
		}
		
		System.out.println(" -------------------- BEFORE OB3");
		// Add Remark For cheque NO.
		// Check Text
		if(txtHeader != null){
			Vector vTxt =(Vector)txtHeader;
			
				
			
			Mrecord pChqRmk = CFile.openbuild("pchequeremark"+chqYear+"@cbranch");
			// Remarks are written only when none exist under newSeqNo. newSeqNo is the seqNo of
			// the last item, or "0000000000" when items is empty. The remark file year is the
			// post-cheque year of the last item, as in the update paths, or the system year.
			if(pChqRmk.equal(newSeqNo)){						
			}else{
//Insert Remark			
				for(int i=0; i<vTxt.size(); i++){
					// Each line gets its index through M.itoc(i) as seqNum, so the lines keep
					// their order under one branch and seqNo; insert results are not checked.
					pChqRmk.set("branch"		,submitBranch );				
					pChqRmk.set("seqNo"		,newSeqNo );
					pChqRmk.set("seqNum"		,M.itoc(i) );
					pChqRmk.set("remark"		,(String)vTxt.elementAt(i) );
					
					pChqRmk.insert();
					
				}
			}
		}
		// Always true; every failure surfaces as an exception instead.
		return true;
	}	//saveCheque	

	String receiptNo ="";
	/**
	 * Holds the receipt control file last opened by updateReceipt; deletePreCheque declares local
	 * variables of the same name that shadow it.
	 */
	Mrecord  mrec ;
	
	/**
	 *  This method use to update  status of a PChque in "chqtmp" And "pcheque"  to 'C'  
	 * 
	 * @param seqNo of the record in table chqtmp
	 * @return true
	 * @throws Exception
	 */
	public boolean deletePreCheque (String seqNo , String status) throws Exception{
	System.out.println("============================= >>> deletePreCheque start ");
	System.out.println(" branch : " + branch);
	System.out.println(" seqNo  : " + seqNo);
	
	// The lookup key is branch plus seqNo, for example branch "001" and seqNo "0000000123" give
	// "0010000000123".
	Mrecord  chqtmp = CFile.opens("chqtmp@cbranch");
	Mrecord  pcheque = CFile.opens("pcheque@cbranch");

	String paymentID = "000000000000";
	
	System.out.println("============================= >>> deletePreCheque step --> 1");
	int count ;
	count =0 ;
	// All chqtmp rows of this branch and seqNo are cancelled, and the paymentID of the last one
	// decides which pcheque rows are cancelled next. If none match, paymentID stays "000000000000".
	boolean sss = chqtmp.equal(branch + seqNo);
	System.out.println(" sss : " + sss);
	while (sss &&
		branch.compareTo(chqtmp.get("branch")) == 0 &&
		seqNo.compareTo(chqtmp.get("seqNo")) == 0){	

		System.out.println(" KEY IN crtd = " + chqtmp.get("seqNo"));
		System.out.println(" status = " + chqtmp.get("status"));
		
		// Change Status submit to "C" (Cancell) order
		chqtmp.set("status" , "C");

		// The update result is only printed, so the loop continues even if a row was not
		// rewritten.
		boolean ok = chqtmp.update();
		System.out.println(" ok = " + ok);;
		
		typeOfPolicy = chqtmp.get("typeOfPolicy");
		
		receiptNo = chqtmp.get("rpNo"); 
		// Restore the receipt status
		System.out.println(" ------ >>> receiptNo = " +receiptNo);
		// An empty status makes updateReceipt copy originalStatus back into currentStatus.
		updateReceipt( typeOfPolicy , receiptNo , "");//Cancell
		paymentID = chqtmp.get("paymentID");
		// Reassigns the shared field, so key1 below and any later updateRemark on this instance
		// use the row's branch.
		branch  = chqtmp.get("branch");
		sss = chqtmp.next();
	}
	
	System.out.println(" paymenID = " + paymentID);
		
//	Change status in Pcheque file 
	
	String key1 = branch + paymentID;
	System.out.println("============================= >>> deletePreCheque  --> 2 key1 = "+ key1);
	// Switches to index 1, where the key begins with branch and paymentID, then starts at the
	// first key not below key1; the loop stops at the first paymentID that differs.
	pcheque.start(1);
	boolean sssss = pcheque.equalGreat(key1);
	while (sssss &&
		paymentID.compareTo(pcheque.get("paymentID")) == 0 ){	
		
		// Change Status submit to "C" (Cancell)
		pcheque.set("status" ,"C");

		boolean ok = pcheque.update();
		System.out.println(" ok = " + ok);;
		
		// Totals move only when the cancel was written: salecheq netAmount goes through M.addnum
		// and agcheque amount through M.subnum, the opposite pair to saveCheque.
		if(ok){

		// Change Amount for PayerFlag(1 = SalesCheq , 2 = Ag)
		
			String payerFlag = (pcheque.get("payerFlag")).trim();
		if(payerFlag.compareTo("1") == 0){
			
			Mrecord  mrec = CFile.opens("salecheq@cbranch");
			if(mrec.equal(pcheque.get("citizenID").trim())){
				mrec.set("netAmount" ,M.addnum( mrec.get("netAmount"),pcheque.get("amount")));
				
				mrec.update();
			}
		}else if(payerFlag.compareTo("2") == 0){
		
			Mrecord  mrec = CFile.opens("agcheque@cbranch");
			if(mrec.equal(pcheque.get("citizenID").trim())){
				mrec.set("amount" ,M.subnum( mrec.get("amount"),pcheque.get("amount")));
				
				mrec.update();
			}	
		}
			
		}		
		
		sssss = pcheque.next();
	}	

	System.out.println("============================= >>> deletePreCheque  --> 3 finised deletePreCheque  ");
	
	// True even when no chqtmp or pcheque row matched.
	return true;
	}

	/**
	 * Old receipts are restored before the new items mark theirs "K", so a receipt present in both
	 * lists ends as "K". The old chqtmp rows are deleted before the new rows are inserted.
	 */
	public boolean updateMasterAndDetail(Object myObj[])throws Exception{
	
		Vector vDel = (Vector)myObj[0];
		Object obj [] = (Object [])myObj[1];
		
		// Fewer than two inner vectors throws a fixed message before any file is touched.
		if (obj.length < 2){
			throw new Exception(M.stou(" \u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 !!"));
		}
		
		Vector vupdateMaster = (Vector)obj[0];
		Vector vupdateDetail = (Vector)obj[1];
		// A missing third entry becomes an empty vector, which makes updateNewMasterAndDetail
		// leave the remarks untouched.
		Vector vTxt = obj.length > 2 ? (Vector)obj[2] : new Vector();
		
		System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vDel ------------ " + vDel.size());
		System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vupdateMaster ---- " + vupdateMaster.size());
		System.out.println("   1 -  updateMasterAndDetail PCheque  --------- update vDel ------ " + vupdateDetail.size());
		
		
		String []  strOldPCheque;	
		String seqNo ="0000000000";
		for(int i =0 ;i< vDel.size();i++){
			 strOldPCheque = (String [])vDel.elementAt(i);
			 	
			 // Index 5 is the old typeOfPolicy and index 2 the old rpNo, matching the layout
			 // deleteRecord reads.
			 updateReceipt( strOldPCheque[5] , strOldPCheque[2] ,"");
			 seqNo = strOldPCheque[0];
			 postChequeDate = strOldPCheque[6];
			System.out.println(" postChqDate = " + postChequeDate);
		}
		
	System.out.println("   1 -  updateMasterAndDetail update currentStatus == originalStatus All vDel Successful  ---- ");
	
	if(!updateOldMasterAndDetail(vDel)){
		throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00b4\u00d4\u00c1\u00b7\u00d5\u00e8\u00e0\u00a4\u00c2\u00c3\u00d1\u00ba\u00bd\u00d2\u00a1\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c7\u00e9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 !! \n updateMasterAndDetail2)"));
	}
	System.out.println("   2 -  updateMasterAndDetail delete Record in chqttmp follow policy in vDel Successful   ---- ");
	
	System.out.println("  3 - updateNewMasterAndDetail vupdateDetail.size() " + 
			vupdateDetail.size() + " vTxt.size() " + vTxt.size());
	
	System.out.println(" postChqDate = " + postChequeDate);
	System.out.println(" seqNo = " + seqNo);
	
	// If vDel is empty, postChequeDate keeps its value from an earlier call or the initial
	// "00000000", which gives "0000" here.
	updateNewMasterAndDetail(vupdateDetail,vupdateMaster,vTxt,postChequeDate.substring(0,4) , SQNO);
	

	System.out.println("   ============== updateMasterAndDetail Finished !!!! ============== ");
	
return true;


}


	/**
	 * Deletes the chqtmp records of the old pcheque list
	 * @param v vector of table that contain the array of String
	 * @return true
	 * @throws Exception
	 */
	public boolean updateOldMasterAndDetail(Vector v)throws Exception{
		
		for(int i =0;i<v.size();i++){
			
			try{
			deleteRecord((String [])v.elementAt(i));
			System.out.println();
			
			}catch(Exception e){
				throw e;
			}
		}
		return true;
	}

	/**
	 * Deletes the matching chqtmp records with status "N" of one old pcheque
	 * @param strPcheque seqNo, paymentID, rpNo, policyNo, payPeriod, typeOfPolicy and postChequeDate
	 * @return true
	 * @throws Exception
	 */
	public boolean deleteRecord(String [] strPcheque)throws Exception{
	

	System.out.println("  ========= deleteRecored ============ ");
	Mrecord  chqtmp = CFile.opens("chqtmp@cbranch");
	Mrecord  pcheque= CFile.opens("pcheque@cbranch");
	
		String seqNO  = strPcheque[0];
		 // Assigns the shared paymentID field, so it keeps the last old row's value after the
		 // call.
		 paymentID  = strPcheque[1];
		String RpNo  = strPcheque[2];
		
		String  policyNo  = strPcheque[3];
		
		String  payPeriod  = strPcheque[4];
			
		String branch = "000";
		
		String postChequeDate = "00000000";
						
		System.out.println(" sqNo\t\t= " + seqNO);
		System.out.println(" paymentID\t= " + paymentID);
		System.out.println(" rpNo \t\t= " + RpNo);
		System.out.println(" policyNo\t= " + policyNo);
		System.out.println(" payPeriod\t= " + payPeriod);
		
		System.out.println(" postChequeDate = " + strPcheque[6]);
		
		System.out.println(" ---------------------------------- >> deleteRecord 1");
		boolean ok;
		// Starts at the first key not below seqNO on the index opens leaves current, and walks
		// forward while seqNo matches.
		ok = chqtmp.equalGreat(seqNO);
	
		while ( ok &&
				chqtmp.get("seqNo" ).compareTo(seqNO ) == 0){
			// A row is removed only when paymentID, rpNo, policyNo and payPeriod all match and its
			// status is "N"; rows cancelled to "C" are kept.
			if( 	(chqtmp.get("paymentID" ).compareTo(paymentID ) == 0) &&
					(chqtmp.get("rpNo" ).compareTo(RpNo ) == 0) &&
					(chqtmp.get("policyNo" ).compareTo(policyNo ) == 0) &&
					(chqtmp.get("payPeriod" ).compareTo(payPeriod ) == 0) &&
					(chqtmp.get("status" ).compareTo("N" ) == 0)){
			
					branch = chqtmp.get("branch");
					chqtmp.delete();
					
					System.out.println(" ---------------------------------- >> cu.deleteRecord Successful");
			}

			ok = chqtmp.next();
		}
		
		System.out.println(" ---------------------------------- >> deleteRecord 3");
		// True even when no row matched.
		return true;
	}
		
	/**
	 * Inserts the new chqtmp records, replaces the pcheque record and updates the remarks
	 * @param pChq vector of chqtmp records as bytes
	 * @param rec vector of pcheque records as bytes
	 * @param txt vector of remark lines
	 * @return true
	 * @throws Exception
	 */
	public boolean updateNewMasterAndDetail(Vector pChq
											,Vector rec
											,Vector txt
												, String yyyy , String seqNo)throws Exception{

		System.out.println(" ----- (+ 3) updateNewMasterAndDetail  ----------------");												
		Mrecord  chqtmp = CFile.opens("chqtmp@cbranch");
		Mrecord  pcheque = CFile.opens("pcheque@cbranch");
		
		String branch = "000";
		String paymentID = "000000000000";
		// Branch and paymentID end with the last row's values, and they form the pcheque key
		// below.
		for(int i =0;i<pChq.size();i++){
	
			Record  strPcheque = new Rchqtmp().copy();
			strPcheque.putBytes((byte[])pChq.elementAt(i));
						
			
			paymentID  = strPcheque.get("paymentID");
			System.out.println(" ----->  3.1 updateNewMasterAndDetail paymentID = " + paymentID);
			
			// Create insured name
			strPcheque.set("insuredName",getInsuredName( strPcheque.get("typeOfPolicy")
					, strPcheque.get("policyNo")));
			
			//**********Insert CHQTMP Table**********//
			
			if(!chqtmp.insert(strPcheque)){
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
			}
				System.out.println(" ----->  3.2 insert chqtmp@cbranch successful ");
			
			try{
				
			branch  = strPcheque.get("branch");
			yyyy = strPcheque.get("postChqDate").substring(0,4); 
				
			// Marks the new row's receipts "K", after updateMasterAndDetail has restored the old
			// ones.
			updateReceipt( strPcheque.get("typeOfPolicy")
					,strPcheque.get("rpNo"), "K");
			
			System.out.println(" ----->  3.3 updateRecipt + "+strPcheque.get("rpNo") + " successful ");
			
			}catch(Exception e){
				throw e;
			}
			
		}//------for------
		
		System.out.println(" ----->  3.4  successful yyyy = " + yyyy);
			
		// Only the first pcheque record is used; any further entries are ignored.
		if(rec.size() > 0){
			Record  strPcheque = new Rpcheque().copy();
			byte [] by = (byte[]) rec.elementAt(0);
			strPcheque.putBytes(by);
			
			
			//======Update pcheque============
			
			String key1 = branch + paymentID;
				
			System.out.println(" -------------- > 3.5 key1 = " + key1 + "   " + pcheque.equal(key1));
			pcheque.start(1);
			// The replacement happens only if a row already exists under key1; otherwise the new
			// record is dropped.
			boolean ok = pcheque.equal(key1);
			if(ok ){
				// Keep the status fields of the old record
					strPcheque.set("sysDate" , pcheque.get("sysDate") );	
					strPcheque.set("status" , pcheque.get("status") );
					strPcheque.set("statusDate" , pcheque.get("statusDate") );
					strPcheque.set("submitSysDate" , pcheque.get("submitSysDate") );
					strPcheque.set("mprint" , pcheque.get("mprint") );
					strPcheque.set("ctbRefNo" , pcheque.get("ctbRefNo") );
					strPcheque.set("submitNo" , pcheque.get("submitNo") );
					strPcheque.set("linkDishonourCheque" , pcheque.get("linkDishonourCheque") );
					strPcheque.set("count" , pcheque.get("count") );
					strPcheque.set("confirmCheque" , pcheque.get("confirmCheque") );
					
					System.out.println(" Bug ggggggggggggggggggggggggggggggg nfChequeAmount - " + strPcheque.get("amount"));
			
			
				pcheque.delete();
				if(!pcheque.insert(strPcheque))
					throw new Exception("insert pcheque@cbranch failed");
			}
			
		}// The end of PCheque
		//Save Remarks
		System.out.println(" yyyy = " + yyyy);
		// Remarks are replaced only when lines were sent; an empty list keeps the existing ones.
		if(txt.size() > 0 ){
			if(!updateRemark(  yyyy ,  seqNo ,  txt)){
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
			}
	}//-------if ---------		
	
return true;

}//---------END METHOD------------



	/**
	 * Update Master
	 * 
	 * @param o the chqtmp record vector and the remark vector
	 * @return true
	 * @throws Exception
	 */
	public boolean updateMaster(Object [] o)throws Exception{
		
		System.out.println(" ----- >>> oMaster =" + o.length);
		
		Mrecord  chqtmp = CFile.opens("chqtmp@cbranch");
		Mrecord  pcheque = CFile.opens("pcheque@cbranch");
	
		
		// Update ChqTmp
		Vector vChqTmp = (Vector)o[0];
		// Text
		Vector vTxt = (Vector)o[1];
		
		

		Record  strPcheque = (Record)vChqTmp.elementAt(0);
	
	
		String yyyy = strPcheque.get("postChqDate").substring(0,4);
		String paymentID =strPcheque.get("paymentID");
		String branch = strPcheque.get("branch");
		
		//============Update Chqtmp=====================
		
		System.out.println(" ------------------- >>> SQNO = " + SQNO);		
		
		boolean  ok;
		// Index 0 is walked from SQNO, and every chqtmp row with that seqNo takes the new
		// chequeDate.
		chqtmp.start(0);
		ok = chqtmp.equalGreat(SQNO);
		
		while (ok &&
		chqtmp.get("seqNo").compareTo(SQNO) ==0){

		System.out.println(" -------------->>> chqtmp 1 rec " + strPcheque.get("chequeDate"));

		
		chqtmp.set("chequeDate" , strPcheque.get("chequeDate"));

		System.out.println(" -------------->>> chqtmp 2");
		
		chqtmp.update();	
		System.out.println(" -------------->>> chqtmp 3");
		ok = chqtmp.next();
		}
	//--------------Update Chqtmp End----------------
	
		System.out.println(" ----------------------- >> paymentID = " + paymentID);
		
	//======Update pcheque============
	
		String key1 = branch + paymentID;
		
			
		System.out.println("============================= >>> updateMaster PreCheque  --> 2 = "+ key1);
		pcheque.start(1);
		boolean sssss = pcheque.equal(key1);
		// When no pcheque row matches branch plus paymentID, only chqtmp and the remarks change.
		if(sssss ){
			Record rOld = pcheque.copy();
			
			//**********Delete PCheque*****************//
			
			pcheque.delete();
			
			//**********Insert PCheque*****************//
			
			 pcheque.set("branch" , rOld.get("branch"));
			 // Key and status fields come from the old row, while bank, cheque, amount and payer
			 // fields come from the edited record.
			 pcheque.set("paymentID" , rOld.get("paymentID"));
			 pcheque.set("bankCode" , strPcheque.get("bankCode"));
			 pcheque.set("accountNo" , strPcheque.get("accountNo"));
			 pcheque.set("chequeNo" , strPcheque.get("chequeNo"));
			 pcheque.set("sysDate" , rOld.get("sysDate"));
			 pcheque.set("chequeDate" , strPcheque.get("chequeDate"));
			 pcheque.set("amount" , strPcheque.get("chequeAmount"));
			 pcheque.set("virtualAmount" , strPcheque.get("virtualAmount"));
			 pcheque.set("balance" , strPcheque.get("balance"));
			 
			
			 pcheque.set("branchName" , strPcheque.get("branchName"));
			 pcheque.set("citizenID" , strPcheque.get("citizenID"));
			 pcheque.set("payerFirstName" , strPcheque.get("payerName"));
			 // The edited record's chequeType becomes the payerFlag, and it also picks which total
			 // receives the new amount.
			 pcheque.set("payerFlag" , strPcheque.get("chequeType"));
			 
			 // PayerFlag 1=SalesCheq,2=Ag
			 
			 String payerFlag = strPcheque.get("chequeType").trim();
			 String amount = strPcheque.get("chequeAmount");
			 String cusID =  strPcheque.get("citizenID");
			 
			 pcheque.set("statusDate" , rOld.get("statusDate"));
			 pcheque.set("submitSysDate" , rOld.get("submitSysDate"));
			 pcheque.set("mprint" , rOld.get("mprint"));
			 pcheque.set("ctbRefNo" , rOld.get("ctbRefNo"));
			 
			 pcheque.set("forBranch" , rOld.get("forBranch"));
			 pcheque.set("submitBranch" , rOld.get("submitBranch"));
			 pcheque.set("submitNo" , rOld.get("submitNo"));
			 pcheque.set("linkDishonourCheque" , rOld.get("linkDishonourCheque"));
			 pcheque.set("count" , rOld.get("count"));
			 pcheque.set("confirmCheque" , rOld.get("confirmCheque"));
			 
			// The payer totals change only if the insert succeeded: the old amount is reversed as
			// in deletePreCheque, then the new one applied in the same direction as saveCheque.
			if(pcheque.insert()){
				String oldFlag = rOld.get("payerFlag").trim();
				if(oldFlag.compareTo("1") == 0){
					Mrecord  oRec = CFile.opens("salecheq@cbranch");
					if(oRec.equal(rOld.get("citizenID").trim())){
						oRec.set("netAmount" , M.addnum(oRec.get("netAmount") , rOld.get("amount")));
						oRec.update();
					}
				}else if(oldFlag.compareTo("2") == 0){
					Mrecord  oRec = CFile.opens("agcheque@cbranch");
					if(oRec.equal(rOld.get("citizenID").trim())){
						oRec.set("amount" , M.subnum(oRec.get("amount") , rOld.get("amount")));
						oRec.update();
					}
				}
				if(payerFlag.compareTo("1") == 0){
					Mrecord  mrec = CFile.opens("salecheq@cbranch");
					if(mrec.equal(cusID)){
						mrec.set("netAmount" , M.subnum(mrec.get("netAmount") , amount));
						
						boolean ok1 = mrec.update();
						
						System.out.println(" -------------------------- >>>. scheq - ok = " + ok1);
					}
				}else if(payerFlag.compareTo("2") == 0){
					Mrecord  mrec = CFile.opens("agcheque@cbranch");
					if(mrec.equal(cusID)){
						mrec.set("amount" , M.addnum(mrec.get("amount") , amount));
						
						boolean ok1 = mrec.update();
						
						System.out.println(" -------------------------- >>>. ag - ok = " + ok1);
					}	
				}

			}
		}	
				
		// Called even when vTxt is empty, which deletes the stored remarks and inserts none.
		if(!updateRemark( yyyy,  SQNO ,  vTxt)){
				throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
			}
	
		return true;
	}
		
	/**
	 * Replaces the remarks of a seqNo in the remark file of the given year
	 * @param yyyy year of the remark file
	 * @param seqNO seqNo of the cheque
	 * @param vTxt vector of remark lines
	 * @return true
	 * @throws Exception
	 */
	
	public boolean updateRemark(String yyyy ,String seqNO,Vector vTxt)throws Exception{
			
			Mrecord pChqRmk = CFile.openbuild("pchequeremark"+yyyy+"@cbranch");
						
			// The int 0 is appended as text, for example branch "001" and seqNO "0000000123" give
			// "00100000001230".
			String key = branch + seqNO + 0;
			if(pChqRmk.equal(key)){
				boolean ok    = pChqRmk.equalGreat(key);
				// Deletes forward while both branch and seqNo still match, so other cheques'
				// remarks stay.
				while (ok       &&
					branch.compareTo(pChqRmk.get("branch"))  == 0    &&
					pChqRmk.get("seqNo").compareTo(seqNO)  == 0    ){
					pChqRmk.delete();
					ok = pChqRmk.next();
				}
			}
				
			for(int i =0;i<vTxt.size();i++){
				String txt = (String)vTxt.elementAt(i);
				System.out.println(" ---- >>>>>>>>>>>>>>>>> updateRemark = " + txt);
				// Lines are stored under the current branch field and numbered from 0 in list
				// order; insert results are not checked.
				pChqRmk.set("branch"		,branch );
				pChqRmk.set("seqNo"		,seqNO );
				pChqRmk.set("seqNum"		,M.itoc(i) );
				pChqRmk.set("remark"		, txt );
				pChqRmk.insert();
			}
			
		return true;
	}

/**
 * This method use to update  status of the receipts of a PChque
 * 
 * @param popType as String ( Order typeOfPolicy)
 * @param receiptNo as String receiptNo
 * @param status "K" sets the status to "K", else the original status is restored
 * @throws Exception
 */
	public void updateReceipt(String popType , String receiptNo ,String status)throws Exception{
	
		System.out.println("--------------------------------------------- >>> updateRecipt 1 = " + popType);
		
		char type = popType.charAt(0);
		System.out.println("--------------------------------------------- >>> updateRecipt 2 = " + receiptNo);
		
		System.out.println(" updateReceipt type = " + type);
		System.out.println(" updateReceipt receiptNo = " + receiptNo);
		System.out.println(" updateReceipt status  = " + status);
		
		System.out.println("    " + popType.compareTo("I"));
		System.out.println("    " + popType.compareTo("O"));
		System.out.println("    " + popType.compareTo("W"));
		
		switch(type){
			case 'I':
				mrec = CFile.opens("irctrl@receipt");
				System.out.println("opent file  I");				
			break;
			case 'O':
				mrec = CFile.opens("orctrl@receipt");
				System.out.println("opent file  O");
			break;
			case 'W':
				mrec = CFile.opens("wrctrl@receipt");
				System.out.println("opent file  W");
			break;
			default : 
				System.out.println(" ###### NO Case ####### ");
			return;
		}
		System.out.println(" After openfile ");
		
		// Every row from the first key not below receiptNo with the same rpNo is updated, and each
		// row's sysDate is stamped with the system date.
		boolean ok    = mrec.equalGreat(receiptNo);
		while (ok &&
			receiptNo.compareTo(mrec.get("rpNo")) == 0){
				
				System.out.println(" receiptNo = " + mrec.get("rpNo"));
				// "K" marks the receipt as taken by a cheque; any other status copies
				// originalStatus back into currentStatus.
				if( status.compareTo("K")==0){
						
					mrec.set("currentStatus", "K");
					mrec.set("sysDate",DateInfo.sysDate());
					mrec.update();
				
				}else{
					
					mrec.set("currentStatus", mrec.get("originalStatus"));
					mrec.set("sysDate",DateInfo.sysDate());
				
					mrec.update();
				}
					
		ok = mrec.next();
		}		
			
	System.out.println(" === End of updateRecipt() == ");
	}

	/**
	 * Same master search as saveCheque, but it keeps the raw preName, returns an empty string when
	 * the lookup fails or no name record comes back, and cuts the name to 80 characters.
	 */
	public String getInsuredName(String typeOfPolicy,String policyNo) throws Exception{
			
			System.out.println("  -------------------------------- > getInsuredName ");
			String insured = "";
			Result out = PublicRte.getResult("searchmaster" , "rte.search.master.SearchMasterForSubmit" , new Object []{ typeOfPolicy , policyNo});
			System.out.println(" ------------------------------- > result of searchmaster = " + out.status());
			if(out.status() == 0){
			
				Vector detail = (Vector)out.value();
				System.out.println(" ------------------------- >>. after searchmaster 1 "+detail.size() );
				
				if( detail.size() > 1){
					
					Record h = new Rname().copy();
					byte [] b = (byte [])detail.elementAt(1);
					h.putBytes(b);
					System.out.println(" ------------------------- >>. after searchmaster 2");
					insured = h.get("preName").trim() + h.get("firstName").trim() + " " +h.get("lastName").trim();
					System.out.println(" insuredName =  " + insured + " " + insured.length());
					System.out.println(" ------------------------- >>. after searchmaster 3");
					if(insured.length() > 80 ){
						insured = insured.substring(0,80);
					}
				}
				System.out.println(" ------------------------- >>. after searchmaster 4");
			} 
			System.out.println(" ------------------------- >>. after searchmaster 5");

	return insured;
	}

}
