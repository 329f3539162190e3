/*
 * Sums one branch's unit-linked vouchers of one submit date into half-month sales income rows, one
 * voucher at a time. The loop starts ulipsummaryvoucher at branch plus updDate on index 1 and
 * stops at the first row of another branch or another date, so that index must order by submit
 * branch and then submit date. Each voucher is either skipped, or has its amounts added to a sum
 * row (created zeroed when absent) or to a taxmonth row. Only after that write succeeds is the
 * voucher set to M, so a voucher left at N is picked up again on a later run.
 */
package rte.bl.unitlink.batch.income;

import manit.M;
import manit.Mrecord;

import utility.branch.income.TaxService;
import utility.cfile.CFile;

/**
 * The unit-linked pass of UpdateSumProcess: the ULIP vouchers the branch submitted on updDate for
 * itself (ulipsummaryvoucher, not cancelled, not yet summed: updateStatus N) go into the sales
 * income of the accounting date's month and period (sum<yyyy>@cbranch, by deposit number); the
 * commission less debt and the travel before VAT, or into taxmonth<yyyy>@salesbenefit for a
 * sales person under 40(8) from 2560 on. Each voucher summed turns M.
 */
public class UpdateSumProcessUlip {
	public void updateSumProcess(String branch, String accDate, String updDate) throws Exception {
		String month = accDate.substring(4, 6);
		// Period 1 or 2 of the month comes from M.match on the day digits of accDate against 15.
		String period = M.match(2, accDate, 6, "15", 0) ? "1" : "2";
		Mrecord sv = CFile.opens("ulipsummaryvoucher@unitlink");
		Mrecord sum = CFile.opens("sum" + accDate.substring(0, 4) + "@cbranch");
		Mrecord sincome = CFile.opens("salesincome" + accDate.substring(0, 4) + "@cbranch");
		Mrecord person = CFile.opens("person@sales");
		Mrecord salesvat = CFile.opens("salesvat@sales");
		Mrecord taxmonth = CFile.opens("taxmonth" + accDate.substring(0, 4) + "@salesbenefit");
		sv.start(1);
		for (boolean st = sv.equalGreat(branch + updDate); st && sv.get("submitBranch").equals(branch)
				&& sv.get("submitDate").equals(updDate); st = sv.next()) {
			if (sv.get("recordStatus").startsWith("C") || !sv.get("updateStatus").startsWith("N")
					|| !sv.get("forBranch").equals(branch))
				continue;
			String salesID = sv.get("superSalesID");
			String depno = sv.get("depositNo");
			// A blank deposit number on the voucher falls back to the supervisor's person record;
			// if both are blank the voucher is logged and left at N.
			if (M.itis(depno, ' ') && person.equal(salesID))
				depno = person.get("depositNo");
			if (M.itis(depno, ' ')) {
				System.out.println("Error find depositNo : submitNo = " + sv.get("submitNo"));
				continue;
			}
			// Commission is taken net of debt, for example 1000.00 less 200.00 gives 800.00;
			// travel stays gross.
			String commission = M.subnum(sv.get("commission"), sv.get("debtAmount"), 2);
			String travel = sv.get("travel");
			String tax = sv.get("taxAmount");
			String rate = TaxService.getRteVatRate(salesvat, salesID, updDate);
			// A zero rate means no VAT applies, so commission and travel stay as they are; the tax
			// amount is never converted.
			if (!M.itis(M.undot(rate), '0')) {
				commission = TaxService.getBeforeVatIncome(rate, commission);
				travel = TaxService.getBeforeVatIncome(rate, travel);
			}
			boolean ok = sum.equal(branch + month + depno + period);
			if (!ok) {
				sum.set(' ');
				sum.set("branch", branch);
				sum.set("monthOfYear", month);
				sum.set("depositNo", depno);
				sum.set("period", period);
				sum.set("salesID", salesID);
				// A new row takes its deduction type from the sales income row of the same branch
				// and deposit number, or N when there is none.
				sum.set("typeOfDeduct", sincome.equal(branch + depno) ? sincome.get("typeOfDeduct") : "N");
				String[] zero = {"commission", "travel", "deposit", "salary", "salaryTax", "otherIncome", "otherTax"};
				for (int i = 0; i < zero.length; i++)
					sum.set(zero[i], "0.00");
				sum.set("updateStatus", "N");
			}
			// For a sales person under 40(8), from 2560 on, commission, travel and tax go to
			// taxmonth instead of the sum row. The deposit below is still added to the sum row,
			// which is written in either case.
			if (TaxService.isRteVat408(salesvat, salesID, updDate) && M.cmps(accDate.substring(0, 4), "2560") >= 0)
				toTaxMonth(taxmonth, branch, month, salesID, period, commission, travel, tax);
			else {
				sum.set("commission", M.addnum(sum.get("commission"), commission, 2));
				sum.set("travel", M.addnum(sum.get("travel"), travel, 2));
				sum.set("otherTax", M.addnum(sum.get("otherTax"), tax, 2));
			}
			sum.set("deposit", M.addnum(sum.get("deposit"), sv.get("depositAmount"), 2));
			if (!(ok ? sum.update() : sum.insert()))
				throw new Exception("sum" + accDate.substring(0, 4) + " write: " + sum.lastError());
			sv.set("updateStatus", "M");
			if (!sv.update())
				throw new Exception("ulipsummaryvoucher update: " + sv.lastError());
		}
	}

	void toTaxMonth(Mrecord taxmonth, String branch, String month, String salesID, String period, String inc01,
			String inc02, String tax) throws Exception {
		// The key is branch, month, sales person, period, VAT type 408 and income type 01;
		// income01 accumulates commission and income02 accumulates travel.
		boolean found = taxmonth.equal(branch + month + salesID + period + "408" + "01");
		if (!found) {
			taxmonth.set(' ');
			taxmonth.set("branch", branch);
			taxmonth.set("monthOfYear", month);
			taxmonth.set("salesID", salesID);
			taxmonth.set("period", period);
			taxmonth.set("vatType", "408");
			taxmonth.set("incomeType", "01");
			taxmonth.set("income01", "0.00");
			taxmonth.set("income02", "0.00");
			taxmonth.set("tax", "0.00");
			taxmonth.set("updateStatus", "N");
		}
		taxmonth.set("income01", M.addnum(taxmonth.get("income01"), inc01, 2));
		taxmonth.set("income02", M.addnum(taxmonth.get("income02"), inc02, 2));
		taxmonth.set("tax", M.addnum(taxmonth.get("tax"), tax, 2));
		if (!(found ? taxmonth.update() : taxmonth.insert()))
			throw new Exception("taxmonth write: " + taxmonth.lastError());
	}
}
