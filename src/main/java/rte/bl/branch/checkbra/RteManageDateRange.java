/*
 * Builds per-branch audit files of loan, dividend, endowment, maturity and surrender payments over
 * a date range, and stores or reads back that range. In mode S, execute opens the four master
 * files into fields, runs the five build methods in a fixed order, then writes start and end dates
 * as one 16-character record. In mode F it only reads that record back. Each build method walks
 * half-month period files whose suffixes come from getNextPeriod, filters rows by branch, receiver
 * type and date, fills them in from the shared master and name files, and inserts them into its
 * own audit files; closeMaster runs after every execute call.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

/**
 * Per-call state lives in fields, so each execute call resets _branch, the dates and the master
 * handles that the build methods read.
 */
public class RteManageDateRange implements Task {
	/**
	 * _smtbra is the branch padded to four characters and used as the leading part of index-1
	 * search keys; these defaults hold only until execute sets them.
	 */
	String _smtbra = "000 ";
	String _branch = "000";
	/**
	 * Dates are eight-character strings whose last two characters are the day; getNextPeriod
	 * throws on any other length.
	 */
	String _startdate = "00000000";
	String _enddate = "00000000";

	/**
	 * _fdate holds the date-range file; the other four are master and name files opened only in
	 * mode S and shared by every build method for lookups by key.
	 */
	Mrecord _fdate = null;
	Mrecord _imast = null;
	Mrecord _omast = null;
	Mrecord _wmast = null;
	Mrecord _name = null;

	/**
	 * args[0] : mode -> S for start and -> F for fetch
	 * args[1] : index
	 * args[2] : branch
	 * args[3] : startDate(in case of mode S)
	 * args[4] : endDate(in case of mode S)
	 */
	public Result execute(Object arg) {
		// Stays code 2 when the mode is neither S nor F or when the date-range insert fails;
		// success gives code 0 and any exception gives -1.
		Result retval = new Result("Access Fail.", 2);
		try {
			String[] args = (String[]) arg;
			String mode = args[0];
			String index = args[1];
			_branch = args[2];
			// A three-character branch such as 012 gets a trailing space, so _smtbra plus a start
			// date forms a twelve-character key like "012 20240101".
			_smtbra = (_branch.length() == 3) ? _branch + " " : _branch;
			if (mode.charAt(0) == 'S') {
				_startdate = args[3];
				_enddate = args[4];

				// These must be open before the build calls below, which call equal on them
				// without checking for null.
				_imast = CFile.opens("indmast@mstpolicy");
				_omast = CFile.opens("ordmast@mstpolicy");
				_wmast = CFile.opens("whlmast@mstpolicy");
				_name = CFile.opens("name@mstperson");

				// build result
				buildAudLoan();
				buildAudDividend();
				buildAudEndowment();
				buildAudMature();
				buildAudSurrender();

				// The range record is written only after all five builds finish; an exception in
				// any of them skips it and returns -1, with the audit files built so far left in
				// place.
				CFile.build("daterange" + index + _branch + "@cbranch");
				_fdate = CFile.opens("daterange" + index + _branch + "@cbranch");
				// set(' ') blanks the buffer so only the daterange field carries data in the
				// inserted record.
				_fdate.set(' ');
				_fdate.set("daterange", _startdate + _enddate);
				if (_fdate.insert()) {
					retval = new Result("Insert DateRange", 0);
				}
				_fdate.close();
			} else if (mode.charAt(0) == 'F') {
				// If no 16-character record is found, the pair returned is whatever _startdate and
				// _enddate already held, initially 00000000 each.
				_fdate = CFile.openbuild("daterange" + index + _branch + "@cbranch");
				// The value is the start date followed by the end date, so characters 0 to 7 and 8
				// to 15 split it back.
				if (_fdate.first() && _fdate.get("daterange").length() == 16) {
					_startdate = _fdate.get("daterange").substring(0, 8);
					_enddate = _fdate.get("daterange").substring(8);
				}
				_fdate.close();
				// Code 0 is returned whether or not a record was read.
				retval = new Result(new String[] { _startdate, _enddate }, 0);
			}
		} catch (Exception e) {
			System.out.println("Error in RteManageDateRange : " + e.getMessage());
			return new Result(e.getMessage(), -1);
		} finally {
			// Runs on every path, including the exception return and mode F, where the master
			// fields were never opened.
			closeMaster();
		}

		return retval;
	}
	
	/**
	 * In mode F the first field is null, so its close throws and the empty catch absorbs it.
	 */
	void closeMaster() {
		try {
			_imast.close();
			_omast.close();
			_wmast.close();
			_name.close();
		} catch (Exception e) {}
	}

	/**
	 * Maps a date to a half-month period labelled day 15 or 30 of its month. With first set it
	 * returns the period holding the date: 20240110 gives 20240115 and 20240120 gives 20240130.
	 * Otherwise it returns the following period: 20240115 gives 20240130, and a day-30 date gives
	 * day 15 of the month DateInfo.nextMonth yields. Day 30 is used for every month, since the
	 * results serve as file-name suffixes.
	 */
	String getNextPeriod(String date, boolean first) throws Exception {
		String initial = "00000000";
		if (date.length() != 8) throw new Exception("Invalid date String : " + date);

		String result;
		// The two-digit day compares correctly as a string, so days 01 to 15 take the first
		// branch.
		if (M.cmps(date.substring(6), "15") <= 0) {
			if (first) {
				result = date.substring(0, 6) + "15";
			} else {
				result = date.substring(0, 6) + "30";
			}
		} else {
			if (first) {
				result = date.substring(0, 6) + "30";
			} else {
				result = DateInfo.nextMonth(date).substring(0, 6) + "15";
			}
		}

		return result;
	}

	/**
	 * Counts records across all build methods; every 5000th record pauses the scan one second, and
	 * the count carries over between methods and between calls on the same instance.
	 */
	int _sleep = 0;

	/**
	 * Fills audloani from the first request and transaction prefix and audloano from the other
	 * two, one row per non-system loan request that this branch both submitted and owns, up to the
	 * end date. Every half-month period and every prefix is visited, and each request is paired
	 * with its transaction by policy number plus loan date.
	 */
	void buildAudLoan() throws Exception {
		System.out.println("AUDLoan");
		//m-create audi,audo@cbranch
		CFile.build("audloani" + _branch + "@cbranch");
		CFile.build("audloano" + _branch + "@cbranch");
		Mrecord audI = CFile.opens("audloani" + _branch + "@cbranch");
		Mrecord audO = CFile.opens("audloano" + _branch + "@cbranch");
		try {

		//m-request file prefix... 0->I, 1->O, 2->W
		String[] p_request = new String[] { "lnrqsti", "lnrqsto", "lnrqstw" };

		//m-transaction file prefix... 0->I, 1->O, 2->W
		String[] p_transaction = new String[] { "lnrtrni", "lnrtrno", "lnrtrnw" };


		//m-for each month
		String _month = getNextPeriod(_startdate, true);
		// Periods continue while their year and month are not past the end date's. When the end
		// day is 15 or less, the break below drops that month's day-30 period: with end 20240610,
		// period 20240615 is visited but 20240630 is not.
		while (M.cmps(_month.substring(0, 6), _enddate.substring(0, 6)) <= 0) {
			System.out.println("_month = " + _month + "   _enddate = " + _enddate);
			// end date in first half of its month: skip that month's second half
			if (M.match(6, _month, 0, _enddate, 0) && M.cmps(_enddate.substring(6, 8), "15") <= 0 &&
			    M.cmps(_month.substring(6, 8), "15") > 0) {
				break;
			}
			System.out.println("month = " + _month);

			//m-for prefix (total 3 time)
			for (int i = 0; i < p_request.length; i++) {
				//m-open in month files
				Mrecord request = CFile.opens(p_request[i] + _month + "@srvservice");
				Mrecord transaction = null;
				try {
				transaction = CFile.opens(p_transaction[i] + _month + "@srvservice");

				//m-for each record
				request.start(1);
				System.out.println("before enter loop for great by key 1");
				// Index 1 is positioned with branch plus the overall start date, and the loop
				// reads forward until submitBranch changes or loanDate passes _enddate, so rows
				// are bounded by the whole range, not by the period.
				boolean even = request.great(_smtbra + _startdate);
				System.out.println("loan record : " + request.get("submitBranch") + "  " +
				                   request.get("loanDate") + "  " + request.get("policyNo") + "  " +
								   request.get("receiverType"));
				while (even && M.cmps(_branch, request.get("submitBranch")) == 0 &&
				              M.cmps(request.get("loanDate"), _enddate) <= 0) {
					System.out.println("loan record : " + request.get("submitBranch") + "  " +
									   request.get("loanDate") + "  " + request.get("policyNo") +
									   "  " + request.get("receiverType"));
					if ((++_sleep) >= 5000) { _sleep = 0; Thread.sleep(1000); }

					// if owner branch is not current branch then skip
					if (M.cmps(_branch, request.get("ownerBranch")) != 0) {
						even = request.next();
						continue;
					}

					//m-if receiver is system skip
					if (request.get("receiverType").charAt(0) != 'S') {
						System.out.println("in..loop .......");
						//m-insert record
						audI.set(' ');
						//m-copy
						Record ar = audI.copy();

						// The row is filled in a copy of audI's blanked buffer, and that same copy
						// is inserted into audO for the second and third prefixes.
						ar.set("policyNo", request.get("policyNo"));
						// Receiver names longer than 30 characters are cut to 30 for the represent
						// field.
						ar.set("represent", (request.get("receiver").length() <=30)?
													request.get("receiver"):
													request.get("receiver").substring(0, 30));
						ar.set("pstatus", request.get("policyStatus1"));
						ar.set("psdate", request.get("policyStatusDate1"));		
						ar.set("payPeriod", request.get("payPeriod"));
						// Stays zeros unless the policy is found in the master that matches prefix
						// i.
						ar.set("payDate", "00000000");
						if (i == 0) {
							if (_imast.equal(request.get("policyNo"))) { ar.set("payDate", _imast.get("payDate")); }
						} else if (i == 1) {
							if (_omast.equal(request.get("policyNo"))) { ar.set("payDate", _omast.get("payDate")); }
						} else if (i == 2) {
							if (_wmast.equal(request.get("policyNo"))) { ar.set("payDate", _wmast.get("payDate")); }
						}

						ar.set("loanDate", request.get("loanDate"));
						ar.set("loanYear", request.get("loanYear"));			
						ar.set("loan", M.setlen(request.get("loanAmount"), 8));

						//m-get loan & interest
						String hloan = "0";
						String interest = "0";
						if (transaction.equal(request.get("policyNo")+request.get("loanDate"))) {
							hloan =  M.setlen(transaction.get("loanAmount"), 8);
							interest = transaction.get("interest");
						}
						ar.set("hloan", hloan);
						ar.set("interest", interest);	
						ar.set("duty", request.get("duty"));
						// netPay is the loan amount less hloan, interest and duty: 10000 with
						// 2000, 150 and 30 gives 7820.
						String sum = M.addnum(M.addnum(hloan, interest), request.get("duty"));
						ar.set("netPay", M.subnum(request.get("loanAmount"), sum));

						//m-insert
						if (i == 0) audI.insert(ar);
						else audO.insert(ar);
						System.out.println("insert pass");
					}
					even = request.next();
				}

				} finally {
				//m-close in month files
				request.close();
				if (transaction != null) transaction.close();
				}
			}

			_month = getNextPeriod(_month, false);
		}
		} finally {
		audI.close();
		audO.close();
		}
	}

	void buildAudDividend() throws Exception {
		System.out.println("AUDDividend");
		//m-for each month
		String _month = getNextPeriod(_startdate, true);

		//m-create audi,audo@cbranch
		CFile.build("auddeti" + _branch + "@cbranch");
		CFile.build("auddeto" + _branch + "@cbranch");
		Mrecord audI = CFile.opens("auddeti" + _branch + "@cbranch");
		Mrecord audO = CFile.opens("auddeto" + _branch + "@cbranch");
		try {

		// Same period bounds as buildAudLoan, folded into the loop condition instead of a break.
		while (M.cmps(_month.substring(0, 6), _enddate.substring(0, 6)) <= 0 && 
			   (M.match(6, _month, 0, _enddate, 0) && M.cmps(_enddate.substring(6, 8), "15") <= 0 &&
			    M.cmps(_month.substring(6, 8), "15") > 0) == false) {

			//m-dividend transaction and detail
			Mrecord transaction = CFile.opens("dvtran" + _month + "@srvservice");
			Mrecord detail = null;
			try {
			detail = CFile.opens("dvdetl" + _month + "@srvservice");

			//m-for each record
			transaction.start(1);
			// Read forward from branch plus the overall start date until submitBranch changes or
			// receiveDate passes the end date.
			boolean even = transaction.great(_smtbra + _startdate);
			while (even && M.cmps(_branch, transaction.get("submitBranch")) == 0 &&
						   M.cmps(transaction.get("receiveDate"), _enddate) <= 0) {
				if ((++_sleep) >= 5000) { _sleep = 0; Thread.sleep(1000); }

				// if owner branch is not current branch then skip dividend to audi,o
				if (M.cmps(_branch, transaction.get("ownerBranch")) == 0) {
					//m-if receiver is system skip
					if (transaction.get("receiverType").charAt(0) != 'S') {
						//m-insert record
						audI.set(' ');
	
						Record ar = audI.copy();
						ar.set("policyNo", transaction.get("policyNo"));
						ar.set("represent", transaction.get("receiver"));
	
						//m-set default value
						String name = "";
						// These defaults are written when the policy type is not I, O or W or the
						// policy is missing from its master.
						String pstatus = " ";
						String psdate = "00000000";
						String payDate = "00000000";
						String pyear = "00";

						//m-find in master
						if (transaction.get("policyType").charAt(0) == 'I') {
							if (_imast.equal(transaction.get("policyNo"))) {
								pstatus = _imast.get("policyStatus1");
								psdate = _imast.get("policyStatusDate1");				
								name = _imast.get("nameID");
								// payDate is copied only when the transaction is for the master's
								// current payPeriod; otherwise it stays zeros.
								if (M.cmps(transaction.get("payPeriod"), _imast.get("payPeriod")) == 0) {
									payDate = _imast.get("payDate");
								}
							}
						} else if (transaction.get("policyType").charAt(0) == 'O') {
							if (_omast.equal(transaction.get("policyNo"))) {
								pstatus = _omast.get("policyStatus1");
								psdate = _omast.get("policyStatusDate1");
								name = _omast.get("nameID");
								if (M.cmps(transaction.get("payPeriod"), _omast.get("payPeriod")) == 0) {
									payDate = _omast.get("payDate");
								}
							}
						} else if (transaction.get("policyType").charAt(0) == 'W') {
							if (_wmast.equal(transaction.get("policyNo"))) {
								pstatus = _wmast.get("policyStatus1");
								psdate = _wmast.get("policyStatusDate1");
								name = _wmast.get("nameID");
								if (M.cmps(transaction.get("payPeriod"), _wmast.get("payPeriod")) == 0) {
									payDate = _wmast.get("payDate");
								}
							}
						}
						//m-change name to full name
						if (_name.equal(name)) {
							// When nameID is found in the name file it becomes the prefix
							// abbreviation, first name, a space and last name; otherwise the ID
							// read from the master is kept. Either way it is cut to 50 characters.
							name = Prename.getAbb(_name.get("preName")) + _name.get("firstName")
											+ " " + _name.get("lastName");
						}
						name = (name.length() > 50)? name.substring(0, 50) : name;
	
						//m-find in detail
						for (boolean more = detail.great(transaction.get("policyType") + transaction.get("policyNo"));
							 more && M.cmps(detail.get("policyNo"), transaction.get("policyNo")) == 0;
							 more = detail.next()) {
							 // Detail rows are found by policy type plus policy number and read
							 // while the policy number matches. Among rows with the same
							 // receiveDate the largest payYear wins, so payYears 03 and 05 give
							 // 05, and 00 stays if none match.
							 if (M.cmps(detail.get("receiveDate"), transaction.get("receiveDate")) == 0 &&
							 M.cmps(pyear, detail.get("payYear")) < 0) {
							 	pyear = detail.get("payYear");
							}
						}
	
						ar.set("name", name);
						ar.set("pstatus", pstatus);
						ar.set("psdate", psdate);
						ar.set("payPeriod", transaction.get("payPeriod"));
						ar.set("payDate", payDate);
						ar.set("receiveDate", transaction.get("receiveDate"));
						ar.set("pyear", pyear);
						ar.set("amount", transaction.get("totalAmount"));
						ar.set("interest", transaction.get("totalInterest"));
	
						//m-decide insert to audi,o
						if (transaction.get("policyType").charAt(0) == 'I') audI.insert(ar);
						else audO.insert(ar);
					}
				}

				even = transaction.next();
			}

			} finally {
			transaction.close();
			if (detail != null) detail.close();
			}

			_month = getNextPeriod(_month, false);
		}
		} finally {
		audI.close(); 
		audO.close();
		}
	}

	/**
	 * Fills the single oaudref file from pctran records of this branch, building each row directly
	 * in audRef's buffer rather than in a copy. Only the O master is consulted, so when the policy
	 * is absent there, name, status and pay date keep the blanks from set(' ').
	 */
	void buildAudEndowment() throws Exception {
		System.out.println("AUDEndowment");
		//m-create audo@cbranch
		CFile.build("oaudref" + _branch + "@cbranch");
		Mrecord audRef = CFile.opens("oaudref" + _branch + "@cbranch");
		try {

		//m-for each month
		String _month = getNextPeriod(_startdate, true);

		while (M.cmps(_month.substring(0, 6), _enddate.substring(0, 6)) <= 0 && 
			   (M.match(6, _month, 0, _enddate, 0) && M.cmps(_enddate.substring(6, 8), "15") <= 0 &&
			    M.cmps(_month.substring(6, 8), "15") > 0) == false) {
			//m-endowment transaction and detail
			Mrecord transaction = CFile.opens("pctran" + _month + "@srvservice");
			Mrecord detail = null;
			try {
			detail = CFile.opens("pcdetl" + _month + "@srvservice");
			//m-for each record
			transaction.start(1);
			// Bounded like the dividend scan: branch plus overall start date, up to a receiveDate
			// past the end date.
			boolean even = transaction.great(_smtbra + _startdate);
			while (even && M.cmps(_branch, transaction.get("submitBranch")) == 0 &&
						   M.cmps(transaction.get("receiveDate"), _enddate) <= 0) {
				if ((++_sleep) >= 5000) { _sleep = 0; Thread.sleep(1000); }

				// if owner branch is not current branch then skip
				if (M.cmps(_branch, transaction.get("ownerBranch")) != 0) {
					even = transaction.next();
					continue;
				}

				//m-if receiver is system skip
				if (transaction.get("receiverType").charAt(0) != 'S') {
					//m-insert record
					audRef.set(' ');
					audRef.set("policyNo", transaction.get("policyNo"));
					audRef.set("represent", transaction.get("receiver"));

					//m-find in master
					if (_omast.equal(transaction.get("policyNo"))) {
						// Unlike the other builders, no name is written when nameID is not found
						// in the name file.
						if (_name.equal(_omast.get("nameID"))) {
							String name = Prename.getAbb(_name.get("preName")) + _name.get("firstName")
											+ " " + _name.get("lastName");
							name = (name.length() > 50)? name.substring(0, 50) : name;
							audRef.set("name", name);
						}

						audRef.set("pstatus", _omast.get("policyStatus1"));
						audRef.set("psdate", _omast.get("policyStatusDate1"));
						
						if (M.cmps(transaction.get("payPeriod"), _omast.get("payPeriod")) == 0) {
							audRef.set("payDate", _omast.get("payDate"));
						}
					}

					//m-find in detail
					for (boolean more = detail.great(transaction.get("policyNo"));
							 more && M.cmps(detail.get("policyNo"), transaction.get("policyNo")) == 0;
							 more = detail.next()) {
							 // pyear is raised whenever a detail row with the same receiveDate has
							 // a larger payYear; here detail rows are keyed by policy number
							 // alone.
							 if (M.cmps(detail.get("receiveDate"), transaction.get("receiveDate")) == 0 &&
							 M.cmps(audRef.get("pyear"), detail.get("payYear")) < 0) {
								audRef.set("pyear", detail.get("payYear"));
							}
					}

					audRef.set("payPeriod", transaction.get("payPeriod"));
					audRef.set("receiveDate", transaction.get("receiveDate"));
					audRef.set("amount", transaction.get("totalAmount"));
					audRef.set("interest", transaction.get("totalInterest"));

					//m-insert to ref
					audRef.insert();
				}

				even = transaction.next();
			}

			} finally {
			transaction.close();
			if (detail != null) detail.close();
			}

			_month = getNextPeriod(_month, false);
		}
		} finally {
		audRef.close();
		}
	}

	/**
	 * Fills audmati from the first maturity prefix and audmato from the other two, for non-system
	 * receivers of this branch whose payDate is not after the end date. Each file is positioned by
	 * branch only, so the start date limits rows only through which period files are visited.
	 */
	void buildAudMature() throws Exception {
		System.out.println("AUDMature");
		//m-create audi,audo@cbranch
		CFile.build("audmati" + _branch + "@cbranch");
		CFile.build("audmato" + _branch + "@cbranch");
		Mrecord audI = CFile.opens("audmati" + _branch + "@cbranch");
		Mrecord audO = CFile.opens("audmato" + _branch + "@cbranch");
		try {

		//m-transaction file prefix... 0->I, 1->O, 2->W
		String[] p_transaction = new String[] { "mttrani", "mttrano", "mttranw" };

		//m-for each month
		String _month = getNextPeriod(_startdate, true);

		while (M.cmps(_month.substring(0, 6), _enddate.substring(0, 6)) <= 0 && 
			   (M.match(6, _month, 0, _enddate, 0) && M.cmps(_enddate.substring(6, 8), "15") <= 0 &&
			    M.cmps(_month.substring(6, 8), "15") > 0) == false) {
			//m-for prefix (total 3 time)
			for (int i = 0; i < p_transaction.length; i++) {
				//m-open in month files
				Mrecord transaction = CFile.opens(p_transaction[i] + _month + "@srvservice");
				try {

				//m-for each record
				transaction.start(1);
				// The key is the padded branch alone, and the loop stops only when submitBranch
				// changes; the end date is checked per row below.
				boolean even = transaction.great(_smtbra);
				while (even && M.cmps(_branch, transaction.get("submitBranch")) == 0) {
					if ((++_sleep) >= 5000) { _sleep = 0; Thread.sleep(1000); }

					// if owner branch is not current branch then skip
					if (M.cmps(_branch, transaction.get("ownerBranch")) == 0) {
						//m-if receiver is system skip
						if (transaction.get("receiverType").charAt(0) != 'S' && M.cmps(transaction.get("payDate"), _enddate) <= 0) {
							//m-set default value
							String name = "";
							String pstatus = " ";
							String psdate = "00000000";
							String payDate = "00000000";
							String pyear = "00";

							//m-insert record
							audI.set(' ');
	
							Record ar = audI.copy();
							ar.set("policyNo", transaction.get("policyNo"));
							ar.set("represent", transaction.get("receiver"));

							//m-find in master .. 0->I, 1->O, 2->W
							if (i == 0) {
								if (_imast.equal(transaction.get("policyNo"))) {
									pstatus = _imast.get("policyStatus1");
									psdate = _imast.get("policyStatusDate1");
									name = _imast.get("nameID");
									if (M.cmps(transaction.get("payPeriod"), _imast.get("payPeriod")) == 0) {
										payDate = _imast.get("payDate");
									}
									// For the first prefix, pyear is the pay-period year minus the
									// effective-date year, reduced by one when the effective month
									// is later than the pay-period month: payPeriod 202403 with
									// effectiveDate 20190815 gives 5, then 4.
									pyear = M.setlen(M.subnum(_imast.get("payPeriod").substring(0, 4),
															  _imast.get("effectiveDate").substring(0, 4)), 2);
									if (M.cmps(_imast.get("effectiveDate").substring(4, 6),
											   _imast.get("payPeriod").substring(4)) > 0) {
										pyear = M.dec(pyear);
									}
								}
							} else if (i == 1) {
								if (_omast.equal(transaction.get("policyNo"))) {
									pstatus = _omast.get("policyStatus1");
									psdate = _omast.get("policyStatusDate1");
									name = _omast.get("nameID");
									if (M.cmps(transaction.get("payPeriod"), _omast.get("payPeriod")) == 0) {
										payDate = _omast.get("payDate");
									}		
									// For the other prefixes pyear is the first two characters of
									// payPeriod, reduced by one unless mode occurs in the string
									// 19 or the rest of payPeriod equals mode, where a mode
									// starting with 0 is compared as 12: payPeriod 0506 with mode
									// 0 compares 06 with 12 and is reduced.
									pyear = _omast.get("payPeriod").substring(0, 2);
									if ("19".indexOf(_omast.get("mode")) < 0) {
										String period = _omast.get("mode");
										if (period.charAt(0) == '0') period = "12";
										if (M.cmps(_omast.get("payPeriod").substring(2), period) != 0) {
											pyear = M.dec(pyear);
										}
									}		
								}
							} else if (i == 2) {
								if (_wmast.equal(transaction.get("policyNo"))) {
									pstatus = _wmast.get("policyStatus1");
									psdate = _wmast.get("policyStatusDate1");
									name = _wmast.get("nameID");
									if (M.cmps(transaction.get("payPeriod"), _wmast.get("payPeriod")) == 0) {
										payDate = _wmast.get("payDate");
									}		
									pyear = _wmast.get("payPeriod").substring(0, 2);
									if ("19".indexOf(_wmast.get("mode")) < 0) {
										String period = _wmast.get("mode");
										if (period.charAt(0) == '0') period = "12";
										if (M.cmps(_wmast.get("payPeriod").substring(2), period) != 0) {
											pyear = M.dec(pyear);
										}
									}		
								}
							}
							//m-change name to full name
							if (_name.equal(name)) {
								name = Prename.getAbb(_name.get("preName")) + _name.get("firstName")
											+ " " + _name.get("lastName");
							}
							name = (name.length() > 50)? name.substring(0, 50) : name;
		
							ar.set("name", name);
							ar.set("pstatus", pstatus);
							ar.set("psdate", psdate);
							ar.set("payPeriod", transaction.get("payPeriod"));
							ar.set("payDate", payDate);
							// receiveDate takes the transaction's payDate, while the payDate field
							// holds the master's value.
							ar.set("receiveDate", transaction.get("payDate"));
							ar.set("pyear", pyear);	
							ar.set("amount", transaction.get("matureAmount"));
							// interest is addAmount only when addAmountFlag starts with I;
							// otherwise it is 0.
							if (transaction.get("addAmountFlag").charAt(0) == 'I') {
								ar.set("interest", transaction.get("addAmount"));
							} else {
								ar.set("interest", "0");
							}

							if (i == 0) audI.insert(ar);
							else audO.insert(ar);
						}
					}

					even = transaction.next();
				}

				} finally {
				//m-close in month files
				transaction.close();
				}

			}

			_month = getNextPeriod(_month, false);
		}

		} finally {
		audI.close();
		audO.close();
		}
	}

	/**
	 * Fills audsuri from the first surrender prefix and audsuro from the other two, keeping rows
	 * where this branch is both submit and owner branch, the receiver is not system and payDate is
	 * not after the end date. Name, status, pay date and pyear follow the same rules as
	 * buildAudMature; amount is surAmount and interest is always 0.
	 */
	void buildAudSurrender() throws Exception {
		System.out.println("AUDSurrender");
		//m-create audi,audo@cbranch
		CFile.build("audsuri" + _branch + "@cbranch");
		CFile.build("audsuro" + _branch + "@cbranch");
		Mrecord audI = CFile.opens("audsuri" + _branch + "@cbranch");
		Mrecord audO = CFile.opens("audsuro" + _branch + "@cbranch");
		try {

		//m-transaction file prefix... 0->I, 1->O, 2->W
		String[] p_transaction = new String[] { "srtrani", "srtrano", "srtranw" };

		//m-for each month
		String _month = getNextPeriod(_startdate, true);

		while (M.cmps(_month.substring(0, 6), _enddate.substring(0, 6)) <= 0 && 
			   (M.match(6, _month, 0, _enddate, 0) && M.cmps(_enddate.substring(6, 8), "15") <= 0 &&
			    M.cmps(_month.substring(6, 8), "15") > 0) == false) {
			//m-for prefix (total 3 time)
			for (int i = 0; i < p_transaction.length; i++) {
				//m-open in month files
				Mrecord transaction = CFile.opens(p_transaction[i] + _month + "@srvservice");
				try {

				//m-for each record
				boolean even = transaction.first();
				while (even) {
					if ((++_sleep) >= 5000) { _sleep = 0; Thread.sleep(1000); }

					// if (SubmitBranch is not current branch)  then skip
					// or if (OwnerBranch is not current branch) then skip
					if (M.cmps(_branch, transaction.get("submitBranch")) == 0 && M.cmps(_branch, transaction.get("ownerBranch")) == 0) {
						//m-if receiver is system skip
						if (transaction.get("receiverType").charAt(0) != 'S' &&
							M.cmps(transaction.get("payDate"), _enddate) <= 0) {
							//m-set default value
							String name = "";
							String pstatus = " ";
							String psdate = "00000000";
							String payDate = "00000000";
							String pyear = "00";
	
							//m-insert record
							audI.set(' ');
	
							Record ar = audI.copy();
							ar.set("policyNo", transaction.get("policyNo"));
							ar.set("represent", transaction.get("receiver"));
	
							//m-find in master .. 0->I, 1->O, 2->W
							if (i == 0) {
								if (_imast.equal(transaction.get("policyNo"))) {
									pstatus = _imast.get("policyStatus1");
									psdate = _imast.get("policyStatusDate1");
									name = _imast.get("nameID");
									if (M.cmps(transaction.get("payPeriod"), _imast.get("payPeriod")) == 0) {
										payDate = _imast.get("payDate");
									}
									// Same pyear rule as the first prefix in buildAudMature.
									pyear = M.setlen(M.subnum(_imast.get("payPeriod").substring(0, 4),
															  _imast.get("effectiveDate").substring(0, 4)), 2);
									if (M.cmps(_imast.get("effectiveDate").substring(4, 6),
											   _imast.get("payPeriod").substring(4)) > 0) {
										pyear = M.dec(pyear);
									}
								}
							} else if (i == 1) {
								if (_omast.equal(transaction.get("policyNo"))) {
									pstatus = _omast.get("policyStatus1");
									psdate = _omast.get("policyStatusDate1");
									name = _omast.get("nameID");
									if (M.cmps(transaction.get("payPeriod"), _omast.get("payPeriod")) == 0) {
										payDate = _omast.get("payDate");
									}		
									pyear = _omast.get("payPeriod").substring(0, 2);
									if ("19".indexOf(_omast.get("mode")) < 0) {
										String period = _omast.get("mode");
										if (period.charAt(0) == '0') period = "12";
										if (M.cmps(_omast.get("payPeriod").substring(2), period) != 0) {
											pyear = M.dec(pyear);
										}
									}		
								}
							} else if (i == 2) {
								if (_wmast.equal(transaction.get("policyNo"))) {
									pstatus = _wmast.get("policyStatus1");
									psdate = _wmast.get("policyStatusDate1");
									name = _wmast.get("nameID");
									if (M.cmps(transaction.get("payPeriod"), _wmast.get("payPeriod")) == 0) {
										payDate = _wmast.get("payDate");
									}		
									pyear = _wmast.get("payPeriod").substring(0, 2);
									if ("19".indexOf(_wmast.get("mode")) < 0) {
										String period = _wmast.get("mode");
										if (period.charAt(0) == '0') period = "12";
										if (M.cmps(_wmast.get("payPeriod").substring(2), period) != 0) {
											pyear = M.dec(pyear);
										}
									}		
								}
							}
							//m-change name to full name
							if (_name.equal(name)) {
								name = Prename.getAbb(_name.get("preName")) + _name.get("firstName")
											+ " " + _name.get("lastName");
							}
							name = (name.length() > 50)? name.substring(0, 50) : name;
		
							ar.set("name", name);
							ar.set("pstatus", pstatus);
							ar.set("psdate", psdate);
							ar.set("payPeriod", transaction.get("payPeriod"));
							ar.set("payDate", payDate);
							ar.set("receiveDate", transaction.get("payDate"));
							ar.set("pyear", pyear);	
							ar.set("amount", transaction.get("surAmount"));
							ar.set("interest", "0");

							if (i == 0) audI.insert(ar);
							else audO.insert(ar);
						}
					}

					even = transaction.next();
				}

				} finally {
				//m-close in month file
				transaction.close();
				}

			}

			// The next period's files are opened on the following pass, until the loop bounds stop
			// it.
			_month = getNextPeriod(_month, false);
		}

		} finally {
		audI.close();
		audO.close();
		}
	}
}
