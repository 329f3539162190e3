package rte.bl.service.mature;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * What an industrial policy pays at maturity (indmast, matureindind, dvmastindi and loanindind of
 * mstpolicy). After calMature: getMatureData {mature amount, add-on flag, add-on amount, cash
 * returned}, getLoanData {loan date, loan amount, due date, interest to the mature date},
 * getBenefit the dividends not yet paid {"D", pay year, pay date, amount, interest}, getPremium
 * the automatic premium loans (none for industrial policies). The cash returned is the mature
 * amount with its add-on and the unpaid dividends, less the loan and its interest.
 */
public class CalIndMature {
	String[] matureData;
	String[] loanData;
	Vector benefit = new Vector();
	Vector premium = new Vector();

	/**
	 * loanRate is the yearly loan interest in percent with four decimals ("0060000" is 6%); calAll
	 * "T" counts the dividends already paid too.
	 */
	public void calMature(String type, String kind, String policyNo, String matureDate, String calAll, String loanRate,
			boolean log) throws Exception {
		benefit = new Vector();
		premium = new Vector();
		Mrecord mast = CFile.opens("indmast@mstpolicy");
		Mrecord mature = CFile.opens("matureindind@mstpolicy");
		String amount = "0", flag = " ", add = "0";
		if (mature.equal(policyNo)) {
			amount = mature.get("matureAmount");
			flag = mature.get("addAmountFlag");
			add = mature.get("addAmount");
		}
		if (M.itis(amount, '0') && mast.equal(policyNo))
			amount = mast.get("sum");
		String cash = M.addnum(amount, add);
		Mrecord dv = CFile.opens("dvmastindi@mstpolicy");
		for (boolean b = dv.equal(policyNo); b && dv.get("policyNo").equals(policyNo); b = dv.next())
			if (calAll.equals("T") || dv.get("payFlag").charAt(0) != '1') {
				benefit.addElement(new String[] {"D", dv.get("payYear"), dv.get("payDate"), dv.get("amount"),
						dv.get("interest")});
				cash = M.addnum(cash, M.addnum(dv.get("amount"), dv.get("interest")));
			}
		loanData = new String[] {"00000000", "0", "00000000", "0"};
		Mrecord loan = CFile.opens("loanindind@mstpolicy");
		if (loan.equal(policyNo)) {
			int days = Math.max(0, DateInfo.calDay(loan.get("loanDate"), matureDate));
			String interest = M.divide(M.multiply(M.multiply(loan.get("loanAmount"), loanRate, 4), "" + days, 4), "365000000", 2);
			loanData = new String[] {loan.get("loanDate"), loan.get("loanAmount"), loan.get("dueDate"), interest};
			cash = M.subnum(cash, M.addnum(loan.get("loanAmount"), interest));
		}
		matureData = new String[] {amount, flag, add, cash};
		if (log)
			System.out.println("CalIndMature " + policyNo + " mature " + amount + " cash " + cash);
	}

	public String[] getMatureData() {
		return matureData;
	}

	public String[] getLoanData() {
		return loanData;
	}

	public Vector getBenefit() {
		return benefit;
	}

	public Vector getPremium() {
		return premium;
	}
}
