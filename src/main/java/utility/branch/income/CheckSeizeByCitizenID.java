package utility.branch.income;

import java.math.BigDecimal;

import manit.M;
import manit.Mrecord;

import utility.support.DateInfo;

/**
 * Court seizures (impound) of a sales person's income. impoundperson@lawdata holds the orders of
 * a citizen ID: a percent (seizeType P, rate) or a fixed amount (A, amount) each month, up to
 * totalAmount; impoundtransaction@lawdata holds what has been seized.
 */
public class CheckSeizeByCitizenID {

	/** What to seize from the income in a month for the orders in force on the date, two decimals. */
	public String isSeizing(Mrecord person, Mrecord trans, String citizenID, String income, String yyyymm,
			String type, String date) {
		BigDecimal seize = BigDecimal.ZERO;
		for (boolean ok = person.equal(citizenID); ok && person.get("citizenID").equals(citizenID); ok = person.next()) {
			if (person.get("status").equals("C") || M.cmps(person.get("startDate"), date) > 0)
				continue;
			if (!M.itis(person.get("endDate"), '0') && person.get("endDate").trim().length() > 0
					&& M.cmps(person.get("endDate"), date) < 0)
				continue;
			BigDecimal s = person.get("seizeType").equals("P")
					? OV.num(income).multiply(OV.num(person.get("rate"))).movePointLeft(2) : OV.num(person.get("amount"));
			BigDecimal total = OV.num(person.get("totalAmount"));
			if (total.signum() > 0)
				s = s.min(total.subtract(seized(trans, citizenID, person.get("lawCode"))).max(BigDecimal.ZERO));
			seize = seize.add(s);
		}
		return seize.min(OV.num(income).max(BigDecimal.ZERO)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** The same on today's orders for this month. */
	public String isSeizing(Mrecord person, Mrecord trans, String citizenID, String income, String career) {
		String today = DateInfo.sysDate();
		return isSeizing(person, trans, citizenID, income, today.substring(0, 6), "S", today);
	}

	static BigDecimal seized(Mrecord trans, String citizenID, String lawCode) {
		BigDecimal sum = BigDecimal.ZERO;
		trans.start(0);
		for (boolean ok = trans.equal(citizenID); ok && trans.get("citizenID").equals(citizenID); ok = trans.next())
			if (trans.get("lawCode").equals(lawCode))
				sum = sum.add(OV.num(trans.get("amountSeize")));
		return sum;
	}

	/** Records a seizure. */
	public void insertImpt(Mrecord trans, String citizenID, String amount, String branch, String salesCode,
			String lawCode, String desk, String comment, String dateImp, String dateConfirm, String accountDate) throws Exception {
		trans.set(' ');
		trans.set("citizenID", citizenID);
		trans.set("amountSeize", amount);
		trans.set("hosBranch", branch);
		trans.set("salesCode", salesCode);
		trans.set("lawCode", lawCode);
		trans.set("hosDesk", desk);
		trans.set("hosComment", comment);
		trans.set("dateImp", dateImp.length() == 0 ? accountDate : dateImp);
		trans.set("dateConfirm", dateConfirm.length() == 0 ? M.clears('0', 8) : dateConfirm);
		trans.set("accountDate", accountDate);
		if (!trans.insert())
			throw new Exception("insertImpt: " + trans.lastError());
	}
}
