/*
 * Returns the salesID of a policy, read from indmast, ordmast or whlmast as chosen by the type
 * letter I, O or W. An unknown letter or a policy that is not found yields an empty salesID with
 * code 0; non-array input gives code 1, and an exception gives -1 with its message.
 */
package rte.bl.branch.submit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetSalesID implements Task {
	public Result execute(Object oj) {
		System.out.println(" ---- RteGetSalesID  ----");
		if (!(oj instanceof Object[]))
			return new Result(new String("Invalid Parameter String "), 1);
		Object[] args = (Object[]) oj;
		try {
			int k = 1; 
			String typeOfPolicy = (String) args[0];
			System.out.println (" typeOfPoilcy  = "+typeOfPolicy);
			// The policy number is always the second element, after the type letter.
			String policyNo = (String) args[k];
			System.out.println(" policyNo = "+ policyNo);	
			return new Result (getSalesID(typeOfPolicy,policyNo),0);
		} catch (Exception ee) {
			return new Result(ee.getMessage(), -1);
		}
	}
	
	public  String getSalesID(String typeOfPolicy,String policyNo) throws Exception{
		Mrecord msMststr=null;
		String salesID = "";
		// A null type throws here, and execute turns that into a -1 result.
		if(typeOfPolicy.equals("I")){	
			msMststr=  CFile.opens("indmast@mstpolicy");
			if (msMststr.equal(policyNo)){
				salesID = msMststr.get("salesID");
			}
			msMststr.close();
		}else if(typeOfPolicy.equals("O")){	
			msMststr= CFile.opens("ordmast@mstpolicy");
			if (msMststr.equal(policyNo)){
				salesID = msMststr.get("salesID");
			}
			msMststr.close();
		}else if(typeOfPolicy.equals("W")){	
			msMststr = CFile.opens("whlmast@mstpolicy");
			if (msMststr.equal(policyNo)){
				salesID = msMststr.get("salesID");
			}
			msMststr.close();
		}		
		System.out.println( " typeOfPolicy = "+typeOfPolicy+" policyNo = "+policyNo+" salesID = "+salesID);
		System.out.println(" ---- Exit RteGetSaleID !!!! ----");
		return salesID ;
	}
}
