package rte.bl.underwrite.urte;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * Puts an issued application into the daily report of its policy month
 * (daily<yyyymm>@cunderwrite): {yymm, applicationNo, premiumType} reads the application from
 * appln<yymm>@cunderwrite and writes its policy, region (portbook@cunderwrite of its branch),
 * day of its policy date, dates and plan, as an ordinary (O) policy. Answers the policy number.
 */
public class UpdateDailyReport extends Mrte {
	public boolean paramOK(Object param) {
		return param instanceof String[] && ((String[])param).length >= 3;
	}

	public Object result(Object param) throws Exception {
		String[] p = (String[])param;
		Mrecord appln = CFile.opens("appln" + p[0] + "@cunderwrite");
		if (!appln.equal(p[1].trim()))
			exit("application " + p[1] + " not in appln" + p[0]);
		String policyDate = appln.get("policyDate");
		Mrecord daily = CFile.opens("daily" + policyDate.substring(0, 6) + "@cunderwrite");
		daily.start(1);
		boolean had = daily.equal(appln.get("policyNo"));
		if (!had)
			daily.set(' ');
		Mrecord port = CFile.opens("portbook@cunderwrite");
		daily.set("regionCode", port.equal(appln.get("branch")) ? port.get("regionCode") : "");
		daily.set("policyNo", appln.get("policyNo"));
		daily.set("policyType", "O");
		daily.set("policyDate", policyDate.substring(6));
		daily.set("yymm", p[0]);
		daily.set("applicationNo", appln.get("applicationNo"));
		daily.set("branch", appln.get("branch"));
		daily.set("planCode", appln.get("planCode"));
		daily.set("effectiveDate", appln.get("effectiveDate"));
		daily.set("tempRpNo", appln.get("rpNo"));
		if (!had)
			daily.set("difPrem", "0");
		if (!(had ? daily.update() : daily.insert()))
			exit("daily write: " + daily.lastError());
		return appln.get("policyNo");
	}
}
