package utility.branch;

import java.math.BigDecimal;
import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Sales-money rules of premium submits: payment types, premium and benefit flags, commission
 * rates (commrate@cbranch) and amounts, advance discounts (discountrate@cbranch), the account
 * totals of a submit and its net pay.
 *
 * A pay period is YYPP: policy year then the period in the year. A commission rate is a
 * fraction with four implied decimals ("03500" is 35%); benefitRate is the agent's share with
 * two ("100" is all of it).
 */
public class SMFunction {
	static final String[] AC_FIELDS = {"nbPremium", "fyPremium", "rwPremium", "fyDiscountAmount",
			"rwDiscountAmount", "commission", "travel", "depositAmount", "taxAmount"};
	static final int[] AC_LENGTHS = {9, 9, 9, 14, 14, 12, 12, 9, 9};

	static String sumPolicy = "";
	static String sum = "0";
	static boolean noPayCommsRider = false;
	static boolean calDuctRiderOffer = false;
	static boolean riderOffer = false;

	/** True when the value's first character is one of those given. */
	public static boolean isStringOK(String chars, String value) {
		return value != null && value.length() > 0 && chars.indexOf(value.charAt(0)) >= 0;
	}

	/** Payment code to kind: N cash, Q cheque, C card, T transfer, D bank deduction. */
	public static String payByNtoC(String paymentType) {
		if (isStringOK("1", paymentType))
			return "N";
		if (isStringOK("23456", paymentType))
			return "Q";
		if (isStringOK("7", paymentType))
			return "C";
		if (isStringOK("8", paymentType))
			return "T";
		if (isStringOK("9", paymentType))
			return "D";
		return paymentType == null ? "" : paymentType;
	}

	static int year(String payPeriod) {
		return M.ctoi(payPeriod.substring(0, 2));
	}

	/** "1" for a first-year premium, "2" for a renewal. */
	public static String getPremiumFlag(String typeOfPolicy, String effectiveDate, String payPeriod) {
		return year(payPeriod) <= 1 ? "1" : "2";
	}

	/**
	 * "C" (commission) while the policy year is within the plan's commission period, "T"
	 * (travel) after it, " " for an exception receipt (status E).
	 */
	public static String getBenefitType(String typeOfPolicy, String effectiveDate, String payPeriod,
			String commissionPeriod, String currentStatus) {
		if (isStringOK("E", currentStatus))
			return " ";
		return year(payPeriod) <= M.ctoi(commissionPeriod) ? "C" : "T";
	}

	static int perYear(String mode) {
		if (isStringOK("1", mode))
			return 1;
		if (isStringOK("2", mode))
			return 2;
		if (isStringOK("4", mode))
			return 4;
		return 12;
	}

	/** The month (YYYYMM) a pay period falls due, counted from the effective date. */
	static String dueMonth(String effectiveDate, String payPeriod, String mode) {
		int per = perYear(mode);
		int period = M.ctoi(payPeriod.substring(2, 4));
		int months = (year(payPeriod) - 1) * 12 + (Math.max(period, 1) - 1) * (12 / per);
		return DateInfo.nextMonth(effectiveDate, months).substring(0, 6);
	}

	/** True when the receipt is due by the month of sysDate (not paid in advance). */
	public static boolean isCurrRp(String typeOfPolicy, String effectiveDate, String sysDate, String payPeriod,
			String mode) {
		return dueMonth(effectiveDate, payPeriod, mode).compareTo(sysDate.substring(0, 6)) <= 0;
	}

	public static String payPeriodTOyymm(String effectiveDate, String yrpd) {
		return dueMonth(effectiveDate, yrpd, "0");
	}

	/** The month a payment counts toward in the sales performance. */
	public static String getPerformanceYYMM(String date) {
		return date.substring(0, 6);
	}

	public static String formatPayPeriod(String typeOfPolicy, String payPeriod) {
		String p = payPeriod.trim();
		if (p.length() < 3)
			return p;
		return p.substring(0, 2) + "/" + p.substring(2);
	}

	/** The first pay date of a policy from firstissue, else its effective date in the master. */
	public static String getFirstPayDate(String policyNo) {
		Mrecord f = CFile.opens("firstissue@mstpolicy");
		if (f.equal(policyNo))
			return f.get("firstPayDate");
		String[] masters = {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy"};
		for (int i = 0; i < masters.length; i++) {
			Mrecord m = CFile.opens(masters[i]);
			if (m.equal(policyNo))
				return m.get("effectiveDate");
		}
		return M.clears('0', 8);
	}

	/**
	 * {supervisorDepositNo, supervisorSalesID}: the unit head of an active sales person (status
	 * N, P or T), the sales person himself otherwise or when there is no unit head.
	 */
	public static String[] getSuperID(String salesID, String bGenID, String depositNo, String bDepositNo,
			String salesStatus) {
		if (!isStringOK("NPT", salesStatus) || bGenID.trim().length() == 0 || M.itis(bGenID, '0'))
			return new String[] {depositNo, salesID};
		return new String[] {bDepositNo, bGenID};
	}

	/**
	 * {currentStatus, unpaidCommStatus, payType}. A receipt paid through an active sales person
	 * by its due date is "P" and keeps its commission; one whose sales person is blacklisted or
	 * not licensed is "B" and its commission is held ("Y"); one paid after its due date is "B"
	 * but keeps its commission when the policy's earlier receipt was paid on time. An HQ
	 * command X (a resigned sales person's receipt) is status X with its commission held.
	 * payType hands the status on to the policy's next receipt.
	 */
	public static String[] getTypeOfPayment(String submitBranch, String forBranch, String kind, String payBy,
			String salesStatus, String blackList, String previousType, String hqStatus, String mode,
			String effectiveDate, String payPeriod, String payDate, String dueDate, String policyType,
			String benefitRate, boolean currentRp) {
		String status;
		String unpaid = "N";
		if (isStringOK("X", hqStatus)) {
			status = "X";
			unpaid = "Y";
		} else if (isStringOK("Y", blackList) || !isStringOK("NPT", salesStatus)) {
			status = "B";
			unpaid = "Y";
		} else if (M.cmps(payDate, dueDate) > 0 && !M.itis(dueDate, '0')) {
			status = "B";
			if (!isStringOK("P", previousType))
				unpaid = "Y";
		} else
			status = "P";
		return new String[] {status, unpaid, status};
	}

	/** The advance-payment discount rate in force on a date (discountrate@cbranch), as a fraction. */
	public static double getDiscountFactor(String date) {
		Mrecord d = CFile.opens("discountrate@cbranch");
		if (d.equalLess(date) && M.cmps(d.get("startDate"), date) <= 0)
			return new BigDecimal(d.get("rate").trim()).movePointLeft(2).doubleValue();
		return 0;
	}

	/**
	 * The discount of a receipt paid ahead of its due month, premium times rate for each period
	 * paid ahead beyond those not discounted, in millionths (no dot); none for a current receipt.
	 */
	public static String getAdvanceDiscount(int notDiscounted, int advance, double rate, String typeOfPolicy,
			String premium, boolean currentRp) {
		if (currentRp || rate == 0)
			return "0";
		int periods = Math.max(1, advance - notDiscounted);
		BigDecimal d = num(premium).multiply(new BigDecimal(rate)).multiply(new BigDecimal(periods));
		return d.setScale(6, BigDecimal.ROUND_HALF_UP).movePointRight(6).toBigInteger().toString();
	}

	/** Keeps the sum insured of a policy for the commission rates that depend on it. */
	public static void setSum(String planCode, String typeOfPolicy, String policyNo, String effectiveDate) {
		sumPolicy = planCode.trim();
		sum = "0";
		String m = isStringOK("IX", typeOfPolicy) ? "indmast@mstpolicy"
				: isStringOK("WY", typeOfPolicy) ? "whlmast@mstpolicy" : "ordmast@mstpolicy";
		Mrecord r = CFile.opens(m);
		if (r.equal(policyNo))
			sum = r.get("sum");
	}

	public static String getCommsRate(String planCode, String typeOfPolicy, String kind, String effectiveDate,
			String insuredAge, String payPeriod, String branch) {
		return rate(planCode, typeOfPolicy, branch, year(payPeriod), effectiveDate);
	}

	public static String getCommsRate(String planCode, String typeOfPolicy, String kind, String effectiveDate,
			String insuredAge, String payPeriod, String branch, String firstPayDate) {
		return getCommsRate(planCode, typeOfPolicy, kind, effectiveDate, insuredAge, payPeriod, branch);
	}

	public static String getCommsRate(String planCode, String typeOfPolicy, String kind, String effectiveDate,
			String insuredAge, String payPeriod, String branch, String firstPayDate, String benefitRate) {
		return getCommsRate(planCode, typeOfPolicy, kind, effectiveDate, insuredAge, payPeriod, branch);
	}

	/** A rider's rate from its own commrate rows (from its first pay date), else the life rate. */
	public static String getRiderComms(String riderType, String firstPayDate, String year, String lifeRate,
			String branch) {
		String r = rate(riderType, "R", branch, M.ctoi(year), firstPayDate);
		return M.itis(r, '0') ? lifeRate : r;
	}

	public static String getRiderComms(String riderType, String firstPayDate, String year, String lifeRate,
			String branch, String benefitRate, String insuredAge, String effectiveDate, String planCode) {
		return getRiderComms(riderType, firstPayDate, year, lifeRate, branch);
	}

	/**
	 * The commrate row in force for a plan (rows: planCode, typeOfPolicy, branch, fromYear,
	 * toYear, startDate, minSum, rate) among those covering the year and the sum set by setSum:
	 * a row for the branch and sales ID before one for the branch before one for every branch
	 * (blank), then the latest start on or before the date. "00000" when none applies.
	 */
	static String rate(String planCode, String typeOfPolicy, String branch, int year, String date) {
		Mrecord c = CFile.opens("commrate@cbranch");
		String plan = M.setlen(planCode.trim(), c.layout().length("planCode"));
		String policySum = planCode.trim().equals(sumPolicy) ? sum : "0";
		String best = null;
		String bestKey = "";
		for (boolean ok = c.equalGreat(plan + typeOfPolicy); ok; ok = c.next()) {
			if (!c.get("planCode").equals(plan) || !c.get("typeOfPolicy").equals(typeOfPolicy))
				break;
			String b = c.get("branch").trim();
			if (b.length() > 0 && !branch.trim().startsWith(b))
				continue;
			if (year < M.ctoi(c.get("fromYear")) || year > M.ctoi(c.get("toYear")))
				continue;
			if (M.cmps(c.get("startDate"), date) > 0 || M.cmps(c.get("minSum"), policySum) > 0)
				continue;
			String key = (b.length() < 10 ? "0" : "") + b.length() + c.get("startDate") + M.setlen(c.get("minSum").trim(), 12);
			if (best == null || key.compareTo(bestKey) > 0) {
				best = c.get("rate");
				bestKey = key;
			}
		}
		return best == null ? "00000" : best;
	}

	public static void setNoPayCommsRider(boolean b) {
		noPayCommsRider = b;
	}

	public static void setCalDuctRiderOffer(boolean b) {
		calDuctRiderOffer = b;
	}

	/** Marks whether the receipt being priced carries a rider offer (code R...). */
	public static void checkDsTempRiderOffer(String code) {
		riderOffer = isRpRiderOffer(code);
	}

	public static boolean isRpRiderOffer(String unpaid) {
		return isStringOK("R", unpaid);
	}

	public static boolean isRpGIOCancer(String unpaid) {
		return isStringOK("G", unpaid);
	}

	/**
	 * True when the policy's last receipt (its master's rpNo) carries riders that earn no
	 * commission of their own (no commrate row), so commission is paid on the life premium only.
	 */
	public static boolean noPayRider(String policyNo) {
		String[] masters = {"ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy"};
		for (int i = 0; i < masters.length; i++) {
			Mrecord m = CFile.opens(masters[i]);
			if (!m.equal(policyNo))
				continue;
			String rpNo = m.get("rpNo");
			Mrecord r = CFile.opens("rprider@receipt");
			for (boolean ok = r.equal(rpNo); ok && r.get("rpNo").equals(rpNo); ok = r.next()) {
				Vector rs = riders(r);
				for (int j = 0; j < rs.size(); j++)
					if (M.itis(rate(((String[]) rs.elementAt(j))[0], "R", "", 1, m.get("effectiveDate")), '0'))
						return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * The riders of a receipt line as {riderType, premium}: from riderText (15 characters of life
	 * premium and extra, then 18 a rider: type 3, premium 9, extra 6), or from a line that holds
	 * one rider in riderType and premium.
	 */
	static Vector riders(Record r) {
		Vector v = new Vector();
		if (r.layout().hasField("riderText")) {
			String t = r.get("riderText");
			for (int j = 15; j + 18 <= t.length(); j += 18) {
				String e = t.substring(j, j + 18);
				if (M.itis(e, '0') || M.itis(e, ' '))
					break;
				v.add(new String[] {e.substring(0, 3), e.substring(3, 12)});
			}
		} else if (r.layout().hasField("riderType") && r.layout().hasField("premium"))
			v.add(new String[] {r.get("riderType"), r.get("premium")});
		return v;
	}

	/**
	 * premium x rate x benefit share, plus each rider's premium x its rate unless riders are
	 * not paid (setNoPayCommsRider, or a rider offer being deducted). Exception receipts (E)
	 * earn nothing. The card rows of a card payment (credits) change nothing here. The amount
	 * comes as "00000000.00".
	 */
	public static String calCommissionAmount(String reference, String kind, String payPeriod, String premium,
			String currentStatus, String originalStatus, String typeOfPolicy, String payBy, String benefitRate,
			String commsRate, int norp, boolean isCurrRp, Vector riders, Vector credits) {
		BigDecimal amount = BigDecimal.ZERO;
		if (!isStringOK("E", currentStatus)) {
			BigDecimal share = benefitRate == null || benefitRate.trim().length() == 0 ? BigDecimal.ONE
					: num(benefitRate).movePointLeft(2);
			amount = num(premium).multiply(num(commsRate).movePointLeft(4)).multiply(share);
			boolean payRiders = !noPayCommsRider && !(riderOffer && calDuctRiderOffer);
			for (int i = 0; payRiders && riders != null && i < riders.size(); i++) {
				Record line = rider(riders.elementAt(i));
				Vector rs = line == null ? new Vector() : riders(line);
				for (int j = 0; j < rs.size(); j++) {
					String[] rd = (String[]) rs.elementAt(j);
					String rr = getRiderComms(rd[0], DateInfo.sysDate(), payPeriod.substring(0, 2), commsRate, "");
					BigDecimal ra = num(rd[1]).multiply(num(rr).movePointLeft(4)).multiply(share);
					amount = amount.add(ra);
				}
			}
		}
		return str(amount);
	}

	static Record rider(Object o) {
		if (o instanceof Record)
			return (Record) o;
		if (o instanceof byte[]) {
			Record r = new Record(Layout.of("receipt", "rprider"));
			r.putBytes((byte[]) o);
			return r;
		}
		return null;
	}

	static String str(BigDecimal d) {
		String s = d.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		while (s.length() < 11)
			s = "0" + s;
		return s;
	}

	/** {benefit less the mPOS charge, the charge}; the charge rate is the "MPOS" card rate. */
	public static String[] chargeMPos(String saleBenefit) {
		String rate = CreditProcedure.getCreditRate(DateInfo.sysDate(), "MPOS", "C", "1");
		BigDecimal b = num(saleBenefit);
		BigDecimal charge = b.multiply(num(rate)).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
		return new String[] {str(b.subtract(charge)), str(charge)};
	}

	/** Commission and travel with VAT at the rate (percent) added, in the amounts' own scale. */
	public static String calValueAddedTax(String vatRate, String commission, String travel) {
		BigDecimal g = num(commission).add(num(travel));
		int scale = Math.max(num(commission).scale(), num(travel).scale());
		return g.add(g.multiply(num(vatRate)).movePointLeft(2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** The submit files that may hold payments of a date: dsubmit and the yearly files since. */
	public static String[] dsubFiles(String date) {
		Vector v = new Vector();
		v.add("dsubmit");
		int from = M.ctoi(date.substring(2, 4));
		int to = M.ctoi(DateInfo.sysDate().substring(2, 4));
		for (int y = from; y <= to; y++) {
			String name = "dsubmit" + (y < 10 ? "0" : "") + y;
			if (CFile.isFileExist(name + "@cbranch"))
				v.add(name);
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	// The discounts are 16 wide in a renewal's totals (BlRteSubmitFile and BlTempSubmitFile take
	// characters 4 to 16) and 14 in a new case's (the new-case submits and BlRteSSubmitFileA take 2 to 14).
	/** The account totals of a submit: premiums, discounts, commission, travel, deposit and tax. */
	public static Record newAcAmount() {
		return acAmount(16);
	}

	public static Record newcaseAcAmount() {
		return acAmount(14);
	}

	static Record acAmount(int discountLength) {
		Layout l = new Layout();
		for (int i = 0; i < AC_FIELDS.length; i++)
			l.field(AC_FIELDS[i], 'N', AC_FIELDS[i].endsWith("DiscountAmount") ? discountLength : AC_LENGTHS[i]);
		return initAcAmount(new Record(l));
	}

	public static Record initAcAmount(Record ac) {
		for (int i = 0; i < AC_FIELDS.length; i++)
			ac.set(AC_FIELDS[i], M.clears('0', ac.layout().length(AC_FIELDS[i])));
		return ac;
	}

	/** An account line of the file given, filled from a submit row's same-named fields. */
	public static Record initAcRec(Mrecord ac, Record ds, String submitNo) {
		Record r = new Record(ac.layout());
		String[] f = r.layout().fieldName();
		for (int i = 0; i < f.length; i++)
			if (ds.layout().hasField(f[i]))
				r.set(f[i], ds.get(f[i]));
		if (r.layout().hasField("submitNo"))
			r.set("submitNo", submitNo);
		if (r.layout().hasField("policyNo") && ds.layout().hasField("reference") && M.itis(r.get("policyNo"), ' '))
			r.set("policyNo", ds.get("reference"));
		return r;
	}

	/**
	 * Adds a submit row to the totals: premium to nbPremium (new business, status B), fyPremium
	 * (first year) or rwPremium, its discount to the first-year or renewal discount, its benefit
	 * to commission (C) or travel (T).
	 */
	public static Record sumAcRec(Record ds, Record ac) {
		boolean fy = isStringOK("1", ds.get("premiumFlag"));
		String prem = isStringOK("B", ds.get("currentStatus")) && isStringOK("N", ds.get("originalStatus"))
				? "nbPremium" : fy ? "fyPremium" : "rwPremium";
		add(ac, prem, num(ds.get("premium")).add(num(ds.get("extraPrem"))), 0);
		add(ac, fy ? "fyDiscountAmount" : "rwDiscountAmount", num(ds.get("discount")), 6);
		if (isStringOK("C", ds.get("benefitType")))
			add(ac, "commission", num(ds.get("saleBenefit")), 2);
		else if (isStringOK("T", ds.get("benefitType")))
			add(ac, "travel", num(ds.get("saleBenefit")), 2);
		return ac;
	}

	static void add(Record ac, String field, BigDecimal value, int decimals) {
		BigDecimal v = num(ac.get(field)).add(value.movePointRight(decimals).setScale(0, BigDecimal.ROUND_HALF_UP));
		ac.set(field, M.setlen(v.toBigInteger().toString(), ac.layout().length(field)));
	}

	/**
	 * What the branch pays the sales person for a submit, in satang (no dot): commission and
	 * travel (whole baht, as the submits total them) and the discounts, less the premiums (baht)
	 * and the tax, seizure, deposit and debt kept back. Negative when the sales person owes the premiums.
	 */
	public static String calculateNetPay(Record tot) {
		BigDecimal pay = satang(tot, "commission", true).add(satang(tot, "travel", true))
				.add(satang(tot, "discountAmount", true));
		String[] less = {"nbPremium", "fyPremium", "rwPremium", "taxAmount", "seizeAmount", "depositAmount", "debtAmount"};
		for (int i = 0; i < less.length; i++)
			pay = pay.subtract(satang(tot, less[i], true));
		return pay.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
	}

	/** The same for unit-linked submits, whose rider and occupational extra premiums are kept back too. */
	public static String calculateULNetPay(Record tot) {
		BigDecimal pay = new BigDecimal(calculateNetPay(tot));
		String[] less = {"fyRider", "rwRider", "fyOccExtra", "rwOccExtra"};
		for (int i = 0; i < less.length; i++)
			pay = pay.subtract(satang(tot, less[i], true));
		return pay.toString();
	}


	/** A field in satang: with a dot it is baht; without, baht when wholeBaht, else satang. */
	static BigDecimal satang(Record r, String field, boolean wholeBaht) {
		if (!r.layout().hasField(field))
			return BigDecimal.ZERO;
		String s = r.get(field).trim();
		if (s.indexOf('.') >= 0 || wholeBaht)
			return num(s).movePointRight(2);
		return num(s);
	}

	/** True when the sales person's VAT type is 408 (VAT registered). */
	public static boolean isPersonVat408(String salesID) {
		return new BraSales().getSaleSubmit(salesID).get("vatType").trim().equals("408");
	}

	static BigDecimal num(String s) {
		String t = s == null ? "" : s.trim();
		if (t.length() == 0)
			return BigDecimal.ZERO;
		try {
			return new BigDecimal(t);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
