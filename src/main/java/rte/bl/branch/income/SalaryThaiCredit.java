/*
 * Builds bank credit records for a branch's sales salary or bonus run and posts them to the
 * transfer pay and control files. execute checks a four-string parameter, then salaryThaiCredit
 * opens the shared files and fills two keyed temp files through preDataSalarySales or
 * preDataBonus. It then deletes the earlier pay rows for the same branch, pay date and flag, takes
 * their sum off the control total, inserts the new rows and adds their sums back. The open files
 * and temp files are instance fields, so the preData methods work only after salaryThaiCredit has
 * opened them. Bonus runs also record a status for each source row through SalesBonusDAO.
 */
package rte.bl.branch.income;

import layout.bean.salesbenefit.SalesBonusBean;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.dataaccess.salesbenefit.SalesBonusDAO;

import utility.branch.income.PersonnelData;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class SalaryThaiCredit implements Task {

	/**
	 * Source files opened in salaryThaiCredit and read by both preData methods; ssFile stays null
	 * on bonus runs, so it is closed only when set.
	 */
	Mrecord seizeFile;
	Mrecord ssFile;
	Mrecord person;
	Mrecord name;
	Mrecord emp;
	Mrecord ename;
	TempFile tFile;

	public Result execute(Object param) {

		Result result = null;
		String[] sResult = null;

		try {

			// The parameter must be an array of four strings: branch, month, processType and
			// payDate.
			if (!CheckParam.checkStringArray(param, 4))
				return new Result("Invalid Parameter", -1);

			String[] str = (String[]) param;

			// Only processType 0 (salary) and 1 (bonus) are accepted, and the check runs before
			// any file is opened.
			int select = M.ctoi(str[2]);
			if (select != 0 && select != 1)
				return new Result("Invalid Parameter : type", -1);

			//[Parameter] 0:branch, 1:month, 2:processType, 3:payDate
			sResult = salaryThaiCredit(str[0], str[1], str[2], str[3]);

			result = new Result(sResult, 0);

		} catch (Exception e) {
			// Any failure, including the control-total check, is returned as its message with code
			// -1.
			result = new Result(e.getMessage(), -1);
		}

		return result;
	}

	/**
	 * Layout of the per-account credit temp file. Its key ovFlag+pType+accountNo keeps salary and
	 * bonus rows for one account apart, while repeat rows for one account and flag are merged.
	 */
	String[] tString = {"ovFlag", "pType", "accountNo", "depositNo", "income",
		"employeeID", "preName", "firstName", "lastName"};
	int[] tLength = {1, 1, 16, 5, 10, 8, 30, 30, 30};
	String[] tKey0 = {"ovFlag", "pType", "accountNo"};

	TempFile tFile2;
	/**
	 * Second temp file keyed by account alone, so it holds one row per account; its row count and
	 * income sum form the returned result.
	 */
	String[] tString2 = {"accountNo", "income"};
	int[] tLength2 = {16, 10};
	String[] tKey2 = {"accountNo"};


	/**
	 * Scratch values shared with the preData methods: ovflag is the run's flag, S or B, and income
	 * and expense belong to the row being processed.
	 */
	String ovflag;
	String income;
	String expense;

	/**
	 * Returns {account count, total income without a decimal point, payDate}. On any exception it
	 * closes the files it opened and passes the exception on, so execute reports code -1.
	 */
	String[] salaryThaiCredit(String branch, String month, String type, String payDate) throws Exception {

		Mrecord ctrl = null;
		Mrecord pay = null;
		seizeFile = null;
		person = null;
		name = null;
		emp = null;
		ename = null;
		ssFile = null;

		try {

			seizeFile = CFile.opens("salesseize@cbranch");
			person = CFile.opens("person@sales");
			name = CFile.opens("name@sales");
			emp = CFile.opens("employee@srvpayroll");
			ename = CFile.opens("name@srvpayroll");

			ctrl = CFile.opens("tcrbctrl@glaccount");
			pay = CFile.opens("tcrbpay@glaccount");

			tFile = new TempFile(tString, tLength);
			tFile.setNoOfKey(1);
			tFile.setKey(0, tKey0);

			tFile2 = new TempFile(tString2, tLength2);
			tFile2.setNoOfKey(1);
			tFile2.setKey(0, tKey2);

			String ym = month;

			int sel = M.ctoi(type);
			System.out.println("sel=" + sel);
			if (sel == 0) {//Salary
				ovflag = "S";

				String filename = "salarysales";

				// File names are built from the month string, so each month has its own salary
				// file and matching seize file.
				Mrecord seFile = CFile.opens(filename + ym + "@cbranch");

				ssFile = CFile.opens("seize" + filename + ym + "@cbranch");

				preDataSalarySales(seFile, branch, month);

				seFile.close();

			} else if (sel == 1) {//Bonus

				String filename = "bonussales";

				Mrecord seFile = CFile.opens(filename + ym + "@cbranch");

				ovflag = "B";//bonus

				preDataBonus(seFile, branch, month);

				seFile.close();
			}

			String delAmount = "0.00";
			String bal = "0.00";
			int c = 0;

			//read pay file

			boolean dstat = pay.great(branch + payDate + ovflag + "S");
			// Sums the amounts of pay rows already posted for this branch, pay date and flag with
			// pType S, which are the rows this run replaces.
			while (dstat && M.cmps(pay.get("branch"), branch) == 0 && M.cmps(pay.get("paydate"), payDate) == 0 && pay.get("ovflag").equals(ovflag) && pay.get("pType").equals("S")) {
				delAmount = M.addnum(delAmount, pay.get("amount"), 2);
				dstat = pay.next();
			}

			System.out.println(" old sales amount of tcrb pay = " + delAmount);

			//read control file

			if (ctrl.equal(branch + payDate + ovflag)) {
				System.out.println(" tcrbpay &  old sale amount  " + ctrl.get("totalpay") + "  " + delAmount);

				c = M.cmps(ctrl.get("totalpay"), delAmount);
				if (c == 0) {
					System.out.println(" total in tcrb pay  =  old sale amount so delete record ");
					ctrl.delete();

				} else if (c > 0) {
					bal = M.subnum(ctrl.get("totalpay"), delAmount, 2);
					// Fixes the balance at 14 digits without the point, then puts the two decimal
					// places back.
					bal = M.endot(M.setlen(M.undot(bal), 14), 2);

					System.out.println(" total in tcrb pay  >  old sale amount so subnum tcrb with delamount bal = " + bal);
					ctrl.set("totalpay", bal);
					System.out.println(" total in tcrb pay  =  " + ctrl.get("totalpay"));
					ctrl.update();
				} else {
					throw new Exception("Ctrl.balance is less than zero So we can't do any thing");
				}

			}

			//delete old record from pay file
			while (pay.great(branch + payDate + ovflag + "S") && M.cmps(pay.get("branch"), branch) == 0 && M.cmps(pay.get("paydate"), payDate) == 0 && pay.get("ovflag").equals(ovflag) && pay.get("pType").equals("S")) {
				pay.delete();
			}

			//transfer temp to pay
			//set pay
			String tot_salary = "0";
			boolean flag_salary = false;
			String tot_bonus = "0";
			boolean flag_bonus = false;

			boolean st = tFile.first();
			while (st) {

				// Blanks the whole record so fields not set below carry nothing over from the
				// previous row.
				pay.set(' ');
				pay.set("branch", branch);
				pay.set("paydate", payDate);
				pay.set("ovflag", tFile.get("ovFlag"));
				pay.set("pType", tFile.get("pType"));
				// Only the characters after the first six of the 16-character account number go to
				// the pay file.
				pay.set("empAccno", tFile.get("accountNo").substring(6));
				// Temp incomes carry no decimal point; endot restores two places, so 1234550
				// becomes 12345.50.
				pay.set("amount", M.endot(tFile.get("income"), 2));
				pay.set("preName", tFile.get("preName"));
				pay.set("firstName", tFile.get("firstName"));
				pay.set("lastName", tFile.get("lastName"));
				pay.set("postflag", "N");
				pay.set("docdate", "00000000");
				pay.set("docno", "00000");

				pay.insert();

				//sum amount of salary and bonus
				if (tFile.get("ovFlag").equals("S")) {
					// Sums use no decimals because temp incomes are whole hundredths; endot(...,2)
					// turns them into amounts when the control row is written.
					tot_salary = M.addnum(tot_salary, tFile.get("income"), 0);
					flag_salary = true;
				} else {
					tot_bonus = M.addnum(tot_bonus, tFile.get("income"), 0);
					flag_bonus = true;
				}

				st = tFile.next();
			}

			if (flag_salary) {
				// If the control row was deleted above, equal fails and a fresh row with status N
				// is inserted; otherwise the new sum is added to the reduced total.
				if (ctrl.equal(branch + payDate + "S")) {
					System.out.println(" brfoare " + ctrl.get("totalpay"));
					ctrl.set("totalpay", M.addnum(ctrl.get("totalpay"), M.endot(tot_salary, 2), 2));
					ctrl.update();
					System.out.println(" after " + ctrl.get("totalpay"));
				} else {
					ctrl.set(' ');
					ctrl.set("branch", branch);
					ctrl.set("paydate", payDate);
					ctrl.set("ovflag", "S");
					ctrl.set("totalpay", M.endot(tot_salary, 2));
					ctrl.set("status", "N");
					ctrl.insert();
				}
			}

			if (flag_bonus) {
				if (ctrl.equal(branch + payDate + "B")) {
					ctrl.set("totalpay", M.addnum(ctrl.get("totalpay"), M.endot(tot_bonus, 2), 2));
					ctrl.update();
				} else {
					ctrl.set(' ');
					ctrl.set("branch", branch);
					ctrl.set("paydate", payDate);
					ctrl.set("ovflag", "B");
					ctrl.set("totalpay", M.endot(tot_bonus, 2));
					ctrl.set("status", "N");
					ctrl.insert();
				}
			}

			// Counts the distinct accounts credited and totals their income, still without a
			// decimal point, for the result.
			String tot = "0";
			int count = 0;
			st = tFile2.first();
			while (st) {

				count++;
				tot = M.addnum(tot, tFile2.get("income"), 0);

				st = tFile2.next();
			}

			//close files
			seizeFile.close();
			if (ssFile != null)
				ssFile.close();
			person.close();
			name.close();
			emp.close();
			ename.close();
			ctrl.close();
			pay.close();


			return new String[]{M.itoc(count), tot, payDate};

		} catch (Exception e) {
			if (seizeFile != null)
				seizeFile.close();
			if (ssFile != null)
				ssFile.close();
			if (person != null)
				person.close();
			if (name != null)
				name.close();
			if (emp != null)
				emp.close();
			if (ename != null)
				ename.close();
			if (ctrl != null)
				ctrl.close();
			if (pay != null)
				pay.close();
			throw e;
		}
	}

	/**
	 * Walks the month's salary rows for this branch and, for each row whose update field is all
	 * zeros, computes net pay and adds it to both temp files.
	 */
	public void preDataSalarySales(Mrecord saFile, String branch, String month) {

		String seizeAmt = "0.00";

		boolean st = saFile.great(branch);

		while (st && M.cmps(saFile.get("branch"), branch) == 0) {
			if (M.itis(saFile.get("update"), '0')) {

				income = saFile.get("salary");
				System.out.println("Before INCOME 1 ---------------" + income + "    seize = " + seizeAmt);
				expense = M.addnum(saFile.get("salaryTax"), saFile.get("scWelfarePM"), 2);
				expense = M.addnum(expense, saFile.get("securityPrem"), 2);
				expense = M.addnum(expense, saFile.get("loan"), 2);
				expense = M.addnum(expense, saFile.get("interest"), 2);
				expense = M.addnum(expense, saFile.get("debt"), 2);
				expense = M.addnum(expense, saFile.get("other"), 2);

				System.out.println("Before EXPENSE 1 ---------------" + expense);

				//----------------------

				if (M.cmps(month, "255812") >= 0) {
					seizeAmt = "0.00";
					if (ssFile.equal(saFile.get("branch") + saFile.get("salesCode"))) {
						seizeAmt = ssFile.get("seize");
					}

					income = M.subnum(income, seizeAmt, 2);
					income = M.undot(M.subnum(income, expense, 2));
					System.out.println("Before INCOME 3 ---------------" + income + "    seize = " + seizeAmt);


				}

				//------------------------

				if (M.cmps(month, "255811") <= 0) {

					if (seizeFile.equal(saFile.get("salesID") + "1") && (!M.itis(seizeFile.get("percentSeize"), '0'))) {

						String seize = M.clears('0', 5);
						if (!M.itis(income, '0')) {
							seize = M.multiply(income, M.endot(seizeFile.get("percentSeize"), 2), 2);
						}
						if (!M.itis(seize, '0')) {
							seize = M.undot(seize);
							// Rounds the seizure up to a whole amount. For 1234.56, undot gives
							// 123456; the last two digits 56 are above zero, so it becomes 1235.
							// For 1234.00 it becomes 1234.
							seize = M.ctoi(seize.substring(seize.length() - 2)) > 0 ? M.inc(seize.substring(0, seize.length() - 2)) : //round up
								seize.substring(0, seize.length() - 2);

							String sz = M.subnum(income, saFile.get("salaryTax"), 2);
							sz = M.subnum(sz, saFile.get("scWelfarePM"), 2);

							// Salary less tax and welfare, put into the form used to compare with
							// the rounded seizure; a seizure larger than this leaves nothing to
							// pay.
							sz = M.rshift(M.undot(sz), 2, '0'); //for compare
							if (M.cmps(seize, sz) > 0) {
								income = "0";
							} else {
								income = M.subnum(income, seize, 2);
								// Net pay is zero when the remaining salary does not exceed the
								// expenses.
								if (M.cmps(income, expense) <= 0) {
									income = "0";
								} else {
									income = M.undot(M.subnum(income, expense, 2));
								}
							}
						} else {
							income = M.undot(M.subnum(income, expense, 2));
						}
					} else {
						income = M.undot(M.subnum(income, expense, 2));
					}


				}

				System.out.println("code=" + saFile.get("salesCode") + " end findNetPay income=" + income);

				// Only positive net pay to an account number that is not all zeros is credited.
				if ((!M.itis(income, '0')) && (!M.itis(saFile.get("accountNo"), '0')) && M.cmps(income, "0") > 0) {

					//check accountno
					if (!tFile.equal("SS" + saFile.get("accountNo"))) {

						tFile.newRecord();

						tFile.set("ovFlag", "S");
						tFile.set("pType", "S");
						tFile.set("accountNo", saFile.get("accountNo"));

						// Deposit number, employee ID and name default to blanks and stay blank
						// when the lookups below find nothing.
						tFile.set("depositNo", "     ");
						tFile.set("employeeID", "        ");
						tFile.set("preName", M.clears(' ', 30));
						tFile.set("firstName", M.clears(' ', 30));
						tFile.set("lastName", M.clears(' ', 30));

						// Sales IDs starting with EMP are looked up in the payroll employee and
						// name files by the rest of the ID, and take their deposit number from
						// salesCode characters 1 to 5. Other IDs use the sales person and name
						// files.
						if (M.match(3, saFile.get("salesID"), 0, "EMP", 0)) {

							tFile.set("depositNo", saFile.get("salesCode").substring(1, 6));
							tFile.set("employeeID", saFile.get("salesID").substring(3));

							if (emp.equal(saFile.get("salesID").substring(3))) {
								if (ename.equal(emp.get("nameID"))) {
									tFile.set("preName", Prename.getAbb(ename.get("preNameCode")));
									tFile.set("firstName", ename.get("firstName"));
									tFile.set("lastName", ename.get("lastName"));
								}
							}
						} else {
							if (person.equal(saFile.get("salesID"))) {

								tFile.set("depositNo", person.get("depositNo"));
								tFile.set("employeeID", person.get("personID"));

								if (name.equal(person.get("nameID"))) {
									tFile.set("preName", Prename.getAbb(name.get("preName")));
									tFile.set("firstName", name.get("firstName"));
									tFile.set("lastName", name.get("lastName"));
								}
							}
						}

						tFile.set("income", M.setlen(income, 10));
						tFile.set("pType", "S");
						tFile.add();

					} else {

						tFile.set("income", M.setlen(M.addnum(tFile.get("income"), income, 0), 10));
						tFile.update();
					}

					// tFile2

					if (!tFile2.equal(saFile.get("accountNo"))) {

						tFile2.newRecord();

						tFile2.set("accountNo", saFile.get("accountNo"));
						tFile2.set("income", M.setlen(income, 10));
						tFile2.add();
					} else {

						tFile2.set("income", M.setlen(M.addnum(tFile2.get("income"), income, 0), 10));
						tFile2.update();
					}
				}
			}

			st = saFile.next();
		}
	}

	/**
	 * Rebuilds the month's bonus status records for the branch. Existing ones are deleted through
	 * the DAO first, then one is inserted for each bonus row whose update field is all zeros,
	 * after any net bonus has gone into the temp files.
	 */
	public void preDataBonus(Mrecord saFile, String branch, String month) throws Exception {
		String status;
		SalesBonusDAO dao = SalesBonusDAO.newInstance();
		System.out.println("preDataBonus: " + month + " " + branch);
		dao.deleteSalesBonus(month, branch);

		boolean st = saFile.great(branch);

		while (st && M.cmps(saFile.get("branch"), branch) == 0) {
			if (M.itis(saFile.get("update"), '0')) {
				// Status stays N when statusFlag is neither H nor N, or when net bonus or account
				// number rules the row out. H and D rows are recorded but not credited.
				status = "N";

				if (saFile.get("statusFlag").charAt(0) == 'H') {
					System.out.println("hold bonus: " + saFile.get("salesID"));
					status = "H"; // hold 
				} else if (PersonnelData.isRteSalesBonusDemote(saFile.get("salesID"))) {
					System.out.println("demote salesID: " + saFile.get("salesID"));
					status = "D"; // demote
				} else if (M.itis(saFile.get("update"), '0') && (saFile.get("statusFlag").charAt(0) == 'N')) {

					income = saFile.get("bonus");
					// Bonus expenses include the row's seizeAmount but no welfare or security
					// premium.
					expense = M.addnum(saFile.get("salaryTax"), saFile.get("loan"), 2);
					expense = M.addnum(expense, saFile.get("interest"), 2);
					expense = M.addnum(expense, saFile.get("debt"), 2);
					expense = M.addnum(expense, saFile.get("other"), 2);
					expense = M.addnum(expense, saFile.get("seizeAmount"), 2);

					income = M.undot(M.subnum(income, expense, 2));

					System.out.println("code=" + saFile.get("salesCode") + " end findNetPay income=" + income);

					if ((!M.itis(income, '0')) && (!M.itis(saFile.get("accountNo"), '0')) && M.cmps(income, "0") > 0) {

						//check accountno

						if (!tFile.equal("BS" + saFile.get("accountNo"))) {

							tFile.newRecord();

							tFile.set("ovFlag", "B");
							tFile.set("pType", "S");
							tFile.set("accountNo", saFile.get("accountNo"));

							tFile.set("depositNo", "     ");
							tFile.set("employeeID", "        ");
							tFile.set("preName", M.clears(' ', 30));
							tFile.set("firstName", M.clears(' ', 30));
							tFile.set("lastName", M.clears(' ', 30));

							if (M.match(3, saFile.get("salesID"), 0, "EMP", 0)) {

								tFile.set("depositNo", saFile.get("salesCode").substring(1, 6));
								tFile.set("employeeID", saFile.get("salesID").substring(3));

								if (emp.equal(saFile.get("salesID").substring(3))) {
									if (ename.equal(emp.get("nameID"))) {
										tFile.set("preName", Prename.getAbb(ename.get("preNameCode")));
										tFile.set("firstName", ename.get("firstName"));
										tFile.set("lastName", ename.get("lastName"));
									}
								}
							} else {
								if (person.equal(saFile.get("salesID"))) {

									tFile.set("depositNo", person.get("depositNo"));
									tFile.set("employeeID", person.get("personID"));

									if (name.equal(person.get("nameID"))) {
										tFile.set("preName", Prename.getAbb(name.get("preName")));
										tFile.set("firstName", name.get("firstName"));
										tFile.set("lastName", name.get("lastName"));
									}
								}
							}

							tFile.set("income", M.setlen(income, 10));
							tFile.add();

						} else {

							tFile.set("income", M.setlen(M.addnum(tFile.get("income"), income, 0), 10));
							tFile.update();
						}

						// tFile2

						if (!tFile2.equal(saFile.get("accountNo"))) {

							tFile2.newRecord();

							tFile2.set("accountNo", saFile.get("accountNo"));
							tFile2.set("income", M.setlen(income, 10));
							tFile2.add();
						} else {

							tFile2.set("income", M.setlen(M.addnum(tFile2.get("income"), income, 0), 10));
							tFile2.update();
						}

						// B marks a bonus that was added to the temp files.
						status = "B"; // complete
					}
				}
				// record the bonus status
				dao.insertSalesBonus(month, getSalesBonusBean(saFile.copy(), status, month));

			}

			st = saFile.next();
		}
	}

	private SalesBonusBean getSalesBonusBean(Record rc, String status, String month) throws Exception {
		SalesBonusBean bean = SalesBonusBean.newInstance();
		// Keeps the characters after the first four of the month, so a six-character month leaves
		// two.
		bean.setMonth(month.substring(4));
		bean.setBranch(rc.get("branch"));
		bean.setSalesCode(rc.get("salesCode"));
		bean.setSalesID(rc.get("salesID"));
		bean.setBankCode(rc.get("bankCode"));
		bean.setAccountNo(rc.get("accountNo"));
		bean.setBonus(rc.get("bonus"));
		bean.setSalaryTax(rc.get("salaryTax"));
		bean.setLoan(rc.get("loan"));
		bean.setInterest(rc.get("interest"));
		bean.setDebt(rc.get("debt"));
		bean.setOther(rc.get("other"));
		bean.setSeizeAmount(rc.get("seizeAmount"));
		bean.setRejectDebt(rc.get("rejectDebt"));
		bean.setIntRejectDebt(rc.get("intRejectDebt"));
		bean.setStatus(status);
		// Each status record is stamped with the current system date and time.
		bean.setStatusDate(DateInfo.sysDate());
		bean.setStatusTime(DateInfo.sysTime(0));

		return bean;
	}
}
