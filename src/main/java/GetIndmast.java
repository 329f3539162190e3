import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetIndmast
{
	/**
	 * Relies on index 2 grouping records by branch. The scan stops at the first record of another
	 * branch.
	 */
	public static void main(String args[]) throws Exception 
	{
		Mrecord indmast = CFile.opens("indmast@mstpolicy");
		indmast.start(2);
		boolean flg = indmast.equalGreat(args[0]);
		while (flg && indmast.get("branch").equals(args[0]))
		{
			if (M.cmps(indmast.get("effectiveDate"),"25560601") >= 0 && indmast.get("policyStatus1").equals("I"))
				System.out.println(indmast.get("salesID")+" "+indmast.get("policyNo")+" "+indmast.get("lifePremium")+" "+indmast.get("effectiveDate")+" "+indmast.get("payPeriod"));
			flg = indmast.next();
		}
	}
}
