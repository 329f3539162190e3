/*
 * Looks up a policy's receipt-control record and its master. Any type other than "I" or "W" is
 * treated as ordinary. When the master's payPeriod is at or past the receipt's, for example "0205"
 * against "0203", it logs the receipt to fnapayerror and returns true. It returns false when there
 * is no receipt, no master, or the master's period is behind.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class CheckMasterFile {

	public boolean checkFile(String policyType,String policyNo) throws Exception {
		boolean status = false;

	    Mrecord master  = CFile.opens("ordmast@mstpolicy");
	    Mrecord receipt = CFile.opens("orctrl@receipt");
	    
		if(policyType.equals("I")){
			master  = CFile.opens("indmast@mstpolicy");
			receipt = CFile.opens("irctrl@receipt");
		}else if(policyType.equals("W")){
			master  = CFile.opens("whlmast@mstpolicy");
			receipt = CFile.opens("wrctrl@receipt");
		}
		
		if(receipt.equal(policyNo)){
			System.out.println(" ---------------- >>> 1 ");
			if(!master.equal(receipt.get("policyNo"))){
				status = false;
				return status;
			}
			
			if(M.cmps(master.get("payPeriod"), receipt.get("payPeriod")) >= 0){
				insertCrossMaster(receipt.get("submitBranch"),receipt.get("sysDate"),policyType,receipt.get("policyNo"),receipt.get("rpNo"),receipt.get("payPeriod"));
				status = true;
			}
		}
		
		return status;
	}
	
	/**
	 * 
	 * @param branch
	 * @param sysDate
	 * @param policyType
	 * @param policyNo
	 * @param rpNo
	 * @param payPeriod
	 */
	public void insertCrossMaster(String branch,String sysDate,String policyType,String policyNo,String rpNo,String payPeriod) throws Exception{
		// Builds one fnapayerror row from the receipt's branch, date, type, policy, rp number and
		// pay period, and inserts it.
		int k = 0;
		
		Mrecord fnapayerror = CFile.openbuild("fnapayerror@cbranch");

		fnapayerror.set("branch", branch);
		fnapayerror.set("sysDate", sysDate);
		fnapayerror.set("policyType", policyType);
		fnapayerror.set("rpNo", rpNo);
		fnapayerror.set("policyNo", policyNo);
		fnapayerror.set("payPeriod", payPeriod);
		
		fnapayerror.insert();

	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		
		// Expects the policy type and the policy number as its two arguments.
		CheckMasterFile master = new CheckMasterFile();
		master.checkFile(args[0],args[1]);

	}

}
