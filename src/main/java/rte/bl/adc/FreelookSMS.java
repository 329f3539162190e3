package rte.bl.adc;

import manit.M;
import manit.Mrecord;

import rte.Mrte;
import rte.search.master.SearchMasterByPolicyNo;
import rte.search.sms.InsertShortMsg;

import utility.cfile.CFile;

/**
 * The short message of a policy returned in its free-look period: the policy number queues, to the
 * mobile of the policy's contact address, the free-look record's date and refund premium; answers
 * the queue number. A policy with no free-look record, master or mobile ends with status 1.
 */
public class FreelookSMS extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		String policyNo = ((String)param).trim();
		Mrecord freelook = CFile.opens("freelook@cunderwrite");
		Mrecord mast = null;
		try {
			if (!freelook.equal(policyNo))
				exit("no free look for policy " + policyNo);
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
			return InsertShortMsg.queue(4, new String[] {mobile, "", "FLP", M.sysdate(),
				policyNo + " " + freelook.get("freelookDate") + " " + M.edits(freelook.get("premium")), policyNo});
		} finally {
			if (mast != null)
				mast.close();
			freelook.close();
		}
	}
}
