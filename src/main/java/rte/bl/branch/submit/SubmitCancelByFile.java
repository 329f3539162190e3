/*
 * Builds a report of submit numbers for one branch and date. startSearch copies the submitNo of
 * each summaryvoucher row whose submitBranch plus submitDate matches into a temp file. makeReport
 * then passes that temp to RteRpt.recToTemp, records report status 1 and closes the temp.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class  SubmitCancelByFile implements InterfaceRpt {
	TempMasicFile temptoprint;

	public void makeReport(String[] args) throws Exception {

		System.out.println("args === " + args.length);
		// args holds, in order, the remote flag, report number, report name, branch and date;
		// startSearch joins the last two into its lookup key.
		String isRemote = args[0];
		String rptNo = args[1];
		String rptName = args[2];

		// Only the exact text "false" changes the remote setting; any other value leaves it
		// unchanged.
		if(isRemote.compareTo("false") == 0)
			PublicRte.setRemote(false);

		temptoprint = startSearch(args[3],args[4]);

		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(temptoprint, rptName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(rptNo, rptName, 1);
		temptoprint.close();

	}

	public TempMasicFile startSearch(String parameterBranch,String sdate)
		throws Exception{
		String[] fieldName={"submitNo"};
		int[] fieldLength={12};
		Mrecord v = null;
		v = CFile.opens("summaryvoucher@cbranch");
		TempMasicFile temp = new TempMasicFile("rptbranch", fieldName , fieldLength);
		temp.keyField(true, false, new String[]{"submitNo"});
		temp.buildTemp();
		// Index 1 is selected before equal. The loop re-checks branch plus date because next keeps
		// moving past the key.
		v.start(1);
		
		boolean peq=true;
		System.out.println("sdate.................."+sdate);
		peq = v.equal(parameterBranch+sdate);
		while (peq) {
			if(!((parameterBranch+sdate).compareTo(v.get("submitBranch") + v.get("submitDate")) == 0))
					break;
			temp.set("submitNo", v.get("submitNo"));
			temp.insert();
			peq = v.next();
		}
		v.close();
		
		return temp;
	}
}
