/*
 * Looks up sales-person records, month structures, branch data and income accounts, and returns
 * one field as a string, where a blank string means nothing was found. Person lookups go through
 * find, which tries the current person file before the old-person file under an index number (0
 * for salesID, 1 for personID, 2 for branch plus depositNo). The field method then turns a missing
 * record or field into "". Overloads that take Mrecord arguments let callers reuse files they
 * already opened, while the String-only ones open the files through CFile.opens on every call.
 * Month structure files are named from the yymm part of a yyyymm argument.
 */
package utility.branch.income;

import java.util.ArrayList;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * Look-ups of sales people: person@sales (oldperson@sales for those who left) with names in
 * name@sales, the structure of a month (str<yymm>@sales, or struct@sales for today), the income
 * accounts (incomeaccountno@cbranch) and the branches (brafile@commontable, branchdetail).
 */
public class PersonnelData {

	/**
	 * Person is tried first, so a current record wins over an old one with the same key. Each file
	 * is switched to index key before the lookup, which moves any position a caller held on it.
	 * Returns null when neither file matches.
	 */
	static Mrecord find(Mrecord person, Mrecord oldperson, int key, String value) {
		if (person.start(key) && person.equal(value))
			return person;
		if (oldperson.start(key) && oldperson.equal(value))
			return oldperson;
		return null;
	}

	static Mrecord find(int key, String value) {
		return find(CFile.opens("person@sales"), CFile.opens("oldperson@sales"), key, value);
	}

	static String field(Mrecord r, String f) {
		// A null record and a field the layout lacks both give "", so callers never see null.
		return r == null || !r.layout().hasField(f) ? "" : r.get(f);
	}

	public static String getRteSalesIDByBranchDepositNo(String branch, String depositNo) {
		return field(find(2, branch + depositNo), "salesID");
	}

	public static String getRteSalesIDByPersonID(Mrecord person, Mrecord oldperson, String personID) {
		return field(find(person, oldperson, 1, personID), "salesID");
	}

	public static String getRteSalesIDByPersonID(String personID) {
		return field(find(1, personID), "salesID");
	}

	public static String getRteDepositNoBySalesID(Mrecord person, Mrecord oldperson, String salesID) {
		return field(find(person, oldperson, 0, salesID), "depositNo");
	}

	public static String getRteDepositNoBySalesID(String salesID) {
		return field(find(0, salesID), "depositNo");
	}

	public static String getRteSalesCitizenIDBySalesID(Mrecord person, Mrecord oldperson, String salesID) {
		return field(find(person, oldperson, 0, salesID), "citizenID");
	}

	public static String getRteBirthDateBySalesID(Mrecord person, Mrecord oldperson, String salesID) {
		return field(find(person, oldperson, 0, salesID), "birthDate");
	}

	/** "abbreviated prefix firstName lastName" of a sales person, from the name file of the person file found. */
	public static String getRteSalesNameBySalesID(Mrecord person, Mrecord oldperson, Mrecord name, Mrecord oldname,
			String salesID) {
		Mrecord p = find(person, oldperson, 0, salesID);
		if (p == null)
			return "";
		// Picks the name file paired with the person file that matched. The identity test works
		// because find returns one of the two records it was given.
		Mrecord n = p == person ? name : oldname;
		// The name record must match the person's nameID; otherwise the result is "" even though
		// the person was found.
		if (!n.equal(p.get("nameID")))
			return "";
		// The abbreviation is joined to firstName with no space. The outer trim drops what is left
		// at either end, such as the trailing space when lastName is blank.
		return (Prename.getAbb(field(n, "preName")) + field(n, "firstName").trim() + " " + field(n, "lastName").trim()).trim();
	}

	public static String getRteSalesNameBySalesID(String salesID) {
		return getRteSalesNameBySalesID(CFile.opens("person@sales"), CFile.opens("oldperson@sales"),
				CFile.opens("name@sales"), CFile.opens("oldname@sales"), salesID);
	}

	public static String getRteSalesNameByDepositNo(String branch, String depositNo) {
		return getRteSalesNameBySalesID(getRteSalesIDByBranchDepositNo(branch, depositNo));
	}

	public static String getRteSalesIDByStrid(String strid) {
		Mrecord s = CFile.opens("struct@sales");
		return s.equal(strid) ? s.get("salesID") : "";
	}

	public static String getRteSalesIDByStrid(String yyyymm, String strid) {
		// substring(2, 6) takes yymm, so "202403" opens str2403@sales. The argument needs at least
		// six characters.
		Mrecord s = CFile.opens("str" + yyyymm.substring(2, 6) + "@sales");
		return s.equal(strid) ? s.get("salesID") : "";
	}

	public static String getRteSalesNameByStrid(String strid) {
		return getRteSalesNameBySalesID(getRteSalesIDByStrid(strid));
	}

	/** The strID a sales person holds in a structure file, the one of the level given when he holds several. */
	public static String getRteStridBySalesID(Mrecord str, String salesID, String level) {
		str.start(1);
		String first = "";
		// Index 1 is ordered by salesID, and the loop stops at the first row of another person, so
		// only his rows are read.
		for (boolean ok = str.equal(salesID); ok && str.get("salesID").equals(salesID); ok = str.next()) {
			if (first.length() == 0)
				first = str.get("strid");
			// For rows "B01" then "A07", level "A" returns "A07", level "X" falls back to "B01", a
			// blank level returns "B01", and no rows return "".
			if (level.trim().length() == 0 || str.get("strid").startsWith(level.trim()))
				return str.get("strid");
		}
		return first;
	}

	public static String getRteStridBySalesID(String yyyymm, String salesID, String level) {
		return getRteStridBySalesID(CFile.opens("str" + yyyymm.substring(2, 6) + "@sales"), salesID, level);
	}

	/** The sales ID of the head of the unit an agent belonged to in a month. */
	public static String getRteParentSalesIDByAgentSalesID(String yyyymm, String salesID) {
		Mrecord str = CFile.opens("str" + yyyymm.substring(2, 6) + "@sales");
		// This is his A row, or his first row when he holds no A row.
		String strid = getRteStridBySalesID(str, salesID, "A");
		// Index 0 is keyed by strid. Reading the agent's row and then its parentStrid leaves the
		// record on the parent, whose salesID is returned.
		str.start(0);
		if (strid.length() == 0 || !str.equal(strid) || !str.equal(str.get("parentStrid")))
			return "";
		return str.get("salesID");
	}

	/** Agents (strID A...) earn commission only; heads of structures are paid a salary. */
	public static boolean isRteAgentSalesBySalesID(String yyyymm, String salesID) {
		// A blank level returns his first strid in index 1 order, so only that row decides.
		return getRteStridBySalesID(yyyymm, salesID, "").startsWith("A");
	}

	public static boolean isSalarySalesByStrid(String strid) {
		// A null or blank strid counts as not salaried.
		return strid != null && strid.trim().length() > 0 && strid.charAt(0) != 'A';
	}

	/** A head demoted to agent (highStrid now A) loses the bonus of heads. */
	public static boolean isRteSalesBonusDemote(String salesID) {
		Mrecord p = find(0, salesID);
		// Only a person whose recorded highStrid begins with A can count as demoted.
		if (p == null || !p.get("highStrid").startsWith("A"))
			return false;
		Mrecord s = CFile.opens("struct@sales");
		s.start(1);
		// Any current structure row outside A means he still heads a unit. Having no rows at all
		// passes this test.
		for (boolean ok = s.equal(salesID); ok && s.get("salesID").equals(salesID); ok = s.next())
			if (!s.get("strid").startsWith("A"))
				return false;
		Mrecord h = CFile.opens("history@sales");
		// He must have held a salaried strid at some point in history@sales for the result to be
		// true.
		for (boolean ok = h.equal(salesID); ok && field(h, "salesID").equals(salesID); ok = h.next())
			if (isSalarySalesByStrid(field(h, "strid")))
				return true;
		return false;
	}

	public static String getRteBranchName(String branch) {
		Mrecord b = CFile.opens("brafile@commontable");
		return b.equal(branch) ? b.get("branchName").trim() : "";
	}

	public static String getRteBranchTaxSeq(String branch) {
		Mrecord b = CFile.opens("branchdetail@cbranch");
		return b.equal(branch) ? b.get("taxNumber") : "";
	}

	/** Branches of the capital (group C in brafile) pay their sales through Thai Credit. */
	public static boolean isCapitalBranch(String branch) {
		Mrecord b = CFile.opens("brafile@commontable");
		return b.equal(branch) && b.get("group").equals("C");
	}

	static Mrecord account(Mrecord acc, String branch, String salesID) {
		String depositNo = getRteDepositNoBySalesID(salesID);
		// Tries the row keyed by his current deposit number first, and accepts it only if it
		// carries the same salesID.
		if (acc.equal(branch + depositNo) && acc.get("salesID").equals(salesID))
			return acc;
		// Otherwise it scans every account row of the branch for his salesID, which covers
		// accounts kept under another deposit number.
		for (boolean ok = acc.equal(branch); ok && acc.get("branch").equals(branch); ok = acc.next())
			if (acc.get("salesID").equals(salesID))
				return acc;
		return null;
	}

	public static String getRteBankCodeByBranchSalesID(Mrecord acc, String branch, String salesID) {
		return field(account(acc, branch, salesID), "bankCode");
	}

	public static String getRteBankCodeByBranchSalesID(String branch, String salesID) {
		return getRteBankCodeByBranchSalesID(CFile.opens("incomeaccountno@cbranch"), branch, salesID);
	}

	public static String getRteBankCodeByBranchDepositNo(String branch, String depositNo) {
		Mrecord acc = CFile.opens("incomeaccountno@cbranch");
		// Matches on the key alone, without the salesID check that account makes.
		return acc.equal(branch + depositNo) ? acc.get("bankCode") : "";
	}

	public static String getRteAccountNoByBranchSalesID(String yyyymm, String branch, String salesID) {
		return field(account(CFile.opens("incomeaccountno@cbranch"), branch, salesID), "accountNo");
	}

	/** {salesID, branch, bankCode, accountNo} of each account of the sales people given. */
	public static ArrayList<String[]> getRteAccountNoBySalesID(ArrayList<String> salesIDs) {
		ArrayList<String[]> l = new ArrayList<String[]>();
		Mrecord acc = CFile.opens("incomeaccountno@cbranch");
		// Scans the whole file, so a person with accounts in several branches yields several
		// entries, in the file's own order.
		for (boolean ok = acc.first(); ok; ok = acc.next())
			if (salesIDs.contains(acc.get("salesID")))
				l.add(new String[] {acc.get("salesID"), acc.get("branch"), acc.get("bankCode"), acc.get("accountNo")});
		return l;
	}
}
