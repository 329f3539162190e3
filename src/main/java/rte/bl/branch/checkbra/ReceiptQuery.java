/*
 * Builds a branch's temporary receipt-report file from four receipt control files and returns a
 * status for the report run. makeReport reads the run parameters into the shared fields _branch
 * and _month. It then either rebuilds the temp file with receiptQuery or reopens the file left by
 * an earlier run, and records status 1, 2 or 9. receiptQuery makes one pass per control file, in
 * this order: individual (type I), ordinary (O), universal (U) and unit link (L). Each pass walks
 * the records submitted by the branch, status key by status key. It joins each receipt to its
 * policy master, the sales structure and the holder's name file, and inserts a row into _ftemp for
 * every receipt that passes the date, status and branch filters.
 */
package rte.bl.branch.checkbra;

import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class ReceiptQuery implements InterfaceRpt {

	
	/**
	 * Placeholders only: makeReport overwrites both before receiptQuery reads them, and _month is
	 * compared against the first six characters of date fields.
	 */
	String _branch = "xxx";
	String _month = "000000";
	
	
	/**
	 * The output temp file is shared between the two methods: receiptQuery leaves it open and
	 * filled, and only makeReport's finally closes it.
	 */
	Mrecord _ftemp = null;

	/**
	 * args must hold at least six entries: remote flag, report id, report name, branch, rebuild
	 * flag and month. With fewer, the array access throws before the try, so no report status is
	 * written.
	 */
	public void makeReport(String[] args) throws Exception {
		String rte = args[0];
		String reportId = args[1];
		String reportName = args[2];
		_branch = args[3];
		String dest = args[4];
		_month = args[5];
		
		for (int i = 0; i < args.length; i++) {
			System.out.println("param [" + i + "] : " + args[i]);
		}
		
		PublicRte.setRemote(rte.compareTo("true") == 0);
		
		try {
			// "true" rebuilds the temp file from the control files; anything else reuses the temp
			// file already on disk for this branch.
			if (dest.compareTo("true") == 0) {
				receiptQuery();
			}
			else {
				_ftemp = CFile.opens("temprp" + _branch + "@cbranch");
			}
			
			// Status 1 means rows were found and copied with recToTemp, 2 means the file is empty,
			// and 9 is written by the catch for any failure, including one rethrown by
			// receiptQuery.
			if (_ftemp.fileSize() != 0) {
				RteRpt.recToTemp(_ftemp, reportName);
				RteRpt.insertReportStatus(reportId, reportName, 1);
			}
			else {
				RteRpt.insertReportStatus(reportId, reportName, 2);
			}
		}
		catch(Exception e) {
			System.out.println("ERROR in ReceiptQuery : " + e.getMessage());
			RteRpt.insertReportStatus(reportId, reportName, 9);
		}
		finally {
			// If _ftemp is still null because opening failed, the resulting exception is swallowed
			// here.
			try { _ftemp.close(); } catch(Exception e) {}
		}
	}

	
	/**
	 * Needs _branch and _month set by makeReport. Every file opened here is closed in the finally,
	 * except _ftemp, which stays open for the caller.
	 */
	void receiptQuery() throws Exception {
		SalesStruct structObj = null;
	
		Mrecord _fireqr  = null; 
		Mrecord _forqr   = null; 
		Mrecord _findm   = null; 
		Mrecord _fordm   = null; 
		Mrecord _fname   = null;
		Mrecord _fuqr    = null;
		Mrecord _fuiuqr  = null;
		Mrecord _fuum    = null;
		Mrecord _fuivm   = null;
		
		System.out.println("ReceiptQuery ..... 1");
		
		// One counter spans all four passes, so after every 5000 records read the thread sleeps
		// one second, wherever that falls.
		int yieldCount = 0;
		
		try {
			CFile.build("temprp" + _branch + "@cbranch");
			_ftemp = CFile.opens("temprp" + _branch + "@cbranch");
			System.out.println("temprp latError = " + _ftemp.lastError());
			
			_fireqr = CFile.opens("irctrl@receipt");
			// The passes position these control files with great on a status letter plus the
			// branch, then check currentStatus and submitBranch record by record, so they rely on
			// start(3) selecting a key ordered that way.
			_fireqr.start(3);
		
			_forqr = CFile.opens("orctrl@receipt");
			_forqr.start(3);
		
			_findm = CFile.opens("indmast@mstpolicy");
		
			_fordm = CFile.opens("ordmast@mstpolicy");

			_fuqr = CFile.opens("ulrctrl@universal");
			_fuqr.start(3);
			
			_fuiuqr = CFile.opens("uliprctrl@unitlink");
			_fuiuqr.start(3);
			
			_fuum = CFile.opens("universallife@universal");
			
			_fuivm = CFile.opens("unitlink@unitlink");

			_fname  = CFile.opens("name@mstperson");
		
			structObj = new SalesStruct();
			// Without the sales file no structure can be built, so this aborts the whole query and
			// makeReport records status 9.
			if (!structObj.getReady()) {
				throw new Exception("SalesStruct can not open sales file.");
			}
		
			System.out.println("ReceiptQuery ..... 2");
			
			// For branch "123" the walk starts at key "A123" and reads records while currentStatus
			// is "A" and submitBranch is "123".
			String sKey = "A";
			boolean complete = _fireqr.great(sKey + _branch); 

			while (complete) {
				yieldCount++;
				if (yieldCount >= 5000) {
					yieldCount = 0;
					Thread.sleep(1000);
				}

				// once the current status key is exhausted for this branch, move on to the next one (A, then N)
				if ((_fireqr.get("currentStatus").compareTo(sKey) != 0) ||
					(_fireqr.get("submitBranch").compareTo(_branch) != 0) ) {
					// The individual pass only knows statuses A and N. After switching to N, the
					// record found is processed in this same iteration; if it is not an N record
					// of this branch, the pass ends.
					if (sKey.charAt(0) == 'A') {
						sKey = "N";
						
						complete = _fireqr.great(sKey + _branch);
						if ( (complete == false) || 
							(_fireqr.get("currentStatus").charAt(0) != 'N') ||
							(_fireqr.get("submitBranch").compareTo(_branch) != 0)) {
							break;
						}
					}
					else {
						break;
					}
				}
				
				System.out.println("ReceiptQuery ..... 3");
								
				// A receipt is skipped when M.cmps rates its sysDate month above _month and M.itis
				// holds for the day digits against '0'.
				if ((M.cmps(_fireqr.get("sysDate").substring(0, 6), _month) > 0) && 
						    		     M.itis(_fireqr.get("sysDate").substring(6, 8), '0')) {
					// Do nothing.
				}
				else if (M.cmps(_fireqr.get("payPeriod"), _month) <= 0) {
					// The successful equal on _findm is also what positions the master record that
					// the branch test, getStruct and name lookup read below.
					if (M.itis(_fireqr.get("requestDate"), '0') && 
						_findm.equal(_fireqr.get("policyNo")) &&
						"ABCFIJLOR".indexOf(_findm.get("policyStatus1")) >= 0) {
						// The receipt is kept if either the rpNo or the policy's branch passes
						// M.match against _branch over three characters from offset 0.
						if ((M.match(3, _fireqr.get("rpNo"), 0, _branch, 0)) ||
  						   (M.match(3, _findm.get("branch"), 0, _branch, 0))) {
							System.out.println("ReceiptQuery ..... 4");							

							// getStruct must return at least six elements: 0 to 4 are concatenated
							// into structure and 5 becomes depositNo.
							String[] struct = structObj.getStruct(_findm.get("salesID"));
							
							System.out.println(_fireqr.get("rpNo") + " : " +_fireqr.get("policyNo") + " : " + struct[5]);
							
							// polname and transfer are set only conditionally below, so resetting
							// the record first keeps values from the previous insert from carrying
							// into this row.
							_ftemp.set(' ');
							_ftemp.set("structure", 
									struct[0] + struct[1] + struct[2] + struct[3] + struct[4]);
							_ftemp.set("depositNo", struct[5]);
							_ftemp.set("type", "I");
							_ftemp.set("policyNo", _fireqr.get("policyNo"));
							_ftemp.set("rpNo", _fireqr.get("rpNo"));
							_ftemp.set("payPeriod", _fireqr.get("payPeriod"));
							// For a payPeriod "YYYYMM" the individual due date is "YYYYMM01"; the
							// other passes compute it with Insure.dueDate instead.
							_ftemp.set("dueDate", _fireqr.get("payPeriod") + "01");
							_ftemp.set("premium", _fireqr.get("premium"));
							_ftemp.set("status", _fireqr.get("currentStatus"));									
														
							System.out.println("ReceiptQuery ..... 5");
							
							// get policy holder name.
							if (_fname.equal(_findm.get("nameID"))) {
								// The prename abbreviation is joined straight onto the first name
								// with no space; only first and last name are separated.
								String polName = Prename.getAbb(_fname.get("preName")).trim() +
									    	     _fname.get("firstName").trim() + " " +
									    	     _fname.get("lastName").trim();
								_ftemp.set("polname", polName);
							}
							
							// policy belongs to another branch.
							if (!M.match(3, _findm.get("branch"), 0, _branch, 0)) {
								// Marks receipts taken by this branch for a policy whose master
								// branch differs, that is, rows kept only because rpNo matched.
								_ftemp.set("transfer", "T");
							}
							
							_ftemp.insert();
							
							System.out.println("ReceiptQuery ..... 6");
						}
					}
				}
				// The next record is checked at the top of the loop, which is where a change of
				// status or branch triggers the jump to the next key.
				complete = _fireqr.next();
			}
		
			// The same status walk over ordinary receipts. It adds an X stage and also jumps
			// straight to X when no N records exist for the branch.
			sKey = "A";
			System.out.println("ReceiptQuery ..... 7");
			complete = _forqr.great(sKey + _branch);
			while (complete) {
				yieldCount++;
				if (yieldCount >= 5000) {
					yieldCount = 0;
					Thread.sleep(1000);
				}

				// once the current status key is exhausted for this branch, move on to the next one (A, then N, then X)
				if ((_forqr.get("currentStatus").compareTo(sKey) != 0) ||
				    (_forqr.get("submitBranch").compareTo(_branch) != 0) ) {
					if (sKey.charAt(0) == 'A') {
						sKey = "N";
						
						complete = _forqr.great(sKey + _branch);
						if (complete == false) {
							break;
						}
						if ((_forqr.get("currentStatus").charAt(0) != 'N') ||
								(_forqr.get("submitBranch").compareTo(_branch) != 0)) {
							sKey = "X";
							complete = _forqr.great(sKey + _branch);
							if ((complete == false) || 
									(_forqr.get("currentStatus").charAt(0) != 'X') ||
									(_forqr.get("submitBranch").compareTo(_branch) != 0)) {
								break;
							}
						}
					}
					else if (sKey.charAt(0) == 'N') {
						sKey = "X";
						
						complete = _forqr.great(sKey + _branch);
						if ((complete == false) || 
								(_forqr.get("currentStatus").charAt(0) != 'X') ||
								(_forqr.get("submitBranch").compareTo(_branch) != 0)) {
							break;
						}						
					}
					else {
						break;
					}
				}
								
				System.out.println("ReceiptQuery ..... 8");
				
				if ((M.cmps(_forqr.get("sysDate").substring(0, 6), _month) > 0) && 
	    		     M.itis(_forqr.get("sysDate").substring(6, 8), '0')) {
					/* Do nothing. */
				}
				else if (M.itis(_forqr.get("requestDate"), '0')) {
					if (_fordm.equal(_forqr.get("policyNo")) &&
						"ABCFIJLOR".indexOf(_fordm.get("policyStatus1")) >= 0 &&
						M.cmps(_fordm.get("dueDate").substring(0, 6), _month) <= 0) {
						if ((M.match(3, _forqr.get("rpNo"), 0, _branch, 0)) ||
							(M.match(3, _fordm.get("branch"), 0, _branch, 0))) {
							System.out.println("ReceiptQuery ..... 9");

							String[] struct = structObj.getStruct(_fordm.get("salesID"));
							
							System.out.println(_forqr.get("rpNo") + " : " +_forqr.get("policyNo") + " : " + struct[5]);
							
							System.out.println("SET TEMPRP RECORD");
							
							_ftemp.set(' ');
							_ftemp.set("structure", 
									struct[0] + struct[1] + struct[2] + struct[3] + struct[4]);
							_ftemp.set("depositNo", struct[5]);
							_ftemp.set("type", "O");
							_ftemp.set("policyNo", _forqr.get("policyNo"));
							_ftemp.set("rpNo", _forqr.get("rpNo"));
							_ftemp.set("payPeriod", _forqr.get("payPeriod"));
							
							String iStartDate = _fordm.get("effectiveDate");
							// The due date is derived from the receipt's mode and payPeriod
							// together with the policy's effectiveDate.
							String dueDate = Insure.dueDate(_forqr.get("mode"), iStartDate, _forqr.get("payPeriod"));
							
							_ftemp.set("dueDate", dueDate);
							_ftemp.set("premium", _forqr.get("premium"));
							_ftemp.set("status", _forqr.get("currentStatus"));
							
							// get policy holder name.
							if (_fname.equal(_fordm.get("nameID"))) {
								String polName = Prename.getAbb(_fname.get("preName")).trim() +
											     _fname.get("firstName").trim() + " " + 
											     _fname.get("lastName").trim();
								_ftemp.set("polname",polName );
							}
							
							// policy belongs to another branch.
							if (!M.match(3, _fordm.get("branch"), 0, _branch, 0)) {
								_ftemp.set("transfer", "T");
							}
							
							System.out.println("before insert temprp");
							_ftemp.insert();
							
							System.out.println("ReceiptQuery ..... 10");
						}
					}
				}
				complete = _forqr.next();
			}
			
			
			// universal life receipts
			sKey = "A";
			// Universal life pass: same A, N, X walk and row layout, joined to the universal life
			// master and typed U.
			complete = _fuqr.great(sKey + _branch);

			while (complete) {
				yieldCount++;
				if (yieldCount >= 5000) {
					yieldCount = 0;
					Thread.sleep(1000);
				}

				if ((_fuqr.get("currentStatus").compareTo(sKey) != 0) ||
					(_fuqr.get("submitBranch").compareTo(_branch) != 0) ) {
					if (sKey.charAt(0) == 'A') {
						sKey = "N";
						
						complete = _fuqr.great(sKey + _branch);
						if (complete == false) {
							break;
						}
						if ((_fuqr.get("currentStatus").charAt(0) != 'N') ||
							(_fuqr.get("submitBranch").compareTo(_branch) != 0)) {
							sKey = "X";
							complete = _fuqr.great(sKey + _branch);
							if ((complete == false) || 
									(_fuqr.get("currentStatus").charAt(0) != 'X') ||
									(_fuqr.get("submitBranch").compareTo(_branch) != 0)) {
								break;
							}
						}
					}
					else if (sKey.charAt(0) == 'N') {
						sKey = "X";
						
						complete = _fuqr.great(sKey + _branch);
						if ((complete == false) || 
								(_fuqr.get("currentStatus").charAt(0) != 'X') ||
								(_fuqr.get("submitBranch").compareTo(_branch) != 0)) {
							break;
						}
					}
					else {
						break;
					}
				}
				
				// This is the negation of the skip test used in the first two passes, so the same
				// sysDate receipts are excluded.
				if ((M.cmps(_fuqr.get("sysDate").substring(0, 6), _month) <= 0) || 
						    		     !M.itis(_fuqr.get("sysDate").substring(6, 8), '0')) {
					if (M.itis(_fuqr.get("requestDate"), '0') && 
						_fuum.equal(_fuqr.get("policyNo")) &&
						"ABCFIJLOR".indexOf(_fuum.get("policyStatus1")) >= 0 &&
						M.cmps(_fuum.get("dueDate").substring(0, 6), _month) <= 0) {
						if ((M.match(3, _fuqr.get("rpNo"), 0, _branch, 0)) ||
  						   (M.match(3, _fuum.get("branch"), 0, _branch, 0))) {
							String[] struct = structObj.getStruct(_fuum.get("salesID"));
							
							_ftemp.set(' ');
							_ftemp.set("structure", 
									struct[0] + struct[1] + struct[2] + struct[3] + struct[4]);
							_ftemp.set("depositNo", struct[5]);
							_ftemp.set("type", "U");
							_ftemp.set("policyNo", _fuqr.get("policyNo"));
							_ftemp.set("rpNo", _fuqr.get("rpNo"));
							_ftemp.set("payPeriod", _fuqr.get("payPeriod"));
														
							String dueDate = Insure.dueDate(_fuqr.get("mode"), _fuum.get("effectiveDate"), 
										_fuqr.get("payPeriod"));
							
							_ftemp.set("dueDate", dueDate);
							_ftemp.set("premium", _fuqr.get("premium"));
							_ftemp.set("status", _fuqr.get("currentStatus"));									
							
							// get policy holder name.
							if (_fname.equal(_fuum.get("nameID"))) {
								String polName = Prename.getAbb(_fname.get("preName")).trim() +
									    	     _fname.get("firstName").trim() + " " +
									    	     _fname.get("lastName").trim();
								_ftemp.set("polname", polName);
							}
							
							// policy belongs to another branch.
							if (!M.match(3, _fuum.get("branch"), 0, _branch, 0)) {
								_ftemp.set("transfer", "T");
							}
							
							_ftemp.insert();
						}
					}
				}
				complete = _fuqr.next();
			}
			
			
			//----------------------- หา record ที่จะ output  --------------------------------------
			
			sKey = "A";
			// Unit link pass, identical in structure to the universal life pass but joined to the
			// unit link master and typed L.
			complete = _fuiuqr.great(sKey + _branch);

			while (complete) {
				yieldCount++;
				if (yieldCount >= 5000) {
					yieldCount = 0;
					Thread.sleep(1000);
				}

				if ((_fuiuqr.get("currentStatus").compareTo(sKey) != 0) ||
					(_fuiuqr.get("submitBranch").compareTo(_branch) != 0) ) {
					if (sKey.charAt(0) == 'A') {
						sKey = "N";
						
						complete = _fuiuqr.great(sKey + _branch);
						if (complete == false) {
							break;
						}
						if ((_fuiuqr.get("currentStatus").charAt(0) != 'N') ||
							(_fuiuqr.get("submitBranch").compareTo(_branch) != 0)) {
							sKey = "X";
							complete = _fuiuqr.great(sKey + _branch);
							if ((complete == false) || 
									(_fuiuqr.get("currentStatus").charAt(0) != 'X') ||
									(_fuiuqr.get("submitBranch").compareTo(_branch) != 0)) {
								break;
							}
						}
					}
					else if (sKey.charAt(0) == 'N') {
						sKey = "X";
						
						complete = _fuiuqr.great(sKey + _branch);
						if ((complete == false) || 
								(_fuiuqr.get("currentStatus").charAt(0) != 'X') ||
								(_fuiuqr.get("submitBranch").compareTo(_branch) != 0)) {
							break;
						}
					}
					else {
						break;
					}
				}
				
				if ((M.cmps(_fuiuqr.get("sysDate").substring(0, 6), _month) <= 0) || 
						    		     !M.itis(_fuiuqr.get("sysDate").substring(6, 8), '0')) {
					if (M.itis(_fuiuqr.get("requestDate"), '0') && 
						_fuivm.equal(_fuiuqr.get("policyNo")) &&
						"ABCFIJLOR".indexOf(_fuivm.get("policyStatus1")) >= 0 &&
						M.cmps(_fuivm.get("dueDate").substring(0, 6), _month) <= 0) {
						if ((M.match(3, _fuiuqr.get("rpNo"), 0, _branch, 0)) ||
  						   (M.match(3, _fuivm.get("branch"), 0, _branch, 0))) {
							String[] struct = structObj.getStruct(_fuivm.get("salesID"));
							
							_ftemp.set(' ');
							_ftemp.set("structure", 
									struct[0] + struct[1] + struct[2] + struct[3] + struct[4]);
							_ftemp.set("depositNo", struct[5]);
							_ftemp.set("type", "L");
							_ftemp.set("policyNo", _fuiuqr.get("policyNo"));
							_ftemp.set("rpNo", _fuiuqr.get("rpNo"));
							_ftemp.set("payPeriod", _fuiuqr.get("payPeriod"));
							
							String dueDate = Insure.dueDate(_fuiuqr.get("mode"), _fuivm.get("effectiveDate"), 
									_fuiuqr.get("payPeriod"));
							
							_ftemp.set("dueDate", dueDate);
							_ftemp.set("premium", _fuiuqr.get("premium"));
							_ftemp.set("status", _fuiuqr.get("currentStatus"));									
							
							// get policy holder name.
							if (_fname.equal(_fuivm.get("nameID"))) {
								String polName = Prename.getAbb(_fname.get("preName")).trim() +
									    	     _fname.get("firstName").trim() + " " +
									    	     _fname.get("lastName").trim();
								_ftemp.set("polname", polName);
							}
							
							// policy belongs to another branch.
							if (!M.match(3, _fuivm.get("branch"), 0, _branch, 0)) {
								_ftemp.set("transfer", "T");
							}
							
							_ftemp.insert();
						}
					}
				}
				complete = _fuiuqr.next();
			}
			
			
		}
		catch(Exception e) {
			System.out.println("Error in ReceiptQuery : " + e.getMessage());

			// The message is rethrown so makeReport's catch writes status 9; rows already inserted
			// remain in _ftemp.
			throw new Exception("Error in ReceiptQuery : " + e.getMessage());
		}
		finally {
			// All closes share one try, so the first close that throws stops the remaining ones,
			// and the exception is ignored.
			try {
				_fireqr.close(); _forqr.close(); _findm.close(); _fordm.close();
				_fuqr.close(); _fuiuqr.close(); _fuum.close(); _fuivm.close();
				_fname.close(); 
				
				structObj.closeFile();
			} catch(Exception e) {}
		}
		// _ftemp is still open here; its size is what makeReport checks next.
		System.out.println("Temp file size = " + _ftemp.fileSize());
		System.out.println("ReceiptQuery ..... 15");
	}
}
