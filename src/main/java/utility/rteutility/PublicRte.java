package utility.rteutility;

import manit.rte.RemoteTask;
import manit.rte.Result;

/** Runs a task on its server through the host (remote, the default) or in this process. */
public class PublicRte
{
	private static boolean remote = true;

	public static void setRemote(boolean isRemote)
	{
		remote = isRemote;
	}

	public static boolean getRemote()
	{
		return remote;
	}

	public static Result getResult(String server, String task, Object param)
	{
		if (remote)
			return new RemoteTask(server).exec(task, param);
		return LocalTask.exec(task, param);
	}

	public static Result getClientResult(String server, String task, Object param)
	{
		return getResult(server, task, param);
	}
}
