package rte.bl.underwrite.application;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Issues an OIC case recorded at a branch: the application (nbapplication and nbinsured of the
 * db given) takes the next ordinary policy number unless it has one, goes into the underwriting
 * file of its month (appln<yymm>@cunderwrite) with the disabled type as its attachment, and the
 * policy stands in the ordinary master (ordmast@mstpolicy, in force) under a name of its insured
 * (name@mstperson). Run again for the same case, it rewrites what it wrote.
 */
public class OICInsertApplication {
	public String insertApplication(String branch, String tempPolicyNo, String db, String disabledType) throws Exception {
		Mrecord app = CFile.opens("nbapplication@" + db);
		if (!app.equal(tempPolicyNo))
			throw new Exception("nbapplication " + tempPolicyNo + " not found");
		Mrecord ins = CFile.opens("nbinsured@" + db);
		if (!ins.equal(tempPolicyNo))
			throw new Exception("nbinsured " + tempPolicyNo + " not found");
		Mrecord mast = CFile.opens("ordmast@mstpolicy");
		String policyNo = app.get("policyNo");
		if (M.itis(policyNo, '0') || policyNo.trim().length() == 0) {
			policyNo = mast.last() ? M.inc(mast.get("policyNo")) : "00000001";
			app.set("policyNo", policyNo);
			app.set("policyDate", DateInfo.sysDate());
			if (!app.update())
				throw new Exception("nbapplication update: " + app.lastError());
		}
		Mrecord appln = CFile.opens("appln" + app.get("yymm") + "@cunderwrite");
		boolean had = appln.equal(app.get("applicationNo").trim());
		if (!had)
			appln.set(' ');
		String[][] pairs = {{"applicationNo", "applicationNo"}, {"tempPolicyNo", "tempPolicyNo"}, {"policyNo", "policyNo"},
				{"branch", "caseOwnerBranch"}, {"agent", "salesID"}, {"planCode", "planCode"}, {"submitNo", "submitNo"},
				{"mode", "mode"}, {"lifePremium", "premium"}, {"totalPrem", "totalPremium"}, {"rpNo", "rpNo"},
				{"occupationType", "occupationType"}, {"effectiveDate", "effectiveDate"}, {"policyDate", "policyDate"}};
		for (int i = 0; i < pairs.length; i++)
			appln.set(pairs[i][0], app.get(pairs[i][1]));
		String[] person = {"preName", "firstName", "lastName", "sex", "birthDate", "idNo"};
		for (int i = 0; i < person.length; i++)
			appln.set(person[i], ins.get(person[i]));
		appln.set("insureAge", ins.get("age"));
		appln.set("attachment", disabledType);
		appln.set("status", "A");
		appln.set("sysDate", DateInfo.sysDate());
		if (!(had ? appln.update() : appln.insert()))
			throw new Exception("appln insert: " + appln.lastError());
		boolean inMast = mast.equal(policyNo);
		Mrecord name = CFile.opens("name@mstperson");
		String nameID = inMast ? mast.get("nameID") : (name.last() ? M.inc(name.get("nameID")) : "0000000001");
		boolean named = name.equal(nameID);
		if (!named)
			name.set(' ');
		name.set("nameID", nameID);
		name.set("preName", ins.get("preName"));
		name.set("firstName", ins.get("firstName"));
		name.set("lastName", ins.get("lastName"));
		name.set("policyNo", policyNo);
		name.set("salesID", app.get("salesID"));
		if (!(named ? name.update() : name.insert()))
			throw new Exception("name insert: " + name.lastError());
		if (!inMast)
			mast.set(' ');
		mast.set("policyNo", policyNo);
		mast.set("nameID", nameID);
		mast.set("branch", branch);
		String[] same = {"salesID", "planCode", "effectiveDate", "payPeriod", "mode", "payDate", "occupationCode",
				"occupationType", "medical", "class", "benefitRate", "tabianLapseFlag"};
		for (int i = 0; i < same.length; i++)
			mast.set(same[i], app.get(same[i]));
		mast.set("lifePremium", app.get("premium"));
		mast.set("policyStatus1", "I");
		mast.set("policyStatusDate1", DateInfo.sysDate());
		if (!(inMast ? mast.update() : mast.insert()))
			throw new Exception("ordmast insert: " + mast.lastError());
		return policyNo;
	}
}
