/*
 * Serves as a task that reads or maintains records in the accblist@cbranch file, keyed by bank
 * code followed by account number. execute opens the file into the shared field accbl. It then
 * sends the command character either to startSearch, for navigation codes F, B, V, X and E, or to
 * startMaintain, for all other codes. startMaintain in turn uses loadProcess to fill the record
 * buffer before an insert or update. Each path returns a Vector whose first element is a Boolean.
 * That is followed by the current record's bytes on success, or else by a message string.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteAccBlackList implements Task {	 
	/**
	 * Record handle opened in execute; every other method reads and moves its current position and
	 * field buffer, so they only work after execute has opened it.
	 */
	Mrecord accbl;
	/**
	 * Failure message written only by startMaintain and returned in place of record bytes.
	 */
	String strMsg = "";
	Vector vec;	

	public Result execute(Object data) {		
		System.out.println(" ========= RteAccBlackList =========");		
		// Non-array input gives code -1; exceptions raised inside the try give code 1 with the
		// exception message.
		if (!(data instanceof Object[])) {
			return new Result("Invalid Parameter  : Object [] {citizenID, bankCode, accountNo}", -1);
		}
		Object[] objRTE = (Object[])data;
		// Element 0 must be a Character and element 1 a Vector whose elements 0 and 1 are bank
		// code and account number; these casts sit outside the try, so a wrong type throws out of
		// execute instead of returning a Result.
		char c = ((Character)objRTE[0]).charValue();
		Vector v = (Vector)objRTE[1];
		//For Test 
		for(int i=0; i<v.size(); i++)
			System.out.println("data elementAt "+i+" = "+(String)v.elementAt(i));		 			
		System.out.println("=====================================");
		try {
			accbl = CFile.opens("accblist@cbranch");
			System.out.println("rte c = "+c);
			vec = new Vector();						
			/*
			 * search key = bankCode + accountNo  
			 */
			if (c == 'F' || c == 'B' || c == 'V' || c == 'X'|| c == 'E') { 				
				// Positions the file on the requested key first, so X and V step from wherever
				// this lookup leaves the cursor.
				String keyA = ""+((String)(v.elementAt(0)))+((String)(v.elementAt(1)));
				accbl.equal(keyA);
				vec = startSearch(c,((String)(v.elementAt(0))), ((String)(v.elementAt(1))));
				System.out.println("Befor RTE RETURN STARTSEARCH");
				return new Result(vec, 0);
			} else {
				// Result Vector here is [true, record bytes] or [false, strMsg].
				boolean ok = startMaintain(c , v);
				vec.addElement(new Boolean(ok));
				if (ok) 
					vec.addElement (accbl.copy().getBytes());
				else {
					//For Test
					System.out.println("strMsg = "+strMsg);

					vec.addElement(strMsg);
				}
				System.out.println("Befor RTE RETURN STARTMAINTAIN");
				return new Result(vec, 0);
			}				
		} catch (Exception e) {				
			return new Result(e.getMessage(), 1);
		}		
	} 
	

	/**
	 * Moves the cursor as the command says (B first, F exact key, X next, V previous, E last) and
	 * reports the Boolean outcome plus record bytes or a message.
	 */
	public Vector startSearch (char c, String bankCode, String accountNo ) throws Exception{	  
		String key = bankCode+accountNo;
		System.out.println("key = "+key);
		Vector vecData = new Vector();			
		boolean ok = false;
		switch (c) {				
			case 'B':
				ok = accbl.first();		     
				break;
			case 'F':				
				ok = accbl.equal(key);
				break;
			case 'X':
				ok = accbl.next();
				break;
			case 'V':
				ok = accbl.previous();
				break;
			case 'E':
				ok = accbl.last();				
		}//switch
		// Key number taken after the move, so a failed step can be compared with the first or last
		// record's key below.
		int currentkey = accbl.currKey();
		System.out.println("currentkey = "+currentkey);
		vecData.addElement(new Boolean(ok));			
		if (ok)
		 vecData.addElement(accbl.copy().getBytes());		
		else {
			// A failed previous jumps to the first record; the message is added only when that key
			// matches the captured one, otherwise the Vector holds just [false].
			if(c =='V'){
			accbl.first();
				if(currentkey == accbl.currKey())
					vecData.addElement(M.stou(" Record \u00e1\u00c3\u00a1"));
			}
			else if(c=='X'){
			  accbl.last();
				if(	currentkey	== accbl.currKey())
					vecData.addElement(M.stou(" Record \u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2"));	
			}else
				vecData.addElement(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2"));
		}
		return vecData;
	} 
		
	/**
	 * S inserts only when the key is absent, D and U act only when it exists; otherwise strMsg is
	 * set. Codes other than S, D and U match no case and return false with strMsg unchanged.
	 */
	public boolean startMaintain(char c,Vector v) throws Exception {
		boolean ok = false;
		String bankCode = (String)v.elementAt(0);
		String accountNo = (String)v.elementAt(1);
		String key = bankCode+accountNo;
		System.out.println("key in startMaintain = "+key);		
		switch (c) {
			case 'S':
				// equal both tests existence and leaves the cursor on the record that delete or
				// update then acts on.
				if(!accbl.equal(key)){
					loadProcess(v);
					ok = accbl.insert();
				}else
			   strMsg = M.stou("\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d5\u00e9\u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00c5\u00e9\u00c7");
				break;
			case 'D':
			if(accbl.equal(key))
					ok= accbl.delete();
				else
				 strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Delete");
				break;
			case 'U':
				if(accbl.equal(key)){
					loadProcess(v);
					ok = accbl.update();
				}else
					strMsg = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 Update");
				break;
		}//switch
		System.out.println("result lasttime = "+ok);
		return ok;
	}
	
	/**
	 * Fills the record buffer from v, which must hold at least four strings: bank code, account
	 * number, branch name and remark; the reserve field is always cleared.
	 */
	public void loadProcess(Vector v) throws Exception{
		System.out.println("Begin Load Process 1 ");
		String bankCode = ((String)v.elementAt(0));
		System.out.println("Begin Load Process 2 ");
		String accountNo = ((String)v.elementAt(1));
		System.out.println("Begin Load Process 3 ");
		// Whether or not the key already exists, the two key fields end up equal to the given bank
		// code and account number; on a hit only differing values are rewritten.
		if(!accbl.equal(bankCode+accountNo)){				
			accbl.set("bankCode", bankCode);
			accbl.set("accountNo", accountNo);
		}else{
			if( (accbl.get("bankCode")).compareTo(bankCode) != 0)
				accbl.set("bankCode",bankCode);
			if( (accbl.get("accountNo")).compareTo(accountNo) != 0)
				accbl.set("accountNo",accountNo);
		}
		System.out.println("Begin Load Process 4 ");
		accbl.set("branchName", ((String)v.elementAt(2)));		
		System.out.println("Begin Load Process 5 ");
		accbl.set("remark", ((String)v.elementAt(3)));		
		accbl.set("reserve", "");
			
		System.out.println("End Load Process") ;
	}
		
	/**
	 * Prints four fields of whatever record the buffer currently holds.
	 */
	public void displayResult(){
		System.out.println(accbl.get("bankCode"));
		System.out.println(accbl.get("accountNo"));
		System.out.println(accbl.get("branchName"));
		System.out.println(accbl.get("remark"));
	}
}
