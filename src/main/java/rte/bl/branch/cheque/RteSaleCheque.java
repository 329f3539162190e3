/*
 * Runs one command against the record file opened from salecheq@cbranch. execute reads a command
 * letter and a three-part key, then either moves the cursor through startSearch or writes a record
 * through startMaintain, which fills fields with loadProcess. The record handle, the reply Vector
 * and the failure message are fields shared by these methods during a call. Each reply is a Vector
 * whose first element is a Boolean, followed by the record bytes on success or a message on
 * failure.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSaleCheque implements Task {

	/**
	 * Reopened on each execute call; every other method reads or writes its current record, so
	 * they rely on execute having opened it.
	 */
	Mrecord sc;		
	String branch;
	/**
	 * Set only by a failed D, S or U, so any other command letter that ends in failure reports
	 * whatever text was stored before.
	 */
	String strMsg="";
	Vector vec;
	
	public RteSaleCheque() {
	}
	public Result execute(Object arg) {
		System.out.println(" ========= RteSaleCheque =========");
		Object a[] ;
		if(!(arg instanceof Object []))
			return new Result("Invalid Parameter  : Object [] {citizenID, bankCode, accountNo}",-1);
		a = (Object [])arg;
		char c=((Character)a[0]).charValue();			
		String aryParaKey[] = new String[4];	
		aryParaKey[1] = (String)a[1];
		aryParaKey[2] = (String)a[2];
		aryParaKey[3] = (String)a[3];
		try {
			sc = CFile.opens("salecheq@cbranch");
			System.out.println("rte c = "+c);
			vec=new Vector();
			boolean result = false;
			// These five letters navigate; any other letter goes to startMaintain and needs a[4]
			// to be a Vector of field values.
			if(c=='F' || c=='B' || c=='V' || c=='X' || c=='E'){
				// Placing the cursor on the given key first lets V and X step from that key.
				sc.equal(aryParaKey[1]+aryParaKey[2]+aryParaKey[3]);
				vec = startSearch(c,aryParaKey[1],aryParaKey[2],aryParaKey[3]);
				System.out.println("Befor RTE RETURN STARTSEARCH");
				return new Result(vec,0);
			}else{
				Vector data = (Vector)a[4];
				result = startMaintain(c,aryParaKey[1],aryParaKey[2],aryParaKey[3],data);
				vec.addElement(new Boolean(result));
				if(result){
					vec.addElement(sc.copy().getBytes());
				}else{
					System.out.println("strMsg = "+strMsg);
					vec.addElement(strMsg);
				}
			}
			System.out.println("Befor RTE RETURN STARTMAINTAIN");
			return new Result(vec,0);
			
		}catch(Exception e) {
			// Exceptions become code 1 with their message, unlike the -1 returned for a non-array
			// argument.
			return new Result(e.getMessage(),1);
		}
	}
	/**
	 * Returns [true, record bytes] when the move succeeds, or false followed by an optional
	 * message.
	 */
	public Vector startSearch(char c,String param1,String param2,String param3) throws Exception{
		String search =  param1+param2+param3;
		System.out.println("key = "+search);
		Vector vStrMsg=null;
				vStrMsg = new Vector();
				boolean x=false;
				switch(c){
				
					case 'B' :
					x = sc.first();
						break;
					case 'E' :
					x = sc.last();
						break;
						
					case 'F' :
					x = sc.equal(search);
						break;
					case 'V' :
					x = sc.previous();
						break;
					case 'X' :
					x = sc.next();
						break;
				}
				int y = sc.currKey();
				System.out.println("currentkey = "+y);
				vStrMsg.addElement(new Boolean(x));
				displayResult();
				System.out.println("#### result = "+x);
				if(x){
					vStrMsg.addElement(sc.copy().getBytes());
				}else if(c=='V'){
					x = sc.first();
					int y1 = sc.currKey();
					if(y == y1)
						vStrMsg.addElement(M.stou(" Record \u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e1\u00c3\u00a1"));
						
				}else if(c=='X'){
					x = sc.last();
					int y1 = sc.currKey();
					if(y == y1)
						vStrMsg.addElement(M.stou(" Record \u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2"));
					
				}
				else{
					vStrMsg.addElement(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2"));
					System.out.println("====================================================================4545454");
				}
		return vStrMsg;
	}
	/**
	 * D and U need the key to exist and S needs it absent. Only then are the fields loaded and the
	 * write's result returned. Any other letter returns false without writing.
	 */
	public boolean startMaintain(char c,String citizenID,String bankCode,String accountNo,Vector dataVec) throws Exception{
		boolean result = false;
		String key = citizenID+bankCode+accountNo;
		System.out.println("key in startMaintain = "+key);
		switch(c)
		{
			case 'D':	if(sc.equal(key)){
						loadProcess(citizenID,bankCode,accountNo,dataVec);
						result = sc.delete();
						}
						else{
							strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");
						}
						break;
			
			case 'S':	if(!sc.equal(key)){
						loadProcess(citizenID,bankCode,accountNo,dataVec);
						result = sc.insert();
						}
						else{
							strMsg = M.stou("\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7");
						}
						break;
						
			case 'U':	if(sc.equal(key)){
						loadProcess(citizenID,bankCode,accountNo,dataVec);
						result = sc.update();
						}
						else{
							strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update");
						}
						break;		
		}
		
		System.out.println("result lasttime = "+result);
		return result;
	}
	/**
	 * dataVec must hold at least nine Strings, with elements 0 to 8 mapping in order to branch
	 * through recordStatus. Fewer elements raise an exception that execute turns into code 1.
	 */
	public void loadProcess(String citizenID,String bankCode,String accountNo,Vector dataVec) throws Exception{
		sc.set("citizenID",citizenID);
		sc.set("bankCode",bankCode);
		sc.set("accountNo",accountNo);
		sc.set("branch",(String)dataVec.elementAt(0));
		sc.set("branchName",(String)dataVec.elementAt(1));
		sc.set("ownFirstName",(String)dataVec.elementAt(2));
		sc.set("ownLastName",(String)dataVec.elementAt(3));
		sc.set("amount",(String)dataVec.elementAt(4));
		sc.set("bookNo",(String)dataVec.elementAt(5));
		sc.set("bookDate",(String)dataVec.elementAt(6));
		sc.set("netAmount",(String)dataVec.elementAt(7));
		sc.set("recordStatus",(String)dataVec.elementAt(8));
		sc.set("reserve","");
		
	}
	/**
	 * Prints each field of the current record, whether or not the last move found one.
	 */
	public void displayResult(){
		System.out.println(sc.get("citizenID"));
		System.out.println(sc.get("bankCode"));
		System.out.println(sc.get("accountNo"));
		System.out.println(sc.get("branch"));
		System.out.println(sc.get("branchName"));
		System.out.println(sc.get("ownFirstName"));
		System.out.println(sc.get("ownLastName"));
		System.out.println(sc.get("amount"));
		System.out.println(sc.get("bookNo"));
		System.out.println(sc.get("bookDate"));
		System.out.println(sc.get("netAmount"));
		System.out.println(sc.get("recordStatus"));
		System.out.println(sc.get("reserve"));
	}	
}
