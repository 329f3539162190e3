package rte.report.branch;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Rebuilds, for a branch and a month gone by, the policy counts of its agent units in
 * efcy<yyyymm>@cbranch: the units (strid A, branch in characters 1-3) of the month's structure
 * (str<yymm>@sales, else struct@sales), each counting the ordinary, industrial and whole-life
 * policies of its agent that had taken effect by the month's end: in force, lapsed (L), dead (D),
 * cancelled (X), and new in the month. With rebuild "Y" the branch's rows of the month go first;
 * otherwise rows already there stay as they are.
 */
public class BuildEfcyForBackDate {
	static final String[] MAST = {"ordmast", "indmast", "whlmast"};

	public void process(String branch, String yyyymm, String rebuild) throws Exception {
		if (!CFile.isFileExist("efcy" + yyyymm + "@cbranch"))
			CFile.build("efcy" + yyyymm + "@cbranch");
		Mrecord efcy = CFile.opens("efcy" + yyyymm + "@cbranch");
		if (rebuild.equals("Y"))
			while (efcy.equal(branch))
				efcy.delete();
		String yymm = yyyymm.substring(2);
		Mrecord str = CFile.opens(Masic.fileStatus("str" + yymm + "@sales") > 1 ? "str" + yymm + "@sales" : "struct@sales");
		String monthEnd = DateInfo.lastDayOfMonth(yyyymm + "01");
		Mrecord[] mast = new Mrecord[MAST.length];
		for (int i = 0; i < MAST.length; i++) {
			mast[i] = CFile.opens(MAST[i] + "@mstpolicy");
			mast[i].start(3);
		}
		for (boolean b = str.first(); b; b = str.next()) {
			String strid = str.get("strid");
			if (strid.charAt(0) != 'A' || !strid.substring(1, 4).equals(branch) || efcy.equal(branch + strid))
				continue;
			int[] count = new int[5];
			String salesID = str.get("salesID");
			for (int i = 0; i < MAST.length; i++) {
				Mrecord m = mast[i];
				for (boolean p = m.equal(salesID); p && m.get("salesID").equals(salesID); p = m.next()) {
					if (m.get("effectiveDate").compareTo(monthEnd) > 0)
						continue;
					char status = m.get("policyStatus1").charAt(0);
					int k = status == 'L' ? 1 : status == 'D' ? 2 : status == 'X' ? 3 : "KMW#*".indexOf(status) >= 0 ? -1 : 0;
					if (k >= 0)
						count[k]++;
					if (m.get("effectiveDate").startsWith(yyyymm))
						count[4]++;
				}
			}
			efcy.set('0');
			efcy.set("branch", branch);
			efcy.set("unitCode", strid);
			efcy.set("salesID", salesID);
			efcy.set("countFlag", "Y");
			String[] field = {"forcePolicy", "lapsePolicy", "deadPolicy", "cancelPolicy", "newcasePolicy"};
			for (int i = 0; i < field.length; i++)
				efcy.set(field[i], M.setlen(String.valueOf(count[i]), efcy.layout().length(field[i])));
			if (!efcy.insert())
				throw new Exception("efcy" + yyyymm + " insert: " + efcy.lastError());
		}
	}
}
