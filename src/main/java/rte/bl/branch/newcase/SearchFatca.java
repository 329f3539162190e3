/*
 * Answers a FATCA lookup from the amlo fatca table. A type starting with 0 returns the answer
 * stored for a temporary policy number. Any other type splits the second argument into an ID
 * number and a relation ID, then returns the status of another row for that ID whose status
 * disagrees, or an empty string. The table handle is shared by result and both helpers, so result
 * must open it first.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class SearchFatca extends Mrte {
Mrecord fatca;
	public static void main(String args[]){
		try{
			String s = (String)(new SearchFatca()).result(new String[]{args[0],args[1]});
			System.out.println("answer : "+s);
		}catch(Exception e){
			System.out.println("Exception : "+e.getMessage());
		}
	}
	
	public boolean paramOK(Object obj){
		return rte.CheckParam.checkStringArray(obj,2);
	}
	public Object result(Object obj) throws Exception{
		String[] arr = (String[])(obj);
		//--- arr[0] = type(0=tempPolicyNo, otherwise idNo)
		//--- arr[1] = policyNo / idNo
		String key = arr[0];
		String idNo = arr[1];

		fatca =CFile.opens("amlo","fatca");
		if(key.charAt(0)=='0')
			return checkByTempPolicyNo(idNo);
		return checkByIdNo(idNo);
	}
	String checkByTempPolicyNo(String tempPolicyNo){
		System.out.println("SearchFatca Type 0 : "+tempPolicyNo);
		if(fatca.equal(tempPolicyNo)) return fatca.get("answer");
		return "";
	}
	String checkByIdNo(String idNo){
		// The argument must be at least 13 characters long; the first 13 are the ID number and the
		// rest form the relation ID.
		String relationIdNo = idNo.substring(13);
		idNo = idNo.substring(0,13);
		String retVal = "";
		if(fatca.equal(relationIdNo)) retVal = fatca.get("status");
		boolean found;
		System.out.println("SearchFatca Type 1 : "+idNo+" : "+relationIdNo + " : "+retVal);
		fatca.start(1);
		found = fatca.equal(idNo);
		// Rows for the case itself, rows with the same status, and rows with status N while its
		// own status is blank are all skipped. For example, with its own status Y, a row with
		// status N returns N.
		while(found && fatca.get("idNo").equals(idNo)){
			System.out.println("                   : "+fatca.get("idNo")+" : "+fatca.get("referenceNo") + " : "+fatca.get("status"));
			if(fatca.get("referenceNo").equals(relationIdNo)){ //found itself
			} else if(retVal.equals(fatca.get("status"))){ //found other with same status
			} else if(retVal.trim().length()==0 && fatca.get("status").equals("N")){ //found new
			} else {
				return fatca.get("status");
			}
			found = fatca.next();
		}
		return "";
	}
}
