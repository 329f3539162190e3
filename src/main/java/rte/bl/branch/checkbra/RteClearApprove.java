/*
 * Moves approve@cbranch records, read from great("0006") to the end, into approve2558@cbranch,
 * which is built first. The result is code 0 on success and 1 with the message on an exception.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * This rte is task for clear approve file and move it out to other file.
 */
public class RteClearApprove implements Task {
	public Result execute(Object o) {
		Result result;
		result = new Result("Start RteClearApprove",2);
		Mrecord fapp=null,f2558=null;
		try {
			fapp = CFile.opens("approve@cbranch");
			CFile.build("approve2558@cbranch");
			f2558 = CFile.opens("approve2558@cbranch");
			for (boolean avail=fapp.great("0006");avail;avail=fapp.next()) {
				// A record is deleted only when its insert succeeded, so a failed insert leaves it
				// in approve.
				if (f2558.insert(fapp.copy())) {
					fapp.delete();
				}
			}
			fapp.close();
			f2558.close();
			result = new Result("Clear approve ok.",0);
		} catch (Exception e) {
			result = new Result("ERROR clear approve : "+e.getMessage(),1);
		}
		return result;
	}
}
