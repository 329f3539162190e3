/*
 * Given a license number, finds the license on key 1, then the sales person by citizen ID on key
 * 3, then the name by nameID. It returns the full name and "Y" if today is not past the expiry
 * date, otherwise "N". A missing link at any step returns null instead of exiting.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class GetLicenseInfo extends Mrte {


	public boolean paramOK(Object param) {
		return param instanceof String;
	}

	public Object result(Object param) throws Exception {
		String lic = param.toString();
		Mrecord l = CFile.opens("license","license");
		l.start(1);
		if (l.equal(lic) == false) {
			return null;
		}
		String cid = l.get("citizenID");
		Mrecord p = CFile.opens("sales","person");
		p.start(3);
		if (p.equal(cid) == false) {
			return null;
		}

		Mrecord n= CFile.opens("sales","name");
		if (n.equal(p.get("nameID")) == false) {
			return null;
		}
		String today = DateInfo.sysDate();
		return new String[] {
			UNW.getFullName(n),
			M.cmps(today,l.get("expireDate")) <= 0 ? "Y" : "N",
		};
	}
	
}
