package rte.bl.unitlink.batch.income;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The unit-linked submit rows (ulipdsubmit@unitlink) for the submit-number dialog, in the shape
 * of GetDataForDlgSubmitNo's rows:
 * {"01", policy, performance month}: the receipts of the policy paid in that month;
 * {"02", submitNo}: the rows of the submit;
 * both as {submitNo, sysDate, premium, benefit, original/current status, submitLinker, rpNo,
 * tempPolicyNo}, and {"03", linker, submitNo, policy}: the rows of submit linker that link to
 * submitNo for the policy, as {submitNo, sysDate, premium, benefit, status, rpNo, submitLinker}.
 */
public class GetDataForDlgSubmitNoUlip {
	public Vector getData(String[] p) throws Exception {
		Vector v = new Vector();
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		ds.start(1);
		if (p[0].equals("01")) {
			for (boolean b = ds.first(); b; b = ds.next())
				if (ds.get("tempPolicyNo").equals(p[1]) && ds.get("payDate").startsWith(p[2].trim()))
					v.addElement(row(ds));
		} else if (p[0].equals("02")) {
			for (boolean b = ds.equal(p[1]); b && ds.get("submitNo").equals(p[1]); b = ds.next())
				v.addElement(row(ds));
		} else if (p[0].equals("03")) {
			for (boolean b = ds.equal(p[1]); b && ds.get("submitNo").equals(p[1]); b = ds.next())
				if (ds.get("submitLinker").equals(p[2]) && ds.get("tempPolicyNo").equals(p[3]))
					v.addElement(new String[] {ds.get("submitNo"), ds.get("sysDate"), ds.get("premium"), ds.get("saleBenefit"),
							ds.get("originalStatus") + "/" + ds.get("currentStatus"), ds.get("rpNo"), ds.get("submitLinker")});
		}
		ds.close();
		return v;
	}

	String[] row(Mrecord ds) {
		return new String[] {ds.get("submitNo"), ds.get("sysDate"), ds.get("premium"), ds.get("saleBenefit"),
				ds.get("originalStatus") + "/" + ds.get("currentStatus"), ds.get("submitLinker"), ds.get("rpNo"),
				ds.get("tempPolicyNo")};
	}
}
