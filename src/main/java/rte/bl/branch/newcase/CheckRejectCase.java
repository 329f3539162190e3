/*
 * Compares an underwriting application against the insured data the MCA files hold for the same
 * policy number and reports name or ID differences. result first checks that the policy and its
 * insured record exist in both the branch and MCA application files, and returns an empty Vector
 * if any is missing. A sex or birth date mismatch triggers callMCA and still returns empty, while
 * a name or ID mismatch yields a single String[] entry.
 */
package rte.bl.branch.newcase;

import java.io.FileOutputStream;
import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class CheckRejectCase extends Mrte{

	FileOutputStream fout;

	public boolean paramOK(Object param){
		return param instanceof String;
	}

	public Object result(Object input)throws Exception{
		System.out.println("========== CheckRejectCase ==========");
		String policyNo=(String)input;
		// The MCA insured record supplies the values compared below; the branch insured record
		// fins is only checked for existence.
		Mrecord nbapp = Masic.opens("nbapplication_mca@cumis");
		Mrecord nbins = Masic.opens("nbinsured_mca@cumis");

		Mrecord fnba = Masic.opens("nbapplication@cbranch");
		Mrecord fins = Masic.opens("nbinsured@cbranch");

		fnba.start(1);
		nbapp.start(1);

		Vector<String[]> lstNo = new Vector<String[]>();
		if(!fnba.equal(policyNo))
			return lstNo;
		if(!fins.equal(fnba.get("tempPolicyNo")))
			return lstNo;

		if(!nbapp.equal(policyNo))
			return lstNo;
		if(!nbins.equal(nbapp.get("tempPolicyNo")))
			return lstNo;

		// The underwriting application file is split by month, so its name is built from the
		// branch record's yymm.
		Mrecord appln = CFile.opens("appln"+fnba.get("yymm")+"@cunderwrite");
		if(appln.equal(fnba.get("applicationNo"))){
			System.out.println("equal applicationNo");
			if(!appln.get("sex").equals(nbins.get("sex")) ||
			   !appln.get("birthDate").equals(nbins.get("birthDate"))){
			
				System.out.println("Different  sex || birthDate");
				callMCA(fnba.get("tempRpNo"),fnba.get("salesID"));
				return lstNo;
			}			
			if(!appln.get("firstName").equals(nbins.get("firstName")) ||
			   !appln.get("lastName").equals(nbins.get("lastName")) ||
			   !appln.get("idNo").equals(nbins.get("idNo"))){
			
				System.out.println("Different  firstName || lastName || idNo");

				// tId stays empty when the ID numbers agree, so the third element of the entry
				// only carries an ID that differs.
				String tId = "";
				if(!appln.get("idNo").equals(nbins.get("idNo"))){
					tId = appln.get("idNo");
					System.out.println("idNo : "+tId);
				
				}				

				// =========== Add String First,Last Name,idNo,RecordDate =============
				String[] to={appln.get("firstName"),appln.get("lastName"),tId,fnba.get("recordDate")};
				lstNo.addElement(to);
				System.out.println("addElement");
			}
		}
		return lstNo;
	}

	public void callMCA(String tempRpNo,String salesId){
		// Runs CheckCallMCA in the blcunderwrite service with the temp receipt number, the sales
		// ID and "sum"; the outcome is only printed.
		Result result = PublicRte.getResult(
			"blcunderwrite",
			"rte.bl.branch.newcase.CheckCallMCA",
			new String[]{
				tempRpNo,
				salesId,
				"sum",
			});
		System.out.println("Status : : : "+result.status());
		System.out.println("Value  : : : "+result.value());
	
	}

	void writeText(String str)throws Exception{
		fout.write(M.utos(str));
		fout.write(13);
		fout.write(10);
	}

	public static void main(String[] args)throws Exception{
		CheckRejectCase call = new CheckRejectCase();
		Object result = call.result(args[0]);
		result.toString();
	}
}
