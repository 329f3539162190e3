// Stand-in for the platform's task server (manit.rte): what a task hands back, status 0 = success.
package manit.rte;

import java.io.Serializable;

public class Result implements Serializable
{
	private Object value;
	private int status;

	public Result(Object value, int status)
	{
		this.value = value;
		this.status = status;
	}

	public Object value()
	{
		return value;
	}

	public int status()
	{
		return status;
	}
}
