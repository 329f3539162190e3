/*
 * Recomputes each salesperson's withholding tax rate for one month across every open branch and
 * writes the results to the taxrate table, with one text log per branch. The constructor walks the
 * branch table and calls generateTaxRate once for each open branch; that method reopens the shared
 * record fields on every call. For each income record of the branch it averages the year-to-date
 * income over the months counted, works out the net tax and compares it with the tax already
 * withheld. It then picks a rate through checkTaxStep or calculateAdjustRate, and updates, deletes
 * or inserts the taxrate record.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import layout.branch.Rsalesincomeyyyy;

import manit.M;
import manit.Mrecord;

import utility.branch.income.CalculateTax;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class GenerateTaxRateAllBranch56 {

	/**
	 * These record handles are shared by all calls of generateTaxRate and are reopened at the
	 * start of each call.
	 */
	Mrecord incomeFile = null;
	Mrecord salesFile = null;
	Mrecord rateFile = null;
	Mrecord infoFile = null;
	FileOutputStream output = null;

	/**
	 * data[0] is the run date, whose first six characters are read as year and month, and data[1]
	 * is the branch code; any exception stops this branch, is printed, and makes the result false.
	 */
	boolean generateTaxRate(String[] data) {
		boolean response = true;

		try {
			String year = data[0].substring(0, 4);
			String month = data[0].substring(4, 6);
			String branch = data[1];

			System.out.println(".............................................. 1");
			incomeFile = CFile.opens("salesincome" + year + "@cbranch");
			salesFile = CFile.opens("person@sales");
			rateFile = CFile.opens("taxrate@cbranch");

			// The log file is opened per branch call, so each branch and month gets its own file,
			// and a rerun replaces it.
			output = new FileOutputStream("/home/masic/GenerateTaxRate_" + branch + "_" + year + month + ".txt");
			new BraSales();

			System.out.println(".............................................. 2");
			// Starts at the first income record whose key is at or after the branch code and stops
			// at the first record belonging to another branch.
			for (boolean c = incomeFile.great(branch); c && (M.cmps(branch, incomeFile.get("branch")) == 0); c = incomeFile.next()) {

				String grossIncomeAverage = "0";
				String sumMoney = M.clears('0', 10);
				String batchIncome = M.clears('0', 10);
				String sumTax = M.clears('0', 10);
				String netIncome = M.clears('0', 10);
				String taxProgress = M.clears('0', 10);
				String amount = M.clears('0', 8);
				String tax = M.clears('0', 9);
				String taxRate = "0";
				String taxRateB4Adj = "0";
				String taxRateAdjust = "0";
				String tax_before;
				String diff = "0";
				String diff_ratio = "0";
				String summonth = month;

				sumMoney = M.clears('0', 9);

				System.out.println(".............................................. 3 " + incomeFile.get("depositNo"));
				// A record is only processed if its salesperson exists in person@sales and belongs
				// to the same branch.
				if (salesFile.equal(incomeFile.get("salesID"))) {
					if (M.cmps(incomeFile.get("branch"), salesFile.get("branchCode")) == 0) {

						// If the salesperson started in the run year, summonth is derived from the
						// gap between the run month and the start month instead of counting from
						// January.
						if (M.match(4, data[0], 0, salesFile.get("startDate"), 0)) {
							summonth = M.inc(M.setlen(M.subnum(month, salesFile.get("startDate").substring(4, 6)), 2));
						}

						Rsalesincomeyyyy rsales = CalculateTax.getSalesIncome(incomeFile.get("salesID"), data[0],
								data[1]);

						sumMoney = M.addnum(rsales.get("accumulateSalary"), rsales.get("otherIncome"), 2);
						// Example: 60000.00 accumulated over "06" months gives an average of
						// 10000.00.
						grossIncomeAverage = M.divide(sumMoney, summonth, 2);

						if (M.cmps(grossIncomeAverage, "0.00") > 0) {

							String sumTaxAverage = M.divide(sumTax, summonth, 2);
							netIncome = CalculateTax.calculateNetIncome(data[0], data[1], incomeFile.get("salesID"),
									sumMoney, batchIncome, M.addnum(sumTax, sumTaxAverage, 2));
							taxRate = CalculateTax.getRate(netIncome);
							tax = CalculateTax.calculateNetTax(netIncome);
							tax_before = M.addnum(rsales.get("salaryTax"), rsales.get("otherIncomeTax"), 2);
							diff = M.subnum(tax, tax_before);
							diff_ratio = M.divide(diff, grossIncomeAverage, 2);

							// Example: a net tax of 1200 against 1000 already withheld with a 5000
							// average gives 0.04, inside the band, so checkTaxStep decides; a 600
							// difference gives 0.12 and goes to calculateAdjustRate.
							if (M.cmps(diff_ratio, "0.05") < 0 && M.cmps(diff_ratio, "-0.05") > 0) {
								if (checkTaxStep(netIncome, grossIncomeAverage) == true)
									taxRateAdjust = M.addnum(taxRate, "05");
								else
									taxRateAdjust = taxRate;
							} else {
								taxRateAdjust = calculateAdjustRate(diff, grossIncomeAverage, taxRate);
							}
						}

						if (rateFile.equal(incomeFile.get("salesID"))) {
							output.write(("ScanTax1-> deposit:" + incomeFile.get("depositNo")
									+ " totalInc:" + M.setlen(sumMoney, 11) + " netInc:"
									+ M.setlen(netIncome, 11) + " averageInc:" + M.setlen(grossIncomeAverage, 11) + " taxDif:" + M.setlen(diff, 9)
									+ " diff_ratio = " + M.multiply(diff_ratio, "100", 2) + " taxRateB4Adj = " + taxRate + "  adjustTax: "
									+ M.setlen(taxRateAdjust, 3) + " FtaxRate : " + rateFile.get("taxRate") + "\n") .getBytes());

							// A non-zero lowerRate acts as a floor: when it is at or above the
							// adjusted rate it replaces it.
							if (!M.itis(rateFile.get("lowerRate"), '0') && M.cmps(rateFile.get("lowerRate"), taxRateAdjust) >= 0) {
								rateFile.set("taxRate", rateFile.get("lowerRate"));
								rateFile.set("taxStatus", "N");
								rateFile.set("printStatus", "P");
								rateFile.update();
							} else if (M.cmps(taxRateAdjust, "0") <= 0 && M.cmps(data[0].substring(4, 6), "03") < 0) {
								rateFile.delete();

							} else {
								rateFile.set("taxRate", taxRateAdjust);
								rateFile.set("taxStatus", "N");
								rateFile.set("printStatus", "P");
								rateFile.update();
							}

						} else {

							// A new rate record is only created when the adjusted rate is positive
							// or the run month is March or later.
							if (M.cmps(taxRateAdjust, "00") > 0 || M.cmps(data[0].substring(4, 6), "03") >= 0) {
								if (M.cmps(netIncome, "150000.00") > 0) {
									output.write(("ScanTax2-> deposit:" + incomeFile.get("depositNo")
											+ " totalInc:" + M.setlen(sumMoney, 11) + " netInc:"
											+ M.setlen(netIncome, 11) + " averageInc:" + M.setlen(grossIncomeAverage, 11) + " taxDif:" + M.setlen(diff, 9)
											+ " diff_ratio = " + M.multiply(diff_ratio, "100", 2) + " taxRateB4Adj = " + taxRate + "  adjustTax: "
											+ M.setlen(taxRateAdjust, 3) + "\n").getBytes());
								} else {
									output.write(("ScanTax3-> deposit:" + incomeFile.get("depositNo")
											+ " totalInc:" + M.setlen(sumMoney, 11) + " netInc:"
											+ M.setlen(netIncome, 11) + " averageInc:" + M.setlen(grossIncomeAverage, 11) + " taxDif:" + M.setlen(diff, 9)
											+ " diff_ratio = " + M.multiply(diff_ratio, "100", 2) + " taxRateB4Adj = " + taxRate + "  adjustTax: "
											+ M.setlen(taxRateAdjust, 3) + "\n").getBytes());
								}

								// The record buffer still holds whatever was read earlier, so it
								// is reset before the new fields are set.
								rateFile.set('0');
								rateFile.set("salesID", incomeFile.get("salesID"));
								rateFile.set("taxRate", taxRateAdjust);
								rateFile.set("lowerRate", "00");
								rateFile.set("taxStatus", "N");
								rateFile.set("printStatus", "P");
								rateFile.set("reserve", " ");
								rateFile.insert();
							}
						}
					}
				}
			}

			System.out.println(".............................................. 4");
		} catch (Exception e) {
			System.out.println("Error in GenerateTaxRate : " + e.getMessage());
			response = false;

		} finally {
			try {
				incomeFile.close();
				salesFile.close();
				rateFile.close();
				output.close();
				infoFile.close();
			} catch (Exception e2) {
			}

		}

		System.out.println(".............................................. 5");

		return response;
	}

	/**
	 * The digits after the decimal point of tax/total count, and a ratio of 1.00 or more either
	 * way counts as "10": 0.12 gives "12", which adds 10, and so does 1.02. The adjustment is
	 * added for a non-negative difference and subtracted otherwise, then clamped to 0..37.
	 */
	private String calculateAdjustRate(String tax, String total, String taxRate) {
		String taxRateAdjust = "";

		String lastincome = "0.00";
		if (M.cmps(total, "0.00") > 0) {
			lastincome = M.divide(tax, total, 2);
		}

		String area = lastincome.substring(lastincome.indexOf('.') + 1);
		if (M.cmps(lastincome, "1.00") >= 0 || M.cmps(lastincome, "-1.00") <= 0)
			area = "10";

		String adjust = "00";
		if (M.cmps(area, "10") >= 0) {
			adjust = "10";
		} else if (M.cmps(area, "05") >= 0) {
			adjust = "05";
		}

		if (M.cmps(tax, "0.00") >= 0) {
			taxRateAdjust = M.addnum(taxRate, adjust);
		} else {
			taxRateAdjust = M.subnum(taxRate, adjust);
		}

		if (M.cmps(taxRateAdjust, "0") < 0) {
			taxRateAdjust = "0";
		} else if (M.cmps(taxRateAdjust, "37") > 0) {
			taxRateAdjust = "37";
		}

		return taxRateAdjust;
	}

	/**
	 * The caller passes net income as grossIncome; the result is true only when adding one month's
	 * average lifts income across the first tax step above the net income, by at least half a
	 * month's average.
	 */
	private boolean checkTaxStep(String grossIncome, String grossIncomeAverage) {

		String adjust = "00";
		String income = M.addnum(grossIncome, grossIncomeAverage);
		String[] TaxStep = { "150000.00", "500000.00", "1000000.00", "4000000.00" };

		for (int i = 0; i < TaxStep.length; i++) {
			if (M.cmps(grossIncome, TaxStep[i]) < 0) {
				if (M.cmps(income, TaxStep[i]) > 0) {
					// Example: net 460000.00 with average 50000.00 gives 510000.00, crossing
					// 500000.00; (500000 − 510000) / 50000 = −0.20, whose last digits "20" give
					// false, while net 490000.00 with average 100000.00 gives −0.90 and true.
					String lastincome = M.divide(M.subnum(TaxStep[i], income), grossIncomeAverage, 2);

					if (lastincome.length() > 2) {
						String area = lastincome.substring(lastincome.length() - 2);
						if (M.cmps(area, "50") >= 0) {
							adjust = "05";
						}
					}

					// Only the lowest step above the net income is tested; net income at or above
					// 4000000.00 never returns true.
					break;
				}
			}
		}

		if (M.cmps(adjust, "00") > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Branches are processed one after another, and the false returned by a failed branch is not
	 * acted on, so later branches still run.
	 */
	GenerateTaxRateAllBranch56(String date) {
		Mrecord brafile = null;
		try {
			brafile = CFile.opens("brafile@commontable");
			for (boolean c = brafile.first(); c; c = brafile.next()) {

				if (brafile.get("opened").equals("Y")) {
					String[] data = { date, brafile.get("branch") };
					generateTaxRate(data);
					System.out.println(" Finish : " + brafile.get("branch"));
				}

			}
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			try {
				if (brafile != null)
					brafile.close();
			} catch (Exception e2) {
			}
		}

	}

	/**
	 * args[0] must hold at least the year and month as yyyymm.
	 */
	public static void main(String args[]) {
		new GenerateTaxRateAllBranch56(args[0]);

	}

}
