/*
 * Lists the staff of approved plans whose earliest check date falls in a requested month. For
 * every approve record with the requested approve ID, it scans the plan check entries of that
 * record's reference number, keeping the earliest start date and the latest end date. If the start
 * date's month matches, each staff entry for the reference becomes a row in a temporary file. The
 * result carries the temporary file name with code 0 once any reference qualified, code 1 if none
 * did, and the error message with code -1 on failure.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RtePlanApprove implements Task{
	Result result;
	Mrecord app, planChk, planstf;
	TempMasicFile temp = null;
	public Result execute(Object obj)
	{
		try
		{
			String[] field1={"referenceNo","seq","firstdate","lastdate","employee"};
			int[] len1={4,2,8,8,7};
			
			temp = new TempMasicFile("rptbranch", field1, len1);
			temp.keyField(true, true, new String[]{"referenceNo","seq"});
			temp.buildTemp();
			
			// Preset to code 1 so that a run without any qualifying reference still returns the
			// file name.
			result = new Result(temp.name(), 1);
			
			// sData[0] is the two-character month to match; sData[1] is the approve ID.
			String[] sData = (String[])obj;
			app = CFile.opens("approve@cbranch");
			planChk = CFile.opens("plancheck@cbranch");
			planstf = CFile.opens("planstaff@cbranch");
			
			Boolean isFound = null;
			app.start(1);
			System.out.println("sData[0] "+sData[0]);
			System.out.println("sData[1] "+sData[1]);
			// Start value above any eight-digit date, so the first check date always replaces it.
			int sum1 = 99999999;
			int sum2 = 0;
			String ref="", code="";
			isFound = app.equalGreat(sData[1]);
			// Continues while the approve ID matches.
			while(isFound && app.get("approveID").equals(sData[1])){
			sum1 = 99999999;
			sum2 = 0;
				isFound = planChk.equalGreat(app.get("referenceNo"));
				while(isFound && planChk.get("referenceNo").equals(app.get("referenceNo"))){
					
					// The date field holds two eight-digit dates: the first eight characters are
					// the start, the next eight the end.
					if(M.ctoi(planChk.get("date").substring(0, 8)) < sum1){
						sum1 = M.ctoi(planChk.get("date").substring(0, 8));
						ref = planChk.get("referenceNo");
						code = planChk.get("seq");
					}
					if(M.ctoi(planChk.get("date").substring(8, 16)) > sum2)
						sum2 = M.ctoi(planChk.get("date").substring(8, 16));		
					
					isFound = planChk.next();
				}
				int date = 0;
				// Characters 4 and 5 of the eight-digit earliest start are compared with the
				// requested month.
				if(M.itoc(sum1).substring(4, 6).equals(sData[0])){
					isFound = planstf.equalGreat(ref); 
					while(isFound && planstf.get("referenceNo").equals(ref)){
						temp.set("referenceNo", planstf.get("referenceNo"));
						temp.set("seq", planstf.get("seq"));
						temp.set("firstdate", M.itoc(sum1));
						temp.set("lastdate", M.itoc(sum2));
						temp.set("employee", planstf.get("employeeID"));
						temp.insert();
						isFound = planstf.next();
					}
					
					result = new Result(temp.name(), 0);
				}
				
				isFound = app.next();		
			}
			
		}
		catch(Exception e)
		{
			result = new Result(e.getMessage(), -1);						
		}

		return result;
	}
}
