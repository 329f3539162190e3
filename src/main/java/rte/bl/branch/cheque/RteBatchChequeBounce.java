/*
 * Runs a monthly batch that re-bounces cheques still in status N whose statusDate falls in the
 * previous month. For each branch in brafile that has cheque rows, loadChequeProcess copies the
 * qualifying cheques into a temp file keyed by cheque number and paymentID, and doChequeFor walks
 * that file. Rows whose submitNo BlClearing reports as SR are re-statused and later flagged by
 * updateChequeIsService; other rows are grouped by adjacent paymentID. Each group is widened
 * through linkDishonourCheque chains, sent to the AbsolutedBounce service, and its submit details
 * are written to the run month's adjustcheque file. The constructor sets beginDate, lastDate and
 * userID, which every later step reads, so it must run first.
 */
package rte.bl.branch.cheque;

import rte.bl.branch.TempMasicFile;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.bl.branch.cheque.clearing.BlClearing;
import rte.bl.branch.cheque.clearing.BlDeDuctCheque;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.service.LoanChequeStatus;
import utility.support.DateInfo;

/**
 * Creating an instance runs the whole batch, because the constructor itself calls startSearch; the
 * instance fields carry the run's dates and user to every step.
 */
public class RteBatchChequeBounce{
	String yyyymm = "";	
	String sysDate = "";
	/**
	 * beginDate and lastDate bound statusDate as plain strings. Day 31 serves every month, since
	 * no real day string of that month compares greater than it.
	 */
	String beginDate = "";
	String lastDate = "";
	String userID = "";

	/**
	 * The user ID is kept for the detail arrays and adjustcheque rows. getDueDate is read as
	 * yyyymmdd: its first six characters give yyyymm and the bounds yyyymm01 and yyyymm31.
	 */
	RteBatchChequeBounce (String userID) throws Exception {
		System.out.println( " ========= RteBatchChequeBounce ==========  Start Run At : " + M.systime() + " by : " + userID );
		System.out.println( " YYY/MM/DD     = " + M.sysdate() );		
		System.out.println( " Start At Time = " + M.systime() );	
		try{
			String dueDate = this.getDueDate();
			this.userID = userID;
			System.out.println( " dueDate = " + dueDate );
			yyyymm = dueDate.substring(0, 6);			
			beginDate = dueDate.substring(0, 6) + "01";
			lastDate = dueDate.substring(0, 6) + "31";
		
			System.out.println(" ***************************** ");
			System.out.println( " yyyymm    = " + yyyymm     );
			System.out.println( " beginDate = " + beginDate  ); 
			System.out.println( " lastDate  = " + lastDate   );   
			startSearch();									
		}catch ( Exception e) {
			// Only the message is passed on, so the original exception type and stack trace are
			// lost to the caller.
			throw new Exception( e.getMessage() );
		}
		System.out.println( " ========= RteBatchChequeBounce ==========  Finished Run At : " + M.systime() + " by : " + userID );
	}	
	/**
	 * Builds an 11-field TempFile keyed on paymentID alone; each width in siz belongs to the field
	 * at the same index in fld, so both arrays must change together.
	 */
	public TempFile buildTemp() throws Exception {
		String[] fld = {
			"branch",
			"sysDate",
			"paymentID",			
			"submitNo",
			"rpNo",
			"policyNo",
			"insuredName",
			"payPeriod",
			"typeOfPolicy",
			"amount",
			"userID"
		};
		int[] siz = {
			3,
			8,
			12,
			12,
			12,
			8,
			80,
			6,
			1,
			12,
			7
		};
		TempFile tchq = new TempFile(fld, siz);
		String[] keyName = new String[1];
		keyName[0] = "paymentID";	
		tchq.setNoOfKey(1);
		tchq.setKey(0, keyName);				
		return tchq;
	}	
	/**
	 * Walks brafile in file order and skips branches with no cheque@cbranch row; each processed
	 * branch gets a fresh temp file from loadChequeProcess.
	 */
	public void startSearch() throws Exception{	
		//comment 'Go get' branch and file name for preparing cheque file by read record brafile
		Mrecord brafile = CFile.opens("brafile@commontable");				
		TempMasicFile tmpChq;				
		for (boolean ok = brafile.first(); ok; ok = brafile.next()){			
			boolean useCheque = branchUseCheque( brafile.get("branch").trim() );						
			if( useCheque ){								
				System.out.println(" === Start branch = " + brafile.get("branch").trim() + " At time = " + M.systime());
				System.out.println( " branch = " + brafile.get("branch").trim() + " ok = " + useCheque );				
				tmpChq = loadChequeProcess( brafile.get("branch").trim() );
				System.out.println(" -------------------------------------------------  tmpChq.fileSize ()  = " + tmpChq.fileSize() );
				this.testDisplay( tmpChq );
				System.out.println(" -- C - STEP Prepare --- ");
				// The untrimmed branch value goes here, and doChequeFor passes it to
				// insertAdjustCheque as the branch it writes.
				doChequeFor( brafile.get("branch"),  tmpChq);				
				System.out.println(" === Finished branch = " + brafile.get("branch").trim() + " At time = " + M.systime());
				// Stops the scan once branch 007 has been processed, so later brafile rows are not
				// reached. The test sits inside the useCheque block, so if 007 has no cheques the
				// loop goes on.
				if ( brafile.get("branch").compareTo("007") == 0  ) break;					
			}
		}
		brafile.close();
	}
	/**
	 * Sends the cheque numbers and submit details to the AbsolutedBounce service. It either throws
	 * or returns true, so callers that test the result always go on to insertAdjustCheque when no
	 * exception occurs.
	 */
	public boolean AbsolutedBounce(Vector vChequeDetail, Vector vCancel) throws Exception{
		System.out.println( " .... Start AbsoluteBounce at time = " + M.systime() );
		System.out.println( " vChequeDetail.size() = " + vChequeDetail.size() );
		System.out.println( " vCancel.size() = " + vCancel.size() );
		boolean ok = true;
		PublicRte.setRemote(false);
		String EJBGroup = "blbranch";
		String EJBHome = "rte.bl.branch.cheque.AbsolutedBounce";
		Result res = PublicRte.getResult( EJBGroup, EJBHome, new Object[] {
			vChequeDetail,
			vCancel			
		} );
		System.out.println(" ------------------- res.status() = " + res.status() );
		// A nonzero status is failure and res.value() becomes the error text; the exception leaves
		// doChequeFor and startSearch, so the remaining branches are not processed.
		if (res.status() != 0 ) throw new Exception( (String)res.value() ); 
		System.out.println( " .... Exit AbsoluteBounce at time = " + M.systime() );
		return ok;
	}
	/**
	 * Logs each row as bankCode+accountNo+chequeNo, paymentID and submitNo, in the temp file's key
	 * order.
	 */
	public void testDisplay(TempMasicFile tmpChq) throws Exception {
		for (boolean ok = tmpChq.first(); ok; ok = tmpChq.next()) {
			System.out.println( " chqNo. " + tmpChq.get("bankCode") + tmpChq.get("accountNo") + tmpChq.get("chequeNo") + "  " + tmpChq.get("paymentID") + " " + tmpChq.get("submitNo"));
		}
	}		
	/**
	 * equalGreat on index 1 lands on the first key not below branch; the branch counts as using
	 * cheques only when that record's trimmed branch matches exactly. A branch past the last key
	 * makes equalGreat false and the result false.
	 */
	public boolean branchUseCheque(String branch) throws Exception {
		boolean ok = false ;	
		Mrecord rcheque = CFile.opens("cheque@cbranch");		
		rcheque.start(1); // STA1 - branch
		if( rcheque.equalGreat( branch ) == true ){
			if( rcheque.get("branch").trim().compareTo( branch ) == 0 ){
				ok = true;
			}			
		}				
		rcheque.close();
		return ok;
	}							
	/**
	 * The previous month of the system date as DateInfo gives it; the constructor relies on its
	 * first six characters being yyyymm.
	 */
	public String getDueDate() throws Exception{
		return DateInfo.previousMonth( DateInfo.sysDate() );
	}
	/**
	 * Index 5 is ordered by branch, status and statusDate, so seeking branch+"N" lands on the
	 * branch's first N row. The loop stops at the first row with another branch or status. Inside
	 * that run it skips rows whose mprint is D or E, which updateChequeIsService sets, and rows
	 * whose statusDate lies outside beginDate..lastDate, but it keeps reading after them.
	 */
	public TempMasicFile loadChequeProcess(String branch) throws Exception {			
		//comment Prepare the structure for store good data
		System.out.println( " step 1. loadChequeProcess branch : " + branch  );
		TempMasicFile tmpChq = buildChequeFile();
		
		//----- 	 S  T  A  R  T      R  E  A  D 	----- 	
		//comment Open data file for read data for storing into structure above dependent by branch.
		Mrecord rcheque = CFile.opens("cheque@cbranch");
		rcheque.start(5); // STA5 - branch, status , statusDate			
		boolean ok = rcheque.equalGreat( branch + "N");
		while( ok == true ){				 	
			if ( 
				branch.compareTo( rcheque.get("branch") ) == 0 && 
				"N".compareTo( rcheque.get("status") ) == 0 
				){
				
				if ( (rcheque.get("mprint").trim().compareTo("D") == 0) || (rcheque.get("mprint").trim().compareTo("E") == 0)) ok = rcheque.next();				
				else {
					if (rcheque.get("statusDate").compareTo(beginDate) < 0 || rcheque.get("statusDate").compareTo(lastDate) > 0) {
						ok = rcheque.next();
					}else{
							System.out.println(" ROJA 1 status = " +  rcheque.get("status") + " chequeNo = " + rcheque.get("bankCode") + rcheque.get("accountNo") + rcheque.get("chequeNo" ));
											
							//comment Clone data from Mrecord to TempMasicFile
							tmpChq.set("branch", rcheque.get("branch"));
							tmpChq.set("submitSysDate", rcheque.get("submitSysDate"));
							tmpChq.set("sysDate", rcheque.get("sysDate"));
							tmpChq.set("bankCode", rcheque.get("bankCode"));
							tmpChq.set("accountNo", rcheque.get("accountNo"));
							tmpChq.set("chequeNo", rcheque.get("chequeNo"));
							tmpChq.set("branchName", rcheque.get("branchName"));
							tmpChq.set("chequeDate", rcheque.get("chequeDate"));
							tmpChq.set("paymentID", rcheque.get("paymentID"));
							tmpChq.set("submitNo", rcheque.get("submitNo"));
							tmpChq.set("status", rcheque.get("status"));
							tmpChq.set("statusDate", rcheque.get("statusDate"));
							tmpChq.set("linkDishonourCheque", rcheque.get("linkDishonourCheque"));
							tmpChq.set("flagSome", ""); 
							tmpChq.set("payerFlag", rcheque.get("payerFlag"));
							// With payerFlag 1 the amount comes from RteChequeGet, looked up by
							// the full cheque number bankCode+accountNo+chequeNo; any other flag
							// keeps the stored amount.
							if( tmpChq.get("payerFlag").trim().compareTo("1") == 0){
								tmpChq.set("amount", RteChequeGet.getAmountNetSalesCheque( rcheque.get("bankCode") + rcheque.get("accountNo") + rcheque.get("chequeNo") ));
							}else{
								tmpChq.set("amount", rcheque.get("amount"));	
							}																												
							// The temp file is keyed on bankCode, accountNo, chequeNo and
							// paymentID, so later reads return rows in cheque-number order, not
							// statusDate order.
							boolean dcisert = tmpChq.insert();
							System.out.println(" roja isinst : " + dcisert );						
							ok = rcheque.next();
					}					
				}
				
			}else{
				// Leaving the branch's N rows ends the scan; running off the end of the index is
				// the only other exit.
				ok = false;							
			}								
		}				
		System.out.println( " Exit loop  At time = " + M.systime() + "   tmpChq.fileSize() = " + tmpChq.fileSize() );
		rcheque.close();
		return tmpChq;
	}		
	/**
	 * Asks the searchmaster service about policy type pt and number pn; element 1 of the returned
	 * Vector holds the bytes of an Rname record, joined as preName, firstName and lastName. A
	 * failed call or an empty Vector gives "".
	 */
	private String getInsuredName(String pt, String pn) throws Exception {
		String na = "";
		Result res = PublicRte.getResult("searchmaster",
			 "rte.search.master.SearchMasterForSubmit", 
			 new Object[] {
				 pt,
				 pn
			 });
		if (res.status() == 0) {
			Vector vec = (Vector)res.value();
			if ( vec.size() > 0 ){
				Record nam = new Rname().copy();
				nam.putBytes( (byte[])vec.elementAt(1) );
				na = nam.get("preName").trim() + " " + nam.get("firstName").trim() + " " + nam.get("lastName").trim();			
			}			
		}	
		return na;
	}																																												
	/**
	 * The first argument is the user ID; without it only a message is printed and nothing runs.
	 */
	public static void main( String[] st ) throws Exception {		
		if( st.length == 0 ) {
			System.out.println( " HEY !! YOU NOT PRESS 9004050, PLEASE TYR AGIAN !!! ");			
	    }else {
	    	new RteBatchChequeBounce( st[0] );
	    }								
	}
		

	/**
	 * Cheque temp file with 16 fields; each siz width belongs to the fld entry at the same index.
	 * Because paymentID is part of the key, one cheque used for two paymentIDs gives two distinct
	 * keys.
	 */
	private TempMasicFile buildChequeFile() throws Exception {
		String fld[] = {
			"branch",
			"submitSysDate",
			"sysDate",
			"bankCode",
			"accountNo",
			"chequeNo",
			"branchName",
			"amount",
			"chequeDate",
			"paymentID",
			"submitNo",
			"status",
			"statusDate",
			"flagSome",
			"linkDishonourCheque",
			"payerFlag"
		};
		int siz[] = {
			3,
			8,
			8,
			3,
			16,
			7,
			30,
			12,
			8,
			12,
			12,
			1,
			8,
			1,
			12,
			1			
		};
		TempMasicFile chq = new TempMasicFile("rptbranch", fld, siz);
		chq.keyField(false, false, 
			new String[] {
				"bankCode",
				"accountNo",
				"chequeNo",
				"paymentID"
		});
		chq.buildTemp();
		return chq;
	}
	
	/**
	 * Group file used by doChequeFor and getCheque. It is keyed by cheque number, then submitNo,
	 * so a cheque appears once for each submit it pays.
	 */
	public TempMasicFile build() throws Exception {
		String fld[] = {
			"bankCode",
			"accountNo",
			"chequeNo",
			"submitNo",
			"linkDishonourCheque",
			"branch"
		};
		int siz[] = {
			3,
			16,
			7,
			12,
			12,
			3
		};
		TempMasicFile chq = new TempMasicFile("rptbranch", fld, siz);
		chq.keyField(false, false, 
			new String[] {
				"bankCode",
				"accountNo",
				"chequeNo",
				"submitNo"
		});
		chq.buildTemp();
		return chq;
	}
						
	/**
	* Consider of cheque for deduct that will separate by two are service case and deduct case.
	* For service case, status of cheque should be updated to 'C'
	*/
	public void doChequeFor( String branch, TempMasicFile tmpChq ) throws Exception{		
		System.out.println( " F2. doChequeFor tmpChq.fileSize() = " + tmpChq.fileSize() );					
		// tchqSN holds the non-SR rows of the current paymentID group and is replaced by a fresh
		// build() after each flush.
		TempMasicFile tchqSN = this.build();
		
		Vector vchqDetail = new Vector();
		Vector vcancel    = new Vector();
		Vector vcancelDt = new Vector();
		String lastPaymentID = "";
		Vector vSN       = new Vector();
		boolean ok       = tmpChq.first();
		// Seeding lastPaymentID with the first row's paymentID keeps the first row from triggering
		// a flush.
		lastPaymentID    = tmpChq.get( "paymentID" );		
		System.out.println( " ************ >>> paymentID : " + lastPaymentID );
		while ( ok == true ) {			
					
																				
			// SR rows never enter tchqSN. updateCheque gets the submitNo without its first two
			// characters, the service type from BlClearing and a fixed user code.
			if( BlClearing.isSRRecord( tmpChq.get( "submitNo" ) ) ){
				System.out.println(" SR is = " +  tmpChq.get( "submitNo" )  );				
				BlClearing.getServiceType( tmpChq.get( "submitNo" ) );		
				
				// service case re-status to 'C' 
				boolean isService = LoanChequeStatus.updateCheque( 
					"C",
					tmpChq.get( "branch" ),
					tmpChq.get( "submitNo" ).substring( 2 ),
					tmpChq.get( "sysDate" ),
					"false",
					BlClearing.getServiceType( tmpChq.get( "submitNo" ) ),
					"9009999" );									
												
				System.out.println( " After --------------------------------------- call isSR : " + isService );				
				// Only cheques whose update succeeded are collected, as branch+paymentID, for
				// updateChequeIsService after the loop.
				if( isService ) vSN.add( tmpChq.get( "branch" ) + tmpChq.get( "paymentID" ) );				
			}else{								
				// A flush happens when this row's paymentID differs from the previous row's, SR
				// rows included. For rows A, A, B, the two A rows form one group, flushed on
				// reaching B. For rows A, SR with another ID, A, the first A is flushed alone.
				if( lastPaymentID.compareTo( tmpChq.get( "paymentID" ) ) != 0) {
					if( tchqSN.fileSize() > 0 ){					
						System.out.println( "  ***** INNER LOOP DEDUCT ***** tchqSN.fileSize() = " + tchqSN.fileSize() + " chqNo: " + tmpChq.get( "bankCode" ) + tmpChq.get( "accountNo" ) + tmpChq.get( "chequeNo" ) );
						// obj[0] holds this group's detail arrays and goes to AbsolutedBounce and
						// insertAdjustCheque; obj[1] is gathered across the whole branch for a
						// single deductNewCase call at the end.
						Object[] obj = this.getDetailSubmit( tchqSN );
						vcancel = (Vector)obj[0];
						vcancelDt.addAll( (Vector)obj[1] );						
						vchqDetail = this.getCheque( tchqSN );
						System.out.println(" BEFORE vchqDetail.size() = " + vchqDetail.size() +  " vcancelDt.size() = " + vcancel.size() );
						if (this.AbsolutedBounce( vchqDetail, vcancel ) == true ){
							this.insertAdjustCheque( branch, vcancel );
							System.out.println(" *** Success clearTemp tchqSN.fileSize() = " + tchqSN.fileSize() );							
						}												
						// getCheque has added linked cheques to the old tchqSN, so the next group
						// needs a new, empty file.
						tchqSN = this.build();
						System.out.println();
						
					}									
				}										
				tchqSN.set( "bankCode", tmpChq.get( "bankCode" ) );
				tchqSN.set( "accountNo", tmpChq.get( "accountNo" ) );
				tchqSN.set( "chequeNo", tmpChq.get( "chequeNo" ) );
				tchqSN.set( "submitNo", tmpChq.get( "submitNo" ) );
				tchqSN.set( "linkDishonourCheque", tmpChq.get( "linkDishonourCheque" ) );
				tchqSN.set( "branch", tmpChq.get( "branch" ) );
				tchqSN.insert();				
			}			
			// Updated for every row, SR or not, so a group is a run of adjacent rows in key order,
			// not every row of one paymentID.
			lastPaymentID = tmpChq.get( "paymentID" );
			ok = tmpChq.next();		
		}//while		
		// the last group of the branch is bounced once the rows end
		if( tchqSN.fileSize() > 0 ){
			Object[] obj = this.getDetailSubmit( tchqSN );
			vcancel = (Vector)obj[0];
			vcancelDt.addAll( (Vector)obj[1] );
			if (this.AbsolutedBounce( this.getCheque( tchqSN ), vcancel ) == true ) this.insertAdjustCheque( branch, vcancel );
		}
		// Runs once per branch, after all groups are bounced, with the tempPolicyNo values
		// getDetailSubmit set apart.
		if( vcancelDt.size() > 0 ) BlDeDuctCheque.deductNewCase( vcancelDt );
		// Must follow the loop; the mprint flags it sets make the next run's loadChequeProcess
		// skip these SR cheques.
		this.updateChequeIsService( vSN );				
	}		
	/**
	 * Returns {c, vc}: c holds one String[8] for each dsubmit row whose tempPolicyNo M.numeric
	 * accepts, and vc holds the other tempPolicyNo values. Each distinct submitNo in tchqSN is
	 * read once.
	 */
	public Object[] getDetailSubmit(TempMasicFile tchqSN) throws Exception{
		String lastSubmitNo = "";
		boolean ok = tchqSN.first();
		Vector vSN = new Vector();
		while ( ok == true ) {
			// Duplicates are dropped. tchqSN is keyed with submitNo after the cheque fields, so one
			// submit paid with two cheques is met in rows that are not adjacent.
			if( !vSN.contains( tchqSN.get( "submitNo" ) ) ){
				vSN.add( tchqSN.get( "submitNo" )  );
				lastSubmitNo =  tchqSN.get( "submitNo" );
			}				
			ok = tchqSN.next();
		}		
		System.out.println( " inner getDetailSubmit vSN.size() = " + vSN.size() );
		Vector vc = new Vector();
		Vector c = new Vector();
		
		//Open data file for read data 
		String year = DateInfo.sysDate().substring(2, 4);
		Mrecord dcurrent = CFile.opens( "dsubmit@cbranch" );
		Mrecord dsubmit = dcurrent;
		
		// Each submitNo is tried in the current dsubmit file first. If the first key not below sn
		// is not sn, year becomes M.dec(year) and dsubmit plus year is tried, for as long as such
		// a file exists; the first missing file ends the search and that submitNo adds nothing.
		for( int i= 0 ; i < vSN.size() ; i++ ){
			String sn = (String)vSN.elementAt( i );
			System.out.println( " sn : " + sn );
			// dsubmit may still be a year file from the previous submitNo, so it is closed here;
			// dcurrent stays open until the end of the method.
			if( dsubmit != dcurrent ) dsubmit.close();
			dsubmit = dcurrent;
			year = DateInfo.sysDate().substring(2, 4);
			ok = dsubmit.equalGreat( sn );
			while ( ok == true && sn.compareTo( dsubmit.get("submitNo") ) != 0 ){
				year = M.dec(year);
				if( CFile.isFileExist("dsubmit" + year + "@cbranch" ) ){
					if( dsubmit != dcurrent ) dsubmit.close();
					dsubmit = CFile.opens( "dsubmit" + year + "@cbranch" );
					ok = dsubmit.equalGreat( sn );	
				}else ok = false;
			}
					
			while ( ok == true ) {
				if ( sn.compareTo( dsubmit.get("submitNo") ) != 0 ) break;
				// Non-numeric temp policy numbers are collected separately. Numeric ones become
				// the detail arrays that insertAdjustCheque reads by index.
				if( M.numeric( dsubmit.get("tempPolicyNo") ) == false ){
					vc.add( dsubmit.get("tempPolicyNo") );
				}else{			
					String[] s = new String[8];
					s[0] = dsubmit.get("tempPolicyNo");
					s[1] = dsubmit.get("rpNo");
					s[2] = dsubmit.get("payPeriod");
					s[3] = dsubmit.get("premium");
					s[4] = dsubmit.get("submitNo");
					s[5] = dsubmit.get("paymentID");
					s[6] = dsubmit.get("typeOfPolicy");
					s[7] = userID;
					c.add( s );
					System.out.println( " pid : " + s[5] + " policyNo :" + s[0] + " rpNo: " + s[1] + " payPeriod : " + s[2] );	
				}
				ok = dsubmit.next();
			}	
		}
		// Closes any year file left open by the last submitNo, then the current file.
		if( dsubmit != dcurrent ) dsubmit.close();
		dcurrent.close();
		return new Object[]{c, vc};
	}
	/**
	 * Expands tchq in place with every cheque reached through linkDishonourCheque, then returns
	 * the distinct cheque numbers as bankCode+accountNo+chequeNo strings in key order.
	 */
	public Vector getCheque( TempMasicFile tchq) throws Exception{		
		Mrecord chequeFile = CFile.opens("cheque@cbranch");	
		chequeFile.start( 1 );
		Vector vchq = new Vector(); 
		vchq = this.getLinkDishonourCheque( tchq );
		System.out.println(" .. getCheque ... vchq.size() = " + vchq.size() );
		// Follows linkDishonourCheque chains. Each pass adds the cheques whose branch plus
		// paymentID equals a linked value, then rescans tchq for links not followed yet.
		Vector followed = new Vector();
		// followed gathers every link already looked up, and removing it from each rescan ends the
		// loop once no new link appears. Example: cheque X links to P, and P's cheques link to Q;
		// the first pass adds P's cheques, the second adds Q's, and if Q's cheques carry no link
		// the third rescan finds only P and Q, both followed.
		while( vchq.size() > 0 ){
			for( int i = 0 ; i < vchq.size() ; i++ ){
				String cp = (String)vchq.elementAt( i );
				// Looks up the link value as branch+paymentID on index 1 and reads forward while
				// each row's branch+paymentID still equals it.
				boolean ok = chequeFile.equal( cp );				
				while ( ok == true ) {					
					if ( cp.compareTo( chequeFile.get("branch") + chequeFile.get("paymentID") ) != 0 ) break;
					tchq.set( "bankCode", chequeFile.get("bankCode") );
					tchq.set( "accountNo", chequeFile.get("accountNo") );
					tchq.set( "chequeNo", chequeFile.get("chequeNo") );
					tchq.set( "submitNo", chequeFile.get("submitNo") );
					tchq.set( "linkDishonourCheque", chequeFile.get("linkDishonourCheque") );
					tchq.set( "branch", chequeFile.get("branch") );
                    tchq.insert();					
					ok = chequeFile.next();
				}	
			}					
			followed.addAll( vchq );
			vchq = this.getLinkDishonourCheque( tchq );
			vchq.removeAll( followed );
		}
		chequeFile.close();
					
		// A second temp file, keyed only by cheque number, merges the per-submitNo rows of tchq,
		// so a cheque that pays two submits is sent once.
		TempMasicFile tchqDetail = new TempMasicFile("rptbranch", new String[]{
			"bankCode",
			"accountNo",
			"chequeNo"
		}, new int[]{
			3,
			16,
			7
		});
		tchqDetail.keyField(false, false, new String[]{
			"bankCode",
			"accountNo",
			"chequeNo"
		});
		tchqDetail.buildTemp();
			
		boolean ok = tchq.first();
		while ( ok == true ) {			
			tchqDetail.set( "bankCode", tchq.get( "bankCode" ) );
			tchqDetail.set( "accountNo", tchq.get( "accountNo" ) );
			tchqDetail.set( "chequeNo", tchq.get( "chequeNo" ) );
			tchqDetail.insert();
			ok = tchq.next();		
		}	
		System.out.println( " tchq.fileSize() = " + tchqDetail.fileSize() );	
		 
		vchq = new Vector();
		ok = tchqDetail.first();
		while ( ok == true ) {			
			vchq.add( tchqDetail.get( "bankCode" ) + tchqDetail.get( "accountNo" ) + tchqDetail.get( "chequeNo" ) );
			System.out.println( " chqDetail : " + tchqDetail.get( "bankCode" ) + tchqDetail.get( "accountNo" ) + tchqDetail.get( "chequeNo" ) );
			ok = tchqDetail.next();		
		}	

		
		return vchq;
	}
	/**
	 * Gives branch+linkDishonourCheque for each row where M.cmps against "0" is nonzero; rows
	 * sharing a link give repeated entries.
	 */
	public Vector getLinkDishonourCheque( TempMasicFile tchq) throws Exception{
		Vector vchq = new Vector() ;
		boolean ok = tchq.first();
		while ( ok == true ) {
			if( M.cmps( tchq.get( "linkDishonourCheque" ), "0" ) != 0 ){
				vchq.add( tchq.get( "branch" ) + tchq.get( "linkDishonourCheque" ) );	
			}
			ok = tchq.next();		
		}	
		System.out.println(" vchq.size() + " + vchq.size() );			 
		return vchq;
	}	
	/**
	 * Writes one adjustcheque record per String[8] from getDetailSubmit. The file is named by the
	 * system date's yyyymm, which is the run month, not the bounced month.
	 */
	public void insertAdjustCheque( String branch, Vector vcancelDt ) throws Exception {
		System.out.println(" insrtAdjustCheque : " + branch + " vcancelDt.size() = " + vcancelDt.size() );
		Mrecord finsrt = CFile.openbuild("adjustcheque" + DateInfo.sysDate().substring(0, 6) + "@cbranch");		
		for( int i=0 ; i < vcancelDt.size() ; i++ ){
			String[] sDATA = (String[])vcancelDt.elementAt( i );
			finsrt.set("branch", branch );
			// Only the characters after the sixth, the day part, are stored, since the year and
			// month are in the file name.
			finsrt.set("sysDate", DateInfo.sysDate().substring(6) );			
			finsrt.set("policyNo", sDATA[0]);
			finsrt.set("rpNo",   sDATA[1]); 
			finsrt.set("payPeriod",    sDATA[2]);
			finsrt.set("amount", M.setlen( M.addnum( sDATA[3], "0.00" ), 10 ) );
			finsrt.set("submitNo", sDATA[4]);
			finsrt.set("paymentID",   sDATA[5]);
			finsrt.set("typeOfPolicy", sDATA[6]);
			// Both lookups run for each record: getOwnerDepositNo reopens dsubmit and
			// getInsuredName calls the search service every time.
			finsrt.set("ownerDepositNo", this.getOwnerDepositNo( finsrt.get("submitNo") ) );
			finsrt.set("insuredName", this.getInsuredName( finsrt.get("typeOfPolicy"), finsrt.get("policyNo") ) );
			finsrt.set("overamount", "0.00" );			
			finsrt.set("userID", userID );						
			boolean isinst = finsrt.insert();			
			System.out.println(" --- >>> finsrt : " + isinst );
		}		
		finsrt.close();
	}
	/**
	 * Finds ownerDepositNo for submitNo in the current dsubmit file. If the first key not below
	 * submitNo belongs to another submit, it tries a single year file whose suffix is characters 3
	 * and 4 of submitNo. It returns "" when nothing matches, and it does not walk back year by
	 * year as getDetailSubmit does.
	 */
	public String getOwnerDepositNo(String submitNo) throws Exception {
		String ownerNo = "";
		boolean ok = true;		
		Mrecord rcBranch = CFile.opens("dsubmit@cbranch");	
		if( rcBranch.equalGreat( submitNo ) == true ) {
			if( submitNo.compareTo( rcBranch.get("submitNo") ) != 0 ){								
				rcBranch.close();
				rcBranch = CFile.opens( "dsubmit" + submitNo.substring( 3, 5 ) + "@cbranch" );
				ok = rcBranch.equalGreat( submitNo );
			}
		}
		if( ok == true ) {
			if( submitNo.compareTo( rcBranch.get("submitNo") ) == 0 ) {
				ownerNo = rcBranch.get("ownerDepositNo");
			}			
		}	
		rcBranch.close();
		return ownerNo;
	}
	/**
	 * For each branch+paymentID, every matching cheque row on index 1 gets today's statusDate and
	 * a nonblank mprint, which loadChequeProcess then skips. isok reflects only the last update.
	 */
	public void updateChequeIsService(Vector vSN) throws Exception{		
		boolean isok = true;
		Mrecord rcheque = CFile.opens( "cheque@cbranch" );									
		rcheque.start(1);	// STA1 - branch	
		for( int i = 0 ; i < vSN.size() ; i++ ){
			String sn = (String)vSN.elementAt( i );
			boolean ok = rcheque.equalGreat( sn );
			while ( ok == true ) {
				if ( sn.compareTo( rcheque.get("branch") + rcheque.get("paymentID") ) != 0 ) {
					break;
				}
				//comment set status date is now. by know flag 'status only update when cheque is process'
				rcheque.set( "statusDate", DateInfo.sysDate() );							
				if ( rcheque.get("mprint").trim().compareTo( "" ) == 0 ) rcheque.set( "mprint", "D" );//cheque normal case is deduct the new item use flag D
				else rcheque.set( "mprint", "E" );//cheque case for re-Absoluted use flag E
				isok = rcheque.update();
				ok = rcheque.next();				
			}
		}
		rcheque.close();
		System.out.println( " isok - " + isok );
	}	
}
