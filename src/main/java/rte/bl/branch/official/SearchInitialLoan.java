/*
 * Builds report rows of policy loans for policies in branches after "798" up to "799" with
 * planCode from "21" to "28". It follows the same master walk on key 2 as the dividend search but
 * takes at most one loan row per policy. Loans are fetched by exact policy number and written to a
 * temp file keyed by policyNo, which is then copied into the report set.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchInitialLoan implements InterfaceRpt {
	TempMasicFile ftemp=null;
	String tmpfield[] = {"policyNo","registerNo","loanDate","loanAmount","status","loanDueDate"};
	String tmpkey[]	= {"policyNo"};
	int tmplen[]	= {8,8,8,9,1,8};
	Mrecord fmast=null,floan=null;

	public SearchInitialLoan(){

	}

	/*
	 * status == 1 done
	 * status == 2 no record
	 * status == 9 error
	 */
	public void makeReport(String[] arguments) throws Exception {
		String userId    = arguments[0];
		String jobId     = arguments[1];
		String setName   = arguments[2];
		String parameter = arguments[3];

		try{
			fmast = CFile.opens("indmast@mstpolicy");
			fmast.start(2);
			floan = CFile.opens("loanindind@mstpolicy");

			ftemp=new TempMasicFile("bra799app",tmpfield,tmplen);
			ftemp.keyField(false,false,tmpkey);
			ftemp.buildTemp();

			boolean loop = fmast.great("798");
			while( loop && M.cmps(fmast.get("branch"),"799") <=0 ) {

				if( M.cmps(fmast.get("planCode"),"21") >=0 && M.cmps(fmast.get("planCode"),"28") <=0 ) {

					// Only an exact policy-number hit is copied, so a policy without a loan adds
					// no row.
					if( floan.equal(fmast.get("policyNo")) ) {
						ftemp.set(' ');
						ftemp.set("policyNo",floan.get("policyNo"));
						ftemp.set("registerNo",floan.get("registerNo"));
						ftemp.set("loanDate",floan.get("loanDate"));
						ftemp.set("loanAmount",floan.get("loanAmount"));
						ftemp.set("status",floan.get("status"));
						// The loan file's dueDate is stored under the temp field name loanDueDate.
						ftemp.set("loanDueDate",floan.get("dueDate"));
						ftemp.insert();
					}
				}
				loop = fmast.next();
			}

			// An empty temp file is not copied and is reported with the no-record status instead
			// of done.
			if( ftemp.fileSize() != 0) {
				RteRpt.recToTemp(ftemp,setName);
				RteRpt.insertReportStatus(jobId,setName,1);
			}else{
				RteRpt.insertReportStatus(jobId,setName,2);
			}

			try{
				fmast.close();
					floan.close();
					ftemp.close();
				}catch (Exception ee) {}
		}catch (Exception e) {
			System.out.println("ERROR in SearchInitialLoan : "+e.getMessage());
			RteRpt.insertReportStatus(jobId,setName,9);
			try{
				fmast.close();
				floan.close();
				ftemp.close();
			}catch (Exception e2) {}
		}
	}

}
