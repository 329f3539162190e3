/*
 * Runtime service that returns the opening data for a new inform: for a tempPolicyNo string it
 * gives the insured's preName, firstName and lastName, the sales structure text from the
 * blcunderwrite service and the application's salesID, as a five-element array.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class RteInitInform extends Mrte{
    
    public boolean paramOK(Object o){
        return (o instanceof String);
    }
    
	public Object result(Object o) throws Exception  {
		String tempPolicyNo = o.toString();
		Mrecord app = CFile.opens("cbranch","nbapplication");
		// Both the application and the insured must exist; exit is called with the same message
		// for either.
		if(!app.equal(tempPolicyNo)){
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a4\u00d3\u00a2\u00cd\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8")); 
		} 
		Mrecord per = CFile.opens("cbranch","nbinsured");
		if(!per.equal(tempPolicyNo))
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a4\u00d3\u00a2\u00cd\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
		String []answer = new String[5];
		// set preName
		answer[0] = per.get("preName");
		// set firstName
		answer[1] = per.get("firstName");
		// set lastName
		answer[2] = per.get("lastName");
		// set sales structure
		Result result = PublicRte.getResult("blcunderwrite",
                "rte.bl.underwrite.urte.GetSaleStruct",tempPolicyNo);         
        // A nonzero status passes the remote service's message to exit.
        if(result.status() != 0)
            exit(result.value().toString());
		answer[3] = result.value().toString();
		// set salesID
		answer[4] = app.get("salesID");
		return answer;
	}

}
