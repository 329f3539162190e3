package utility.rteutility;

import manit.rte.Result;
import manit.rte.Task;

/** Runs a task by class name in this process. */
public class LocalTask
{
	public static Result exec(String task, Object param)
	{
		try {
			Task t = (Task)Class.forName(task).newInstance();
			return t.execute(param);
		} catch (Exception e) {
			return new Result(task + ": " + e, -1);
		}
	}
}
