/*
 * Clears the reserve mark "W" to a single blank in every record of spt<yyyymm>@cbranch. It runs as
 * a task whose only parameter is the period, or from main with the period as the first argument.
 * When the scan ends it returns "update successful"; the first failed update stops the scan.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BlSptReserveUpdate implements Task
{
    public Result execute(Object param)
    {
	String result = "";
	try
	{
	    System.out.println(this.getClass().getName());
	    // The cast comes before the check, so a param that is not a String[] throws here and
	    // becomes an error Result.
	    String[] params = (String[]) param;
	    if (CheckParam.checkStringArray(param,1))
	    {
		    result = updateReserve(params[0]);
	    }
	    else
		return new Result("Invalid Parameter",-1);
	}
	catch(Exception e)
	{
	    return new Result(e.getMessage(),-1);
	}
	return new Result(result,0);  
    }
    
    public String updateReserve(String yyyymm) throws Exception
    {
	String result = "";
	try
	{
	    Mrecord mSpt = CFile.opens("spt" + yyyymm + "@cbranch");
	    try
	    {
	    for (boolean b = mSpt.first(); b; b = mSpt.next())
	    {
		String reserve = mSpt.get("reserve");
		if (reserve.equals("W"))
		{
		    mSpt.set("reserve", " ");
		    // A failed update throws out of the loop. Records already updated stay changed, and
		    // the finally block still closes the file.
		    if (!mSpt.update())
			throw new Exception("update error: " + mSpt.lastError());
		    System.out.println("splitCode: " + mSpt.get("splitCode"));
		}
	    }
	    }
	    finally
	    {
		mSpt.close();
	    }
	    result = "update successful";
	}
	catch(Exception e)
	{
	    // The exception is rethrown with only its message, so execute reports it as a -1 Result.
	    throw new Exception(e.getMessage());
	}
	return result;
    }
    
    /**
     * for testing
     * @param args
     */
    public static void main(String[] args)
    {
	try
	{
	    BlSptReserveUpdate bu = new BlSptReserveUpdate();
	    String result = bu.updateReserve(args[0]);
	    System.out.println(result);
	}
	catch(Exception e)
	{
	    System.out.println(e.getMessage());
	}
    }
}
