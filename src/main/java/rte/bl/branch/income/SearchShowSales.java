/*
 * Reports monthly sales commission for one sales id, whose first letter A, B, D or G picks the
 * data source; any other letter yields no rows. execute checks for three strings and routes on
 * whether the first one is numeric. getShowSales takes a branch, a yyyymm month and an id, and
 * returns the display name with three-column rows for months before that month plus a total row.
 * getCommission takes an id and an inclusive yyyymm range and returns two-column rows without a
 * total. Both first resolve the id to a salesID, then open and close monthly record files per
 * month, catching month-level failures so the report continues.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * Has no fields; every call opens and closes its own record files, so nothing is shared between
 * executions.
 */
public class SearchShowSales implements Task {
	public SearchShowSales() {
	}

	/**
	 * Returns code 0 with the report, or -1 with a message when the parameter check fails or a
	 * lookup throws.
	 */
	public Result execute(Object ob) {
		Result result;
		Object[] rv = null;
		Object symbol1 = null;
		Vector query = new Vector();
		try {
			// When the three-string check fails, no file is opened.
			if (!CheckParam.checkStringArray(ob, 3)) {
				return new Result("Invalid Parameter", -1);
			} else {
				String str[] = (String[]) ob;
				// A numeric first element is read as a branch, with str[1] as the month and str[2]
				// as the id; otherwise str[0] is the id and str[1], str[2] are the first and last
				// months of the range.
				if (M.numeric(str[0])) {
					rv = getShowSales(str[0], str[1], str[2]);
					result = new Result(rv, 0);

				} else {
					Vector v = getCommission(str[0], str[1], str[2]);
					result = new Result(v, 0);
				}

			}
		} catch (Exception e) {
			// Failures to open the person, structure or name files, or an empty id, end up here;
			// failures reading a single month are caught inside the helpers and do not reach this
			// point.
			result = new Result(e.getMessage(), -1);
		}

		return result;
	}

	/**
	 * Returns {showname, rows}, where each row is {mm/yyyy, amount, mark}. PolicyNo must be
	 * yyyymm, and the B and D marks read the tenth character of Strid.
	 */
	Object[] getShowSales(String Branch, String PolicyNo, String Strid) throws Exception {
		Object[] rv = new Object[2];
		String showname = null;
		Vector query = new Vector();
		Object symbol1 = null;
		Object symbol2 = null;
		Object symbol3 = null;
		Object symbol4 = null;
		Object symbol5 = null;
		// The person file is searched on key 5 with Strid itself; it is switched to key 0 later
		// only to look a person up by salesID.
		Mrecord rel = CFile.opens("person@sales");
		rel.start(5);
		Mrecord rel1 = CFile.opens("struct@sales");
		Mrecord rel2 = CFile.opens("name@sales");
		// Placeholder salesID used when Strid is in neither the person nor the structure file; the
		// monthly lookups then search with it.
		String salesid = "00000000000";

		// Unsupported first letters return a null name and an empty row list after closing all
		// three files.
		if ("ABDG".indexOf(Strid.charAt(0)) < 0) {
			rel.close();
			rel1.close();
			rel2.close();
			rv[0] = showname;
			rv[1] = query;
			return rv;
		}

		// Strid is tried first as a person key, then as a structure id. In the second case the
		// structure's salesID is looked up in the person file to reach the name record. showname
		// stays null when no name record matches.
		if (rel.equal(Strid)) {
			salesid = rel.get("salesID");
			if (rel2.equal(rel.get("nameID"))) {
				showname = Prename.getAbb(rel2.get("preName")) + rel2.get("firstName") + " " + rel2.get("lastName");
			}
		} else if (rel1.equal(Strid)) {
			salesid = rel1.get("salesID");
			rel.start(0);
			if (rel.equal(salesid) && rel2.equal(rel.get("nameID"))) {
				showname = Prename.getAbb(rel2.get("preName")) + rel2.get("firstName") + " " + rel2.get("lastName");
			}
		}

		rel.close();
		rel1.close();
		rel2.close();

		// each branch walks backwards month by month, starting before PolicyNo
		if (Strid.charAt(0) == 'A') {
			Mrecord past = null;
			String sum = "0.00";
			try {
				String PolicyMonth = "00000";
				// The agentcomm file named by PolicyNo holds the six months before it. month5
				// pairs with the month just before PolicyNo, month4 with the one before that, and
				// so on down to month0 six months back.
				past = CFile.opens("agentcomm" + PolicyNo + "@tlsales");
				past.start(2);
				if (past.equal(salesid)) {
					for (int x = 5; x >= 0; x--) {

						// The month is stepped back before each row. A month part of 01 becomes 12
						// of the previous year, so yyyy01 turns into the prior year's 12.
						if (PolicyNo.substring(4).equals("01")) {
							PolicyMonth = M.dec(PolicyNo.substring(0, 4)) + "12";
						} else {
							PolicyMonth = PolicyNo.substring(0, 4) + M.dec(PolicyNo.substring(4));
						}
						// Reassigning the parameter carries the stepped-back month into the next
						// iteration.
						PolicyNo = PolicyMonth;

						String monthLabel = PolicyNo.substring(4) + "/" + PolicyNo.substring(0, 4);
						String amount = past.get("month" + M.itoc(x));
						String mark = "";
						sum = M.addnum(sum, past.get("month" + M.itoc(x)));
						query.addElement(new String[] { monthLabel, amount, mark });
					} // End Of For
					// The total row carries the running sum of all the month amounts; its label
					// comes from M.stou.
					String totalLabel = M.stou("\u00c3\u00c7\u00c1");
					query.addElement(new String[] { totalLabel, sum, "" });
				}
				past.close();
			} catch (Exception e) {
				if (past != null)
					past.close();
			} // End Of Try Agent
		} else if (Strid.charAt(0) == 'B') {
			String PolicyMonth = "00000";
			String sum = "0.00";
			// Twelve months back, one row each, even when that month's files cannot be opened.
			for (int t = 1; t <= 12; t++) {
				if (PolicyNo.substring(4).equals("01")) {
					PolicyMonth = M.dec(PolicyNo.substring(0, 4)) + "12";
				} else {
					PolicyMonth = PolicyNo.substring(0, 4) + M.dec(PolicyNo.substring(4));
				}
				PolicyNo = PolicyMonth;
				String monthLabel = PolicyNo.substring(4) + "/" + PolicyNo.substring(0, 4);
				String amount = "0.00";
				String mark = "";
				String Commission = "0.00";

				Mrecord over = null;
				Mrecord sp = null;
				try {
					over = CFile.opens("over" + PolicyNo + "@cbranch");
					sp = CFile.opens("spprem" + PolicyNo + "@cbranch");
					// First attempt: great positions the cursor on Branch plus Strid's first nine
					// characters. The two match calls then confirm that the record really has that
					// branch and unit prefix.
					if (over.great(Branch + Strid.substring(0, 9))
							&& M.match(3, over.get("branch"), 0, Branch, 0)
							&& M.match(9, over.get("unitCode"), 0, Strid, 0)) {
						// A unit's commission is iCommission plus oCommission plus the commission
						// of each spprem record whose planGroup starts with 1, 2, 3, 5, 6 or 7.
						// For example, 100.00 + 20.00 with plan groups 1 at 5.00 and 4 at 9.00
						// gives 125.00.
						Commission = M.addnum(Commission, over.get("iCommission"));
						Commission = M.addnum(Commission, over.get("oCommission"));
						if (sp.great(over.get("branch") + over.get("unitCode"))
								&& M.match(3, sp.get("branch"), 0, over.get("branch"), 0)
								&& M.match(10, sp.get("unitCode"), 0, over.get("unitCode"), 0)) {
							// The do-while takes the record found by great first, then continues
							// while the branch and all ten unitCode characters still match.
							do {
								if ("123567".indexOf(sp.get("planGroup").charAt(0)) >= 0) {

									Commission = M.addnum(Commission, sp.get("commission"));
								}
							} while (sp.next()
									&& M.match(3, sp.get("branch"), 0, over.get("branch"), 0)
									&& M.match(10, sp.get("unitCode"), 0, over.get("unitCode"), 0));
						}
						// When the matched unit's tenth character differs from Strid's, that
						// character is shown in parentheses. For example, a Strid ending in V
						// matched to a unit ending in T gives (T).
						amount = Commission;
						mark = (Strid.charAt(9) != over.get("unitCode").charAt(9))
								? "(" + over.get("unitCode").charAt(9) + ")"
								: "";
					} // end if match 9 key
					else {
						// Second attempt: scan this salesID's over records on key 2 and use only
						// the first whose unit code ends in V or T. A month with none gets the
						// mark ***.
						boolean foundMatch = false;
						over.start(2);
						if (over.equal(salesid))
							do {
								if ("VT".indexOf(over.get("unitCode").charAt(9)) >= 0) {
									Commission = M.addnum(Commission, over.get("iCommission"));
									Commission = M.addnum(Commission, over.get("oCommission"));

									if (sp.great(over.get("branch") + over.get("unitCode"))
											&& M.match(3, sp.get("branch"), 0, over.get("branch"), 0)
											&& M.match(10, sp.get("unitCode"), 0, over.get("unitCode"), 0)) {
										do {
											if ("123567".indexOf(sp.get("planGroup").charAt(0)) >= 0) {

												Commission = M.addnum(Commission, sp.get("commission"));
											}
										} while (sp.next()
												&& M.match(3, sp.get("branch"), 0, over.get("branch"), 0)
												&& M.match(10, sp.get("unitCode"), 0, over.get("unitCode"), 0));
									}
									amount = Commission;
									mark = (Strid.charAt(9) != over.get("unitCode").charAt(9))
											? "(" + over.get("unitCode").charAt(9) + ")"
											: "";
									foundMatch = true;
									break;
								}
							} while (over.next() && M.cmps(over.get("salesID"), salesid) == 0);

						if (!foundMatch) {
							mark = "***";
						}
					}

					over.close();
					sp.close();
				} catch (Exception e) {
					if (over != null)
						over.close();
					if (sp != null)
						sp.close();
				} // end of try
				sum = M.addnum(sum, Commission);
				query.addElement(new String[] { monthLabel, amount, mark });
			} // end for
			String totalLabel = M.stou("\u00c3\u00c7\u00c1");
			query.addElement(new String[] { totalLabel, sum, "" });
		} else if (Strid.charAt(0) == 'D') {
			String PolicyMonth = "00000";
			String sum = "0.00";
			// D reports twenty-four months back from PolicyNo.
			for (int t = 1; t <= 24; t++) {
				if (PolicyNo.substring(4).equals("01")) {
					PolicyMonth = M.dec(PolicyNo.substring(0, 4)) + "12";
				} else {
					PolicyMonth = PolicyNo.substring(0, 4) + M.dec(PolicyNo.substring(4));
				}
				PolicyNo = PolicyMonth;
				String monthLabel = PolicyNo.substring(4) + "/" + PolicyNo.substring(0, 4);
				String amount = "0.00";
				String mark = "";
				String Commission = "0.00";

				Mrecord div = null;
				Mrecord str = null;
				try {
					div = CFile.opens("div" + PolicyNo + "@cbranch");

					// Exact lookup: the branch must equal Branch and divisionCode must share
					// Strid's first nine characters. Unlike B, the commission comes from that
					// single record rather than a sum.
					if (div.great(Branch + Strid.substring(0, 9))
							&& M.match(3, div.get("branch"), 0, Branch, 0)
							&& M.match(9, Strid, 0, div.get("divisionCode"), 0)) {

						Commission = div.get("commission");

						amount = Commission;
						mark = (Strid.charAt(9) != div.get("divisionCode").charAt(9))
								? "(" + div.get("divisionCode").charAt(9) + ")"
								: "";
					} // end if match 9 key
					else {
						// Structure files are named by the month without its first two year
						// digits, so yyyymm becomes yymm.
						str = CFile.opens("str" + PolicyNo.substring(2) + "@sales");
						// The fallback accepts the structure found at Strid's nine-character
						// prefix only if it is a D id with that prefix and a tenth character of V,
						// G or A. Its branchCode plus strid then keys the division record. A
						// failed structure test gives ***, while a passing structure with no
						// division record leaves 0.00 and no mark.
						if (str.great(Strid.substring(0, 9)) && str.get("strid").charAt(0) == 'D'
								&& M.match(9, Strid, 0, str.get("strid"), 0)
								&& "VGA".indexOf(str.get("strid").charAt(9)) >= 0) {
							if (div.equal(str.get("branchCode") + str.get("strid"))) {

								Commission = div.get("commission");

								amount = Commission;
								mark = (Strid.charAt(9) != div.get("divisionCode").charAt(9))
										? "(" + div.get("divisionCode").charAt(9) + ")"
										: "";
							}
						} else {
							mark = "***";
						}
						str.close();
					}
					div.close();
				} catch (Exception e) {
					if (str != null)
						str.close();
					if (div != null)
						div.close();
				} // end of try
				sum = M.addnum(sum, Commission);
				query.addElement(new String[] { monthLabel, amount, mark });
			} // end for
			String totalLabel = M.stou("\u00c3\u00c7\u00c1");
			query.addElement(new String[] { totalLabel, sum, "" });
		} else if (Strid.charAt(0) == 'G') {
			String PolicyMonth = "00000";
			String sum = "0.00";
			// G also covers twenty-four months back.
			for (int t = 1; t <= 24; t++) {
				if (PolicyNo.substring(4).equals("01")) {
					PolicyMonth = M.dec(PolicyNo.substring(0, 4)) + "12";
				} else {
					PolicyMonth = PolicyNo.substring(0, 4) + M.dec(PolicyNo.substring(4));
				}
				PolicyNo = PolicyMonth;
				String monthLabel = PolicyNo.substring(4) + "/" + PolicyNo.substring(0, 4);
				String amount = "0.00";
				String mark = "";
				String Commission = "0.00";
				Mrecord str = null;
				Mrecord div = null;
				try {
					str = CFile.opens("str" + PolicyNo.substring(2) + "@sales");
					div = CFile.opens("div" + PolicyNo + "@cbranch");
					// Key 2 is walked while parentStrid equals Strid, so a match gathers Strid's
					// child structures. Their division commissions, keyed by each child's
					// branchCode plus strid, are added together.
					str.start(2);
					boolean found;
					if (found = str.equal(Strid)) {

						do {
							if (div.equal(str.get("branchCode") + str.get("strid"))) {
								Commission = M.addnum(div.get("commission"), Commission);
							}

						} while (str.next() && M.cmps(str.get("parentStrid"), Strid) == 0);
					}

					// not a structure id: look up the person's own group structure
					if (!found) {
						// Key 1 is walked while salesID matches. The first G structure whose
						// eighth character is not A becomes the parent whose children are summed.
						str.start(1);

						if (str.equal(salesid))
							do {
								if (str.get("strid").charAt(0) == 'G' && str.get("strid").charAt(7) != 'A') {
									String strid = str.get("strid");
									// Moving the same cursor to key 2 abandons the salesID scan,
									// so the loop breaks after summing the children.
									str.start(2);
									if (str.equal(strid))
										do {
											if (div.equal(str.get("branchCode") + str.get("strid"))) {

												Commission = M.addnum(div.get("commission"), Commission);
											}
										} while (str.next() && M.cmps(str.get("parentStrid"), strid) == 0);

									break;
								}
							} while (str.next() && M.cmps(str.get("salesID"), salesid) == 0);
					}

					str.close();
					div.close();
				} catch (Exception e) {
					if (str != null)
						str.close();
					if (div != null)
						div.close();
				}
				sum = M.addnum(sum, Commission);
				// G rows never carry a mark.
				query.addElement(new String[] { monthLabel, Commission, "" });
			}
			String totalLabel = M.stou("\u00c3\u00c7\u00c1");
			query.addElement(new String[] { totalLabel, sum, "" });
		}

		// rv[0] is null when no name record was found.
		rv[0] = showname;
		rv[1] = query;
		return rv;

	}

	/**
	 * Returns {mm/yyyy, amount} rows with no total. B, D and G walk from FromMonth to ToMonth
	 * inclusive by string comparison of yyyymm, so a FromMonth after ToMonth yields no rows. A
	 * uses only ToMonth.
	 */
	Vector getCommission(String Strid, String FromMonth, String ToMonth) throws Exception {
		Vector query = new Vector();
		Object symbol1 = null;
		Object symbol2 = null;
		Object symbol3 = null;
		Object symbol4 = null;
		Object symbol5 = null;
		Object symbol6 = null;
		Mrecord rel = CFile.opens("person@sales");
		rel.start(5);
		Mrecord rel1 = CFile.opens("struct@sales");
		Mrecord rel2 = CFile.opens("name@sales");
		String salesid = "00000000000";
		// Three blanks stand for an unknown branch when Strid is found in neither file; the B and
		// D exact lookups then use them as the branch prefix.
		String branch = "   ";
		// month following ToMonth
		String period = "";
		// A month of 12 rolls to 01 of the next year. The A report reads the agentcomm file of
		// this following month, whose six columns end at ToMonth.
		if (ToMonth.substring(4).equals("12")) {
			period = M.inc(ToMonth.substring(0, 4)) + "01";
		} else {
			period = ToMonth.substring(0, 4) + M.inc(ToMonth.substring(4));
		}

		if ("ABDG".indexOf(Strid.charAt(0)) < 0) {
			rel.close();
			rel1.close();
			rel2.close();
			return query;
		}
		// This lookup also supplies the branch code, because getCommission receives no branch
		// argument.
		if (rel.equal(Strid)) {
			salesid = rel.get("salesID");
			branch = rel.get("branchCode");
			if (rel2.equal(rel.get("nameID"))) {
				String showname = Prename.getAbb(rel2.get("preName")) + rel2.get("firstName") + " "
						+ rel2.get("lastName");
			}
		} else if (rel1.equal(Strid)) {
			salesid = rel1.get("salesID");
			branch = rel1.get("branchCode");
			rel.start(0);
			if (rel.equal(salesid) && rel2.equal(rel.get("nameID"))) {
				String showname = Prename.getAbb(rel2.get("preName")) + rel2.get("firstName") + " "
						+ rel2.get("lastName");
			}
		}

		rel.close();
		rel1.close();
		rel2.close();

		if (Strid.charAt(0) == 'A') {
			Mrecord past = null;
			try {
				String PolicyMonth = "00000";
				past = CFile.opens("agentcomm" + period + "@tlsales");
				past.start(2);

				// first of the six months ending at ToMonth
				if (M.cmps(ToMonth.substring(4), "06") >= 0) {
					PolicyMonth = ToMonth.substring(0, 4)
							+ M.setlen(M.subnum(ToMonth.substring(4), "05", 0), 2);
				} else {
					PolicyMonth = M.dec(ToMonth.substring(0, 4))
							+ M.setlen(M.addnum(ToMonth.substring(4), "07", 0), 2);
				}

				if (past.equal(salesid)) {
					// Here month0 is the oldest month, and PolicyMonth advances after each row to
					// stay paired with the next column.
					for (int x = 0; x <= 5; x++) {
						String monthLabel = PolicyMonth.substring(4) + "/" + PolicyMonth.substring(0, 4);
						String amount = past.get("month" + M.itoc(x));

						query.addElement(new String[] { monthLabel, amount });

						if (PolicyMonth.substring(4).equals("12")) {
							PolicyMonth = M.inc(PolicyMonth.substring(0, 4)) + "01";
						} else {
							PolicyMonth = PolicyMonth.substring(0, 4) + M.inc(PolicyMonth.substring(4));
						}
					} // End Of For
				}
				past.close();
			} catch (Exception e) {
				if (past != null)
					past.close();
			} // End Of Try Agent
		} else if (Strid.charAt(0) == 'B') {
			String PolicyMonth = FromMonth;
			while (M.cmps(PolicyMonth, ToMonth) <= 0) {
				String monthLabel = PolicyMonth.substring(4) + "/" + PolicyMonth.substring(0, 4);
				String amount = "0.00";
				String Commission = "0.00";
				Mrecord over = null;
				Mrecord sp = null;
				try {
					over = CFile.opens("over" + PolicyMonth + "@cbranch");
					sp = CFile.opens("spprem" + PolicyMonth + "@cbranch");
					// Same two-step unit lookup as in getShowSales, but keyed by the branch found
					// for Strid and with no mark. A month with no match keeps 0.00.
					if (over.great(branch + Strid.substring(0, 9))
							&& M.match(3, over.get("branch"), 0, branch, 0)
							&& M.match(9, over.get("unitCode"), 0, Strid, 0)) {
						Commission = M.addnum(Commission, over.get("iCommission"));
						Commission = M.addnum(Commission, over.get("oCommission"));
						if (sp.great(over.get("branch") + over.get("unitCode"))
								&& M.match(3, sp.get("branch"), 0, over.get("branch"), 0)
								&& M.match(10, sp.get("unitCode"), 0, over.get("unitCode"), 0)) {
							do {
								if ("123567".indexOf(sp.get("planGroup").charAt(0)) >= 0) {

									Commission = M.addnum(Commission, sp.get("commission"));
								}
							} while (sp.next()
									&& M.match(3, sp.get("branch"), 0, over.get("branch"), 0)
									&& M.match(10, sp.get("unitCode"), 0, over.get("unitCode"), 0));
						}
						amount = Commission;
					} // end if match 9 key
					else {
						over.start(2);
						if (over.equal(salesid))
							do {
								if ("VT".indexOf(over.get("unitCode").charAt(9)) >= 0) {
									Commission = M.addnum(Commission, over.get("iCommission"));
									Commission = M.addnum(Commission, over.get("oCommission"));

									if (sp.great(over.get("branch") + over.get("unitCode"))
											&& M.match(3, sp.get("branch"), 0, over.get("branch"), 0)
											&& M.match(10, sp.get("unitCode"), 0, over.get("unitCode"), 0)) {
										do {
											if ("123567".indexOf(sp.get("planGroup").charAt(0)) >= 0) {

												Commission = M.addnum(Commission, sp.get("commission"));
											}
										} while (sp.next()
												&& M.match(3, sp.get("branch"), 0, over.get("branch"), 0)
												&& M.match(10, sp.get("unitCode"), 0, over.get("unitCode"), 0));
									}
									amount = Commission;
									break;
								}
							} while (over.next() && M.cmps(over.get("salesID"), salesid) == 0);

					}
					over.close();
					sp.close();
				} catch (Exception e) {
					if (over != null)
						over.close();
					if (sp != null)
						sp.close();
				} // end of try
				query.addElement(new String[] { monthLabel, amount });
				// Advancing after the row is written lets the loop include ToMonth itself.
				if (PolicyMonth.substring(4).equals("12")) {
					PolicyMonth = M.inc(PolicyMonth.substring(0, 4)) + "01";
				} else {
					PolicyMonth = PolicyMonth.substring(0, 4) + M.inc(PolicyMonth.substring(4));
				}
			} // end while
		} else if (Strid.charAt(0) == 'D') {
			String PolicyMonth = FromMonth;
			while (M.cmps(PolicyMonth, ToMonth) <= 0) {
				String monthLabel = PolicyMonth.substring(4) + "/" + PolicyMonth.substring(0, 4);
				String amount = "0.00";
				String Commission = "0.00";
				Mrecord div = null;
				Mrecord str = null;
				try {
					div = CFile.opens("div" + PolicyMonth + "@cbranch");
					// Same exact division lookup as in getShowSales, using the looked-up branch.
					if (div.great(branch + Strid.substring(0, 9))
							&& M.match(3, div.get("branch"), 0, branch, 0)
							&& M.match(9, Strid, 0, div.get("divisionCode"), 0)) {
						Commission = div.get("commission");
						amount = Commission;
					} // end if match 9 key
					else {
						str = CFile.opens("str" + PolicyMonth.substring(2) + "@sales");
						// The division lookup is part of this condition, so a failed structure
						// test and a missing division record both leave 0.00.
						if (str.great(Strid.substring(0, 9)) && str.get("strid").charAt(0) == 'D'
								&& M.match(9, Strid, 0, str.get("strid"), 0)
								&& "VGA".indexOf(str.get("strid").charAt(9)) >= 0
								&& div.equal(str.get("branchCode") + str.get("strid"))) {
							Commission = div.get("commission");
							amount = Commission;
						}
						str.close();
					}
					div.close();
				} catch (Exception e) {
					if (str != null)
						str.close();
					if (div != null)
						div.close();
				} // end of try
				query.addElement(new String[] { monthLabel, amount });
				if (PolicyMonth.substring(4).equals("12")) {
					PolicyMonth = M.inc(PolicyMonth.substring(0, 4)) + "01";
				} else {
					PolicyMonth = PolicyMonth.substring(0, 4) + M.inc(PolicyMonth.substring(4));
				}
			} // end while
		} else if (Strid.charAt(0) == 'G') {
			String PolicyMonth = FromMonth;
			// Trace lines go to standard output for each added division commission and each
			// month's total.
			System.out.println("ZORV : strid = " + Strid + " salesid = " + salesid);
			while (M.cmps(PolicyMonth, ToMonth) <= 0) {
				String monthLabel = PolicyMonth.substring(4) + "/" + PolicyMonth.substring(0, 4);
				String Commission = "0.00";

				Mrecord str = null;
				Mrecord div = null;
				try {
					str = CFile.opens("str" + PolicyMonth.substring(2) + "@sales");
					div = CFile.opens("div" + PolicyMonth + "@cbranch");
					str.start(2);
					boolean found;
					// Same parent-children sum as in getShowSales; when Strid has no children, the
					// fallback below uses the person's own group structure.
					if (found = str.equal(Strid)) {

						do {
							if (div.equal(str.get("branchCode") + str.get("strid"))) {
								Commission = M.addnum(div.get("commission"), Commission);
								System.out.println("ZORV  tot = " + Commission + "  div" + PolicyMonth + "  "
										+ str.get("strid"));
							}

						} while (str.next() && M.cmps(str.get("parentStrid"), Strid) == 0);
					}

					// not a structure id: look up the person's own group structure
					if (!found) {
						str.start(1);
						if (str.equal(salesid))
							do {
								if (str.get("strid").charAt(0) == 'G' && str.get("strid").charAt(7) != 'A') {
									String strid = str.get("strid");
									str.start(2);
									if (str.equal(strid))
										do {
											if (div.equal(str.get("branchCode") + str.get("strid"))) {
												Commission = M.addnum(div.get("commission"), Commission);
												System.out.println("ZORV  tot = " + Commission + "  div" + PolicyMonth
														+ "  " + str.get("strid"));
											}
										} while (str.next() && M.cmps(str.get("parentStrid"), strid) == 0);

									break;
								}
							} while (str.next() && M.cmps(str.get("salesID"), salesid) == 0);
					}

					str.close();
					div.close();
				} catch (Exception e) {
					if (str != null)
						str.close();
					if (div != null)
						div.close();
				}
				String ccom = Commission;
				System.out.println("ZORV  total = " + Commission);
				query.addElement(new String[] { monthLabel, ccom });
				if (PolicyMonth.substring(4).equals("12")) {
					PolicyMonth = M.inc(PolicyMonth.substring(0, 4)) + "01";
				} else {
					PolicyMonth = PolicyMonth.substring(0, 4) + M.inc(PolicyMonth.substring(4));
				}
			}
		}

		return query;
	}
}
