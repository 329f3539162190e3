/*
 * Sets the receiveDate on the nbinform record keyed by branch plus informNo and writes a remark
 * through InsertRemark. The parameter is a string array of branch, informNo, receiveDate, userID
 * and remark. The two cases differ in remark text and in whether NBPending is told the documents
 * arrived.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.NBPending;

/**
 *
 * Updates the receiveDate of a branch inform and records a remark.
 */
 public class RteInformProcess extends Mrte{

    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o,0);
    }
	
	public Object result(Object o) throws Exception{
		String []s = (String [])o;
		String branch = s[0];
		String informNo = s[1];
		// result reads five elements, so the array must have at least five.
		String receiveDate = s[2];
		String userID = s[3];
		String remark = s[4];
		Mrecord form = CFile.opens("cbranch","nbinform");
		if(!form.equal(branch+informNo))
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3"));
		// In this case the remark body is the caller's remark alone and NBPending is not called.
		if(M.itis(receiveDate,'9')){   // receive date made of nines only
			form.set("receiveDate",receiveDate);
			form.update();
				String []ss = new String[5];
				ss[0] = form.get("tempPolicyNo");
				ss[1] = userID;
				ss[2] = M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00e1\u00a8\u00e9\u00a7\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3");
				ss[2] += "("+branch+"-"+informNo.substring(4)+
						 "/"+informNo.substring(0,4)+")";
				ss[3] = remark;
				(new InsertRemark()).result(ss);                
		}
        else{
			form.set("receiveDate",receiveDate);
			form.update();
			String []ss = new String[5];
			ss[0] = form.get("tempPolicyNo");
			ss[1] = userID;
			ss[2] = M.stou("\u00c3\u00d1\u00ba\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3");
			ss[2] += "("+branch+"-"+informNo.substring(4)+
					 "/"+informNo.substring(0,4)+")";
			// The body starts with a fixed text and the formatted receiveDate, then the caller's
			// remark on the next line.
			ss[3] = M.stou("\u00c3\u00d1\u00ba\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ") +DateInfo.formatDate(1,receiveDate)+"\n";
			ss[3] += remark;
			(new InsertRemark()).result(ss);            
            // Only the case that is not all nines notifies NBPending.
            NBPending.branchReceiveDoc(form.get("tempPolicyNo"), informNo, branch);
        }
		return null;
	}
		
}
