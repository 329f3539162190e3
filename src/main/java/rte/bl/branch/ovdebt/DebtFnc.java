/*
 * Fixed server names; tmpServer is where report temp files are built.
 */
package rte.bl.branch.ovdebt;

public class DebtFnc
{
	public static String tmpServer()
	{
		return "rptsales";
	}
	public static String appServer()
	{
		return "bra000app";
	}
	public DebtFnc(){}
}
