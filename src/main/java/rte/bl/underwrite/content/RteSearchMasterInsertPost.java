package rte.bl.underwrite.content;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;
import rte.search.master.SearchMasterByPolicyNo;

import utility.cfile.CFile;

/**
 * Puts policies on the list of what underwriting posts out: Object[] {postDate, bookNo, branch,
 * Vector of policy numbers, postType} adds a tmppostunderwrt@cunderwrite row (built when missing)
 * for each policy, with its type, insured name and contact address from the masters. Answers the
 * number of rows added; a policy that is in no master ends with status 1.
 */
public class RteSearchMasterInsertPost extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 5) && ((Object[])param)[3] instanceof Vector;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		Vector policies = (Vector)p[3];
		Mrecord post = CFile.openbuild("tmppostunderwrt@cunderwrite");
		Mrecord name = CFile.opens("name@mstperson");
		for (int i = 0; i < policies.size(); i++) {
			String policyNo = ((String)policies.elementAt(i)).trim();
			Mrecord mast = null;
			String type = "";
			for (int t = 0; t < 4 && mast == null; t++) {
				type = "OIWU".substring(t, t + 1);
				mast = SearchMasterByPolicyNo.openMaster(type);
				if (mast != null && !mast.equal(policyNo))
					mast = null;
			}
			if (mast == null)
				exit("policy not found : " + policyNo);
			post.set(' ');
			post.set("postDate", (String)p[0]);
			post.set("policyNo", policyNo);
			post.set("postType", (String)p[4]);
			post.set("typeOfPolicy", type);
			post.set("bookNo", (String)p[1]);
			post.set("branch", (String)p[2]);
			if (mast.layout().hasField("contactAddressID"))
				post.set("addressID", mast.get("contactAddressID"));
			if (name.equal(mast.get("nameID"))) {
				post.set("preName", name.get("preName"));
				post.set("firstName", name.get("firstName"));
				post.set("lastName", name.get("lastName"));
			}
			if (!post.insert())
				exit("insert tmppostunderwrt fail : " + policyNo + " error " + post.lastError());
		}
		return new Integer(policies.size());
	}
}
