/*
 * Given [branch, receipt number, CSC code], returns FALSE unless the receipt number lies in one of
 * the branch's ranges marked U, and null when no CSC code is given. Otherwise the CSC code is
 * mapped through the payroll files to a citizen ID. That ID then finds this branch's sales deposit
 * number and the license number, and the result is [depositNo, licenseNo], with either one null
 * when not found.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class CheckTrpCSC extends Mrte{

	public boolean paramOK(Object param){
		return CheckParam.checkStringArray(param,0);
	}

	public Object result(Object input)throws Exception{
		String[] param = (String[])input;
		String branch = param[0];
		String trpNo = param[1];
		String csc = param[2];
		if(!isCSCRp(branch,trpNo))
			return Boolean.FALSE;

		if(csc == null)
			return null;
		String citizenId = getCitizenID(csc);
		String depositNo = getDepositNo(branch,citizenId);
		String licenseNo = getLicense(citizenId);
		return new String[]{depositNo,licenseNo};
	}

	private String getLicense(String citizenId)throws Exception{
		if(citizenId == null)
			return null;
		Mrecord license = CFile.opens("license","license");
		if(license.equal(citizenId))
			return license.get("licenseNo");
		return null;
	}

	private String getDepositNo(String branch,String citizenId)throws Exception{
		if(citizenId == null)
			return null;
		Mrecord person = CFile.opens("sales","person");
		person.start(3);
		boolean equal = person.equal(citizenId);
		while(equal){
			if(person.get("citizenID").compareTo(citizenId) != 0)
				break;
			if(person.get("branchCode").compareTo(branch) == 0){
				return person.get("depositNo");
			}
			equal = person.next();
		}
		return null;
	}

	private String getCitizenID(String csc)throws Exception{
		Mrecord employee = CFile.opens("srvpayroll","employee");
		Mrecord person = CFile.opens("srvpayroll","person");

		// The person key is the first 10 characters of the employee's nameID.
		if(employee.equal(csc) && person.equal(employee.get("nameID").substring(0,10)))
			return person.get("referenceID");
		return null;
	}

	private boolean isCSCRp(String branch,String trpNo)throws Exception{
		Mrecord trpnum = CFile.opens("receipt","trprange");
		// Starts at the lowest key for this branch with flag U and reads ranges until the branch
		// or flag changes; the bounds are inclusive, so a trpNo equal to startTrp or endTrp
		// matches.
		boolean equalgreat = trpnum.equalGreat(branch+"U"+"00000");
		while(equalgreat){
			if(trpnum.get("branch").compareTo(branch) != 0)
				break;
			if(trpnum.get("used").compareTo("U") != 0)
				break;
			String startTrp = trpnum.get("startTrp");
			String endTrp = trpnum.get("endTrp");
			if( M.cmps(trpNo,startTrp) >= 0 && M.cmps(trpNo,endTrp) <= 0)
				return true;
			equalgreat = trpnum.next();
		}
		return false;
	}
}
