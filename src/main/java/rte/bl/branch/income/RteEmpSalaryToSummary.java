/*
 * Builds tsum summary rows from a month's employee salary and bonus files, with one pass for each
 * branch that brafile marks as opened "Y". AllSalaryEmp and AllBonusEmp open tsum, salesIncome and
 * the other shared files into fields, then call salaryEmp or bonusEmp per branch, so the
 * per-branch methods rely on that setup having run first. Salary rows yield "SAL" tsum entries and
 * add provident fund and scWelfarePM amounts into salesIncome. Bonus rows yield "BON" entries and
 * are stamped with sysDate once posted. Any failed insert or update throws out of the branch loop,
 * so the remaining branches are not processed.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

public class RteEmpSalaryToSummary {

	Mrecord salaryFile;
	Mrecord bonusFile;
	Mrecord seize;
	Mrecord seizeFund;
	/**
	 * tsum rows are keyed by branch + sysDate + depositNo + incomeCode, the same concatenation
	 * that checkTsumOK and bonusEmp build for their lookups.
	 */
	Mrecord tsum;
	Mrecord salesIncome;


	/**
	 * Returns false when tsum already holds a SAL row for this branch, sysDate and depositNo
	 * (characters 1-5 of salesCode) whose incomeOfMonth equals characters 14-20 of extP, and true
	 * otherwise, including when the key is absent. The loop walks every row under that key and
	 * stops once the concatenated key fields differ. salaryEmp passes its file name as extP, and
	 * "salaryemployee" is 14 characters long, so when called through AllSalaryEmp those characters
	 * are the six taken from extP there.
	 */
	boolean checkTsumOK(String extP, String key, String sysDate, Record rec)
	{
		StringBuffer strKey;

		boolean ret = true;

		strKey = new StringBuffer(key + sysDate + rec.get("salesCode").substring(1, 6) + "SAL");

		for (boolean done = tsum.equal(strKey.toString());
			done
				&& M.cmps(
					tsum.get("branch") + tsum.get("sysDate") + tsum.get("depositNo") + tsum.get("incomeCode"),
					strKey.toString())
					== 0;
			done = tsum.next()) {
			// characters 14..20 of extP hold the income month
			if (M.cmps(extP.substring(14, 20), tsum.get("incomeOfMonth")) == 0) {
				ret = false;
				break;
			}
		}
		return ret;
	}
	/**
	 * Exceptions are printed and rethrown, so the caller still sees the failure. The same
	 * salaryemployee file name is used for every branch, and salaryEmp reopens it on each call.
	 */
	public void AllSalaryEmp(String extP, String period, String sysDate) throws Exception
	{
		try {
			Mrecord mbooman = null;

			mbooman = CFile.opens("brafile@commontable");


			seize = CFile.opens("salesseize@cbranch");

			seizeFund = CFile.opens("seizefund@cbranch");

			// tsum and the salary file are named from the first six characters of extP, while
			// salesIncome is named from the first four of period.
			tsum = CFile.opens("tsum" + extP.substring(0, 6) + "@cbranch");

			salesIncome = CFile.opens("salesincome" + period.substring(0, 4) + "@cbranch");
			boolean mdone = false;
			String fileName = "";
			fileName = "salaryemployee" + extP.substring(0, 6) + "@cbranch";
			String file = "";
			String tmpBranch = "";

			mdone = mbooman.first();
			while (mdone) {
				// Only branches whose opened field is exactly "Y" are processed.
				if (mbooman.get("opened").equals("Y")) {
					file = fileName;
					tmpBranch = mbooman.get("branch");
					salaryEmp(file, extP, period, sysDate, tmpBranch);
				}
				mdone = mbooman.next();
			}
		} catch (Exception ex) {
			System.out.println(ex);
			throw ex;
		}

	}

	/**
	 * Scans salaryFile from great(key) while the branch field equals key, handling only rows whose
	 * update field M.itis matches to a blank or '0'. For each such row it inserts a SAL tsum row
	 * unless checkTsumOK reports one for the same month. It then adds providentFund and
	 * scWelfarePM into the matching salesIncome row, and this addition does not depend on that
	 * check.
	 */
	public void salaryEmp(String fileName, String extP, String period, String sysDate, String key)
		throws Exception
	{

		salaryFile = CFile.opens(fileName);

		String starKey = "";


		for (boolean sdone = salaryFile.great(key); sdone && salaryFile.get("branch").equals(key);
			sdone = salaryFile.next()) {
			if (M.itis(salaryFile.get("update"), ' ') || M.itis(salaryFile.get("update"), '0')) {
				if (checkTsumOK(fileName, key, sysDate, salaryFile.copy()) == true) {
					String stringValue = "";

					stringValue = M.addnum(salaryFile.get("salary"), salaryFile.get("helpSalary"), 2);
					// Rows whose salary plus helpSalary does not compare above "0.00" get no tsum
					// row, but they still reach the salesIncome step.
					if (M.cmps(stringValue, "0.00") > 0) {
						{
							tsum.set("branch", key);
							tsum.set("sysDate", sysDate);
							tsum.set("depositNo", salaryFile.get("salesCode").substring(1, 6));
							tsum.set("incomeCode", "SAL");
							tsum.set("salesID", salaryFile.get("salesID"));
							tsum.set("income", stringValue);
							tsum.set("tax", M.addnum(salaryFile.get("salaryTax"), "0.00", 2));
							// depositAmount takes the row's other field, and tax comes from
							// salaryTax.
							stringValue = M.addnum(salaryFile.get("other"), "0.00", 2);
							tsum.set("depositAmount", stringValue);
							tsum.set("updateStatus", "N");
							// incomeOfMonth is the first six characters of period, the value
							// checkTsumOK compares on a later run.
							tsum.set("incomeOfMonth", period.substring(0, 6));
							tsum.set("accountFlag", " ");
							tsum.set("reserve", " ");

							if (!tsum.insert()) {
								throw new Exception(
									M.stou("\u00e0\u00a7\u00d4\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9 : \u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9\u00e1\u00c5\u00d0\u00c0\u00d2\u00c9\u00d5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8\nError No = ")
										+ tsum.lastError());
							}
						}
					}
				}
				// salesIncome is keyed by branch + characters 1-5 of salesCode; when no row
				// matches, the fund amounts are not written anywhere.
				if (salesIncome.equal(
					key + salaryFile.get("salesCode").substring(1, 6))) {
					System.out.print(
						"bra="
							+ key
							+ " dep="
							+ salaryFile.get("salesCode")
							+ " ID="
							+ salaryFile.get("salesID")
							+ " pv="
							+ salaryFile.get("providentFund")
							+ " old pv="
							+ salesIncome.get("providentFund"));

					salesIncome.set(
						"providentFund",
						M.addnum(
							salesIncome.get("providentFund"),
							salaryFile.get("providentFund"),
							2));
					System.out.print(" sum pv=" + salesIncome.get("providentFund"));

					System.out.print(" old sc=" + salaryFile.get("scWelfarePM"));
					System.out.print(" new sc=" + salesIncome.get("scWelfarePM"));

					salesIncome.set(
						"scWelfarePM",
						M.addnum(salesIncome.get("scWelfarePM"), salaryFile.get("scWelfarePM"), 2));
					System.out.print(" sum sc=" + salesIncome.get("scWelfarePM"));

					// A failed salesIncome update aborts the whole run and reports lastError.
					if (!salesIncome.update()) {
						throw new Exception("salesincome update Error No = " + salesIncome.lastError());
					}

					System.out.println();
				}

			}
		}
	}

	/**
	 * Does the same setup as AllSalaryEmp but over the bonusemployee file; exceptions are not
	 * caught here and propagate directly to the caller.
	 */
	public void AllBonusEmp(String extP, String period, String sysDate) throws Exception
	{
		Mrecord mbooman = null;

		mbooman = CFile.opens("brafile@commontable");


		seize = CFile.opens("salesseize@cbranch");

		seizeFund = CFile.opens("seizefund@cbranch");

		tsum = CFile.opens("tsum" + extP.substring(0, 6) + "@cbranch");

		salesIncome = CFile.opens("salesincome" + period.substring(0, 4) + "@cbranch");

		boolean mdone;
		String fileName;
		fileName = "";

		fileName = "bonusemployee" + extP.substring(0, 6) + "@cbranch";
		String file;
		String tmpBranch;

		mdone = mbooman.first();
		while (mdone) {
			if (mbooman.get("opened").equals("Y")) {
				file = fileName;
				tmpBranch = mbooman.get("branch");
				bonusEmp(file, extP, period, sysDate, tmpBranch);
			}
			mdone = mbooman.next();
		}

	}

	/**
	 * For rows of this branch that are not yet stamped, inserts a BON tsum row when none exists
	 * for branch + sysDate + depositNo + "BON" and the bonus compares above "0.00". It then writes
	 * sysDate into the row's update field, so later runs skip that row. Unlike the salary path, an
	 * existing tsum key alone blocks the insert, and incomeOfMonth is not compared.
	 */
	public void bonusEmp(String fileName, String extP, String period, String sysDate, String key)
		throws Exception
	{
		int count;
		count = 0;
		bonusFile = CFile.opens(fileName);

		StringBuffer strKey;
		String starKey;
		starKey = "";

		count = 0;
		// The loop runs while M.match(3, ...) reports that the branch field still matches key, and
		// it ends at the first mismatch.
		for (boolean bdone = bonusFile.great(key);
			bdone && M.match(3, key, 0, bonusFile.get("branch"), 0);
			bdone = bonusFile.next()) {
			if ((M.itis(bonusFile.get("update"), ' ') || M.itis(bonusFile.get("update"), '0'))) {

				strKey =
					new StringBuffer(key + sysDate + bonusFile.get("salesCode").substring(1, 6) + "BON");

				// When the key already exists, the empty branch leaves the bonus row untouched, so
				// its update field is not stamped.
				if (tsum.equal(strKey.toString())
					) {

				} else {
					String stringValue;
					String bonusIncome;

					stringValue = bonusFile.get("bonus");


					bonusIncome = M.addnum(stringValue, "0.00", 2);

					if (M.cmps(bonusIncome, "0.00") > 0) {
						{
							tsum.set("branch", key);
							tsum.set("sysDate", sysDate);
							tsum.set("depositNo", bonusFile.get("salesCode").substring(1, 6));
							tsum.set("incomeCode", "BON");
							tsum.set("salesID", bonusFile.get("salesID"));
							tsum.set("income", bonusIncome);
							tsum.set("tax", M.addnum(bonusFile.get("salaryTax"), "0.00", 2));
							// Bonus entries always carry a depositAmount of "0.00".
							stringValue = "0.00";
							tsum.set("depositAmount", stringValue);
							tsum.set("updateStatus", "N");
							tsum.set("incomeOfMonth", period.substring(0, 6));
							tsum.set("accountFlag", " ");
							tsum.set("reserve", " ");

							if (!tsum.insert()) {
								throw new Exception(
									M.stou("\u00e0\u00a7\u00d4\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9 : \u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c5\u00a7\u00e1\u00bf\u00e9\u00c1\u00c3\u00d2\u00c2\u00e4\u00b4\u00e9\u00e1\u00c5\u00d0\u00c0\u00d2\u00c9\u00d5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8\nError No = ")
										+ tsum.lastError());
							}
						}
						// Stamping happens only inside the positive-bonus branch, so rows with a
						// zero bonus keep their blank or '0' update mark.
						bonusFile.set("update", sysDate);

						if (!bonusFile.update()) {
							throw new Exception(
								M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e1\u00bf\u00e9\u00c1\u00e0\u00a7\u00d4\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8\nError No = ")
									+ bonusFile.lastError());
						}
					}
				}
			}
		}
	}
}
