/*
 * Collects address-change report rows for one branch and an inclusive input-date range. It joins
 * the three policy master files with the change history, the half-month address history files and
 * the person name, address and telephone files. execute reads a selector and a parameter array and
 * passes the array to one of four searches. The searches differ only in how they pick policies (by
 * branch, or by a sales ID found from a deposit number or a strID), and the phone search also
 * filters rows by phone number. Each search returns a Result holding a Vector of 13-column String
 * arrays with status 0, or an error message with status -1.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.service.EmployeeInfo;

/**
 * Implements the manit Task entry point and holds no fields, so every call opens its own record
 * handles.
 */
public class RteRPChangeAddr implements Task
{
	/**
	 * parameter must be an Object[] whose element 0 is the selector as a String and element 1 is
	 * the String[] of search parameters; another shape fails with a cast exception before any
	 * search starts.
	 */
	public Result execute( Object parameter )
	{
		Object[] objs = (Object[])parameter;
		
		Result res = null;
		// Selector 0 searches by branch, 1 by deposit number, 2 by strID and 3 by phone number;
		// M.ctoi turns the selector text into the int.
		int branch = M.ctoi( (String)objs[0] );
		
		String[] paras = (String[])objs[1]; //0-branch, 1-startDate , 2-endDate,3-depositNo/strID/(phone#)
		switch ( branch ){
			case 0: 
				res = searchByBranch( paras );
				break;
			case 1: 
				res = searchByDeposit( paras );
				break;
			case 2:
				res = searchByStrID( paras );
				break;
			case 3:
				res = searchByPhone( paras );
				break;
			default :
				// Any other selector yields a Result with status 1 and a fixed message instead of
				// a row Vector.
				res = new Result( M.stou("\u00c3\u00d0\u00ba\u00d8\u00e0\u00a7\u00d7\u00e8\u00cd\u00b9\u00e4\u00a2\u00a1\u00d2\u00c3\u00be\u00d4\u00c1\u00be\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"), 1 );
		}
		return res;
	}
/**
 * Walks every policy of branch para[0] in each policy master. It emits one row per address-history
 * entry whose change record is flagged as an address change and has an input date from para[1] to
 * para[2], both ends included. The agent column holds the deposit number of the policy's sales
 * person.
 */
public Result searchByBranch( String[] para )
	{	// 0-branch, 1-startDate , 2-endDate
		Vector vecResult = new Vector();
		// Placeholder status 2; the success or error Result below always replaces it.
		Result res = new Result( "RteRpChangeAddress.searchByBranch starting .... ", 2 );
		try
		{
			Mrecord prsSales 		= CFile.opens 	("person@sales");
			Mrecord prsoldSales = CFile.opens 	("oldperson@sales");
			// policy[i] is the one-letter type of policyFiles[i]; keep the two arrays
			// index-aligned, because the letter is the prefix of the change-history key.
			String[] policy 		= {"I","O","W"};
			String[] policyFiles	= {"indmast@mstpolicy","ordmast@mstpolicy","whlmast@mstpolicy"};
			Mrecord[] mstPolicy 	= new Mrecord[policyFiles.length];
			for( int i = 0; i < policyFiles.length; i++ ) {
				mstPolicy[i] = CFile.opens( policyFiles[i] );
				// Key index 2 orders the masters by branch, so great() and the branch check below
				// visit one branch's policies as a contiguous run.
				mstPolicy[i].start( 2 );// by branch
			}
			Mrecord prsName 		= CFile.opens ( "name@mstperson" );
			Mrecord prsAddress 	= CFile.opens ( "address@mstperson" );
			Mrecord prsTelephone 	= CFile.opens ( "telephone@mstperson" );
			// Shared change-history cursor; great() repositions it for each policy.
			Mrecord histChange   = CFile.opens	( "alhistchange@srvservice" );
			String addrDate = "";
			for( int ii = 0; ii < mstPolicy.length; ii++ ){
				// great() positions the cursor from the key onward; the while condition ends the
				// run once the branch field no longer equals para[0].
				boolean status = mstPolicy[ii].great( para[0] );
				while( status && M.cmps( para[0],mstPolicy[ii].get("branch") ) == 0 ){
					// The change-history key is the type letter plus the policy number, e.g. "O"
					// followed by the number for an ordmast policy.
					boolean statChange = histChange.great( policy[ii]+mstPolicy[ii].get("policyNo") ); //start histChange
					while( statChange && M.cmps( mstPolicy[ii].get("policyNo"),histChange.get("policyNo") ) == 0 ){
						// Only entries whose address flag starts with 'Y' count. Dates are
						// compared as strings, so para[1], para[2] and inputDate need the same
						// fixed-width layout for the range test to hold.
						if( histChange.get("address").charAt(0) == 'Y' 
							&& M.cmps( histChange.get("inputDate"), para[1] ) >= 0 && M.cmps( histChange.get("inputDate"), para[2] ) <= 0 ){ //filter date
							// Falls back to "00000" when the sales ID is in neither sales file;
							// the current file is tried before the old one.
							String agent = "00000";
							if( prsSales.equal( mstPolicy[ii].get("salesID") ) ){
								agent = prsSales.get("depositNo");
							} else if( prsoldSales.equal( mstPolicy[ii].get("salesID") ) ){
								agent = prsoldSales.get("depositNo");
							}
							// A single space stands in as the customer when the name ID is not
							// found.
							String customer = " ";
							if( prsName.equal( mstPolicy[ii].get("nameID") ) ){
								customer = prsName.get("firstName")+" "+prsName.get("lastName"); 
							}
							// inputDate is read as six leading characters plus a day part. A day
							// up to "15" picks the "15" file and a later day picks the "30" file.
							// For example, "xxxxxx16" opens "aladdrxxxxxx30@srvservice" and
							// "xxxxxx15" opens "aladdrxxxxxx15@srvservice".
							if( M.cmps(histChange.get("inputDate").substring(6),"15") <= 0 ){
								addrDate = "15";
							} else {
								addrDate = "30";
							}
							
							addrDate = histChange.get("inputDate").substring(0,6) + addrDate;
							// Each matching change opens its own half-month history file, because
							// the next change may fall in a different file.
							Mrecord histAddr = CFile.opens ( "aladdr"+addrDate+"@srvservice" );
							// The key combines the change's type, policy number and input date.
							// The loop keeps entries while both the policy number and the input
							// date match, so one change can yield several rows.
							boolean statHist = histAddr.great( histChange.get("policyType") + histChange.get("policyNo") + histChange.get("inputDate") );
							while( statHist && M.cmps( histChange.get("policyNo"),histAddr.get("policyNo") ) == 0 
								&& M.cmps( histChange.get("inputDate"), histAddr.get("inputDate") ) == 0 ){
								String oldAddr = ""; 
								String oldZipCode = ""; 
								String oldPhoneNo = "";
								// Address text and zip code stay empty when the old contact
								// address ID is not found.
								if( prsAddress.equal( histAddr.get("oldContactAddressID") ) ){
									oldAddr = AddressFnc.formatAddress( 
										prsAddress.get("address"), prsAddress.get("tumbon"), prsAddress.get("zipCode") );
									oldZipCode = prsAddress.get("zipCode");
								}
								// Joins every telephone row with this address ID into one string,
								// separated by ", ", and appends a non-blank extension after "#".
								// For example, phones P1 with extension 12 and P2 with none give
								// "P1#12, P2".
								boolean statAddr = prsTelephone.great( histAddr.get("oldContactAddressID") );
								while( statAddr && M.cmps( prsTelephone.get("addressID"), histAddr.get("oldContactAddressID") ) == 0 ){
									if( oldPhoneNo.length() > 0 ){
										oldPhoneNo += ", ";
									}
									oldPhoneNo += prsTelephone.get("phoneNo").trim();
									if( prsTelephone.get("extension").trim().length() > 0 ){
										oldPhoneNo += "#"+prsTelephone.get("extension");
									}
									statAddr = prsTelephone.next();
								}
								String newAddr = ""; 
								String newZipCode = ""; 
								String newPhoneNo = "";
								// prsAddress is reused here, so the old address values must
								// already be copied out before this lookup moves the cursor.
								if( prsAddress.equal( histAddr.get("newContactAddressID") ) ){
									newAddr = AddressFnc.formatAddress( 
										prsAddress.get("address"), prsAddress.get("tumbon"), prsAddress.get("zipCode") );
									newZipCode = prsAddress.get("zipCode");
								}
								// Same telephone walk for the new contact address; great()
								// repositions the shared cursor, so the walk above leaves no state
								// behind.
								statAddr = prsTelephone.great( histAddr.get("newContactAddressID") );
								while( statAddr && M.cmps( prsTelephone.get("addressID"), histAddr.get("newContactAddressID") ) == 0 ){
									if( newPhoneNo.length() > 0 ){
										newPhoneNo += ", ";
									}
									newPhoneNo += prsTelephone.get("phoneNo").trim();
									if( prsTelephone.get("extension").trim().length() > 0 ){
										newPhoneNo += "#"+prsTelephone.get("extension");
									}
									statAddr = prsTelephone.next();
								}
								// Looks up the employee who keyed the entry; element 6 of the
								// returned array fills the staff column.
								String[] empInfo = EmployeeInfo.searchEmployeeInfo( histAddr.get("userID"), false );
								
								// Column order: policy number, policy status, agent deposit
								// number, customer, input date, submit branch, employee column,
								// old address, old zip, old phones, new address, new zip, new
								// phones; all four searches build the same order.
								String[] record = {	histAddr.get("policyNo"), mstPolicy[ii].get("policyStatus1"), agent, 
													customer, histAddr.get("inputDate"), histAddr.get("submitBranch"), 
													empInfo[ 6 ], oldAddr, oldZipCode, oldPhoneNo, newAddr, newZipCode, newPhoneNo };
								vecResult.add( record );
								
								statHist = histAddr.next();
							} //end while loop histAddr
							// Closed once the entries for this change are read, before the next
							// change opens its own file.
							histAddr.close();
						}
						statChange = histChange.next();
					} //end while loop histChange
					status = mstPolicy[ii].next();
				} //end while loop policy
			}	//end for loop policy
			// Status 0 even when nothing matched, in which case the Vector is empty.
			res = new Result( vecResult, 0 );
		}
		catch( Exception e )
		{
			// Any exception from a file open, a lookup or a string operation ends the search and
			// drops the rows gathered so far.
			res = new Result( "RteRPChangeAddr Error : "+e.getMessage(), -1 );
		}
		return res;
	}
	
	/**
	 * Finds one sales person by branch plus deposit number and reports address changes on that
	 * person's policies in that branch; the agent column repeats para[3] as given.
	 */
	public Result searchByDeposit( String[] para )
	{	// 0-branch, 1-startDate , 2-endDate, 3-depositNo
		Vector vecResult = new Vector();
		Result res = new Result( "RteRpChangeAddress.searchByDeposit starting .... ", 2 );
		try
		{
			Mrecord prsSales 		= CFile.opens 	("person@sales");
			Mrecord prsoldSales = CFile.opens 	("oldperson@sales");
			// Key index 2 on both sales files takes the branch and deposit number joined, e.g.
			// branch "B" and deposit "123" form key "B123"; the current file is tried first.
			prsSales.start(2); //by depositNo
			prsoldSales.start(2);
			String branch 	= "";
			String salesID;
			if( prsSales.equal( para[0]+para[3] ) ){
				salesID = prsSales.get("salesID");
			} else if( prsoldSales.equal( para[0]+para[3] ) ){
				salesID = prsoldSales.get("salesID");
			} else {
				// The catch below turns this into a status -1 Result carrying the message, so no
				// policy is scanned.
				throw new Exception("DepositNO not found.");
			}
			String[] policy 		= {"I","O","W"};
			String[] policyFiles	= {"indmast@mstpolicy","ordmast@mstpolicy","whlmast@mstpolicy"};
			Mrecord[] mstPolicy 	= new Mrecord[policyFiles.length];
			for( int i = 0; i < policyFiles.length; i++ ) {
				mstPolicy[i] = CFile.opens( policyFiles[i] );
				// Key index 3 orders the masters by sales ID, so each master is scanned only over
				// this person's policies.
				mstPolicy[i].start( 3 );// by salesID
			}
			Mrecord prsName 		= CFile.opens ( "name@mstperson" );
			Mrecord prsAddress 	= CFile.opens ( "address@mstperson" );
			Mrecord prsTelephone 	= CFile.opens ( "telephone@mstperson" );
			Mrecord histChange   = CFile.opens	( "alhistchange@srvservice" );
			String addrDate = "";
			for( int ii = 0; ii < mstPolicy.length; ii++ ){
				// Starts at this sales ID; the loop stops when the sales ID field changes.
				boolean status = mstPolicy[ii].great( salesID );
				while( status && M.cmps( salesID, mstPolicy[ii].get("salesID") ) == 0 ){
					// Skips this person's policies in other branches, which keeps the result
					// within branch para[0].
					if( M.cmps( mstPolicy[ii].get("branch"), para[0] ) == 0 ){
					boolean statChange = histChange.great( policy[ii]+mstPolicy[ii].get("policyNo") ); //start histChange
					while( statChange && M.cmps( mstPolicy[ii].get("policyNo"),histChange.get("policyNo") ) == 0 ){
						if( histChange.get("address").charAt(0) == 'Y' 
							&& M.cmps( histChange.get("inputDate"), para[1] ) >= 0 && M.cmps( histChange.get("inputDate"), para[2] ) <= 0 ){ //filter date
							String customer = " ";
							if( prsName.equal( mstPolicy[ii].get("nameID") ) ){
								customer = prsName.get("firstName")+" "+prsName.get("lastName"); 
							}
							
							if( M.cmps(histChange.get("inputDate").substring(6),"15") <= 0 ){
								addrDate = "15";
							} else {
								addrDate = "30";
							}
							addrDate = histChange.get("inputDate").substring(0,6) + addrDate;
							Mrecord histAddr = CFile.opens ( "aladdr"+addrDate+"@srvservice" );
							boolean statHist = histAddr.great( histChange.get("policyType") + histChange.get("policyNo") + histChange.get("inputDate") );
							while( statHist && M.cmps( histChange.get("policyNo"),histAddr.get("policyNo") ) == 0 
								&& M.cmps( histChange.get("inputDate"), histAddr.get("inputDate") ) == 0 ){
								String oldAddr = ""; 
								String oldZipCode = ""; 
								String oldPhoneNo = "";
								if( prsAddress.equal( histAddr.get("oldContactAddressID") ) ){
									oldAddr = AddressFnc.formatAddress( 
										prsAddress.get("address"), prsAddress.get("tumbon"), prsAddress.get("zipCode") );
									oldZipCode = prsAddress.get("zipCode");
								}
								boolean statAddr = prsTelephone.great( histAddr.get("oldContactAddressID") );
								while( statAddr && M.cmps( prsTelephone.get("addressID"), histAddr.get("oldContactAddressID") ) == 0 ){
									if( oldPhoneNo.length() > 0 ){
										oldPhoneNo += ", ";
									}
									oldPhoneNo += prsTelephone.get("phoneNo").trim();
									if( prsTelephone.get("extension").trim().length() > 0 ){
										oldPhoneNo += "#"+prsTelephone.get("extension");
									}
									statAddr = prsTelephone.next();
								}
								String newAddr = ""; 
								String newZipCode = ""; 
								String newPhoneNo = "";
								if( prsAddress.equal( histAddr.get("newContactAddressID") ) ){
									newAddr = AddressFnc.formatAddress( 
										prsAddress.get("address"), prsAddress.get("tumbon"), prsAddress.get("zipCode") );
									newZipCode = prsAddress.get("zipCode");
								}
								statAddr = prsTelephone.great( histAddr.get("newContactAddressID") );
								while( statAddr && M.cmps( prsTelephone.get("addressID"), histAddr.get("newContactAddressID") ) == 0 ){
									if( newPhoneNo.length() > 0 ){
										newPhoneNo += ", ";
									}
									newPhoneNo += prsTelephone.get("phoneNo").trim();
									if( prsTelephone.get("extension").trim().length() > 0 ){
										newPhoneNo += "#"+prsTelephone.get("extension");
									}
									statAddr = prsTelephone.next();
								}
								String[] empInfo = EmployeeInfo.searchEmployeeInfo( histAddr.get("userID"), false );
								// The third column is the deposit number as passed in, not read
								// back from the sales record.
								String[] record = {	histAddr.get("policyNo"), mstPolicy[ii].get("policyStatus1"), para[3], 
													customer, histAddr.get("inputDate"), histAddr.get("submitBranch"), 
													empInfo[ 6 ], oldAddr, oldZipCode, oldPhoneNo, newAddr, newZipCode, newPhoneNo };
								vecResult.add( record );
								
								statHist = histAddr.next();
							} //end while loop histAddr
							histAddr.close();
						}
						statChange = histChange.next();
					} //end while loop histChange
					} //if branch == para[0]
					status = mstPolicy[ii].next();
				} //end while loop policy
			}	//end for loop policy
			// Status 0 with a possibly empty Vector.
			res = new Result( vecResult, 0 );
		}
		catch( Exception e )
		{
			res = new Result( "RteRPChangeAddr Error : "+e.getMessage(), -1 );
		}
		return res;
	}
	
	/**
	 * Finds one sales person by strID alone, with no branch prefix, and reports address changes on
	 * that person's policies in branch para[0]. The deposit number stored with that person fills
	 * the agent column.
	 */
	public Result searchByStrID( String[] para )
	{	// 0-branch, 1-startDate , 2-endDate, 3-strID
		Vector vecResult = new Vector();
		Result res = new Result( "RteRpChangeAddress.searchByStrID starting .... ", 2 );
		try
		{
			String branch 	= "";
			Mrecord prsSales 		= CFile.opens 	("person@sales");
			Mrecord prsoldSales = CFile.opens 	("oldperson@sales");
			// Key index 5 on both sales files is searched with para[3] exactly; the current file
			// wins when both hold it.
			prsSales.start(5); //by strID
			prsoldSales.start(5);
			String salesID;
			String NO;
			if( prsSales.equal( para[3] ) ){
				salesID = prsSales.get("salesID");
				NO = prsSales.get("depositNo");
			} else if( prsoldSales.equal( para[3] ) ){
				salesID = prsoldSales.get("salesID");
				NO = prsoldSales.get("depositNo");
			} else {
				// The catch below turns this into a status -1 Result with this message.
				throw new Exception("strID not found.");
			}
			String[] policy 		= {"I","O","W"};
			String[] policyFiles	= {"indmast@mstpolicy","ordmast@mstpolicy","whlmast@mstpolicy"};
			Mrecord[] mstPolicy 	= new Mrecord[policyFiles.length];
			for( int i = 0; i < policyFiles.length; i++ ) {
				mstPolicy[i] = CFile.opens( policyFiles[i] );
				mstPolicy[i].start( 3 );// by salesID
			}
			Mrecord prsName 		= CFile.opens ( "name@mstperson" );
			Mrecord prsAddress 	= CFile.opens ( "address@mstperson" );
			Mrecord prsTelephone 	= CFile.opens ( "telephone@mstperson" );
			Mrecord histChange   = CFile.opens	( "alhistchange@srvservice" );
			String addrDate = "";
			for( int ii = 0; ii < mstPolicy.length; ii++ ){
				boolean status = mstPolicy[ii].great( salesID );
				while( status && M.cmps( salesID, mstPolicy[ii].get("salesID") ) == 0 ){
					// As in searchByDeposit, this person's policies in other branches are skipped.
					if( M.cmps( mstPolicy[ii].get("branch"), para[0] ) == 0 ){
					boolean statChange = histChange.great( policy[ii]+mstPolicy[ii].get("policyNo") ); //start histChange
					while( statChange && M.cmps( mstPolicy[ii].get("policyNo"),histChange.get("policyNo") ) == 0 ){
						if( histChange.get("address").charAt(0) == 'Y' 
							&& M.cmps( histChange.get("inputDate"), para[1] ) >= 0 && M.cmps( histChange.get("inputDate"), para[2] ) <= 0 ){ //filter date
							String customer = " ";
							if( prsName.equal( mstPolicy[ii].get("nameID") ) ){
								customer = prsName.get("firstName")+" "+prsName.get("lastName"); 
							}
							
							if( M.cmps(histChange.get("inputDate").substring(6),"15") <= 0 ){
								addrDate = "15";
							} else {
								addrDate = "30";
							}
							addrDate = histChange.get("inputDate").substring(0,6) + addrDate;
							Mrecord histAddr = CFile.opens ( "aladdr"+addrDate+"@srvservice" );
							boolean statHist = histAddr.great( histChange.get("policyType") + histChange.get("policyNo") + histChange.get("inputDate") );
							while( statHist && M.cmps( histChange.get("policyNo"),histAddr.get("policyNo") ) == 0 
								&& M.cmps( histChange.get("inputDate"), histAddr.get("inputDate") ) == 0 ){
								
								String oldAddr = ""; 
								String oldZipCode = ""; 
								String oldPhoneNo = "";
								if( prsAddress.equal( histAddr.get("oldContactAddressID") ) ){
									oldAddr = AddressFnc.formatAddress( 
										prsAddress.get("address"), prsAddress.get("tumbon"), prsAddress.get("zipCode") );
									oldZipCode = prsAddress.get("zipCode");
								}
								boolean statAddr = prsTelephone.great( histAddr.get("oldContactAddressID") );
								while( statAddr && M.cmps( prsTelephone.get("addressID"), histAddr.get("oldContactAddressID") ) == 0 ){
									if( oldPhoneNo.length() > 0 ){
										oldPhoneNo += ", ";
									}
									oldPhoneNo += prsTelephone.get("phoneNo").trim();
									if( prsTelephone.get("extension").trim().length() > 0 ){
										oldPhoneNo += "#"+prsTelephone.get("extension");
									}
									statAddr = prsTelephone.next();
								}
								String newAddr = ""; 
								String newZipCode = ""; 
								String newPhoneNo = "";
								if( prsAddress.equal( histAddr.get("newContactAddressID") ) ){
									newAddr = AddressFnc.formatAddress( 
										prsAddress.get("address"), prsAddress.get("tumbon"), prsAddress.get("zipCode") );
									newZipCode = prsAddress.get("zipCode");
								}
								statAddr = prsTelephone.great( histAddr.get("newContactAddressID") );
								while( statAddr && M.cmps( prsTelephone.get("addressID"), histAddr.get("newContactAddressID") ) == 0 ){
									if( newPhoneNo.length() > 0 ){
										newPhoneNo += ", ";
									}
									newPhoneNo += prsTelephone.get("phoneNo").trim();
									if( prsTelephone.get("extension").trim().length() > 0 ){
										newPhoneNo += "#"+prsTelephone.get("extension");
									}
									statAddr = prsTelephone.next();
								}
								String[] empInfo = EmployeeInfo.searchEmployeeInfo( histAddr.get("userID"), false );
								// NO is the deposit number from whichever sales file matched the
								// strID.
								String[] record = {	histAddr.get("policyNo"), mstPolicy[ii].get("policyStatus1"), NO, 
													customer, histAddr.get("inputDate"), histAddr.get("submitBranch"), 
													empInfo[ 6 ], oldAddr, oldZipCode, oldPhoneNo, newAddr, newZipCode, newPhoneNo };
								vecResult.add( record );
								statHist = histAddr.next();
							} //end while loop histAddr
							histAddr.close();
						}
						statChange = histChange.next();
					} //end while loop histChange
					} //if branch == para[ 0 ]
					status = mstPolicy[ii].next();
				} //end while loop policy
			}	//end for loop policy
			// Status 0 with a possibly empty Vector.
			res = new Result( vecResult, 0 );
		}
		catch( Exception e )
		{
			res = new Result( "RteRPChangeAddr Error : "+e.getMessage(), -1 );
		}
		return res;
	}
	
	/**
	 * Walks branch para[0] like searchByBranch but keeps only entries where para[3] occurs in the
	 * joined old or new phone string.
	 */
	public Result searchByPhone( String[] para )
	{	// 0-branch, 1-startDate , 2-endDate, 3-phone#
		Vector vecResult = new Vector();
		Result res = new Result( "RteRpChangeAddress.searchByPhone starting .... ", 2 );
		try
		{
			Mrecord prsSales 		= CFile.opens 	("person@sales");
			Mrecord prsoldSales = CFile.opens 	("oldperson@sales");
			String[] policy 		= {"I","O","W"};
			String[] policyFiles	= {"indmast@mstpolicy","ordmast@mstpolicy","whlmast@mstpolicy"};
			Mrecord[] mstPolicy 	= new Mrecord[policyFiles.length];
			for( int i = 0; i < policyFiles.length; i++ ) {
				mstPolicy[i] = CFile.opens( policyFiles[i] );
				// Ordered by branch, as in searchByBranch, because the phone is known only after
				// the telephone rows are joined.
				mstPolicy[i].start( 2 );// by branch
			}
			Mrecord prsName 		= CFile.opens ( "name@mstperson" );
			Mrecord prsAddress 	= CFile.opens ( "address@mstperson" );
			Mrecord prsTelephone 	= CFile.opens ( "telephone@mstperson" );
			Mrecord histChange   = CFile.opens	( "alhistchange@srvservice" );
			String addrDate = "";
			
			for( int ii = 0; ii < mstPolicy.length; ii++ ){
				boolean status = mstPolicy[ii].great( para[0] );
				while( status && M.cmps( para[0], mstPolicy[ii].get("branch") ) == 0 ){
					boolean statChange = histChange.great( policy[ii]+mstPolicy[ii].get("policyNo") ); //start histChange
					while( statChange && M.cmps( mstPolicy[ii].get("policyNo"),histChange.get("policyNo") ) == 0 ){
						if( histChange.get("address").charAt(0) == 'Y' 
							&& M.cmps( histChange.get("inputDate"), para[1] ) >= 0 && M.cmps( histChange.get("inputDate"), para[2] ) <= 0 ){ //filter date
							String agent = "00000";
							if( prsSales.equal( mstPolicy[ii].get("salesID") ) ){
								agent = prsSales.get("depositNo");
							} else if( prsoldSales.equal( mstPolicy[ii].get("salesID") ) ){
								agent = prsoldSales.get("depositNo");
							}
							String customer = " ";
							if( prsName.equal( mstPolicy[ii].get("nameID") ) ){
								customer = prsName.get("firstName")+" "+prsName.get("lastName"); 
							}
							if( M.cmps(histChange.get("inputDate").substring(6),"15") <= 0 ){
								addrDate = "15";
							} else {
								addrDate = "30";
							}
							addrDate = histChange.get("inputDate").substring(0,6) + addrDate;
							Mrecord histAddr = CFile.opens ( "aladdr"+addrDate+"@srvservice" );
							boolean statHist = histAddr.great( histChange.get("policyType") + histChange.get("policyNo") + histChange.get("inputDate") );
							while( statHist && M.cmps( histChange.get("policyNo"),histAddr.get("policyNo") ) == 0 
								&& M.cmps( histChange.get("inputDate"), histAddr.get("inputDate") ) == 0 ){
								String oldAddr = ""; 
								String oldZipCode = ""; 
								String oldPhoneNo = "";
								if( prsAddress.equal( histAddr.get("oldContactAddressID") ) ){
									oldAddr = AddressFnc.formatAddress( 
										prsAddress.get("address"), prsAddress.get("tumbon"), prsAddress.get("zipCode") );
									oldZipCode = prsAddress.get("zipCode");
								}
								boolean statAddr = prsTelephone.great( histAddr.get("oldContactAddressID") );
								while( statAddr && M.cmps( prsTelephone.get("addressID"), histAddr.get("oldContactAddressID") ) == 0 ){
									if( oldPhoneNo.length() > 0 ){
										oldPhoneNo += ", ";
									}
									oldPhoneNo += prsTelephone.get("phoneNo").trim();
									if( prsTelephone.get("extension").trim().length() > 0 ){
										oldPhoneNo += "#"+prsTelephone.get("extension");
									}
									statAddr = prsTelephone.next();
								}
								String newAddr = ""; 
								String newZipCode = ""; 
								String newPhoneNo = "";
								if( prsAddress.equal( histAddr.get("newContactAddressID") ) ){
									newAddr = AddressFnc.formatAddress( 
										prsAddress.get("address"), prsAddress.get("tumbon"), prsAddress.get("zipCode") );
									newZipCode = prsAddress.get("zipCode");
								}
								statAddr = prsTelephone.great( histAddr.get("newContactAddressID") );
								while( statAddr && M.cmps( prsTelephone.get("addressID"), histAddr.get("newContactAddressID") ) == 0 ){
									if( newPhoneNo.length() > 0 ){
										newPhoneNo += ", ";
									}
									newPhoneNo += prsTelephone.get("phoneNo").trim();
									if( prsTelephone.get("extension").trim().length() > 0 ){
										newPhoneNo += "#"+prsTelephone.get("extension");
									}
									statAddr = prsTelephone.next();
								}
								// Plain substring test: "1234" matches "5512345#9", and an empty
								// para[3] matches every entry. The employee lookup runs only for
								// kept entries.
								if( oldPhoneNo.indexOf(para[3]) >= 0 || newPhoneNo.indexOf(para[3]) >= 0 ){
								
									String[] empInfo = EmployeeInfo.searchEmployeeInfo( histAddr.get("userID"), false );
	
									String[] record = {	histAddr.get("policyNo"), mstPolicy[ii].get("policyStatus1"), agent, 
														customer, histAddr.get("inputDate"), histAddr.get("submitBranch"), 
														empInfo[ 6 ], oldAddr, oldZipCode, oldPhoneNo, newAddr, newZipCode, newPhoneNo };
									vecResult.add( record );
								}
								// The cursor advances whether or not the entry was kept, so the
								// filter never ends the history walk early.
								statHist = histAddr.next();
							} //end while loop histAddr
							histAddr.close();
						}
						statChange = histChange.next();
					} //end while loop histChange
					status = mstPolicy[ii].next();
				} //end while loop policy
			}	//end for loop policy
			// Status 0 even if no phone matched, in which case the Vector is empty.
			res = new Result( vecResult, 0 );
		}
		catch( Exception e )
		{
			res = new Result( "RteRPChangeAddr Error : "+e.getMessage(), -1 );
		}
		return res;
	}
}
