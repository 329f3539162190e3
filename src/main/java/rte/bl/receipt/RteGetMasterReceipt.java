package rte.bl.receipt;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;

import insure.Insure;

import rte.CheckParam;
import rte.Mrte;
import rte.search.master.SearchMasterByPolicyNo;

import utility.cfile.CFile;

/**
 * What a receipt of a policy's next period is made from: Object[] {typeOfPolicy, policyNo, status}
 * answers Vector {bytes of the master's receipt data (policyNo, mode, effectiveDate, sum, name,
 * nextPeriod, premium, lpremium, branch, invalid), bytes of a served-receipt row (irpserved of this
 * month) for the next period}; the policy's policyStatus1 must be status. A policy that is not
 * there ends with status 1.
 */
public class RteGetMasterReceipt extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 3) && ((Object[])param)[0] instanceof String
			&& ((Object[])param)[1] instanceof String && ((Object[])param)[2] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		String type = (String)p[0];
		Mrecord mast = SearchMasterByPolicyNo.openMaster(type);
		if (mast == null || !mast.equal(((String)p[1]).trim()))
			exit("policy not found : " + type + " " + p[1]);
		if (!mast.get("policyStatus1").equals(p[2]))
			exit("policy " + p[1] + " has status " + mast.get("policyStatus1"));
		String next = Insure.nextPayPeriod(mast.get("payPeriod"), mast.get("mode"));
		Layout l = new Layout();
		l.field("policyNo", 'T', 8);
		l.field("mode", 'T', 1);
		l.field("effectiveDate", 'T', 8);
		l.field("sum", 'N', 9);
		l.field("name", 'T', 80);
		l.field("nextPeriod", 'T', 6);
		l.field("premium", 'N', 9);
		l.field("lpremium", 'N', 9);
		l.field("branch", 'T', 3);
		l.field("invalid", 'T', 1);
		Record rc = new Record(l);
		rc.set(' ');
		rc.set("policyNo", mast.get("policyNo"));
		rc.set("mode", mast.get("mode"));
		rc.set("effectiveDate", mast.get("effectiveDate"));
		if (mast.layout().hasField("sum"))
			rc.set("sum", mast.get("sum"));
		Mrecord name = CFile.opens("name@mstperson");
		if (name.equal(mast.get("nameID")))
			rc.set("name", name.get("preName").trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
		rc.set("nextPeriod", next);
		String lpremium = mast.layout().hasField("lifePremium") ? mast.get("lifePremium") : "0";
		rc.set("premium", lpremium);
		rc.set("lpremium", lpremium);
		rc.set("branch", mast.get("branch"));
		String payment = "00";
		Mrecord plan = CFile.opens("plan@insure");
		if (plan.equal(mast.get("planCode")))
			payment = plan.get("payYear");
		Record served = new Record(Layout.of("cbranch", type.toLowerCase().charAt(0) + "rpserved" + M.sysdate().substring(0, 6)));
		served.set(' ');
		served.set("branch", mast.get("branch"));
		served.set("rpFlag", "0");
		served.set("rpNo", M.clears('0', 12));
		served.set("policyNo", mast.get("policyNo"));
		served.set("payPeriod", next);
		served.set("typeOfPolicy", type);
		if (served.layout().hasField("premium"))
			served.set("premium", lpremium);
		if (served.layout().hasField("payment"))
			served.set("payment", payment);
		Vector v = new Vector();
		v.addElement(rc.getBytes());
		v.addElement(served.getBytes());
		return v;
	}
}
