/*
 * Lists every cheque@cbranch record whose bankCode + accountNo + chequeNo equals the given key and
 * returns those records as a Vector. startSearch copies each match's key, paymentID and status
 * into a TempFile keyed on the cheque fields. setToVector then reads that file back in key order
 * into vCheque. The status is 0 on success, 1 with the message on error, and -1 for a non-array
 * argument.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;

public class RteLoadChequeNo implements Task {
	
	String branchCode = "000";
	String cheque = "" ;
	Vector vCheque ;
	TempFile tmp ;

	public RteLoadChequeNo() {
		super();		
	}
	
	public Result execute ( Object obj ) {
		System.out.println ( " ========= RteLoadChequeNo =========" );
		if ( ! ( obj instanceof Object[] ) ) {
			return new Result ( "Invalid Parameter  : Object [] {cheque, branchCode}" , -1 ) ; 
		}
		Object[] oo = ( Object[] ) obj ;
		cheque 			= ( String ) oo[0] ;
		branchCode 		= ( String ) oo[1] ;
		vCheque = new Vector() ;
		try {
			startSearch () ;
			return new Result ( vCheque , 0 ) ;
		}
		catch ( Exception ex ) {
			return new Result ( ex.getMessage() , 1	) ;
		}
	}
	
	public void startSearch () throws Exception {
		// build Temp
		String[] fieldName = { "bankCode", "accountNo", "chequeNo" , "paymentID" , "status"};
		int[] fieldSize =   {        3       , 16         , 7        , 12 ,       1   };
		tmp = new TempFile ( fieldName , fieldSize ) ; 
		String[] kk = { "bankCode", "accountNo", "chequeNo" };
		tmp.setNoOfKey(1);
		tmp.setKey(0, kk);
		Mrecord f = CFile.opens ( "cheque@cbranch" ) ;
		try {
		// equalGreat on the default index starts at the first key at or after cheque, and the loop
		// stops at the first record whose concatenated key differs.
		boolean h = f.equalGreat ( cheque ) ;
		while ( h && cheque.compareTo( f.get("bankCode") + f.get("accountNo") + f.get("chequeNo") ) == 0 ) {
			if ( cheque.compareTo ( f.get("bankCode") + f.get("accountNo") + f.get("chequeNo")) 
					== 0 ) {
				tmp.set ( "bankCode" , 	f.get("bankCode") );
				tmp.set ( "accountNo",	f.get("accountNo")) ;
				tmp.set ( "chequeNo" , 	f.get("chequeNo") ) ;
				tmp.set ( "paymentID" , f.get("paymentID") );
				tmp.set ( "status" ,    f.get("status") ) ;
				tmp.add() ;
			}
			h = f.next() ;
		}
		} finally {
			f.close() ;
		}
		System.out.println ( " tmp.fileSize() = " + tmp.fileSize() ) ;
		setToVector() ;
	}
	
	public void setToVector() throws Exception {
		// vCheque is replaced here, so it holds only tmp's records in key order, each as returned
		// by tempRecord().
		vCheque = new Vector();
		boolean h = tmp.first() ;
		while ( h ) {
			vCheque.addElement( tmp.tempRecord() ) ;
			h = tmp.next() ;
		}
		System.out.println ( " vCheque.size() = " + vCheque.size() ) ;
	}
	
}
