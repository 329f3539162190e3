/*
 * Moves each sales ID in a list of transfer rows, together with its policies and pending
 * applications, from an old branch to a new one. execute unpacks the user and the rows and hands
 * them to changeMaster. changeMaster works through the rows in order. For each row it searches the
 * masters through the blmaster service and, for every ordmast, universallife, indmast and whlmast
 * record still on the old branch, writes the new branch, adds a remark and records an all-move
 * entry. It then does the same for unit link policies and nbapplication records, moves receipts
 * through Receipt and flags the matching changebranch entry. The files opened at the start are
 * shared by all rows and closed in one finally block.
 */
package rte.bl.branch.transfer;

import java.util.ArrayList;
import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.income.Effective;
import rte.bl.branch.receipt.Receipt;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Moves the policies, unit link policies and new business applications of
 * the given sales IDs from their old branch to the new branch.
 */

public class UpdateChangeBranch implements Task {
	String _err_from_transfer = "";
/**
 * Expects input as Object[] { user, Vector of String[] transfer rows }. Status 0 only when
 * changeMaster returns 6 for every transfer row. Otherwise status 1 carries the step count reached, and -1 carries the
 * message when the input could not be unpacked or a row failed.
 */
public Result execute(Object input) {
	Result _result = new Result("UpdateChangeBranch fail", 2);

	try {
		Object[] input2 = (Object[])input;

		Vector _transferRows = (Vector)input2[1];
		// changeMaster rethrows any failure, so a failing row also ends in the -1 result, after
		// its finally block has closed the files.
		int step = changeMaster((String) input2[0], _transferRows);
		System.out.println("step working in changeMaster : "+ step);		
		
		// Step is summed over all rows. One row whose master search succeeds adds 1+3+2 = 6. A row
		// whose search fails adds 1+2 = 3, so full success is 6 for every row.
		if( _transferRows.size() > 0 && step == 6 * _transferRows.size() ) {
			// Worked example: with 2 rows both found, step is 12 = 6 * 2 and status is 0 with
			// value 12. If the second row's search fails, step is 9 and status is 1. An empty row
			// vector gives step 0 and status 1.
			_result = new Result( new Integer(step), 0 );
		}
		else {
			_result = new Result( new Integer(step), 1);
		}
	}
	catch(Exception e) {
		_result = new Result(e.getMessage(), -1);
	}
	return _result;
}

/**
 * Each row holds: [0] sales ID, [1] and [2] old and new branch (first three characters are the
 * code, the rest is text for the remark), [3] to [5] further values, and [6] the move date.
 * Returns the step count; any exception is logged and thrown on.
 */
int changeMaster(String _user, Vector _transfer) throws Exception {

	// Counts stages for the whole run and is not reset for each row.
	int step = 0;
	// Declared outside the try so the finally block can close whichever files were opened before a
	// failure.
	Mrecord _nbapp = null, _changebranch = null, _str = null, _allmoveDB = null, _br = null, _appln = null;
	
	try {
		// Collects the number of every record moved across all rows. For applications, each entry
		// also carries the application number and yymm in parentheses.
		Vector _policyNoList = new Vector();
		// Holds the yymm of the appln file now open. The application with yymm "0000" never
		// triggers an open, and any other value on first use does.
		String _ayymm = "0000";
		
		_nbapp = CFile.opens("nbapplication@cbranch");
		// The application scan below positions with great(salesID) and stops at the first
		// different salesID, so it relies on index 2 grouping records by sales ID.
		_nbapp.start(2);
		
		_changebranch = CFile.opens("changebranch@sales");		
		
		_br = CFile.opens("accfile@cbranch");
		// The working date comes from the first accfile record, or from the system date when
		// accfile is empty.
		String _date = _br.first() ? _br.get("yyyymmdd") : DateInfo.sysDate();
		// Characters 2 to 5 of a yyyymmdd value one month back are the two-digit year and the
		// month, which name the str file to open.
		String _lastmonth = DateInfo.nextMonth(_date, -1).substring(2, 6);
		_str = CFile.opens("str" + _lastmonth + "@sales" );
		// accfile is needed only for the date, so it is closed at once. Setting it to null keeps
		// the finally block from closing it again.
		_br.close();
		_br = null;

		// Opened for the same yyyymm that InsertAllMove receives; this method itself only closes
		// the handle.
		_allmoveDB = CFile.opens("move" + _date.substring(0, 6) + "@cbranch");

		// One InsertAllMove for the working month serves every row.
		InsertAllMove _all = new InsertAllMove(_date.substring(0, 6));

		for(int i = 0 ; i < _transfer.size() ; i ++ ) {
			String[] record = (String[])_transfer.elementAt(i);
			// A branch value shorter than 3 characters throws here and stops the whole run,
			// leaving earlier rows already moved.
			String tbranch = record[1].substring(0,3);
			String rbranch = record[2].substring(0,3);
			String ithabr = record[1].substring(3).trim();
			String ruthabr = record[2].substring(3).trim();
			// The remark joins fixed text, the old and new branch text and today's date in format
			// 5. It is attached to every moved master and unit link policy of this row.
			String remarkmsg = M.stou("\u00e2\u00cd\u00b9\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a8\u00d2\u00a1\u00ca\u00d2\u00a2\u00d2")+ithabr+M.stou("\u00e4\u00bb\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00ca\u00d2\u00a2\u00d2")+ruthabr + M.stou(" \u00e0\u00c1\u00d7\u00e8\u00cd")+DateInfo.formatDate(5, DateInfo.sysDate());
			
			Vector _remark = new Vector();
			_remark.addElement(remarkmsg);
			
			String[] key = { record[0], "A" };
			// search the masters of this sales ID
			Result _result = PublicRte.getResult("blmaster", "rte.ForwardRequest", new Object[]{"searchmaster", "rte.search.master.SearchMasterBySaleID", key});
	
			String str4 = record[4];
			String str5 = record[5];
		
			boolean isstr5710 = false;
			String[] _divrecord = null;

			// When values [4] and [5] differ, _divrecord is built, but only its element 3 is read
			// later. That element is the salesID of the previous month's str record keyed by [4],
			// or empty when that key is not found.
			if(M.cmps(str4, str5) != 0) {
				isstr5710 = true;
				String divsalesID = "";
				if(_str.equal(str4))
					divsalesID = _str.get("salesID");

				_divrecord = new String[]{ "O", "00000000", tbranch, divsalesID, rbranch, record[3], record[0], record[0], "N", "N" };
			}

			// trMove only receives the move date from row value [6].
			TransferByPolicy trMove = new TransferByPolicy();
			new Effective();
			step++;

			if( _result.status() == 0 ) {
				// The search result holds four vectors of raw record bytes, read below as [0]
				// ordmast, [3] universallife, [1] indmast and [2] whlmast.
				Vector[] _vector = (Vector[])_result.value();
				Vector _newbranch;
				String _table;
	
				{
					_table = "ordmast@mstpolicy";
					// Field and value pairs for the update change only branch. The same vector
					// serves all four masters.
					_newbranch = new Vector();
					_newbranch.addElement( new String[]{ "branch", rbranch } );
					
					System.out.println("UpdateChangeBranch : insert allmove .....");
					System.out.println("_trans.length = "+record.length+"  _tbranch = "+tbranch);
					for(int itrans=0;itrans < record.length;itrans++){
						System.out.println("_trans["+itrans+"] = "+record[itrans]);
					} 
						
					// getStruct2 and getStruct supply slots 1, 7, 9 and 10 of the all-move record
					// for this sales ID.
					String[] str = _all.getStruct2(record[0],tbranch );
			     	
					System.out.println("str.length = "+str.length);
					for(int istr=0;istr < str.length;istr++){
						System.out.println("str["+istr+"] = "+str[istr]);
					}				          

					System.out.println("_rbranch = "+rbranch);
					String div255710 = isstr5710 ? _divrecord[3] : "";
					// This template is shared by every master record moved in the row: [0] old
					// branch, [2] and [8] sales ID, [3] row value 4, [4] the looked-up sales ID,
					// [6] new branch. Slots 5, 11 and 12 are overwritten for each policy before
					// its insert.
					String[] _allmoverecord = { tbranch, str[0], record[0], record[4], div255710, "", rbranch, "", record[0], "", "", "", "", "" };
					System.out.println("   process insert allmove 1");		  				        
					  		 
					str = _all.getStruct(record[0]);
			     	
					System.out.println("   process insert allmove 2");
					_allmoverecord[7] = str[0];
					_allmoverecord[9] = str[1];
					_allmoverecord[10] = str[2];					  		
					System.out.println("   process insert allmove 3");					  									           						
					_allmoverecord[13] = DateInfo.sysDate();	
					trMove.setMoveDate(record[6]);
					  
					for(int k = 0; k < _vector[0].size(); k++ ) {
						byte[] buffer = (byte[])_vector[0].elementAt(k);
						Rordmast _replace = new Rordmast();
						_replace.defineLayout();
						_replace.putBytes(buffer);
						
						// Only records whose branch starts with the old code are moved. Records of
						// the same sales ID on other branches are left alone.
						if(M.match(3, _replace.get("branch"), 0, tbranch, 0) ) {
							System.out.println("   process insert allmove 4");
							_allmoverecord[5] = _replace.get("tabianLapseFlag");
							_allmoverecord[11] = _replace.get("tabianLapseFlag");									
							_allmoverecord[12] = _replace.get("policyNo");

							System.out.println("   process insert allmove 5");								      									    
							System.out.println("policyNo : "+_replace.get("policyNo"));
						
							// update master
							String[] _search = new String[] { "O", _replace.get("policyNo"), _replace.get("policyNo"), "C" };	
							// The search key gives the policy number as both bounds, and the
							// request asks ProcessMasterAndLog for mode U with the new branch
							// pairs and the user.
							Object[] _input = new Object[]{ _table, _search, "U", _newbranch, _user, "A" };									
							// The remark, the all-move insert and the list entry follow only a
							// successful update. A failed remark is only printed and does not undo
							// the move.
							if( PublicRte.getResult("blmaster", "rte.ForwardRequest", new Object[]{"searchmaster", "rte.search.master.log.ProcessMasterAndLog", _input}).status() == 0 ) {
								Result __result = PublicRte.getClientResult("blmaster", "rte.bl.master.RemarkFromTransaction", new Object[]{ _replace.get("policyNo"), "01", _remark });
								if( __result.status() != 0 ) {
									System.out.println("Insert Remark Fail : Policy No. = " + _replace.get("policyNo"));
								}
								_all.insertAllMove(_allmoverecord);
								_policyNoList.addElement(_replace.get("policyNo"));
							}
						}
					}

					_table = "universallife@universal";							
					// Same steps as ordmast with key type U. This layout is filled without a
					// defineLayout call.
					for(int k = 0; k < _vector[3].size(); k++ ) {
						byte[] buffer = (byte[])_vector[3].elementAt(k);
						Runiversallife _replace = new Runiversallife();
						_replace.putBytes(buffer);
						if(M.match(3, _replace.get("branch"), 0, tbranch, 0) ) {
							_allmoverecord[5] = _replace.get("tabianLapseFlag");
							_allmoverecord[11] = _replace.get("tabianLapseFlag");									
							_allmoverecord[12] = _replace.get("policyNo");

							System.out.println("policyNo : "+_replace.get("policyNo"));								    								    

							// update
							String[] _search = new String[] { "U", _replace.get("policyNo"), _replace.get("policyNo"), "C" };
		
							Object[] _input = new Object[]{ _table, _search, "U", _newbranch, _user, "A" };									
							
							if( PublicRte.getResult("blmaster", "rte.ForwardRequest", new Object[]{"searchmaster", "rte.search.master.log.ProcessMasterAndLog", _input}).status() == 0 ) {									
								Result __result = PublicRte.getClientResult("blmaster", "rte.bl.master.RemarkFromTransaction", new Object[]{ _replace.get("policyNo"), "01", _remark });
								if( __result.status() != 0 ) {
									System.out.println("Insert Remark Fail : Policy No. = " + _replace.get("policyNo"));
								}

								_all.insertAllMove(_allmoverecord);
								_policyNoList.addElement(_replace.get("policyNo"));
							}
						}
					}

					// This increment comes after the universallife loop, so ordmast and
					// universallife together count as one stage.
					step++;
					_table = "indmast@mstpolicy";							
					for(int k = 0; k < _vector[1].size(); k++ ) {
						byte[] buffer = (byte[])_vector[1].elementAt(k);
						Rindmast _replace = new Rindmast();
						_replace.defineLayout();
						_replace.putBytes(buffer);
						if(M.match(3, _replace.get("branch"), 0, tbranch, 0) ) {
							_allmoverecord[5] = _replace.get("tabianLapseFlag");
							_allmoverecord[11] = _replace.get("tabianLapseFlag");									
							_allmoverecord[12] = _replace.get("policyNo");

							// update
							String[] _search = new String[] { "I", _replace.get("policyNo"), _replace.get("policyNo"), "C" };
								
							Object[] _input = new Object[]{ _table, _search, "U", _newbranch, _user, "A" };									
							
							if( PublicRte.getResult("blmaster", "rte.ForwardRequest", new Object[]{"searchmaster", "rte.search.master.log.ProcessMasterAndLog", _input}).status() == 0 ) {
								Result __result = PublicRte.getClientResult("blmaster", "rte.bl.master.RemarkFromTransaction", new Object[]{ _replace.get("policyNo"), "01", _remark });
								if( __result.status() != 0 ) {
									System.out.println("Insert Remark Fail : Policy No. = " + _replace.get("policyNo"));
								}
								_all.insertAllMove(_allmoverecord);
								_policyNoList.addElement(_replace.get("policyNo"));
							}									
						}
					}

					step++;
					_table = "whlmast@mstpolicy";													
					for(int k = 0; k < _vector[2].size(); k++ ) {
						byte[] buffer = (byte[])_vector[2].elementAt(k);
						Rwhlmast _replace = new Rwhlmast();
						_replace.defineLayout();
						_replace.putBytes(buffer);
						if(M.match(3, _replace.get("branch"), 0, tbranch, 0) ) {
							_allmoverecord[5] = _replace.get("tabianLapseFlag");
							_allmoverecord[11] = _replace.get("tabianLapseFlag");									
							_allmoverecord[12] = _replace.get("policyNo");

							// update
							String[] _search = new String[] { "W", _replace.get("policyNo"), _replace.get("policyNo"), "C" };
							Object[] _input = new Object[]{ _table, _search, "U", _newbranch, _user, "A" };									
							
							if( PublicRte.getResult("blmaster", "rte.ForwardRequest", new Object[]{"searchmaster", "rte.search.master.log.ProcessMasterAndLog", _input}).status() == 0 ) {
								Result __result = PublicRte.getClientResult("blmaster", "rte.bl.master.RemarkFromTransaction", new Object[]{ _replace.get("policyNo"), "01", _remark });
								if( __result.status() != 0 ) {
									System.out.println("Insert Remark Fail : Policy No. = " + _replace.get("policyNo"));
								}

								_all.insertAllMove(_allmoverecord);
								_policyNoList.addElement(_replace.get("policyNo"));
							}				
						}
					}
				}
			
				// Reached only when the search returned status 0, which is why a failed search
				// adds 3 stages per row instead of 6.
				step++;
			}

			System.out.println("unitlink process ====================================================");
			// Unit link policies are fetched through SalesPolicy by sales ID and are processed
			// even when the master search failed.
			ArrayList ulmtlist = SalesPolicy.getRteUnitLinkRecordBySalesID(record[0],"");
			System.out.println("ulmtlist.size(): "+ ulmtlist.size());					  
			if (ulmtlist.size() > 0){
				Record ulmt = null, ulprt = null;
				ArrayList ulprtlist = new ArrayList();
				ArrayList ulpmtlist = new ArrayList();
				ArrayList ulrtrantylist = new ArrayList();
				String saderr = "";
				System.out.println("UpdateChangeBranch : insert allmove .....");
				System.out.println("_trans.length = "+record.length+"  _tbranch = "+tbranch);
				for(int itrans=0;itrans < record.length;itrans++){
					System.out.println("_trans["+itrans+"] = "+record[itrans]);
				} 
				String[] str = _all.getStruct2(record[0],tbranch );
			     	
				System.out.println("str.length = "+str.length);
				for(int istr=0;istr < str.length;istr++){
					System.out.println("str["+istr+"] = "+str[istr]);
				}				          

				System.out.println("_rbranch = "+rbranch);
				String div255710 = isstr5710 ? _divrecord[3] : "";
				// Built the same way as the master template, because the earlier one is out of
				// scope here.
				String[] _allmoverecord = { tbranch, str[0], record[0], record[4], div255710, "", rbranch, "", record[0], "", "", "", "", "" };
				System.out.println("   process insert allmove 1");		  				        
					 		 
				str = _all.getStruct(record[0]);
			     	
				System.out.println("   process insert allmove 2");
				_allmoverecord[7] = str[0];
				_allmoverecord[9] = str[1];
				_allmoverecord[10] = str[2];					  		
				System.out.println("   process insert allmove 3");					  									           						
				_allmoverecord[13] = DateInfo.sysDate();											  						  
				trMove.setMoveDate(record[6]);
            
				for(int im=0;im<ulmtlist.size();im++){
					ulmt = (Record)ulmtlist.get(im);
					if(M.match(3, ulmt.get("branch"), 0, tbranch, 0) ){
						// The new branch is set in the record before it is passed to
						// unitlinkUpdate with the user.
						ulmt.set("branch", rbranch);
						_allmoverecord[5] = ulmt.get("tabianLapseFlag");
						_allmoverecord[11] = ulmt.get("tabianLapseFlag");
						_allmoverecord[12] = ulmt.get("policyNo");
						System.out.println("policyNo: "+ulmt.get("policyNo"));	
						// Unlike the masters, no status is checked here. Any exception from the
						// update or the remark ends the whole run.
						SalesPolicy.unitlinkUpdate(ulmt,_user,saderr, ulprtlist, ulpmtlist, ulrtrantylist);		
						System.out.println("unitlink master update success: "+ulmt.get("policyNo"));
						SalesPolicy.insertUnitLinkRemark(ulmt.get("policyNo"), "01", remarkmsg);
						System.out.println("unitlink remark insert success: "+ulmt.get("policyNo"));
				           
						_all.insertAllMove(_allmoverecord);							  
						System.out.println("unitlink all move: "+ulmt.get("policyNo"));
						_policyNoList.addElement(ulmt.get("policyNo"));								  												
					}
					else{
						continue;						
					}
				}
				System.out.println("unitlink process done: "+ulmt.get("policyNo"));
			}

			// A fresh all-move record for applications, with lapse slots 5 and 11 fixed to N and
			// the system date set at construction.
			String[] strx = _all.getStruct2(record[0],tbranch );
       	  
			String div255710 = "";
			if(isstr5710) {
				div255710 = _divrecord[3];
			}
		
			String[] _allmoverecord = new String[]{ tbranch, strx[0], record[0], record[4], div255710, "N", rbranch, "", record[0], "", "", "N", "", DateInfo.sysDate() };
		
			String[] str2 = _all.getStruct(record[0]);
		
			_allmoverecord[7] = str2[0];
			_allmoverecord[9] = str2[1];
			_allmoverecord[10] = str2[2];

			// move the pending applications of this sales ID to the new branch
			for(boolean is_great = _nbapp.great(record[0]); is_great && M.cmps(record[0], _nbapp.get("salesID")) == 0; is_great = _nbapp.next()) {
				// An application moves only when its status letter is one of CDFNPRUW and its case
				// owner branch starts with the old code.
				if(	"CDFNPRUW".indexOf( _nbapp.get("applicationStatus") ) >= 0 && 
					M.match(3, _nbapp.get("caseOwnerBranch"), 0, tbranch, 0)) {
					_policyNoList.addElement( _nbapp.get("tempPolicyNo") + "(" + _nbapp.get("applicationNo") + ":" + _nbapp.get("yymm") + ")" );
					int k = 0;							
	
					// appln files are kept per yymm, so the open one is swapped only when the yymm
					// changes. For example, yymm values 2401, 2401 and 2402 open appln2401 once,
					// then close it and open appln2402.
					if(!M.match(4, _ayymm, 0, _nbapp.get("yymm"), 0)) {
						if(_appln != null)
							_appln.close();
						
						_ayymm = _nbapp.get("yymm");

						// A yymm made only of zeros has no appln file, so only nbapplication is
						// updated for it.
						if(!M.itis(_ayymm, '0'))
							_appln = CFile.opens("appln" + _ayymm + "@cunderwrite");
						else
							_appln = null;
					}
					
					if(_appln != null && _appln.equal(_nbapp.get("applicationNo"))) {
						_appln.set("branch", rbranch);
						_appln.update();
					}
				
					
					// nbapplication is updated after appln, and both receive the new 3-character
					// code.
					_nbapp.set("caseOwnerBranch", rbranch);
					_nbapp.update();
	
					_allmoverecord[12] = _nbapp.get("tempPolicyNo");
					_all.insertAllMove(_allmoverecord);
				}
			}
			System.out.println(" loop nbapp end");
			// Counts the application stage, which runs whether or not the master search succeeded.
			step ++; 

			System.out.println("Before call Receipt.moveAskyymm :step == "+step);
			// Moves the receipts of the sales ID from the old branch code to the new one.
			Receipt.moveAskyyyymm(record[0],tbranch,rbranch);
			step ++;
	
			System.out.println("salesID = "+record[0]);
			// Matching uses the first 10 characters of the sales ID. The first entry not yet
			// flagged with the same old and new codes is set to Y and the scan stops, so at most
			// one entry is flagged per row.
			for(boolean is_great = _changebranch.great(record[0]); is_great && M.match(10, record[0], 0, _changebranch.get("salesID"), 0);	is_great = _changebranch.next()) {
				System.out.println("Delete from changebranch : "+_changebranch.get("salesID")+"  "+_changebranch.get("oldBranchCode")+"  "+_changebranch.get("newBranchCode"));
				if(M.match(3, tbranch, 0, _changebranch.get("oldBranchCode"), 0) && M.match(3, rbranch, 0, _changebranch.get("newBranchCode"), 0)) {
					if(_changebranch.get("updateFlag").charAt(0) != 'Y') {
						_changebranch.set("updateFlag", "Y");
						_changebranch.update();
						break;
					}
				}
			}
		}
		
			System.out.println("step == "+step);

	}
	catch(Exception e) {
		// The error is printed and rethrown, so execute returns -1. Rows already processed keep
		// their changes.
		System.out.println("Error XXXXXX : "+e.getMessage());	
		throw e;
	}
	finally {
		// Close failures are ignored so they cannot replace the exception or the returned step
		// count.
		try {
			if(_br != null)
				_br.close();
			if(_nbapp != null)
				_nbapp.close();
			if(_changebranch != null)
				_changebranch.close();
			if(_str != null)
				_str.close();
			if(_allmoveDB != null)
				_allmoveDB.close();
			if(_appln != null)
				_appln.close();
		}catch(Exception e) { }
	}
	return step;	
}
}
