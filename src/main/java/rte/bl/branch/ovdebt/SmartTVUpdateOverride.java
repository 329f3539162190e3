/*
 * Writes new income values into a month's override file, one row of the given vector at a time,
 * and reports code 0 on success or -1 with the message on any failure.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SmartTVUpdateOverride implements Task {

	public SmartTVUpdateOverride() {

	}

	public Result execute(Object param){
		String classname = "";
		try
		{
			
			classname = this.getClass().getName();
			System.out.println("Connect: "+ classname + "\tFor Update");
			updateOverride((Vector)param);
			return new Result("Update Override Successful",0);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),-1);
		}
	}

	public void updateOverride(Vector rows) throws Exception{
		Mrecord overF = null;
		String income = "0";
		String branch = "";
		String unitCode = "";
		String svdUnitCode = "000000";
		String svdParentStrId2 = "";
		String svdParentStrId1 = "";
		String svdOvdIncome = "";
		// Element 0 of the first row names the override file. An empty vector makes this line
		// throw, and execute turns that into a -1 Result.
		svdUnitCode = ((String[])rows.elementAt(0))[0];
		String incomeTypeCode = "000000000";
		try{
			overF = CFile.opens("override" + svdUnitCode + "@cbranch");

			for(int i=0; i<rows.size(); i++)
			{
				unitCode = ((String[])rows.elementAt(i))[1];
				svdParentStrId2 = ((String[])rows.elementAt(i))[2];
				svdParentStrId1 = ((String[])rows.elementAt(i))[3];
				svdOvdIncome = ((String[])rows.elementAt(i))[4];
				// The key joins elements 1, 3 and 2, in that order, plus "1". Rows with no
				// matching record are skipped, and a failed update stops the loop without undoing
				// rows already updated.
				if(overF.equal(unitCode + svdParentStrId1 + svdParentStrId2 + "1"))
				{
					overF.set("income",svdOvdIncome);
					if(!overF.update())
						throw new Exception("Update Failure: " + overF.lastError());
				}
				svdOvdIncome = "000000000";
			}
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(overF != null)
				overF.close();
		}		
	}


}
