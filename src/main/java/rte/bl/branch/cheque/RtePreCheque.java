/*
 * Keeps post-dated cheque entries for a branch in step with their receipts: execute dispatches on
 * an operation code to save, cancel, edit or look up rows in chqtmp (policy rows grouped by seqNo)
 * and pcheque (cheque rows found by branch and paymentID). Saving, and adding rows during an edit,
 * hold the matching receipt rows with status K, while cancelling or dropping rows restores each
 * receipt's original status. Saving, cancelling and updateMaster move the payer's balance in
 * salecheq or agcheque by the cheque amount according to payerFlag, and reverse that move when a
 * cheque is cancelled or replaced. Remarks live in a per-year pchequeremark file keyed by branch
 * and seqNo. The fields branch, SQNO, postChequeDate and typeOfPolicy carry state from execute
 * into the helpers; branch starts as "000" and is set from the submit branch on every execute
 * call.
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
import utility.cfile.TempFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Runs as a Task, one execute call per request; the fields below stay on the instance, so values
 * set by one call remain if the same instance serves another.
 */
public class RtePreCheque implements Task{

    /**
     * Branch of the submitter, from the second argument; it is used to fetch payment IDs and is
     * stamped on remarks written by saveCheque.
     */
    String  submitBranch	    = "";
    /**
     * Branch used in chqtmp and remark keys; copied from submitBranch by execute and reassigned
     * from each row walked in deletePreCheque.
     */
    String  branch		    = "000";
    /**
     * Accounting date from the third argument, passed with submitBranch when fetching payment IDs.
     */
    String  accDate		    = "";
    /**
     * Written by saveCheque and deleteRecord from the rows they handle; the last row handled wins.
     */
    String  paymentID		    = "";
    /**
     * seqNo of the entry being edited, set by execute for operations 3 and 4 before
     * updateMasterAndDetail or updateMaster reads it.
     */
    String  SQNO		    = "0000000000";
    /**
     * Policy type of the last row handled; its first character selects the receipt file in
     * updateReceipt.
     */
    String  typeOfPolicy	    = "O";
    /**
     * Post-cheque date of the last vDel key in updateMasterAndDetail; its first four characters
     * name the remark file year.
     */
    String  postChequeDate	    = "00000000";

    /**
     * Argument layout: [0] Integer op, [1] submit branch, [2] accounting date, then op-specific
     * items at [3] and [4]. A non-array argument gives status -1; any exception thrown inside,
     * including a bad cast or a missing index, gives status 2 with the exception's message.
     */
    public Result execute(Object args){
	if( !(args instanceof Object[]) )
	    return new Result( "Invalid Parameter  : Object []", -1 );
	try{
	    System.out.println("  ============= RtePreCBEFORECLEAR =============== "+ DateInfo.sysDate() );
	    Object []oMaster	= (Object[])args;
	    int op = ((Integer)oMaster[0]).intValue();
	    System.out.println(" ---------------------- op : "+op);
	    submitBranch    = (String) oMaster[1] ;
	    // branch is reset on every call so keys built later use this request's branch.
	    branch	    =  submitBranch;
	    System.out.println(" submitBranch = "+ submitBranch );
	    accDate	    = (String) oMaster[2] ;
	    System.out.println(" accDate = "+ accDate);
	    boolean flag    = false ;
	    String  first   = "";
	    String  last    = "";
	    String[] reNextPayPeriod = {"",""};
	    switch(op)
	      {
		// Op 0 reports the seqNo of the first and last chqtmp rows; "frist" must match getRecord's
		// spelling, or the last row would be read twice.
		case 0:{
		    first = getRecord("frist");
		    last  = getRecord("last");
		}
		break;
		case 1:{
		    System.out.println("  ------------------------ Case 1 SAVE PROCESS ------------- ");
		    System.out.println("  ------------------ ****** paymentID = " + paymentID);
		    // obs holds, in order, the chqtmp master rows, the pcheque detail rows, the remark
		    // Vector (may be null) and the policy-type index, matching saveCheque's parameters.
		    Object[] obs = (Object[])oMaster[3];
		    Vector saveMaster = (Vector)obs[0];
		    Vector saveDetail = (Vector)obs[1];
		    Object saveOBT    = obs[2];
		    Vector saveIndex  = (Vector)obs[3];
		    flag = saveCheque(saveMaster,saveDetail,saveOBT,saveIndex);
		    System.out.println(" flag case 1 After save flag = "+flag);
		} break;
		case 2:{
		    System.out.println("  ================ RTE PCheque DELETE MODE =================== ");
		    Object[] obs = (Object[])oMaster[3];
		    // obs[0] is the seqNo to cancel and obs[1] a reason code.
		    flag = deletePreCheque((String)obs[0],(String)obs[1]);
		    System.out.println("--------------------------------------------- >>> delete flag = "+flag);
		} break;
		case 3:{
		    // update detail master
		    System.out.println("  ========= RTE PCheque UPDATE MASTER && DETAIL MODE ========= ");
		    SQNO = (String)oMaster[3];
		    System.out.println(" SQNO = "+SQNO);
		    // obs is passed whole; updateMasterAndDetail describes its layout.
		    Object[] obs = (Object[])oMaster[4];
		    System.out.println(" ------------------- >> 3.1 ");
		    flag = updateMasterAndDetail(obs);
		} break;
		case 4:{
		    // update master
		    System.out.println("  ================= RTE PCheque UPDATE MASTER ================= ");
		    SQNO = (String)oMaster[3] ;
		    System.out.println(" SQNO = "+SQNO);
		    Object[] obs	    = (Object[])oMaster[4] ;
		    System.out.println("-------------------->>>> 4.1 ");
		    flag = updateMaster(obs);
		} break;
		case 8:
		{
		    // Op 8 reads its three arguments as branch, policy number and pay period, so for this
		    // op accDate above holds the policy number.
		    reNextPayPeriod = checkReceivedPolicy( oMaster[1].toString() , oMaster[2].toString() , oMaster[3].toString() );
		    System.out.println(" flaaaaaaaaaaaaaag : "+flag);
		    break;
		}
	      }
	    System.out.println(" =============== Ed of RtePreCheque ============== ");
	    // Ops 1 to 3 answer with the Boolean flag, op 8 with the two-element array from
	    // checkReceivedPolicy, and every other op, op 4 included, with {first, last}, which stays
	    // {"", ""} unless op 0 filled it.
	    if(op >= 1 && op <= 3)return new Result( new Boolean(flag), 0 );
	    if( op == 8)
		return new Result( reNextPayPeriod, 0 );
	    return new Result( new String[]{first , last}, 0 );
	}catch(Exception e){
	    return new Result( e.getMessage(), 2 );
	}
    }
    /**
     * Seeks key 1 with branch + "N" + policyNo + payPeriod. Branch, policyNo and payPeriod are
     * compared on the record found. The result is {"true", chequeDate} on a match and otherwise
     * stays {"false", "00000000"}.
     */
    public  String[] checkReceivedPolicy( String nchB , String nPN , String nNPP ) throws Exception {
	String[] resultNPP = {"false" , "00000000"};
	Mrecord crtmp = CFile.opens("chqtmp@cbranch");
	crtmp.start(1);
	// Example: branch "001", policy "12345678" and period "0101" give the search key
	// "001N123456780101".
	boolean isfind = crtmp.equalGreat( nchB + "N" + nPN + nNPP  );
	System.out.println(" isfind : "+isfind + " branch = " + nchB + " policyNo = "  + " nextPayPeriod = "  + nNPP  );
	System.out.println(" crtmp.get(payPeriod) =  "+crtmp.get("payPeriod") );
	// equalGreat stops on the first key at or after the one given, which may belong to another
	// policy, so the fields must be compared before the row counts as a match.
	if(isfind )
	    if( nchB.compareTo( crtmp.get("branch") ) == 0 && nPN.compareTo( crtmp.get("policyNo") ) == 0
		&& nNPP.compareTo( crtmp.get("payPeriod") ) == 0  ){
		resultNPP[0]  = "true";
		resultNPP[1]  = crtmp.get("chequeDate");
	    }
	System.out.println(" isssssOK : "+resultNPP[0]  );
	return resultNPP;
    }

    /**
     * Moves to the first row for state "frist" and to the last for any other value, in the order
     * of chqtmp's current key, and returns that row's seqNo.
     */
    public String getRecord(String state) throws Exception{
	Mrecord crtmp  = CFile.opens("chqtmp@cbranch");
	if( state.compareTo("frist") == 0 )
	    crtmp.first();
	else crtmp.last();
	return crtmp.get("seqNo");
    }

    /**
     * Gets a payment ID for the branch and date from BlRteSubmitFile's "paymentid" series;
     * saveCheque calls it once for each matching entry in its index.
     */
    public  String getPaymentID( String submitBranch , String accDate) throws Exception{
	System.out.println(" ************ getPaymentID : sumbmitBranch  = "+submitBranch );
	BlRteSubmitFile submitFile = new BlRteSubmitFile();
	System.out.println(" -----------------------------------------------> submitFile 55555555");
	String paymentID = submitFile.getXIDNo( "paymentid" , submitBranch, accDate );
	System.out.println(" paymentID = "+paymentID);
	return paymentID;
    }

    /**
     * Set from each master row saved by saveCheque; the last row saved wins.
     */
    String  userID  = "";

    /**
     * Saves a new entry: fetches a payment ID for each policy type in saveIndex, inserts every
     * detail row into pcheque and every master row into chqtmp with the matching ID, holds each
     * master row's receipts and adds remarks. Any failed insert throws, so true is the only value
     * returned.
     */
    public boolean saveCheque(Vector    saveMaster ,
                              Vector    saveDetail ,
                              Object    saveOBT ,
                              Vector    saveIndex
                              ) throws Exception {
	Mrecord crtmp	    = CFile.openbuild("chqtmp@cbranch");
	Mrecord cpcheque    = CFile.openbuild("pcheque@cbranch");



	String sQNO = "0000000000";
	// Remark-file year used when saveMaster is empty: the first four characters of today's system
	// date.
	String yyyy = DateInfo.sysDate().substring(0,4);


	String polO	    = "";
	String polI	    = "";
	String polW	    = "";
	String paymentIndex  = "";

	// Each saveIndex element is a String[] whose trimmed first entry names a policy type. A type
	// listed twice fetches a second ID that replaces the first; types other than I, O and W get no
	// ID but still add to paymentIndex.
	for( int i = 0; i < saveIndex.size() ; i++){

	    String[] s = (String[])saveIndex.elementAt(i) ;
	    if( s[0].trim().compareTo("I") == 0)
	      {
		polI = getPaymentID(submitBranch , accDate);
	      }
	    else if(s[0].trim().compareTo("O") == 0)
	      {
		polO = getPaymentID(submitBranch , accDate);
	      }
	    else if(s[0].trim().compareTo("W") == 0)
	      {
		polW = getPaymentID(submitBranch , accDate);
	      }
	    paymentIndex += s[0].trim();
	}
	System.out.println(" ----------------------------------- >>>> index " + paymentIndex);

	for( int i = 0; i < saveDetail.size() ; i++){
	    Record rec = new Rpcheque().copy();
	    rec.putBytes( (byte[])saveDetail.elementAt(i));
	    String payerFlag = rec.get("payerFlag").trim();
	    // payerFlag 1 takes the cheque amount off the salecheq netAmount for the citizen ID; flag
	    // 2 adds it to the agcheque amount. Other flags, or a citizen ID not found, change no
	    // balance. reverseBalance undoes exactly these changes.
	    if( payerFlag.compareTo("1") == 0){
		Mrecord csalecheq = CFile.opens("salecheq@cbranch");

		if(csalecheq.equal(rec.get("citizenID")) ){
		    csalecheq.set("netAmount", M.subnum(csalecheq.get("netAmount") , rec.get("amount")) );
		    boolean flag = csalecheq.update();
		    System.out.println(" -------------------------- >>>. scheq - ok = "+flag);
		}
	    }
	    else if( payerFlag.compareTo("2") == 0){
		Mrecord cagcheque = CFile.opens("agcheque@cbranch");
		if(cagcheque.equal(rec.get("citizenID")) ){
		    cagcheque.set("amount", M.addnum(cagcheque.get("amount") , rec.get("amount")) );
		    boolean flag = cagcheque.update();
		    System.out.println(" -------------------------- >>>. ag - ok = "+flag);
		}
	    }
	    // A position holding any other character leaves paymentID empty on the detail row.
	    String paymentID = "";
	    char sb = paymentIndex.charAt(i);
	    if( sb == 'O'){
		paymentID = polO;
	    }
	    else if( sb == 'I')
	      {
		paymentID = polI;
	      }
	    else if( sb == 'W')
	      {
		paymentID = polW;
	      }
	    rec.set("paymentID" , paymentID );
	    if( !cpcheque.insert(rec) )
		throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 \u00e1\u00bf\u00e9\u00c1 pcheque@cbranch"));
	}
	System.out.println(" ----------------------------------- >>>> payIDI" +  polI);
	System.out.println(" ----------------------------------- >>>> payIDO" +  polO);
	System.out.println(" ----------------------------------- >>>> payIDW" +  polW);
	for( int i = 0; i < saveMaster.size() ; i++){
	    Record rec = new Rchqtmp().copy();
	    rec.putBytes( (byte[])saveMaster.elementAt(i));
	    // change payment
	    System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = " + rec.get("typeOfPolicy"));
	    // Type U rows share the W payment ID, since saveIndex yields no separate U ID; any other
	    // type keeps the paymentID already in the row bytes.
	    if( rec.get("typeOfPolicy").trim().compareTo("I") == 0){
		rec.set("paymentID" , polI );
	    }
	    else if( rec.get("typeOfPolicy").trim().compareTo("O") == 0){
		rec.set("paymentID" , polO );
	    }
	    else if( rec.get("typeOfPolicy").trim().compareTo("W") == 0){
		rec.set("paymentID" , polW );
	    }
	    else if( rec.get("typeOfPolicy").trim().compareTo("U") == 0){
		rec.set("paymentID" , polW );
	    }
	    System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = " + rec.get("typeOfPolicy"));
	    System.out.println("  -------------------------------- > saveProcess  =  "+i);


	    // Looks up the policy holder through the searchmaster service; element 1 of the returned
	    // Vector holds an Rname record.
	    Result resultDate = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit",
						new Object[]{ rec.get("typeOfPolicy") , rec.get("policyNo") } );
	    System.out.println(" ------------------------------- > result of searchmaster = "+resultDate.status() );
	    if(resultDate.status() == 0 ){
		Vector vResult	 =  (Vector)resultDate.value();
		System.out.println(" ------------------------- >>. after searchmaster 1 "+vResult.size());
		// Default name kept when the lookup returns fewer than two elements; if the lookup status
		// is not 0 the row keeps the name it arrived with.
		String insuredName = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
		if( vResult.size() > 1 ){
		    Record  rec1 = new Rname().copy();
		    rec1.putBytes((byte[]) vResult.elementAt(1) );
		    System.out.println(" ------------------------- >>. after searchmaster 2");
		    // The prename is shortened by Prename.getAbb, unlike getInsuredName, which uses it as
		    // stored.
		    insuredName	 = Prename.getAbb( rec1.get("preName").trim() )  + rec1.get("firstName").trim() + " " + rec1.get("lastName").trim();
		    System.out.println(" insuredName =  "+insuredName + " " + insuredName.length() );
		    System.out.println(" ------------------------- >>. after searchmaster 3");
		    // A name longer than 80 characters is cut to its first 80.
		    if( insuredName.length() > 80 )
			insuredName	= insuredName.substring(0,80);
		}
		rec.set("insuredName",insuredName);
		System.out.println(" ------------------------- >>. after searchmaster 4");
	    }
	    System.out.println(" ------------------------- >>. after searchmaster 5");
	    // The insert comes after the name lookup so the stored row carries the resolved name.
	    if( !crtmp.insert(rec) )
		throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
	    System.out.println(" --------------------->>  Save Step 2 ");
	    // These take the values of the row just saved; after the loop they reflect the last master
	    // row, and sQNO and yyyy decide which remark entry is written.
	    paymentID	    = rec.get("paymentID");
	    userID	    = rec.get("userID");
	    System.out.println(" paymentID = "+paymentID);
	    receiptNo	    = rec.get("rpNo");
	    System.out.println("rpNo = "+receiptNo);
	    typeOfPolicy    = rec.get("typeOfPolicy");
	    System.out.println(" typeOfPolicy = "+typeOfPolicy);
	    sQNO	    = rec.get("seqNo");
	    yyyy	    = rec.get("postChqDate").substring(0,4);


	    System.out.println(" --------------------->>  Save Step 3 Before updateReceipt  ");
	    // Marks every receipt row with this rpNo as held (K) in the receipt file for the row's
	    // policy type.
	    updateReceipt(typeOfPolicy , receiptNo , "K" );
	    System.out.println(" --------------------->>  Save Step 4 After updateReceipt  ");
	}
	//update remark
	System.out.println(" -------------------- BEFORE OB3");
	// Remarks go to the file for the year of the last master row's postChqDate, the file
	// updateRemark opens (today's year with no rows), with seqNum 0, 1, 2 and so on. They are
	// written only when no remark exists yet for sQNO, so a repeated save adds nothing. With no
	// master rows, sQNO is still "0000000000".
	if( saveOBT != null ){
	    // saveOBT must be a Vector of String remarks when it is not null.
	    Vector remark = (Vector)saveOBT;
	    Mrecord cpcheqremark = CFile.openbuild("pchequeremark"+yyyy+"@cbranch");
	    if( !cpcheqremark.equal(sQNO) ){
		for( int i = 0; i < remark.size() ; i++){
		    cpcheqremark.set("branch",submitBranch);
		    cpcheqremark.set("seqNo",sQNO);
		    cpcheqremark.set("seqNum", M.itoc(i) );
		    cpcheqremark.set("remark",(String)remark.elementAt(i));
		    cpcheqremark.insert();
		}
	    }
	}
	// Failures reach the caller as exceptions; execute turns them into status 2.
	return true;
    }
    /**
     * rpNo of the last row handled by saveCheque or deletePreCheque.
     */
    String		receiptNo       = "";
    /**
     * Receipt control file opened by the latest updateReceipt call, chosen by policy type.
     */
    Mrecord	    receiptFile;
    /**
     * Cancels an entry: every chqtmp row for branch + sQNO gets status C and its receipts
     * restored, then the pcheque rows carrying that entry's paymentID get status C and their
     * balance change undone.
     */
    public boolean deletePreCheque(String sQNO,String reasonCode) throws Exception {

	System.out.println("============================= >>> deletePreCheque start ");
	System.out.println(" branch : "+branch);
	System.out.println(" seqNo  : "+sQNO  );
	Mrecord crtmp   = CFile.opens("chqtmp@cbranch");
	Mrecord cpcheque = CFile.opens("pcheque@cbranch");
	// Replaced by the paymentID of each chqtmp row walked; the last one drives the pcheque search.
	String paymentID = "000000000000";
	System.out.println("============================= >>> deletePreCheque step --> 1");
	int i = 0;
	// Exact seek on branch followed by seqNo; the loop then walks on while both still match, so
	// every row of the entry is cancelled.
	boolean sss     = crtmp.equal( branch + sQNO );
	System.out.println(" sss : "+sss );
	while( sss && branch.compareTo( crtmp.get("branch")) == 0 && sQNO.compareTo(crtmp.get("seqNo")) == 0){
	    System.out.println(" KEY IN crtd = "+crtmp.get("seqNo"));
	    System.out.println(" status = "+crtmp.get("status"));
	    crtmp.set("status","C");
	    boolean ok = crtmp.update();
	    System.out.println(" ok = "+ok);
	    typeOfPolicy	= crtmp.get("typeOfPolicy");
	    receiptNo	    = crtmp.get("rpNo");
	    System.out.println(" ------ >>> receiptNo = "+receiptNo);
	    // An empty status restores each receipt's originalStatus, undoing the K hold set at save
	    // time.
	    updateReceipt(typeOfPolicy , receiptNo , "");

	    paymentID = crtmp.get("paymentID");
	    branch    = crtmp.get("branch");
	    sss = crtmp.next();
	}
	System.out.println(" paymenID = "+ paymentID);
	// Example: branch "001" and paymentID "000000012345" give key1 "001000000012345" for pcheque's
	// key 1.
	String key1 = branch + paymentID;
	System.out.println("============================= >>> deletePreCheque "+" --> 2"+" key1 = "+ key1 );
	cpcheque.start(1);
	boolean isContinue = cpcheque.equalGreat( key1 );
	// Only paymentID is compared as the scan moves on, so it stops at the first row with a
	// different ID.
	while( isContinue && paymentID.compareTo(cpcheque.get("paymentID")) ==  0  ){
	    cpcheque.set("status","C");
	    boolean ok  = cpcheque.update();
	    System.out.println(" ok = "+ok );
	    // Balances are restored only when the status update succeeded. Flag 1 adds the amount back
	    // to salecheq netAmount and flag 2 takes it off the agcheque amount.
	    if(ok){
		if( cpcheque.get("payerFlag").trim().compareTo("1") == 0){
		    Mrecord csalecheq = CFile.opens("salecheq@cbranch");
		    if(csalecheq.equal(cpcheque.get("citizenID").trim()) ){
			csalecheq.set("netAmount", M.addnum(csalecheq.get("netAmount") , cpcheque.get("amount")) );
			csalecheq.update();
		    }
		}
		else if( cpcheque.get("payerFlag").trim().compareTo("2") == 0){
		    Mrecord cagcheque = CFile.opens("agcheque@cbranch");
		    if(cagcheque.equal(cpcheque.get("citizenID").trim()) ){
			cagcheque.set("amount", M.subnum(cagcheque.get("amount") , cpcheque.get("amount")) );
			cagcheque.update();
		    }
		}
	    }
	    isContinue =  cpcheque.next();
	}
	System.out.println("============================= >>> deletePreCheque "+" --> 3 finised deletePreCheque  ");
	return true;

    }
    /**
     * Edits an entry by dropping some rows and adding others. saveMaster[0] is a Vector of
     * String[] keys to drop, laid out as seqNo, paymentID, rpNo, policyNo, payPeriod,
     * typeOfPolicy, postChqDate. saveMaster[1] is an Object[] whose entry 1 holds new chqtmp row
     * bytes, entry 0 the pcheque row that replaces the stored one, and entry 2 the remark strings.
     */
    public boolean updateMasterAndDetail(Object[] saveMaster) throws Exception {
	Vector   vDel		   = (Vector)saveMaster[0];
	Object[] obOld		   = (Object[])saveMaster[1];

	// Fewer than two entries is rejected with an exception before anything is changed.
	if( obOld.length < 2 ){
	    throw new Exception(M.stou(" \u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 !!"));
	}
	Vector	vOldRecord	    = (Vector)obOld[0];
	Vector	vupdateDetail	    = (Vector)obOld[1];
	Vector	vTxt		    = (Vector)obOld[2];
	System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vDel ------------ "+vDel.size());
	System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vupdateMaster ---- "+ vOldRecord.size());
	System.out.println("   1 -  updateMasterAndDetail PCheque  --------- update vDel ------ "+ vupdateDetail.size());

	String sQNO = "0000000000";
	// Restores the receipts of each dropped row before the rows are deleted; after the loop sQNO
	// and postChequeDate hold the last key's values.
	for(int i = 0; i < vDel.size(); i++) {
	    String[] key = (String[])vDel.elementAt(i);
	    updateReceipt( key[5] , key[2] ,  ""  );
	    sQNO = key[0];
	    postChequeDate = key[6];
	    System.out.println(" postChqDate = "+postChequeDate );
	}
	System.out.println("   1 -  updateMasterAndDetail update currentStatus == originalStatus All vDel Successful  ---- ");
	if (!updateOldMasterAndDetail(vDel) )
	    throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00b4\u00d4\u00c1\u00b7\u00d5\u00e8\u00e0\u00a4\u00c2\u00c3\u00d1\u00ba\u00bd\u00d2\u00a1\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c7\u00e9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 !! \n updateMasterAndDetail2)"));
	System.out.println("   2 -  updateMasterAndDetail delete Record in chqttmp follow policy in vDel Successful   ---- ");


	System.out.println("  3 - updateNewMasterAndDetail vupdateDetail.size() "+vupdateDetail.size()+" vTxt.size() "+vTxt.size());
	System.out.println(" postChqDate = "+postChequeDate );
	System.out.println(" seqNo = "+ sQNO );
	// The remark year comes from the last dropped row's postChqDate, or from the field's earlier
	// value when vDel is empty, and updateNewMasterAndDetail replaces it with the last added row's
	// year when it adds rows. Remarks are keyed by the SQNO field set in execute, not by the seqNo
	// read from vDel.
	updateNewMasterAndDetail(vupdateDetail, vOldRecord, vTxt, postChequeDate.substring(0,4),SQNO);

	System.out.println("   ============== updateMasterAndDetail Finished !!!! ============== ");
	return true;
    }
    /**
     * Deletes the chqtmp rows named by each vDel key. deleteRecord reports problems only by
     * throwing, so this returns true whenever it returns.
     */
    public boolean updateOldMasterAndDetail(Vector vDel)throws Exception {
	for(int i = 0; i < vDel.size(); i++) {
	    String[] key = (String[])vDel.elementAt(i);
	    deleteRecord(key);
	    System.out.println();
	}
	return true;
    }
    /**
     * Among the chqtmp rows whose seqNo equals key[0], deletes those whose paymentID, rpNo,
     * policyNo and payPeriod all match the key and whose status is N, so rows cancelled to C stay.
     * It also stores key[1] in the paymentID field.
     */
    public boolean deleteRecord(String[] key) throws Exception {
	System.out.println("  ========= deleteRecored ============ ");

	Mrecord crtmp	    = CFile.opens("chqtmp@cbranch");
	CFile.opens("pcheque@cbranch");

	// key
	String  sqNo	    = key[0];
	paymentID	    = key[1];
	String  rpNo	    = key[2];
	String  policyNo    = key[3];
	String  payPeriod   = key[4];
	String  bch	    = "000";
	String  postChequeDate = "00000000";
	System.out.println(" sqNo\t\t= "+sqNo);
	System.out.println(" paymentID\t= "+paymentID);
	System.out.println(" rpNo \t\t= "+rpNo);
	System.out.println(" policyNo\t= "+policyNo);
	System.out.println(" payPeriod\t= "+payPeriod);
	System.out.println(" postChequeDate = "+key[6] );


	// seek & compare
	System.out.println(" ---------------------------------- >> deleteRecord 1");

	// equalGreat starts at the first key not below sqNo and the loop ends at the first row with
	// another seqNo, so every row of the entry is checked.
	boolean doLoop = crtmp.equalGreat(sqNo);

	while(doLoop && crtmp.get("seqNo").compareTo(sqNo) == 0){
	    if((crtmp.get("paymentID").compareTo(paymentID) == 0) &&
	       (crtmp.get("rpNo").compareTo(rpNo) == 0) &&
	       (crtmp.get("policyNo").compareTo(policyNo) == 0) &&
	       (crtmp.get("payPeriod").compareTo(payPeriod) == 0) &&
	       (crtmp.get("status").compareTo("N") == 0)) {
		bch = crtmp.get("branch");
		crtmp.delete();
		System.out.println(" ---------------------------------- >> cu.deleteRecord Successful");
	    }
	    doLoop =crtmp.next();
	}
	System.out.println(" ---------------------------------- >> deleteRecord 3");

	return true;
    }

    /**
     * Inserts each vMaster byte record into chqtmp with a freshly looked-up insured name and holds
     * its receipts, then replaces the pcheque row found by the last row's branch and paymentID
     * with vDetail's first record, and finally rewrites remarks when vTxt has any. dat and sqNo
     * name the remark year and entry; dat is replaced by the last inserted row's year.
     */
    public boolean updateNewMasterAndDetail(Vector vMaster,
					    Vector vDetail,
					    Vector vTxt,
					    String dat,
					    String sqNo
					    ) throws Exception {
	System.out.println(" ----- (+ 3) updateNewMasterAndDetail  ----------------");

	Mrecord crtmp	    = CFile.opens("chqtmp@cbranch");
	Mrecord cpcheque    = CFile.opens("pcheque@cbranch");
	String  bch	    = "000";
	String  paymentID   = "000000000000";
	for( int i = 0; i < vMaster.size() ; i++){
	    Record rec = new Rchqtmp().copy();
	    rec.putBytes( (byte[])vMaster.elementAt(i));
	    paymentID	    = rec.get("paymentID");
	    System.out.println(" ----->  3.1 updateNewMasterAndDetail paymentID = "+paymentID);
	    // getInsuredName returns an empty name when the lookup fails or finds no Rname record.
	    rec.set("insuredName",getInsuredName(rec.get("typeOfPolicy"),rec.get("policyNo")));
	    if( !crtmp.insert(rec) )
		throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
	    System.out.println(" ----->  3.2 insert chqtmp@cbranch successful ");
	    bch	    = rec.get("branch");
	    dat	    = rec.get("postChqDate").substring(0,4);
	    updateReceipt(rec.get("typeOfPolicy") , rec.get("rpNo") , "K" );
	    System.out.println(" ----->  3.3 updateRecipt + "+rec.get("rpNo")+" successful ");
	}

	System.out.println(" ----->  3.4  successful yyyy = "+dat);
	if( vDetail.size() > 0 ){

	    // Only the first detail record is used; any further elements of vDetail are not read.
	    Record rec = new Rpcheque().copy();
	    rec.putBytes((byte[])vDetail.elementAt(0));
	    String key1 = bch + paymentID ;
	    System.out.println(" -------------- > 3.5 key1 = "+key1+"   "+cpcheque.equal(key1));
	    cpcheque.start(1);
	    // When the stored row exists, its processing fields (dates, status, print, submit and link
	    // data, count, confirmation) are carried onto the new row before the old row is deleted
	    // and the new one inserted, so the edit keeps them. With no stored row nothing is
	    // inserted.
	    if(cpcheque.equal(key1) ){
		rec.set("sysDate",	    cpcheque.get("sysDate") );
		rec.set("status",	    cpcheque.get("status") );
		rec.set("statusDate",	    cpcheque.get("statusDate") );
		rec.set("submitSysDate",    cpcheque.get("submitSysDate") );
		rec.set("mprint",	    cpcheque.get("mprint") );
		rec.set("ctbRefNo",	    cpcheque.get("ctbRefNo") );
		rec.set("submitNo",	    cpcheque.get("submitNo") );
		rec.set("linkDishonourCheque",  cpcheque.get("linkDishonourCheque") );
		rec.set("count",	    cpcheque.get("count") );
		rec.set("confirmCheque",    cpcheque.get("confirmCheque") );
		System.out.println(" Bug ggggggggggggggggggggggggggggggg nfChequeAmount - "+rec.get("amount")  );

		cpcheque.delete();
		cpcheque.insert(rec);
	    }
	}
	System.out.println(" yyyy = "+dat);
	if( vTxt.size() > 0 )
	    if(  !updateRemark(dat , sqNo , vTxt ) )
		throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));

	return true;
    }
    /**
     * Describes the flat record layout updateMaster uses to read the incoming master bytes: names
     * and widths pair by position, 24 of each, and the widths sum to 337. Key 0 is policyNo and
     * key 1 is policyNo plus payPeriod; a new field needs its width at the same position.
     */
    public TempFile buildTempFile() {
	System.out.println("--------------------- >  buildTempFile ");
	String[] name = {"seqNo"       ,
			 "paymentID"   ,
			 "rpNo"        ,
			 "policyNo"    ,
			 "typeOfPolicy",
			 "payPeriod"   ,
			 "insuredName" ,
			 "premium"     ,
			 "bankCode"    ,
			 "accountNo"   ,
			 "chequeNo"    ,
			 "branchName"  ,
			 "chequeType"  ,
			 "chequeAmount",
			 "chequeDate"  ,
			 "postChqDate" ,
			 "citizenID"   ,
			 "payerName"   ,
			 "status"      ,
			 "userID"      ,
			 "ownCaseSalesID" ,
			 "branch"	    ,
			 "virtualAmount"    ,
			 "balance"
	};

	// insuredName is 80 wide, the same limit the name lookups cut to.
	int []  len  = {10,12,12,8,1,6,80,12,3,16,10,30,1,12,8,8,13,50,1,7,10,3,12,12};
	TempFile tempFile = new TempFile(name,len);
	String[] key = {"policyNo"};
	String[] key1  = {"policyNo","payPeriod"};
	tempFile.setNoOfKey(2);
	tempFile.setKey(0,key);
	tempFile.setKey(1,key1);
	return  tempFile;
    }
    /**
     * Edits the cheque of an entry: obMaster[0] is a Vector whose first element is a record in
     * buildTempFile's layout, and obMaster[1] the remark Vector. Every chqtmp row of the SQNO
     * entry takes the new chequeDate, the pcheque row for branch + paymentID is rebuilt from the
     * old row and the new values, the payer balances are moved, and the remarks are replaced.
     */
    public boolean updateMaster(Object[] obMaster) throws Exception {
	System.out.println(" ----- >>> oMaster ="+obMaster.length );
	Mrecord crtmp		    = CFile.opens("chqtmp@cbranch");
	Mrecord cpcheque	    = CFile.opens("pcheque@cbranch");
	Vector vMaster		    = (Vector)obMaster[0];
	Vector vTxt		    = (Vector)obMaster[1];
	Record rec = buildTempFile().tempRecord();
	rec.putBytes((byte[])vMaster.elementAt(0));
	String dat = rec.get("postChqDate").substring(0,4);
	String paymentID = rec.get("paymentID");
	String bch = rec.get("branch");
	System.out.println(" ------------------- >>> SQNO = "+SQNO);
	// Key 0 is selected before the seqNo seek; the loop covers each row whose seqNo equals SQNO.
	crtmp.start(0);
	boolean doLoop = crtmp.equalGreat(SQNO);
	while( doLoop && crtmp.get("seqNo").compareTo(SQNO) == 0 ){
	    System.out.println(" -------------->>> chqtmp 1 rec "+rec.get("chequeDate"));
	    crtmp.set("chequeDate",rec.get("chequeDate"));
	    System.out.println(" -------------->>> chqtmp 2" );
	    crtmp.update();
	    System.out.println(" -------------->>> chqtmp 3" );
	    doLoop = crtmp.next();
	}
	System.out.println(" ----------------------- >> paymentID = "+paymentID);
	String key1 = bch + paymentID;
	System.out.println("============================= >>> updateMaster PreCheque "+" --> 2"+" = "+ key1 );
	cpcheque.start(1);
	if(cpcheque.equal(key1)){
	    // The old row is copied before the delete because its identity and tracking fields are
	    // written onto the new row.
	    Record h = cpcheque.copy(); //OLD RECORD
	    cpcheque.delete();
	    cpcheque.set("branch",h.get("branch"));
	    cpcheque.set("paymentID",h.get("paymentID"));
	    cpcheque.set("bankCode",rec.get("bankCode"));
	    cpcheque.set("accountNo",rec.get("accountNo"));
	    cpcheque.set("chequeNo",rec.get("chequeNo"));
	    cpcheque.set("sysDate",h.get("sysDate"));
	    cpcheque.set("chequeDate",rec.get("chequeDate"));
	    // chequeAmount becomes amount and chequeType becomes payerFlag, the fields reverseBalance
	    // and deletePreCheque later read from this row.
	    cpcheque.set("amount",rec.get("chequeAmount"));
	    cpcheque.set("virtualAmount",rec.get("virtualAmount"));
	    cpcheque.set("balance",rec.get("balance"));

	    cpcheque.set("branchName",rec.get("branchName"));
	    cpcheque.set("citizenID",rec.get("citizenID"));
	    cpcheque.set("payerFirstName",rec.get("payerName"));
	    cpcheque.set("payerFlag",rec.get("chequeType"));
	    String chequeType   = rec.get("chequeType").trim();
	    String chequeAmount = rec.get("chequeAmount");
	    String citizenID    = rec.get("citizenID");
	    cpcheque.set("statusDate",h.get("statusDate"));
	    cpcheque.set("submitSysDate",h.get("submitSysDate"));
	    cpcheque.set("mprint",h.get("mprint"));
	    cpcheque.set("ctbRefNo",h.get("ctbRefNo"));
	    cpcheque.set("forBranch",h.get("forBranch"));
	    cpcheque.set("submitBranch",h.get("submitBranch"));
	    cpcheque.set("submitNo",h.get("submitNo"));
	    cpcheque.set("linkDishonourCheque",h.get("linkDishonourCheque"));
	    cpcheque.set("count",h.get("count"));
	    cpcheque.set("confirmCheque",h.get("confirmCheque"));
	    // The old row's balance change is reversed, then the new cheque type and amount apply.
	    if(cpcheque.insert()){
		reverseBalance(h);
		// Example: old row payerFlag 1 with amount 500, new type 2 with amount 700: salecheq
		// netAmount rises by 500 and the agcheque amount rises by 700.
		if(chequeType.compareTo("1") == 0){
		    Mrecord csalecheq = CFile.opens("salecheq@cbranch");
		    if(csalecheq.equal(citizenID) ){
			csalecheq.set("netAmount", M.subnum(csalecheq.get("netAmount") , chequeAmount) );
			boolean flag = csalecheq.update();
			System.out.println(" -------------------------- >>>. scheq - ok = "+flag);
		    }
		}
		else if(chequeType.compareTo("2") == 0){
		    Mrecord cagcheque = CFile.opens("agcheque@cbranch");
		    if(cagcheque.equal(citizenID) ){
			cagcheque.set("amount", M.addnum(cagcheque.get("amount") , chequeAmount) );
			boolean flag = cagcheque.update();
			System.out.println(" -------------------------- >>>. ag - ok = "+flag);
		    }
		}
	    }
	}
	// update Memo
	if( !updateRemark( dat ,SQNO , vTxt ) )
	    throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
	return true;
    }

    /**
     * Undoes the balance change a stored pcheque row made: flag 1 adds its amount back to salecheq
     * netAmount, flag 2 takes it off the agcheque amount, and other flags or an unknown citizen ID
     * change nothing.
     */
    private void reverseBalance(Record h) throws Exception {
	String payerFlag = h.get("payerFlag").trim();
	if( payerFlag.compareTo("1") == 0){
	    Mrecord csalecheq = CFile.opens("salecheq@cbranch");
	    if(csalecheq.equal(h.get("citizenID").trim()) ){
		csalecheq.set("netAmount", M.addnum(csalecheq.get("netAmount") , h.get("amount")) );
		csalecheq.update();
	    }
	}
	else if( payerFlag.compareTo("2") == 0){
	    Mrecord cagcheque = CFile.opens("agcheque@cbranch");
	    if(cagcheque.equal(h.get("citizenID").trim()) ){
		cagcheque.set("amount", M.subnum(cagcheque.get("amount") , h.get("amount")) );
		cagcheque.update();
	    }
	}
    }

    /**
     * Replaces the remarks of entry SQNO in the year's remark file: rows found for branch + SQNO
     * are deleted, then each vRemark string is inserted with seqNum from its position. The branch
     * field, not a parameter, supplies the branch, so it must already hold the request's branch.
     * Returns true whenever it returns.
     */
    public boolean updateRemark(String yyyy,String SQNO, Vector vRemark) throws Exception {

	Mrecord cpcheqremark = CFile.openbuild("pchequeremark"+yyyy+"@cbranch");
	// Appending int 0 adds the character "0". Example: branch "001" and SQNO "0000000123" give
	// key0 "00100000001230".
	String  key0 = branch + SQNO +0;
	System.out.println(" key0 : "+key0);
	// Deletion starts only when this exact key exists; the scan then runs while branch and seqNo
	// still match.
	if(cpcheqremark.equal(key0)){
	    boolean doLoop = cpcheqremark.equalGreat(key0);
	    while( doLoop && branch.compareTo( cpcheqremark.get("branch")) == 0 && cpcheqremark.get("seqNo").compareTo(SQNO) == 0){
		cpcheqremark.delete();
		doLoop = cpcheqremark.next();
	    }
	}
	for(int i =0 ; i < vRemark.size(); i++){
	    String s =  (String) vRemark.elementAt(i);
	    System.out.println(" ---- >>>>>>>>>>>>>>>>> updateRemark = "+s );


	    cpcheqremark.set("branch",branch);
	    cpcheqremark.set("seqNo",SQNO);
	    cpcheqremark.set("seqNum",M.itoc(i));
	    cpcheqremark.set("remark",s );
	    cpcheqremark.insert();
	}



	return true;
    }
    // status "K" marks the receipts as held, anything else restores their original status
    public void updateReceipt(String typeOfPolicy,String rpNo, String status) throws Exception {
	System.out.println("--------------------------------------------- >>> updateRecipt 1 = "+typeOfPolicy);
	// typeOfPolicy must not be empty. A type other than I, O, W or U has no receipt file and
	// updates nothing.
	char type = typeOfPolicy.charAt(0);
	System.out.println("--------------------------------------------- >>> updateRecipt 2 = "+rpNo);

	System.out.println(" updateReceipt type = "+type);
	System.out.println(" updateReceipt receiptNo = "+rpNo);
	System.out.println(" updateReceipt status  = "+status);
	System.out.println("    "+typeOfPolicy.compareTo("I"));
	System.out.println("    "+typeOfPolicy.compareTo("O"));
	System.out.println("    "+typeOfPolicy.compareTo("W"));

	// Only the first character of typeOfPolicy selects the file.
	switch(type){
	  case 'I':{ receiptFile	 = CFile.opens("irctrl@receipt");
	  System.out.println("opent file  I");
	  break;
	  }
	  case 'O':{ receiptFile	 = CFile.opens("orctrl@receipt");
	  System.out.println("opent file  O");
	  break;
	  }
	  case 'W':{ receiptFile	 = CFile.opens("wrctrl@receipt");
	  System.out.println("opent file  W");
	  break;
	  }
	  case 'U':{
	      receiptFile = CFile.opens("ulrctrl@universal");
	      System.out.println("opent file  U");
	      break;
	  }

	  default : System.out.println(" ###### NO Case ####### ");
	  return;
	}
	System.out.println(" After openfile ");
	// Every receipt row with exactly this rpNo is updated, and each gets today's system date in
	// sysDate.
	boolean sss = receiptFile.equalGreat( rpNo );
	while ( sss && rpNo.compareTo(receiptFile.get("rpNo")) == 0){
	    System.out.println(" receiptNo = "+receiptFile.get("rpNo"));

	    if( status.compareTo("K") == 0){
		receiptFile.set("currentStatus","K");
		receiptFile.set("sysDate",DateInfo.sysDate());
		receiptFile.update();
	    }
	    else{
		receiptFile.set("currentStatus",receiptFile.get("originalStatus"));
		receiptFile.set("sysDate",DateInfo.sysDate());
		receiptFile.update();
	    }
	    sss = receiptFile.next();
	}
	System.out.println(" === End of updateRecipt() == ");
    }
    /**
     * Looks up the insured name the same way saveCheque does but keeps the prename as stored, cuts
     * the name to 80 characters, and returns an empty string when the lookup fails or finds fewer
     * than two elements.
     */
    public String getInsuredName( String typeOfPolicy , String policyNo ) throws Exception {
	    System.out.println("  -------------------------------- > getInsuredName ");
	    String insuredName = "";
	    Result resultDate = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit",
		new Object[]{ typeOfPolicy , policyNo } );
	    System.out.println(" ------------------------------- > result of searchmaster = "+resultDate.status() );
	    if(resultDate.status() == 0){
		Vector vResult	 =  (Vector)resultDate.value();
		System.out.println(" ------------------------- >>. after searchmaster 1 "+vResult.size());
		if( vResult.size() > 1 ){
		    Record  rec1 = new Rname().copy();
		    rec1.putBytes((byte[]) vResult.elementAt(1) );
		    System.out.println(" ------------------------- >>. after searchmaster 2");
		    insuredName	 = rec1.get("preName").trim()  + rec1.get("firstName").trim() + " " + rec1.get("lastName").trim();
		    System.out.println(" insuredName =  "+insuredName + " " + insuredName.length() );
		    System.out.println(" ------------------------- >>. after searchmaster 3");
		    if( insuredName.length() > 80 )
			insuredName	= insuredName.substring(0,80);
		}
		System.out.println(" ------------------------- >>. after searchmaster 4");
	    }
	    System.out.println(" ------------------------- >>. after searchmaster 5");
	    return insuredName;
	}

}
