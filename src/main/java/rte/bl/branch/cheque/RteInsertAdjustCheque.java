/*
 * Writes one adjustment record per cancelled case into a monthly file, adjustcheque plus YYYYMM in
 * cbranch, opened with openbuild. execute takes a branch, a Vector of String[] cases and an
 * Object[] whose element 3 is the over-amount, then calls insertAdjustYYYYMM. For each case it
 * fills the record and looks up an owner deposit number in dsubmit. It also looks up an insured
 * name either in dsubmit or through the remote searchmaster task. The result is a Boolean with
 * status 0, or the exception message with status 2.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteInsertAdjustCheque implements Task {
	
	String branch = "";
	boolean insertOk = true;

	public RteInsertAdjustCheque() {
		super();
	}
	
	public Result execute ( Object obj ) {
		if ( ! ( obj instanceof Object[] ) ) {
			return new Result ( "Invalid Parameter  : Object []" , -1 ) ;
		}
		try {
			System.out.println ( "  ============= RteInsertAdjustCheque =============== ");
			Object[] oo = ( Object[] ) obj;
			branch = ( ( String) oo[0] ).trim() ;
			System.out.println ( " branch = " + branch );
			Vector vCanCel = ( Vector ) oo[1] ;
			System.out.println ( " vCanCel.size() = " + vCanCel.size() );
			// Only element 3 of this array is read here.
			Object[] overAmount = ( Object[] ) oo[2] ;
			String overA = ( String ) overAmount[3] ;
			System.out.println ( " overAmount = " + overA ) ;
			insertOk = insertAdjustYYYYMM ( vCanCel , overA );
		} 
		catch ( Exception e ) {
			return new Result ( e.getMessage() ,  2  ) ;
		}
		return new Result ( new Boolean ( insertOk) , 0 )  ;
	}

	public boolean insertAdjustYYYYMM ( Vector vCancel , String overAmount ) throws Exception {
		System.out.println ( " ... insertAdjustYYYYMM at time : " + M.systime () );
		System.out.println ( " vCancel size() = " + vCancel.size() );
		System.out.println ( " overAmount     = " + overAmount );
		boolean ok = true;
		// The first six characters of the system date select the month file, and the rest
		// (substring(6)) is stored in the sysDate field.
		String yyyyMM = DateInfo.sysDate().substring(0,6);
		Mrecord recAdjust = CFile.openbuild ( "adjustcheque" + yyyyMM + "@cbranch" ) ;
		try {
		System.out.println ( " ...can openfile  : " + "adjustcheque" + yyyyMM + "@cbranch" );
		for ( int i = 0 ; i < vCancel.size(); i ++ ) {
			String[] aCase = ( String[] ) vCancel.elementAt(i) ;
			System.out.println ( " aCase.length = " + aCase.length ) ;
			for ( int h = 0 ; h < aCase.length ; h ++ ) {
				System.out.println ( " aCase : " + aCase[h] ) ;
			}
			// aCase: policyNo, rpNo, payPeriod, amount, submitNo, paymentID, typeOfPolicy, userID
			recAdjust.set ( "branch" ,				branch );
			recAdjust.set ( "sysDate" ,				DateInfo.sysDate().substring(6) );
			recAdjust.set ( "paymentID" ,			aCase[5].trim() ) ;
			recAdjust.set ( "submitNo" ,	  		aCase[4].trim() ) ;
			recAdjust.set ( "rpNo" , 	     		aCase[1].trim() ) ;
			recAdjust.set ( "policyNo",		 		aCase[0].trim() ) ;
			recAdjust.set ( "typeOfPolicy",			aCase[6].trim() ) ;
			recAdjust.set ( "payPeriod",			aCase[2].trim() ) ;
			recAdjust.set ( "amount",				aCase[3].trim() ) ;
			recAdjust.set ( "insuredName",			getInsuredName ( aCase[6].trim(), aCase[0].trim() ) ) ;
			// ownerDepositNo
			String ownerDepositNo = getOwnerDepositNo ( aCase[4].trim() , aCase[1].trim() ) ;
			System.out.println ( " ------------- >>> ownerDepositNo " + ownerDepositNo );
			recAdjust.set ("ownerDepositNo", 		ownerDepositNo );
			System.out.println ( " ------------- >>> 1" );
			// The over-amount is written only on the first record of the batch, and later records
			// get "0.00". The batch total therefore appears once.
			if ( i == 0 ) { recAdjust.set ( "overamount", overAmount ) ;  }
			else          { recAdjust.set ( "overamount",  "0.00"  ) ;   }
			System.out.println ( " ------------- >>> 2"  + " acase7 " );
			recAdjust.set ( "userID" ,				aCase[7].trim() ) ;
			// insert() is evaluated before && ok, so every case is still inserted after an earlier
			// failure, while ok stays false.
			ok = recAdjust.insert() && ok ;
		}
		} finally {
			recAdjust.close() ;
		}
		// False if any insert failed. It is true when vCancel is empty.
		return ok ;
	}
	public String getOwnerDepositNo ( String submitNo , String reference ) throws Exception {
		Mrecord dsubmit = CFile.opens ( "dsubmit@cbranch" ) ;
		try {
		// equalGreat positions at the first key at or after submitNo + reference. The
		// ownerDepositNo of that record is returned, and "" is returned only when no such record
		// exists.
		if ( dsubmit.equalGreat ( submitNo + reference ) ) {
			return dsubmit.get("ownerDepositNo").trim() ;
		}
		return "";
		} finally {
			dsubmit.close() ;
		}
	}
	
	public String getInsuredName ( String typeOfPolicy , String policyNo ) throws Exception {
		String insuredName = "" ;
		// A non-numeric policyNo is looked up on dsubmit index 1 and takes its reference field. A
		// numeric one goes through the searchmaster task instead.
		if ( ! M.numeric ( policyNo ) ) {	// รับจากโปรแกรม Master
			Mrecord dsubmit = CFile.opens ( "dsubmit@cbranch" ) ;
			try {
			dsubmit.start(1);
			if ( dsubmit.equalGreat ( policyNo ) ) {
				insuredName = dsubmit.get("reference");
			}
			} finally {
				dsubmit.close() ;
			}
		} else {
			Result rt = PublicRte.getResult ( "searchmaster" , "rte.search.master.SearchMasterForSubmit" , new Object[] { typeOfPolicy, policyNo } ); 
			System.out.println ( " ------------------------------- > result of searchmaster = " + rt.status() ) ;
			if ( rt.status() == 0 ) {
				Vector vt = ( Vector ) rt.value() ;
				System.out.println ( " ------------------------- >>. after searchmaster 1 " + vt.size() );
				if ( vt.size() > 0 ) {
					// Element 1 of the returned Vector holds the raw bytes of an Rname record,
					// from which the name fields are read.
					Record r = new Rname().copy() ;  
					r.putBytes ( ( byte[] ) vt.elementAt(1) ) ;
					
					System.out.println ( " ------------------------- >>. after searchmaster 2" );
					insuredName = Prename.getAbb ( r.get ( "preName" ).trim() ) + r.get ( "firstName" ).trim() + " " + r.get("lastName").trim() ;
					System.out.println ( " insuredName =  " + insuredName + " " + insuredName.length() ) ;
					System.out.println ( " ------------------------- >>. after searchmaster 3" );
					// Names longer than 80 characters are cut to the first 79. For example, an
					// 85-character name keeps 79.
					if ( insuredName.length() > 80 ) {	
						insuredName = insuredName.substring ( 0 , 79 ) ;
					}
				}
			}
		}
		return insuredName ;
	}
	
}
