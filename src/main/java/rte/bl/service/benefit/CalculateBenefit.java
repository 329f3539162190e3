package rte.bl.service.benefit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

/**
 * The dividends (dvmastindi@mstpolicy) of an industrial policy as of a date, for warning the
 * insured person. Each row of getData is {"D", pay year, pay date, amount, interest, pay flag,
 * policy status, referenceID of the person, birth date}. The flags choose: dividends already due
 * (payDate on or before the date) only, those not yet paid only, with the interest added into
 * the amount, and whether a lapsed policy (status not in force) still gets its rows.
 */
public class CalculateBenefit {
	Record mast, person;
	String date;
	boolean dueOnly, withInterest, unpaidOnly, lapsedToo;
	Vector data = new Vector();

	public CalculateBenefit(Record mast, Record person, String date, boolean dueOnly, boolean withInterest,
			boolean unpaidOnly, boolean lapsedToo) {
		this.mast = mast;
		this.person = person;
		this.date = date;
		this.dueOnly = dueOnly;
		this.withInterest = withInterest;
		this.unpaidOnly = unpaidOnly;
		this.lapsedToo = lapsedToo;
	}

	public void searchBenefit() throws Exception {
		data = new Vector();
		if (!lapsedToo && "LXDSEU".indexOf(mast.get("policyStatus1").charAt(0)) >= 0)
			return;
		String policyNo = mast.get("policyNo");
		Mrecord dv = CFile.opens("dvmastindi@mstpolicy");
		for (boolean b = dv.equal(policyNo); b && dv.get("policyNo").equals(policyNo); b = dv.next()) {
			if (dueOnly && dv.get("payDate").compareTo(date) > 0)
				continue;
			if (unpaidOnly && dv.get("payFlag").charAt(0) == '1')
				continue;
			String amount = withInterest ? M.addnum(dv.get("amount"), dv.get("interest")) : dv.get("amount");
			data.addElement(new String[] {"D", dv.get("payYear"), dv.get("payDate"), amount, dv.get("interest"),
					dv.get("payFlag"), mast.get("policyStatus1"), person.get("referenceID"), person.get("birthDate")});
		}
	}

	public Vector getData() {
		return data;
	}
}
