/*
 * Builds a temporary report file for one deposit number, and optionally for every active deposit
 * under the same unit. Each row is a fixed-width record for a policy of one policy type or for a
 * qualifying new-business application, with its premium, due date and an uncount flag. makeReport
 * unpacks the argument array into fields, then calls openFile, keepRecordToTemp and
 * RteRpt.recToTemp in that order, and closeFile runs last in every case. The open file cursors are
 * fields shared by these methods, so openFile must succeed before keepRecordToTemp can read
 * anything. Report status 1 is recorded when the whole sequence succeeds, and status 9 when any
 * step in it throws.
 */
package rte.bl.branch.book;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.TLPlan;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.newcase.NCR;
import rte.bl.branch.income.MasterPremium;
import rte.bl.branch.income.UniversalPremium;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;
import rte.bl.branch.income.Effective;
import utility.underwrite.UNW;

public class PrintMoveTemp implements InterfaceRpt {

	/**
	 * Opened only when the policy type starts with I, O, W or U, so it stays null for other types
	 * and closeFile checks for that.
	 */
	Mrecord _fmast;
	Mrecord _fextra;
	Mrecord _fnbapp;
	Mrecord _fns101;
	Effective effective;
	TempMasicFile _ftemp;
	/**
	 * Column names of each temp row, paired by index with _templen, so both arrays must keep the
	 * same length (12) and order; the widths add up to 71 characters per row.
	 */
	String[] _tempfield = { "depositNo", "policyNo", "policyStatus",
			"effectiveDate", "payPeriod", "mode", "rpNo", "premium",
			"planCode", "dueDate", "tabianLapseFlag", "uncountFlag" };
	/**
	 * The temp file's only key, set in openFile: deposit number followed by policy number.
	 */
	String[] _key0 = { "depositNo", "policyNo" };
	int[] _templen = { 5, 8, 1, 8, 6, 1, 12, 10, 4, 8, 1, 7 };

	String _strremote, _appserver, _filename, _poltype, _printtype, _month,
			_rbranch, _depno, _directCode, _unitCode, _allinstr, _branch;

	/**
	 * by must hold at least ten entries, read in the fixed order below; _printtype and _allinstr
	 * are later tested by their first character only.
	 */
	public void makeReport(String[] by) throws Exception {

		_strremote = by[0];
		_appserver = by[1];
		_filename = by[2];
		_poltype = by[3];
		_printtype = by[4];
		_month = by[5];
		_rbranch = by[6];
		_depno = by[7];
		_allinstr = by[8];
		_branch = by[9];
		effective = new Effective();

		// Only the exact string "false" turns remote mode off; any other value, including "False",
		// turns it on.
		if (_strremote.compareTo("false") == 0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);

		try {
			openFile();
			keepRecordToTemp();
			System.out.println("Begin RteRpt.recToTemp ......." + _filename
					+ "  tempfile size = " + _ftemp);
			// Runs only after keepRecordToTemp has filled the temp file, and copies its rows into
			// the report named by _filename.
			RteRpt.recToTemp(_ftemp, _filename);
			System.out.println("RteRpt.recToTemp .......  Finish");
			RteRpt.insertReportStatus(_appserver, _filename, 1);
		} catch (Exception e) {
			System.out.println("PrintMoveTempError :: " + e.getMessage());
			RteRpt.insertReportStatus(_appserver, _filename, 9);
		} finally {
			closeFile();
		}
	}

	/**
	 * Picks the master file from the first letter of the policy type and positions it on index 3,
	 * which keepRecordToTemp searches with a sales-ID prefix. The extra-premium and application
	 * files are opened for every type, and the temp file is built last with its single key.
	 */
	void openFile() throws Exception {
		if (_poltype.charAt(0) == 'I' || _poltype.charAt(0) == 'O'
				|| _poltype.charAt(0) == 'W' || _poltype.charAt(0) == 'U') {
			String fname = (_poltype.charAt(0) == 'I') ? "indmast@mstpolicy"
					: (_poltype.charAt(0) == 'O') ? "ordmast@mstpolicy"
							: (_poltype.charAt(0) == 'W') ? "whlmast@mstpolicy"
									: (_poltype.charAt(0) == 'U') ? "universallife@universal"
											: "";

			if (fname.length() == 0)
				throw new Exception("Policy Type is not declare.");

			_fmast = CFile.opens(fname);
			_fmast.start(3);

			System.out.println("Open master ok. ... fname = " + fname);
		}
		_fextra = CFile.opens("extrapremium@mstpolicy");
		_fnbapp = CFile.opens("nbapplication@cbranch");
		// Index 2 is searched with a sales-ID prefix when applications are read.
		_fnbapp.start(2);

		System.out.println("open nbapp ok");
		_ftemp = new TempMasicFile(_appserver, _tempfield, _templen);
		_ftemp.setNoOfKey(1);
		_ftemp.setKey(0, false, false, _key0);
		_ftemp.buildTemp();

		System.out.println("build temp ok");
	}

	/**
	 * Closes whatever was opened; an exception on any close is swallowed, and it skips the closes
	 * that follow it.
	 */
	void closeFile() {
		try {
			if (_fmast != null)
				_fmast.close();
			_fextra.close();
			_fnbapp.close();
			_ftemp.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Gathers the (salesID, depositNo) pairs to report. For each pair it walks that agent's master
	 * policies, or unit-link records for other types, and then the agent's new-business
	 * applications, inserting one temp row for each item that passes the filters. Any exception is
	 * logged and rethrown, so makeReport records status 9.
	 */
	void keepRecordToTemp() throws Exception {
		try {
			Vector _depall = new Vector();

			BraSales sales = new BraSales();
			sales.getByDepositNo(_branch, _depno);
			String snRec = "";
			String unitCode = "";

			// A structure ID starting with 'B' is used directly as the unit code; otherwise the
			// unit is looked up through getStruct and getSnUnit.
			snRec = sales.getSnRec("strID");
			if (snRec.charAt(0) != 'B') {
				sales.getStruct();
				unitCode = sales.getSnUnit("strID");
			} else {
				unitCode = sales.getSnRec("strID");
			}

			// The requested deposit is always the first pair, stored as {salesID, depositNo}.
			_depall.addElement(new String[] { sales.getSnRec("salesID"),
					sales.getSnRec("depositNo") });

			// With 'A', a structure entry whose index-7 field starts with 'A' is added when its
			// agent's parentStrID matches unitCode in the first 10 characters.
			if (_allinstr.charAt(0) == 'A') {
				Vector _dep = sales.getDepInStruct(false);
				System.out.println("PrintMoveTemp .......  unitCode : "
						+ unitCode);

				for (int i = 0; i < _dep.size(); i++) {
					String[] _tmp = (String[]) _dep.elementAt(i);

					if (_tmp[7].charAt(0) == 'A') {
						sales = new BraSales();
						sales.getBySalesID(_tmp[2]);
						if (M.match(10, sales.getSnRec("parentStrID"),
								0, unitCode, 0)) {
							_depall.addElement(new String[] { _tmp[2], _tmp[1] });
						}
					}
				}
			}

			Object _fprddir = null;
			ArrayList list = new ArrayList();

			for (int p = 0; p < _depall.size(); p++) {
				String[] dep = (String[]) _depall.elementAt(p);
				System.out.println("salesid == " + dep[0]);
				int num_key = 0;

				if (_poltype.charAt(0) == 'I' || _poltype.charAt(0) == 'O'
						|| _poltype.charAt(0) == 'W'
						|| _poltype.charAt(0) == 'U') {

					// Positions on the first master record after this sales ID plus "N00000000"
					// and reads forward until the first 10 characters of salesID differ, so only
					// this agent's policies are visited.
					boolean found = _fmast.great(dep[0] + "N00000000");
					System.out.println(_fmast.get("policyNo"));

					for (; found; found = _fmast.next()) {
						if (!M.match(10, dep[0], 0,
								_fmast.get("salesID"), 0))
							break;

						System.out.println("watch for policyNo = "
								+ _fmast.get("policyNo"));

						// A nonzero print type keeps only policies whose Effective.isInforce
						// result equals that digit; print type '0' keeps every policy except those
						// whose policyStatus1 is found in "DKMX#*".
						if (_printtype.charAt(0) != '0') {
							int policyInforce = effective.isInforce(_poltype,
									_fmast.copy(), _month);

							if (policyInforce != Integer.parseInt(_printtype))
								continue;
						} else {
							if ("DKMX#*".indexOf(_fmast.get("policyStatus1")) >= 0)
								continue;
						}

						String mode = (_poltype.charAt(0) == 'I') ? "0"
								: _fmast.get("mode");

						String dueDate = (_poltype.charAt(0) == 'I') ? DateInfo
								.nextMonth(_fmast.get("payPeriod") + "01", 1)
								: _fmast.get("dueDate");

						// Pay years come from pPayYear when the plan's payType starts with '0',
						// otherwise from payYear at the insured age. Adding them to the effective
						// year gives the date on which payment ends, e.g. effectiveDate 20100315
						// with 10 pay years gives 20200315.
						TLPlan plan = PlanSpec.getPlan(_fmast.get("planCode"));
						String tempPayPeriod = (plan.payType().charAt(0) == '0') ? plan
								.pPayYear()
								: plan.payYear(_fmast.get("insuredAge"));

						String tempEffDate = M.addnum(
								_fmast.get("effectiveDate").substring(0, 4),
								tempPayPeriod)
								+ _fmast.get("effectiveDate").substring(4);
						// Once the due date reaches that end date the policy counts as fully paid,
						// and unless the plan is PA or YRT its due date is written as all zeros.
						if (M.cmps(dueDate, tempEffDate) >= 0) { // full pay
							if (!PlanType.isPAPlan(_fmast.get("planCode"))) { // not PA
								if (!PlanType.isYRT(_fmast.get("planCode"))) { // not YRT
									dueDate = "00000000";
								}
							}
						}

						System.out.print(_branch + dep[1]
								+ " insert temp policyNo "
								+ _fmast.get("policyNo"));

						_ftemp.set(' ');
						_ftemp.set("depositNo", dep[1]);
						_ftemp.set("policyNo", _fmast.get("policyNo"));
						_ftemp.set("policyStatus", _fmast.get("policyStatus1"));
						_ftemp.set("effectiveDate", _fmast.get("effectiveDate"));
						_ftemp.set("payPeriod", _fmast.get("payPeriod"));
						_ftemp.set("mode", mode);
						_ftemp.set("rpNo", _fmast.get("rpNo"));

						// The starting premium is regularPremium for type U and lifePremium
						// otherwise; type W keeps it, because none of the branches below match W.
						String tempPremium = "0";

						if (_poltype.charAt(0) == 'U') {
							tempPremium = _fmast.get("regularPremium");
						} else {
							tempPremium = _fmast.get("lifePremium");
						}

						if (_poltype.charAt(0) == 'O') {

							// A single-premium ordinary plan adds extraPremium when the
							// extra-premium record keyed by policy number, a fixed code and "01"
							// exists. Other ordinary plans take MasterPremium's net premium for
							// the trimmed payPeriod and fall back to lifePremium if that call
							// throws.
							if (PlanType.isSinglePremiumPlan(_fmast
									.get("planCode"))) {

								boolean isFoundSinglePremium = _fextra
										.equal(_fmast.get("policyNo") + M.stou("\u00aa\u00c7 ")
												+ "01");
								if (isFoundSinglePremium) {
									tempPremium = M.addnum(tempPremium,
											_fextra.get("extraPremium"));
								}
							} else {
								try {
									MasterPremium _premium = new MasterPremium(
											_fmast.get("policyNo"), _fmast
													.get("payPeriod").trim());

									_premium.premiumMaster(_fmast
											.get("policyNo"), _fmast
											.get("payPeriod").trim());
									tempPremium = _premium.netPremium();
									System.out.println("_premium = "
											+ tempPremium);
								} catch (Exception e) {
									System.out
											.println("Error while call MasterPremium : "
													+ e.getMessage());
									tempPremium = _fmast.get("lifePremium");
								}
							}
						} else if (_poltype.charAt(0) == 'U') {
							// Universal-life premium is UniversalPremium's net premium, with
							// regularPremium used if that call throws.
							try {
								UniversalPremium _premium = new UniversalPremium(
										_fmast.get("policyNo"), _fmast
												.get("payPeriod").trim(), _fmast
												.get("effectiveDate"));
								_premium.premiumMaster(_fmast.get("policyNo"),
										_fmast.get("payPeriod").trim(), _fmast
												.get("effectiveDate"));
								tempPremium = _premium.netPremium();

							} catch (Exception e) {
								System.out
										.println("Error while call UniversalPremium : "
												+ e.getMessage());
								tempPremium = _fmast.get("regularPremium");
							}
						} else if (_poltype.charAt(0) == 'I') {
							try {
								Vector _rider = null;

								// The industrial premium is the sum of the amounts at index 1 of
								// each rider from getIndRider, starting at 0, e.g. riders of 120
								// and 35 give 155; lifePremium is used if any of this throws.
								tempPremium = "0"; // init value for
								// industrial rider

								MasterPremium _premium = new MasterPremium(
										_fmast.get("policyNo"), _fmast
										.get("payPeriod"));

								_premium.premiumMaster(
										_fmast.get("policyNo"), _fmast
										.get("payPeriod"));

								// rider industry
								_rider = _premium.getIndRider();

								for (int i = 0; i < _rider.size(); i++) {
									String[] rider = (String[]) _rider
											.elementAt(i);

									tempPremium = M.addnum(tempPremium, rider[1]);
								}
								System.out.println("Ind Premium = "
										+ tempPremium);
							} catch (Exception e) {
								System.out
										.println("Error while call RteMasterPremium : "
												+ e.getMessage());
								tempPremium = _fmast.get("lifePremium");
							}
						}

						_ftemp.set("premium", tempPremium);
						_ftemp.set("planCode", _fmast.get("planCode"));
						_ftemp.set("dueDate", dueDate);
						_ftemp.set("tabianLapseFlag", _fmast
								.get("tabianLapseFlag"));
						// chkUncountEfcy opens and closes the uncount table once for each row and
						// stores an empty string when its check fails.
						_ftemp.set("uncountFlag",
								chkUncountEfcy(_fmast.get("planCode")));
						_ftemp.insert();
						System.out.println(" .... ok.");
					}
				} else {
					// unit link policies are read through SalesPolicy
					if (_poltype.charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)) {
						// Other types are read only when their first letter equals SalesPolicy's
						// unit-link type. Those records use the same print-type filter and
						// full-pay rule as master policies, but their premium comes straight from
						// rppPremium.
						ArrayList unitLinkList = SalesPolicy
								.getRteUnitLinkRecordBySalesID(dep[0], "");

						for (int i = 0; i < unitLinkList.size(); i++) {
							Record record = (Record) unitLinkList.get(i);
							System.out.println("watch for policyNo = "
									+ record.get("policyNo"));

							if (_printtype.charAt(0) != '0') {
								int policyInforce = effective.isInforce(_poltype,
										record.copy(), _month);

								if (policyInforce != Integer.parseInt(_printtype))
									continue;
							} else {
								if ("DKMX#*".indexOf(record.get("policyStatus1")) >= 0)
									continue;
							}

							String mode = record.get("mode");
							String dueDate = record.get("dueDate");

							TLPlan plan = PlanSpec.getPlan(record.get("planCode"));
							String tempPayPeriod = (plan.payType().charAt(0) == '0') ? plan
									.pPayYear()
									: plan.payYear(record.get("insuredAge"));

							String tempEffDate = M.addnum(
									record.get("effectiveDate").substring(0, 4),
									tempPayPeriod)
									+ record.get("effectiveDate").substring(4);
							if (M.cmps(dueDate, tempEffDate) >= 0) { // full pay
								if (!PlanType.isPAPlan(record.get("planCode"))) { // not PA
									if (!PlanType.isYRT(record.get("planCode"))) { // not YRT
										dueDate = "00000000";
									}
								}
							}

							System.out.print(_branch + dep[1]
									+ " insert temp policyNo "
									+ record.get("policyNo"));

							_ftemp.set(' ');
							_ftemp.set("depositNo", dep[1]);
							_ftemp.set("policyNo", record.get("policyNo"));
							_ftemp.set("policyStatus", record.get("policyStatus1"));
							_ftemp.set("effectiveDate", record.get("effectiveDate"));
							_ftemp.set("payPeriod", record.get("payPeriod"));
							_ftemp.set("mode", mode);
							_ftemp.set("rpNo", record.get("rpNo"));

							String tempPremium = record.get("rppPremium");

							_ftemp.set("premium", tempPremium);
							_ftemp.set("planCode", record.get("planCode"));
							_ftemp.set("dueDate", dueDate);
							_ftemp.set("tabianLapseFlag", record
									.get("tabianLapseFlag"));
							_ftemp.set("uncountFlag",
									chkUncountEfcy(record.get("planCode")));
							_ftemp.insert();
							System.out.println(" .... ok.");
						}
					}
				}

				// Applications for the same sales ID are read after its policies, stopping when
				// the first 10 characters of salesID differ; only application statuses found in
				// "CDUPW" qualify.
				boolean founded = _fnbapp.great(dep[0]);
				for (; founded; founded = _fnbapp.next()) {
					if (!M.match(10, dep[0], 0, _fnbapp.get("salesID"),
							0))
						break;

					if ("CDUPW".indexOf(_fnbapp.get("applicationStatus")) < 0)
						continue;

					String tempDueDate = "0000";

					// Industrial-plan applications are kept only for type I, and other plans only
					// for type O. With a nonzero print type, each is classed 1 when is37Months
					// holds for its effective date and month, otherwise 3, and that class must
					// equal the print type.
					if (PlanType.isIndustrialPlan(_fnbapp.get("planCode"))) {
						if (_poltype.charAt(0) == 'I') {
							if (_printtype.charAt(0) != '0') {
								int obj = 3;
								if (effective.is37Months(_fnbapp
										.get("effectiveDate"), _month))
									obj = 1;

								if (obj != Integer.parseInt(_printtype))
									continue;
							}

							// The pay period for an industrial application uses mode "0"; other
							// applications use their own mode.
							tempDueDate = UNW.getPayPeriod("0", _fnbapp
									.get("firstPay"));
						} else {
							continue;
						}
					} else {
						if (_poltype.charAt(0) == 'O') {
							if (_printtype.charAt(0) != '0') {
								int obj = 3;
								if (effective.is37Months(_fnbapp
										.get("effectiveDate"), _month))
									obj = 1;

								if (obj != Integer.parseInt(_printtype))
									continue;
							}

							tempDueDate = UNW.getPayPeriod(_fnbapp
									.get("mode"), _fnbapp.get("firstPay"));
						} else
							continue;
					}

					_ftemp.set(' ');
					_ftemp.set("depositNo", dep[1]);
					_ftemp.set("policyNo", _fnbapp.get("tempPolicyNo"));
					_ftemp.set("policyStatus", _fnbapp
							.get("applicationStatus"));
					_ftemp.set("effectiveDate", _fnbapp.get("effectiveDate"));
					// The computed pay period is stored as payPeriod, and the due date is derived
					// from mode, effective date and that pay period.
					_ftemp.set("payPeriod", tempDueDate);
					_ftemp.set("mode", _fnbapp.get("mode"));
					_ftemp.set("rpNo", _fnbapp.get("tempRpNo"));

					// totalPremium is kept if getLastPremiumPayment throws.
					String tempPremium = _fnbapp.get("totalPremium");
					try {
						tempPremium = NCR.getLastPremiumPayment(_fnbapp.copy());
					} catch (Exception err) {
						System.out
								.println("Error in NCR.getLastPremiumPayment : "
										+ err.toString());
					}

					_ftemp.set("premium", tempPremium);
					_ftemp.set("planCode", _fnbapp.get("planCode"));
					_ftemp.set("dueDate", Insure.nextDueDate(_fnbapp
							.get("mode"), _fnbapp.get("effectiveDate"),
							tempDueDate));
					_ftemp
							.set("tabianLapseFlag", _fnbapp
									.get("tabianLapseFlag"));
					_ftemp.set("uncountFlag",
							chkUncountEfcy(_fnbapp.get("planCode")));
					_ftemp.insert();
				}
			}

		} catch (Exception e) {
			System.out.println("Exception in record to temp : "
					+ e.getMessage());
			throw e;
		}
		// Reached only when nothing was thrown, since the catch above rethrows.
		System.out.println("Finish keepRecordToTemp in PrintMoveTemp## : tempfile size = " + _ftemp.fileSize());
	}

	// check whether the plan is uncounted
	public String chkUncountEfcy(String _planCode) {
		// Returns "uncount" when the plan code is a key in the uncount table and "count" when it
		// is not. It returns an empty string when fileStatus is 1 or less or any step throws, and
		// it closes the file whenever it was opened.
		Mrecord _funcoutefcy = null;
		String _fType = "uncountefcy@cbranch";
		String _retStrUncount = "";

		try {
			if (Masic.fileStatus(_fType) <= 1)
				throw new Exception("Can't Open File " + _fType);

			_funcoutefcy = CFile.opens(_fType);
			System.out.println("Open File " + _fType);

			if (_funcoutefcy.equal(_planCode))
				_retStrUncount = "uncount";
			else
				_retStrUncount = "count";

		} catch (Exception e) {
			System.out
					.println("Check Uncount Efcy Exception: " + e.getMessage());
		} finally {
			if (_funcoutefcy != null)
				_funcoutefcy.close();
		}

		return _retStrUncount;
	}
}
