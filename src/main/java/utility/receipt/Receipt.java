package utility.receipt;

import java.util.Vector;

import manit.Layout;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.TextUtility;
import utility.underwrite.UNW;

/**
 * Receipts of the policies (orctrl, irctrl, wrctrl@receipt by policy type), and those the head
 * office (branch 000) holds for a branch to print.
 */
public class Receipt {

	static final String HEAD_OFFICE = "000";
	/** The day from which an ask goes to the next month, where askday@commontable names none. */
	static final String DAY_TO_ASK = "17";

	/**
	 * The day of the month from which a receipt asked for by the branch goes to the next month's
	 * ask file: the branch's row of askday@commontable, else the row for every branch (blank).
	 */
	public static String getDayToAsk(String branch) {
		Mrecord f = null;
		try {
			f = CFile.opens("askday@commontable");
			if (f.equal(TextUtility.fillString(branch, 3, false)) && f.get("branch").equals(TextUtility.fillString(branch, 3, false)))
				return f.get("day");
			if (f.equal("   ") && f.get("branch").trim().length() == 0)
				return f.get("day");
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return DAY_TO_ASK;
	}

	/**
	 * The receipts of the policy that the head office holds: first {insured name, branch name of
	 * the policy}, then one {rpNo, payPeriod, mode, effectiveDate, premium, policyNo, payDate,
	 * submitNo, currentStatus} a receipt, in pay period order. Empty when there are none.
	 */
	public Vector getRpByHeadOffice(String policyType, String policyNo) throws Exception {
		Vector v = new Vector();
		Vector rp = heldReceipts(policyType, policyNo);
		if (rp.size() == 0)
			return v;
		String[] header = {"", ""};
		Mrecord m = CFile.opens(master(policyType));
		Mrecord n = CFile.opens("name@mstperson");
		try {
			if (m.equal(policyNo.trim()) && m.get("policyNo").trim().equals(policyNo.trim())) {
				if (n.equal(m.get("nameID")))
					header[0] = UNW.getFullName(n);
				header[1] = Branch.getBranchName(m.get("branch"));
			}
		} finally {
			m.close();
			n.close();
		}
		v.addElement(header);
		for (int i = 0; i < rp.size(); i++) {
			Record r = (Record) rp.elementAt(i);
			v.addElement(new Object[]{r.get("rpNo"), r.get("payPeriod").trim(), r.get("mode"), r.get("effectiveDate"),
				r.get("premium"), r.get("policyNo"), r.get("payDate"), r.get("submitNo"), r.get("currentStatus")});
		}
		return v;
	}

	/**
	 * The head office's receipts of the policy as reserved-receipt records of the branch
	 * (orpserved, or irpserved for industrial policies), as bytes; only those whose rpNo is in
	 * rpNos when it names any. The reason for printing comes after a flag character.
	 */
	public Vector printRpByHeadOffice(String policyType, String policyNo, Vector rpNos, String reason) throws Exception {
		Vector v = new Vector();
		Vector rp = heldReceipts(policyType, policyNo);
		boolean industrial = policyType.startsWith("I");
		Record s = new Record(Layout.of("cbranch", industrial ? "irpserved#" : "orpserved#"));
		for (int i = 0; i < rp.size(); i++) {
			Record r = (Record) rp.elementAt(i);
			if (rpNos.size() > 0 && !rpNos.contains(r.get("rpNo").trim()))
				continue;
			s.set(' ');
			s.set("branch", r.get("branch"));
			s.set("rpFlag", "H");
			s.set("rpNo", r.get("rpNo"));
			s.set("policyNo", r.get("policyNo"));
			s.set("payPeriod", r.get("payPeriod"));
			s.set("typeOfPolicy", policyType);
			s.set("reasonToCancel", reason);
			if (industrial)
				s.set("premium", r.get("premium"));
			v.addElement(s.getBytes());
		}
		return v;
	}

	/** The policy's receipts held by the head office, in pay period order. */
	static Vector heldReceipts(String policyType, String policyNo) throws Exception {
		Vector v = new Vector();
		Mrecord c = CFile.opens(control(policyType));
		try {
			c.start(1);
			String p = TextUtility.fillString(policyNo.trim(), 8, false);
			for (boolean ok = c.equal(p); ok && c.get("policyNo").equals(p); ok = c.next())
				if (c.get("branch").equals(HEAD_OFFICE))
					v.addElement(c.copy());
		} finally {
			c.close();
		}
		return v;
	}

	/** The receipt control file of a policy type. */
	static String control(String policyType) {
		char t = policyType.length() == 0 ? 'O' : policyType.charAt(0);
		return t == 'I' ? "irctrl@receipt" : t == 'W' ? "wrctrl@receipt" : "orctrl@receipt";
	}

	/** The master file of a policy type. */
	static String master(String policyType) {
		char t = policyType.length() == 0 ? 'O' : policyType.charAt(0);
		return t == 'I' ? "indmast@mstpolicy" : t == 'W' ? "whlmast@mstpolicy" : t == 'U' ? "universallife@universal"
			: "ordmast@mstpolicy";
	}

	static void close(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
		}
	}
}
