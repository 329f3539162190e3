/*
 * Builds report rows of dividend payments for policies in branches after "798" up to "799" whose
 * planCode lies between "21" and "28". It walks the policy master on key 2 and copies every
 * dividend row of each qualifying policy into a temp file keyed by policyNo and payYear. It then
 * copies the temp file into the report set and records status 1, or 9 on failure.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchInitialDiv implements InterfaceRpt {
	TempMasicFile ftemp=null;
	String tmpfield[] 	= {"policyNo","payYear","payDate","amount","interest","payFlag"};
	String tmpkey[]	= {"policyNo","payYear"};
	int tmplen[]	= {8,2,8,8,7,1};
	Mrecord fmast,fdiv;

	public SearchInitialDiv(){

	}

	public void makeReport(String[] arguments) throws Exception {
		String userId    = arguments[0];
		String jobId     = arguments[1];
		String setName   = arguments[2];
		String parameter = arguments[3];

		try{
			fmast = CFile.opens("indmast@mstpolicy");
			fmast.start(2);
			fdiv = CFile.opens("dvmastindi@mstpolicy");

			ftemp=new TempMasicFile("bra799app",tmpfield,tmplen);
			ftemp.keyField(false,false,tmpkey);
			ftemp.buildTemp();

			// The scan starts after key "798" and stops at the first record whose branch compares
			// above "799".
			boolean loop = fmast.great("798");
			while( loop && M.cmps(fmast.get("branch"),"799") <=0 ) {

				if( M.cmps(fmast.get("planCode"),"21") >=0 && M.cmps(fmast.get("planCode"),"28") <=0 ) {
					// Starting at the first key greater than the policy number and continuing
					// while policyNo matches reads all of that policy's dividend rows in key
					// order.
					for( boolean payfound = fdiv.great(fmast.get("policyNo")); payfound && M.cmps(fmast.get("policyNo"),fdiv.get("policyNo")) ==0 ; payfound = fdiv.next() ) {
						ftemp.set(' ');
						ftemp.set("policyNo",fdiv.get("policyNo"));
						ftemp.set("payYear", fdiv.get("payYear"));
						ftemp.set("payDate", fdiv.get("payDate"));
						ftemp.set("amount",  fdiv.get("amount"));
						ftemp.set("interest",fdiv.get("interest"));
						ftemp.set("payFlag", fdiv.get("payFlag"));
						ftemp.insert();
					}
				}

				loop = fmast.next();
			}
			// Status 1 is recorded even when nothing was found; only a non-empty temp file is
			// copied.
			if( ftemp.fileSize() != 0) RteRpt.recToTemp(ftemp,setName);
			RteRpt.insertReportStatus(jobId,setName,1);

			try{
				fmast.close();
                fdiv.close();
				ftemp.close();
			}catch (Exception ee) {}
		}catch (Exception e) {
			System.out.println("ERROR in SearchInitialDiv : "+e.getMessage());
			RteRpt.insertReportStatus(jobId,setName,9);
			try{
				fmast.close();
                fdiv.close();
				ftemp.close();
			}catch (Exception e2) {}
		}
	}

}
