/*
 * Builds a report of the policies transferred in one branch on one date. It scans the month's
 * transfer-conclusion file from the key branch+date and resolves each policy's type, and for types
 * I, O or W it resolves a name, both through remote calls to blmaster. Policy number, name and
 * reason go into a temp file keyed by policy number. The rows are then handed to RteRpt and a
 * status is recorded: 1 when rows exist, 2 when none matched, 9 on any exception.
 */
package rte.bl.branch.book;

import java.util.Vector;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

/**
 *
 * มอบหมายงานให้ตัวแทนที่
 */
public class ReportAgentChangeDetail  implements InterfaceRpt{
	Mrecord _ftcon = null;
	TempMasicFile _ftemp;
	String[] _tmpfield = {"policyNo","name","reason"};
	String[] _key0 = {"policyNo"};
	int[] _tmplen = {8,80,1};

	public void makeReport(String[] aa) throws Exception{
		String remote = aa[0];
		String repKey = aa[1];
		String repNo = aa[2];
		String branch = aa[3];
		String date = aa[4];
		// new Boolean accepts "true" in any letter case; any other text, or null, turns remote
		// mode off.
		PublicRte.setRemote(new Boolean(remote).booleanValue());
		try{
			// The file name takes the first six characters of date, so a date such as 25530715
			// opens transferconclude255307@cbranch; a shorter date throws and ends as status 9.
			_ftcon = CFile.opens("transferconclude"+date.substring(0,6)+"@cbranch");
			_ftemp = new TempMasicFile(repKey,_tmpfield,_tmplen);
			_ftemp.setNoOfKey(1);
			_ftemp.setKey(0,false,false,_key0);
			_ftemp.buildTemp();
			boolean found = _ftcon.great(branch+date);
			while(found&&M.cmps(_ftcon.get("branch"),branch)==0&&M.cmps(_ftcon.get("date"),date)==0){
				System.out.println("Checking policyNo = "+_ftcon.get("policyNo")+"  date = "+_ftcon.get("date")
				        +"   reserve = "+_ftcon.get("reserve"));
				String agentName = "";
				String typePol = _ftcon.get("reserve");
				// A reserve that already holds a type skips the lookup; since indexOf with a
				// string tests for a substring, an empty reserve also counts as found here.
				if ("IOW".indexOf(typePol)<0){
					Result rs = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[] {
                	        "blmaster","rte.bl.master.FindTypePolicy",new String[]{_ftcon.get("policyNo")}});
					// If the lookup fails, typePol keeps the reserve value, which already failed
					// the IOW test, so the row is written with an empty name.
					if (rs.status() == 0) {
	            	    typePol = (String)rs.value();
	                }
				}
				System.out.println("Checking Passed FindTypePolicy ....... "+typePol);
				if ("IOW".indexOf(typePol)>=0){
					Result rs = PublicRte.getResult("blmaster","rte.ForwardRequest",new Object[] {
            	        "blmaster","rte.bl.master.FindMasterDetail",
            	        new String[]{typePol,_ftcon.get("policyNo"),"P"}});
					if (rs.status() == 0) {
						Vector[] resName = (Vector[])rs.value();
						Rname oName = new Rname();
						oName.defineLayout();
						oName.putBytes((byte[])resName[0].elementAt(2));
						// A numeric preName is a code turned into its abbreviation by
						// Prename.getAbb; otherwise the stored text is trimmed and used as is.
						String preName = M.numeric(oName.get("preName"))?Prename.getAbb(oName.get("preName")):oName.get("preName").trim();
						agentName = preName+oName.get("firstName").trim()+" "+oName.get("lastName").trim();
					}
					
				}
				System.out.println("Checking Passed FindNasterDetail ...... "+agentName);
				
				_ftemp.set(' ');
				_ftemp.set("policyNo",_ftcon.get("policyNo"));
				_ftemp.set("name",agentName);
				_ftemp.set("reason",_ftcon.get("reason"));
				_ftemp.insert();
				found = _ftcon.next();
			}
			if(_ftemp.fileSize()!=0){
				RteRpt.recToTemp(_ftemp,repNo);
				RteRpt.insertReportStatus(repKey,repNo,1);
			}
			else RteRpt.insertReportStatus(repKey,repNo,2);
		}catch(Exception e){
			System.out.println("Error >>> "+e.getMessage());
			RteRpt.insertReportStatus(repKey,repNo,9);
		}finally{
			if (_ftcon != null)
				_ftcon.close();	
		}
	}
}
