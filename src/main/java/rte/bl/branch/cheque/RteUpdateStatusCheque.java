/*
 * Applies a status change to branch cheque records and carries it into related files. execute
 * checks that the parameter is a string array, opens the cheque and finance blacklist files into
 * shared fields, and passes the reference, new status and reason code to startSearch. For each
 * matching cheque, startSearch saves the new status and then calls cancelClearCheque,
 * updateAttachCheque, the sale cheque updaters and the service update, all of which read the
 * record currently positioned in chq. Updated records collect as byte arrays in v. execute returns
 * v with code 0 or 3, or returns code 2 on a failed update, 1 for a bad parameter and -1 on an
 * exception.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.cheque.ChequeInfo;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteUpdateStatusCheque implements Task {
	/**
	 * Cheque file handle whose current record every helper reads and writes, so the helpers must
	 * run while it stays positioned on the cheque being processed.
	 */
	Mrecord chq;
	Mrecord fbl;
	String strMsg = "";
	/**
	 * Set to 3 by startSearch when checkOriginalStatus rejects a record, and execute then returns
	 * code 3 instead of 0.
	 */
	int result = 0;

	public Result execute(Object param) {
		System.out.println(" ========= RteUpdateStatusCheque =========");	
		if( !(param instanceof String [] )) return new Result ("Invalid Parameter String ",1); 
		String [] strParam = (String[] ) param;

		try{

			// open file
			chq=CFile.opens("cheque@cbranch");
			fbl=CFile.opens("financeblacklist@cbranch");
			
			System.out.println(" param[0] = "+ strParam[0]);
			System.out.println(" param[1] = "+ strParam[1]);
			System.out.println(" param[2] = "+ strParam[2]);
			System.out.println(" param[3] = "+ strParam[3]);
			boolean flag = startSearch( strParam[0] , strParam[1] , strParam[2] ,strParam[3]);
			
			System.out.println(" ----flag = "+flag);
			System.out.println(" ========= Sucess RteUpdateStatusCheque !!!!!=========");
			
			// flag is false only when chq.update() fails inside startSearch.
			if ( flag) {
				if ( result == 3 ) 	return new Result( v , 3);
				else return new Result( v , 0);
			}
			else {
				return new Result( null, 2);
				
			}

		}
		catch (Exception ex){
			// Too few parameters or a reference shorter than 29 characters also ends here with
			// code -1.
			return new Result(ex.getMessage(), -1);
		}
	}
	/**
	 * Filled by startSearch with a byte copy of each updated cheque record and returned as the
	 * result data.
	 */
	Vector v = null;

	public boolean startSearch( String rcq , String newStatus , String reasonCode, String slipID ) throws Exception {
		System.out.println(" referencecheque = "+rcq);
		// A new Vector on each call, so records from an earlier call are not returned again.
		v = new Vector();
	
		chq.start(0);

		String chqNo , payID = "";
			
		// The first 29 characters are the bank code, account number and cheque number key; the
		// rest is the payment ID.
		chqNo = rcq.substring( 0, 29 );
		payID = rcq.substring( 29);
		
		System.out.println(" chequeNo = "+chqNo+" payID********** = "+payID+" "+newStatus);
			
		String compareResult = "";
		boolean flag;
			
		// walk every cheque record whose bank + account + cheque number matches
		for ( flag = chq.equalGreat( chqNo ); flag && chqNo.compareTo((chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo")))== 0; flag = chq.next() ){
			// A payment ID containing Q limits the update to the one matching payment; otherwise
			// every payment on this cheque is updated.
			if ( payID.indexOf("Q") >= 0 ) {
				if(chq.get("paymentID").compareTo(payID) != 0)
					continue;
			}
			System.out.println(" update finished 1  " +chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo") +" paymentID = "+ chq.get("paymentID") );
			// Saved before the update so the later steps can compare the old and new status.
			String oldStatus = chq.get("status");
			if( checkOriginalStatus( oldStatus )) {
			
				chq.set("status" , newStatus );
				chq.set("statusDate",DateInfo.sysDate());
				// A failed write ends the whole call with false, and records already updated
				// earlier in the loop keep their new status.
				if (!chq.update() ) return false;
				// For payer flags 1 and 2, count becomes Y for status N, or for status C when
				// mprint is E or D, and is cleared for status Y. Other statuses leave count
				// unchanged.
				if  (chq.get("payerFlag").compareTo("1") == 0 || chq.get("payerFlag").compareTo("2") == 0)  {
					if (chq.get("status").trim().compareTo("N") == 0 || 
						(
							   chq.get("status").trim().compareTo("C") == 0 && 
							   (
							   		chq.get("mprint").trim().compareTo("E") == 0 ||
							   		chq.get("mprint").trim().compareTo("D") == 0
							   )
						)
					)
					{
						chq.set("count","Y");
						chq.update();
					} else 	
					if ( chq.get("status").trim().compareTo("Y")== 0) {
						chq.set("count","");
						chq.update();
					}
				}
						
				System.out.println(" update finished 2 reason "+reasonCode);
				// Leaving status C deletes the cheque's clear cheque entries; oldStatus is
				// compared untrimmed here.
				if( oldStatus.compareTo("C") == 0 && chq.get("status").trim().compareTo(oldStatus) != 0 )
					cancelClearCheque(chq.get("paymentID"));
				updateAttachCheque( reasonCode , oldStatus );
				// The copy is taken after the count and attachment steps, so the returned bytes
				// show the saved state.
				v.addElement(chq.copy().getBytes());
				System.out.println(" update finished 3 chq.get(status) " +chq.get("status") );
				
				if  (chq.get("payerFlag").compareTo("1") == 0 || chq.get("payerFlag").compareTo("2") == 0)  {
					boolean chequeAlreadyClear  = RteChequeGet.isChequeClear(chq.get("branch"),chq.get("paymentID"));
					
					// Sale totals change only when the status actually changes to Y or M, or when
					// the new status is B and the cheque is already clear, so setting the same Y
					// or M again does not add the amount twice.
					if ((chq.get("status").trim().compareTo(oldStatus.trim()) != 0 && (chq.get("status").trim().compareTo("Y") == 0 || (chq.get("status").trim().compareTo("M") == 0)))  ||
							( chq.get("status").trim().compareTo("B") == 0 && chequeAlreadyClear)   ) 
					{
						updateSaleCheque( chq.copy() );
					} 
				}				

				// Every updated record is also passed to
				// BlChequeForService.updateChequeForService, whose return value only controls the
				// log line.
				if ( BlChequeForService.updateChequeForService( chq.copy()) )
					System.out.println( " ####### updatefor joy service ######## ");
			} else {
				// Appends a fixed message instead of record bytes and returns at once, so later
				// matching records are not processed.
				result = 3;
				v.addElement(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e1\u00a1\u00e9\u00e4\u00a2\u00ca\u00b6\u00d2\u00b9\u00d0\u00e0\u00aa\u00e7\u00a4\u00e4\u00b4\u00e9\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1 \u00e4\u00b4\u00e9\u00c1\u00d5\u00a1\u00d2\u00c3\u00cd\u00cd\u00a1\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7 \n \u00a1\u00c3\u00d8\u00b3\u00d2\u00b5\u00d4\u00b4\u00b5\u00e8\u00cd\u00a8\u00d8\u00b4\u00cd\u00cd\u00a1\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00c3\u00d7\u00cd \u00ca\u00e8\u00c7\u00b9\u00e0\u00b7\u00a4\u00b9\u00d4\u00a4\u00cf \u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00aa\u00d5\u00c7\u00d4\u00b5 \u00ca\u00b9\u00ad."));
				return true;
			}
		} 
		System.out.println(" v.size () = "+ v.size ());
		return true;
	}	


	public void cancelClearCheque( String paymentID ) throws Exception {
		Mrecord delChq = CFile.opens("clearcheque@cbranch");
		// Opens its own handle, positions on the first entry at or above paymentID, and deletes
		// entries while the trimmed payment ID still matches.
		boolean flag = delChq.equalGreat( paymentID );
		while ( flag && delChq.get("paymentID").trim().compareTo(paymentID) == 0 ) {
			delChq.delete();
			flag = delChq.next();
		}
	}

	public boolean checkOriginalStatus( String status ) throws Exception {
		return true;
	}

	public void updateAttachCheque( String reasonCode , String oldStatus ) throws Exception {
		
		Mrecord aChq = CFile.opens("attachcheque@cbranch");
		
		System.out.println("+++++ reasonCode = "+reasonCode);
		System.out.println("++++++ "+chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo")+chq.get("paymentID"));
		
		// The attachment key is bank code, account number, cheque number and payment ID joined
		// together.
		if (aChq.equal(chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo")+chq.get("paymentID"))){
			
			// Statuses are compared untrimmed here, unlike in startSearch.
			if (  chq.get("status").compareTo("N") == 0 ||
					chq.get("status").compareTo("C") == 0 || chq.get("status").compareTo("B") == 0) {
				// A blank reason code leaves an existing attachment untouched.
				if ( reasonCode.trim().compareTo("") != 0){
					System.out.println(" ///////////////////////////////////////////////// else = "+reasonCode);
					// An attachment already holding reason 02 keeps that reason, and the step only
					// makes sure a blacklist entry exists for the account.
					if ( aChq.get("reason").compareTo("02") == 0 ){
						// add To Finance
						String key = fillAccountNo( aChq.get("bankCode")+aChq.get("accountNo") );
						if (!fbl.equal(key+"Q")) {
							// do insert financeblacklist
							insertFinanceBlackList( ChequeInfo.getReason("02") );
						}
					} else{
						aChq.set("reason",reasonCode);
						aChq.update();
					}
				}
			} else {
				// Any status other than N, C or B removes the attachment and the account's Q
				// blacklist entry, if there is one.
				aChq.delete(); // delete from attachment
				String key = fillAccountNo( chq.get("bankCode")+chq.get("accountNo") );
				if (fbl.equal(key+"Q")) fbl.delete();
			}
			
		} else {
			// When no attachment exists, one is created only if a reason code is given.
			if( reasonCode.trim().compareTo("") != 0){
				aChq.set("branch",chq.get("branch"));
				aChq.set("paymentID",chq.get("paymentID"));
				aChq.set("bankCode",chq.get("bankCode"));
				aChq.set("accountNo",chq.get("accountNo"));
				aChq.set("chequeNo",chq.get("chequeNo"));
				aChq.set("amount",chq.get("amount"));
				aChq.set("sysDate",chq.get("statusDate"));
				aChq.set("reason",reasonCode);
				aChq.insert();
				if (reasonCode.compareTo("02") == 0){
					// add To Finance
					insertFinanceBlackList( ChequeInfo.getReason("02") );
				}				
			}
		}
	}

	public void insertFinanceBlackList( String reasonDesc  ) throws Exception {
		// Reopens the shared fbl handle, replacing the one opened by execute.
		fbl=CFile.opens("financeblacklist@cbranch"); 
		String key = fillAccountNo( chq.get("bankCode")+chq.get("accountNo") );	
		// The lookup uses the account padded to 20 characters plus Q, while referenceKey is set
		// from the unpadded bank code and account number. An existing entry is left as it is.
		if (fbl.equal(key+"Q")) return;
		else {
			fbl.set("referenceKey", chq.get("bankCode")+chq.get("accountNo"));
			fbl.set("typeOfBlist","Q");
			fbl.set("name", "");
			fbl.set("description", reasonDesc);
			fbl.set("reserve","");
			fbl.insert();
			System.out.println(" insertFinaceBlackList Success !!!!");
		}
	}

	public void updateSaleCheque( Record curRec ) throws Exception {
		
		System.out.println(" INNNER UpdateSaleCheque curRec.get(citizenID) = "+curRec.get("citizenID"));
		
		// Any other first character makes no change.
		switch( curRec.get("payerFlag").charAt(0) ) {
			case '1':
				updateNetCheque( curRec ) ;
				break;
			case '2':
				updateFullCheque( curRec ) ;
				break;	
		}	
	}

	/**
	 * Pads the account key with trailing spaces to 20 characters.
	 */
	public static String fillAccountNo( String account) throws Exception {
		// Example: an 11-character key gets 9 spaces. A key of 20 or more characters gives a size
		// of zero or less, so it is returned unchanged.
		int size = 20 - account.length();
		String newStr = "";
		for ( int i = 0 ; i < size ; i++ ) 
			newStr+= " ";
		return account + newStr ;
	}


	public void updateNetCheque( Record curRec ) throws Exception {
		System.out.println(" UUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUU updateNetCheque ");
		System.out.println(" cqamount : " + curRec.get("amount"));
		Mrecord saleCheque = CFile.opens("salecheq@cbranch");
		if ( saleCheque.equal( curRec.get("citizenID") ) ) {
			// Adds the cheque amount to the net amount of the sale cheque found by citizen ID. If
			// there is no such record, nothing changes.
			saleCheque.set("netAmount", M.addnum( saleCheque.get("netAmount"), curRec.get("amount")));
			saleCheque.update();
			System.out.println(" DoCCCCCCC saleCheque OK = "+saleCheque.get("netAmount"));
		}			
	}

	public void updateFullCheque( Record curRec ) throws Exception {
		Mrecord agCheque = CFile.opens("agcheque@cbranch");
		if ( agCheque.equal( curRec.get("citizenID") ) ) {
			// Subtracts the cheque amount from the amount of the record found by citizen ID. If
			// there is no such record, nothing changes.
			agCheque.set("amount", M.subnum(agCheque.get("amount"),curRec.get("amount")));
			agCheque.update();
		}			
	}

	/**
	 * Pads the key with leading zeros to 20 characters.
	 */
	public String fillReferenceKey( String key ) throws Exception {
		// Example: key 12345 gets 15 zeros in front, giving 00000000000000012345. Keys of 20 or
		// more characters are returned unchanged.
		int size = 20 - key.length();
		System.out.println(" fillAccountNo = "+size);
		String newStr = "";
		for ( int i = 0 ; i < size ; i++ ) 
			newStr = newStr.trim() + "0";
		return newStr + key ;
	}



}
