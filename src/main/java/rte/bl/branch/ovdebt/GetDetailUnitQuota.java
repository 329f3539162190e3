/*
 * Counts, for one maker and report month, the units whose score passes the quota, those that fail,
 * the units built in the month, and those lapsed and retired up to it. A unit's score is its osal
 * commissions minus the commission of each debt transaction on it, and OV.unitQuota judges that
 * score. The str file is opened twice so the nested scan of grandchildren keeps a cursor apart
 * from the scan of the maker's children.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.OV;
import utility.cfile.CFile;

public class GetDetailUnitQuota implements Task{
	
	public Result execute(Object parameter){
		Result result;
		String aResult[];
		try{
			if(!CheckParam.checkStringArray(parameter,2))
				result = new Result("Invalid Parameter", -1);
			else{
				String aArray[] = (String[])parameter;
				aResult = getDetailUnitQuota(aArray[0],aArray[1]);
				result = new Result(aResult,0);
			}
		}catch(Exception e){
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}
	//------------------------------------------------------------------------
	public String[] getDetailUnitQuota(String reportDate, String maker) throws Exception{
		System.out.println("start getDetailUnitQuota() ");
		String sCountBuild = "000";
		String sCountLapse = "000";
		String sCountQuotaOk = "000";
		String sCountQuotaBad = "000";
		String sCountRetire = "000";
		String perid = "00000000";

		String startDate = "000000";
		// The start month is five months before the report month: month 03 gives month 10 of the
		// previous year, and month 08 gives month 03 of the same year.
		if(M.cmps(reportDate.substring(4),"05")<=0)
			startDate = M.dec(reportDate.substring(0,4))+M.setlen(M.addnum(reportDate.substring(4),"07"),2);
		else
			startDate = reportDate.substring(0,4)+M.setlen(M.subnum(reportDate.substring(4),"05"),2);
		
		Mrecord strTemp = CFile.opens("str"+reportDate+"@ovdebt");
		strTemp.start(1);
		Mrecord str = CFile.opens("str"+reportDate+"@ovdebt");
		str.start(1);
		Mrecord osal = CFile.opens("osal"+reportDate+"@ovdebt");
		Mrecord dbnf = CFile.opens("debtbnf"+reportDate+"@ovdebt");
		Mrecord dtrn = CFile.opens("debttrn"+reportDate+"@ovdebt");
		dtrn.start(2);

		Mrecord buildUnit = CFile.opens("buildunit@cbranch");
		
		boolean found = str.equal(maker);
		while (found&&M.cmps(str.get("parstrid"),maker)==0){
			String makerType = str.get("strid");
			// The last child with 'A' at index 9 sets perid; if there is none, perid stays all
			// zeros and the build and lapse counts are skipped.
			if(makerType.charAt(9)=='A') perid = makerType.substring(1,9);
			boolean foundCode = strTemp.equal(makerType);
			while(foundCode&&(M.cmps(strTemp.get("parstrid"),makerType))==0){
				// Only grandchildren with V, A or T at index 9 are scored and counted.
				if("VAT".indexOf(strTemp.get("strid").charAt(9))>=0){
					String score = "0.00";
					if(osal.equal(strTemp.get("strid"))){
						// icom and ocom are summed to two decimals; a unit missing from osal
						// starts at 0.00.
						score = M.addnum(osal.get("icom"),osal.get("ocom"),2);
					}
					String transno = "00000";
					boolean unitFound = dbnf.great(strTemp.get("strid"));
					while (unitFound && M.cmps(dbnf.get("strid"),strTemp.get("strid"))==0){
						// Commission is subtracted once per run of equal transno values, since
						// only the previous transno is remembered.
						if (M.cmps(dbnf.get("transno"),transno)!=0){
							transno = dbnf.get("transno");
							if(dtrn.equal(transno)){
							System.out.println("-dtrn.commission=" + dtrn.get("commission"));
								score = M.subnum(score,dtrn.get("commission"),2);
							}
						} 
						unitFound = dbnf.next();
					}
					// Each scored unit raises exactly one of the ok and bad counters, which are
					// three-digit strings stepped by M.inc.
					if(OV.unitQuota(strTemp.get("branch"),score,reportDate)){
						sCountQuotaOk = M.inc(sCountQuotaOk);
					}else{
						sCountQuotaBad = M.inc(sCountQuotaBad);
					}
				}
				foundCode = strTemp.next();
			}
			found = str.next();
		}
		System.out.println("perid=" + perid);
		if (!M.itis(perid,'0')){
			// count units built in the report month
			buildUnit.start(0);		
			found = buildUnit.equal(perid+reportDate);		
			while(found && M.cmps(buildUnit.get("gPersonIDBuild"),perid)==0 && M.cmps(buildUnit.get("appointMonth"),reportDate) == 0) {
				sCountBuild = M.inc(sCountBuild);
				found=buildUnit.next();

			}// while buildUnit
			
			// count units lapsed from the start month up to the report month
			buildUnit.start(1);		
			found = buildUnit.equalGreat(perid+startDate);		
			while(found && M.cmps(buildUnit.get("gPersonIDLapse"),perid)==0 && M.cmps(buildUnit.get("appointMonth"),reportDate) <=0) {
				// A lapse row retired by the report month raises both the lapse and the retire
				// counters.
				if (M.cmps(buildUnit.get("retireMonth"),reportDate) <= 0){
					sCountLapse = M.inc(sCountLapse);
					sCountRetire = M.inc(sCountRetire);
				}
				found=buildUnit.next();
			}// while buildUnit
		}
		
		
		strTemp.close();
		str.close();
		osal.close();
		dbnf.close();
		dtrn.close();
		buildUnit.close();
		// Counts are returned in the order build, quota ok, quota bad, retire.
		return (new String[]{sCountBuild,sCountQuotaOk,sCountQuotaBad,sCountRetire});
	}
}
