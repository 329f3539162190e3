package rte.bl.account.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * What head office accounting paid a person (by citizen ID) on a day: its payment lines in
 * accincome<yyyy>@accounttable, the year that of the day. getCon opens the lines, sumTotal adds
 * up {income, tax} of one person's day, endCon lets go.
 */
public class BlSumDataIncome {
	static Mrecord lines;
	static String year = "";

	public static void getCon() {
		lines = null;
		year = "";
	}

	public static String[] sumTotal(String citizenID, String date) throws Exception {
		if (lines == null || !year.equals(date.substring(0, 4))) {
			if (lines != null)
				lines.close();
			lines = null;
			year = date.substring(0, 4);
			lines = CFile.opens("accincome" + year + "@accounttable");
		}
		String income = "0.00", tax = "0.00";
		for (boolean b = lines.equal(M.setlen(citizenID, 13) + date); b && lines.get("citizenID").equals(M.setlen(citizenID, 13))
				&& lines.get("payDate").equals(date); b = lines.next()) {
			income = M.addnum(income, lines.get("income"), 2);
			tax = M.addnum(tax, lines.get("tax"), 2);
		}
		return new String[] {income, tax};
	}

	public static void endCon() {
		if (lines != null)
			lines.close();
		lines = null;
		year = "";
	}
}
