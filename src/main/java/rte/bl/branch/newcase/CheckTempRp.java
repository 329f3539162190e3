/*
 * Decides whether a temporary policy number can be submitted. A UL plan exits with code 1, a
 * non-zero status from the receipt service's TrpCanSubmit exits with that status, and a FALSE
 * answer is returned as is. Otherwise it returns the temp policy number with the insured's first
 * and last name, or TRUE when the application or insured record is missing.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class CheckTempRp extends Mrte{

	public boolean paramOK(Object param){
		return param instanceof String;
	}

	public Object result(Object input)throws Exception{
		String tempPolicyNo = input.toString();
		Mrecord nbapp;
		nbapp = CFile.opens(
			"cbranch",
			"nbapplication");
		nbapp.start(1);
		if(nbapp.equal(tempPolicyNo)){
			if(PlanType.isUL(nbapp.get("planCode")))
				exit(M.stou("\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00a2\u00cd\u00a7\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 UL"),1);
		}

		Result result = PublicRte.getResult(
			"blreceipt",
			"rte.bl.receipt.TrpCanSubmit",
			tempPolicyNo);
		if(result.status() != 0)
			exit(result.value().toString(),result.status());

		if(result.value().equals(Boolean.FALSE))
			return Boolean.FALSE;

		if(nbapp.equal(tempPolicyNo)){
			Mrecord nbins = CFile.opens("cbranch","nbinsured");
			if(nbins.equal(nbapp.get("tempPolicyNo"))){
				return new String[]{
					nbapp.get("tempPolicyNo"),
					nbins.get("firstName"),
					nbins.get("lastName")
				};
			}
		}
		return Boolean.TRUE;
	}
}
