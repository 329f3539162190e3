/*
 * Adds two rider records to indmast policies whose branch lies after "798" up to "799" and whose
 * planCode is from "21" to "28". The two records differ only in riderType. Both copy the policy's
 * sum, status date and effective date, set the premium to "0000", and take status "N" or "T" from
 * policyStatus1. Each insert that returns true is printed; a false return prints nothing, and the
 * loop goes on.
 */
package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 *	ใส่ record  ของ rider ให้กับกรมธรรม์ที่ ช่อง rider ถูกยกเลิกมาแล้ว
 */
public class InsertIndRider {

	public static void main (String args[]) {
		new InsertIndRider();
	}

	public InsertIndRider() {
		Object fo=null,frider=null;
		try {
			fo = CFile.opens("indmast@mstpolicy");
			((Mrecord)fo).start(2);
			frider = CFile.opens("indrider@mstpolicy");
			// great starts after key "798" on key 2, and the loop ends at the first record whose
			// branch compares above "799".
			for (boolean b=((Mrecord)fo).great("798");b && M.cmps(((Mrecord)fo).get("branch"),"799")<=0;b=((Mrecord)fo).next()) {
				// M.cmps compares the codes as strings, so plan "25" passes while "20" and "29" do
				// not.
				if (M.cmps(((Mrecord)fo).get("planCode"),"21")>=0 && M.cmps(((Mrecord)fo).get("planCode"),"28")<=0) {
					((Mrecord)frider).set(' ');
					((Mrecord)frider).set("policyNo",((Mrecord)fo).get("policyNo"));
					((Mrecord)frider).set("riderType",M.stou("\u00b7\u00aa"));
					((Mrecord)frider).set("riderSum",((Mrecord)fo).get("sum"));
					((Mrecord)frider).set("riderPremium","0000");
					// Status is "N" when policyStatus1 occurs in "IR", for example "I" or "R"; any
					// other value gives "T".
					if (("IR").indexOf(((Mrecord)fo).get("policyStatus1")) >= 0)
						((Mrecord)frider).set("riderStatus","N");
					else
						((Mrecord)frider).set("riderStatus","T");
					((Mrecord)frider).set("riderStatusDate",((Mrecord)fo).get("policyStatusDate1"));
					((Mrecord)frider).set("effectiveDate",((Mrecord)fo).get("effectiveDate"));
					if (((Mrecord)frider).insert())
						System.out.println("insert rider TC : "+((Mrecord)frider).get("policyNo")+"  .. "+((Mrecord)frider).get("riderStatus")+"  .. "+((Mrecord)frider).get("riderSum"));

					((Mrecord)frider).set(' ');
					((Mrecord)frider).set("policyNo",((Mrecord)fo).get("policyNo"));
					((Mrecord)frider).set("riderType",M.stou("\u00cd\u00ba"));
					((Mrecord)frider).set("riderSum",((Mrecord)fo).get("sum"));
					((Mrecord)frider).set("riderPremium","0000");
					if (("IR").indexOf(((Mrecord)fo).get("policyStatus1")) >= 0)
						((Mrecord)frider).set("riderStatus","N");
					else
						((Mrecord)frider).set("riderStatus","T");
					((Mrecord)frider).set("riderStatusDate",((Mrecord)fo).get("policyStatusDate1"));
					((Mrecord)frider).set("effectiveDate",((Mrecord)fo).get("effectiveDate"));
					if (((Mrecord)frider).insert())
						System.out.println("insert rider AC : "+((Mrecord)frider).get("policyNo")+"  .. "+((Mrecord)frider).get("riderStatus")+"  .. "+((Mrecord)frider).get("riderSum"));
				}
			}
		} catch (Exception ex) {
			System.out.println("Error in InsertIndRider : "+ex.getMessage());
		} finally {
			// Files are closed in reverse order of opening, each only if its open succeeded.
			if (frider != null)
				((Mrecord)frider).close();
			if (fo != null)
				((Mrecord)fo).close();
		}
	}
}
