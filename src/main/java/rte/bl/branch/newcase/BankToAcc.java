/*
 * Writes a status report for daily underwrite records and runs adjustments for them. For each
 * branch in Branch.ADC_BRANCH and each sale type O, M and P, it scans the daily file for records
 * matching branch, sale type and day. For each record it either flags a TLP plan whose effective
 * date is after the run date, or runs an Adjustment on the temporary policy number held in the
 * matching application file. Each record yields one colon-separated line ending in a status,
 * appended to a file named by sale type and date.
 */
package rte.bl.branch.newcase;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.underwrite.BankAssure;

public class BankToAcc {

public static void main(String args[]){
	try{
		for (int c=0;c<Branch.ADC_BRANCH.length;c++){
			new BankToAcc(args[0],Branch.ADC_BRANCH[c],"O");
			new BankToAcc(args[0],Branch.ADC_BRANCH[c],"M");
			new BankToAcc(args[0],Branch.ADC_BRANCH[c],"P");
		}
	}catch(Exception e){
		e.printStackTrace();
		System.exit(1);
	}

}

public BankToAcc(String yymmdd,String branch,String salType) throws Exception{
	// Every branch of a run writes to the same file of its sale type and date, so lines are appended.
	FileOutputStream s = new FileOutputStream("banktoacc" + salType + yymmdd + ".save", true);
	try{
	Mrecord dailyFile  = CFile.opens("cunderwrite", "daily" + yymmdd.substring(0,6));
	// The first six characters of the date argument name the daily file, and the characters after
	// them are joined to branch and sale type to form the search key.
	String lookup = branch + salType + yymmdd.substring(6);
	boolean b = dailyFile.great(lookup);
	while(b){
		// Stop once a record's region, policy type and date no longer equal the key, so only this
		// branch, sale type and day are read.
		if ( (dailyFile.get("regionCode") + dailyFile.get("policyType") + dailyFile.get ("policyDate")).compareTo(lookup) != 0){
			break;
		}
		String appNo = dailyFile.get("policyNo");
		String yymm = dailyFile.get("yymm");
		String appYYMM = dailyFile.get("applicationNo");
		String brn = dailyFile.get("branch");
		String time = "";
		System.out.println("Check Condition : "+dailyFile.get("planCode")+" : "+dailyFile.get("effectiveDate")+" : "+yymmdd);
		if ( BankAssure.isTLPProduct(dailyFile.get("planCode")) &&  M.cmps(dailyFile.get("effectiveDate"),yymmdd)>0){
			s.write((appNo + ":" + yymm + ":" + appYYMM + ":" + brn + ":" + dailyFile.get("effectiveDate") + ":" + yymmdd + ":TITUS_effective_morethan_today").getBytes());
			s.write(13);
			s.write(10); 
		}else{
			String result = appNo + ":" + yymm + ":" + appYYMM + ":" + brn + ":" + dailyFile.get("difPrem") + ":";
			Mrecord appFile = CFile.opens("cunderwrite", "appln" + yymm);
			boolean h = appFile.equal(appYYMM);
			if (!h){
				result += "applicationNotFound";
			}else{
				String tempPolNo = appFile.get("tempPolicyNo").trim();
				// A blank or all-zero temporary policy number counts as absent and is reported as
				// NoTempPolicyNo.
				if ( tempPolNo.length() != 0 && (!M.itis(tempPolNo, '0')) ){	
					try{
						result += tempPolNo + ":";
						System.out.println("--->" + result);
						new Adjustment(false, tempPolNo);
						result += "Success";
					}catch(Exception e){
						result += "Ex" + e.getMessage();
					}
				}else{
					result += "NoTempPolicyNo";
				}
		}
		s.write(result.getBytes());
		s.write(13);
		s.write(10);
	  }
	  b = dailyFile.next();	
	}
	}finally{
		s.close();
	}
}
}
