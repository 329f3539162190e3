/*
 * Builds a report temp file listing each branch code and name from the common branch table, writes
 * it to the file named in the arguments, and records report status 1. The branch table is opened
 * when the object is created. The temp file exists only after startSearch, which makeReport calls
 * before writing.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class LoadAllBranchByFile  implements InterfaceRpt {
    Mrecord branchfile = CFile.opens("brafile@commontable");
    TempMasicFile branch;

	public LoadAllBranchByFile() throws Exception { 
		System.out.println(branchfile.first());
	}
	
	public void makeReport(String[] args) throws Exception {		
		System.out.println("makReportLoadAllBranchByFile");
		System.out.println("args === "+args.length);
        int j=0;
        // args needs at least three entries: the report code, the value passed on to
        // insertReportStatus, and the output file name.
        String reportCode = args[j++];
        String appesrv    = args[j++];
        System.out.println("appesrv = "+appesrv);
        String filename = args[j++];
        System.out.println("filename = "+filename);

		startSearch();
		System.out.println("End startSearch process! ");

        RteRpt.recToTemp(branch,filename);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(appesrv,filename,1);
        System.out.println("write status report --> complete");
    }
   
	public void startSearch() throws Exception {

        String[] fieldName = {"branchCode", "branchName"};
        // Widths follow fieldName by position: branchCode gets 3 and branchName gets 30.
        int[]    fs    =      {      3,         30};

        branch = new TempMasicFile("rptbranch", fieldName, fs);
        branch.keyField(false,false,new String[]{"branchCode"});
        branch.buildTemp();
        System.out.println("can buildTemp !!!");

		for( boolean s = branchfile.first(); s;s  = branchfile.next() ){
			branch.set("branchCode",branchfile.get("branch"));
			branch.set("branchName",branchfile.get("branchName"));

			branch.insert();
		}
		System.out.println("branch.filesize() = "+branch.fileSize());


	}
}
