/*
 * Builds a report of policies whose sales agent is being changed. For each policy that qualifies,
 * it writes a transfer audit row, registers an outgoing book through SaveBook and stores the
 * holder's name, two-line address and book number in a temp file keyed by policyNo. makeReport
 * chooses one of two paths from the optional move flag. The plain path reads the policy master
 * from a given key on index 3, and the move path scans a fixed logID range of a log master. Each
 * path must open files before its keep method runs, because the two share the Mrecord fields.
 * closeFile runs last on every path.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.branch.SaveBook;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class CustomerCareTemp142 implements InterfaceRpt {

	Mrecord
		_fmove,
		_fmast,
		_fname,
		_faddr,
		_ftcon;
	TempMasicFile
		_ftemp;

	String[]
		_tmpfield = {"policyNo", "bookNo", "preName", "firstName", "lastName",
			"address1", "address2"},
		_key0 = {"policyNo"};

	int[]
		_tmplen = {8, 15, 20, 30, 30, 180, 180};

	/**
	 * param must hold at least 13 entries. Entries 13 and 14 are read only when the length is 15
	 * or more, so an array of length 14 still uses the defaults "N" and "000000".
	 */
	public void makeReport(String[] param) throws Exception {
		for (int i=0; i<param.length; i++)
			System.out.println("param ["+i+"]  : "+param[i]);

		String
			optiLvl = param[0],			//  [0]
			rcID = param[1],			//  [1]
			reportID = param[2],		//  [2]
			polType = param[3],			//  [3]
			rptMode = param[4],			//  [4]
			policyNo = param[5],		//  [5]
			origSalesID = param[6],		//  [6] salesID
			newSalesNo = param[7],		//  [7] depositNo
			answerTo = param[8],		//  [8] answerTo
			remDesc1 = param[9],		//  [9] remDesc1
			remDesc2 = param[10],		//  [10] remDesc2
			bookType = param[11],		//  [11] book type
			bookBranch = param[12], 	//  [12] book branch
			// [*] optional param - get from call refer
			moved = "N",				//  [*]
			serial = "000000";			//  [*]

		// got move
		if (param.length >= 15) {
			moved = param[13];			//  [13]
			serial = param[14];			//  [14]
		}

		// set to local
		PublicRte.setRemote(false);

		// Any exception escaping the open or keep steps, including the RuntimeException wrapped
		// around a failed sales lookup, is turned into report status 9 instead of being rethrown.
		try {
			// complete process
			if (moved.charAt(0) == 'M') {			// got move
				// Only a first character of 'M' selects the move path. Any other value, including
				// the default "N", takes the plain path.
				openFileByMove(polType, rcID, serial);
				keepRecordToTempByMove(polType, rptMode, policyNo,
					origSalesID, newSalesNo, answerTo,
					remDesc1, remDesc2, bookType, bookBranch);

			} else {
				openFile(polType, rcID);
				keepRecordToTemp(polType, rptMode, policyNo,
					origSalesID, newSalesNo, answerTo,
					remDesc1, remDesc2, bookType, bookBranch);
			}

			// Status 1 means at least one row was kept and copied out under reportID. Status 2
			// means the run finished with an empty temp file.
			if (_ftemp.fileSize() != 0) {
				// save to temp file
				RteRpt.recToTemp(_ftemp, reportID);

				// save to report status
				RteRpt.insertReportStatus(rcID, reportID, 1);
			} else {
				// save to report status
				RteRpt.insertReportStatus(rcID, reportID, 2);
			}
		} catch (Exception e) {
			// error complete process
			RteRpt.insertReportStatus(rcID, reportID, 9);
		} finally {
			// Runs after the status has been written, whether or not the run failed.
			closeFile();
		}
	}

	// open file
	void openFileByMove(String type, String reportID, String serial)
		throws Exception {
		System.out.println("openFileByMove");
		String mast = type.charAt(0) == 'I' ? "logindmast@mstlogfile" :
					  type.charAt(0) == 'O' ? "logordmast@mstlogfile" :
					  type.charAt(0) == 'W' ? "logwhlmast@mstlogfile" : "";
		if (mast.length() == 0) {
			throw new Exception("Can not define policy type !!!");
		} else {
			// openFile runs first so that the name, address, audit and temp files exist. The
			// policy master it opened is then closed and replaced by the log master, and the index
			// set there with start(3) is not applied to the replacement.
			openFile(type, reportID);
			_fmast.close();
			_fmast = CFile.opens(mast);
			// The move file name embeds the serial. For example, serial "000123" opens
			// "move000123@cbranch".
			_fmove = CFile.opens("move"+serial+"@cbranch");
		}
	}

	void openFile(String type, String reportID) throws Exception {
		System.out.println("openFile");
		// Only the first character of type is checked, so "Ind" and "I" both pick the same master.
		// An empty type makes charAt throw before any file is opened.
		String mast = type.charAt(0) == 'I' ? "indmast@mstpolicy" :
					  type.charAt(0) == 'O' ? "ordmast@mstpolicy" :
					  type.charAt(0) == 'W' ? "whlmast@mstpolicy" : "";
		if (mast.length() == 0) {
			throw new Exception("Can not define policy type !!!");
		} else {
			_fmast = CFile.opens(mast);
			// Index 3 is the key that equal and great in keepRecordToTemp search on.
			_fmast.start(3);
			_fname = CFile.opens("name@mstperson");
			_faddr = CFile.opens("address@mstperson");
			String tdat = DateInfo.sysDate();
			// The audit file is chosen by the first six characters of the system date, so every
			// run with the same prefix appends to the same file.
			_ftcon = CFile.opens("transferconclude"+tdat.substring(0,6)+"@cbranch");

			// temp file
			_ftemp = new TempMasicFile(reportID, _tmpfield,_tmplen);
			_ftemp.setNoOfKey(1);
			_ftemp.setKey(0,false,false,_key0);
			_ftemp.buildTemp();
		}
	}

	// close file
	void closeFile() {
		try {
			_fmast.close();
			_fname.close();
			_faddr.close();
			_ftcon.close();
			_ftemp.close();
			_fmove.close();
		} catch (Exception e) {}
	}

	void keepRecordToTempByMove(
		String policyType, 					// (I, O, W)
		String singleMultiple, 				// S = single
		String singlePolicyNo,
		String oldSalesNo,
		String newSalesNo,
		String changeReason,
		String otherReason,
		String note,
		String bookType,
		String bookBranch) {

		boolean canGetIt;

		String
			bookSubject = M.stou("\u00e1\u00a8\u00e9\u00a7\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00bc\u00d9\u00e9\u00e3\u00cb\u00e9\u00ba\u00c3\u00d4\u00a1\u00d2\u00c3"),
			tdat = DateInfo.sysDate(),
			oSalesID = "", nSalesID = "";

		// A failed sales lookup ends the run, which is then recorded with status 9.
		try {
			// A single BraSales object serves both lookups. Each salesID is read right after its
			// own getByDepositNo call, before the object is reused.
			BraSales bras = new BraSales();
			bras.getByDepositNo(bookBranch, oldSalesNo);
			oSalesID = bras.getSnRec("salesID");

			bras.getByDepositNo(bookBranch, newSalesNo);
			nSalesID = bras.getSnRec("salesID");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// The bounds are inclusive, because the loop keeps going while the logID compares at most
		// equal to keyEnd. The open step has already rejected types other than I, O or W.
		String keyStart = policyType.charAt(0) == 'I' ? "0003818883" :
						  policyType.charAt(0) == 'O' ? "0003818568" :
						  policyType.charAt(0) == 'W' ? "0003818993" : "";

		String keyEnd = policyType.charAt(0) == 'I' ? "0003818992" :
						policyType.charAt(0) == 'O' ? "0003818882" :
						policyType.charAt(0) == 'W' ? "0003819029" : "";

		// read file
		for (canGetIt = _fmast.equalGreat(keyStart);
		   canGetIt && M.cmps(_fmast.get("logID"), keyEnd) <= 0;
		   canGetIt=_fmast.next()) {
			// check implicit sales
			if (M.cmps(_fmast.get("branch")+_fmast.get("salesID"),
			    bookBranch+oSalesID) == 0) {

				// check single
				if (singleMultiple.charAt(0) == 'S' &&
				   M.cmps(_fmast.get("policyNo"),
				   singlePolicyNo.substring(11)) != 0)
					continue;

				// name and address
				if (_fname.equal(_fmast.get("nameID")) &&
				   _faddr.equal(_fmast.get("contactAddressID"))) {

					// format address
					String[] addr =
						AddressFnc.format2LineAddress(false,
						_faddr.get("address"),
						_faddr.get("tumbon"),
						_faddr.get("zipCode")
						);

					// keep book
					String bookRemark =
						policyType+":"+_fmast.get("policyNo")+":"+oldSalesNo+":"+
						newSalesNo+":"+changeReason+":"+otherReason+":"+note;
					String bookNo;

					// The audit row is inserted before the book. If SaveBook or a temp insert then
					// throws, that audit row stays, the error is only printed and the scan goes on
					// with the next record.
					try {
						// update for audit
						_ftcon.set(' ');
						_ftcon.set("branch", bookBranch);
						_ftcon.set("date", tdat);
						_ftcon.set("reason", otherReason);
						_ftcon.set("policyNo", _fmast.get("policyNo"));
						_ftcon.set("oldSalesID", oSalesID);
						_ftcon.set("newSalesID", nSalesID);
						_ftcon.set("reserve", policyType);
						_ftcon.insert();

						// save book
						String bookSn = SaveBook.insertBook(
							_fmast.get("branch"),
							"9999",
							bookType,
							"I",
							bookRemark,
							bookSubject,
							"");
						// The book number joins the policy's branch, the serial returned by
						// SaveBook and the first four characters of the date. For example, branch
						// "B01" and serial "77" give "B01/77/" followed by those four characters.
						bookNo = _fmast.get("branch")+"/"+
								 bookSn+"/"+
								 tdat.substring(0,4);

						// insert to temp
						_ftemp.set(' ');
						_ftemp.set("policyNo", _fmast.get("policyNo"));
						_ftemp.set("bookNo", bookNo);
						_ftemp.set("preName", _fname.get("preName"));
						_ftemp.set("firstName", _fname.get("firstName"));
						_ftemp.set("lastName", _fname.get("lastName"));
						_ftemp.set("address1", addr[0]);
						_ftemp.set("address2", addr[1]);
						_ftemp.insert();
					} catch (Exception ex) {
						System.out.println("Error in CustomerCareTemp : "+ex.getMessage());
					}
				}

				// In single mode the scan stops at the first record whose sales and policy both
				// match, even when its name or address was not found.
				if (singleMultiple.charAt(0) == 'S') break;
			}
		}
	}

	/**
	 * Unlike the move variant, this one seeks straight to singlePolicyNo. The text is used either
	 * as an exact key or as a starting point, and only records that pass the status check are
	 * booked.
	 */
	void keepRecordToTemp(
		String policyType, 					// (I, O, W)
		String singleMultiple, 				// S = single
		String singlePolicyNo,
		String oldSalesNo,
		String newSalesNo,
		String changeReason,
		String otherReason,
		String note,
		String bookType,
		String bookBranch) {

		boolean canGetIt;

		String
			bookSubject = M.stou("\u00e1\u00a8\u00e9\u00a7\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00bc\u00d9\u00e9\u00e3\u00cb\u00e9\u00ba\u00c3\u00d4\u00a1\u00d2\u00c3"),
			tdat = DateInfo.sysDate(),
			oSalesID = "", nSalesID = "";

		try {
			BraSales bras = new BraSales();
			bras.getByDepositNo(bookBranch, oldSalesNo);
			oSalesID = bras.getSnRec("salesID");

			bras.getByDepositNo(bookBranch, newSalesNo);
			nSalesID = bras.getSnRec("salesID");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		int mastcount = 0;
		// read file
		canGetIt =
			singleMultiple.charAt(0) == 'S' ?	// single
			_fmast.equal(singlePolicyNo) :
			_fmast.great(singlePolicyNo);		// multiple salesNo

		// retry single policy with "Y" inserted after the tenth character
		if (singleMultiple.charAt(0) == 'S' && !canGetIt) {
			// Requires at least 10 characters. For example, "ABCDEFGHIJ1234" becomes
			// "ABCDEFGHIJY1234", and this new value also drives the loop's M.match check.
			singlePolicyNo = singlePolicyNo.substring(0,10)+"Y"+
							 singlePolicyNo.substring(10);
			canGetIt = _fmast.equal(singlePolicyNo);
		}

		// The loop runs only while M.match, called with length 10, the search key and the current
		// record's salesID, succeeds. The first record that fails it ends the scan.
		while (
			canGetIt &&
			M.match(10, singlePolicyNo, 0, _fmast.get("salesID"), 0)) {

			boolean lapsed = false;

			// indexOf matches substrings, so an empty policyStatus1 returns 0 and counts as not
			// lapsed. It never reaches the charAt on the next branch.
			if ("IABEJRU".indexOf(_fmast.get("policyStatus1")) >= 0) {
				lapsed = false;
			} else if (_fmast.get("policyStatus1").charAt(0) == 'L' &&
				_fmast.get("policyStatus2").length() > 0 &&
				_fmast.get("policyStatus2").charAt(0) == ' ') {
				lapsed = false;
			} else lapsed = true;

			// name and address
			if (!lapsed &&
				_fname.equal(_fmast.get("nameID")) &&
				_faddr.equal(_fmast.get("contactAddressID"))) {

				// format address
				String[] addr =
					AddressFnc.format2LineAddress(false,
					_faddr.get("address"),
					_faddr.get("tumbon"),
					_faddr.get("zipCode")
					);

				// keep book
				String bookRemark =
					policyType+":"+_fmast.get("policyNo")+":"+oldSalesNo+":"+
					newSalesNo+":"+changeReason+":"+otherReason+":"+note;
				String bookNo;

				try {
					// update for audit
					_ftcon.set(' ');
					_ftcon.set("branch", bookBranch);
					_ftcon.set("date", tdat);
					_ftcon.set("reason", otherReason);
					_ftcon.set("policyNo", _fmast.get("policyNo"));
					_ftcon.set("oldSalesID", oSalesID);
					_ftcon.set("newSalesID", nSalesID);
					_ftcon.set("reserve", policyType);
					_ftcon.insert();

					// save book
					String bookSn = SaveBook.insertBook(
						_fmast.get("branch"),	// from branch
						"9999",					// from section
						bookType,				// book type
						"I",					// to section
						bookRemark,				// remark
						bookSubject,			// subject (pass data)
						"");					// remark2
					bookNo = _fmast.get("branch")+"/"+
							 bookSn+"/"+
							 tdat.substring(0,4);

					// insert to temp
					_ftemp.set(' ');
					_ftemp.set("policyNo", _fmast.get("policyNo"));
					_ftemp.set("bookNo", bookNo);
					_ftemp.set("preName", _fname.get("preName"));
					_ftemp.set("firstName", _fname.get("firstName"));
					_ftemp.set("lastName", _fname.get("lastName"));
					_ftemp.set("address1", addr[0]);
					_ftemp.set("address2", addr[1]);
					_ftemp.insert();
				} catch (Exception ex) {
					System.out.println("Error in CustomerCareTemp : "+ex.getMessage());
				}
			}

			// In single mode only the one record found by the seek is handled, lapsed or not.
			if (singleMultiple.charAt(0) == 'S') break;

			canGetIt = _fmast.next();
		}

		// test
		System.out.println("NNNNNNNNNN");
	}
}
