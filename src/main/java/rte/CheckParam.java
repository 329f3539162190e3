package rte;

/** Checks the shape of a task's parameter: an array of the given length (0 = any length). */
public class CheckParam
{
	public static boolean checkStringArray(Object param, int length)
	{
		return param instanceof String[] && (length == 0 || ((String[])param).length == length);
	}

	public static boolean checkObjectArray(Object param, int length)
	{
		return param instanceof Object[] && (length == 0 || ((Object[])param).length == length);
	}
}
