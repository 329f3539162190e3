/*
 * Runs BuildAgentTmpOver.buildAgentTmpOver with the first element of a String[] parameter and
 * reports a Result: code 0 on success, and -1 with a message for any other parameter type or any
 * exception, including an empty array.
 */
package rte.bl.branch.batch.salesbenefit;

import manit.rte.Result;
import manit.rte.Task;

public class RteBuildAgentTmpOver implements Task
{

    public Result execute(Object parameter)
    {
        try
        {
			System.out.println(getClass().getName());
            if (parameter instanceof String[])
            {
                String[] params = (String[]) parameter;
                BuildAgentTmpOver obj = BuildAgentTmpOver.newInstance();
                obj.buildAgentTmpOver(params[0]);
                return new Result("BuildAgentTmpOver Successful", 0);
            } else
            {
                return new Result("Invalid Parameter", -1);
            }
        } catch (Exception e)
        {
            return new Result(e.getMessage(), -1);
        }
    }
}
