/*
 * Builds a branch report of receipt records for each requested status over a half-month period,
 * copying matching trpctrl records into a temp file keyed by status and receipt number. makeReport
 * reads the remote flag, user, report, branch, end date and status codes from args, then calls
 * getData for every status and day. getData looks up holder names through getName for some
 * statuses. The filled temp file is passed to RteRpt and the report status is recorded.
 */
package rte.bl.branch.receipt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class GetTRPByStatusByFile implements InterfaceRpt{

	Mrecord trec = null;
	TempMasicFile tempstafo = null;
	
	public void makeReport(String[] args) throws Exception{
	    System.out.println("args === "+args.length);
	    for(int i=0;i<args.length;i++){
	        	System.out.println("args "+i+" ----  "+args[i]);
	    }
		if(args[0].compareTo("false")==0){
			PublicRte.setRemote(false);
		}else{
			PublicRte.setRemote(true);
		}
		
		String userId = args[1];
		String reportId = args[2];
		trec = CFile.opens("trpctrl@receipt");

		// field and len are instance initializers, so they are set before makeReport runs.
		tempstafo = new TempMasicFile("rptbranch",field,len);
		tempstafo.keyField(false,false,new String[] {"status","rpNo"});
		tempstafo.buildTemp();
		
		String branchId = args[3];

		String endDate = args[4];
		
		String teamStatus = args[5];
		
		// the period starts on the 1st when it ends on the 15th, otherwise on the 16th
		String startDate;
		String tstatus;
		// The first six characters are the month prefix and substring(6) is the day: an end of
		// "25670315" gives a start of "25670301", and "25670331" gives "25670316".
		if(endDate.substring(6).compareTo("15")==0){
			startDate =endDate.substring(0,6)+"01";
		}
		else{
			startDate =endDate.substring(0,6)+"16";
		}

		// Each character is one status code, so "HQ" scans the whole period twice.
		for(int i=0;i<teamStatus.length();i++){
			tstatus = teamStatus.substring(i,i+1);
			System.out.println("tstatus..........."+tstatus);

			for(String d = startDate; d.compareTo(endDate) <=0; d = M.nextdate(d,1)){
				getData(tstatus,d,branchId);
			}
		}
		
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(tempstafo, reportId);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(userId, reportId, 1);
		tempstafo.close();
	}
	
	//TEMP DEFINITION
	String[] field = new String[] { 
		"status",
		"rpNo",
		"policyNo",
		"name"
	};
	int[] len = new int[] { 
		1,
		12,
		8,
		80
	};

	
	
	
	private void getData(String tstatus, String d, String branchId) {
		boolean found;
		trec.start(4);
		// The scan runs while status, date and the first three branch characters still match the
		// key, so a branchId of any other length matches nothing.
		for(found = trec.equalGreat(tstatus+d+branchId);
			found && (tstatus+d+branchId).compareTo(trec.get("currentStatus")+trec.get("statusDate")+trec.get("branch").substring(0,3)) == 0 ;
			found = trec.next()){
			tempstafo.set(' ');
			// get information !
			System.out.println(" Tester --------"+"trec.currentStatus : trec.rpNo :"+trec.get("rpNo"));
			// C and Z are both reported as C.
			if("CZ".indexOf(trec.get("currentStatus"))>=0){
				tempstafo.set("status","C");
				
			}else{
				tempstafo.set("status",trec.get("currentStatus"));
			}
			tempstafo.set("rpNo", trec.get("rpNo"));
			tempstafo.set("policyNo", trec.get("policyNo"));
			// Other statuses keep the blank name left by set(' ').
			if("HQX".indexOf(tempstafo.get("status"))>=0){
				tempstafo.set("name", getName(trec.get("policyNo")));
			}
									
			tempstafo.insert();
			
		}
		System.out.println("temp to print---"+tempstafo.fileSize());
	}
	
	
	/**
	 * The three policy masters are tried in order and the first hit wins; a miss or any exception
	 * yields "".
	 */
	private String getName(String policyNo) {
		try{
			Mrecord p=null;
			Mrecord pers = CFile.opens("ordmast@mstpolicy");
			if(pers.equal(policyNo)){
				p = pers;
			}
			else{
				pers = CFile.opens("whlmast@mstpolicy");
				if(pers.equal(policyNo)){
					p = pers;
				}
				else{
					pers = CFile.opens("indmast@mstpolicy");
					if(pers.equal(policyNo))
						p = pers;
					else
						p = null;
				}
			}
			if(p==null)
				return "";

			pers = CFile.opens("name@mstperson");
			if(pers.equal(p.get("nameID"))){
				return Prename.getAbb(pers.get("preName").trim())+ pers.get("firstName").trim()+" "+pers.get("lastName").trim(); 
			}else 
				return "";
		}catch (Exception e){
			return "";
		}
	}
	
	
}
