package rte.bl.branch.income;

import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.rteutility.LocalTask;

/**
 * The smart-agent FYC screen's update: String[] {period, remark, premium, extraPremium, sale
 * benefit, benefit rate, key of the tmpoversmart row} hands {"U", {period, remark, premium,
 * extraPremium, sale benefit, "", benefit rate, key}} to BlSmartAgentMaintainFyc in this process,
 * which keeps the row's history and updates it.
 */
public class BlUpdateSmartAgentMaintainFyc implements Task
{
	public Result execute(Object param)
	{
		if (!CheckParam.checkStringArray(param, 7))
			return new Result("Invalid Parameter", -1);
		String[] p = (String[])param;
		return LocalTask.exec("rte.bl.branch.income.BlSmartAgentMaintainFyc",
			new Object[] {"U", new String[] {p[0], p[1], p[2], p[3], p[4], "", p[5], p[6]}});
	}
}
