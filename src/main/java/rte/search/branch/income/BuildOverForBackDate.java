package rte.search.branch.income;

import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.rteutility.LocalTask;

/**
 * BuildOver run again for a month back in time: String[] {branch, month, monthlyFlag,
 * startSubmitNo, endSubmitNo} hands {month, monthlyFlag} to BuildOver in this process, which
 * rebuilds that month's over, spprem and overtrainee totals; the build covers the whole month, the
 * branch and submit numbers narrow nothing.
 */
public class BuildOverForBackDate implements Task
{
	public Result execute(Object parameter)
	{
		if (!CheckParam.checkStringArray(parameter, 5))
			return new Result("Invalid Parameter", -1);
		String[] p = (String[])parameter;
		return LocalTask.exec("rte.search.branch.income.BuildOver", new String[] {p[1], p[2]});
	}
}
