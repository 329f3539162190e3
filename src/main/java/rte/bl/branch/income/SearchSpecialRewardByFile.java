/*
 * Report builder that copies every vret record of one branch for a given period into a temporary
 * keyed file and hands it to the report layer. makeReport reads user, server, report name, branch
 * and period from p and calls startSearch. startSearch builds the temp file, opens the period's
 * vret file and calls searchFileReward. The temp file is then copied under the report name and a
 * status of 1 is recorded. The temp file is closed in finally, even when a step fails.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;

public class SearchSpecialRewardByFile implements InterfaceRpt
{

  // fields -----------------------------------------------------------------
	Mrecord vretyymm;
	TempMasicFile temp;
	boolean remote = false;

	public SearchSpecialRewardByFile() throws Exception {

	}

  // p: usercode, appesrv, report name, branch, period
  public void makeReport(String p[]) throws Exception
	{
		System.out.println("args === "+p.length);
		String user = p[0];
		String appesrv = p[1];
		System.out.println("appesrv = "+appesrv);
		String report = p[2];
		System.out.println("filename = "+report);

		try {
		startSearch(p[3], p[4]);

		System.out.println("End startSearch process!  "+temp.fileSize());

    RteRpt.recToTemp(temp, report);
		System.out.println("write temp --> complete");

		RteRpt.insertReportStatus(appesrv, report, 1); // status
		System.out.println("write status report --> complete");
		} finally {
		if (temp != null)
			temp.close();
		}
	}


  //
  public void startSearch(String branch, String ymd) throws Exception
	{
		String fileName = "rptbranch";
		String fieldName[]      ={"name","depositNo","employeeID","positionName","rate","income","tax","premium","debt","netAmount"};
		int fieldLength[]	  	={50, 5, 7, 50, 4, 6, 5, 5, 9, 10};


		temp = new TempMasicFile(fileName, fieldName, fieldLength);
		String key[] = {"depositNo"};
		temp.keyField(false,false,key);
		temp.buildTemp();
		System.out.println("can buildTemp !!!");
		vretyymm = CFile.opens("vret" + ymd + "@cbranch");
		PublicRte.setRemote(remote);
		searchFileReward(branch);
	}

	public void searchFileReward(String branch) throws Exception
	{
		// Positions at the first key at or after branch and loops while the branch field still
		// matches, so only that branch's records are copied.
		boolean complete = vretyymm.equalGreat(branch);
		String sn[] = null;

		while(complete && vretyymm.get("branch").equals(branch)){

			sn = EmployeeInfo.searchEmployeeInfo(vretyymm.get("employeeID"), remote);

			// The name joins elements 5, 6 and 7 of the employee lookup array; the position uses
			// element 14 when it is not blank, otherwise element 2.
			temp.set("name", sn[5]+sn[6]+" "+sn[7]);
			temp.set("depositNo", vretyymm.get("depositNo"));
			temp.set("employeeID", vretyymm.get("employeeID"));
			if(sn[14].trim().length()==0)
				temp.set("positionName", sn[2]);
			else
				temp.set("positionName", sn[14]);
			System.out.println(" empId = "+vretyymm.get("employeeID")+" - "+sn[2]+" - "+sn[14]);
			temp.set("rate", vretyymm.get("rate"));
			temp.set("income", vretyymm.get("income"));
			temp.set("tax", vretyymm.get("tax"));
			temp.set("premium", vretyymm.get("premium"));
			temp.set("debt", vretyymm.get("debt"));
			temp.set("netAmount", vretyymm.get("netAmount"));
			temp.insert();
			complete = vretyymm.next();
		}
	}
}
