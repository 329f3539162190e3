package rte.bl.underwrite.application;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Brings a branch's new case into underwriting: String[] {branch, tempPolicyNo, db of the case,
 * kind} adds an application to this month's appln of cunderwrite (built when missing) under the
 * next application number (the month's booked WAP/PHO numbers, which sort after the digits,
 * aside), from the case's nbapplication and nbinsured, and notes yymm and the
 * number on the case. Answers String[] {yymm, applicationNo}; a case not there ends with status 1.
 */
public class CInsertApplication extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 4);
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		String temp = p[1].trim();
		Mrecord appl = CFile.opens("nbapplication@" + p[2]);
		Mrecord insured = CFile.opens("nbinsured@" + p[2]);
		if (!appl.equal(temp) || !insured.equal(temp))
			exit("new case not found : " + temp);
		String today = M.sysdate();
		String yymm = today.substring(2, 6);
		Mrecord appln = CFile.openbuild("appln" + yymm + "@cunderwrite");
		int width = appln.layout().length("applicationNo");
		String no = yymm + M.clears('0', width - yymm.length());
		appln.start(0);
		if (appln.equalLess(yymm + M.clears('9', width - yymm.length())) && appln.get("applicationNo").startsWith(yymm))
			no = appln.get("applicationNo");
		no = M.setlen(M.inc(no), width);
		appln.set(' ');
		appln.set("applicationNo", no);
		appln.set("tempPolicyNo", appl.get("tempPolicyNo"));
		appln.set("branch", p[0].trim().length() == 0 ? appl.get("caseOwnerBranch") : p[0]);
		appln.set("agent", appl.get("salesID"));
		appln.set("planCode", appl.get("planCode"));
		appln.set("mode", appl.get("mode"));
		appln.set("lifePremium", appl.get("premium"));
		appln.set("totalPrem", appl.get("totalPremium"));
		appln.set("rpNo", appl.get("tempRpNo"));
		appln.set("effectiveDate", appl.get("effectiveDate"));
		appln.set("policyNo", M.clears('0', appln.layout().length("policyNo")));
		appln.set("preName", insured.get("preName"));
		appln.set("firstName", insured.get("firstName"));
		appln.set("lastName", insured.get("lastName"));
		appln.set("sex", insured.get("sex"));
		appln.set("birthDate", insured.get("birthDate"));
		appln.set("insureAge", insured.get("age"));
		appln.set("idNo", insured.get("idNo"));
		appln.set("status", "N");
		appln.set("sysDate", today);
		if (!appln.insert())
			exit("insert application fail : " + no + " error " + appln.lastError());
		appl.set("yymm", yymm);
		appl.set("applicationNo", no);
		if (!appl.update())
			exit("update nbapplication fail : " + temp + " error " + appl.lastError());
		return new String[] {yymm, no};
	}
}
