package rte.bl.sales;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The policies a person holds as the insured. With type "C" the id is a citizen ID
 * (person@mstperson referenceID), else a personID. The answer is {String[] {id, type}, Vector of
 * String[] {policyNo, sum, PA sum, master file}}: the ordinary, industrial and whole-life
 * policies under the person's names, the PA sum being that of the policy's PA riders.
 */
public class GetDetailPolicyBySales {
	static final String[] MAST = {"ordmast", "indmast", "whlmast"};

	public Vector getDetailPolicyBySales(String id, String filter, String type) throws Exception {
		Vector persons = new Vector();
		if (type.equals("C")) {
			Mrecord person = CFile.opens("person@mstperson");
			for (boolean b = person.first(); b; b = person.next())
				if (person.get("referenceID").trim().equals(id.trim()))
					persons.addElement(person.get("personID").trim());
		} else
			persons.addElement(id.trim());
		Vector policies = new Vector();
		Mrecord name = CFile.opens("name@mstperson");
		Mrecord rider = CFile.opens("rider@mstpolicy");
		for (boolean b = name.first(); b; b = name.next()) {
			if (!persons.contains(name.get("personID").trim()))
				continue;
			String nameID = name.get("nameID");
			for (int i = 0; i < MAST.length; i++) {
				Mrecord m = CFile.opens(MAST[i] + "@mstpolicy");
				m.start(1);
				for (boolean f = m.equal(nameID); f && m.get("nameID").equals(nameID); f = m.next()) {
					String pa = "0";
					String policyNo = m.get("policyNo");
					for (boolean r = rider.equal(policyNo); r && rider.get("policyNo").equals(policyNo); r = rider.next())
						if (rider.get("riderType").startsWith("PA"))
							pa = M.addnum(pa, rider.get("riderSum"));
					policies.addElement(new String[] {policyNo, m.layout().hasField("sum") ? m.get("sum") : "0", pa, MAST[i]});
				}
			}
		}
		Vector v = new Vector();
		v.addElement(new String[] {id, type});
		v.addElement(policies);
		return v;
	}
}
