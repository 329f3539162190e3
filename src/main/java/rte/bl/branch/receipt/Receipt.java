package rte.bl.branch.receipt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.submit.RteGetPolicyNo;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * The branch's receipts: Receipt012's work (asks, moves between branches, served receipts) for
 * every branch, with the receipts head office served for a policy and the day from which a
 * branch's asks go to the next month.
 */
public class Receipt extends Receipt012 {
	/**
	 * The day of the month from which a branch's receipt asks count for the next month: the
	 * branch's dayToAsk in brafile@commontable, 17 where it has none.
	 */
	public static String getDayToAsk(String branch) throws Exception {
		Mrecord bra = CFile.opens("brafile@commontable");
		if (bra.equal(branch) && M.numeric(bra.get("dayToAsk")) && !M.itis(bra.get("dayToAsk"), '0'))
			return bra.get("dayToAsk");
		return "17";
	}

	/**
	 * The receipts head office served for the policy this month and last (o/irpserved<yyyymm>
	 * @cbranch; O, W and K share orpserved): first {insured name, policy's branch}, then one
	 * {policyNo, payPeriod, mode, rpNo, premium, branch, agent, reasonToCancel, rpFlag} a receipt.
	 */
	public Vector getRpByHeadOffice(String type, String policyNo) throws Exception {
		Vector v = new Vector();
		Vector recs = served(type, policyNo);
		if (recs.size() == 0)
			return v;
		String[] name = RteGetPolicyNo.getInsuredName(policyNo);
		Mrecord first = (Mrecord)recs.elementAt(0);
		v.addElement(new String[] {name[2], first.get("branch")});
		Mrecord mast = CFile.opens((type.equals("I") ? "indmast" : type.equals("W") ? "whlmast" : "ordmast") + "@mstpolicy");
		String mode = mast.equal(policyNo) ? mast.get("mode") : "";
		for (int i = 0; i < recs.size(); i++) {
			Mrecord r = (Mrecord)recs.elementAt(i);
			v.addElement(new Object[] {r.get("policyNo"), r.get("payPeriod"), mode, r.get("rpNo"),
					r.layout().hasField("premium") ? r.get("premium") : "", r.get("branch"), r.get("agent"),
					r.get("reasonToCancel"), r.get("rpFlag")});
		}
		return v;
	}

	/**
	 * The same receipts as records to print, added to v; each is marked sent to print (rpFlag 1)
	 * by who asked (printedBy).
	 */
	public Vector printRpByHeadOffice(String type, String policyNo, Vector v, String printedBy) throws Exception {
		Vector recs = served(type, policyNo);
		for (int i = 0; i < recs.size(); i++) {
			Mrecord r = (Mrecord)recs.elementAt(i);
			v.addElement(r.getBytes());
			Mrecord f = CFile.opens(r.name());
			for (boolean b = f.equal(r.get("branch")); b && f.get("branch").equals(r.get("branch")); b = f.next())
				if (f.get("rpNo").equals(r.get("rpNo"))) {
					f.set("rpFlag", "1");
					if (f.layout().hasField("payment"))
						f.set("payment", printedBy);
					f.update();
					break;
				}
		}
		return v;
	}

	Vector served(String type, String policyNo) throws Exception {
		Vector recs = new Vector();
		String yyyymm = DateInfo.sysDate().substring(0, 6);
		String[] months = {DateInfo.previousMonth(yyyymm), yyyymm};
		for (int m = 0; m < months.length; m++) {
			String file = (type.equals("I") ? "irpserved" : "orpserved") + months[m] + "@cbranch";
			if (!CFile.isFileExist(file))
				continue;
			Mrecord f = CFile.opens(file);
			for (boolean b = f.first(); b; b = f.next())
				if (f.get("policyNo").equals(M.setlen(policyNo.trim(), 8)))
					recs.addElement(f.copy());
		}
		return recs;
	}
}
