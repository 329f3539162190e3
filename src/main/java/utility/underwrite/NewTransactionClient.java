package utility.underwrite;

import java.util.Vector;

import manit.Layout;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

/**
 * Reads a policy for a transaction: the ordinary master record of ordmast@mstpolicy joined with
 * its insured's name (name@mstperson by nameID) and its application (nbapplication@cbranch by
 * policyNo: yymm and applicationNo), with the month (yymm) of that application, else of its
 * effective date.
 */
public class NewTransactionClient {

	static final String[][] JOIN = {{"preName", "firstName", "lastName"}, {"yymm", "applicationNo"}};

	/** {yymm, the joined record}; throws when the policy is not there. */
	public Vector searchOrdByPolicy(String user, String policyNo) throws Exception {
		Mrecord f = CFile.opens("ordmast@mstpolicy");
		Mrecord name = null;
		Mrecord app = null;
		try {
			name = CFile.opens("name@mstperson");
			app = CFile.opens("nbapplication@cbranch");
			if (!f.equal(policyNo) || !f.get("policyNo").trim().equals(policyNo.trim()))
				throw new Exception("policy " + policyNo + " not found");
			app.start(3);
			Mrecord[] from = {name.equal(f.get("nameID")) ? name : null,
					app.equal(f.get("policyNo")) ? app : null};
			Layout l = new Layout();
			String[] fields = f.layout().fieldName();
			for (int i = 0; i < fields.length; i++)
				l.field(fields[i], f.layout().type(fields[i]), f.layout().length(fields[i]), f.layout().scale(fields[i]));
			for (int j = 0; j < JOIN.length; j++)
				for (int i = 0; i < JOIN[j].length; i++)
					l.field(JOIN[j][i], 'T', (j == 0 ? name : app).layout().length(JOIN[j][i]));
			Record r = new Record(l);
			r.set(' ');
			for (int i = 0; i < fields.length; i++)
				r.set(fields[i], f.get(fields[i]));
			for (int j = 0; j < JOIN.length; j++)
				for (int i = 0; i < JOIN[j].length && from[j] != null; i++)
					r.set(JOIN[j][i], from[j].get(JOIN[j][i]));
			Vector v = new Vector();
			v.addElement(from[1] != null ? r.get("yymm") : f.get("effectiveDate").substring(2, 6));
			v.addElement(r);
			return v;
		} finally {
			f.close();
			if (name != null)
				name.close();
			if (app != null)
				app.close();
		}
	}
}
