package utility.receipt;

import java.util.Vector;

import layout.branch.Rsalesubmit;
import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * What a premium paid on line (bill payment, credit) needs: the receipt due, its policy, seller
 * and riders. A receipt waits for its premium while its submitNo is blank or zero.
 */
public class ReceiptOnLine {

	/**
	 * {data, checks}. data is {master record (or the policy number when the master is not on
	 * file), seller (Rsalesubmit from person, or from oldperson with status R, or the sales
	 * ID), receipt, its rider records...}; checks says why the premium may not be taken, empty
	 * when it may. key is a receipt number, or a policy number for its first receipt waiting;
	 * rpNos lists receipts already taken, which are passed over. how is the way of paying and
	 * the pay date (N20250101).
	 */
	public Vector getMSRP(String policyType, String key, Vector rpNos, Vector checks, String how) throws Exception {
		Vector data = new Vector();
		Vector result = new Vector();
		result.addElement(data);
		result.addElement(checks);
		Record rp = receipt(policyType, key, rpNos);
		if (rp == null) {
			checks.addElement("no receipt waits for " + key.trim());
			data.addElement(key.trim());
			return result;
		}
		String payDate = how.length() > 1 ? how.substring(1) : "";
		if (payDate.length() == 8 && M.cmps(rp.get("requestDate"), payDate) > 0 && !M.itis(rp.get("requestDate"), '0'))
			checks.addElement("receipt " + rp.get("rpNo").trim() + " is not due until " + rp.get("requestDate"));
		Mrecord m = CFile.opens(Receipt.master(policyType));
		Mrecord s = CFile.opens("person@sales");
		Mrecord o = CFile.opens("oldperson@sales");
		Mrecord r = CFile.opens("rprider@receipt");
		try {
			String policyNo = rp.get("policyNo").trim();
			if (m.equal(policyNo) && m.get("policyNo").trim().equals(policyNo)) {
				data.addElement(master(m));
				String salesID = m.get("salesID");
				if (s.equal(salesID) && s.get("salesID").equals(salesID))
					data.addElement(seller(s));
				else if (o.equal(salesID) && o.get("salesID").equals(salesID))
					data.addElement(oldSeller(o));
				else
					data.addElement(salesID);
			} else {
				data.addElement(policyNo);
				data.addElement("");
			}
			data.addElement(rp);
			for (boolean ok = r.equal(rp.get("rpNo")); ok && r.get("rpNo").equals(rp.get("rpNo")); ok = r.next())
				data.addElement(r.copy());
		} finally {
			m.close();
			s.close();
			o.close();
			r.close();
		}
		return result;
	}

	/**
	 * {policyNo, premium, rpNo} of each rider-offer receipt of the ordinary policy waiting on
	 * payDate; payPeriod 0000 takes every period.
	 */
	public static Vector getRiderOfferPremium(String policyNo, String payPeriod, String payDate) throws Exception {
		Vector v = new Vector();
		Mrecord c = CFile.opens("orctrl@receipt");
		try {
			c.start(1);
			String p = TextUtility.fillString(policyNo.trim(), 8, false);
			for (boolean ok = c.equal(p); ok && c.get("policyNo").equals(p); ok = c.next()) {
				if (!SMFunction.isRpRiderOffer(c.get("unpaidyyyymm")) || !waiting(c))
					continue;
				if (!M.itis(payPeriod, '0') && !c.get("payPeriod").trim().equals(payPeriod.trim()))
					continue;
				if (M.cmps(c.get("requestDate"), payDate) > 0 && !M.itis(c.get("requestDate"), '0'))
					continue;
				v.addElement(new String[]{c.get("policyNo"), c.get("premium"), c.get("rpNo")});
			}
		} finally {
			c.close();
		}
		return v;
	}

	/**
	 * The master record with what the payers of a receipt read beside it: the insured's firstName
	 * and lastName (name@mstperson by nameID), the policy's firstPayDate (firstissue@mstpolicy)
	 * and askForSaleID, the seller the premium is taken for, the policy's own seller.
	 */
	static Record master(Mrecord m) throws Exception {
		Mrecord name = CFile.opens("name@mstperson");
		Mrecord first = CFile.opens("firstissue@mstpolicy");
		try {
			Layout l = new Layout();
			String[] f = m.layout().fieldName();
			for (int i = 0; i < f.length; i++)
				l.field(f[i], m.layout().type(f[i]), m.layout().length(f[i]), m.layout().scale(f[i]));
			l.field("firstName", 'T', name.layout().length("firstName"));
			l.field("lastName", 'T', name.layout().length("lastName"));
			l.field("firstPayDate", 'T', first.layout().length("firstPayDate"));
			l.field("askForSaleID", 'T', m.layout().length("salesID"));
			Record r = new Record(l);
			for (int i = 0; i < f.length; i++)
				r.set(f[i], m.get(f[i]));
			if (name.equal(m.get("nameID")) && name.get("nameID").equals(m.get("nameID"))) {
				r.set("firstName", name.get("firstName"));
				r.set("lastName", name.get("lastName"));
			}
			r.set("firstPayDate", first.equal(m.get("policyNo")) ? first.get("firstPayDate") : M.clears('0', 8));
			r.set("askForSaleID", m.get("salesID"));
			return r;
		} finally {
			name.close();
			first.close();
		}
	}

	/** The receipt of the key waiting for its premium and not among rpNos, or null. */
	static Record receipt(String policyType, String key, Vector rpNos) throws Exception {
		Mrecord c = CFile.opens(Receipt.control(policyType));
		try {
			String k = key.trim();
			if (k.length() > 8)
				return c.equal(k) && c.get("rpNo").trim().equals(k) && waiting(c) && !rpNos.contains(k) ? c.copy() : null;
			c.start(1);
			String p = TextUtility.fillString(k, 8, false);
			for (boolean ok = c.equal(p); ok && c.get("policyNo").equals(p); ok = c.next())
				if (waiting(c) && !rpNos.contains(c.get("rpNo").trim()))
					return c.copy();
			return null;
		} finally {
			c.close();
		}
	}

	static boolean waiting(Record c) {
		return M.itis(c.get("submitNo"), '0') || c.get("submitNo").trim().length() == 0;
	}

	static Record seller(Mrecord s) {
		Rsalesubmit r = new Rsalesubmit();
		r.set(' ');
		r.set("salesID", s.get("salesID"));
		r.set("depositNo", s.get("depositNo"));
		r.set("salesStatus", s.get("status"));
		r.set("branch", s.get("branchCode"));
		r.set("citizenID", s.get("citizenID"));
		r.set("personID", s.get("personID"));
		return r;
	}

	/** A seller who has left, as GetSaleSubmit answers one from oldperson. */
	static Record oldSeller(Mrecord o) {
		Rsalesubmit r = new Rsalesubmit();
		r.set(' ');
		r.set("salesID", o.get("salesID"));
		r.set("salesStatus", "R");
		r.set("personID", o.get("personID"));
		r.set("strID", o.get("highStrid"));
		r.set("depositNo", o.get("depositNo"));
		r.set("branch", o.get("branchCode"));
		r.set("citizenID", o.get("citizenID"));
		r.set("depositCode", "N");
		return r;
	}
}
