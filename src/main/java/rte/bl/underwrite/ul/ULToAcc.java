package rte.bl.underwrite.ul;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Hands the universal-life new cases issued on a day to accounting: each UL application
 * (nbapplication@cbranch, type U) whose policy date is the day gets a row, not yet posted
 * (accountFlag N), in ulunwtoacc@universal with its regular premium and the premium of its riders
 * (nbrider). A case handed on before is left alone. The day is args[0], else three days ago.
 */
public class ULToAcc {
	public static void main(String[] args) throws Exception {
		String date = args.length > 0 ? args[0] : M.nextdate(DateInfo.sysDate(), -3);
		Mrecord app = CFile.opens("nbapplication@cbranch");
		Mrecord rider = CFile.opens("nbrider@cbranch");
		Mrecord acc = CFile.opens("ulunwtoacc@universal");
		int n = 0;
		for (boolean b = app.first(); b; b = app.next()) {
			if (!app.get("typeOfPolicy").equals("U") || !app.get("policyDate").equals(date))
				continue;
			String temp = app.get("tempPolicyNo");
			if (acc.equal(M.setlen(temp, 10) + date))
				continue;
			String riderPrem = "0";
			for (boolean r = rider.equal(temp); r && rider.get("tempPolicyNo").equals(temp); r = rider.next())
				riderPrem = M.addnum(riderPrem, rider.get("premium"));
			acc.set('0');
			acc.set("tempPolicy", temp);
			acc.set("documentDate", date);
			acc.set("policyNo", app.get("policyNo"));
			acc.set("branch", app.get("caseOwnerBranch"));
			acc.set("forBranch", app.get("branch"));
			acc.set("regularPrem", app.get("premium"));
			acc.set("riderPrem", riderPrem);
			acc.set("approvePremium", M.addnum(app.get("premium"), riderPrem));
			acc.set("accountFlag", "N");
			if (!acc.insert())
				throw new Exception("ulunwtoacc insert: " + acc.lastError());
			n++;
		}
		System.out.println("ULToAcc " + date + ": " + n + " new cases");
	}
}
