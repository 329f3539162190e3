/*
 * Applies income changes for one pay date to the monthly tsum file for that date's month and keeps
 * the derived totals in step. execute reads a three-element array (process, pay date, Vector of
 * records), stores the pay date in a shared field and takes the month from it, then dispatches to
 * an insert path or an update/delete path. Each path reports every added or removed amount to
 * BlDailyTaxRate, marking additions with "I" and reversals with "D". On update or delete, a record
 * whose old updateStatus is 'M' also adjusts the yearly sum file, and through that the yearly
 * salesincome file.
 */
package rte.bl.branch.income;

import java.util.Vector;

import layout.branch.Rtsumyyyymm;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.branch.sales.SalesDirect;

import utility.cfile.CFile;

public class InsertOrUpdateTsumYYYYMM implements Task {

	/**
	 * Set by execute before either helper runs, and passed by both helpers to BlDailyTaxRate, so
	 * it must be assigned before they are called.
	 */
	String paydate;

	public Result execute(Object param) {
		try {
			if (!CheckParam.checkObjectArray(param, 3))
				return new Result("Invalid Parameter", -1);
			Object[] obj = (Object[]) param;

			String process = (String) obj[0];
			paydate = (String) obj[1];
			// Its first six characters are used as the month suffix of the tsum file name; a
			// shorter string throws here and comes back as a -1 Result.
			String yyyymm = paydate.substring(0, 6);
			Vector records = (Vector) obj[2];
			// UPDATE and DELETE need the Vector to hold the old record at index 0 and the new one
			// at index 1, even for DELETE. INSERT treats every element as a full record.
			if (process.equals("UPDATE") || process.equals("DELETE"))
				updateOrDeleteTsumYYYYMM(process, yyyymm,
						(byte[]) records.elementAt(0),
						(byte[]) records.elementAt(1));
			else if (process.equals("INSERT"))
				insertTsumYYYYMM(yyyymm, records);
			else
				return new Result("Invalid Parameter process", -1);
		} catch (Exception e) {
			// Every failure ends here, including bad casts and the messages thrown by the helpers,
			// and is returned with code -1.
			return new Result(e.getMessage(), -1);
		}
		return new Result(Boolean.TRUE, 0);
	}

	void insertTsumYYYYMM(String yyyymm, Vector records) throws Exception {

		Mrecord ftsum = CFile.opens("tsum" + yyyymm + "@cbranch");

		System.out.println(">>>>>>>>>> paydate: "+paydate);
		BlDailyTaxRate bdtr = new BlDailyTaxRate(paydate);

		bdtr.openfile();

		for (int i = 0; i < records.size(); i++) {

			// The record is loaded into the ftsum buffer, and the get calls below read that same
			// buffer, so the daily figures use the values just inserted.
			ftsum.putBytes((byte[]) records.elementAt(i));
			if (!(ftsum.insert()))
				throw new Exception(M.stou("เพิ่มข้อมูลแฟ้ม tsumyyyymm ไม่ได้  ")
						+ " iserrno = " + ftsum.lastError());

			bdtr.dailyincome(ftsum.get("branch"), ftsum.get("salesID"),
					ftsum.get("income"), ftsum.get("tax"),
					ftsum.get("incomeCode"), "I");
			// Called after dailyincome for the same branch and salesID.
			bdtr.dailytaxrate(ftsum.get("branch"), ftsum.get("salesID"));
		}
		ftsum.close();
		bdtr.closefile();
	}

	void updateOrDeleteTsumYYYYMM(String process, String yyyymm,
			byte[] oldRecord, byte[] newRecord) throws Exception {

		Mrecord ftsum = CFile.opens("tsum" + yyyymm + "@cbranch");
		// The sum and salesincome files are per year, named with the first four characters of
		// yyyymm.
		Mrecord fsum = CFile.opens("sum" + yyyymm.substring(0, 4) + "@cbranch");
		Mrecord fsale = CFile.opens("salesincome" + yyyymm.substring(0, 4)
				+ "@cbranch");

		BlDailyTaxRate bdtr = new BlDailyTaxRate(paydate);
		bdtr.openfile();
		try {

		// Stays true unless the matched tsum record is deleted. When false, the sum and
		// salesincome totals only have the old amounts subtracted; when true, the new amounts are
		// also added back.
		boolean update = true;

		Rtsumyyyymm	rOldtsum = new Rtsumyyyymm();

		rOldtsum.defineLayout();
		rOldtsum.putBytes(oldRecord);

		Rtsumyyyymm rNewtsum = new Rtsumyyyymm();

		rNewtsum.defineLayout();
		rNewtsum.putBytes(newRecord);

		// Positions on the first record with this branch, sysDate, depositNo and incomeCode.
		// Several records can share this key, so the loop scans them for the exact old record.
		if (ftsum.equal(rOldtsum.get("branch") + rOldtsum.get("sysDate")
				+ rOldtsum.get("depositNo") + rOldtsum.get("incomeCode"))) {

			do {
				// Only a record whose income, tax and depositAmount (compared without dots),
				// incomeOfMonth and updateStatus all equal the old record's is changed. Any other
				// record moves the loop on.
				if (M.match(10, M.undot(ftsum.get("income")), 0,
						M.undot(rOldtsum.get("income")), 0)
						&& M.match(8, M.undot(ftsum.get("tax")), 0,
								M.undot(rOldtsum.get("tax")), 0)
						&& M.match(8, M.undot(ftsum.get("depositAmount")), 0,
								M.undot(rOldtsum.get("depositAmount")), 0)
						&& M.match(6, ftsum.get("incomeOfMonth"), 0,
								rOldtsum.get("incomeOfMonth"), 0)
						&& M.match(1, ftsum.get("updateStatus"), 0,
								rOldtsum.get("updateStatus"), 0)) {
					// The looked-up names are only printed.
					String[] names = SalesDirect.getStructNameBySalesID(ftsum
							.get("salesID"));
					System.out.println("unitName=" + names[0]);
					System.out.println("divisionName=" + names[1]);
					System.out.println("regionName=" + names[2]);
					// A DELETE removes the record, and so does an UPDATE whose new income, tax and
					// depositAmount all pass the M.itis check against '0'.
					if (process.equals("DELETE")
							|| (M.itis(M.undot(rNewtsum.get("income")), '0')
									&& M.itis(M.undot(rNewtsum.get("tax")), '0') && M
									.itis(M.undot(rNewtsum.get("depositAmount")),
											'0'))) {

						if (!ftsum.delete())
							throw new Exception(M.stou("ลบข้อมูลแฟ้ม tsumyyyymm ไม่ได้  ")
									+ " iserrno = " + ftsum.lastError());

						// For a removal only the old amounts are reversed.
						bdtr.dailyincome(rOldtsum.get("branch"),
								rOldtsum.get("salesID"), rOldtsum
										.get("income"), rOldtsum.get("tax"),
								rOldtsum.get("incomeCode"), "D");
						bdtr.dailytaxrate(rOldtsum.get("branch"), rOldtsum
								.get("salesID"));
						update = false;
					} else {
						// Only these four amount fields are overwritten; branch, sysDate,
						// depositNo, incomeCode and salesID keep their old values.
						ftsum.set("income", rNewtsum.get("income"));
						ftsum.set("tax", rNewtsum.get("tax"));
						ftsum.set("depositAmount", rNewtsum
								.get("depositAmount"));
						ftsum.set("incomeOfMonth", rNewtsum
								.get("incomeOfMonth"));

						if (!ftsum.update())
							throw new Exception(M
									.stou("แก้ไขข้อมูลแฟ้ม tsumyyyymm ไม่ได้  ")
									+ " iserrno = " + ftsum.lastError());

						// The old amounts are reversed first and the new ones then added, both
						// under the old branch, salesID and incomeCode.
						bdtr.dailyincome(rOldtsum.get("branch"),
								rOldtsum.get("salesID"), rOldtsum
										.get("income"), rOldtsum.get("tax"),
								rOldtsum.get("incomeCode"), "D");
						bdtr.dailyincome(rOldtsum.get("branch"),
								rOldtsum.get("salesID"), rNewtsum
										.get("income"), rNewtsum.get("tax"),
								rOldtsum.get("incomeCode"), "I");
						bdtr.dailytaxrate(rOldtsum.get("branch"), rOldtsum
								.get("salesID"));
					}

					// Records whose old status is not 'M' stop here, leaving the sum and
					// salesincome files untouched.
					if (rOldtsum.get("updateStatus").charAt(0) != 'M') {
						break;
					}
					// half-month period: day 1-15 is "1", the rest "2"
					String flag = M.cmps(rOldtsum.get("sysDate").substring(6),
							"15") <= 0 ? "1" : "2";

					// The sum key is branch + month (sysDate characters 4–6) + depositNo +
					// half-month flag. A day of "15" gives flag "1" and "16" gives "2". If no sum
					// record is found, control falls through to the final break.
					if (fsum.equal(rOldtsum.get("branch")
							+ rOldtsum.get("sysDate").substring(4, 6)
							+ rOldtsum.get("depositNo") + flag)) {

						// SAL, VRT and BON feed salary, salaryTax and deposit. Each total loses
						// the old amount and, on update, gains the new one: for example, a salary
						// total of 1000 with old income 200 and new income 150 becomes 950, or 800
						// on delete.
						if (M.match(3, rOldtsum.get("incomeCode"), 0, "SAL", 0)
								|| M.match(3, rOldtsum.get("incomeCode"), 0,
										"VRT", 0)
								|| M.match(3, rOldtsum.get("incomeCode"), 0,
										"BON", 0)) {
							fsum.set("salary", M.subnum(fsum.get("salary"),
									rOldtsum.get("income"), 2));
							fsum.set("salaryTax", M.subnum(fsum
									.get("salaryTax"), rOldtsum.get("tax"), 2));
							if (update) {
								fsum.set("salary", M.addnum(
										fsum.get("salary"), rNewtsum
												.get("income"), 2));
								fsum.set("salaryTax", M.addnum(fsum
										.get("salaryTax"), rNewtsum
										.get("tax"), 2));
							}
							fsum.set("deposit", M.subnum(fsum.get("deposit"),
									rOldtsum.get("depositAmount"), 2));
							if (update)
								fsum.set("deposit", M.addnum(fsum
										.get("deposit"), rNewtsum
										.get("depositAmount"), 2));
						} else {

							// CF and CR go to commission, TR and TU to travel, and every other
							// code to otherIncome. Tax for all of these goes to otherTax.
							if (M.match(2, rOldtsum.get("incomeCode"), 0, "CF",
									0)
									|| M.match(2, rOldtsum.get("incomeCode"), 0,
											"CR", 0)) {
								fsum.set("commission", M.subnum(fsum
										.get("commission"), rOldtsum.get("income"), 2));
								if (update)
									fsum.set("commission", M.addnum(fsum
											.get("commission"), rNewtsum
											.get("income"), 2));
							} else if (M.match(2, rOldtsum.get("incomeCode"), 0,
									"TR", 0)
									|| M.match(2, rOldtsum.get("incomeCode"), 0,
											"TU", 0)) {
								fsum.set("travel", M.subnum(fsum.get("travel"),
										rOldtsum.get("income"), 2));
								if (update)
									fsum.set("travel", M.addnum(fsum
											.get("travel"), rNewtsum
											.get("income"), 2));

							} else {
								fsum.set("otherIncome", M.subnum(fsum
										.get("otherIncome"), rOldtsum
										.get("income"), 2));
								if (update)
									fsum.set("otherIncome", M.addnum(fsum
											.get("otherIncome"), rNewtsum
											.get("income"), 2));
							}
							fsum.set("otherTax", M.subnum(
									fsum.get("otherTax"), rOldtsum.get("tax"), 2));
							if (update)
								fsum.set("otherTax", M.addnum(
										fsum.get("otherTax"), rNewtsum
												.get("tax"), 2));
							// The BON and PRZ codes leave deposit unchanged.
							if (!(M.match(3, rOldtsum.get("incomeCode"), 0,
									"BON", 0) || M.match(3, rOldtsum
									.get("incomeCode"), 0, "PRZ", 0))) {
								fsum.set("deposit", M.subnum(fsum
										.get("deposit"), rOldtsum
										.get("depositAmount"), 2));
								if (update)
									fsum.set("deposit", M.addnum(fsum
											.get("deposit"), rNewtsum
											.get("depositAmount"), 2));
							}
						}

						// Read before the record may be deleted below, because the salesincome
						// step depends on it.
						char sumUpdateStatus = fsum.get("updateStatus").charAt(
								0);

						// When all seven amount fields pass the '0' check, the sum record is
						// removed instead of rewritten.
						if (M.itis(M.undot(fsum.get("commission")), '0')
								&& M.itis(M.undot(fsum.get("travel")), '0')
								&& M.itis(M.undot(fsum.get("deposit")), '0')
								&& M.itis(M.undot(fsum.get("salary")), '0')
								&& M.itis(M.undot(fsum.get("salaryTax")), '0')
								&& M.itis(M.undot(fsum.get("otherIncome")), '0')
								&& M.itis(M.undot(fsum.get("otherTax")), '0')) {
							if (!fsum.delete())
								throw new Exception(M
										.stou("ลบข้อมูลแฟ้ม sumyyyy ไม่ได้  ")
										+ " iserrno = " + fsum.lastError());
						} else {
							if (!fsum.update())
								throw new Exception(M
										.stou("แก้ไขข้อมูลแฟ้ม sumyyyy ไม่ได้  ")
										+ " iserrno = " + fsum.lastError());
						}

						// The salesincome file is adjusted only when the sum record's own status
						// was 'M'.
						if (sumUpdateStatus != 'M') {
							break;
						}

						// salesincome is keyed by branch + depositNo only. If no record is found,
						// nothing is changed there.
						if (fsale.equal(rOldtsum.get("branch")
								+ rOldtsum.get("depositNo"))) {
							// SAL, VRT and BON feed accumulateSalary, salaryTax and deductAmount,
							// using the same subtract-old, add-new-on-update pattern.
							if (M.match(3, rOldtsum.get("incomeCode"), 0, "SAL",
									0)
									|| M.match(3, rOldtsum.get("incomeCode"), 0,
											"VRT", 0)
									|| M.match(3, rOldtsum.get("incomeCode"), 0,
											"BON", 0)) {
								fsale.set("accumulateSalary", M.subnum(fsale
										.get("accumulateSalary"), rOldtsum
										.get("income"), 2));
								fsale.set("salaryTax", M.subnum(fsale
										.get("salaryTax"), rOldtsum.get("tax"),
										2));
								if (update) {
									fsale.set("accumulateSalary", M.addnum(
											fsale.get("accumulateSalary"),
											rNewtsum.get("income"), 2));
									fsale.set("salaryTax", M.addnum(fsale
											.get("salaryTax"), rNewtsum
											.get("tax"), 2));
								}
								fsale.set("deductAmount", M.subnum(fsale
										.get("deductAmount"), rOldtsum
										.get("depositAmount"), 2));
								if (update)
									fsale.set("deductAmount", M.addnum(fsale
											.get("deductAmount"), rNewtsum
											.get("depositAmount"), 2));
							} else {
								// All three branches below adjust otherIncome, and the tax goes to
								// otherIncomeTax.
								if (M.match(2, rOldtsum.get("incomeCode"), 0,
										"CF", 0)
										|| M.match(2, rOldtsum
												.get("incomeCode"), 0, "CR", 0)) {
									fsale.set("otherIncome", M.subnum(fsale
											.get("otherIncome"), rOldtsum
											.get("income"), 2));
									if (update)
										fsale.set("otherIncome", M.addnum(fsale
												.get("otherIncome"), rNewtsum
												.get("income"), 2));
								} else if (M.match(2, rOldtsum
										.get("incomeCode"), 0, "TR", 0)
										|| M.match(2, rOldtsum
												.get("incomeCode"), 0, "TU", 0)) {
									fsale.set("otherIncome", M.subnum(fsale
											.get("otherIncome"), rOldtsum
											.get("income"), 2));
									if (update)
										fsale.set("otherIncome", M.addnum(fsale
												.get("otherIncome"), rNewtsum
												.get("income"), 2));

								} else {
									fsale.set("otherIncome", M.subnum(fsale
											.get("otherIncome"), rOldtsum
											.get("income"), 2));
									if (update)
										fsale.set("otherIncome", M.addnum(fsale
												.get("otherIncome"), rNewtsum
												.get("income"), 2));
								}
								fsale.set("otherIncomeTax", M.subnum(fsale
										.get("otherIncomeTax"), rOldtsum
										.get("tax"), 2));
								if (update)
									fsale.set("otherIncomeTax", M.addnum(fsale
											.get("otherIncomeTax"), rNewtsum
											.get("tax"), 2));
								if (!(M.match(3, rOldtsum.get("incomeCode"), 0,
										"BON", 0) || M.match(3, rOldtsum
										.get("incomeCode"), 0, "PRZ", 0))) {
									fsale.set("deductAmount", M.subnum(fsale
											.get("deductAmount"), rOldtsum
											.get("depositAmount"), 2));
									if (update)
										fsale.set("deductAmount", M.addnum(
												fsale.get("deductAmount"),
												rNewtsum.get("depositAmount"),
												2));
								}
							}

							// This record is always rewritten, never deleted, even when its totals
							// reach zero.
							if (!fsale.update())
								throw new Exception(
										M
												.stou("แก้ไขข้อมูลแฟ้ม salesincomeYYYY ไม่ได้  ")
												+ " iserrno = "
												+ fsale.lastError());
						}
					}
					// Once the first exact match is handled the scan ends, so at most one tsum
					// record changes per call.
					break;
				}
			} while (ftsum.next()
					&& M.match(3, ftsum.get("branch"), 0, rOldtsum
							.get("branch"), 0)
					&& M.match(8, ftsum.get("sysDate"), 0, rOldtsum
							.get("sysDate"), 0)
					&& M.match(5, ftsum.get("depositNo"), 0, rOldtsum
							.get("depositNo"), 0)
					&& M.match(3, ftsum.get("incomeCode"), 0, rOldtsum
							.get("incomeCode"), 0));
		}
		} finally {
		// Files are closed whether or not an exception was thrown.
		ftsum.close();
		fsum.close();
		fsale.close();
		bdtr.closefile();
		}

	}

}
