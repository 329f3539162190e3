package utility.branch;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Bank-transfer periods of sales benefits: each month is paid in two periods, the 1st to the
 * 15th and the 16th to the month's end. A period is named by its last date (YYYYMMDD, Buddhist
 * year); ctrltbank<period>@cbranch holds the submits of one period.
 */
public class SMFTransfBank {

	public static String getTransferBankPeriod(String date) {
		String yyyymm = date.substring(0, 6);
		if (M.cmps(date.substring(6, 8), "15") <= 0)
			return yyyymm + "15";
		return yyyymm + lastDay(yyyymm);
	}

	public static String getPreviousPeriod(String period) {
		String yyyymm = period.substring(0, 6);
		if (period.substring(6, 8).compareTo("15") > 0)
			return yyyymm + "15";
		String prev = previousMonth(yyyymm);
		return prev + lastDay(prev);
	}

	/** The period holding today when blank, else the one holding the date given. */
	public static String getFirstDateOfPeriodic(String period) {
		String p = period == null || period.trim().length() == 0
				? getTransferBankPeriod(utility.support.DateInfo.sysDate()) : getTransferBankPeriod(period);
		return p.substring(0, 6) + (p.substring(6, 8).equals("15") ? "01" : "16");
	}

	public static String getLastDateOfPeriodic(String period) {
		if (period == null || period.trim().length() == 0)
			return getTransferBankPeriod(utility.support.DateInfo.sysDate());
		return getTransferBankPeriod(period);
	}

	/** A submit paid through the bank has its voucher in sbsummaryvoucher@cbranch. */
	public static boolean isSMBSubmitNo(String submitNo) {
		Mrecord smb = CFile.opens("sbsummaryvoucher@cbranch");
		return smb.equalGreat(submitNo) && smb.get("submitNo").equals(submitNo);
	}

	static String previousMonth(String yyyymm) {
		int y = Integer.parseInt(yyyymm.substring(0, 4));
		int m = Integer.parseInt(yyyymm.substring(4, 6)) - 1;
		if (m == 0) {
			m = 12;
			y--;
		}
		return y + (m < 10 ? "0" : "") + m;
	}

	static String lastDay(String yyyymm) {
		int y = Integer.parseInt(yyyymm.substring(0, 4)) - 543;
		int m = Integer.parseInt(yyyymm.substring(4, 6));
		int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		int d = days[m - 1];
		if (m == 2 && (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)))
			d = 29;
		return String.valueOf(d);
	}
}
