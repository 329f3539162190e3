package utility.branch.income;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Sales benefit (commission, travel, override and other income) of sales people: VAT and tax of
 * an income, the income so far (vouchers, daily income, tsum), deductions and seizures, the
 * income manager's adjustments, the override schedule and holds, and the tax certificates
 * (taxcer<yy>/taxdet<yy>@accountbranch) with their references (referencetax<yyyy>@cbranch).
 */
public class SalesBenefit {
	/** Policies whose premiums do not count toward benefit and efficiency (unbenefitpolicy@salesbenefit). */
	public static String[] unbenefitpolicy = unbenefitPolicies();

	static String[] unbenefitPolicies() {
		Vector v = new Vector();
		try {
			Mrecord u = CFile.opens("unbenefitpolicy@salesbenefit");
			for (boolean ok = u.first(); ok; ok = u.next())
				v.add(u.get("policyNo"));
		} catch (Exception e) {
			System.out.println("SalesBenefit.unbenefitpolicy: " + e.getMessage());
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	/** Plans whose renewal premium earns no benefit until a year after the plan was issued. */
	public static boolean unBenefit(String planCode) {
		return PlanType.isTanazupPlan(planCode) || PlanType.isTanataveePlan_20(planCode)
				|| PlanType.isTanataveePlan_30(planCode);
	}

	// ---- VAT and tax of an income

	/** The income in a VAT-inclusive amount. */
	public static String getNewIncome(String vatRate, String amount) {
		return TaxService.getBeforeVatIncome(vatRate, amount);
	}

	/** The VAT in a VAT-inclusive amount. */
	public static String getVat(String vatRate, String amount) {
		return OV.num(amount).subtract(OV.num(getNewIncome(vatRate, amount))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String calTax(String income, String taxRate) {
		return TaxService.calTax(income, taxRate);
	}

	public static boolean checkRteSalesVat408(Mrecord salesvat, String salesID, String month) {
		return TaxService.isRteVat408(salesvat, salesID, month);
	}

	public static boolean checkRteSalesVat402(Mrecord salesvat, String salesID, String month) {
		return TaxService.isRteVat402(salesvat, salesID, month);
	}

	public static boolean checkSalesVat408(String salesID, String month) {
		return TaxService.isRteVat408(salesID, month);
	}

	public static boolean checkSalesVat402(String salesID, String month) {
		return TaxService.isRteVat402(salesID, month);
	}

	public static String getRteVatRate(Mrecord salesvat, String salesID, String month) {
		return TaxService.getRteVatRate(salesvat, salesID, month);
	}

	public static String getRteSalesVatRate(Mrecord salesvat, String salesID, String month) {
		return TaxService.getRteVatRate(salesvat, salesID, month);
	}

	/** The rate withheld from the sales person (type P: the progressive rate set for him). */
	public static String getTaxRate(String type, String salesID) {
		return DailySalesIncome.getRteAdjTaxRate(salesID);
	}

	/**
	 * The rate (three digits, percent) to withhold from a commission paid on a date: 3% for a
	 * VAT-registered (408) sales person, else the rate the year's income so far calls for, and
	 * never below the rate set for him.
	 */
	public static String getTaxRate(String type, String payDate, String branch, String salesID, String commission) {
		int rate;
		if (TaxService.isRteVat408(salesID, payDate))
			rate = 3;
		else {
			String r = TaxService.getRteRealtimeTaxRateDetail(payDate, branch, salesID, commission, "402", false)[0];
			rate = Math.max(OV.num(r).intValue(), OV.num(DailySalesIncome.getRteAdjTaxRate(salesID)).intValue());
		}
		String s = String.valueOf(rate);
		while (s.length() < 3)
			s = "0" + s;
		return s;
	}

	// ---- names and addresses

	public static String getRteName(Mrecord person, Mrecord oldperson, Mrecord name, Mrecord oldname, String salesID) {
		return PersonnelData.getRteSalesNameBySalesID(person, oldperson, name, oldname, salesID);
	}

	public static String getRteCitizenID(Mrecord person, Mrecord oldperson, String salesID) {
		return PersonnelData.getRteSalesCitizenIDBySalesID(person, oldperson, salesID);
	}

	/** The sales person's address (address@sales by contactAddressID, else localAddressID). */
	public static String getRteSalesAddress(Mrecord address, Mrecord oldaddress, Mrecord person, Mrecord oldperson,
			String salesID) {
		Mrecord p = PersonnelData.find(person, oldperson, 0, salesID);
		if (p == null)
			return "";
		Mrecord a = p == person ? address : oldaddress;
		if (!a.equal(PersonnelData.field(p, "contactAddressID")) && !a.equal(PersonnelData.field(p, "localAddressID")))
			return "";
		return AddressFnc.formatAddress(a.get("address"), a.get("tumbon"), a.get("zipcode"));
	}

	public static String getRteSalesAddress(String salesID) {
		return getRteSalesAddress(CFile.opens("address@sales"), CFile.opens("oldaddress@sales"),
				CFile.opens("person@sales"), CFile.opens("oldperson@sales"), salesID);
	}

	/** The employee ID of the branch's manager (brafile managerID), blank when none is kept. */
	public static String getRteBranchManagerEmpID(String branch) {
		Mrecord b = CFile.opens("brafile@commontable");
		return b.equal(branch) ? PersonnelData.field(b, "managerID").trim() : "";
	}

	// ---- income so far

	/** {income, tax} of a voucher day (summaryvoucher on submitDate) of a sales person, from the vouchers given. */
	public static String[] getRteVoucherIncome(Mrecord[] vouchers, Mrecord dsubmit, Mrecord dsubmitYear, String branch,
			String salesID, String date) {
		String inc = "0.00";
		String tax = "0";
		for (int i = 0; i < vouchers.length; i++) {
			Mrecord v = vouchers[i];
			v.start(1);
			for (boolean ok = v.equal(branch + date); ok && v.get("branch").equals(branch) && v.get("sysDate").equals(date); ok = v.next())
				if (v.get("salesID").equals(salesID)) {
					inc = M.addnum(inc, M.addnum(v.get("commission"), v.get("travel"), 2), 2);
					tax = M.addnum(tax, v.get("taxAmount"), 0);
				}
		}
		return new String[] {inc, tax};
	}

	/** {commission and travel, tax} of the sales person's vouchers in a month. */
	public static String[] getRteVoucherIncome(String salesID, String payMonth, String other) {
		String inc = "0.00";
		String tax = "0.00";
		try {
			Mrecord v = CFile.opens("summaryvoucher@cbranch");
			v.start(2);
			for (boolean ok = v.equal(salesID); ok && v.get("salesID").equals(salesID); ok = v.next())
				if (v.get("submitDate").startsWith(payMonth)) {
					inc = M.addnum(inc, M.addnum(v.get("commission"), v.get("travel"), 2), 2);
					tax = M.addnum(tax, v.get("taxAmount"), 2);
				}
		} catch (Exception e) {
			System.out.println("getRteVoucherIncome: " + e.getMessage());
		}
		return new String[] {inc, tax};
	}

	/**
	 * {salesID, branch, depositNo, income, tax, userID, date} of one submit's voucher, the income
	 * being its commission and travel; null when the voucher is not there.
	 */
	public static String[] getRteVoucherInc(Mrecord voucher, Mrecord dsubmit, String submitNo) {
		if (!voucher.equal(submitNo))
			return null;
		String date = voucher.get("submitDate");
		if (dsubmit.equal(submitNo) && !M.itis(dsubmit.get("payDate"), '0'))
			date = dsubmit.get("sysDate");
		return new String[] {voucher.get("salesID"), voucher.get("branch").trim().length() > 0 ? voucher.get("branch")
				: voucher.get("submitBranch"), voucher.get("depositNo"), M.addnum(voucher.get("commission"), voucher.get("travel"), 2),
				M.addnum(voucher.get("taxAmount"), "0", 2), voucher.get("userID"), date};
	}

	/** {income, tax} of a sales person in a month's tsum. */
	public static String[] getRteTsumIncome(Mrecord tsum, String salesID) {
		String inc = "0.00";
		String tax = "0.00";
		tsum.start(1);
		for (boolean ok = tsum.equal(salesID); ok && tsum.get("salesID").equals(salesID); ok = tsum.next()) {
			inc = M.addnum(inc, tsum.get("income"), 2);
			tax = M.addnum(tax, tsum.get("tax"), 2);
		}
		return new String[] {inc, tax};
	}

	/** {income, tax} of the sales person's daily income this year. */
	public static String[] getRteDailyIncome(String salesID, String payDate) {
		try {
			return TaxService.getRteDailyIncome(CFile.opens("dailyincome" + payDate.substring(0, 4) + "@salesbenefit"), salesID, "");
		} catch (Exception e) {
			System.out.println("getRteDailyIncome: " + e.getMessage());
			return new String[] {"0.00", "0.00"};
		}
	}

	/** The same for one tax type. */
	public static String[] getRteDailyIncome(String salesID, String payDate, String taxType) {
		return TaxService.getRteDailyIncome(CFile.opens("dailyincome" + payDate.substring(0, 4) + "@salesbenefit"), salesID, taxType);
	}

	public static String getRteDailyDifTax(String salesID, String payMonth) {
		try {
			return TaxService.getRteDailyDifTax(payMonth, salesID, "2");
		} catch (Exception e) {
			System.out.println("getRteDailyDifTax: " + e.getMessage());
			return "0.00";
		}
	}

	public static String[] getRteNetYearIncome(String salesID, String payMonth) {
		return TaxService.getRteNetIncome(payMonth, salesID, "2");
	}

	/** Posts a submit's voucher income to the sales person's daily income and tax (dcFlag D takes it back). */
	public static void updateDailyIncome(String submitNo, String dcFlag) {
		Mrecord voucher = CFile.opens("summaryvoucher@cbranch");
		Mrecord dsubmit = CFile.opens(dcFlag.startsWith("D") ? "cdsubmit@cbranch" : "dsubmit@cbranch");
		String[] v = getRteVoucherInc(voucher, dsubmit, submitNo);
		if (v == null)
			return;
		Mrecord d = CFile.opens("dailyincome" + v[6].substring(0, 4) + "@salesbenefit");
		String sign = dcFlag.startsWith("D") ? "-1" : "1";
		String type = TaxService.isRteVat408(v[0], v[6]) ? "8" : "2";
		if (d.equal(v[1] + v[0] + "C" + type)) {
			d.set("income", M.addnum(d.get("income"), M.multiply(v[3], sign, 2), 2));
			d.set("tax", M.addnum(d.get("tax"), M.multiply(v[4], sign, 2), 2));
			d.update();
		} else {
			d.set(' ');
			d.set("branch", v[1]);
			d.set("salesID", v[0]);
			d.set("type", "C");
			d.set("taxtype", type);
			d.set("income", M.multiply(v[3], sign, 2));
			d.set("tax", M.multiply(v[4], sign, 2));
			d.insert();
		}
	}

	/** {income, tax} of every sales person's other income (otherincome<yyyymm>) paid on a date. */
	public static String[] getRteOtherIncomeAll(String sumDate, String payMonth) {
		String inc = "0.00";
		String tax = "0.00";
		try {
			Mrecord o = CFile.opens("otherincome" + payMonth.substring(0, 6) + "@cbranch");
			for (boolean ok = o.first(); ok; ok = o.next())
				if (PersonnelData.field(o, "sysDate").equals(sumDate) || sumDate.trim().length() == 0) {
					inc = M.addnum(inc, PersonnelData.field(o, "income"), 2);
					tax = M.addnum(tax, PersonnelData.field(o, "tax"), 2);
				}
		} catch (Exception e) {
			System.out.println("getRteOtherIncomeAll: " + e.getMessage());
		}
		return new String[] {inc, tax};
	}

	// ---- deductions, debts and seizures

	/** The sales person's deductions of the year still open, as {debtBookNo, rpNo, incomeCode, incomeOfMonth, income, balance}. */
	public static ArrayList getRteAllDeductAmt(String salesID, String payMonth) {
		ArrayList l = new ArrayList();
		try {
			Mrecord d = CFile.opens("deduct" + payMonth.substring(0, 4) + "@cbranch");
			for (boolean ok = d.first(); ok; ok = d.next())
				if (d.get("salesID").equals(salesID) && !d.get("cancelFlag").equals("C") && M.cmps(d.get("balance"), "0") > 0)
					l.add(new String[] {d.get("debtBookNo"), d.get("rpNo"), d.get("incomeCode"), d.get("incomeOfMonth"),
							d.get("income"), d.get("balance")});
		} catch (Exception e) {
			System.out.println("getRteAllDeductAmt: " + e.getMessage());
		}
		return l;
	}

	/** The deductions taken from the sales person's bank pay, as {debtBookNo, rpNo, incomeCode, incomeOfMonth, incomeDebt, balance}. */
	public static ArrayList getRteAllBankDeductAmt(String salesID, String payMonth) {
		ArrayList l = new ArrayList();
		try {
			Mrecord p = CFile.opens("person@sales");
			if (!p.equal(salesID))
				return l;
			Mrecord d = CFile.opens("deductbank@cbranch");
			String key = p.get("branchCode") + p.get("depositNo");
			for (boolean ok = d.equal(key); ok && (d.get("branch") + d.get("depositNo")).equals(key); ok = d.next())
				l.add(new String[] {d.get("debtBookNo"), d.get("rpNo"), d.get("incomeCode"), d.get("incomeOfMonth"),
						d.get("incomeDebt"), d.get("balance")});
		} catch (Exception e) {
			System.out.println("getRteAllBankDeductAmt: " + e.getMessage());
		}
		return l;
	}

	/** The debt to clear from the sales person's income (cleardebt), "0" when none. */
	public static String getRteClearDebt(String salesID) {
		try {
			Mrecord c = CFile.opens("cleardebt@cbranch");
			return c.equal(salesID) ? c.get("clearDebt").trim() : "0";
		} catch (Exception e) {
			System.out.println("getRteClearDebt: " + e.getMessage());
			return "0";
		}
	}

	/** {seizure of the month, income it was taken from} of the sales person, by citizen ID. */
	public static String[] getRteImpoundRate(String salesID, String sumDate, String payMonth) {
		Mrecord p = CFile.opens("person@sales");
		if (!p.equal(salesID) || p.get("citizenID").trim().length() != 13)
			return new String[] {"0.00", "0.00"};
		String[] inc = getRteVoucherIncome(salesID, payMonth, "");
		String seize = new CheckSeizeByCitizenID().isSeizing(CFile.opens("impoundperson@lawdata"),
				CFile.opens("impoundtransaction@lawdata"), p.get("citizenID"), inc[0], payMonth, "S", sumDate);
		return new String[] {seize, inc[0]};
	}

	/** The seizure booked under a law code for one income (branch, deposit, income code, month, reference). */
	public static String getRteSeizeDeductByReference(Mrecord trans, String lawCode, String branch, String date,
			String depositNo, String incomeCode, String incomeOfMonth, String reserve) {
		String ref = branch + depositNo + incomeCode + incomeOfMonth + reserve;
		String sum = "0.00";
		trans.start(1);
		for (boolean ok = trans.equal(ref); ok && trans.get("salesCode").trim().equals(ref.trim()); ok = trans.next())
			if (trans.get("lawCode").equals(lawCode) && (date.trim().length() == 0 || trans.get("accountDate").equals(date)))
				sum = M.addnum(sum, trans.get("amountSeize"), 2);
		return sum;
	}

	// ---- income manager (deductions and cancellations of income)

	/** {deduct, cancel} of the sales person in the year's incomemanager. */
	public static String[] getRteTotalYearIncomeManager(Mrecord incm, String salesID) {
		return TaxService.getRteIncomeManager(incm, salesID, "");
	}

	/** {deduct, cancel} of a branch's deposit number under a VAT type. */
	public static String[] getRteTotalYearIncomeManager(Mrecord incm, String branch, String depositNo, String vatType) {
		String deduct = "0.00";
		String cancel = "0.00";
		for (boolean ok = incm.equal(branch + depositNo); ok && incm.get("branch").equals(branch)
				&& incm.get("depositNo").trim().equals(depositNo.trim()); ok = incm.next())
			if (incm.get("vatType").equals(vatType)) {
				deduct = M.addnum(deduct, TaxService.yearOf(incm, "deduct"), 2);
				cancel = M.addnum(cancel, TaxService.yearOf(incm, "cancel"), 2);
			}
		return new String[] {deduct, cancel};
	}

	public static String[] getRteTotalYearIncomeManager(String salesID, String payMonth) {
		return getRteTotalYearIncomeManager(CFile.opens("incomemanager" + payMonth.substring(0, 4) + "@cbranch"), salesID);
	}

	/** As above, counting only the rows of the VAT type given ("000" for all). */
	public static String[] getRteTotalYearIncomeManager(String salesID, String vatType, String payMonth) {
		return TaxService.getRteIncomeManager(CFile.opens("incomemanager" + payMonth.substring(0, 4) + "@cbranch"), salesID,
				M.itis(vatType, '0') ? "" : vatType);
	}

	public static String[] getRteTotalMonthIncomeManager(String salesID, String vatType, String policyNo, String payMonth) {
		return getRteTotalYearIncomeManager(salesID, vatType, payMonth);
	}

	/** The sales person's incomemanager rows: {branch, depositNo, vatType, deduct, cancel}. */
	public static ArrayList getRteAllIncomeManager(String salesID, String vatType, String payMonth) {
		ArrayList l = new ArrayList();
		Mrecord incm = CFile.opens("incomemanager" + payMonth.substring(0, 4) + "@cbranch");
		for (boolean ok = incm.first(); ok; ok = incm.next())
			if (incm.get("salesID").equals(salesID) && (M.itis(vatType, '0') || incm.get("vatType").equals(vatType)))
				l.add(new String[] {incm.get("branch"), incm.get("depositNo"), incm.get("vatType"), TaxService.yearOf(incm, "deduct"), TaxService.yearOf(incm, "cancel")});
		return l;
	}

	// ---- override schedule, holds and salary

	/** True when the job has run (overrideschedule: jobCode, buildDate, performanceYYYYMM) for the month by the date. */
	public static boolean chkRteOverrideSchedule(Mrecord schedule, String jobCode, String yyyymm, String date) {
		String job = M.setlen(jobCode, schedule.layout().length("jobCode"));
		for (boolean ok = schedule.equal(job); ok && schedule.get("jobCode").equals(job); ok = schedule.next())
			if (schedule.get("performanceYYYYMM").equals(yyyymm) && M.cmps(schedule.get("buildDate"), date) <= 0)
				return true;
		return false;
	}

	public static boolean chkRteOverrideSchedule(String jobCode, String yyyymm, String date) {
		try {
			return chkRteOverrideSchedule(CFile.opens("overrideschedule@cbranch"), jobCode, yyyymm, date);
		} catch (Exception e) {
			System.out.println("chkRteOverrideSchedule: " + e.getMessage());
			return false;
		}
	}

	/** The day the job is scheduled to build the month, blank when it is not scheduled. */
	public static String getRteOverrideSchedule(Mrecord schedule, String jobCode, String yyyymm) {
		String job = M.setlen(jobCode, schedule.layout().length("jobCode"));
		for (boolean ok = schedule.equal(job); ok && schedule.get("jobCode").equals(job); ok = schedule.next())
			if (schedule.get("performanceYYYYMM").equals(yyyymm))
				return schedule.get("buildDate");
		return "";
	}

	/** True when the sales person's month income in tsum matches his vouchers of the month. */
	public static boolean chkRteMatchSchedule(String salesID, String payMonth, String other) {
		try {
			String[] v = getRteVoucherIncome(salesID, payMonth, other);
			String[] t = getRteTsumIncome(CFile.opens("tsum" + payMonth.substring(0, 6) + "@cbranch"), salesID);
			return M.cmps(v[0], t[0]) == 0;
		} catch (Exception e) {
			System.out.println("chkRteMatchSchedule: " + e.getMessage());
			return false;
		}
	}

	/** True for a salaried sales person (structure head). */
	public static boolean chkRteSalary(String salesID) {
		try {
			Mrecord p = CFile.opens("person@sales");
			return p.equal(salesID) && PersonnelData.isSalarySalesByStrid(p.get("highStrid"));
		} catch (Exception e) {
			System.out.println("chkRteSalary: " + e.getMessage());
			return false;
		}
	}

	/**
	 * {unpaidStatus, status} of a structure's override: held ("Y" and the hold type) when the
	 * month's holdoverride or the structure holds list it, else "N", "N".
	 */
	public static String[] chkHoldOverrideForSmartTV(Mrecord hold, Mrecord strHold, String branch, String code, String type) {
		for (boolean ok = hold.equal(branch); ok && hold.get("branch").equals(branch); ok = hold.next())
			if (code.startsWith(hold.get("salesCode").trim()) && hold.get("salesCode").trim().length() > 0
					&& !hold.get("status").equals("C"))
				return new String[] {"Y", hold.get("typeOfHold")};
		if (strHold != null && strHold.equal(branch + code))
			return new String[] {"Y", PersonnelData.field(strHold, "typeOfHold")};
		return new String[] {"N", "N"};
	}

	/** True when changebranch records a move of the sales person's branch on or after the date. */
	public static boolean chkChangeBranch(Mrecord changeBranch, String salesID, String date) {
		for (boolean ok = changeBranch.equal(salesID); ok && PersonnelData.field(changeBranch, "salesID").equals(salesID); ok = changeBranch.next())
			if (M.cmps(PersonnelData.field(changeBranch, "changeDate"), date) >= 0)
				return true;
		return false;
	}

	/**
	 * True when the sales person's income is split with another (saleseparate: majoritySalesID,
	 * splitDate, splitSalesID): mode M asks whether he is the majority, S whether he is split off.
	 */
	public static boolean chkSaleSeparate(Mrecord separate, String mode, String salesID) {
		if (mode.startsWith("S")) {
			for (boolean ok = separate.first(); ok; ok = separate.next())
				if (separate.get("splitSalesID").equals(salesID))
					return true;
			return false;
		}
		return separate.equal(salesID);
	}

	/**
	 * The share of a region's units that made their quota (quota of total) as a whole percent,
	 * three digits ("045"), which OV.calRegionQuotaRate bands; "000" without units.
	 */
	public static String calRegionUnitRate(Mrecord separate, String month, String strid, String total, String quota) {
		BigDecimal tot = OV.num(total);
		if (tot.signum() <= 0)
			return "000";
		return M.setlen(OV.num(quota).multiply(new BigDecimal(100)).divide(tot, 0, BigDecimal.ROUND_DOWN).toString(), 3);
	}

	// ---- tax certificates

	/**
	 * Writes (action I) a tax certificate: the first row is the header {action, branch, date,
	 * name, taxcode10, address, type, signer, userID, -, -, citizenID}, each later row a line
	 * {description, rate, income, tax, -}; returns {taxno, seq}. Action D with rows {D, date,
	 * branch, taxno} deletes certificates.
	 */
	public static String[] mainRteTaxCerTaxDet(String action, ArrayList rows) throws Exception {
		if (action.equals("D")) {
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[]) rows.get(i);
				String yy = r[1].substring(2, 4);
				Mrecord cer = CFile.opens("taxcer" + yy + "@accountbranch");
				cer.start(1);
				if (cer.equal(r[2] + r[3]))
					cer.delete();
				Mrecord det = CFile.opens("taxdet" + yy + "@accountbranch");
				while (det.equal(r[2] + r[3]))
					det.delete();
			}
			return new String[] {"", ""};
		}
		String[] h = (String[]) rows.get(0);
		String yy = h[2].substring(2, 4);
		Mrecord cer = CFile.opens("taxcer" + yy + "@accountbranch");
		cer.start(1);
		String taxno = "000001";
		if (cer.equalLess(h[1] + "999999") && cer.get("branch").equals(h[1]))
			taxno = M.inc(cer.get("taxno"));
		cer.set(' ');
		set(cer, "branch", h[1]);
		set(cer, "taxno", taxno);
		set(cer, "taxdate", h[2]);
		set(cer, "name", h[3]);
		set(cer, "taxcode", h[4]);
		set(cer, "address", h[5]);
		set(cer, "taxType", h[6]);
		set(cer, "signer", h[7]);
		set(cer, "userID", h[8]);
		set(cer, "idno", h.length > 11 ? h[11] : "");
		if (!cer.insert())
			throw new Exception("taxcer insert: " + cer.lastError());
		Mrecord det = CFile.opens("taxdet" + yy + "@accountbranch");
		String seq = "00";
		for (int i = 1; i < rows.size(); i++) {
			String[] d = (String[]) rows.get(i);
			seq = M.inc(seq);
			det.set(' ');
			det.set("branch", h[1]);
			det.set("taxno", taxno);
			det.set("seq", seq);
			det.set("description", d[0]);
			det.set("rate", d[1]);
			det.set("income", d[2]);
			det.set("tax", d[3]);
			if (!det.insert())
				throw new Exception("taxdet insert: " + det.lastError());
		}
		return new String[] {taxno, seq};
	}

	static void set(Mrecord r, String field, String value) {
		if (r.layout().hasField(field))
			r.set(field, value);
	}

	/**
	 * Issues (action I) or takes back (D) the tax certificate of a VAT-registered sales person's
	 * submit ("S" type: the submit number is the reference).
	 */
	public static void maintainTaxcerTaxdet(String type, String submitNo, String action) throws Exception {
		String year = DateInfo.sysDate().substring(0, 4);
		Mrecord ref = CFile.opens("referencetax" + year + "@cbranch");
		if (action.equals("D")) {
			String[] cer = getRteReferenceTax(ref, submitNo);
			if (cer[1].trim().length() == 0)
				return;
			ArrayList rows = new ArrayList();
			String[] sv = getRteVoucherInc(CFile.opens("summaryvoucher@cbranch"), CFile.opens("cdsubmit@cbranch"), submitNo);
			rows.add(new String[] {"D", sv == null ? DateInfo.sysDate() : sv[6], cer[0], cer[1]});
			mainRteTaxCerTaxDet("D", rows);
			deleteRteReferenceTax(ref, submitNo);
			return;
		}
		String[] v = getRteVoucherInc(CFile.opens("summaryvoucher@cbranch"), CFile.opens("dsubmit@cbranch"), submitNo);
		if (v == null)
			return;
		String rate = TaxService.getRteVatRate(v[0], v[6].substring(0, 6));
		String inc = M.itis(M.undot(rate), '0') ? v[3] : getNewIncome(rate, v[3]);
		ArrayList rows = new ArrayList();
		rows.add(new String[] {"I", v[1], v[6], PersonnelData.getRteSalesNameBySalesID(v[0]), "0000000000",
				getRteSalesAddress(v[0]), "3", getRteBranchManagerEmpID(v[1]), v[5], " ", " ",
				PersonnelData.getRteSalesCitizenIDBySalesID(CFile.opens("person@sales"), CFile.opens("oldperson@sales"), v[0])});
		rows.add(new String[] {"COM", "3.00", inc, v[4], " "});
		String[] t = mainRteTaxCerTaxDet("I", rows);
		insertRteReferenceTax(ref, v[1], t[0], t[1], submitNo);
	}

	public static boolean insertRteReferenceTax(Mrecord ref, String branch, String taxno, String seq, String reference) {
		ref.set(' ');
		ref.set("branch", branch);
		ref.set("taxno", taxno);
		ref.set("referenceIncome", reference);
		set(ref, "seq", seq);
		return ref.insert();
	}

	/** Records a certificate against each income reference given. */
	public static boolean insertRteReferenceTax(String date, String branch, String taxno, String seq, ArrayList references) {
		Mrecord ref = CFile.opens("referencetax" + date.substring(0, 4) + "@cbranch");
		for (int i = 0; i < references.size(); i++)
			if (!insertRteReferenceTax(ref, branch, taxno, seq, references.get(i).toString()))
				return false;
		return true;
	}

	/** {branch, taxno, seq} of the certificate of an income reference; blanks when none. */
	public static String[] getRteReferenceTax(Mrecord ref, String reference) {
		for (boolean ok = ref.first(); ok; ok = ref.next())
			if (ref.get("referenceIncome").trim().equals(reference.trim()))
				return new String[] {ref.get("branch"), ref.get("taxno"), PersonnelData.field(ref, "seq")};
		return new String[] {"", "", ""};
	}

	public static String[] getRteReferenceTax(String reference, String year) {
		return getRteReferenceTax(CFile.opens("referencetax" + year.substring(0, 4) + "@cbranch"), reference);
	}

	public static void deleteRteReferenceTax(Mrecord ref, String reference) {
		for (boolean ok = ref.first(); ok;) {
			if (ref.get("referenceIncome").trim().equals(reference.trim())) {
				ref.delete();
				ok = ref.first();
			} else
				ok = ref.next();
		}
	}

	public static void deleteRteReferenceTax(String reference, String payMonth) {
		deleteRteReferenceTax(CFile.opens("referencetax" + payMonth.substring(0, 4) + "@cbranch"), reference);
	}
}
