/*
 * Handles salary seizure for a salesperson in one of two modes. "G" reads a stored seize amount
 * from that month's seizure file. "C" computes one through CheckSeizeByCitizenID, using the
 * citizen ID from the person file. Both modes return "0" for months that sort before the fixed
 * start month. The file handles are instance fields, opened and then closed and nulled in finally
 * blocks.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.CheckSeizeByCitizenID;
import utility.cfile.CFile;
import utility.service.ServiceException;
import utility.support.DateInfo;

public class BlCalSeize implements Task
{
	Mrecord imppFile = null;
	Mrecord imptFile = null;
	Mrecord psFile   = null;
	Mrecord ssFile   = null;
	
	public Result execute(Object pType)
	{
		String result = "";
		
		try
		{
			System.out.println("BlCalSeize---------------");
			String[] args = (String[]) pType;
			
			// args[3] picks the mode. Any value other than "G" or "C" returns an empty string with
			// status 0. A ServiceException gives status 2 and any other error gives status -1.
			if(args[3].equals("G"))
			{
				result = getSeize(args[0],args[1]);		
			}
			else if(args[3].equals("C"))
			{
				result = calculateSeize(args[0], args[1], args[2]);
			}
			
		return new Result(result,0);
		}
		catch(ServiceException se)
		{
			se.printStackTrace(System.out);
			return new Result(se.getMessage(), 2);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
			return new Result("MainTainSalaryFile error = "+e.getMessage(), -1);
		}
	}
	
	public String calculateSeize(String salesID, String yyyymm, String date) throws Exception
	{
		String seize = "0";
		try
		{
			if(M.cmps(yyyymm, "255812") < 0)
				return "0"; 
			
			imppFile = CFile.opens("impoundperson@lawdata");
			imptFile = CFile.opens("impoundtransaction@lawdata");
			psFile  = CFile.opens("person@sales");
			
			CheckSeizeByCitizenID id = new CheckSeizeByCitizenID();
			
			if(psFile.equal(salesID))
			{
				System.out.println("BlCalSeize--------------- Match salesID = "+salesID);
				
				// Only a trimmed citizen ID of exactly 13 characters is checked. Otherwise the
				// result stays "0".
				if(psFile.get("citizenID").trim().length()==13)
				{
				seize =
					id.isSeizing(imppFile, imptFile, psFile.get("citizenID"), date, yyyymm, "S", DateInfo.sysDate());
				}
				else
					System.out.println("Citizen is not correct "+psFile.get("citizenID"));
					
				System.out.println(psFile.get("citizenID")+"  "+psFile.get("highStrid")+" seize: "+seize);
			}
			
		}catch(ServiceException se)
		{
			se.printStackTrace(System.out);
			throw se;
		}
		finally
		{
			if(imppFile != null) { imppFile.close(); imppFile = null; }
			if(imptFile != null) { imptFile.close(); imptFile = null; }
			if(psFile != null) { psFile.close(); psFile = null; }
		}
		
		return seize;
	}
	
	public String getSeize(String salesID, String yyyymm) throws Exception
	{
		System.out.println("In Method getSeize parameter = "+salesID+"  "+yyyymm);
		if(M.cmps(yyyymm, "255812") < 0)
			return "0";
		String seize = "0";
		try
		{
			ssFile = CFile.opens("seizesalarysales"+yyyymm+"@cbranch");
			ssFile.start(1);
			
			// A salesID with no record in the month's file gives "0".
			if(ssFile.equal(salesID))
			{
				seize = ssFile.get("seize");
			}
			else
				seize = "0";
			
			System.out.println("In Method getSeize = "+seize);
			
		}catch(ServiceException se)
		{
			se.printStackTrace(System.out);
			throw se;
		}
		finally
		{
			if(ssFile != null) { ssFile.close(); ssFile = null; }
		}
		
		return seize;
	}

}
