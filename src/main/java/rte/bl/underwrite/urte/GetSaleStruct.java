package rte.bl.underwrite.urte;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * The sales structure above a sales person in a month: str<yymm>@sales when the month's
 * structure was kept, else struct@sales. getSales gives six levels from the sales person's own
 * unit ([0]) up to the top ([5]), each {strid, salesID}; a chain shorter than six repeats its top.
 * As a task the parameter is a temporary policy number and the value the chain of the
 * application's sales person as text, lowest unit first.
 */
public class GetSaleStruct implements Task {
	public Result execute(Object param) {
		try {
			Mrecord app = CFile.opens("nbapplication@cbranch");
			if (!app.equal((String)param))
				return new Result("application " + param + " not found", 1);
			String[][] s = getSales(app.get("payDate").substring(2, 6), app.get("caseOwnerBranch"), app.get("salesID"));
			if (s == null)
				return new Result("sales " + app.get("salesID") + " not in the sales structure", 1);
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < s.length; i++) {
				if (i > 0 && s[i][0].equals(s[i - 1][0]))
					break;
				b.append(i > 0 ? " / " : "").append(s[i][0].trim()).append(' ').append(s[i][1].trim());
			}
			return new Result(b.toString(), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 1);
		}
	}

	/** null when the sales person is not in the month's structure. */
	public String[][] getSales(String yymm, String branch, String salesID) throws Exception {
		String file = Masic.fileStatus("str" + yymm + "@sales") > 1 ? "str" + yymm + "@sales" : "struct@sales";
		Mrecord str = CFile.opens(file);
		str.start(1);
		if (!str.equal(salesID))
			return null;
		String[][] levels = new String[6][];
		levels[0] = new String[] {str.get("strid"), str.get("salesID")};
		str.start(0);
		for (int i = 1; i < 6; i++) {
			String parent = str.equal(levels[i - 1][0]) ? str.get("parentStrid") : "";
			if (parent.trim().length() > 0 && !parent.equals(levels[i - 1][0]) && str.equal(parent))
				levels[i] = new String[] {str.get("strid"), str.get("salesID")};
			else
				levels[i] = levels[i - 1];
		}
		return levels;
	}
}
