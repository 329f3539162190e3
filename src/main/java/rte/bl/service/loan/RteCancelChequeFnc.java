package rte.bl.service.loan;

import java.util.Vector;

import manit.Mrecord;

import rte.Mrte;

/**
 * Cancels loan services paid by a bounced cheque: a Vector of String[] {submitNo (service 2 and
 * policyNo), kind, userID, serviceDate} marks the policy's row of that return date in the loan
 * returns of its accounting date (lnrtrni, lnrtrno or lnrtrnw, as LoanForCheque finds it) cancelled
 * (incFlag C). Answers the number cancelled; a service not found ends with status 1.
 */
public class RteCancelChequeFnc extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof Vector;
	}

	public Object result(Object param) throws Exception
	{
		Vector v = (Vector)param;
		for (int i = 0; i < v.size(); i++) {
			String[] r = (String[])v.elementAt(i);
			String policyNo = r[0].trim().substring(2);
			boolean done = false;
			for (int t = 0; t < LoanForCheque.TYPES.length() && !done; t++) {
				Mrecord ln = LoanForCheque.find(LoanForCheque.TYPES.substring(t, t + 1), policyNo, r[3].trim());
				if (ln != null) {
					ln.set("incFlag", "C");
					if (ln.layout().hasField("userID"))
						ln.set("userID", r[2]);
					if (!ln.update())
						exit("cancel " + r[1] + " " + policyNo + " fail : error " + ln.lastError());
					done = true;
				}
			}
			if (!done)
				exit("no " + r[1] + " service of " + policyNo + " on " + r[3]);
		}
		return new Integer(v.size());
	}
}
