/*
 * Looks a policy up in cscpolicy of cunderwrite and treats it as an AEC policy when its salesType
 * is A. It keeps the sales ID, sales type and branch code for callers. main instead checks its
 * first argument against dsmtrainee.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteAECPolicy {

	public boolean isAECPolicy = false;
	public String salesID = M.setlen("0", 10);
	public String salesType = "";
	public String branchCode = "";

	public RteAECPolicy(String policyNo)
		throws Exception
	{
		isAECPolicy = isAECPolicy(policyNo);
		System.out.println(" RteAECPolicy.isAECPolicy = " + policyNo +" " + isAECPolicy);
	}

	boolean isAECPolicy(String policyNo)
		throws Exception
	{
		Mrecord ct = CFile.opens( "cscpolicy" + "@" + "cunderwrite" );
		// The fields change only on a match, so for other policies they keep their defaults.
		if(ct.equal(policyNo)
				&& ct.get("salesType").equals("A")
			){
			salesID = ct.get("salesID");
			salesType = ct.get("salesType");
			branchCode = ct.get("branchCode");
			return true;
		}
		return false;
	}
	public static boolean isDsmAECSalesBenefit(String dsmCode)
		throws Exception
	{
		boolean isOk = false;
		Mrecord dtrainee = CFile.opens( "dsmtrainee" + "@" + "cbranch" );
		if(dtrainee.equal(dsmCode)){
				return true;
		}
		return isOk;
	}

	 public static void main(String[] args)
		throws Exception
	{
		boolean isResult = isDsmAECSalesBenefit(args[0]);
		System.out.println("isResult :" + isResult);
	}

}
