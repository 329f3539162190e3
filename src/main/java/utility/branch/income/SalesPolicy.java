package utility.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

/**
 * Unit-linked policies as the sales jobs see them: the master (unitlink@unitlink), its receipts
 * (uliprctrl@unitlink), remarks (unitlinkremark@unitlink) and the insured's name
 * (name@mstperson).
 */
public class SalesPolicy {
	static final String[] KINDS = {"industrial", "ordinary", "whole", "universal", "unitlink"};
	static final String[] TYPES = {"I", "O", "W", "U", "L"};

	/** The typeOfPolicy letter of a kind of policy ("unitlink" is L); an unknown kind is blank. */
	public static String getPolicyType(String kind) {
		for (int i = 0; i < KINDS.length; i++)
			if (KINDS[i].equalsIgnoreCase(kind.trim()))
				return TYPES[i];
		return " ";
	}

	static Record copy(Mrecord r) {
		Record c = new Record(r.layout());
		c.putBytes(r.getBytes());
		return c;
	}

	public static Record getRteUnitLinkRecordByPolicy(String policyNo) {
		Mrecord u = CFile.opens("unitlink@unitlink");
		return u.equal(policyNo) ? copy(u) : null;
	}

	public static Record getUnitLinkRecordByPolicy(String policyNo) {
		return getRteUnitLinkRecordByPolicy(policyNo);
	}

	/** The sales person's unit-linked policies in force by the date (every one with a blank date). */
	public static ArrayList<Record> getRteUnitLinkRecordBySalesID(String salesID, String date) {
		ArrayList<Record> l = new ArrayList<Record>();
		Mrecord u = CFile.opens("unitlink@unitlink");
		for (boolean ok = u.first(); ok; ok = u.next())
			if (u.get("salesID").equals(salesID) && (date.trim().length() == 0 || M.cmps(u.get("effectiveDate"), date) <= 0))
				l.add(copy(u));
		return l;
	}

	public static ArrayList<Record> getRteUnitLinkRecordByBranch(String branch, String date) {
		ArrayList<Record> l = new ArrayList<Record>();
		Mrecord u = CFile.opens("unitlink@unitlink");
		for (boolean ok = u.first(); ok; ok = u.next())
			if (u.get("branch").equals(branch) && (date.trim().length() == 0 || M.cmps(u.get("effectiveDate"), date) <= 0))
				l.add(copy(u));
		return l;
	}

	/** A record's fields in layout order. */
	public static String[] getUnitLinkStringArray(Record r) {
		String[] f = r.layout().fieldName();
		String[] s = new String[f.length];
		for (int i = 0; i < f.length; i++)
			s[i] = r.get(f[i]);
		return s;
	}

	public static Record getRteMasterNameRecord(Mrecord name, String nameID) {
		return name.equal(nameID) ? copy(name) : null;
	}

	public static Record getRteMasterNameRecord(String nameID) {
		return getRteMasterNameRecord(CFile.opens("name@mstperson"), nameID);
	}

	public static Record getMasterNameRecord(String nameID) {
		return getRteMasterNameRecord(nameID);
	}

	public static Record getRteUliprctrlRecordByRpNo(String rpNo) {
		Mrecord r = CFile.opens("uliprctrl@unitlink");
		return r.equal(rpNo) ? copy(r) : null;
	}

	/** The policy's receipts, from a pay period on ("0000" for all), of one status (blank for all). */
	public static ArrayList<Record> getRteUliprctrlRecordByPolicyNo(String policyNo, String fromPeriod, String status) {
		ArrayList<Record> l = new ArrayList<Record>();
		Mrecord r = CFile.opens("uliprctrl@unitlink");
		for (boolean ok = r.first(); ok; ok = r.next())
			if (r.get("policyNo").equals(policyNo) && M.cmps(r.get("payPeriod"), fromPeriod) >= 0
					&& (status.trim().length() == 0 || r.get("currentStatus").equals(status)))
				l.add(copy(r));
		return l;
	}

	/** Adds a remark of a department to the policy, numbered after its last one. */
	public static void insertUnitLinkRemark(String policyNo, String department, String message) throws Exception {
		Mrecord r = CFile.opens("unitlinkremark@unitlink");
		String seq = "000";
		for (boolean ok = r.equal(policyNo + department); ok && r.get("policyNo").equals(policyNo)
				&& r.get("department").equals(department); ok = r.next())
			seq = r.get("sequence");
		r.set(' ');
		r.set("policyNo", policyNo);
		r.set("department", department);
		r.set("sequence", M.inc(seq));
		r.set("message", message);
		if (!r.insert())
			throw new Exception("insertUnitLinkRemark: " + r.lastError());
	}

	/** Writes a changed record over the stored one of the same key; each change goes to log as {key, field, old, new}. */
	static void update(Mrecord file, String key, Record changed, ArrayList log) throws Exception {
		if (!file.equal(key))
			throw new Exception("not found: " + key);
		String[] f = file.layout().fieldName();
		for (int i = 0; i < f.length; i++)
			if (changed.layout().hasField(f[i]) && !file.get(f[i]).equals(changed.get(f[i]))) {
				if (log != null)
					log.add(new String[] {key, f[i], file.get(f[i]), changed.get(f[i])});
				file.set(f[i], changed.get(f[i]));
			}
		if (!file.update())
			throw new Exception("update " + key + ": " + file.lastError());
	}

	public static void ulipReceiptUpdate(Record receipt, ArrayList log) throws Exception {
		update(CFile.opens("uliprctrl@unitlink"), receipt.get("rpNo"), receipt, log);
	}

	/** Updates the master; with a remark given it is kept under the user's department in remarks. */
	public static void unitlinkUpdate(Record master, String userID, String remark, ArrayList changes,
			ArrayList remarks, ArrayList others) throws Exception {
		update(CFile.opens("unitlink@unitlink"), master.get("policyNo"), master, changes);
		if (remark.trim().length() > 0) {
			insertUnitLinkRemark(master.get("policyNo"), userID, remark);
			remarks.add(new String[] {master.get("policyNo"), userID, remark});
		}
	}
}
