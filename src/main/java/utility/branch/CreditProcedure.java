package utility.branch;

import java.math.BigDecimal;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.cfile.TempFile;

/**
 * Credit-card rules of premium payments: which plans may be paid by card (creditplan), the fee
 * rate of a card (creditrate: cardName, rateType C for the company's rate or O for the bank's,
 * startDate, rate in percent), the fee, its VAT and the cards of Bank of Ayudhya (creditbin).
 */
public class CreditProcedure {
	static final BigDecimal VAT = new BigDecimal("0.07");
	String planCode = "";
	String creditNo = "";

	public CreditProcedure() {
	}

	public CreditProcedure(String planCode, String creditNo) {
		this.planCode = planCode;
		this.creditNo = creditNo;
	}

	/** A plan may be paid by card when creditplan gives it a percent above zero for the pay month. */
	public boolean canPayBycreditCard(String typeOfPolicy, String planCode, String forBranch, String payDate,
			String mode, String premium) {
		if (M.cmps(premium, "0") <= 0)
			return false;
		Mrecord plan = CFile.opens("creditplan@salesbenefit");
		String p = (planCode.trim() + "    ").substring(0, 4);
		String yyyymm = payDate.substring(0, 6);
		if (plan.equalLess(p + yyyymm + "99") && plan.get("planCode").trim().equals(planCode.trim())
				&& M.cmps(yyyymm, plan.get("startDate").substring(0, 6)) >= 0)
			return M.cmps(plan.get("creditPercent"), "0") > 0;
		return true;
	}

	public boolean canPayBycreditCard(String typeOfPolicy, String planCode, String payDate, String mode,
			String premium) {
		return canPayBycreditCard(typeOfPolicy, planCode, "", payDate, mode, premium);
	}

	public boolean canPayBycreditCard(String typeOfPolicy, String planCode, String issueDate, String mode,
			String premium, String branch, String payPeriod) {
		return canPayBycreditCard(typeOfPolicy, planCode, branch, issueDate, mode, premium);
	}

	/** The fee rate of a card name on a date, "0.00" when creditrate holds none. */
	public static String getCreditRate(String date, String cardName, String rateType, String installment) {
		Mrecord r = CFile.opens("creditrate@cbranch");
		String name = M.setlen(cardName.trim(), r.layout().length("cardName"));
		if (r.equalLess(name + rateType + date) && r.get("cardName").equals(name) && r.get("rateType").equals(rateType))
			return r.get("rate").trim();
		return "0.00";
	}

	/** DM-channel payments (pvFlag N) carry no card fee; other payments pay the card's rate. */
	public static String getCreditRate(String date, String cardName, String rateType, String installment,
			String cardType, String policyNo, String planCode, String firstPayDate, String pvFlag) {
		if (pvFlag.equals("N"))
			return "0.00";
		return getCreditRate(date, cardName, rateType, installment);
	}

	public static String getCreditRate(String date, String cardName, String rateType, String installment, String cardType,
			String policyNo, String planCode, String firstPayDate, String pvFlag, String policyType) {
		return getCreditRate(date, cardName, rateType, installment, cardType, policyNo, planCode, firstPayDate, pvFlag);
	}

	/**
	 * amount times rate percent in satang (no dot). An amount with a dot is in baht, one
	 * without in satang.
	 */
	public static String getFeeAmount(String amount, String rate) {
		return satang(amount).multiply(num(rate)).divide(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
	}

	/** VAT of a fee (baht with a dot, satang without) in satang. */
	public static String getVatAmount(String fee) {
		return satang(fee).multiply(VAT).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
	}

	static BigDecimal satang(String s) {
		String t = s == null ? "" : s.trim();
		return t.indexOf('.') >= 0 ? num(t).movePointRight(2) : num(t);
	}

	/** A fee in satang with its VAT added, in satang. */
	public static String creditFeeVatAmount(String feeSatang) {
		BigDecimal fee = num(feeSatang);
		return fee.add(fee.multiply(VAT)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
	}

	/** Branches of the direct-marketing channel are group "D" in brafile. */
	public static boolean isDMChannel(String branch) {
		Mrecord b = CFile.opens("brafile@commontable");
		return b.equal(branch) && b.get("group").equals("D");
	}

	/** The card rows of one payment in the submit's credit list, as record bytes. */
	public static Vector getDtCredit(TempFile credits, String paymentID, String paymentType) {
		Vector v = new Vector();
		if (credits == null || !SMFunction.isStringOK("7", paymentType))
			return v;
		for (boolean ok = credits.first(); ok; ok = credits.next())
			if (M.cmps(credits.get("paymentID"), paymentID) == 0)
				v.add(credits.getBytes());
		return v;
	}

	/** True when the first six digits of the card number belong to Bank of Ayudhya in creditbin. */
	public boolean isBAYCardType(String cardNo) {
		String no = cardNo.trim();
		if (no.length() < 6)
			return false;
		Mrecord bin = CFile.opens("creditbin@cbranch");
		return bin.equal(no.substring(0, 6)) && bin.get("bank").trim().equals("BAY");
	}

	static BigDecimal num(String s) {
		String t = s == null ? "" : s.trim();
		return t.length() == 0 ? BigDecimal.ZERO : new BigDecimal(t);
	}
}
