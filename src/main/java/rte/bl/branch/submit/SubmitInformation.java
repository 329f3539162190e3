/*
 * Collects the submit rows for one policy and pay period across a chain of dsubmit files. Each
 * match is returned as a six-string array of rpNo, submitNo, sysDate, originalStatus,
 * currentStatus and typeOfPolicy.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SubmitInformation {
	
	SubmitInformation(){ }
	
	public static Vector doSearchByPolicyNo(String policyNo	,String payPeriod,String servicePoint) throws Exception {
		Vector vector = new Vector();
		
		Mrecord rec = null;
		// year starts as characters 2 and 3 of the system date, so a date beginning "2554" gives
		// "54". It goes through M.dec before each later name is built. The first file opened has
		// no year in its name.
		String year = DateInfo.sysDate().substring(2,4);
		String fileDsubmit = "dsubmit" + "@cbranch";
		// walk back through the yearly dsubmit files until one is missing
		while (CFile.isFileExist(fileDsubmit)){
			rec = CFile.opens(fileDsubmit);
			rec.start(1);
			boolean found = rec.equal(policyNo);
			System.out.println(" ---- >>> found :"+rec.get("tempPolicyNo"));
			while (found){
				// The scan ends at the first tempPolicyNo that differs. Only rows whose payPeriod
				// also matches are kept.
				if (!policyNo.equals(rec.get("tempPolicyNo")))
					break;
				if(payPeriod.equals(rec.get("payPeriod"))){
					System.out.println(" submitNo .: " + rec.get("submitNo")
					    + " - " + rec.get("currentStatus") + " " +  rec.get("originalStatus"));
					vector.addElement(
						new String[]{
							rec.get("rpNo"),
							rec.get("submitNo"),
							rec.get("sysDate"),
							rec.get("originalStatus") ,
							rec.get("currentStatus"),
							rec.get("typeOfPolicy")});
				}
				found = rec.next();
			}
			rec.close();
			year = M.dec(year);
			fileDsubmit = "dsubmit" + year + "@cbranch";
			System.out.println();
			System.out.println(" fileName :"+fileDsubmit);
		}
		System.out.println(" Ans :"+vector.size());
		return vector;
	}
	
	public static void main(String args[]) throws Exception{
		SubmitInformation si = new SubmitInformation();
		Vector v = si.doSearchByPolicyNo(args[0], args[1], args[2]);
		System.out.println(" -- >> Ans v = "+v.size());
	}


}
