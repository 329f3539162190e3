/*
 * Gathers and cancels the records that share a cheque with a given submission or service payment,
 * as a task driven by an op code. execute reads the op from an Object[] and routes it to one of
 * four methods. Ops 0 and 1 load a bound-cheque temp file from BlCompCheque and sort its rows into
 * four vectors: the matching record, other submissions, LE rows and LT rows. Ops 2 and 3 take such
 * rows back, either to log them in cancelcocheque or to cancel them through other remote tasks.
 * Each outcome is wrapped in a Result: status 0 on success and -2 when an exception escapes.
 */
package rte.bl.branch.cheque.compcheque;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class BlRteCompCheque implements Task{
/**
 * values[0] must be an Integer. An unknown op leaves res null and still returns status 0. A bad
 * cast or a short array ends up in the catch below as status -2.
 */
public Result execute(Object object){
	System.out.println(" <<< -------- BlRteCompCheque --------- >>> " );
if( !( object instanceof Object[] )) 
 	return new Result("Invalid Parameter  ",-1);
 try {
	 	Object[] values 	= (Object[]) object;		 	
	int op = ((Integer)values[0]).intValue();
	Object[] res = null;
		if  ( op == 0 ) {
			res = findcomponentwithsubmit ((String)values[1],(String)values[2]);
			//submitNo , branch
		}else if ( op == 1 ){
			String policyNo = (String)values[1];
			System.out.println(" policyNo = " + policyNo);
			String branch  = (String)values[2];
			System.out.println(" branch = " + branch);
			String fused = (String)values[3];
			System.out.println(" fused = " + fused);
			String paymentID = (String)values[4];
			System.out.println(" paymentID = " + paymentID);
			res = findcomponentwithservice(fused,branch,policyNo,paymentID);
		}else if ( op == 2 ){
			String branch1 = (String)values[1];
			Vector vchq = (Vector)values[2];
			res = insertcancelcocheque(branch1,vchq);
		}else if ( op == 3){
			String service = (String)values[1];
			String userID = (String)values[2];
			Vector vSN = (Vector)values[3];
			Vector vLE = (Vector)values[4];
			Vector vLT = (Vector)values[5];
			res = cancelAll(service,userID,vSN,vLE,vLT);
		} 
	return new Result(res, 0);
} catch (Exception e) {
		e.printStackTrace();
 	return new Result(e.getMessage(),-2);
}
}
/**
 * Returns a one-string marker array when the submission is not paid by cheque or is a commission
 * record, checked in that order. Otherwise it returns {vOR, vSN, vLE, vLT}, where each element is
 * {number, bankCode, chequeNo, accountNo, paymentID, userID, branch}.
 */
public Object[] findcomponentwithsubmit(String submitNo , String branch) throws Exception{
	
	System.out.println(" ---- >> findcompenentwithsubmit : submitNo " + submitNo);
	
	Vector vOR = new Vector();
	Vector vSN = new Vector();
	Vector vLE =  new Vector();
	Vector vLT = new Vector();
	String[] ar = null;
		
	if ( ! (BlCompCheque.isPayByCheque(submitNo)) ){
		return new Object[] {"NotChq"};
	}
	if ( BlCompCheque.isCommissionRecord(submitNo) ){
		return new Object[] {"isCommissionRecord"};
	}
	TempMasicFile tmp = BlCompCheque.getBoundChq(submitNo);	
		
	System.out.println(" ---- >> compchq rojareak 1 tmp.fileSize () " + tmp.fileSize());
	// The duplicate skipping below only catches a repeat that follows the last vSN entry with no
	// other vSN row in between, so it depends on the read order set here.
	tmp.start(1);
	String refNo ="";
	for ( boolean go = tmp.first() ; go ; go = tmp.next()) { 
		// Each submitNo must have at least two characters, or substring throws and the call fails
		// with status -2.
		String prefix  = (tmp.get("submitNo")).substring(0,2); 
		ar = new String[] {"" , tmp.get("bankCode") , tmp.get("chequeNo") , tmp.get("accountNo") , tmp.get("paymentID"),tmp.get("userID"),tmp.get("branch")};
		if (submitNo.compareTo(tmp.get("submitNo")) == 0) {	
			ar[0] = tmp.get("submitNo");
			vOR.add(ar);
			// Clearing submitNo stops any later copy of the same number from landing in vOR again;
			// such a copy is sorted by the branches below instead.
			submitNo = "";
		}else if ( ( prefix.compareTo("LT") == 0) || ( prefix.compareTo("LE") == 0) || (refNo.compareTo(tmp.get("submitNo")) == 0)){
			 ar[0] = tmp.get("submitNo").substring(2);
			if (prefix.compareTo("LE") == 0){
				vLE.add(ar);
			}else if (prefix.compareTo("LT") == 0){
				vLT.add(ar);
			}
		}else{
			ar[0] = tmp.get("submitNo");
			vSN.add(ar);
			refNo = tmp.get("submitNo");
		}
	}	
	System.out.println(" vOR.size() = " + vOR.size());
	System.out.println(" vSN.size() = " + vSN.size());
	System.out.println(" vLE.size() = " + vLE.size());
	System.out.println(" vLT.size() = " + vLT.size());
	return new Object[]{vOR,vSN,vLE,vLT};
}
		
/**
 * Uses the same sorting as findcomponentwithsubmit, but a row goes to vOR when its prefix equals
 * fused and the rest equals policyNo. Since that test comes first, fused "LE" with policyNo "123"
 * sends row "LE123" to vOR as "123" rather than to vLE. Unlike op 0, it can match more than one
 * row.
 */
public Object[] findcomponentwithservice(String fused, String branch,String policyNo,String paymentID) throws Exception{
	
	System.out.println(" ---- >> findcompenentwithservice : fused     " + fused);
	System.out.println(" ---- >> findcompenentwithservice : branch    " + branch);
	System.out.println(" ---- >> findcompenentwithservice : policyNo  " + policyNo);
	System.out.println(" ---- >> findcompenentwithservice : paymentID " + paymentID);
	
	Vector vOR = new Vector();
	Vector vSN = new Vector();
	Vector vLE =  new Vector();
	Vector vLT = new Vector();
	String[] ar = null;
	
	TempMasicFile tmp = BlCompCheque.getBoundChq(fused, branch, policyNo, paymentID);
	
	System.out.println(" ---- >> rojareak  tmp.fileSize () " + tmp.fileSize() );
	tmp.start(1);
	String refNo ="";
	for ( boolean go = tmp.first() ; go ; go = tmp.next()) { 
		String prefix  = (tmp.get("submitNo")).substring(0,2); 
		ar = new String[] {"" , tmp.get("bankCode") , tmp.get("chequeNo") , tmp.get("accountNo") , tmp.get("paymentID"),tmp.get("userID"),tmp.get("branch")};
		if ((policyNo.compareTo(tmp.get("submitNo").substring(2)) == 0) && (fused.compareTo(prefix) == 0)){
			 ar[0] = tmp.get("submitNo").substring(2);
			vOR.add(ar);
		}else if ( ( prefix.compareTo("LT") == 0) || ( prefix.compareTo("LE") == 0) || (refNo.compareTo(tmp.get("submitNo")) == 0)){
			ar[0] = tmp.get("submitNo").substring(2);
			if (prefix.compareTo("LE") == 0){
				vLE.add(ar);
			}else if (prefix.compareTo("LT") == 0){
				vLT.add(ar);
			}
		}else{
			ar[0] = tmp.get("submitNo");
			vSN.add(ar);
			refNo = tmp.get("submitNo");
		}
	}	
	
	System.out.println(" vOR.size() = " + vOR.size());
	System.out.println(" vSN.size() = " + vSN.size());
	System.out.println(" vLE.size() = " + vLE.size());
	System.out.println(" vLT.size() = " + vLT.size());
	return new Object[]{vOR , vSN , vLE , vLT};
}
	
/**
 * Seeks with less() on index 2 to a key built from branch and "00001". If the record reached has
 * this branch, a value derived from its running field with the M helpers is returned; otherwise
 * the result is "00001".
 */
public String getRunning(String branch) throws Exception{
 	System.out.println(" branch = "+branch);
   	String running = "00001";
   	Mrecord ccof = CFile.openbuild("cancelcocheque@cbranch");
   	ccof.start(2);
   	String strbranch = M.setlen(M.addnum(branch,"1"),3);
   	System.out.println(" strbranch = " + strbranch);
   	boolean isok = ccof.less(strbranch+running) ;
   	System.out.println(" isok = "+isok + " ccof.get(running) = " + ccof.get("running") );
   	System.out.println(" ccof.get(running ) = " + ccof.get("running"));
   	if ( branch.compareTo(ccof.get("branch")) == 0){
    	running = M.setlen(M.addnum(ccof.get("running"),"1"),5);
   	}
   	return running;
}
/**
 * Every element of vchq is a String[] with submitNo at index 0 and userID at index 1. All rows in
 * one call share the single running number from getRunning, with byUserID fixed to "0000000" and
 * isOk blank. Returns {Boolean true} once every row is inserted.
 */
public Object[] insertcancelcocheque(String branch , Vector vchq ) throws Exception{
   	  System.out.println(" branch = " + branch + " vchq.size() = " + vchq.size());
   	  Mrecord ccof = CFile.opens("cancelcocheque@cbranch");
   	  String runno = getRunning(branch);
   	  System.out.println(" runno : " + runno);
   	  for ( int i = 0 ; i < vchq.size() ; i++ ){
	  	System.out.println("  --- >> i " + i  ) ;
	  	String[] ar = (String[]) vchq.elementAt(i);
	  	String submitNo = ar[0] ;
	  	System.out.println("  submitNo = "+submitNo);
 	   	String userID = ar[1] ;
 	   	System.out.println("  userID    = " + userID) ;
	
 	   	ccof.set("branch" ,branch) ;
 	   	ccof.set("running", runno);
 	   	ccof.set("sysDate" ,DateInfo.sysDate());
 	   	ccof.set("submitNo" , submitNo);
 	   	ccof.set("userID"   , userID);
 	   	ccof.set("byUserID" , "0000000") ;
 	   	ccof.set("isOk" ," ");
 	   	// A failed insert is logged and ends the call with an exception.
 	   	if ( !ccof.insert() ) {
 		   	System.out.println(" cannot insert ja "  );
 		   	throw new Exception("cannot insert cancelcocheque submitNo " + submitNo);
 	   	}
 	   	System.out.println(" --- >> 8 "   ) ;
  	}
  	return new Object[] { new Boolean(true)};
}
/**
 * Runs three steps in a fixed order. First, each vdSN row is cancelled one by one through
 * BlRteCCSubmit op 2. Then the LE rows and then the LT rows are each sent as one batch to
 * RteCancelChequeFnc. Any nonzero status throws with the result value as the message, so the later
 * steps do not run. Returns true when at least one step ran, and false when all three vectors are
 * empty.
 */
public Object[] cancelAll( String service, String userID , Vector vdSN , Vector vdLE , Vector  vdLT ) throws Exception {
	System.out.println(" ******* cancel All ForService call : " + service+" userID who done : " + userID+" vdSN = "+vdSN.size()+" vdLE.size() = "+vdLE.size()+" vdLT.size() = "+ vdLT.size() ) ;
	boolean fdone = false;
 
 	Result res = null;
 	Vector avNew = new Vector();
 	
 	Vector vStatus  = new Vector();	
 	// A fixed status text, passed through M.stou with userID appended, is sent with every
 	// submission cancel.
 	vStatus.add(M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00cd\u00d1\u00b5\u00e2\u00b9\u00c1\u00d1\u00b5\u00d4\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00a7\u00d2\u00b9\u00ba\u00c3\u00d4\u00a1\u00d2\u00c3\u00c1\u00d5\u00e0\u00aa\u00e7\u00a4\u00c3\u00e8\u00c7\u00c1 \u00e2\u00b4\u00c2 "+userID));

	for ( int i = 0 ; i < vdSN.size() ; i++ ) {
	String[] arSN = (String[])vdSN.elementAt(i);
	String submitNo = arSN[0]; 
	String bankCode = arSN[1];
	
	System.out.println(" ****** STEP 1. vdSN.size() = " + vdSN.size()  );
 	 	
 	res = PublicRte.getResult("blbranch", "rte.bl.branch.submit.BlRteCCSubmit", new Object[]{ new Integer(2),vStatus,submitNo,userID });
 	System.out.println("BlRteCompCheque call result ------- BlRteCCSubmit = " + res.status());
 	fdone = true;
	if ( res.status() != 0 ) {
		throw new Exception((String)res.value());
	}
	System.out.println("After....BlRteCompCheque BlRteCCSubmit op = 2") ;
	}
	Vector avLE = new Vector();
	// A third element, when present, is sent as the fourth field. A two-element row sends an empty
	// string there.
	for ( int i = 0 ; i < vdLE.size() ; i++ ) {
	   	String lecd = "";
	    String[] arLE = (String[])vdLE.elementAt(i);
	    if ( arLE.length > 2 ) {
	      lecd = arLE[2];
	      System.out.println(" service Date = " + arLE[2]);
	    }
		avLE.add(new String[] { arLE[0] , "LE" , userID,lecd});
	}//loop_vdLE 
	System.out.println(" vLE.Size() = "+avLE.size());
	if ( avLE.size() > 0 ) {
		System.out.println(" ****** STEP 2. vLE.size() = " + avLE.size()  );
		
 		res = PublicRte.getResult("blservice", "rte.bl.service.loan.RteCancelChequeFnc", avLE);
     
     	System.out.println(" After RteCancelChequeFnc ---- >>> res.status  = " +  res.status());
	 	if ( res.status() != 0 ) {
			throw new Exception((String)res.value());
		}
	 	fdone = true;
	}//if_avLE
	// avLE is replaced before the LT loop so that the LE rows already sent are not sent again in
	// the LT batch.
	avLE = new Vector();
	for ( int i = 0 ; i < vdLT.size() ; i++ ) {
	   	String lecd = "";
		String[] arLT = (String[])vdLT.elementAt(i);
		System.out.println(" ar.length() = " + arLT.length);
		if ( arLT.length > 2 ) {
		 lecd = arLT[2];
		 System.out.println(" service Date = " + arLT[2]);
		}
		avLE.add(new String[] {  arLT[0] , "LT" , userID,lecd});
	}//loop_vdLT
	if ( avLE.size() > 0 ) {
		System.out.println(" ****** STEP 3. vLT.size() = " + avLE.size()  );
		res = PublicRte.getResult("blservice", "rte.bl.service.loan.RteCancelChequeFnc", avLE);
		System.out.println(" After RteCancelChequeFnc ---- >>> res.status  = " +  res.status());
		if ( res.status() != 0 ) {
			throw new Exception((String)res.value());
		}
		fdone = true;
	}
	System.out.println(" Exit fdone = " + fdone );
	return new Object[]{ new Boolean(fdone)   } ;
}
}
