package rte;

import manit.rte.Result;
import manit.rte.Task;

/**
 * Base of the tasks that check their parameter (paramOK) and then compute their value (result).
 * exit stops a task with a message and a status that go back to the caller.
 */
public abstract class Mrte implements Task
{
	public abstract boolean paramOK(Object param);

	public abstract Object result(Object param) throws Exception;

	public Result execute(Object param)
	{
		try {
			if (!paramOK(param))
				return new Result("Invalid Parameter", -1);
			return new Result(result(param), 0);
		} catch (RteException e) {
			return new Result(e.getMessage(), e.status());
		} catch (Exception e) {
			return new Result(e.getMessage() == null ? e.toString() : e.getMessage(), -1);
		}
	}

	public static void exit(String message) throws RteException
	{
		exit(message, 1);
	}

	public static void exit(String message, int status) throws RteException
	{
		throw new RteException(message, status);
	}
}
