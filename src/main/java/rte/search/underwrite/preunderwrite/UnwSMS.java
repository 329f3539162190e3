package rte.search.underwrite.preunderwrite;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.search.master.SearchMasterByPolicyNo;
import rte.search.sms.InsertShortMsg;

import utility.cfile.CFile;

/**
 * A short message to the insured of an application: String[] {messageCode, yymm, applicationNo,
 * message} queues the message (the application's policy number when none is given) to the mobile
 * of the policy's contact address; answers the queue number. An application, policy or mobile that
 * is not there ends with status 1.
 */
public class UnwSMS extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 4) && ((String[])param)[1] != null && ((String[])param)[2] != null;
	}

	public Object result(Object param) throws Exception
	{
		String[] p = (String[])param;
		Mrecord appln = CFile.opens("appln" + p[1] + "@cunderwrite");
		Mrecord mast = null;
		try {
			if (!appln.equal(p[2].trim()))
				exit("application not found : " + p[1] + " " + p[2]);
			String policyNo = appln.get("policyNo").trim();
			for (int i = 0; i < 4 && mast == null; i++) {
				mast = SearchMasterByPolicyNo.openMaster("OIWU".substring(i, i + 1));
				if (mast != null && (!mast.layout().hasField("contactAddressID") || !mast.equal(policyNo))) {
					mast.close();
					mast = null;
				}
			}
			if (mast == null)
				exit("policy not found : " + policyNo);
			String mobile = InsertShortMsg.mobileOf(mast.get("contactAddressID"));
			if (mobile.length() == 0)
				exit("no mobile number for policy " + policyNo);
			String text = p[3] == null ? policyNo : p[3];
			return InsertShortMsg.queue(4, new String[] {mobile, "", p[0], M.sysdate(), text, policyNo});
		} finally {
			if (mast != null)
				mast.close();
			appln.close();
		}
	}
}
