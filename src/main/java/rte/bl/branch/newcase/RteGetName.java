/*
 * Returns the insured's first and last name for an application found through index 1 of
 * nbapplication, or "" when the application or its insured record is missing.
 */
package rte.bl.branch.newcase;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class RteGetName extends Mrte {
	
	public boolean paramOK(Object param) {
		return param instanceof String;
	}
	
	public Object result (Object param) throws Exception {
		System.out.println("========== RteGetName ==========");
		String tmpPolicyNo = (String) param;
		Mrecord	fApp = Masic.opens("nbapplication@cbranch")
			  ,	fIns = Masic.opens("nbinsured@cbranch");
		fApp.start(1);
		if (!fApp.equal(tmpPolicyNo) || !fIns.equal(fApp.get("tempPolicyNo")))
			return "";
		return fIns.get("firstName")+" "+fIns.get("lastName");
	}
}
