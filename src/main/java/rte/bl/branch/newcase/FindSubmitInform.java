/*
 * Builds a missing-document notice for a temporary case. It returns null when the case is absent,
 * when any nbinform row for it fails the '9' receiveDate test, or when no required document is
 * outstanding. Otherwise it creates a notice through RteInformBranch and returns its number with
 * the details from RteInformInfo.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.newcase.AppDoc;
import utility.cfile.CFile;

public class FindSubmitInform extends Mrte {
	public boolean paramOK(Object o) {
		return (o instanceof String);
	}
	public Object result(Object o) throws Exception {
		String tempNo = o.toString();
		Mrecord inform = CFile.opens("cbranch", "nbinform");
		Mrecord thiscase = CFile.opens("cbranch", "nbapplication");
		inform.start(1);
		if (!thiscase.equal(tempNo))	return null;
		for (boolean ok = inform.equalGreat(tempNo); ok && inform.get("tempPolicyNo").compareTo(tempNo) == 0; ok = inform.next()) {
			if (!M.itis(inform.get("receiveDate"), '9'))	return null;
		}
		// Each element is an Object[] of {received flag, document code, detail}; HIV, PE and
		// pension documents are never listed as missing.
		Vector v = (Vector) new RequiredDocument().result(tempNo);
		Vector missing = new Vector();
		for (int i = 0; i < v.size(); i++) {
			Object [] obj = (Object[]) v.get(i);
			if (!obj[0].equals(Boolean.TRUE)
				&& obj[1].toString().compareTo(AppDoc.HIV_DOC.code) != 0
				&& obj[1].toString().compareTo(AppDoc.PE_FORM.code) != 0
				&& obj[1].toString().compareTo(AppDoc.PENSION_DOC.code) != 0) {
				// The detail is trimmed by code length. A code longer than one character drops the
				// detail's first character, and a one-character code drops three, so code "A" with
				// detail "xyzNote" yields the name plus " Note".
				if (obj[2].toString().length() == 0) missing.add(AppDoc.getName(obj[1].toString()));
				else if (obj[1].toString().length() > 1)
					missing.add(AppDoc.getName(obj[1].toString()) + " " + obj[2].toString().substring(1));
				else
					missing.add(AppDoc.getName(obj[1].toString()) + " " + obj[2].toString().substring(3));
			}
		}
		if (missing.isEmpty())	return null;
		// The notice goes to caseOwnerBranch with the case's userID and the Vector of missing
		// names.
		Object [] param = {thiscase.get("caseOwnerBranch"), tempNo, thiscase.get("userID"), missing};
		String informNo = new RteInformBranch().result(param).toString();
		Vector informInfo = (Vector) new RteInformInfo().result(new String[]{thiscase.get("caseOwnerBranch"), informNo});
		return new Object[]{informNo, informInfo};
	}
}
