package utility.branch;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Bank-transfer periods of sales benefits: each month is paid in two periods, the 1st to the
 * 15th and the 16th to the month's end, named by their last date as DateInfo.getDefaultPeriod
 * gives it. ctrltbank<period>@cbranch holds the submits of one period.
 */
public class SMFTransfBank {

	public static String getTransferBankPeriod(String date) {
		return DateInfo.getDefaultPeriod(date);
	}

	public static String getPreviousPeriod(String period) {
		if (period.substring(6, 8).compareTo("15") > 0)
			return period.substring(0, 6) + "15";
		return DateInfo.lastDayOfMonth(DateInfo.previousMonth(period.substring(0, 6) + "01"));
	}

	/** The first date of the period holding the date given, or today when it is blank. */
	public static String getFirstDateOfPeriodic(String date) {
		String p = getLastDateOfPeriodic(date);
		return p.substring(0, 6) + (p.substring(6, 8).equals("15") ? "01" : "16");
	}

	public static String getLastDateOfPeriodic(String date) {
		return getTransferBankPeriod(date == null || date.trim().length() == 0 ? DateInfo.sysDate() : date);
	}

	/** A submit paid through the bank has its voucher in sbsummaryvoucher@cbranch. */
	public static boolean isSMBSubmitNo(String submitNo) {
		Mrecord smb = CFile.opens("sbsummaryvoucher@cbranch");
		return smb.equalGreat(submitNo) && smb.get("submitNo").equals(submitNo);
	}
}
