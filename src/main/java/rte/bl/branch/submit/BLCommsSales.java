/*
 * Holds commission rules. They decide whether a case is new or a renewal, on which date its
 * commission falls due, and whether a commission can still be paid back, using receipt date,
 * quarter dates, plan type and sales status. The methods keep no state, and callers combine their
 * results.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;

import manit.M;

import rte.bl.branch.sales.SalesDirect;

import utility.claim.ClaimCommon;
import utility.support.DateInfo;

class BLCommsSales {

	public BLCommsSales() {
		super();
	}

	public static void main(String[] args) throws Exception {

	}

	/**
	 * Only exactly "N" counts as new and, in isRenewal, only exactly "R" as a renewal; any other
	 * code is neither.
	 */
	public boolean isNewCase(String replace) throws Exception {
		
		if(replace.equals("N")) return true;
		else return false;
		
	}

	public boolean isRenewal(String replace) throws Exception {

		if (replace.equals("R")) return true;
		else return false;
		
	}

	public String dueComsDate(String replace, String planCode, String receiptDate,
			String issueDate, String renewalDate, String q2bf)
		throws Exception {
		String dueDate = "00000000";
		if (isNewCase(replace)) { // NB
			if (planCode.charAt(0) == 'I')
				dueDate = q2bf + "01";
			else if (planCode.charAt(0) != 'I' && M.match(2, q2bf, 0, "01", 0))
				dueDate = receiptDate;
			else
				dueDate = Insure.dueDate(issueDate, renewalDate, q2bf);
		} else { // RN
			if (planCode.charAt(0) == 'I')
				dueDate = q2bf + "01";
			else if (M.match(2, q2bf, 0, "01", 0))
				dueDate = renewalDate;
			else
				dueDate = Insure.dueDate(issueDate, renewalDate, q2bf);
		}
		return dueDate;
	}

	public boolean callClaimCommon(boolean canCallBack, String issueDate, String receiptDate, String planCode,
			String salesID) throws Exception {
		ClaimCommon cc = new ClaimCommon();
		// Applies only to receipts on or before 25511231 on 2-year-commission plans. There, an
		// unacceptable sales status or a true result from cc.isNaturalDeathIn1_9Year clears
		// canCallBack; otherwise the passed value comes back unchanged.
		if (M.cmps(receiptDate, "25511231") <= 0 && PlanType.isPlan2YearComms(planCode)) {
			if (!isSalesOK(salesID) || cc.isNaturalDeathIn1_9Year("O", issueDate)) {
				canCallBack = false;
			}
		}
		;
		return canCallBack;
	}

	/**
	 * The status defaults to R, so if the lookup throws, the sales ID counts as not OK. Only a
	 * status not starting with R passes.
	 */
	public boolean isSalesOK(String salesID) throws Exception {
		String salesStatus = "R";
		try {
			salesStatus = SalesDirect.getStatusBySalesID(salesID);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return salesStatus.charAt(0) != 'R';
	}

	public boolean isLess2M(boolean canCallBack, String quarterEnd, String quarterFrom, String receiptDate,
			String planCode, String billMode, String customFlag) throws Exception {
		isLess2M(receiptDate, quarterEnd, planCode);

		String comsPayDate = "00000000";

		if (canCallBack) {
			// When canCallBack is set, it is cleared if the calyymmdd gap from quarterFrom to
			// receiptDate exceeds 020000 and billMode does not start with F.
			if (M.cmps(DateInfo.calyymmdd(quarterFrom, receiptDate), "020000") > 0 && billMode.charAt(0) != 'F') {
				canCallBack = false;
			}
		} else {
			// When M.itis(customFlag, '0') holds, the gap from receiptDate to quarterEnd decides.
			// Otherwise customFlag acts as a date limit, and canCallBack is true only when
			// quarterEnd falls before it.
			if (M.itis(customFlag, '0')) {
				String age = DateInfo.calyymmdd(receiptDate, quarterEnd);
				if (!PlanType.isPlan2YearComms(planCode) && M.cmps(age, "000200") > 0)
					canCallBack = false;
				if (M.cmps(age, "000000") > 0)
					canCallBack = false;
			} else {
				if (M.cmps(quarterEnd, customFlag) < 0)
					canCallBack = true;
				else
					canCallBack = false;
			}
		}

		return canCallBack;
	}

	/**
	 * Returns true only for a plan that is not a 2-year-commission plan and whose calyymmdd gap is
	 * below 000200.
	 */
	public boolean isLess2M(String startDate, String endDate, String planCode) throws Exception {
		boolean canCallBack = false;
		String age = DateInfo.calyymmdd(startDate, endDate);
		if (!PlanType.isPlan2YearComms(planCode) && M.cmps(age, "000200") < 0)
			canCallBack = true;

		return canCallBack;
	}

}
