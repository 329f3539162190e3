package rte.bl.dataaccess.receipt;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Temporary receipt (TRP) numbers for a branch: those a sales person returned unused
 * (trptmp@cbranch, takaful ones flagged "Y"), and fresh ones taken from the branch's range in use
 * (trprange, or trptakafulrange for takaful), whose current number moves on as numbers are
 * taken; a range run through is marked used "F".
 */
public class TrpDAO {
	public ArrayList<String> getFromTrptmp(String branch, String saleID, int count, String ctype) throws Exception {
		return fromTmp(branch, saleID, count, ctype, false);
	}

	public ArrayList<String> getFromTrptmpTakaful(String branch, String saleID, int count, String ctype) throws Exception {
		return fromTmp(branch, saleID, count, ctype, true);
	}

	public ArrayList<String> getFromTrpRange(String branch, String userID, int count) throws Exception {
		return fromRange("trprange@receipt", branch, count);
	}

	public ArrayList<String> getFromTakafulTrpRange(String branch, String userID, int count) throws Exception {
		return fromRange("trptakafulrange@receipt", branch, count);
	}

	ArrayList<String> fromTmp(String branch, String saleID, int count, String ctype, boolean takaful) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		Mrecord tmp = CFile.opens("trptmp@cbranch");
		tmp.start(1);
		for (boolean b = tmp.equal(branch + saleID); b && list.size() < count
				&& (tmp.get("branch") + tmp.get("ownerSaleID")).equals(branch + saleID); b = tmp.next())
			if (tmp.get("ctype").equals(ctype) && tmp.get("takaful").equals("Y") == takaful)
				list.add(tmp.get("rpNo"));
		return list;
	}

	ArrayList<String> fromRange(String file, String branch, int count) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		Mrecord range = CFile.opens(file);
		while (list.size() < count && range.equal(branch + "U")) {
			String cur = range.get("currentTrp").trim();
			String end = range.get("endTrp").trim();
			while (list.size() < count && M.cmps(cur, end) <= 0) {
				list.add(cur);
				cur = M.inc(cur);
			}
			range.set("currentTrp", cur);
			if (M.cmps(cur, end) > 0)
				range.set("used", "F");
			if (!range.update())
				throw new Exception(file + " update: " + range.lastError());
		}
		if (list.size() < count)
			throw new Exception("branch " + branch + " has " + list.size() + " of " + count + " receipt numbers left in " + file);
		return list;
	}
}
