/*
 * Lists the informs of one branch whose receiveDate equals a given date, as a Vector of
 * six-element String arrays. The parameter is a string array of branch and date.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.underwrite.UNW;

public class RteInformReceive extends Mrte{
	
		
    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o,0);
    }
	
	public Object result(Object o) throws Exception  {
		String []s = (String [])o;
		String branch = s[0];
		String date = s[1];
		Vector answer = new Vector();
		Mrecord app = CFile.opens("cbranch","nbapplication");
		Mrecord insured = CFile.opens("cbranch","nbinsured");
		Mrecord inform = CFile.opens("cbranch","nbinform");
		// The scan uses index 3 from the first key not below branch+date and stops as soon as the
		// branch or the receiveDate changes.
		inform.start(3);
        BraSales sales = new BraSales();
		boolean iok = inform.equalGreat(branch+date);
		while(iok && inform.get("branch").compareTo(branch)== 0 && 
			M.cmps(date,inform.get("receiveDate")) == 0){
			String tempPolicyNo = inform.get("tempPolicyNo");
			// Informs whose application or insured record is missing are skipped without a
			// message.
			if(app.equal(tempPolicyNo) && insured.equal(tempPolicyNo)) {
			  String []informInfo = new String[6];
		//tempPolicyNo,insuredName,payDate,sendDate,informNo,sales
			  informInfo[0] = 
				inform.get("tempPolicyNo");	// temppolicyNo
			  informInfo[1] = UNW.getFullName(insured); // name
			  informInfo[2] = app.get("payDate"); // pay date
			  informInfo[3] = inform.get("sendDate"); // send date
			  informInfo[4] = inform.get("informNo").substring(4); // inform number without year
              // The sales name comes from the application's salesID.
              sales.getBySalesID(app.get("salesID"));
			  informInfo[5] = 
					  sales.getSnRec("firstName")+" "+
					  sales.getSnRec("lastName");
			answer.add(informInfo);
			}
			iok = inform.next();
		}
		return answer;
	}
}
