/*
 * Computes the tax, seize, deposit and debt deductions for each sales record passed in, and
 * returns them as packed summary records. doSummary unpacks each byte array with the Rrtetot
 * layout and takes any locked debt off the commission. It then adds travel and optional VAT to get
 * a gross, and takes tax from that gross. Seize comes from the commission and travel under a
 * maximum, and the deposit rate is limited by the share left after tax and seize. The
 * five-argument doSummary sets type, payDate and forBranch, which the tax-rate lookup reads. The
 * public rate fields keep the last record's rates.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.deduct.DeductRev;

import utility.branch.SMFunction;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.UtilityImpound;
import utility.support.DateInfo;

public class BlRteFindSMSubmit extends Mrte {
	/*
	 * rte.bl.branch.submit.BlRteFindSMSubmit
	 * 
	 * D 1 Doing Summary Vector Of SummaryVoucher
	 */
	public boolean paramOK(Object param) {
		return CheckParam.checkObjectArray(param, 0);
	}

	public Object result(Object param) throws Exception {
		System.out.println(" >>>  BlRteFindSMSubmit <<< ");
		Object[] op = (Object[]) param;
		System.out.println(" >>> op.length = " + op.length);
		// The first element must be the Vector of record bytes. A second element is used as the
		// policy number for the debt lock only when exactly two are passed; otherwise null is
		// passed on.
		String polNo = op.length == 2 ? op[1].toString() : null ;
		return doSummary((Vector) op[0], polNo);
	}

	/**
	 * These are overwritten for each record, so after a run they hold the last record's rates.
	 * SEIZE_RATE changes only when commission net of debt is positive.
	 */
	public String TAX_RATE = "000";
	public String SEIZE_RATE = "000";
	public String DEPOSIT_RATE = "000";
	/**
	 * getTaxRate falls back on these values when the five-argument doSummary has not been called.
	 * payDate starts as the system date at construction.
	 */
	String type = "P";
	String forBranch = "";
	String payDate = DateInfo.sysDate() ;
	public Vector doSummary(String type, Vector vrte, String policyNo, String payD, String forBr) throws Exception {
		
		System.out.println(" == doSummary == 5");
		System.out.println(" type\t\t  = " + type);
		System.out.println(" vrte.size()  = " + vrte.size());
		System.out.println(" tempPolicyNo = " + policyNo);
		System.out.println(" payDate  \t  = " + payD);
		System.out.println(" forBranch    = " + forBr);
		
		// The values must be stored before delegating, because getTaxRate reads them from fields
		// rather than taking them as arguments.
		this.type = type ;
		this.payDate = payD ;
		this.forBranch = forBr ;
		
		System.out.println(" >> doSummary: "+type+" "+payD+" "+forBr);
		return doSummary(vrte, policyNo) ;
	}
	
	public Vector doSummary(Vector vrte, String policyNo) throws Exception {
		
		System.out.println("BlRteFindSMSubmit....do Summary....Start");
		Vector summaryVector = new Vector();
		Rrtetot rteTemplate = new Rrtetot();
		Rrte4tot summaryTemplate = new Rrte4tot();

		for (int i = 0; i < vrte.size(); i++) {
			System.out.println("BlRteFindSMSubmit....for loop ");

			Record Rterec = rteTemplate.copy();
			// Each element must be a byte array in the Rrtetot layout. The output Vector holds one
			// Rrte4tot record per input, in the same order.
			Rterec.putBytes((byte[]) vrte.elementAt(i));
			int ii=0 ;

			String salesID = Rterec.get("salesID");
			System.out.println("---------SalesID:" + salesID);
			boolean taxRateOK = true;
			// taxRateOK always returns true, so only a C799 or C798 ID that the distributor file
			// marks as a broker skips the debt lock. An ID shorter than four characters throws
			// here.
			if (salesID.substring(0, 4).compareTo("C799") == 0 || salesID.substring(0, 4).compareTo("C798") == 0) {
				if (isBroker(Rterec.get("salesID"))) {
					taxRateOK = false;
				} else {
					taxRateOK = taxRateOK(Rterec.get("salesID"), Rterec.get("sysDate"));
				}
			} else {
				taxRateOK = taxRateOK(Rterec.get("salesID"), Rterec.get("sysDate"));
			}

			String depositAmount = "0000000";
			String debtAmount = "0";
			String depositCode = "000";
			if (taxRateOK) {
				if (M.cmps(Rterec.get("commission"), "0") > 0)
					debtAmount = DeductRev.lockDeductible(
							policyNo,Rterec.get("salesID")
							,Rterec.get("commission")) ;
			}
			System.out.println(" debtAmount = "+debtAmount) ;

			System.out.println("Rterec.commission....." + Rterec.get("commission") + " " + Rterec.get("travel"));
			// xcom is commission net of locked debt, and it is the base for seize and deposit.
			// gross adds travel to it and is the base for tax.
			String xcom = M.subnum(Rterec.get("commission"), debtAmount);

			String gross = M.addnum(xcom, Rterec.get("travel"));
			System.out.println("PJ7697: xcom   = "+xcom);
			System.out.println("PJ7697: travel = "+Rterec.get("travel"));
			System.out.println("PJ7697: gross  = "+gross);

			String vdt  = getSearchSalesVat( Rterec.get("salesID"), Rterec.get("sysDate")) ;
			System.out.println("PJ7697: vdt  = "+vdt);
			// When the VAT rate for the ID and month is above 0.00, the VAT-adjusted gross from
			// SMFunction replaces the plain sum.
			if (M.cmps(vdt,"0.00") > 0 ) 
				gross = SMFunction.calValueAddedTax(vdt, xcom, Rterec.get("travel"));
			System.out.println("PJ769: gross = "+gross);

			
			String tax_RCOM = "0" ;
			String tax_TCOM = "0" ;
			String taxAmount ;
			/* @@@ new rate for tax */
			if (salesID.substring(0, 4).compareTo("C799") == 0 || salesID.substring(0, 4).compareTo("C798") == 0) {
				if(isBroker(Rterec.get("salesID"))) {
					String rate = "003";
					TAX_RATE = rate;
					// "003" only needs to be non-zero here, because getBrokerTax applies the fixed
					// factor 0.028 whatever rate it receives.
					taxAmount = getBrokerTax(10, gross,  rate);
				} else {
					String rate = "010";
					System.out.println("Kanda..BlRteFindSM..tax  " + tax_RCOM + " " + gross);
					// With flag "T", getDSTRate returns getTaxRate's value directly, so the "010"
					// passed in does not act as a cap.
					rate = getDSTRate(Rterec.get("salesID"), rate, "T", Rterec.get("sysDate"), gross);
					TAX_RATE = rate;
					System.out.println("PJ7697 : taxRate = "+rate);
					System.out.println("PJ7697 : gross   = "+gross);					
					taxAmount = getDSTAmount(10, gross, "", rate);
				}
			} else {
				String rate = "010";
				System.out.println("Kanda..BlRteFindSM..tax  " + tax_RCOM + " " + gross);
				rate = getDSTRate(Rterec.get("salesID"), rate, "T", Rterec.get("sysDate"), gross);
				TAX_RATE = rate;
				System.out.println("PJ7697 : taxRate = "+rate);
				System.out.println("PJ7697 : gross   = "+gross);
				taxAmount = getDSTAmount(10, gross, "", rate);
			}
			System.out.println("PJ7697 : taxAmount = "+taxAmount);

			System.out.println("Kanda..BlRteFindSM..taxAmount " + taxAmount + " " + TAX_RATE);

			String[] impoundRate = UtilityImpound.getMaxDeduct(Rterec.get("salesID"), "C");
			String seizeCode = impoundRate[0];
			String seizeRate = impoundRate[1];
			// Appending "00" puts the maximum in hundredths, like the computed amounts. The
			// resulting "99999900" is treated below as having no cap.
			String seizeMaxAmount = impoundRate[2] + "00";
			System.out.println("UtilityImpound.getMaxDeduct : " + seizeCode + " " + seizeRate + " " + seizeMaxAmount);
			if (seizeRate.trim().length() == 0) seizeRate = "0" ;

			String seizeAmount = "0";
			String seizeAmount_RCOM = "0";
			String seizeAmount_TCOM = "0";
			String rate_Seize = "000";
			String rate_Deposit = "000";
			// rate already taken from the remaining percentage
			String deductRate = TAX_RATE;
			System.out.println("taxRate    = " + TAX_RATE);
			System.out.println("deductRate = " + deductRate);
			String xrate = "100";
			if (M.cmps(xcom, "0") > 0) {
				xrate = M.subnum(xrate, deductRate);
				deductRate = "000";
				rate_Seize = seizeRate;
				SEIZE_RATE = seizeRate;
				// With deduct "0", getDSTAmount returns the 9-digit hundredths value without
				// rounding. When a cap applies, the remaining maximum shrinks by the commission
				// seize, so travel can only take what is left.
				seizeAmount_RCOM = getDSTAmount(9, xcom, "0", rate_Seize);
				System.out.println(" seizeRate_RCOM = " + seizeAmount_RCOM);
				if (seizeMaxAmount.equals("99999900"))
					;
				else {
					if (M.cmps(seizeAmount_RCOM, seizeMaxAmount) > 0)
						seizeAmount_RCOM = seizeMaxAmount;
					seizeMaxAmount = M.subnum(seizeMaxAmount, seizeAmount_RCOM);
				}
				if (M.cmps(seizeAmount_RCOM, "0") > 0)
					deductRate = rate_Seize;
			}
			// Travel is seized only while some maximum remains, and with the no-cap value this
			// always holds. The travel seize is capped by the remaining maximum and added to the
			// commission seize.
			if ((M.cmps(seizeMaxAmount, "0") > 0) && (M.cmps(Rterec.get("travel"), "0") > 0)) {
				xrate = M.subnum(xrate, deductRate);
				deductRate = "000";
				rate_Seize = seizeRate;
				seizeAmount_TCOM = getDSTAmount(9, Rterec.get("travel"), "0", rate_Seize);
				System.out.println(" seize_MAX_AMOUNT = " + seizeMaxAmount);
				System.out.println(" seizeRate      = " + rate_Seize);
				System.out.println(" travel         = " + Rterec.get("travel"));
				System.out.println(" seizeRate_TCOM = " + seizeAmount_TCOM);
				if (M.cmps(seizeAmount_TCOM, "0") > 0) {
					// The seize rate becomes deductRate here only if commission produced no seize,
					// so a rate already taken from xrate is not taken again at the deposit step.
					if (M.cmps(seizeAmount_RCOM, "0") <= 0)
						deductRate = rate_Seize;
					if (seizeMaxAmount.equals("99999900"))
						;
					else if (M.cmps(seizeAmount_TCOM, seizeMaxAmount) > 0)
						seizeAmount_TCOM = seizeMaxAmount;

					seizeAmount_RCOM = M.addnum(seizeAmount_RCOM, seizeAmount_TCOM);
				}
				System.out.println("Kanda..BlRteFindSM..travel SeizeAmount " + Rterec.get("travel") + " " + seizeAmount_TCOM + " " + rate_Seize);
			}
			seizeAmount = M.setlen(seizeAmount_RCOM, 9);
			System.out.println(" result seizeAmount = " + seizeAmount);
			// Rounds the hundredths total up to whole units. For example, 000012345 has remainder
			// 45, shifts to 000000123, and is raised to 000000124.
			if (M.cmps(seizeAmount, "0") > 0) {
				String round = seizeAmount.substring(7, 9);
				seizeAmount = M.rshift(seizeAmount, 2, '0');
				if (M.cmps(round, "00") > 0) {
					seizeAmount = M.setlen(M.inc(seizeAmount), 9);
				}
			}

			System.out.println("BlRteFindSMSubmit depositCode........." + Rterec.get("depositCode"));
			// Deposit applies only when the record's depositCode starts with 'Y' and isDepositY
			// reports some allowance left. The rate is the date-based deposit rate capped by the
			// share still free in xrate, and the amount is capped by the allowance.
			if (Rterec.get("depositCode").charAt(0) == 'Y') {
				System.out.println("BlRteFindSMSubmit.........within Y");
				String depositOrNot = isDepositY(Rterec.get("salesID"), Rterec.get("sysDate"));
				System.out.println("BlRteFindSMSubmit......depositLeft." + depositOrNot);
				if (M.cmps(depositOrNot, "0") > 0) {
					xrate = M.subnum(xrate, deductRate);
					System.out.println("Kanda..BlRteFindSM..balanceRate " + xrate + " " + "000");
					depositCode = getDSTRate(Rterec.get("salesID"), xrate, "D", Rterec.get("sysDate"), "");
					DEPOSIT_RATE = depositCode;
					System.out.println(" comx = " + xcom + " depositLeft = " + depositOrNot + " depositRate = "
							+ depositCode);
					depositAmount = getDSTAmount(7, xcom, depositOrNot, depositCode);
				}
			}
			System.out.println("BlRteFindSMSubmit......depositAmount." + depositAmount + " " + depositCode);

			/*
			 * amount
			 */
			System.out.println("Ratana ... taxAmount   = "+taxAmount) ;
			System.out.println("Ratana ... seizeAmount = "+seizeAmount) ;
			// Only these four amounts are set; every other Rrte4tot field keeps the value of a
			// freshly created template.
			Record summaryVoucherrec = summaryTemplate.copy();
			summaryVoucherrec.set("taxAmount", taxAmount);
			summaryVoucherrec.set("seizeAmount", seizeAmount);
			summaryVoucherrec.set("depositAmount", depositAmount);
			System.out.println(" PASSS ");
			summaryVoucherrec.set("debtAmount", debtAmount);
			System.out.println("Kanda..BlRteFindSM..depositAmount " + depositAmount + " " + depositCode + " " + Rterec.get("depositCode") + " " + seizeAmount);
			System.out.println(" --- (*-*) ");
			summaryVector.addElement(summaryVoucherrec.getBytes());
		}
		System.out.println("exit doSummaryVoucher  BlRteFindSMSubmit....." + summaryVector.size());
		return summaryVector;
	}

	/**
	 * Returns the deposit that may still be taken, as 7 digits. It sums the deposits already
	 * recorded for the sales ID in four branch files and subtracts the total from a ceiling of
	 * 40000. sysDate needs at least six characters, because the year and the year-month are cut
	 * from it to name files.
	 */
	public String isDepositY(String salesID, String sysDate) throws Exception {
		System.out.println("isDepositY....salesincome....Start.");
		String depositAmount = "0000000";
		Mrecord mIncome = CFile.opens("salesincome" + sysDate.substring(0, 4) + "@cbranch");
		System.out.println("isDepositY....salesincome....After open.");
		mIncome.start(2);
		System.out.println("isDepositY....salesincome....After start.");
		boolean stIncome = mIncome.equal(salesID);
		System.out.println("isDepositY....salesincome....After equal");
		// The scan starts at the first record matching salesID on index 2. It ends at a record for
		// another ID or at the end of the file.
		while (stIncome) {
			depositAmount = M.addnum(mIncome.get("deductAmount"), depositAmount);
			stIncome = mIncome.next() && (salesID.compareTo(mIncome.get("salesID")) == 0);
		}
		System.out.println("isDepositY....salesincome....Read end ");
		mIncome.close();
		System.out.println("isDepositY....salesincome....." + depositAmount);

		/*
		 * เพิ่มการ Check ใน sum<year>
		 */
		Mrecord mSum = CFile.opens("sum" + sysDate.substring(0, 4) + "@cbranch");
		// Only sum records whose updateStatus starts with 'N' add their deposit. The tsum file
		// below is chosen by year and month rather than by year alone.
		mSum.start(2);
		boolean stSum = mSum.equal(salesID);
		while (stSum) {
			if (mSum.get("updateStatus").charAt(0) == 'N')
				depositAmount = M.addnum(mSum.get("deposit"), depositAmount);
			stSum = mSum.next() && (salesID.compareTo(mSum.get("salesID")) == 0);
		}
		mSum.close();
		System.out.println("isDepositY....salesincome+sum....." + depositAmount);

		/*
		 * เพิ่มการ Check ใน tsum<year>
		 */
		Mrecord mTSum = CFile.opens("tsum" + sysDate.substring(0, 6) + "@cbranch");
		mTSum.start(1);
		boolean stTSum = mTSum.equal(salesID);
		while (stTSum) {
			if (mTSum.get("updateStatus").charAt(0) == 'N')
				depositAmount = M.addnum(mTSum.get("depositAmount"), depositAmount);
			stTSum = mTSum.next() && (salesID.compareTo(mTSum.get("salesID")) == 0);
		}
		mTSum.close();
		System.out.println("isDepositY....salesincome+sum+tsum....." + depositAmount);

		// SummaryVoucher
		Mrecord mVoucher = CFile.opens("summaryvoucher@cbranch");
		// Vouchers are found on index 3 and read while superSalesID equals the given ID. Only
		// records with both updateStatus and recordStatus 'N' count.
		mVoucher.start(3);
		boolean stVoucher = mVoucher.equal(salesID);
		while (stVoucher) {
			if (mVoucher.get("updateStatus").charAt(0) == 'N') {
				if (mVoucher.get("recordStatus").charAt(0) == 'N')
					depositAmount = M.addnum(mVoucher.get("depositAmount"), depositAmount, 2);
			}
			stVoucher = mVoucher.next() && (salesID.compareTo(mVoucher.get("superSalesID")) == 0);
		}
		mVoucher.close();
		System.out.println("isDepositY....salesincome+sum+tsum+summaryvoucher....." + depositAmount);

		// For example, a total of 15000.00 becomes 1500000, then shifts to 0015000, and the result
		// is 40000 minus 15000, giving 0025000. A total at or above the ceiling gives all zeros.
		String x = M.setlen(M.undot(depositAmount), 7);
		x = M.rshift(x, 2, '0');
		if (M.cmps(x, "40000") < 0) {
			x = M.subnum("40000", x);
			return M.setlen(x, 7);
		}
		return "0000000";
	}

	/**
	 * Flag 'T' returns the tax rate unchanged. Flags 'D' and 'S' take the deposit or seize rate
	 * and lower it to deductRate when that is smaller, so the result never exceeds the percentage
	 * passed in.
	 */
	public String getDSTRate(String salesID, String deductRate, String flag, String sysDate, String comm) {
		String mRate = "000";
		switch (flag.charAt(0)) {
		case 'T':
			return getTaxRate(sysDate, salesID, comm);
		case 'D':
			mRate = getDepositRate(sysDate);
			break;
		case 'S':
			mRate = getSeizeRate(salesID, comm);
			break;
		}
		if (M.cmps(M.setlen(deductRate, 3), mRate) < 0)
			mRate = deductRate;
		System.out.println("getDSTRate....." + deductRate + " " + mRate);
		return mRate;
	}

	public String getBrokerTax(int rateLen, String com, String mRate) {
		// An all-zero rate gives rateLen zeros. Otherwise the result is com times 0.028 to three
		// decimals, fitted to rateLen digits with the three decimals shifted out.
		if (M.itis(mRate, '0'))
			return M.clears('0', rateLen);
		String mAmount = "0";
		mAmount = M.rshift(M.setlen(M.undot(M.multiply(com, "0.028", 3)), rateLen), 3, '0');
		return mAmount;
	}

	/**
	 * Multiplies com by the rate with two implied decimals and fits the result to rateLen digits.
	 * Length 7 drops the hundredths, keeps the sign, and caps the result at deduct. Length 9 keeps
	 * the hundredths unless deduct starts with '1', in which case it rounds up to whole units. Any
	 * other length drops the hundredths.
	 */
	public String getDSTAmount(int rateLen, String com, String deduct, String mRate) throws Exception {
		if (M.itis(mRate, '0'))
			return M.clears('0', rateLen);
		String rtn = "0";
		rtn = M.setlen(M.undot(M.multiply(com, M.endot(mRate, 2), 2)), rateLen);
		switch (rateLen) {
		case 7:
			if (M.cmps(rtn, "0") >= 0)
				rtn = M.rshift(rtn, 2, '0');
			else
				rtn = "-" + M.rshift(rtn.substring(1), 2, '0');
			if (M.cmps(rtn, deduct) > 0)
				rtn = deduct;
			break;
		case 9:
			if (deduct.charAt(0) == '1') {
				String xx = M.setlen(rtn, rateLen);
				String y = xx.substring(rateLen - 2, rateLen);
				xx = M.rshift(xx, 2, '0');
				if (M.cmps(y, "00") > 0)
					xx = M.inc(xx);
				rtn = xx;
			}
			rtn = M.setlen(rtn, rateLen);
			break;
		default:
			rtn = M.rshift(rtn, 2, '0');
		}
		return rtn;
	}

	// -----------------------------------------------------------------//
	// getDepositRate//
	// -----------------------------------------------------------------//
	public String getDepositRate(String sysDate)
	{
		// Returns "010" for sysDate from 24800101 through 25420430 inclusive, compared as strings,
		// and "005" otherwise.
		if (M.cmps(sysDate, "24800101") >= 0 && M.cmps(sysDate, "25420430") <= 0) {
			return "010";
		} else {
			return "005";
		}
	}

	// -----------------------------------------------------------------//
	// getTaxRate//
	// -----------------------------------------------------------------//
	public String getTaxRate(String sysDate, String salesID, String comm)
	{
		// C799 and C798 prefixes get a fixed "010". Other IDs get the rate SalesBenefit computes
		// from the type, payDate and forBranch fields together with the amount.
		if (salesID.substring(0, 4).compareTo("C799") == 0 || salesID.substring(0, 4).compareTo("C798") == 0)
		{
			return "010";
		}
		else
		{
			String rate = "000";
                        rate = SalesBenefit.getTaxRate(type,payDate,forBranch,salesID,comm);
                        System.out.println("Get Tax Rate ..  END result is = " + rate);
                        return rate;
		}
	}

	/**
	 * Returns true for any input; the sales ID and date are not consulted.
	 */
	public boolean taxRateOK(String salesID, String sysDate) {
		String rate = "0";
		boolean trate = true;
		System.out.println("Get Tax Rate......");

		return trate;
	}

	/**
	 * Looks up salesseize by the sales ID joined with comm and returns percentSeize. It returns
	 * "000" when no record matches or any exception occurs.
	 */
	public String getSeizeRate(String salesID, String comm) {
		String mRate = "000";
		try {
			System.out.println("seizeRate....before open");
			Mrecord mSR = CFile.opens("salesseize@cbranch");
			System.out.println("seizeRate....After open");
			boolean stSeizeRate = mSR.equal(salesID + comm);
			if (stSeizeRate) {
				System.out.println("seizeRate....within equal");
				mRate = mSR.get("percentSeize");
			}
			System.out.println("seizeRate....before close");
			mSR.close();
			System.out.println("seizeRate....after close");
		} catch (Exception e) {
		}
		return mRate;
	}

	/**
	 * Returns true only when the ID's distributor record exists and its type starts with 'B'. A
	 * failure while reading is printed and yields false.
	 */
	public boolean isBroker(String salesID) {
		boolean isBroker = false;
		try {
			Mrecord mDistributor = CFile.opens("distributor@cunderwrite");
			if (mDistributor.equal(salesID)) {
				if (mDistributor.get("type").charAt(0) == 'B')
					isBroker = true;
			}
			mDistributor.close();
		} catch (Exception e) {
			System.out.println("ERROR in isBroker:" + e.getMessage());
		}
		return isBroker;
	}

	/**
	 * Cuts a numeric string at its first dot. A negative value has its digits padded to 9 after
	 * the sign, so "-123.45" gives "-000000123". Input with no dot, or with a dot at the start,
	 * comes back unchanged.
	 */
	public String roundingOff(String pData) throws Exception {
		System.out.println(" BlRteFindSMSubmt.roundingOff :" + pData);
		int inx = pData.indexOf(".");
		System.out.println(" inx : " + inx);
		if (inx > 0) {
			String xcom = pData.substring(0, inx);
			if (xcom.charAt(0) == '-')
				xcom = "-" + M.setlen(xcom.substring(1), 9);
			System.out.println(" xcom = " + xcom);
			return xcom;
		} else
			return pData;
	}

	public String getSearchSalesVat(String salesID,String sysDate) throws Exception {
		String x = "0.00" ;
		String yyyymm = sysDate.substring(0,6) ;
		String[] par = { salesID , yyyymm } ;
		// Calls rte.bl.sales.SearchSalesVat with the sales ID and the year-month from sysDate. Any
		// non-zero status leaves the default "0.00".
		Result rs = PublicRte.getResult("blsales","rte.bl.sales.SearchSalesVat",par);	

		System.out.println(" Call blsales... rte.bl.sales.SearchSalesVat ------------ >>> rs.status() = "+rs.status()) ;

		if (rs.status() == 0)
			x = (String) rs.value() ;
 
		System.out.println("... getSearchSalesVat call"+x) ;
		return x ;
	}

}
