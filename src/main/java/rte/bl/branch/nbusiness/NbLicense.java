/*
 * Looks up a license by license number when params[0] is 0, or by citizen ID when it is 1. It then
 * finds the sales record by that citizen ID and its name record by nameID. It returns licenseNo,
 * citizenID, firstName, lastName and expireDate in that order, and calls exit when a lookup finds
 * nothing.
 */
package rte.bl.branch.nbusiness;

import manit.M;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

public class NbLicense extends Mrte
{
	static final long serialVersionUID = 20120423;

	public boolean paramOK(Object arg)
	{
		return CheckParam.checkStringArray(arg, 0);
	}

	public Object result(Object arg)
	throws Exception
	{
		String params[] = (String [])arg;

		// For any mode other than 0 or 1 neither branch runs, so citizenID is still null at the
		// sales lookup.
		int p = M.ctoi(params[0]);

		String citizenID = null;
		String licenseNo = null;
		String expireDate = null;

		Record rLicense = null;

		if(p == 0)
		{
			// get by licenseNo

			licenseNo = params[1];
			rLicense = NbProcess.licenseByLicenseNo(licenseNo);

			if(rLicense == null)
			{
				exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 ") + licenseNo);
			}

			// Each branch fills in the values the caller did not supply, so both modes reach the
			// sales lookup with citizenID, licenseNo and expireDate set.
			citizenID = rLicense.get("citizenID");
			expireDate = rLicense.get("expireDate");

		}
		else if(p == 1)
		{
			// get by citizenID

			citizenID = params[1];
			rLicense = NbProcess.licenseByCitizenID(citizenID);

			if(rLicense == null)
			{
				exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5 \u00e0\u00c5\u00a2 \u00bb\u00aa\u00aa.")+ citizenID);
			}

			licenseNo = rLicense.get("licenseNo");
			expireDate = rLicense.get("expireDate");
		}

		// get sales
		Record rSale = NbProcess.saleByCitizenID(citizenID);
		if(rSale == null)
		{
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bd\u00e8\u00d2\u00c2\u00e0\u00c5\u00a2 \u00e0\u00c5\u00a2 \u00bb\u00aa\u00aa. ") + citizenID);
		}
		// get person
		Record rPerson = NbProcess.saleName(rSale.get("nameID"));
		if(rPerson == null)
		{
			exit("Name record not found: " + rSale.get("nameID"));
		}

		return new String[]{licenseNo, citizenID, rPerson.get("firstName"), rPerson.get("lastName"), expireDate};
	}
}
