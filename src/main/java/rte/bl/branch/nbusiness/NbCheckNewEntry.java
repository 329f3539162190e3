/*
 * Checks that a new entry may be submitted against a temporary receipt. The receipt record fetched
 * by appNo must pass NbProcess.checkTempRpForSubmit, the agent's submit record must have
 * salesStatus N, and getSnSales must not end in G. The license must also exist and not be past
 * expireDate. Each failed check calls exit with a message; when all checks pass the method returns
 * null.
 */
package rte.bl.branch.nbusiness;

import layout.branch.Rsalesubmit;

import manit.M;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.sales.BraSales;
import utility.support.DateInfo;

public class NbCheckNewEntry extends Mrte
{
	static final long serialVersionUID = 20120423;

	public boolean paramOK(Object arg)
	{
		return CheckParam.checkStringArray(arg, 0);
	}

	public Object result(Object arg)
	throws Exception
	{
		// Reads indices 0 and 2 to 5, so the array needs at least six entries; index 1 is not
		// read.
		String arr[] = (String [])arg;

		String appStatus = arr[0] ;
		String appNo = arr[2] ;
		String branchCode = arr[3];
		String depNo = arr[4];
		String licenseNo = arr[5];
				
		Record nbRec;
			
		// if error call exit()
			
		nbRec = NbProcess.tempRpRecord(appNo);
		NbProcess.checkTempRpForSubmit(appNo, nbRec);
		Rsalesubmit rsalesubmit;
		BraSales objSales = new BraSales();
		
		// Only an exact U picks getULSaleSubmit; any other status, including a lowercase u, uses
		// getSaleSubmit.
		if(appStatus.compareTo("U") == 0){
			rsalesubmit = objSales.getULSaleSubmit(branchCode,depNo);
		}else{
			rsalesubmit = objSales.getSaleSubmit(branchCode, depNo);
		}
		objSales.getByDepositNo(branchCode,depNo);
	
		if(rsalesubmit.get("salesStatus").compareTo("N") != 0)  {
			exit(M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00b5\u00d1\u00c7\u00e1\u00b7\u00b9\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00b4\u00e9"));
		}
		
		
		if(objSales.getSnSales("B", "strID").endsWith("G")){
			exit(M.stou("\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00cb\u00b9\u00e8\u00c7\u00c2\u00a2\u00d2\u00b4\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00a2\u00cd\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec"));
		}

		// chek ใบอนุญาต
		Record rLicense = NbProcess.licenseByLicenseNo(licenseNo);
		if(rLicense == null) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5"));
		
		// check วันใบอนุญาตว่าหมดอายุไหม
		if(M.cmps(DateInfo.sysDate(), rLicense.get("expireDate")) > 0){
			// Only a positive M.cmps result rejects, so a license whose expireDate compares equal
			// to today's date still passes.
			exit(M.stou("\u00e3\u00ba\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5\u00cb\u00c1\u00b4\u00cd\u00d2\u00c2\u00d8\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00b4\u00e9"));
		}
	
		return null;
	}
}
