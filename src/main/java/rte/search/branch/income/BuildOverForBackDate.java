package rte.search.branch.income;

import manit.rte.Result;

import rte.CheckParam;

/**
 * BuildOver run again for a month back in time: String[] {branch, month, monthlyFlag,
 * startSubmitNo, endSubmitNo} rebuilds that month's over, spprem and overtrainee totals as BuildOver
 * does with {month, monthlyFlag}; the build covers the whole month, the branch and submit numbers
 * narrow nothing.
 */
public class BuildOverForBackDate extends BuildOver
{
	public Result execute(Object parameter)
	{
		if (!CheckParam.checkStringArray(parameter, 5))
			return new Result("Invalid Parameter", -1);
		String[] p = (String[])parameter;
		return super.execute(new String[] {p[1], p[2]});
	}
}
