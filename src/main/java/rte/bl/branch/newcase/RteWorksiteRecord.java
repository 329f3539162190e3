/*
 * Keeps one nbworksite record for each temp policy number. The input is String[4]: tempPolicyNo,
 * worksiteCode, purchaseType and updateFlag. A flag starting with '0' updates the existing
 * record's worksite and purchase type, or inserts a new record when none exists. Any other flag
 * deletes the record if present. It returns "" and throws when a write reports failure.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

public class RteWorksiteRecord extends Mrte {

	public RteWorksiteRecord() {
	}

	/**
	 * @see rte.Mrte#paramOK(Object)
	 */
	public boolean paramOK(Object objIn) {

		return CheckParam.checkStringArray(objIn, 4);

	}

	/**
	 * @see rte.Mrte#result(Object)
	 */
	public Object result(Object objIn) throws Exception {

		String[] t = (String[]) objIn;
		String tempPolicyNo = t[0];
		String worksite = t[1];
		String purchaseType = t[2];
		String updateFlag = t[3];

		Mrecord rec = Masic.opens("nbworksite@cbranch");

		if (updateFlag.charAt(0) == '0') {
			if (rec.equal(tempPolicyNo)) {
				rec.set("worksiteCode", worksite);
				rec.set("purchaseType", purchaseType);
				if (!rec.update())
					throw new Exception("Update Error : "+M.stou("\ufffd\u0479\ufffd\u05a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
			} else {
				// The new record is filled with ' ' before its key and the two fields are set.
				rec.set(' ');
				rec.set("tempPolicyNo", tempPolicyNo);
				rec.set("worksiteCode", worksite);
				rec.set("purchaseType", purchaseType);
				if (!rec.insert())
					throw new Exception("Insert Error : "+M.stou("\ufffd\u0479\ufffd\u05a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
			}
		} else {
			// A missing record is not an error here: delete is tried only when the key is found.
			if (rec.equal(tempPolicyNo)) {
				if (!rec.delete()) {
					throw new Exception("Insert Error : "+M.stou("\u017a\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
				}
			}
		}

		return "";
	}

}
