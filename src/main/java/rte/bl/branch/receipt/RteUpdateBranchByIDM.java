/*
 * Moves a receipt control record to a new submit branch, matching the id first in the orctrl file
 * and then in the irctrl file, and reports the old and new branch. Only the first file with a
 * matching key is updated.
 */
package rte.bl.branch.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteUpdateBranchByIDM implements Task
{
	public Result execute(Object arg)
	{
		// The argument must be a String array holding branch then id; a bad cast or short array
		// throws here, outside the try, so it reaches the caller.
		String[] values = (String[]) arg;
		String branch = values[0];
		String id = values[1];
		try
		{
			Mrecord orRecord = CFile.opens("orctrl@receipt");
			Mrecord irRecord = CFile.opens("irctrl@receipt");

			String oldBranch = "";
			boolean found = false;

			if (orRecord.equal(id))
			{
				oldBranch = orRecord.get("submitBranch");
				orRecord.set("submitBranch",branch);
				orRecord.update();
				found = true;
			}
			else if (irRecord.equal(id))
			{
				oldBranch = irRecord.get("submitBranch");
				irRecord.set("submitBranch",branch);
				irRecord.update();
				found = true;
			}
			// Not found if the id matched neither record; a blank stored branch is still updated.
			if (!found)
			{
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00e0\u00ca\u00c3\u00e7\u00a8\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8 ( " + id + " )"));
			}

			return new Result(M.stou(id + " \u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00ca\u00d2\u00a2\u00d2\u00a8\u00d2\u00a1 " + oldBranch + " \u00e0\u00bb\u00e7\u00b9 " + branch),0);
		}
		catch(Exception e)
		{
			// Any failure, including the not-found case, returns its message with code 2 instead
			// of code 0.
			return new Result(e.getMessage(),2);
		}
	}
}
