/*
 * Writes and reads override build schedule rows in the overrideschedule table. A two-string call
 * upserts the row keyed by the space-padded sales ID plus the pay date's month and sets its
 * buildDate. A three-string call whose first element starts with S returns the schedule date that
 * SalesBenefit.getRteOverrideSchedule finds. Failures come back as code -1 with the exception
 * message.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;

public class BlOverrideSchedule implements Task
{
	public BlOverrideSchedule(){}
	
	public Result execute(Object arg)
	{
		try
		{
			System.out.println(this.getClass().getName());
			if(arg instanceof String[])
			{
				if(CheckParam.checkStringArray(arg,2))
				{
					String[] astrParam = (String[]) arg;
					return new Result(mainOverrideSchedule(astrParam[0],astrParam[1]),0);
				}
				else if(CheckParam.checkStringArray(arg,3))
				{
					String[] astrParam = (String[]) arg;
					// Any other three-element call falls through to Invalid Parameter; an empty
					// first element throws and returns -1.
					if(astrParam[0].charAt(0) == 'S')
						return new Result(getOverrideSchedule(astrParam[1],astrParam[2]),0);
				}
			}
			return new Result("Invalid Parameter",-1);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),-1);
		}
	}
	
	public String getOverrideSchedule(String strSalesID,String strPayDate) throws Exception
	{
		String strScheduleDate =  "00000000";
		Mrecord hOverrideSchedule = null;
		try
		{
			hOverrideSchedule = CFile.opens("overrideschedule@cbranch");
			strScheduleDate = SalesBenefit.getRteOverrideSchedule(hOverrideSchedule,strSalesID,strPayDate);
			System.out.println("scheduledate: " + strScheduleDate);
			return strScheduleDate;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(hOverrideSchedule != null)
				hOverrideSchedule.close();
		}
	}
	
	public boolean mainOverrideSchedule(String strSalesID,String strPayDate) throws Exception
	{
		int intI = 0;
		boolean bStatus;
		Mrecord hOverrideSchedule = null;
		try
		{
			hOverrideSchedule = CFile.opens("overrideschedule@cbranch");
			// Right-pads the ID with spaces to 10 characters so the lookup key and the jobCode
			// written on insert have the same width, e.g. "12345" plus five spaces. Longer IDs are
			// left as they are.
			String strFormatSalesId = setLength(strSalesID,10);
			String strPerformanceYYYYMM = "";
			String strJobDescription = "buildincomebank";
			System.out.println("type: " + strFormatSalesId + "\tpaydate: " +  strPayDate);
			// The month is the first six characters of the pay date, so 20240315 gives 202403; a
			// shorter pay date throws.
			strPerformanceYYYYMM = strPayDate.substring(0,6);
			// An existing row for this ID and month only gets its buildDate replaced; otherwise a
			// new row is inserted. Either failure throws, so this method only ever returns true.
			if(hOverrideSchedule.equal(strFormatSalesId + strPerformanceYYYYMM))
			{
				hOverrideSchedule.set("buildDate",strPayDate);
				bStatus = hOverrideSchedule.update();
				if(!bStatus)
				{
					throw new Exception("update error: " + strFormatSalesId + "\t" + strPayDate);		
				}
			}
			else
			{
				hOverrideSchedule.set("jobCode",strFormatSalesId);
				hOverrideSchedule.set("jobDescription",strJobDescription);
				hOverrideSchedule.set("performanceYYYYMM",strPerformanceYYYYMM);
				hOverrideSchedule.set("buildDate",strPayDate);
				bStatus = hOverrideSchedule.insert();
				if(!bStatus)
				{
					throw new Exception("insert error: " + strFormatSalesId + "\t" + strPayDate);		
				}
			}
			return bStatus;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(hOverrideSchedule != null)
				hOverrideSchedule.close();
		}
	}
	
	/**
	 * Used by mainOverrideSchedule; a null s throws and is rethrown with a setLength prefix.
	 */
	public String setLength(String s,int iLength) throws Exception
	{
		try
		{
			while(s.length() < iLength)
				s += ' ';
			return s;
		}
		catch(Exception e)
		{
			throw new Exception("setLength error: " + e.getMessage());
		}
	}
}
