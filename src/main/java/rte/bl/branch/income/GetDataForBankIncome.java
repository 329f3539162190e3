/*
 * Builds the bank payment list for one branch and income type, one row per account, ordered by
 * deposit number. For each incomebank record it nets the detail lines' income against their tax,
 * deposit, seizure and unpaid amounts, then subtracts the header's debt, interest, advance, loan
 * and other-debt charges. Non-zero totals are merged per account number in a TempFile keyed on
 * accountNo, which is then re-sorted by deposit number and copied into the returned Vector.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;

public class GetDataForBankIncome implements Task {

	/**
	 * Instance fields reassigned on each call to getDataForBankIncome; they carry no state from
	 * one call to the next.
	 */
	Mrecord incomeBank, incomeBankDetail, person, name;
	String income, deduct;
	TempFile tFile;

	public Result execute(Object args) {

		Result result;

		try {
			// args must be a String array holding the branch code and then the income type.
			String[] data = (String[]) args;
			Vector result1 = getDataForBankIncome(data[0], data[1]);
			result = new Result(result1, 0);
		} catch (Exception ex) {
			result = new Result(ex.getMessage(), -1);
		}
		return (result);
	}

	String[] tString = { "accountNo", "depositNo", "income", "employeeID",
			"preName", "firstName", "lastName" };

	int[] tLength = { 16, 5, 10, 8, 30, 30, 30 };

	// employeeID: person; preName, firstName, lastName: name;
	// accountNo, depositNo: incomebank; income: incomebankdetail less the incomebank deductions

	String[] tKey0 = { "accountNo" };

	String[] tKey1 = { "depositNo" };

	Vector getDataForBankIncome(String branchCode, String incomeType)
			throws Exception {
		String[] detail;
		Vector result = new Vector();
		incomeBank = null;
		incomeBankDetail = null;
		person = null;
		name = null;

		try {
			incomeBank = CFile.opens("incomebank@cbranch");
			incomeBankDetail = CFile.opens("incomebankdetail@cbranch");
			// Index 1 is used because the lookup below builds its key from type, branch and
			// deposit number.
			incomeBankDetail.start(1);
			person = CFile.opens("person@sales");
			name = CFile.opens("name@sales");

			tFile = new TempFile(tString, tLength);
			tFile.setNoOfKey(1);
			tFile.setKey(0, tKey0);

			// Starts at the first record at or after type plus branch and stops at the first
			// record of another type or branch.
			boolean c = incomeBank.great(incomeType + branchCode);

			while (c && incomeBank.get("type").equals(incomeType)
					&& M.cmps(incomeBank.get("branch"), branchCode) == 0) {
				income = "0";

				boolean d = incomeBankDetail.great(incomeBank.get("type")
						+ incomeBank.get("branch")
						+ incomeBank.get("depositNo"));

				while (d && incomeBankDetail.get("type").equals(incomeBank.get("type"))
						&& M.cmps(incomeBank.get("branch"), incomeBankDetail.get("branch"))== 0
						&& M.cmps(incomeBank.get("depositNo"), incomeBankDetail.get("depositNo")) == 0) {
					// Example: detail income 10000 with 500 tax and nothing else gives 9500;
					// header debt 1000 and interest 200 then bring it to 8300.
					income = M.addnum(income, incomeBankDetail.get("income"), 0);
					income = M.subnum(income, incomeBankDetail.get("tax"), 0);
					income = M.subnum(income, incomeBankDetail.get("deposit"), 0);
					income = M.subnum(income, incomeBankDetail.get("seize"), 0);
					income = M.subnum(income, incomeBankDetail.get("unpaid"), 0);
					d = incomeBankDetail.next();
				}

				deduct = M.addnum(incomeBank.get("debt"), incomeBank.get("interest"), 0);
				deduct = M.addnum(deduct, incomeBank.get("advance"), 0);
				deduct = M.addnum(deduct, incomeBank.get("loan"), 0);
				deduct = M.addnum(deduct, incomeBank.get("otherDebt"), 0);

				income = M.subnum(income, deduct, 0);

				// Only all-zero totals are skipped; a negative net amount is still listed.
				if (!M.itis(income, '0')) {
					// A second deposit for an account already listed is added into that row
					// instead of creating another one.
					if (!tFile.equal(incomeBank.get("accountNo"))) {
						tFile.newRecord();
						tFile.set("accountNo", incomeBank.get("accountNo"));
						tFile.set("depositNo", incomeBank.get("depositNo"));

						tFile.set("employeeID", "        ");
						tFile.set("preName", M.clears(' ', 30));
						tFile.set("firstName", M.clears(' ', 30));
						tFile.set("lastName", M.clears(' ', 30));

						if (person.equal(incomeBank.get("salesID"))) {
							tFile.set("employeeID", person.get("personID"));

							if (name.equal(person.get("nameID"))) {
								tFile.set("preName", Prename.getAbb(name.get("preName")));
								tFile.set("firstName", name.get("firstName"));
								tFile.set("lastName", name.get("lastName"));
							}
						}

						// Income is stored with two zeros appended to its eight-character amount,
						// so 8300 becomes the amount plus "00".
						tFile.set("income", M.setlen(income, 8) + "00");

						tFile.add();
					} else {
						// The stored value, which carries the two appended zeros, is passed
						// through M.endot with 2 before the new amount is added, and the zeros are
						// appended again.
						tFile.set("income", M.setlen(M.addnum(M.endot(tFile.get("income"), 2), income, 0), 8) + "00");
						tFile.update();
					}
				}

				c = incomeBank.next();

			}

			tFile.removeAllKey();
			// The accountNo key is dropped and all rows are sorted by depositNo, so first/next
			// below return deposit order.
			tFile.sort(tKey1, 0, tFile.fileSize() - 1);

			for (boolean e = tFile.first(); e; e = tFile.next()) {
				// Columns are emitted with depositNo before accountNo, which differs from the
				// TempFile's field order.
				detail = new String[] {
					tFile.get("depositNo"),
					tFile.get("accountNo"),
					tFile.get("income"),
					tFile.get("employeeID"),
					tFile.get("preName"),
					tFile.get("firstName"),
					tFile.get("lastName")
				};
				result.addElement(detail);
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (incomeBank != null)
				incomeBank.close();
			if (incomeBankDetail != null)
				incomeBankDetail.close();
			if (person != null)
				person.close();
			if (name != null)
				name.close();
		}

		return result;
	}

}
