/*
 * Classifies a policy or new-business application for a given date as in force (1), waiver of
 * premium (2) or exception (3), within a window of about 37 months from the effective date. The
 * record-based entry points pick a branch by the first character of a company id. 'I' goes to the
 * industrial methods and anything else goes to the ordinary ones. They map record fields or
 * application statuses onto policy-style status and date strings, then delegate to the
 * string-based isInforceOrd, isInforceInd or isInforceOrdForMove. Those reject 'P' statuses and
 * out-of-window policies through the is37Months overloads, then compare YYYYMM prefixes of due or
 * pay dates with the given date.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.Record;

import utility.support.DateInfo;

public class Effective {

	/**
	 * Result codes returned by the isInforce variants; the two new-business variants turn
	 * WAIVER_PREMIUM into INFORCE, so they never return it.
	 */
	private static final int INFORCE = 1;
	private static final int WAIVER_PREMIUM = 2;
	private static final int EXCEPTION = 3;

	public boolean is37Months(String effDate) {
		return is37Months(effDate, DateInfo.sysDate()); 
	} 

	/**
	 * True while the month of date is no later than the month 36 months after effDate; only the
	 * first six characters (YYYYMM) are compared, so days are ignored.
	 */
	public boolean is37Months(String effDate, String date) {
		String endDate = DateInfo.nextMonth(effDate, 36);
		return M.cmps(date.substring(0, 6), endDate.substring(0, 6)) <= 0;
	}

	/**
	 * Counts months inclusively using only YYYYMM: 20200115 to 20230120 gives 36 + 1 - 1 + 1 = 37,
	 * and the same month gives 1. When end is one month before start the result is 0, and earlier
	 * ends go negative.
	 */
	public int calMonths(String start, String end) {
		int result = 0; 

		int lastEndYear = M.ctoi(end.substring(0, 4));
		int lastStartYear = M.ctoi(start.substring(0, 4));

		int lastEndMonth = M.ctoi(end.substring(4, 6));
		int lastStartMonth = M.ctoi(start.substring(4, 6));

		int monthsBetweenYears = (lastEndYear - lastStartYear) * 12;
		
		result = (monthsBetweenYears + lastEndMonth) - lastStartMonth + 1;
		
		return result; 
 
	}



	/**
	 * Window rule for industrial policies: a 'P' status is always outside. Otherwise the inclusive
	 * month count must be at most 37, and a status listed in DKMX#*W also needs the date's month
	 * to be no later than the status date's month. Example: effDate 20200101 and date 20230115
	 * give 37 months, so an unlisted status passes.
	 */
	public boolean is37Months(String effDate, String date, String status, String statusDate) {
				
		if(status.charAt(0) == 'P') return false;
		
		int months = calMonths(effDate, date);
		if((months <= 37)) {
			if("DKMX#*W".indexOf(status.charAt(0)) < 0) {
				return true;
			} else {
				if(M.cmps(date.substring(0, 6), statusDate.substring(0, 6)) <= 0)
					return true;
				else 
					return false;
			} 
		} else {
			return false;
		}		
	} 

	




	/**
	 * Same rule as the four-argument overload, except that plans PlanType marks as single premium,
	 * PA, Tanazup, Grateful, investment or YRT are always outside the window.
	 */
	public boolean is37Months(String effDate, String date, String status, String statusDate, String planCode) {
		 
		 
		if(status.charAt(0) == 'P' ||
			PlanType.isSinglePremiumPlan(planCode)  			|| PlanType.isPAPlan(planCode) 
			|| PlanType.isTanazupPlan(planCode) 				|| PlanType.isGratefulPlan(planCode)
			|| PlanType.isInvestment(planCode)					|| PlanType.isYRT(planCode)) 
			return false;
		
		int months = calMonths(effDate, date);
		if((months <= 37)) {
			if("DKMX#*W".indexOf(status.charAt(0)) < 0) {
				return true;
			} else {
				if(M.cmps(date.substring(0, 6), statusDate.substring(0, 6)) <= 0)
					return true;
				else 
					return false;
			} 
		} else {
			return false;
		}		
	}



	public int isInforce(String compId, Record policy, String date) {
		return isInforce(compId, policy, date, false);
	}

	public int isInforce(String compId, Record policy, String date, boolean isMovePolicy) {

		// Any compId whose first character is not 'I' takes the ordinary path; an empty compId
		// throws StringIndexOutOfBoundsException.
		return compId.charAt(0)=='I' ? isInforceInd(policy, date, isMovePolicy) : isInforceOrd(policy, date, isMovePolicy);
	}


	public int isInforceOrd(Record record, String date) {		
		return isInforceOrd(record, date, false);
	}


	public int isInforceOrd(Record record, String date, boolean isMovePolicy) {		
		String status = record.get("policyStatus1");
		String statusDate = record.get("policyStatusDate1");

		// A 'D' in the second status slot overrides the first, so its date is the one compared
		// against the given date downstream.
		if(record.get("policyStatus2").charAt(0)=='D') {
			status = record.get("policyStatus2");
			statusDate = record.get("policyStatusDate2");
		}

		return isInforceOrd(
				record.get("policyNo"),
				status, 
				statusDate,
				record.get("planCode"),
				record.get("effectiveDate"),
				record.get("dueDate"),
				record.get("mode"),
				record.get("payPeriod"), 
				record.get("insuredAge"), 
				date,
				isMovePolicy);
	}






	/*
	 *  New Business 
	 */




	public int isInforceNB(Record nbRecord, String date) {
		// The company branch is inferred from the plan code here instead of being passed in.
		return isInforceNB(PlanType.isIndustrialPlan(nbRecord.get("planCode")) ? "I" : "O", nbRecord, date);
	}

	public int isInforceNB(Record nbRecord, String date, boolean isMovePolicy) {
		return isInforceNB(PlanType.isIndustrialPlan(nbRecord.get("planCode")) ? "I" : "O", nbRecord, date, isMovePolicy);
	}



	public int isInforceNB(String compId, Record nbRecord, String date) {
		return isInforceNB(compId, nbRecord, date, false);
	}

	public int isInforceNB(String compId, Record nbRecord, String date, boolean isMovePolicy) {

		return compId.charAt(0)=='I' ? isInforceNBInd(nbRecord, date, isMovePolicy) : isInforceNBOrd(nbRecord, date, isMovePolicy);
	}


	public int isInforceNBOrd(Record record, String date) {		
		return isInforceNBOrd(record, date, false);
	}	



	public int isInforceNBOrd(Record record, String date, boolean isMovePolicy) {

		
		String planCode = record.get("planCode");

		// Plan and application-status exclusions are checked before any date work, so these
		// applications never reach the window check.
		if(
				PlanType.isSinglePremiumPlan(planCode)  			|| PlanType.isPAPlan(planCode) 
				|| PlanType.isTanazupPlan(planCode) 				|| PlanType.isGratefulPlan(planCode)
				|| PlanType.isInvestment(planCode)					|| PlanType.isYRT(planCode))
			return EXCEPTION;
 

		if("EFMN".indexOf(record.get("applicationStatus").charAt(0)) >= 0)
			return EXCEPTION;

		// Application statuses are mapped to policy-style ones. 'R' becomes "X", which is in the
		// terminated list DKMX#*W. C, D, U, P or W become "H", which is not in that list. Every
		// other status passes through unchanged.
		String status = record.get("applicationStatus").charAt(0)=='R' ? "X" :  
			"CDUPW".indexOf(record.get("applicationStatus").charAt(0)) >= 0 ? "H" :  record.get("applicationStatus");

		// Only C/D/U/P/W and R statuses get a real status date. For R the refusal date is looked
		// up, and an all-zero result falls back to payDate.
		String statusDate = "00000000";
		if("CDUPW".indexOf(record.get("applicationStatus").charAt(0)) >= 0)
			statusDate = record.get("payDate");
		else if(record.get("applicationStatus").charAt(0)=='R') { 
			statusDate = GetRefuseDate.getRefuseDate(record.get("applicationNo"));
			
			if(M.itis(statusDate, '0'))
				statusDate = record.get("payDate");
		}	

		// Example: mode "3" and firstPay "7" give period year 3, payment 1.
		String firstPay = getPeriodOrd(record.get("mode"), record.get("firstPay"));
 

		// A mode starting with '0' counts one month per payment. Otherwise a payment spans 12/mode
		// months, and a non-numeric mode throws NumberFormatException.
		int months = record.get("mode").charAt(0)=='0' ? 1 : 12/Integer.parseInt(record.get("mode")); 
		// Continuing the example, months = 12/3 = 4 and resend = 12*(3-1) + 4*1 = 28, so the due
		// date is 28 months after effectiveDate.
		int resend = 12*(Integer.parseInt(firstPay.substring(0, 2))-1)+months*Integer.parseInt(firstPay.substring(2, 4));
		String endDate = DateInfo.nextMonth(record.get("effectiveDate"), resend);	

		// insuredAge "NA" makes isInforceOrd skip the CheckActiveKB due-date adjustment;
		// tempPolicyNo is passed as the policy number.
		int result = isInforceOrd(record.get("tempPolicyNo"), status, statusDate, record.get("planCode"), 
				record.get("effectiveDate"), endDate, record.get("mode"), 
				firstPay, 
				"NA", date, isMovePolicy);

		result = result == WAIVER_PREMIUM ? INFORCE : result;

		return result;

	}


	/**
	 * Checks run in this order: a 'P' status, an excluded plan or a failed window check gives
	 * EXCEPTION. A 'B' status then gives INFORCE with no date comparison. Only after that are the
	 * due and status dates compared.
	 */
	public int isInforceOrd(String policyNo, String policyStatus1, String policyStatusDate1, String planCode, String effDate, String dueDate, String mode, String payPeriod, String insuredAge, String date, boolean isMovePolicy) {

		if(policyStatus1.charAt(0)=='P' || PlanType.isSinglePremiumPlan(planCode)  		|| PlanType.isPAPlan(planCode) 
				|| PlanType.isTanazupPlan(planCode) 				|| PlanType.isGratefulPlan(planCode) 
				|| PlanType.isInvestment(planCode)					|| PlanType.isYRT(planCode)	|| !is37Months(effDate, date, policyStatus1, policyStatusDate1, planCode) )	{
			return EXCEPTION;
		}else if (policyStatus1.charAt(0)=='B') {
			return INFORCE;
		} else {
			String endDate36 = DateInfo.nextMonth(effDate, 36);
			
			// A YYYYMM date is completed with the day count DateInfo.daysInMonth returns for that
			// month, so later substrings see eight characters.
			if(date.length()==6)
				date = (date+(String.valueOf(DateInfo.daysInMonth(date+"01"))) ) ;  
 
			String defaultDate="00000000";
			
			// When insuredAge is not "NA", a non-zero date from CheckActiveKB that is later than
			// dueDate replaces it. Any exception from that lookup is ignored, and the original
			// dueDate is kept.
			if(M.cmps(insuredAge, "NA") != 0) { 
				try{ 
					String activeKB = new CheckActiveKB().checkActiveKB(policyNo, planCode, insuredAge, effDate, policyStatus1, mode);
						defaultDate = activeKB;
						 
					if(!M.itis(defaultDate, '0') && M.cmps(defaultDate, dueDate)>0)
						dueDate=defaultDate;

				}catch(Exception e) {}
			}
			
			// Both branches apply one rule. The whole status is searched as a substring of
			// DKMX#*W. If it is not found, the result is WAIVER_PREMIUM when the due month
			// precedes the date's month, otherwise INFORCE. If it is found, the result is
			// EXCEPTION when the status month precedes the date's month, otherwise INFORCE.
			if(M.cmps(date.substring(0, 6), endDate36.substring(0, 6)) < 0) {
					if("DKMX#*W".indexOf(policyStatus1) < 0) {
						return  (M.cmps(dueDate.substring(0, 6), date.substring(0, 6)) < 0 ) ? WAIVER_PREMIUM : INFORCE;
					}else {
						return M.cmps(policyStatusDate1.substring(0, 6), date.substring(0, 6)) < 0 ? EXCEPTION : INFORCE;
					}
				} else {
					
					if("DKMX#*W".indexOf(policyStatus1) < 0) {
						return M.cmps(dueDate.substring(0, 6), date.substring(0, 6)) < 0 ? WAIVER_PREMIUM : INFORCE;
					} else {
						return M.cmps(policyStatusDate1.substring(0, 6), date.substring(0, 6)) < 0 ? EXCEPTION : INFORCE;
					}					
				} 
		}
	}

 /*
 	Industrial
  */


	public int isInforceInd(Record record, String date) {
		return isInforceInd(record, date, false);
	}

	public int isInforceInd(Record record, String date, boolean isMovePolicy) {

		return isInforceInd(record.get("policyStatus1"), record.get("policyStatusDate1"), record.get("effectiveDate"), record.get("payPeriod"), date, isMovePolicy);

	}

	public int isInforceNBInd(Record record, String date) {
		return isInforceNBInd(record, date, false);
	}		
	public int isInforceNBInd(Record record, String date, boolean isMovePolicy) {

		if("EFMN".indexOf(record.get("applicationStatus").charAt(0)) >= 0)
			return EXCEPTION;

		String status = record.get("applicationStatus").charAt(0)=='R' ? "X" :  
			"CDUPW".indexOf(record.get("applicationStatus").charAt(0)) >= 0 ? "H" :  record.get("applicationStatus");

		String statusDate = "00000000";
			if("CDUPW".indexOf(record.get("applicationStatus").charAt(0)) >= 0)
		 		statusDate = record.get("payDate");
			else if(record.get("applicationStatus").charAt(0)=='R') { 
				statusDate = GetRefuseDate.getRefuseDate(record.get("applicationNo"));
				if(M.itis(statusDate, '0'))
					statusDate = record.get("payDate");
			}

		// The first-pay period is effectiveDate moved forward by the firstPay count in months, cut
		// to YYYYMM; it serves as payPeriod below.
		String firstPay = DateInfo.nextMonth(record.get("effectiveDate"), Integer.parseInt(M.dec(record.get("firstPay")))).substring(0, 6);

		int result = isInforceInd(status, statusDate, record.get("effectiveDate"), firstPay, date, isMovePolicy);
		result = result == WAIVER_PREMIUM ? INFORCE : result;


		return result;

	}


	/**
	 * Like the ordinary check but without the plan exclusions or the 'B' shortcut; a premium
	 * counts as late when the month after payPeriod precedes the date's month. Example: payPeriod
	 * 202401 and date 20240315 give 202402 < 202403, so WAIVER_PREMIUM; date 20240220 gives
	 * INFORCE.
	 */
	public int isInforceInd(String policyStatus1, String policyStatusDate1, String effDate, String payPeriod, String date, boolean isMovePolicy) { 

		if(policyStatus1.charAt(0)=='P' || !is37Months(effDate, date, policyStatus1, policyStatusDate1))	{
			return EXCEPTION;
		}else {
			String endDate36 = DateInfo.nextMonth(effDate, 36);
			if(date.length()==6) date = (date+(String.valueOf(DateInfo.daysInMonth(date+"01"))) ) ;  
 
			if(M.cmps(date.substring(0, 6), endDate36.substring(0, 6)) < 0) {
				if("DKMX#*W".indexOf(policyStatus1) < 0) {
					// payPeriod may be YYYYMM or YYYYMMDD; the short form gets day 01 appended
					// before a month is added.
					return M.cmps(DateInfo.nextMonth((payPeriod.length()==8 ? payPeriod : payPeriod+"01"), 1).substring(0, 6), date.substring(0, 6)) < 0 ? WAIVER_PREMIUM : INFORCE;
				}else {
					return M.cmps(policyStatusDate1.substring(0, 6), date.substring(0, 6)) < 0 ? EXCEPTION : INFORCE;
				}
			} else {
				if("DKMX#*W".indexOf(policyStatus1) < 0) {
					return M.cmps(DateInfo.nextMonth((payPeriod.length()==8 ? payPeriod : payPeriod+"01"), 1).substring(0, 6), date.substring(0, 6)) < 0 ? WAIVER_PREMIUM : INFORCE;
				} else {
					return M.cmps(policyStatusDate1.substring(0, 6), date.substring(0, 6)) < 0 ? EXCEPTION : INFORCE;
				}				
			} 
		} 
	} 

	// Turns mode and firstPay into a "YYPP" string: policy year and payment number within that year
	public String getPeriodOrd(String mode, String firstPays) {
		int mod = Integer.parseInt(mode);
		String strmod = "01";
		int firstpay = Integer.parseInt(firstPays);
		if(mod == 0) mod = 12;

		int upperMonth = 0;
		int backMonth = 0;
		// Example: mode 3 and firstPays 7 give 7/3 = 2 remainder 1, so year 3, payment 1.
		// firstPays 6 gives 2 remainder 0, so year 2, payment 3, the last of that year. Mode 0 is
		// divided as 12.
		upperMonth = firstpay / mod;
		upperMonth = (backMonth = firstpay % mod) != 0 ? upperMonth+1 : upperMonth;

		strmod = M.setlen(upperMonth+"", 2)+M.setlen((backMonth!=0 ? backMonth+"" : mod+""), 2);
		
		return strmod;
	}

	/**
	 * On the ordinary path only policyStatus1 is passed, with no policyStatus2 override as in
	 * isInforceOrd(Record).
	 */
	public int isInforceForMove(String compId, Record policy, String date) {

		return compId.charAt(0)=='I' ? 
				isInforceInd(
						policy.get("policyStatus1"), 
						policy.get("policyStatusDate1"), 
						policy.get("effectiveDate"), 
						policy.get("payPeriod"), 
						date,
						CommonConstants.ISMOVE
				)
				:
					isInforceOrdForMove(
							policy.get("policyNo"),
							policy.get("policyStatus1"), 
							policy.get("policyStatusDate1"),
							policy.get("planCode"),
							policy.get("effectiveDate"),
							policy.get("dueDate"),
							policy.get("mode"),
							policy.get("payPeriod"),
							policy.get("insuredAge"),
							date,
							CommonConstants.ISMOVE
					)
					; 
	}

	/**
	 * Differs from isInforceOrd in one comparison: the due month is checked against the month
	 * before the date. Example: date 20240315 and dueDate 20240210 give WAIVER_PREMIUM in
	 * isInforceOrd (202402 < 202403) but INFORCE here (202402 is not before 202402). Plan
	 * exclusions still apply through the five-argument is37Months.
	 */
	public int isInforceOrdForMove(String policyNo, String policyStatus1, String policyStatusDate1, String planCode, String effDate, String dueDate, String mode, String payPeriod, String insuredAge, String date, boolean isMovePolicy) {

		if(policyStatus1.charAt(0)=='P' || !is37Months(effDate, date, policyStatus1, policyStatusDate1, planCode) )	return EXCEPTION;
		else {

			if (policyStatus1.charAt(0)=='B') {
				return INFORCE;
			} else {
				String endDate36 = DateInfo.nextMonth(effDate, 36);

				if(date.length()==6) date = (date+(String.valueOf(DateInfo.daysInMonth(date+"01"))) ) ;   
 
				// the due date is checked against the month before the given date
				String prevMonthDate = DateInfo.nextMonth(date, -1);
				String defaultDate="00000000";
				
				if(M.cmps(insuredAge, "NA") != 0) { 
					try{ 
						String activeKB = new CheckActiveKB().checkActiveKB(policyNo, planCode, insuredAge, effDate, policyStatus1, mode);
							defaultDate = activeKB;
							 
						if(!M.itis(defaultDate, '0') && M.cmps(defaultDate, dueDate)>0)
							dueDate=defaultDate;

					}catch(Exception e) {}
				}

				if(M.cmps(date.substring(0, 6), endDate36.substring(0, 6)) < 0) {
					if("DKMX#*W".indexOf(policyStatus1) < 0) {
						
						return  (M.cmps(dueDate.substring(0, 6), prevMonthDate.substring(0, 6)) < 0 ) ? WAIVER_PREMIUM : INFORCE;
					 }else {
						return M.cmps(policyStatusDate1.substring(0, 6), date.substring(0, 6)) < 0 ? EXCEPTION : INFORCE;
					}
				} else {
					if("DKMX#*W".indexOf(policyStatus1) < 0) {
						return M.cmps(dueDate.substring(0, 6), prevMonthDate.substring(0, 6)) < 0 ? WAIVER_PREMIUM : INFORCE;
					} else {
						return M.cmps(policyStatusDate1.substring(0, 6), date.substring(0, 6)) < 0 ? EXCEPTION : INFORCE;
					}				
				} 
			}
		}
	} 


}
