package utility.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Shared steps of the income jobs: the monthly income file tsum<yyyymm>@cbranch, the moves of
 * benefit between sales people (newmovebenefit), the salary and bonus days and the bank pay
 * files sent to finance (baypay, tcrbpay@glaccount).
 */
public class GeneralService {

	/** Salaries are built on the last working day of the month. */
	public static String getDateCanBuildSalary(String date) {
		String d = DateInfo.lastDayOfMonth(date);
		while (d.compareTo(date.substring(0, 6) + "01") > 0 && DateInfo.isHoliday(d, true))
			d = DateInfo.nextDay(d, -1);
		return d;
	}

	public static boolean isDateCanBuildSalary(String date) {
		return date.equals(getDateCanBuildSalary(date));
	}

	/** Bonuses are paid on the last working day of the first half of the month. */
	public static String getRteBonusDate(String date) {
		return DateInfo.lastWorkDayOfPeriod(date.substring(0, 6) + "01");
	}

	/** The digits of an account number, as many as the bank's accounts have (ten). */
	public static String accountNoFilter(String bankCode, String accountNo) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < accountNo.length(); i++)
			if (Character.isDigit(accountNo.charAt(i)))
				b.append(accountNo.charAt(i));
		String s = b.toString();
		return s.length() > 10 ? s.substring(s.length() - 10) : s;
	}

	public static void insertTsum(String date, String branch, String depositNo, String incomeCode, String salesID,
			String income, String tax, String depositAmount, String incomeOfMonth, String authorizedID,
			String userID, String reference) throws Exception {
		Mrecord t = CFile.opens("tsum" + date.substring(0, 6) + "@cbranch");
		t.set(' ');
		t.set("sysDate", date);
		t.set("branch", branch);
		t.set("depositNo", depositNo);
		t.set("incomeCode", incomeCode);
		t.set("salesID", salesID);
		t.set("income", income);
		t.set("tax", tax);
		t.set("depositAmount", depositAmount);
		t.set("incomeOfMonth", incomeOfMonth);
		t.set("reserve", reference);
		if (!t.insert())
			throw new Exception("insertTsum: " + t.lastError());
	}

	public static boolean deleteTsum(String date, String branch, String depositNo, String incomeCode, String salesID,
			String reference) {
		Mrecord t = CFile.opens("tsum" + date.substring(0, 6) + "@cbranch");
		for (boolean ok = t.equal(branch + date + depositNo + incomeCode); ok; ok = t.next()) {
			if (!t.get("branch").equals(branch) || !t.get("sysDate").equals(date) || !t.get("depositNo").equals(depositNo)
					|| !t.get("incomeCode").equals(incomeCode))
				break;
			if (t.get("salesID").equals(salesID) && t.get("reserve").trim().equals(M.setlen(reference, t.layout().length("reserve")).trim()))
				return t.delete();
		}
		return false;
	}

	/** Marks the receipt a moved policy's benefit is paid on to its new sales person. */
	public static boolean updateNewMoveBenefit(String policyNo, String rpNo) {
		Mrecord m = CFile.opens("newmovebenefit@cbranch");
		if (!m.equal(policyNo))
			return false;
		m.set("rpNo", rpNo);
		m.set("sysDate", DateInfo.sysDate());
		return m.update();
	}

	/** Takes the mark off again when that receipt's submit is cancelled. */
	public static boolean deleteNewMoveBenefit(String policyNo, String rpNo) {
		Mrecord m = CFile.opens("newmovebenefit@cbranch");
		if (!m.equal(policyNo) || !m.get("rpNo").equals(rpNo))
			return false;
		m.set("rpNo", M.clears('0', m.layout().length("rpNo")));
		return m.update();
	}

	/** True when the pay of the deposit number or account is already in a bank pay file of the day. */
	public static boolean isRteDataSendToFinance(Mrecord tcrbpay, Mrecord baypay, Mrecord accounts, String branch,
			String payDate, String ovFlag, String pType, String depositNo, String accountNo) {
		String account = accountNoFilter("", accountNo);
		for (boolean ok = baypay.equal(branch + payDate + ovFlag + pType); ok; ok = baypay.next()) {
			if (!baypay.get("branch").equals(branch) || !baypay.get("paydate").equals(payDate))
				break;
			if (baypay.get("empId").trim().equals(depositNo.trim()) || baypay.get("empAccno").trim().equals(account))
				return true;
		}
		for (boolean ok = tcrbpay.equal(branch + payDate + ovFlag + pType); ok; ok = tcrbpay.next()) {
			if (!tcrbpay.get("branch").equals(branch) || !tcrbpay.get("paydate").equals(payDate))
				break;
			if (tcrbpay.get("empAccno").trim().equals(account))
				return true;
		}
		return false;
	}

	public static boolean isRteDataSendToFinance(String date, String branch, String salesID, String depositNo,
			String pType, String taxRate) {
		String account = PersonnelData.getRteAccountNoByBranchSalesID(date.substring(0, 6), branch, salesID);
		return isRteDataSendToFinance(CFile.opens("tcrbpay@glaccount"), CFile.opens("baypay@glaccount"),
				CFile.opens("incomeaccountno@cbranch"), branch, date, "N", pType, depositNo, account);
	}
}
