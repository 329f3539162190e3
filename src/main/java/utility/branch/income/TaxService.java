package utility.branch.income;

import java.math.BigDecimal;
import java.util.ArrayList;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Tax and VAT of sales income. salesvat@sales says which sales people are VAT registered (type
 * 408 or 402) from startDate to endDate and at which rate; the year's files of salesbenefit
 * (dailyincome, dailytaxrate, taxmonth, taxyear) and incomemanager@cbranch hold the income and
 * tax so far.
 */
public class TaxService {

	static Mrecord vat(Mrecord salesvat, String salesID, String date, String type) {
		String d = date.trim();
		for (boolean ok = salesvat.equal(salesID); ok && salesvat.get("salesID").equals(salesID); ok = salesvat.next()) {
			if (type.length() > 0 && !salesvat.get("vatType").trim().equals(type))
				continue;
			String from = salesvat.get("startDate").substring(0, Math.min(d.length(), 8));
			String to = salesvat.get("endDate").substring(0, Math.min(d.length(), 8));
			if (M.cmps(from, d) <= 0 && (M.itis(to, '0') || to.trim().length() == 0 || M.cmps(to, d) >= 0))
				return salesvat;
		}
		return null;
	}

	public static boolean isRteVat408(Mrecord salesvat, String salesID, String date) {
		return vat(salesvat, salesID, date, "408") != null;
	}

	public static boolean isRteVat408(String salesID, String date) {
		return isRteVat408(CFile.opens("salesvat@sales"), salesID, date);
	}

	public static boolean isRteVat402(Mrecord salesvat, String salesID, String date) {
		return vat(salesvat, salesID, date, "402") != null;
	}

	public static boolean isRteVat402(String salesID, String date) {
		return isRteVat402(CFile.opens("salesvat@sales"), salesID, date);
	}

	/** "408", "402", or blank for a sales person not VAT registered on the date. */
	public static String getRteVatType(String salesID, String date) {
		Mrecord v = vat(CFile.opens("salesvat@sales"), salesID, date, "");
		return v == null ? "" : v.get("vatType").trim();
	}

	/** The VAT rate (percent) in force, "0.00" when none. */
	public static String getRteVatRate(Mrecord salesvat, String salesID, String date) {
		Mrecord v = vat(salesvat, salesID, date, "");
		return v == null ? "0.00" : M.addnum(v.get("vatRate"), "0", 2);
	}

	public static String getRteVatRate(String salesID, String date) {
		return getRteVatRate(CFile.opens("salesvat@sales"), salesID, date);
	}

	/** The income in a VAT-inclusive amount: amount / (1 + rate%). */
	public static String getBeforeVatIncome(String vatRate, String amount) {
		BigDecimal r = OV.num(vatRate).movePointLeft(2).add(BigDecimal.ONE);
		return OV.num(amount).divide(r, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String calTax(String income, String taxRate) {
		return OV.num(income).multiply(OV.num(taxRate)).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	static boolean sameType(String stored, String vatType) {
		String s = stored.trim();
		String v = vatType.trim();
		return v.length() == 0 || s.equals(v) || (s.length() == 1 && v.endsWith(s));
	}

	/** {income, tax} the sales person has had this year under the VAT type (dailyincome). */
	public static String[] getRteDailyIncome(Mrecord dinc, String salesID, String vatType) {
		String inc = "0.00";
		String tax = "0.00";
		for (boolean ok = dinc.first(); ok; ok = dinc.next())
			if (dinc.get("salesID").equals(salesID) && sameType(dinc.get("taxtype"), vatType)) {
				inc = M.addnum(inc, dinc.get("income"), 2);
				tax = M.addnum(tax, dinc.get("tax"), 2);
			}
		return new String[] {inc, tax};
	}

	/** {income, tax} of every type. */
	public static String[] getRteAllDailyIncome(Mrecord dinc, String salesID) {
		return getRteDailyIncome(dinc, salesID, "");
	}

	/** The year of one incomemanager row: the sum of its monthly columns (deduct01-12 or cancel01-12). */
	public static String yearOf(Mrecord incm, String column) {
		String sum = "0.00";
		for (int m = 1; m <= 12; m++)
			sum = M.addnum(sum, incm.get(column + (m < 10 ? "0" : "") + m), 2);
		return sum;
	}

	/** {deduct, cancel} the income manager booked for the sales person under the VAT type. */
	public static String[] getRteIncomeManager(Mrecord incm, String salesID, String vatType) {
		String deduct = "0.00";
		String cancel = "0.00";
		for (boolean ok = incm.first(); ok; ok = incm.next())
			if (incm.get("salesID").equals(salesID) && (vatType.length() == 0 || incm.get("vatType").trim().equals(vatType))) {
				deduct = M.addnum(deduct, yearOf(incm, "deduct"), 2);
				cancel = M.addnum(cancel, yearOf(incm, "cancel"), 2);
			}
		return new String[] {deduct, cancel};
	}

	public static String[] getRteIncomeManager(String date, String salesID, String vatType) {
		return getRteIncomeManager(CFile.opens("incomemanager" + date.substring(0, 4) + "@cbranch"), salesID, vatType);
	}

	static Mrecord dailyTax(Mrecord dtax, String salesID, String taxType) {
		return dtax.equal(salesID + taxType) ? dtax : null;
	}

	/** The rate withheld from the sales person's income (dailytaxrate), else the adjusted rate of taxrate. */
	public static String getRteProgressTaxRate(Mrecord dtax, String salesID, String taxType) {
		Mrecord d = dailyTax(dtax, salesID, taxType);
		if (d != null)
			return M.addnum(d.get("taxrate"), "0", 2);
		return DailySalesIncome.getRteAdjTaxRate(salesID);
	}

	public static String getRteProgressTaxRate(String date, String salesID, String taxType) {
		return getRteProgressTaxRate(CFile.opens("dailytaxrate" + date.substring(0, 4) + "@salesbenefit"), salesID, taxType);
	}

	public static String getRteDailyDifTax(String date, String salesID, String taxType) {
		Mrecord d = dailyTax(CFile.opens("dailytaxrate" + date.substring(0, 4) + "@salesbenefit"), salesID, taxType);
		return d == null ? "0.00" : M.addnum(d.get("diftax"), "0", 2);
	}

	/** {income, tax, nettax, diftax, taxrate} the daily tax job kept for the sales person. */
	public static String[] getRteNetIncome(String date, String salesID, String taxType) {
		Mrecord d = dailyTax(CFile.opens("dailytaxrate" + date.substring(0, 4) + "@salesbenefit"), salesID, taxType);
		if (d == null)
			return new String[] {"0.00", "0.00", "0.00", "0.00", "0.00"};
		return new String[] {d.get("income"), d.get("tax"), d.get("nettax"), d.get("diftax"), d.get("taxrate")};
	}

	/**
	 * The rate to withhold from an income paid now: the year's tax on the income of the tax type
	 * so far (dailyincome, with the income manager's deductions and cancellations of that type, as
	 * BlDailyTaxRate totals it) plus this one, less the tax already withheld, as a percent of this income. Returns {rate, net
	 * income, net tax, tax still due}; decimal false rounds the rate to a whole percent.
	 */
	public static String[] getRteRealtimeTaxRateDetail(String date, String branch, String salesID, String income,
			String taxType, boolean decimal) {
		String year = date.substring(0, 4);
		String[] so = getRteDailyIncome(CFile.opens("dailyincome" + year + "@salesbenefit"), salesID, taxType);
		String[] man = getRteIncomeManager(CFile.opens("incomemanager" + year + "@cbranch"), salesID, taxType);
		String total = M.addnum(M.subnum(M.addnum(so[0], income, 2), man[0], 2), man[1], 2);
		String net = CalculateTax.calculateNetIncome(date, branch, salesID, total, "0.00", "0.00");
		String tax = CalculateTax.calculateNetTax(net);
		BigDecimal due = OV.num(tax).subtract(OV.num(so[1])).max(BigDecimal.ZERO);
		BigDecimal inc = OV.num(income);
		BigDecimal rate = inc.signum() <= 0 ? BigDecimal.ZERO
				: due.multiply(new BigDecimal(100)).divide(inc, decimal ? 2 : 0, BigDecimal.ROUND_UP).min(new BigDecimal(100));
		return new String[] {rate.toPlainString(), net, tax, due.setScale(2).toPlainString()};
	}

	/** The sales person's rows of taxmonth<yyyy>: {month, period, vatType, incomeType, income01, income02, tax}. */
	public static ArrayList<String[]> getRteTaxMonthIncome(String date, String branch, String salesID) {
		ArrayList<String[]> l = new ArrayList<String[]>();
		Mrecord t = CFile.opens("taxmonth" + date.substring(0, 4) + "@salesbenefit");
		for (boolean ok = t.equal(branch); ok && t.get("branch").equals(branch); ok = t.next())
			if (t.get("salesID").equals(salesID))
				l.add(new String[] {t.get("monthOfYear"), t.get("period"), t.get("vatType"), t.get("incomeType"),
						t.get("income01"), t.get("income02"), t.get("tax")});
		return l;
	}

	/** The sales person's rows of taxyear<yyyy>: {vatType, incomeType, income, tax}. */
	public static ArrayList<String[]> getRteTaxYearIncome(String date, String branch, String salesID) {
		ArrayList<String[]> l = new ArrayList<String[]>();
		Mrecord t = CFile.opens("taxyear" + date.substring(0, 4) + "@salesbenefit");
		for (boolean ok = t.equal(branch + salesID); ok && t.get("branch").equals(branch) && t.get("salesID").equals(salesID); ok = t.next())
			l.add(new String[] {t.get("vatType"), t.get("incomeType"), t.get("income"), t.get("tax")});
		return l;
	}
}
