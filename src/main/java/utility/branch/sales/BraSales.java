package utility.branch.sales;

import java.util.Hashtable;
import java.util.Vector;

import layout.branch.Rsalesubmit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.rteutility.LocalTask;

/**
 * One sales person of the branch tier, found by sales ID, branch and deposit number or citizen
 * ID in person@sales (or oldperson@sales for those who left, status "R"), with the name, the
 * license and the people above in the structure (getStruct walks it again): unit (strID starting
 * B), division (D), region (G), senior region (H), department (L) and line (N).
 */
public class BraSales {
	Hashtable rec = new Hashtable();
	Hashtable levels = new Hashtable();
	public String salesID = "";
	public String status = "";

	public boolean getBySalesID(String id) {
		return find(0, id);
	}

	public boolean getByDepositNo(String branch, String depositNo) {
		return find(2, branch + depositNo);
	}

	public boolean getByCitizenID(String citizenID) {
		return find(3, citizenID);
	}

	boolean find(int key, String value) {
		rec.clear();
		levels.clear();
		salesID = "";
		status = "";
		String[] files = {"person@sales", "oldperson@sales"};
		String[] names = {"name@sales", "oldname@sales"};
		for (int i = 0; i < files.length; i++) {
			Mrecord p = CFile.opens(files[i]);
			if (!p.start(key) || !p.equal(value))
				continue;
			salesID = p.get("salesID");
			status = i == 0 ? "N" : "R";
			put("salesID", salesID);
			put("personID", p.get("personID"));
			put("depositNo", p.get("depositNo"));
			put("branchCode", p.get("branchCode"));
			put("citizenID", p.get("citizenID"));
			put("strID", p.get("highStrid"));
			put("startDate", SalesService.field(p, "startDate"));
			put("status", status);
			Mrecord n = CFile.opens(names[i]);
			if (n.equal(p.get("nameID"))) {
				put("preName", n.get("preName"));
				put("firstName", n.get("firstName"));
				put("lastName", n.get("lastName"));
			}
			Mrecord s = CFile.opens("struct@sales");
			if (s.equal(p.get("highStrid")))
				put("parentStrID", s.get("parentStrid"));
			put("positionName", position(p.get("highStrid")));
			Mrecord l = CFile.opens("license@license");
			if (l.equal(p.get("citizenID"))) {
				put("licenseNo", l.get("licenseNo"));
				put("licenseExpireDate", l.get("expireDate"));
			}
			getStruct();
			return true;
		}
		return false;
	}

	void put(String f, String v) {
		rec.put(f, v == null ? "" : v);
	}

	/** A field of the person found last: blank when nothing was found or the field is not kept. */
	public String getSnRec(String field) {
		Object o = rec.get(field);
		return o == null ? "" : o.toString();
	}

	/** Walks struct@sales up from the person's own strID and keeps each level met. */
	public void getStruct() {
		levels.clear();
		Mrecord s = CFile.opens("struct@sales");
		String strid = getSnRec("strID");
		for (int guard = 0; guard < 10 && strid.trim().length() > 0 && s.equal(strid); guard++) {
			Mrecord p = CFile.opens("person@sales");
			Mrecord n = CFile.opens("name@sales");
			Hashtable h = new Hashtable();
			h.put("strID", s.get("strid"));
			h.put("salesID", s.get("salesID"));
			h.put("branchCode", s.get("branchCode"));
			h.put("parentStrID", s.get("parentStrid"));
			if (p.equal(s.get("salesID"))) {
				h.put("depositNo", p.get("depositNo"));
				h.put("citizenID", p.get("citizenID"));
				if (n.equal(p.get("nameID"))) {
					h.put("preName", n.get("preName"));
					h.put("firstName", n.get("firstName"));
					h.put("lastName", n.get("lastName"));
				}
			}
			String level = strid.substring(0, 1);
			if (!levels.containsKey(level))
				levels.put(level, h);
			String parent = s.get("parentStrid");
			if (parent.equals(strid))
				break;
			strid = parent;
		}
	}

	/**
	 * A field of the structure level whose strID starts with the letter given: blank for a level
	 * the structure lacks, null when no structure was found (the B-error loads test a unit's
	 * strID for null to mark an unknown supervisor).
	 */
	public String getSnSales(String level, String field) {
		if (levels.isEmpty())
			return null;
		Hashtable h = (Hashtable) levels.get(level);
		Object o = h == null ? null : h.get(field);
		return o == null ? "" : o.toString();
	}

	public String getSnUnit(String field) {
		return getSnSales("B", field);
	}

	public String getSnDivision(String field) {
		return getSnSales("D", field);
	}

	public String getSnRegion(String field) {
		return getSnSales("G", field);
	}

	public String getSnSeniorRegion(String field) {
		return getSnSales("H", field);
	}

	public String getSnDepartment(String field) {
		return getSnSales("L", field);
	}

	public String getSnNCode(String field) {
		return getSnSales("N", field);
	}

	static String position(String strid) {
		if (strid == null || strid.length() == 0)
			return "";
		switch (strid.charAt(0)) {
		case 'A': return "AGENT";
		case 'B': return "UNIT";
		case 'D': return "DIVISION";
		case 'G': return "REGION";
		case 'H': return "SENIOR REGION";
		case 'L': return "DEPARTMENT";
		default: return strid.substring(0, 1);
		}
	}

	/**
	 * The people of the found person's branch as rows {branchCode, depositNo, salesID, personID,
	 * preName, firstName, lastName, strID, parentStrID, status}; withOld adds those who left.
	 */
	public Vector getDepInStruct(boolean withOld) {
		Vector v = new Vector();
		String branch = getSnRec("branchCode");
		String[] files = withOld ? new String[] {"person@sales", "oldperson@sales"} : new String[] {"person@sales"};
		for (int i = 0; i < files.length; i++) {
			Mrecord p = CFile.opens(files[i]);
			Mrecord n = CFile.opens(i == 0 ? "name@sales" : "oldname@sales");
			Mrecord s = CFile.opens("struct@sales");
			p.start(2);
			for (boolean ok = p.equalGreat(branch); ok && p.get("branchCode").equals(branch); ok = p.next()) {
				boolean hasName = n.equal(p.get("nameID"));
				v.add(new String[] {p.get("branchCode"), p.get("depositNo"), p.get("salesID"), p.get("personID"),
						hasName ? n.get("preName") : "", hasName ? n.get("firstName") : "", hasName ? n.get("lastName") : "",
						p.get("highStrid"), s.equal(p.get("highStrid")) ? s.get("parentStrid") : "", i == 0 ? "N" : "R"});
			}
		}
		return v;
	}

	/**
	 * Sales people of a branch (every branch when blank) whose first and last names start with
	 * those given, as rows {salesID, branchCode, depositNo, preName, firstName, lastName,
	 * citizenID, strID}.
	 */
	public Vector getByName(String branch, String firstName, String lastName) {
		Vector v = new Vector();
		Mrecord p = CFile.opens("person@sales");
		Mrecord n = CFile.opens("name@sales");
		String b = branch.trim();
		p.start(2);
		for (boolean ok = b.length() == 0 ? p.first() : p.equalGreat(b); ok; ok = p.next()) {
			if (b.length() > 0 && !p.get("branchCode").equals(b))
				break;
			if (!n.equal(p.get("nameID")) || !n.get("firstName").trim().startsWith(firstName.trim())
					|| !n.get("lastName").trim().startsWith(lastName.trim()))
				continue;
			v.add(new String[] {p.get("salesID"), p.get("branchCode"), p.get("depositNo"), n.get("preName"),
					n.get("firstName"), n.get("lastName"), p.get("citizenID"), p.get("highStrid")});
		}
		return v;
	}

	/** Staff of a branch, rows as SalesService gives them. */
	public Vector getEmployee(String branch) {
		return SalesService.searchEmployeeByBranch(branch);
	}

	public Rsalesubmit getSaleSubmit(String salesID) {
		return submit(salesID);
	}

	/**
	 * By sales ID as of a submit date (YYYYMMDD) when the first is a ten-character sales ID,
	 * else by branch and deposit number.
	 */
	public Rsalesubmit getSaleSubmit(String first, String second) {
		if (first.length() == 10 && second.length() == 8 && M.numeric(second))
			return getSaleSubmitByDate(first, second);
		return submit(new String[] {first, second});
	}

	public Rsalesubmit getSaleSubmitByDate(String salesID, String submitDate) {
		return submit(new String[] {"S", salesID, "", submitDate});
	}

	public Rsalesubmit getULSaleSubmit(String branch, String depositNo) {
		return submit(new String[] {"D", branch, depositNo});
	}

	/** The sales person's submit record as the GetSaleSubmit task builds it. */
	Rsalesubmit submit(Object param) {
		Result r = LocalTask.exec("rte.bl.branch.sales.GetSaleSubmit", param);
		Rsalesubmit s = new Rsalesubmit();
		if (r.status() != 0 || r.value() == null) {
			s.set(' ');
			return s;
		}
		s.putBytes((byte[]) r.value());
		return s;
	}
}
