/*
 * Produces a report of the cheques submitted at one branch on one submit date. makeReport takes
 * the app server and output file name from args 1 and 2, and the search branch and date from args
 * 3 and 4. startSearch builds the temp file, scans cheque@cbranch on index 2 and copies each
 * matching record. RteRpt then writes the temp file out and records report status 1, and temp is
 * closed in finally. getUserID finds the submitting user in dsubmit, falling back to
 * uldsubmit@universal.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**<b>Open File</b><br> 
	<b>super</b> +cheque@cbranch <br>
*/
public class RteLoadBySubmitSysDate implements InterfaceRpt {
	TempMasicFile temp;
	public RteLoadBySubmitSysDate() throws Exception{
		super();
		System.out.println ( " ============= RteLoadBySubmitSysDate ============ " );
		System.out.println( " date is : " + DateInfo.formatDate(1, DateInfo.sysDate()));
		System.out.println ( " time is : " + DateInfo.sysTime(4));
	}
	
	public void makeReport(String[] dataAndBranch) throws Exception {

		
		System.out.println("args === "+dataAndBranch.length);
		String branch = dataAndBranch[0];
		String appSrv = dataAndBranch[1];
		System.out.println ( "appesrv = " + appSrv ) ;
		String fileName= dataAndBranch[2];
		System.out.println ( "filename = " + fileName );
		for ( int i = 0 ; i < dataAndBranch.length; i ++ ) {
			System.out.println ( " args [ " + i + " ] = " + dataAndBranch[i] );
		}
		try {
		// Search branch and date come from args 3 and 4, not from the branch in arg 0.
		startSearch ( dataAndBranch[3] , dataAndBranch [4] ) ;
		System.out.println("End startSearch process!  " + temp.fileSize());
		//  write report
		RteRpt.recToTemp(temp, fileName);
		System.out.println("write temp --> complete");
		// upDate status report/
		RteRpt.insertReportStatus(appSrv ,	fileName , 1) ;
		System.out.println("write status report --> complete");
		} finally {
		if ( temp != null ) temp.close();	
		}
	}
	
	  

	//===========================================================================
	// บันทึกตัวแปรลง  Temporary : TempMasicFile
	//===========================================================================	
	public void buildTempFile() throws Exception {

		String[] fieldName = {	"bankCode", "accountNo", "chequeNo", 
								"branchName" , "payerFirstName", "citizenID",
								"payerFlag", "amount","forBranch",
								"submitBranch", "submitSysDate", "status",
								"reason", "sysDate","sysTime",
								"userID", "submitNo", "chequeDate" };

		// Each width matches the field name at the same position, 18 of each. userID is 7 wide,
		// exactly the length of the "*******" mask.
		int[] fieldSize = {  3 , 16 ,10 , 30 , 50 , 13 , 1,   12,   3 , 
							3,8,1,200,8,8,7,12,8 };
		temp = new TempMasicFile("rptbranch", fieldName, fieldSize);
		// Temp records are keyed on bankCode, accountNo and chequeNo.
		temp.keyField(false, true, new String[] { "bankCode", "accountNo","chequeNo" });
		temp.buildTemp();
	}

	// ========================================================================
	// หา cheque
	// ========================================================================
	public void startSearch ( String branch , String systemDate  ) throws Exception 
		{
		System.out.println (" ------------------- startSearch --------------------- ");
		System.out.println ( " branch : " + branch );
		System.out.println ( " submitSysDate : " + systemDate );
		buildTempFile() ;		
		System.out.println ( " build tmpFile success !!! " );
		Mrecord a = CFile.opens ( "cheque@cbranch" ) ;
		
		a.start( 2 ) ;
		// The loop requires an exact branch + date match to start and continues while both fields
		// still match.
		boolean have = a.equal ( branch + systemDate ) ;
		System.out.println ( " ----- step 1 : " + have );
		
		while ( have && 
				branch.compareTo ( a.get("branch") ) == 0 && 
				systemDate.compareTo(a.get("submitSysDate")) 
				== 0 ) { 
			temp.set ("bankCode",			a.get("bankCode"));
			temp.set ("accountNo",			a.get("accountNo"));
			temp.set ("chequeNo",			a.get("chequeNo")); 
			temp.set ("branchName",			a.get("branchName")); 
			temp.set ("payerFirstName",		a.get("payerFirstName"));
			temp.set ("citizenID",			a.get("citizenID"));
			temp.set ("payerFlag",			a.get("payerFlag")); 
			temp.set ("amount",				a.get("amount")); 
			temp.set ("forBranch",			a.get("forBranch")); 
			temp.set ("submitBranch",		a.get("submitBranch")); 
			temp.set ("submitSysDate",		a.get("submitSysDate")); 
			temp.set ("status",				a.get("status")); 
			temp.set ("reason",				""); 
			temp.set ("sysDate",			a.get("sysDate")); 
			temp.set ("sysTime",			""); 
			String userID = getUserID ( a.get("submitNo") , a.get("paymentID") ) ;
			// For paymentIDs containing "Q", the looked-up user is replaced by seven asterisks.
			if ( a.get("paymentID").indexOf("Q") >= 0 ) { 
				userID = "*******";
			}
			temp.set ("userID",			userID ); 
			temp.set ("submitNo",		a.get("submitNo")); 
			temp.set ("chequeDate",		a.get("chequeDate"));  
			temp.insert() ;
			have = a.next() ;
		}
		a.close();
		System.out.println ( " ---------------- >>>> temp.fileSize() : " + temp.fileSize() ) ;
	}

	public String getUserID ( String submitNo , String paymentID ) throws Exception 
	{
		String userID = "";
		Mrecord f = CFile.opens ( "dsubmit@cbranch" );
		// Index 0 is scanned by submitNo, and the first record with the same paymentID supplies
		// the user.
		f.start ( 0 );
		boolean have = f.equalGreat ( submitNo )  ;
		while ( have && submitNo.compareTo(f.get("submitNo"))==0 ) {
			if ( f.get("paymentID").compareTo ( paymentID ) == 0 ) {
				userID = f.get ( "userID" ).trim() ;
				break ;
			}
			have = f.next() ;
		}
		f.close();
		// When dsubmit gives no user, uldsubmit@universal is searched the same way on its default
		// index. "" is returned if neither matches.
		if ( userID.trim().length() > 0 ) {
			return userID;
		} else {
			Mrecord g = CFile.opens ( "uldsubmit@universal" ); 
			have = g.equalGreat ( submitNo );
			while ( have && submitNo.compareTo ( g.get("submitNo") ) == 0 ) {
				if ( g.get("paymentID").compareTo ( paymentID ) == 0 ) {
					userID = g.get ( "userID" ).trim() ;
					break;
				}
				have = g.next() ;
			}
			g.close();
		}
		System.out.println ( " .....inner by submitNo : " + submitNo +  " UserID is : " + userID );
		return userID;
	}


}
