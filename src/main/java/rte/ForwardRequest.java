package rte;

import manit.rte.Result;
import manit.rte.Task;

import utility.rteutility.PublicRte;

/**
 * Passes a request on to another server's task: the parameter is Object[] {server, task, param},
 * and the answer is that task's Result as it comes back.
 */
public class ForwardRequest implements Task
{
	public Result execute(Object param)
	{
		if (!CheckParam.checkObjectArray(param, 3) || !(((Object[])param)[0] instanceof String)
				|| !(((Object[])param)[1] instanceof String))
			return new Result("Invalid Parameter : Object[] {server, task, param}", -1);
		Object[] p = (Object[])param;
		return PublicRte.getResult((String)p[0], (String)p[1], p[2]);
	}
}
