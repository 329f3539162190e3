/*
 * Builds a branch report that gives each qualifying policy one temp row with its next pay period,
 * premium and any open receipt, then hands the temp file to RteRpt. makeReport reads the
 * arguments, finds a sales ID to exclude and, when a deposit number is given, the agent to
 * restrict the report to. It then scans three policy-master and receipt-control pairs in turn,
 * calling insertTemp for each policy that passes the filters. insertTemp reads the shared cursors
 * _fmast, _frp, _fsale and _fname where makeReport left them.
 */
package rte.bl.branch.checkbra;

import insure.Insure;
import insure.PlanSpec;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;

public class RteCustomerPayment implements InterfaceRpt {

	Mrecord _fmast = null; //[indmast|ordmast|whlmast@mstpolicy]
	Mrecord _fname = null; //name@mstperson
	Mrecord _fsale = null; //record sales@sales
	Mrecord _frp = null; //[irctrl|orctrl|wrctrl@receipt]
	TempMasicFile _ftemp = null; //temp fields

	//temp
	String _tmpfield[] = { "depositNo", "policyNo", "policyStatus", "name",
			"payPeriod", "nextPeriod", "dueDate", "premium", "rpNo", "status",
			"date", "staffName" };
	String _key0[] = { "policyNo" };
	/**
	 * Widths match _tmpfield by position, so both arrays must keep the same order and twelve
	 * entries.
	 */
	int _tmplen[] = { 5, 8, 1, 80, 6, 6, 8, 9, 12, 1, 8, 30 };

	String _remote = null;
	String _appserver = null;
	String _filename = null;

	//parameter	
	String _branch = null;
	String _depositNo = null;

	public void makeReport(String arg[]) throws Exception {
		_remote = arg[0];
		_appserver = arg[1];
		_filename = arg[2];
		_branch = arg[3];
		_depositNo = (arg.length >= 5) ? arg[4] : "00000";
		String masfile[][] = {
				{ "indmast@mstpolicy", "irctrl@receipt" },
				{ "ordmast@mstpolicy", "orctrl@receipt" },
				{ "whlmast@mstpolicy", "wrctrl@receipt" } };
		String selSaleID = "0000000000";

		try {
			_ftemp = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
			_ftemp.keyField(false, false, _key0);
			_ftemp.buildTemp();

			_fsale = CFile.opens("person@sales");
			_fsale.start(5);
			_fname = CFile.opens("name@mstperson");
			String tSale1 = "0000000000";
			// Only a three-character branch can match, because the first four characters of
			// highStrid are compared with "B"+branch. When its tenth character is 'C', that
			// salesID becomes tSale1 and its policies are left out of both scans.
			if ((_fsale.great("B" + _branch)) &&
					(M.cmps(_fsale.get("highStrid").substring(0, 4),
							"B" + _branch) == 0) && _fsale.get("highStrid").charAt(9) =='C'){
				tSale1 = _fsale.get("salesID");					
			}
			
			// Index 2 is keyed by branch plus deposit number. The same length and M.itis test
			// picks the agent-only scan below, and selSaleID keeps its default when the lookup
			// fails.
			if ((_depositNo.trim().length() == 5) && (!M.itis(_depositNo,'0'))) {
				_fsale.start(2);
				if (_fsale.equal(_branch + _depositNo)) {
					selSaleID = _fsale.get("salesID");
				}
			}

			// Index 0 is restored because the branch filter and insertTemp look agents up by
			// salesID with equal().
			_fsale.start(0);

			// i is passed to insertTemp as the kind: 0 for the indmast pair, which is priced from
			// the plan table, and 1 or 2 for the others, which are priced by RteMasterPremium.
			for (int i = 0; i < 3; i++) {
				_fmast = CFile.opens(masfile[i][0]);
				_frp = CFile.opens(masfile[i][1]);

				if ((_depositNo.trim().length() == 5) && (!M.itis(_depositNo,'0'))) {
					if(M.itis(selSaleID,'0')) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
					_fmast.start(3);
				} else {
					_fmast.start(2);
				}
				_frp.start(1);

				if ((_depositNo.trim().length() == 5) && (!M.itis(_depositNo,'0'))) {

					boolean status = _fmast.great(selSaleID);
					while ((status) && (M.cmps(selSaleID, _fmast.get("salesID")) == 0)) {
						if(	(M.cmps(_fmast.get("salesID"),tSale1) != 0 ) &&
								(_fmast.get("remark").charAt(0)=='O') && 
								(M.cmps(_fmast.get("branch"),_branch) == 0)){
							// indexOf treats the status as a substring, so any listed code is
							// skipped. An empty status is skipped too, since indexOf returns 0 for
							// it.
							if ("DEFGMSTUXZ*#".indexOf(_fmast.get("policyStatus1")) < 0){
								insertTemp(i);
							}
						}
						status = _fmast.next();
					}
				} else {
					boolean status = _fmast.great(_branch);
					while ((status)
							&& (M.cmps(_branch, _fmast.get("branch")) == 0)) {
						// In the branch scan, a policy whose salesID has no sales record also
						// qualifies; otherwise the agent's branchCode must match. This equal()
						// also positions _fsale for insertTemp.
						if(	(M.cmps(_fmast.get("salesID"),tSale1) != 0 ) &&
							 	(_fmast.get("remark").charAt(0)=='O') &&
							 	(!_fsale.equal(_fmast.get("salesID")) ||
							 	(M.cmps(_fsale.get("branchCode"), _fmast.get("branch")) == 0))){
							if ("DEFGMSTUXZ*#".indexOf(_fmast.get("policyStatus1")) < 0){
								insertTemp(i);
							}
						}
						status = _fmast.next();
					}
				}
				_fmast.close();
				_frp.close();
			}

			RteRpt.recToTemp(_ftemp,_filename);
			RteRpt.insertReportStatus(_appserver, _filename,1);
			_ftemp.close();
			_fsale.close();
			_fname.close();
			System.out.println("RteCustomerPayment Complete.");
		} catch (Exception e) {
			// Status 9 is written before cleanup, and any failure while closing is ignored.
			RteRpt.insertReportStatus(_appserver, _filename,9);
			System.out.println("RteCustomerPayment Error : " + e.getMessage());
			try {
				_ftemp.close();
				_fsale.close();
				_fname.close();
				_fmast.close();
				_frp.close();
			} catch (Exception ee) {
			}
		}

	}

	private String getName(Record r) {
		String name = "";
		name = Prename.getAbb(r.get("preName"));
		name += r.get("firstName") + " ";
		name += r.get("lastName");
		return name;
	}

	/**
	 * Any exception, including the maturity checks below, is only logged, so that policy gets no
	 * row and the scan carries on.
	 */
	private void insertTemp(int kind) {
		try {
			String depNo = "";
			// Without an explicit deposit number, the agent's depositNo is used, or "00000" when
			// the salesID has no sales record.
			if ((_depositNo.length() == 5) && (!M.itis(_depositNo,'0'))) {
				depNo = _depositNo;
			} else if (_fsale.equal(_fmast.get("salesID"))) {
				depNo = _fsale.get("depositNo");
			} else {
				depNo = "00000";
			}
			String Name = "";
			if (_fname.equal(_fmast.get("nameID"))) {
				Name = getName(_fname.copy());
			} else {
				Name = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9");
			}
			String nextPeriod = "";
			// A four-character payPeriod goes through Insure.nextPayPeriod with the mode.
			// Otherwise it is read as year and month: day 01 is appended, DateInfo adds one month,
			// and the first six characters keep the new year and month.
			if (_fmast.get("payPeriod").length() == 4) {
				nextPeriod = Insure.nextPayPeriod(_fmast.get("payPeriod"),
						_fmast.get("mode"));
			} else {
				nextPeriod = DateInfo.nextMonth(_fmast.get("payPeriod") + "01",
						1).substring(0, 6);
			}
			String premium = "";
			_fmast.get("lifePremium");
			if (kind == 0) {
				// The limit is the effective year combined by M.addnum with the plan's payYear for
				// the insured age, followed by the effective month. A cmps result of zero or more
				// for nextPeriod against it throws.
				String plan = PlanSpec.getPlan(_fmast.get("planCode"))
						.payYear(_fmast.get("insuredAge"));
				if (M.cmps(nextPeriod, M.addnum(_fmast.get("effectiveDate")
						.substring(0, 4), plan)
						+ _fmast.get("effectiveDate").substring(4, 6)) >= 0) {
					throw new Exception("RteCustomerPayment : "
							+ _fmast.get("policyNo")
							+ " is mature or full paid.");
				}
				premium = _fmast.get("lifePremium");
			} else {
				// A nonzero status carries an error message. On success, element 7 of the vector
				// is the maturity flag and element 9 the premium.
				Result rx = PublicRte.getResult("blmaster",
						"rte.bl.master.RteMasterPremium", new String[] {
								_fmast.get("policyNo"),
								_fmast.get("payPeriod") });
				if (rx.status() != 0) {
					throw new Exception((String) rx.value());
				}
				Vector v = (Vector) rx.value();
				Boolean mat = (Boolean) v.elementAt(7);
				if (mat.booleanValue()) {
					throw new Exception("RteCustomerPayment : "
							+ _fmast.get("policyNo")
							+ " is mature or full paid.");
				}
				premium = (String) v.elementAt(9);
			}
				
			_ftemp.set(' ');
			_ftemp.set("depositNo", depNo);
			_ftemp.set("policyNo", _fmast.get("policyNo"));
			_ftemp.set("policyStatus", _fmast.get("policyStatus1"));
			_ftemp.set("name", Name);
			_ftemp.set("payPeriod", _fmast.get("payPeriod"));
			_ftemp.set("nextPeriod", nextPeriod);
			if (kind == 0) {
				_ftemp.set("dueDate", nextPeriod + "01");
			} else {
				_ftemp.set("dueDate", _fmast.get("dueDate"));
			}
			_ftemp.set("premium", premium);
			
			// Receipts are read on index 1 while policyNo+payPeriod still match the key. Only the
			// first with currentStatus 'N' fills the receipt columns, and the row is inserted even
			// when none match.
			boolean status = _frp.great(_fmast.get("policyNo") + nextPeriod);
			while ((status)
					&& (M.cmps(_fmast.get("policyNo") + nextPeriod, _frp
							.get("policyNo")
							+ _frp.get("payPeriod")) == 0)) {

				if ((_frp.get("currentStatus").charAt(0) == 'N')) {
					String st = " ";
					if ((M.itis(_frp.get("requestDate"),'0')) || (M.itis(_frp.get("requestDate"),' '))) {
						st = "N";
					} else {
						st = "S";
					}

					_ftemp.set("rpNo", _frp.get("rpNo"));
					_ftemp.set("status", st);
					_ftemp.set("date", _frp.get("requestDate"));
					String emps[] = EmployeeInfo.searchEmployeeInfo(_frp.get("userID"),true);
					_ftemp.set("staffName", emps[6]);
					break;
				}
				status = _frp.next();
			}

			_ftemp.insert();
		} catch (Exception e) {
			System.out.println("(RteCustomerPayment) Error in insertTemp : "
					+ e.getMessage());
		}
	}

}
