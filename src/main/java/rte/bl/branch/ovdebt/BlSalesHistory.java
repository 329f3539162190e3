/*
 * Runs as a task that takes a period, a branch and a sales code, finds the sales ID in that
 * period's over file, and returns the raw bytes of that person's history records. Records come
 * from history@sales when the ID is in person@sales, or else from oldhistory@sales when it is in
 * oldperson@sales. When the over lookup or both person lookups fail, the list is empty.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * search history, oldhistory file records of the sales person found by branch and code in over file
 */
public class BlSalesHistory implements Task
{
    public Result execute(Object param)
    {
	try
	{
	    System.out.println(this.getClass().getName());
	    if (param instanceof String[])
	    {
		String[] str = (String[])param;
		// The array needs at least three elements in the order period, branch, code; a shorter
		// array throws, and the catch turns that into an error Result.
		return new Result(getHistory(str[0],str[1],str[2]),0);
	    }
	    else
		return new Result("Invalid Parameter",-1);
	}
	catch(Exception e)
	{
	    return new Result(e.getMessage(),-1);
	}
    }
    
    public ArrayList<byte[]> getHistory(String periodYYYYMM,String salesBranch,String salesCode)throws Exception
    {
	ArrayList<byte[]> alHistory = new ArrayList<byte[]>();
	Mrecord mOver = CFile.opens("over"+periodYYYYMM+"@cbranch");
	Mrecord mPerson = CFile.opens("person@sales");
	Mrecord mOldPerson = CFile.opens("oldperson@sales");
	Mrecord mStr = CFile.opens("history@sales");
	Mrecord mOldStr = CFile.opens("oldhistory@sales");
	// The over file is keyed by branch followed by sales code, so both parts are joined into one
	// key.
	if (mOver.equal(salesBranch+salesCode))
	{
	    String salesID = mOver.get("salesID");
	    if (mPerson.equal(salesID))
	    {
		// Positions on the last key at or below salesID + "9", then walks backward, so records
		// come out from the highest key down. Example: salesID "A1" starts at key "A19". The walk
		// stops at the first record with another salesID.
		for (boolean b = mStr.equalLess(salesID + "9"); b; b = mStr.previous())
		{
		    if (mStr.get("salesID").equals(salesID))
			alHistory.add(mStr.copy().getBytes());
		    else
			break;
		}
	    }
	    else if (mOldPerson.equal(salesID))
	    {
		for (boolean b = mOldStr.equalLess(salesID + "9"); b; b = mOldStr.previous())
		{
		    if (mOldStr.get("salesID").equals(salesID))
			alHistory.add(mOldStr.copy().getBytes());
		    else
			break;
		}
	    }
	}
	mStr.close();
	mOldStr.close();
	mOver.close();
	mPerson.close();
	mOldPerson.close();
	return alHistory;
    }
}
