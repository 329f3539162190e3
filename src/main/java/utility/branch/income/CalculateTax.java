package utility.branch.income;

import java.math.BigDecimal;

import layout.branch.Rsalesincomeyyyy;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Personal income tax of a sales person's year: net income after the expense deduction (40% of
 * income, at most 60,000) and the personal allowance (30,000), and the progressive tax on it.
 */
public class CalculateTax {
	static final BigDecimal EXPENSE_RATE = new BigDecimal("0.40");
	static final BigDecimal EXPENSE_MAX = new BigDecimal(60000);
	static final BigDecimal ALLOWANCE = new BigDecimal(30000);
	/** Upper limits of the brackets and their rates in percent. */
	static final long[] LIMIT = {150000, 300000, 500000, 750000, 1000000, 2000000, 4000000, Long.MAX_VALUE};
	static final int[] RATE = {0, 5, 10, 15, 20, 25, 30, 35};

	/**
	 * income and extra income less the expense deduction, the allowance and the deduction given,
	 * never below zero, with two decimals.
	 */
	public static String calculateNetIncome(String date, String branch, String salesID, String income,
			String extraIncome, String deduction) {
		BigDecimal gross = OV.num(income).add(OV.num(extraIncome));
		BigDecimal expense = gross.multiply(EXPENSE_RATE).min(EXPENSE_MAX);
		BigDecimal net = gross.subtract(expense).subtract(ALLOWANCE).subtract(OV.num(deduction));
		return net.max(BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** The tax on a net income, bracket by bracket, with two decimals. */
	public static String calculateNetTax(String netIncome) {
		BigDecimal net = OV.num(netIncome);
		BigDecimal tax = BigDecimal.ZERO;
		long from = 0;
		for (int i = 0; i < LIMIT.length && net.compareTo(new BigDecimal(from)) > 0; i++) {
			BigDecimal part = net.min(new BigDecimal(LIMIT[i])).subtract(new BigDecimal(from));
			tax = tax.add(part.multiply(new BigDecimal(RATE[i])).movePointLeft(2));
			from = LIMIT[i];
		}
		return tax.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** The rate (percent) of the bracket the net income reaches. */
	public static String getRate(String netIncome) {
		BigDecimal net = OV.num(netIncome);
		int i = 0;
		while (i < LIMIT.length - 1 && net.compareTo(new BigDecimal(LIMIT[i])) > 0)
			i++;
		return String.valueOf(RATE[i]);
	}

	/** The sales person's income record of the year (salesincome<yyyy>@cbranch, key 1: branch + salesID). */
	public static Rsalesincomeyyyy getSalesIncome(String salesID, String date, String branch) {
		Rsalesincomeyyyy r = new Rsalesincomeyyyy();
		Mrecord f = CFile.opens("salesincome" + date.substring(0, 4) + "@cbranch");
		f.start(1);
		if (f.equal(branch + salesID))
			r.putBytes(f.getBytes());
		return r;
	}
}
