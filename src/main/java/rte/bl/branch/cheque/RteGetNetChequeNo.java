/*
 * Works out a net amount for a cheque by following its dishonour links in cheque@cbranch back to
 * the record that replaced it, then adding attached cash and replacement cheque values according
 * to that record's status. execute unpacks a branch code and a cheque key and calls
 * doGetNetTotalAmount. That method first calls getOriginalCheque, which also sets
 * paymentIDOriginal and submitNoOriginal as instance state. It then fills vInfo with the net
 * amount, the original paymentID and the original submitNo. findCash and findCheque each open
 * their own handle on the attachcheque or cheque file.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetNetChequeNo implements Task {



	String branchCode =	"000";
	Vector vInfo ;
	
	public RteGetNetChequeNo() {
		super();
	}

	public Result execute ( Object obj) {
		try {
			System.out.println ( "Start.....RteGetNetChequeNo ");
			Object[] oo = ( Object[] ) obj;
			branchCode = ( String ) oo[0];
			String cheque = ( String ) oo[1];
			doGetNetTotalAmount ( cheque );
			// The result carries vInfo with status 0; any exception becomes its message with
			// status -1.
			if ( vInfo.size() > 0 ) {
				return new Result ( vInfo , 0 ) ;
			} else {
				return new Result ( null, 2 ) ;
			}
		}
		catch ( Exception e ) {
			return new Result ( e.getMessage() , -1 ) ;
		}
	}
	/**
	 * These hold their defaults only until getOriginalCheque finds the key, and they keep their
	 * last values between calls on the same instance.
	 */
	String paymentIDOriginal = "000000000000";
	String submitNoOriginal = "000000000000";
	public String getOriginalCheque ( String cq ) throws Exception {
		Mrecord fChq = CFile.opens ( "cheque@cbranch" ) ;
		String ori = "";
		if ( fChq.equal ( cq ) ) {
			String paymentLink 				= fChq.get("paymentID") ;
			String submitNoLink         	= fChq.get("submitNo") ;
			System.out.println ( " paymentlink = " + paymentLink);
			String dateLink 				= fChq.get("submitSysDate") ; 
			// The scan starts on index 2 at branch plus submit date. The loop then stops only when
			// submitSysDate differs from the starting record's date.
			String bth						= fChq.get("branch") + fChq.get("submitSysDate");
			ori 						= fChq.get("bankCode") + fChq.get("accountNo") + fChq.get("chequeNo") + fChq.get("paymentID");
			paymentIDOriginal 			= fChq.get("paymentID") ;
			submitNoOriginal			= fChq.get("submitNo") ;
			fChq.start( 2 ) ;
			boolean has = fChq.equalGreat(bth);
			
			while ( has && (dateLink.compareTo(fChq.get("submitSysDate")) == 0) ) {
				// A record whose linkDishonourCheque equals the current paymentLink replaces it.
				// If that record's paymentID has no "Q", the chain ends. Otherwise its paymentID
				// becomes the link to follow further along the same date.
				if ( fChq.get("linkDishonourCheque").compareTo ( paymentLink  ) == 0 ) {
					ori 						= fChq.get("bankCode") + fChq.get("accountNo") + fChq.get("chequeNo") + fChq.get("paymentID");
					paymentIDOriginal 			= fChq.get("paymentID") ;
					submitNoOriginal			= fChq.get("submitNo") ;
					if ( (fChq.get("paymentID").indexOf ( "Q" ) < 0 ) ) { 
						break ;
					}
					paymentLink		= fChq.get("paymentID") ;
				}
				has = fChq.next() ;
			}
			System.out.println ( " origin = " + ori);
		}
		fChq.close();
		return ori ;
	}
	public void doGetNetTotalAmount ( String cheque ) throws Exception {
		String original ;
		original = getOriginalCheque ( cheque ) ;		
		System.out.println ( "doGetNetTotalAmount originlCq = " + original );
		Mrecord f = CFile.opens ( "cheque@cbranch" );
		String netAmount = "0";
		if ( f.equal ( original ) ) {
			char status  = f.get("status").charAt(0) ;
			String cas 		= "0", cqe = "0";
			// 'B' adds attached cash and the replacement cheque value, 'M' uses cash only, 'Q'
			// uses the cheque only, and 'Y' uses the record's own amount. Any other status leaves
			// both at "0", so the net is "0". For example, status 'B' with cash 500.00 and cheque
			// 1500.00 gives M.addnum("1500.00","500.00").
			switch  ( status ) {
				case 'B' :
					// The lookup key is bankCode + accountNo + chequeNo + linkDishonourCheque, the
					// same shape findCheque starts from.
					cas = findCash ( f.get("bankCode") + f.get("accountNo") + f.get("chequeNo") + f.get ( "linkDishonourCheque" )) ; 
					cqe = findCheque ( 	f.get("bankCode") + f.get("accountNo") + f.get("chequeNo") + f.get ( "linkDishonourCheque" ),
								f.get("linkDishonourCheque"),
								f.get("submitNo"));
					break ; 
				case 'M' :
					cas = findCash ( f.get("bankCode") + f.get("accountNo") + f.get("chequeNo") + f.get ( "linkDishonourCheque" )) ;
					;
					break ; 	
				case 'Q' :
					cqe = findCheque ( 	f.get("bankCode") + f.get("accountNo") + f.get("chequeNo") + f.get ( "linkDishonourCheque" ),
								f.get("linkDishonourCheque"),
								f.get("submitNo"));
					; 
					break ; 	
				case 'Y' :
					cqe = f.get ("amount") ;
					break;
				default :
					;
			}
			netAmount = M.addnum(cqe,cas);
			System.out.println ( "netAmount = " + netAmount);
		}
		f.close();
		// A new Vector is built on each call, so results of earlier calls are not carried over. A
		// cheque that is not found still yields "0" and the default IDs.
		vInfo = new Vector(); 
		vInfo.addElement ( netAmount );
		vInfo.addElement ( paymentIDOriginal ) ;
		vInfo.addElement ( submitNoOriginal );
	}

	// เงินสดในเช็ค ที่ส่งภายหลัง
	public String findCash ( String cheque) throws Exception {
		// This returns the amount of the attachcheque record that exactly matches the key, or "0"
		// when there is none.
		String amount = "0";
		Mrecord a = CFile.opens ( "attachcheque@cbranch" ) ;
		if ( a.equal ( cheque ) ) {
			amount = a.get ( "amount" ) ;
		}
		a.close();
		return amount ;
	}
	
	// ค่าของ cheque
	public String findCheque ( String keyCq , String paymentID , String submitNo ) throws Exception {
		String amountCq = "0";
		Mrecord f = CFile.opens ( "cheque@cbranch" );
		// The scan walks index 1 from keyCq while paymentID stays equal. Only records with a
		// matching submitNo count. 'Y' adds the amount and stops, 'M' adds cash for the current
		// key, and 'N' yields "0". 'B' or 'Q' rekeys to branch + linkDishonourCheque so a later
		// 'M' looks up cash under the newer cheque.
		f.start ( 1 ) ;
		boolean has = f.equalGreat ( keyCq ) ;
		while ( has && paymentID.compareTo ( f.get("paymentID") ) == 0 ) {
			if ( submitNo.compareTo ( f.get("submitNo")) == 0 ) {
				char status = f.get("status").charAt(0) ;
				if ( status == 'Y' ) {
					amountCq = M.addnum ( amountCq , f.get("amount") );
					break;
				} else if ( status == 'M' ) {
					amountCq = M.addnum ( amountCq , findCash ( keyCq ) );
					break;
				} else if ( status  == 'N' ) {
					amountCq ="0";
					break;
				} else if ( status  == 'B' || status == 'Q' ) {
					keyCq = 	f.get("branch") + f.get("linkDishonourCheque");
				}
			}
			has = f.next() ;
		}
		System.out.println ( " amountCq = " + amountCq );
		f.close();
		return amountCq;
	}

	}
