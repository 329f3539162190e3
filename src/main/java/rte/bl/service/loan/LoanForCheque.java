package rte.bl.service.loan;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.AccDateInfo;

/**
 * The loan repayment a cheque paid: String[] {policyNo, date, serviceType} answers String[] {rcpNo,
 * amount (loan and interest), incFlag, returnDate, typeOfPolicy, userID, ""} of the policy's row of
 * that return date in the loan returns of its accounting date (lnrtrni, lnrtrno or lnrtrnw of
 * srvservice, named by AccDateInfo.checkAccDate); none ends with status 1.
 */
public class LoanForCheque extends Mrte
{
	static final String TYPES = "IOW";

	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 3);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		String policyNo = p[0].trim();
		for (int i = 0; i < TYPES.length(); i++) {
			String type = TYPES.substring(i, i + 1);
			Mrecord ln = find(type, policyNo, p[1].trim());
			if (ln != null)
				return new String[] {ln.get("rcpNo"), M.addnum(ln.get("loanAmount"), ln.get("interest"), 2),
					ln.get("incFlag"), ln.get("returnDate"), type, ln.layout().hasField("userID") ? ln.get("userID") : "", ""};
		}
		exit("no loan return of " + policyNo + " on " + p[1]);
		return null;
	}

	/** The loan returns of a type (I, O or W) of a date's accounting date on the policy's row of that date, else null. */
	static Mrecord find(String type, String policyNo, String date) throws Exception
	{
		String file = "lnrtrn" + type.toLowerCase() + AccDateInfo.checkAccDate(date) + "@srvservice";
		if (!CFile.isFileExist(file))
			return null;
		Mrecord ln = CFile.opens(file);
		return ln.equal(policyNo + date) ? ln : null;
	}
}
