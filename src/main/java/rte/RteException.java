package rte;

/** A task's own failure: its message and the status the caller gets. */
public class RteException extends Exception
{
	private int status;

	public RteException(String message, int status)
	{
		super(message);
		this.status = status;
	}

	public int status()
	{
		return status;
	}
}
