/*
 * Re-checks the sales commission stored on submit rows against a fresh calculation. Rows are read
 * in order from the comsubmit copy of the submit table and grouped by submit number plus trimmed
 * reference. For each group, reformatx finds the master record, counts current-period receipts
 * through findNoDiscountRp, and then restores the shared scom cursor. For each row it gathers
 * rider commission lines through addTovrd and matching credit rows, and computes the commission.
 * For 'B' rows it writes the result back to dsubmit. For some 'P' rows it only prints the ones
 * whose stored value is higher than the new one.
 */
package rte.bl.branch.submit;

import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rrdcoms;
import layout.branch.Rtempcredit;
import layout.receipt.Rrprider;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.SMFunction;
import utility.cfile.CFile;

/**
 * งาน COM ให้เรกต้องตรงกับ file ตั้ง
 */
public class CheckCom25531103 {

	/**
	 * Cursor handles opened at the start of reformatx. ms is not opened itself; it points at ims,
	 * oms or wms, whichever matches the current group's policy type.
	 */
	Mrecord scom, ds, nb, ms, oms, ims, wms, rd, cr;

	public void reformatx(String sysDate) throws Exception {
		ds = CFile.opens("dsubmit@cbranch");

		scom = CFile.opens("dsubmit25531103@comsubmit");

		oms = CFile.opens("ordmast@mstpolicy");
		ims = CFile.opens("indmast@mstpolicy");
		wms = CFile.opens("whlmast@mstpolicy");
		rd = CFile.opens("rprider@receipt");
		cr = CFile.opens("credit@cbranch");

		// Because a trimmed reference can never equal a single space, the first row that is not
		// 'N' always opens a new group.
		String ref = " ";
		String submitNo = "000000000000";
		int indx = 0, rn = 0, pn = 0;
		double rpSC = 0;
		Vector s = new Vector();
		boolean sc = false;
		boolean noMaster = false;
		// The factor is only tested for zero, further down; a non-zero value makes ordinary and
		// whole-life groups divide their receipt count by the number of instalments.
		double discount = SMFunction.getDiscountFactor(sysDate);
		boolean b = scom.first();
		String modeCode = "0";
		while (b) {
			// Rows with payStatus 'N' are skipped entirely and do not change the current group.
			if (scom.get("payStatus").charAt(0) != 'N') {
				// 1) band new
				if (M.cmps(scom.get("submitNo"), submitNo) != 0
						|| M.cmps(scom.get("reference").trim(), ref) != 0) {
					ref = scom.get("reference").trim();
					submitNo = scom.get("submitNo");
					switch (scom.get("typeOfPolicy").charAt(0)) {
					case 'I':
						ms = ims;
						modeCode = "0";
						break;
					case 'O':
						ms = oms;
						// For 'O' and 'W' the mode is read again further down, once ms has been
						// positioned on ref by ms.equal.
						modeCode = ms.get("mode");
						break;
					case 'W':
						ms = wms;
						modeCode = ms.get("mode");
						break;
					default:
						break;
					}
					// A group with no master row has all its records skipped. ref and submitNo
					// are already updated, so later rows of the same group do not re-enter this
					// block.
					if (!ms.equal(ref)) {
						// ref and submitNo have already been updated, so later rows of this group
						// skip the group block and are dropped by the noMaster test below.
						noMaster = true;
						b = scom.next();
						continue;

					}
					noMaster = false;
					if (scom.get("typeOfPolicy").charAt(0) == 'O'
							|| scom.get("typeOfPolicy").charAt(0) == 'W') {
						modeCode = ms.get("mode");
					}
					rpSC = 0;
					pn = 0;
					rn = 0;
					// kc is the key of the current row. findNoDiscountRp moves the shared scom
					// cursor to the end of the group, and scom.equal(kc) puts it back so the outer
					// loop resumes at this row.
					String kc = scom.get("submitNo")
					+ scom.get("reference")
					+ "       "
					+ scom.get("payPeriod");

					// Calculate rpSC
					String nd = findNoDiscountRp(scom, ref, submitNo,
							modeCode, ms.get("effectiveDate"));

					// Reset ScommDsubmit
					scom.equal(kc);
					sc = false;
					// Example: a count of "6" with master mode '0' gives rn = 12 and rpSC = 6/12 =
					// 0.5. rn is then cleared, because from here on it counts new-business
					// receipts within the group.
					if (((scom.get("typeOfPolicy").charAt(0) == 'O') || (scom
							.get("typeOfPolicy").charAt(0) == 'W'))
							&& (discount != 0)) {
						if (ms.get("mode").charAt(0) == '0') {
							rn = 12;
						} else {
							rn = M.ctoi(ms.get("mode"));
						}
						rpSC = M.ctoi(nd);
						rpSC = rpSC / rn;
						rn = 0;
					} else {
						rpSC = M.ctoi(nd);
					}
				}
				if (noMaster) {
					b = scom.next();
					continue;
				}
				// SC
				Vector com = new Vector();
				Vector rdp = new Vector();
				// Only ordinary policies in a first-year pay period ("01" prefix) and not in
				// original status 'X' get rider commission lines. These are the consecutive
				// rprider rows that carry this row's rpNo.
				if (scom.get("typeOfPolicy").charAt(0) == 'O'
						&& scom.get("originalStatus").charAt(0) != 'X'
						&& M.match(2, scom.get("payPeriod"), 0, "01", 0)) {
					sc = rd.great(scom.get("rpNo"))
							&& scom.get("rpNo").equals(rd.get("rpNo"));
					while (sc) {
						rdp.addElement(rd.copy());
						sc = rd.next()
								&& scom.get("rpNo").equals(rd.get("rpNo"));
					}
					this.addTovrd(rdp, com, (Record) scom.copy(), ms
							.get("effectiveDate"), ms.get("insuredAge"), ms
							.get("benefitRate"));
				}
                String cprintfee = "00000000";
				Vector credit = new Vector();
				// Credit rows are matched on branch, a date, paymentID and reference. The date is
				// payDate when the row moved from 'B' to 'P', and sysDate in every other case.
				// Each match is copied into an Rtempcredit record with an undotted amount.
				if (SMFunction.isStringOK("7C", scom.get("paymentType"))) {
					String cobj;
					if (scom.get("currentStatus").charAt(0) == 'P'
							&& scom.get("originalStatus").charAt(0) == 'B') {
						cobj = scom.get("payDate");
					} else {
						cobj = scom.get("sysDate");
					}
					sc = cr.great(scom.get("submitBranch") + cobj
							+ scom.get("paymentID") + scom.get("reference"))
							&& cr.get("branch").equals(scom.get("submitBranch"))
							&& cr.get("sysDate").equals(cobj)
							&& cr.get("paymentID").equals(scom.get("paymentID"))
							&& cr.get("reference").equals(
									scom.get("reference"));
					Rtempcredit c = new Rtempcredit();
					while (sc) {
						Record cc = c.copy();
						cc.set("reference", cr.get("reference"));
						cc.set("payPeriod", scom.get("payPeriod"));
						cc.set("printCRFee", cr.get("printCRFee"));
						cc.set("amount", M.undot(cr.get("amount")));
						cc.set("extraPremium", cr.get("extraPrem"));
						credit.addElement(cc.getBytes());
						sc = cr.next()
								&& cr.get("branch").equals(
										scom.get("submitBranch"))
								&& cr.get("sysDate").equals(cobj)
								&& cr.get("paymentID").equals(
										scom.get("paymentID"))
								&& cr.get("reference").equals(
										scom.get("reference"));
					}
				}

				// cald commission amount
				boolean hasRp = SMFunction.isCurrRp(scom.get("typeOfPolicy"), ms
						.get("effectiveDate"), scom.get("payDate"), scom
						.get("payPeriod"), modeCode);
				// rn is passed to the commission calculation. It counts the current-period rows of
				// the group whose original status is 'N', up to and including this row.
				if (hasRp && scom.get("originalStatus").charAt(0) == 'N') {
					rn++;
				}

				String hcode = "0";
				String opt = ms.get("benefitRate");
				String t = SMFunction.getCommsRate(ms.get("planCode"),
						scom.get("typeOfPolicy"), M.stou("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd"), ms.get("effectiveDate"),
						ms.get("insuredAge"), scom.get("payPeriod"), "",
						ms.get("effectiveDate"));
				String commAmount;
				// PA plans paid on or after a fixed cutoff date, and plan "TW", are priced as pay
				// period "0101" whatever their real period. The date strings are compared as text.
				if ((scom.get("payDate").compareTo("25520801") >= 0 && PlanType
						.isPAPlan(scom.get("planCode")))
						|| scom.get("planCode").trim().compareTo("TW") == 0) {
					commAmount = SMFunction.calCommissionAmount(scom
							.get("reference"), "R", "0101", M.subnum(scom.get("premium"),
							scom.get("extraPrem")), scom
							.get("currentStatus"), scom.get("originalStatus"),
							scom.get("typeOfPolicy"), scom.get("paymentType"),
							opt, t, rn, hasRp, com, credit);
				} else {
					commAmount = SMFunction.calCommissionAmount(scom
							.get("reference"), "R", scom.get("payPeriod"), M.subnum(scom
							.get("premium"), scom.get("extraPrem")), scom
							.get("currentStatus"), scom.get("originalStatus"),
							scom.get("typeOfPolicy"), scom.get("paymentType"),
							opt, t, rn, hasRp, com, credit);
				}
				// Normalises the result into the same fixed-width form used for saleBenefit, so
				// that the M.cmps comparisons below compare like with like.
				commAmount = M.endot(M.setlen(M.undot(commAmount), 9), 2);
				if (scom.get("currentStatus").charAt(0) == 'B') {
					// The dsubmit key is submitNo + rpNo + sequenceRpno. On a match, denyPolicy is
					// always cleared and the row is always updated. saleBenefit changes only when
					// it differs and the payment type is not in the "7C" set.
					if (ds.equal(scom.get("submitNo") + scom.get("rpNo")
							+ scom.get("sequenceRpno"))) {
						ds.set("denyPolicy", " ");
						
						if(M.cmps(scom.get("saleBenefit"),commAmount) != 0) {
							
							if (!SMFunction.isStringOK("7C", scom
									.get("paymentType"))) {
								ds.set("saleBenefit", commAmount);
							}
							System.out.println("Not Equal==>Update Ok"
									+ scom.get("submitNo") + " "
									+ scom.get("reference") + " "
									+ scom.get("payPeriod") + " "
									+ scom.get("paymentType") + " "
									+ scom.get("premium") + " "
									+ scom.get("extraPrem") + " "
									+ ds.get("saleBenefit") + " "
									+ commAmount
									+ " A" + ds.get("denyPolicy") + "A");
						}
						ds.update();
					} else {
						System.out.println("getEqual Fail....:dsubmit");
					}

				} else if (((scom.get("currentStatus").charAt(0) == 'P' && M.itis(scom
						.get("submitLinker"), '0')) || (scom
						.get("currentStatus").charAt(0) == 'P' && scom
						.get("originalStatus").charAt(0) == 'B'))
						&& M.cmps(scom.get("saleBenefit"), commAmount) > 0) {
					System.out.println("P Not Equal ==>"
							+ scom.get("submitNo") + " "
							+ scom.get("reference") + " "
							+ scom.get("payPeriod") + " "
							+ scom.get("premium") + " " + scom.get("extraPrem")
							+ " " + scom.get("saleBenefit") + " " + commAmount);
				}
			} // end [if (scom.get("payStatus").charAt(0) != 'N')]

			b = scom.next();
		}
		System.out.println(" -- >. End of Program ");
		scom.close();
		ims.close();
		oms.close();
		wms.close();
		rd.close();
		cr.close();
		ds.close();

	}

	/**
	 * Count number of Rp for not discount
	 *
	 * @param find
	 *            Any inherit class of Mrecord
	 * @param ref
	 *            String
	 * @param submitNo
	 *            String
	 * @param modeCode
	 *            Mode of payment
	 * @param effectiveDate
	 *            String
	 * @return String the number of no discount rp
	 */
	String findNoDiscountRp(Mrecord find, String ref, String submitNo,
			String modeCode, String effectiveDate) {
		// Counts the group's rows for which SMFunction.isCurrRp is true, starting from the first
		// key after submitNo + ref. Example: a group of three rows with two current periods
		// returns M.itoc(2). It leaves the shared cursor past the group.
		int rn = 0;
		boolean b = find.great(submitNo + ref)
				&& find.get("submitNo").equals(submitNo)
				&& find.get("reference").trim().equals(ref);
		while (b) {
			if (SMFunction.isCurrRp(find.get("typeOfPolicy"),
					effectiveDate, find.get("payDate"), find
					.get("payPeriod"), modeCode)) {
				rn++;
			}
			b = find.next() && find.get("submitNo").equals(submitNo)
					&& find.get("reference").trim().equals(ref);
		}
		return M.itoc(rn);
	}

	/**
	 *
	 * @param rp
	 *            Vector
	 * @param com
	 *            Vector
	 * @param scomrec
	 *            Record
	 * @param effectiveDate
	 *            String
	 * @param age
	 *            String
	 * @param opt
	 *            String
	 */
	public void addTovrd(Vector rp, Vector com, Record scomrec,
			String effectiveDate, String age, String opt) {
		// The first rider record's text holds the base premium at characters 0–9 and the extra
		// premium at 9–15. This produces one base line whose commission is premium × (rate × opt).
		// If that line equals the row's saleBenefit, nothing more is added. t keeps the base rate
		// for the rider rate lookups.
		int rn = 0;
		int dueDate;
		String rc, rp1, rs;
		String dd, ps;
		String ps1 = "0";
		String addRate = "0";
		String t = "0";
		for (int i = 0; i < rp.size(); i++) {
			Rrprider rpr = new Rrprider();
			Record rr = rpr.copy();
			rs = ((Record) rp.elementAt(i)).get("riderText");
			if (i == 0) {
				rc = ((Record) rp.elementAt(i)).get("riderText").substring(0,
						9);
				Rrdcoms r = new Rrdcoms();
				Record rrd = r.copy();
				rrd.set("payPeriod", scomrec.get("payPeriod"));
				rrd.set("rpNo", ((Record) rp.elementAt(i)).get("rpNo"));
				rrd.set("riderType", M.stou("\u00aa\u00c7"));
				rrd.set("premium", rc);
				rrd.set("extraPremium", ((Record) rp.elementAt(i)).get(
						"riderText").substring(9, 15));
				rrd.set("comRate", SMFunction.getCommsRate(scomrec
						.get("planCode"), scomrec.get("typeOfPolicy"),
						M.stou("\u00aa\u00c7"), effectiveDate, age, scomrec
						.get("payPeriod"), "", effectiveDate));
				rrd.set("comRate", M.addnum(rrd.get("comRate"), addRate));
				t = rrd.get("comRate");
				ps1 = M.multiply(rc,
						M.multiply(M.endot(rrd.get("comRate"), 4),
								M.endot(opt, 2), 4), 2);
				ps1 = M.setlen(M.undot(ps1), 10);
				rrd.set("commission", ps1);
				com.addElement(rrd.getBytes());
				if (M.cmps(rrd.get("commission"), M.undot(scomrec.get("saleBenefit"))) == 0) {
					return;
				}
			}
			dd = ((Record) rp.elementAt(i)).get("riderText");
			if (dd.trim().length() == 15) {
				return;
			}

			// The loop bound is the trimmed text length minus 15, for every record. Example: a
			// trimmed length of 51 gives 36, so entries start at offsets 0 and 18. An entry made
			// only of '0' ends the record early.
			dueDate = dd.trim().length() - 15;

			if (i == 0) {
				// On the first record the entries follow the 15-character base part; later records
				// are read from their start.
				ps1 = ((Record) rp.elementAt(i)).get("riderText").substring(15);
			} else {
				ps1 = ((Record) rp.elementAt(i)).get("riderText");
			}
			rn = 1;
			int j = 0;

			// each rider entry is 18 characters: type(3), premium(9), extra premium(6)
			while (j < dueDate) {
				rn++;
				rs = ps1.substring(j, j + 18);
				if (M.itis(rs, '0')) {
					break;
				}
				rp1 = rs.substring(0, 3);
				rc = rs.substring(3, 12);
				ps = rs.substring(12);

				j += 18;
				RiderSpec.riderType(rp1);

				Record rrd = new Rrdcoms().copy();
				rrd.set("payPeriod", scomrec.get("payPeriod"));
				// Each rider line takes rpNo from the submit row, not from the rider record.
				rrd.set("rpNo", scomrec.get("rpNo"));
				rrd.set("riderType", rp1);
				rrd.set("premium", rc);
				rrd.set("extraPremium", ps);

				rrd.set("comRate", SMFunction.getRiderComms(rp1, effectiveDate,
						scomrec.get("payPeriod").substring(0, 2), t,
						scomrec.get("forBranch")));
				rc = M.multiply(rc,
						M.multiply(M.endot(rrd.get("comRate"), 4),
								M.endot(opt, 2), 4), 2);
				rc = M.setlen(M.undot(rc), 10);

				rrd.set("commission", rc);

				com.addElement(rrd.getBytes());
			}
		}
	}

	/**
	 *
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {
		// Exactly one argument, the system date, is required. Any exception prints its message and
		// exits with status 1.
		if (args.length != 1) {
			System.out.println("CheckCom25531103 [sysDate]");
			System.exit(0);
		}
		try {
			CheckCom25531103 d = new CheckCom25531103();
			d.reformatx(args[0]);

		} catch (Exception e) {
			System.out.println("ERROR =" + e.getMessage());
			System.exit(1);
		}
	}

}
