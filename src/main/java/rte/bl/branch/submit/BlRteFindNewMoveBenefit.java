/*
 * Checks whether a policy's pay period falls inside a recorded sales-agent move, and returns the
 * move code with the old and new sales IDs. With case flag "F", openfile looks the policy up in
 * four master files and saves its effective date and the due date of the requested period in
 * instance fields. inMoveBenefit then compares that due date with the move's start and end due
 * dates. Any other flag yields two empty strings.
 */
package rte.bl.branch.submit;

import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class BlRteFindNewMoveBenefit extends Mrte {
	/*
 		Transaction : BlRteFindNewMoveBenefit
	 */
	public boolean paramOK(Object param) {
		return true;
	}
	public Object result(Object param) throws Exception {
		System.out.println(" >>>  BlRteFindNewMoveBenefit <<< ") ;
		
		// All three elements are read before the flag is checked, so the array needs three
		// elements even when the flag is not "F".
		Object [] op = (Object []) param ;
		
		String caseFlag = (String) op[0] ;
		String policyNo = (String) op[1] ;
		String payPeriod= (String) op[2] ;
		
		System.out.println(" caseFlage : "+caseFlag) ;
		System.out.println(" policyNo  : "+policyNo) ;
		System.out.println(" payPeriod : "+payPeriod) ;

		if (caseFlag.equals("F")) {
			// openfile must run first, because inMoveBenefit reads the effectiveDate and pDueDate
			// fields that it sets.
			openfile(policyNo, payPeriod);
			return inMoveBenefit(policyNo, payPeriod) ;
		}
		Object [] opx = new Object [2] ;
		opx[0] = "" ;
		opx[1] = "" ;
		
		return opx ;
		
	}

	/**
	 * These fields persist on the instance. If no master file holds the policy, they keep their
	 * earlier values, which are "00000000" on a fresh instance.
	 */
	String effectiveDate = "00000000";
	String pDueDate = "00000000";

	private void openfile(String POLICYNO , String PAYPERIOD) throws Exception {

		System.out.println(" policyNo: " + POLICYNO + " " + PAYPERIOD);
		// open policy master files
		Mrecord mPolicy;
		Mrecord mWhole;
		Mrecord mIndustrial;
		Mrecord mUniversal;
		mPolicy = CFile.opens("ordmast@mstpolicy");
		mWhole = CFile.opens("whlmast@mstpolicy");
		mIndustrial = CFile.opens("indmast@mstpolicy");
		mUniversal = CFile.opens("universallife@universal");

		// The first file in this order that holds the policy supplies the dates. The industrial
		// file always uses mode "0".
		if (mPolicy.equal(POLICYNO)) {
			effectiveDate = mPolicy.get("effectiveDate");
			pDueDate = Insure.dueDate(mPolicy.get("mode"), 
					mPolicy.get("effectiveDate"), PAYPERIOD);
		} else if (mIndustrial.equal(POLICYNO)) {
			effectiveDate = mIndustrial.get("effectiveDate");
			pDueDate = Insure.dueDate("0", mIndustrial.get("effectiveDate"),
					PAYPERIOD);
		} else if (mWhole.equal(POLICYNO)) {
			effectiveDate = mWhole.get("effectiveDate");
			pDueDate = Insure.dueDate(mWhole.get("mode"), 
					mWhole.get("effectiveDate"), PAYPERIOD);
		} else if (mUniversal.equal(POLICYNO)) {
			effectiveDate = mUniversal.get("effectiveDate");
			pDueDate = Insure.dueDate(mUniversal.get("mode"), mUniversal.get("effectiveDate"),
					PAYPERIOD);
		}
		mPolicy.close();
		mWhole.close();
		mIndustrial.close();
		mUniversal.close();
		System.out.println(" effectiveDate = " + effectiveDate);
		System.out.println(" pDueDate      = " + pDueDate);
	}
	private String[] inMoveBenefit(String POLICYNO , String PAYPERIOD) throws Exception {

		String [] str = new String [3] ;
		str[0] = "" ;
		str[1] = "" ;
		str[2] = "" ;
		// open moveBenefit File
		String sDueDate ="00000000" ;
		String lDueDate = "00000000";
		String finishDate = "";
		Mrecord mBenefit ;
		Mrecord mNewBenefit ;
		mNewBenefit = CFile.opens("newmovebenefit@cbranch") ;
		mBenefit    = CFile.opens("movebenefit@cbranch") ;

		if (mNewBenefit.equal(POLICYNO)) {
			sDueDate = Insure.dueDate(mNewBenefit.get("mode"), effectiveDate, 
					mNewBenefit.get("startPayPeriod"));
			lDueDate = Insure.dueDate(mNewBenefit.get("mode"), effectiveDate, 
					mNewBenefit.get("endPayPeriod"));
								
			System.out.println(" sDueDate =" + sDueDate);
			System.out.println(" lDueDate =" + lDueDate);
			if (mNewBenefit.get("moveType").equals("F")) {

				String tm = "" ;
				// Both ends of the range are inclusive, so a due date equal to either bound gives
				// "FF". A move record whose moveType is not "F" leaves all three results empty.
				if (M.cmps(pDueDate,sDueDate) >= 0 && 
						M.cmps(pDueDate,lDueDate) <= 0)
					tm = "FF" ;
				else 
					tm = "FH" ;
				str[0] = tm;
				str[1] = mNewBenefit.get("oldSalesID") ;
				str[2] = mNewBenefit.get("newSalesID") ;
			}
		}
		mNewBenefit.close();
		mBenefit.close();
		for (int i = 0 ; i < str.length ; i++)
			System.out.println(" str ["+str[i]) ;
		return str ;

	}
}
